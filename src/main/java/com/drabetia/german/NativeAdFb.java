/*
 * Subclass of the Facebook Audience Network native ad that adds no behaviour; each constructor
 * passes its arguments unchanged to the matching superclass constructor.
 */
package com.drabetia.german;

import android.content.Context;

import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.internal.api.NativeAdBaseApi;

public class NativeAdFb extends NativeAd {

    public NativeAdFb(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Builds from an SDK internal API object rather than a placement ID.
     */
    public NativeAdFb(Context context, NativeAdBaseApi api) {
        super(context, api);
    }

    public NativeAdFb(Context context, NativeAdBase nativeAd) {
        super(context, nativeAd);
    }
}
