/*
 * Builds the phrasebook's scenario menu and fills two ad slots that sit inside it. On small
 * screens create_menu_Handler lays each category's scenarios out in blocks of seven across three
 * columns, puts a hidden ad wrapper before the second and third blocks, then calls generateAds. On
 * large screens a two-page MenuAdapter in a VerticalViewPager builds a hand-placed grid and a
 * rating page. Each ad slot runs its own chain: generateAds1/2 name a provider, arm a timeout and
 * request from Facebook, Admob or Flurry. The first callback or the timeout resolves the request,
 * then the ad is shown in the first free wrapper or the next provider is tried. Tapping a scenario
 * pushes a LearnerFragment on small screens or starts the Learner activity on large ones.
 */
package com.drabetia.german;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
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
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import java.util.TimerTask;
import android.widget.FrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdNativeListener;
import android.app.Activity;
import android.view.Gravity;
import android.view.ViewTreeObserver;
import androidx.appcompat.app.ActionBar;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import android.content.DialogInterface;
import android.widget.RatingBar;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

/**
 * Fragment for the scenario menu. parent_view, pause, isLarge, screen_w, tracker,
 * sendTrackerEvent, sendScreenView, setTitle and checkScreenWidth2 are not declared here, so they
 * are inherited through FragmentClass. parent_view is the root view that every layout and ad
 * method reads, and pause is polled by the refresh timer tasks.
 */
public class MenuScenarioFragment extends FragmentClass {
	/**
	 * Set true in onCreate and cleared by changeCategory.
	 */
	boolean first_start;

	LinearLayout share_panel;
	Dialog promote_dialog;
	
	/**
	 * Ad objects come in pairs: fields without a suffix belong to slot 1 and fields ending in 2
	 * belong to slot 2. generateAds1 and generateAds2 destroy and null their slot's objects before
	 * each request, so each slot holds at most one pending ad per provider.
	 */
	private AdLoader adLoader,adLoader2;
	private UnifiedNativeAd admobAd,admobAd2;
	private FlurryAdNative mFlurryAdNative,mFlurryAdNative2;
	private AdView adView_admob,adView_admob2;
	private NativeBannerAd fbNativeAd,fbNativeAd2; //Facebook Ad

	/**
	 * Banner views that onResume, onPause, onDestroy and hideAds handle together with the Admob
	 * rectangle views.
	 */
	private AdView adView,adView2;
	/**
	 * Usable banner width in pixels. It is set once the small-screen grid is built, as screen_w
	 * minus two content_margin_half_small margins. generateAdmobAds2 passes it to AdsController to
	 * size the rectangle and to get its height.
	 */
	private float ads_width =0;
	
	/**
	 * Whether this menu is the visible page. While it is false, the options menu stays empty and
	 * every ad entry point returns early. setShowMenu sets it, and a tap on a scenario or on the
	 * suggestion card clears it when a LearnerFragment is pushed over the menu.
	 */
	private boolean show_menu = false;
	/**
	 * finish_init records that the menu has been built, so create_menu_Handler and updateMenu
	 * build it only once. finish_click is a tap latch: a scenario or suggestion tap clears it, and
	 * taps are ignored while it is false. It is set again by setShowMenu(true), by onResume after
	 * a pause on large screens, or when opening the scenario throws.
	 */
	private boolean finish_init = false, finish_click = true;
	/**
	 * True means slot 1 has no request outstanding. generateAds1 will not start unless it is true,
	 * and clears it on entry. The first of the load callback, the error callback and the timeout
	 * sets it back to true; the others then see true and drop out, so each request is resolved
	 * once.
	 */
	private boolean get_native_ads = false;
	private boolean get_native_ads2 = false;
	/**
	 * ads_add1 marks that adView_wrapper holds an ad, and ads_add2 that adView_wrapper2 does. The
	 * show methods fill the first free wrapper whichever slot produced the ad, and drop an ad once
	 * both are taken. generateAds resets both flags.
	 */
	private boolean ads_add1 = false;
	private boolean ads_add2 = false;
	
	/**
	 * Number parsed from the tag of the shown ad view. Click tracking reports it as "Recommend"
	 * plus one, so a tag of 0 is reported as Recommend 1. Each new request resets it to -1.
	 */
	private int recommend_index = -1;
	private int recommend_index2 = -1;
	/**
	 * Provider name of the slot's current request: "Facebook", "Admob", "Flurry" or another name
	 * that NativeAdsController returns. Callbacks compare it with their own provider and ignore
	 * results once the slot has moved on. An empty name means the slot is on the Admob rectangle
	 * fallback.
	 */
	private String current_provider = "";
	private String current_provider2 = "";
	/**
	 * Vertical pager that holds the two MenuAdapter pages on large screens; it stays null on small
	 * screens.
	 */
	VerticalViewPager viewPager;
	MenuAdapter menuAdapter;
	/**
	 * create_menu_Handler builds the small-screen grid when updateMenu or refreshLayout sends it a
	 * message.
	 */
	Handler create_menu_Handler,animateHandler;
	/**
	 * Per-slot timeout timers. Each request cancels its slot's previous timer and arms a new one.
	 * The callback that resolves the request cancels and nulls it, and onPause cancels both.
	 */
	private Timer native_timer,native_timer2;
    /**
     * The package that the dictionary option opens. It is read in onActivityCreated together with
     * the two language settings below.
     */
    String dictionary_package;
    /**
     * Language used for scenario titles and for picking the rating label on page 1.
     */
    String preferred_lang;
    /**
     * Language being learned. It names the action bar title and decides which reading the
     * suggestion card shows.
     */
    String learn_lang;
    private long time_start;
    /**
     * Suggestion card, built on the first showSuggestion call and reused after that. Because it is
     * only added when it has no parent, it sits in at most one grid at a time.
     */
    View suggestionView;
    
	/** View objects */
	private ViewGroup adView_wrapper;
	private ViewGroup adView_wrapper2;
	
    /**
     * Selection marker: empty after onCreate, "fav" after the favourites cell is chosen on large
     * screens, and "search" after ClearSelection.
     */
    String selected_scenario;
    /**
     * Term shown on the suggestion card; showSuggestion does nothing while it is null.
     */
    Term suggestTerm;
    
    Intent intent;
    /**
     * The menu view currently marked selected. ScenarioTouchListener lets touches on it pass
     * through to normal handling.
     */
    View right_bg,left_bg,bottom_bg,selected_view;
	
	/**
	 * Handles slot timeouts on the Looper of the thread that created the fragment, since the
	 * Handler is built without an explicit Looper. The timeout tasks repost themselves here, then
	 * send what 1 for slot 1 or any other value for slot 2. The handler marks that slot idle and
	 * moves it to the provider NativeAdsController lists after the current one.
	 */
	private Handler native_timeouthandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The message is dropped if the fragment is detached, has no view, or its activity is
			// gone or finishing, because generateAds1/2 would use getActivity and the views.
			if(!isAdded()) return;
			if(parent_view==null) return;
			if(getActivity()==null) return;
			if(getActivity().isFinishing()) return; 
			
			// No ad work is done while the menu is covered by a learner page.
			if(!show_menu) return;
			
