/*
 * Shows a font-size picker as an AlertDialog over an activity whose life is tied to that dialog.
 * Tapping one of the four entries saves its index through SharedClass.setFontSizePreference. The
 * Cancel button, dismissal and cancellation all set RESULT_OK and finish the activity. The inner
 * adapter shows each label at the size it stands for and ticks the entry whose index equals
 * SharedClass.font_size_index, so the list order must match SharedClass.font_size_values.
 */
package com.drabetia.german;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Locale;

public class FontSizeWheelDialog extends ActivityClass2 {	

	ArrayList<String> font_size_list;
	FontSizeAdapter fontsize_adapter;	
	boolean isScroll;
	boolean reload=false;
	/**
	 * A separate private flag from any in the superclass; it is set in onCreate and read only by
	 * this class's onTouchEvent.
	 */
	private boolean isDialog;

	@Override
	public void onAttachedToWindow()
	{
		super.onAttachedToWindow();  
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try 
		{
			SharedClass.appendLog("From FontSizeDialog: Create");
			
			isDialog=true;
			
			 // The locale is captured here only when the activity is being restored and the static
			 // flag is not yet set.
			 if (!SharedClass.get_default_lang && savedInstanceState!=null)
			 {
				// if restored;
				SharedClass.default_lang=Locale.getDefault().toString();
		    	SharedClass.default_country=Locale.getDefault().getCountry();
		    	SharedClass.get_default_lang=true;
		       
			 }
			super.onCreate(savedInstanceState);
		      
	        
	        reload=false; 
	        isScroll=false;
	        
	        // Loads the stored preference first so the adapter can tick the current entry when the
	        // list is drawn.
	        SharedClass.getFontSizePreference(this);
	        
			// Positions 0 to 3 are the indexes saved on click and used to index font_size_values,
			// so this order must not change.
			font_size_list=new ArrayList<String>();
			font_size_list.add(getString(R.string.font_size_small));
			font_size_list.add(getString(R.string.font_size_normal));
			font_size_list.add(getString(R.string.font_size_large));
			font_size_list.add(getString(R.string.font_size_extra_large));			
			if (savedInstanceState==null)
			{			
				SharedClass.appendLog("From FontSizeDialog: NULL State");
			}
			else
			{
				
				// reload marks that this instance was recreated from a saved state.
				reload=true;
				SharedClass.appendLog("From FontSizeDialog: load Bundle");
			}
			
			DisplayMetrics metrics=new DisplayMetrics();
			this.getWindowManager().getDefaultDisplay().getMetrics(metrics);	      
			
			float density = getResources().getDisplayMetrics().density; 
																										
			AlertDialog.Builder builder=new AlertDialog.Builder(this);
			builder.setTitle(R.string.font_size);
				
				builder.setNeutralButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {		
						FontSizeWheelDialog.this.setResult(RESULT_OK);
						FontSizeWheelDialog.this.finish();
					}
			   });	  
				
				// Tapping an entry saves its position; the dialog's own dismissal then triggers
				// the dismiss listener, which finishes the activity.
				builder.setAdapter(new FontSizeAdapter(this,font_size_list), new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						SharedClass.setFontSizePreference(FontSizeWheelDialog.this, which);						
					}
				});				
			
				builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
		            public void onDismiss(DialogInterface dialog) {
		            	FontSizeWheelDialog.this.setResult(RESULT_OK);
		        		FontSizeWheelDialog.this.finish();
		            }
		        });
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
		            public void onCancel(DialogInterface dialog) {
		            	FontSizeWheelDialog.this.setResult(RESULT_OK);
		        		FontSizeWheelDialog.this.finish();
		            }
		        });
				
				AlertDialog alert=builder.create();
				
				WindowManager.LayoutParams params = alert.getWindow().getAttributes();
  		        params.dimAmount = 0.5f;
  		        // The flags are replaced rather than combined, leaving only dim-behind on the
  		        // dialog window at half dimming.
  		        params.flags = params.FLAG_DIM_BEHIND;
  		        alert.getWindow().setAttributes(params);	   
  		        alert.show();
  	            
            
	    } catch (Exception e) {
	    	// Any failure while building the dialog is logged and swallowed, which can leave the
	    	// activity open with no dialog.
	    	SharedClass.appendLog(e);
	    }
		
	}		
	private void updateText()
	{
		
	}
	@Override
	public void onWindowFocusChanged (boolean hasFocus)
	{
		
		super.onWindowFocusChanged(hasFocus);
		
		
		
	}	
	public void onDestroy()
	{
		SharedClass.appendLog("FontSizeDialog Destroy ");
		
		super.onDestroy();
		// Empties the list that the adapter also holds, since the adapter keeps the same
		// reference.
		if (font_size_list!=null) font_size_list.clear();
		font_size_list=null;
		
		
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	     
	    SharedClass.appendLog("code "+requestCode);
	   
	   
	}
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Every configuration change overwrites the saved default locale with the current one.
		SharedClass.default_lang=Locale.getDefault().toString();
    	SharedClass.default_country=Locale.getDefault().getCountry();
    	SharedClass.get_default_lang=true;
		
    	
	}
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		if (isDialog && MotionEvent.ACTION_OUTSIDE==event.getAction())
		{
            
            // Unlike the dismiss paths, an outside tap finishes without setting a result.
            FontSizeWheelDialog.this.finish();
            
            return true;
		}
		
		return super.onTouchEvent(event);
	}
	private 	class FontSizeAdapter extends ArrayAdapter<String> {

		ArrayList<String>  size_list;
		Context context;
		
		public FontSizeAdapter(Context context,ArrayList<String> ref_size_list) {
			        // The superclass gets no items, so getCount below reads the size from
			        // size_list instead.
			        super(context, R.layout.font_size_layout);        
			        size_list=ref_size_list; 			       
			        this.context=context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {			
			      
			 View view = null;
			 if (convertView != null) {			 	
			         view = convertView;
			 } else {
				 view = ((Activity)context).getLayoutInflater().inflate(R.layout.font_size_layout, null, false);
			 }
			 
			 // Horizontal padding is the dialog padding and vertical padding is half of it.
			 view.setPadding(FontSizeWheelDialog.this.getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material), FontSizeWheelDialog.this.getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material)/2,
					 FontSizeWheelDialog.this.getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material),FontSizeWheelDialog.this.getResources().getDimensionPixelSize(R.dimen.abc_dialog_padding_material)/2);
			 CheckedTextView text = (CheckedTextView) view.findViewById(R.id.country_name);
			 text.setText(size_list.get(position)); 
			 
			 // each entry is shown in the size it stands for
			 if (SharedClass.isLargeScreen(FontSizeWheelDialog.this)) text.setTextSize(TypedValue.COMPLEX_UNIT_SP,SharedClass.font_size_values[position]*24f);
				else text.setTextSize(TypedValue.COMPLEX_UNIT_SP,SharedClass.font_size_values[position]*22f);
			 // Recycled views may still be checked, so the mark is cleared before only the current
			 // index is ticked again.
			 text.setChecked(false);
			 if (position==SharedClass.font_size_index)
			 {
				 
				 text.setChecked(true);
			 }

			  return view;          
		}
		public void clear()
		{
			        // This clears the activity's font_size_list too, because both refer to the
			        // same list.
			        if (size_list!=null) size_list.clear();    
			        size_list=null;
			        context=null;			   
		}

		@Override
		public int getCount() {
			return size_list.size();
		}
	}
}
