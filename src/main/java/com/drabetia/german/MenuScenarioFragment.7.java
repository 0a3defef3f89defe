package com.drabetia.german;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;
import com.google.android.gms.ads.AdView;

public class MenuScenarioFragment extends FragmentClass {

    private AdView adView;
    private ViewGroup adView_wrapper;
    private AdView adView2;
    private ViewGroup adView_wrapper2;
	private AdView adView_admob;
	private AdView adView_admob2;
    Intent intent;
    View suggestionView;
    private boolean show_menu = false;

    String learn_lang;
    Term suggestTerm;
    private boolean finish_click = true;

    public void showSuggestion(boolean show, ViewGroup grid_holder, int card_h, int card_w) {
        if (suggestTerm == null)
            return;

        if (parent_view == null)
            return;

        if (this.getActivity() == null)
            return;

        if (grid_holder == null)
            return;

        if (suggestionView == null) {
            LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            suggestionView = inflater.inflate(R.layout.suggestion_card, null);
            ViewGroup insertPoint = (ViewGroup) suggestionView.findViewById(R.id.card_wrapper);
            insertPoint.addView(inflater.inflate(R.layout.suggestion, null), new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            suggestionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!finish_click)
                        return;
                    finish_click = false;
                    try {
                        if (isLarge) {
                            Intent newintent = new Intent(MenuScenarioFragment.this.getActivity(), Learner.class);
                            newintent.putExtra("filename", getString(R.string.suggestion));
                            newintent.putExtra("name", getString(R.string.suggestion));
                            newintent.putExtra("opened", suggestTerm.getId());
                            newintent.putExtra("id", -1);
                            newintent.putExtra("category", -1);
                            newintent.putExtra("unlock", true);
                            newintent.putExtra("suggest", true);
                            newintent.putExtra("favourite", false);
                            getActivity().startActivityForResult(newintent, 800);
                            SharedClass.slideInTransition(getActivity());
                        } else {
                            FragmentManager fragmentManager = MenuScenarioFragment.this.getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            Fragment createdFragment = new LearnerFragment();
                            Bundle args = new Bundle();
                            args.putString("name", getString(R.string.suggestion));
                            args.putInt("id", -1);
                            args.putInt("category", -1);
                            args.putString("filename", getString(R.string.suggestion));
                            args.putBoolean("search", false);
                            args.putBoolean("favourite", false);
                            args.putBoolean("unlock", true);
                            args.putBoolean("suggest", true);
                            args.putString("opened", suggestTerm.getId());
                            createdFragment.setArguments(args);
                            fragmentTransaction.addToBackStack("suggest");
                            fragmentTransaction.add(R.id.page1_fragment, createdFragment, "suggest");
                            fragmentTransaction.commit();
                            show_menu = false;
                            ((LearnerFragment) createdFragment).setShowMenu(true);
                            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                            actionBar.setDisplayHomeAsUpEnabled(true); // allow the global back
                            actionBar.setHomeButtonEnabled(true);
                            ((Phrasebook) getActivity()).updateTabTitle(getString(R.string.suggestion));
                        }
                    } catch (Exception e) {

                    }
                }
            });
            float small_size = (card_h * 1.0f);

            ImageView icon = (ImageView) suggestionView.findViewById(R.id.item_icon);
            RelativeLayout icon_holder = (RelativeLayout) suggestionView.findViewById(R.id.item_size);
            int padding_w = (int) getResources().getDimension(R.dimen.content_margin_half);
            int padding_h = (int) getResources().getDimension(R.dimen.content_margin_half_small);
            icon_holder.setPadding(padding_w, padding_h, padding_w, padding_h);

            Bitmap bitmap = SharedClass.decodeSampledBitmapFromResource(getActivity().getResources(), R.drawable.suggestion, small_size, small_size);
            if (bitmap != null)
                icon.setImageBitmap(bitmap);
            else
                icon.setImageResource(R.drawable.suggestion);

            TextView item_text = (TextView) suggestionView.findViewById(R.id.item_text);
            item_text.setText(R.string.suggestion);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_text).getLayoutParams();
            params.height = (int) (card_h * 0.15f);
            suggestionView.findViewById(R.id.item_text).setLayoutParams(params);
            params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_withicon).getLayoutParams();
            params.width = (int) (small_size * 0.9f);
            suggestionView.findViewById(R.id.item_withicon).setLayoutParams(params);
        }

        TextView item = (TextView) suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_title);
        item.setText(suggestTerm.getTerm().replace("|", "/"));
        if (!suggestTerm.getTranslate().equals(learn_lang)) {
            item = (TextView) suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_translate);
            item.setText(suggestTerm.getTranslate().replace("|", "/"));
        } else {
            item = (TextView) suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_translate);
            item.setText(suggestTerm.getTranslatePinYin().replace("|", "/"));
        }

        if (SharedClass.hasReading(learn_lang) && SharedClass.show_phonetic && !suggestTerm.getTranslate().equals(learn_lang)) {
            item = (TextView) suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_pinyin);
            item.setText(suggestTerm.getTranslatePinYin().replace("|", "/"));
            suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_pinyin).setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_title).getLayoutParams();
            params.weight = 4.f;
            suggestionView.findViewById(R.id.item_title).setLayoutParams(params);
            params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_details_translate).getLayoutParams();
            params.weight = 6.f;
            suggestionView.findViewById(R.id.item_details_translate).setLayoutParams(params);
        } else {
            suggestionView.findViewById(R.id.card_wrapper).findViewById(R.id.item_pinyin).setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_title).getLayoutParams();
            params.weight = 1.f;
            suggestionView.findViewById(R.id.item_title).setLayoutParams(params);
            params = (LinearLayout.LayoutParams) suggestionView.findViewById(R.id.item_details_translate).getLayoutParams();
            params.weight = 1.f;
            suggestionView.findViewById(R.id.item_details_translate).setLayoutParams(params);
        }

        int margin = (int) getResources().getDimension(R.dimen.content_margin_one);
        int margin_ver = 0;
        if (isLarge && !SharedClass.isLandscape(getActivity())) {
            margin = (int) getResources().getDimension(R.dimen.content_margin_small);
            margin_ver = margin / 2;
        }
        if (show && suggestionView.getParent() == null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, card_h);
            params.setMargins(margin, margin_ver, margin, margin_ver);
            if (card_w != 0) {
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(card_w, card_h);
                params2.setMargins(margin, margin_ver, margin, margin_ver);
                grid_holder.addView(suggestionView, 0, params2);
            } else {
                grid_holder.addView(suggestionView, 0, params);
            }
        }
    }

    public class MenuAdapter extends PagerAdapter
    {
        private Activity mContext;
        private LayoutInflater inflater;
    	int padding = 0;
    	int padding2 = 0;
        int page_w = 0;
    	int page_h = 0;
    	int use_case = 0;
        int card_dimension;
        private MenuScenarioFragment fragment;

        public MenuAdapter(Activity context, LayoutInflater inflater, MenuScenarioFragment fragment) {
            this.mContext = context;
            this.inflater = inflater;
            this.fragment = fragment;

            padding = (int) getResources().getDimension(R.dimen.content_margin_small);
			padding2 = padding/2;
			if(SharedClass.isLandscape(context)) {
                padding = (int) getResources().getDimension(R.dimen.content_margin_one);
                padding2 = 0;
                if (SharedClass.isFullTracker)
                    MenuScenarioFragment.this.sendTrackerEvent("Device Info", "Device Orientation", "Landscape view", 1);
            } else {
                if (SharedClass.isFullTracker)
                    MenuScenarioFragment.this.sendTrackerEvent("Device Info", "Device Orientation", "Portrait view", 1);
            }

            float pageH = MenuScenarioFragment.this.parent_view.findViewById(R.id.menu_pager).getHeight() - (float) (padding * 2);
            float pageW = MenuScenarioFragment.this.parent_view.findViewById(R.id.menu_pager).getWidth() - (float) (padding * 2);

			if(SharedClass.isLandscape(context))
			{												
				int grid_one_dimension = (int)(pageH / 5);
				int check1_h = (int)(pageH);
				int check1_w = (int)(grid_one_dimension * 7);
				//check width
				if(check1_w > pageW)
				{
					grid_one_dimension = (int)(pageW / 7);
					check1_h = (int)(grid_one_dimension * 5)-(padding*2);
					check1_w = ((int)pageW)-(padding*2);
				}
				else
				{
					check1_w = check1_w-(padding*2);
					check1_h = check1_h-(padding*8);
				}
				int check1_f = check1_h * check1_w;

				int grid_two_dimension = (int)(pageH / 4);
				int check2_h = (int)(pageH);
				int check2_w = (int)(grid_two_dimension * 8);
				if(check2_w > pageW)
				{
					grid_two_dimension = (int)(pageW / 8);
					check2_h = (int)(grid_two_dimension * 4)-(padding*2);
					check2_w = ((int)pageW)-(padding*2);
				}
				else
				{
					check2_w = check2_w-(padding*2);
					check2_h = check2_h-(padding*8);
				}
				int check2_f = check2_h * check2_w;
				if (check2_f > check1_f) {
					page_h = check2_h;
					page_w = check2_w;
					use_case = 2;
					card_dimension = grid_two_dimension;
				} else {
					page_h = check1_h;
					page_w = check1_w;
					use_case = 1;
					card_dimension = grid_one_dimension;
				}
			}
			else
			{
				//calculate the card dimension based on height and page count
                int grid_one_dimension = (int) (pageH / 6);
				int check1_h = (int)(pageH);
				int check1_w = (int)(grid_one_dimension * 5);
				//check width
				if(check1_w > pageW)
				{
					grid_one_dimension = (int)(pageW / 5);
					check1_h = (int)(grid_one_dimension * 6)-(padding*2);
					check1_w = ((int)pageW)-(padding*2);
				}
				else
				{
					check1_w = check1_w-(padding*2);
					check1_h = check1_h-(padding*8);
				}
				int check1_f = check1_h * check1_w;

				int grid_two_dimension = (int)(pageH / 7);
				int check2_h = (int)(pageH);
				int check2_w = (int)(grid_two_dimension * 5);
				if(check2_w > pageW)
				{
					grid_two_dimension = (int)(pageW / 5);
					check2_h = (int)(grid_two_dimension * 7)-(padding*2);
					check2_w = ((int)pageW)-(padding*2);
				}
				else
				{
					check2_w = check2_w-(padding*2);
					check2_h = check2_h-(padding*8);
				}
				int check2_f = check2_h * check2_w;
				if (check2_f > check1_f) {
					page_h = check2_h;
					page_w = check2_w;
					use_case = 2;
					card_dimension = grid_two_dimension;
				} else {
					page_h = check1_h;
					page_w = check1_w;
					use_case = 1;
					card_dimension = grid_one_dimension;
				}
			}
			card_dimension = card_dimension - (padding * 2);
        }
    }

    public void afterSearch() {

    }

    public void beforeSearch() {

    }

    public void unLockClick() {

    }

    public void hideAds() {
        try {
            if (adView_admob != null)
                adView_admob.setVisibility(View.GONE);
            if (adView != null)
                adView.setVisibility(View.GONE);
            if (adView_admob2 != null)
                adView_admob2.setVisibility(View.GONE);
            if (adView2 != null)
                adView2.setVisibility(View.GONE);
            if (adView_wrapper != null)
                adView_wrapper.setVisibility(View.GONE);
            if (adView_wrapper2 != null)
                adView_wrapper2.setVisibility(View.GONE);
        } catch (Exception e) {
            SharedClass.appendLog(e);
        }
    }

    public int getCategory() {
        return -1;
    }

    protected void showAdAnimate(final ViewGroup ads_wrapper, int adHeight) {
        if (getActivity() == null)
            return;
        if (getActivity().isFinishing())
            return;
        if (android.os.Build.VERSION.SDK_INT >= 11) {
            final ObjectAnimator ad_anim_0 = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            ad_anim_0.setDuration(200);
            ad_anim_0.setTarget(ads_wrapper);
            ad_anim_0.start();

            ObjectAnimator ad_anim = ObjectAnimator.ofFloat(this, "translationY", -100f, 0f);
            ad_anim.setDuration(200);
            ad_anim.setTarget(ads_wrapper.getChildAt(0));
            ad_anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (ads_wrapper == null)
                        return;
                    if (ads_wrapper.getChildCount() == 0)
                        return;
                }
            });
            ad_anim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (ads_wrapper != null)
                        ads_wrapper.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {

                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            ad_anim.start();
        } else {
            if (ads_wrapper != null)
                ads_wrapper.setVisibility(View.VISIBLE);
        }
    }

}