			if(msg.what==1)
			{
				// The flag is set again here because generateAds1 returns at once unless it is
				// true.
				get_native_ads = true;
				
				// An empty provider means the slot was on the banner fallback, so there is no
				// provider chain to continue.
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
	
	/**
	 * Rebuilds both ad slots after the user returns from an ad. Any message triggers generateAds;
	 * the what value the senders set is not read here.
	 */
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
	
	/**
	 * Pager page to show when the large-screen adapter is first attached. onCreate restores it
	 * from the saved "menu_page" entry.
	 */
	int  menu_page = 0;
	/**
	 * Cleared when the view is first created, and set once the menu has been made visible.
	 */
	boolean can_show_dialog = false;
	
	/**
	 * Resumes the banner views and hides every ad for pro users.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if(adView!=null) adView.resume();
		if(adView_admob!=null) adView_admob.resume();
		
		if(SharedClass.pro) hideAds();
		
	// On large screens a scenario tap starts the Learner activity and leaves finish_click false.
	// Coming back from that pause is what allows taps again.
	if(pause == true && this.isLarge) finish_click = true;
		pause = false;
		SharedClass.appendLog("MenuScenario Resume");
	}
	
	/**
	 * Pauses the banners and cancels both timeout timers. Both slots are then marked idle, so a
	 * late callback finds its flag true and is ignored, and the next generateAds can start fresh
	 * requests.
	 */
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

	/**
	 * Loads the language settings and the dictionary package, then titles the action bar with the
	 * name of the learned language.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.preferred_lang = SharedClass.getPreferredLanguageSetting(getActivity());
		this.learn_lang = SharedClass.getLearnLanguageSetting(getActivity());
		this.dictionary_package= SharedClass.getDictionaryPackage(this.learn_lang, this.preferred_lang,getActivity());
		checkScreenWidth2();
		
		if(((AppCompatActivity)getActivity()).getSupportActionBar()!=null)
		{
			// The string's resource name is the first two letters of learn_lang in lower case plus
			// "_name", so a learn_lang of "DE" looks up "de_name". learn_lang therefore needs at
			// least two characters.
			String learn_lang_str = getString(SharedClass.getResource(getActivity(), learn_lang.substring(0,2).toLowerCase()+"_name", "string"));
			if(learn_lang.startsWith("zh")) learn_lang_str = getString(R.string.zh_name);
			
			setTitle(learn_lang_str);
		}
		
		sendScreenView();
		if(getActivity() instanceof MenuScenario)
			{
			}
	}

	/**
	 * Builds the root view once and reuses it afterwards. When parent_view already exists, it is
	 * detached from its old parent and returned, so the built grid and ad wrappers are kept. A
	 * layout failure is logged and null is returned.
	 */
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
			 
			 // The content stays invisible until create_menu_Handler or updateMenu has filled it.
			 if(parent_view.findViewById(R.id.container)!=null) parent_view.findViewById(R.id.container).setVisibility(View.INVISIBLE);
			 
			 // On small screens the grid is built into menu_container, which stays hidden until
			 // then; on large screens the pager adapter builds the pages.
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
	
	/**
	 * Resets the selection and tap state, restores the pager page and creates create_menu_Handler.
	 * The whole body sits in a try, so a failure is only logged and can leave the handler null.
	 */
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
			 
			// Builds the small-screen menu on the thread that ran onCreate. It does nothing until
			// SharedClass.phrasebean is loaded, so a later message can retry. Once finish_init is
			// set it never builds again.
			create_menu_Handler = new Handler(){

				@Override
				public void handleMessage(Message msg) {
				if(SharedClass.phrasebean ==null ) return;
				
				if(finish_init) return;
				SharedClass.appendLog("phrasebean HAS ");

		        if(getActivity()!=null){
		        	LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
		        	
		            // Both branches use three columns. Small screens also set seven items per
		            // block, the unit the layout below repeats.
		            if(SharedClass.isLargeScreen(getActivity()))
		            {
		            	SharedClass.col_no =3;
		            }
		            else{
		            			SharedClass.col_no =3;
		            			SharedClass.max_menu_item = 7;
		            }
					
		            
		            float density = getResources().getDisplayMetrics().density;
		            // Content width of menu_container. It is only non-zero after layout, which is
		            // why updateMenu sends this message from a global layout listener.
		            int width = parent_view.findViewById(R.id.menu_container).getWidth()-parent_view.findViewById(R.id.menu_container).getPaddingLeft()-parent_view.findViewById(R.id.menu_container).getPaddingRight();
		            
		            int marginleft_right = (int) getResources().getDimension(R.dimen.content_margin_one); 
		            float margin_divide_ = 0.0f;
		            int margin = (int) (margin_divide_ * density) * 2;
		            
		            
		            // Cell size for one column. For example, a width of 1080 over three columns
		            // gives 360, and with a content_margin_one of 16 the margins on both sides
		            // leave 328.
		            int item_size = (width-margin)/SharedClass.col_no;
		            item_size = item_size - marginleft_right*2;
					
					SharedClass.appendLog(" "+(width-margin)+" "+screen_w);
					
					
					// One pass per category. Each category gets its own blocks, and its own
					// wrapper pair when it is long enough.
					CategoryBean[] cat_beans = SharedClass.phrasebean.getCategoryBeanArray();
					
					if(!SharedClass.isLargeScreen(getActivity())){
						//Show Suggestion Box
						ViewGroup container = (ViewGroup) parent_view.findViewById(R.id.menu_container);
						// Removing the old views first lets a rebuild start clean. showSuggestion
						// then puts the suggestion card at index 0, above the first block.
						container.removeAllViews();
						
						showSuggestion(true);
						
						
						for(int i=0;i<cat_beans.length;i++)
		            	{
		                    ScenarioBean[] s_array = null;
		                    s_array = cat_beans[i].getScenarioBeanArray();

		                    // This needs getIndex values that form 0 to length-1 with no repeats:
		                    // a gap leaves a null slot and a value past the end throws. real_index
		                    // maps each display position back to the bean's place in s_array,
		                    // which is the index ScenarioClickListener looks up.
		                    ScenarioBean[] new_s_array= new ScenarioBean[s_array.length];
		                    int[] real_index = new int[s_array.length];
		                    //Order the scenarios by their display index
		                    for(int index_i=0;index_i<s_array.length;index_i++)
		                    {
		                        new_s_array[s_array[index_i].getIndex()] = s_array[index_i];

		                        real_index[s_array[index_i].getIndex()] = index_i; //this record the index, for calling
		                    }

		                    // Count of full blocks. With 17 scenarios at seven per block it is 2,
		                    // so the third block (items 14 to 16) is the partial one laid out as
		                    // plain cells.
		                    int line_max = s_array.length/SharedClass.max_menu_item;
		                    // Block counter within this category, raised as each block begins.
		                    int line=0;

		                    LinearLayout main_horizon = null, col1 = null,col2=null,col3=null;
		                    
		                    for(int j=0;j<new_s_array.length;j++)
		                    {
		    	   
		    	               // Every seventh item opens a new block: a row of three vertical
		    	               // columns added to the container.
		    	               if(j%SharedClass.max_menu_item==0)
		    	               {
		    	                   line++;

		                           LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		                            v_params.leftMargin = marginleft_right;
		                            v_params.rightMargin = marginleft_right;

		                            // line restarts for each category, so the wrappers are created
		                            // by any category that reaches a second block (at least 8
		                            // scenarios) or a third (at least 15). A later such category
		                            // replaces the field references. Both wrappers start GONE.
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

		                           col1 = new LinearLayout(getActivity());
		                           col1.setOrientation(LinearLayout.VERTICAL);


		                           col2 = new LinearLayout(getActivity());
		                           col2.setOrientation(LinearLayout.VERTICAL);

		                           col3 = new LinearLayout(getActivity());
		                           col3.setOrientation(LinearLayout.VERTICAL);
		   	         
		                            main_horizon.addView(col1);
		                            main_horizon.addView(col2);

		                            main_horizon.addView(col3);

		                            container.addView(main_horizon);


		    	   				}//start of a new block

		                           View v=null;

		                           v = inflater.inflate(R.layout.scenario, null);
		                         

		                           LinearLayout menu_item = (LinearLayout) v.findViewById(R.id.item_withicon);
                                   float content_size = item_size * 1.0f;
                                   float content_h = content_size;

		            	           // The listener carries the category and the bean's original
		            	           // array index, not its display position.
		            	           menu_item.setOnClickListener(new ScenarioClickListener(i,real_index[j]));
		            	           ImageView icon = (ImageView) v.findViewById(R.id.item_icon);

                            
				                    	menu_item.setBackgroundResource(R.drawable.button);
				                    
				                    // Small screens give the icon holder tighter vertical padding.
				                    if(!SharedClass.isLargeScreen(
		    	               				MenuScenarioFragment.this
		    	               				.getActivity()))
		    	               		{
		    	               		RelativeLayout textlayout = (RelativeLayout) v.findViewById(R.id.item_size);
		    	               	
		    	               		textlayout.setPadding((int) getResources().getDimension(R.dimen.content_margin_half),(int) getResources().getDimension(R.dimen.content_margin_half_small), (int) getResources().getDimension(R.dimen.content_margin_half),(int)  getResources().getDimension(R.dimen.content_margin_half_small));
		    	               		}


                            
                            
								
								// Cells in the partial last block are all square and go
								// round-robin by position. With seven per block, item 15 has
								// position 1, and 1 % 3 = 1 sends it to col2.
								if(line>line_max) {
								LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
			                    v_params.leftMargin = marginleft_right;
			                    v_params.rightMargin = marginleft_right;
								if(j%SharedClass.max_menu_item%SharedClass.col_no==0)
								{ 
									col1.addView(v,v_params);
								}else if(j%SharedClass.max_menu_item%SharedClass.col_no==1){
									col2.addView(v,v_params);
								}else{
									col3.addView(v,v_params);
								}
								}else if(j%SharedClass.max_menu_item==0){
									
									//first item of a block takes double height
									LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size*2);
									  v_params.leftMargin = marginleft_right;
									  v_params.rightMargin = marginleft_right;
									  // The icon of a double-height cell is 1.5 cells tall, and
									  // content_h also sets the decode size below.
									  content_h = 1.5f * content_size;
									  
									col1.addView(v,v_params);
									  
									RelativeLayout.LayoutParams icon_params = (RelativeLayout.LayoutParams) v.findViewById(R.id.item_icon).getLayoutParams();
	                    			 icon_params.height = (int) content_h;
                     				v.findViewById(R.id.item_icon).setLayoutParams(icon_params);
								}else if(j%SharedClass.max_menu_item==SharedClass.max_menu_item-1){
									  
									//last item of a block takes double height
									LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size*2);
									  v_params.leftMargin = marginleft_right;
									  v_params.rightMargin = marginleft_right;
									  content_h = 1.5f * content_size;
									  
									col3.addView(v,v_params);
									
									RelativeLayout.LayoutParams icon_params = (RelativeLayout.LayoutParams) v.findViewById(R.id.item_icon).getLayoutParams();
	                    			 icon_params.height = (int) content_h;
                     				v.findViewById(R.id.item_icon).setLayoutParams(icon_params);
								}else {
							// Within a full block, positions 0 to 6 land as follows: 0 (tall) and
							// 1 in col1; 2 to 4 in col2; 5 and 6 (tall) in col3. Each column is
							// then three cells high.
							if(j%SharedClass.max_menu_item<2)
							{
								 LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
	                            v_params.leftMargin = marginleft_right;
	                            v_params.rightMargin = marginleft_right;

								col1.addView(v,v_params);
							}else if(j%SharedClass.max_menu_item>4)
							{
								LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
	                            v_params.leftMargin = marginleft_right;
	                            v_params.rightMargin = marginleft_right;

								col3.addView(v,v_params);
							}else{
								LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
	                            v_params.leftMargin = marginleft_right;
	                            v_params.rightMargin = marginleft_right;

								col2.addView(v,v_params);
							}
								}
								
				                   Bitmap bitmap = null;
				                   
				            			   // Decoded near the displayed size; the plain resource
				            			   // is used when decoding returns null.
				            			   bitmap = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), new_s_array[j].getImage(), content_size, content_h);
				                   
				            	    if(bitmap!=null){
				            	    	icon.setImageBitmap(bitmap);
				            	    }else{
				            		   icon.setImageResource(new_s_array[j].getImage());
				            	   	}
				                   
				                   //adjust the text layout
				                   TextView textview = (TextView) v.findViewById(R.id.item_text);
				                   textview.setText(new_s_array[j].getTitle(preferred_lang));
				                	   LinearLayout.LayoutParams text_params = (LinearLayout.LayoutParams) v.findViewById(R.id.item_text).getLayoutParams();
				                	   // The title height is 15% of the cell, for example 49 px
				                	   // for a 328 px cell.
				                	   text_params.height = (int) (content_size*0.15f);
				                	   v.findViewById(R.id.item_text).setLayoutParams(text_params);
		    	   							
		                    	}//for each items end
		                    
		                    //Fill the rest of the last row with placeholder items
		                    if(new_s_array.length%SharedClass.max_menu_item>0){
			            		
			            		// Placeholders run from the block remainder up to the next
			            		// multiple of three. With 16 scenarios the remainder is 2, so one
			            		// placeholder goes to col3. With 15 the remainder is 1, so two are
			            		// added, to col2 and col3. With 17 the remainder is 3 and none are
			            		// added.
			            		for(int z=new_s_array.length%SharedClass.max_menu_item;z%SharedClass.col_no!=0;z++){
			            			View v = inflater.inflate(R.layout.scenario, null);
			        				View view = v.findViewById(R.id.item_withicon);
			        				
			        				float content_size = item_size*1.0f;
			        				
			        				// The -2 marker makes a tap open the rating and feedback
			        				// dialogs rather than a scenario.
			        				view.setOnClickListener(new ScenarioClickListener(-2,-2));
			        				ImageView icon = (ImageView) v.findViewById(R.id.item_icon);
			        				Bitmap bitmap= SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, content_size, content_size);
			        				if(bitmap!=null){
			        					icon.setImageBitmap(bitmap);
			        				}else{
			        					icon.setImageResource(R.drawable.question);
			        				}
			        				
			        				TextView t = (TextView) v.findViewById(R.id.item_text);
			        				// A placeholder shows only its question icon, with equal
			        				// padding on all four sides.
			        				t.setVisibility(View.GONE);
			        				
			        				if(!SharedClass.isLargeScreen(MenuScenarioFragment.this.getActivity()))
			        				{
		    	               		RelativeLayout textlayout = (RelativeLayout) v.findViewById(R.id.item_size);
		    	               	
			        					textlayout.setPadding((int) getResources().getDimension(R.dimen.content_margin_half),(int) getResources().getDimension(R.dimen.content_margin_half),(int) getResources().getDimension(R.dimen.content_margin_half),(int)  getResources().getDimension(R.dimen.content_margin_half));
			        				}
		    	               		
   		                    // The button background is set here only below Honeycomb or from
   		                    // Lollipop on; between those versions the inflated background stays.
   		                    if(Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB ||  Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP)  view.setBackgroundResource(R.drawable.button);
   		     
			        				LinearLayout.LayoutParams v_params = new LinearLayout.LayoutParams(item_size,item_size);
			        				  v_params.leftMargin = marginleft_right;
			        				  v_params.rightMargin = marginleft_right;
			        				  
			        				  if(z%SharedClass.col_no==1){
			        					  col2.addView(v,v_params);
			        				  }else if(z%SharedClass.col_no==2){
			        					  col3.addView(v,v_params);
			        				  }else{
			        					  col1.addView(v,v_params);
			        				  }
			            		}
			            		
			            	}
		                    
		                }//for each category end

