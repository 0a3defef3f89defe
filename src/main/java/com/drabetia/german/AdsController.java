package com.drabetia.german;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewDatabase;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.google.android.gms.ads.search.SearchAdRequest;
import com.google.android.gms.ads.search.SearchAdView;

public class AdsController {
	static int banner_widths[] = {320, 468, 728};
	static AdSize banners[] = {AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LEADERBOARD};
	static int banner_ids[] = {R.string.admob_id_banner, R.string.admob_id_fullbanner, R.string.admob_id_leaderboard};
	
	public static PublisherInterstitialAd generateInterstitialAds(Activity dict, String type) {
		if(dict==null) return null;
		try {
			PublisherInterstitialAd interstitial 
			= new PublisherInterstitialAd(dict);
			if(type.equals("")) {
				type = dict.getString(R.string.admob_id_interstitial);
			}
			if(SharedClass.admob_interstitial_id!=null && SharedClass.admob_interstitial_id.length()>0) type = SharedClass.admob_interstitial_id; 
			interstitial.setAdUnitId(type);
			SharedClass.appendLog("full screen id " + type);

			// Create ad request.
			PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
			.tagForChildDirectedTreatment(SharedClass.parent_control)
			.build();
			
			// Begin loading your interstitial.
			interstitial.loadAd(adRequest);
			return interstitial;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	public static AdView generateAds3(Activity dict, ViewGroup layout) {
		return generateAds3(dict, layout, true);
	}
	
	public static AdView generateAds3(Activity dict, ViewGroup layout,float width) {
		return generateAds3(dict, layout, SharedClass.getAdsId(((Activity)dict)), false, width);
	}

	public static AdView generateAds3(Activity dict, ViewGroup layout, boolean sb) {
		return generateAds3(dict, layout, SharedClass.getAdsId(((Activity)dict)), sb, layout.getWidth()*1);
	}

	public static AdView generateAds3(Activity dict, ViewGroup layout, String adsId) {
		return generateAds3(dict, layout, adsId, true, layout.getWidth()*1);
	}
	
	
	public static AdView generateAds3(Activity dict, ViewGroup layout, String adsId, boolean sb, float width) {
		if(SharedClass.admob_standard_id!=null && SharedClass.admob_standard_id.length()>0) adsId = SharedClass.admob_standard_id;
		SharedClass.appendLog("adsid="+adsId+" "+sb + " "+width);
		try{
			if(WebViewDatabase.getInstance((Activity)dict)==null) return null;
			AdView adView = new AdView(dict);
			if(adsId.equals("")) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				dict.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

				float screenDensity = (float) displayMetrics.density;

				int dpiWidth = (int) (width*1.0f/screenDensity);
				// pick the widest banner unit that fits the available width
				for(int ii=banner_widths.length-1;ii>=0;ii--) {
					if((float) (banner_widths[ii]) <= dpiWidth ) {
						adView.setAdUnitId(dict.getString(banner_ids[ii]));
						SharedClass.appendLog("adsid="+dict.getString(banner_ids[ii])+" "+dpiWidth + " "+ banner_widths[ii]);
						adView.setAdSize(getAdSize((Activity)dict, width));
						break;
					}
				}
			} else {
				adView.setAdUnitId(adsId);
				if(sb) {
					adView.setAdSize(AdSize.SMART_BANNER);
				} else {
					if(width!=0) {
						DisplayMetrics displayMetrics = new DisplayMetrics();
						dict.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

						float screenDensity = (float) displayMetrics.density;

						int dpiWidth = (int) (width*1.0f/screenDensity);
						int len = banner_widths.length - 1;
						for(int ii=len;ii>=0;ii--) {
							if(banner_widths[ii] <= dpiWidth ) {
								SharedClass.appendLog("adsid="+adsId+" "+dpiWidth + " "+ banner_widths[ii]);

								adView.setAdSize(getAdSize((Activity)dict, width));
								break;
							}
						} 
					} else {
						adView.setAdSize(AdSize.SMART_BANNER);
					}	
				}
			}
			AdRequest adRequest = null;
			if(SharedClass.isLargeScreen(dict)) 
				adRequest = generateAdRequest3(1);
			else 
				adRequest = generateAdRequest3(0);
			adView.loadAd(adRequest);
			return adView;
		} catch(Exception e) {
			return null;
		}
	}

	public static AdRequest generateAdRequest3(int skin3) {
		Bundle extras = new Bundle();
		if (skin3 == 0) {
			extras.putString("color_bg", "ffffff");
			extras.putString("color_bg_top", "ffffff");

			extras.putString("color_link", "000000");
			extras.putString("color_text", "000000");
			extras.putString("color_url", "696969");
		} else {
			extras.putString("color_bg", "f2f2f2");
			extras.putString("color_bg_top", "f2f2f2");

			extras.putString("color_link", "000000");
			extras.putString("color_text", "000000");
			extras.putString("color_url", "696969");
		}
		AdMobExtras adextras = new AdMobExtras(extras);
		return new AdRequest.Builder().addNetworkExtras(adextras)
				.tagForChildDirectedTreatment(SharedClass.parent_control)
				.build();
	}
	
	static public AdView generateAds4(Activity dict, ViewGroup layout, String adsId) {
		try{
			if(WebViewDatabase.getInstance((Activity)dict)==null) return null;
			AdView adView = new AdView(dict);
			if(adsId.equals("")) {
				adsId = dict.getString(R.string.admob_id_rectangle);
			}
			if(SharedClass.admob_standard_id!=null && SharedClass.admob_standard_id.length()>0) adsId = SharedClass.admob_standard_id;
			SharedClass.appendLog("rectangle id " + adsId);
			adView.setAdUnitId(adsId);
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			
			AdRequest adRequest = null;
			if(SharedClass.isLargeScreen(dict)) 
				adRequest = generateAdRequest3(1);
			else 
				adRequest = generateAdRequest3(0);
			adView.loadAd(adRequest);
			return adView;
		} catch(Exception e) {
			return null;
		}
	}
	
	
	static public AdView generateAds5(Activity dict, ViewGroup layout, String adsId) {
		if(adsId.equals("")) {
			adsId = dict.getString(R.string.admob_id_rectangle);
		}
		if(SharedClass.admob_standard_id!=null && SharedClass.admob_standard_id.length()>0) adsId = SharedClass.admob_standard_id;
		SharedClass.appendLog("rectangle id " + adsId);

		try{	
			if(WebViewDatabase.getInstance((Activity)dict)==null) return null;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			((Activity)dict).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			float dpiWidth = (int) (layout.getWidth()*1.0f/displayMetrics.density);
			if(dpiWidth<320 && dpiWidth>0) return null;
			
			
			AdView adView = new AdView(dict);
			adView.setAdUnitId(adsId);
			adView.setAdSize(AdSize.LARGE_BANNER);

			try {
				View v = ((Activity)dict).getLayoutInflater().inflate(R.layout.large, null);
				if(v!=null) {
					AdRequest adRequest = null;
					adRequest = generateAdRequest3(0);
					adView.loadAd(adRequest);
				} else {
					AdRequest adRequest = null;
					adRequest = generateAdRequest3(1);
					adView.loadAd(adRequest);
				}
			} catch (Exception ex) {
				SharedClass.appendLog(ex);
				AdRequest adRequest = null;
				adRequest = generateAdRequest3(1);
				adView.loadAd(adRequest);

			}
			return adView;
		} catch(Exception e) {
			return null;
		}
	}
	
	public static SearchAdRequest getSearchAdRequest(Activity dict, String query) {
		SearchAdRequest.Builder bldr = new SearchAdRequest.Builder();
		bldr.setQuery(query);

		bldr.setCustomChannels(dict.getString(R.string.adsense_channel));
		bldr.setBackgroundColor(Color.parseColor("#e5e5e5"));
		bldr.setBorderColor(Color.parseColor("#e5e5e5"));
		bldr.setBorderThickness(5);
		bldr.setBorderType(3);
		bldr.setAnchorTextColor(Color.BLACK);
		if(SharedClass.isLargeScreen(dict))
			bldr.setHeaderTextSize(20);
		else
			bldr.setHeaderTextSize(16);

		bldr.setHeaderTextColor(Color.BLACK);
		bldr.setDescriptionTextColor(Color.BLACK);
		
		return bldr.build();
	}

	public static SearchAdView generateSearchAds(Activity dict, ViewGroup layout, String query) {
		return generateSearchAds(dict, layout, layout.getWidth(), query);
	}
	public static SearchAdView generateSearchAds(Activity dict, ViewGroup layout, float width, String query) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		dict.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		float screenDensity = (float) displayMetrics.density;
		Log.i("ec-dict", "w="+width);

		float dpiWidth = (int) (width/screenDensity);
		Log.i("ec-dict", "w="+dpiWidth);

		// ad height depends on the widest banner width that fits
		int j=50;
		for(int ii=banner_widths.length-1;ii>=0;ii--) {
			if(banner_widths[ii] <= dpiWidth ) {
				if(ii==1) { j=60; break; } 
				else if(ii==2) { j=90; break; } 
			}
		}
		SearchAdView searchAdView = new SearchAdView(dict);
		searchAdView.setAdUnitId(dict.getResources().getString(R.string.adsense_id));
		searchAdView.setAdSize(new AdSize((int)dpiWidth, j));

		SearchAdRequest request = getSearchAdRequest(dict, query);
		searchAdView.loadAd(request);
		return searchAdView;
	}
	
	
	public static int getAdsHeight(Activity dict, float width) {
		if(dict==null) return 50;
		AdSize as = AdsController.getAdSize(dict,width);
		if(as!=null) {
			SharedClass.appendLog("adsize "+as.getHeightInPixels(dict));
			return as.getHeightInPixels(dict);
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		dict.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		float screenDensity = (float) displayMetrics.density;

		float dpiWidth = (int) (width/screenDensity);
		for(int ii=banner_widths.length-1;ii>=0;ii--) {
			if(banner_widths[ii] <= dpiWidth ) {
				if(ii==1) return (int)(screenDensity*60f);
				else if(ii==2) return (int)(screenDensity*90f);
				break;
			}
		}
		return (int)(screenDensity*50f);
	}

    private static AdSize getAdSize(Activity dict, float width){
        // Step 1 - Convert the given width to dp for the ad width.
        Display display = dict.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();  
        display.getMetrics(outMetrics);        

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        
        int adWidth = (int) (width / density);
        // Step 2 - Determine the adaptive banner size for the current orientation.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(dict, adWidth);
    }

}
