/*
 * Base class for the job tests. Before each test it installs the Jobs callbacks and starts a
 * FakeServer. Static helpers put credentials, the sync mark or offline mode in place before start
 * builds MainActivity. Interaction helpers (click, clickRow, menu, answer, pick) each settle
 * afterwards so that background work finishes before assertions run. Lookup helpers search the
 * SplitViewFragment's child fragments first and then the activity's own fragments.
 */
package ca.jalvilia.hockeyquebec;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.ActionMenuView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.Util.SplitViewFragment;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;

/** What the job tests share: the fake server, starting the app and finding what it shows. */
public abstract class AppTest {

    /**
     * A new server is created for each test by startServer.
     */
    protected FakeServer server;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void startServer() throws Exception {
        // Runs first, before the server and before any activity is built.
        Jobs.mainThreadCallbacks();
        server = FakeServer.start();
        // A new process reads its language once it builds its API client.
        prefs().getLanguage();
    }

    protected static AppPrefs prefs() {
        // Returns a new AppPrefs on each call. The tests rely on a value written through one
        // instance being read through another, as loggedIn and hasCredentials do.
        return new AppPrefs();
    }

    /** Stores credentials, as a login does. */
    protected static void loggedIn(String user) {
        prefs().setUserName(user);
        // Every logged-in user gets the same fixed password, "secret".
        prefs().setPassword("secret");
    }

    /** Marks the catalogue as synced today, so that start-up does not sync. */
    protected static void synced() {
        prefs().markSynced();
    }

    protected static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the state the tests use for offline mode.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    protected MainActivity start() throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Start-up work gets 3000 ms to settle before the test continues.
        Jobs.settle(3000);
        return activity;
    }

    protected SplitViewFragment split() {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Looks first for the instance tagged for the back stack, and falls back to the plain tag
        // if that one is missing or not added.
        SplitViewFragment split = (SplitViewFragment) fm.findFragmentByTag(SplitViewFragment.class.getSimpleName() + "TAG_START_BACKSTACK");
        if (split == null || !split.isAdded()) {
            split = (SplitViewFragment) fm.findFragmentByTag(SplitViewFragment.class.getSimpleName());
        }
        return split;
    }

    /** The section's list (master) fragment, or on a phone the fragment on top. */
    protected Fragment master() {
        return split().updateCollapseItems();
    }

    protected Fragment detail() {
        return split().getDetailFragment();
    }

    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T shown(Class<T> type) {
        // Fragments inside the split view are searched first, so one of them wins over one of the
        // same class at activity level. Only added fragments count, and null means none was found.
        if (split() != null) {
            for (Fragment f : split().getChildFragmentManager().getFragments()) {
                if (type.isInstance(f) && f.isAdded()) {
                    return (T) f;
                }
            }
        }
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isAdded()) {
                return (T) f;
            }
        }
        return null;
    }

    protected void click(android.app.Activity root, int id) throws Exception {
        click(root.getWindow().getDecorView(), id);
    }

    protected void click(View root, int id) throws Exception {
        View view = root.findViewById(id);
        if (view == null) {
            // Names the missing view by its resource entry name, so the failure message says which
            // id was absent.
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        view.performClick();
        // Every click is followed by a 2000 ms settle.
        Jobs.settle(2000);
    }

    protected void clickRow(ListView list, int position) throws Exception {
        // Measuring and laying out first gives the list a size before the click. The row view
        // comes fresh from the adapter with no view to reuse.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        Jobs.settle(2000);
    }

    /** Runs the toolbar menu item with that id, as a tap on it does. */
    protected void menu(View root, int menuViewId, int itemId) throws Exception {
        ActionMenuView menu = (ActionMenuView) root.findViewById(menuViewId);
        menu.getMenu().performIdentifierAction(itemId, 0);
        Jobs.settle(2000);
    }

    /** Runs a toolbar menu item, then leaves the screen before a slow answer arrives. */
    protected void menuThenBack(View root, int menuViewId, int itemId) throws Exception {
        ((ActionMenuView) root.findViewById(menuViewId)).getMenu().performIdentifierAction(itemId, 0);
        // Leaves without settling after the action, so its answer arrives only after the screen is
        // gone.
        activity.onBackPressed();
        Jobs.settle(4000);
    }

    /** Every visible text under a view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Any TextView subclass counts too. Texts are collected depth-first, in child order.
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    protected static android.app.AlertDialog dialog() {
        return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String dialogMessage() {
        // Reads the message of the most recent alert dialog, as found by dialog().
        return shadowOf(dialog()).getMessage().toString();
    }

    /** Taps the latest dialog's button (DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE). */
    protected static void answer(int button) throws Exception {
        dialog().getButton(button).performClick();
        Jobs.settle(1500);
    }

    /** Taps a date or time field, then the OK button of the picker that it opens. */
    protected void pick(View field) throws Exception {
        field.performClick();
        Jobs.settle(1000);
        // The picker is looked up in the framework FragmentManager, not the support one, under the
        // tag "Datepickerdialog", and its R.id.ok button is pressed.
        android.app.DialogFragment picker = (android.app.DialogFragment) activity.getFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.getView().findViewById(R.id.ok).performClick();
        Jobs.settle(1000);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sets the text directly, without key events and without a settle.
     */
    protected void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected android.content.Intent nextStarted() {
        // Each call takes the next intent in the order the activities were started, so later calls
        // see later starts.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected String toolbarTitle(Fragment f) {
        // Reads the title from the fragment's own toolbar view.
        return ((TextView) f.getView().findViewById(R.id.textview_base_toolbar_fragment_title)).getText().toString();
    }
}
