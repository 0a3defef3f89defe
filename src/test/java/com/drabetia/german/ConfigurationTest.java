/*
 * Checks the start-up configuration fetch under Robolectric: each test points the app at some
 * address, builds the menu activity and runs the main looper until the fetch has answered or a
 * dialog shows. One test needs the external configuration server at the app's real link. The
 * others either serve fixed text from an in-process HttpServer through startServing or name a
 * closed port. Elsewhere redirects both link resources and wraps update_handler with a latch, so
 * start can wait for the answer before the test reads preferences, SharedClass.policyLink,
 * NativeAdsController and the latest dialog.
 */
package com.drabetia.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The update notice: at its start the app fetches its configuration from the configuration server
 * (the stand-in stubs/config-server/config_server.py, started by .ci/run), stores it and announces a newer
 * version; an answer not meant for the app, or no server, changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationTest {

	/**
	 * Default preferences of the Robolectric application; tests read what the fetch stored here,
	 * or seed a value to see that it survives.
	 */
	private final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

	@Before
	public void setUp() {
		// Runs first so each test begins from TestHost's reset state rather than from what an
		// earlier test left behind.
		TestHost.reset();
		// a device names its HTTP client here and the fetch sends it on; the JVM has no such property
		System.setProperty("http.agent", "Dalvik/2.1.0 (Linux; U; Android 15; Robolectric Build/35)");
	}

	@After
	public void tearDown() {
		// Removed again so the property cannot carry over to other test classes running in the
		// same JVM.
		System.clearProperty("http.agent");
	}

	@Test
	public void startStoresTheServedConfigurationAndAnnouncesTheNewVersion() throws Exception {
		String link = RuntimeEnvironment.getApplication().getString(R.string.config_link);
		// Fails at once with a hint when nothing answers, instead of waiting out the 10-second
		// loop; status gives -1 on any connection error.
		if (status(link) != 200)
			fail("the configuration server does not answer at " + link + ": start python3 stubs/config-server/config_server.py");

		// setup runs create, start and resume, which begin the fetch; this activity keeps the
		// app's own links.
		Robolectric.buildActivity(MenuScenario.class).setup();
		// Polls for up to 10 seconds, sleeping 20 ms and then running queued main-looper work,
		// because Robolectric runs posted work only when the looper is idled.
		long end = System.currentTimeMillis() + 10000;
		while (ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// as in stubs/config-server/config.txt and ads_config.txt
		assertEquals("https://www.example.com/privacy-2", pref.getString("policyLink", null));
		// nativeAdRange and NATIVE_AD_RANGE are distinct keys with different expected values, so
		// mixing up the two fetched files would show here.
		assertEquals("50,80,100", pref.getString("nativeAdRange", null));
		assertEquals(4500, pref.getInt("sessionTimeout", 0));
		assertTrue(pref.getBoolean("isFullTracker", false));
		assertEquals("40,70,100", pref.getString("NATIVE_AD_RANGE", null));
		assertEquals("https://www.example.com/privacy-2", SharedClass.policyLink);
		// Null when the loop timed out without a dialog; the message of the next assertion reports
		// that case.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue("no update notice", dialog != null && dialog.isShowing());
		assertEquals("Version 1.1 is available. Would you like to update?",
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void answerWithoutTheAppsVerifyLineChangesNothing() throws Exception {
		pref.edit().putString("policyLink", "https://kept.example/").commit();
		// Both verify spellings name another package, so the answer must be ignored even though it
		// offers version 9.9 with appUpdate=1.
		startServing("http", "verify=com.example.other\nVERIFY=com.example.other\nversion=9.9\nminOS=21\nappUpdate=1\n"
				+ "policyLink=https://other.example/\n");
		assertEquals("https://kept.example/", pref.getString("policyLink", null));
		// No dialog of any kind, so the ignored answer raised neither an update notice nor another
		// prompt.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void httpsLinkThatFailsIsNotFetchedOverPlainHttp() throws Exception {
		// The local server speaks plain HTTP only, so an https link to it fails; the stored
		// preferences must stay without the key, showing no retry over http.
		startServing("https", "verify=com.drabetia.german\npolicyLink=https://plain.example/\n");
		assertFalse(pref.contains("policyLink"));
	}

	@Test
	public void configurationNamingOneAdProviderAsksThatProviderAlone() throws Exception {
		// A range ending at 100 with a single provider named: asking without a name gives that
		// provider, and asking after that same name gives the empty string.
		startServing("http", "verify=com.drabetia.german\nnativeAdRange=100\nnextAdProvider=Admob\n");
		assertEquals("Admob", NativeAdsController.getNativeAdsProvider());
		assertEquals("", NativeAdsController.getNativeAdsProvider("Admob"));
	}

	// starts the app with its links naming, by this scheme, a server on this machine that answers every
	// request with this text over plain HTTP
	private static void startServing(String scheme, String text) throws Exception {
		// Port 0 lets the system choose a free port, read back below for the link; backlog 0 takes
		// the default.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path answers 200 with the same body, so both redirected links reach this one text.
		server.createContext("/", exchange -> {
			byte[] body = text.getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			start(scheme + "://127.0.0.1:" + server.getAddress().getPort() + "/config.txt");
		} finally {
			// Stopped in finally so a failing assertion inside start still releases the port;
			// stop(0) does not wait for open exchanges.
			server.stop(0);
		}
	}

	@Test
	public void withoutServerTheAppStartsWithoutNotice() throws Exception {
		// Binding to port 0 and closing at once yields a port with no listener, so the fetch gets
		// a refused connection.
		ServerSocket unused = new ServerSocket(0);
		unused.close();
		Elsewhere menu = start("http://127.0.0.1:" + unused.getLocalPort() + "/config.txt");
		// The activity must not finish itself when the fetch fails.
		assertFalse(menu.isFinishing());
		assertFalse(pref.contains("policyLink"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	// starts the app with both configuration links naming another address; returns once its handler has run
	private static Elsewhere start(String link) throws InterruptedException {
		// Static because Robolectric creates the activity and its getResources reads the link
		// during setup; each call overwrites it.
		Elsewhere.link = link;
		Elsewhere menu = Robolectric.buildActivity(Elsewhere.class).setup().get();
		long end = System.currentTimeMillis() + 10000;
		// Waits on the latch 20 ms at a time and idles the main looper between waits so the
		// handler's message gets delivered; gives up after 10 seconds.
		while (!menu.answered.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end)
			shadowOf(Looper.getMainLooper()).idle();
		// A count of 0 proves the handler ran; otherwise the test fails here rather than on a
		// later, less telling assertion.
		assertEquals("the configuration fetch did not answer", 0, menu.answered.getCount());
		return menu;
	}

	/**
	 * Status of a request to link, or -1 for any exception such as a refused connection or a
	 * malformed URL.
	 */
	private static int status(String link) {
		try {
			return ((HttpURLConnection) new URL(link).openConnection()).getResponseCode();
		} catch (Exception e) {
			return -1;
		}
	}

	// the app's start, its configuration links naming another address, telling when its handler has run
	public static class Elsewhere extends MenuScenario {
		static String link;
		/**
		 * Counted down once, after the app's own handling of the first message, and awaited by
		 * start.
		 */
		final CountDownLatch answered = new CountDownLatch(1);
		private Resources resources;

		{
			// The instance initializer runs after MenuScenario's constructor, so this reads the
			// handler the app set up; it is wrapped rather than replaced so the app's behaviour
			// stays in place.
			final Handler app = update_handler;
			update_handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// The app's handling comes first and the count second, so a waiting test sees
					// the stored values and any dialog.
					app.handleMessage(msg);
					answered.countDown();
				}
			};
		}

		@Override
		public Resources getResources() {
			// Built once and cached, over the same assets, display metrics and configuration as
			// the real resources.
			if (resources == null) {
				Resources base = super.getResources();
				resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
					@Override
					public String getString(int id) {
						// Only the two link ids are redirected; every other string comes from the
						// real resources.
						return id == R.string.config_link || id == R.string.ads_config_link ? link : super.getString(id);
					}
				};
			}
			return resources;
		}
	}
}
