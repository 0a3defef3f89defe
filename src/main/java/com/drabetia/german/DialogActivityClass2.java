/*
 * Sets up every screen built on this base activity: it picks full-screen or a centred floating
 * window, sets the orientation lock, and wires the analytics, ads and shared app state. onCreate
 * decides the mode before super.onCreate by test-inflating a "large" layout and checking
 * orientation, and stores the window size in screen_w and screen_h. onAttachedToWindow later
 * applies that size to the window, and onTouchEvent closes the floating window on outside taps.
 * The lifecycle callbacks pair analytics session start and stop, and keep SharedClass's current
 * context and app_opening flag up to date. Helpers for screen views, events, titles, connectivity
 * and the floating action button are meant for subclasses.
 */
package com.drabetia.german;

import android.app.Activity;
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

import java.util.Locale;

public class DialogActivityClass2 extends AppCompatActivity {

	protected Tracker tracker;
	protected Tracker global_tracker;
	protected FloatingActionButton fab;
	/**
	 * When true, onBackPressed plays the slide-out transition after the activity handles back.
	 */
	protected boolean slide=true;
	protected boolean has_shadow=true;
	/**
	 * screen_w and screen_h are the window size in pixels that onAttachedToWindow applies in
	 * dialog mode; screenDensity is the display density copied in onCreate.
	 */
	protected float screen_w, screen_h,screenDensity;
	/**
	 * isLarge and isLarge2 record whether R.layout.large and R.layout.large2 could be inflated,
	 * and isDialog marks floating-window mode; all three are reset to false at the start of
	 * onCreate.
	 */
	protected boolean isLarge,isLarge2,isDialog,pause;
	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow(); 
		// The decor view only has window layout params once it is attached, so dialog sizing
		// happens here rather than in onCreate, using the size onCreate stored.
		if (isDialog)
		{
			View decorView = getWindow().getDecorView();	
			WindowManager.LayoutParams params=(WindowManager.LayoutParams)decorView.getLayoutParams();
			
			DisplayMetrics dm = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(dm);
		    int screenHeight = dm.heightPixels;
		    int screenWidth = dm.widthPixels;
		    
		    // decide screen size;
		   
		    params.height= (int)screen_h;
		    params.width=(int)screen_w;		    
			// configure position and transparency;
		    params.gravity=android.view.Gravity.CENTER;
	        params.dimAmount=0.5f;
	        params.alpha=1f;
	        // FLAG_NOT_TOUCH_MODAL passes touches outside the window to the windows behind it, and
	        // FLAG_WATCH_OUTSIDE_TOUCH also delivers ACTION_OUTSIDE here, which onTouchEvent uses
	        // to close the dialog.
	        params.flags|= WindowManager.LayoutParams.FLAG_DIM_BEHIND|WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL|WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
	     		        
	        getWindowManager().updateViewLayout(decorView, params);	      
	        
		}
	}
	protected void onCreate(Bundle savedInstanceState) {
		// The device locale is captured only once per process through the static flag, before
		// SharedClass.loadLangSetting can change the app's locale later in this method.
		if (!SharedClass.get_default_lang)
		{
			SharedClass.default_lang=Locale.getDefault().toString();
	    	SharedClass.default_country=Locale.getDefault().getCountry();
	    	SharedClass.get_default_lang=true;
		}
		
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		isLarge=false;
		isLarge2=false;
		isDialog=false;
		
		 // decide screen size;
	    DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int orientation = getResources().getConfiguration().orientation;
    	try
    	{
	    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);	    	
	    	// This inflate is only a probe for whether the "large" layout resolves in the current
	    	// configuration; if it throws, the catch below locks the screen to portrait, as in the
	    	// non-large branch.
	    	View contentView = inflater.inflate(R.layout.large, null);
	    	if (contentView!=null)
	    	{
	    		isLarge=true;
		    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
		    	// Large screen in landscape gives floating dialog mode; large screen in portrait
		    	// gives full screen with free rotation.
		    	if (isLandscape())
		    	{
		    		// dialog mode;
		    		isDialog=true;
		    		  SharedClass.appendLog("DialogActivityClass onCreate isDialog");

		    		  getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,WindowManager.LayoutParams.FLAG_DIM_BEHIND);

			            int screenHeight, screenWidth;	            
				        if (isLarge)
				        {
				        	if (isLandscape())
				        	{
				        		// For example, a 1920x1200 landscape display gives a height of
				        		// 1200*0.90 = 1080 and a width of 1920*0.75 = 1440.
				        		screenHeight =  (int)(Math.min(metrics.widthPixels, metrics.heightPixels)*0.90);
				        	        screenWidth = (int)(Math.max(metrics.widthPixels, metrics.heightPixels)*0.75);
				        	                                   
				        		// The width never drops below 320 px; a 400x300 display would give
				        		// 300, which is raised to 320.
				        		if (screenWidth<320) screenWidth=320;
				        	
				        	}
				        	else
				        	{
				        		screenHeight =  (int)(Math.min(metrics.widthPixels, metrics.heightPixels)*0.85);
				        	        screenWidth = (int)(Math.min(metrics.widthPixels, metrics.heightPixels)*0.75);
				        	                                   
				        		if (screenWidth<320) screenWidth=320;
				        	}
				            
				            screen_w=screenWidth;
				            screen_h=screenHeight;					        	
				        }
					
					
		    	}
		    	else
		    	{
		    		screen_w=metrics.widthPixels*1.f;
			    	screen_h=metrics.heightPixels*1.f;
		    	}
	    	}
	    	else
	    	{
	    		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD)  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	    		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	    	}
    	}
    	catch (Exception e)
    	{
    		// Before Gingerbread only fixed portrait exists; later versions allow either portrait
    		// direction through the sensor.
    		if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD)  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    	}
    	// Window features must be requested before any content is added, so this comes ahead of
    	// super.onCreate.
    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);

		}		
		 super.onCreate(savedInstanceState);  

		
		screenDensity=metrics.density;
		// Non-large screens always run full screen in portrait, whatever the probe above found.
		if (!isLarge)
		{					
			screen_w=metrics.widthPixels*1.f;
	    	screen_h=metrics.heightPixels*1.f;
	    	if(Build.VERSION.SDK_INT<Build.VERSION_CODES.GINGERBREAD) 	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    		else setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
		}
		
      	try
      	{
      		
      		LayoutInflater inflater = getLayoutInflater();
	    	// Second probe for a "large2" layout; a failure leaves isLarge2 false and is otherwise
	    	// ignored.
	    	View contentView = inflater.inflate(R.layout.large2, null);
	    	if (contentView!=null)	    	
	    		isLarge2=true;
		    	
      	}
      	catch (Exception e)
      	{
      		
      	}
      	
		try
	    {
	    	
			 // Advertising-ID collection is switched off on the app tracker before any hit is sent
			 // below; a failure here is ignored.
			 PhrasebookApplication application = (PhrasebookApplication) getApplication();
	         application.getTracker(
	              PhrasebookApplication.TrackerName.APP_TRACKER).enableAdvertisingIdCollection(false);
	       
	    }
	    catch (Exception e)
	    {
	    	
	    }
		
		SharedClass.loadLangSetting(this);	
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
		{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS); 
			getWindow().setStatusBarColor(getResources().getColor(R.color.theme_color4));

		}		
		
		try
	    {
	    	
			 PhrasebookApplication application = (PhrasebookApplication) getApplication();
	         // Both trackers must be set before sendScreenView, which returns at once while
	         // tracker is null.
	         tracker = application.getTracker(
	              PhrasebookApplication.TrackerName.APP_TRACKER);
	         global_tracker = application.getTracker(
		              PhrasebookApplication.TrackerName.GLOBAL_TRACKER);
	         
	         
	    }
	    catch (Exception e)
	    {
	    	
	    }
		sendScreenView();
		
		 // Set up the wrapper.
		SharedClass.setContext(this);
		
		MobileAds.initialize(this);

		
	}
	@Override
	protected void onStart() {
		
	    
	    // Each analytics start is matched by the stop calls in onStop; a Flurry failure is
	    // swallowed so it cannot block the activity.
	    GoogleAnalytics.getInstance(this).reportActivityStart(this);
	    try
	    {
		    	FlurryAgent.onStartSession(this);

	    }
	    catch (Exception e)
	    {
	    	
	    }
	    super.onStart();
	 
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	
	}	
	@Override
	protected void onResume() {
		super.onResume();
		// Set up the wrapper.
		SharedClass.setContext(this);
		// app_opening stays true only between onResume and onPause, and SharedClass is pointed
		// back at this activity each time it resumes.
		SharedClass.app_opening=true;
	}
	@Override
	protected void onPause()
	{
		SharedClass.app_opening=false;
		
		super.onPause();
		
		// pause is set after the activity has paused and is never reset within this class.
		pause=true;
	}	
	protected void onStop()
	{	
	    GoogleAnalytics.getInstance(this).reportActivityStop(this);
	    try
	    {
		    	FlurryAgent.onEndSession(this);

	    }
	    catch (Exception e)
	    {
	    	
	    }
		super.onStop();
	}
	@Override
	protected void onDestroy()
	{
		// Drawables are detached from the whole view tree before the trackers are dropped and
		// garbage collection is requested.
		SharedClass.unbindDrawables(getWindow().getDecorView());
		
		tracker=null;
		global_tracker=null;
		
		System.gc();
		Runtime.getRuntime().gc();
		super.onDestroy();
		
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	     
	    SharedClass.appendLog("code "+requestCode);
	    
	    // Only the rate request is handled: on its return, a message with a single OK button that
	    // just dismisses is shown, whatever the result code.
	    if (requestCode==SharedClass.RATE_NOW)
	    {
	    	try
	    	{
	    		AlertDialog.Builder builder=new AlertDialog.Builder(this);
	        	builder.setTitle(R.string.rate_result);
	        	
	        	builder.setMessage(this.getString(R.string.rate_result_msg));
	        	builder.setNeutralButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						
						dialog.dismiss();
					}
	        		
	        	});	  
	        	
	        		        				
				builder.create().show();
	    	}
	    	catch (Exception e)
	    	{
	    		
	    	}
	    }
	}
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		// ACTION_OUTSIDE arrives only because of the watch-outside flag set in onAttachedToWindow;
		// in dialog mode an outside tap finishes with RESULT_OK and an empty intent.
		if (isDialog && MotionEvent.ACTION_OUTSIDE==event.getAction())
		{
			
			DialogActivityClass2.this.setResult(Activity.RESULT_OK, new Intent());
            
            DialogActivityClass2.this.finish();
            
            return true;
		}
		
		return super.onTouchEvent(event);
	}	
	protected void sendScreenView()
	{
		if (tracker==null) return;
		sendScreenView(this.getClass().getSimpleName());
	}
	/**
	 * Sends one app-view hit to each tracker under the same name; any exception, including from
	 * the global tracker, is swallowed.
	 */
	protected void sendScreenView(String screenName) 
	{
        if (tracker==null) return;
        try
        {
	        // In large-screen mode the name gets a suffix, so "MainActivity" is reported as
	        // "MainActivity_Tablet".
	        if (isLarge) screenName+="_Tablet";
	    	tracker.setScreenName(screenName);
	        tracker.send(new HitBuilders.AppViewBuilder().build());
	        
	        global_tracker.setScreenName(screenName);
	        global_tracker.send(new HitBuilders.AppViewBuilder().build());
	        
	        SharedClass.appendLog( screenName+ "sent tracker " );

        }
        catch (Exception e)
        {
        	
        }
        
        
    }
	/**
	 * Event hits go only to the app tracker, not to the global one, and do nothing until onCreate
	 * has set it.
	 */
	protected void sendTrackerEvent(String category,String action,String label)	
	{
			if (tracker==null) return;
		
			try
	        {
				tracker.send(new HitBuilders.EventBuilder()
			    .setCategory(category)
			    .setAction(action)
			    .setLabel(label)
			    .build());
				
				SharedClass.appendLog( this.getClass().getSimpleName()+ "sent tracker " +category+"|"+action+"|"+label );
	        }
	        catch (Exception e)
	        {
	        	
	        }		
	}
	
	protected void sendTrackerEvent(String category,String action,String label,long value)	
	{
			if (tracker==null) return;
		
			try
	        {
				tracker.send(new HitBuilders.EventBuilder()
			    .setCategory(category)
			    .setAction(action)
			    .setLabel(label)
			    .setValue(value)
			    .build());
				SharedClass.appendLog( this.getClass().getSimpleName()+ "sent tracker " +category+"|"+action+"|"+label+"|"+value );

	        }
	        catch (Exception e)
	        {
	        	
	        }		
	}
	
	protected String getShareLink()
    {
    	// A store link ending in "=" takes the package name as its last parameter value; any other
    	// link is returned unchanged.
    	if (getString(R.string.market_link2).endsWith("="))
    		return getString(R.string.market_link2)+this.getPackageName();
    	else return getString(R.string.market_link2);
    	
    	
    }
	protected boolean isLandscape()
	{
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	protected void slideInTransition()
	{
		// Slide-in is skipped for the floating dialog, but slide-out is not.
		if (isDialog) return;
		SharedClass.slideInTransition(this);
	}
	protected void slideOutTransition()
	{
		SharedClass.slideOutTransition(this);
	}
	public void onFragmentInteraction(Uri uri) {
        // you can leave it empty
    }
	@Override  
    public void onBackPressed() {            
      // Exceptions from the default back handling are swallowed so the slide-out transition below
      // still runs.
      try {
    	    
        	super.onBackPressed();
        }
        catch (Exception e)
        {
        	
        }         
        if (slide) slideOutTransition();  
    } 
	 protected void setTitle() {
		 ActionBar actionbar=getSupportActionBar();
		 if (actionbar!=null)
		 {
			 // Feeds the action bar's title back through setTitle(String) so the collapsing
			 // toolbar, if present, shows the same text.
			 setTitle(actionbar.getTitle().toString());
		 }
	        
	    }
	 protected void setTitle(String title) {
		 super.setTitle(title);
		 if (findViewById(R.id.collapsing_toolbar) != null)
		 {
			 CollapsingToolbarLayout toolbar_layout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
			 toolbar_layout.setTitle(title);			 		 
		 }
	        
	    }
	 protected void setActionBar()
	    {
		 	// Layouts without a toolbar view keep the default action bar.
		 	if (findViewById(R.id.toolbar) == null) return;
	        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);	  
	        setActionBar(toolbar);
	    }
	 protected void setActionBar(Toolbar toolbar)
	    {
	      	setSupportActionBar(toolbar);
	      	setTitle();
	    }
	    protected boolean checkInternetConnection()
	    {
	    	ConnectivityManager conManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] networkInfos = conManager.getAllNetworkInfo();

			boolean connected=false;
			// Returns true as soon as any network reports connected, and false for an empty array.
			for (NetworkInfo networkInfo:networkInfos)
			{
				if (networkInfo.isConnected())
				{
					connected=true;
					break;
				}
			}
			return connected;
			
	    }	
	    public FloatingActionButton getFab()
	    {
	    	return fab;
	    }
	    public void showFAB() 
	    { 
	    	
	    	// A new Message has what == 0, which the handler treats as "show"; hideFAB uses -1
	    	// instead.
	    	fab_handler.sendMessage(new Message());
	    	
	    }
	    public void hideFAB() 
	    { 
	    	
	    	Message message=new Message();
	    	message.what=-1;
	    	fab_handler.sendMessage(message);
	    	
	    }
	    /**
	     * Built during construction with no looper argument, so it runs messages on the
	     * constructing thread's looper and all FAB changes happen there.
	     */
	    protected 	Handler fab_handler= new Handler()
	    {
	        @Override
	        public void handleMessage(Message msg)
	        {
	        	// Messages can arrive after the activity is closing, so finishing, missing FAB
	        	// and, from API 17, destroyed states are all ignored.
	        	if (isFinishing()) return;
	        	if (fab==null) return;
	        	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
    			{
    				if (isDestroyed()) return;
    			}
	            
	            if (msg.what==-1)
	            {
	            	// The current visibility is checked first so an already hidden or already
	            	// shown button is not animated again.
	            	if (fab.getVisibility()==View.VISIBLE)	
	            	fab.hide();
	            }
	            else
	            {
	            	if (fab.getVisibility()!=View.VISIBLE)	
	            		fab.show();
	            }
	            super.handleMessage(msg);
	        }
	    };
	    
}
