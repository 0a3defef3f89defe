// Stand-in for the Google Mobile Ads SDK's AdListener (com.google.android.gms.ads, part of Google Play
// services), which Maven Central does not serve. Callbacks of an ad load; the app overrides those it needs.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
