/*
 * Builds Google Mobile Ads views and requests (interstitial, banner, medium rectangle, large
 * banner and search ads) for an Activity, and estimates how tall a banner will be. Every builder
 * resolves an ad unit id first: an explicit id, then a string resource when the id is empty. A
 * non-empty id held in SharedClass overrides both, except for search ads. Widths arrive in pixels
 * and are converted to dp with the display density. The dp width is compared against the parallel
 * banner tables to choose a unit id or height. Requests share generateAdRequest3, so colours and
 * the child-directed flag come from one place.
 */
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
	/**
	 * Parallel tables: index i pairs a dp width with its fixed AdSize and its unit-id resource.
	 * Widths must stay ascending, because every loop scans from the last index down and stops at
	 * the first width that fits.
	 */
	static int banner_widths[] = {320, 468, 728};
	static AdSize banners[] = {AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LEADERBOARD};
	static int banner_ids[] = {R.string.admob_id_banner, R.string.admob_id_fullbanner, R.string.admob_id_leaderboard};
	
	/**
	 * Returns an interstitial that has only started loading, so the caller must wait for it to
	 * finish before showing it. Any exception, including a null adsId reaching equals, is printed
	 * and turns into a null result.
	 */
	public static PublisherInterstitialAd generateInterstitialAds(Activity activity, String adsId) {
		if(activity==null) return null;
		try {
			PublisherInterstitialAd interstitial 
			= new PublisherInterstitialAd(activity);
			if(adsId.equals("")) {
				adsId = activity.getString(R.string.admob_id_interstitial);
			}
			// This runs after the empty check, so a non-empty SharedClass id wins even over an
			// explicit adsId.
			if(SharedClass.admob_interstitial_id!=null && SharedClass.admob_interstitial_id.length()>0) adsId = SharedClass.admob_interstitial_id; 
			interstitial.setAdUnitId(adsId);
			SharedClass.appendLog("full screen id " + adsId);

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
	
	public static AdView generateAds3(Activity activity, ViewGroup layout) {
		return generateAds3(activity, layout, true);
	}
	
	public static AdView generateAds3(Activity activity, ViewGroup layout,float width) {
		return generateAds3(activity, layout, SharedClass.getAdsId(activity), false, width);
	}

	public static AdView generateAds3(Activity activity, ViewGroup layout, boolean smartBanner) {
		// The layout width is 0 until the layout has been measured. In the full overload, a zero
		// width with smartBanner false falls back to SMART_BANNER.
		return generateAds3(activity, layout, SharedClass.getAdsId(activity), smartBanner, layout.getWidth()*1);
	}

	public static AdView generateAds3(Activity activity, ViewGroup layout, String adsId) {
		return generateAds3(activity, layout, adsId, true, layout.getWidth()*1);
	}
	
	
	public static AdView generateAds3(Activity activity, ViewGroup layout, String adsId, boolean smartBanner, float width) {
		// The override and the log run before the try block. A null adsId therefore only fails
		// later, at equals, where it is caught and null is returned.
		if(SharedClass.admob_standard_id!=null && SharedClass.admob_standard_id.length()>0) adsId = SharedClass.admob_standard_id;
		SharedClass.appendLog("adsid="+adsId+" "+smartBanner + " "+width);
		try{
			// No ad view is created when the WebView database instance is unavailable.
			if(WebViewDatabase.getInstance(activity)==null) return null;
			AdView adView = new AdView(activity);
			if(adsId.equals("")) {
				DisplayMetrics displayMetrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

				float screenDensity = displayMetrics.density;

				// Pixels are converted to dp and truncated. For example, 1080 px at density 2.625
				// gives 411 dp, so only the 320 entry fits and the banner unit id is chosen. 1536
				// px at density 2.0 gives 768 dp, which selects the leaderboard id.
				int dpiWidth = (int) (width*1.0f/screenDensity);
				// pick the widest banner unit that fits the available width
				for(int ii=banner_widths.length-1;ii>=0;ii--) {
					if(banner_widths[ii] <= dpiWidth ) {
						adView.setAdUnitId(activity.getString(banner_ids[ii]));
						SharedClass.appendLog("adsid="+activity.getString(banner_ids[ii])+" "+dpiWidth + " "+ banner_widths[ii]);
						// The size comes from the adaptive banner for the full width, not from the
						// banners table; the table match only decides the unit id.
						adView.setAdSize(getAdSize(activity, width));
						break;
					}
				}
			} else {
				adView.setAdUnitId(adsId);
				if(smartBanner) {
					adView.setAdSize(AdSize.SMART_BANNER);
				} else {
					if(width!=0) {
						DisplayMetrics displayMetrics = new DisplayMetrics();
						activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

						float screenDensity = displayMetrics.density;

						int dpiWidth = (int) (width*1.0f/screenDensity);
						// With an explicit id, this loop only logs the match. The same adaptive
						// size is applied whenever at least 320 dp fit.
						for(int ii=banner_widths.length-1;ii>=0;ii--) {
							if(banner_widths[ii] <= dpiWidth ) {
								SharedClass.appendLog("adsid="+adsId+" "+dpiWidth + " "+ banner_widths[ii]);

								adView.setAdSize(getAdSize(activity, width));
								break;
							}
						} 
					} else {
						adView.setAdSize(AdSize.SMART_BANNER);
					}	
				}
			}
			// Large screens get colour scheme 1 (grey background) and other screens scheme 0
			// (white).
			AdRequest adRequest = null;
			if(SharedClass.isLargeScreen(activity)) 
				adRequest = generateAdRequest3(1);
			else 
				adRequest = generateAdRequest3(0);
			adView.loadAd(adRequest);
			return adView;
		} catch(Exception e) {
			return null;
		}
	}

	/**
	 * Scheme 0 sets a white background; any other value sets f2f2f2. Link, text and URL colours
	 * are identical in both schemes. The child-directed tag is read from
	 * SharedClass.parent_control on every call.
	 */
	public static AdRequest generateAdRequest3(int colorScheme) {
		Bundle extras = new Bundle();
		if (colorScheme == 0) {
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
	
	/**
	 * Medium rectangle builder: the layout argument is not read, and any exception yields null.
	 */
	static public AdView generateAds4(Activity activity, ViewGroup layout, String adsId) {
		try{
			if(WebViewDatabase.getInstance(activity)==null) return null;
			AdView adView = new AdView(activity);
			if(adsId.equals("")) {
				adsId = activity.getString(R.string.admob_id_rectangle);
			}
			if(SharedClass.admob_standard_id!=null && SharedClass.admob_standard_id.length()>0) adsId = SharedClass.admob_standard_id;
			SharedClass.appendLog("rectangle id " + adsId);
			adView.setAdUnitId(adsId);
			adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
			
			AdRequest adRequest = null;
			if(SharedClass.isLargeScreen(activity)) 
				adRequest = generateAdRequest3(1);
			else 
				adRequest = generateAdRequest3(0);
			adView.loadAd(adRequest);
			return adView;
		} catch(Exception e) {
			return null;
		}
	}
	
	
	static public AdView generateAds5(Activity activity, ViewGroup layout, String adsId) {
		if(adsId.equals("")) {
			adsId = activity.getString(R.string.admob_id_rectangle);
		}
		if(SharedClass.admob_standard_id!=null && SharedClass.admob_standard_id.length()>0) adsId = SharedClass.admob_standard_id;
		SharedClass.appendLog("rectangle id " + adsId);

		try{	
			if(WebViewDatabase.getInstance(activity)==null) return null;
			DisplayMetrics displayMetrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

			// A width of 0 (layout not yet measured) skips the 320 dp minimum. Only a measured
			// width below 320 dp refuses the large banner.
			float dpiWidth = (int) (layout.getWidth()*1.0f/displayMetrics.density);
			if(dpiWidth<320 && dpiWidth>0) return null;
			
			
			AdView adView = new AdView(activity);
			adView.setAdUnitId(adsId);
			adView.setAdSize(AdSize.LARGE_BANNER);

			try {
				// Whether R.layout.large inflates to a view selects scheme 0; a null view or an
				// inflation exception selects scheme 1.
				View v = activity.getLayoutInflater().inflate(R.layout.large, null);
				if(v!=null) {
					adView.loadAd(generateAdRequest3(0));
				} else {
					adView.loadAd(generateAdRequest3(1));
				}
			} catch (Exception ex) {
				SharedClass.appendLog(ex);
				adView.loadAd(generateAdRequest3(1));

			}
			return adView;
		} catch(Exception e) {
			return null;
		}
	}
	
	public static SearchAdRequest getSearchAdRequest(Activity activity, String query) {
		SearchAdRequest.Builder builder = new SearchAdRequest.Builder();
		builder.setQuery(query);

		// Search ads use the AdSense channel and unit id resources, never the SharedClass
		// overrides.
		builder.setCustomChannels(activity.getString(R.string.adsense_channel));
		builder.setBackgroundColor(Color.parseColor("#e5e5e5"));
		builder.setBorderColor(Color.parseColor("#e5e5e5"));
		builder.setBorderThickness(5);
		builder.setBorderType(3);
		builder.setAnchorTextColor(Color.BLACK);
		if(SharedClass.isLargeScreen(activity))
			builder.setHeaderTextSize(20);
		else
			builder.setHeaderTextSize(16);

		builder.setHeaderTextColor(Color.BLACK);
		builder.setDescriptionTextColor(Color.BLACK);
		
		return builder.build();
	}

	public static SearchAdView generateSearchAds(Activity activity, ViewGroup layout, String query) {
		return generateSearchAds(activity, layout, layout.getWidth(), query);
	}
	public static SearchAdView generateSearchAds(Activity activity, ViewGroup layout, float width, String query) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		float screenDensity = displayMetrics.density;
		Log.i("ec-dict", "w="+width);

		// For example, 1000 px at density 2 gives 500 dp. The 468 entry (index 1) is the widest
		// that fits, so the height becomes 60. The ad width stays at the full 500 dp rather than
		// the table width.
		float dpiWidth = (int) (width/screenDensity);
		Log.i("ec-dict", "w="+dpiWidth);

		// ad height depends on the widest banner width that fits
		int adHeight=50;
		for(int ii=banner_widths.length-1;ii>=0;ii--) {
			if(banner_widths[ii] <= dpiWidth ) {
				// Index 0 does not break, but it is the last index scanned, so the height stays
				// 50.
				if(ii==1) { adHeight=60; break; } 
				else if(ii==2) { adHeight=90; break; } 
			}
		}
		SearchAdView searchAdView = new SearchAdView(activity);
		searchAdView.setAdUnitId(activity.getResources().getString(R.string.adsense_id));
		searchAdView.setAdSize(new AdSize((int)dpiWidth, adHeight));

		searchAdView.loadAd(getSearchAdRequest(activity, query));
		return searchAdView;
	}
	
	
	/**
	 * Returns a height in pixels. A null activity returns 50 without any density scaling.
	 * Otherwise the adaptive size from getAdSize is used when non-null.
	 */
	public static int getAdsHeight(Activity activity, float width) {
		if(activity==null) return 50;
		AdSize adSize = AdsController.getAdSize(activity,width);
		if(adSize!=null) {
			SharedClass.appendLog("adsize "+adSize.getHeightInPixels(activity));
			return adSize.getHeightInPixels(activity);
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		float screenDensity = displayMetrics.density;

		float dpiWidth = (int) (width/screenDensity);
		for(int ii=banner_widths.length-1;ii>=0;ii--) {
			// Fallback heights are 50, 60 or 90 dp, scaled by density. A 320 dp fit breaks out of
			// the loop and reaches the 50 dp return.
			if(banner_widths[ii] <= dpiWidth ) {
				if(ii==1) return (int)(screenDensity*60f);
				else if(ii==2) return (int)(screenDensity*90f);
				break;
			}
		}
		return (int)(screenDensity*50f);
	}

    /**
     * Converts a pixel width to dp by truncation and returns the SDK's adaptive banner size for
     * the current orientation at that width.
     */
    private static AdSize getAdSize(Activity activity, float width){
        // Step 1 - Convert the given width to dp for the ad width.
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();  
        display.getMetrics(outMetrics);        

        float density = outMetrics.density;
        
        int adWidth = (int) (width / density);
        // Step 2 - Determine the adaptive banner size for the current orientation.
        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(activity, adWidth);
    }

}
