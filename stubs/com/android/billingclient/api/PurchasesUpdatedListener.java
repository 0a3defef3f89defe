// Stand-in for the Google Play Billing Library's PurchasesUpdatedListener (com.android.billingclient:billing),
// which Maven Central does not serve. Told how a purchase flow ended.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
