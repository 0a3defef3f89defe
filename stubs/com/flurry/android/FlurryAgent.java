// Stand-in for the Flurry Analytics SDK's FlurryAgent (com.flurry.android), which Maven Central does not
// serve. Keeps its settings and counts open sessions; nothing is sent.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
    private static String apiKey;
    private static boolean logEnabled;
    private static boolean captureUncaughtExceptions;
    private static int openSessions;

    private FlurryAgent() {
    }

    public static synchronized void onStartSession(Context context) {
        openSessions++;
    }

    public static synchronized void onEndSession(Context context) {
        if (openSessions > 0) {
            openSessions--;
        }
    }

    public static class Builder {
        private boolean log;
        private boolean captureExceptions;

        public Builder withLogEnabled(boolean enabled) {
            log = enabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            captureExceptions = capture;
            return this;
        }

        /**
         * Only stores the settings in this stub, unlike the Flurry SDK, whose build initializes
         * the agent and starts reporting data.
         */
        public void build(Context context, String key) {
            synchronized (FlurryAgent.class) {
                apiKey = key;
                logEnabled = log;
                captureUncaughtExceptions = captureExceptions;
            }
        }
    }
}
