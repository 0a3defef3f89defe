/*
 * Drives LearnerFragment through Learner and SearchLearner under Robolectric, with intents like
 * those the menus and search send. Helpers open the activity, idle the main looper, bind each list
 * row afresh through the adapter and tap rows as a user would. The create listener collects every
 * MediaPlayer, so tests can check the last player's data source and speed. Preferences set through
 * SharedClass before opening shape the rows.
 */
package com.drabetia.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.SpeedPlayer.class)
public class LearnerFragmentTest {

	/**
	 * Every MediaPlayer created during a test, in creation order; the last entry is the most
	 * recent player.
	 */
	private final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();

	@Before
	public void setUp() {
		TestHost.reset();
		// Registered before any activity is built, so players created while opening are captured
		// too.
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
	}

	// the phrase list in Learner, as the tablet menu, the favourites tile and the search start it
	private LearnerFragment open(Intent intent) {
		// The search extra picks SearchLearner; any other intent opens Learner.
		Class<? extends Learner> screen = intent.getBooleanExtra("search", false) ? SearchLearner.class : Learner.class;
		Learner learner = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs posted main-looper work before the fragment is read.
		shadowOf(Looper.getMainLooper()).idle();
		return (LearnerFragment) learner.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
	}

	private LearnerFragment openScenario(int id, boolean unlock) {
		return open(new Intent().putExtra("category", 0).putExtra("id", id).putExtra("unlock", unlock));
	}

	private ListView list(LearnerFragment fragment) {
		return (ListView) fragment.getView().findViewById(R.id.term_list);
	}

	private ArrayList<String> rows(LearnerFragment fragment) {
		ListView list = list(fragment);
		ArrayList<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(TestHost.texts(list.getAdapter().getView(i, null, list)).toString());
		return rows;
	}

