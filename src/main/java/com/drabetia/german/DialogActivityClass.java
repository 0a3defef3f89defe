/*
 * A base activity that chooses its theme, orientation and window size before the framework builds
 * its views. It then wires analytics trackers, session reporting and shared state in SharedClass,
 * and gives subclasses helpers for titles, the toolbar, connectivity checks, tracker hits and
 * showing or hiding a floating action button. onCreate decides isDialog and screen_w/screen_h
 * before super.onCreate. onAttachedToWindow later applies those values to the decor view, so in
 * dialog mode the activity shows as a centered, dimmed window that finishes when touched outside.
 * Subclasses should assign fab and call setActionBar after setting their content.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class DialogActivityClass extends AppCompatActivity{

    /**
     * isDialog is true only on the large-layout landscape path in onCreate; isLarge and isLarge2
     * record whether the probe layouts inflated.
     */
    protected boolean isDialog,isLarge,isLarge2;
    /**
     * Pixel size of the window: the whole display normally, or the percentage-based dialog size
     * when isDialog is set.
     */
    protected float screen_w, screen_h;
    protected boolean slide=true;
    protected boolean has_shadow=true;
    protected FloatingActionButton fab;



    protected Tracker tracker,global_tracker;

    protected boolean pause;
    protected float screenDensity;

    /**
     * Runs after onCreate, so screen_w and screen_h are already computed; the decor view's layout
     * params can only be updated once it is attached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(isDialog){
            View view = getWindow().getDecorView();
            WindowManager.LayoutParams lp = (WindowManager.LayoutParams) view.getLayoutParams();
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int height = dm.heightPixels;
            int width = dm.widthPixels;
            lp.height=(int)screen_h;
            lp.width=(int)screen_w;
            lp.gravity=Gravity.CENTER;
            lp.dimAmount=0.5f;
            lp.alpha=1.0f;
            // NOT_TOUCH_MODAL with WATCH_OUTSIDE_TOUCH lets touches outside the window reach
            // onTouchEvent as ACTION_OUTSIDE, which closes the dialog.
            lp.flags|=WindowManager.LayoutParams.FLAG_DIM_BEHIND|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
            getWindowManager().updateViewLayout(view, lp);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {

        // The device's default locale and country are captured once per process, guarded by a
        // static flag, before loadLangSetting runs further down in this method.
        if(!SharedClass.get_default_lang){
            SharedClass.default_lang=java.util.Locale.getDefault().toString();
            SharedClass.default_country=java.util.Locale.getDefault().getCountry();
            SharedClass.get_default_lang=true;
        }



        // Volume keys adjust the media stream while this activity is in front.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);



        isDialog=false;
        isLarge=false;
        isLarge2=false;

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int orientation = getResources().getConfiguration().orientation;

        try{


            // Probes for a large-screen layout: inflation either returns a view or throws, and a
            // throw is caught below and handled like the non-large case.
            LayoutInflater factory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = factory.inflate(R.layout.large, null);

            if(view!=null){
                isLarge=true;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
                if(!isLandscape()){
                    screen_w=1.0f*dm.widthPixels;
                    screen_h=1.0f*dm.heightPixels;
                    if(has_shadow){
                        // Themes are chosen here because they must be set before super.onCreate
                        // creates the views.
                        setTheme(R.style.Theme);
                    }else setTheme(R.style.ThemeNoShadow);
                }
                else {
                    // Large screens in landscape are shown as a floating dialog rather than full
                    // screen.
                    isDialog=true;
                    SharedClass.appendLog("DialogActivityClass onCreate isDialog");
                    if(has_shadow){
                        setTheme(R.style.DialogTheme);
                    }else setTheme(R.style.DialogThemeNoShadow);
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                            WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                    if (isLarge) {
                        // Based on a percentage of the screen size
                        int height = 0, width = 0;
                        if (isLandscape()) {

                            // Example: a 1920x1080 landscape display gives height 1080*0.9 = 972
                            // and width 1920*0.75 = 1440.
                            height = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.9);
                            width = (int) (Math.max(dm.widthPixels, dm.heightPixels) * 0.75);


                            if (width < 320) {
                                // Too narrow: use the minimum width
                                width = 320;
                            }


                        } else {
                            height = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.85);
                            // Example: a shorter side of 400 gives width 300, which the check
                            // below raises to 320.
                            width = (int) (Math.min(dm.widthPixels, dm.heightPixels) * 0.75);
                            if (width < 320) {
                                // Too narrow: use the minimum width
                                width = 320;
                            }
                        }

                        screen_w = width;
                        screen_h = height;

                    }
                }
            }else{
                // Phone path: the normal theme, locked to portrait, using sensor portrait where
                // the platform supports it.
                if(has_shadow){
                    setTheme(R.style.Theme);
                }else setTheme(R.style.ThemeNoShadow);
                if (Build.VERSION.SDK_INT< Build.VERSION_CODES.GINGERBREAD) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }



        }catch(Exception ex){
            // Same phone setup as the branch above, used when probing the large layout fails.
            if(has_shadow){
                setTheme(R.style.Theme);
            }else setTheme(R.style.ThemeNoShadow);
            if (Build.VERSION.SDK_INT< Build.VERSION_CODES.GINGERBREAD) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }

        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            // Window features must be requested before content is set, which is why this comes
            // before super.onCreate.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }


        super.onCreate(savedInstanceState);

        // dm was filled before super.onCreate, so it reflects the display at creation time.
        screenDensity=dm.density;


        // Non-large activities always fill the display and stay portrait.
        if(!isLarge){
            screen_w=1.0f*dm.widthPixels;
            screen_h=1.0f*dm.heightPixels;
            if (Build.VERSION.SDK_INT< Build.VERSION_CODES.GINGERBREAD) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }


        try{

            LayoutInflater factory = getLayoutInflater();

            // Second probe, only recorded in isLarge2; a failure leaves it false.
            View view2 = factory.inflate(R.layout.large2, null);

            if(view2!=null){
                isLarge2=true;
            }


        }catch(Exception ex){

        }

        try {
            // Turns off advertising-ID collection on the app tracker; any failure, such as a
            // different application class, is ignored.
            PhrasebookApplication application = (PhrasebookApplication) getApplication();
            application.getTracker(
                    PhrasebookApplication.TrackerName.APP_TRACKER).enableAdvertisingIdCollection(false);

        }catch(Exception ex){

        }

        SharedClass.loadLangSetting(this);



        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
            // On Lollipop and later the app draws its own status bar background in theme_color4.
            getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color4));

        }



        try {
            // Obtain the shared Tracker instance.
            PhrasebookApplication application = (PhrasebookApplication) getApplication();
            // If this lookup fails, both trackers stay null and every send helper returns early.
            tracker = application.getTracker(
                    PhrasebookApplication.TrackerName.APP_TRACKER);

            global_tracker = application.getTracker(
                    PhrasebookApplication.TrackerName.GLOBAL_TRACKER);



        }catch(Exception ex){

        }
        // Runs after the trackers are assigned, so the first screen view can be recorded.
        sendScreenView();


        // Also set in onResume so that SharedClass always refers to the activity currently in
        // front.
        SharedClass.setContext(this);

        MobileAds.initialize(this);

    }

    @Override
    protected void onStart () {
        // Reports the start to analytics before the framework's onStart; a Flurry failure does not
        // stop the activity starting.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
        try {
            FlurryAgent.onStartSession(this);
        }catch(Exception ex){

        }
        super.onStart();
    }

    @Override
    protected void onRestart(){
        super.onRestart();


    }

    @Override
    protected void onResume() {

        super.onResume();
        SharedClass.setContext(this);

        // app_opening is true only between onResume and onPause.
        SharedClass.app_opening=true;

    }
    @Override
    protected void onPause(){

        SharedClass.app_opening=false;
        super.onPause();
        pause=true;
    }

    @Override
    protected void onStop(){
        // Mirrors onStart: ends the analytics and Flurry sessions, ignoring Flurry errors.
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
        try {
            FlurryAgent.onEndSession(this);
        }catch(Exception ex){

        }
        super.onStop();

    }

    @Override
    protected void onDestroy(){

        // Releases drawables held by the view tree and drops the tracker references before the
        // activity is destroyed.
        SharedClass.unbindDrawables(getWindow().getDecorView());
        tracker=null;
        global_tracker=null;

        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        SharedClass.appendLog("code "+requestCode);
        // The rating result dialog is shown for any resultCode once the RATE_NOW request returns.
        if (requestCode == SharedClass.RATE_NOW) {

            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.rate_result);
                builder.setMessage(this.getString(R.string.rate_result_msg));

                builder.setNeutralButton(this.getResources().getString(R.string.ok),new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });

                builder.create().show();



            }catch (Exception ex){

            }


        }

    }




    @Override
    public boolean onTouchEvent(MotionEvent event) {



        final int action = event.getAction();

        // ACTION_OUTSIDE arrives only in dialog mode because of the flags set in
        // onAttachedToWindow; the dialog then closes with RESULT_OK and an empty intent.
        if(isDialog && MotionEvent.ACTION_OUTSIDE == action ){

            setResult(RESULT_OK, new Intent());
            finish();
            return true;
        }

        return super.onTouchEvent(event);



    }



    // This method sends a screen view for the current Activity.
    // It uses the activity class name as the screen name.
    protected void sendScreenView() {

        // If no tracker has been set, return.
        if (tracker == null) {
            return;
        }

        // The runtime class name is used, so each subclass reports under its own name.
        sendScreenView(getClass().getSimpleName());

    }

    /**
     * Sends one screen view to each of the two trackers, under the same name.
     */
    protected void sendScreenView(String screenName) {

        // If no tracker has been set, return.
        if (tracker == null) {
            return;
        }


        try {
            // Example: a subclass named SettingsActivity on a large screen reports
            // "SettingsActivity_Tablet".
            if(isLarge){
                screenName=screenName+"_Tablet";
            }

            // Set screen name.
            tracker.setScreenName(screenName);

            // Send a screen view.
            tracker.send(new HitBuilders.AppViewBuilder().build());

            // If global_tracker is null while tracker is not, the exception is swallowed after the
            // app-tracker hit has already gone out.
            global_tracker.setScreenName(screenName);
            global_tracker.send(new HitBuilders.AppViewBuilder().build());

            SharedClass.appendLog(screenName + "sent tracker ");



        }catch(Exception ex){

        }



    }

    /**
     * Events go only to the app tracker, unlike screen views, which also go to the global tracker.
     */
    protected void sendTrackerEvent(String category,String action,String label){

        // If no tracker has been set, return.
        if (tracker == null) {
            return;
        }


        try {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)

                    .build());


            SharedClass.appendLog(getClass().getSimpleName() + "sent tracker " + category
                    + "|" + action + "|" + label);


        }catch(Exception ex){

        }

    }

    /**
     * Same as the three-argument version but attaches a numeric value to the event.
     */
    protected void sendTrackerEvent(String category,String action,String label,long value){

        // If no tracker has been set, return.
        if (tracker == null) {
            return;
        }


        try {

            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category)
                    .setAction(action)
                    .setLabel(label)
                    .setValue(value)
                    .build());


            SharedClass.appendLog(getClass().getSimpleName() + "sent tracker " + category
                    + "|" + action + "|" + label+"|"+value);


        }catch(Exception ex){

        }

    }

    /**
     * A link resource ending in "=" gets the package name appended; any other link is returned
     * unchanged.
     */
    protected String getShareLink(){
        if(getString(R.string.market_link2).endsWith("=")){
            return getString(R.string.market_link2)+getPackageName();
        }else return getString(R.string.market_link2);
    }

    /**
     * Reads the current configuration each call, so it follows rotation rather than the
     * orientation seen at creation.
     */
    protected boolean isLandscape(){
        return this.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
    }
    protected void slideInTransition(){
        // Dialog-mode activities skip the slide-in; slide-out is not guarded this way.
        if(isDialog)return;
        SharedClass.slideInTransition(this);
    }

    protected void slideOutTransition(){
        SharedClass.slideOutTransition(this);
    }

    @Override
    public  void onBackPressed(){

        // An exception from the framework's back handling is swallowed so that the slide-out
        // transition still runs.
        try{
            super.onBackPressed();
        }catch(Exception ex){}


        if(slide) {
            slideOutTransition();
        }




    }

    /**
     * Re-applies the action bar's title so that a collapsing toolbar, if present, shows the same
     * text.
     */
    protected void setTitle(){
        ActionBar actionBar=getSupportActionBar();
        if(actionBar!=null){

            setTitle(actionBar.getTitle().toString());



        }
    }

    /**
     * Updates both the activity title and, when the layout contains one, the collapsing toolbar
     * title.
     */
    protected void setTitle(String title){
        super.setTitle(title);
        if(findViewById(R.id.collapsing_toolbar)!=null){
            CollapsingToolbarLayout collapsingToolbarLayout=(CollapsingToolbarLayout)
                    this.findViewById(R.id.collapsing_toolbar);
            collapsingToolbarLayout.setTitle(title);
        }
    }

    protected void setActionBar(){


        // Layouts without a toolbar keep the default action bar; call this only after the content
        // view is set.
        if(findViewById(R.id.toolbar)==null) {
            return;

        }

        setActionBar((Toolbar)findViewById(R.id.toolbar));

    }

    protected void setActionBar(Toolbar toolbar){
        setSupportActionBar(toolbar);
        setTitle();
    }

    /**
     * Returns true as soon as any network reports connected; an empty network list gives false.
     */
    protected boolean checkInternetConnection() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo[] infos = cm.getAllNetworkInfo();
        boolean success = false;
        for (NetworkInfo info : infos) {
            if (info.isConnected()) {
                success = true;
                break;
            }
        }
        return success;
    }



    public void onFragmentInteraction(Uri uri){

    }


    /**
     * Created while the activity is constructed, so its messages are handled on the looper of the
     * thread that constructed it. A what of -1 hides the button and any other value shows it.
     */
    protected Handler fab_handler= new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if(isFinishing()) {
                return;
            }
            if(fab==null) {
                return;
            }

            // isDestroyed exists only from API 17, so older versions skip that check and rely on
            // the isFinishing test above.
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()) || (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)) {


            if(msg.what==-1){

                if(fab.getVisibility()==View.VISIBLE){
                    fab.hide();
                }

            }else{
                if(fab.getVisibility()!=View.VISIBLE){
                    fab.show();
                }
            }

            super.handleMessage(msg);

            }
        }
    };


    /**
     * Null until a subclass assigns fab; the handler ignores show and hide requests until then.
     */
    public FloatingActionButton getFab(){
        return fab;
    }

    /**
     * Sends a message with what 0, which the handler treats as show; queuing lets callers on other
     * threads request the change.
     */
    public void showFAB(){
        fab_handler.sendMessage(new Message());
    }

    /**
     * A what of -1 is the only value that hides the button.
     */
    public void hideFAB(){
        Message msg=new Message();
        msg.what=-1;
        fab_handler.sendMessage(msg);
    }



}
