// Stand-in for the Google Mobile Ads SDK's UnifiedNativeAd (com.google.android.gms.ads.formats, part of
// Google Play services), which Maven Central does not serve. The content of a loaded native ad; since
// loads here never fill, no instance is ever made.
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getAdvertiser();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();
}
