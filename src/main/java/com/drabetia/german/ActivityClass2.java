/*
 * Base activity that does startup work similar to ActivityClass, without the floating action
 * button, toolbar, title and transition helpers. onCreate records the default locale once and
 * inflates a marker layout to decide whether the device is a tablet. It then locks orientation
 * from the current orientation and display rotation, reads screen metrics, colours the status bar,
 * fetches two analytics trackers and reports a screen view. Lifecycle callbacks open and close
 * analytics sessions and keep SharedClass's context and app_opening flag in step with the activity
 * in front. Subclasses call the tracker helpers to report screens and events.
 */
package com.drabetia.german;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class ActivityClass2 extends AppCompatActivity {
    /**
     * Both stay null if the lookups in onCreate throw; each send helper returns without sending
     * while tracker is null.
     */
    protected Tracker tracker, global_tracker;
    /**
     * isLarge and isLarge2 record which marker layouts inflated; pause is set in onPause and
     * cleared in onCreate.
     */
    protected boolean isLarge, isLarge2, pause;
    protected float screen_w, screen_h, screenDensity;

    @Override
    protected void onCreate(Bundle bundle) {
        // get_default_lang is a static flag, so the locale is captured only once per process;
        // onConfigurationChanged overwrites it later.
        if (!SharedClass.get_default_lang) {
            SharedClass.default_lang = Locale.getDefault().toString();
            SharedClass.default_country = Locale.getDefault().getCountry();
            SharedClass.get_default_lang = true;
        }

        super.onCreate(bundle);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        isLarge = false;
        isLarge2 = false;
        pause = false;
        // This orientation, together with the display rotation read below, chooses the orientation
        // lock.
        int orientation = this.getResources().getConfiguration().orientation;

        // A non-null R.layout.large view marks the device as a tablet; if inflation throws,
        // isLarge stays false and the portrait lock below applies.
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.large, null);

            if (view != null) {//-- tablet --
                int rotation = getWindowManager().getDefaultDisplay().getRotation();

                // Cases from GINGERBREAD on, for other manufacturers: landscape at ROTATION_0 or
                // ROTATION_90 gives SENSOR_LANDSCAPE, and other rotations give REVERSE_LANDSCAPE.
                // Portrait at ROTATION_0 or ROTATION_270 gives SENSOR_PORTRAIT, and other
                // rotations give REVERSE_PORTRAIT. For the checked manufacturer the two landscape
                // results are swapped.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90 || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {//-- landscape --
                        if (Build.MANUFACTURER.equals("Amazon") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        } else {
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            else
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        }
                    } else {
                        if (Build.MANUFACTURER.equals("Amazon"))
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                            else
                                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                        else
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    }
                } else {
                    if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270 || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {//-- portrait --
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        else
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                    } else
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }

                isLarge = true;
            }
        } catch (Exception e) {}

        // Non-tablets are held in portrait, following the sensor between portrait and reverse
        // portrait from GINGERBREAD on.
        if (!isLarge) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // isLarge2 uses the same inflate test on R.layout.large2 and plays no part in the
        // orientation lock.
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view2 = inflater.inflate(R.layout.large2, null);

            if (view2 != null) isLarge2 = true;
        } catch (Exception e) {}

        // Advertising ID collection is disabled on the app tracker before the first hit; failures
        // are ignored.
        try {
            ((PhrasebookApplication) getApplication()).getTracker(PhrasebookApplication.TrackerName.APP_TRACKER).enableAdvertisingIdCollection(false);
        } catch (Exception e) {}

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_w = dm.widthPixels * 1.0f;
        screen_h = dm.heightPixels * 1.0f;
        screenDensity = dm.density;

        SharedClass.loadLangSetting(this);

        // From LOLLIPOP the window paints the status bar itself with theme_color4, which needs the
        // translucent flag cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color4));
        }

        // If the app tracker lookup throws, tracker stays null and sendScreenView reports nothing.
        try {
            tracker = ((PhrasebookApplication) getApplication()).getTracker(PhrasebookApplication.TrackerName.APP_TRACKER);
            global_tracker = ((PhrasebookApplication) getApplication()).getTracker(PhrasebookApplication.TrackerName.GLOBAL_TRACKER);
        } catch (Exception e) {}
        // Must follow the tracker lookup, because sendScreenView returns early while tracker is
        // null.
        sendScreenView();

        MobileAds.initialize(this);
        // Set again in onResume, so SharedClass holds whichever activity came to the front last.
        SharedClass.setContext(this);
    }

    @Override
    protected void onStart() {
        // Analytics sessions start before super.onStart and end before super.onStop; a Flurry
        // failure is ignored.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        try {FlurryAgent.onStartSession(this);} catch(Exception e){}
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedClass.setContext(this);
        SharedClass.app_opening = true;
    }

    @Override
    protected void onPause() {
        // app_opening is cleared before super.onPause runs, and set again in onResume after
        // super.onResume.
        SharedClass.app_opening = false;
        super.onPause();
        pause = true;
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        try {FlurryAgent.onEndSession(this);} catch(Exception e){}
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases drawables held by the view tree and drops the tracker references before the
        // activity is destroyed.
        SharedClass.unbindDrawables(getWindow().getDecorView());

        tracker = null;
        global_tracker = null;

        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int code, int resultCode, Intent data) {
        super.onActivityResult(code, resultCode, data);

        SharedClass.appendLog("code " + code);

        // The dialog appears for the RATE_NOW request code whatever resultCode was returned.
        if (code == SharedClass.RATE_NOW) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.rate_result);
                builder.setMessage(getString(R.string.rate_result_msg));
                builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            } catch (Exception e) {}
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);

        // Records the default locale on every configuration change, not only once as onCreate
        // does.
        SharedClass.default_lang = Locale.getDefault().toString();
        SharedClass.default_country = Locale.getDefault().getCountry();
        SharedClass.get_default_lang = true;
    }

    /**
     * Uses the runtime class name, so a subclass named Home reports Home, or Home_Tablet when
     * isLarge is true.
     */
    protected void sendScreenView() {
        if (tracker == null) return;

        sendScreenView(this.getClass().getSimpleName());
    }

    protected void sendScreenView(String name) {
        if (tracker == null) return;

        try {
            if (isLarge) name += "_Tablet";

            tracker.setScreenName(name);
            tracker.send(new HitBuilders.AppViewBuilder().build());

            global_tracker.setScreenName(name);
            global_tracker.send(new HitBuilders.AppViewBuilder().build());

            SharedClass.appendLog(name + "sent tracker ");
        } catch (Exception e) {}
    }

    /**
     * Events go only to the app tracker; global_tracker receives screen views alone.
     */
    protected void sendTrackerEvent(String category, String action, String label) {
        if (tracker == null) return;

        try {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

            SharedClass.appendLog(this.getClass().getSimpleName() + "sent tracker " + category + "|" + action + "|" + label);
        } catch (Exception e) {}
    }

    /**
     * value is attached as the event's numeric value and is also appended to the log line.
     */
    protected void sendTrackerEvent(String category, String action, String label, long value) {
        if (tracker == null) return;

        try {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());

            SharedClass.appendLog(this.getClass().getSimpleName() + "sent tracker " + category + "|" + action + "|" + label + "|" + value);
        } catch (Exception e) {}
    }

    /**
     * An exception thrown by the default back handling is ignored.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {}
    }
}
