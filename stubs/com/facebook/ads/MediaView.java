// Stand-in for Facebook Audience Network's MediaView (com.facebook.ads), which Maven Central does not
// serve. The frame a native ad's image or video goes in.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
