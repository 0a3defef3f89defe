// Stand-in for the Google Mobile Ads SDK's SearchAdRequest (com.google.android.gms.ads.search, part of
// Google Play services), which Maven Central does not serve. A search ad request: the query and the
// look of the ad.
package com.google.android.gms.ads.search;

import android.os.Bundle;

/**
 * Keeps the query and the style settings, but no getter reads them back, unlike the SDK's
 * SearchAdRequest, which offers getters such as getQuery and getBackgroundColor.
 */
public final class SearchAdRequest {
    private final String query;
    private final Bundle style;

    private SearchAdRequest(Builder builder) {
        query = builder.query;
        style = new Bundle(builder.style);
    }

    public static final class Builder {
        private String query;
        private final Bundle style = new Bundle();

        public Builder setQuery(String query) {
            this.query = query;
            return this;
        }

        public Builder setCustomChannels(String channels) {
            style.putString("channels", channels);
            return this;
        }

        public Builder setBackgroundColor(int color) {
            style.putInt("backgroundColor", color);
            return this;
        }

        public Builder setBorderColor(int color) {
            style.putInt("borderColor", color);
            return this;
        }

        public Builder setBorderThickness(int thickness) {
            style.putInt("borderThickness", thickness);
            return this;
        }

        public Builder setBorderType(int type) {
            style.putInt("borderType", type);
            return this;
        }

        public Builder setAnchorTextColor(int color) {
            style.putInt("anchorTextColor", color);
            return this;
        }

        public Builder setHeaderTextSize(int size) {
            style.putInt("headerTextSize", size);
            return this;
        }

        public Builder setHeaderTextColor(int color) {
            style.putInt("headerTextColor", color);
            return this;
        }

        public Builder setDescriptionTextColor(int color) {
            style.putInt("descriptionTextColor", color);
            return this;
        }

        public SearchAdRequest build() {
            return new SearchAdRequest(this);
        }
    }
}
