package com.drabetia.german;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;
import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Random;

public class SharedClass { 
	public static final int HEADER_WAV = 44, HEADER_MP3 = 32;
	
	public static final int FB_SHARE = 100,
			RATE_NOW = 200,
			PURCHASE_RESULT = 300,
			PURCHASE_DIALOG = 400,
			PERMISSION_RECORDER = 500,
			SEARCH = 600,
			SETTINGS = 700,
			SUGGESTION = 800,
			PURCHASE_DIALOG2 = 1000;
	
	public static final String FULL_TRACKER = "isFullTracker",
			HOMEPAGE = "homepage",
			DICT_LINK = "dictLink",
			ONLINE_SOUND_LINK = "ttsLink",
			ONLINE_SOUND_LINK2 = "ttsLink2",
			ONLINE_TRANSLATE_LINK = "translate",
			ONLINE_TRANSLATE_LINK2 = "translate2",
			POLICY_LINK = "policyLink",
			TWIT_PAGE = "twitPage",
			TWIT_APPPAGE = "twitAppPage",
			FB_PAGE = "fbPage",
			FB_APPPAGE = "fbAppPage",
			APP_LINK = "review",
			INSTAGRAM_PAGE = "instagramPage",
			SHARE_LINK = "share",
			FEEDBACK_EMAIL = "email",
			VOICE_KEY = "voice_key",
			TRANSLATE_KEY = "translate_key",
			NATIVE_AD_PROVIDER = "nextAdProvider",
			NATIVE_RANGE = "nativeAdRange",
			NATIVE_AD_PROVIDER_2 = "NEXT_AD_PROVIDER",
			NATIVE_RANGE_2 = "NATIVE_AD_RANGE",
			NATIVE_LINE_LIMIT = "nativeAdLine",
			NATIVE_TIMEOUT = "nativeTimeout",
			NATIVE_AD_LIMIT = "nativeAdLimit",
			ADS_COUNT = "ads_count",
			VOICE_AD_LIMIT = "videoAdLimit",
			SESSION_TIMEOUT = "sessionTimeout",
			SOCKET_TIMEOUT = "socketTimeout",
			RECORD_SEND_THRESHOLD = "recordSendThreshold",
			FB_COUNT = "fb_count",
			DIALOG_SHOW_COUNT = "dialog_show_count",
			CONFIG_INFO = "config",
			ADMOB_NATIVE_ID = "ADMOB_NATIVE_ID",
			FACEBOOK_NATIVE_ID ="FACEBOOK_NATIVE_ID",
			FLURRY_NATIVE_ID ="FLURRY_NATIVE_ID",
			ADMOB_STANDARD_ID ="ADMOB_STANDARD_ID",
			ADMOB_INTERSTITIAL_ID ="ADMOB_INTERSTITIAL_ID",
			ADMOB_REWARDED_VIDEO_ID ="ADMOB_REWARDED_VIDEO_ID",
			MOPUB_NATIVE_ID ="MOPUB_NATIVE_ID",
			CACHE_LIFE ="cacheLife",
			CACHE_DATE ="cacheDate",
			SOUND_VERSION ="sound_version",
			REWARDED ="rewarded",						
			VOICE_TYPE = "voice_type",
			STAR_RATING = "starRatingKey",
			IAP_CONTROL = "newIAP",
			IAP_TYPE = "iapType",
			ADS_CONFIG_LINK = "ADS_CONFIG_LINK",
			TAP_COUNT = "tap_count";
	public static final String default_voice = "m";
	public static final String EXTRA_CUSTOM_TABS_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    public static final String EXTRA_CUSTOM_TABS_SESSION = "android.support.customtabs.extra.SESSION";
	
	public static final String platform = "";
    public static boolean feedback_send = false;
    public static String translate_key;
    public static String voice_key;
    public static int translateLimit = 100;
    
