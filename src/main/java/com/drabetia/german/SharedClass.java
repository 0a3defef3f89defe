/*
 * Holds app-wide settings and runtime state in static fields, and gives screens shared helpers for
 * languages, dialogs, sound and image files, ad decisions and analytics events. Startup runs
 * through dataInitialization, which loads saved preferences into the fields, parses the phrase
 * data, prepares the per-language sound folder, builds the suggestion list, and then calls
 * loadConfig and setAdsParemeter in that order, because each later step reads fields the earlier
 * ones fill. getConfiguration downloads a remote key=value file, writes verified values into the
 * default SharedPreferences, copies them into fields with loadConfig, asks getAdsConfiguration for
 * ad settings and reports the outcome to a Handler. Most setters write a preference and then the
 * matching field so the two agree; nothing here synchronizes access to the shared statics.
 */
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
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import java.io.InputStream;
import java.util.Locale;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import java.util.Arrays;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.Display;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import androidx.core.content.FileProvider;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import android.content.res.AssetFileDescriptor;
import android.media.AudioFormat;
import android.media.AudioTrack;
import java.io.IOException;
import java.util.Calendar;
import android.Manifest;
import androidx.core.content.ContextCompat;
import android.telephony.TelephonyManager;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import javax.net.ssl.HttpsURLConnection;
import android.graphics.BitmapShader;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.MotionEvent;
import androidx.appcompat.widget.AppCompatDrawableManager;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Every member is static, so the fields act as one store shared by all activities in the process.
 * The default fields seed the live values and are also the fallbacks that loadConfig and
 * getConfiguration use when a preference or config value is missing.
 */
public class SharedClass { 
	public static final int HEADER_WAV = 44, HEADER_MP3 = 32;
	
	/**
	 * Request codes passed to startActivityForResult. RATE_NOW is used by routeToAppStore, and
	 * PURCHASE_DIALOG and PURCHASE_DIALOG2 by the openInAppDialog overloads. They must stay
	 * distinct so the caller's result handling can tell which screen returned.
	 */
	public static final int FB_SHARE = 100,
			RATE_NOW = 200,
			PURCHASE_RESULT = 300,
			PURCHASE_DIALOG = 400,
			PERMISSION_RECORDER = 500,
			SEARCH = 600,
			SETTINGS = 700,
			SUGGESTION = 800,
			PURCHASE_DIALOG2 = 1000;
	
	/**
	 * Keys into the default SharedPreferences. Many equal key names in the remote configuration,
	 * because getConfiguration stores each unrecognised config line under its own key with
	 * putString and loadConfig reads it back through these constants. A config line "homepage=..."
	 * therefore ends up in homePage. The upper-case NATIVE_AD_PROVIDER_2 and NATIVE_RANGE_2 keys
	 * are the ones getAdsConfiguration writes.
	 */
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
			VIDEO_AD_LIMIT = "videoAdLimit",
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
	/**
	 * Voice type used when nothing is stored. getPreferences reads "voice_type" with the same
	 * literal "m" as its default, so the two must change together.
	 */
	public static final String default_voice = "m";
	/**
	 * Extra names read by a browser that supports custom tabs. openNewApp attaches them to its
	 * fallback browser intent to ask for a themed toolbar.
	 */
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
    /**
     * Milliseconds. socket_timeout feeds setConnectTimeout and session_timeout feeds
     * setReadTimeout in testLink, getConfiguration and getAdsConfiguration, so a 1 s connect limit
     * and a 4 s read limit apply until the remote config overrides them.
     */
    public static int default_socket_timeout = 1000;
    public static int default_session_timeout = 4000;
    public static int default_native_line_limit = 4;
    /**
     * Five seconds, in the same millisecond unit that getConfiguration produces when it converts
     * the configured seconds.
     */
    public static int default_native_timeout = 5000;
    public static int default_record_send_threshold = 0;
    /**
     * Number of in-app dialog requests that setAdsParemeter lets through before openInAppDialog
     * actually opens the dialog, used when no count is saved. See dialog_show_count for how it
     * counts down.
     */
    public static int defaultDialogShowCount = 2;
    public static int record_second = 7;
    
    /**
     * Remote sound and translation endpoints. loadConfig sets them to an empty string when the
     * config carried none, so callers must test length rather than null.
     */
    public static String onlineSoundLink;
    public static String onlineSoundLink2;
    public static String onlineTranslateLink;
    public static String onlineTranslateLink2;
    public static final String sound_folder = "sound";
    public static String sound_filename = "sound.wav";
    public static String sound_filename2 = "sound2.wav";
    public static String sound_filename3 = "sound3.wav";
    /**
     * dataInitialization appends this to extra_path to make the recording folder, so it carries
     * its own trailing slash.
     */
    public static String record_folder = "record/";
    public static String record_filename = "record.3gp";
    public static String record_filename2 = "record.mp4";
    
    public static String package_name = "";
    public static boolean pending = false;
    public static String default_country;
    public static String default_lang; 
    /**
     * getLearnLanguageSetting and getPreferredLanguageSetting compute their answers from
     * preferences and resources and do not read these two fields.
     */
    public static String learn_lang = "zh_Hant";
    public static String preferred_lang = "en";
    public static boolean hide_row = false;
    public static Term suggest_term;
    public static String search_scenario = "";
    public static ArrayList<String> clicked_scenario;
    public static String click_scenario_str;
    public static String shareLink;
    public static String appLink;
    /**
     * Answer to the rating prompt, stored under "like_app". openRateDialog sets 1 for yes and -1
     * for no, and getPreferences resets it to 0 after an upgrade.
     */
    public static int like_app = 0;
    public static boolean long_press = false;
    /**
     * Index into font_size_values; the default 1 selects the 1.0 scale.
     */
    public static int font_size_index = 1;
    public static boolean rated = false;
    
    /**
     * Index into sound_speed_values; the default 2 selects 0, meaning no speed change.
     */
    public static int sound_speed_index = 2;
    /**
     * Starts at 1.0, but getPreferences and setSoundSpeedPreference replace it with
     * sound_speed_values[sound_speed_index], which is a percentage. Index 0 makes it -20 and index
     * 4 makes it 20.
     */
    public static float sound_speed = 1.0f;
    public static float slow_ratio = -20.0f;
    public static float[] sound_speed_values = {-20, -15, 0, 10, 20};  // in %
    /**
     * Cache generation for downloaded sound files. dataInitialization compares it with the stored
     * SOUND_VERSION and empties extra_path when this value is larger, so raising it clears the
     * cached clips once on each device.
     */
    public static final int sound_version = 2;
    /**
     * Text scale factors picked by font_size_index: index 0 gives 0.9 and index 3 gives 1.3.
     */
    public static float[] font_size_values = {0.9f, 1.0f, 1.1f, 1.3f};
    public static boolean internal = false;
    /**
     * Parsed phrase data tree, filled by loadDataXML. retrivalTerm returns null while it is null,
     * and generateSuggestTermList needs it to be set.
     */
    public static PhraseBean phrasebean = null;       
	public static boolean search_fav = false; 
	/**
	 * Per-language sound directory, ending in a slash, chosen by getExtraSoundFilePath during
	 * dataInitialization. clearAllProcessedSoundFiles builds a File from it, so it must be set
	 * before that call.
	 */
	public static String extra_path = null;	
    /**
     * Database helper. updateDB_timeHandler and getPreferences skip their helper calls while it is
     * null.
     */
    public static DataHelper helper;
    /**
     * Term ids that qualify as suggestions. generateSuggestTermList clears and refills this same
     * list object when it already exists, so anyone holding the reference sees the new contents.
     */
    public static ArrayList<String> suggestionList;
    public static boolean has_splash_screen = false;
    public static int cacheLimit = 1000;
    /**
     * Saved under "tap_count" and raised by addClickedScenario. showRewardAds and showNativeAds
     * turn it into an ad probability.
     */
    public static int tap_count = 0;	
    public static int version_major = 0;
    public static boolean support_billing = false;		    
    public static boolean has_close_action = false;
    /**
     * 15 * 1000 = 15000 ms.
     */
    public static int interstitial_adview_time = 15 * 1000;
    public static int interstital_wait_time = 1000;
    /**
     * Billing object. The openInAppDialog overloads copy its price fields into the dialog intent
     * only when it is set, and purchase does nothing while it is null.
     */
    public static BillingController biller;
    public static boolean parent_control = false;
    public static String public_key = "";
    public static String pro_id = "";
    public static String instagram_page;
    public static int btn_circle_width = 5;
    public static boolean has_config_info = false;
    /**
     * The initial true is replaced by loadConfig, whose preference default is false, so the fuller
     * tracking path is off unless the config stored a value.
     */
    public static boolean isFullTracker = true;
    public static boolean get_default_lang = false;
    /**
     * These live values start from the defaults. loadConfig overwrites them with stored config, or
     * resets them to the defaults when the stored values cannot be read as ints.
     */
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
    /**
     * When true, loadAdMobBanner returns at once, and setAdsParemeter forces dialog_show_count to
     * -1 without choosing an iap type.
     */
    public static boolean pro = true;
    public static boolean show_phonetic = false;
    /**
     * Ad unit ids. They stay empty until loadConfig copies them from the preferences written by
     * getConfiguration.
     */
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
    
    /**
     * Address used by getAdsConfiguration. loadConfig falls back to the string resource when no
     * non-empty value is stored.
     */
    public static String ads_config_link = "";
    public static boolean first_load = false;
    
    public static Context mContext;
    
    public static int screen_width;
    public static int col_no = 3;
    public static int share_col_count = 2;
    /**
     * Countdown before the in-app dialog opens. updateDialogShowCount lowers a positive value by
     * one and saves it, and openInAppDialog(Activity) opens the dialog once the count is 1 or
     * less. Starting from 2, the first call lowers it to 1 and returns false, and the second call
     * opens the dialog. setAdsParemeter sets -1 for pro users and for iap type 0.
     */
    public static int dialog_show_count = defaultDialogShowCount;
    public static Bundle fb_params;
    
    public static final String expansion_filename = "main.27.com.drabetia.phrasebook.obb";
    public static boolean app_opening = false;
    /**
     * Upper bound, in percent, on showNativeAds' probability; the default 100 leaves it uncapped.
     */
    public static int native_ad_limit = defaultNativeAdLimit;
    /**
     * loadConfig fills these from the upper-case keys when present, otherwise from the lower-case
     * keys, otherwise from string resources.
     */
    public static String native_ad_range;
    public static String native_ad_provider;
    public static int user_type = -1;
      
    /**
     * 0 or 1, chosen and saved by setAdsParemeter under IAP_TYPE. Type 1 is the only one that
     * restores a saved dialog countdown.
     */
    public static int iap_type = 0;
    /**
     * Percentage from 0 to 100, read from the "newIAP" config value. 100 puts every user in iap
     * type 1, 0 puts every user in type 0, and values in between split users at random.
     */
    public static int iap_control_threshold = 0;
    /**
     * Cap on showRewardAds' probability. It stays 0 until loadConfig runs and applies its default
     * of 100. With a cap of 0, no draw from 0..99 is below it, so reward ads are not chosen before
     * then.
     */
    public static int reward_ad_limit = 0;
    		
    /*#---purchase when the user finish where the receipt is returned---#*/
    public static Handler purchaseresult_timeHandler = null;

