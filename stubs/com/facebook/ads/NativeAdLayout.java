// Stand-in for Facebook Audience Network's NativeAdLayout (com.facebook.ads), which Maven Central does
// not serve. The frame a native ad is shown in.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {
    public NativeAdLayout(Context context) {
        super(context);
    }
}
