package com.drabetia.german.util;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

/**
 * Talks to Google Play Billing for BillingController. It connects when created (the setup is told
 * later, once the connection is up) and passes every answer of the store on to its listener as it comes.
 */
public class BillingManager implements PurchasesUpdatedListener {

    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();

        void onPurchasesUpdated(List<Purchase> purchases, int responseCode);

        void onConsumeFinished(String token, int result);
    }

    private final Activity activity;
    private final BillingUpdatesListener listener;
    private final BillingClient client;

    public BillingManager(Activity activity, final BillingUpdatesListener listener) {
        this.activity = activity;
        this.listener = listener;
        client = BillingClient.newBuilder(activity).setListener(this).build();
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                if (responseCode == BillingClient.BillingResponse.OK) {
                    listener.onBillingClientSetupFinished();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // later requests answer SERVICE_DISCONNECTED, which is passed on
            }
        });
    }

    public void querySkuDetailsAsync(String itemType, List<String> skuList, SkuDetailsResponseListener responseListener) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(itemType).build();
        client.querySkuDetailsAsync(params, responseListener);
    }

    /** Asks for the products owned; the answer, error codes included, goes to onPurchasesUpdated once. */
    public void queryPurchases() {
        Purchase.PurchasesResult result = client.queryPurchases(BillingClient.SkuType.INAPP);
        listener.onPurchasesUpdated(result.getPurchasesList(), result.getResponseCode());
    }

    /** Starts buying a product; how it ends comes through onPurchasesUpdated. */
    public void initiatePurchaseFlow(String skuId, String billingType) {
        BillingFlowParams params = BillingFlowParams.newBuilder().setSku(skuId).setType(billingType).build();
        client.launchBillingFlow(activity, params);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        listener.onPurchasesUpdated(purchases, responseCode);
    }

    public void destroy() {
        client.endConnection();
    }
}
