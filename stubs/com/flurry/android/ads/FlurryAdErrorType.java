// Stand-in for the Flurry Ads SDK's FlurryAdErrorType (com.flurry.android.ads), which Maven Central does
// not serve. The step of an ad that failed.
package com.flurry.android.ads;

public enum FlurryAdErrorType {
    FETCH
}
