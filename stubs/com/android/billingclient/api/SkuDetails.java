// Stand-in for the Google Play Billing Library's SkuDetails (com.android.billingclient:billing), which
// Maven Central does not serve. A product the store lists, with its price.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    /**
     * Unlike the library, no getType reads this.
     */
    private final String type;
    private final String price;
    private final long priceAmountMicros;
    private final String priceCurrencyCode;

    SkuDetails(String sku, String type, String price, long priceAmountMicros, String priceCurrencyCode) {
        this.sku = sku;
        this.type = type;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }
}
