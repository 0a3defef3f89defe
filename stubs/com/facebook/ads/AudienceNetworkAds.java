// Stand-in for Facebook Audience Network's AudienceNetworkAds (com.facebook.ads), which Maven Central
// does not serve. Remembers whether it was initialized; it runs no ad process of its own, so no process
// is an ads process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInitialized(Context context) {
        return initialized;
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
