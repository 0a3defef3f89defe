// Stand-in for the Google Mobile Ads SDK's SearchAdView (com.google.android.gms.ads.search, part of
// Google Play services), which Maven Central does not serve. Its loads get no fill, so it stays empty;
// the app sets no listener on it, so there is nobody to tell.
package com.google.android.gms.ads.search;

import android.content.Context;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdSize;

public class SearchAdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private SearchAdRequest lastRequest;

    public SearchAdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(SearchAdRequest request) {
        lastRequest = request;
    }
}
