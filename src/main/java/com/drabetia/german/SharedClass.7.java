package com.drabetia.german;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.net.ssl.HttpsURLConnection;

public class SharedClass {
	public static boolean isFullTracker = true;
	public static int default_native_line_limit = 4;
	public static int default_session_timeout = 4000; // miliseconds
	public static int default_socket_timeout = 1000; // miliseconds
	public static int default_native_timeout = 5 * 1000; // miliseconds
	public static int session_timeout = default_session_timeout; // miliseconds
	public static int socket_timeout = default_socket_timeout; // miliseconds
	public static int defaultCacheLifeTime = 180;
	public static int defaultNativeAdLimit = 100;
	public static String ads_config_link = "";

	public static void getConfiguration(final Handler handler,
			final Activity activity) {


		final SharedPreferences defaultPref = PreferenceManager
				.getDefaultSharedPreferences(activity);

		final Message m = new Message();
		final Bundle b = new Bundle();
		try {
			if (checkConnection(activity)) {
				String link = activity.getString(R.string.config_link);
				URL url = new URL(link);

				// try with https:// and http://

				if (testSoundLink(activity.getString(R.string.config_link)) != HttpURLConnection.HTTP_OK) {

					if (activity.getString(R.string.config_link).startsWith(
							"https://"))

					{
						link = link.replace("https://", "http://");
						url = new URL(link);
					} else {
						link = link.replace("http://", "https://");
						url = new URL(link);
					}
				}

				// in case the new link is broken, try the alternative domain
				if (testSoundLink(link) != HttpURLConnection.HTTP_OK) {

					if (activity.getString(R.string.config_link).contains(
							"configsite.example/"))

					{
						link = activity.getString(R.string.config_link)
								.replace("configsite.example/", "configsite-alt.example/");

						url = new URL(link);
					} else if (activity.getString(R.string.config_link)
							.contains("configsite-alt.example/"))

					{
						link = activity.getString(R.string.config_link)
								.replace("configsite-alt.example/", "configsite.example/");

						url = new URL(link);
					}

					if (testSoundLink(link) != HttpURLConnection.HTTP_OK) {

						if (link.startsWith("https://"))

						{
							link = link.replace("https://", "http://");
							url = new URL(link);
						} else {
							link = link.replace("http://", "https://");
							url = new URL(link);
						}

					}
				}

				HttpURLConnection urlConnection = null;
				if (link.startsWith("https://")) {
					urlConnection = (HttpsURLConnection) url.openConnection();
				} else {
					urlConnection = (HttpURLConnection) url.openConnection();
				}

				urlConnection
						.setReadTimeout(SharedClass.session_timeout /* milliseconds */);
				urlConnection
						.setConnectTimeout(SharedClass.socket_timeout /* milliseconds */);
				urlConnection.setRequestMethod("GET");
				urlConnection.addRequestProperty("User-Agent",
						"Mozilla/5.0 " + System.getProperty("http.agent")
								.substring(
										System.getProperty("http.agent")
												.indexOf("(")));

				int status = urlConnection.getResponseCode();

				if (status == HttpURLConnection.HTTP_OK) {
					BufferedReader rd = new BufferedReader(
							new InputStreamReader(urlConnection.getInputStream()));

					StringBuilder sb = new StringBuilder();

					ArrayList<String> arrLine = new ArrayList<String>();
					boolean isVerify = false;
					String line;
					while ((line = rd.readLine()) != null) {
						if (line.startsWith("#"))
							continue;
						if (line.trim().length() == 0)
							continue;
						appendLog(line);

						if (line.startsWith("verify=")) {
							String verify = "verify=" + activity.getPackageName();
							if (line.equals(verify)) {
								isVerify = true;
							}
							continue;
						}
						arrLine.add(line);
					}
					HashMap<String, String> hm = new HashMap<String, String>();

					if (isVerify) {
						// clear old value
						SharedPreferences.Editor prefEditor = defaultPref.edit();
						prefEditor.remove("config");
						prefEditor.remove("dictLink");
						prefEditor.remove("twitPage");
						prefEditor.remove("twitAppPage");
						prefEditor.remove("fbPage");
						prefEditor.remove("fbAppPage");
						prefEditor.remove("homepage");
						prefEditor.remove("share");
						prefEditor.remove("policyLink");
						prefEditor.remove("instagramPage");
						prefEditor.remove("email");
						prefEditor.remove("nativeAdRange");
						prefEditor.remove("nativeAdLine");
						prefEditor.remove("nextAdProvider");
						prefEditor.remove("sessionTimeout");
						prefEditor.remove("socketTimeout");
						prefEditor.remove("nativeTimeout");
						prefEditor.remove("isFullTracker");
						prefEditor.remove("cacheDate");
						prefEditor.remove("cacheLife");
						prefEditor.remove("nativeAdLimit");
						prefEditor.remove("videoAdLimit");
						prefEditor.remove("newIAP");
						prefEditor.remove("recordSendThreshold");
						prefEditor.remove("ADMOB_NATIVE_ID");
						prefEditor.remove("FACEBOOK_NATIVE_ID");
						prefEditor.remove("FLURRY_NATIVE_ID");
						prefEditor.remove("ADMOB_STANDARD_ID");
						prefEditor.remove("ADMOB_INTERSTITIAL_ID");
						prefEditor.remove("ADMOB_REWARDED_VIDEO_ID");
						prefEditor.remove("MOPUB_NATIVE_ID");
						prefEditor.remove("ADS_CONFIG_LINK");
						prefEditor.commit();

						for (String l : arrLine) {
							String key = l.substring(0, l.indexOf("="));
							String value = l.substring(l.indexOf("=") + 1);
							if (l.startsWith("version=")) {
								hm.put(key, value);

							} else if (l.startsWith("minOS=")) {
								hm.put(key, value);

							} else if (l.startsWith("appUpdate=")) {
								hm.put(key, value);

							} else if (l.startsWith("appLink=")) {
								hm.put(key, value);

							} else if (l.startsWith("newAppUpdate=")) {
								hm.put(key, value);

							} else if (l.startsWith("newAppMessage=")) {
								hm.put(key, value);

							} else if (l.startsWith("verify=")) {
								hm.put(key, value);

							} else if (l.startsWith("nativeAdLine=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								} else {
									editor.putInt(key, default_native_line_limit);
								}

								editor.commit();
							} else if (l.startsWith("sessionTimeout=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            (int) (Float.parseFloat(value) * 1000f));
								} else {
									editor.putInt(key, default_session_timeout);
								}

								editor.commit();
							} else if (l.startsWith("socketTimeout=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            (int) (Float.parseFloat(value) * 1000f));
								} else {
									editor.putInt(key, default_socket_timeout);
								}

								editor.commit();
							} else if (l.startsWith("nativeTimeout=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            (int) (Float.parseFloat(value) * 1000f));
								} else {
									editor.putInt(key, default_native_timeout);
								}

								editor.commit();
							} else if (l.startsWith("cacheLife=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								} else {
									editor.putInt(key, defaultCacheLifeTime);
								}

								editor.commit();
							} else if (l.startsWith("nativeAdLimit=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								} else {
									editor.putInt(key, defaultNativeAdLimit);
								}

								editor.commit();
							} else if (l.startsWith("videoAdLimit=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								}

								editor.commit();
							} else if (l.startsWith("newIAP=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								}

								editor.commit();
							} else if (l.startsWith("recordSendThreshold=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									editor.putInt(key,
                                            Integer.parseInt(value));
								}

								editor.commit();
							} else if (l.startsWith("isFullTracker=")) {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								if (value.length() > 0) {
									if (value.equalsIgnoreCase("T")) {
										editor.putBoolean(key, true);
									} else {
										editor.putBoolean(key, false);
									}
								} else {
									editor.putBoolean(key, true);
								}

								editor.commit();
							}

							else {
								appendLog(key + " " + value);

								SharedPreferences.Editor editor = defaultPref
										.edit();
								editor.putString(key, value);
								editor.commit();
							}
						}
					}

					SharedPreferences.Editor editor = defaultPref.edit();
					editor.putBoolean("config", true);
					editor.commit();
					m.obj = hm;

					m.what = 0; 
					try {

						if (isFullTracker){ 
							sendTrackerEvent(
									activity,
									"Get configuration",
									"Get configuration successfully", 
									activity.getPackageManager().getPackageInfo(
											activity.getPackageName(), 0).versionName,
									1L);
						}
					} catch (Exception ex) {

					}

				} else {
					m.what = -2; // the configuration server did not answer with 200
					try {
						sendTrackerEvent(
								activity,
								"Get configuration",
								"Internet connection is required to get configuration.",
								activity.getPackageManager().getPackageInfo(
										activity.getPackageName(), 0).versionName,
								1L);
					} catch (Exception ex) {

					}
				}

			} else {
				m.what = -2; // internet connection is required
				try {
					sendTrackerEvent(
							activity,
							"Get configuration",
							"Internet connection is required to get configuration.",
							activity.getPackageManager().getPackageInfo(
									activity.getPackageName(), 0).versionName,
							1L);
				} catch (Exception ex) {

				}
				// without a connection, skip loading the configuration and ads configuration
				handler.sendMessage(m);
				return;
			}
		} catch (Exception ex) {
			appendLog(ex);
			m.what = -3; // cannot get configuration
			try {
				sendTrackerEvent(
						activity,
						"Get configuration",
						"Unable to get the configuration",
						activity.getPackageManager().getPackageInfo(
								activity.getPackageName(), 0).versionName, 1L);
			} catch (Exception et) {

			}
		}

		loadConfig(activity);

		// get ads configuration
		getAdsConfiguration(activity);

		m.setData(b);
		handler.sendMessage(m);

	}

	public static String getLocation(Context context) {
		String location = null;
		location = Locale.getDefault().getCountry();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm.getSimCountryIso() != null
					&& tm.getSimCountryIso().length() <= 3
					&& tm.getSimCountryIso().length() > 0) {
				location = tm.getSimCountryIso().toUpperCase(Locale.US);
			} else if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
				// device is a CDMA phone
			} else {
				if (tm.getNetworkCountryIso() != null
						&& tm.getNetworkCountryIso().length() <= 3
						&& tm.getNetworkCountryIso().length() > 0) {
					location = tm.getNetworkCountryIso().toUpperCase(Locale.US);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return location;
	}

	public static int getAdsConfiguration(final Activity activity) {


		try {

			String link = ads_config_link;
			link += "?device_type=android&app_bundle=" + activity.getPackageName()
					+ "&size=3&country_code=" + getLocation(activity);


			if (isLargeScreen(activity)) {
				link += "&tablet=true";
			} else {
				link += "&tablet=false";
			}

			if (testSoundLink(link) != HttpURLConnection.HTTP_OK) {

				if (ads_config_link.contains("configsite.example/")) {
					link = ads_config_link.replace("configsite.example/",
							"configsite-alt.example/");
				} else if (ads_config_link.contains("configsite-alt.example/")) {
					link = ads_config_link.replace("configsite-alt.example/",
							"configsite.example/");
				}

			}

			URL url = new URL(link);

			HttpURLConnection urlConnection = null;
			if (link.startsWith("https://")) {
				urlConnection = (HttpsURLConnection) url.openConnection();
			} else {
				urlConnection = (HttpURLConnection) url.openConnection();
			}

			urlConnection
					.setReadTimeout(session_timeout /* milliseconds */);
			urlConnection
					.setConnectTimeout(socket_timeout /* milliseconds */);
			urlConnection.setRequestMethod("GET");
			urlConnection.setRequestProperty(
					"User-Agent",
					"Mozilla/5.0 "
							+ System.getProperty("http.agent").substring(
									System.getProperty("http.agent")
											.indexOf("(")));

			int status = urlConnection.getResponseCode();

			appendLog(link + " " + status);

			if (status == HttpURLConnection.HTTP_OK) {

				final SharedPreferences defaultPref = PreferenceManager
						.getDefaultSharedPreferences(activity);

				SharedPreferences.Editor prefEditor = defaultPref.edit();
				prefEditor.remove("NATIVE_AD_RANGE");
				prefEditor.remove("NEXT_AD_PROVIDER");
			
				prefEditor.commit();

				BufferedReader rd = new BufferedReader(
						new InputStreamReader(urlConnection.getInputStream()));

				String line;

				ArrayList<String> arrLine = new ArrayList<String>();
				boolean isVerify = false;
				while ((line = rd.readLine()) != null) {
					if (line.startsWith("#"))
						continue;
					if (line.trim().length() == 0)
						continue;
					appendLog(line);

					if (line.startsWith("VERIFY=")) {
						String verify = "VERIFY="
								+ activity.getPackageName();
						if (line.equals(verify)) {
							isVerify = true;
						}
						continue;
					}
					
					arrLine.add(line);
				}

				if (isVerify) {
					for (String l : arrLine) {
						String key = l.substring(0, l.indexOf("="));
						String value = l.substring(l.indexOf("=") + 1);
						appendLog(key + " " + value);

						if (l.startsWith("NATIVE_AD_RANGE=")) {

							defaultPref.getString("NATIVE_AD_RANGE", "");
							SharedPreferences.Editor editor = defaultPref
									.edit();
							editor.putString("NATIVE_AD_RANGE",
									value);
							editor.commit();
						}
						else if (l.startsWith("NEXT_AD_PROVIDER=")) {

							defaultPref.getString("NEXT_AD_PROVIDER", "");
							SharedPreferences.Editor editor = defaultPref
									.edit();
							editor.putString("NEXT_AD_PROVIDER",
									value);
							editor.commit();
						}
					}
					rd.close();
					urlConnection.getInputStream().close();
					urlConnection.disconnect();

					return 0;
				}

				rd.close();
				urlConnection.getInputStream().close();
				urlConnection.disconnect();
				return -1;
			} else {

				return -1;
			}

		} catch (Exception ex) {

			return -1;
		}
	}

	public static void sendTrackerEvent(Activity activity, String category,
                                        String action, String label) {
		sendTrackerEvent(
				((PhrasebookApplication) activity.getApplication())
						.getTracker(PhrasebookApplication.TrackerName.APP_TRACKER), category, action,
				label);
		appendLog(activity.getClass().getSimpleName() + "sent tracker "
				+ category + "|" + action + "|" + label);
	}

	public static void sendTrackerEvent(Tracker t, String category,
                                        String action, String label) {
		if (t == null)
			return;
		try {
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction(action).setLabel(label).build());
			appendLog("sent tracker " + category + "|" + action + "|" + label);
		} catch (Exception ex) {

		}

	}

