package com.drabetia.german;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

public class SharedClass {
	 
	 public static String dictLink;
	 public static Context mContext;
	 public static int tap_count;
	 static public int reward_ad_limit = 0;
	 static public int native_ad_limit = SharedClass.defaultNativeAdLimit;
	 
	 static public void testPlay(Context ct, int sound_id) { 
		 Resources res = ct.getResources();
		 AssetFileDescriptor afd = res.openRawResourceFd(sound_id);
		 byte[] sound;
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
		      audioTrack.setPlaybackRate((int)(AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_SYSTEM)*0.9f)); 
		      int c = (int) (ct.getResources().openRawResourceFd(sound_id).getLength()); 
		      audioTrack.play();  
		      for (int i = 0; i < c; )
			      { 
			      	    int r = 1024;
					    int k = iStream.read(sound,0,r); 
	                    if (k == -1)
	                    	break;
	                    i += k;
					    audioTrack.write(sound, 0, k); 
			      }   
			            iStream.close();  
			            audioTrack.stop();
			            audioTrack.release();
	     }catch(IOException e){
	    	   e.printStackTrace();
		     
	     }	 
		}
	 
    public static String shareLink ;
	
	
	public static String getShareLink(Context ct) {
		if (ct.getString(R.string.market_link2).endsWith("="))
			return ct.getString(R.string.market_link2)+ct.getPackageName();
		else
			return ct.getString(R.string.market_link2);
	}
	
	public static String getShareLink2(Context ct) {
		if (shareLink!=null)
		   return shareLink;
		else
			return null;
	}
	
	public static String appLink ; 
	
	public static String getAppLink(Context ct) {
		if (appLink.length()>0)
		   return appLink;
		else
			return ct.getString(R.string.market_link)+ct.getPackageName();
	}
	
	public static void routeToAppStore(Activity ct) {  
			final int RequestCode=200;
		        try {
		        	ct.startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getAppLink(ct))), RequestCode); 
				} catch (Exception e) {
					ct.startActivityForResult(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getShareLink(ct))), RequestCode);
				}  
	}
	
	public static void routeToAppStore2(Activity ct) {
		try {
        	ct.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getAppLink(ct))));
		} catch (Exception e) {
			ct.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(getShareLink(ct)))); 
		}
}
	
	public static String getDictionaryPackage(String learningLanguage,String preferredLanguage,Context ct) {
		if (dictLink!=null && dictLink.length()>0)
			return dictLink; 
			String packageName = "";
		    if (learningLanguage.startsWith("it")) packageName =  ct.getString(R.string.ei_dict);
		    else if (learningLanguage.startsWith("ja")) packageName = ct.getString(R.string.ej_dict);
		    else if (learningLanguage.startsWith("ko")) packageName = ct.getString(R.string.ek_dict);
		    else if (learningLanguage.startsWith("es")) packageName = ct.getString(R.string.es_dict);	
		    else if (learningLanguage.startsWith("en")) {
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
	
	public static String getDictionaryPackageLink(String learningLanguage,String preferredLanguage,Context ct) {
		if (dictLink!=null && dictLink.length()>0)
			return dictLink; 
			String packageName = "";
		    if (learningLanguage.startsWith("it")) packageName =  ct.getString(R.string.ei_dict_link);
		    else if (learningLanguage.startsWith("ja")) packageName = ct.getString(R.string.ej_dict_link);
		    else if (learningLanguage.startsWith("ko")) packageName = ct.getString(R.string.ek_dict_link);
		    else if (learningLanguage.startsWith("es")) packageName = ct.getString(R.string.es_dict_link);	
		    else if (learningLanguage.startsWith("en")) {
			    if (preferredLanguage.startsWith("zh")) packageName = ct.getString(R.string.ec_dict_link);
			    else if (preferredLanguage.startsWith("de")) packageName = ct.getString(R.string.eg_dict_link);
			    else if (preferredLanguage.startsWith("fr")) packageName = ct.getString(R.string.ef_dict_link);
			    else if (preferredLanguage.startsWith("el")) packageName = ct.getString(R.string.ee_dict_link);
			    else if (preferredLanguage.startsWith("nl")) packageName = ct.getString(R.string.en_dict_link);
			    else if (preferredLanguage.startsWith("tr")) packageName = ct.getString(R.string.et_dict_link);
			    else if (preferredLanguage.startsWith("ru")) packageName = ct.getString(R.string.er_dict_link);
			    else if (preferredLanguage.startsWith("pt")) packageName = ct.getString(R.string.ep_dict_link);
			    else if (preferredLanguage.startsWith("ja")) packageName = ct.getString(R.string.ej_dict_link);
	    	    else if (preferredLanguage.startsWith("ko")) packageName = ct.getString(R.string.ek_dict_link);
	    	    else if (preferredLanguage.startsWith("es")) packageName = ct.getString(R.string.es_dict_link);
	    	    else if (preferredLanguage.startsWith("it")) packageName = ct.getString(R.string.ei_dict_link);   
	    	    else if (preferredLanguage.startsWith("ar")) packageName = ct.getString(R.string.ea_dict_link);
	    	    else   packageName = ct.getString(R.string.eng_dict_link); 
		    }
		    else if (learningLanguage.startsWith("de")) 
		    	{
		    	packageName = ct.getString(R.string.eg_dict_link);
		        if (preferredLanguage.startsWith("zh")) packageName = ct.getString(R.string.gc_dict_link);
		    	else packageName = ct.getString(R.string.eg_dict_link);  
		    	}
		    else if (learningLanguage.startsWith("fr")) 
		    	{
		    	packageName = ct.getString(R.string.ef_dict_link);
		        if (preferredLanguage.startsWith("zh")) packageName = ct.getString(R.string.fc_dict_link);
		    	else packageName = ct.getString(R.string.ef_dict_link);  
		    	}
		    else if (learningLanguage.startsWith("zh")) 
		    	{
		    	packageName = ct.getString(R.string.ec_dict_link);
		    	 if (preferredLanguage.startsWith("en")) packageName = ct.getString(R.string.ec_dict_link);
		    	 else if (preferredLanguage.startsWith("fr")) packageName = ct.getString(R.string.fc_dict_link);
		    	 else if (preferredLanguage.startsWith("de")) packageName = ct.getString(R.string.gc_dict_link);
		    	}
		    else if (learningLanguage.startsWith("nl")) packageName = ct.getString(R.string.en_dict_link);
		    else if (learningLanguage.startsWith("ru")) packageName = ct.getString(R.string.er_dict_link);
		    else if (learningLanguage.startsWith("tr")) packageName = ct.getString(R.string.et_dict_link);
		    else if (learningLanguage.startsWith("pt")) packageName = ct.getString(R.string.ep_dict_link);
		    else if (learningLanguage.startsWith("el")) packageName = ct.getString(R.string.ee_dict_link);
		    else if (learningLanguage.startsWith("ar")) packageName = ct.getString(R.string.ea_dict_link);
		    else if (learningLanguage.startsWith("hi")) packageName = ct.getString(R.string.ehi_dict_link);
		    else if (learningLanguage.startsWith("id")) packageName = ct.getString(R.string.eid_dict_link);
		    else if (learningLanguage.startsWith("vi")) packageName = ct.getString(R.string.evi_dict_link);
		    else if (learningLanguage.startsWith("th")) packageName = ct.getString(R.string.eth_dict_link);

		    return packageName;
	}
	
	public static boolean hasReading(String lang) {
		return lang.equals("en") || lang.equals("en_US") || lang.equals("en_GB")  || lang.equals("en_UK") || lang.equals("zh-Hant") || lang.equals("zh_Hant") ||
				lang.equals("zh-Hans") || lang.equals("zh_Hans") || lang.equals("ja") || lang.equals("ko") || lang.equals("ru") || lang.equals("el") || lang.equals("ar") ||
				lang.equals("th") || lang.equals("hi")
			   ;
	}
	
	public static boolean setTypeface(String lang) {
		if (Build.VERSION.SDK_INT < 21) {
		if (lang.equals("el") || lang.equals("ar") || lang.equals("vi") || lang.equals("tr")
				|| lang.equals("ru")
			)
			return false;
		else
			return true;
		} else if (Build.VERSION.SDK_INT >= 21) {
			return lang.equals("zh-Hant") || lang.equals("zh_Hant") || lang.equals("zh-Hans") || lang.equals("zh_Hans");
		}
			
		return true;
	}
	
	public static boolean showSearchAds() {
		Random random = new Random();
		double seedValue = random.nextDouble();
		SharedClass.appendLog("seed="+String.valueOf(seedValue));
		if (seedValue<0.5) {
				return false;
		} else {
			return true;	
		}
	}
	
		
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
			if (mContext!=null && isLargeScreen((Activity)mContext)) { 
				 probability = probability/2 ; 
			}
		} catch (Exception e) {}
		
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
		double seedValue = random.nextDouble();
		SharedClass.appendLog("seed="+String.valueOf(seedValue));
		if (seedValue<0.25) {
				return false;
		} else {
			return true;	
		}
	}
	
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
		    for (NetworkInfo info : networkInfo)
		    	if (info.isConnected())
		    		return true;
		    return false;
	}
	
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
	 
	
	public static boolean hasZipFile(Context ct, String lang) {
		if (lang.startsWith("zh")) lang = "zh"; 
		int zipSize = ct.getResources().getInteger(SharedClass.getResource(ct, lang+"_size_zipped", "integer"));
		String zipPath = "";
		// check sd card
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{ 		
			 try {
				zipPath = Environment.getExternalStorageDirectory()+"/Android/data/"+ct.getPackageName()+"/" ; 
				
			 	if (Build.VERSION.SDK_INT>=8) {
			 		zipPath = ct.getExternalFilesDir(null).getPath().replace("/files", "") + "/";
			 	}
			 	
		        File dir = new File (zipPath);
		        if (dir.exists())
		        {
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
	
	public static String getZipFile(Context ct, String lang) {
		if (lang.startsWith("zh")) lang = "zh"; 
		int zipSize = ct.getResources().getInteger(SharedClass.getResource(ct, lang+"_size_zipped", "integer"));
		String zipPath = "";
		// check sd card
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{ 		
			 try {
				zipPath = Environment.getExternalStorageDirectory()+"/Android/data/"+ct.getPackageName()+"/" ; 
				
			 	if (Build.VERSION.SDK_INT>=8) {
			 		zipPath = ct.getExternalFilesDir(null).getPath().replace("/files", "") + "/";
			 	}
			 	
		        File dir = new File (zipPath);
		        if (dir.exists())
		        {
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
	
	public static String setZipPath(Context ct, String lang) {
		if (lang.startsWith("zh")) lang = "zh";
		boolean externalMemoryAvailable = "mounted".equals(Environment.getExternalStorageState());
		String available_path = "";
		// check sd card
		if (externalMemoryAvailable)
		{ 		
			 try {
				 available_path = Environment.getExternalStorageDirectory()+"/Android/data/"+ct.getPackageName()+"/" ; 
				
			 	if (Build.VERSION.SDK_INT>=8) {
			 		 available_path = ct.getExternalFilesDir(null).getPath().replace("/files", "") + "/";
			 	}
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
		try   {
			 available_path = Environment.getExternalStorageDirectory()+"/Android/data/"+ct.getPackageName()+"/" ; 
			 	if (Build.VERSION.SDK_INT>=8) {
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
	 
}
