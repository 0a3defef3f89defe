/*
 * Builds the phrase list for one mode chosen by the fragment arguments: a scenario, the
 * favourites, one suggested phrase, or a search over every scenario. onCreate copies the arguments
 * into fields, onCreateView wires the list and search field, and onActivityCreated reads the
 * language settings, binds TermListAdapter to the terms list and fills it through loadTerms. Later
 * search edits, favourite toggles and updateView refill that same list and notify the adapter.
 * Tapping an unlocked phrase opens it and plays its sound, while tapping a locked one opens the
 * unlock offer, and the opened phrase's id also names the learner's recording.
 */
package com.drabetia.german;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The phrase list: a scenario's phrases, the favourites, a suggested phrase or a search.
 */
public class LearnerFragment extends FragmentClass {

	/**
	 * Filled from the filename argument, then replaced by the tapped phrase's scenario sid when a
	 * locked phrase opens the offer; unlockScenario matches sids against it.
	 */
	String scenario;
	/**
	 * Null until onActivityCreated, and while null loadTerms leaves the list empty.
	 */
	String preferred_lang, learn_lang;
	/**
	 * click_term stops a second offer from opening while one is pending; onResume, a failed ad
	 * load or setClickTerm clear it.
	 */
	private boolean ready, click_term, search, favourite, suggest, unlock;
	/**
	 * Indexes into SharedClass.phrasebean; -1 (argument absent) means no single-scenario list.
	 */
	private int category, id;
	/**
	 * Tid of the open phrase, or null when none is open; it also names the recording file.
	 */
	private String opened;
	/**
	 * Cleared and refilled in place, so the adapter built on this reference always shows the
	 * current results.
	 */
	private ArrayList<Term> terms = new ArrayList<Term>();
	private TermListAdapter adapter;
	private ListView list;
	private EditText search_field;
	/**
	 * At most one player exists: newPlayer releases the old one, and onPause releases it.
	 */
	private MediaPlayer player;
	/**
	 * Non-null while a recording runs, which makes startRecorder return early.
	 */
	MediaRecorder recorder;
	private PublisherInterstitialAd interstitial;
	private Handler record_handler = new Handler();