	private View tap(LearnerFragment fragment, int position) {
		ListView list = list(fragment);
		// Clicks with the row's own view and position, idles so posted reactions run, then returns
		// a freshly bound row that shows the state after the tap.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void scenarioShowsItsPhrasesInOrderWithTranslationAndFontSize() {
		SharedClass.setFontSizePreference(RuntimeEnvironment.getApplication(), 3);
		LearnerFragment fragment = openScenario(1, true);
		ArrayList<String> rows = rows(fragment);
		assertEquals(5, rows.size());
		assertEquals("[Bitte, Please]", rows.get(0));
		assertTrue(rows.get(1).startsWith("[Danke schön"));
		TextView text = (TextView) list(fragment).getAdapter().getView(0, null, list(fragment)).findViewById(R.id.term_text);
		// Font size 3 is expected as 18 sp times 1.3, converted with the fragment's display
		// metrics; half a pixel of tolerance covers rounding.
		float expected = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18 * 1.3f, fragment.getResources().getDisplayMetrics());
		assertEquals(expected, text.getTextSize(), 0.5f);
	}

	@Test
	public void phoneticLineOnlyForALanguageWithAReading() {
		SharedClass.setShowPhonetic(RuntimeEnvironment.getApplication(), true);
		LearnerFragment fragment = openScenario(0, true);
		View row = list(fragment).getAdapter().getView(0, null, list(fragment));
		assertEquals(View.GONE, row.findViewById(R.id.term_pinyin).getVisibility());
		// Rebinding after learn_lang becomes ja shows the line, so visibility depends on the learn
		// language, not only on the setting.
		fragment.learn_lang = "ja";
		row = list(fragment).getAdapter().getView(0, null, list(fragment));
		assertEquals(View.VISIBLE, row.findViewById(R.id.term_pinyin).getVisibility());
	}

	@Test
	public void parentalControlShowsOnlyParentPhrases() {
		// Scenario 10 shows 7 rows normally and 4 with parental control, none of whose texts
		// contains tra_res.
		assertEquals(7, rows(openScenario(10, true)).size());
		SharedClass.setParentControl(RuntimeEnvironment.getApplication(), true);
		ArrayList<String> rows = rows(openScenario(10, true));
		assertEquals(4, rows.size());
		assertTrue(rows.toString().indexOf("tra_res") < 0);
	}

	@Test
	public void favouriteMarkedShowsInTheFavouritesAndUnmarkedLeavesThem() {
		LearnerFragment fragment = openScenario(1, true);
		// Tapping opens the row, so its favourite button is reachable; the fresh row returned is
		// the one clicked.
		View row = tap(fragment, 1);
		row.findViewById(R.id.term_fav).performClick();
		row = tap(fragment, 0);
		row.findViewById(R.id.term_fav).performClick();
		assertTrue(SharedClass.helper.isFavourite("bas_pol_1", "en_US"));

		LearnerFragment favourites = open(new Intent().putExtra("favourite", true));
		ArrayList<String> rows = rows(favourites);
		assertEquals(2, rows.size());
		// The order of the two rows is not fixed by this test, so the Bitte row is found by its
		// text.
		int bitte = rows.get(0).startsWith("[Bitte") ? 0 : 1;
		tap(favourites, bitte).findViewById(R.id.term_fav).performClick();
		assertEquals(1, rows(favourites).size());
		assertTrue(rows(favourites).get(0).startsWith("[Danke"));
		assertTrue(!SharedClass.helper.isFavourite("bas_pol_1", "en_US"));
	}

	@Test
	public void searchFindsPhrasesInBothLanguagesAndNothingForNoMatch() {
		LearnerFragment fragment = open(new Intent().putExtra("search", true));
		EditText field = (EditText) fragment.getView().findViewById(R.id.search_field);
		assertEquals(View.VISIBLE, field.getVisibility());
		// A fresh search shows no rows and keeps the no-result view hidden until a query fails.
		assertEquals(0, list(fragment).getAdapter().getCount());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.no_result).getVisibility());
		field.setText("danke");
		assertTrue(rows(fragment).get(0).startsWith("[Danke schön"));
		// The English translation also matches, and this longer phrase narrows the list to one
		// row.
		field.setText("thank you very");
		assertEquals(1, list(fragment).getAdapter().getCount());
		field.setText("xyzzy");
		// Idled before counting so posted updates for the failed query have run.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list(fragment).getAdapter().getCount());
		assertEquals(View.VISIBLE, fragment.getView().findViewById(R.id.no_result).getVisibility());
		// handleClose returns true, empties the field and hides the no-result view again.
		assertTrue(fragment.handleClose());
		assertEquals("", field.getText().toString());
		assertEquals(View.GONE, fragment.getView().findViewById(R.id.no_result).getVisibility());
	}

	@Test
	public void suggestedPhraseOpensAndPlays() {
		// A suggestion shows only the opened phrase, already expanded, and creates one player for
		// it.
		LearnerFragment fragment = open(new Intent().putExtra("suggest", true).putExtra("opened", "bas_gre_4"));
		assertEquals(1, list(fragment).getAdapter().getCount());
		assertEquals(View.VISIBLE, list(fragment).getAdapter().getView(0, null, list(fragment)).findViewById(R.id.term_actions).getVisibility());
		assertEquals(1, players.size());
	}

	@Test
	public void tapPlaysTheVoicesSoundAtTheChosenSpeed() throws Exception {
		SharedClass.setSoundSpeedPreference(RuntimeEnvironment.getApplication(), 0);
		SharedClass.setVoiceType(RuntimeEnvironment.getApplication(), "f");
		LearnerFragment fragment = openScenario(0, true);
		tap(fragment, 0);
		MediaPlayer player = players.get(players.size() - 1);
		// Robolectric records a data source set from an asset descriptor as "offset N"; N is read
		// from the same asset here.
		long offset = fragment.getActivity().getAssets().openFd("sound/de_male_bas_gre_1.mp3").getStartOffset();
		assertEquals(DataSource.toDataSource("offset " + offset), shadowOf(player).getDataSource());
		// Speed preference 0 is expected to play at 0.8.
		assertEquals(0.8f, player.getPlaybackParams().getSpeed(), 0.001f);
		assertTrue(player.isPlaying());
	}

	@Test
	public void lockedScenarioOffersTheUnlockDialog() {
		LearnerFragment fragment = openScenario(3, false);
		View row = tap(fragment, 0);
		// A locked row draws at 0.4 alpha, and tapping it starts InAppDialog2 for a result instead
		// of playing.
		assertEquals(0.4f, row.getAlpha(), 0.01f);
		Intent next = shadowOf(fragment.getActivity()).getNextStartedActivityForResult().intent;
		assertEquals(InAppDialog2.class.getName(), next.getComponent().getClassName());
		assertEquals(0, players.size());
	}

	@Test
	public void recordingGoesToTheRecordFolderAndPlaysBack() {
		LearnerFragment fragment = openScenario(0, true);
		View row = tap(fragment, 2);
		// a permission request that was cancelled answers with no results: nothing is recorded
		fragment.getActivity().onRequestPermissionsResult(500, new String[]{Manifest.permission.RECORD_AUDIO}, new int[0]);
		assertNull(fragment.recorder);
		// Granted only after the empty answer above, so the next click may record.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		row.findViewById(R.id.term_record).performClick();
		String path = SharedClass.extra_path + "record/bas_gre_3_record.3gp";
		assertNotNull(fragment.recorder);
		// The recording is written to the record folder under the phrase id with a _record.3gp
		// suffix.
		assertEquals(path, shadowOf(fragment.recorder).getOutputPath());
		// Advancing the looper clock by record_second seconds runs the timed stop, after which the
		// recording is played back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SharedClass.record_second));
		assertEquals(DataSource.toDataSource(path), shadowOf(players.get(players.size() - 1)).getDataSource());
	}
}
