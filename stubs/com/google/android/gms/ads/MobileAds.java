// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads, part of Google Play services),
// which Maven Central does not serve. No ad network is reachable: every ad request ends in "no fill".
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private static boolean initialized;

    private MobileAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }
}
