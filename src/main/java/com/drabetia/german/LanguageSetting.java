/*
 * Shows the preferred language codes as a single-choice list of display names, each read from the
 * string resource named by the code in lower case plus "_name", with the first entry checked. A
 * tap moves the chosen code to the front, saves it as the preferred language and the reordered
 * list as the new preference order, then closes with RESULT_OK.
 */
package com.drabetia.german;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Chooses the translation language among SharedClass.getPreferredLanguageList, the current one first.
 */
public class LanguageSetting extends DialogActivityClass {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		setActionBar();
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		final ArrayList<String> languages = SharedClass.getPreferredLanguageList(this);
		ArrayList<String> names = new ArrayList<String>();
		for (String lang : languages)
			names.add(getString(SharedClass.getResource(this, lang.toLowerCase() + "_name", "string")));
		ListView list = new ListView(this);
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
		list.setItemChecked(0, true);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// names follows languages index for index, so position picks the matching code;
				// moving it keeps each code once, e.g. tapping position 2 of [de, en, fr] saves
				// [fr, de, en].
				String lang = languages.remove(position);
				languages.add(0, lang);
				SharedClass.setPreferredLanguage(LanguageSetting.this, lang);
				SharedClass.setPreferredLanguageList(LanguageSetting.this, languages);
				setResult(RESULT_OK);
				finish();
			}
		});
		((ViewGroup) findViewById(R.id.main_fragment)).addView(list);
	}
}
