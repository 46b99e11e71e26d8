package ca.jalvilia.hockeyquebec.activity.main.base;

public class BaseKeyFragment extends android.support.v4.app.DialogFragment {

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
        // buildKey(true, "X") gives "EXTRA_X" and buildKey(false, "X") gives "SAVED_X", so
        // argument values and saved-state values under the same id never share a key.
        return (isExtra ? "EXTRA_" : "SAVED_") + id;
    }
}
