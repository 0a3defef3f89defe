/*
 * Shows a premium-upgrade screen as a dialog-style activity and hands the user's choice back to
 * the caller through setResult. onCreate picks one of two layouts from the "has_ads" extra. The ad
 * layout fills three feature rows, a watch-ad button, an optional single-language button and an
 * all-languages button. The other layout fills only the all-languages button. Prices come from
 * numeric extras, are formatted with a currency formatter built from the "currency" extra, and
 * each button returns an "action" code, while back or home returns RESULT_OK with no action.
 * SharedClass's default-locale fields are refreshed on restore and on configuration change.
 */
package com.drabetia.german;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * isLarge, screen_w and setActionBar are not declared here, so they come from DialogActivityClass.
 */
public class InAppDialog2 extends DialogActivityClass {
	int view_h = 0;
	/**
	 * Replaced in onCreate by the "has_ads" extra; it decides which layout and which branch of
	 * onCreate are used.
	 */
	boolean hasAds = true;
	/**
	 * All-languages price from the "price_num" extra. It stays 0 when the "price" text extra is
	 * missing or empty, and 0 turns off the savings text in the ad layout.
	 */
	double price = 0;
	/**
	 * Single-language price from "price_num2", read only when the "price2" text extra is
	 * non-empty. While it is 0 the savings line is not built.
	 */
	double price2 = 0;
	String currency = "";
	
