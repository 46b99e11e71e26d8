package ca.jalvilia.hockeyquebec.activity.main.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.MainFragment.Callback2;

public class MainActivityFragment extends Fragment {

    /**
     * Key used in a bundle to save the state of fragments.
     *
     * @param isExtra
     *            true if this is an extra, false if simply saved instance data.
     * @param id
     *            The key used to identify this value.
     * @return The built string key.
     */
    protected static String buildKey(boolean isExtra, String id) {
        // Same prefixes as BaseKeyFragment.buildKey, so a key built in either class names the same
        // bundle entry.
        return (isExtra ? "EXTRA_" : "SAVED_") + id;
    }

    /**
     * Hands the listener and its tag to the MainActivity.
     * 
     * @param listener
     *            The listener given to the activity.
     * @return The activity's answer, false if the fragment is not attached to
     *         a MainActivity.
     */
    protected boolean setTaskListener(Callback2 listener, String tag) {
        FragmentActivity activity = getActivity();
        // instanceof is also false for null. Any activity other than MainActivity makes this
        // return false without being asked.
        if (activity != null && activity instanceof MainActivity) {
            return ((MainActivity)activity).setTaskListener(listener, tag);
        }
        return false;
    }

    /**
     * Attaches the listener and its tag to the MainActivity, if the fragment
     * is attached to one.
     * 
     * @param listener
     *            The listener given to the activity.
     */
    protected void attachTaskListener(Callback2 listener, String tag) {
        FragmentActivity activity = getActivity();
        // When detached or hosted elsewhere, nothing happens and the callback is dropped.
        if (activity != null && activity instanceof MainActivity) {
            ((MainActivity)activity).attachTaskListener(listener, tag);
        }
    }
}
