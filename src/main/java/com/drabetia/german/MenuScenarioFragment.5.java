package com.drabetia.german;

import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;

import java.util.Timer;
import java.util.TimerTask;

public class MenuScenarioFragment extends FragmentClass
{
	
	private ViewGroup adView_wrapper;
	private ViewGroup adView_wrapper2;
	
	private Timer native_timer;
	private FlurryAdNative mFlurryAdNative;
	
	private boolean show_menu=false;

	private Timer native_timer2;
	private FlurryAdNative mFlurryAdNative2;
	private boolean get_native_ads=false;
	private boolean get_native_ads2=false;
	private boolean ads_add1=false;
	private boolean ads_add2=false;
	private int recommend_index=-1;
	private int recommend_index2=-1;
	private String current_provider="";
	private String current_provider2="";
	private void getFlurryNativeAds(int number)
	{
		if (getActivity()==null) return;
		if (SharedClass.pro) return;
		
		if (!SharedClass.checkConnection(getActivity())) return;
			
		
		if (number==1)
		{
			if (mFlurryAdNative==null)
			{
				
				mFlurryAdNative = new FlurryAdNative(getActivity(),NativeAdsController.getNativeAdsId("Flurry",getString(R.string.flurry_id_native_category)));
				mFlurryAdNative.setListener(new FlurryAdNativeListener() {
					  @Override
					  public void onFetched(final FlurryAdNative adNative){
						  if (!current_provider.equals("Flurry")) return;
						  if (!get_native_ads&&adNative==mFlurryAdNative){
						
							  get_native_ads=true;
							  if (native_timer!=null)
							  native_timer.cancel();
							native_timer=null;
								
								
								SharedClass.appendLog("Flurry 1 load");
								if (SharedClass.isFullTracker)
								{
								    try
								    {
								      	if (adNative.getAsset("headline")!=null&&adNative.getAsset("headline").getValue().length()>0)
								    		sendTrackerEvent("Native Ad behavior","Receive Flurry native Ad Title",adNative.getAsset("headline").getValue(),1L);
								    	else if (adNative.getAsset("source")!=null&&adNative.getAsset("source").getValue().length()>0)
								    		sendTrackerEvent("Native Ad behavior","Receive Flurry native Ad Title",adNative.getAsset("source").getValue(),1L);
								    	
								    	sendTrackerEvent("Native Ad behavior","Receive Flurry native Ad","",1L);
								    }
								    catch (Exception ex)
								    {
								    	sendTrackerEvent("Native Ad behavior","Receive Flurry native Ad","",1L);
								    }
								}
						
						  
						  		if (getActivity()!=null)
							  	showFlurryNativeBanner(1);
						  }

					  }

					  @Override
					  public void onShowFullscreen(FlurryAdNative adNative){}

					  @Override
					  public void onCloseFullscreen(FlurryAdNative adNative){}

					  @Override
					  public void onAppExit(FlurryAdNative adNative){}

					  @Override
					  public void onImpressionLogged(FlurryAdNative adNative){}

					  @Override
					  public void onClicked(FlurryAdNative adNative)
					  {
						  try
						  {
							  	
							  TimerTask timerTask = new TimerTask() {			
								  public void run() {
									  if(!current_provider.equals("Flurry")) return;
									  // wait while the fragment is paused
									  for(int i=0;i<Integer.MAX_VALUE&&pause;i++);
									  
									  if (!current_provider.equals("Flurry")) return;
									  if (native_refreshhandler!=null)
									  {
										  Message m = new Message();
										  m.what = 1;
										  
										  native_refreshhandler.sendMessage(m);
									  }	
								  }
								};
								Timer timer = new Timer();
								
								
								timer.schedule(timerTask, (500));
						  }
						  catch (Exception ex){}
						  
						  SharedClass.sendTrackerEvent(tracker,"Native Ad behavior","User click Ad","Recommend "+(recommend_index+1),1L);
						  
					  }
					  
					  @Override
					  public void onExpanded(FlurryAdNative adNative){
					  }

					  @Override
					  public void onCollapsed(FlurryAdNative adNative) {}
						  @Override
						  public void onError(FlurryAdNative adNative, final FlurryAdErrorType adErrorType, final int errorCode) {
							  
							  SharedClass.appendLog(getClass().getSimpleName()+" Flurry "+adErrorType.name()+" "+errorCode);
							  if (adNative!=null)
							  {
								  adNative.removeTrackingView();
								  adNative.destroy();
							  }
							  
							  if (!current_provider.equals("Flurry")) return;
							  
							  if (!get_native_ads&&adNative==mFlurryAdNative)
							  {
								  if (native_timer!=null)	  
									  native_timer.cancel();
								  mFlurryAdNative=null;
								  native_timer=null;
								 
								  	get_native_ads=true;
								
									SharedClass.appendLog("Flurry 1 fail");
									
									if (SharedClass.isFullTracker)
										SharedClass.sendTrackerEvent(tracker,"Native Ad behavior","Fail to receive Flurry native Ad",adErrorType.toString(),1L);
								
									
									if (getActivity()!=null)
									{
										generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
					
								  
									}
							  	}
					 	

							  		
					  }

					});

				
			}
			

			
			Thread t;
			
			
			t=new Thread(){
				public void run(){
					super.run();
			
					try{
						
						mFlurryAdNative.fetchAd();
					}
						catch (Exception ex)
						{
							SharedClass.appendLog(ex);
						}
						
						catch (java.lang.NoClassDefFoundError e)
						{
							
						}
				}
						
			};
			t.start();
			

		}
		
		else
		{
			if (mFlurryAdNative2==null)
			{
				
				mFlurryAdNative2 = new FlurryAdNative(getActivity(),NativeAdsController.getNativeAdsId("Flurry",getString(R.string.flurry_id_native_category)));
				mFlurryAdNative2.setListener(new FlurryAdNativeListener() {
					  @Override
					  public void onFetched(FlurryAdNative adNative){

						  if (!current_provider2.equals("Flurry")) return;
						  if (!get_native_ads2&&adNative==mFlurryAdNative2){
							  get_native_ads2=true;
							  if (native_timer2!=null)
							  native_timer2.cancel();
							  native_timer2=null;
								
								
								SharedClass.appendLog("Flurry 2 load");
								if (SharedClass.isFullTracker)
								{
								    try
								    {
								      	if (adNative.getAsset("headline")!=null&&adNative.getAsset("headline").getValue().length()>0)
								    		sendTrackerEvent("Native Ad behavior","Receive Flurry native Ad Title",adNative.getAsset("headline").getValue(),1L);
								    	else if (adNative.getAsset("source")!=null&&adNative.getAsset("source").getValue().length()>0)
								    		sendTrackerEvent("Native Ad behavior","Receive Flurry native Ad Title",adNative.getAsset("source").getValue(),1L);
								    	
								    	sendTrackerEvent("Native Ad behavior","Receive Flurry native Ad","",1L);
								    }
								    catch (Exception ex)
								    {
								    	sendTrackerEvent("Native Ad behavior","Receive Flurry native Ad","",1L);
								    }
								}
						
						  		if (getActivity()!=null)
							  	showFlurryNativeBanner(2);
						  }

					  }

					  @Override
					  public void onShowFullscreen(FlurryAdNative adNative){}

					  @Override
					  public void onCloseFullscreen(FlurryAdNative adNative){}

					  @Override
					  public void onAppExit(FlurryAdNative adNative){}

					  @Override
					  public void onImpressionLogged(FlurryAdNative adNative){}

					  @Override
					  public void onClicked(FlurryAdNative adNative)
					  {
						  try
						  {
							  if(!current_provider2.equals("Flurry")) return;
							  
							  // wait while the fragment is paused
							  for(int i=0;i<Integer.MAX_VALUE&&pause;i++);
							  
							  if (!current_provider2.equals("Flurry")) return;
							  	
							  TimerTask timerTask = new TimerTask() {			
								  public void run() {
											  
									  if (native_refreshhandler!=null)
									  {
										  Message m = new Message();
										  m.what = 2;
										  
										  native_refreshhandler.sendMessage(m);
									  }	
								  }
								};
								Timer timer = new Timer();
								
								
								timer.schedule(timerTask, (500));
						  }
						  catch (Exception ex){}
						  
						  SharedClass.sendTrackerEvent(tracker,"Native Ad behavior","User click Ad","Recommend "+(recommend_index2+1),1L);
						  
					  }
					  
					  @Override
					  public void onExpanded(FlurryAdNative adNative){
					  }

					  @Override
					  public void onCollapsed(FlurryAdNative adNative) {}
						  @Override
						  public void onError(FlurryAdNative adNative, final FlurryAdErrorType adErrorType, final int errorCode) {
							
							  SharedClass.appendLog(getClass().getSimpleName()+" Flurry "+adErrorType.name()+" "+errorCode);
							  if (adNative!=null)
							  {
								  adNative.removeTrackingView();
								  adNative.destroy();
							  }
							  
							  if (!current_provider2.equals("Flurry")) return;
							  
							  if (!get_native_ads2&&adNative==mFlurryAdNative2)
							  {
								  if (native_timer2!=null)	  
									  native_timer2.cancel(); 
								
								  mFlurryAdNative2=null;
								  native_timer2=null;
								 
								  get_native_ads2=true;
								
									SharedClass.appendLog("Flurry 2 fail");
									
									if (SharedClass.isFullTracker)
										SharedClass.sendTrackerEvent(tracker,"Native Ad behavior","Fail to receive Flurry native Ad",adErrorType.toString(),1L);
									
									
									if (getActivity()!=null)
									{
										generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
								  
									}
							  }
							  
					  }

					});

				
			}
			

			
			Thread t;
			
			
			t=new Thread(){
				public void run(){
					super.run();
			
					try{
					
						mFlurryAdNative2.fetchAd();
					}
						catch (Exception ex)
						{
							SharedClass.appendLog(ex);
						}
						
						catch (java.lang.NoClassDefFoundError e)
						{
							
						}
				}
						
			};
			t.start();
			

		}
		
		
	
	}

