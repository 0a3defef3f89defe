// Stand-in for Facebook Audience Network's NativeAd (com.facebook.ads), which Maven Central does not
// serve. A native ad with media; like every ad here it never fills (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, List<View> clickableViews) {
    }
}
