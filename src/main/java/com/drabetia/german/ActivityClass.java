/*
 * Serves as a base activity that subclasses extend. onCreate records the device's default locale
 * once, decides whether the device counts as a tablet by inflating a marker layout, and locks
 * screen orientation to match. It then reads screen metrics, styles the status bar, fetches two
 * analytics trackers and reports the first screen view. The lifecycle callbacks start and end
 * analytics sessions and keep SharedClass pointed at the current activity. Subclasses use the
 * helpers for tracker events, titles and toolbars, slide transitions, network checks, and showing
 * or hiding a floating action button through fab_handler.
 */
package com.drabetia.german;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Locale;

public class ActivityClass extends AppCompatActivity implements FragmentClass.OnFragmentInteractionListener {
    /**
     * Both stay null if fetching them in onCreate throws; every send helper checks tracker first
     * and returns without sending while it is null.
     */
    protected Tracker tracker, global_tracker;
    /**
     * isLarge is true when the large marker layout inflates, and isLarge2 when large2 does. slide
     * gates the exit transition in onBackPressed. has_shadow is read before super.onCreate, so a
     * subclass must set it in a field initializer or constructor to get the no-shadow theme. pause
     * becomes true in onPause and onCreate sets it false.
     */
    protected boolean isLarge, isLarge2, slide = true, pause, has_shadow = true;
    /**
     * Raw pixel width and height of the default display and its density factor, copied from
     * DisplayMetrics in onCreate.
     */
    protected float screen_w, screen_h, screenDensity;
    /**
     * Not assigned in this class; while it is null, fab_handler ignores show and hide requests and
     * getFab returns null.
     */
    protected FloatingActionButton fab;
    @Override
    protected void onCreate(Bundle bundle) {
        // get_default_lang is a static flag, so the locale is captured only on the first activity
        // creation in the process; onConfigurationChanged refreshes it later.
        if (!SharedClass.get_default_lang) {
            SharedClass.default_lang = Locale.getDefault().toString();
            SharedClass.default_country = Locale.getDefault().getCountry();
            SharedClass.get_default_lang = true;
        }
        // setTheme has to run before super.onCreate for the theme to apply to the window being
        // created.
        if (!has_shadow)
            setTheme(R.style.ThemeNoShadow);
        // requestFeature must be called before any content is added to the window, so it also sits
        // ahead of super.onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(bundle);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        isLarge = false;
        isLarge2 = false;
        pause = false;
        // This orientation, combined with the display rotation read below, picks which orientation
        // lock to request.
        int orientation = this.getResources().getConfiguration().orientation;

        // Inflating R.layout.large is the tablet test: a non-null view runs the tablet branch and
        // sets isLarge. If inflation throws, the catch leaves isLarge false and the portrait lock
        // below applies.
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.large, null);

            if (view != null) {//-- tablet --
                int rotation = getWindowManager().getDefaultDisplay().getRotation();

                // Worked cases from GINGERBREAD on: landscape at ROTATION_90 gives
                // SENSOR_LANDSCAPE, landscape at ROTATION_270 gives REVERSE_LANDSCAPE, and
                // portrait at ROTATION_180 gives REVERSE_PORTRAIT. Below GINGERBREAD the rotation
                // is ignored and the plain LANDSCAPE or PORTRAIT lock is used.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90 || Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {//-- landscape --
                        // For the checked manufacturer the two landscape results are swapped:
                        // rotation 0 or 90 requests REVERSE_LANDSCAPE, and the other rotations
                        // request SENSOR_LANDSCAPE.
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

        // Devices that failed the tablet test are held in portrait, following the sensor between
        // portrait and reverse portrait from GINGERBREAD on.
        if (!isLarge) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // isLarge2 is detected with the same inflate test on R.layout.large2 but plays no part in
        // the orientation lock.
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view2 = inflater.inflate(R.layout.large2, null);

            if (view2 != null)
                isLarge2 = true;
        } catch (Exception e) {}

        // Advertising ID collection is turned off on the app tracker before any hit is sent; a
        // failure here is ignored.
        try {
            ((PhrasebookApplication) getApplication()).getTracker(PhrasebookApplication.TrackerName.APP_TRACKER).enableAdvertisingIdCollection(false);
        } catch (Exception e) {}

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screen_w = dm.widthPixels * 1.0f;
        screen_h = dm.heightPixels * 1.0f;
        screenDensity = dm.density;

        SharedClass.appendLog("super on create");
        SharedClass.loadLangSetting(this);

