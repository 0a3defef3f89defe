package com.drabetia.german;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.facebook.ads.NativeBannerAd;
import com.flurry.android.ads.FlurryAdNative;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import java.util.Timer;

public class MenuScenarioFragment extends FragmentClass {
	boolean first_start;

	LinearLayout share_panel;
	Dialog promote_dialog;
	
	private AdLoader adLoader,adLoader2;
	private UnifiedNativeAd admobAd,admobAd2;
	private FlurryAdNative mFlurryAdNative,mFlurryAdNative2;
	private AdView adView_admob,adView_admob2;
	private NativeBannerAd fbNativeAd,fbNativeAd2; //Facebook Ad

	private AdView adView,adView2;
	private float ads_width =0;
	
	private boolean show_menu = false;
	private boolean finish_init = false, finish_click = true;
	private boolean get_native_ads = false;
	private boolean get_native_ads2 = false;
	private boolean ads_add1 = false;
	private boolean ads_add2 = false;
	
	private int recommend_index = -1;
	private int recommend_index2 = -1;
	private String current_provider = "";
	private String current_provider2 = "";
	VerticalViewPager viewPager;
	MenuAdapter menuAdapter;
	Handler create_menu_Handler,animateHandler;
	private Timer native_timer,native_timer2;
    String dictionary_package;
    String preferred_lang;
    String learn_lang;
    private long time_start;
    View suggestionView;
    
	/** View objects */
	private ViewGroup adView_wrapper;
	private ViewGroup adView_wrapper2;
	
    String selected_scenario;
    Term suggestTerm;
    
    Intent intent;
    View right_bg,left_bg,bottom_bg,selected_view;
	
