/*
 * Activity that hosts an InfoFragment in the main layout and passes on the intent's "target" extra
 * as the fragment's "target" argument. It then turns on up navigation in the action bar, and below
 * Lollipop it shows the shading view. Any exception during setup is logged through SharedClass
 * instead of being thrown.
 */
package com.drabetia.german;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

public class Info extends DialogActivityClass {
	boolean reload = false;
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	public void onCreate(Bundle savedInstanceState) {
		try{
			super.onCreate(savedInstanceState);
			reload = false;
			
			// A null bundle means a fresh start, and a non-null one means the activity is being
			// recreated; reload records which case this is.
			if (savedInstanceState == null) {
				SharedClass.appendLog("From Setting: NULL State");
		    }	else {
		        reload = true;
		    	SharedClass.appendLog("From Setting: load Bundle");
		    }
			setContentView(R.layout.main);
			// A new fragment replaces whatever is in main_fragment on every onCreate, including
			// after recreation.
			Fragment fragment = new InfoFragment();
			Bundle args = new Bundle();
			args.putString("target", this.getIntent().getStringExtra("target"));
			fragment.setArguments(args);
			FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
			transaction.replace(R.id.main_fragment, fragment);
			transaction.commit();
			this.setActionBar(); 
            
            final ActionBar actionbar = getSupportActionBar();
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);     
            // Shown only below API 21.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) findViewById(R.id.shading).setVisibility(View.VISIBLE);
		} catch (Exception e){SharedClass.appendLog(e);}
	}
	@Override
	public void onWindowFocusChanged(boolean has_focus) {
		super.onWindowFocusChanged(has_focus);
	}
}
