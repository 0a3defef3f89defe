// Stand-in for the old Google AdMob SDK's com.google.ads.AdRequest, which Maven Central does not serve.
// The app uses only its error names, as ErrorCode.values()[code] for a code given by the
// com.google.android.gms.ads stand-ins (NO_FILL is com.google.android.gms.ads.AdRequest.ERROR_CODE_NO_FILL).
package com.google.ads;

public class AdRequest {

    public enum ErrorCode {
        INTERNAL_ERROR, INVALID_REQUEST, NETWORK_ERROR, NO_FILL
    }

    private AdRequest() {
    }
}
