// Stand-in for the Google Mobile Ads SDK's NativeAdOptions (com.google.android.gms.ads.formats, part of
// Google Play services), which Maven Central does not serve. Options of a native ad load.
package com.google.android.gms.ads.formats;

public class NativeAdOptions {
    public static final int ADCHOICES_TOP_RIGHT = 1;

    private final boolean returnUrlsForImageAssets;
    private final int adChoicesPlacement;

    private NativeAdOptions(Builder builder) {
        returnUrlsForImageAssets = builder.returnUrlsForImageAssets;
        adChoicesPlacement = builder.adChoicesPlacement;
    }

    public static class Builder {
        private boolean returnUrlsForImageAssets;
        private int adChoicesPlacement = ADCHOICES_TOP_RIGHT;

        public Builder setReturnUrlsForImageAssets(boolean returnUrls) {
            returnUrlsForImageAssets = returnUrls;
            return this;
        }

        public Builder setAdChoicesPlacement(int placement) {
            adChoicesPlacement = placement;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
