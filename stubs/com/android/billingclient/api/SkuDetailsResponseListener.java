// Stand-in for the Google Play Billing Library's SkuDetailsResponseListener (com.android.billingclient:billing),
// which Maven Central does not serve. Told the products listed by the store.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