					// The menu is marked built before ads are requested, so a later message cannot
					// rebuild the grid over the wrappers that generateAds fills.
					finish_init = true;
	                // Banner width used by the Admob rectangle fallback.
	                ads_width =  screen_w-getResources().getDimension(R.dimen.content_margin_half_small)*2;
						generateAds(); //generate ads here
					}else{
						finish_init = true;
					}
		        // Reveals the views that onCreateView hid.
		        if(parent_view.findViewById(R.id.container)!=null) parent_view.findViewById(R.id.container).setVisibility(View.VISIBLE);
		        if(parent_view.findViewById(R.id.menu_container)!=null)
		        	parent_view.findViewById(R.id.menu_container).setVisibility(View.VISIBLE);
		        
				// From here the menu counts as laid out and visible.
				can_show_dialog = true;
		        }//check activity is not null
				
				super.handleMessage(msg);
			}//handler end
			};
		} catch (Exception e) {
			SharedClass.appendLog(e);
		}	
		
	}

	
	
	/**
	 * Touch handler for menu items. A touch on the already selected view returns false, so normal
	 * handling runs. Any other touch clears the pressed state and hides the keyboard of the
	 * LearnerFragment in main_fragment; when that fragment is ready, ACTION_UP becomes a click.
	 * Every other touch is consumed, so nothing is clicked while the learner pane is missing or
	 * not ready.
	 */
	View.OnTouchListener ScenarioTouchListener = new View.OnTouchListener(){
		 
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			
			if(selected_view!=null && selected_view==v) return false;
			else{
				v.setPressed(false);
			}
			
			
			try {
				    // A ClassCastException, thrown when main_fragment holds another kind of
				    // fragment, is ignored and the touch is consumed.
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

    /**
     * Opens SearchLearner on small screens only. It returns true in both cases, so the search
     * request always counts as handled.
     */
    public boolean onSearchRequested() {
        if(!SharedClass.isLargeScreen(getActivity())) {
            intent = new Intent(getActivity(),SearchLearner.class);
            intent.putExtra("search",true);
            startActivity(intent);
        }
        return true;
    }

    /**
     * Clears the pending flag of every locked scenario, releases views, handlers and every ad
     * object, drops the pager adapter's references and asks for garbage collection before calling
     * the superclass.
     */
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
                    // Only locked scenarios are touched; unlocked ones keep their pending state.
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

        // Each banner and native ad is destroyed before its field is nulled. Facebook and Flurry
        // ads first drop their registered or tracking views.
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

        // Pending timer tasks check this field for null before sending, so clearing it stops
        // refresh messages arriving after destroy.
        native_refreshhandler=null;

        if(menuAdapter!=null)
        {
            // clearAll drops the adapter's fragment, context and inflater; instantiateItem returns
            // null once the fragment reference is gone.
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

    /**
     * Stores the pager page on large screens so onCreate can restore menu_page. viewPager must be
     * set by then, as onCreateView does on large screens.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SharedClass.appendLog("From MenuScario: onSaveInstanceState ");
        if(isLarge)
        {
            outState.putInt("menu_page",viewPager.getCurrentItem());
        }
    }

    /**
     * Only clears first_start; both arguments are ignored.
     */
    public void changeCategory(int maincategory,int selected_scenario)
    {
        first_start=false;
    }

    /**
     * Asks create_menu_Handler to build the menu. It must be called after onCreate and before
     * onDestroy, and the handler skips the build once finish_init is true.
     */
    public void refreshLayout()
    {
        create_menu_Handler.sendMessage(new Message());
    }



    private void updateUI() {
        SharedClass.isLargeScreen(getActivity());
    }
    /**
     * Marks the selection as "search" and deselects the selected view.
     */
    public void ClearSelection()
    {
        selected_scenario="search";
        if(selected_view !=null)
        selected_view.setSelected(false);
        selected_view =null;
    }

    /**
     * Inflates menu_options only while the menu page is showing, so a learner page pushed on top
     * can supply its own items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if(!show_menu)
            return;
        inflater.inflate(R.menu.menu_options, menu);
    }

    /**
     * Shows the settings, language and dictionary items. On large screens it hides the language
     * item while the learner pane shows favourites. It colours every title with theme_color3 and
     * hides the dictionary item for pro users.
     */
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
                LearnerFragment learnerFragment = (LearnerFragment) getFragmentManager().findFragmentById(R.id.main_fragment);
                if(learnerFragment !=null && learnerFragment.isFavourite())
                    menu.findItem(R.id.lang_option).setVisible(false);
            }
            catch(ClassCastException e){}
        }
        for(int i=0;i<menu.size();i++){
            MenuItem mi=menu.getItem(i);
            String mititle=mi.getTitle().toString();
            Spannable newTitle=new SpannableString(mititle);
            // One ForegroundColorSpan over the whole title, from 0 to its length, colours each
            // item.
            newTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.theme_color3)),0,newTitle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(newTitle);
        }
        if(SharedClass.pro)
            menu.findItem(R.id.dict_option).setVisible(false);


    }

    /**
     * Handles the menu items only while the menu page is showing; otherwise the superclass gets
     * the item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(!show_menu)
            return super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.setting_option:

                Intent intent=new Intent(getActivity(),Setting.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Started through the activity, so the SETTINGS result goes to the activity's
                // onActivityResult rather than to this fragment.
                getActivity().startActivityForResult(intent, SharedClass.SETTINGS);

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
                getActivity().startActivityForResult(searchIntent,SharedClass.SEARCH);
                SharedClass.slideInTransition(getActivity());
                return true;
            case R.id.dict_option:
                // Opens the dictionary for the package chosen in onActivityCreated.
                SharedClass.openDict(getActivity(),dictionary_package);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }


        /**
         * Restarts both ad slots. It skips large screens and a hidden menu, hides ads for pro
         * users, and needs both wrappers, which exist only after a category with at least 15
         * scenarios was built. It resets provider names, wrapper flags and idle flags, clears and
         * hides the wrappers, then starts each slot with a provider from NativeAdsController.
         */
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
            // Both slots are marked idle so that generateAds1 and generateAds2 pass their first
            // check.
            get_native_ads=true;
            get_native_ads2=true;

            SharedClass.unbindDrawables(adView_wrapper);
            SharedClass.unbindDrawables(adView_wrapper2);

            adView_wrapper.setVisibility(View.GONE);
            adView_wrapper2.setVisibility(View.GONE);
            // When native ads are off, neither slot starts and the wrappers stay hidden.
            if(SharedClass.showNativeAds()) {
                current_provider=NativeAdsController.getNativeAdsProvider();
                generateAds1(current_provider);
            }

            if(SharedClass.showNativeAds()) {
                current_provider2=NativeAdsController.getNativeAdsProvider();
                generateAds2(current_provider2);
            }

    }

    /**
     * Runs one request for slot 1. It does nothing unless the slot is idle and the menu is
     * showing. It then marks the slot busy, destroys any earlier Facebook, Flurry or Admob object
     * for the slot, records the provider, counts the request, arms the timeout and dispatches by
     * provider name.
     */
    private void generateAds1(String native_provider) {
        if(!get_native_ads)
            return;
        if(!show_menu)
            return;
        recommend_index=-1;
        get_native_ads=false;
        // Old objects are destroyed here, so the request methods build new ones with fresh
        // listeners for this request.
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
        // Nulling the loader makes getAdmobNativeAds build a new loader for this request.
        adLoader=null;

        current_provider=native_provider;



        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Persistent request counter in the default SharedPreferences, starting at 1. The first
        // request ever tracks 1 and stores 2; both slots share the counter.
        int count=sp.getInt("ads_count",1);
        // Only named providers are counted and timed; an empty name goes straight to the banner
        // fallback.
        if(current_provider.length()>0)
        {
            if (SharedClass.isFullTracker)
                sendTrackerEvent("Native Ad behavior", "Native ad request counter", count+"", 0L);
            SharedPreferences.Editor editor=sp.edit();
            editor.putInt("ads_count",count+1);
            // commit writes the counter synchronously on the calling thread.
            editor.commit();
            try{
                // Gives up on the provider when no native ad arrives in time
                TimerTask timeout_task = new TimerTask() {
                    @Override
                    public void run() {
                        // A TimerTask runs on the Timer's own thread. Posting the same task as a
                        // Runnable runs this method again on the handler's thread, where this
                        // check passes.
                        if (Looper.myLooper() != Looper.getMainLooper()) { // on the main thread, as the ad callbacks that share these fields
                            native_timeouthandler.post(this);
                            return;
                        }

                        // If a callback already resolved the request, the flag is true and the
                        // timeout does nothing.
                        if (!get_native_ads) {
                            get_native_ads = true;
                            SharedClass.appendLog("NATIVE 1 TIMEOUT " + current_provider);
                            if(SharedClass.isFullTracker){
                                SharedClass.sendTrackerEvent(tracker,"Native Ad behavior","Fail to receive "+current_provider + " native Ad","Timeout",Build.VERSION.SDK_INT);
                            }

                            // Pending Flurry and Facebook ads are destroyed and nulled, so a late
                            // result fails the identity check in their listener. The Admob branch
                            // leaves the loader alone, and its late callbacks are dropped by the
                            // flag check.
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

                            // what 1 tells native_timeouthandler that slot 1 timed out, and the
                            // handler moves the slot to the next provider.
                            if (native_timeouthandler !=null) {
                                Message msg = new Message();
                                msg.what = 1;
                                native_timeouthandler.sendMessage(msg);
                            }

                        }
                    }
                };
                // Only one timeout per slot stays armed.
                if(native_timer!=null)
                    native_timer.cancel();
                native_timer = new Timer();
                // Fires after SharedClass.native_timeout milliseconds.
                native_timer.schedule(timeout_task, SharedClass.native_timeout);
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
            // A name this class does not handle is skipped. The timer is cancelled and the slot
            // marked idle again (it was cleared on entry), then the next provider is tried. This
            // repeats until NativeAdsController returns a handled or empty name.
            if(native_timer!=null)
                native_timer.cancel();
            get_native_ads=true;
            generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
        }
        else {
            // With no provider, the slot falls back to the Admob rectangle banner.
            generateAdmobAds(1);
        }

    }


 /**
  * Mirror of generateAds1 for slot 2. It uses the fields ending in 2 and sends what 2 on timeout.
  */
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

     // Slot 2 bumps the same "ads_count" entry, so one generateAds with two named providers adds
     // two.
     if(current_provider2.length()>0)
     {
         if (SharedClass.isFullTracker)
             sendTrackerEvent("Native Ad behavior", "Native ad request counter", count+"", 0L);
         SharedPreferences.Editor editor=sp.edit();
         editor.putInt("ads_count",count+1);
         editor.commit();
     try{
     // Gives up on the provider when no native ad arrives in time
     TimerTask timeout_task = new TimerTask() {
         @Override
         public void run() {
             if (Looper.myLooper() != Looper.getMainLooper()) { // on the main thread, as the ad callbacks that share these fields
                 native_timeouthandler.post(this);
                 return;
             }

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
                     // what 2 routes to the slot 2 branch of native_timeouthandler.
                     msg.what = 2;
                     native_timeouthandler.sendMessage(msg);
                 }

             }
         }
     };
     if(native_timer2!=null)
         native_timer2.cancel();
     native_timer2 = new Timer();
     native_timer2.schedule(timeout_task, SharedClass.native_timeout);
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

    /**
     * Requests an Admob native ad for the given slot. Without an activity, for pro users, or
     * offline, it returns without touching the idle flag, so the slot stays busy until its timeout
     * moves it on.
     */
    private void getAdmobNativeAds(final int adSlot) {
        if (getActivity() == null) {
            return;
        }
        if (SharedClass.pro) {
            return;
        }
        if (!SharedClass.checkConnection(getActivity())) {
            return;
        }

        if (adSlot == 1) {
            if (adLoader == null) {

                // The ad unit id comes from NativeAdsController, given the provider name and the
                // native_ads_id_category string.
                adLoader = new AdLoader.Builder(getActivity(), NativeAdsController.getNativeAdsId("Admob", getString(R.string.native_ads_id_category)))
                        .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                            @Override
                            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                                // Results are ignored once the slot has moved to another provider,
                                // or once the timeout or an error has already resolved the
                                // request.
                                if (!current_provider.equals("Admob")) {
                                    return;
                                }

                                if (get_native_ads) {
                                    return;
                                }
                                // The load wins the race: the timeout is cancelled and the slot
                                // marked idle before the ad is shown.
                                if (native_timer != null) {
                                    native_timer.cancel();
                                }
                                native_timer = null;

                                admobAd = unifiedNativeAd;
                                get_native_ads = true;

                                if (SharedClass.isFullTracker) {
                                    sendTrackerEvent("Native Ad behavior", "Receive Admob Ad Title", admobAd.getHeadline().toString(), 1L);
                                }
                                if (getActivity() == null) {
                                    return;
                                }

                                // showAdmobAds places the ad in the first free wrapper.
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
                        // The same filters as the load path, so only an unresolved Admob request
                        // moves on.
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
                            sendTrackerEvent("Native Ad behavior", "Fail to receive Admob native Ad", String.valueOf(errorCode), 1L);
                        }
                        if (getActivity() == null) {
                            return;
                        }
                        // On failure the slot tries the next provider in NativeAdsController's
                        // order.
                        generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
                    }

                    // Runs when the user comes back from the ad overlay. After 500 ms a timer task
                    // waits while the fragment is paused, then asks native_refreshhandler to
                    // regenerate both slots, unless the slot has moved away from Admob in the
                    // meantime.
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
                                    // The loop spins on the timer thread until pause is false or
                                    // the counter reaches Integer.MAX_VALUE.
                                    while (count < Integer.MAX_VALUE && pause) {
                                        count++;
                                    }

                                    // Checked again after the wait, because the provider can
                                    // change while the fragment is paused.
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

            // Slot 1 loads on a new thread. A NoClassDefFoundError, thrown when an SDK class is
            // missing at runtime, is swallowed and other failures are logged; either way the slot
            // stays busy until its timeout.
            new Thread() {

                @Override
                public void run() {
                    super.run();
                    try {
                        if (adLoader != null) {
                            // The request is tagged for child-directed treatment according to
                            // SharedClass.parent_control.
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

            // Slot 2 builds the same loader, wired to the fields ending in 2.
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
                                    sendTrackerEvent("Native Ad behavior", "Receive Admob Ad Title", admobAd2.getHeadline().toString(), 1L);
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
                            sendTrackerEvent("Native Ad behavior", "Fail to receive Admob native Ad", String.valueOf(errorCode), 1L);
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
                        }
                        // Slot 2 also records a click here, with recommend_index2 plus one.
                        SharedClass.sendTrackerEvent(tracker, "Native Ad behavior", "User click Ad", "Recommend " + (recommend_index2 + 1), 1L);

                    }
                })

                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setReturnUrlsForImageAssets(true).setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build())
                        .build();
            }
            // Slot 2 calls loadAd directly on the calling thread rather than on a new thread.
            if (adLoader2 != null) {
                adLoader2.loadAd(new PublisherAdRequest.Builder()
                        .tagForChildDirectedTreatment(SharedClass.parent_control).build());
            }
        }
    }

    /**
     * Shows one slot's Admob native ad. After checking that the fragment is live and the menu
     * visible, NativeAdsController.generateAdmobAd builds the item view at one column's width. A
     * null view sends the slot to the next provider; otherwise the ad goes into the first free
     * wrapper and is animated in.
     */
    private void showAdmobAds(int adSlot) {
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

        float density = getResources().getDisplayMetrics().density;
        // One column of menu_container: a content width of 1080 over three columns gives 360, used
        // as the ad's width argument and its height. The density term is zero.
        int ad_width = (parent_view.findViewById(R.id.menu_container).getWidth() - parent_view.findViewById(R.id.menu_container).getPaddingLeft()
                - parent_view.findViewById(R.id.menu_container).getPaddingRight() - (int) (0 * density) * 2) / SharedClass.col_no;

        if (adSlot == 1) {
            try {

                UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(getActivity());

                View item_view = NativeAdsController.generateAdmobAd(getActivity(), admobAd, unifiedNativeAdView, ad_width);

                if (item_view != null) {
                    unifiedNativeAdView.addView(item_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ad_width));
                } else {
                    // A null view moves the slot on to the next provider.
                    generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
                }
                if (item_view != null) {
                    ViewGroup target_wrapper = null;
                    // First free wrapper: neither used gives adView_wrapper, only the first used
                    // gives adView_wrapper2, and otherwise the ad is dropped. The view tag must be
                    // an integer string, or parseInt throws into the catch below, which only logs.
                    if (!ads_add1 && !ads_add2) {
                        target_wrapper = adView_wrapper;
                        ads_add1 = true;

                        recommend_index = Integer.parseInt(item_view.getTag().toString());
                    } else if (ads_add1 && !ads_add2) {
                        target_wrapper = adView_wrapper2;
                        ads_add2 = true;
                        recommend_index2 = Integer.parseInt(item_view.getTag().toString());
                    } else {
                        return;
                    }
                    if (target_wrapper != null) {
                        // Earlier content is removed before the ad view is added at the computed
                        // height.
                        target_wrapper.removeAllViews();
                        target_wrapper.addView(unifiedNativeAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ad_width));
                    }
                    showAdAnimate(target_wrapper, ad_width);
                } else {
                    generateAds1(NativeAdsController.getNativeAdsProvider(current_provider));
                }

            } catch (Exception e) {
                // Exceptions are only logged. The slot is already idle, so the next generateAds
                // can retry.
                SharedClass.appendLog(e);
            }
        } else {
            try {

                // Slot 2 repeats the same steps with admobAd2, and moves on through generateAds2
                // when no view is built.
                UnifiedNativeAdView unifiedNativeAdView = new UnifiedNativeAdView(getActivity());

                View item_view = NativeAdsController.generateAdmobAd(getActivity(), admobAd2, unifiedNativeAdView, ad_width);

                if (item_view != null) {
                    unifiedNativeAdView.addView(item_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ad_width));
                } else {
                    generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
                }
                if (item_view != null) {
                    ViewGroup target_wrapper = null;
                    if (!ads_add1 && !ads_add2) {
                        target_wrapper = adView_wrapper;
                        ads_add1 = true;
                        recommend_index = Integer.parseInt(item_view.getTag().toString());
                    } else if (ads_add1 && !ads_add2) {
                        target_wrapper = adView_wrapper2;
                        ads_add2 = true;
                        recommend_index2 = Integer.parseInt(item_view.getTag().toString());
                    } else {
                        return;
                    }
                    if (target_wrapper != null) {
                        target_wrapper.removeAllViews();
                        target_wrapper.addView(unifiedNativeAdView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, ad_width));
                    }
                    showAdAnimate(target_wrapper, ad_width);
                } else {
                    generateAds2(NativeAdsController.getNativeAdsProvider(current_provider2));
                }

            } catch (Exception e) {
                SharedClass.appendLog(e);
            }
        }
    }

	/**
	 * Requests a Facebook native banner for a slot. It sets child-directed mode from
	 * parent_control, creates the NativeBannerAd and its listener when none exists (generateAds1/2
	 * null it first, so this happens per request), and loads on a new thread. Without an activity,
	 * for pro users, or offline, it returns and leaves the timeout to move the slot on.
	 */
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
						// The failed ad is released before the next provider is tried.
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
							// An invalidated ad ends here with the flag still false, so the
							// timeout resolves the slot.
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
							// showFBNativeBanner(1) renders the loaded ad.
							showFBNativeBanner(1);
						}
					}

					// After a click, a timer task fires in 500 ms, waits out any pause and asks
					// native_refreshhandler to regenerate both slots if the slot still uses
					// Facebook. The click is tracked with recommend_index plus one.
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
						// Logs whether the ad was already loaded before loadAd is called.
						SharedClass.appendLog(getClass().getSimpleName()+" fbNativeAd.loadAd() "+fbNativeAd.isAdLoaded());
						// MediaCacheFlag.ALL asks the SDK to cache all of the ad's media as part
						// of the load.
						fbNativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
					} catch (Exception e) {
						SharedClass.appendLog(e);
					} catch (NoClassDefFoundError e) {
					}
				}
			}.start();
		} else {
			// Slot 2 repeats the same setup with fbNativeAd2, native_timer2 and get_native_ads2.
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

	/**
	 * Shows one slot's Facebook banner. NativeAdsController.generateFBNativeAd builds the view
	 * inside a NativeAdLayout. A null view moves the slot to the next provider; otherwise the
	 * layout goes into the first free wrapper and is animated in.
	 */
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


		float scale = getResources().getDisplayMetrics().density;
		int banner_height=0;

		// The banner is one column wide and high: a 1080 px content width over three columns gives
		// 360.
		int container_width=parent_view.findViewById(R.id.menu_container).getWidth()-parent_view.findViewById(R.id.menu_container).getPaddingLeft()-parent_view.findViewById(R.id.menu_container).getPaddingRight()-((int)((0 *scale))*2);
		int col_width=container_width/SharedClass.col_no;
		banner_height=col_width;

		View ad_view=null;

		NativeAdLayout ads_wrapper;
		if (adSlot==1) {
			try {
				ads_wrapper = new NativeAdLayout(getActivity());
				ad_view=NativeAdsController.generateFBNativeAd(getActivity(), ads_wrapper, fbNativeAd, banner_height);
				if (ad_view!=null) {
					ads_wrapper.addView(ad_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, banner_height));

					ViewGroup temp_wrapper=null;
					// Same wrapper choice as the other show methods, written the other way round:
					// neither used gives the first wrapper, only the first used gives the second,
					// and both used drops the ad.
					if (ads_add1 || ads_add2) {
						if (ads_add1 && !ads_add2) {
							temp_wrapper=adView_wrapper2;
							ads_add2=true;
							recommend_index2=Integer.parseInt(ad_view.getTag().toString());
						} else {
							return;
						}
					} else {
						temp_wrapper=adView_wrapper;
						ads_add1=true;
						recommend_index=Integer.parseInt(ad_view.getTag().toString());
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
				ad_view=NativeAdsController.generateFBNativeAd(getActivity(), ads_wrapper, fbNativeAd2, banner_height);
				if (ad_view!=null) {
					ads_wrapper.addView(ad_view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, banner_height));

					ViewGroup temp_wrapper=null;
					if (ads_add1 || ads_add2) {
						if (ads_add1 && !ads_add2) {
							temp_wrapper=adView_wrapper2;
							ads_add2=true;
							recommend_index2=Integer.parseInt(ad_view.getTag().toString());
						} else {
							return;
						}
					} else {
						temp_wrapper=adView_wrapper;
						ads_add1=true;
						recommend_index=Integer.parseInt(ad_view.getTag().toString());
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
	/**
	 * Requests a Flurry native ad for a slot. It builds the FlurryAdNative with its listener when
	 * none exists and fetches on a new thread. The early returns leave the slot busy until its
	 * timeout.
	 */
	private void getFlurryNativeAds(int adSlot)
	{
		if (getActivity()==null) return;
		if (SharedClass.pro) return;
		
		if (!SharedClass.checkConnection(getActivity())) return;
			
		
		if (adSlot==1)
		{
			if (mFlurryAdNative==null)
			{
				
				mFlurryAdNative = new FlurryAdNative(getActivity(),NativeAdsController.getNativeAdsId("Flurry",getString(R.string.flurry_id_native_category)));
				mFlurryAdNative.setListener(new FlurryAdNativeListener() {
					  @Override
					  public void onFetched(final FlurryAdNative adNative){
						  // Only an unresolved request whose ad is the slot's current
						  // FlurryAdNative is shown; anything else is ignored.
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
								      	// The tracked title is the headline asset if present, else
								      	// the source asset. The generic receive event is sent as
								      	// well, including when reading the assets throws.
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

					  // After a click, a timer task fires in 500 ms, waits out any pause and asks
					  // native_refreshhandler to regenerate both slots if the slot still uses
					  // Flurry. The click is tracked with recommend_index plus one.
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
						  // Any Flurry object that reports an error is removed and destroyed
						  // first, even a stale one. Only when it is the slot's pending ad is the
						  // timer cancelled, the slot marked idle and the next provider tried.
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
			

			
			
			
			new Thread(){
				public void run(){
					super.run();
			
					try{
						
						// fetchAd runs off the calling thread; a missing SDK class is swallowed
						// and other failures are logged.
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
						
			}.start();
			

		}
		
		else
		{
			// Slot 2 repeats the same setup with mFlurryAdNative2 and the slot 2 flags.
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
							  	
							  TimerTask timerTask = new TimerTask() {			
								  public void run() {
									  if(!current_provider2.equals("Flurry")) return;
									  // wait while the fragment is paused
									  for(int i=0;i<Integer.MAX_VALUE&&pause;i++);
									  
									  if (!current_provider2.equals("Flurry")) return;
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
			

			
			
			
			new Thread(){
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
						
			}.start();
			

		}
		
		
	
	}

	/**
	 * Shows one slot's Flurry ad at one column's width and height. generateFlurryNativeAd builds
	 * the view, and a null view moves the slot on. Otherwise the view goes into the first free
	 * wrapper, the wrapper becomes the ad's tracking view, and it is animated in.
	 */
	private void showFlurryNativeBanner(int adSlot)
	{
		if (SharedClass.pro) return;
		if (getActivity()==null) return;
		if (!isAdded()) return;
		if (parent_view==null) return;
		if (getActivity().isFinishing()) return;
		
		if (!show_menu) return;
		

		float density=getResources().getDisplayMetrics().density;
		
		
		// One column's width, for example 360 for a 1080 px content width, used as both the ad
		// width and the wrapper height.
		int iconwidth = (parent_view.findViewById(R.id.menu_container).getWidth() -parent_view.findViewById(R.id.menu_container).getPaddingLeft()- parent_view.findViewById(R.id.menu_container).getPaddingRight()- (int) (0 * density) * 2
					)/SharedClass.col_no;
		
			
			
			if (adSlot==1)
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
					
							// The whole wrapper is registered with Flurry as the view to track for
							// this ad.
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


	/**
	 * Fallback used when no native provider is named. It checks pro, the menu flag and the
	 * container, then hands over to generateAdmobAds2.
	 */
	private void generateAdmobAds(int adSlot)
	{
		if (SharedClass.pro) {hideAds(); return;}
		if (!show_menu) return;
		if (parent_view.findViewById(R.id.menu_container)==null) return;
		
		generateAdmobAds2(adSlot);
		
	};

    /**
     * Builds an Admob rectangle banner for a slot with AdsController.generateAds3, after
     * destroying the slot's previous banner, and attaches a listener. A load puts the banner into
     * the first free wrapper; a failure hides the wrapper that would have been used; opening the
     * ad schedules a refresh.
     */
    private void generateAdmobAds2(final int adSlot) {
		if(SharedClass.pro) {
			hideAds();
			return;
		}	
		if(!show_menu)
			return;
		if(parent_view.findViewById(R.id.menu_container)==null)
			return;
		
		if(adSlot==1) {
			try {
				if(adView_admob!=null) {
					adView_admob.destroy();
				}
			} catch (Exception e) {
			}
			adView_admob = null;
			if(adView_admob == null)   {
				// Slot 1 passes the container, an empty string, false and ads_width; slot 2 uses
				// the three-argument form.
				adView_admob = AdsController.generateAds3(getActivity(), (ViewGroup) parent_view.findViewById(R.id.menu_container), "", false, ads_width);
				if(adView_admob!=null) {
					adView_admob.setAdListener(new AdListener() {
	    		        // Opening the ad schedules a task 500 ms later that waits while the
	    		        // fragment is paused. It only refreshes while current_provider is still
	    		        // empty, that is, while the slot is still on this banner fallback.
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
	    		        				// The loop stops when pause clears or after
	    		        				// Integer.MAX_VALUE checks.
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
	    		        	// The banner or the root view may have been released before the load
	    		        	// arrived.
	    		        	if(adView_admob==null)
	    		        		return;
	    		        	if(parent_view==null)
	    		        		return;
							if (parent_view.findViewById(R.id.menu_container) == null)
								return;
	    		        	final ViewGroup wrap;
	    		        	// First free wrapper, as in the native paths; when both are used the
	    		        	// banner is not placed.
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
	    				    // A view can have only one parent, so the banner is detached from any
	    				    // current parent before it is added.
	    				    if (adView_admob.getParent() != null) {
	    					    ((ViewGroup) adView_admob.getParent()).removeView(adView_admob);
	    				    }
	    				    if(wrap!=null) {
	    				    	wrap.removeAllViews();
	    					    // The width wraps the banner, and the height comes from
	    					    // AdsController.getAdsHeight for ads_width; the same height drives
	    					    // the reveal animation.
	    					    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AdsController.getAdsHeight(getActivity(), ads_width));
	    	    	         	params.gravity= Gravity.CENTER;
	    					    wrap.addView(adView_admob, params);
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
		    		        // A failure hides the wrapper that would have been used, without
		    		        // marking it used, so a later ad can still fill it.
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
				// Slot 2 builds its banner with the three-argument generateAds3 and the same
				// listener logic on adView_admob2.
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
	    					    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, AdsController.getAdsHeight(getActivity(), ads_width));
	    	    	         	params.gravity= Gravity.CENTER;
	    					    wrap.addView(adView_admob2, params);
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

	/**
	 * Builds the menu once the view has been laid out. A one-shot global layout listener removes
	 * itself, then on large screens attaches the MenuAdapter once and shows the saved page, or on
	 * small screens messages create_menu_Handler. The options menu is refreshed straight away.
	 */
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
					// removeOnGlobalLayoutListener exists from Jelly Bean on; older systems, and
					// any error, fall back to the deprecated removeGlobalOnLayoutListener.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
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
						// The adapter measures menu_pager in its constructor, which is why it is
						// created here, after layout.
						menuAdapter = new MenuAdapter(getActivity(), (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE), MenuScenarioFragment.this);
						viewPager.setAdapter(menuAdapter);	
						// Restores the page that onSaveInstanceState stored.
						viewPager.setCurrentItem(menu_page);
						finish_init = true;
					}
					if(parent_view.findViewById(R.id.container)!=null)
						parent_view.findViewById(R.id.container).setVisibility(View.VISIBLE);
					can_show_dialog = true;
				}
				else {
					// Small screens build their grid in create_menu_Handler now that
					// menu_container has a width.
					Message m = new Message();
					create_menu_Handler.sendMessage(m);	
				}
			}
	    });	  
	    if(getActivity()!=null)
	    	getActivity().invalidateOptionsMenu();
	}

	/**
	 * Sets whether this menu is the visible page. Showing it allows taps again and removes the up
	 * arrow from the action bar.
	 */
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
	
	/**
	 * Adds the suggestion card to the small-screen grid at one column's height. A 1080 px content
	 * width gives a 360 px tall card, and a card_w of 0 keeps it full width.
	 */
	public void showSuggestion(boolean show) {
		ViewGroup container;
		if(parent_view == null)
			return;
		if(getActivity()==null)
			return;
		if(parent_view.findViewById(R.id.menu_container)==null)
			return;
		
	    float density = getResources().getDisplayMetrics().density;
	    int width = parent_view.findViewById(R.id.menu_container).getWidth() - parent_view.findViewById(R.id.menu_container).getPaddingLeft();
	    width = width - parent_view.findViewById(R.id.menu_container).getPaddingRight();

	    int pad0 = (int) (0*density);

	    int cell_width = (width-(pad0*2))/SharedClass.col_no;
    	container = (ViewGroup) parent_view.findViewById(R.id.menu_container);
        showSuggestion(show, container, cell_width, 0);
	}

    /**
     * Fills and places the suggestion card. The card is inflated, sized and given its click
     * handler on the first call only, so later calls keep the first call's icon size. The term
     * texts are refreshed on every call. The card is inserted at index 0 of grid_holder only when
     * show is true and it has no parent yet.
     */
    public void showSuggestion(boolean show, ViewGroup grid_holder, int card_h, int card_w) {
        if (suggestTerm == null)
            return;

        if (parent_view == null)
            return;

        if (this.getActivity() == null)
            return;

        if (grid_holder == null)
            return;

        if (suggestionView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            suggestionView = inflater.inflate(R.layout.suggestion_card, null);
            ViewGroup insertPoint = (ViewGroup) suggestionView.findViewById(R.id.card_wrapper);
            insertPoint.addView(inflater.inflate(R.layout.suggestion, null), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            suggestionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap is ignored while an earlier tap is still opening.
                    if (!finish_click)
                        return;
                    finish_click = false;
                    try {
                        // Large screens start the Learner activity with the suggestion extras.
                        // Small screens push a LearnerFragment with the same keys into
                        // page1_fragment on the back stack under "suggest", hide this menu and
                        // switch the action bar to up navigation.
                        if (isLarge) {
                            Intent newintent = new Intent(MenuScenarioFragment.this.getActivity(), Learner.class);
                            newintent.putExtra("filename", getString(R.string.suggestion));
                            newintent.putExtra("name", getString(R.string.suggestion));
                            newintent.putExtra("opened", suggestTerm.getId());
                            newintent.putExtra("id", -1);
                            newintent.putExtra("category", -1);
                            newintent.putExtra("unlock", true);
                            newintent.putExtra("suggest", true);
                            newintent.putExtra("favourite", false);
                            getActivity().startActivityForResult(newintent, SharedClass.SUGGESTION);
                            SharedClass.slideInTransition(getActivity());
                        } else {
                            FragmentManager fragmentManager = MenuScenarioFragment.this.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            Fragment createdFragment = new LearnerFragment();
                            Bundle args = new Bundle();
                            args.putString("name", getString(R.string.suggestion));
                            args.putInt("id", -1);
                            args.putInt("category", -1);
                            args.putString("filename", getString(R.string.suggestion));
                            args.putBoolean("search", false);
                            args.putBoolean("favourite", false);
                            args.putBoolean("unlock", true);
                            args.putBoolean("suggest", true);
                            args.putString("opened", suggestTerm.getId());
                            createdFragment.setArguments(args);
                            fragmentTransaction.addToBackStack("suggest");
                            fragmentTransaction.add(R.id.page1_fragment, createdFragment, "suggest");
                            fragmentTransaction.commit();
                            show_menu = false;
                            ((LearnerFragment) createdFragment).setShowMenu(true);
                            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                            actionBar.setDisplayHomeAsUpEnabled(true); // allow the global back
                            actionBar.setHomeButtonEnabled(true);
                            ((MenuScenario) getActivity()).updateTabTitle(getString(R.string.suggestion));
                        }
                    } catch (Exception e) {
                        // If opening fails, taps are allowed again.
                        finish_click = true;
                    }
                }
            });
            // The icon is decoded for a square of card_h.
            float small_size = (card_h * 1.0f);

            ImageView icon = (ImageView) suggestionView.findViewById(R.id.item_icon);
            RelativeLayout icon_holder = (RelativeLayout) suggestionView.findViewById(R.id.item_size);
            int padding_w = (int) getResources().getDimension(R.dimen.content_margin_half);
            int padding_h = (int) getResources().getDimension(R.dimen.content_margin_half_small);
            icon_holder.setPadding(padding_w, padding_h, padding_w, padding_h);

            Bitmap bitmap = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.suggestion, small_size, small_size);
            if (bitmap != null)
                icon.setImageBitmap(bitmap);
            else
                icon.setImageResource(R.drawable.suggestion);

            TextView item_text = (TextView) suggestionView.findViewById(R.id.item_text);
            item_text.setText(R.string.suggestion);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_text).getLayoutParams();
            // The title text is 15% of card_h, for example 54 px for a 360 px card.
            params.height = (int) (card_h * 0.15f);
            suggestionView.findViewById(R.id.item_text).setLayoutParams(params);
            params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_withicon).getLayoutParams();
            // The icon block is 90% of card_h wide, so 324 px for a 360 px card.
            params.width = (int) (small_size * 0.9f);
            suggestionView.findViewById(R.id.item_withicon).setLayoutParams(params);
        }

        TextView item = (TextView) suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_title);
        // Vertical bars in the term are shown as slashes.
        item.setText(suggestTerm.getTerm().replace("|", "/"));
        // When getTranslate equals learn_lang, the reading from getTranslatePinYin fills the
        // translation line instead.
        if (!suggestTerm.getTranslate().equals(learn_lang)) {
            item = (TextView) suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_translate);
            item.setText(suggestTerm.getTranslate().replace("|", "/"));
        } else {
            item = (TextView) suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_translate);
            item.setText(suggestTerm.getTranslatePinYin().replace("|", "/"));
        }

        // The reading line shows only when the language has a reading, phonetics are switched on,
        // and the translation is not learn_lang. The title and details then split 4 to 6;
        // otherwise they split 1 to 1.
        if (SharedClass.hasReading(learn_lang) && SharedClass.show_phonetic && !suggestTerm.getTranslate().equals(learn_lang)) {
            item = (TextView) suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_pinyin);
            item.setText(suggestTerm.getTranslatePinYin().replace("|", "/"));
            suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_pinyin).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_title).getLayoutParams();
            params.weight = 4.f;
            suggestionView.findViewById(R.id.item_title).setLayoutParams(params);
            params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_details_translate).getLayoutParams();
            params.weight = 6.f;
            suggestionView.findViewById(R.id.item_details_translate).setLayoutParams(params);
        } else {
            suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_pinyin).setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_title).getLayoutParams();
            params.weight = 1.f;
            suggestionView.findViewById(R.id.item_title).setLayoutParams(params);
            params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_details_translate).getLayoutParams();
            params.weight = 1.f;
            suggestionView.findViewById(R.id.item_details_translate).setLayoutParams(params);
        }

        int margin = (int) getResources().getDimension(R.dimen.content_margin_one);
        int margin_ver = 0;
        // Large screens in portrait use a smaller side margin, with half of it above and below.
        if (isLarge && !SharedClass.isLandscape(getActivity())) {
            margin = (int) getResources().getDimension(R.dimen.content_margin_small);
            margin_ver = margin / 2;
        }
        // The card is added only if it has no parent, so a second call with another grid does not
        // move it.
        if (show && suggestionView.getParent() == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, card_h);
            params.setMargins(margin, margin_ver, margin, margin_ver);
            // A non-zero card_w fixes the width, which the pager pages use to span several cells;
            // 0 keeps MATCH_PARENT.
            if (card_w != 0) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(card_w, card_h);
                params2.setMargins(margin, margin_ver, margin, margin_ver);
                grid_holder.addView(suggestionView, 0, params2);
            } else {
                grid_holder.addView(suggestionView, 0, params);
            }
        }
    }

    /**
     * Two-page adapter for the large-screen pager. Page 0 lays out every category's scenarios in a
     * hand-placed grid with the suggestion card and, in some shapes, a question card that turns to
     * page 1. Page 1 holds the rate, recommend and more card. The constructor sizes a square cell
     * from the measured pager.
     */
    public class MenuAdapter extends PagerAdapter
    {
        private Activity mContext;
        private LayoutInflater inflater;
    	/**
    	 * padding is each cell's left and right margin and padding2 its top and bottom margin.
    	 * page_w and page_h size the page 1 card, use_case picks one of two grid shapes, and
    	 * card_dimension is the side of one cell.
    	 */
    	int padding = 0;
    	int padding2 = 0;
        int page_w = 0;
    	int page_h = 0;
    	int use_case = 0;
        int card_dimension;

        public MenuAdapter(Activity context, LayoutInflater inflater, MenuScenarioFragment fragment) {
            this.mContext = context;
            this.inflater = inflater;
            this.fragment = fragment;

            // Portrait uses content_margin_small with half of it vertically; landscape uses
            // content_margin_one with no vertical margin.
            padding = (int) getResources().getDimension(R.dimen.content_margin_small);
			padding2 = padding/2;
			if(SharedClass.isLandscape(context)) {
                padding = (int) getResources().getDimension(R.dimen.content_margin_one);
                padding2 = 0;
                if (SharedClass.isFullTracker)
                    MenuScenarioFragment.this.sendTrackerEvent("Device Info", "Device Orientation", "Landscape view", 1);
            } else {
                if (SharedClass.isFullTracker)
                    MenuScenarioFragment.this.sendTrackerEvent("Device Info", "Device Orientation", "Portrait view", 1);
            }

            // Page size is menu_pager's measured size less the padding on both sides. Both are
            // zero before layout, so the adapter must be created after it.
            float pageH = MenuScenarioFragment.this.parent_view.findViewById(R.id.menu_pager).getHeight() - (float) (padding * 2);
            float pageW = MenuScenarioFragment.this.parent_view.findViewById(R.id.menu_pager).getWidth() - (float) (padding * 2);

			// Landscape compares a grid 7 cells wide by 5 tall with one 8 wide by 4 tall. Each is
			// fitted to the height, or to the width when the height fit is too wide, and the one
			// with the larger usable area wins; on a tie the 7 by 5 shape is kept.
			if(SharedClass.isLandscape(context))
			{												
				int grid_one_dimension = (int)(pageH / 5);
				int check1_h = (int)(pageH);
				int check1_w = grid_one_dimension * 7;
				//check width
				if(check1_w > pageW)
				{
					grid_one_dimension = (int)(pageW / 7);
					check1_h = grid_one_dimension * 5-(padding*2);
					check1_w = ((int)pageW)-(padding*2);
				}
				else
				{
					check1_w = check1_w-(padding*2);
					check1_h = check1_h-(padding*8);
				}
				// Example with padding 16, pageH 1000 and pageW 1800. Shape 1 gives 200 px cells
				// and is 1400 wide, so 1368 by 872 = 1,192,896. Shape 2 gives 250 px cells, but
				// 2000 is too wide, so it drops to 225 px cells and 1768 by 868 = 1,534,624. Shape
				// 2 wins.
				int check1_area = check1_h * check1_w;

				int grid_two_dimension = (int)(pageH / 4);
				int check2_h = (int)(pageH);
				int check2_w = grid_two_dimension * 8;
				if(check2_w > pageW)
				{
					grid_two_dimension = (int)(pageW / 8);
					check2_h = grid_two_dimension * 4-(padding*2);
					check2_w = ((int)pageW)-(padding*2);
				}
				else
				{
					check2_w = check2_w-(padding*2);
					check2_h = check2_h-(padding*8);
				}
				int check2_area = check2_h * check2_w;
				if (check2_area > check1_area) {
					page_h = check2_h;
					page_w = check2_w;
					use_case = 2;
					card_dimension = grid_two_dimension;
				} else {
					page_h = check1_h;
					page_w = check1_w;
					use_case = 1;
					card_dimension = grid_one_dimension;
				}
			}
			else
			{
				//calculate the card dimension based on height and page count
                int grid_one_dimension = (int) (pageH / 6);
				// Portrait compares a grid 5 cells wide by 6 tall with one 5 wide by 7 tall,
				// fitted and compared the same way.
				int check1_h = (int)(pageH);
				int check1_w = grid_one_dimension * 5;
				//check width
				if(check1_w > pageW)
				{
					grid_one_dimension = (int)(pageW / 5);
					check1_h = grid_one_dimension * 6-(padding*2);
					check1_w = ((int)pageW)-(padding*2);
				}
				else
				{
					check1_w = check1_w-(padding*2);
					check1_h = check1_h-(padding*8);
				}
				int check1_area = check1_h * check1_w;

				int grid_two_dimension = (int)(pageH / 7);
				int check2_h = (int)(pageH);
				int check2_w = grid_two_dimension * 5;
				if(check2_w > pageW)
				{
					grid_two_dimension = (int)(pageW / 5);
					check2_h = grid_two_dimension * 7-(padding*2);
					check2_w = ((int)pageW)-(padding*2);
				}
				else
				{
					check2_w = check2_w-(padding*2);
					check2_h = check2_h-(padding*8);
				}
				// Example with padding 16, pageH 1600 and pageW 900. Shape 1's 266 px cells need
				// 1330 px of width, so they shrink to 180, giving 868 by 1048 = 909,664. Shape 2's
				// 228 px cells also shrink to 180, giving 868 by 1228 = 1,065,904. Shape 2 wins.
				int check2_area = check2_h * check2_w;
				if (check2_area > check1_area) {
					page_h = check2_h;
					page_w = check2_w;
					use_case = 2;
					card_dimension = grid_two_dimension;
				} else {
					page_h = check1_h;
					page_w = check1_w;
					use_case = 1;
					card_dimension = grid_one_dimension;
				}
			}
			// Each cell loses both side margins, since every cell gets padding on its left and
			// right. The portrait example gives 180 − 32 = 148 px, the landscape one 225 − 32 =
			// 193 px.
			card_dimension = card_dimension - (padding * 2);
        }
		/**
		 * Set in the constructor and cleared by clearAll.
		 */
		private MenuScenarioFragment fragment;

		/**
		 * Builds page 0 (the grid) or page 1 (the rating card) and adds it to the container. It
		 * returns null once clearAll has run, or on page 0 while no phrase data is loaded.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			if(fragment == null)
				return null;
			View page = inflater.inflate(R.layout.menu_page, null);
			ViewGroup wrapper_scenario = (ViewGroup)page.findViewById(R.id.menu_container);
			wrapper_scenario.setPadding(padding, padding, padding, padding);
			if(position == 0){
				if(SharedClass.phrasebean == null){
					return null;
				}
				CategoryBean[] categorybeans = SharedClass.phrasebean.getCategoryBeanArray();
				// Display order comes from a list of file names; shape 2 uses the second list.
				String use_scenario_list[] = mContext.getResources().getStringArray(R.array.array_scenarios_filename);
				if(use_case == 2)
					use_scenario_list = mContext.getResources().getStringArray(R.array.array_scenarios_filename2);
				if(SharedClass.isLandscape(mContext)){
					for(int i = 0; i < categorybeans.length; i++){
						ScenarioBean scenariobeans[] = categorybeans[i].getScenarioBeanArray();
						ScenarioBean scenariobeans2[] = new ScenarioBean[scenariobeans.length];
						int real_index[] = new int[scenariobeans.length];
						// order the scenarios by the position of their file name in the list
						for(int j = 0; j < scenariobeans.length; j++){
							// Each scenario goes to the position of its file name in the list.
							// Every name must appear in the list at a position below the scenario
							// count, or the store lands outside the array.
							int k = 0;
							while(k < use_scenario_list.length){
								if(use_scenario_list[k].equals(scenariobeans[j].getFilename()))
									break;
								k++;
							}
							scenariobeans2[k] = scenariobeans[j];
							real_index[k] = j;
						}
						// Landscape 7 by 5 plan. Row 1: col1 item 0 tall; col2 items 1 and 2; col3
						// the suggestion card over items 3 to 5; col4 items 6 and 7; col5 item 8
						// tall. Row 2: col1 items 9 and 10 tall; col2 item 11 tall and 12; col3
						// items 13 to 15, then 16 to 18, then the question card; col4 item 19 tall
						// and 20; col5 items from 21, the last one tall.
						if(use_case == 1){
							int row = 0,
								col_count = 0;
							LinearLayout col1 = null,
									col2 = null,
									col3 = null,
									col4 = null,
									col5 = null,
									subrow1 = null,
									subrow2 = null,
									subrow3 = null;
							for(int j = 0; j < scenariobeans2.length; j++){
								// newcol moves to the next column and newrow starts a new row of
								// five columns; the break indexes below encode the plan.
								boolean newrow = false;
								boolean newcol = false;
								if(j == 0){
									newcol = true;
									newrow = true;
								} else if(row == 1){
									if(j == 1){
										newcol = true;
										newrow = false;
									} else if(j == 3){
										newcol = true;
										newrow = false;
									} else if(j == 6){
										newcol = true;
										newrow = false;
									} else if(j == 8){
										newcol = true;
										newrow = false;
									} else if(j == 9){
										newcol = true;
										newrow = true;
									}
								} else if(row == 2){
									if(j == 11){
										newcol =  true;
										newrow = false;
									} else if(j == 13){
										newcol =  true;
										newrow = false;
									} else if(j == 19){
										newcol =  true;
										newrow = false;
									} else if(j == 21){
										newcol =  true;
										newrow = false;
									}
								}
								// A new row gets five vertical columns, with the middle one split
								// into three horizontal subrows, and the column count restarts.
								if(newrow == true){
									row++;
									LinearLayout hrow = new LinearLayout(mContext);
									hrow.setOrientation(LinearLayout.HORIZONTAL);
									col1 = new LinearLayout(mContext);
									col1.setOrientation(LinearLayout.VERTICAL);
									col2 = new LinearLayout(mContext);
									col2.setOrientation(LinearLayout.VERTICAL);
									col3 = new LinearLayout(mContext);
									col3.setOrientation(LinearLayout.VERTICAL);
									subrow1 = new LinearLayout(mContext);
									subrow1.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow1);
									subrow2 = new LinearLayout(mContext);
									subrow2.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow2);
									subrow3 = new LinearLayout(mContext);
									subrow3.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow3);
									col4 = new LinearLayout(mContext);
									col4.setOrientation(LinearLayout.VERTICAL);
									col5 = new LinearLayout(mContext);
									col5.setOrientation(LinearLayout.VERTICAL);
									hrow.addView(col1);
									hrow.addView(col2);
									hrow.addView(col3);
									hrow.addView(col4);
									hrow.addView(col5);
									wrapper_scenario.addView(hrow);
									col_count = 0;
								}
								if(newcol == true){
									col_count++;
								}
								LinearLayout target;
								if(col_count == 2){
									target = col2;
								} else if(col_count == 3){
									if(row == 1){
										if(j < 3){
											target = subrow1;
										} else {
											if(j == 3){
												// The suggestion card spans three cells including
												// their inner margins. With 193 px cells and 16 px
												// padding it is (193 + 32) × 3 − 32 = 643 px wide.
												showSuggestion(true, subrow1, card_dimension, (card_dimension + padding * 2) * 3 - padding * 2);
											}
											target = subrow2;
										}
									} else if(j == 18){
										// At item 18, a question card three cells wide fills
										// subrow3; tapping it turns the pager to page 1. Item 18
										// itself then joins subrow2.
										CardView cardView = new CardView(getActivity());
										cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.background_color));
										cardView.setRadius(mContext.getResources().getDimension(R.dimen.card_radius));
										cardView.setUseCompatPadding(true);
										cardView.setPreventCornerOverlap(false);
										cardView.setOnClickListener(new View.OnClickListener(){
											@Override
											public void onClick(View v) {
												if(viewPager != null)
													viewPager.setCurrentItem(1, true);
											}
										});
										LinearLayout card_row = new LinearLayout(mContext);
										card_row.setOrientation(LinearLayout.HORIZONTAL);
										cardView.addView(card_row, new FrameLayout.LayoutParams(
								                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
										card_row.setBackgroundResource(R.drawable.button);
										float icon_size = card_dimension * 1.0f;
										ImageView icon = new ImageView(mContext);
										Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
										if(decoded_image != null)
											icon.setImageBitmap(decoded_image);
										else
											icon.setImageResource(R.drawable.question);
										RelativeLayout image = new RelativeLayout(mContext);
										image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
										image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
										LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
										params2.weight = 1.0f;
										card_row.addView(image, params2);
										icon = new ImageView(mContext);
										decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
										if(decoded_image != null)
											icon.setImageBitmap(decoded_image);
										else
											icon.setImageResource(R.drawable.question);
										image = new RelativeLayout(mContext);
										image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
										image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
										params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
										params2.weight = 1.0f;
										card_row.addView(image, params2);
										icon = new ImageView(mContext);
										decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
										if(decoded_image != null)
											icon.setImageBitmap(decoded_image);
										else
											icon.setImageResource(R.drawable.question);
										image = new RelativeLayout(mContext);
										image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
										image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
										params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
										params2.weight = 1.0f;
										card_row.addView(image, params2);
										LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams((card_dimension + padding * 2) * 3 - padding * 2, card_dimension);
										params3.rightMargin = params3.leftMargin = padding;
										params3.topMargin = params3.bottomMargin = padding2;
										subrow3.addView(cardView, params3);
										target = subrow2;
									} else {
										if(j < 16)
											target = subrow1;
										else
											target = subrow2;
									}
								} else if(col_count == 4){
									target = col4;
								} else if(col_count == 5){
									target = col5;
								} else {
									target = col1;
								}
								View v = inflater.inflate(R.layout.scenario, null);
								LinearLayout menu_item = (LinearLayout)v.findViewById(R.id.item_withicon);
								float icon_size = card_dimension * 1.0f,
									image_size = card_dimension * 1.0f;
								menu_item.setOnClickListener(new ScenarioClickListener(i, real_index[j]));
								ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
								menu_item.setBackgroundResource(R.drawable.button);
								RelativeLayout icon_holder = (RelativeLayout)v.findViewById(R.id.item_size);
								icon_holder.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small));
								if(col_count == 3){
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else {
									// Double-height cells are items 0 and 10, the last item, and
									// the first item of row 1 col5 and of row 2 cols 2 and 4. With
									// a vertical margin they also span the margins between two
									// cells.
									if(j == 0 || j == 10 || j == scenariobeans2.length - 1 || newcol && (row == 1 && col_count == 5 || row == 2 && (col_count == 2 || col_count == 4))){
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2);
										if(padding2 > 0)
											params = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2 + padding2 * 2);
										params.rightMargin = params.leftMargin = padding;
										params.topMargin = params.bottomMargin = padding2;
										// The icon of a tall cell is 1.5 cells high.
										image_size = card_dimension * 1.5f;
										target.addView(v, params);
										RelativeLayout.LayoutParams sizeparams = (RelativeLayout.LayoutParams)v.findViewById(R.id.item_icon).getLayoutParams();
										sizeparams.height = (int)image_size;
										v.findViewById(R.id.item_icon).setLayoutParams(sizeparams);
									} else {
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
										params.rightMargin = params.leftMargin = padding;
										params.bottomMargin = params.topMargin = padding2;
										target.addView(v, params);
									}
								}
								// Tall cells use getLeftImage when it is non-zero; every other
								// cell uses getImage.
								if(icon_size != image_size && scenariobeans2[j].getLeftImage() != 0){
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getLeftImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getLeftImage());
								} else {
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getImage());
								}
								TextView tv = (TextView)v.findViewById(R.id.item_text);
								tv.setText(scenariobeans2[j].getTitle(preferred_lang));
								LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_text).getLayoutParams();
								sizeparams.height = (int)(card_dimension * 0.15f);
								v.findViewById(R.id.item_text).setLayoutParams(sizeparams);
							}
						} else {
							// Landscape 8 by 4 plan. Row 1: col1 item 0 tall; col2 items 1 and 2;
							// col3 the suggestion card over items 3 to 6; col4 items 7 and 8; col5
							// item 9 tall. Row 2: col1 items 10 and 11; col2 item 12 tall; col3
							// items 13 to 16 over 17 to 20; col4 item 21 tall; col5 items from 22
							// and then the question card.
							int row = 0,
								col_count = 0;
							LinearLayout col1 = null,
									col2 = null,
									col3 = null,
									col4 = null,
									col5 = null,
									subrow1 = null,
									subrow2 = null;
							for(int j = 0; j < scenariobeans2.length; j++){
								boolean newrow = false;
								boolean newcol = false;
								if(j == 0){
									newcol = true;
									newrow = true;
								} else if(row == 1){
									if(j == 1){
										newcol = true;
										newrow = false;
									} else if(j == 3){
										newcol = true;
										newrow = false;
									} else if(j == 7){
										newcol = true;
										newrow = false;
									} else if(j == 9){
										newcol = true;
										newrow = false;
									} else if(j == 10){
										newcol = true;
										newrow = true;
									}
								} else if(row == 2){
									if(j == 12){
										newcol = true;
										newrow = false;
									} else if(j == 13){
										newcol = true;
										newrow = false;
									} else if(j == 21){
										newcol = true;
										newrow = false;
									} else if(j == 22){
										newcol = true;
										newrow = false;
									}
								}
								if(newrow == true){
									row++;
									LinearLayout hrow = new LinearLayout(mContext);
									hrow.setOrientation(LinearLayout.HORIZONTAL);
									col1 = new LinearLayout(mContext);
									col1.setOrientation(LinearLayout.VERTICAL);
									col2 = new LinearLayout(mContext);
									col2.setOrientation(LinearLayout.VERTICAL);
									col3 = new LinearLayout(mContext);
									col3.setOrientation(LinearLayout.VERTICAL);
									subrow1 = new LinearLayout(mContext);
									subrow1.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow1);
									subrow2 = new LinearLayout(mContext);
									subrow2.setOrientation(LinearLayout.HORIZONTAL);
									col3.addView(subrow2);
									col4 = new LinearLayout(mContext);
									col4.setOrientation(LinearLayout.VERTICAL);
									col5 = new LinearLayout(mContext);
									col5.setOrientation(LinearLayout.VERTICAL);
									hrow.addView(col1);
									hrow.addView(col2);
									hrow.addView(col3);
									hrow.addView(col4);
									hrow.addView(col5);
									wrapper_scenario.addView(hrow);
									col_count = 0;
								}
								if(newcol == true){
									col_count++;
								}
								LinearLayout target;
								if(col_count == 2){
									target = col2;
								} else if(col_count == 3){
									if(row == 1){
										if(j < 3){
											target = subrow1;
										} else {
											if(j == 3){
												// Here the suggestion card spans four cells,
												// matching the four items below it.
												showSuggestion(true, subrow1, card_dimension, (card_dimension + padding * 2) * 4 - padding * 2);
											}
											target = subrow2;
										}
									} else {
										if(j < 17)
											target = subrow1;
										else
											target = subrow2;
									}
								} else if(col_count == 4){
									target = col4;
								} else if(col_count == 5){
									target = col5;
								} else {
									target = col1;
								}
								View v = inflater.inflate(R.layout.scenario, null);
								LinearLayout menu_item = (LinearLayout)v.findViewById(R.id.item_withicon);
								float icon_size = card_dimension * 1.0f,
									image_size = card_dimension * 1.0f;
								menu_item.setOnClickListener(new ScenarioClickListener(i, real_index[j]));
								ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
								menu_item.setBackgroundResource(R.drawable.button);
								RelativeLayout icon_holder = (RelativeLayout)v.findViewById(R.id.item_size);
								icon_holder.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small));
								if(col_count == 3){
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else {
									// Tall cells are every cell in row 1's col1 and col5, and
									// every cell in row 2's col2 and col4.
									if(row == 1 && (col_count == 5 || col_count == 1) || row == 2 && (col_count == 2 || col_count == 4)){
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2);
										if(padding2 > 0)
											params = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2 + padding2 * 2);
										params.rightMargin = params.leftMargin = padding;
										params.topMargin = params.bottomMargin = padding2;
										image_size = card_dimension * 1.5f;
										target.addView(v, params);
										RelativeLayout.LayoutParams sizeparams = (RelativeLayout.LayoutParams)v.findViewById(R.id.item_icon).getLayoutParams();
										sizeparams.height = (int)image_size;
										v.findViewById(R.id.item_icon).setLayoutParams(sizeparams);
									} else {
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
										params.rightMargin = params.leftMargin = padding;
										params.bottomMargin = params.topMargin = padding2;
										target.addView(v, params);
									}
								}
								if(icon_size != image_size && scenariobeans2[j].getLeftImage() != 0){
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getLeftImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getLeftImage());
								} else {
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getImage());
								}
	
								TextView tv = (TextView)v.findViewById(R.id.item_text);
								tv.setText(scenariobeans2[j].getTitle(preferred_lang));
								LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_text).getLayoutParams();
								sizeparams.height = (int)(card_dimension * 0.15f);
								v.findViewById(R.id.item_text).setLayoutParams(sizeparams);
							}
							// question card that moves on to the next page
							View v = inflater.inflate(R.layout.scenario, null);
							View menu_item = v.findViewById(R.id.item_withicon);
							float icon_size = card_dimension * 1.0f;
							menu_item.setBackgroundResource(R.drawable.button);
							menu_item.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									if(viewPager != null)
										viewPager.setCurrentItem(1, true);
								}
							});
							ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
							Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(getResources(), R.drawable.question, icon_size, icon_size);
							if(decoded_image != null)
								icon.setImageBitmap(decoded_image);
							else
								icon.setImageResource(R.drawable.question);
							TextView tv = (TextView)v.findViewById(R.id.item_text);
							tv.setVisibility(View.GONE);
							RelativeLayout icon_holder = (RelativeLayout)v.findViewById(R.id.item_size);
							icon_holder.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
							if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
								menu_item.setBackgroundResource(R.drawable.button);
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
							params.rightMargin = params.leftMargin = padding;
							params.topMargin = params.bottomMargin = padding2;
							// The question card closes col5 of the last row; it needs at least one
							// scenario so that col5 has been created.
							col5.addView(v, params);
						}
					}	
				} else { // Portrait layout
					// Portrait orders the scenarios the same way, then builds three columns per
					// row with a middle column three cells wide.
					for(int i = 0; i < categorybeans.length; i++){
						ScenarioBean scenariobeans[] = categorybeans[i].getScenarioBeanArray();
						ScenarioBean scenariobeans2[] = new ScenarioBean[scenariobeans.length];
						int real_index[] = new int[scenariobeans.length];
						// order the scenarios by the position of their file name in the list
						for(int j = 0; j < scenariobeans.length; j++){
							int k = 0;
							while(k < use_scenario_list.length){
								if(use_scenario_list[k].equals(scenariobeans[j].getFilename()))
									break;
								k++;
							}
							scenariobeans2[k] = scenariobeans[j];
							real_index[k] = j;
						}
						// Portrait 5 by 6 plan. Row 1: col1 item 0 tall and item 1; col2 the
						// suggestion card, then items 2 to 4, then 5 to 7; col3 item 8 tall and 9.
						// Row 2: col1 item 10 tall and 11; col2 items 12 to 14, 15 to 17 and 18 to
						// 20; col3 item 21 tall and the rest.
						if(use_case == 1){
							int row = 0,
								col_count = 0;
							LinearLayout col1 = null,
									col2 = null,
									col3 = null,
									subrow1 = null,
									subrow2 = null,
									subrow3 = null;
							for(int j = 0; j < scenariobeans2.length; j++){
								boolean newrow = false;
								boolean newcol = false;
								if(j == 0){
									newcol = true;
									newrow = true;
								} else if(row == 1){
									if(j == 2){
										newcol = true;
										newrow = false;
									} else if(j == 8){
										newcol = true;
										newrow = false;
									} else if(j == 10){
										newcol = true;
										newrow = true;
									}
								} else if(row == 2){
									if(j == 12){
										newcol =  true;
										newrow = false;
									} else if(j == 21){
										newcol =  true;
										newrow = false;
									}
								}
								if(newrow == true){
									row++;
									LinearLayout hrow = new LinearLayout(mContext);
									hrow.setOrientation(LinearLayout.HORIZONTAL);
									col1 = new LinearLayout(mContext);
									col1.setOrientation(LinearLayout.VERTICAL);
									col2 = new LinearLayout(mContext);
									col2.setOrientation(LinearLayout.VERTICAL);
									subrow1 = new LinearLayout(mContext);
									subrow1.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow1);
									subrow2 = new LinearLayout(mContext);
									subrow2.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow2);
									subrow3 = new LinearLayout(mContext);
									subrow3.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow3);
									col3 = new LinearLayout(mContext);
									col3.setOrientation(LinearLayout.VERTICAL);
									hrow.addView(col1);
									hrow.addView(col2);
									hrow.addView(col3);
									wrapper_scenario.addView(hrow);
									col_count = 0;
								}
								if(newcol == true){
									col_count++;
								}
								LinearLayout target;
								if(col_count == 2){
									if(row == 1){
										if(j < 5){
											if(j >= 2){
												if(j == 2){
													showSuggestion(true, subrow1, card_dimension, (card_dimension + padding * 2) * 3 - padding * 2);
												}
												target = subrow2;
											} else {
												target = subrow1;
											}
										} else {
											target = subrow3;
										}
									} else if(j < 18){
										if(j >= 15)
											target = subrow2;
										else
											target = subrow1;
									} else {
										target = subrow3;
									}
								} else if(col_count == 3){
									target = col3;
								} else {
									target = col1;
								}
								View v = inflater.inflate(R.layout.scenario, null);
								LinearLayout menu_item = (LinearLayout)v.findViewById(R.id.item_withicon);
								float icon_size = card_dimension * 1.0f,
									image_size = card_dimension * 1.0f;
								menu_item.setOnClickListener(new ScenarioClickListener(i, real_index[j]));
								ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
								menu_item.setBackgroundResource(R.drawable.button);
								RelativeLayout icon_holder = (RelativeLayout)v.findViewById(R.id.item_size);
								icon_holder.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small));
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
								if(col_count == 2){
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else if(!newrow && (!newcol || col_count != 3)){
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else {
									LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2);
									if(padding2 > 0)
										params1 = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2 + padding2 * 2);
									params1.rightMargin = params1.leftMargin = padding;
									params1.bottomMargin = params1.topMargin = padding2;
									image_size = card_dimension * 1.5f;
									target.addView(v, params1);
									RelativeLayout.LayoutParams sizeparams = (RelativeLayout.LayoutParams)v.findViewById(R.id.item_icon).getLayoutParams();
									sizeparams.height = (int)image_size;
									v.findViewById(R.id.item_icon).setLayoutParams(sizeparams);
								}
								if(icon_size != image_size && scenariobeans2[j].getLeftImage() != 0){
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getLeftImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getLeftImage());
								} else {
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getImage());
								}
								TextView tv = (TextView)v.findViewById(R.id.item_text);
								tv.setText(scenariobeans2[j].getTitle(preferred_lang));
								LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_text).getLayoutParams();
								sizeparams.height = (int)(card_dimension * 0.15f);
								v.findViewById(R.id.item_text).setLayoutParams(sizeparams);
							}
						} else {
							// Portrait 5 by 7 plan. It uses the same breaks as 5 by 6, but row 2
							// adds a fourth col2 subrow that takes the question card at item 18,
							// and every cell in row 2's col1 and col3 is double height.
							int row = 0,
								col_count = 0;
							LinearLayout col1 = null,
									col2 = null,
									col3 = null,
									subrow1 = null,
									subrow2 = null,
									subrow3 = null,
									subrow4 = null;
							for(int j = 0; j < scenariobeans2.length; j++){
								boolean newrow = false;
								boolean newcol = false;
								if(j == 0){
									newcol = true;
									newrow = true;
								} else if(row == 1){
									if(j == 2){
										newcol = true;
										newrow = false;
									} else if(j == 8){
										newcol = true;
										newrow = false;
									} else if(j == 10){
										newcol = true;
										newrow = true;
									}
								} else if(row == 2){
									if(j == 12){
										newcol =  true;
										newrow = false;
									} else if(j == 21){
										newcol =  true;
										newrow = false;
									}
								}
								if(newrow == true){
									row++;
									LinearLayout hrow = new LinearLayout(mContext);
									hrow.setOrientation(LinearLayout.HORIZONTAL);
									col1 = new LinearLayout(mContext);
									col1.setOrientation(LinearLayout.VERTICAL);
									col2 = new LinearLayout(mContext);
									col2.setOrientation(LinearLayout.VERTICAL);
									subrow1 = new LinearLayout(mContext);
									subrow1.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow1);
									subrow2 = new LinearLayout(mContext);
									subrow2.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow2);
									subrow3 = new LinearLayout(mContext);
									subrow3.setOrientation(LinearLayout.HORIZONTAL);
									col2.addView(subrow3);
									// Only row 2 gets the fourth subrow that holds the question
									// card.
									if(row == 2){
										subrow4 = new LinearLayout(mContext);
										subrow4.setOrientation(LinearLayout.HORIZONTAL);
										col2.addView(subrow4);
									}
									col3 = new LinearLayout(mContext);
									col3.setOrientation(LinearLayout.VERTICAL);
									hrow.addView(col1);
									hrow.addView(col2);
									hrow.addView(col3);
									wrapper_scenario.addView(hrow);
									col_count = 0;
								}
								if(newcol == true){
									col_count++;
								}
								LinearLayout target;
								if(col_count == 2){
									if(row == 1){
										if(j < 5){
											if(j >= 2){
												if(j == 2){
													showSuggestion(true, subrow1, card_dimension, (card_dimension + padding * 2) * 3 - padding * 2);
												}
												target = subrow2;
											} else {
												target = subrow1;
											}
										} else {
											target = subrow3;
										}
									} else if(j < 18){
										if(j >= 15)
											target = subrow2;
										else
											target = subrow1;
									} else {
										if(j == 18){
											CardView cardView = new CardView(getActivity());
											cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.background_color));
											cardView.setRadius(mContext.getResources().getDimension(R.dimen.card_radius));
											cardView.setUseCompatPadding(true);
											cardView.setPreventCornerOverlap(false);
											cardView.setOnClickListener(new View.OnClickListener(){
												@Override
												public void onClick(View v) {
													if(viewPager != null)
														viewPager.setCurrentItem(1, true);
												}
											});
											LinearLayout card_row = new LinearLayout(mContext);
											card_row.setOrientation(LinearLayout.HORIZONTAL);
											cardView.addView(card_row, new FrameLayout.LayoutParams(
									                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
											card_row.setBackgroundResource(R.drawable.button);
											float icon_size = card_dimension * 1.0f;
											ImageView icon = new ImageView(mContext);
											Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
											if(decoded_image != null)
												icon.setImageBitmap(decoded_image);
											else
												icon.setImageResource(R.drawable.question);
											RelativeLayout image = new RelativeLayout(mContext);
											image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
											image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
											LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
											params2.weight = 1.0f;
											card_row.addView(image, params2);
											icon = new ImageView(mContext);
											decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
											if(decoded_image != null)
												icon.setImageBitmap(decoded_image);
											else
												icon.setImageResource(R.drawable.question);
											image = new RelativeLayout(mContext);
											image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
											image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
											params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
											params2.weight = 1.0f;
											card_row.addView(image, params2);
											icon = new ImageView(mContext);
											decoded_image = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.question, icon_size, icon_size);
											if(decoded_image != null)
												icon.setImageBitmap(decoded_image);
											else
												icon.setImageResource(R.drawable.question);
											image = new RelativeLayout(mContext);
											image.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half));
											image.addView(icon, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
											params2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
											params2.weight = 1.0f;
											card_row.addView(image, params2);
											LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams((card_dimension + padding * 2) * 3 - padding * 2, card_dimension);
											params3.rightMargin = params3.leftMargin = padding;
											params3.topMargin = params3.bottomMargin = padding2;
											subrow4.addView(cardView, params3);
										}
										target = subrow3;
									}
								} else if(col_count == 3){
									target = col3;
								} else {
									target = col1;
								}
								View v = inflater.inflate(R.layout.scenario, null);
								LinearLayout menu_item = (LinearLayout)v.findViewById(R.id.item_withicon);
								float icon_size = card_dimension * 1.0f,
									image_size = card_dimension * 1.0f;
								menu_item.setOnClickListener(new ScenarioClickListener(i, real_index[j]));
								ImageView icon = (ImageView)v.findViewById(R.id.item_icon);
								menu_item.setBackgroundResource(R.drawable.button);
								RelativeLayout icon_holder = (RelativeLayout)v.findViewById(R.id.item_size);
								icon_holder.setPadding((int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small), (int)getResources().getDimension(R.dimen.content_margin_half), (int)getResources().getDimension(R.dimen.content_margin_half_small));
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(card_dimension, card_dimension);
								if(col_count == 2){
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else if(!newrow && (!newcol || col_count != 3) && (row != 2 || col_count != 3) && (row != 2 || col_count != 1)){
									params.rightMargin = params.leftMargin = padding;
									params.bottomMargin = params.topMargin = padding2;
									target.addView(v, params);
								} else {
									LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2);
									if(padding2 > 0)
										params1 = new LinearLayout.LayoutParams(card_dimension, card_dimension * 2 + padding2 * 2);
									params1.rightMargin = params1.leftMargin = padding;
									params1.bottomMargin = params1.topMargin = padding2;
									image_size = card_dimension * 1.5f;
									target.addView(v, params1);
									RelativeLayout.LayoutParams sizeparams = (RelativeLayout.LayoutParams)v.findViewById(R.id.item_icon).getLayoutParams();
									sizeparams.height = (int)image_size;
									v.findViewById(R.id.item_icon).setLayoutParams(sizeparams);
								}
								if(icon_size != image_size && scenariobeans2[j].getLeftImage() != 0){
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getLeftImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getLeftImage());
								} else {
									Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), scenariobeans2[j].getImage(), icon_size, image_size);
									if(decoded_image != null)
										icon.setImageBitmap(decoded_image);
									else
										icon.setImageResource(scenariobeans2[j].getImage());
								}
								TextView tv = (TextView)v.findViewById(R.id.item_text);
								tv.setText(scenariobeans2[j].getTitle(preferred_lang));
								LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_text).getLayoutParams();
								sizeparams.height = (int)(card_dimension * 0.15f);
								v.findViewById(R.id.item_text).setLayoutParams(sizeparams);
							}
						}
					}
				}
			} else { // rating, recommendation and more page
				// Page 1 is one card, page_w by page_h, holding three items: rate, recommend and
				// more.
				CardView cardView = new CardView(getActivity());
				cardView.setCardBackgroundColor(mContext.getResources().getColor(R.color.background_color));
				cardView.setRadius(mContext.getResources().getDimension(R.dimen.card_radius));
				cardView.setUseCompatPadding(true);
				cardView.setPreventCornerOverlap(false);
				LinearLayout hrow = new LinearLayout(mContext);
				hrow.setGravity(Gravity.CENTER);
				View v = inflater.inflate(R.layout.share_item, null);
				View v2 = inflater.inflate(R.layout.share_item, null);
				View v3 = inflater.inflate(R.layout.share_item, null);
				v.findViewById(R.id.item_withicon).setBackgroundResource(R.drawable.button);
				v2.findViewById(R.id.item_withicon).setBackgroundResource(R.drawable.button);
				v3.findViewById(R.id.item_withicon).setBackgroundResource(R.drawable.button);
				// Non-English users see rate_experience, English users rate_experience2.
				if(!preferred_lang.startsWith("en")){
					TextView tv = (TextView)v.findViewById(R.id.item_text);
					tv.setText(R.string.rate_experience);
				} else {
					TextView tv = (TextView)v.findViewById(R.id.item_text);
					tv.setText(R.string.rate_experience2);
				}
				TextView tv = (TextView)v2.findViewById(R.id.item_text);
				tv.setText(R.string.recommend_to_fd);
				tv = (TextView)v3.findViewById(R.id.item_text);
				tv.setText(R.string.more_more); 
				// Opens a dialog with a five-star RatingBar. Choosing stars closes it and tracks
				// the value. Above 3 stars, unless SharedClass.compareStarRating holds, a dialog
				// offers the app store; otherwise, for example at 3 stars, a dialog offers to send
				// feedback.
				v.findViewById(R.id.item_withicon).setOnClickListener(new View.OnClickListener(){
				    @Override
				    public void onClick(View v) {
				    	final View dialog_view = inflater.inflate(R.layout.center_dialog, null);
						AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
						dialog.setView(dialog_view);
						dialog.setTitle(R.string.experience_title);
						dialog.setMessage(R.string.experience_msg);
						// The layout's own title, spacer and message are hidden, since the
						// builder's title and message are used instead.
						dialog_view.findViewById(R.id.dialog_title).setVisibility(View.GONE);
						dialog_view.findViewById(R.id.dialog_spacer).setVisibility(View.GONE);
						dialog_view.findViewById(R.id.dialog_msg).setVisibility(View.GONE);
						dialog_view.findViewById(R.id.dialog_msg).setPadding(0, 0, 0, (int)getResources().getDimension(R.dimen.content_margin));
						ViewGroup wrapper = (ViewGroup)dialog_view.findViewById(R.id.wrapper_content);
						DialogInterface.OnClickListener not_interested = new DialogInterface.OnClickListener() {
					        public void onClick(DialogInterface d, int id) {
					            d.cancel();
					        }
					    };
					    dialog.setNeutralButton(R.string.not_now, not_interested);
					    final AlertDialog alertDialog = dialog.create();
						RatingBar ratingBar = new RatingBar(getActivity());
						ratingBar.setNumStars(5);
						ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){
						@Override
							public void onRatingChanged(RatingBar ratedBar, float stars,
									boolean fromUser) {
								alertDialog.cancel();
								sendTrackerEvent("Track rating", "Rate stars for user experience", "" + ratedBar.getRating(), 1L);
								if(ratedBar.getRating() > 3 && !SharedClass.compareStarRating(mContext)){
									DialogInterface.OnClickListener later = new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface d, int id) { 
								        	sendTrackerEvent("Track rating", "Tap later in Scenario", "" + SharedClass.tap_count);
								            d.cancel();
								        }
								    };
									AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
									dialog.setMessage(getString(R.string.rate_msg));
									dialog.setTitle(getString(R.string.rate_result));
									dialog.setPositiveButton(getActivity().getResources().getString(R.string.rate_now), new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface d, int id) { 
											SharedClass.routeToAppStore(getActivity());
								        	sendTrackerEvent("Track rating", "Go app store in Scenario", "" + SharedClass.tap_count);
								            d.cancel();
								        }
								    });
									dialog.setNegativeButton(getActivity().getResources().getString(R.string.later), later);
								    AlertDialog alertDialog = dialog.create();
								    alertDialog.setCancelable(false);
									alertDialog.show();
								} else {
									DialogInterface.OnClickListener no = new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface d, int id) { 
								            d.cancel();
								        }
								    };
									AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
									dialog.setMessage(getString(R.string.feedback_msg));
									dialog.setTitle(getString(R.string.feedback_received));
									dialog.setPositiveButton(getActivity().getResources().getString(R.string.send_feedback), new DialogInterface.OnClickListener() {
								        public void onClick(DialogInterface d, int id) { 
											// In the feedback template, $2 becomes the app name
											// with the de_name string in brackets, and $1 becomes
											// the comments string.
											SharedClass.sendFeedback(getActivity(), getString(R.string.feedback_email).replace("$2", getString(R.string.app_name2) + " (" + getString(R.string.de_name) + ")").replace("$1", getString(R.string.comments)));
								        	sendTrackerEvent("Track rating", "Send comments in Scenario", "" + SharedClass.tap_count, 1L);
								            d.cancel();
								        }
								    });
									dialog.setNegativeButton(getActivity().getResources().getString(R.string.no_thanks), no);
								    AlertDialog alertDialog = dialog.create();
								    alertDialog.setCancelable(false);
									alertDialog.show();
								}
							}
						});
						((LinearLayout)wrapper).setGravity(Gravity.CENTER);
						wrapper.addView(ratingBar, new LinearLayout.LayoutParams(
				                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
						// The dialog cannot be cancelled, so only a rating or the Not now button
						// closes it.
						alertDialog.setCancelable(false);
						alertDialog.show();
				    }
				});
				v2.findViewById(R.id.item_withicon).setOnClickListener(new View.OnClickListener() {
				    @Override
				    public void onClick(View v) {
						SharedClass.shareItem(mContext, getString(R.string.shareword_title), getString(R.string.shareword_word1) + ". " + getString(R.string.shareword_word3));
				    }
				});
				// The more item reuses the -2 listener, which opens the rate, like, promote or
				// feedback dialog.
				v3.findViewById(R.id.item_withicon).setOnClickListener(new ScenarioClickListener(-2, -2));
				int icon_size;
				// Landscape puts the three items side by side with icons at 55% of page_w split
				// three ways: 1768 px gives 324. Portrait puts recommend on top and rate and more
				// below, with icons at 25% of page_w: 868 px gives 217.
				if(SharedClass.isLandscape(mContext)){
					hrow.setOrientation(LinearLayout.HORIZONTAL);
					LinearLayout lastrow = new LinearLayout(mContext);
					lastrow.setOrientation(LinearLayout.HORIZONTAL);
			    	LinearLayout.LayoutParams lastrow_params = new LinearLayout.LayoutParams(
			                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			    	lastrow_params.leftMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
			    	lastrow_params.rightMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					hrow.addView(lastrow);
					double temp = page_w * 0.55;
					temp /= 3;
					icon_size = (int)temp;
					FrameLayout.LayoutParams sizeparams = (FrameLayout.LayoutParams)v.findViewById(R.id.item_withicon).getLayoutParams();
					// Each item is 2 × (2 × content_margin) + icon wide, so a 16 px margin and a
					// 324 px icon give 388.
					sizeparams.width = (int)getResources().getDimension(R.dimen.content_margin) + (int)getResources().getDimension(R.dimen.content_margin);
					sizeparams.width = sizeparams.width * 2 + icon_size;
					v.findViewById(R.id.item_withicon).setLayoutParams(sizeparams);
					sizeparams = (FrameLayout.LayoutParams)v2.findViewById(R.id.item_withicon).getLayoutParams();
					sizeparams.width = (int)getResources().getDimension(R.dimen.content_margin) + (int)getResources().getDimension(R.dimen.content_margin);
					sizeparams.width = sizeparams.width * 2 + icon_size;
					v2.findViewById(R.id.item_withicon).setLayoutParams(sizeparams);
					sizeparams = (FrameLayout.LayoutParams)v3.findViewById(R.id.item_withicon).getLayoutParams();
					sizeparams.width = (int)getResources().getDimension(R.dimen.content_margin) + (int)getResources().getDimension(R.dimen.content_margin);
					sizeparams.width = sizeparams.width * 2 + icon_size;
					v3.findViewById(R.id.item_withicon).setLayoutParams(sizeparams);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v, params);
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v2, params);
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v3, params);
				} else {
					hrow.setOrientation(LinearLayout.VERTICAL);
					double temp = page_w * 0.5;
					temp /= 2;
					icon_size = (int)temp;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					hrow.addView(v2, params);
					LinearLayout lastrow = new LinearLayout(mContext);
					lastrow.setOrientation(LinearLayout.HORIZONTAL);
					lastrow.setGravity(Gravity.CENTER);
					hrow.addView(lastrow);
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					params.rightMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v, params);
					params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
					params.leftMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					params.rightMargin = (int)getResources().getDimension(R.dimen.content_margin_half);
					params.weight = 1.0f;
					params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					lastrow.addView(v3, params);
				}
				LinearLayout.LayoutParams sizeparams = (LinearLayout.LayoutParams)v.findViewById(R.id.item_size).getLayoutParams();
				sizeparams.width = sizeparams.height = icon_size;
				v.findViewById(R.id.item_size).setLayoutParams(sizeparams);
				Bitmap decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.rating, icon_size, icon_size);
				if(decoded_image != null)
					((ImageView)v.findViewById(R.id.item_icon)).setImageBitmap(decoded_image);
				else
					((ImageView)v.findViewById(R.id.item_icon)).setImageResource(R.drawable.rating);
				sizeparams = (LinearLayout.LayoutParams)v2.findViewById(R.id.item_size).getLayoutParams();
				sizeparams.width = sizeparams.height = icon_size;
				v2.findViewById(R.id.item_size).setLayoutParams(sizeparams);
				decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.recommend, icon_size, icon_size);
				if(decoded_image != null)
					((ImageView)v2.findViewById(R.id.item_icon)).setImageBitmap(decoded_image);
				else
					((ImageView)v2.findViewById(R.id.item_icon)).setImageResource(R.drawable.recommend);
				sizeparams = (LinearLayout.LayoutParams)v3.findViewById(R.id.item_size).getLayoutParams();
				sizeparams.width = sizeparams.height = icon_size;
				v3.findViewById(R.id.item_size).setLayoutParams(sizeparams);
				decoded_image = SharedClass.decodeSampledBitmapFromResource(mContext.getResources(), R.drawable.more, icon_size, icon_size);
				if(decoded_image != null)
					((ImageView)v3.findViewById(R.id.item_icon)).setImageBitmap(decoded_image);
				else
					((ImageView)v3.findViewById(R.id.item_icon)).setImageResource(R.drawable.more);
				cardView.addView(hrow, new FrameLayout.LayoutParams(
		                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(page_w, page_h);
				params.rightMargin = params.leftMargin = padding;
				params.bottomMargin = params.topMargin = padding2;
				wrapper_scenario.addView(cardView, params);
			}
			// The page is added here and returned as its own key, which isViewFromObject matches
			// by identity.
			container.addView(page);
			return page;
		}

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem returned as the key.
            container.removeView((View) object);
        }

        public void clearAll() {
            fragment = null;
            mContext = null;
            inflater = null;
        }

        @Override
        public int getCount() {
            // Two pages: the scenario grid and the rating page.
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (object == view);
        }
    }

    public void afterSearch() {

    }

    public void beforeSearch() {

    }

    public void unLockClick() {

    }

    /**
     * Hides every banner view and both ad wrappers; any exception is logged.
     */
    public void hideAds() {
        try {
            if (adView_admob != null)
                adView_admob.setVisibility(View.GONE);
            if (adView != null)
                adView.setVisibility(View.GONE);
            if (adView_admob2 != null)
                adView_admob2.setVisibility(View.GONE);
            if (adView2 != null)
                adView2.setVisibility(View.GONE);
            if (adView_wrapper != null)
                adView_wrapper.setVisibility(View.GONE);
            if (adView_wrapper2 != null)
                adView_wrapper2.setVisibility(View.GONE);
        } catch (Exception e) {
            SharedClass.appendLog(e);
        }
    }

    public int getCategory() {
        return -1;
    }

    /**
     * Reveals an ad wrapper. From Honeycomb on, the wrapper fades from 0 to 1 over 200 ms while
     * its first child slides down from 100 px above, and the wrapper becomes visible when the
     * slide starts. Earlier systems just make it visible.
     */
    protected void showAdAnimate(final ViewGroup ads_wrapper, int adHeight) {
        if (getActivity() == null)
            return;
        if (getActivity().isFinishing())
            return;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // The animators are created for the fragment's properties and then pointed at the
            // views with setTarget.
            final ObjectAnimator ad_anim_0 = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            ad_anim_0.setDuration(200);
            ad_anim_0.setTarget(ads_wrapper);
            ad_anim_0.start();

            ObjectAnimator ad_anim = ObjectAnimator.ofFloat(this, "translationY", -100f, 0f);
            ad_anim.setDuration(200);
            ad_anim.setTarget(ads_wrapper.getChildAt(0));
            ad_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (ads_wrapper == null)
                        return;
                    if (ads_wrapper.getChildCount() == 0)
                        return;
                }
            });
            ad_anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (ads_wrapper != null)
                        ads_wrapper.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ad_anim.start();
        } else {
            if (ads_wrapper != null)
                ads_wrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Click handler for menu cells, holding a category and a scenario index. Index -2 opens the
     * rating flow, -1 opens the favourites, other negatives do nothing, and any other index opens
     * that scenario.
     */
    class ScenarioClickListener implements View.OnClickListener {

        int index = -1, category = -1;

        public ScenarioClickListener(int category, int index) {
            this.index = index;
            this.category = category;
        }

        @Override
        public void onClick(View view) {
            if (SharedClass.phrasebean == null)
                return;

            if (isLarge)
                generateAds();

            // -2: rate / feedback card
            if (index == -2) {
                // like_app 0 asks for a rating. 1 shows the promote dialog once the app was rated,
                // else the like dialog. -1 shows the promote dialog once feedback was sent, else
                // the feedback dialog. Other values do nothing.
                if (SharedClass.like_app == 0)
                    SharedClass.openRateDialog(getActivity());
                else if (SharedClass.like_app == 1) {
                    if (SharedClass.rated)
                        SharedClass.openPromoteDialog(getActivity());
                    else
                        SharedClass.openLikeDialog(getActivity());
                } else if (SharedClass.like_app == -1) {
                    if (SharedClass.feedback_send)
                        SharedClass.openPromoteDialog(getActivity());
                    else
                        SharedClass.openFeedbackDialog(getActivity());
                }
                return;
            }

            // -1: favourites
            if (index == -1) {
                // Large screens load the favourites into the learner pane in main_fragment when it
                // is ready and not already showing them, moving the selection to this view. If it
                // already shows them and is ready, the view just stays selected. Small screens
                // start the Learner activity with favourite set.
                if (SharedClass.isLargeScreen(getActivity())) {
                    try {
                        LearnerFragment fragment = (LearnerFragment) getFragmentManager().findFragmentById(R.id.main_fragment);
                        if (fragment != null) {
                            if (fragment.getReady() && !fragment.isFavourite()) {
                                view.setSelected(true);
                                if (selected_view != null) {
                                    selected_view.setSelected(false);
                                }

                                selected_scenario = "fav";
                                selected_view = view;
                                fragment.updateView(-1, -1, "", "", true, true);
                                SharedClass.appendLog("Fav Load " + getFragmentManager().getBackStackEntryCount());
                            } else {
                                if (fragment.getReady())
                                    view.setSelected(true);
                            }
                        }
                    } catch (ClassCastException e) {}

                } else {
                    intent = new Intent(getActivity(), Learner.class);
                    intent.putExtra("favourite", true);
                    getActivity().startActivity(intent);
                }
                return;
            }

            if (index < 0)
                return;

            // Taps are ignored until the previous one has finished opening.
            if (!finish_click)
                return;
            finish_click = false;

            // category and index address the original arrays, using the real index the grid
            // builders recorded.
            ScenarioBean bean = SharedClass.phrasebean.getCategoryBeanArray()[category].getScenarioBeanArray()[index];
            // The scenario's sid is recorded as clicked before it opens.
            SharedClass.addClickedScenario(getActivity(), bean.getSid());
            // Small screens push a LearnerFragment into page1_fragment on the back stack under
            // "learn", hide this menu, show the up arrow, retitle the tab and refresh the options
            // menu.
            if (!isLarge) {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment createdFragment = new LearnerFragment();
                Bundle args = new Bundle();
                args.putString("name", bean.getTitle(preferred_lang));
                args.putInt("id", index);
                args.putInt("category", category);
                args.putString("filename", bean.getSid());
                args.putBoolean("search", false);
                args.putBoolean("favourite", false);
                args.putBoolean("unlock", bean.getUnlock());
                args.putBoolean("card", SharedClass.getShowCard(getActivity()));
                createdFragment.setArguments(args);
                ft.addToBackStack("learn");
                ft.add(R.id.page1_fragment, createdFragment, "learn");
                try {
                    ft.commit();
                    show_menu = false;
                    ((LearnerFragment) createdFragment).setShowMenu(true);
                    ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    ab.setDisplayHomeAsUpEnabled(true);
                    ab.setHomeButtonEnabled(true);
                    ((MenuScenario) getActivity()).updateTabTitle(bean.getTitle(preferred_lang));
                    if (getActivity() != null)
                        getActivity().invalidateOptionsMenu();
                } catch (Exception e) {
                    // If the commit or the action-bar steps throw, taps are allowed again.
                    finish_click = true;
                }
                return;
            }

            // Large screens start the Learner activity for a result; finish_click stays false
            // until onResume after the pause.
            Intent intent = new Intent(getActivity(), Learner.class);
            intent.putExtra("filename", bean.getSid());
            intent.putExtra("name", bean.getTitle(preferred_lang));
            intent.putExtra("id", index);
            intent.putExtra("category", category);
            intent.putExtra("unlock", bean.getUnlock());
            intent.putExtra("favourite", false);
            intent.putExtra("card", SharedClass.getShowCard(getActivity()));
            getActivity().startActivityForResult(intent, 600);
            SharedClass.slideInTransition(getActivity());
        }
    }
}
