package com.drabetia.german;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = TestHost.SpeedPlayer.class)
public class SettingScreensTest {

	private MenuScenario menu;

	@Before
	public void setUp() {
		TestHost.reset();
		// Built without an intent, as opposed to MenuScenarioTest, which uses the manifest's
		// launch intent.
		menu = Robolectric.buildActivity(MenuScenario.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// the screen the menu's option starts, started from its intent
	private <T extends Activity> T option(int id, Class<T> screen) {
		// The screen is built from the intent the menu started, so its extras reach it as they
		// would on a device.
		shadowOf(menu).clickMenuItem(id);
		Intent intent = shadowOf(menu).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void settingsRowsChangeTheSettings() throws Exception {
		Setting setting = option(R.id.setting_option, Setting.class);
		View screen = setting.findViewById(R.id.main_fragment);

		assertTrue(SharedClass.auto_play);
		TestHost.clickable(screen, "Auto play").performClick();
		assertFalse(SharedClass.auto_play);

		final ArrayList<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// Registered before the slider moves, so the preview player is captured as players.get(0).
		ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
			@Override
			public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
				players.add(player);
			}
		});
		SeekBar speed = (SeekBar) screen.findViewById(R.id.slide_bar);
		speed.setProgress(4);
		// setProgress does not call onStopTrackingTouch, so the release of a finger is played by
		// hand.
		shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
		shadowOf(Looper.getMainLooper()).idle();
		// Progress 4 must give a sound_speed of 20 and a playback speed of 1.2.
		assertEquals(20f, SharedClass.sound_speed, 0f);
		// The preview is played from the asset's file descriptor, so its data source is named by
		// the start offset in the package.
		long preview = setting.getAssets().openFd("sound/de_male_bas_gre_1.mp3").getStartOffset();
		assertEquals(DataSource.toDataSource("offset " + preview), shadowOf(players.get(0)).getDataSource());
		assertEquals(1.2f, players.get(0).getPlaybackParams().getSpeed(), 0.001f);
		assertTrue(players.get(0).isPlaying());

		TestHost.clickable(screen, "Font size").performClick();
		AlertDialog sizes = (AlertDialog) ShadowDialog.getLatestDialog();
		// Index 3 is the "Extra large" size.
		shadowOf(sizes.getListView()).performItemClick(3);
		assertEquals(3, SharedClass.font_size_index);
		assertTrue(TestHost.texts(TestHost.clickable(screen, "Font size")).contains("Extra large"));

		TestHost.clickable(screen, "Share with friends").performClick();
		Intent share = shadowOf(setting).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		String link = setting.getString(R.string.share_link);
		String text = share.getStringExtra(Intent.EXTRA_TEXT);
		// The link must appear exactly once, at the end of the text.
		assertEquals(text.indexOf(link), text.lastIndexOf(link));
		assertTrue(text.endsWith(link));

		SettingFragment fragment = (SettingFragment) setting.getSupportFragmentManager().findFragmentById(R.id.main_fragment);
		// Context item 10 must show the experience message.
		fragment.onContextItemSelected(new RoboMenuItem(10));
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
		assertEquals(setting.getString(R.string.experience_msg), message.getText().toString());
	}

	@Test
	public void deleteRecordingsShowsTheirSizeAndRemovesThem() throws Exception {
		// Two recordings of 2048 bytes each, so the row must show 4096 bytes.
		File folder = new File(SharedClass.extra_path + SharedClass.record_folder);
		for (String name : new String[]{"bas_gre_1_record.3gp", "bas_gre_2_record.3gp"}) {
			FileOutputStream out = new FileOutputStream(new File(folder, name));
			out.write(new byte[2048]);
			out.close();
		}
		Setting setting = option(R.id.setting_option, Setting.class);
		View row = TestHost.clickable(setting.findViewById(R.id.main_fragment), setting.getString(R.string.del_all_recording));
		assertTrue(TestHost.texts(row).contains(AvailableSpaceHandler.getFileString(4096)));
		row.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// After confirming, the folder must be empty and the row must show a size of 0.
		assertEquals(0, folder.listFiles().length);
		assertTrue(TestHost.texts(row).contains(AvailableSpaceHandler.getFileString(0)));
	}

	@Test
	public void chosenLanguageIsStoredAndTheMenuShowsIt() {
		LanguageSetting languages = option(R.id.lang_option, LanguageSetting.class);
		ListView list = (ListView) ((ViewGroup) languages.findViewById(R.id.main_fragment)).getChildAt(0);
		// The list is in preferred-language order, so French is clicked by its position in that
		// list.
		int french = SharedClass.getPreferredLanguageList(languages).indexOf("fr");
		shadowOf(list).performItemClick(french);
		assertEquals(Activity.RESULT_OK, shadowOf(languages).getResultCode());
		assertEquals("fr", SharedClass.getPreferredLanguageSetting(languages));
		// Once chosen, the language moves to the front of the preferred list.
		assertEquals("fr", SharedClass.getPreferredLanguageList(languages).get(0));

		// The menu only redraws its titles in French when LanguageSetting returns RESULT_OK.
		shadowOf(menu).receiveResult(new Intent(menu, LanguageSetting.class), Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<String> titles = TestHost.texts(menu.findViewById(R.id.main_fragment));
		assertTrue(titles.contains("Salutations"));
		assertFalse(titles.contains("Greetings"));
	}
}
