/*
 * Starts MenuScenario from the manifest's launcher intent and checks the menu, its tiles, toolbar
 * options, suggestion card and dialogs. tiles walks the view tree for item_withicon views, and
 * tile picks one by its visible text, or the text-less filler tile when given null. Phone layouts
 * open phrases as LearnerFragment in page1_fragment inside the menu; the xlarge-port configuration
 * starts Learner as a separate activity.
 */
package com.drabetia.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.facebook.ads.AudienceNetworkAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MenuScenarioTest {

	/**
	 * Every scenario title the main menu is expected to show.
	 */
	private static final String[] TITLES = {"Greetings", "Courtesy", "Numbers", "Time", "Directions", "Emergencies",
			"Small talk", "Shopping", "Transport", "Hotel", "Restaurant", "Airport", "Bank", "Doctor", "Weather"};

	@Before
	public void setUp() {
		TestHost.reset();
	}

	// the launcher activity of the manifest, started as a device starts it
	private MenuScenario start() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.drabetia.german");
		// Confirms the manifest's launcher is MenuScenario before building it with the same intent
		// a device would use.
		assertEquals(MenuScenario.class.getName(), launcher.getComponent().getClassName());
		MenuScenario menu = Robolectric.buildActivity(MenuScenario.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return menu;
	}

	// the tiles of the menu: each item_withicon with its text
	private static void tiles(View view, ArrayList<View> tiles) {
		// Stops at a tile without searching inside it; any other view group is searched depth
		// first.
		if (view.getId() == R.id.item_withicon)
			tiles.add(view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				tiles(((ViewGroup) view).getChildAt(i), tiles);
	}

	private View tile(MenuScenario menu, String title) {
		ArrayList<View> tiles = new ArrayList<View>();
		tiles(menu.findViewById(R.id.main_fragment), tiles);
		for (View tile : tiles) {
			TextView text = (TextView) tile.findViewById(R.id.item_text);
			// A tile whose text is not visible matches only a null title, which is how the filler
			// tile is found.
			if (text.getVisibility() == View.VISIBLE ? text.getText().toString().equals(title) : title == null)
				return tile;
		}
		return null;
	}

	private Menu options(MenuScenario menu) {
		return ((Toolbar) menu.findViewById(R.id.toolbar)).getMenu();
	}

	@Test
	public void startShowsEveryScenarioTheOptionsAndASuggestion() {
		MenuScenario menu = start();
		ArrayList<String> texts = TestHost.texts(menu.findViewById(R.id.main_fragment));
		for (String title : TITLES)
			assertTrue(title, texts.contains(title));
		assertEquals("German", menu.getTitle().toString());
		assertTrue(options(menu).findItem(R.id.setting_option).isVisible());
		assertTrue(options(menu).findItem(R.id.search_option).isVisible());
		assertTrue(texts.contains("Suggestion"));
		assertTrue(SharedClass.suggestionList.size() > 0);
		assertTrue(AudienceNetworkAds.isInitialized(menu));
	}

	@Test
	public void tileOpensItsPhrasesAndBackReturnsToTheMenu() {
		MenuScenario menu = start();
		tile(menu, "Courtesy").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LearnerFragment list = (LearnerFragment) menu.getSupportFragmentManager().findFragmentById(R.id.page1_fragment);
		assertNotNull(list);
		assertTrue(TestHost.texts(list.getView()).contains("Danke schön"));
		assertEquals("Courtesy", menu.getTitle().toString());
		// While a phrase list is open, the settings option is absent from the toolbar menu.
		assertEquals(null, options(menu).findItem(R.id.setting_option));

		menu.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		// Back pops the list fragment and restores the menu title and options.
		assertEquals(null, menu.getSupportFragmentManager().findFragmentById(R.id.page1_fragment));
		assertEquals("German", menu.getTitle().toString());
		assertTrue(options(menu).findItem(R.id.setting_option).isVisible());
	}

	@Test
	public void fingerTapOnATileOpensThatTile() {
		MenuScenario menu = start();
		View time = tile(menu, "Time");
		int[] at = new int[2];
		time.getLocationInWindow(at);
		// Takes the tile's centre in window coordinates and sends a down and an up 50 ms apart
		// through the activity, so the touch passes the whole view hierarchy as on a device.
		float x = at[0] + time.getWidth() / 2f, y = at[1] + time.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		menu.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		LearnerFragment list = (LearnerFragment) menu.getSupportFragmentManager().findFragmentById(R.id.page1_fragment);
		assertTrue(TestHost.texts(list.getView()).contains("Wie spät ist es?"));
		assertEquals("Time", menu.getTitle().toString());
	}

	@Test
	public void suggestionCardOpensItsPhrase() {
		MenuScenario menu = start();
		MenuScenarioFragment fragment = (MenuScenarioFragment) menu.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		String suggested = fragment.getSuggestTerm().getTerm();
		menu.findViewById(R.id.card_wrapper).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		LearnerFragment list = (LearnerFragment) menu.getSupportFragmentManager().findFragmentById(R.id.page1_fragment);
		// The first text in the opened list must be the suggested term.
		assertEquals("[" + suggested + "]", TestHost.texts(list.getView()).subList(0, 1).toString());
		assertEquals("Suggestion", menu.getTitle().toString());
	}

	@Test
	public void fillerTileLeadsFromTheRateDialogToTheLikeDialog() {
		MenuScenario menu = start();
		// null selects the filler tile, the one without visible text.
		tile(menu, null).performClick();
		AlertDialog rate = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.rate_dialog_msg), ((TextView) rate.findViewById(android.R.id.message)).getText().toString());
		rate.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog like = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(menu.getString(R.string.like_dialog_msg), ((TextView) like.findViewById(android.R.id.message)).getText().toString());
		// Accepting the rate dialog leads to the like dialog and sets like_app to 1.
		assertEquals(1, SharedClass.like_app);
	}

	@Test
	public void optionsOpenTheirScreensAndTheDictionary() {
		MenuScenario menu = start();
		// Each option paired with the request code its screen is expected to be started with.
		int[][] options = {{R.id.setting_option, 700}, {R.id.lang_option, 900}, {R.id.search_option, 600}};
		for (int[] option : options) {
			shadowOf(menu).clickMenuItem(option[0]);
			assertEquals(option[1], shadowOf(menu).getNextStartedActivityForResult().requestCode);
		}
		shadowOf(menu).clickMenuItem(R.id.dict_option);
		// With no dictionary installed, the option only shows a message dialog.
		assertEquals(menu.getString(R.string.dict_msg), ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

		PackageInfo dictionary = new PackageInfo();
		// Installs a package under the name the app computes for German learned from en_US, and
		// registers a launcher activity so the package manager can resolve its launch intent.
		dictionary.packageName = SharedClass.getDictionaryPackage("de", "en_US", menu);
		shadowOf(menu.getPackageManager()).installPackage(dictionary);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(dictionary.packageName);
		ResolveInfo activity = new ResolveInfo();
		activity.activityInfo = new ActivityInfo();
		activity.activityInfo.packageName = dictionary.packageName;
		activity.activityInfo.name = "Dictionary";
		shadowOf(menu.getPackageManager()).addResolveInfoForIntent(launch, activity);
		shadowOf(menu).clickMenuItem(R.id.dict_option);
		// Once installed, the same option starts that package instead of showing the dialog.
		assertEquals(dictionary.packageName, shadowOf(menu).getNextStartedActivity().getComponent().getPackageName());
	}

	@Test
	@Config(qualifiers = "xlarge-port")
	public void tabletMenuShowsThePagesAndATileOpensLearner() {
		MenuScenario menu = start();
		VerticalViewPager pager = (VerticalViewPager) menu.findViewById(R.id.menu_pager);
		assertNotNull(pager.getAdapter());
		ArrayList<String> texts = TestHost.texts(pager);
		for (String title : TITLES)
			assertTrue(title, texts.contains(title));
		tile(menu, "Hotel").performClick();
		// On a tablet a tile starts Learner for a result, naming the scenario's data by the
		// filename extra, rather than opening a fragment in place.
		Intent learner = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(Learner.class.getName(), learner.getComponent().getClassName());
		assertEquals("tra_hot", learner.getStringExtra("filename"));
	}
}
