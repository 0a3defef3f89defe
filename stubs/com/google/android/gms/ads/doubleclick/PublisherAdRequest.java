// Stand-in for the Google Mobile Ads SDK's PublisherAdRequest (com.google.android.gms.ads.doubleclick,
// part of Google Play services), which Maven Central does not serve. A request for an ad.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    private final boolean childDirected;

    private PublisherAdRequest(Builder builder) {
        childDirected = builder.childDirected;
    }

    public static class Builder {
        private boolean childDirected;

        public Builder tagForChildDirectedTreatment(boolean childDirected) {
            this.childDirected = childDirected;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
