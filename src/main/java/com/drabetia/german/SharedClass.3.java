package com.drabetia.german;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import java.util.ArrayList;
import java.util.Arrays;

public class SharedClass {
	// ////////////////////////////////////////////////////////////////
	//
	// preference setting
	//
	// ////////////////////////////////////////////////////////////////


	// get preferred language list
	public static ArrayList<String> getPreferredLanguageList(Context context) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String prefLangList = preferences.getString("preferred_lang_list", "");
		// first setup
		if (prefLangList == null || prefLangList.equals("")) {
			String[] temp = context.getResources().getStringArray(R.array.array_preferred_language);
			ArrayList<String> traList = new ArrayList<String>(Arrays.asList(temp));
			// remove learn id
			String learnLang = getLearnLanguageSetting(context);
			if (!hasReading(learnLang)) {
				if (learnLang.startsWith("zh")) {
					traList.remove("zh_Hans");
					traList.remove("zh_Hant");
				} else if (learnLang.startsWith("es")) {
					traList.remove("es_ES");
					traList.remove("es_LA");
				} else if (learnLang.startsWith("en")) {
					traList.remove("en_US");
					traList.remove("en_GB");
				} else {
					traList.remove(learnLang);
				}
			}

			// move preferred lang to the front
			String prefLang = getPreferredLanguageSetting(context);
			if (traList.contains(prefLang)) {
				traList.remove(prefLang);
				traList.add(0, prefLang);
			}


			return traList;
		}

		// append languages missing from the stored list
		String[] temp = prefLangList.split("\\|");
		ArrayList<String> traList = new ArrayList<String>(Arrays.asList(temp));
		if (traList.size() < 32) {
			String[] langArr = context.getResources().getStringArray(R.array.array_preferred_language_32);
			if (temp.length < 19){
				langArr = context.getResources().getStringArray(R.array.array_preferred_language_19);
			} else if (temp.length < 20){
				langArr = context.getResources().getStringArray(R.array.array_preferred_language_20);
			} else if (temp.length < 22){
				langArr = context.getResources().getStringArray(R.array.array_preferred_language_22);
			}

			for (String item : langArr) {
				boolean lingExist = false;
				for (String id : traList) {
					if (id.equalsIgnoreCase(item) || (id.equals("es") && item.equals("es_ES")) || (id.equals("en") && item.equals("en_US"))) {
						lingExist = true;
						break;
					}
				}

				if (!lingExist && !traList.contains(item))
					traList.add(item);
			}

		}

		// for storing result: es_ES, es_LA, en_US, en_GB
		for(int i = 0; i < traList.size(); i++) {
			if (traList.get(i).equals("es")) {
				traList.set(i, "es_ES");
			} else if (traList.get(i).equals("en")) {
				traList.set(i, "en_US");
			}
		}

		// remove learn id
		String learnLang = getLearnLanguageSetting(context);
		if (!hasReading(learnLang)) {
			if (learnLang.startsWith("zh")) {
				traList.remove("zh_Hans");
				traList.remove("zh_Hant");
			} else if (learnLang.startsWith("es")) {
				traList.remove("es_ES");
				traList.remove("es_LA");
			} else if (learnLang.startsWith("en")) {
				traList.remove("en_US");
				traList.remove("en_GB");
			} else {
				traList.remove(learnLang);
			}
		}