    public static int max_menu_item = 7;
    public static int max_scenario_click = 4;
    public static int max_search_no = Integer.MAX_VALUE;
    public static int defaultNativeAdLimit = 100;
    public static int defaultCacheLifeTime = 180;
    public static int default_socket_timeout = 1000;
    public static int default_session_timeout = 4000;
    public static int default_native_line_limit = 4;
    public static int default_native_timeout = 5000;
    public static int default_record_send_threshold = 0;
    public static int defaultDialogShowCount = 2;
    public static int record_second = 7;
    
    public static String onlineSoundLink;
    public static String onlineSoundLink2;
    public static String onlineTranslateLink;
    public static String onlineTranslateLink2;
    public static final String sound_folder = "sound";
    public static String sound_filename = "sound.wav";
    public static String sound_filename2 = "sound2.wav";
    public static String sound_filename3 = "sound3.wav";
    public static String record_folder = "record/";
    public static String record_filename = "record.3gp";
    public static String record_filename2 = "record.mp4";
    
    public static String package_name = "";
    public static boolean pending = false;
    public static String default_country;
    public static String default_lang; 
    public static String learn_lang = "zh_Hant";
    public static String preferred_lang = "en";
    public static boolean hide_row = false;
    public static Term suggest_term;
    public static String search_scenario = "";
    public static ArrayList<String> clicked_scenario;
    public static String click_scenario_str;
    public static String shareLink;
    public static String appLink;
    public static int like_app = 0;
    public static boolean long_press = false;
    public static int font_size_index = 1;
    public static boolean rated = false;
    
    public static int sound_speed_index = 2;
    public static float sound_speed = 1.0f;
    public static float slow_ratio = -20.0f;
    public static float[] sound_speed_values = {-20, -15, 0, 10, 20};  // in %
    public static final int sound_version = 2;
    public static float[] font_size_values = {0.9f, 1.0f, 1.1f, 1.3f};
    public static boolean internal = false;
    public static PhraseBean phrasebean = null;       
	public static boolean search_fav = false; 
	public static String extra_path = null;	
    public static DataHelper helper;
    public static ArrayList<String> suggestionList;
    public static boolean has_splash_screen = false;
    public static int cacheLimit = 1000;
    public static int tap_count = 0;	
    public static int version_major = 0;
    public static boolean support_billing = false;		    
    public static boolean has_close_action = false;
    public static int interstitial_adview_time = 15 * 1000;
    public static int interstital_wait_time = 1000;
    public static BillingController biller;
    public static boolean parent_control = false;
    public static String public_key = "";
    public static String pro_id = "";
    public static String instagram_page;
    public static int btn_circle_width = 5;
    public static boolean has_config_info = false;
    public static boolean isFullTracker = true;
    public static boolean get_default_lang = false;
    public static int session_timeout = default_session_timeout;
    public static int socket_timeout = default_socket_timeout;
    public static int record_send_threshold = default_record_send_threshold;
    public static String feedback_email;
    public static int native_line_limit = default_native_line_limit;
    public static int min_sdk = 9;
    public static int native_timeout = default_native_timeout;
    public static int cacheLifeTime = defaultCacheLifeTime;       
    public static String voice_type = default_voice;
    public static String cacheDate = "";
    public static boolean pro = true;
    public static boolean show_phonetic = false;
    public static String admob_native_id = "";
    public static String facebook_native_id ="";
    public static String flurry_native_id ="";
    public static String admob_standard_id ="";
    public static String admob_interstitial_id ="";
    public static String admob_rewarded_video_id = "";
    public static String mopub_native_id = "";
    public static boolean auto_play = true;    
    public static String fbPage;
    public static String twitPage;
    public static String twitAppPage;
    public static String fbAppPage;
    public static String homePage;
    public static String policyLink; 
    public static String dictLink;
    
    public static String ads_config_link = "";
    public static boolean first_load = false;
    
    public static Context mContext;
    
    public static int screen_width;
    public static int col_no = 3;
    public static int share_col_count = 2;
    public static int dialog_show_count = defaultDialogShowCount;
    public static Bundle fb_params;
    