	private void showFlurryNativeBanner(int number)
	{
		if (SharedClass.pro) return;
		if (getActivity()==null) return;
		if (!isAdded()) return;
		if (parent_view==null) return;
		if (getActivity().isFinishing()) return;
		
		if (!show_menu) return;
		

		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float displayscale=getResources().getDisplayMetrics().density;
		
		
		int column_width = (parent_view.findViewById(R.id.menu_container).getWidth() -parent_view.findViewById(R.id.menu_container).getPaddingLeft()- parent_view.findViewById(R.id.menu_container).getPaddingRight()- (int) (0 * displayscale) * 2
					)/SharedClass.col_no;
		
		int iconwidth=column_width;
			
			
			if (number==1)
			{
			try
					{
						
						View ad_view=null;
						ad_view=NativeAdsController.generateFlurryNativeAd(getActivity(), mFlurryAdNative, iconwidth);
						ViewGroup active_ads_panel=null;
						
					if (ad_view!=null)
						{
						if (!ads_add1&&!ads_add2) 
						{
							active_ads_panel=adView_wrapper;
							ads_add1=true;
							recommend_index=Integer.parseInt(ad_view.getTag().toString());
						}
						else if (ads_add1&&!ads_add2) 
						{
							active_ads_panel=adView_wrapper2;
							ads_add2=true;
							recommend_index2=Integer.parseInt(ad_view.getTag().toString());
						}
						else return;
						
						if (active_ads_panel!=null)
						{
							 active_ads_panel.removeAllViews();
							 active_ads_panel.addView(ad_view,new FrameLayout.LayoutParams(
										android.view.ViewGroup.LayoutParams.MATCH_PARENT,
										iconwidth));
						}
					
							mFlurryAdNative.setTrackingView(active_ads_panel);
						
							showAdAnimate(active_ads_panel,iconwidth);
			
						
						
						}
					
						
						else 
						{
							
						
						generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
						
					
						}
					
						
					}
					catch (Exception ex)
					{
						SharedClass.appendLog(ex);
					}
			
			}
			else
			{
				try
				{
					
					View ad_view=null;
					ad_view=NativeAdsController.generateFlurryNativeAd(getActivity(), mFlurryAdNative2, iconwidth);
					ViewGroup active_ads_panel=null;
					
				if (ad_view!=null)
					{
					if (!ads_add1&&!ads_add2) 
					{
						active_ads_panel=adView_wrapper;
						ads_add1=true;
						recommend_index=Integer.parseInt(ad_view.getTag().toString());
					}
					else if (ads_add1&&!ads_add2) 
					{
						active_ads_panel=adView_wrapper2;
						ads_add2=true;
						recommend_index2=Integer.parseInt(ad_view.getTag().toString());
					}
					else return;
					
					if (active_ads_panel!=null)
					{
						 active_ads_panel.removeAllViews();
						 active_ads_panel.addView(ad_view,new FrameLayout.LayoutParams(
									android.view.ViewGroup.LayoutParams.MATCH_PARENT,
									iconwidth));
					}
					mFlurryAdNative2.setTrackingView(active_ads_panel);
					
					
					
					showAdAnimate(active_ads_panel,iconwidth);
					
					
					}
					
					else 
					{
						
					
					generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));	
					
				
					}
				
			
				}
				catch (Exception ex)
				{
					SharedClass.appendLog(ex);
				}
				
		
			}
			
	}


	private void generateAdmobAds(int number)
	{
		if (SharedClass.pro) {hideAds(); return;}
		if (!show_menu) return;
		if (parent_view.findViewById(R.id.menu_container)==null) return;
		
		generateAdmobAds2(number);
		
	}
	
	
}