		return traList;
	}

	// save preferred language array
	public static void setPreferredLanguageList(Context context, ArrayList<String> tList) {
		if (tList.size() == 0)
			return;

		String langList = tList.get(0);
		for (int i = 1; i < tList.size(); i++) {
			langList = langList + "|" + tList.get(i);
		}

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("preferred_lang_list", langList);
		editor.commit();
	}

	// get learn language array
	public static ArrayList<String> getLearnLanguagelist(Context context) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		String iList = preference.getString("learn_lang_list", "");
		String[] temp;
		if (iList == null || iList.equals("")) {
			temp = context.getResources().getStringArray(R.array.array_language);
		} else {
			// append extra languages missing from the stored list
			temp = iList.split("\\|");
			String[] extraArr = context.getResources().getStringArray(R.array.array_language_extra);
			for (String item : extraArr) {
				boolean lingExist = false;
				for (String id : temp) {
					if (id.equalsIgnoreCase(item)) {
						lingExist = true;
						break;
					}
				}

				if (!lingExist)
					iList = iList + "|" + item;
			}
			temp = iList.split("\\|");
		}
		// log list size
		appendLog("get list " + temp.length);

		ArrayList<String> list = new ArrayList<String>(Arrays.asList(temp));

		return list;
	}

	// save learn language array
	public static void setLearnLanguageList(Context context, ArrayList<String> iList) {
		if (iList.size() == 0)
			return;

		String langList = iList.get(0);
		for (int i = 1; i < iList.size(); i++) {
			langList = langList + "|" + iList.get(i);
		}

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString("learn_lang_list", langList);
		editor.commit();
	}

	//current count after click items
	public static int tap_count = 0;
	public static void addClickedScenario(Context context, String category) {
		// increase count
		tap_count++;
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("tap_count", tap_count);
		editor.commit();
	}

	// maximum click limit
	public static int max_scenario_click = 4;
	public static void setMaxClickScenario(Context context, int count){

		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("max_scearnio", count);
		editor.commit();

		max_scenario_click = count;
	}

	// like app -1: dislike this app; 1: like app
	public static int like_app = 0;
	public static void setLikeApp(Context context, int option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("like_app", option);
		editor.commit();

		like_app = option;
	}

	// feedback app
	public static boolean feedback_send = false;
	public static void setFeedback(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("feedback_send", option);
		editor.commit();

		feedback_send = option;
	}

	// rate app
	public static boolean rated = false;
	public static void setRated(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("rated", option);
		editor.commit();

		rated = option;
	}

	// show phonetic
	public static boolean show_phonetic = false;
	public static void setShowPhonetic(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("show_phonetic", option);
		editor.commit();

		show_phonetic = option;
	}

	//sound speed
	public static float sound_speed = 1.0f;
	public static float sound_speed_values[] = {-20.0f, -15.0f, 0f, 10.0f, 20.0f};
	public static int sound_speed_index = 2;
	public static void setSoundSpeedPreference(Context context, int index){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("speed", index);
		editor.commit();

		sound_speed_index = index;
		sound_speed = sound_speed_values[sound_speed_index];
	}

	// auto play sound
	public static boolean auto_play = true;
	public static void setAutoPlay(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("auto_play", option);
		editor.commit();

		auto_play = option;
	}

	// font size
	public static int font_size_index = 1;
	public static int getFontSizePreference(Context context){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		font_size_index = preference.getInt("font_size", 1);

		return font_size_index;
	}

	public static void setFontSizePreference(Context context, int index){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt("font_size", index);
		editor.commit();

		font_size_index = index;
	}

	// hidden text
	public static boolean hide_row = false;

	public static void setHideRowPreference(Context context, boolean check){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("hide_row", check);

		// hidden rows need auto play
		if (check && !auto_play) {
			editor.putBoolean("auto_play", true);
			auto_play = true;
		}

		editor.commit();

		hide_row = check;
	}

	// parent control
	public static boolean parent_control = false;
	public static void setParentControl(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("parent_control", option);
		editor.commit();

		parent_control = option;
	}

	// long press
	public static boolean long_press = false;
	public static void setLongPressPreference(Context context, boolean option){
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("long_press", option);
		editor.commit();

		long_press = option;
	}

	// instagram
	public static String instagram_page;

	// twitter
	public static String twitPage;
	public static String twitAppPage;

	// facebook
	public static String fbPage;
	public static String fbAppPage;

	//Clear back stack
	public static void clearBackStack(FragmentManager fm) {
		int size = fm.getBackStackEntryCount();
		for (int i = 0; i <= size; i++) {
			fm.popBackStackImmediate();
		}
	}

	// large screen of tablet
	public static boolean isLargeScreen(Activity activity) {
		if (activity == null)
			return false;

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		try {
			LayoutInflater inflater = activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.large, null);

			if (view != null) {
				return true;
			}
		} catch (Exception e){

		}

		return  false;

	}

	// extra large screen of tablet
	public static boolean isExtraLargeScreen(Activity activity) {
		if (activity == null)
			return false;

		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

		try {
			LayoutInflater inflater = activity.getLayoutInflater();
			View view = inflater.inflate(R.layout.large2, null);

			if (view != null) {
				return true;
			}
		} catch (Exception e){

		}

		return  false;
	}

	// landscape
	public static boolean isLandscape(Context context) {
		if (context ==null)
			return false;
		Configuration config = context.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			return true;
		}
		return false;
	}

	// rate dialog
	public static void openRateDialog(final Activity activity) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setMessage(activity.getResources().getString(R.string.rate_dialog_msg));
		alertDialogBuilder.setNegativeButton(activity.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// record stat
				sendTrackerEvent(activity, "Track rating", "Don't like this app", "" + tap_count);
				dialog.dismiss();
				// set skip
				setLikeApp(activity, -1);
				setFeedback(activity, true);

				openFeedbackDialog(activity);
			}
		});

		alertDialogBuilder.setPositiveButton(activity.getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// record stat
						sendTrackerEvent(activity, "Track rating", "Like this app", "" + tap_count);

						dialog.dismiss();
						setLikeApp(activity, 1);
						setRated(activity, false);
						// like this app and go play store
						SharedClass.openLikeDialog(activity);

					}
				});

		alertDialogBuilder.setNeutralButton(activity.getResources().getString(R.string.not_sure),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// record stat
						sendTrackerEvent(activity, "Track rating", "No sure like this app or not", "" + tap_count);
						dialog.dismiss();

					}
				});

		AlertDialog alrtDlg = alertDialogBuilder.create();
		alrtDlg.show();

	}

	// like app dialog
	public static void openLikeDialog(final Activity activity) {
		SharedClass.openLikeDialog(activity, 0);
	}

	// like app dialog
	public static void openLikeDialog(final Activity activity, final int option) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("" + activity.getString(R.string.rate_result));
		builder.setMessage(activity.getResources().getString(R.string.like_dialog_msg));
		builder.setNegativeButton(activity.getResources().getString(R.string.later), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// record stats
				if (activity instanceof Setting)
					sendTrackerEvent(activity, "Track rating", "Tap later via Settings", "" + tap_count);
				else
					sendTrackerEvent(activity, "Track rating", "Tap later in Scenario", "" + tap_count);

				dialog.dismiss();

				// go back
				if (option == 1) {
					activity.onBackPressed();
				}
			}
		});

		builder.setPositiveButton(activity.getResources().getString(R.string.rate_now), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// record stats
				if (activity instanceof Setting)
					sendTrackerEvent(activity, "Track rating", "Go app store via Settings", "" + tap_count);
				else
					sendTrackerEvent(activity, "Track rating", "Go app store in Scenario", "" + tap_count);

				dialog.dismiss();
				setRated(activity, true);
				// open app store
				routeToAppStore(activity);
				// go back
				if (option == 1) {
					activity.onBackPressed();
				}


			}
		});

		builder.create().show();
	}


	// feedback dialog
	public static void openFeedbackDialog(final Activity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.feedback_dialog_title);
		builder.setMessage(activity.getResources().getString(R.string.feedback_dialog_msg));
		builder.setNegativeButton(activity.getResources().getString(R.string.no_thanks), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// record stats
				if (activity instanceof Setting)
					sendTrackerEvent(activity, "Track rating", "No feedback via Settings", "" + tap_count);
				else
					sendTrackerEvent(activity, "Track rating", "No feedback in Scenario", "" + tap_count);

				dialog.dismiss();
			}
		});

		builder.setPositiveButton(activity.getResources().getString(R.string.send_feedback), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// record stats
				if (activity instanceof Setting)
					sendTrackerEvent(activity, "Track rating", "Send feedback via Settings", "" + tap_count);
				else
					sendTrackerEvent(activity, "Track rating", "Send feedback in Scenario", "" + tap_count);

				dialog.dismiss();
				// give feedback
				sendFeedback(activity);
			}
		});


		builder.create().show();

	}

	// promote dialog
	public static Dialog openPromoteDialog(final Activity activity) {
		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float scale = activity.getResources().getDisplayMetrics().density;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.center_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
		alertDialogBuilder.setView(layout);

		// set value
		alertDialogBuilder.setTitle(R.string.category_promote_title);
		alertDialogBuilder.setMessage(R.string.category_promote_msg);

		layout.findViewById(R.id.dialog_title).setVisibility(View.GONE);
		layout.findViewById(R.id.dialog_spacer).setVisibility(View.GONE);
		layout.findViewById(R.id.dialog_msg).setVisibility(View.GONE);
		layout.findViewById(R.id.dialog_msg).setPadding(0, 0, 0, (int) activity.getResources().getDimension(R.dimen.content_margin));

		ViewGroup btnContainer = (ViewGroup) layout.findViewById(R.id.wrapper_content);
		final AlertDialog alert = alertDialogBuilder.create();

		// buttons
		// instagram
		Button instagram = (Button) inflater.inflate(R.layout.btn, null, false);
		instagram.setText(R.string.follow_instagram);
		instagram.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// record stat
				sendTrackerEvent(activity, "Track social", "Follow us on Instagram", "" + tap_count);
				try {
					if (isExist(activity.getString(R.string.instagram_name), activity)) {
						Uri uri = Uri.parse(instagram_page.replace("www.instagram.com/",
								"www.instagram.com/_u/"));
						Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
						likeIng.setPackage(activity.getString(R.string.instagram_name));  //Redirect
						likeIng.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(likeIng);
					} else {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagram_page));
						activity.startActivity(intent);
					}
				} catch (Exception e) {

				}
			}
		});
		btnContainer.addView(instagram);

		// twitter
		Button twitter = (Button) inflater.inflate(R.layout.btn, null, false);
		twitter.setText(R.string.follow_twitter);
		twitter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
				// record stat
				sendTrackerEvent(activity, "Track social", "Follow us on Twitter", "" + tap_count);

				if (isExist(activity.getString(R.string.twit_name), activity)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitAppPage));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitPage));
						activity.startActivity(intent);
					}
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitPage));
					activity.startActivity(intent);
				}

			}
		});
		btnContainer.addView(twitter);

		// facebook
		Button facebook = (Button) inflater.inflate(R.layout.btn, null, false);
		facebook.setText(R.string.like_fb);
		facebook.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();

				// record stat
				sendTrackerEvent(activity, "Track social", "Fan us on Facebook", "" + tap_count);

				if (isExist(activity.getString(R.string.fb_package), activity)) {
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbAppPage));
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						activity.startActivity(intent);
					} catch (Exception e) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbPage));
						activity.startActivity(intent);

					}
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fbPage));
					activity.startActivity(intent);
				}
			}
		});
		btnContainer.addView(facebook);

		// OK
		Button ok = (Button) inflater.inflate(R.layout.btn, null, false);
		ok.setText(R.string.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
		btnContainer.addView(ok);


		alert.show();

		return alert;

	}


}