    /**
     * Resolves a resource id by name and type in this app's package. getIdentifier returns 0 for
     * an unknown name, and the size lookups that pass that 0 to getInteger then throw
     * Resources.NotFoundException.
     */
    public static int getResource(Context context, String id, String type)
    {
    	return context.getResources().getIdentifier(id,  type, context.getPackageName());
    }    
    /**
     * Activity that the showAds overloads query for connectivity and use to show toasts; it must
     * be set before they run.
     */
    public static Activity currentActivity;
   
    
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that first initializes this class. Messages carry "id" and "action" in their data Bundle.
     * "paid" marks the product as bought in the database and "refunded" reverses that.
     */
    public static Handler updateDB_timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String id = b.getString("id");      
            String action = b.getString("action"); 
            // Messages without an action, or arriving before helper is set, are dropped; any
            // action other than the two below is ignored.
            if (action !=null && helper != null)
            {
	            if (action.equals("paid"))
	            	helper.updatePaidProduct(id);
	            else if (action.equals("refunded"))
	            	helper.refundPaidProduct(id);
            }
        }    
    };
    /**
     * Uses the layout's current width, which is 0 if the layout has not been measured yet.
     */
    public static void loadAdMobBanner(Activity activity, LinearLayout adLayout)
    {
    	loadAdMobBanner(activity, adLayout, adLayout.getWidth());
    }
    public static void loadAdMobBanner(Activity activity, LinearLayout adLayout, final int width)
    {
    	// Pro users get no banner work at all.
    	if (pro)
    		return;
    	/* Get density */
  		DisplayMetrics metrics = new DisplayMetrics();
  		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
  		final float density = metrics.density;
  		
  		ConnectivityManager connManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
  		NetworkInfo[] netInfo = connManager.getAllNetworkInfo();
  		for (NetworkInfo net : netInfo){
  		    if (net.isConnected()){
  		        break;
  		    }
  		}
    }    
    /**
     * Renders the full stack trace into a string so it goes through the same appendLog(String)
     * sink as text messages.
     */
    public static void appendLog(Exception e)
    {
    	StringWriter sw = new StringWriter();
    	PrintWriter pw = new PrintWriter(sw);
    	e.printStackTrace(pw);
    	appendLog(sw.toString());
    }    
	/**
	 * Chooses iap_type and dialog_show_count for non-pro users from iap_control_threshold, so
	 * loadConfig must have run first. The choice is saved under IAP_TYPE, so a user drawn into a
	 * group keeps it on later launches. A threshold of 0 or 100 overrides any saved value. context
	 * is cast to Activity for tracking and the screen check, so it has to be an Activity.
	 */
	public static void setAdsParemeter(Context context)
	{
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
	    if (!SharedClass.pro)
		{						    	
	 	 	// load iap type
	  	  	if (SharedClass.iap_control_threshold == 100)
	  	  	{
	  	  		SharedClass.iap_type = 1;	
	  	  		
	  	  		// Forced choices are saved too. If the threshold later moves to a middle value,
	  	  		// the contains check below finds this one and keeps the group.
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
		    	// nextInt(100) yields 0..99, so with a threshold of 30 the values 0..29, which are
		    	// 30 of the 100, pick type 1.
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
					sendTrackerEvent((Activity)context, "New model",  "Select new model", "",  1);
				else
					sendTrackerEvent((Activity)context, "Current model",  "Select current model", "",  1);
		    }
			else
			{   
				// For middle thresholds a choice saved on an earlier launch wins, so the random
				// draw above happens only once per install.
				iap_type = prefs.getInt(IAP_TYPE, 0);
			}
	  	            			
			// Large screens below API 18 use type 0 for this launch only; the saved IAP_TYPE keeps
			// its value. openInAppDialog uses the same API 18 boundary when it locks the
			// orientation on large screens.
			if (!SharedClass.pro && SharedClass.isLargeScreen((Activity)context) && Build.VERSION.SDK_INT  < Build.VERSION_CODES.JELLY_BEAN_MR2)
				SharedClass.iap_type = 0;
			
			if (iap_type == 1){
				// Type 1 restores the saved countdown, or 2 when none is saved.
				SharedClass.dialog_show_count = prefs.getInt(DIALOG_SHOW_COUNT, SharedClass.defaultDialogShowCount);
				
			    // A countdown that already reached 0 is turned into -1.
			    if (SharedClass.dialog_show_count == 0)
			    	SharedClass.dialog_show_count  = -1;
			}
			else{
				SharedClass.dialog_show_count = -1;
			}				
		}
		else
		{
			// Pro users get -1 as well.
			SharedClass.dialog_show_count = -1;
		}   
	}
	/**
	 * Copies configuration from the default SharedPreferences into the static fields. Link fields
	 * fall back to string resources both when the key is missing and when it holds an empty
	 * string, since getConfiguration can store empty values. It reads what getConfiguration
	 * stored, and it must run before setAdsParemeter, which reads iap_control_threshold.
	 */
	public static void loadConfig(Activity activity)
	{
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(activity);
		// getConfiguration sets the "config" flag after any successful download.
		has_config_info = pref.getBoolean(CONFIG_INFO, false);
		
				
		// An empty string means no remote link. getDictionaryPackage and getDictionaryPackageLink
		// use dictLink only when it is non-empty.
		dictLink = pref.getString(DICT_LINK, "");	         
		onlineSoundLink = pref.getString(ONLINE_SOUND_LINK, "");
		onlineSoundLink2 = pref.getString(ONLINE_SOUND_LINK2, "");
		onlineTranslateLink = pref.getString(ONLINE_TRANSLATE_LINK, "");
		onlineTranslateLink2 = pref.getString(ONLINE_TRANSLATE_LINK2, "");
			
	    // getString returns the resource default only when the key is absent, so the length check
	    // covers a stored empty value. The same two-step fallback repeats for each link below.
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
	    
	    // Left empty when not configured; getAppLink then builds the store link from a resource
	    // and the package name.
	    appLink = pref.getString(APP_LINK, "");	    
	    native_line_limit = pref.getInt(NATIVE_LINE_LIMIT, default_native_line_limit);	    	        
	    native_ad_limit = pref.getInt(NATIVE_AD_LIMIT, defaultNativeAdLimit);
	    // The default here is 100, unlike the field's initial 0, so after this call only a
	    // configured value caps showRewardAds.
	    reward_ad_limit = pref.getInt(VIDEO_AD_LIMIT, 100);
	    record_send_threshold = pref.getInt(RECORD_SEND_THRESHOLD, default_record_send_threshold);
        
	    
	    // Values that getAdsConfiguration wrote under the upper-case keys take precedence over the
	    // main config's lower-case keys.
	    if (pref.contains(NATIVE_RANGE_2))
	    {
	    	native_ad_range = pref.getString(NATIVE_RANGE_2, activity.getString(R.string.native_seed));
	    }
	    else{
	    	native_ad_range = pref.getString(NATIVE_RANGE, activity.getString(R.string.native_seed));	    
	    }	    
	    // An empty configured range falls back to the resource seed; the provider below follows
	    // the same rule.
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
	    // Reset before the read so that, if getString throws (for example on a value stored with
	    // another type), the empty value triggers the resource fallback below.
	    ads_config_link = "";
	    try {
	    	ads_config_link = pref.getString(ADS_CONFIG_LINK, activity.getString(R.string.ads_config_link));
	    }
	    catch (Exception e){
	    }
	    if (ads_config_link.length() == 0)
	    	ads_config_link = activity.getString(R.string.ads_config_link);
	    
	    
	    // Stays false when the config never set it.
	    isFullTracker = pref.getBoolean(FULL_TRACKER, false);
	    voice_key = pref.getString(VOICE_KEY, "");
	    translate_key = pref.getString(TRANSLATE_KEY, "");	  
	    
	    // Each ad id stays an empty string when its key is absent.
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
	    	// Wrapped because getInt throws ClassCastException when the key holds a non-int; in
	    	// that case the previous iap_control_threshold is kept. The default 100 puts everyone
	    	// in type 1 when the config says nothing.
	    	iap_control_threshold = pref.getInt(IAP_CONTROL, 100);
	    }
	    catch(Exception e)
	    {
	    } 
	    
	    // The three timeouts are read together. If any stored value is not an int, all three go
	    // back to their defaults in the catch.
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
	
	/**
	 * Startup sequence, and the order matters. Preferences are loaded first, then the phrase data,
	 * because generateSuggestTermList walks phrasebean. The sound folder depends on the learn
	 * language. loadConfig must come before setAdsParemeter. context is cast to Activity by
	 * loadConfig and the tracking calls, so an Activity has to be passed.
	 */
	public static void dataInitialization(Context context)
	{				   
		pro_id = context.getResources().getString(R.string.pro_name);
		 		   
	    // get preference
	    getPreferences(context);
      
	    // Parsed only once per process; later calls keep the existing tree.
	    if (phrasebean == null)
	    	loadDataXML(context);
 	        
	    // The code is cut at "_" or "-", so a learn language of "zh_Hant" becomes "zh" and both
	    // Chinese variants share one sound folder.
	    extra_path = getExtraSoundFilePath(context, getLearnLanguageSetting(context));
	    // To make sure the record foder exist
	    File extra_dir = new File(extra_path);
   		// mkdir creates only the last path level. On its internal fallback, setSoundPath2 creates
   		// just the parent sound/ folder, and this step adds the language folder.
   		if (!extra_dir.exists()) 
	        extra_dir.mkdir(); 
   		

   		// extra_path ends with a slash, so appending "record/" gives a subfolder such as
   		// ".../sound/de/record/".
   		File record_dir = new File(extra_path + record_folder);
   		if (!record_dir.exists()) 
	        record_dir.mkdir(); 
   		
	    // Built only once here; it is not rebuilt if the languages change later in the process.
	    if (suggestionList == null)
	    	generateSuggestTermList(getLearnLanguageSetting(context), getPreferredLanguageSetting(context), context);
	    
	    // store the current version number
	    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context); 
		String current_version = prefs.getString("version","");
		
		try{
			// The stored "version" is rewritten only when it differs from the installed
			// versionName, including the first launch when it is empty. NameNotFoundException is
			// swallowed.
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
      
      // Resource defaults go in first so the fields have values, and loadConfig then replaces them
      // with stored config when there is any.
      native_ad_range = context.getString(R.string.native_seed);
      native_ad_provider = context.getString(R.string.native_provider);
      loadConfig((Activity)context);
      
      // clear the cached sound files when the sound version changes
      int current_v = prefs.getInt(SharedClass.SOUND_VERSION, 0);
      // A fresh install reads 0 from preferences, so with sound_version 2 the cache is cleared
      // once and 2 is saved. Later launches compare 2 > 2 and skip this step.
      if (sound_version > current_v)
      {
    	  // clearAllSoundFiles2 deletes only plain files directly in extra_path, so the record/
    	  // subfolder and its contents stay.
    	  clearAllSoundFiles2(extra_path);
    	  
    	  Editor ed = prefs.edit();
		  ed.putInt(SharedClass.SOUND_VERSION, sound_version);
		  ed.commit(); 
		  appendLog("cleared sound");
      }
      
      // Runs last because it reads iap_control_threshold, which loadConfig has just set.
      setAdsParemeter(context);
	}

	/**
	 * Switches the app's resources and the JVM default locale to the stored preferred language.
	 * Codes with a script or region map to explicit locales: "zh_Hant" becomes zh-TW and "es_LA"
	 * becomes Spanish with region 419. Any other code, such as "de", is used as a bare language.
	 */
	public static void loadLangSetting(Context context) {
		String lang = getPreferredLanguageSetting(context);
		appendLog("loadLangSetting " + lang);
		// Both the underscore and hyphen spellings are accepted for the Chinese scripts.
		if (lang.equals("zh_Hans") || lang.equals("zh-Hans")) {
			Resources res = context.getResources();
			Locale locale = new Locale("zh", "CN");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			// updateConfiguration applies the change to this context's Resources only; other
			// contexts and views already inflated keep their text until they are reloaded.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("zh_Hant") || lang.equals("zh-Hant")) {
			Resources res = context.getResources();
			Locale locale = new Locale("zh", "TW");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("es_LA")) {
			Resources res = context.getResources();
			Locale locale = new Locale("es", "419");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("es_ES")) {
			Resources res = context.getResources();
			Locale locale = new Locale("es", "ES");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("en_GB") || lang.equals("en_UK")) {
			Resources res = context.getResources();
			Locale locale = new Locale("en", "GB");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("en_US")) {
			Resources res = context.getResources();
			Locale locale = new Locale("en", "US");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else {
			Resources res = context.getResources();
			// An unlisted code such as "pt" becomes a language-only Locale with no region.
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	/**
	 * Same mapping as loadLangSetting(Context), but for a code the caller passes in, without
	 * reading preferences; lang must be non-null.
	 */
	public static void loadLangSetting(Context context, String lang) {
		if (lang.equals("zh_Hans") || lang.equals("zh-Hans")) {
			Resources res = context.getResources();
			Locale locale = new Locale("zh", "CN");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("zh_Hant") || lang.equals("zh-Hant")) {
			Resources res = context.getResources();
			Locale locale = new Locale("zh", "TW");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("es_LA")) {
			Resources res = context.getResources();
			Locale locale = new Locale("es", "419");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("es_ES")) {
			Resources res = context.getResources();
			Locale locale = new Locale("es", "ES");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("en_GB") || lang.equals("en_UK")) {
			Resources res = context.getResources();
			Locale locale = new Locale("en", "GB");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("en_US")) {
			Resources res = context.getResources();
			Locale locale = new Locale("en", "US");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else {
			Resources res = context.getResources();
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	/**
	 * Parses the raw "data" resource through Decoder into phrasebean. On failure the stack trace
	 * is printed and phrasebean keeps its previous value, which is null on the first load.
	 */
	public static void loadDataXML(Context context) {
		InputStream inputStream = context.getResources().openRawResource(
				R.raw.data);
		try {
			phrasebean = new Decoder(inputStream, context).getPhraseBean();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Searches every category, scenario, sub-scenario and term in order for the first term whose
	 * id matches. Returns null when phrasebean is not loaded or nothing matches. The returned Term
	 * carries the id of its owning scenario.
	 */
	public static Term retrivalTerm(String id, String preferredLang,
			String learnLang, int version, Context context) {
		Term term = null;
		if (phrasebean == null) {
			return null;
		}
		CategoryBean[] categoryBeanArray = phrasebean.getCategoryBeanArray();
		for (int i = 0; i < categoryBeanArray.length; i++) {
			ScenarioBean[] scenariobeanarray = categoryBeanArray[i]
					.getScenarioBeanArray();
			for (int j = 0; j < scenariobeanarray.length; j++) {
				SubScenarioBean[] subscenariobeanarry = scenariobeanarray[j]
						.getSubScenarioBeanArray();
				for (int k = 0; k < subscenariobeanarry.length; k++) {
					for (int l = 0; l < subscenariobeanarry[k]
							.getTermBeanArray().length; l++) {
						TermBean termbean = subscenariobeanarry[k]
								.getTermBeanArray()[l];
						String tid = termbean.getTid();
						// version 1 ids are prefixed with the scenario id
						if (version == 1) {
							// For version 1, a term "gre_1" under scenario "bas" is matched
							// against "bas_gre_1".
							tid = scenariobeanarray[j].getSid() + "_"
									+ termbean.getTid();
						}
						// Returns on the first hit, so duplicate ids resolve to the earliest one
						// in data order.
						if (tid.equals(id)) {
							term = new Term(termbean, learnLang,
									preferredLang, context);
							term.setScenario(scenariobeanarray[j].getSid());
							return term;
						}
					}
				}
			}
		}
		return term;
	}

	/**
	 * Rebuilds suggestionList with ids of terms whose titles are short enough on both language
	 * sides. A title must be 2 to 24 characters long, or 2 to 12 for a Japanese, Korean or Chinese
	 * side, so a 13-character Japanese preferred title is rejected. phrasebean must be loaded.
	 */
	public static void generateSuggestTermList(String learnLang,
			String preferredLang, Context context) {
		int start_max_length = 24;
		int end_max_length = 24;
		if (preferredLang.equals("ja") || preferredLang.equals("ko")
				|| preferredLang.equals("zh_Hans")
				|| preferredLang.equals("zh_Hant")) {
			start_max_length = 12;
		}
		if (learnLang.equals("ja") || learnLang.equals("ko")
				|| learnLang.equals("zh_Hans") || learnLang.equals("zh_Hant")) {
			end_max_length = 12;
		}
		if (suggestionList != null) {
			suggestionList.clear();
		} else {
			suggestionList = new ArrayList<String>();
		}
		CategoryBean[] categoryBeanArray = phrasebean.getCategoryBeanArray();
		for (int i = 0; i < categoryBeanArray.length; i++) {
			ScenarioBean[] scenariobeanarray = categoryBeanArray[i]
					.getScenarioBeanArray();
			for (int j = 0; j < scenariobeanarray.length; j++) {
				SubScenarioBean[] subscenariobeanarry = scenariobeanarray[j]
						.getSubScenarioBeanArray();
				for (int k = 0; k < subscenariobeanarry.length; k++) {
					for (int l = 0; l < subscenariobeanarry[k]
							.getTermBeanArray().length; l++) {
						TermBean termbean = subscenariobeanarry[k]
								.getTermBeanArray()[l];
						String tid = termbean.getTid();
						// With internal set, only the two listed ids can pass this filter.
						if (!internal || (tid.equals("bas_gre_1") || tid.equals("bas_gre_4"))) {
							// Terms flagged "R" never become suggestions, and only terms whose
							// parent value is "T" qualify.
							if (!termbean.getFlag().equals("R")) {
								if (termbean.getParent().equals("T")) {
									// The length must be greater than 1, so single-character
									// titles are excluded.
									if (termbean.getTitle(preferredLang)
											.length() > 1
											&& termbean.getTitle(preferredLang)
													.length() <= start_max_length) {
										if (termbean.getTitle(learnLang)
												.length() > 1
												&& termbean
														.getTitle(learnLang)
														.length() <= end_max_length) {
											suggestionList.add(termbean
													.getTid());
										}
									}
								}
							}
						}
					}

				}
			}

		}
	}

	/**
	 * Returns true when the stored "starRatingKey" equals the installed version without its last
	 * dot segment, for example "3.2" for versionName "3.2.1". Otherwise it stores that value and
	 * returns false, so the first call after a minor version change returns false and later calls
	 * return true. A versionName without a dot makes substring throw, and the method then returns
	 * false.
	 */
	public static boolean compareStarRating(Context context) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			String version = packageInfo.versionName;
			appendLog(pref.getString("starRatingKey", "") + "   +     "
					+ version.substring(0, version.lastIndexOf(".")));
			if (pref.getString("starRatingKey", "").equals(
					version.substring(0, version.lastIndexOf(".")))) {
				return true;
			} else {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("starRatingKey",
						version.substring(0, version.lastIndexOf(".")));
				editor.commit();
				return false;
			}
		} catch (Exception e) {
			appendLog(e);
		}
		return false;

	}

	/**
	 * Loads user settings from preferences into the static fields. context is cast to Activity
	 * when tracking events after a major-version change, so it must be an Activity on that path.
	 */
	public static void getPreferences(Context context) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// The stored speed index is read only on API 23 and up. Below that, sound_speed_index
		// keeps its current value, which is 2 at first launch.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			sound_speed_index = pref.getInt("speed", 2);
		}
		font_size_index = pref.getInt("font_size", 1);
		auto_play = pref.getBoolean("auto_play", true);
		parent_control = pref.getBoolean("parent_control", false);
		// An upgrade reported by the database helper resets the rating state, so the rating prompt
		// can be answered again.
		if (helper != null && helper.getUpgraded()) {
			setRated(context, false);
			setLikeApp(context, 0);
			setFeedback(context, false);
		}
		// The index must be 0..4, the bounds of sound_speed_values.
		sound_speed = sound_speed_values[sound_speed_index];
		show_phonetic = pref.getBoolean("show_phonetic", true);
		version_major = pref.getInt("version_major", 0);
		try {
			// The major version is the first dot segment of versionName, for example 4 for
			// "4.1.0". A non-numeric segment throws NumberFormatException and the whole block is
			// skipped.
			int current = Integer.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName
					.split("\\.")[0]);
			// Runs on first launch, when the stored value is 0, and whenever the major version
			// rises. Stored 3 with "4.1.0" saves 4, resets the rating answers and reports the
			// device and settings events once.
			if (version_major == 0 || version_major < current) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt(
						"version_major",
						Integer.valueOf(context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).versionName
								.split("\\.")[0]));
				editor.commit();
				setRated(context, false);
				setLikeApp(context, 0);
				setFeedback(context, false);
				sendTrackerEvent((Activity) context, "Device Info",
						"App Default Language", Locale.getDefault().toString(),
						1);
				sendTrackerEvent((Activity) context, "Device Info",
						"OS version", Build.VERSION.RELEASE, 1);
				String manufacturer = Build.MANUFACTURER;
				String model = Build.MODEL;
				String deviceInfo;
				// Some devices repeat the manufacturer at the start of the model name, so the
				// manufacturer is prefixed only when it is missing.
				if (model.startsWith(manufacturer)) {
					deviceInfo = capitalize(model);
				} else {
					deviceInfo = capitalize(manufacturer) + " " + model;
				}
				sendTrackerEvent((Activity) context, "Device Info",
						"Device Type", deviceInfo, 1);
				sendTrackerEvent((Activity) context, "App Settings",
						"Adjust Speak rate", sound_speed_index + "", 1);
				sendTrackerEvent((Activity) context, "App Settings",
						"Adjust Play automatically", auto_play + "", 1);
				sendTrackerEvent((Activity) context, "App Settings",
						"Adjust Text size", font_size_index + "", 1);
				sendTrackerEvent((Activity) context, "App Settings",
						"Parental Controls", parent_control + "", 1);
			}
		} catch (NumberFormatException e) {
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Read after the possible reset above, so these fields reflect it.
		rated = pref.getBoolean("rated", false);
		like_app = pref.getInt("like_app", 0);
		feedback_send = pref.getBoolean("feedback_send", false);
		// Both are fixed here regardless of the stored "hide_row" and "long_press" values.
		hide_row = false;
		long_press = true;
		appendLog("get Map " + long_press + " " + hide_row + " " + pro);
		// "max_scearnio" is the key that setMaxClickScenario writes; the value is -1 when it was
		// never set.
		max_scenario_click = pref.getInt("max_scearnio", -1);
		tap_count = pref.getInt("tap_count", 0);
		voice_type = pref.getString("voice_type", "m");
	}

	/**
	 * Returns the user's translation language code. A stored value wins, except the short forms
	 * "es" and "en", which are read as "es_ES" and "en_US". When nothing is stored, the code is
	 * derived from the default Locale, adjusted so it does not clash with the learn language, and
	 * saved, so the derivation runs only once.
	 */
	public static String getPreferredLanguageSetting(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Locale locale = Locale.getDefault();
		String abbr = pref.getString("preferred_lang", "");
		if (abbr.equals("")) {
			// Branch order matters: "zh_HK" and "zh_TW" are tested before the generic "zh",
			// "en_GB" before "en", and "es_ES"/"es_US" before "es". For example, Locale "es_MX"
			// becomes "es_LA" and "en_AU" becomes "en_US".
			if (locale.toString().startsWith("fr")) {
				abbr = "fr";
			} else if (locale.toString().startsWith("zh_HK")) {
				// Locale.getScript exists from API 21, so below that Hong Kong always maps to the
				// traditional script.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					abbr = "zh_Hant";
				} else if (locale.getScript().startsWith("Hans")) {
					abbr = "zh_Hans";
				} else {
					abbr = "zh_Hant";
				}
			} else if (locale.toString().startsWith("zh_TW")) {
				abbr = "zh_Hant";
			} else if (locale.toString().startsWith("zh_SG")
					|| locale.toString().startsWith("zh_CN")
					|| locale.toString().startsWith("zh")) {
				abbr = "zh_Hans";
			} else if (locale.toString().startsWith("de")) {
				abbr = "de";
			} else if (locale.toString().startsWith("it")) {
				abbr = "it";
			} else if (locale.toString().startsWith("ja")) {
				abbr = "ja";
			} else if (locale.toString().startsWith("ko")) {
				abbr = "ko";
			} else if (locale.toString().startsWith("nl")) {
				abbr = "nl";
			} else if (locale.toString().startsWith("tr")) {
				abbr = "tr";
			} else if (locale.toString().startsWith("pt")) {
				abbr = "pt";
			} else if (locale.toString().startsWith("ru")) {
				abbr = "ru";
			} else if (locale.toString().startsWith("el")) {
				abbr = "el";
			} else if (locale.toString().startsWith("en_UK")
					|| locale.toString().startsWith("en_GB")) {
				abbr = "en_GB";
			} else if (locale.toString().startsWith("en")) {
				abbr = "en_US";
			} else if (locale.toString().startsWith("es_ES")
					|| locale.toString().startsWith("es_US")) {
				abbr = "es_ES";
			} else if (locale.toString().startsWith("es")) {
				abbr = "es_LA";
			} else if (locale.toString().startsWith("ar")) {
				abbr = "ar";
			} else if (locale.toString().startsWith("th")) {
				abbr = "th";
			} else if (locale.toString().startsWith("ms")) {
				abbr = "ms";
			} else if (locale.toString().startsWith("vi")) {
				abbr = "vi";
			} else if (locale.toString().startsWith("id")
					|| locale.toString().startsWith("in")) {
				// Java reports Indonesian with the older code "in", so both spellings map to "id".
				abbr = "id";
			} else if (locale.toString().startsWith("hi")) {
				abbr = "hi";
			} else if (locale.toString().startsWith("da")) {
				abbr = "da";
			} else if (locale.toString().startsWith("sv")) {
				abbr = "sv";
			} else if (locale.toString().startsWith("fi")) {
				abbr = "fi";
			} else if (locale.toString().startsWith("nb")) {
				abbr = "nb";
			} else if (locale.toString().startsWith("pl")) {
				abbr = "pl";
			} else if (locale.toString().startsWith("hr")) {
				abbr = "hr";
			} else if (locale.toString().startsWith("cs")) {
				abbr = "cs";
			} else if (locale.toString().startsWith("he")) {
				abbr = "he";
			} else if (locale.toString().startsWith("fa")) {
				abbr = "fa";
			} else if (locale.toString().startsWith("bn")) {
				abbr = "bn";
			} else {
				// Unlisted locales take the app's default preferred language from resources.
				abbr = context.getString(R.string.default_preferred_lang);
			}
			// the preferred language must differ from the learned one
			if (!hasReading(context.getString(R.string.default_learn_lang))) {
				// When the learn language has no reading (see hasReading), a preferred code equal
				// to it, or one from the same Spanish or English family, is swapped for the
				// resource default.
				if (abbr.equals(context.getString(R.string.default_learn_lang))) {
					abbr = context.getString(R.string.default_preferred_lang);
				} else if (abbr.startsWith("es")
						&& context.getString(R.string.default_learn_lang)
								.startsWith("es")) {
					abbr = context.getString(R.string.default_preferred_lang);
				} else if (abbr.startsWith("en")
						&& context.getString(R.string.default_learn_lang)
								.startsWith("en")) {
					abbr = context.getString(R.string.default_preferred_lang);
				}
			}
			appendLog(locale.toString() + " Default lang =" + abbr);
			// Saved so the next call takes the stored-value branch.
			setPreferredLanguage(context, abbr);
		} else {
			// Older stored short forms are mapped when read but are not rewritten in preferences.
			if (abbr.equals("es")) {
				return "es_ES";
			} else if (abbr.equals("en")) {
				return "en_US";
			}
		}
		appendLog(locale.toString() + " Default lang =" + abbr);
		return abbr;
	}

	/**
	 * The learn language comes from the resource default, except when both it and the preferred
	 * language are Spanish, or both are English; then the preferred variant is returned. For
	 * example, default "en_US" with preferred "en_GB" gives "en_GB". No preference other than the
	 * preferred language affects the result.
	 */
	public static String getLearnLanguageSetting(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String preferredLang = getPreferredLanguageSetting(context);
		if (preferredLang.startsWith("es")
				&& context.getString(R.string.default_learn_lang).startsWith(
						"es")) {
			return preferredLang;
		} else if (preferredLang.startsWith("en")
				&& context.getString(R.string.default_learn_lang).startsWith(
						"en")) {
			return preferredLang;
		}
		return context.getString(R.string.default_learn_lang);
	}

	/**
	 * Writes the code that getPreferredLanguageSetting reads back; no static field is updated.
	 */
	public static void setPreferredLanguage(Context context, String lang) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("preferred_lang", lang);
		editor.commit();
	}

	public static void setLearnLanguage(Context context, String lang) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("learn_lang", lang);
		editor.commit();
	}
	// ////////////////////////////////////////////////////////////////
	//
	// preference setting
	//
	// ////////////////////////////////////////////////////////////////


	// get preferred language list
	public static ArrayList<String> getPreferredLanguageList(Context context) {

		// Returns the ordered list of languages offered as translation choices, without the learn
		// language. With no stored order, the resource list is used with the preferred language
		// moved to the front, and nothing is saved. With a stored "|"-separated order, languages
		// missing from it are appended, the short legacy codes are normalized and the learn
		// language is removed.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String prefLangList = preferences.getString("preferred_lang_list", "");
		// first setup
		if (prefLangList == null || prefLangList.equals("")) {
			String[] temp = context.getResources().getStringArray(R.array.array_preferred_language);
			ArrayList<String> traList = new ArrayList<String>(Arrays.asList(temp));
			// remove learn id
			String learnLang = getLearnLanguageSetting(context);
			// Languages with a reading stay in the list even when they are the learn language.
			// Others take their sibling variants out with them, so learning "es_ES" removes both
			// Spanish entries.
			if (!hasReading(learnLang)) {
				if (learnLang.startsWith("zh")) {
					traList.remove("zh_Hans");
					traList.remove("zh_Hant");
				} else if (learnLang.startsWith("es")) {
					traList.remove("es_ES");
					traList.remove("es_LA");
				} else if (learnLang.startsWith("en")) {
					traList.remove("en_US");
					traList.remove("en_GB");
				} else {
					traList.remove(learnLang);
				}
			}

			// move preferred lang to the front
			String prefLang = getPreferredLanguageSetting(context);
			// Only a preferred code already in the list is moved to the front; a missing one is
			// not added.
			if (traList.contains(prefLang)) {
				traList.remove(prefLang);
				traList.add(0, prefLang);
			}


			return traList;
		}

		// append languages missing from the stored list
		String[] temp = prefLangList.split("\\|");
		ArrayList<String> traList = new ArrayList<String>(Arrays.asList(temp));
		// A stored list of 32 or more entries is taken as complete and skips the append step.
		if (traList.size() < 32) {
			String[] langArr = context.getResources().getStringArray(R.array.array_preferred_language_32);
			// The reference array is picked by the stored length. Fewer than 19 entries use the 19
			// array, 19 uses the 20 array, 20 or 21 use the 22 array, and 22 to 31 keep the 32
			// array. Missing items are appended in that array's order.
			if (temp.length < 19){
				langArr = context.getResources().getStringArray(R.array.array_preferred_language_19);
			} else if (temp.length < 20){
				langArr = context.getResources().getStringArray(R.array.array_preferred_language_20);
			} else if (temp.length < 22){
				langArr = context.getResources().getStringArray(R.array.array_preferred_language_22);
			}

			for (String item : langArr) {
				boolean lingExist = false;
				for (String id : traList) {
					// A stored "es" or "en" counts as already holding "es_ES" or "en_US", so the
					// full code is not appended as a duplicate before the renaming loop below.
					if (id.equalsIgnoreCase(item) || (id.equals("es") && item.equals("es_ES")) || (id.equals("en") && item.equals("en_US"))) {
						lingExist = true;
						break;
					}
				}

				// An item is appended only when neither the case-insensitive loop above nor this
				// exact contains check finds it.
				if (!lingExist && !traList.contains(item))
					traList.add(item);
			}

		}

		// for storing result: es_ES, es_LA, en_US, en_GB
		for(int i = 0; i < traList.size(); i++) {
			if (traList.get(i).equals("es")) {
				traList.set(i, "es_ES");
			} else if (traList.get(i).equals("en")) {
				traList.set(i, "en_US");
			}
		}

		// remove learn id
		String learnLang = getLearnLanguageSetting(context);
		if (!hasReading(learnLang)) {
			if (learnLang.startsWith("zh")) {
				traList.remove("zh_Hans");
				traList.remove("zh_Hant");
			} else if (learnLang.startsWith("es")) {
				traList.remove("es_ES");
				traList.remove("es_LA");
			} else if (learnLang.startsWith("en")) {
				traList.remove("en_US");
				traList.remove("en_GB");
			} else {
				traList.remove(learnLang);
			}
		}

		// The returned list is not saved here; setPreferredLanguageList persists an order the
		// caller passes in.
		return traList;
	}

	// save preferred language array
	public static void setPreferredLanguageList(Context context, ArrayList<String> tList) {
		// An empty list is ignored, which leaves the stored order unchanged.
		if (tList.size() == 0)
			return;

		// ["de", "fr", "ja"] is stored as "de|fr|ja". Items must not contain "|", because the
		// getters split on it.
		String langList = tList.get(0);
		for (int i = 1; i < tList.size(); i++) {
			langList = langList + "|" + tList.get(i);
		}

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("preferred_lang_list", langList);
		editor.commit();
	}

	// get learn language array
	public static ArrayList<String> getLearnLanguagelist(Context context) {
		// Returns the learn language choices: the resource list when nothing is stored, otherwise
		// the stored order plus any entry of the extra-language array not already present,
		// compared case-insensitively. The extended list is returned but not saved.
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		String iList = preference.getString("learn_lang_list", "");
		String[] temp;
		if (iList == null || iList.equals("")) {
			temp = context.getResources().getStringArray(R.array.array_language);
		} else {
			// append extra languages missing from the stored list
			temp = iList.split("\\|");
			String[] extraArr = context.getResources().getStringArray(R.array.array_language_extra);
			for (String item : extraArr) {
				boolean lingExist = false;
				for (String id : temp) {
					if (id.equalsIgnoreCase(item)) {
						lingExist = true;
						break;
					}
				}

				if (!lingExist)
					iList = iList + "|" + item;
			}
			// Split again so the appended extras appear at the end of the returned list.
			temp = iList.split("\\|");
		}
		// log list size
		appendLog("get list " + temp.length);

		return new ArrayList<String>(Arrays.asList(temp));
	}

	// save learn language array
	public static void setLearnLanguageList(Context context, ArrayList<String> iList) {
		// Same "|" format and empty-list rule as setPreferredLanguageList, stored under
		// "learn_lang_list".
		if (iList.size() == 0)
			return;

		String langList = iList.get(0);
		for (int i = 1; i < iList.size(); i++) {
			langList = langList + "|" + iList.get(i);
		}

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("learn_lang_list", langList);
		editor.commit();
	}
	/**
	 * Each call raises the tap counter by one and commits it at once, so showRewardAds and
	 * showNativeAds see the count after a restart too.
	 */
	public static void addClickedScenario(Context context, String scenarioId) {
		// increase count
		tap_count++;
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("tap_count", tap_count);
		editor.commit();
	}
	/**
	 * Writes "max_scearnio", the key getPreferences reads back, and then updates the field.
	 */
	public static void setMaxClickScenario(Context context, int count){

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("max_scearnio", count);
		editor.commit();

		max_scenario_click = count;
	}
	/**
	 * The setters below share one pattern: commit the preference first, then update the field, so
	 * field and stored value agree after the call.
	 */
	public static void setLikeApp(Context context, int option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("like_app", option);
		editor.commit();

		like_app = option;
	}
	public static void setFeedback(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("feedback_send", option);
		editor.commit();

		feedback_send = option;
	}
	/**
	 * Called with false after an upgrade and by the rate dialog's yes button, and with true when
	 * the user taps rate now in openLikeDialog.
	 */
	public static void setRated(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("rated", option);
		editor.commit();

		rated = option;
	}
	public static void setShowPhonetic(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("show_phonetic", option);
		editor.commit();

		show_phonetic = option;
	}
	/**
	 * index must lie in 0..4, the bounds of sound_speed_values. For example, 3 stores 3 and sets
	 * sound_speed to 10.
	 */
	public static void setSoundSpeedPreference(Context context, int index){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("speed", index);
		editor.commit();

		sound_speed_index = index;
		sound_speed = sound_speed_values[sound_speed_index];
	}
	public static void setAutoPlay(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("auto_play", option);
		editor.commit();

		auto_play = option;
	}
	/**
	 * Reloads the value from preferences, caches it in font_size_index and returns it; the default
	 * is 1.
	 */
	public static int getFontSizePreference(Context context){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		font_size_index = preference.getInt("font_size", 1);

		return font_size_index;
	}

	public static void setFontSizePreference(Context context, int index){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("font_size", index);
		editor.commit();

		font_size_index = index;
	}

	public static void setHideRowPreference(Context context, boolean check){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("hide_row", check);

		// hidden rows need auto play
		if (check && !auto_play) {
			// Both values go out in the single commit below.
			editor.putBoolean("auto_play", true);
			auto_play = true;
		}

		editor.commit();

		hide_row = check;
	}
	public static void setParentControl(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("parent_control", option);
		editor.commit();

		parent_control = option;
	}
	public static void setLongPressPreference(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("long_press", option);
		editor.commit();

		long_press = option;
	}

	//Clear back stack
	public static void clearBackStack(FragmentManager fm) {
		int size = fm.getBackStackEntryCount();
		// popBackStackImmediate returns false once the stack is empty, so iterations past the
		// entry count do nothing.
		for (int i = 0; i <= size; i++) {
			fm.popBackStackImmediate();
		}
	}

	// large screen of tablet
	public static boolean isLargeScreen(Activity activity) {
		// A null activity counts as not large.
		if (activity == null)
			return false;

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		try {
			// The answer depends on whether R.layout.large inflates for the current configuration;
			// an exception from inflation gives false.
			LayoutInflater inflater = activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.large, null);

			if (view != null) {
				return true;
			}
		} catch (Exception e){

		}

		return  false;

	}

	// extra large screen of tablet
	public static boolean isExtraLargeScreen(Activity activity) {
		if (activity == null)
			return false;

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		try {
			LayoutInflater inflater = activity.getLayoutInflater();
			// Same test as isLargeScreen, but with R.layout.large2.
			View view = inflater.inflate(R.layout.large2, null);

			if (view != null) {
				return true;
			}
		} catch (Exception e){

		}

		return  false;
	}

	// landscape
	public static boolean isLandscape(Context context) {
		if (context ==null)
			return false;
		// Reads the resource configuration's orientation, so a square or undefined orientation
		// counts as not landscape; a null context gives false.
		Configuration config = context.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}
		return false;
	}

	// rate dialog
	public static void openRateDialog(final Activity activity) {
		// Asks whether the user likes the app, with three outcomes. Yes leads to openLikeDialog.
		// No records like_app -1 and opens openFeedbackDialog. Not sure only sends an event. Each
		// outcome sends a tracking event labelled with tap_count.
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setMessage(activity.getResources().getString(R.string.rate_dialog_msg));
		alertDialogBuilder.setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// record stat
				sendTrackerEvent(activity, "Track rating", "Don't like this app", "" + tap_count);
				dialog.dismiss();
				// set skip
				setLikeApp(activity, -1);
				// feedback_send is marked true before the feedback dialog opens, whether or not
				// mail is sent afterwards.
				setFeedback(activity, true);

				openFeedbackDialog(activity);
			}
		});

		alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// record stat
						sendTrackerEvent(activity, "Track rating", "Like this app", "" + tap_count);

						dialog.dismiss();
						setLikeApp(activity, 1);
						// rated stays false here; openLikeDialog sets it true only when the user
						// goes on to the store.
						setRated(activity, false);
						// like this app and go play store
						SharedClass.openLikeDialog(activity);

					}
				});

		alertDialogBuilder.setNeutralButton(activity.getResources().getString(R.string.not_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// record stat
						sendTrackerEvent(activity, "Track rating", "No sure like this app or not", "" + tap_count);
						dialog.dismiss();

					}
				});

		// Dismissing with back or an outside tap sends no event and changes no state.
		alertDialogBuilder.create().show();

	}

	// like app dialog
	public static void openLikeDialog(final Activity activity) {
		// option 0 keeps the current screen open after either button.
		SharedClass.openLikeDialog(activity, 0);
	}

	// like app dialog
	public static void openLikeDialog(final Activity activity, final int option) {
		// With option 1, both buttons also call onBackPressed after dismissing. The event label
		// depends on whether the host activity is the Setting screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("" + activity.getString(R.string.rate_result));
		builder.setMessage(activity.getResources().getString(R.string.like_dialog_msg));
		builder.setNegativeButton(activity.getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// record stats
				if (activity instanceof Setting)
					sendTrackerEvent(activity, "Track rating", "Tap later via Settings", "" + tap_count);
				else
					sendTrackerEvent(activity, "Track rating", "Tap later in Scenario", "" + tap_count);

				dialog.dismiss();

				// go back
				if (option == 1) {
					activity.onBackPressed();
				}
			}
		});

		builder.setPositiveButton(activity.getResources().getString(R.string.rate_now), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// record stats
				if (activity instanceof Setting)
					sendTrackerEvent(activity, "Track rating", "Go app store via Settings", "" + tap_count);
				else
					sendTrackerEvent(activity, "Track rating", "Go app store in Scenario", "" + tap_count);

				dialog.dismiss();
				// rated is saved before the store opens, even if the store then cannot be reached.
				setRated(activity, true);
				// open app store
				routeToAppStore(activity);
				// go back
				if (option == 1) {
					activity.onBackPressed();
				}


			}
		});

		builder.create().show();
	}


	// feedback dialog
	public static void openFeedbackDialog(final Activity activity) {
		// Offers to send feedback; the positive button opens the mail flow through sendFeedback.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.feedback_dialog_title);
		builder.setMessage(activity.getResources().getString(R.string.feedback_dialog_msg));
		builder.setNegativeButton(activity.getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// record stats
				if (activity instanceof Setting)
					sendTrackerEvent(activity, "Track rating", "No feedback via Settings", "" + tap_count);
				else
					sendTrackerEvent(activity, "Track rating", "No feedback in Scenario", "" + tap_count);

				dialog.dismiss();
			}
		});

		builder.setPositiveButton(activity.getResources().getString(R.string.send_feedback), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// record stats
				if (activity instanceof Setting)
					sendTrackerEvent(activity, "Track rating", "Send feedback via Settings", "" + tap_count);
				else
					sendTrackerEvent(activity, "Track rating", "Send feedback in Scenario", "" + tap_count);

				dialog.dismiss();
				// give feedback
				sendFeedback(activity);
			}
		});


		builder.create().show();

	}

	// promote dialog
	public static Dialog openPromoteDialog(final Activity activity) {
		// Builds the follow-us dialog on the shared center_dialog layout. The layout's own title,
		// spacer and message are hidden and the builder's title and message are used instead, then
		// four buttons are appended. Returns the shown dialog so the caller can dismiss it.
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float scale = activity.getResources().getDisplayMetrics().density;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.center_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setView(layout);

		// set value
		alertDialogBuilder.setTitle(R.string.category_promote_title);
		alertDialogBuilder.setMessage(R.string.category_promote_msg);

		layout.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		layout.findViewById(R.id.dialog_spacer).setVisibility(View.GONE);
		layout.findViewById(R.id.dialog_msg).setVisibility(View.GONE);
		layout.findViewById(R.id.dialog_msg).setPadding(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.content_margin));

		ViewGroup btnContainer = (ViewGroup) layout.findViewById(R.id.wrapper_content);
		// Created before the buttons so each click listener can dismiss it.
		final AlertDialog alert = alertDialogBuilder.create();

		// buttons
		// instagram
		Button instagram = (Button) inflater.inflate(R.layout.btn, null, false);
		instagram.setText(R.string.follow_instagram);
		instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// record stat
				sendTrackerEvent(activity, "Track social", "Follow us on Instagram", "" + tap_count);
				try {
					// With the social app installed, instagram_page gets the "_u/" path segment
					// and the intent targets that app's package. Otherwise the page opens in
					// whatever handles the link. Any failure to start is swallowed.
					if (isExist(activity.getString(R.string.instagram_name), activity)) {
						Uri uri = Uri.parse(instagram_page.replace("www.instagram.com/",
								"www.instagram.com/_u/"));
						Intent instagramIntent = new Intent(Intent.ACTION_VIEW, uri);
						instagramIntent.setPackage(activity.getString(R.string.instagram_name));  //Redirect
						instagramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(instagramIntent);
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagram_page));
						activity.startActivity(intent);
					}
				} catch (Exception e) {

				}
			}
		});
		btnContainer.addView(instagram);

		// twitter
		Button twitter = (Button) inflater.inflate(R.layout.btn, null, false);
		twitter.setText(R.string.follow_twitter);
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// record stat
				sendTrackerEvent(activity, "Track social", "Follow us on Twitter", "" + tap_count);

				// With the app installed, twitAppPage is tried first and twitPage is used if
				// starting it throws; without the app, twitPage opens directly.
				if (isExist(activity.getString(R.string.twit_name), activity)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitAppPage));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitPage));
						activity.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitPage));
					activity.startActivity(intent);
				}

			}
		});
		btnContainer.addView(twitter);

		// facebook
		Button facebook = (Button) inflater.inflate(R.layout.btn, null, false);
		facebook.setText(R.string.like_fb);
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();

				// record stat
				sendTrackerEvent(activity, "Track social", "Fan us on Facebook", "" + tap_count);

				// Same two-step launch as the button above, using fbAppPage, then fbPage.
				if (isExist(activity.getString(R.string.fb_package), activity)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbAppPage));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbPage));
						activity.startActivity(intent);

					}
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbPage));
					activity.startActivity(intent);
				}
			}
		});
		btnContainer.addView(facebook);

		// OK
		Button ok = (Button) inflater.inflate(R.layout.btn, null, false);
		// OK only closes the dialog.
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		btnContainer.addView(ok);


		alert.show();

		return alert;

	}

    /**
     * Exit confirmation: yes finishes the calling activity, and no only dismisses the dialog.
     */
    public static void openCloseDialog(final Activity a) {
        final LayoutInflater inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View v = inflater.inflate(R.layout.center_dialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(a);
        builder.setView(v);

        v.findViewById(R.id.dialog_title).setVisibility(View.GONE);
        v.findViewById(R.id.dialog_spacer).setVisibility(View.GONE);

        TextView msg = (TextView) v.findViewById(R.id.dialog_msg);
        msg.setText(R.string.exit_msg);

        builder.setNegativeButton(a.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(a.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                a.finish();
            }
        });

        builder.create().show();
    }

    /**
     * Maps each share target id from sharing_array to the package that should handle it, leaving
     * out targets that have no handler. On large screens it also sets share_col_count to 3; this
     * method only ever raises it. The result is a HashMap, so iteration order does not follow the
     * resource array.
     */
    public static HashMap<String, String> getShareList(final Activity a, boolean rate) {
        if (isLargeScreen(a))
            share_col_count = 3;


        String[] shareItems = a.getResources().getStringArray(R.array.sharing_array);
        HashMap<String, String> list = new HashMap<String, String>();

        for (int i = 0; i < shareItems.length; i++) {
            // App-based targets are listed only when their package is installed.
            if (shareItems[i].equals("twitter")) {
                if (isExist(a.getString(R.string.twit_name), a))
                    list.put(shareItems[i], a.getString(R.string.twit_name));
            } else if (shareItems[i].equals("weibo")) {
                if (isExist(a.getString(R.string.weibo_name), a))
                    list.put(shareItems[i], a.getString(R.string.weibo_name));
            } else if (shareItems[i].equals("message")) {
                // The SMS entry needs telephony and takes the first activity that resolves an
                // SMSTO intent. The number and body only make the query resolvable; this intent is
                // not sent here.
                if (a.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                    final PackageManager pm = a.getPackageManager();
                    Uri smsUri = Uri.parse("smsto:" + "1234");
                    final Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
                    smsIntent.putExtra("sms_body", "test");
                    final List<ResolveInfo> resInfo = pm.queryIntentActivities(smsIntent, 0);
                    if (resInfo.size() > 0) {
                        list.put(shareItems[i], resInfo.get(0).activityInfo.packageName);
                    }
                }
            } else if (shareItems[i].equals("mail")) {
                // The mail entry likewise takes the first app that handles mailto:.
                Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:"));
                final List<ResolveInfo> resInfo = a.getPackageManager().queryIntentActivities(emailIntent, 0);
                if (resInfo.size() > 0) {
                    list.put(shareItems[i], resInfo.get(0).activityInfo.packageName);
                }

            }else if (shareItems[i].equals("copy")) {
                // copy is offered only when rate is true.
                if (rate)
                    list.put(shareItems[i], shareItems[i]);
            } else {
                // Any other id maps to itself and is always included.
                list.put(shareItems[i], shareItems[i]);
            }
        }
        return list;
    }

    public static boolean isExist(String packageName, Context c) {
        PackageManager packageManager = c.getPackageManager();
        try {
            // Any failure, including NameNotFoundException for an unknown package, yields false.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Wraps the bitmap in a StreamDrawable, which rounds its corners and insets it by margin.
     */
    public static Drawable getRoundedBg(Bitmap bmp, float radius, int margin) {
        return new StreamDrawable(bmp, radius, margin);
    }

    /**
     * Computes a decoding sample factor from the bounds already read into options. The factor
     * rises above 1 only when both sides exceed the request. The ratio of the shorter side is
     * rounded and then reduced to a power of two. For 1200x900 against 200x200, the height is
     * shorter, 900/200 = 4.5 rounds to 5, and 5 is not a power of two, so it drops to 4.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, float reqWidth, float reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight && width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            final float heightRatio = (float) height / reqHeight;
            final float widthRatio = (float) width / reqWidth;

            // Use the ratio of the shorter side.
            if (width > height) {
                inSampleSize = Math.round(heightRatio);
            } else
                inSampleSize = Math.round(widthRatio);
        }
        // Round down to a power of two
        if ((-1 * inSampleSize & inSampleSize) != inSampleSize) {
            // -x & x keeps only the lowest set bit, so it equals x just for powers of two. For 6,
            // -6 & 6 = 2, so 6 becomes 2^floor(log2 6) = 4.
            inSampleSize = (int) Math.pow(2, Math.floor(Math.log10(inSampleSize) / Math.log10(2)));
        }
        SharedClass.appendLog(height + " " + reqHeight + " calculateInSampleSize " + inSampleSize);
        return inSampleSize;
    }


    public static Bitmap createOutline(final Bitmap original, float outlineSize) {

        Paint paint = new Paint();
        // extractAlpha with a blur mask can return a bitmap larger than the original. Passing null
        // for the offset discards how far the result is shifted.
        paint.setMaskFilter(new BlurMaskFilter(outlineSize, BlurMaskFilter.Blur.NORMAL));
        return original.extractAlpha(paint, null);

    }

    /**
     * Produces a silhouette: an alpha-only bitmap is painted in the paint's colour, so the shape
     * is filled with shaderColour. The output size is the BitmapDrawable's intrinsic size.
     */
    public static Bitmap createShader(final Bitmap original, int shaderColour) {
        final Paint paint = new Paint();
        paint.setColor(shaderColour);

        final BitmapDrawable d = new BitmapDrawable(original);
        final Bitmap drawBitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(drawBitmap);
        c.drawBitmap(original.extractAlpha(), 0, 0, paint);
        return drawBitmap;
    }

    /**
     * Same silhouette, scaled to the view's size. The view must already be laid out, because
     * createBitmap rejects a width or height of 0.
     */
    public static Bitmap createShader(final Bitmap original, int shaderColour, View v) {
        final Paint paint = new Paint();
        paint.setColor(shaderColour);
        final Bitmap drawBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas c = new Canvas(drawBitmap);
        Bitmap scaled = Bitmap.createScaledBitmap(original, v.getWidth(), v.getHeight(), false);
        c.drawBitmap(scaled.extractAlpha(), 0, 0, paint);
        return drawBitmap;
    }

    /**
     * Renders a nine-patch at the view's size. source must be a nine-patch resource or the cast
     * fails, and the view must already have a non-zero size.
     */
    public static Bitmap getNinePatchBmp(Context c, int source, View v) {
        NinePatchDrawable npatch;
        npatch = (NinePatchDrawable) c.getResources().getDrawable(source);
        npatch.setBounds(new Rect(0, 0, v.getWidth(), v.getHeight()));
        Bitmap bmp = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bmpCanvas = new Canvas(bmp);
        npatch.draw(bmpCanvas);
        return bmp;
    }

    /**
     * Two-pass decode: the first pass reads only the bounds, calculateInSampleSize picks the
     * factor, and the second pass decodes the sampled bitmap from the same stream after reset().
     * Any exception, including a stream that cannot be reset, makes the method return null.
     */
    public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, float reqWidth, float reqHeight) {
        Bitmap b = null;
        try { 
            InputStream fin = res.openRawResource(resId); 
            final BitmapFactory.Options options = new BitmapFactory.Options();

            // With inJustDecodeBounds set, decodeStream fills outWidth and outHeight and normally
            // returns null, so the recycle branch below runs only if a bitmap comes back anyway.
            options.inJustDecodeBounds = true;
            b = BitmapFactory.decodeStream(fin, null, options);

            options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
            if (b != null) {
                SharedClass.appendLog("not null temp bmp");
                if (!b.isRecycled()) {
                    SharedClass.appendLog("recycle");
                    b.recycle();
                    b = null;
                    System.gc();
                }
            }
            options.inJustDecodeBounds = false;
            // inPurgeable is a legacy hint that lets older platforms reclaim the pixel memory;
            // newer releases ignore it.
            options.inPurgeable = true;
            fin.reset();
            b = BitmapFactory.decodeStream(fin, null, options);
            fin.close();
            if (b == null)
                SharedClass.appendLog("null  bmp");
        } catch (Exception e) {
            SharedClass.appendLog(e);
            return null;
        }
        return b;
    }


    /**
     * Opens the purchase screen only once the countdown allows it; otherwise it uses up one step
     * of the countdown. Returns true when the screen was started. A null activity returns false
     * with no change.
     */
    public static boolean openInAppDialog(Activity a) {
        if (a!= null) {
            // With dialog_show_count at 2, the first call lowers it to 1 and returns false, and
            // the next call opens the screen. Counts of 0 or -1 open it at once.
            if(dialog_show_count<=1){
                Intent i = new Intent(a, InAppDialog2.class);
                if(biller!=null){
                    i.putExtra("price",biller.getPrice());
                    i.putExtra("price_num",biller.getPriceNum());
                    i.putExtra("currency",biller.getCurrecny());
                }
                boolean hasAds= false;
                // This entry point always tells the screen there are no ads.
                i.putExtra("has_ads", hasAds);
                if (isLargeScreen(a) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // SCREEN_ORIENTATION_LOCKED exists from API 18, so only large screens at that
                    // level or above are locked while the screen is open.
                    a.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);	// keep the current orientation
                }
                // PURCHASE_DIALOG2 separates this path's result from the other overloads, which
                // use PURCHASE_DIALOG.
                a.startActivityForResult(i, PURCHASE_DIALOG2);
                SharedClass.slideInTransition(a, true);
                return true;
            }else{
                // The screen is not shown on this call.
                updateDialogShowCount(a);
                return false;
            }
        }
        return false;
    }
    /**
     * Opens the purchase screen at once, with the scenario id in the "scenario" extra; the price
     * extras are added only when biller is set. A null activity does nothing.
     */
    public static void openInAppDialog(Activity a, Handler handler, String openScenraio) {
        if (a!= null) {
            Intent i = new Intent(a, InAppDialog2.class);
            i.putExtra("scenario", openScenraio);
            if(biller!=null){
                 i.putExtra("price",biller.getPrice());
                    i.putExtra("price_num",biller.getPriceNum());
                i.putExtra("currency",biller.getCurrecny());
            }
            a.startActivityForResult(i, PURCHASE_DIALOG);
            SharedClass.slideInTransition(a, true);
        }
    }
    /**
     * For a non-null activity, starts the purchase screen like the overload above, without a
     * scenario, and returns.
     */
    public static void openInAppDialog(Activity a, Handler handler) {
        if (a!= null) {
            Intent i = new Intent(a, InAppDialog2.class);
            if(biller!=null){
                i.putExtra("price",biller.getPrice());
                i.putExtra("price_num",biller.getPriceNum());
                i.putExtra("currency",biller.getCurrecny());
            }
            a.startActivityForResult(i, PURCHASE_DIALOG);
            SharedClass.slideInTransition(a, true);
            return;
        }
        currentActivity = a;
        final String lang = getLearnLanguageSetting(currentActivity);
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            Display display = currentActivity.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);

            float density = currentActivity.getResources().getDisplayMetrics().density;
            final LayoutInflater inflater = (LayoutInflater) currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.center_dialog, null);

            final AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity);
            builder.setView(v);
            builder.setTitle(R.string.pro_title);

            v.findViewById(R.id.dialog_title).setVisibility(View.GONE);
            v.findViewById(R.id.dialog_spacer).setVisibility(View.GONE);

            TextView msg = (TextView) v.findViewById(R.id.dialog_msg);
            msg.setVisibility(View.GONE);
            msg.setPadding(0, 0, 0, (int) (10 * density));


            ViewGroup wrapper = (ViewGroup) v.findViewById(R.id.wrapper_content);
            final AlertDialog dialog = builder.create();
            Button btn = (Button) inflater.inflate(R.layout.btn, null, false);
            btn.setText(R.string.check_price);
            if (biller != null && !biller.getPrice().equals(""))
                btn.setText(currentActivity.getString(R.string.upgrade_price).replace("%", biller.getPrice()));

            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    purchase(lang);
                }
            });
            wrapper.addView(btn);

            btn = (Button) inflater.inflate(R.layout.btn, null, false);
            btn.setText(R.string.ads_unlock);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showAds(handler);
                }
            });
            wrapper.addView(btn, 0);

            btn = (Button) inflater.inflate(R.layout.btn, null, false);
            btn.setText(R.string.cancel);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            wrapper.addView(btn);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Starts the billing flow when biller is set; otherwise it does nothing.
     */
    public static void purchase(String c) {
        if(biller!=null)
            biller.startPurchase();
    }

    /**
     * Sends an empty message to handler when any network reports connected, and otherwise shows
     * the ad error toast. currentActivity must be set, because both the connectivity lookup and
     * the toast use it.
     */
    public static void showAds(Handler handler) {
        boolean connected = false;
        android.net.ConnectivityManager cm =
                (android.net.ConnectivityManager) currentActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);

        android.net.NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.isConnected())
                connected = true;
        }
        if (connected) {
            if (handler != null) {
                Message msg = new Message();
                handler.sendMessage(msg);
            }
        } else {
            Toast.makeText(currentActivity, R.string.error_ads, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses up the dialog countdown while it is positive. Once the count is 0 or -1, it sends a
     * message whose obj is Boolean true. Returns true only when that message was sent, so a null
     * handler returns false even after the countdown is spent.
     */
    public static boolean showAds2(Handler mShowAdsHandler, Context context) {
        boolean adsShown = false;
        if (dialog_show_count>0) {            
            updateDialogShowCount(context);
        } else {
            if (mShowAdsHandler != null) {
                Message msg = new Message();
                msg.obj = true;
                mShowAdsHandler.sendMessage(msg);
                adsShown = true;
            }
        }
        return adsShown;
    }

    /**
     * Same connectivity gate as showAds(Handler), but the message's obj carries openScenario.
     */
    public static void showAds(Handler handler, String openScenario) {
        boolean connected = false;
        ConnectivityManager cm =
                (ConnectivityManager) currentActivity.getSystemService(Activity.CONNECTIVITY_SERVICE);

        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.isConnected())
                connected = true;
        }
        appendLog("openScenario " + openScenario);

        if (connected) {
            if (handler != null) {
                Message msg = new Message();
                msg.obj = openScenario;
                handler.sendMessage(msg);
            }
        } else {
            Toast.makeText(currentActivity, R.string.error_ads, Toast.LENGTH_SHORT).show();
        }
    }

   /**
    * Detaches drawables from their views and empties view groups, recursing depth-first.
    * AdapterView is skipped because its removeAllViews throws UnsupportedOperationException.
    */
   public static void unbindDrawables(View view) {
        if (view != null) {
            if (view.getBackground() != null) {
                // A drawable holds its view as its callback; clearing it lets the view tree be
                // collected even if the drawable outlives it.
                view.getBackground().setCallback(null);
            }
            if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
                ((ImageView) view).getDrawable().setCallback(null);
            }
            if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    unbindDrawables(((ViewGroup) view).getChildAt(i));
                }
                ((ViewGroup) view).removeAllViews();
            }
        }
    }

    /**
     * Plays with no completion handler.
     */
    public static void playSound(Context c,int resid) {
        playSound(c,resid, null);
    }
    /**
     * Plays a raw sound resource and, when h is given, sends it one empty message when playback
     * ends or is skipped. Playback is skipped when auto_play is off or the ringer is silent or on
     * vibrate. The message is then sent at once, so callers waiting on h proceed either way.
     */
    public static void playSound(final Context c, final int resid, final Handler h) {

        if(!auto_play)
        {
            if (h != null) {
                    Message msg = new Message();
                    h.sendMessage(msg);
                }
            return;
        }
            
        AudioManager audio = null;
        audio = (AudioManager) c.getSystemService(Context.AUDIO_SERVICE);
        switch (audio.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                if (h != null) {
                    Message msg = new Message();
                    h.sendMessage(msg);
                }
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                if (h != null) {
                    Message msg = new Message();
                    h.sendMessage(msg);
                }
                break;
            default:
                // Each call creates its MediaPlayer on a new thread, so the synchronous
                // preparation inside create does not block the caller.
                Runnable r = new Runnable() {
                    @Override
                    public void run() {
                        try{
                            // If create returns null or throws, the exception is logged and h
                            // receives no message.
                            MediaPlayer mp = MediaPlayer.create(c, resid);                      
                            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                       if (h != null) {
                                            Message msg = new Message();
                                            h.sendMessage(msg);
                                        }                                
                                    // Released in the completion callback, after the handler
                                    // message is queued.
                                    mp.release();
                                }
                            });
                            mp.start();
                         }catch(Exception e){
                            SharedClass.appendLog(e);
                         }
                    }
                };
                Thread thread = new Thread(r);
                thread.start();
                break;

        }
    }

    
    /**
     * Copies the logo asset into the app's external package folder and returns a shareable Uri for
     * it: a FileProvider content Uri on API 24+, a file Uri before that. Returns null when
     * external storage is not mounted or the copy fails.
     */
    public static Uri getIconFile(Context c) {
        AssetManager assetManager = c.getAssets();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                // The external files directory ends in "/files", and removing that leaves the
                // package folder itself; replace removes every "/files" in the path.
                String str = Environment.getExternalStorageDirectory() + "/Android/data/" + c.getPackageName();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                    str = c.getExternalFilesDir(null).getPath().replace("/files", "");
                File file = new File(str + "/logo.png");
                SharedClass.appendLog("icon path " + str);
                // A file whose length differs from the expected byte count is deleted and copied
                // again.
                if (file.exists() && file.length() != 20256)
                    file.delete();

                if (!file.exists()) {
                    // mkdir creates only the final folder level, so the package folder's parent
                    // must already exist.
                    file.getParentFile().mkdir();
                    InputStream is;
                    try {
                        is = assetManager.open("logo.png");

                        OutputStream os = new FileOutputStream(file);
                        byte[] buffer = new byte[1024];
                        int length;
                        // Copies in 1 KB chunks until read returns -1.
                        while ((length = is.read(buffer)) != -1) {
                            os.write(buffer, 0, length);
                        }
                        is.close();
                        os.flush();
                        os.close();
                        SharedClass.appendLog("icon created");
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                // The authority must match the FileProvider declared for this package; otherwise
                // getUriForFile throws and the outer catch leads to null.
                if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
                    return FileProvider.getUriForFile(c, "com.drabetia.german.fileProvider", file);
                } else {
                    return Uri.fromFile(file);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * True when the keyword is listed for the learn language as "<learnlang>_<keyword>" or for the
     * sound language as "<sound_lang>_<keyword>". Chinese sound languages collapse to "zh", so
     * sound_lang "zh_Hans" with keyword "hello" looks for "zh_hello".
     */
    public static boolean isExceptional(Context c, String keyword, String sound_lang, String learnlang) {
        if (sound_lang.startsWith("zh"))
            sound_lang = "zh";
        String[] exTerms = c.getResources().getStringArray(R.array.array_exception_terms);
        for (int i = 0; i < exTerms.length; i++) {
            if (exTerms[i].equals(learnlang + "_" + keyword))
                return true;
        }

        String[] exSounds = c.getResources().getStringArray(R.array.array_exception_sound);
        for (int i = 0; i < exSounds.length; i++) {
            if (exSounds[i].equals(sound_lang + "_" + keyword))
                return true;
        }
        return false;
    }

    public static boolean isExceptional(Context c, TermBean term, String sound_lang, String learnlang) {

        // A term with a blank title in either language counts as exceptional; getTitle must not
        // return null.
        if (term.getTitle(sound_lang).trim().length() <= 0 || term.getTitle(learnlang).trim().length() <= 0)
            return true;

        return false;
    }
    /**
     * Same blank test, applied to an already built Term.
     */
    public static boolean isExceptional(Context c, Term term) {      
        if (term.getTerm().trim().length() <= 0 || term.getTranslate().trim().length() <= 0)
            return true;

        return false;
    }

    /**
     * Upper-cases only the first character, so "abc" becomes "Abc". null and "" both give "".
     */
    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }


    public static void sendFeedback(final Context context) {
        String subject = context.getString(R.string.feedback_email);
        // The subject template's $2 becomes the app name with the language name in brackets, and
        // $1 becomes the localised word for feedback.
        subject = subject.replace("$2", context.getString(R.string.app_name2) + " (" + context.getString(R.string.de_name) + ")");
        subject = subject.replace("$1", context.getString(R.string.feedback));

        sendFeedback(context, subject);
    }

    /**
     * Opens the mail app with device details under a separator line: app version, model, OS
     * version, both language settings, and the device language and country fields. Failures, such
     * as having no mail app, are caught and printed.
     */
    public static void sendFeedback(final Context context, String subject) {
        try {
            String deviceManufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            if (model.startsWith(deviceManufacturer)) {
                model = capitalize(model);
            } else {
                model = capitalize(deviceManufacturer) + " " + model;
            }

            String body = context.getString(R.string.debug_msg) + "\n---------------------------------------------------";
            body += "\nApp version: " + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            body += "\nModel: " + model;
            body += "\nOS version: " + Build.VERSION.RELEASE;
            body += "\nUser language: " + SharedClass.getPreferredLanguageSetting(context);
            body += "\nLearning language: " + SharedClass.getLearnLanguageSetting(context);
            body += "\nDevice language: " + SharedClass.default_lang;
            body += "\nISO Country Code: " + SharedClass.default_country;
            body += "\n\n";
            Intent emailIntent = new Intent(android.content.Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:"));
            // setData is called again below with the address in the mailto: Uri, which replaces
            // the bare "mailto:" above; the address is also given in EXTRA_EMAIL.
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{feedback_email});
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "" + subject);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
            emailIntent.setData(Uri.parse("mailto:" + feedback_email));
            context.startActivity(emailIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	 
	 /**
	  * Streams a raw audio resource straight into an AudioTrack at 90% of the native output rate,
	  * so it plays slower and lower. The data after the skipped header is played as 16-bit stereo
	  * PCM. The calling thread blocks while the data is written.
	  */
	 static public void testPlay(Context ct, int sound_id) { 
		 Resources res = ct.getResources();
		 AssetFileDescriptor afd = res.openRawResourceFd(sound_id);
		 byte[] sound;
		 // The buffer is sized to the whole resource minus the header, but each read fills only
		 // its first 1024 bytes.
		 sound = new byte[(int) afd.getLength() - 72];
		 try {
			InputStream iStream=ct.getResources().openRawResource(sound_id); 
			// skip the file header
			iStream.skip(72);
			int bufferSize = AudioTrack.getMinBufferSize(AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM),
					      AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					      AudioFormat.ENCODING_PCM_16BIT);
		      AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM),
					      AudioFormat.CHANNEL_CONFIGURATION_STEREO,
					      AudioFormat.ENCODING_PCM_16BIT,
					      bufferSize,
					      AudioTrack.MODE_STREAM);
		      // For example, a native rate of 48000 Hz gives a playback rate of 43200 Hz.
		      audioTrack.setPlaybackRate((int)(AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM)*0.9f)); 
		      int length = (int) (ct.getResources().openRawResourceFd(sound_id).getLength()); 
		      audioTrack.play();  
		      // Stops at the end of the stream (-1), or once as many bytes as the full resource
		      // length have been counted.
		      for (int i = 0; i < length; )
			      { 
			      	    int r = 1024;
					    int bytesRead = iStream.read(sound,0,r); 
	                    if (bytesRead == -1)
	                    	break;
	                    i += bytesRead;
					    audioTrack.write(sound, 0, bytesRead); 
			      }   
			            iStream.close();  
			            audioTrack.stop();
			            audioTrack.release();
	     }catch(IOException e){
	    	   e.printStackTrace();
		     
	     }	 
		}
	
	
	/**
	 * When the resource ends with "=", it is a query waiting for a value, and the package name is
	 * appended.
	 */
	public static String getShareLink(Context ct) {
		if (ct.getString(R.string.market_link2).endsWith("="))
			return ct.getString(R.string.market_link2)+ct.getPackageName();
		else
			return ct.getString(R.string.market_link2);
	}
	
	/**
	 * Returns shareLink unchanged, which is null until loadConfig has run.
	 */
	public static String getShareLink2(Context ct) {
		if (shareLink!=null)
		   return shareLink;
		else
			return null;
	} 
	
	/**
	 * A configured appLink wins; otherwise the market resource plus the package name is used.
	 * appLink must be non-null, so loadConfig has to have run.
	 */
	public static String getAppLink(Context ct) {
		if (appLink.length()>0)
		   return appLink;
		else
			return ct.getString(R.string.market_link)+ct.getPackageName();
	}
	
	/**
	 * Opens the store page with request code RATE_NOW. If starting the configured link throws, the
	 * share link is tried instead.
	 */
	public static void routeToAppStore(Activity ct) {  
		        try {
		        	ct.startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getAppLink(ct))), RATE_NOW); 
				} catch (Exception e) {
					ct.startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getShareLink(ct))), RATE_NOW);
				}  
	}
	
	/**
	 * Same fallback, without expecting a result.
	 */
	public static void routeToAppStore2(Activity ct) {
		try {
        	ct.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getAppLink(ct))));
		} catch (Exception e) {
			ct.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getShareLink(ct)))); 
		}
}
	
	/**
	 * Returns a dictionary app package resource for the language pair. A non-empty configured
	 * dictLink overrides everything. Otherwise the learn language picks the entry, and for
	 * English, German, French and Chinese the preferred language refines it; learning "de" with
	 * preferred "zh_Hant" gives gc_dict. Learn languages not listed return "".
	 */
	public static String getDictionaryPackage(String learningLanguage,String preferredLanguage,Context ct) {
		if (dictLink!=null && dictLink.length()>0)
			return dictLink; 
			String packageName = "";
		    if (learningLanguage.startsWith("it")) packageName =  ct.getString(R.string.ei_dict);
		    else if (learningLanguage.startsWith("ja")) packageName = ct.getString(R.string.ej_dict);
		    else if (learningLanguage.startsWith("ko")) packageName = ct.getString(R.string.ek_dict);
		    else if (learningLanguage.startsWith("es")) packageName = ct.getString(R.string.es_dict);	
		    else if (learningLanguage.startsWith("en")) {
			    // Matching is by prefix, so "zh_Hans" and "zh_Hant" both count as "zh".
			    if (preferredLanguage.startsWith("zh")) packageName = ct.getString(R.string.ec_dict);
			    else if (preferredLanguage.startsWith("de")) packageName = ct.getString(R.string.eg_dict);
			    else if (preferredLanguage.startsWith("fr")) packageName = ct.getString(R.string.ef_dict);
			    else if (preferredLanguage.startsWith("el")) packageName = ct.getString(R.string.ee_dict);
			    else if (preferredLanguage.startsWith("nl")) packageName = ct.getString(R.string.en_dict);
			    else if (preferredLanguage.startsWith("tr")) packageName = ct.getString(R.string.et_dict);
			    else if (preferredLanguage.startsWith("ru")) packageName = ct.getString(R.string.er_dict);
			    else if (preferredLanguage.startsWith("pt")) packageName = ct.getString(R.string.ep_dict);
			    else if (preferredLanguage.startsWith("ja")) packageName = ct.getString(R.string.ej_dict);
	    	    else if (preferredLanguage.startsWith("ko")) packageName = ct.getString(R.string.ek_dict);
	    	    else if (preferredLanguage.startsWith("es")) packageName = ct.getString(R.string.es_dict);
	    	    else if (preferredLanguage.startsWith("it")) packageName = ct.getString(R.string.ei_dict);   
	    	    else if (preferredLanguage.startsWith("ar")) packageName = ct.getString(R.string.ea_dict);
	    	    else   packageName = ct.getString(R.string.eng_dict); 
		    }
		    else if (learningLanguage.startsWith("de")) 
		    	{
		    	packageName = ct.getString(R.string.eg_dict);
		        if (preferredLanguage.startsWith("zh")) packageName = ct.getString(R.string.gc_dict);
		    	else packageName = ct.getString(R.string.eg_dict);  
		    	}
		    else if (learningLanguage.startsWith("fr")) 
		    	{
		    	packageName = ct.getString(R.string.ef_dict);
		        if (preferredLanguage.startsWith("zh")) packageName = ct.getString(R.string.fc_dict);
		    	else packageName = ct.getString(R.string.ef_dict);  
		    	}
		    else if (learningLanguage.startsWith("zh")) 
		    	{
		    	// For Chinese, preferred languages other than en, fr and de keep the ec_dict
		    	// default.
		    	packageName = ct.getString(R.string.ec_dict);
		    	 if (preferredLanguage.startsWith("en")) packageName = ct.getString(R.string.ec_dict);
		    	 else if (preferredLanguage.startsWith("fr")) packageName = ct.getString(R.string.fc_dict);
		    	 else if (preferredLanguage.startsWith("de")) packageName = ct.getString(R.string.gc_dict);
		    	}
		    else if (learningLanguage.startsWith("nl")) packageName = ct.getString(R.string.en_dict);
		    else if (learningLanguage.startsWith("ru")) packageName = ct.getString(R.string.er_dict);
		    else if (learningLanguage.startsWith("tr")) packageName = ct.getString(R.string.et_dict);
		    else if (learningLanguage.startsWith("pt")) packageName = ct.getString(R.string.ep_dict);
		    else if (learningLanguage.startsWith("el")) packageName = ct.getString(R.string.ee_dict);
		    else if (learningLanguage.startsWith("ar")) packageName = ct.getString(R.string.ea_dict);
		    else if (learningLanguage.startsWith("hi")) packageName = ct.getString(R.string.ehi_dict);
		    else if (learningLanguage.startsWith("id")) packageName = ct.getString(R.string.eid_dict);
		    else if (learningLanguage.startsWith("vi")) packageName = ct.getString(R.string.evi_dict);
		    else if (learningLanguage.startsWith("th")) packageName = ct.getString(R.string.eth_dict);

		    return packageName;
	}
	
	/**
	 * Same selection as getDictionaryPackage, returning the matching *_dict_link resources; a
	 * configured dictLink is returned here as well.
	 */
	public static String getDictionaryPackageLink(String learningLanguage,String preferredLanguage,Context ct) {
		if (dictLink!=null && dictLink.length()>0)
			return dictLink; 
			String link = "";
		    if (learningLanguage.startsWith("it")) link =  ct.getString(R.string.ei_dict_link);
		    else if (learningLanguage.startsWith("ja")) link = ct.getString(R.string.ej_dict_link);
		    else if (learningLanguage.startsWith("ko")) link = ct.getString(R.string.ek_dict_link);
		    else if (learningLanguage.startsWith("es")) link = ct.getString(R.string.es_dict_link);	
		    else if (learningLanguage.startsWith("en")) {
			    if (preferredLanguage.startsWith("zh")) link = ct.getString(R.string.ec_dict_link);
			    else if (preferredLanguage.startsWith("de")) link = ct.getString(R.string.eg_dict_link);
			    else if (preferredLanguage.startsWith("fr")) link = ct.getString(R.string.ef_dict_link);
			    else if (preferredLanguage.startsWith("el")) link = ct.getString(R.string.ee_dict_link);
			    else if (preferredLanguage.startsWith("nl")) link = ct.getString(R.string.en_dict_link);
			    else if (preferredLanguage.startsWith("tr")) link = ct.getString(R.string.et_dict_link);
			    else if (preferredLanguage.startsWith("ru")) link = ct.getString(R.string.er_dict_link);
			    else if (preferredLanguage.startsWith("pt")) link = ct.getString(R.string.ep_dict_link);
			    else if (preferredLanguage.startsWith("ja")) link = ct.getString(R.string.ej_dict_link);
	    	    else if (preferredLanguage.startsWith("ko")) link = ct.getString(R.string.ek_dict_link);
	    	    else if (preferredLanguage.startsWith("es")) link = ct.getString(R.string.es_dict_link);
	    	    else if (preferredLanguage.startsWith("it")) link = ct.getString(R.string.ei_dict_link);   
	    	    else if (preferredLanguage.startsWith("ar")) link = ct.getString(R.string.ea_dict_link);
	    	    else   link = ct.getString(R.string.eng_dict_link); 
		    }
		    else if (learningLanguage.startsWith("de")) 
		    	{
		    	link = ct.getString(R.string.eg_dict_link);
		        if (preferredLanguage.startsWith("zh")) link = ct.getString(R.string.gc_dict_link);
		    	else link = ct.getString(R.string.eg_dict_link);  
		    	}
		    else if (learningLanguage.startsWith("fr")) 
		    	{
		    	link = ct.getString(R.string.ef_dict_link);
		        if (preferredLanguage.startsWith("zh")) link = ct.getString(R.string.fc_dict_link);
		    	else link = ct.getString(R.string.ef_dict_link);  
		    	}
		    else if (learningLanguage.startsWith("zh")) 
		    	{
		    	link = ct.getString(R.string.ec_dict_link);
		    	 if (preferredLanguage.startsWith("en")) link = ct.getString(R.string.ec_dict_link);
		    	 else if (preferredLanguage.startsWith("fr")) link = ct.getString(R.string.fc_dict_link);
		    	 else if (preferredLanguage.startsWith("de")) link = ct.getString(R.string.gc_dict_link);
		    	}
		    else if (learningLanguage.startsWith("nl")) link = ct.getString(R.string.en_dict_link);
		    else if (learningLanguage.startsWith("ru")) link = ct.getString(R.string.er_dict_link);
		    else if (learningLanguage.startsWith("tr")) link = ct.getString(R.string.et_dict_link);
		    else if (learningLanguage.startsWith("pt")) link = ct.getString(R.string.ep_dict_link);
		    else if (learningLanguage.startsWith("el")) link = ct.getString(R.string.ee_dict_link);
		    else if (learningLanguage.startsWith("ar")) link = ct.getString(R.string.ea_dict_link);
		    else if (learningLanguage.startsWith("hi")) link = ct.getString(R.string.ehi_dict_link);
		    else if (learningLanguage.startsWith("id")) link = ct.getString(R.string.eid_dict_link);
		    else if (learningLanguage.startsWith("vi")) link = ct.getString(R.string.evi_dict_link);
		    else if (learningLanguage.startsWith("th")) link = ct.getString(R.string.eth_dict_link);

		    return link;
	}
	
	/**
	 * An exact, case-sensitive list, so "en_AU" and "es_ES" give false. The language helpers let
	 * the preferred language equal the learn language only when the learn language is on this
	 * list.
	 */
	public static boolean hasReading(String lang) {
		return lang.equals("en") || lang.equals("en_US") || lang.equals("en_GB")  || lang.equals("en_UK") || lang.equals("zh-Hant") || lang.equals("zh_Hant") ||
				lang.equals("zh-Hans") || lang.equals("zh_Hans") || lang.equals("ja") || lang.equals("ko") || lang.equals("ru") || lang.equals("el") || lang.equals("ar") ||
				lang.equals("th") || lang.equals("hi")
			   ;
	}
	
	/**
	 * Below API 21, every language except el, ar, vi, tr and ru returns true; from API 21, only
	 * the Chinese script codes do.
	 */
	public static boolean setTypeface(String lang) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
		if (lang.equals("el") || lang.equals("ar") || lang.equals("vi") || lang.equals("tr")
				|| lang.equals("ru")
			)
			return false;
		else
			return true;
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return lang.equals("zh-Hant") || lang.equals("zh_Hant") || lang.equals("zh-Hans") || lang.equals("zh_Hans");
		}
			
		return true;
	}
	
	public static boolean showSearchAds() {
		Random random = new Random();
		double seedValue = random.nextDouble();
		SharedClass.appendLog("seed="+String.valueOf(seedValue));
		// nextDouble lies in [0,1), so this returns true with probability 0.5.
		if (seedValue<0.5) {
				return false;
		} else {
			return true;	
		}
	}
	
		
	/**
	 * Sets the reward-ad probability from tap_count, rising 10 points per two taps up to 70. It is
	 * halved on large screens, capped at reward_ad_limit, and then compared with a draw from
	 * 0..99. For example, 7 taps give 40, halved to 20 on a tablet, so draws 0..19 (20 of 100)
	 * return true.
	 */
	public static boolean showRewardAds() {
		long probability = 0;
		if (tap_count<=0) {
			probability = 0;
		} else if (tap_count<=2) {
			probability = 10;
		} else if (tap_count<=4) {
			probability = 20;
		} else if (tap_count<=6) {
			probability = 30;
		} else if (tap_count<=8) {
			probability = 40;
		} else if (tap_count<=10) {
			probability = 50;
		} else if (tap_count<=12) {
			probability = 60;
		} else   
			probability = 70;
		
		try {
			// mContext must be an Activity; any other context makes the cast throw, which is
			// caught and leaves the probability unhalved. The division is integer, so 70 becomes
			// 35.
			if (mContext!=null && isLargeScreen((Activity)mContext)) { 
				 probability = probability/2 ; 
			}
		} catch (Exception e) {}
		
		// With reward_ad_limit at 0 the probability is 0, and the method always returns false.
		if (probability>reward_ad_limit) probability = reward_ad_limit;
		
		Random random = new Random();
		double seedValue = random.nextInt(100); 
		SharedClass.appendLog("seed="+String.valueOf(seedValue));
		if (seedValue<probability) {
				return true;
		} else {
			return false;	
		}
	}
	
	
	/**
	 * Same scheme as showRewardAds with steeper steps, reaching 100 above 10 taps, with no
	 * large-screen halving and native_ad_limit as the cap. For example, 9 taps give 80, and a
	 * limit of 50 lowers it to 50.
	 */
	public static boolean showNativeAds() {
		long probability = 0;
		if (tap_count<=0) {
			probability = 0;
		} else if (tap_count<=2) {
			probability = 10;
		} else if (tap_count<=4) {
			probability = 20;
		} else if (tap_count<=6) {
			probability = 40;
		} else if (tap_count<=8) {
			probability = 60;
		} else if (tap_count<=10) {
			probability = 80;
		} else    
			probability = 100;
		
		if (probability>native_ad_limit) probability = native_ad_limit;
		
		Random random = new Random();
		double seedValue = random.nextInt(100); 
		SharedClass.appendLog("seed="+String.valueOf(seedValue));
		if (seedValue<probability) {
				return true;
		} else {
			return false;	
		}
	}
	
	public static boolean showAds() {
		Random random = new Random();
		// Returns true with probability 0.75.
		double seedValue = random.nextDouble();
		SharedClass.appendLog("seed="+String.valueOf(seedValue));
		if (seedValue<0.25) {
				return false;
		} else {
			return true;	
		}
	}
	
	/**
	 * True when the current time lies within a fixed window, both ends included. start and end
	 * begin as copies of now and only the listed fields are overwritten, so their milliseconds
	 * keep the current value.
	 */
	public static boolean inPeriod() { 
	 Calendar cal = Calendar.getInstance();
	 
	 Calendar start = Calendar.getInstance();
	 start.set(Calendar.DAY_OF_MONTH, 23);
	 start.set(Calendar.MONTH, 11);
	 start.set(Calendar.YEAR, 2014);
	 start.set(Calendar.HOUR_OF_DAY, 0);
	 start.set(Calendar.MINUTE, 0);
	 start.set(Calendar.SECOND, 0);
	 
	 
     Calendar end = Calendar.getInstance();
	 end.set(Calendar.DAY_OF_MONTH, 29);
	 end.set(Calendar.MONTH, 11);
	 end.set(Calendar.YEAR, 2014);
	 end.set(Calendar.HOUR_OF_DAY, 23);
	 end.set(Calendar.MINUTE, 59);
	 end.set(Calendar.SECOND, 59);
	 
	 
	 if (cal.getTimeInMillis()>=start.getTimeInMillis() && cal.getTimeInMillis()<=end.getTimeInMillis())
		 return true;
	 else
		 return false;
	}
	
	public static boolean checkConnection(Context ct) {
		ConnectivityManager connMgr = (ConnectivityManager) 
		         ct.getSystemService(Context.CONNECTIVITY_SERVICE);
		    NetworkInfo[] networkInfo = connMgr.getAllNetworkInfo();
		    // Returns true as soon as any reported network is connected, and false when none is.
		    for (NetworkInfo info : networkInfo)
		    	if (info.isConnected())
		    		return true;
		    return false;
	}
	
	/**
	 * Builds an ad identifier from the two language codes. "zh_Hant" becomes "zht" and "zh_Hans"
	 * becomes "zhs"; other codes lose everything from the first "_" or "-". Learning "pt_BR" with
	 * preferred "en_US" gives the resource prefix plus "bvl_pt_en_phrase_android".
	 */
	public static String getAdsId(Context ct) {
		String learn = getLearnLanguageSetting(ct);
		String pref = getPreferredLanguageSetting(ct);
		int codeIndex = 0;
		
		if (learn.equals("zh_Hant")) learn = "zht";
		else if (learn.equals("zh_Hans")) learn = "zhs";
	    if (learn.contains("_")) {
	    	codeIndex = learn.indexOf("_");
	    	learn = learn.substring(0,codeIndex);
	    } else if (learn.contains("-")) {
	    	codeIndex = learn.indexOf("-");
	    	learn = learn.substring(0,codeIndex);
	    } 
	    if (pref.equals("zh_Hant")) pref = "zht";
		else if (pref.equals("zh_Hans")) pref = "zhs";
	    if (pref.contains("_")) {
	    	codeIndex = pref.indexOf("_");
	    	pref = pref.substring(0,codeIndex);
	    } else if (pref.contains("-")) {
	    	codeIndex = pref.indexOf("-");
	    	pref = pref.substring(0,codeIndex);
	    }
	    
		return ct.getString(R.string.ads_prefix) + "bvl_"+learn+"_"+pref+"_phrase_android";
	}
	 
	
	/**
	 * True when a "<lang>_pic.jpg" of exactly the expected size exists in the external package
	 * folder or, failing that, the internal data folder; Chinese variants share "zh". A file of
	 * the wrong size is deleted. The "<lang>_size_zipped" integer resource must exist.
	 */
	public static boolean hasZipFile(Context ct, String lang) {
		if (lang.startsWith("zh")) lang = "zh"; 
		int zipSize = ct.getResources().getInteger(SharedClass.getResource(ct, lang+"_size_zipped", "integer"));
		String zipPath = "";
		// check sd card
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{ 		
			 try {
				// Uses the same external-folder rule as getIconFile: "/files" is removed from
				// getExternalFilesDir to reach the package folder.
				zipPath = Environment.getExternalStorageDirectory()+"/Android/data/"+ct.getPackageName()+"/" ; 
				
			 	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
			 		zipPath = ct.getExternalFilesDir(null).getPath().replace("/files", "") + "/";
			 	}
			 	
		        File dir = new File (zipPath);
		        if (dir.exists())
		        {
		        	// The path already ends in "/", and File collapses the doubled separator.
		        	zipPath += File.separator;
		        	// check zip file
		        	File file = new File(zipPath+lang+"_pic.jpg");
					if (file.isFile()) {
						if (file.length()==zipSize) { 
							return true;
						} else {
							file.delete();
						}
					} 
		        }
		    }catch(Exception e){}
		}
		// check data folder
		zipPath = "/data/data/"+ct.getPackageName()+"/";		
        // The internal folder is checked even when the external one existed without a matching
        // file.
        File dir = new File (zipPath);
        if (dir.exists())
        {	
        	zipPath += File.separator; 
        	File file = new File(zipPath+lang+"_pic.jpg");
			if (file.isFile()) {
				if (file.length()==zipSize) { 
					return true;
				} else {
					file.delete();
				}
			} 
        }  
        
        return false;
	}
	
	/**
	 * Like hasZipFile, but returns the folder path holding the correctly sized file, or "" when
	 * neither location has one; files of the wrong size are left in place.
	 */
	public static String getZipFile(Context ct, String lang) {
		if (lang.startsWith("zh")) lang = "zh"; 
		int zipSize = ct.getResources().getInteger(SharedClass.getResource(ct, lang+"_size_zipped", "integer"));
		String zipPath = "";
		// check sd card
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{ 		
			 try {
				zipPath = Environment.getExternalStorageDirectory()+"/Android/data/"+ct.getPackageName()+"/" ; 
				
			 	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
			 		zipPath = ct.getExternalFilesDir(null).getPath().replace("/files", "") + "/";
			 	}
			 	
		        File dir = new File (zipPath);
		        if (dir.exists())
		        {
		        	// File.toString drops the trailing slash, so adding File.separator leaves
		        	// exactly one.
		        	zipPath = dir + File.separator;
		        	// check zip file
		        	File file = new File(zipPath+lang+"_pic.jpg");
					if (file.isFile()) {
						if (file.length()==zipSize) { 
							return zipPath;
						}
					} 
		        }
		    }catch(Exception e){}
		}
		// check data folder
		zipPath = "/data/data/"+ct.getPackageName()+"/";		
        File dir = new File (zipPath);
        if (dir.exists())
        {	
        	zipPath = dir + File.separator; 
        	File file = new File(zipPath+lang+"_pic.jpg");
			if (file.isFile()) {
				if (file.length()==zipSize) { 
					return zipPath;
				}
			} 
        }  
        
        return "";
	}
	
	/**
	 * Picks where to store a language pack, requiring free space above 1.1 times the zipped plus
	 * unzipped sizes, so sizes of 100 and 300 need more than 440. The external package folder is
	 * preferred, then the internal data folder; "" means neither has room. The chosen folder is
	 * created.
	 */
	public static String setZipPath(Context ct, String lang) {
		if (lang.startsWith("zh")) lang = "zh";
		boolean externalMemoryAvailable = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
		String available_path = "";
		// check sd card
		if (externalMemoryAvailable)
		{ 		
			 try {
				 available_path = Environment.getExternalStorageDirectory()+"/Android/data/"+ct.getPackageName()+"/" ; 
				
			 	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
			 		 available_path = ct.getExternalFilesDir(null).getPath().replace("/files", "") + "/";
			 	}
			 	// Reached only when the path lookup did not throw; a failure rules out external
			 	// storage below.
			 	externalMemoryAvailable = true;
			}catch(Exception e){
				externalMemoryAvailable = false;
		    }
		}
		
		int zip_size = ct.getResources().getInteger(SharedClass.getResource(ct, lang+"_size_zipped", "integer"));
		int unzip_size = ct.getResources().getInteger(SharedClass.getResource(ct, lang+"_size", "integer"));
		double availableInternalMemory = AvailableSpaceHandler.getInternalAvailableSpaceInBytes()*1.0;
		double availableExternalMemory = AvailableSpaceHandler.getExternalAvailableSpaceInBytes(ct)*1.0;
		// if sd memory is enough
		if (externalMemoryAvailable && availableExternalMemory>(zip_size+unzip_size)*1.1){ 
		// The external path is computed again the same way before use.
		try   {
			 available_path = Environment.getExternalStorageDirectory()+"/Android/data/"+ct.getPackageName()+"/" ; 
			 	if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.FROYO) {
			 		available_path = ct.getExternalFilesDir(null).getPath().replace("/files", "") + "/"; }
		        File dir = new File (available_path);
		        if (!dir.exists()) dir.mkdirs();	
		        SharedClass.appendLog(available_path+" sd");
		        return available_path;
		    }catch(Exception e){
                   			
		    }  
		}
		if (availableInternalMemory>(zip_size+unzip_size)*1.1) {
			available_path = "/data/data/"+ct.getPackageName()+"/";
			 File dir = new File (available_path);
		        if (!dir.exists()) dir.mkdirs(); 
		        
		        SharedClass.appendLog(available_path+" root");
		        return available_path;
			
		} else           
		
		 return "";
	}

    /**
     * Variant of setZipPath that checks only the zipped size against free space, so a zipped size
     * of 200 needs more than 220.
     */
    public static String setZipPath2(Context context, String language) {
        String extPath = "";
        if (language.startsWith("zh")) language = "zh";
        boolean ext = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/";
                ext = true;
            } catch (Exception e) {
            }
        }
        int zippedLangSize = context.getResources().getInteger(getResource(context, language + "_size_zipped", "integer"));
        context.getResources().getInteger(getResource(context, language + "_size", "integer"));

        double internal = AvailableSpaceHandler.getInternalAvailableSpaceInBytes() * 1.0;
        double external = AvailableSpaceHandler.getExternalAvailableSpaceInBytes(context) * 1.0;
        // require 10% more free space than the zipped size
        if (ext && external > zippedLangSize * 1.1) {
            try {
                File path = new File(extPath);
                if (!path.exists()) path.mkdirs();
                return extPath;
            } catch (Exception e) {
            }
        }
        // The internal fallback uses the same margin.
        if (internal > zippedLangSize * 1.1) {
            extPath = "/data/data/" + context.getPackageName() + "/";
            File path = new File(extPath);
            if (!path.exists()) path.mkdirs();
            return extPath;
        }
        return "";
    }

    //check extra sound
    public static boolean hasExtraSoundFile(Context context, String language) {
        // True when a sound/<lang>/ folder exists externally or internally. Existence alone
        // counts, even if the folder is empty. Chinese variants collapse to "zh".
        boolean extra = false;
        if (language.startsWith("zh")) language = "zh";

        String state = Environment.getExternalStorageState();
        SharedClass.appendLog(state + " hasExtraSoundFile " + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                String extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/sound/" + language + "/";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/sound/" + language + "/";
                }
                File path = new File(extPath);
                extra = path.exists();
            } catch (Exception e) {
            }
        }
        if (!extra) {
            File path = new File("/data/data/" + context.getPackageName() + "/sound/" + language + "/");
            if (path.exists()) extra = true;
        }
        return extra;
    }

    /**
     * Returns, and creates, the folder for a language's sounds. The code is cut at the first "_"
     * or "-", so "pt-BR" gives "pt". Externally the full folder is created. On the internal
     * fallback only sound/ is made, and the caller must create the language folder, as
     * dataInitialization does.
     */
    public static String setSoundPath2(Context context, String lang) {
        if (lang.contains("_")) lang = lang.substring(0, lang.indexOf("_"));
        else if (lang.contains("-")) lang = lang.substring(0, lang.indexOf("-"));

        String state = Environment.getExternalStorageState();
        SharedClass.appendLog(state + " setSoundPath " + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                String extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/sound/" + lang + "/";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/sound/" + lang + "/";
                }
                File path = new File(extPath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                return extPath;
            } catch (Exception e) {
            }
        }
        String path = "/data/data/" + context.getPackageName() + "/sound/";
        File pathFile = new File(path);
        if (!pathFile.exists()) {
            pathFile.mkdirs();
        }
        return path + lang + "/";
    }

    /**
     * Finds the existing sound folder for a language, external first and then internal. When
     * neither exists it falls back to setSoundPath2, which creates one. The result always ends in
     * "/".
     */
    public static String getExtraSoundFilePath(Context context, String lang) {
        if (lang.contains("_")) lang = lang.substring(0, lang.indexOf("_"));
        else if (lang.contains("-")) lang = lang.substring(0, lang.indexOf("-"));
        String state = Environment.getExternalStorageState();
        SharedClass.appendLog(state + " getExtraSoundFilePath " + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                String extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/sound/" + lang + "/";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/sound/" + lang + "/";
                }
                File path = new File(extPath);
                if (path.exists()) return extPath;
            } catch (Exception e) {
            }
        }
        //internal extra
        String path = "/data/data/" + context.getPackageName() + "/sound/" + lang + "/";
        File fPath = new File(path);
        if (fPath.exists()) {
            return path;
        }
        return setSoundPath2(context, lang);
    }

    /**
     * Chooses a sound folder with free space above 1.1 times the "<lang>_size" resource. Only "zh"
     * variants are shortened, so "pt_BR" keeps its full code here, unlike in setSoundPath2. When
     * neither location has room, a toast shows the required amount and "" is returned.
     */
    public static String setSoundPath(Context context, String language) {
        String extPath = "";
        if (language.startsWith("zh")) language = "zh";

        String state = Environment.getExternalStorageState();
        SharedClass.appendLog(state + " setSoundPath " + ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        boolean ext = false;
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            try {
                extPath = Environment.getExternalStorageDirectory() + "/Android/data/" + context.getPackageName() + "/sound/";
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO)
                    extPath = context.getExternalFilesDir(null).getPath().replace("/files", "") + "/sound/";
                ext = true;
            } catch (Exception e) {
            }
        }
        // The size resource must exist; a missing one makes getResource return 0 and getInteger
        // throw.
        int langSize = context.getResources().getInteger(getResource(context, language + "_size", "integer"));

        double internal = AvailableSpaceHandler.getInternalAvailableSpaceInBytes() * 1.0;
        double external = AvailableSpaceHandler.getExternalAvailableSpaceInBytes(context) * 1.0;
        // require 10% more free space than the language size
        if (ext && external > langSize * 1.1) {
            try {
                File path = new File(extPath);
                if (!path.exists()) path.mkdirs();
                return extPath + language + "/";
            } catch (Exception e) {
            }
        }
        if (internal > langSize * 1.1) {
            String intPath = "/data/data/" + context.getPackageName() + "/sound/";
            File path = new File(intPath);
            if (!path.exists()) path.mkdirs();
            return intPath + language + "/";
        }
        String message = context.getString(R.string.msg_no_space);
        // "%" in the message becomes langSize * 1.1, printed as a double.
        Toast.makeText(context, message.replace("%", "" + langSize * 1.1), Toast.LENGTH_SHORT).show();
        return "";
    }

    /**
     * Builds the sound path under a root given by the caller, which must end with a separator;
     * root "/x/" with "zh_Hant" gives "/x/sound/zh/". Only the sound/ folder is created.
     */
    public static String setSoundPath(Context context, String language, String root) {
        if (language.startsWith("zh")) language = "zh";
        File path = new File(root + "sound/");
        if (!path.exists()) {
            path.mkdirs();
        }
        return root + "sound/" + language + "/";
    }

    /**
     * Case-insensitive membership test against array_language_extra.
     */
    public static boolean isExtraLang(Context context, String language) {
        String[] extraLang = context.getResources().getStringArray(R.array.array_language_extra);
        for (String languageName : extraLang) {
            if (languageName.equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Launches the dictionary app when it is installed; otherwise asks whether to fetch it from
     * the store through openNewApp. Every exception is swallowed, so failures are silent.
     */
    public static void openDict(final Activity activity, final String packageDict) {
        try {
            if (isExist(packageDict, activity)) {
                SharedClass.sendTrackerEvent(activity, "App Corner action", "Launch Dictionary App", "" + Build.VERSION.RELEASE, 1);
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(packageDict);
                if (launchIntent != null) {
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    activity.startActivity(launchIntent);//null pointer check in case package name was not found
                }
            } else {
                sendTrackerEvent(activity, "App Corner action", "Go to App Store", "" + Build.VERSION.RELEASE, 1);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        openNewApp(activity, packageDict);
                    }
                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                };
                alertDialogBuilder.setMessage(R.string.dict_msg);
                alertDialogBuilder.setPositiveButton(activity.getString(R.string.dict_option_ok), okListener);
                alertDialogBuilder.setNeutralButton(activity.getString(R.string.dict_option_later), cancelListener);
                AlertDialog alertDialog = alertDialogBuilder.create();
                // Back or an outside tap simply cancels.
                alertDialog.setCancelable(true);
                alertDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Opens the store page for packageName. If that throws, it opens homePage in a browser
     * instead, asking for a custom tab where possible.
     */
    public static void openNewApp(final Activity activity, final String packageName) {
        try {
            sendTrackerEvent(activity, "Track rating", "Go to App Store New App", "", 1);
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.market_link) + packageName)));
        } catch (Exception e) {
            // market link failed, now open browser
            final Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(SharedClass.homePage));
            // build custom tab
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                // Bundle.putBinder exists only from API 18, hence the version gate. A null session
                // binder still marks the intent as a custom-tab request.
                final Bundle extras = new Bundle();
                extras.putBinder(EXTRA_CUSTOM_TABS_SESSION, null);
                // The toolbar colour comes from the app's theme colour resource.
                intent.putExtra(EXTRA_CUSTOM_TABS_TOOLBAR_COLOR, activity.getResources().getColor(R.color.theme_color));
                intent.putExtras(extras);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Decides whether to show a new-app or update dialog from values parsed out of the remote
     * config. Nothing is shown unless minOS is positive and the device API level is at least
     * minOS. The numeric entries must parse as ints, since parseInt is not guarded here.
     */
    public static boolean checkUpdateInformation(final Activity activity, HashMap<String, String> mapUpdate, boolean forceToShowMessage) {
        // false once a forced download or update dialog is prepared
        boolean canContinue = true;
        String appLink = "";
        boolean dialogShown = false;

        int appUpdate = -1, newAppUpdate = -1, minOS = 0;

        String message;
        if (mapUpdate.containsKey("appUpdate")) {
            appUpdate = Integer.parseInt(mapUpdate.get("appUpdate"));
        }
        if (mapUpdate.containsKey("newAppUpdate")) {
            newAppUpdate = Integer.parseInt(mapUpdate.get("newAppUpdate"));
        }
        if (mapUpdate.containsKey("minOS")) {
            minOS = Integer.parseInt(mapUpdate.get("minOS"));
        }
        if (mapUpdate.containsKey("appLink")) {
            appLink = mapUpdate.get("appLink");
        }

        // For example, minOS 21 on an API 19 device skips both dialogs.
        if (Build.VERSION.SDK_INT >= minOS && minOS > 0) {
            // The new-app dialog needs newAppUpdate > 0, an appLink naming a package, and that
            // package not being installed. appLink is checked as a package name and later appended
            // to the store link.
            if (newAppUpdate > 0 && appLink.length() > 0 && !SharedClass.isExist(appLink, activity)) {
                message = mapUpdate.get("newAppMessage");
                final String downloadLink = mapUpdate.get("appLink");
                // Without a configured message, 1 uses the optional wording and any other value
                // the forced one.
                if (message == null) {
                    if (newAppUpdate == 1)
                        message = activity.getString(R.string.upgrade_alert);
                    else
                        message = activity.getString(R.string.upgrade_alert_force);
                }
                try {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    alertDialogBuilder.setTitle(R.string.upgrade_title);
                    // Any value other than 2 gives an optional dialog with download and later
                    // buttons.
                    if (newAppUpdate != 2) {
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                sendTrackerEvent(activity, "Track rating", "Tap Download New App", "1", 1);
                                openNewApp(activity, downloadLink);
                            }
                        };
                        DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                sendTrackerEvent(activity, "Track rating", "Cancel Download New App", "1", 1);
                                dialog.cancel();
                            }
                        };
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setPositiveButton(activity.getString(R.string.ok), okListener);
                        alertDialogBuilder.setNeutralButton(activity.getString(R.string.download_later), cancelListener);
                    } else {
                        // Forced case: downloading also finishes this activity with RESULT_OK and
                        // a "close" extra.
                        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                                sendTrackerEvent(activity, "Track rating", "Tap Download New App", "2", 1);
                                openNewApp(activity, downloadLink);
                                Intent intent = new Intent();
                                activity.setResult(Activity.RESULT_OK, intent);
                                Bundle b = new Bundle();
                                b.putBoolean("close", true);
                                intent.putExtras(b);
                                activity.finish();
                            }
                        };
                        alertDialogBuilder.setMessage(message);
                        alertDialogBuilder.setNeutralButton(activity.getString(R.string.ok), okListener);
                        canContinue = false;
                    }
                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // The forced dialog cannot be cancelled, so its only way out is the button.
                    // The optional one logs a cancel event on every dismissal, including after a
                    // download tap.
                    if (newAppUpdate == 2) {
                        alertDialog.setCancelable(false);
                    } else {
                        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                sendTrackerEvent(activity, "Track rating", "Cancel Download New App", "1", 1);
                            }
                        });
                    }

                    dialogShown = true;
                    alertDialog.show();

                } catch (Exception e) {
                    appendLog(e);
                }
            } else if (appUpdate > 0 && mapUpdate.containsKey("appUpdate")) {
                // currVersion stays "" if the package lookup fails, and an empty current version
                // is treated as out of date.
                String currVersion;
                currVersion = "";
                try {
                    currVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                } catch (Exception e) {
                    appendLog(e);
                }
                // becomes false when the published version is newer than the installed one
                boolean upToDate = true;
                // When currVersion is non-empty, the "version" entry must be present, because its
                // value is split below.
                if (!currVersion.equals(mapUpdate.get("version")) && (appUpdate > 0 || forceToShowMessage)) {
                    //update logic
                    if (!currVersion.equals("")) {
                        String[] availableVerStrs = mapUpdate.get("version").split("\\.");
                        String[] appVerStrs = currVersion.split("\\.");
                        // Different segment counts are compared position by position, with a
                        // missing segment counting as 0. Installed "2.3.1" against published "2.4"
                        // is decided at the second segment, 4 > 3, so an update is offered.
                        if (availableVerStrs.length != appVerStrs.length) {
                            for (int i = 0; i < Math.max(availableVerStrs.length, appVerStrs.length); i++) {
                                int availableVer = 0;
                                int appVer = 0;
                                if (i < availableVerStrs.length)
                                    availableVer = Integer.parseInt(availableVerStrs[i]);
                                if (i < appVerStrs.length)
                                    appVer = Integer.parseInt(appVerStrs[i]);
                                // The first differing segment decides, and a lower published
                                // segment ends the loop with upToDate still true.
                                if (availableVer > appVer) {
                                    upToDate = false;
                                    break;
                                } else if (availableVer < appVer) {
                                    break;
                                }
                            }
                        } else if (Integer.parseInt(availableVerStrs[0]) > Integer.parseInt(appVerStrs[0])) {
                            // Equal counts compare the first three segments in order. "2.3.1"
                            // against "2.3.2" differs only in the third, 2 > 1, so an update is
                            // offered.
                            upToDate = false;
                        } else if (Integer.parseInt(availableVerStrs[0]) == Integer.parseInt(appVerStrs[0])) {
                            if (Integer.parseInt(availableVerStrs[1]) > Integer.parseInt(appVerStrs[1])) {
                                upToDate = false;
                            } else if (Integer.parseInt(availableVerStrs[1]) == Integer.parseInt(appVerStrs[1])) {
                                if (Integer.parseInt(availableVerStrs[2]) > Integer.parseInt(appVerStrs[2])) {
                                    upToDate = false;
                                }
                            }
                        }
                    } else {
                        upToDate = false;
                    }
                    if (!upToDate) {
                        // "$" in the message is replaced by the published version.
                        message = activity.getString(R.string.update_alert).replace("$", mapUpdate.get("version"));

                        try {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                            alertDialogBuilder.setTitle(R.string.update_title);
                            // Same optional/forced split as the new-app dialog, driven by
                            // appUpdate.
                            if (appUpdate != 2) {
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        sendTrackerEvent(activity, "Track rating", "Tap Update App", "1", 1);
                                        routeToAppStore2(activity);
                                    }
                                };
                                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        sendTrackerEvent(activity, "Track rating", "Cancel Update App", "1", 1);
                                        dialog.cancel();
                                    }
                                };
                                alertDialogBuilder.setMessage(message);
                                alertDialogBuilder.setPositiveButton(activity.getString(R.string.ok), okListener);
                                alertDialogBuilder.setNeutralButton(activity.getString(R.string.remind_later), cancelListener);
                            } else {
                                // canContinue is cleared before the dialog is built, so it stays
                                // false even if building the dialog throws.
                                canContinue = false;
                                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        sendTrackerEvent(activity, "Track rating", "Tap Update App", "2", 1);
                                        routeToAppStore2(activity);
                                        Intent intent = new Intent();
                                        activity.setResult(Activity.RESULT_OK, intent);
                                        Bundle b = new Bundle();
                                        b.putBoolean("close", true);
                                        intent.putExtras(b);
                                        activity.finish();
                                    }
                                };
                                alertDialogBuilder.setMessage(message);
                                alertDialogBuilder.setNeutralButton(activity.getString(R.string.ok), okListener);
                            }
                            AlertDialog alertDialog = alertDialogBuilder.create();

                            if (appUpdate == 2) {
                                alertDialog.setCancelable(false);
                            } else {
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        sendTrackerEvent(activity, "Track rating", "Cancel Update App", "1", 1);
                                    }
                                });
                            }

                            alertDialog.show();
                            dialogShown = true;

                        } catch (Exception e2) {
                            appendLog(e2);
                        }
                    }
                }
            }
        }
        // When the caller asked for a message and no other dialog appeared, the current version is
        // shown with a note that it is the latest.
        if (!dialogShown && forceToShowMessage) {
            try {
                final String currVersion = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(activity.getString(R.string.version).replace("%", currVersion));
                DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                };
                alertDialogBuilder.setMessage(R.string.version_latest);
                alertDialogBuilder.setNeutralButton(activity.getString(R.string.ok), okListener);
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } catch (Exception e2) {
                appendLog(e2);
            }
        }
        return canContinue;
    }

	/**
	 * Downloads the remote key=value configuration, stores verified values in preferences, reloads
	 * the fields with loadConfig, fetches ad settings, and then sends handler one message. what is
	 * 0 on success, with obj holding the update-related entries. It makes blocking HTTP calls, so
	 * on Android it must run off the main thread.
	 */
	public static void getConfiguration(final Handler handler,
			final Activity activity) {


		final SharedPreferences defaultPref = PreferenceManager
				.getDefaultSharedPreferences(activity);

		final Message m = new Message();
		final Bundle b = new Bundle();
		try {
			// checkConnection only asks whether any network reports connected; whether the server
			// is reachable is probed with testLink below.
			if (checkConnection(activity)) {
				String link = activity.getString(R.string.config_link);
				URL url = new URL(link);

				// an http:// link is tried over https:// too; an https:// link never falls back to http://

				if (testLink(activity.getString(R.string.config_link)) != HttpURLConnection.HTTP_OK) {

					// Fallback order: the original link, then its https form if the original does
					// not answer 200, then the alternate host, then the https form of that. Each
					// probe is a full GET through testLink.
					if (!activity.getString(R.string.config_link).startsWith(
							"https://"))

					{
						link = link.replace("http://", "https://");
						url = new URL(link);
					}
				}

				// in case the new link is broken, try the alternative domain
				if (testLink(link) != HttpURLConnection.HTTP_OK) {

					// The host swap starts again from the original resource link, so an earlier
					// http-to-https rewrite is discarded before swapping.
					if (activity.getString(R.string.config_link).contains(
							"configsite.example/"))

					{
						link = activity.getString(R.string.config_link)
								.replace("configsite.example/", "configsite-alt.example/");

						url = new URL(link);
					} else if (activity.getString(R.string.config_link)
							.contains("configsite-alt.example/"))

					{
						link = activity.getString(R.string.config_link)
								.replace("configsite-alt.example/", "configsite.example/");

						url = new URL(link);
					}

					// This last https form is only a rewrite; the request below is made whether or
					// not it answers 200.
					if (testLink(link) != HttpURLConnection.HTTP_OK) {

						if (!link.startsWith("https://"))

						{
							link = link.replace("http://", "https://");
							url = new URL(link);
						}

					}
				}

				// The connection class follows the scheme of the final link.
				HttpURLConnection urlConnection = null;
				if (link.startsWith("https://")) {
					urlConnection = (HttpsURLConnection) url.openConnection();
				} else {
					urlConnection = (HttpURLConnection) url.openConnection();
				}

				urlConnection
						.setReadTimeout(SharedClass.session_timeout /* milliseconds */);
				urlConnection
						.setConnectTimeout(SharedClass.socket_timeout /* milliseconds */);
				urlConnection.setRequestMethod("GET");
				// The user agent is a browser-style prefix plus the system http.agent from its
				// first "(" onward.
				urlConnection.addRequestProperty("User-Agent",
						"Mozilla/5.0 " + System.getProperty("http.agent")
								.substring(
										System.getProperty("http.agent")
												.indexOf("(")));

				int status = urlConnection.getResponseCode();

				if (status == HttpURLConnection.HTTP_OK) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(urlConnection.getInputStream()));

					StringBuilder sb = new StringBuilder();

					// Lines are buffered and applied only after the whole body is read, because
					// the verify line can appear anywhere in it.
					ArrayList<String> arrLine = new ArrayList<String>();
					boolean isVerify = false;
					String line;
					while ((line = rd.readLine()) != null) {
						// Lines starting with "#" are comments, and blank lines are skipped as
						// well.
						if (line.startsWith("#"))
							continue;
						if (line.trim().length() == 0)
							continue;
						appendLog(line);

						// The body counts as verified only if it contains "verify=" followed by
						// this app's package name; verify lines themselves are not kept.
						if (line.startsWith("verify=")) {
							String verify = "verify=" + activity.getPackageName();
							if (line.equals(verify)) {
								isVerify = true;
							}
							continue;
						}
						arrLine.add(line);
					}
					rd.close();
					urlConnection.disconnect();
					HashMap<String, String> hm = new HashMap<String, String>();

					// An unverified body changes no stored values, but "config" is still set true
					// below and an empty map is sent.
					if (isVerify) {
						// clear old value
						SharedPreferences.Editor prefEditor = defaultPref.edit();
						// Old values are removed first, so keys the server no longer sends fall
						// back to defaults in loadConfig.
						prefEditor.remove("config");
						prefEditor.remove("dictLink");
						prefEditor.remove("twitPage");
						prefEditor.remove("twitAppPage");
						prefEditor.remove("fbPage");
						prefEditor.remove("fbAppPage");
						prefEditor.remove("homepage");
						prefEditor.remove("share");
						prefEditor.remove("policyLink");
						prefEditor.remove("instagramPage");
						prefEditor.remove("email");
						prefEditor.remove("nativeAdRange");
						prefEditor.remove("nativeAdLine");
						prefEditor.remove("nextAdProvider");
						prefEditor.remove("sessionTimeout");
						prefEditor.remove("socketTimeout");
						prefEditor.remove("nativeTimeout");
						prefEditor.remove("isFullTracker");
						prefEditor.remove("cacheDate");
						prefEditor.remove("cacheLife");
						prefEditor.remove("nativeAdLimit");
						prefEditor.remove("videoAdLimit");
						prefEditor.remove("newIAP");
						prefEditor.remove("recordSendThreshold");
						prefEditor.remove("ADMOB_NATIVE_ID");
						prefEditor.remove("FACEBOOK_NATIVE_ID");
						prefEditor.remove("FLURRY_NATIVE_ID");
						prefEditor.remove("ADMOB_STANDARD_ID");
						prefEditor.remove("ADMOB_INTERSTITIAL_ID");
						prefEditor.remove("ADMOB_REWARDED_VIDEO_ID");
						prefEditor.remove("MOPUB_NATIVE_ID");
						prefEditor.remove("ADS_CONFIG_LINK");
						prefEditor.commit();

						for (String l : arrLine) {
							// Every kept line must contain "="; without one, indexOf gives -1,
							// substring throws and the outer catch reports -3. The value is
							// everything after the first "=", so a value may contain more "="
							// signs.
							String key = l.substring(0, l.indexOf("="));
							String value = l.substring(l.indexOf("=") + 1);
							// Update-related keys go into the map passed back as m.obj, the keys
							// checkUpdateInformation reads, rather than into preferences.
							if (l.startsWith("version=")) {
								hm.put(key, value);

							} else if (l.startsWith("minOS=")) {
								hm.put(key, value);

							} else if (l.startsWith("appUpdate=")) {
								hm.put(key, value);

							} else if (l.startsWith("appLink=")) {
								hm.put(key, value);

							} else if (l.startsWith("newAppUpdate=")) {
								hm.put(key, value);

							} else if (l.startsWith("newAppMessage=")) {
								hm.put(key, value);

							} else if (l.startsWith("verify=")) {
								hm.put(key, value);

							} else if (l.startsWith("nativeAdLine=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								// For integer keys, an empty value stores the default, and a
								// non-numeric value throws and ends the whole loop through the
								// outer catch.
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								} else {
									editor.putInt(key, default_native_line_limit);
								}

								editor.commit();
							} else if (l.startsWith("sessionTimeout=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								// Timeouts are configured in seconds and stored in milliseconds,
								// so "2.5" becomes 2500.
								if (value.length() > 0) {
									editor.putInt(key,
                                            (int) (Float.parseFloat(value) * 1000f));
								} else {
									editor.putInt(key, default_session_timeout);
								}

								editor.commit();
							} else if (l.startsWith("socketTimeout=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            (int) (Float.parseFloat(value) * 1000f));
								} else {
									editor.putInt(key, default_socket_timeout);
								}

								editor.commit();
							} else if (l.startsWith("nativeTimeout=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            (int) (Float.parseFloat(value) * 1000f));
								} else {
									editor.putInt(key, default_native_timeout);
								}

								editor.commit();
							} else if (l.startsWith("cacheLife=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								} else {
									editor.putInt(key, defaultCacheLifeTime);
								}

								editor.commit();
							} else if (l.startsWith("nativeAdLimit=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								} else {
									editor.putInt(key, defaultNativeAdLimit);
								}

								editor.commit();
							} else if (l.startsWith("videoAdLimit=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								// For these keys an empty value writes nothing, leaving the key
								// removed above so loadConfig uses its own default.
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								}

								editor.commit();
							} else if (l.startsWith("newIAP=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								}

								editor.commit();
							} else if (l.startsWith("recordSendThreshold=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								}

								editor.commit();
							} else if (l.startsWith("isFullTracker=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									// "T" or "t" means true, any other non-empty text means false,
									// and an empty value means true.
									if (value.equalsIgnoreCase("T")) {
										editor.putBoolean(key, true);
									} else {
										editor.putBoolean(key, false);
									}
								} else {
									editor.putBoolean(key, true);
								}

								editor.commit();
							}

							else {
								appendLog(key + " " + value);

								// Any other key is stored as a string under its own name, which is
								// how "homepage" and the ad ids reach loadConfig.
								SharedPreferences.Editor editor = defaultPref
										.edit();
								editor.putString(key, value);
								editor.commit();
							}
						}
					}

					// Set after any 200 response, whether verified or not.
					SharedPreferences.Editor editor = defaultPref.edit();
					editor.putBoolean("config", true);
					editor.commit();
					// The map holds the update-related entries collected from a verified body, and
					// is empty otherwise.
					m.obj = hm;

					m.what = 0; 
					try {

						// isFullTracker still holds the value from the previous loadConfig; the
						// value just stored is loaded only afterwards.
						if (isFullTracker){ 
							sendTrackerEvent(
									activity,
									"Get configuration",
									"Get configuration successfully", 
									activity.getPackageManager().getPackageInfo(
											activity.getPackageName(), 0).versionName,
									1L);
						}
					} catch (Exception ex) {

					}

				} else {
					m.what = -2; // the configuration server did not answer with 200
					try {
						sendTrackerEvent(
								activity,
								"Get configuration",
								"Internet connection is required to get configuration.",
								activity.getPackageManager().getPackageInfo(
										activity.getPackageName(), 0).versionName,
								1L);
					} catch (Exception ex) {

					}
				}

			} else {
				m.what = -2; // internet connection is required
				try {
					sendTrackerEvent(
							activity,
							"Get configuration",
							"Internet connection is required to get configuration.",
							activity.getPackageManager().getPackageInfo(
									activity.getPackageName(), 0).versionName,
							1L);
				} catch (Exception ex) {

				}
				// without a connection, skip loading the configuration and ads configuration
				handler.sendMessage(m);
				return;
			}
		} catch (Exception ex) {
			appendLog(ex);
			m.what = -3; // cannot get configuration
			try {
				sendTrackerEvent(
						activity,
						"Get configuration",
						"Unable to get the configuration",
						activity.getPackageManager().getPackageInfo(
								activity.getPackageName(), 0).versionName, 1L);
			} catch (Exception et) {

			}
		}

		// Reached for the success, non-200 and exception outcomes, so the fields are refreshed
		// from whatever is stored. getAdsConfiguration runs after this, so the ad values it stores
		// reach the fields only on a later loadConfig.
		loadConfig(activity);

		// get ads configuration
		getAdsConfiguration(activity);

		// The data bundle is empty; the results travel in what and obj.
		m.setData(b);
		handler.sendMessage(m);

	}

	/**
	 * Country code for ad requests. It starts as the default locale's country and is replaced by
	 * the SIM country when that has 1 to 3 characters. Otherwise, on non-CDMA phones, the network
	 * country is used under the same rule. Any exception keeps the locale value.
	 */
	public static String getLocation(Context context) {
		String location = null;
		location = Locale.getDefault().getCountry();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getSimCountryIso() != null
					&& tm.getSimCountryIso().length() <= 3
					&& tm.getSimCountryIso().length() > 0) {
				// Upper-cased with Locale.US so the result does not depend on the device locale,
				// such as the Turkish dotted i; "de" becomes "DE".
				location = tm.getSimCountryIso().toUpperCase(Locale.US);
			} else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				// device is a CDMA phone
			} else {
				if (tm.getNetworkCountryIso() != null
						&& tm.getNetworkCountryIso().length() <= 3
						&& tm.getNetworkCountryIso().length() > 0) {
					location = tm.getNetworkCountryIso().toUpperCase(Locale.US);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return location;
	}

	/**
	 * Requests ad settings for this app, country and device class from ads_config_link, and stores
	 * NATIVE_AD_RANGE and NEXT_AD_PROVIDER when the reply is verified. Returns 0 when verified and
	 * -1 for every other outcome, including exceptions.
	 */
	public static int getAdsConfiguration(final Activity activity) {


		try {

			String link = ads_config_link;
			// For a phone in Germany the query ends "&country_code=DE&tablet=false"; size=3 is
			// sent unchanged on every request.
			link += "?device_type=android&app_bundle=" + activity.getPackageName()
					+ "&size=3&country_code=" + getLocation(activity);


			if (isLargeScreen(activity)) {
				link += "&tablet=true";
			} else {
				link += "&tablet=false";
			}

			// On failure only the host is swapped. Unlike getConfiguration there is no https
			// retry, and the swapped link is used without being probed.
			if (testLink(link) != HttpURLConnection.HTTP_OK) {

				if (ads_config_link.contains("configsite.example/")) {
					link = link.replace("configsite.example/",
							"configsite-alt.example/");
				} else if (ads_config_link.contains("configsite-alt.example/")) {
					link = link.replace("configsite-alt.example/",
							"configsite.example/");
				}

			}

			URL url = new URL(link);

			HttpURLConnection urlConnection = null;
			if (link.startsWith("https://")) {
				urlConnection = (HttpsURLConnection) url.openConnection();
			} else {
				urlConnection = (HttpURLConnection) url.openConnection();
			}

			urlConnection
					.setReadTimeout(session_timeout /* milliseconds */);
			urlConnection
					.setConnectTimeout(socket_timeout /* milliseconds */);
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 "
							+ System.getProperty("http.agent").substring(
									System.getProperty("http.agent")
											.indexOf("(")));

			int status = urlConnection.getResponseCode();

			appendLog(link + " " + status);

			if (status == HttpURLConnection.HTTP_OK) {

				final SharedPreferences defaultPref = PreferenceManager
						.getDefaultSharedPreferences(activity);

				// Both ad keys are cleared as soon as the server answers 200, before verification,
				// so an unverified body leaves them removed and loadConfig falls back to the
				// lower-case keys.
				SharedPreferences.Editor prefEditor = defaultPref.edit();
				prefEditor.remove("NATIVE_AD_RANGE");
				prefEditor.remove("NEXT_AD_PROVIDER");
			
				prefEditor.commit();

				BufferedReader rd = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream()));

				String line;

				ArrayList<String> arrLine = new ArrayList<String>();
				boolean isVerify = false;
				while ((line = rd.readLine()) != null) {
					if (line.startsWith("#"))
						continue;
					if (line.trim().length() == 0)
						continue;
					appendLog(line);

					// Uses upper-case "VERIFY=" here, unlike the lower-case "verify=" in the main
					// config.
					if (line.startsWith("VERIFY=")) {
						String verify = "VERIFY="
								+ activity.getPackageName();
						if (line.equals(verify)) {
							isVerify = true;
						}
						continue;
					}
					
					arrLine.add(line);
				}

				if (isVerify) {
					for (String l : arrLine) {
						String key = l.substring(0, l.indexOf("="));
						String value = l.substring(l.indexOf("=") + 1);
						appendLog(key + " " + value);

						// Only these two keys are stored; any other verified line is ignored.
						if (l.startsWith("NATIVE_AD_RANGE=")) {

							defaultPref.getString("NATIVE_AD_RANGE", "");
							SharedPreferences.Editor editor = defaultPref
									.edit();
							editor.putString("NATIVE_AD_RANGE",
									value);
							editor.commit();
						}
						else if (l.startsWith("NEXT_AD_PROVIDER=")) {

							defaultPref.getString("NEXT_AD_PROVIDER", "");
							SharedPreferences.Editor editor = defaultPref
									.edit();
							editor.putString("NEXT_AD_PROVIDER",
									value);
							editor.commit();
						}
					}
					rd.close();
					urlConnection.getInputStream().close();
					urlConnection.disconnect();

					// 0 is returned only after a verified body has been applied.
					return 0;
				}

				rd.close();
				urlConnection.getInputStream().close();
				urlConnection.disconnect();
				return -1;
			} else {

				return -1;
			}

		} catch (Exception ex) {

			return -1;
		}
	}

	/**
	 * The application object must be a PhrasebookApplication, because its tracker is fetched
	 * through a cast.
	 */
	public static void sendTrackerEvent(Activity activity, String category,
                                        String action, String label) {
		sendTrackerEvent(
				((PhrasebookApplication) activity.getApplication())
						.getTracker(PhrasebookApplication.TrackerName.APP_TRACKER), category, action,
				label);
		appendLog(activity.getClass().getSimpleName() + "sent tracker "
				+ category + "|" + action + "|" + label);
	}

	public static void sendTrackerEvent(Tracker t, String category,
                                        String action, String label) {
		// A missing tracker makes the call a no-op, and send failures are swallowed so analytics
		// errors do not reach the caller.
		if (t == null)
			return;
		try {
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction(action).setLabel(label).build());
			appendLog("sent tracker " + category + "|" + action + "|" + label);
		} catch (Exception ex) {

		}

	}

	/**
	 * Same as the three-string overload, with a numeric event value.
	 */
	public static void sendTrackerEvent(Activity activity, String category,
                                        String action, String label, long value) {
		sendTrackerEvent(
				((PhrasebookApplication) activity.getApplication())
						.getTracker(PhrasebookApplication.TrackerName.APP_TRACKER), category, action,
				label, value);
		appendLog(activity.getClass().getSimpleName() + "sent tracker "
				+ category + "|" + action + "|" + label + "|" + value);
	}

	public static void sendTrackerEvent(Tracker t, String category,
                                        String action, String label, long value) {
		if (t == null)
			return;
		try {
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction(action).setLabel(label).setValue(value).build());
			appendLog("sent tracker " + category + "|" + action + "|" + label
					+ "|" + value);
		} catch (Exception ex) {

		}
	}

	/**
	 * The default in-transition slides in from the left.
	 */
	public static void slideInTransition(Context currentActivity) {
		slideInTransition(currentActivity, false);

	}

	public static void slideOutTransition(Context currentActivity) {
		slideOutTransition(currentActivity, false);
	}

	/**
	 * Must be called right after startActivity or finish, as overridePendingTransition requires,
	 * and the context must be an Activity.
	 */
	public static void slideInTransition(Context currentActivity,
                                         boolean fromTop) {
		if (fromTop) {
			((Activity) currentActivity).overridePendingTransition(
					R.anim.page_slide_in_top, R.anim.page_fade_back);
		} else {
			((Activity) currentActivity).overridePendingTransition(
					R.anim.page_slide_in_left, R.anim.page_fade_back);
		}
	}

	/**
	 * Mirror of slideInTransition: the leaving screen slides out to the bottom or to the right.
	 */
	public static void slideOutTransition(Context currentActivity,
                                          boolean toBottom) {

		if (toBottom) {
			((Activity) currentActivity).overridePendingTransition(
					R.anim.page_fade_forward, R.anim.page_slide_out_bottom);
		} else {
			((Activity) currentActivity).overridePendingTransition(
					R.anim.page_fade_forward, R.anim.page_slide_out_right);
		}
	}

    /**
     * A positive count steps down by one and is saved. A count of 0 or below becomes -1 in memory
     * only, and setAdsParemeter turns a saved 0 into -1 on the next start.
     */
    public static void updateDialogShowCount(Context c) {
        if(dialog_show_count>0){
            dialog_show_count--;
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
            editor.putInt("dialog_show_count", dialog_show_count);
            editor.commit();
        }else{
            dialog_show_count=-1;
        }
    }

    /**
     * Probes a link with a GET using the configured read and connect timeouts, and returns the
     * HTTP status. An empty link or any exception yields -1, which the callers treat like any
     * other non-200 code.
     */
    public static int testLink(String link){
        if(link.length()>0){
            // An "https" prefix selects HttpsURLConnection; both branches send the same request.
            if(link.startsWith("https")){
                try {
                    URL url = new URL(link);
                    HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                    conn.setReadTimeout(session_timeout);
                    conn.setConnectTimeout(socket_timeout);
                    // http.agent must contain "("; otherwise substring(-1) throws and -1 is
                    // returned.
                    String agent = System.getProperty("http.agent");
                    int start = agent.indexOf("(");
                    String android_agent = agent.substring(start);
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 " + android_agent);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    conn.disconnect();
                    return responseCode;
                }catch (Exception ex){
                    appendLog(ex);
                }
            }else{
                try {
                    URL url = new URL(link);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setReadTimeout(session_timeout);
                    conn.setConnectTimeout(socket_timeout);
                    String agent = System.getProperty("http.agent");
                    int start = agent.indexOf("(");
                    String android_agent = agent.substring(start);
                    conn.setRequestProperty("User-Agent", "Mozilla/5.0 " + android_agent);
                    conn.setRequestMethod("GET");
                    conn.connect();
                    int responseCode = conn.getResponseCode();
                    conn.disconnect();
                    return responseCode;
                }catch (Exception e){
                    appendLog(e);
                }
            }
        }
        return -1;
    }

    // Logging is disabled.
    public static void appendLog(String s){
    }

    /**
     * Stores the context that showRewardAds checks for a large screen.
     */
    public static void setContext(Context context){
        mContext = context;
    }

    /**
     * Deletes ".wav" files directly inside path. Subfolders and other files stay, and a path that
     * does not exist changes nothing.
     */
    public static void clearAllSoundFiles(String path){
        try {
            File dir = new File(path);
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile() && file.exists()){
                        String fileName = file.getName();
                        if(fileName.endsWith(".wav")){
                            file.delete();
                        }
                    }
                }
            }
        }catch (Exception e){
            appendLog(e);
        }
    }

    /**
     * Deletes only files ending in "_2.wav" or "_3.wav" in extra_path, keeping the base clips.
     * extra_path must be set, because new File(null) throws outside the try.
     */
    public static void clearAllProcessedSoundFiles(){
        File dir = new File(extra_path);
        try {
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile() && file.exists()) {
                        String fileName = file.getName();
                        if (fileName.endsWith("_2.wav")) {
                            file.delete();
                        }
                        if (fileName.endsWith("_3.wav")) {
                            file.delete();
                        }
                    }
                }
            }
        }catch (Exception e){
            appendLog(e);
        }
    }

    /**
     * Deletes every plain file directly in path; subfolders such as record/ are kept.
     */
    public static void clearAllSoundFiles2(String path){
        File dir = new File(path);
        try {
            if (dir.exists() && dir.isDirectory()) {
                File[] files = dir.listFiles();
                for (File file : files) {
                    if (file.isFile() && file.exists()) {
                        file.delete();
                    }
                }
            }
        }catch (Exception e){
            appendLog(e);
        }
    }

    /**
     * Exact codes that offer a choice of voice gender, so "en_US" is in the list and "en_GB" is
     * not.
     */
    public static boolean hasGenderVoice(String language){
        return  ((language.equals("en_US"))||
                (language.equals("en"))||
                (language.equals("de"))||
                (language.equals("fr"))||
                (language.equals("it"))||
                (language.equals("ja"))||
                (language.equals("zh_Hans"))||
                (language.equals("zh_Hant"))
        );
    }

    /**
     * Exact codes "de" and "ja" only.
     */
    public static boolean hasGender(String language){
        return  ((language.equals("de"))||
                (language.equals("ja"))
        );
    }

    /**
     * Saves voice_type under the key getPreferences reads back, then updates the field.
     */
    public static void setVoiceType(Context c, String voiceType){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(c).edit();
        editor.putString("voice_type", voiceType);
        editor.commit();
        voice_type = voiceType;
    }

    /**
     * The "show_card" flag, which getShowCard reads with a default of false.
     */
    public static void setShowCard(Context context, boolean show){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean("show_card", show);
        editor.commit();
    }

    public static boolean getShowCard(Context context){
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_card", false);
    }

    /**
     * Paints a bitmap inside a rounded rectangle inset by mMargin, with a darkening oval vignette
     * on top. The bitmap goes through a clamped BitmapShader at its own pixel size from the
     * drawable's origin, so it is not scaled to the bounds, and its edge pixels stretch beyond its
     * size.
     */
    static class StreamDrawable extends Drawable {
        private final RectF mRect = new RectF();
        private final BitmapShader mBitmapShader;
        private final Paint mPaint;
        private final float mCornerRadius;
        private final int mMargin;

        /**
         * Compile-time switch; onBoundsChange composes the vignette only when it is true.
         */
        private static final boolean USE_VIGNETTE = true;

        /**
         * The corner radius is in pixels, as drawRoundRect takes it.
         */
        StreamDrawable(Bitmap bitmap, float cornerRadius, int margin) {
            mCornerRadius = cornerRadius;
            mBitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setShader(mBitmapShader);
            mMargin = margin;
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Recomputed on every bounds change; bounds of 200x100 with margin 10 give the
            // rectangle (10,10)-(190,90).
            mRect.set(mMargin, mMargin, bounds.width() - mMargin, bounds.height() - mMargin);

            if (USE_VIGNETTE) {
                // The gradient centre's y is divided by 0.7 and then scaled by 0.7, which returns
                // it to the rectangle centre and turns the circle into an oval. For the rectangle
                // above, centre (100,50): y 71.4 maps back to 50, and the 130 radius becomes 91
                // vertically. The colour is transparent out to 70% of the radius and then fades to
                // half-opaque black at the edge.
                RadialGradient vignette = new RadialGradient(
                        mRect.centerX(), mRect.centerY() * 1.0f / 0.7f, mRect.centerX() * 1.3f,
                        new int[]{0, 0, 0x7f000000}, new float[]{0.0f, 0.7f, 1.0f},
                        Shader.TileMode.CLAMP);

                Matrix oval = new Matrix();
                oval.setScale(1.0f, 0.7f);
                vignette.setLocalMatrix(oval);

                // SRC_OVER draws the vignette over the bitmap.
                mPaint.setShader(new ComposeShader(mBitmapShader, vignette, PorterDuff.Mode.SRC_OVER));
            }
        }

        @Override
        public void draw(Canvas canvas) {
            // Only the rounded rectangle is painted, so everything outside it stays transparent.
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            mPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            mPaint.setColorFilter(cf);
        }

        /**
         * Reported as translucent because the corners and the vignette leave partly transparent
         * pixels.
         */
        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }

    /**
     * Shows drawable resource id in imageView tinted with color and, when touch is set, switches
     * to pressedColor while it is pressed. API 21+ applies a colour filter on the ImageView; older
     * versions scale large bitmaps down to the icon size and tint a wrapped copy. Any failure
     * falls back to the untinted resource.
     */
    public static void setTint(final Context context, final ImageView imageView, int id, final int colorRes, final int color, final int pressedColor, boolean touch) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // newDrawable().mutate() gives a private instance whose state is separate from
                // other drawables loaded from the same resource.
                imageView.setImageDrawable(ContextCompat.getDrawable(context, id).getConstantState().newDrawable().mutate());
                if(touch) {
                    imageView.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
                    // Down and move events apply pressedColor, and up and cancel restore color.
                    // Returning false leaves the event to the view's normal handling.
                    imageView.setOnTouchListener(new ImageView.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent motionEvent) {
                            if((motionEvent.getAction()==MotionEvent.ACTION_UP)||(motionEvent.getAction()==MotionEvent.ACTION_CANCEL)) {
                                    ImageView v_img = (ImageView) v;
                                    v_img.clearColorFilter();
                                    v_img.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
                            }else{
                                    ImageView v_img = (ImageView) v;
                                    v_img.clearColorFilter();
                                    v_img.setColorFilter(context.getResources().getColor(pressedColor), PorterDuff.Mode.SRC_IN);
                            }
                            return false;
                        }
                    });

                    // Touches on the parent are forwarded to the image, so pressing anywhere on
                    // the parent recolours it; the parent must be a View.
                    View parent = (View) imageView.getParent();
                    parent.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent motionEvent) {
                            imageView.dispatchTouchEvent(motionEvent);
                            return false;
                        }
                    });
                }else{
                    // Non-touch icons use setColorFilter(int), whose mode is SRC_ATOP, rather than
                    // the SRC_IN used above.
                    imageView.clearColorFilter();
                    imageView.setColorFilter(context.getResources().getColor(color));
                }

            } else {
                Drawable drawable = null;
                // If ContextCompat throws, AppCompatDrawableManager loads the resource instead.
                try {
                    drawable = ContextCompat.getDrawable(context, id);
                } catch (Exception e) {
                    drawable = AppCompatDrawableManager.get().getDrawable(context, id);
                }
                if (drawable != null) {
                    drawable = drawable.getConstantState().newDrawable().mutate();
                    try{
                        Bitmap backgroundBitmap = ((BitmapDrawable) drawable).getBitmap();
                        float iconSize = context.getResources().getDimension(R.dimen.native_ads_icon_size2);

                        // A bitmap wider or taller than the icon size is scaled to that width,
                        // keeping its aspect ratio: 96x64 with an icon size of 48 gives a factor
                        // of 0.5 and 48x32, and a tall 64x96 gives 48x72. A non-bitmap drawable
                        // fails the cast and is used unscaled.
                        if ((drawable.getIntrinsicWidth() > context.getResources().getDimension(R.dimen.native_ads_icon_size2)) || (drawable.getIntrinsicHeight() > context.getResources().getDimension(R.dimen.native_ads_icon_size2))) {
                            float scale_factor = iconSize * 1.00f / drawable.getIntrinsicWidth();
                            int h = Math.round(drawable.getIntrinsicHeight() * scale_factor);
                            backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, (int) iconSize, h, false);
                            drawable = new BitmapDrawable(context.getResources(), backgroundBitmap);
                        }
                    }catch (Exception e){
                    }

                    if (drawable == null) {
                        imageView.setImageResource(id);
                    } else {
                        drawable = DrawableCompat.wrap(drawable);
                        // Touch mode uses the colorRes state list, so the pressed colour comes
                        // from that list rather than from pressedColor.
                        if(touch) {
                            DrawableCompat.setTintList(drawable, context.getResources().getColorStateList(colorRes));
                        }else{
                            DrawableCompat.setTint(drawable, context.getResources().getColor(color));
                        }
                        imageView.setImageDrawable(drawable);
                    }
                } else {
                    imageView.setImageResource(id);
                }
            }
            return;
        }catch (Exception e){
            // On any failure, the plain resource is shown without a tint.
            imageView.setImageResource(id);
            return;
        }
    }

    /**
     * Same behaviour as the resource overload, for a drawable that is already loaded. On API 21+
     * the drawable is set as given and tinted through the ImageView's filter; older versions tint
     * a mutated copy. There is no outer try, so exceptions reach the caller.
     */
    public static void setTint(final Context context, final ImageView imageView, final Drawable drawable, final int colorRes, final int color, final int pressedColor, boolean touch) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imageView.setImageDrawable(drawable);
            if(touch) {
                imageView.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
                imageView.setOnTouchListener(new ImageView.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        if ((motionEvent.getAction() == MotionEvent.ACTION_UP) || (motionEvent.getAction() == MotionEvent.ACTION_CANCEL)) {
                                ImageView v_img = (ImageView) v;
                                v_img.clearColorFilter();
                                v_img.setColorFilter(context.getResources().getColor(color), PorterDuff.Mode.SRC_IN);
                        } else {
                                ImageView v_img = (ImageView) v;
                                v_img.clearColorFilter();
                                v_img.setColorFilter(context.getResources().getColor(pressedColor), PorterDuff.Mode.SRC_IN);
                        }
                        return false;
                    }
                });

                View parent = (View) imageView.getParent();
                parent.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent motionEvent) {
                        imageView.dispatchTouchEvent(motionEvent);
                        return false;
                    }
                });
            }else{
                imageView.clearColorFilter();
                imageView.setColorFilter(context.getResources().getColor(color));
            }

        }else {
            // Working on a copy leaves the caller's drawable untinted.
            Drawable drawable1 = drawable.getConstantState().newDrawable().mutate();
            try{
                Bitmap backgroundBitmap = ((BitmapDrawable) drawable1).getBitmap();
                float iconSize = context.getResources().getDimension(R.dimen.native_ads_icon_size2);

                if ((drawable1.getIntrinsicWidth() > context.getResources().getDimension(R.dimen.native_ads_icon_size2)) || (drawable1.getIntrinsicHeight() > context.getResources().getDimension(R.dimen.native_ads_icon_size2))) {
                    float scale_factor = iconSize * 1.00f / drawable1.getIntrinsicWidth();
                    int h = Math.round(drawable1.getIntrinsicHeight() * scale_factor);
                    backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, (int) iconSize, h, false);
                    drawable1 = new BitmapDrawable(context.getResources(), backgroundBitmap);
                }
            }catch (Exception e){
            }

            if (drawable1 != null) {
                Drawable drawable2 = DrawableCompat.wrap(drawable1);
                if(touch) {
                    DrawableCompat.setTintList(drawable2, context.getResources().getColorStateList(colorRes));
                }else{
                    DrawableCompat.setTint(drawable2, context.getResources().getColor(color));
                }
                imageView.setImageDrawable(drawable2);
            }
        }
    }

    /**
     * Shares text with the share link on a new line, plus the logo as EXTRA_STREAM, through the
     * system chooser. getIconFile may return null, and then no image is attached. shareLink is
     * null before loadConfig runs, and the text then ends with "null".
     */
    public static void shareItem(Activity activity, String subject, String text){
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = text + "\n" + getShareLink2(activity);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // Lets the receiving app read the FileProvider content Uri that getIconFile returns on API
        // 24+.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            sharingIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM,getIconFile(activity));
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getResources().getString(R.string.share)));
    }
}
