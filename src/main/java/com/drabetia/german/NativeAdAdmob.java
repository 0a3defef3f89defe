/*
 * Abstract extension of the Google Mobile Ads native ad type, with a nested callback interface
 * taking an instance.
 */
package com.drabetia.german;

import com.google.android.gms.ads.nativead.NativeAd;

public abstract class NativeAdAdmob extends NativeAd {

    public interface OnNativeAdLoadedListener {
        public void onNativeAdLoaded(NativeAdAdmob nativeAdAdmob);
    }
}