    public static final String expansion_filename = "main.27.com.drabetia.phrasebook.obb";
    public static boolean app_opening = false;
    public static int native_ad_limit = defaultNativeAdLimit;
    public static String native_ad_range;
    public static String native_ad_provider;
    public static int user_type = -1;
      
    public static int iap_type = 0;
    public static int iap_control_threshold = 0;
    public static int reward_ad_limit = 0;
    		
    /*#---purchase when the user finish where the receipt is returned---#*/
    public static Handler purchaseresult_timeHandler = null;

    public static int getResource(Context context, String id, String type)
    {
    	return context.getResources().getIdentifier(id,  type, context.getPackageName());
    }    
    public static Activity currentActivity;
   
    
    public static Handler updateDB_timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String id = b.getString("id");      
            String action = b.getString("action"); 
            if (action !=null && helper != null)
            {
	            if (action.equals("paid"))
	            	helper.updatePaidProduct(id);
	            else if (action.equals("refunded"))
	            	helper.refundPaidProduct(id);
            }
        }    
    };
    public static void loadAdMobBanner(Activity activity, LinearLayout adLayout)
    {
    	loadAdMobBanner(activity, adLayout, adLayout.getWidth());
    }
    public static void loadAdMobBanner(Activity activity, LinearLayout adLayout, final int width)
    {
    	if (pro)
    		return;
    	/* Get density */
  		DisplayMetrics metrics = new DisplayMetrics();
  		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
  		final float density = metrics.density;
  		
  		ConnectivityManager connManager1 = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
  		NetworkInfo[] netInfo = connManager1.getAllNetworkInfo();
  		for (NetworkInfo net : netInfo){
  		    if (net.isConnected()){
  		        break;
  		    }
  		}
    }    
    public static void appendLog(Exception e)
    {
    	StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	e.printStackTrace(pw);
    	String sStackTrace = sw.toString(); 
    	appendLog(sStackTrace);
    }    
	public static void setAdsParemeter(Context context)
	{
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
	    if (!SharedClass.pro)
		{						    	
	 	 	// load iap type
	  	  	if (SharedClass.iap_control_threshold == 100)
	  	  	{
	  	  		SharedClass.iap_type = 1;	
	  	  		
	  	  		Editor ed = prefs.edit();
				ed.putInt(IAP_TYPE, iap_type);
				ed.commit(); 
	  	  	}
	  	  	else if (SharedClass.iap_control_threshold == 0)
	  	  	{
	  	  		SharedClass.iap_type = 0;	
	  	  		
	  	  		Editor ed = prefs.edit();
				ed.putInt(IAP_TYPE, iap_type);
				ed.commit();  	  		
	  	  	}
	  	  	else if (!prefs.contains(IAP_TYPE))
		    {
		    	boolean is_ad_iap = (double) new Random().nextInt(100) < SharedClass.iap_control_threshold;
				if (is_ad_iap)
		    		SharedClass.iap_type = 1;
				else
		    		SharedClass.iap_type = 0;	
				
				Editor ed = prefs.edit();
				ed.putInt(IAP_TYPE, iap_type);
				ed.commit(); 
				
				// track when the iap type is chosen the first time
				if (iap_type == 1)
					sendTrackerEvent((Activity)context, "New model",  "Select new model", "",  (long)1);
				else
					sendTrackerEvent((Activity)context, "Current model",  "Select current model", "",  (long)1);
		    }
			else
			{   
				iap_type = prefs.getInt(IAP_TYPE, 0);
			}
	  	            			
			if (!SharedClass.pro && SharedClass.isLargeScreen((Activity)context) && Build.VERSION.SDK_INT  < 18)
				SharedClass.iap_type = 0;
			
			if (iap_type == 1){
				SharedClass.dialog_show_count = prefs.getInt(DIALOG_SHOW_COUNT, SharedClass.defaultDialogShowCount);
				
			    if (SharedClass.dialog_show_count == 0)
			    	SharedClass.dialog_show_count  = -1;
			}
			else{
				SharedClass.dialog_show_count = -1;
			}				
		}
		else
		{
			SharedClass.dialog_show_count = -1;
		}   
	}
	public static void loadConfig(Activity activity)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		has_config_info = pref.getBoolean(CONFIG_INFO, false);
		
				
		dictLink = pref.getString(DICT_LINK, "");	         
		onlineSoundLink = pref.getString(ONLINE_SOUND_LINK, "");
		onlineSoundLink2 = pref.getString(ONLINE_SOUND_LINK2, "");
		onlineTranslateLink = pref.getString(ONLINE_TRANSLATE_LINK, "");
		onlineTranslateLink2 = pref.getString(ONLINE_TRANSLATE_LINK2, "");
			
	    twitPage = pref.getString(TWIT_PAGE, activity.getString(R.string.twit_link));
	    if (twitPage.length() == 0)
	    	twitPage = activity.getString(R.string.twit_link);
	         
	    twitAppPage = pref.getString(TWIT_APPPAGE, activity.getString(R.string.twit_link_native));
	    if (twitAppPage.length() == 0)
	    	twitAppPage = activity.getString(R.string.twit_link_native);
	         
	    fbPage = pref.getString(FB_PAGE, activity.getString(R.string.fb_link));
	    if (fbPage.length() == 0)
	    	fbPage = activity.getString(R.string.fb_link);
	         
	    fbAppPage = pref.getString(FB_APPPAGE, activity.getString(R.string.fb_link_native));
	    if (fbAppPage.length() == 0)
	    	fbAppPage = activity.getString(R.string.fb_link_native);
	         
	    homePage = pref.getString(HOMEPAGE, activity.getString(R.string.bravolol_link));
	    if (homePage.length() == 0)
	    	homePage = activity.getString(R.string.bravolol_link);
	    
	    policyLink = pref.getString(POLICY_LINK, activity.getString(R.string.policy_link));
	    if (policyLink.length() == 0)
	    	policyLink = activity.getString(R.string.policy_link);
	    
	    instagram_page = pref.getString(INSTAGRAM_PAGE, activity.getString(R.string.instagram_link));
	    if (instagram_page.length() == 0)
	    	instagram_page = activity.getString(R.string.instagram_link);
	    
	    shareLink = pref.getString(SHARE_LINK, activity.getString(R.string.share_link));
	    if (shareLink.length() == 0)
	    	shareLink = activity.getString(R.string.share_link);
	
	    feedback_email = pref.getString(FEEDBACK_EMAIL, activity.getString(R.string.email_bravolol));
	    if (feedback_email.length() == 0)
	    	feedback_email = activity.getString(R.string.email_bravolol);
	    
	    appLink = pref.getString(APP_LINK, "");	    
	    native_line_limit = pref.getInt(NATIVE_LINE_LIMIT, default_native_line_limit);	    	        
	    native_ad_limit = pref.getInt(NATIVE_AD_LIMIT, defaultNativeAdLimit);
	    reward_ad_limit = pref.getInt(VOICE_AD_LIMIT, 100);
	    record_send_threshold = pref.getInt(RECORD_SEND_THRESHOLD, default_record_send_threshold);
        
	    
	    if (pref.contains(NATIVE_RANGE_2))
	    {
	    	native_ad_range = pref.getString(NATIVE_RANGE_2, activity.getString(R.string.native_seed));
	    }
	    else{
	    	native_ad_range = pref.getString(NATIVE_RANGE, activity.getString(R.string.native_seed));	    
	    }	    
	    if (native_ad_range.length() == 0)
	    	native_ad_range = activity.getString(R.string.native_seed);

	    if (pref.contains(NATIVE_AD_PROVIDER_2)){
	    	native_ad_provider = pref.getString(NATIVE_AD_PROVIDER_2, activity.getString(R.string.native_provider));
	    }
	    else{
	    	native_ad_provider = pref.getString(NATIVE_AD_PROVIDER, activity.getString(R.string.native_provider));
	    }
	    if (native_ad_provider.length() == 0)
	    	native_ad_provider = activity.getString(R.string.native_provider);
	    
	    appendLog("load COnfig");
	    ads_config_link = "";
	    try {
	    	ads_config_link = pref.getString(ADS_CONFIG_LINK, activity.getString(R.string.ads_config_link));
	    }
	    catch (Exception e){
	    }
	    if (ads_config_link.length() == 0)
	    	ads_config_link = activity.getString(R.string.ads_config_link);
	    
	    
	    isFullTracker = pref.getBoolean(FULL_TRACKER, false);
	    voice_key = pref.getString(VOICE_KEY, "");
	    translate_key = pref.getString(TRANSLATE_KEY, "");	  
	    
	    admob_native_id = pref.getString(ADMOB_NATIVE_ID, "");
	    facebook_native_id  = pref.getString(FACEBOOK_NATIVE_ID, "");
	    flurry_native_id  = pref.getString(FLURRY_NATIVE_ID, "");
	    admob_standard_id  = pref.getString(ADMOB_STANDARD_ID, "");
	    admob_interstitial_id  = pref.getString(ADMOB_INTERSTITIAL_ID, "");
	    admob_rewarded_video_id = pref.getString(ADMOB_REWARDED_VIDEO_ID, "");
	    mopub_native_id = pref.getString(MOPUB_NATIVE_ID, "");
	    cacheLifeTime = pref.getInt(CACHE_LIFE, defaultCacheLifeTime);
	    cacheDate = pref.getString(CACHE_DATE, "");	    
	    
	    try{
	    	iap_control_threshold = pref.getInt(IAP_CONTROL, 100);
	    }
	    catch(Exception e)
	    {
	    } 
	    
	    try
	    {
	     	session_timeout = pref.getInt(SESSION_TIMEOUT, default_session_timeout);
	     	appendLog("load COnfig s " + session_timeout);
	     	socket_timeout = pref.getInt(SOCKET_TIMEOUT, default_socket_timeout);
	     	native_timeout = pref.getInt(NATIVE_TIMEOUT, default_native_timeout);

	     	appendLog("load COnfig s2 " + socket_timeout);
	    }
	    catch (Exception e)
	    {
	     	session_timeout = default_session_timeout;
	     	socket_timeout = default_socket_timeout;
	     	native_timeout = default_native_timeout;
	     	 
	    }
	 
	}	
	
	public static void dataInitialization(Context context)
	{				   
		pro_id = context.getResources().getString(R.string.pro_name);
		 		   
	    // get preference
	    getPreferences(context);
      
	    if (phrasebean == null)
	    	loadDataXML(context);
 	        
	    extra_path = getExtraSoundFilePath(context, getLearnLanguageSetting(context));
	    // To make sure the record foder exist
	    File f2 = new File(extra_path);
   		if (!f2.exists()) 
	        f2.mkdir(); 
   		

   		File f3 = new File(extra_path + record_folder);
   		if (!f3.exists()) 
	        f3.mkdir(); 
   		
	    if (suggestionList == null)
	    	generateSuggestTermList(getLearnLanguageSetting(context), getPreferredLanguageSetting(context), context);
	    
	    // store the current version number
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
		String current_version = prefs.getString("version","");
		
		try{
			String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
						
			if (current_version.equals("") || !current_version.equals(versionName))
			{				
	            Editor ed = prefs.edit(); 
	            ed.putString("version", versionName);    
	            ed.commit(); 
			}
		}
		catch (Exception e)
		{
		}	  
      
      native_ad_range = context.getString(R.string.native_seed);
      native_ad_provider = context.getString(R.string.native_provider);
      loadConfig((Activity)context);
      
      // clear the cached sound files when the sound version changes
      int current_v = prefs.getInt(SharedClass.SOUND_VERSION, 0);
      if (sound_version > current_v)
      {
    	  clearAllSoundFiles2(extra_path);
    	  
    	  Editor ed = prefs.edit();
		  ed.putInt(SharedClass.SOUND_VERSION, sound_version);
		  ed.commit(); 
		  appendLog("cleared sound");
      }
      
      setAdsParemeter(context);
	}	

}
