/*
 * Base fragment that records screen metrics and tablet layout flags, wires Google Analytics
 * trackers, and offers action-bar, title, connectivity and package helpers to its subclasses. Once
 * the host activity exists, onActivityCreated sets the layout flags, screen size and trackers,
 * then reports a screen view, so the tracking helpers stay silent until that call. The action-bar
 * and title helpers act on parent_view and the host activity and do nothing while either is
 * missing. onDestroy releases parent_view's drawables and drops the reference.
 */
package com.drabetia.german;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class FragmentClass extends Fragment {

    /**
     * Starts false in onCreate and becomes true on the first onPause; onResume does not reset it.
     */
    protected boolean pause = false;
    /**
     * Both are null until onActivityCreated, and every tracking helper returns early while tracker
     * is null.
     */
    protected Tracker tracker, global_tracker;
    /**
     * Screen size in raw pixels from the default display; checkScreenWidth may later replace
     * screen_w with a narrower landscape width.
     */
    protected float screen_w, screen_h, screenDensity;
    /**
     * Root view that the action-bar and title helpers need; onDestroy unbinds its drawables and
     * sets it to null.
     */
    protected View parent_view;
    /**
     * Reset in onCreate and set in onActivityCreated according to whether the large and large2
     * layout resources resolve for the current configuration.
     */
    protected boolean isLarge, isLarge2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isLarge = false;
        isLarge2 = false;
        pause = false;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        pause = true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SharedClass.appendLog("Fragment onSaveInstanceState");
    }

    @Override
    public void onDestroy() {
        // Drawables are unbound before super.onDestroy so that parent_view is released while the
        // fragment is still being torn down.
        SharedClass.unbindDrawables(parent_view);
        parent_view = null;
        System.gc();
        Runtime.getRuntime().gc();

        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // Inflating throws when no large layout matches the current resource qualifiers, and
            // the empty catch then leaves the flag false.
            if (getActivity().getLayoutInflater().inflate(R.layout.large, null) != null) {
                isLarge = true;
            }
        } catch (Exception e) {
        }
        try {
            if (getActivity().getLayoutInflater().inflate(R.layout.large2, null) != null) {
                isLarge2 = true;
            }
        } catch (Exception e) {
        }

        //check screen width and height
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reads the size of the whole default display, not of this fragment's view.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        screen_w = displayMetrics.widthPixels * 1F;
        screen_h = displayMetrics.heightPixels * 1F;
        screenDensity = getResources().getDisplayMetrics().density;

        // The host application must be a PhrasebookApplication, otherwise this cast throws.
        PhrasebookApplication application = (PhrasebookApplication) getActivity().getApplication();
        tracker = application.getTracker(PhrasebookApplication.TrackerName.APP_TRACKER);
        global_tracker = application.getTracker(PhrasebookApplication.TrackerName.GLOBAL_TRACKER);
        // Runs after both trackers are assigned, so it reports under the default
        // "Activity/Fragment" screen name.
        sendScreenView();
    }

    /**
     * In landscape the width becomes 75% of the longer display side with a minimum of 320 px; for
     * example, 1920x1080 gives 1440. In portrait the width stays unchanged.
     */
    protected void checkScreenWidth() {
        if (getActivity() == null)
            return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float w = screen_w * 1f;
        int min = 0, max = 0;
        if (SharedClass.isLandscape(getActivity())) {
            min = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
            max = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            w = (int) (0.75 * max);
            if (w < 320)
                w = 320;
        }
        screen_w = w;
    }

    protected void checkScreenWidth2() {
        if (getActivity() == null)
            return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float w = screen_w * 1f;
        screen_w = w;
    }

    /**
     * Builds the screen name from the simple class names of the host activity and this fragment,
     * joined by a slash.
     */
    protected void sendScreenView() {
        if (tracker == null)
            return;
        sendScreenView(getActivity().getClass().getSimpleName() + "/" + this.getClass().getSimpleName());
    }

    /**
     * A "_Tablet" suffix is added when isLarge is set. The same view is sent to both trackers, and
     * any exception is swallowed so that analytics never breaks the UI.
     */
    protected void sendScreenView(String path) {
        if (tracker == null)
            return;
        try {
            if (isLarge) {
                path += "_Tablet";
            }
            tracker.setScreenName(path);
            tracker.send(new HitBuilders.AppViewBuilder().build());
            global_tracker.setScreenName(path);
            global_tracker.send(new HitBuilders.AppViewBuilder().build());
            SharedClass.appendLog(path + " sent tracker ");
        } catch (Exception e) {
        } // end try-catch
    }

    /**
     * Events go only to the app tracker and not to the global one, and failures are swallowed.
     */
    protected void sendTrackerEvent(String category, String action, String label) {
        if (tracker == null)
            return;
        try {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(action).setLabel(label).build());
            SharedClass.appendLog(this.getClass().getSimpleName() + "sent tracker " + category + "|" + action + "|" + label);
        } catch (Exception e) {
        } // end try-catch
    }


    protected void sendTrackerEvent(String category, String action, String label, long value) {
        if (tracker == null)
            return;
        try {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(category).setAction(action).setLabel(label).setValue(value).build());
            SharedClass.appendLog(this.getClass().getSimpleName() + "sent tracker " + category + "|" + action + "|" + label + "|" + value);
        } catch (Exception e) {
        } // end try-catch
    }


    /**
     * Returns true as soon as any network reports a connected state; it needs an attached
     * activity.
     */
    protected boolean checkConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo networkInfo : connectivityManager.getAllNetworkInfo()) {
            if (networkInfo.isConnected())
                return true;
        }
        return false;
    }

    /**
     * Does nothing unless parent_view contains a view with the toolbar id.
     */
    protected void setActionBar() {
        if (getActivity() == null)
            return;
        if (parent_view == null)
            return;
        if (parent_view.findViewById(R.id.toolbar) == null)
            return;
        setActionBar((Toolbar) parent_view.findViewById(R.id.toolbar));
    }

    /**
     * After installing the toolbar as the support action bar, setTitle copies that bar's title
     * into both the activity title and the toolbar.
     */
    protected void setActionBar(Toolbar toolbar) {
        if(getActivity()==null)
            return;
        if(parent_view==null)
            return;

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        setTitle();

    }

    protected ActionBar getActionBar() {
        if(getActivity()==null)
            return null;
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    /**
     * Re-applies the current action bar title; this is a no-op when the activity has no support
     * action bar.
     */
    protected void setTitle() {
        if(getActivity()==null)
            return;
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if(actionBar != null)
            setTitle(actionBar.getTitle().toString());
    }

    /**
     * Sets the activity title and also the toolbar's title, when parent_view contains a toolbar.
     */
    protected void setTitle(String title) {
        if(parent_view==null)
            return;
        if(getActivity()==null)
            return;

        getActivity().setTitle(title);
        if (parent_view.findViewById(R.id.toolbar) != null) {
            ((Toolbar) parent_view.findViewById(R.id.toolbar)).setTitle(title);
        }
    }


    protected void slideInTransition() {
        SharedClass.slideInTransition(getActivity());
    }

    protected void slideOutTransition() {
        SharedClass.slideOutTransition(getActivity());
    }

    /**
     * Decides that a package is installed when PackageManager returns its info, and that it is
     * absent on NameNotFoundException.
     */
    protected boolean isExist(String packageName) {
        PackageManager manager = getActivity().getPackageManager();
        boolean exists;

        try {
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            exists = true;
        } catch (PackageManager.NameNotFoundException e) {
            exists = false;
        }

        return exists;
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     * <p>
     * See the Android Training lesson <a href=
     * "http://developer.android.com/training/basics/fragments/communicating.html"
     * >Communicating with Other Fragments</a> for more information.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
