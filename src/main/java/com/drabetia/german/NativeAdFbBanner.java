/*
 * Thin subclass of Facebook's native banner ad offering only the placement-ID constructor,
 * forwarded straight to the superclass.
 */
package com.drabetia.german;

import android.content.Context;

import com.facebook.ads.NativeBannerAd;

public class NativeAdFbBanner extends NativeBannerAd {

    public NativeAdFbBanner(Context context, String placementId) {
        super(context, placementId);
    }
}
