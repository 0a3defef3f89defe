/*
 * Sets up crash reporting, the ad network, app event logging, Firebase and Flurry at each process
 * start, and hands out Google Analytics trackers that are created on first request and cached by
 * name. Each setup step after crash reporting sits in its own try block, so one failing does not
 * stop the next; crash reporting runs first, outside any try block.
 */
package com.drabetia.german;

import androidx.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;

import io.fabric.sdk.android.Fabric;

import java.util.HashMap;

public class PhrasebookApplication extends MultiDexApplication {

    private static final String PROPERTY_ID = "UA-XXXXXXXX-1";
    private static final String PROPERTY_ID_GLOBAL="UA-XXXXXXXX-2";
    public static int GENERAL_TRACKER=0;

    public enum TrackerName {    	
        APP_TRACKER,        
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,         
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>(); 
   
    
	@Override
	public void onCreate() {
		super.onCreate();
		
        Fabric.with(this, new Crashlytics());
		
		try {
			if (!AudienceNetworkAds.isInitialized(this)) AudienceNetworkAds.initialize(this); 
			AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
			// In the ad network's own process onCreate stops here, so event logging, Firebase and
			// Flurry are not started in that process.
			if (AudienceNetworkAds.isInAdsProcess(this)) return; 
            AppEventsLogger.activateApp(this);
		} catch(Exception e) {}
		
        try {
      	   FirebaseApp.initializeApp(this);
      	} catch(Exception e){
      		SharedClass.appendLog(e);
      	}   
        
        try {
        	new FlurryAgent.Builder().withLogEnabled(false).withCaptureUncaughtExceptions(true).build(this, getString(R.string.flurry_id)); 
        } catch (Exception e) {}
		
    }
    
    
	/**
	 * synchronized, so two callers asking for the same name at once share one tracker instead of
	 * creating two.
	 */
	synchronized Tracker getTracker(TrackerName trackerId) {   
        if (!mTrackers.containsKey(trackerId)) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
            	t=analytics.newTracker(PROPERTY_ID);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
            	t=analytics.newTracker(PROPERTY_ID_GLOBAL);
            }   else {
            	// Names other than the app and global trackers, which means ECOMMERCE_TRACKER
            	// here, use the analytics XML configuration.
            	t=analytics.newTracker(R.xml.analytics);
            }
            t.enableAdvertisingIdCollection(false); 
            t.enableAutoActivityTracking(false);
            t.enableExceptionReporting(true); 
            // Session timeout of 20 seconds; advertising id collection and automatic activity
            // tracking are off, and exception reporting is on.
            t.setSessionTimeout(20);
            mTrackers.put(trackerId, t); 
           
        }      
        return mTrackers.get(trackerId);
    }
	
	
}
