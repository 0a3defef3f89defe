// Stand-in for the Google Mobile Ads SDK's PublisherInterstitialAd (com.google.android.gms.ads.doubleclick,
// part of Google Play services), which Maven Central does not serve. An interstitial that never gets an
// ad: each load ends in "no fill", told to its AdListener on the main thread after loadAd returns, as a
// network answer would; with no ad loaded, show() has nothing to show.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class PublisherInterstitialAd {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        // May be set again here; the SDK throws IllegalStateException on a second set.
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public void show() {
        // no load ever fills, so there is never an ad to show
    }
}
