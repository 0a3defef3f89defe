// Stand-in for the Google Mobile Ads SDK's MediaView (com.google.android.gms.ads.formats, part of Google
// Play services), which Maven Central does not serve. The frame a native ad's main image or video goes in.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
