// Stand-in for Google Analytics for Android (com.google.android.gms.analytics, part of Google Play
// services), which Maven Central does not serve. Hands out trackers that keep the hits sent to them;
// reporting an activity start sends a screen view on the trackers that track activities automatically.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private Context context;
    private final List<Tracker> trackers = new ArrayList<>();

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        instance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return instance;
    }

    public synchronized Tracker newTracker(String trackingId) {
        Tracker tracker = new Tracker(trackingId);
        trackers.add(tracker);
        return tracker;
    }

    // The configuration is an XML resource; its <string name="ga_trackingId"> names the property.
    public Tracker newTracker(int configResId) {
        // Only ga_trackingId is read; the library also applies settings such as
        // ga_autoActivityTracking from this file.
        return newTracker(readTrackingId(configResId));
    }

    public synchronized void reportActivityStart(Activity activity) {
        for (Tracker tracker : trackers) {
            if (tracker.isAutoActivityTracking()) {
                Map<String, String> hit = new HitBuilders.AppViewBuilder().build();
                hit.put("screenName", activity.getClass().getName());
                tracker.send(hit);
            }
        }
    }

    public void reportActivityStop(Activity activity) {
        // screen views are sent at start; a stop closes nothing here
    }

    private String readTrackingId(int configResId) {
        try (XmlResourceParser parser = context.getResources().getXml(configResId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    return parser.nextText().trim();
                }
            }
        } catch (Exception e) {
            // no readable configuration: the tracker has no property id
        }
        return null;
    }
}
