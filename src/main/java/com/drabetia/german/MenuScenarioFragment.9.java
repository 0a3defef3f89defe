package com.drabetia.german;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public class MenuScenarioFragment extends FragmentClass {

    Intent intent;
    String preferred_lang;
    String selected_scenario;
    View selected_view;
    private boolean show_menu = false;
    private boolean finish_click = true;


    @SuppressWarnings("deprecation")
    public class MenuAdapter extends PagerAdapter {

        private Activity mContext;
        private LayoutInflater inflater;
        private MenuScenarioFragment f;

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void clearAll() {
            f = null;
            mContext = null;
            inflater = null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return (arg1 == view);
        }
    }

    class ScenarioClickListener implements View.OnClickListener {

        int index = -1, category = -1;

        public ScenarioClickListener(int cat, int i) {
            index = i;
            category = cat;
        }

        @Override
        public void onClick(View view) {
            if (SharedClass.phrasebean == null)
                return;

            if (isLarge)
                generateAds();

            // -2: rate / feedback card
            if (index == -2) {
                if (SharedClass.like_app == 0)
                    SharedClass.openRateDialog(getActivity());
                else if (SharedClass.like_app == 1) {
                    if (SharedClass.rated)
                        SharedClass.openPromoteDialog(getActivity());
                    else
                        SharedClass.openLikeDialog(getActivity());
                } else if (SharedClass.like_app == -1) {
                    if (SharedClass.feedback_send)
                        SharedClass.openPromoteDialog(getActivity());
                    else
                        SharedClass.openFeedbackDialog(getActivity());
                }
                return;
            }

            // -1: favourites
            if (index == -1) {
                if (SharedClass.isLargeScreen(getActivity())) {
                    try {
                        LearnerFragment fragment = (LearnerFragment) getFragmentManager().findFragmentById(R.id.main_fragment);
                        if (fragment != null) {
                            if (fragment.getReady() && !fragment.isFavourite()) {
                                view.setSelected(true);
                                if (selected_view != null) {
                                    selected_view.setSelected(false);
                                }

                                selected_scenario = "fav";
                                selected_view = view;
                                fragment.updateView(-1, -1, "", "", true, true);
                                SharedClass.appendLog("Fav Load " + getFragmentManager().getBackStackEntryCount());
                            } else {
                                if (fragment.getReady())
                                    view.setSelected(true);
                            }
                        }
                    } catch (ClassCastException e) {}

                } else {
                    intent = new Intent(getActivity(), Learner.class);
                    intent.putExtra("favourite", true);
                    getActivity().startActivity(intent);
                }
                return;
            }

            if (index < 0)
                return;

            if (!finish_click)
                return;
            finish_click = false;

            ScenarioBean bean = SharedClass.phrasebean.getCategoryBeanArray()[category].getScenarioBeanArray()[index];
            SharedClass.addClickedScenario(getActivity(), bean.getSid());
            if (!isLarge) {

                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                Fragment fragment1 = new LearnerFragment();
                Bundle bndl = new Bundle();
                bndl.putString("name", bean.getTitle(preferred_lang));
                bndl.putInt("id", index);
                bndl.putInt("category", category);
                bndl.putString("filename", bean.getSid());
                bndl.putBoolean("search", false);
                bndl.putBoolean("favourite", false);
                bndl.putBoolean("unlock", bean.getUnlock());
                bndl.putBoolean("card", SharedClass.getShowCard(getActivity()));
                fragment1.setArguments(bndl);
                ft.addToBackStack("learn");
                ft.add(R.id.page1_fragment, fragment1, "learn");
                try {
                    ft.commit();
                    show_menu = false;
                    ((LearnerFragment) fragment1).setShowMenu(true);
                    ActionBar ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    ab.setDisplayHomeAsUpEnabled(true);
                    ab.setHomeButtonEnabled(true);
                    ((Phrasebook) getActivity()).updateTabTitle(bean.getTitle(preferred_lang));
                    if (getActivity() != null)
                        getActivity().invalidateOptionsMenu();
                } catch (Exception e) {}
                return;
            }

            Intent intent = new Intent(getActivity(), Learner.class);
            intent.putExtra("filename", bean.getSid());
            intent.putExtra("name", bean.getTitle(preferred_lang));
            intent.putExtra("id", index);
            intent.putExtra("category", category);
            intent.putExtra("unlock", bean.getUnlock());
            intent.putExtra("favourite", false);
            intent.putExtra("card", SharedClass.getShowCard(getActivity()));
            getActivity().startActivityForResult(intent, 600);
            SharedClass.slideInTransition(getActivity());
        }
    }
}
