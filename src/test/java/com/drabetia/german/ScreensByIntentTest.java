/*
 * Launches three activities from their intents under Robolectric and checks what each shows and
 * what it hands back. Info loads a page picked by its "target" extra and drives its WebView from
 * the options menu; FontSizeWheelDialog shows the stored font size checked and stores the picked
 * one; InAppDialog shows the price and returns an "action" number per button. Each test starts
 * from TestHost.reset(), so static state left by other tests does not leak in.
 */
package com.drabetia.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ScreensByIntentTest {

	@Before
	public void setUp() {
		TestHost.reset();
	}

	@Test
	public void infoLoadsThePageOfItsTargetAndItsMenuGoesBackForwardAndReloads() {
		// The expected addresses below are those Info loads with these static page fields null, so
		// values left by another test would break them.
		SharedClass.fbPage = SharedClass.twitPage = SharedClass.instagram_page = null; // a fresh process
		// Each row gives the "target" extra, the URL expected as the WebView's last load, and the
		// expected activity title.
		String[][] pages = {{"about", "https://www.example.com/", "German Phrasebook"},
				{"facebook", "https://www.facebook.com/", "Facebook"},
				{"twitter", "https://twitter.com/", "Twitter"},
				{"instagram", "https://www.instagram.com/", "Instagram"}};
		Info info = null;
		for (String[] page : pages) {
			// A fresh Info for each target; the last one, for Instagram, is kept for the menu
			// checks.
			info = Robolectric.buildActivity(Info.class, new Intent().putExtra("target", page[0])).setup().get();
			assertEquals(page[1], shadowOf((WebView) info.findViewById(R.id.web_content)).getLastLoadedUrl());
			assertEquals(page[2], info.getTitle().toString());
		}
		ShadowWebView web = shadowOf((WebView) info.findViewById(R.id.web_content));
		// Two history entries leave a page behind and none ahead, so back is expected enabled and
		// forward disabled.
		web.pushEntryToHistory("https://www.instagram.com/");
		web.pushEntryToHistory("https://www.instagram.com/p/1");
		// The menu is invalidated and the main looper idled so the rebuilt menu, with the new
		// history's enabled states, is what getOptionsMenu returns.
		info.invalidateOptionsMenu();
		shadowOf(Looper.getMainLooper()).idle();
		Menu menu = shadowOf(info).getOptionsMenu();
		assertTrue(menu.findItem(R.id.goback).isEnabled() && !menu.findItem(R.id.goforward).isEnabled());
		shadowOf(info).clickMenuItem(R.id.goback);
		shadowOf(info).clickMenuItem(R.id.goforward);
		shadowOf(info).clickMenuItem(R.id.reload);
		// Each item was clicked once and must reach the WebView exactly once.
		assertEquals("1 1 1", web.getGoBackInvocations() + " " + web.getGoForwardInvocations() + " " + web.getReloadInvocations());
	}

	@Test
	public void fontSizeDialogChecksTheCurrentSizeAndStoresTheChosenOne() {
		// Stored before the dialog is built, so the dialog reads size 2 when it is created.
		SharedClass.setFontSizePreference(RuntimeEnvironment.getApplication(), 2);
		Activity dialog = Robolectric.buildActivity(FontSizeWheelDialog.class, new Intent()).setup().get();
		ListView sizes = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		// Four sizes, rows 0 to 3; only row 2, the stored one, may be checked.
		assertEquals(4, sizes.getAdapter().getCount());
		for (int i = 0; i < 4; i++)
			assertEquals(i == 2, ((CheckedTextView) sizes.getAdapter().getView(i, null, sizes)).isChecked());
		// Picks row 0; the looper is idled so the posted click handling runs before the stored
		// size and result are read.
		sizes.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, SharedClass.getFontSizePreference(dialog));
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void inAppDialogShowsThePriceAndEachButtonReturnsItsAction() {
		Intent intent = new Intent().putExtra("price", "$2.99").putExtra("lang", "de").putExtra("price2", "$0.99");
		// Pairs of button id and expected "action" value; btn3 gives 2 and btn2 gives 3, so the
		// number follows the button, not its id's digit.
		int[][] buttons = {{R.id.btn1, 1}, {R.id.btn3, 2}, {R.id.btn2, 3}};
		for (int[] button : buttons) {
			// A new dialog for each button, since each click sets its result on the activity.
			InAppDialog dialog = Robolectric.buildActivity(InAppDialog.class, intent).setup().get();
			String texts = TestHost.texts(dialog.getWindow().getDecorView()).toString();
			assertTrue(texts, texts.contains("Upgrade for $2.99"));
			dialog.findViewById(button[0]).performClick();
			assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
			// The default -1 makes a missing "action" extra fail against the expected 1, 2 or 3.
			assertEquals(button[1], shadowOf(dialog).getResultIntent().getIntExtra("action", -1));
		}
	}
}