        // From LOLLIPOP the window draws the status bar background itself, so the translucent flag
        // is cleared and the bar is painted with theme_color4.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color4));
        }

        // If the first lookup throws, tracker stays null and sendScreenView below reports nothing.
        try {
            tracker = ((PhrasebookApplication) getApplication()).getTracker(PhrasebookApplication.TrackerName.APP_TRACKER);
            global_tracker = ((PhrasebookApplication) getApplication()).getTracker(PhrasebookApplication.TrackerName.GLOBAL_TRACKER);
        } catch (Exception e) {}
        // Sent only after the trackers are fetched; calling it earlier would find tracker null and
        // skip the screen view.
        sendScreenView();

        MobileAds.initialize(this);
        // setContext is called again in onResume, so SharedClass points at whichever activity came
        // to the front last.
        SharedClass.setContext(this);
    }

    @Override
    protected void onStart() {
        // Analytics sessions open before super.onStart and close in onStop before super.onStop; a
        // Flurry failure is ignored and does not block the start.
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
        // app_opening is true between onResume and onPause of any activity built on this class.
        SharedClass.app_opening = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        pause = true;
        SharedClass.app_opening = false;
    }

    @Override
    protected void onStop() {
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        try {FlurryAgent.onEndSession(this);} catch(Exception e){}
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Drawables under the decor view are released. fab is nulled so that a show or hide
        // message still queued on fab_handler returns at its null check.
        SharedClass.unbindDrawables(getWindow().getDecorView());

        fab = null;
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

        // Only the RATE_NOW request code shows the dialog, and it is shown whatever resultCode
        // comes back.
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

        // Unlike onCreate, this records the default locale on every configuration change, whatever
        // the flag holds.
        SharedClass.default_lang = Locale.getDefault().toString();
        SharedClass.default_country = Locale.getDefault().getCountry();
        SharedClass.get_default_lang = true;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    /**
     * Reports the runtime subclass name: for a subclass whose simple name is Home, a tablet
     * reports Home_Tablet.
     */
    protected void sendScreenView() {
        if (tracker == null) return;

        sendScreenView(this.getClass().getSimpleName());
    }

    protected void sendScreenView(String name) {
        if (tracker == null) return;

        try {
            // The suffix changes only the local copy, and both trackers receive the same screen
            // name.
            if (isLarge) name += "_Tablet";

            tracker.setScreenName(name);
            tracker.send(new HitBuilders.AppViewBuilder().build());

            global_tracker.setScreenName(name);
            global_tracker.send(new HitBuilders.AppViewBuilder().build());

            SharedClass.appendLog(name + "sent tracker ");
        } catch (Exception e) {}
    }

    /**
     * The event goes only to the app tracker, not to global_tracker; any exception while sending
     * is ignored.
     */
    protected void sendTrackerEvent(String category, String action, String label) {
        if (tracker == null) return;

        try {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());

            SharedClass.appendLog(this.getClass().getSimpleName() + "sent tracker " + category + "|" + action + "|" + label);
        } catch (Exception e) {}
    }

    protected void sendTrackerEvent(String category, String action, String label, long value) {
        if (tracker == null) return;

        try {
            tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());

            SharedClass.appendLog(this.getClass().getSimpleName() + "sent tracker " + category + "|" + action + "|" + label + "|" + value);
        } catch (Exception e) {}
    }

    protected String getShareLink() {
        return SharedClass.getShareLink(this);
    }

    /**
     * Passes the action bar's current title through setTitle(String) so that a collapsing toolbar,
     * if the layout has one, shows it too. Does nothing before an action bar exists.
     */
    protected void setTitle() {
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            setTitle(ab.getTitle().toString());
        }
    }

    /**
     * Sets the activity title and mirrors it into R.id.collapsing_toolbar when the current layout
     * contains it, since that view shows its own title.
     */
    protected void setTitle(String title) {
        super.setTitle(title);

        if(findViewById(R.id.collapsing_toolbar) != null) {
            CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
            collapsingToolbar.setTitle(title);
        }
    }

    /**
     * Needs the content view to be set already; without an R.id.toolbar view it returns and no
     * support action bar is installed.
     */
    protected void setActionBar() {
        if (findViewById(R.id.toolbar) == null) return;

        setActionBar((Toolbar)findViewById(R.id.toolbar));
    }

    /**
     * setTitle() runs after the toolbar is installed, so the title it reads comes from the new
     * action bar.
     */
    protected void setActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        setTitle();
    }

    protected void slideInTransition() {
        SharedClass.slideInTransition(this);
    }

    protected void slideOutTransition() {
        SharedClass.slideOutTransition(this);
    }

    /**
     * An exception from the default back handling is ignored, and the slide-out transition still
     * plays while slide is true.
     */
    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e) {}

        if (slide) slideOutTransition();
    }

    /**
     * Returns true as soon as any network reports connected, and false if none does or the array
     * is empty.
     */
    protected boolean checkInternetConnection() {
        boolean have_connect = false;
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] info = conMgr.getAllNetworkInfo();

        for (NetworkInfo network : info) {
            if (network.isConnected()) {
                have_connect = true;
                break;
            }
        }

        return have_connect;
    }

    public FloatingActionButton getFab() {
        return this.fab;
    }

    /**
     * Both requests go through fab_handler, which is created while the activity is constructed and
     * so runs on the main thread's looper; callers on other threads can use them. A new Message
     * has what 0, which means show.
     */
    public void showFAB() {
        fab_handler.sendMessage(new Message());
    }

    public void hideFAB() {
        Message msg = new Message();
        msg.what = -1;
        fab_handler.sendMessage(msg);
    }

    // what == -1 hides the FAB, anything else shows it
    protected Handler fab_handler = new Handler() {
        // A request is dropped once the activity is finishing or destroyed (the destroyed check
        // needs JELLY_BEAN_MR1), or while fab is null. show and hide are called only when
        // visibility actually has to change.
        public void handleMessage(Message msg) {
            if (isFinishing()) return;
            if (fab == null) return;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) if (isDestroyed()) return;

            if (msg.what == -1) {
                if (fab.getVisibility() == View.VISIBLE)
                    fab.hide();
            } else {
                if (fab.getVisibility() != View.VISIBLE)
                    fab.show();
            }

            super.handleMessage(msg);
        }
    };
}
