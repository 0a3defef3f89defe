// Stand-in for Firebase's FirebaseApp (com.google.firebase:firebase-common), which Maven Central does
// not serve. Initializing makes the one default app; later calls return it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Never null here; Firebase returns null when resource options are missing.
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
