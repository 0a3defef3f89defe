/*
 * Robolectric tests of how purchases and ads shape the app. setUp starts MenuScenario and idles
 * the main looper so its inventory check has answered, then each test drives real screens by
 * tapping text, list rows and dialog buttons. They cover these cases: premium scenarios stay
 * locked and their offers end in a cancel message or an ad error when nothing is owned; an owned
 * product unlocks everything with no offer; restore from Settings reports failure on that screen;
 * native ad slots stay hidden without fill; a headline-only native ad still shows; and Base64
 * decoding.
 */
package com.drabetia.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.billingclient.api.BillingClient;
import com.drabetia.german.util.Base64;
import com.drabetia.german.util.Base64DecoderException;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	private ActivityController<MenuScenario> controller;
	private MenuScenario menu;

	// the app starts; its inventory check runs on the billing stand-in
	@Before
	public void setUp() {
		TestHost.reset();
		controller = Robolectric.buildActivity(MenuScenario.class).setup();
		menu = controller.get();
		// Billing and layout callbacks are posted, so the looper must drain before any assertion.
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void tap(View screen, String text) {
		TestHost.clickable(screen, text).performClick();
		// Idling after the click lets any dialog or started activity appear before the caller
		// checks.
		idle();
	}

	// free scenarios open, premium ones open only when paid
	private static void assertUnlocked(boolean paid) {
		// For example, with paid false a scenario of type "unlock" must be open and any other type
		// locked.
		for (CategoryBean category : SharedClass.phrasebean.getCategoryBeanArray())
			for (ScenarioBean bean : category.getScenarioBeanArray())
				assertEquals(bean.getSid(), paid || bean.getType().equals("unlock"), bean.getUnlock());
	}

	// taps the first phrase of the open list; returns the unlock offer it opened, if any
	private ShadowActivity.IntentForResult tapPhrase() {
		((ListView) menu.findViewById(R.id.term_list)).performItemClick(null, 0, 0);
		// A locked phrase starts the offer for a result, while an unlocked one starts nothing and
		// returns null.
		return shadowOf(menu).getNextStartedActivityForResult();
	}

	// presses a button of the offer (InAppDialog2) and hands its result back to the menu, as Android does
	private void choose(ShadowActivity.IntentForResult offer, int button) {
		assertEquals(InAppDialog2.class.getName(), offer.intent.getComponent().getClassName());
		assertEquals(400, offer.requestCode);
		// Pausing and later resuming the menu runs its resume handling, as a real return from the
		// offer would.
		controller.pause();
		InAppDialog2 dialog = Robolectric.buildActivity(InAppDialog2.class, offer.intent).setup().get();
		dialog.findViewById(button).performClick();
		// The dialog's result code and intent reach the menu as if the offer had finished.
		shadowOf(menu).receiveResult(offer.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		controller.resume();
		idle();
	}

	private String latestDialog() {
		return TestHost.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
	}

	@Test
	public void unpaidLocksPremiumAndItsOffersEndInCancelAndNoAdMessages() {
		assertFalse(SharedClass.pro);
		assertUnlocked(false);
		tap(menu.getWindow().getDecorView(), "Time");
		// Upgrading with nothing bought ends in the cancel message.
		choose(tapPhrase(), R.id.btn_upgrade_all);
		assertTrue(latestDialog().contains(menu.getString(R.string.purchase_cancel)));
		// The ad path fails to load and shows the error toast.
		choose(tapPhrase(), R.id.btn_watch_ad);
		assertEquals(menu.getString(R.string.error_ads), ShadowToast.getTextOfLatestToast());
		assertFalse(SharedClass.pro);
		// Neither path unlocks anything.
		assertUnlocked(false);
	}

	@Test
	public void ownedProductFoundByTheCheckUnlocksEverythingWithoutOffers() {
		BillingClient.markOwnedForTest(menu.getString(R.string.pro_name));
		// A fresh check now finds the marked product owned.
		SharedClass.biller.init(true);
		idle();
		assertTrue(SharedClass.pro);
		assertUnlocked(true);
		tap(menu.getWindow().getDecorView(), "Time");
		// Null means tapping opened no offer.
		assertNull(tapPhrase());
	}

	@Test
	public void restoreFromSettingsFindsNoPurchase() {
		shadowOf(menu).clickMenuItem(R.id.setting_option);
		// Setting re-inits the biller with itself in onCreate, so the restore answer belongs to
		// that screen.
		Setting setting = Robolectric.buildActivity(Setting.class, shadowOf(menu).getNextStartedActivityForResult().intent).setup().get();
		idle();
		tap(setting.getWindow().getDecorView(), setting.getString(R.string.purchase_restore));
		assertTrue(latestDialog().contains(menu.getString(R.string.purchase_result_fail_restore)));
		Context screen = ShadowDialog.getLatestDialog().getContext();
		// The dialog's context is unwrapped down to its activity to prove it was shown on
		// Settings, not the menu.
		while (!(screen instanceof Activity))
			screen = ((ContextWrapper) screen).getBaseContext();
		assertSame(setting, screen);
		assertFalse(SharedClass.pro);
	}

	// the ad slots among the tiles: card_wrapper views other than the suggestion card
	private static int visibleCards(View view) {
		// An invisible subtree counts nothing, even when it holds cards.
		if (view.getVisibility() != View.VISIBLE)
			return 0;
		int cards = view.getId() == R.id.card_wrapper ? 1 : 0;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			cards += visibleCards(((ViewGroup) view).getChildAt(i));
		return cards;
	}

	@Test
	public void unpaidMenuAsksForNativeAdsAndKeepsTheSlotsHiddenWithoutFill() {
		// a user who tapped many scenarios is always offered native ads
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(menu);
		// Only the menu built below reads this count.
		prefs.edit().putInt("tap_count", 20).commit();
		MenuScenario again = Robolectric.buildActivity(MenuScenario.class).setup().get();
		idle();
		assertFalse(SharedClass.pro);
		// The count grows past its default of 1 once native ads are requested.
		assertTrue(prefs.getInt("ads_count", 1) > 1);
		// Only the suggestion card is visible, so no ad slot was shown without fill.
		assertEquals(1, visibleCards(again.findViewById(R.id.main_fragment)));
	}

	@Test
	public void admobAdWithoutBodyOrActionIsShownWithItsHeadline() {
		// Only the headline is set; every other field is null.
		UnifiedNativeAd ad = new UnifiedNativeAd() {
			public String getHeadline() { return "Headline"; }
			public String getBody() { return null; }
			public String getCallToAction() { return null; }
			public String getAdvertiser() { return null; }
			public NativeAd.Image getIcon() { return null; }
			public void destroy() { }
		};
		assertTrue(TestHost.texts(NativeAdsController.generateAdmobAd(menu, ad, new UnifiedNativeAdView(menu), 100)).contains("Headline"));
	}

	@Test
	public void base64DecodesAcrossLineBreaksAndRejectsOtherText() throws Exception {
		assertEquals("placeholder", new String(Base64.decode("cGxhY2Vo\nb2xkZXI=")));
		// The space is stripped but "!" is outside the alphabet, so decoding throws the checked
		// exception.
		assertThrows(Base64DecoderException.class, () -> Base64.decode("not base64!"));
	}
}
