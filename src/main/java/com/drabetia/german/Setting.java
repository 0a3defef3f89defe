package com.drabetia.german;

import android.os.Bundle;

public class Setting extends DialogActivityClass {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		if (savedInstanceState == null)
			getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, new SettingFragment()).commit();
		setActionBar();
		// the purchase check answers on this screen (restore purchase); the menu takes it back on return
		if (SharedClass.biller != null) {
			SharedClass.biller.clear();
			SharedClass.biller.init(false, this);
		}
	}
}
