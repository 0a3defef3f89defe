package com.drabetia.german;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.util.ArrayList;

/**
 * The host's side of the tests: Robolectric keeps the app's static state between tests, decodes no sound
 * and has no native playback speed; this resets the one and provides the others.
 */
public class TestHost {

	// the app's state kept in static fields, as a fresh start finds it
	public static void reset() {
		// Close the database before dropping the helper: once the field is null, nothing can reach
		// it to close it.
		SharedClass.phrasebean = null;
		if (SharedClass.helper != null)
			SharedClass.helper.closeDB();
		SharedClass.helper = null;
		SharedClass.biller = null;
		SharedClass.suggestionList = null;
		SharedClass.suggest_term = null;
		SharedClass.pro = true;
		SharedClass.currentActivity = null;
		BillingClient.clearOwnedForTest();
		// every sound "plays" for half a second; a file descriptor's source is named by its offset
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				// Every source gets the same info, with no preparation delay.
				return new ShadowMediaPlayer.MediaInfo(500, 0);
			}
		});
		DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
			@Override
			public String toString(FileDescriptor fd, long offset) {
				// Only the offset goes into the name, so two files read at the same offset count
				// as one source.
				return "offset " + offset;
			}
		});
	}

	// the texts of the visible TextViews under a view, in order
	public static ArrayList<String> texts(View view) {
		ArrayList<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	// the nearest view that answers a click, at or above the TextView showing this text
	public static View clickable(View view, String text) {
		// Hidden views are searched too, unlike in texts. The first match in depth-first order
		// wins, and null means no TextView shows the text.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			// The matching TextView or one of its ancestors must answer clicks, since this walk
			// upward has no stop at the root.
			while (!view.hasOnClickListeners())
				view = (View) view.getParent();
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = clickable(((ViewGroup) view).getChildAt(i), text);
			if (found != null)
				return found;
		}
		return null;
	}

	private static void collect(View view, ArrayList<String> texts) {
		// A view that is INVISIBLE or GONE hides its whole subtree from the list.
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	// MediaPlayer with the playback speed the host lacks natively: @Config(shadows = TestHost.SpeedPlayer.class)
	@Implements(MediaPlayer.class)
	public static class SpeedPlayer extends ShadowMediaPlayer {
		/**
		 * Starts as default params, so a get before any set returns an object, not null.
		 */
		private PlaybackParams params = new PlaybackParams();

		@Implementation
		public PlaybackParams getPlaybackParams() {
			return params;
		}

		@Implementation
		public void setPlaybackParams(PlaybackParams params) {
			// The object is kept as passed, not copied.
			this.params = params;
		}
	}
}
