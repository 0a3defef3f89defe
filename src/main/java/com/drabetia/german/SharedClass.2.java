package com.drabetia.german;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

public class SharedClass {
	public static PhraseBean phrasebean = null;
	public static DataHelper helper = null;
	public static boolean pro = true;
	public static float[] sound_speed_values = { -20f, -15f, 0f, 10f, 20f };
	public static float sound_speed = 1.0f;
	public static boolean rated = false;
	public static boolean auto_play = true;
	public static boolean feedback_send = false;
	public static int like_app = 0;
	public static int sound_speed_index = 2;
	public static int font_size_index = 1;
	public static int max_scenario_click = 4;
	public static boolean parent_control = false;
	public static boolean hide_row = false;
	public static boolean long_press = false;
	public static boolean show_phonetic;
	public static int version_major = 0;
	public static int tap_count = 0;
	public static boolean internal = false;
	public static ArrayList<String> suggestionList;
	public static String voice_type = "m";

	public static void loadLangSetting(Context context) {
		String lang = getPreferredLanguageSetting(context);
		appendLog("loadLangSetting " + lang);
		if (lang.equals("zh_Hans") || lang.equals("zh-Hans")) {
			Resources res = context.getResources();
			Locale locale = new Locale("zh", "CN");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("zh_Hant") || lang.equals("zh-Hant")) {
			Resources res = context.getResources();
			Locale locale = new Locale("zh", "TW");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("es_LA")) {
			Resources res = context.getResources();
			Locale locale = new Locale("es", "419");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("es_ES")) {
			Resources res = context.getResources();
			Locale locale = new Locale("es", "ES");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("en_GB") || lang.equals("en_UK")) {
			Resources res = context.getResources();
			Locale locale = new Locale("en", "GB");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("en_US")) {
			Resources res = context.getResources();
			Locale locale = new Locale("en", "US");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else {
			Resources res = context.getResources();
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	public static void loadLangSetting(Context context, String lang) {
		if (lang.equals("zh_Hans") || lang.equals("zh-Hans")) {
			Resources res = context.getResources();
			Locale locale = new Locale("zh", "CN");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("zh_Hant") || lang.equals("zh-Hant")) {
			Resources res = context.getResources();
			Locale locale = new Locale("zh", "TW");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("es_LA")) {
			Resources res = context.getResources();
			Locale locale = new Locale("es", "419");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("es_ES")) {
			Resources res = context.getResources();
			Locale locale = new Locale("es", "ES");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("en_GB") || lang.equals("en_UK")) {
			Resources res = context.getResources();
			Locale locale = new Locale("en", "GB");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else if (lang.equals("en_US")) {
			Resources res = context.getResources();
			Locale locale = new Locale("en", "US");
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		} else {
			Resources res = context.getResources();
			Locale locale = new Locale(lang);
			Locale.setDefault(locale);
			Configuration config = context.getResources().getConfiguration();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				config.setLocale(locale);
			} else {
				config.locale = locale;
			}
			res.updateConfiguration(config, res.getDisplayMetrics());
		}
	}

	public static void loadDataXML(Context context) {
		InputStream inputStream = context.getResources().openRawResource(
				R.raw.data);
		try {
			phrasebean = new Decoder(inputStream, context).getPhraseBean();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static Term retrivalTerm(String id, String preferredLang,
			String learnLang, int version, Context context) {
		Term term = null;
		if (phrasebean == null) {
			return null;
		}
		CategoryBean[] categoryBeanArray = phrasebean.getCategoryBeanArray();
		for (int i = 0; i < categoryBeanArray.length; i++) {
			ScenarioBean[] scenariobeanarray = categoryBeanArray[i]
					.getScenarioBeanArray();
			for (int j = 0; j < scenariobeanarray.length; j++) {
				SubScenarioBean[] subscenariobeanarry = scenariobeanarray[j]
						.getSubScenarioBeanArray();
				for (int k = 0; k < subscenariobeanarry.length; k++) {
					for (int l = 0; l < subscenariobeanarry[k]
							.getTermBeanArray().length; l++) {
						TermBean termbean = subscenariobeanarry[k]
								.getTermBeanArray()[l];
						String tid = termbean.getTid();
						// version 1 ids are prefixed with the scenario id
						if (version == 1) {
							tid = scenariobeanarray[j].getSid() + "_"
									+ termbean.getTid();
						}
						if (tid.equals(id)) {
							term = new Term(termbean, learnLang,
									preferredLang, context);
							term.setScenario(scenariobeanarray[j].getSid());
							return term;
						}
					}
				}
			}
		}
		return term;
	}

	public static void generateSuggestTermList(String learnLang,
			String preferredLang, Context context) {
		int start_max_length = 24;
		int end_max_length = 24;
		if (preferredLang.equals("ja") || preferredLang.equals("ko")
				|| preferredLang.equals("zh_hans")
				|| preferredLang.equals("zh_hant")) {
			start_max_length = 12;
		}
		if (learnLang.equals("ja") || learnLang.equals("ko")
				|| learnLang.equals("zh_hans") || learnLang.equals("zh_hant")) {
			end_max_length = 12;
		}
		if (suggestionList != null) {
			suggestionList.clear();
		} else {
			suggestionList = new ArrayList<String>();
		}
		CategoryBean[] categoryBeanArray = phrasebean.getCategoryBeanArray();
		for (int i = 0; i < categoryBeanArray.length; i++) {
			ScenarioBean[] scenariobeanarray = categoryBeanArray[i]
					.getScenarioBeanArray();
			for (int j = 0; j < scenariobeanarray.length; j++) {
				SubScenarioBean[] subscenariobeanarry = scenariobeanarray[j]
						.getSubScenarioBeanArray();
				for (int k = 0; k < subscenariobeanarry.length; k++) {
					for (int l = 0; l < subscenariobeanarry[k]
							.getTermBeanArray().length; l++) {
						TermBean termbean = subscenariobeanarry[k]
								.getTermBeanArray()[l];
						String tid = termbean.getTid();
						if (!internal || (tid.equals("bas_gre_1") || tid.equals("bas_gre_4"))) {
							if (!termbean.getFlag().equals("R")) {
								if (termbean.getParent().equals("T")) {
									if (termbean.getTitle(preferredLang)
											.length() > 1
											&& termbean.getTitle(preferredLang)
													.length() <= start_max_length) {
										if (termbean.getTitle(learnLang)
												.length() > 1
												&& termbean
														.getTitle(learnLang)
														.length() <= end_max_length) {
											suggestionList.add(termbean
													.getTid());
										}
									}
								}
							}
						}
					}

				}
			}

		}
	}

	public static boolean compareStarRating(Context context) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
			String version = packageInfo.versionName;
			appendLog(pref.getString("starRatingKey", "") + "   +     "
					+ version.substring(0, version.lastIndexOf(".")));
			if (pref.getString("starRatingKey", "").equals(
					version.substring(0, version.lastIndexOf(".")))) {
				return true;
			} else {
				SharedPreferences.Editor editor = pref.edit();
				editor.putString("starRatingKey",
						version.substring(0, version.lastIndexOf(".")));
				editor.commit();
				return false;
			}
		} catch (Exception e) {
			appendLog(e);
		}
		return false;

	}

	public static void getPreferences(Context context) {
		final SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			sound_speed_index = pref.getInt("speed", 2);
		}
		font_size_index = pref.getInt("font_size", 1);
		auto_play = pref.getBoolean("auto_play", true);
		parent_control = pref.getBoolean("parent_control", false);
		if (helper != null && helper.getUpgraded()) {
			setRated(context, false);
			setLikeApp(context, 0);
			setFeedback(context, false);
		}
		sound_speed = sound_speed_values[sound_speed_index];
		show_phonetic = pref.getBoolean("show_phonetic", true);
		version_major = pref.getInt("version_major", 0);
		try {
			int current = Integer.valueOf(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName
					.split("\\.")[0]);
			if (version_major == 0 || version_major < current) {
				SharedPreferences.Editor editor = pref.edit();
				editor.putInt(
						"version_major",
						Integer.valueOf(context.getPackageManager()
								.getPackageInfo(context.getPackageName(), 0).versionName
								.split("\\.")[0]));
				editor.commit();
				setRated(context, false);
				setLikeApp(context, 0);
				setFeedback(context, false);
				sendTrackerEvent((Activity) context, "Device Info",
						"App Default Language", Locale.getDefault().toString(),
						1);
				sendTrackerEvent((Activity) context, "Device Info",
						"OS version", Build.VERSION.RELEASE, 1);
				String manufacturer = Build.MANUFACTURER;
				String model = Build.MODEL;
				String deviceInfo;
				if (model.startsWith(manufacturer)) {
					deviceInfo = capitalize(model);
				} else {
					deviceInfo = capitalize(manufacturer) + " " + model;
				}
				sendTrackerEvent((Activity) context, "Device Info",
						"Device Type", deviceInfo, 1);
				sendTrackerEvent((Activity) context, "App Settings",
						"Adjust Speak rate", sound_speed_index + "", 1);
				sendTrackerEvent((Activity) context, "App Settings",
						"Adjust Play automatically", auto_play + "", 1);
				sendTrackerEvent((Activity) context, "App Settings",
						"Adjust Text size", font_size_index + "", 1);
				sendTrackerEvent((Activity) context, "App Settings",
						"Parental Controls", parent_control + "", 1);
			}
		} catch (NumberFormatException e) {
		} catch (PackageManager.NameNotFoundException e) {
		}
		rated = pref.getBoolean("rated", false);
		like_app = pref.getInt("like_app", 0);
		feedback_send = pref.getBoolean("feedback_send", false);
		hide_row = false;
		long_press = true;
		appendLog("get Map " + long_press + " " + hide_row + " " + pro);
		max_scenario_click = pref.getInt("max_scearnio", -1);
		tap_count = pref.getInt("tap_count", 0);
		voice_type = pref.getString("voice_type", "m");
	}

	public static String getPreferredLanguageSetting(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		Locale locale = Locale.getDefault();
		String abbr = pref.getString("preferred_lang", "");
		if (abbr.equals("")) {
			if (locale.toString().startsWith("fr")) {
				abbr = "fr";
			} else if (locale.toString().startsWith("zh_HK")) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					abbr = "zh_Hant";
				} else if (locale.getScript().startsWith("Hans")) {
					abbr = "zh_Hans";
				} else {
					abbr = "zh_Hant";
				}
			} else if (locale.toString().startsWith("zh_TW")) {
				abbr = "zh_Hant";
			} else if (locale.toString().startsWith("zh_SG")
					|| locale.toString().startsWith("zh_CN")
					|| locale.toString().startsWith("zh")) {
				abbr = "zh_Hans";
			} else if (locale.toString().startsWith("de")) {
				abbr = "de";
			} else if (locale.toString().startsWith("it")) {
				abbr = "it";
			} else if (locale.toString().startsWith("ja")) {
				abbr = "ja";
			} else if (locale.toString().startsWith("ko")) {
				abbr = "ko";
			} else if (locale.toString().startsWith("nl")) {
				abbr = "nl";
			} else if (locale.toString().startsWith("tr")) {
				abbr = "tr";
			} else if (locale.toString().startsWith("pt")) {
				abbr = "pt";
			} else if (locale.toString().startsWith("ru")) {
				abbr = "ru";
			} else if (locale.toString().startsWith("el")) {
				abbr = "el";
			} else if (locale.toString().startsWith("en_UK")
					|| locale.toString().startsWith("en_GB")) {
				abbr = "en_GB";
			} else if (locale.toString().startsWith("en")) {
				abbr = "en_US";
			} else if (locale.toString().startsWith("es_ES")
					|| locale.toString().startsWith("es_US")) {
				abbr = "es_ES";
			} else if (locale.toString().startsWith("es")) {
				abbr = "es_LA";
			} else if (locale.toString().startsWith("ar")) {
				abbr = "ar";
			} else if (locale.toString().startsWith("th")) {
				abbr = "th";
			} else if (locale.toString().startsWith("ms")) {
				abbr = "ms";
			} else if (locale.toString().startsWith("vi")) {
				abbr = "vi";
			} else if (locale.toString().startsWith("id")
					|| locale.toString().startsWith("in")) {
				abbr = "id";
			} else if (locale.toString().startsWith("hi")) {
				abbr = "hi";
			} else if (locale.toString().startsWith("da")) {
				abbr = "da";
			} else if (locale.toString().startsWith("sv")) {
				abbr = "sv";
			} else if (locale.toString().startsWith("fi")) {
				abbr = "fi";
			} else if (locale.toString().startsWith("nb")) {
				abbr = "nb";
			} else if (locale.toString().startsWith("pl")) {
				abbr = "pl";
			} else if (locale.toString().startsWith("hr")) {
				abbr = "hr";
			} else if (locale.toString().startsWith("cs")) {
				abbr = "cs";
			} else if (locale.toString().startsWith("he")) {
				abbr = "he";
			} else if (locale.toString().startsWith("fa")) {
				abbr = "fa";
			} else if (locale.toString().startsWith("bn")) {
				abbr = "bn";
			} else {
				abbr = context.getString(R.string.default_preferred_lang);
			}
			// the preferred language must differ from the learned one
			if (!hasReading(context.getString(R.string.default_learn_lang))) {
				if (abbr.equals(context.getString(R.string.default_learn_lang))) {
					abbr = context.getString(R.string.default_preferred_lang);
				} else if (abbr.startsWith("es")
						&& context.getString(R.string.default_learn_lang)
								.startsWith("es")) {
					abbr = context.getString(R.string.default_preferred_lang);
				} else if (abbr.startsWith("en")
						&& context.getString(R.string.default_learn_lang)
								.startsWith("en")) {
					abbr = context.getString(R.string.default_preferred_lang);
				}
			}
			appendLog(locale.toString() + " Default lang =" + abbr);
			setPreferredLanguage(context, abbr);
		} else {
			if (abbr.equals("es")) {
				return "es_ES";
			} else if (abbr.equals("en")) {
				return "en_US";
			}
		}
		appendLog(locale.toString() + " Default lang =" + abbr);
		return abbr;
	}

	public static String getLearnLanguageSetting(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		String preferredLang = getPreferredLanguageSetting(context);
		if (preferredLang.startsWith("es")
				&& context.getString(R.string.default_learn_lang).startsWith(
						"es")) {
			return preferredLang;
		} else if (preferredLang.startsWith("en")
				&& context.getString(R.string.default_learn_lang).startsWith(
						"en")) {
			return preferredLang;
		}
		return context.getString(R.string.default_learn_lang);
	}

	public static void setPreferredLanguage(Context context, String lang) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("preferred_lang", lang);
		editor.commit();
	}

	public static void setLearnLanguage(Context context, String lang) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("learn_lang", lang);
		editor.commit();
	}

}
