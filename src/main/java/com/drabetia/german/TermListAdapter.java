/*
 * Binds each Term into a term_item row, inflating one only when the list offers none to reuse.
 * Taps on the star and record buttons go back to the owning LearnerFragment.
 */
package com.drabetia.german;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A row of the phrase list: the phrase, its phonetic reading and its translation; the opened phrase
 * shows its favourite and record buttons, a locked one is dimmed.
 */
public class TermListAdapter extends ArrayAdapter<Term> {

	private final LearnerFragment fragment;

	public TermListAdapter(LearnerFragment fragment, ArrayList<Term> terms) {
		super(fragment.getActivity(), R.layout.term_item, terms);
		this.fragment = fragment;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		if (row == null)
			row = LayoutInflater.from(getContext()).inflate(R.layout.term_item, parent, false);
		final Term term = getItem(position);
		// The base dimension is scaled by the chosen font factor; e.g. 20px and a factor of 1.5
		// give a 30px phrase, and 24px for the reading and translation below.
		float size = getContext().getResources().getDimension(R.dimen.term_text_size) * SharedClass.font_size_values[SharedClass.font_size_index];

		TextView text = (TextView) row.findViewById(R.id.term_text);
		text.setText(term.getTerm().replace("|", "/"));
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		TextView translate = (TextView) row.findViewById(R.id.term_translate);
		translate.setText(term.getTranslate().replace("|", "/"));
		translate.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.8f);
		TextView pinyin = (TextView) row.findViewById(R.id.term_pinyin);
		pinyin.setText(term.getTranslatePinYin().replace("|", "/"));
		pinyin.setTextSize(TypedValue.COMPLEX_UNIT_PX, size * 0.8f);
		// The reading shows only when the phonetic setting is on and the learn language has
		// readings at all.
		pinyin.setVisibility(SharedClass.show_phonetic && SharedClass.hasReading(fragment.learn_lang) ? View.VISIBLE : View.GONE);

		// A reused row keeps whatever an earlier term set, so alpha and the actions' visibility
		// are set in both cases on every bind.
		row.setAlpha(term.isUnlock() ? 1f : 0.4f);
		row.findViewById(R.id.term_actions).setVisibility(term.isOpen() ? View.VISIBLE : View.GONE);
		ImageView fav = (ImageView) row.findViewById(R.id.term_fav);
		// The favourite state is looked up per term id and preferred language on each bind, so the
		// star follows toggles once the row is bound again.
		fav.setImageResource(SharedClass.helper.isFavourite(term.getId(), fragment.preferred_lang)
				? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
		fav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.toggleFavourite(term);
			}
		});
		row.findViewById(R.id.term_record).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				fragment.record();
			}
		});
		return row;
	}
}
