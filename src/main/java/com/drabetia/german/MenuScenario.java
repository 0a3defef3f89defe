/*
 * Menu activity, locked to portrait, that loads the shared data, shows a MenuScenarioFragment in
 * main_fragment and keeps one billing controller in SharedClass.biller. A background thread
 * fetches the configuration and hands it to update_handler on the UI thread for the update check,
 * and an update_map extra is checked the same way at start. A phrase list can open over the menu
 * in page1_fragment; back presses, purchase-dialog results and recorder permissions are routed to
 * that LearnerFragment.
 */
package com.drabetia.german;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

public class MenuScenario extends ActivityClass {

	/**
	 * True when onCreate ran with a saved state.
	 */
	boolean reload = false;
	/**
	 * Set by a first back press; cleared by any touch, by resume and by any other key.
	 */
	boolean back_press;
	/**
	 * Holds the menu's own title while a phrase list shows its own title; null when none is
	 * stored.
	 */
	String menu_title;

	// the configuration's answer: its version keys, for the update notice
	Handler update_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs on the thread that created the handler, the UI thread here; a null obj or a
			// finishing activity skips the update check.
			if (msg.obj != null && !isFinishing())
				SharedClass.checkUpdateInformation(MenuScenario.this, (HashMap<String, String>) msg.obj, false);
		}
	};

	 @Override
	 protected void onSaveInstanceState(Bundle outState) {   
	  super.onSaveInstanceState(outState);		  
	  // support_billing is static shared state, saved here so onCreate can read it back from the
	  // bundle, with false when it is absent.
	  outState.putBoolean("support_billing", SharedClass.support_billing);
	 
	 }

	@Override 
	public void onResume(){ 

	 super.onResume(); 
	 
	 // After a resume, two back presses are needed to exit again.
	 back_press=false;
	 SharedClass.appendLog("MenuScenario Resume");

	}    

	

	@Override
	public void onPause(){
	 
	 super.onPause(); 
	 SharedClass.appendLog("MenuScenario Pause ");
	 
	}	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        try {
        	
        	SharedClass.appendLog("From MenuScenario: Create");
        	
        	if (savedInstanceState!=null && !SharedClass.get_default_lang) {	      	 
     	      SharedClass.default_lang=Locale.getDefault().toString();
	          SharedClass.default_country=Locale.getDefault().getCountry();
	          SharedClass.get_default_lang=true;	      	 
     	    }     	
           
            super.onCreate(savedInstanceState);
            
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
         
            reload=false;
            back_press=false;
            
            SharedClass.package_name=getPackageName();
            
            ActionBar bar=getSupportActionBar();
            if (bar!=null) {
              bar.setDisplayHomeAsUpEnabled(false);
              bar.setHomeButtonEnabled(false);
              bar.hide();
            }
            
		    if (SharedClass.helper==null) SharedClass.helper=new DataHelper(getApplicationContext()); 
		    // Unlike Learner, the data is reloaded on every create, fresh or restored.
		    SharedClass.dataInitialization(this);            
		    
            if (savedInstanceState==null) {    
            	
             SharedClass.appendLog("From MenuScenario: NULL State");
         
             MenuScenarioFragment fragment = new MenuScenarioFragment();            
            
             FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
             ft.replace(R.id.main_fragment, fragment);
             ft.commit();            
            
            } else {
            	
           	 reload=true;
           	 
           	 SharedClass.support_billing=savedInstanceState.getBoolean("support_billing", false);
           	 
           	 SharedClass.appendLog("From Scenario: load Bundle");
            }
            
            setContentView(R.layout.main);
            setActionBar();
            
            SharedClass.currentActivity=this; 

            // A controller left by another screen is kept; a new one is made only when the field
            // is empty.
            if (SharedClass.biller==null) {
                SharedClass.biller=new BillingController(this);
                SharedClass.biller.init(true);
            }

            // The configuration is fetched off the UI thread, and its result reaches the UI only
            // through update_handler.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SharedClass.getConfiguration(update_handler, MenuScenario.this);
                }
            }).start();
            
            // An update map passed in the intent is checked at once and then emptied after use.
            if (getIntent().getSerializableExtra("update_map")!=null) {                     	
         	   HashMap app_update=(HashMap) getIntent().getSerializableExtra("update_map");
        	   SharedClass.checkUpdateInformation(this, app_update,false);
               app_update.clear();     	
            }           
        
         } catch (Exception e) {
            SharedClass.appendLog(e); 	
         }
                
	}  
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus); 
	      
    } 

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		// Any touch cancels a pending exit confirmation, so the next back press shows the toast
		// again.
		back_press=false; 
		return super.dispatchTouchEvent(ev);
	}   
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event){
		
		try {
			
			// Exit needs two back presses, and only when nothing is pending and a close action
			// exists: the first shows the toast and consumes the key, and the second finishes and
			// then passes the key on. For example, back, touch, back shows the toast twice.
			if (keyCode == KeyEvent.KEYCODE_BACK &&  (!SharedClass.pending && SharedClass.has_close_action)) { 
				if (!back_press) {
					back_press=true;
					Toast.makeText(this , R.string.exit_msg, Toast.LENGTH_SHORT).show();  
				    return true; 
				} 
				else finish();
			} 
			
		} catch(Exception e) {}
		
		back_press=false;
		
	    return super.onKeyDown( keyCode, event); 
	} 

  	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// The menu is drawn after onCreate and any state restore have finished; showMenu returns
		// early if no fragment is in main_fragment yet.
		showMenu();
	}

	// draws the menu's tiles, its options and the suggestion card
	void showMenu() {
		MenuScenarioFragment menu = (MenuScenarioFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		if (menu == null)
			return;
		menu.setShowMenu(true);
		// A suggestion is drawn only from a non-empty list and is chosen uniformly: with 3 ids,
		// nextInt(3) yields index 0, 1 or 2.
		if (SharedClass.suggestionList != null && !SharedClass.suggestionList.isEmpty()) {
			String tid = SharedClass.suggestionList.get(new Random().nextInt(SharedClass.suggestionList.size()));
			menu.setSuggestTerm(SharedClass.retrivalTerm(tid, SharedClass.getPreferredLanguageSetting(this), SharedClass.getLearnLanguageSetting(this), 0, this));
		}
		menu.updateMenu();
	}

	public void updateTabTitle(String title) {
		// Only the first call stores the title, so after several tab changes onBackPressed still
		// restores the menu's own title.
		if (menu_title == null)
			menu_title = getTitle().toString();
		setTitle(title);
	}

	// back from a phrase list over the menu gives the menu its options and title again
	@Override
	public void onBackPressed() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page1_fragment);
		if (fragment instanceof LearnerFragment) {
			if (((LearnerFragment) fragment).handleClose())
				return;
			// The list is popped at once, before the menu fragment is told to show its menu again.
			getSupportFragmentManager().popBackStackImmediate();
			((MenuScenarioFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment)).setShowMenu(true);
			setTitle(menu_title);
			menu_title = null;
			invalidateOptionsMenu();
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After settings, the existing controller is cleared and re-initialised in place.
		if (requestCode == SharedClass.SETTINGS && SharedClass.biller != null) {
			SharedClass.biller.clear();
			SharedClass.biller.init(false, this);
		} else if (requestCode == 900 && resultCode == RESULT_OK) {
			SharedClass.loadLangSetting(this);
			SharedClass.generateSuggestTermList(SharedClass.getLearnLanguageSetting(this), SharedClass.getPreferredLanguageSetting(this), this);
			// commitNow runs the replace synchronously, so showMenu below finds the new fragment
			// rather than the old one.
			getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new MenuScenarioFragment()).commitNow();
			showMenu();
		} else if ((requestCode == SharedClass.PURCHASE_DIALOG || requestCode == SharedClass.PURCHASE_DIALOG2) && data != null) {
			Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page1_fragment);
			if (!(fragment instanceof LearnerFragment))
				return;
			LearnerFragment learner = (LearnerFragment) fragment;
			if (data.getIntExtra("action", -1) == 2) {
				SharedClass.purchase(SharedClass.getLearnLanguageSetting(this));
			} else if (requestCode == SharedClass.PURCHASE_DIALOG && data.getIntExtra("action", -1) == 1) {
				SharedClass.showAds(learner.adsHandler);
			} else if (requestCode == SharedClass.PURCHASE_DIALOG2 && !SharedClass.showAds2(learner.adsHandler, this)) {
				learner.setClickTerm(false);
				onBackPressed();
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.page1_fragment);
		// Permission results are ignored unless a phrase list is open over the menu, and an empty
		// result counts as a denial.
		if (requestCode == SharedClass.PERMISSION_RECORDER && fragment instanceof LearnerFragment) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				((LearnerFragment) fragment).startRecorder();
			else
				Snackbar.make(findViewById(R.id.top_wrapper), getString(R.string.record_deny), Snackbar.LENGTH_SHORT).show();
		}
	}
}
