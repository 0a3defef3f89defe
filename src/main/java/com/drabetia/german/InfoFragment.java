/*
 * Shows one web page in a WebView, with back, forward and reload items in the options menu. The
 * "target" argument picks the page: "facebook", "twitter" and "instagram" load the matching
 * SharedClass link and set the activity title, and any other value keeps the bravolol_link string.
 * onCreateView must run first, because it stores the WebView that onActivityCreated configures and
 * loads. The menu is enabled only when the WebView's history allows it.
 */
package com.drabetia.german;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InfoFragment extends FragmentClass  {
	   WebView webview;  
	   boolean create = false;
	   @Override
	    public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setHasOptionsMenu(true);
	        // create is cleared at the end of onActivityCreated, so the layout listener is added
	        // only on the first onActivityCreated after each onCreate.
	        create = true;
	        }
	   @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
		   super.onActivityCreated(savedInstanceState);
		   // started by an intent before the menu loaded the page links
		   if (SharedClass.fbPage == null) SharedClass.loadConfig(getActivity());
		   String link = getActivity().getString(R.string.bravolol_link);
		   // A null target leaves the default link and the title unchanged. For example,
		   // "instagram" sets the link to instagram_page and the title to "Instagram".
		   if (getArguments().getString("target") != null ) {
			   if (getArguments().getString("target").equals("facebook")){
				   	link= SharedClass.fbPage;
				   	this.getActivity().setTitle("Facebook");
			   }else if (getArguments().getString("target").equals("twitter")) {
				   link= SharedClass.twitPage;
				   this.getActivity().setTitle("Twitter");
			   } else if (getArguments().getString("target").equals("instagram")) {
				   link= SharedClass.instagram_page;
				   this.getActivity().setTitle("Instagram");
			   }
		   } 
		   WebSettings settings = webview.getSettings();
			settings.setUserAgentString("silly_that_i_have_to_do_this");
			settings.setSupportZoom(true);
			settings.setBuiltInZoomControls(true);
				settings.setJavaScriptEnabled(true);
		   
		   // A plain WebViewClient keeps link clicks inside this WebView instead of handing them
		   // to another app.
		   webview.setWebViewClient(new WebViewClient());
		   webview.loadUrl(link);
		   // The listener removes itself on the first global layout pass, and any exception from
		   // the removal is swallowed.
		   if (create)	parent_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {			
				@Override
				public void onGlobalLayout() {
					try{
						parent_view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} catch (Exception e){
						
					}
				}
	   			});
		   create = false;
	   }
	  
	   @Override
	    public View onCreateView(LayoutInflater inflater, 
	        ViewGroup container, Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.info, container, false);
	        	
	        	// Kept so that the listener in onActivityCreated can reach the view tree observer.
	        	this.parent_view = view;
	        
	        	webview = (WebView) view.findViewById(R.id.web_content);
	        return view;
	    }
	    
	    @Override
	    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	  inflater.inflate(R.menu.menu_info, menu);
	  super.onCreateOptionsMenu(menu, inflater);
	    }
	    
	    @Override
	    public void onPrepareOptionsMenu(Menu menu) {
	    	super.onPrepareOptionsMenu(menu);
	    // Before onCreateView there is no WebView, so both navigation items stay disabled.
	    if (webview != null){
		    		if (webview.canGoForward()){
		    			menu.findItem(R.id.goforward).setEnabled(true);
		    		} else menu.findItem(R.id.goforward).setEnabled(false);
		    		if (webview.canGoBack()){
		    			menu.findItem(R.id.goback).setEnabled(true);
		    		} else menu.findItem(R.id.goback).setEnabled(false);
	    } else {
	    	menu.findItem(R.id.goforward).setEnabled(false);
    		menu.findItem(R.id.goback).setEnabled(false);
	    }
	    }


	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	super.onOptionsItemSelected(item);
	    	// Home delegates to the activity's back handling. The other items act on the WebView,
	    	// and the method returns true either way.
	    	switch (item.getItemId()) {   	
	    	 case android.R.id.home:
	    		 	getActivity().onBackPressed();
              	  return true;
	    	case R.id.goback:
	    		webview.goBack();
		            break;
	    	case R.id.goforward:
	    		webview.goForward();
		            break;
	    	case R.id.reload:
	    		webview.reload();
		            break;
	    	}
		return true;
	    	
	    }
}
