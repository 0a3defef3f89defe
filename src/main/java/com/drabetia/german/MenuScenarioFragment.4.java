package com.drabetia.german;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.util.Timer;
import java.util.TimerTask;

public class MenuScenarioFragment extends FragmentClass {

	private boolean show_menu=false;
	private NativeBannerAd fbNativeAd, fbNativeAd2;
	private boolean get_native_ads=false, get_native_ads2=false;
	private Timer native_timer, native_timer2;

	private boolean ads_add1=false, ads_add2=false;
	private ViewGroup adView_wrapper, adView_wrapper2;
	private int recommend_index=-1, recommend_index2=-1;
	private String current_provider="", current_provider2="";

	private void getFBNativeAds(final int adSlot) {
		if (getActivity()==null) {
			return;
		} else if (SharedClass.pro) {
			return;
		} else if (!SharedClass.checkConnection(getActivity())) {
			return;
		}
		AdSettings.setIsChildDirected(SharedClass.parent_control);

		if (adSlot==1) {
			if (null==fbNativeAd) {
				fbNativeAd=new NativeBannerAd(getActivity(), NativeAdsController.getNativeAdsId("Facebook", getString(R.string.facebook_id_native_category)));
				fbNativeAd.setAdListener(new NativeAdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
						if (!current_provider.equals("Facebook")) {
							return;
						} else if (fbNativeAd!=ad) {
							return;
						} else if (get_native_ads) {
							return;
						} else if (null!=native_timer) {
							native_timer.cancel();
						}
						native_timer=null;
						get_native_ads=true;
						if (null!=fbNativeAd) {
							fbNativeAd.unregisterView();
							fbNativeAd.destroy();
						}
						fbNativeAd=null;
						SharedClass.appendLog("FB 1 fail");
						if (SharedClass.isFullTracker) {
							SharedClass.sendTrackerEvent(tracker, "Native Ad behavior", "Fail to receive Facebook native Ad", adError.getErrorMessage(),1L);
						}
						if (getActivity() != null) {
							generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
						}
					}

					@Override
					public void onAdLoaded(Ad ad) {
						if (!current_provider.equals("Facebook")) {
							return;
						} else if (fbNativeAd!=ad) {
							return;
						} else if (get_native_ads) {
							return;
						} else if (ad.isAdInvalidated()) {
							return;
						}  else if (null!=native_timer) {
							native_timer.cancel();
						}
						native_timer=null;
						SharedClass.appendLog("FB 1 load");
						get_native_ads=true;
						if (SharedClass.isFullTracker) {
							SharedClass.sendTrackerEvent(tracker, "Native Ad behavior", "Receive Facebook native Ad Title", fbNativeAd.getAdHeadline(),1L);
						}
						if (getActivity() != null) {
							showFBNativeBanner(1);
						}
					}

					@Override
					public void onAdClicked(Ad ad) {
						try {

							TimerTask timer_task = new TimerTask() {
								@Override
								public void run() {
									if (!current_provider.equals("Facebook")) {
										return;
									}

									// busy-wait while the fragment is paused
									for (int i=0;i<Integer.MAX_VALUE && pause;i++) {
									}
									if (!current_provider.equals("Facebook")) {
										return;
									}
									if (null!=native_refreshhandler) {
										Message message=new Message();
										message.what=1;
										native_refreshhandler.sendMessage(message);
									}
								}
							};
							new Timer().schedule(timer_task, 500);
						} catch (Exception e) {
						}
						SharedClass.sendTrackerEvent(tracker, "Native Ad behavior", "User click Ad", "Recommend "+(recommend_index + 1),1L);
					}

					@Override
					public void onLoggingImpression(Ad ad) {}

					@Override
					public void onMediaDownloaded(Ad ad) {}
				});
			}
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						SharedClass.appendLog(getClass().getSimpleName()+" fbNativeAd.loadAd() "+fbNativeAd.isAdLoaded());
						fbNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
					} catch (Exception e) {
						SharedClass.appendLog(e);
					} catch (NoClassDefFoundError e) {
					}
				}
			}.start();
		} else {
			if (null==fbNativeAd2) {
				fbNativeAd2=new NativeBannerAd(getActivity(), NativeAdsController.getNativeAdsId("Facebook", getString(R.string.facebook_id_native_category)));
				fbNativeAd2.setAdListener(new NativeAdListener() {
					@Override
					public void onError(Ad ad, AdError adError) {
						if (!current_provider2.equals("Facebook")) {
							return;
						} else if (fbNativeAd2!=ad) {
							return;
						} else if (get_native_ads2) {
							return;
						} else if (null!=native_timer2) {
							native_timer2.cancel();
						}
						native_timer2=null;
						get_native_ads2=true;
						if (null!=fbNativeAd2) {
							fbNativeAd2.unregisterView();
							fbNativeAd2.destroy();
						}
						SharedClass.appendLog("FB 2 fail");

						fbNativeAd2=null;
						if (SharedClass.isFullTracker) {
							SharedClass.sendTrackerEvent(tracker, "Native Ad behavior", "Fail to receive Facebook native Ad", adError.getErrorMessage(),1L);
						}
						if (getActivity() != null) {
							generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
						}
					}

					@Override
					public void onAdLoaded(Ad ad) {
						if (!current_provider2.equals("Facebook")) {
							return;
						} else if (fbNativeAd2!=ad) {
							return;
						} else if (get_native_ads2) {
							return;
						} else if (ad.isAdInvalidated()) {
							return;
						} else if (null!=native_timer2) {
							native_timer2.cancel();
						}
						native_timer2=null;
						SharedClass.appendLog("FB 2 load");
						get_native_ads2=true;
						if (SharedClass.isFullTracker) {
							SharedClass.sendTrackerEvent(tracker, "Native Ad behavior", "Receive Facebook native Ad Title", fbNativeAd2.getAdHeadline(),1L);
						}
						if (getActivity() != null) {
							showFBNativeBanner(2);
						}
					}

					@Override
					public void onAdClicked(Ad ad) {
						try {

							TimerTask timer_task = new TimerTask() {
								@Override
								public void run() {
									if (!current_provider2.equals("Facebook")) {
										return;
									}

									// busy-wait while the fragment is paused
									for (int i=0;i<Integer.MAX_VALUE && pause;i++) {
									}
									if (!current_provider2.equals("Facebook")) {
										return;
									}
									if (null!=native_refreshhandler) {
										Message message=new Message();
										message.what=2;
										native_refreshhandler.sendMessage(message);
									}
								}
							};
							new Timer().schedule(timer_task, 500);
						} catch (Exception e) {
						}
						SharedClass.sendTrackerEvent(tracker, "Native Ad behavior", "User click Ad", "Recommend "+(recommend_index2 + 1),1L);
					}

					@Override
					public void onLoggingImpression(Ad ad) {}

					@Override
					public void onMediaDownloaded(Ad ad) {}
				});
			}
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						SharedClass.appendLog(getClass().getSimpleName()+" fbNativeAd.loadAd() "+fbNativeAd2.isAdLoaded());

						fbNativeAd2.loadAd(NativeAdBase.MediaCacheFlag.ALL);
					} catch (Exception e) {
						SharedClass.appendLog(e);
					} catch (NoClassDefFoundError e) {

					}
				}
			}.start();
		}
	}

	private void showFBNativeBanner(int adSlot) {
		if (SharedClass.pro) {
			return;
		} else if (getActivity() == null) {
			return;
		} else if (!isAdded()) {
			return;
		} else if (parent_view ==null) {
			return;
		} else if (getActivity().isFinishing()) {
			return;
		} else if (!show_menu) {
			return;
		}

		DisplayMetrics displayMetrics=new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		float scale = getResources().getDisplayMetrics().density;
		int banner_height=0;

		int header_size=parent_view.findViewById(R.id.menu_container).getWidth()-parent_view.findViewById(R.id.menu_container).getPaddingLeft()-parent_view.findViewById(R.id.menu_container).getPaddingRight()-((int)((0 *scale))*2);
		int col_width=header_size/SharedClass.col_no;
		banner_height=col_width;

		View adView=null;

		NativeAdLayout ads_wrapper;
		if (adSlot==1) {
			try {
				ads_wrapper = new NativeAdLayout(getActivity());
				adView=NativeAdsController.generateFBNativeAd(getActivity(), ads_wrapper, fbNativeAd, banner_height);
				if (adView!=null) {
					ads_wrapper.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, banner_height));

					ViewGroup temp_wrapper=null;
					if (ads_add1 || ads_add2) {
						if (ads_add1 && !ads_add2) {
							temp_wrapper=adView_wrapper2;
							ads_add2=true;
							recommend_index2=Integer.parseInt(adView.getTag().toString());
						} else {
							return;
						}
					} else {
						temp_wrapper=adView_wrapper;
						ads_add1=true;
						recommend_index=Integer.parseInt(adView.getTag().toString());
					}

					if (temp_wrapper!=null) {
						temp_wrapper.removeAllViews();
						temp_wrapper.addView(ads_wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, banner_height));
					}
					showAdAnimate(temp_wrapper, banner_height);
				} else {
					generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
				}
			} catch (Exception e) {
				SharedClass.appendLog(e);
			}
		} else {

			try {
				ads_wrapper=new NativeAdLayout(getActivity());
				adView=NativeAdsController.generateFBNativeAd(getActivity(), ads_wrapper, fbNativeAd2, banner_height);
				if (adView!=null) {
					ads_wrapper.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, banner_height));

					ViewGroup temp_wrapper=null;
					if (ads_add1 || ads_add2) {
						if (ads_add1 && !ads_add2) {
							temp_wrapper=adView_wrapper2;
							ads_add2=true;
							recommend_index2=Integer.parseInt(adView.getTag().toString());
						} else {
							return;
						}
					} else {
						temp_wrapper=adView_wrapper;
						ads_add1=true;
						recommend_index=Integer.parseInt(adView.getTag().toString());
					}

					if (temp_wrapper!=null) {
						temp_wrapper.removeAllViews();
						temp_wrapper.addView(ads_wrapper, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, banner_height));
					}
					showAdAnimate(temp_wrapper, banner_height);
				} else {
					generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
				}
			} catch (Exception e) {
				SharedClass.appendLog(e);
			}
		}

	}
}
