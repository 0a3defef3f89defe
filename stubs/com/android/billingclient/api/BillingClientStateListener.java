// Stand-in for the Google Play Billing Library's BillingClientStateListener (com.android.billingclient:billing),
// which Maven Central does not serve. Told when the connection to the store is set up or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int responseCode);

    void onBillingServiceDisconnected();
}
