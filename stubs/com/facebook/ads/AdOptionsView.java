// Stand-in for Facebook Audience Network's AdOptionsView (com.facebook.ads), which Maven Central does
// not serve. The AdChoices corner of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdOptionsView extends FrameLayout {
    private final NativeAdBase ad;

    public AdOptionsView(Context context, NativeAdBase ad, NativeAdLayout layout) {
        super(context);
        this.ad = ad;
    }
}