	// "watch an ad": shows an ad, which unlocks the scenario once it is closed
	Handler adsHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (getActivity() == null)
				return;
			// When no ad object comes back nothing is shown, and click_term stays set until
			// onResume or setClickTerm.
			interstitial = AdsController.generateInterstitialAds(getActivity(), "");
			if (interstitial == null)
				return;
			interstitial.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// Shown only after it has loaded, so a slow load just delays it.
					interstitial.show();
				}

				@Override
				public void onAdClosed() {
					// Closing the ad is what unlocks, whatever was watched.
					unlockScenario();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					// Clearing the guard lets the next locked tap open the offer again.
					click_term = false;
					if (getActivity() != null)
						Toast.makeText(getActivity(), R.string.error_ads, Toast.LENGTH_SHORT).show();
				}
			});
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Needed so the home arrow reaches onOptionsItemSelected.
		setHasOptionsMenu(true);
		Bundle args = getArguments();
		opened = args.getString("opened");
		category = args.getInt("category", -1);
		id = args.getInt("id", -1);
		scenario = args.getString("filename");
		search = args.getBoolean("search", false);
		favourite = args.getBoolean("favourite", false);
		suggest = args.getBoolean("suggest", false);
		// Defaults to true, so a scenario list opened without this flag shows its phrases
		// unlocked.
		unlock = args.getBoolean("unlock", true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parent_view = inflater.inflate(R.layout.learner, container, false);
		list = (ListView) parent_view.findViewById(R.id.term_list);
		list.setEmptyView(parent_view.findViewById(R.id.no_result));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long row) {
				// The position indexes terms directly, so the list must have no header rows.
				clickTerm(terms.get(position));
			}
		});
		search_field = (EditText) parent_view.findViewById(R.id.search_field);
		search_field.setVisibility(search ? View.VISIBLE : View.GONE);
		search_field.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit reruns the whole search.
				loadTerms();
			}
		});
		return parent_view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		preferred_lang = SharedClass.getPreferredLanguageSetting(getActivity());
		learn_lang = SharedClass.getLearnLanguageSetting(getActivity());
		adapter = new TermListAdapter(this, terms);
		list.setAdapter(adapter);
		loadTerms();
		// Reported by getReady once the first load is done.
		ready = true;
		// In suggest mode the single phrase plays at once when auto play is on.
		if (suggest && !terms.isEmpty() && SharedClass.auto_play)
			play(terms.get(0));
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the screen, for example from the offer, lets locked phrases be tapped
		// again.
		click_term = false;
	}

	@Override
	public void onPause() {
		// Releasing here stops sound after leaving; the next play builds a new player.
		if (player != null)
			player.release();
		player = null;
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			getActivity().onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// builds the list for the mode the arguments give
	void loadTerms() {
		// Cleared first so every branch, including the early return, leaves only current results.
		terms.clear();
		if (SharedClass.phrasebean == null || preferred_lang == null)
			return;
		if (favourite) {
			SharedClass.helper.retrivalFavourite(getActivity(), terms, preferred_lang, learn_lang);
		} else if (suggest) {
			// The suggested phrase is always shown unlocked and open, and is also kept as
			// SharedClass.suggest_term.
			Term term = SharedClass.retrivalTerm(opened, preferred_lang, learn_lang, 0, getActivity());
			if (term != null) {
				term.setUnlock(true);
				term.setOpen(true);
				terms.add(term);
				SharedClass.suggest_term = term;
			}
		} else if (search) {
			// Lowercased with the same locale as in addTerms, so matching ignores case; a blank
			// query leaves the list empty.
			String query = search_field.getText().toString().trim().toLowerCase(Locale.getDefault());
			if (query.length() > 0) {
				// Each scenario keeps its own unlock state in the search results.
				for (CategoryBean categoryBean : SharedClass.phrasebean.getCategoryBeanArray())
					for (ScenarioBean bean : categoryBean.getScenarioBeanArray())
						addTerms(bean, bean.getUnlock(), query);
			}
		} else if (category >= 0 && id >= 0) {
			addTerms(SharedClass.phrasebean.getCategoryBeanArray()[category].getScenarioBeanArray()[id], unlock, null);
		}
		// The adapter is still null when this runs before onActivityCreated.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		if (search) { // "Nothing found" only for a query that found nothing
			parent_view.findViewById(R.id.no_result).setVisibility(View.GONE);
			// For example, the query "xyz" with no hits shows the no-result view, while an empty
			// field shows a blank list.
			list.setEmptyView(search_field.getText().toString().trim().length() > 0 ? parent_view.findViewById(R.id.no_result) : null);
		}
	}

	// adds the scenario's phrases, those matching the query in either language when there is one
	private void addTerms(ScenarioBean bean, boolean unlocked, String query) {
		// Keeps the data file's order: sub-scenarios, then their phrases.
		for (SubScenarioBean sub : bean.getSubScenarioBeanArray()) {
			for (TermBean termBean : sub.getTermBeanArray()) {
				if (SharedClass.isExceptional(getActivity(), termBean.getTid(), preferred_lang, learn_lang))
					continue;
				// Under parental control only phrases marked "T" remain.
				if (SharedClass.parent_control && !termBean.getParent().equalsIgnoreCase("T"))
					continue;
				Term term = new Term(termBean, learn_lang, preferred_lang, getActivity());
				// Matches on either side, so the query "tag" finds "Guten Tag" from the German
				// text.
				if (query != null && !term.getTerm().toLowerCase(Locale.getDefault()).contains(query)
						&& !term.getTranslate().toLowerCase(Locale.getDefault()).contains(query))
					continue;
				term.setScenario(bean.getSid());
				term.setUnlock(unlocked);
				// Only the row whose tid equals opened starts expanded.
				term.setOpen(termBean.getTid().equals(opened));
				terms.add(term);
			}
		}
	}

	private void clickTerm(Term term) {
		if (!term.isUnlock()) {
			if (click_term)
				return;
			click_term = true;
			// Remembered so unlockScenario knows which scenario the ad pays for.
			scenario = term.getScenario();
			SharedClass.openInAppDialog(getActivity(), adsHandler, scenario);
			return;
		}
		// Compared by identity, so exactly one row stays open.
		for (Term t : terms)
			t.setOpen(t == term);
		opened = term.getId();
		adapter.notifyDataSetChanged();
		play(term);
	}

	private void unlockScenario() {
		// Unlocking the shared bean means later loads and other screens see the scenario as open,
		// while the loop below updates the rows already listed.
		for (CategoryBean categoryBean : SharedClass.phrasebean.getCategoryBeanArray())
			for (ScenarioBean bean : categoryBean.getScenarioBeanArray())
				if (bean.getSid().equals(scenario))
					bean.setUnlock(true);
		for (Term term : terms)
			if (term.getScenario().equals(scenario))
				term.setUnlock(true);
		unlock = true;
		adapter.notifyDataSetChanged();
	}

	void toggleFavourite(Term term) {
		if (SharedClass.helper.isFavourite(term.getId(), preferred_lang))
			SharedClass.helper.deleteFav(term.getId(), preferred_lang);
		else
			SharedClass.helper.addFav(term, preferred_lang);
		// In the favourites list a removed phrase must disappear, so the list reloads; elsewhere
		// only the row's mark is redrawn.
		if (favourite)
			loadTerms();
		else
			adapter.notifyDataSetChanged();
	}

	// plays sound/<lang>_<male|female>_<tid>.mp3, the other voice when this one is missing
	void play(Term term) {
		String voice = SharedClass.voice_type.equals("f") ? "female" : "male";
		// For example, learn_lang "de" and tid "bas_gre_1" give sound/de_male_bas_gre_1.mp3 for
		// the male voice.
		String fn = "sound/" + learn_lang + "_" + voice + "_" + term.getId() + ".mp3";
		try {
			// Opening and closing only tests that the file exists; on failure the other voice is
			// used without a second check.
			getActivity().getAssets().open(fn).close();
		} catch (Exception e) {
			fn = "sound/" + learn_lang + "_" + (voice.equals("male") ? "female" : "male") + "_" + term.getId() + ".mp3";
		}
		try {
			AssetFileDescriptor afd = getActivity().getAssets().openFd(fn);
			newPlayer().setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			startPlayer();
		} catch (Exception e) {
			// When neither voice exists the failure is only logged and nothing plays.
			SharedClass.appendLog(e);
		}
	}

	private MediaPlayer newPlayer() {
		if (player != null)
			player.release();
		player = new MediaPlayer();
		return player;
	}

	private void startPlayer() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			player.setPlaybackParams(player.getPlaybackParams().setSpeed(1 + SharedClass.sound_speed / 100.0f));
		player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		// Playback starts in the prepared callback, so the call returns before the sound is ready.
		player.prepareAsync();
	}

	// asks for the microphone first; Learner / MenuScenario call startRecorder() once it is granted
	void record() {
		// Without permission the request goes out, and the permission result arrives in the
		// activity, not here.
		if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED)
			startRecorder();
		else
			ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, SharedClass.PERMISSION_RECORDER);
	}

	// records the opened phrase for record_second seconds, then plays the recording back
	public void startRecorder() {
		// Needs an open phrase, and only one recording may run at a time.
		if (opened == null || recorder != null)
			return;
		// One file per phrase, so recording the same phrase again writes to the same path.
		final String path = SharedClass.extra_path + SharedClass.record_folder + opened + "_record.3gp";
		try {
			// MediaRecorder needs this order: source, format, encoder, file, prepare, start.
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(path);
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			SharedClass.appendLog(e);
			if (recorder != null)
				recorder.release();
			// Reset so a later attempt is not blocked.
			recorder = null;
			return;
		}
		record_handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					recorder.stop();
					recorder.release();
					recorder = null;
					if (!isResumed()) // the screen was left: no playback
						return;
					// The recording plays through the same player path, so the speed setting
					// applies to it too.
					newPlayer().setDataSource(path);
					startPlayer();
				} catch (Exception e) {
					SharedClass.appendLog(e);
					if (recorder != null) // stop() throws when nothing was captured
						recorder.release();
					recorder = null;
				}
			}
		}, SharedClass.record_second * 1000);
	}

	// closes the opened phrase or the search, and says whether there was one
	public boolean handleClose() {
		// A first close empties the search, and the watcher then reloads the list.
		if (search && search_field.getText().length() > 0) {
			search_field.setText("");
			return true;
		}
		// Suggest mode keeps its single phrase open.
		if (opened != null && !suggest) {
			opened = null;
			for (Term term : terms)
				term.setOpen(false);
			adapter.notifyDataSetChanged();
			return true;
		}
		// False leaves the back press to the caller.
		return false;
	}

	/**
	 * Reuses this fragment for another scenario: search, suggest and the open phrase are reset
	 * before reloading.
	 */
	public void updateView(int category, int id, String name, String filename, boolean favourite, boolean unlock) {
		this.category = category;
		this.id = id;
		this.scenario = filename;
		this.favourite = favourite;
		this.unlock = unlock;
		search = false;
		suggest = false;
		opened = null;
		loadTerms();
	}

	public void hideKeyboardOutside(boolean hide) {
		if (hide && search_field != null && getActivity() != null)
			((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(search_field.getWindowToken(), 0);
	}

	// the menu's options are this list's while it is over the menu
	public void setShowMenu(boolean show_menu) {
		setMenuVisibility(show_menu);
	}

	public void setClickTerm(boolean click_term) {
		this.click_term = click_term;
	}

	public boolean getReady() {
		return ready;
	}

	public boolean isFavourite() {
		return favourite;
	}
}
