package com.drabetia.german;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Locale;

public class MenuScenario extends ActivityClass {

	boolean reload = false;
	boolean back_press;

	 @Override
	 protected void onSaveInstanceState(Bundle outState) {   
	  super.onSaveInstanceState(outState);		  
	  outState.putBoolean("support_billing", SharedClass.support_billing);
	 
	 }

	@Override 
	public void onResume(){ 

	 super.onResume(); 
	 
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
            
            SharedClass.currentActivity=this; 
            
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
		
		back_press=false; 
		return super.dispatchTouchEvent(ev);
	}   
	
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event){
		
		try {
			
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

  	
}
