// Stand-in for Google Play services' ConnectionResult (com.google.android.gms.common), which Maven
// Central does not serve. The status codes of a Play services availability check.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_DISABLED = 3;
    public static final int SERVICE_INVALID = 9;

    private ConnectionResult() {
    }
}
