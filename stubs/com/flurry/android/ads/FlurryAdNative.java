// Stand-in for the Flurry Ads SDK's FlurryAdNative (com.flurry.android.ads), which Maven Central does
// not serve. A native ad that never fills: fetchAd ends with onError(this, FETCH, NO_FILL_ERROR_CODE),
// told to the listener on the main thread (fetches may start on any thread). It holds no assets.
package com.flurry.android.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class FlurryAdNative {
    private static final int NO_FILL_ERROR_CODE = 1;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String adSpace;
    private final List<FlurryAdNativeAsset> assets = new ArrayList<>();
    private FlurryAdNativeListener listener;
    private View trackingView;
    private boolean destroyed;

    public FlurryAdNative(Context context, String adSpace) {
        this.adSpace = adSpace;
    }

    public void setListener(FlurryAdNativeListener listener) {
        this.listener = listener;
    }

    public void fetchAd() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onError(FlurryAdNative.this, FlurryAdErrorType.FETCH, NO_FILL_ERROR_CODE);
                }
            }
        });
    }

    public FlurryAdNativeAsset getAsset(String name) {
        for (FlurryAdNativeAsset asset : assets) {
            if (asset.getName().equals(name)) {
                return asset;
            }
        }
        return null;
    }

    public List<FlurryAdNativeAsset> getAssetList() {
        return new ArrayList<>(assets);
    }

    public void setTrackingView(View view) {
        trackingView = view;
    }

    public void removeTrackingView() {
        trackingView = null;
    }

    public void destroy() {
        destroyed = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
