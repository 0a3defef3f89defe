package com.drabetia.german;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.facebook.ads.NativeBannerAd;
import com.flurry.android.ads.FlurryAdNative;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Timer;
import java.util.TimerTask;

public class MenuScenarioFragment extends FragmentClass{

    String selected_scenario;

    View selected_view;
    private int recommend_index=-1,recommend_index2=-1;
    private Timer native_timer,native_timer2;

    Handler animateHandler;
    Handler create_menu_Handler;
    View left_bg;
    View right_bg;
    View bottom_bg;
    String dictionary_package;
    Intent intent;
    Dialog promote_dialog;
    LinearLayout share_panel;
    Term suggestTerm;

    View suggestionView;

    public boolean onSearchRequested() {
        if(!SharedClass.isLargeScreen(getActivity())) {
            intent = new Intent(getActivity(),SearchLearner.class);
            intent.putExtra("search",true);
            startActivity(intent);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        SharedClass.appendLog("MenuScenario Destroy ");
        if(SharedClass.phrasebean !=null)
        {
            CategoryBean[] categoryBeans=SharedClass.phrasebean.getCategoryBeanArray();
            for(int i=0;i<categoryBeans.length;i++)
            {
                ScenarioBean[] scenarioBeans=categoryBeans[i].getScenarioBeanArray();
                for(int j=0;j<scenarioBeans.length;j++)
                {
                    if(!scenarioBeans[j].getUnlock())
                        scenarioBeans[j].setPending(false);
                }
            }
        }
        share_panel =null;
        promote_dialog =null;
        left_bg=null;
        right_bg=null;
        bottom_bg=null;
        intent=null;
        animateHandler =null;
        create_menu_Handler =null;


        suggestTerm =null;

        if(adView !=null)
            adView.destroy();
        adView=null;
        if(adView_admob !=null)
            adView_admob.destroy();
        adView_admob=null;
        if(adView2 !=null)
            adView2.destroy();
        adView2=null;
        if(adView_admob2 !=null)
            adView_admob2.destroy();
        adView_admob2=null;
        adView_wrapper=null;
        adView_wrapper2=null;
        suggestionView=null;
        adLoader=null;
        adLoader2=null;

        if(admobAd!=null)
            admobAd.destroy();
        admobAd=null;
        if(admobAd2!=null)
            admobAd2.destroy();
        admobAd2=null;
        if(fbNativeAd !=null)
        {
            fbNativeAd.unregisterView();
            fbNativeAd.destroy();
        }
        fbNativeAd =null;
        if(mFlurryAdNative!=null)
        {
            mFlurryAdNative.removeTrackingView();
            mFlurryAdNative.destroy();
        }
        mFlurryAdNative=null;
        if(fbNativeAd2 !=null)
        {
            fbNativeAd2.unregisterView();
            fbNativeAd2.destroy();
        }
        fbNativeAd2 =null;
        if(mFlurryAdNative2!=null)
        {
            mFlurryAdNative2.removeTrackingView();
            mFlurryAdNative2.destroy();
        }
        mFlurryAdNative2=null;

        native_refreshhandler=null;

        if(menuAdapter!=null)
        {
            menuAdapter.clearAll();
            menuAdapter=null;
        }

        if(viewPager!=null)
            viewPager.removeAllViews();
        viewPager=null;

        System.gc();
        Runtime.getRuntime().gc();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SharedClass.appendLog("From MenuScario: onSaveInstanceState ");
        if(isLarge)
        {
            outState.putInt("menu_page",viewPager.getCurrentItem());
        }
    }



    boolean can_show_dialog=false;

    public void changeCategory(int maincategory,int selected_scenario)
    {
        first_start=false;
    }

    VerticalViewPager viewPager;
    MenuAdapter menuAdapter;

    public void refreshLayout()
    {
        create_menu_Handler.sendMessage(new Message());
    }



    private void updateUI() {
        SharedClass.isLargeScreen(getActivity());
    }
    public void ClearSelection()
    {
        selected_scenario="search";
        if(selected_view !=null)
        selected_view.setSelected(false);
        selected_view =null;
    }


    private boolean show_menu=false;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(!show_menu)
            return;
        inflater.inflate(R.menu.menu_options, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        if(!show_menu)
            return;
        if(getActivity()==null)
            return;
        menu.findItem(R.id.setting_option).setVisible(true);
        menu.findItem(R.id.lang_option).setVisible(true);
        menu.findItem(R.id.dict_option).setVisible(true);
        if(SharedClass.isLargeScreen(getActivity())) {
            try
            {
                LearnerFragment LF = (LearnerFragment) getFragmentManager().findFragmentById(R.id.main_fragment);
                if(LF !=null && LF.isFavourite())
                    menu.findItem(R.id.lang_option).setVisible(false);
            }
            catch(ClassCastException CCE){}
        }
        for(int i=0;i<menu.size();i++){
            MenuItem mi=menu.getItem(i);
            String mititle=mi.getTitle().toString();
            Spannable newTitle=new SpannableString(mititle);
            newTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color3)),0,newTitle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(newTitle);
        }
        if(SharedClass.pro)
            menu.findItem(R.id.dict_option).setVisible(false);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!show_menu)
            return super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.setting_option:

                Intent intent=new Intent(getActivity(),Setting.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivityForResult(intent, 700);

                SharedClass.slideInTransition(getActivity(), true);
                return true;
            case R.id.lang_option:

                Intent intent2 =new Intent(getActivity(),LanguageSetting.class);
                intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivityForResult(intent2,900);

                SharedClass.slideInTransition(getActivity(), true);
                return true;
            case R.id.search_option:
                Intent searchIntent = new Intent(getActivity(),SearchLearner.class);
                searchIntent.putExtra("search",true);
                getActivity().startActivityForResult(searchIntent,600);
                SharedClass.slideInTransition(getActivity());
                return true;
            case R.id.dict_option:
                SharedClass.openDict(getActivity(),dictionary_package);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }
        boolean first_start;


        public void generateAds()
        {
            if(isLarge)
                return;

            if(!show_menu)
                return;
            if(SharedClass.pro)
            {
                hideAds();
                return;
            }
            if(adView_wrapper ==null)
            return;

            if(adView_wrapper2 ==null)
                return;
            current_provider="";
            current_provider2="";
            ads_add1=false;
            ads_add2=false;
            get_native_ads=true;
            get_native_ads2=true;

            SharedClass.unbindDrawables(adView_wrapper);
            SharedClass.unbindDrawables(adView_wrapper2);

            adView_wrapper.setVisibility(View.GONE);
            adView_wrapper2.setVisibility(View.GONE);
            if(SharedClass.showNativeAds()) {
                current_provider=NativeAdsController.getNativeAdsProvider();
                generateAds1(current_provider);
            }

            if(SharedClass.showNativeAds()) {
                current_provider2=NativeAdsController.getNativeAdsProvider();
                generateAds2(current_provider2);
            }

    }

    private String current_provider = "",current_provider2="";
    private AdView adView, adView2,adView_admob,adView_admob2;
    private ViewGroup adView_wrapper,adView_wrapper2;
    private AdLoader adLoader,adLoader2;
    private NativeBannerAd fbNativeAd,fbNativeAd2;
    private FlurryAdNative mFlurryAdNative,mFlurryAdNative2;
    private UnifiedNativeAd admobAd,admobAd2;

    private boolean ads_add1=false,ads_add2=false;
    private boolean get_native_ads=false,get_native_ads2=false;

    private void generateAds1(String native_provider) {
        if(!get_native_ads)
            return;
        if(!show_menu)
            return;
        recommend_index=-1;
        get_native_ads=false;
        if(fbNativeAd !=null)
        {
            fbNativeAd.unregisterView();
            fbNativeAd.destroy();
        }
        fbNativeAd =null;

        if(mFlurryAdNative!=null)
        {
            mFlurryAdNative.removeTrackingView();
            mFlurryAdNative.destroy();
        }
        mFlurryAdNative=null;

        if(admobAd!=null)
            admobAd.destroy();
        admobAd=null;
        adLoader=null;

        current_provider=native_provider;



        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        int count=sp.getInt("ads_count",1);
        if(current_provider.length()>0)
        {
            if (SharedClass.isFullTracker)
                sendTrackerEvent("Native Ad behavior", "Native ad request counter", count+"", 0L);
            SharedPreferences.Editor editor=sp.edit();
            editor.putInt("ads_count",count+1);
            editor.commit();
            try{
                // Gives up on the provider when no native ad arrives in time
                TimerTask send_whole_order = new TimerTask() {
                    @Override
                    public void run() {

                        if (!get_native_ads) {
                            get_native_ads = true;
                            SharedClass.appendLog("NATIVE 1 TIMEOUT " + current_provider);
                            if(SharedClass.isFullTracker){
                                SharedClass.sendTrackerEvent(tracker,"Native Ad behavior","Fail to receive "+current_provider + " native Ad","Timeout",Build.VERSION.SDK_INT);
                            }

                            if (current_provider.equals("Flurry")) {
                                if(mFlurryAdNative!=null)
                                {
                                    mFlurryAdNative.removeTrackingView();
                                    mFlurryAdNative.destroy();
                                }
                                mFlurryAdNative=null;

                            } else if (current_provider.equals("Facebook")) {
                                if(fbNativeAd !=null)
                                {
                                    fbNativeAd.unregisterView();
                                    fbNativeAd.destroy();
                                }
                                fbNativeAd =null;

                            } else if (current_provider.equals("Admob")) {

                            }

                            if (native_timeouthandler !=null) {
                                Message msg = new Message();
                                msg.what = 1;
                                native_timeouthandler.sendMessage(msg);
                            }

                        }
                    }
                };
                if(native_timer!=null)
                    native_timer.cancel();
                native_timer = new Timer();
                native_timer.schedule(send_whole_order, SharedClass.native_timeout);
            }catch (Exception e){}
        }

        SharedClass.appendLog("Ads 1 START " + current_provider);
        if (current_provider.equals("Facebook")) {
            getFBNativeAds(1);
        }
        else if (current_provider.equals("Admob")) {
            getAdmobNativeAds(1);
        } else if (current_provider.equals("Flurry")) {
            getFlurryNativeAds(1);
        }
        else if(current_provider.length()>0)
        {
            if(native_timer!=null)
                native_timer.cancel();
            get_native_ads=true;
            generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
        }
        else {
            generateAdmobAds(1);
        }

    }


 private void generateAds2(String native_provider) {
        if(!get_native_ads2)
            return;
        if(!show_menu)
            return;
     recommend_index2=-1;
     get_native_ads2=false;
     if(fbNativeAd2 !=null)
     {
         fbNativeAd2.unregisterView();
         fbNativeAd2.destroy();
     }
     fbNativeAd2 =null;

     if(mFlurryAdNative2!=null)
     {
         mFlurryAdNative2.removeTrackingView();
         mFlurryAdNative2.destroy();
     }
     mFlurryAdNative2=null;

     if(admobAd2!=null)
         admobAd2.destroy();
     admobAd2=null;
     adLoader2=null;

     current_provider2=native_provider;

     SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
     int count=sp.getInt("ads_count",1);

     if(current_provider2.length()>0)
     {
         if (SharedClass.isFullTracker)
             sendTrackerEvent("Native Ad behavior", "Native ad request counter", count+"", 0L);
         SharedPreferences.Editor editor=sp.edit();
         editor.putInt("ads_count",count+1);
         editor.commit();
     try{
     // Gives up on the provider when no native ad arrives in time
     TimerTask send_whole_order = new TimerTask() {
         @Override
         public void run() {

             if (!get_native_ads2) {
                 SharedClass.appendLog("NATIVE 2 TIMEOUT " + current_provider2);
                 get_native_ads2 = true;
                 if(SharedClass.isFullTracker){
                     SharedClass.sendTrackerEvent(tracker,"Native Ad behavior","Fail to receive "+current_provider2 + " native Ad","Timeout",Build.VERSION.SDK_INT);
                 }

                 if (current_provider2.equals("Flurry")) {
                     if(mFlurryAdNative2!=null)
                     {
                         mFlurryAdNative2.removeTrackingView();
                         mFlurryAdNative2.destroy();
                     }
                     mFlurryAdNative2=null;

                 } else if (current_provider2.equals("Facebook")) {
                     if(fbNativeAd2 !=null)
                     {
                         fbNativeAd2.unregisterView();
                         fbNativeAd2.destroy();
                     }
                     fbNativeAd2 =null;

                 } else if (current_provider2.equals("Admob")) {

                 }

                 if (native_timeouthandler !=null) {
                     Message msg = new Message();
                     msg.what = 2;
                     native_timeouthandler.sendMessage(msg);
                 }

             }
         }
     };
     if(native_timer2!=null)
         native_timer2.cancel();
     native_timer2 = new Timer();
     native_timer2.schedule(send_whole_order, SharedClass.native_timeout);
     } catch (Exception e){}
     }
        SharedClass.appendLog("Ads 2 START " + current_provider2);
        if (current_provider2.equals("Facebook")) {
            getFBNativeAds(2);
        }
        else if (current_provider2.equals("Admob")) {
            getAdmobNativeAds(2);
        } else if (current_provider2.equals("Flurry")) {
            getFlurryNativeAds(2);
        } else if(current_provider2.length()>0) {
            if(native_timer2!=null)
                native_timer2.cancel();
            get_native_ads2 = true;
            generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
        }else {
            generateAdmobAds(2);
        }

    }
}
