package com.drabetia.german;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.ads.AdRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import java.util.Timer;
import java.util.TimerTask;

public class MenuScenarioFragment extends FragmentClass {

    private boolean show_menu = false;

    private Timer native_timer;
    private Timer native_timer2;

    private boolean get_native_ads;
    private boolean get_native_ads2;

    private boolean ads_add1, ads_add2;


    private AdLoader adLoader;
    private AdLoader adLoader2;


    private ViewGroup adView_wrapper;
    private ViewGroup adView_wrapper2;

    private int recommend_index = -1, recommend_index2 = -1;


    private UnifiedNativeAd admobAd;
    private UnifiedNativeAd admobAd2;


    private String current_provider = "", current_provider2 = "";

    private void getAdmobNativeAds(final int i) {
        if (getActivity() == null) {
            return;
        }
        if (SharedClass.pro) {
            return;
        }
        if (!SharedClass.checkConnection(getActivity())) {
            return;
        }

        if (i == 1) {
            if (adLoader == null) {

                adLoader = new AdLoader.Builder(getActivity(), NativeAdsController.getNativeAdsId("Admob", getString(R.string.native_ads_id_category)))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                if (!current_provider.equals("Admob")) {
                                    return;
                                }

                                if (get_native_ads) {
                                    return;
                                }
                                if (native_timer != null) {
                                    native_timer.cancel();
                                }
                                native_timer = null;

                                admobAd = unifiedNativeAd;
                                get_native_ads = true;

                                if (SharedClass.isFullTracker) {
                                    sendTrackerEvent("Native Ad behavior", "Receive Admob Ad Title", admobAd.getHeadline().toString(), Long.valueOf(1));
                                }
                                if (getActivity() == null) {
                                    return;
                                }

                                showAdmobAds(1);
                            }
                        }).withAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (!current_provider.equals("Admob")) {
                            return;
                        }
                        if (get_native_ads) {
                            return;
                        }
                        if (native_timer != null) {
                            native_timer.cancel();
                        }
                        native_timer = null;
                        get_native_ads = true;
                        if (SharedClass.isFullTracker) {
                            sendTrackerEvent("Native Ad behavior", "Fail to receive Admob native Ad", AdRequest.ErrorCode.values()[errorCode].toString(), Long.valueOf(1));
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
                    }

