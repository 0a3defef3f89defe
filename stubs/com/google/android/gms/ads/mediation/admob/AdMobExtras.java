// Stand-in for the Google Mobile Ads SDK's AdMobExtras (com.google.android.gms.ads.mediation.admob, part
// of Google Play services), which Maven Central does not serve. Extra request parameters (ad colours).
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
    private final Bundle extras;

    public AdMobExtras(Bundle extras) {
        this.extras = extras;
    }
}
