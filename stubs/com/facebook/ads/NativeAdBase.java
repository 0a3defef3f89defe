// Stand-in for Facebook Audience Network's NativeAdBase (com.facebook.ads), which Maven Central does not
// serve. A native ad that never fills: loadAd ends with onError(this, AdError.NO_FILL), told to the
// listener on the main thread (loads may start on any thread). With no ad loaded, its texts are null.
package com.facebook.ads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase implements Ad {

    public enum MediaCacheFlag {
        ALL
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private NativeAdListener listener;
    private boolean destroyed;

    // What a filled load would bring; no load fills here.
    private boolean loaded;
    private String headline;
    private String bodyText;
    private String callToAction;
    private String advertiserName;
    private Drawable icon;

    protected NativeAdBase(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MediaCacheFlag flag) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(NativeAdBase.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public String getAdHeadline() {
        return headline;
    }

    public String getAdBodyText() {
        return bodyText;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getAdvertiserName() {
        return advertiserName;
    }

    public Drawable getAdIcon() {
        return icon;
    }

    public void unregisterView() {
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
