package com.drabetia.german;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

import java.util.Timer;
import java.util.TimerTask;

public class MenuScenarioFragment extends FragmentClass {
    	
    VerticalViewPager viewPager;
    MenuAdapter menuAdapter;
    Handler create_menu_Handler;

    Term suggestTerm;

	private float ads_width = 0;
	private AdView adView_admob;;
	private AdView adView_admob2;
	private ViewGroup adView_wrapper;
	private ViewGroup adView_wrapper2;

	private boolean show_menu=false;
	private boolean finish_init=false;
	private boolean finish_click=true;
	private boolean ads_add1=false;
	private boolean ads_add2=false;
    private String current_provider="";
    private String current_provider2="";


	int menu_page=0;

	boolean can_show_dialog=false;

    private void generateAdmobAds2(final int type) {
		if(SharedClass.pro) {
			hideAds();
			return;
		}	
		if(!show_menu)
			return;
		if(parent_view.findViewById(R.id.menu_container)==null)
			return;
		
		if(type==1) {
			try {
				if(adView_admob!=null) {
					adView_admob.destroy();
				}
			} catch (Exception e) {
			}
			adView_admob = null;
			if(adView_admob == null)   {
				adView_admob = AdsController.generateAds3(getActivity(), (ViewGroup) parent_view.findViewById(R.id.menu_container), "", false, ads_width);
				if(adView_admob!=null) {
					adView_admob.setAdListener(new AdListener() {
	    		        @Override
	    		        public void onAdOpened() {
							try {
	    		        		TimerTask task = new TimerTask() {
	    		        			@Override
	    		        			public void run() {
	    		        				//do nothing if callback received
	    		        				if(!current_provider.equals(""))
	    		        					return;
	    		        				//exit the loop to reload
	    		        			
	    		        				int i=0;
	    		        				while(i<Integer.MAX_VALUE) {
	    		        					if(!pause)
	    		        						break;
	    		        					i++;
	    		        				}
	    		        				//do nothing if callback received
	    		        				if(!current_provider.equals(""))
	    		        					return;
	    		        				if(native_refreshhandler!=null) {
	    			        		        Message m = new Message();
	    			        		        m.what = 1;
	    			        		        native_refreshhandler.sendMessage(m);
	    		        				}
	    		        			}
	    		        		};
						        Timer t = new Timer();
	    		        		//wait 500 ms to reload
	    		        		t.schedule(task, 500);
	    						
	    					} catch (Exception e) {
	    					}
	    					
	    		        }
	    		        @Override
	    		        public void onAdLoaded() {
	    		        	SharedClass.appendLog("admob rect loaded");
	    		        	if(adView_admob==null)
	    		        		return;
	    		        	if(parent_view==null)
	    		        		return;
							if (parent_view.findViewById(R.id.menu_container) == null)
								return;
	    		        	final ViewGroup wrap;
	    		        	if(!ads_add1 && !ads_add2)   {
	    		        		wrap = adView_wrapper;
	    		        		ads_add1 = true;
	    		        	}
	    		        	else if(ads_add1 && !ads_add2)  {
	    		        		wrap = adView_wrapper2;
	    		        		ads_add2 = true;
	    		        	}
	    		        	else 
	    		        		return;
	    				    if (adView_admob.getParent() != null) {
	    					    ((ViewGroup) adView_admob.getParent()).removeView(adView_admob);
	    				    }
	    				    if(wrap!=null) {
	    				    	wrap.removeAllViews();
	    					    FrameLayout.LayoutParams lap = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AdsController.getAdsHeight(getActivity(), ads_width));
	    	    	         	lap.gravity= Gravity.CENTER;
	    					    wrap.addView(adView_admob, lap);
	    	    				showAdAnimate(wrap, AdsController.getAdsHeight(getActivity(), ads_width));
	    				    }
	    				    if(adView_admob!=null)
	    				    	adView_admob.setVisibility(View.VISIBLE);
	    		        }
	    		        @Override
	    		        public void onAdFailedToLoad(int errorCode) {
	    		        	SharedClass.appendLog("admob rect failed");
	    					if(adView_admob!=null)
	    						adView_admob.setVisibility(View.GONE);
	    		        	final ViewGroup wrap;
		    		        if(!ads_add1 && !ads_add2)
		    		        	wrap = adView_wrapper;
		    		        else if(ads_add1 && !ads_add2)
		    		        	wrap = adView_wrapper2;
		    		        else 
		    		        	return;
	    				    if(wrap!=null)
	    				    	wrap.setVisibility(View.GONE);
	    		        }        	
	    			});	  
				}
    		
			} else {
				if(isLarge)
					adView_admob.loadAd(AdsController.generateAdRequest3(1));
				else
					adView_admob.loadAd(AdsController.generateAdRequest3(0));
			}	
		}
		else	{
			try {
				if(adView_admob2!=null)
					adView_admob2.destroy();
			} catch (Exception e) {
			}
			adView_admob2 = null;
			if(adView_admob2 == null)   {
				adView_admob2 = AdsController.generateAds3(getActivity(), (ViewGroup) parent_view.findViewById(R.id.menu_container), "");
				if(adView_admob2!=null) {
					adView_admob2.setAdListener(new AdListener() {
	    		        @Override
	    		        public void onAdOpened() {
	    					try {
	    		        		TimerTask task = new TimerTask() {
	    		        			@Override
	    		        			public void run() {
	    		        				//do nothing if callback received
	    		        				if(!current_provider2.equals(""))
	    		        					return;
	    		        				//exit the loop to reload
	    		        				int i=0;
	    		        				while(i<Integer.MAX_VALUE) {
	    		        					if(!pause)
	    		        						break;
	    		        					i++;
	    		        				}
	    		        				//do nothing if callback received
	    		        				if(!current_provider2.equals(""))
	    		        					return;
	    		        				
	    		        				if(native_refreshhandler!=null) {
	    			        		        Message m = new Message();
	    			        		        m.what = 2;
	    			        		        native_refreshhandler.sendMessage(m);
	    		        				}
		    		        				
	    		        			}
	    		        		};
						        Timer t = new Timer();
	    		        		//wait 500 ms to reload
	    		        		t.schedule(task, 500);
	    							
	    					} catch (Exception e) {
	    					}
	    		        }
	    		        @Override
	    		        public void onAdLoaded() {
	    		        	SharedClass.appendLog("admob rect2 loaded");
	    		        	if(adView_admob2==null)
	    		        		return;
	    		        	if(parent_view==null)
	    		        		return;
	    		        	if(parent_view.findViewById(R.id.menu_container)==null)
	    		        		return;
	    		        	final ViewGroup wrap;
	    		        	if(!ads_add1 && !ads_add2)  {
	    		        		wrap = adView_wrapper;
	    		        		ads_add1 = true;
	    		        	}
	    		        	else if(ads_add1 && !ads_add2)  {
	    		        		wrap = adView_wrapper2;
	    		        		ads_add2 = true;
	    		        	}
	    		        	else 
	    		        		return;		    		        	
	    				    if (adView_admob2.getParent() != null) {
	    					    ((ViewGroup) adView_admob2.getParent()).removeView(adView_admob2);
	    				    }
	    				    if(wrap!=null) {
	    				    	wrap.removeAllViews();
	    					    FrameLayout.LayoutParams lap = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AdsController.getAdsHeight(getActivity(), ads_width));
	    	    	         	lap.gravity= Gravity.CENTER;
	    					    wrap.addView(adView_admob2, lap);
	    	    				showAdAnimate(wrap, AdsController.getAdsHeight(getActivity(), ads_width));
	    				    }
	     				    if(adView_admob2!=null)
	     				    	adView_admob2.setVisibility(View.VISIBLE);
	    		        }
	    		        @Override
	    		        public void onAdFailedToLoad(int errorCode) {
	    		        	SharedClass.appendLog("admob rect2 failed");
	    					if(adView_admob2!=null)
	    						adView_admob2.setVisibility(View.GONE);
	    					
	    					ViewGroup wrap;
		    		        if(!ads_add1 && !ads_add2)
		    		        	wrap = adView_wrapper;
		    		        else if(ads_add1 && !ads_add2)
		    		        	wrap = adView_wrapper2;
		    		        else 
		    		        	return;
	    				    if(wrap!=null)
	    				    	wrap.setVisibility(View.GONE);
	    		        }        	
	    			});	  
				}
    		
			} else {
				if(isLarge)
					adView_admob2.loadAd(AdsController.generateAdRequest3(1));
				else
					adView_admob2.loadAd(AdsController.generateAdRequest3(0));
			}	
		}
	}

	public void updateMenu() {
		if(getActivity()==null)
			return;		
		if(parent_view==null)
			return;
		parent_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				try {
					if (Build.VERSION.SDK_INT >= 16)
						parent_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else
						parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} catch (NoSuchMethodError nsme) {
					parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} catch (Exception e) {
					parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}

				if(isLarge)		{
					if(!finish_init) {
						menuAdapter = new MenuAdapter(getActivity(), (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE), MenuScenarioFragment.this);
						viewPager.setAdapter(menuAdapter);	
						viewPager.setCurrentItem(menu_page);
						finish_init = true;
					}
					if(parent_view.findViewById(R.id.container)!=null)
						parent_view.findViewById(R.id.container).setVisibility(View.VISIBLE);
					can_show_dialog = true;
				}
				else {
					Message m = new Message();
					create_menu_Handler.sendMessage(m);	
				}
			}
	    });	  
	    if(getActivity()!=null)
	    	getActivity().invalidateOptionsMenu();
	}

	public void setShowMenu(boolean show_menu) {
		this.show_menu = show_menu;
		if(this.show_menu) {
			finish_click = true;
			if(((AppCompatActivity)  getActivity()).getSupportActionBar()!=null)	{
				ActionBar actionBar = ((AppCompatActivity)  getActivity()).getSupportActionBar();
				if(actionBar!=null)	{
					actionBar.setDisplayHomeAsUpEnabled(false);
					actionBar.setHomeButtonEnabled(false);
				}
			}
		}
	}

	public Term getSuggestTerm() {
		return suggestTerm;
	}



	public void setSuggestTerm(Term suggestTerm) {
		this.suggestTerm = suggestTerm;
	}
	
	public void showSuggestion(boolean outro) {
		ViewGroup container;
		if(parent_view == null)
			return;
		if(getActivity()==null)
			return;
		if(parent_view.findViewById(R.id.menu_container)==null)
			return;
		
		DisplayMetrics metrics = new DisplayMetrics();
	    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    float d = getResources().getDisplayMetrics().density;
	    int width = parent_view.findViewById(R.id.menu_container).getWidth() - parent_view.findViewById(R.id.menu_container).getPaddingLeft();
	    width = width - parent_view.findViewById(R.id.menu_container).getPaddingRight();

	    int pad0 = (int) (0*d);

	    int cell_width = (width-(pad0*2))/SharedClass.col_no;
    	container = (ViewGroup) parent_view.findViewById(R.id.menu_container);
        showSuggestion(outro, container, cell_width, 0);
	}
	
	
}
