// Stand-in for the Google Mobile Ads SDK's AdRequest (com.google.android.gms.ads, part of Google Play
// services), which Maven Central does not serve. A request for a banner. ERROR_CODE_NO_FILL is the SDK's
// code for "no fill", which the ad stand-ins give their listeners.
package com.google.android.gms.ads;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final AdMobExtras extras;
    private final boolean childDirected;

    private AdRequest(Builder builder) {
        extras = builder.extras;
        childDirected = builder.childDirected;
    }

    public static class Builder {
        private AdMobExtras extras;
        private boolean childDirected;

        public Builder addNetworkExtras(AdMobExtras extras) {
            this.extras = extras;
            return this;
        }

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