	private Handler native_timeouthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!isAdded()) return;
			if(parent_view==null) return;
			if(getActivity()==null) return;
			if(getActivity().isFinishing()) return; 
			
			if(!show_menu) return;
			
			if(msg.what==1)
			{
				get_native_ads = true;
				
				if(current_provider.length()>0)
					generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
			}else{
				get_native_ads2 = true;
				
				if(current_provider2.length()>0)
					generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
			}
				
			
			super.handleMessage(msg);
		}
	};
	
	private Handler native_refreshhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if(!isAdded()) return;
			if(parent_view==null) return;
			if(getActivity()==null) return;
			if(getActivity().isFinishing()) return; 
			
			
			generateAds();
			super.handleMessage(msg);
		}
	};
	
	int  menu_page = 0;
	boolean can_show_dialog = false;
	
	@Override
	public void onResume() {
		super.onResume();
		if(adView!=null) adView.resume();
		if(adView_admob!=null) adView_admob.resume();
		
		if(SharedClass.pro) hideAds();
		
	if(pause == true && this.isLarge) finish_click = true;
		pause = false;
		SharedClass.appendLog("MenuScenario Resume");
	}
	
	@Override
	public void onPause() {
		if(adView!=null) adView.pause();
		if(adView_admob!=null) adView_admob.pause();
		if(native_timer!=null) native_timer.cancel();
		native_timer = null;
		
		if(native_timer2!=null) native_timer2.cancel();
		native_timer2 = null;
		
		get_native_ads2 = true;
		get_native_ads = true;
		super.onPause();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.preferred_lang = SharedClass.getPreferredLanguageSetting(getActivity());
		this.learn_lang = SharedClass.getLearnLanguageSetting(getActivity());
		this.dictionary_package= SharedClass.getDictionaryPackage(this.learn_lang, this.preferred_lang,getActivity());
		checkScreenWidth2();
		
		if(((AppCompatActivity)getActivity()).getSupportActionBar()!=null)
		{
			String learn_lang_str = getString(SharedClass.getResource(getActivity(), learn_lang.substring(0,2).toLowerCase()+"_name", "string"));
			if(learn_lang.startsWith("zh")) learn_lang_str = getString(R.string.zh_name);
			
			setTitle(learn_lang_str);
		}
		
		sendScreenView();
		if(getActivity() instanceof Phrasebook)
			{
			}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(parent_view!=null)
			{
				if(parent_view.getParent()!=null)
					((ViewGroup)parent_view.getParent()).removeView(parent_view);
				
				return parent_view;
			}
		SharedClass.appendLog("Menu CreateView");
		can_show_dialog = false;
		try {
			 parent_view = inflater.inflate(R.layout.menu_scenario, container, false);
			 
			 if(parent_view.findViewById(R.id.container)!=null) parent_view.findViewById(R.id.container).setVisibility(View.INVISIBLE);
			 
			 if(!SharedClass.isLargeScreen(getActivity()))
				 parent_view.findViewById(R.id.menu_container).setVisibility(View.INVISIBLE);
			 else if(SharedClass.isLargeScreen(getActivity())) //ViewPager
			 {
				viewPager = (VerticalViewPager)parent_view.findViewById(R.id.menu_pager);
			 }
			
			return parent_view;
		}catch(Exception e)
		{
			
			SharedClass.appendLog(e);
		}
		return null;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			SharedClass.appendLog("From MenuScenario: Create");
		
			super.onCreate(savedInstanceState);
			first_start = true;
			setHasOptionsMenu(true);
			selected_view = null;
			selected_scenario = "";
			finish_init= false;
			finish_click = true;
			
			 if( savedInstanceState == null ) {
			    	SharedClass.appendLog("From MenuScenario: NULL State");
			    } else {
			        SharedClass.appendLog("From Scenario: load Bundle");
			        
			        this.menu_page = savedInstanceState.getInt("menu_page",0);
			    }
			 
			create_menu_Handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
				if(SharedClass.phrasebean ==null ) return;
				
				if(finish_init) return;
				SharedClass.appendLog("phrasebean HAS ");

		        if(getActivity()!=null){
		        	LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		        	
		            if(SharedClass.isLargeScreen(getActivity()))
		            {
		            	SharedClass.col_no =3;
		            }
		            else{
		            			SharedClass.col_no =3;
		            			SharedClass.max_menu_item = 7;
		            }
					
		            DisplayMetrics displaymetrics = new DisplayMetrics();
		            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		            
		            float density = getResources().getDisplayMetrics().density;
		            int width = parent_view.findViewById(R.id.menu_container).getWidth()-parent_view.findViewById(R.id.menu_container).getPaddingLeft()-parent_view.findViewById(R.id.menu_container).getPaddingRight();
		            
		            int marginleft_right = (int) getResources().getDimension(R.dimen.content_margin_one); 
		            float margin_divide_ = 0.0f;
		            int margin = (int) (margin_divide_ * density) * 2;
		            
		            int _h = parent_view.findViewById(R.id.menu_container).getHeight()-margin;
		            
		            int item_size = (width-margin)/SharedClass.col_no;
		            item_size = item_size - marginleft_right*2;
					
					SharedClass.appendLog(" "+(width-margin)+" "+screen_w);
					
					
					CategoryBean[] cat_beans = SharedClass.phrasebean.getCategoryBeanArray();
					
					if(!SharedClass.isLargeScreen(getActivity())){
						//Show Suggestion Box
						ViewGroup container = (ViewGroup) parent_view.findViewById(R.id.menu_container);
						container.removeAllViews();
						
						showSuggestion(true);
						
						
						for(int i=0;i<cat_beans.length;i++)
		            	{
		                    ScenarioBean[] s_array = null;
		                    s_array = cat_beans[i].getScenarioBeanArray();

		                    ScenarioBean[] new_s_array= new ScenarioBean[s_array.length];
		                    int[] real_index = new int[s_array.length];
		                    //Order the scenarios by their display index
		                    for(int index_i=0;index_i<s_array.length;index_i++)
		                    {
		                        new_s_array[s_array[index_i].getIndex()] = s_array[index_i];

		                        real_index[s_array[index_i].getIndex()] = index_i; //this record the index, for calling
		                    }

		                    int line_max = s_array.length/SharedClass.max_menu_item;
		                    int line=0;

		                    LinearLayout main_horizon = null, v_1 = null,v_2=null,v_3=null;
		                    
		                    for(int j=0;j<new_s_array.length;j++)
		                    {
		    	   
		    	               if(j%SharedClass.max_menu_item==0)
		    	               {
		    	                   line++;

		                           LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		                            v_params.leftMargin = marginleft_right;
		                            v_params.rightMargin = marginleft_right;

		                            if(line==2){
		                            	//Add the Suggestion Here
		                            	adView_wrapper = (ViewGroup)inflater.inflate(R.layout.suggestion_card, null);
		                            	container.addView(adView_wrapper,v_params);
		                            	adView_wrapper.setVisibility(View.GONE);
		                            }else if(line==3){
		                            	//Add the Suggestion Here
		                            	adView_wrapper2 = (ViewGroup)inflater.inflate(R.layout.suggestion_card, null);
		                            	container.addView(adView_wrapper2,v_params);
		                            	adView_wrapper2.setVisibility(View.GONE);
		                            }

		                            //one horizontal row holding three vertical columns

		    	                   main_horizon = new LinearLayout(getActivity());
		    	                   main_horizon.setOrientation(LinearLayout.HORIZONTAL);

		                           v_1 = new LinearLayout(getActivity());
		                           v_1.setOrientation(LinearLayout.VERTICAL);


		                           v_2 = new LinearLayout(getActivity());
		                           v_2.setOrientation(LinearLayout.VERTICAL);

		                           v_3 = new LinearLayout(getActivity());
		                           v_3.setOrientation(LinearLayout.VERTICAL);
		   	         
		                            main_horizon.addView(v_1);
		                            main_horizon.addView(v_2);

		                            main_horizon.addView(v_3);

		                            container.addView(main_horizon);


		    	   				}//start of a new block

		                           View v=null;

		                           v = inflater.inflate(R.layout.scenario, null);
		                         

		                           LinearLayout menu_item = (LinearLayout) v.findViewById(R.id.item_withicon);
                                   float content_size = item_size * 1.0f;
                                   float content_h = content_size;

		            	           menu_item.setOnClickListener(new ScenarioClickListener(i,real_index[j]));
		            	           ImageView icon = (ImageView) v.findViewById(R.id.item_icon);

                            
				                   int  Android_SDK_Version = Build.VERSION.SDK_INT;
				                    	menu_item.setBackgroundResource(R.drawable.button);
				                    
				                    if(!SharedClass.isLargeScreen(
		    	               				MenuScenarioFragment.this
		    	               				.getActivity()))
		    	               		{
		    	               		RelativeLayout textlayout = (RelativeLayout) v.findViewById(R.id.item_size);
		    	               	
		    	               		textlayout.setPadding((int) getResources().getDimension(R.dimen.content_margin_half),(int) getResources().getDimension(R.dimen.content_margin_half_small), (int) getResources().getDimension(R.dimen.content_margin_half),(int)  getResources().getDimension(R.dimen.content_margin_half_small));
		    	               		}


                            
                            
								
								if(line>line_max) {
								LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
			                    v_params.leftMargin = marginleft_right;
			                    v_params.rightMargin = marginleft_right;
								if(j%SharedClass.col_no==0)
								{ 
									v_1.addView(v,v_params);
								}else if(j%SharedClass.col_no==1){
									v_2.addView(v,v_params);
								}else{
									v_3.addView(v,v_params);
								}
								}else if(j%SharedClass.max_menu_item==0){
									
									//first item of a block takes double height
									LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size*2);
									  v_params.leftMargin = marginleft_right;
									  v_params.rightMargin = marginleft_right;
									  content_h = 1.5f * content_size;
									  
									v_1.addView(v,v_params);
									  
									RelativeLayout.LayoutParams p_ = (RelativeLayout.LayoutParams) v.findViewById(R.id.item_icon).getLayoutParams();
	                    			 p_.height = (int) content_h;
                     				v.findViewById(R.id.item_icon).setLayoutParams(p_);
								}else if(j%SharedClass.max_menu_item==SharedClass.max_menu_item-1){
									  
									//last item of a block takes double height
									LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size*2);
									  v_params.leftMargin = marginleft_right;
									  v_params.rightMargin = marginleft_right;
									  content_h = 1.5f * content_size;
									  
									v_3.addView(v,v_params);
									
									RelativeLayout.LayoutParams p_ = (RelativeLayout.LayoutParams) v.findViewById(R.id.item_icon).getLayoutParams();
	                    			 p_.height = (int) content_h;
                     				v.findViewById(R.id.item_icon).setLayoutParams(p_);
								}else {
							if(j%SharedClass.max_menu_item<2)
							{
								 LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
	                            v_params.leftMargin = marginleft_right;
	                            v_params.rightMargin = marginleft_right;

								v_1.addView(v,v_params);
							}else if(j%SharedClass.max_menu_item>4)
							{
								LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
	                            v_params.leftMargin = marginleft_right;
	                            v_params.rightMargin = marginleft_right;

								v_3.addView(v,v_params);
							}else{
								LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
	                            v_params.leftMargin = marginleft_right;
	                            v_params.rightMargin = marginleft_right;

								v_2.addView(v,v_params);
							}
								}
								
				                   Bitmap drawable = null;
				                   
				            			   drawable = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), new_s_array[j].getImage(), content_size, content_h);
				                   
				            	    if(drawable!=null){
				            	    	icon.setImageBitmap(drawable);
				            	    }else{
				            		   icon.setImageResource(new_s_array[j].getImage());
				            	   	}
				                   
				                   //adjust the text layout
				                   TextView textview = (TextView) v.findViewById(R.id.item_text);
				                   textview.setText(new_s_array[j].getTitle(preferred_lang));
				                	   LinearLayout.LayoutParams txt = (LinearLayout.LayoutParams) v.findViewById(R.id.item_text).getLayoutParams();
				                	   txt.height = (int) (content_size*0.15f);
				                	   v.findViewById(R.id.item_text).setLayoutParams(txt);
		    	   							
		                    	}//for each items end
		                    
		                    //Fill the rest of the last row with placeholder items
		                    if(new_s_array.length%SharedClass.max_menu_item>0){
			            		
			            		for(int z=new_s_array.length%SharedClass.max_menu_item;z%SharedClass.col_no!=0;z++){
			            			View v = inflater.inflate(R.layout.scenario, null);
			        				View view = (View) v.findViewById(R.id.item_withicon);
			        				
			        				float content_s = item_size*1.0f;
			        				
			        				view.setOnClickListener(new ScenarioClickListener(-2,-2));
			        				ImageView icon = (ImageView) v.findViewById(R.id.item_icon);
			        				Bitmap drawable= SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, content_s, content_s);
			        				if(drawable!=null){
			        					icon.setImageBitmap(drawable);
			        				}else{
			        					icon.setImageResource(R.drawable.question);
			        				}
			        				
			        				TextView t = (TextView) v.findViewById(R.id.item_text);
			        				t.setVisibility(View.GONE);
			        				
			        				if(!SharedClass.isLargeScreen(MenuScenarioFragment.this.getActivity()))
			        				{
		    	               		RelativeLayout textlayout = (RelativeLayout) v.findViewById(R.id.item_size);
		    	               	
			        					textlayout.setPadding((int) getResources().getDimension(R.dimen.content_margin_half),(int) getResources().getDimension(R.dimen.content_margin_half),(int) getResources().getDimension(R.dimen.content_margin_half),(int)  getResources().getDimension(R.dimen.content_margin_half));
			        				}
		    	               		
		    	               		int  Android_SDK_Version = Build.VERSION.SDK_INT;
   		                    if(Android_SDK_Version<11 ||  Android_SDK_Version>=21)  view.setBackgroundResource(R.drawable.button);
   		     
			        				LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
			        				  v_params.leftMargin = marginleft_right;
			        				  v_params.rightMargin = marginleft_right;
			        				  
			        				  if(z%SharedClass.col_no==1){
			        					  v_2.addView(v,v_params);
			        				  }else if(z%SharedClass.col_no==2){
			        					  v_3.addView(v,v_params);
			        				  }else{
			        					  v_1.addView(v,v_params);
			        				  }
			            		}
			            		
			            	}
		                    
		                }//for each category end

					finish_init = true;
	                ads_width =  screen_w-getResources().getDimension(R.dimen.content_margin_half_small)*2;
						generateAds(); //generate ads here
					}else{
						finish_init = true;
					}
		        if(parent_view.findViewById(R.id.container)!=null) parent_view.findViewById(R.id.container).setVisibility(View.VISIBLE);
		        if(parent_view.findViewById(R.id.menu_container)!=null)
		        	parent_view.findViewById(R.id.menu_container).setVisibility(View.VISIBLE);
		        
				can_show_dialog = true;
		        }//check activity is not null
				
				super.handleMessage(msg);
			}//handler end
			};
		} catch (Exception e) {
			SharedClass.appendLog(e);
		}	
		
	}

	
	
	View.OnTouchListener ScenarioTouchListener = new View.OnTouchListener(){
		 
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if(selected_view!=null && selected_view==v) return false;
			else{
				v.setPressed(false);
			}
			
			
			try {
				    LearnerFragment content = ((LearnerFragment)getFragmentManager().findFragmentById(R.id.main_fragment));
		    	    if(content!=null)
		    	    {
		    	    	content.hideKeyboardOutside(true);
		    	    	if(content.getReady()){
		    	    		
		    	    		if ( event.getAction() == MotionEvent.ACTION_UP) {
		    	    			v.performClick();
			    	             return true; 
			    	         }else return true;
		    	    		
		    	    	}
		    	    }
			} catch (ClassCastException e) {
			}
     
			
			return true;
		}
		
	};
	
}
