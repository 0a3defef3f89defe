// Stand-in for the Facebook SDK's AppEventsLogger (com.facebook.appevents). Maven Central has the SDK's
// core (com.facebook.android:facebook-core) but not what it needs: the old com.android.support libraries
// and installreferrer are on Google's repository only. Remembers that the app was activated; nothing is sent.
package com.facebook.appevents;

import android.app.Application;

public class AppEventsLogger {
    private static int activations;

    private AppEventsLogger() {
    }

    public static void activateApp(Application application) {
        activations++;
    }
}