                    @Override
                    public void onAdClosed() {
                        SharedClass.appendLog("ADmob onAdClosed " + current_provider);
                        SharedClass.appendLog("ADmob onClicked " + current_provider);
                        try {
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {

                                    if (!current_provider.equals("Admob")) {
                                        return;
                                    }

                                    // Wait while the fragment is paused.
                                    int count = 0;
                                    while (count < Integer.MAX_VALUE && pause) {
                                        count++;
                                    }

                                    if (!current_provider.equals("Admob")) {
                                        return;
                                    }

                                    if (native_refreshhandler != null) {
                                        Message msg = new Message();
                                        native_refreshhandler.sendMessage(msg);
                                    }
                                }
                            };
                            Timer timer = new Timer();
                            timer.schedule(timerTask, 500);
                        } catch (Exception e) {

                        }
                    }
                })

                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(true).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build())
                        .build();
            }

            new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        if (adLoader != null) {
                            adLoader.loadAd(new PublisherAdRequest.Builder()
                                    .tagForChildDirectedTreatment(SharedClass.parent_control).build());
                        }

                    }catch(NoClassDefFoundError e){}
                   catch (Exception e) {
                        SharedClass.appendLog(e);
                    }
                }
            }.start();
        } else {

            if (adLoader2 == null) {
                adLoader2 = new AdLoader.Builder(getActivity(), NativeAdsController.getNativeAdsId("Admob", getString(R.string.native_ads_id_category)))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                if (!current_provider2.equals("Admob")) {
                                    return;
                                }

                                if (get_native_ads2) {
                                    return;
                                }
                                if (native_timer2 != null) {
                                    native_timer2.cancel();
                                }
                                native_timer2 = null;

                                admobAd2 = unifiedNativeAd;
                                get_native_ads2 = true;

                                if (SharedClass.isFullTracker) {
                                    sendTrackerEvent("Native Ad behavior", "Receive Admob Ad Title", admobAd2.getHeadline().toString(), Long.valueOf(1));
                                }
                                if (getActivity() == null) {
                                    return;
                                }


                                showAdmobAds(2);

                            }
                        }).withAdListener(new AdListener() {
                    @Override
                    public void onAdOpened() {
                        // Code to be executed when an ad opens an overlay that
                        // covers the screen.
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        if (!current_provider2.equals("Admob")) {
                            return;
                        }
                        if (get_native_ads2) {
                            return;
                        }
                        if (native_timer2 != null) {
                            native_timer2.cancel();
                        }
                        native_timer2 = null;
                        get_native_ads2 = true;
                        if (SharedClass.isFullTracker) {
                            sendTrackerEvent("Native Ad behavior", "Fail to receive Admob native Ad", AdRequest.ErrorCode.values()[errorCode].toString(), Long.valueOf(1));
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
                    }

                    @Override
                    public void onAdClosed() {
                        SharedClass.appendLog("ADmob onAdClosed " + current_provider);
                        SharedClass.appendLog("ADmob onClicked " + current_provider);
                        try {
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {

                                    if (!current_provider2.equals("Admob")) {
                                        return;
                                    }

                                    // Wait while the fragment is paused.
                                    int count = 0;
                                    while (count < Integer.MAX_VALUE && pause) {
                                        count++;
                                    }

                                    if (!current_provider2.equals("Admob")) {
                                        return;
                                    }

                                    if (native_refreshhandler != null) {
                                        Message msg = new Message();
                                        msg.what = 2;
                                        native_refreshhandler.sendMessage(msg);
                                    }
                                }
                            };
                            Timer timer = new Timer();
                            timer.schedule(timerTask, 500);
                        } catch (Exception e) {
                            SharedClass.sendTrackerEvent(tracker, "Native Ad behavior", "User click Ad", "Recommend " + (recommend_index2 + 1), 1L);
                        }

                    }
                })

                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(true).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build())
                        .build();
            }
            if (adLoader2 != null) {
                adLoader2.loadAd(new PublisherAdRequest.Builder()
                        .tagForChildDirectedTreatment(SharedClass.parent_control).build());
            }
        }
    }

    private void showAdmobAds(int i) {
        if (SharedClass.pro) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (parent_view == null) {
            return;
        }

        if (getActivity().isFinishing()) {
            return;
        }

        if (!show_menu) {
            return;
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = getResources().getDisplayMetrics().density;
        int ad_width = (parent_view.findViewById(R.id.menu_container).getWidth() - parent_view.findViewById(R.id.menu_container).getPaddingLeft()
                - parent_view.findViewById(R.id.menu_container).getPaddingRight() - (int) (0 * density) * 2) / SharedClass.col_no;

        if (i == 1) {
            try {

                UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(getActivity());

                View item_view = NativeAdsController.generateAdmobAd(getActivity(), admobAd, unifiedNativeAdView, ad_width);

                if (item_view != null) {
                    unifiedNativeAdView.addView(item_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ad_width));
                } else {
                    generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
                }
                if (item_view != null) {
                    ViewGroup finalAdView_wrapper = null;
                    if (!ads_add1 && !ads_add2) {
                        finalAdView_wrapper = adView_wrapper;
                        ads_add1 = true;

                        recommend_index = Integer.parseInt(item_view.getTag().toString());
                    } else if (ads_add1 && !ads_add2) {
                        finalAdView_wrapper = adView_wrapper2;
                        ads_add2 = true;
                        recommend_index2 = Integer.parseInt(item_view.getTag().toString());
                    } else {
                        return;
                    }
                    if (finalAdView_wrapper != null) {
                        finalAdView_wrapper.removeAllViews();
                        finalAdView_wrapper.addView(unifiedNativeAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ad_width));
                    }
                    showAdAnimate(finalAdView_wrapper, ad_width);
                } else {
                    generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
                }

            } catch (Exception e) {
                SharedClass.appendLog(e);
            }
        } else {
            try {

                UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(getActivity());

                View item_view = NativeAdsController.generateAdmobAd(getActivity(), admobAd2, unifiedNativeAdView, ad_width);

                if (item_view != null) {
                    unifiedNativeAdView.addView(item_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ad_width));
                } else {
                    generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
                }
                if (item_view != null) {
                    ViewGroup finalAdView_wrapper = null;
                    if (!ads_add1 && !ads_add2) {
                        finalAdView_wrapper = adView_wrapper;
                        ads_add1 = true;
                        recommend_index = Integer.parseInt(item_view.getTag().toString());
                    } else if (ads_add1 && !ads_add2) {
                        finalAdView_wrapper = adView_wrapper2;
                        ads_add2 = true;
                        recommend_index2 = Integer.parseInt(item_view.getTag().toString());
                    } else {
                        return;
                    }
                    if (finalAdView_wrapper != null) {
                        finalAdView_wrapper.removeAllViews();
                        finalAdView_wrapper.addView(unifiedNativeAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ad_width));
                    }
                    showAdAnimate(finalAdView_wrapper, ad_width);
                } else {
                    generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
                }

            } catch (Exception e) {
                SharedClass.appendLog(e);
            }
        }
    }


}
