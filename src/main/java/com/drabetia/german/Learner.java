/*
 * Hosts one phrase list. On a fresh start it copies the launching intent's extras into a new
 * LearnerFragment's arguments; on a restore it reloads the shared data instead of adding a
 * fragment. The billing controller lives in the static SharedClass.biller. When the intent carries
 * unlock=false, this activity creates that controller and releases it again on back, on a
 * finishing pause or on destroy, and clear_biller keeps onDestroy from repeating a release already
 * done. Purchase-dialog results and the recorder permission are passed on to the fragment in
 * main_fragment.
 */
package com.drabetia.german;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.Locale;

public class Learner extends DialogActivityClass {

	/**
	 * Set true only when onCreate runs with a saved state, false on a fresh start.
	 */
	boolean reload = false;
	/**
	 * True once onPause or onBackPressed has released the biller, so onDestroy skips its own
	 * release.
	 */
	boolean clear_biller;

	@Override 
	public void onResume(){ 

		 super.onResume(); 
		 
		 // Rebuilds the shared biller if it was released while this unlock=false screen stays
		 // open; a missing extra counts as true, so then nothing is rebuilt.
		 if (SharedClass.biller==null && !getIntent().getBooleanExtra("unlock", true)) {
                 SharedClass.biller=new  BillingController(this); 
                 SharedClass.biller.init( false,this);
                 SharedClass.appendLog("recreate biller");  
		 }

		 SharedClass.appendLog("Learner Resume");

	 }    
	 
	 
	