	NumberFormat format;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Captures the device locale into SharedClass only when state is being restored and it has
		// not been captured yet. The flag stops later restores from overwriting it.
		if (SharedClass.get_default_lang == false && savedInstanceState != null) {
			 SharedClass.default_lang = Locale.getDefault().toString();
			 SharedClass.default_country = Locale.getDefault().getCountry();
			 SharedClass.get_default_lang = true;
		}	
		super.onCreate(savedInstanceState);
		// A missing extra counts as true, so the ad layout is the default.
		hasAds = getIntent().getBooleanExtra("has_ads", true);
		if (hasAds) setContentView(R.layout.iap_dialog);
		else{
			 // On large screens, locks rotation to the current orientation.
			 // SCREEN_ORIENTATION_LOCKED exists only from API 18, hence the version check.
			 if (isLarge && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			 		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
			 }
			setContentView(R.layout.iap_dialog2);
		}
		// Must run before getSupportActionBar, because the lines after it use the returned action
		// bar without a null check.
		setActionBar();         
    	ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.abc_ic_clear_material);
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) findViewById(R.id.shading).setVisibility(View.VISIBLE);
        setTitle(getString(R.string.upgrade_to_premium));
		
        // Decodes the icon bitmap and wraps it in a circular drawable, so the icon is clipped to a
        // circle whatever its shape.
        RoundedBitmapDrawable dr =
        	    RoundedBitmapDrawableFactory.create(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.icon_parrot));
        	dr.setCircular(true);
        ImageView image = ((ImageView)findViewById(R.id.icon));
        image.setImageDrawable(dr);
        
    	// The three feature rows reuse one row layout with the same child ids, so each child is
    	// looked up through its row view. Each row gets a left-aligned title, a description and a
    	// tinted icon, all made visible.
    	findViewById(R.id.btn_feature1).findViewById(R.id.icon_desc).setVisibility(View.VISIBLE);
    	((TextView)findViewById(R.id.btn_feature1).findViewById(R.id.icon_desc)).setGravity(Gravity.LEFT);
    	((TextView)findViewById(R.id.btn_feature1).findViewById(R.id.icon_desc)).setText(R.string.feature1_title);
    		
    	findViewById(R.id.btn_feature1).findViewById(R.id.text1).setVisibility(View.VISIBLE);
    	((TextView)findViewById(R.id.btn_feature1).findViewById(R.id.text1)).setText(R.string.feature1_desc);
    		
    	SharedClass.setTint(this,((ImageView)findViewById(R.id.btn_feature1).findViewById(R.id.icon)), R.drawable.feature_anything, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
    	findViewById(R.id.btn_feature1).findViewById(R.id.icon).setVisibility(View.VISIBLE);
    		
        findViewById(R.id.btn_feature2).findViewById(R.id.icon_desc).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.btn_feature2).findViewById(R.id.icon_desc)).setGravity(Gravity.LEFT);
    	((TextView)findViewById(R.id.btn_feature2).findViewById(R.id.icon_desc)).setText(R.string.feature2_title);
    		
        findViewById(R.id.btn_feature2).findViewById(R.id.text1).setVisibility(View.VISIBLE);
    	((TextView)findViewById(R.id.btn_feature2).findViewById(R.id.text1)).setText(R.string.feature2_desc);
    		
    	SharedClass.setTint(this,((ImageView)findViewById(R.id.btn_feature2).findViewById(R.id.icon)), R.drawable.feature_noads, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
    	findViewById(R.id.btn_feature2).findViewById(R.id.icon).setVisibility(View.VISIBLE);
    		
        findViewById(R.id.btn_feature3).findViewById(R.id.icon_desc).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.btn_feature3).findViewById(R.id.icon_desc)).setGravity(Gravity.LEFT);
    	((TextView)findViewById(R.id.btn_feature3).findViewById(R.id.icon_desc)).setText(R.string.feature3_title);
    		
        findViewById(R.id.btn_feature3).findViewById(R.id.text1).setVisibility(View.VISIBLE);
    	((TextView)findViewById(R.id.btn_feature3).findViewById(R.id.text1)).setText(R.string.feature3_desc);
    		
    	SharedClass.setTint(this,((ImageView)findViewById(R.id.btn_feature3).findViewById(R.id.icon)), R.drawable.feature_offline, R.color.theme_color, R.color.theme_color, R.color.theme_color, false);
    	findViewById(R.id.btn_feature3).findViewById(R.id.icon).setVisibility(View.VISIBLE);
    	
    	// Uses the default locale's currency style. If the "currency" extra is non-empty it must
    	// be a valid ISO 4217 code, or Currency.getInstance throws IllegalArgumentException.
    	NumberFormat currencyFormatter = NumberFormat.getCurrencyInstance(); 
    	String currency =  getIntent().getStringExtra("currency") != null ? getIntent().getStringExtra("currency") : "";
    	if (currency.length() > 0) currencyFormatter.setCurrency(Currency.getInstance(currency));
    	
        // Ad layout: watch-ad, optional single-language and all-languages buttons.
        if (hasAds) {
    	// The watch-ad button shows a free, one-time trial label, with the bottom and details
    	// lines upper-cased.
    	TextView txt =(TextView)findViewById(R.id.btn_watch_ad).findViewById(R.id.bottom_text);
    	txt.setText(R.string.ads_unlock);
    	txt.setVisibility(View.VISIBLE);
    	txt.setText(txt.getText().toString().toUpperCase());
    	txt =(TextView)findViewById(R.id.btn_watch_ad).findViewById(R.id.desc);
    	txt.setText(R.string.one_time);
    	txt.setVisibility(View.VISIBLE);
    	txt =(TextView)findViewById(R.id.btn_watch_ad).findViewById(R.id.details);
    	txt.setText(R.string.trial);
    	txt.setVisibility(View.VISIBLE);
    	txt.setText(txt.getText().toString().toUpperCase());
    	txt =(TextView)findViewById(R.id.btn_watch_ad).findViewById(R.id.price);
    	txt.setText(R.string.free);
    	txt.setVisibility(View.VISIBLE);
    	// Returns action 1. Any "scenario" extra is logged and passed back unchanged so the caller
    	// can resume it.
    	findViewById(R.id.btn_watch_ad).setOnClickListener(new View.OnClickListener() {  		
    		@Override
    		public void onClick(final View v) {
    			Intent resultIntent = new Intent();
    			Bundle bundle = new Bundle();
    			bundle.putInt("action", 1);
    			if (getIntent().getStringExtra("scenario") != null) {
    				SharedClass.appendLog("openScenario " + getIntent().getStringExtra("scenario"));
    				bundle.putString("scenario", getIntent().getStringExtra("scenario"));
    			} 
    			resultIntent.putExtras(bundle);
    			InAppDialog2.this.setResult(RESULT_OK, resultIntent);
    			finish();
    		}
    	});
    	
    	if (getIntent().getStringExtra("currency_promo") != null) currency = getIntent().getStringExtra("currency_promo");
    	NumberFormat currencyFormatter2 = NumberFormat.getCurrencyInstance(); 
    	if (currency.length() > 0) currencyFormatter2.setCurrency(Currency.getInstance(currency));
    	
    	// The single-language button appears only when a "lang" extra is present; otherwise it is
    	// removed from the layout.
    	if (getIntent().getStringExtra("lang") != null){
        	txt =(TextView)findViewById(R.id.btn_upgrade_single).findViewById(R.id.price);
        	txt.setText(R.string.check_price);
        	// The "price2" text extra only switches on the price. The amount shown is the numeric
        	// "price_num2", and without it the check_price placeholder stays.
        	if (getIntent().getStringExtra("price2") != null && !getIntent().getStringExtra("price2").equals("")){
    			price2 = getIntent().getDoubleExtra("price_num2", 0d);
        		((TextView)findViewById(R.id.btn_upgrade_single).findViewById(R.id.price)).setText(currencyFormatter.format(price2));
        	}
        	txt.setVisibility(View.VISIBLE);
        	txt =(TextView)findViewById(R.id.btn_upgrade_single).findViewById(R.id.desc);
        	// Every '%' is removed from upgrade_price, so the label is used without a placeholder.
        	txt.setText(getString(R.string.upgrade_price).replace("%", ""));
        	txt.setVisibility(View.VISIBLE);
        	txt =(TextView)findViewById(R.id.btn_upgrade_single).findViewById(R.id.bottom_text);
        	txt.setText(R.string.promo_text);
        	txt.setVisibility(View.VISIBLE);
        	txt.setText(txt.getText().toString().toUpperCase());
        	txt =(TextView)findViewById(R.id.btn_upgrade_single).findViewById(R.id.details);
    		// Looks up a string resource named from the first two letters of "lang", lower-cased,
    		// plus "_name" (for example "de_DE" gives "de_name"). substring(0,2) throws if "lang"
    		// is shorter than two characters.
    		txt.setText(getString(SharedClass.getResource(this,getIntent().getStringExtra("lang").substring(0,2).toLowerCase() +"_name","string")));
    		txt.setVisibility(View.VISIBLE);  		
    		txt.setText(txt.getText().toString().toUpperCase());
    		findViewById(R.id.btn_upgrade_single).setOnClickListener(new View.OnClickListener() {  		
    			@Override
    			public void onClick(final View v) {
    				Intent resultIntent = new Intent();
    				Bundle bundle = new Bundle();
    				// Returns action 3 for the single-language purchase, with the scenario passed
    				// through as for the other buttons.
    				bundle.putInt("action", 3);
    				if (getIntent().getStringExtra("scenario") != null) {
        				SharedClass.appendLog("openScenario " + getIntent().getStringExtra("scenario"));
        				bundle.putString("scenario", getIntent().getStringExtra("scenario"));
        			} 
    				resultIntent.putExtras(bundle);
    				InAppDialog2.this.setResult(RESULT_OK, resultIntent);
    				finish();
    			}
    		});
    	} else findViewById(R.id.btn_upgrade_single).setVisibility(View.GONE);
    	
    	// The all-languages button always shows its price text. The placeholder is overwritten
    	// below, so with no price a formatted zero amount is shown.
    	txt =(TextView)findViewById(R.id.btn_upgrade_all).findViewById(R.id.price);
    	txt.setText(R.string.check_price);
    	if (getIntent().getStringExtra("price") != null && !getIntent().getStringExtra("price").equals("")){
    		price = getIntent().getDoubleExtra("price_num", 0d);
    	}
    	// price of the full bundle spread over every language product
    	double pricePerLanguage = price / getResources().getStringArray(R.array.array_language_product).length ;
    	if (getIntent().getStringExtra("price_promo") != null && !getIntent().getStringExtra("price_promo").equals("")){
    		double promo_price = getIntent().getDoubleExtra("price_num_promo", 0d);
    	}
    	
    	// Logs the bundle price, the per-language share and the number of language products used
    	// to divide it.
    	SharedClass.appendLog(price + " " + pricePerLanguage + " " + getResources().getStringArray(R.array.array_language_product).length);
    	txt.setText(R.string.check_price);
    	txt.setText(currencyFormatter.format(price));
    	txt.setVisibility(View.VISIBLE);
    	txt =(TextView)findViewById(R.id.btn_upgrade_all).findViewById(R.id.desc);
    	txt.setText(getString(R.string.upgrade_price).replace("%", "").trim());
    	txt.setVisibility(View.VISIBLE);
    	txt =(TextView)findViewById(R.id.btn_upgrade_all).findViewById(R.id.bottom_text);
    	txt.setText(R.string.promo_text);
    	// Runs only when both prices are positive. The saving is 100*(1 -
    	// pricePerLanguage/price2), rounded to a whole number by %.0f. Example: price 20 over 10
    	// products gives 2 per language; with price2 5 this is 100*(1-0.4) = 60, so the '%' in the
    	// save string becomes "60%", followed by " | ", the formatted 2 and the discount text.
    	if (pricePerLanguage > 0 && price2 > 0) txt.setText(getString(R.string.save).replace("%",String.format("%.0f", 100d*(1d-(pricePerLanguage/price2))) + "%") + " | " + currencyFormatter.format(pricePerLanguage) + " " + getString(R.string.discount));
    	txt.setVisibility(View.VISIBLE);
    	// Upper-cases whichever bottom text was set, placeholder or savings line.
    	txt.setText(txt.getText().toString().toUpperCase());
    	txt =(TextView)findViewById(R.id.btn_upgrade_all).findViewById(R.id.details);
		// Names the language from the first two letters of default_learn_lang, not from the "lang"
		// extra.
		txt.setText(getString(SharedClass.getResource(this,getString(R.string.default_learn_lang).substring(0,2).toLowerCase()+"_name","string")));
		txt.setVisibility(View.VISIBLE);  		
		txt.setText(txt.getText().toString().toUpperCase());
		txt =(TextView)findViewById(R.id.btn_upgrade_all).findViewById(R.id.price_desc);
		txt.setVisibility(View.GONE);
    	findViewById(R.id.btn_upgrade_all).setOnClickListener(new View.OnClickListener() {  		
    		@Override
    		public void onClick(final View v) {
    			Intent resultIntent = new Intent();
    			Bundle bundle = new Bundle();
    			// Returns action 2 for the all-languages purchase.
    			bundle.putInt("action", 2);
    			if (getIntent().getStringExtra("scenario") != null) {
    				SharedClass.appendLog("openScenario " + getIntent().getStringExtra("scenario"));
    				bundle.putString("scenario", getIntent().getStringExtra("scenario"));
    			} 
    			resultIntent.putExtras(bundle);
    			InAppDialog2.this.setResult(RESULT_OK, resultIntent);
    			finish();
    		}
    	});
    	    	
    	    	
    	txt = (TextView) findViewById(R.id.desc_title);
    	txt.setText(R.string.about_premium);
    	txt.setText(txt.getText().toString().toUpperCase());
    	
        } else {
    	// Layout without ads: only the all-languages button, whose details view is an
    	// AutoResizeTextView holding both label and price.
    	AutoResizeTextView txt2 =((AutoResizeTextView)findViewById(R.id.btn_upgrade_all).findViewById(R.id.details));
    	if (getIntent().getStringExtra("price") != null && !getIntent().getStringExtra("price").equals("")){
    		// Keeps the text form of the price; the number shown comes from "price_num".
    		price_str = getIntent().getStringExtra("price");
    		price = getIntent().getDoubleExtra("price_num", 0d);
    	}
    	
    	((AutoResizeTextView)findViewById(R.id.btn_upgrade_all).findViewById(R.id.details)).setSingleLine(false);
    	// Replaces '%' in upgrade_price2 with a line break and the learned language's name, then
    	// trims. setSingleLine(false) above lets the break show.
    	txt2.setText(getString(R.string.upgrade_price2).replace("%", "\n" + getString(SharedClass.getResource(this,getString(R.string.default_learn_lang).substring(0,2).toLowerCase()+"_name","string"))).trim());
    	// Appends ": " and the formatted price only when a positive price was passed; otherwise
    	// the label has no price.
    	if (price > 0) txt2.setText(getString(R.string.upgrade_price2).replace("%", "\n" + getString(SharedClass.getResource(this,getString(R.string.default_learn_lang).substring(0,2).toLowerCase()+"_name","string"))).trim() + ": " + currencyFormatter.format(price));
    	
    	// Sets the lower limit AutoResizeTextView may shrink the text to.
    	txt2.setMinTextSize(getResources().getDimension(R.dimen.text_size));  	
    	// The cast assumes the wrapper sits in a LinearLayout. Its width is 75% of screen_w (1080
    	// px gives 810 px), and its bottom margin is doubled on large screens in portrait.
    	LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)findViewById(R.id.btn_upgrade_all_wrapper).getLayoutParams();
    	p.width = (int)(0.75d * screen_w);
    	p.bottomMargin = getResources().getDimensionPixelSize(R.dimen.content_margin2); 
    	if (isLarge && !SharedClass.isLandscape(InAppDialog2.this)) {
    		p.bottomMargin = 2 * getResources().getDimensionPixelSize(R.dimen.content_margin2); 
    	}
    	findViewById(R.id.btn_upgrade_all_wrapper).setLayoutParams(p);
    	txt2.setVisibility(View.VISIBLE);
    	
    	// Upper-cases after both possible texts are set, so the price suffix is upper-cased too.
    	txt2.setText(txt2.getText().toString().toUpperCase());
		
    	findViewById(R.id.btn_upgrade_all).setOnClickListener(new View.OnClickListener() {  		
    		@Override
    		public void onClick(final View v) {
    			Intent resultIntent = new Intent();
    			Bundle bundle = new Bundle();
    			// Uses the same action 2 as the ad layout, so the caller handles both layouts
    			// alike.
    			bundle.putInt("action", 2);
    			if (getIntent().getStringExtra("scenario") != null) {
    				SharedClass.appendLog("openScenario " + getIntent().getStringExtra("scenario"));
    				bundle.putString("scenario", getIntent().getStringExtra("scenario"));
    			} 
    			resultIntent.putExtras(bundle);
    			InAppDialog2.this.setResult(RESULT_OK, resultIntent);
    			finish();
    		}
    	});
    	
        }
	}
	
	/**
	 * Set only in the no-ads branch of onCreate, from the "price" text extra.
	 */
	String price_str = "";
	@Override
	public void onWindowFocusChanged(boolean has_focus) {
		super.onWindowFocusChanged(has_focus);
	}
	
	@Override
	public void onDestroy() {
		// Logs teardown before the base class cleans up.
		SharedClass.appendLog("InAppDialog Destroy ");
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int code, int result, Intent data) {
		super.onActivityResult(code, result, data);
		// Logs the request code of any result passed back to this activity; the result itself is
		// left to the base class.
		SharedClass.appendLog("code " + code);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    
	    // Called only for changes the manifest lets the activity handle itself. It refreshes the
	    // shared locale fields unconditionally, unlike the restore path in onCreate.
	    SharedClass.default_lang = Locale.getDefault().toString();
		SharedClass.default_country = Locale.getDefault().getCountry();
		SharedClass.get_default_lang = true;
	} 
	
    @Override
    public void onBackPressed() {
    	// Returns RESULT_OK with an empty bundle, so the caller sees no "action" key and can tell
    	// a dismissal from a button choice.
    	Intent resultIntent = new Intent();
    	Bundle bundle = new Bundle();
    	resultIntent.putExtras(bundle);
		InAppDialog2.this.setResult(RESULT_OK, resultIntent);
		finish();
		// Starts the slide-out transition after finish(), once the activity is already closing.
		SharedClass.slideOutTransition(InAppDialog2.this,true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem){
    	switch (menuItem.getItemId()){
	        // The home button, shown as a close icon from onCreate, behaves exactly like back.
	        case android.R.id.home:
	        	onBackPressed();
	        	return true;
    	}
		return super.onOptionsItemSelected(menuItem);		
    }	
	
}