	public static void sendTrackerEvent(Activity activity, String category,
                                        String action, String label, long value) {
		sendTrackerEvent(
				((PhrasebookApplication) activity.getApplication())
						.getTracker(PhrasebookApplication.TrackerName.APP_TRACKER), category, action,
				label, value);
		appendLog(activity.getClass().getSimpleName() + "sent tracker "
				+ category + "|" + action + "|" + label + "|" + value);
	}

	public static void sendTrackerEvent(Tracker t, String category,
                                        String action, String label, long value) {
		if (t == null)
			return;
		try {
			t.send(new HitBuilders.EventBuilder().setCategory(category)
					.setAction(action).setLabel(label).setValue(value).build());
			appendLog("sent tracker " + category + "|" + action + "|" + label
					+ "|" + value);
		} catch (Exception ex) {

		}
	}

	public static void slideInTransition(Context currentActivity) {
		slideInTransition(currentActivity, false);

	}

	public static void slideOutTransition(Context currentActivity) {
		slideOutTransition(currentActivity, false);
	}

	public static void slideInTransition(Context currentActivity,
                                         boolean fromTop) {
		if (fromTop) {
			((Activity) currentActivity).overridePendingTransition(
					R.anim.page_slide_in_top, R.anim.page_fade_back);
		} else {
			((Activity) currentActivity).overridePendingTransition(
					R.anim.page_slide_in_left, R.anim.page_fade_back);
		}
	}

	public static void slideOutTransition(Context currentActivity,
                                          boolean toBottom) {

		if (toBottom) {
			((Activity) currentActivity).overridePendingTransition(
					R.anim.page_fade_forward, R.anim.page_slide_out_bottom);
		} else {
			((Activity) currentActivity).overridePendingTransition(
					R.anim.page_fade_forward, R.anim.page_slide_out_right);
		}
	}
}
