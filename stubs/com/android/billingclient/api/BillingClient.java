// Stand-in for the Google Play Billing Library's BillingClient (com.android.billingclient:billing),
// which Maven Central does not serve. Its store lists every product asked for, each at PRICE, and sells
// nothing: queryPurchases answers OK with the products owned, and a product is owned only after a
// test's own call to markOwnedForTest; a purchase flow ends with USER_CANCELED (ITEM_ALREADY_OWNED for
// an owned product), told to the PurchasesUpdatedListener. Asynchronous answers come on the main thread.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {

    public interface SkuType {
        String INAPP = "inapp";
    }

    public interface BillingResponse {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_ALREADY_OWNED = 7;
    }

    public static final String PRICE = "$2.99";
    public static final long PRICE_AMOUNT_MICROS = 2990000L;
    public static final String PRICE_CURRENCY_CODE = "USD";

    // sku -> purchase time of the products owned
    private static final Map<String, Long> owned = new LinkedHashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        purchasesUpdatedListener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            if (listener == null) {
                throw new IllegalArgumentException("a PurchasesUpdatedListener is needed");
            }
            return new BillingClient(listener);
        }
    }

    // For tests only: the store records the product as bought now. Nothing in the app calls this.
    public static void markOwnedForTest(String sku) {
        synchronized (owned) {
            owned.put(sku, System.currentTimeMillis());
        }
    }

    // For tests only: forget every product marked owned.
    public static void clearOwnedForTest() {
        synchronized (owned) {
            owned.clear();
        }
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ready = true;
                listener.onBillingSetupFinished(BillingResponse.OK);
            }
        });
    }

    public void endConnection() {
        ready = false;
        mainHandler.removeCallbacksAndMessages(null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final int responseCode = ready ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
        final List<SkuDetails> details = ready ? new ArrayList<SkuDetails>() : null;
        if (ready) {
            for (String sku : params.getSkusList()) {
                details.add(new SkuDetails(sku, params.getSkuType(), PRICE, PRICE_AMOUNT_MICROS, PRICE_CURRENCY_CODE));
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onSkuDetailsResponse(responseCode, details);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!ready) {
            return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, null);
        }
        List<Purchase> purchases = new ArrayList<>();
        if (SkuType.INAPP.equals(skuType)) {
            synchronized (owned) {
                for (Map.Entry<String, Long> product : owned.entrySet()) {
                    purchases.add(new Purchase(product.getKey(), product.getValue()));
                }
            }
        }
        return new Purchase.PurchasesResult(BillingResponse.OK, purchases);
    }

    // Nobody here can pay: the flow ends without a purchase, told to the PurchasesUpdatedListener.
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        final int result;
        if (!ready) {
            result = BillingResponse.SERVICE_DISCONNECTED;
        } else {
            synchronized (owned) {
                result = owned.containsKey(params.getSku()) ? BillingResponse.ITEM_ALREADY_OWNED : BillingResponse.USER_CANCELED;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                purchasesUpdatedListener.onPurchasesUpdated(result, null);
            }
        });
        return result == BillingResponse.USER_CANCELED ? BillingResponse.OK : result;
    }
}
