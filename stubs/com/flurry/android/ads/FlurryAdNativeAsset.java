// Stand-in for the Flurry Ads SDK's FlurryAdNativeAsset (com.flurry.android.ads), which Maven Central
// does not serve. One named part (headline, summary, image URL ...) of a fetched native ad.
package com.flurry.android.ads;

public class FlurryAdNativeAsset {
    private final String name;
    private final String value;

    FlurryAdNativeAsset(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