	 @Override
	 public void onPause(){
		 
		 super.onPause(); 
		 
		 // Releases the biller only when the activity is really finishing, not on an ordinary
		 // pause, and records that in clear_biller.
		 if (SharedClass.biller!=null && this.isFinishing() && !getIntent().getBooleanExtra("unlock", true)) {
            if (SharedClass.biller.getBiller()!=null) 
            	SharedClass.biller.clear(); 
            SharedClass.biller=null; 
            clear_biller=true; 
         }  
		 		 
		 SharedClass.appendLog("Learner Pause ");
		 
	 } 		
	 
	 
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
         try {           		

			SharedClass.appendLog("From Learner: Create");
			
			// Only on a restore, and only while get_default_lang is still false, the current
			// default locale and country are captured, before super.onCreate runs.
			if (!SharedClass.get_default_lang && savedInstanceState!=null) {
			  
			  SharedClass.default_lang=Locale.getDefault().toString();
	          SharedClass.default_country=Locale.getDefault().getCountry();
	          SharedClass.get_default_lang=true;
	
			}
			
         super.onCreate(savedInstanceState);
         
         reload=false;         
         clear_biller = false;
         
        if (savedInstanceState==null) {  
        	
         SharedClass.appendLog("From Learner: NULL State "+SharedClass.pro);	
         
         // started by intent without the menu before it
         if (SharedClass.helper==null) SharedClass.helper=new DataHelper(getApplicationContext());
         // Loads the shared data only if it is not loaded yet, whereas the restore branch below
         // reloads it every time.
         if (SharedClass.phrasebean==null) SharedClass.dataInitialization(this);
         
         SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(this);
      	 SharedPreferences.Editor editor=settings.edit(); 
     	 // Each fresh start drops any stored rewarded flag; commit() writes the change
     	 // synchronously rather than in the background.
     	 editor.remove("rewarded");    	 
     	 editor.commit();
      		
         LearnerFragment fragment = new LearnerFragment();
         Bundle arguments = new Bundle();                   
         // Missing extras fall back to defaults: id and category -1, search, favourite, card and
         // suggest false, unlock true.
         arguments.putString("name", getIntent().getStringExtra("name"));
         arguments.putString("opened", getIntent().getStringExtra("opened"));         
         arguments.putInt("id", getIntent().getIntExtra("id",-1));             
         arguments.putInt("category", getIntent().getIntExtra("category",-1));                  
         arguments.putString("filename", getIntent().getStringExtra("filename"));         
         arguments.putBoolean("search", getIntent().getBooleanExtra("search", false));         
         arguments.putBoolean("favourite", getIntent().getBooleanExtra("favourite", false));  
         arguments.putBoolean("unlock", getIntent().getBooleanExtra("unlock", true)); 
         arguments.putBoolean("card", getIntent().getBooleanExtra("card", false)); 
         arguments.putBoolean("suggest", getIntent().getBooleanExtra("suggest", false)); 
         fragment.setArguments(arguments);
         
         FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
         ft.replace(R.id.main_fragment, fragment);
         // commit() only schedules the replace, so it runs after setContentView below has created
         // the main_fragment container.
         ft.commit();        
         
        } else {
        	
         reload=true;        	
         
         if (SharedClass.helper==null) SharedClass.helper=new DataHelper(getApplicationContext());
         else SharedClass.helper.upateStatus();        
         // On a restore the data is reloaded unconditionally, and an existing helper is refreshed
         // with upateStatus rather than recreated.
         SharedClass.dataInitialization(this);
         
         SharedClass.appendLog("From Learner: load Bundle "+SharedClass.pro);
        
         
        } 
         setContentView(R.layout.main);
         
         setActionBar();
         
         fab = (FloatingActionButton) findViewById(R.id.fab); 
         fab.hide();
               
         // Favourites lists get the fixed favourites title; any other list is titled with the name
         // extra.
         if (getIntent().getBooleanExtra("favourite", false)) setTitle(R.string.fav);
         else {
         	 setTitle(getIntent().getStringExtra("name"));
         }
         
         // Any previous controller is cleared before a new one may replace it in the shared field.
         if (SharedClass.biller!=null && SharedClass.biller.getBiller()!=null) SharedClass.biller.clear();	
         
         SharedClass.currentActivity=this; 
                   
         // iap_type 1 always creates a fresh controller; otherwise one is created only when the
         // intent says unlock=false.
         if (SharedClass.iap_type==1) {
        	 SharedClass.biller=new BillingController(this); 
        	 SharedClass.biller.init(false);  
         } else if (!getIntent().getBooleanExtra("unlock", true)){
               SharedClass.biller=new  BillingController(this);  
               SharedClass.biller.init( false);
         } 
         
         ActionBar ab=getSupportActionBar();
         ab.setDisplayHomeAsUpEnabled(true);
         ab.setHomeButtonEnabled(true);
         
         if (Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) findViewById(R.id.shading).setVisibility(View.VISIBLE);
         
         } catch (Exception e) {
           // Any exception in onCreate is only logged, so the steps after the failing one are
           // skipped without further notice.
           SharedClass.appendLog(e); 	
         }
         
               
    }

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);  
    }  
	
	@Override
	public void onDestroy() {	
		
		SharedClass.appendLog("Learner Destroy ");
		
		if (SharedClass.biller!=null) {
			if (!clear_biller && !getIntent().getBooleanExtra("unlock", true)) {
		        if (SharedClass.biller.getBiller()!=null) 
		        	SharedClass.biller.clear(); 
		        SharedClass.biller=null; 
		     }  
			 
		}
        
    	super.onDestroy();
		
    }  
	
	@Override
	public void onBackPressed() {       
		
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			
		// The fragment gets the first chance at back; if handleClose returns true, nothing else
		// happens.
		if (fragment instanceof LearnerFragment && ((LearnerFragment) fragment).handleClose()==true) {	
		    return;   
		}
		
		if (SharedClass.biller!=null && !getIntent().getBooleanExtra("unlock", true) ) {
	         if (SharedClass.biller.getBiller()!=null) SharedClass.biller.clear(); 
	         SharedClass.biller=null; 
	         clear_biller=true; 
	     }  
		
		 // On large layouts with a suggested term, the activity finishes with RESULT_OK and the
		 // term id under the key suggestion as its result.
		 if (isLarge && SharedClass.suggest_term!=null) {
	           Intent intent = new Intent();  
	           Bundle bundle = new Bundle(); 
	           bundle.putString("suggestion",SharedClass.suggest_term.getId());
	           intent.putExtras(bundle);
	           setResult(Activity.RESULT_OK, intent);
	           finish();   
	           slideOutTransition();
			   return;	
		   }    
	                 
		// Other large layouts finish directly, with the slide-out transition only when slide is
		// set.
		if (isLarge) {
			finish(); 
	        if (slide) slideOutTransition();
	        return;
		} 
		 
        super.onBackPressed();
    }	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data); 
		
	    SharedClass.appendLog("code "+requestCode);
	    
		// With data present and the fragment not inflated from layout XML, action 1 logs the
		// unlock and shows ads, and action 2 logs it and starts a purchase for the learned
		// language.
		if (requestCode==SharedClass.PURCHASE_DIALOG) {  
			if (data!=null) {
				LearnerFragment fragment = (LearnerFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
				if (fragment!=null && !fragment.isInLayout()) {
				   if (data.getIntExtra("action", -1)==1) {
				       sendTrackerEvent("Unlock scenario","See ads",fragment.scenario);
				       SharedClass.showAds(fragment.adsHandler);
				   } else if (data.getIntExtra("action", -1)==2){
					   sendTrackerEvent("Unlock scenario","Go upgrade for "+SharedClass.getLearnLanguageSetting(this),fragment.scenario);  
					   SharedClass.purchase(SharedClass.getLearnLanguageSetting(this));
				   }
				}
			} 
		  
		} else if (requestCode==SharedClass.PURCHASE_DIALOG2) {   			
			         // For the second dialog, action 2 buys; any other action tries showAds2, and
			         // if that returns false the term click is reset and the screen closes through
			         // onBackPressed.
			         if (data.getIntExtra("action", -1)==2) SharedClass.purchase(SharedClass.getLearnLanguageSetting(this));	  
			         else {
			        	 LearnerFragment fragment = (LearnerFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
			             if (fragment!=null && !fragment.isInLayout()) {
			            	 if (!SharedClass.showAds2(fragment.adsHandler,this)) {
			        	         fragment.setClickTerm(false);
			        	         onBackPressed();
			            	 }
			             }
			         }
		  
		}
		
	}  
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		
	    if (requestCode==SharedClass.PERMISSION_RECORDER) {		    
	    	
	      // An empty grantResults array, as when the request is cancelled, is treated as a denial
	      // and shows the snackbar.
	      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
	    	
	    	  LearnerFragment fragment = (LearnerFragment) getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		    	
	    	  if (fragment!=null) fragment.startRecorder();
	    	  
	      } else Snackbar.make(findViewById(R.id.top_wrapper), getString(R.string.record_deny), Snackbar.LENGTH_SHORT).show(); 
	      
	    }
	    
	}
	
	/**
	 * Returns the top_wrapper view, the same view the permission snackbar is anchored to.
	 */
	public View getTopView() {
		 return findViewById(R.id.top_wrapper);
	}
	
}
