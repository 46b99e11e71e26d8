/*
 * Robolectric tests of MainActivity at start-up: which screen opens first and which drawer button
 * is highlighted, the catalogue sync against the fake server, the tablet split view, back
 * navigation and hiding the keyboard. Each test prepares stored state, starts the activity, then
 * checks views, fragments and the requests the server recorded. When a test starts the activity a
 * second time, it first tears the earlier one down through its controller.
 */
package ca.jalvilia.hockeyquebec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ca.jalvilia.hockeyquebec.activity.main.news.WebNewsListFragment;
import ca.jalvilia.hockeyquebec.activity.main.program.ProgramSearchFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

/** Start-up, data sync and navigation (jobs A1, A2, A4, A5, A7). */
@RunWith(RobolectricTestRunner.class)
public class StartupTest extends AppTest {

    /**
     * Reads a view's colour from its background; this throws ClassCastException if that background
     * is not a ColorDrawable.
     */
    private int background(int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void opensOnNewsWithoutCredentialsWithItsSixDrawerButtons() throws Exception {
        // Without a saved login, the first screen is the news list, the news button carries the
        // highlight colour and the program button keeps the darker one.
        synced();
        start();
        assertTrue(master() instanceof WebNewsListFragment);
        assertEquals("News", toolbarTitle(master()));
        assertEquals(activity.getResources().getColor(R.color.mahg_blue), background(R.id.menutiemview_button_news));
        assertEquals(activity.getResources().getColor(R.color.mahg_blue_dark), background(R.id.menutiemview_button_program));
        // The drawer is taken as the news button's parent, so the count of six covers every child
        // of that container.
        ViewGroup drawer = (ViewGroup) activity.findViewById(R.id.menutiemview_button_news).getParent();
        assertEquals(6, drawer.getChildCount());
    }

    @Test
    public void opensOnProgramsWithCredentialsOrOffline() throws Exception {
        synced();
        // With a login saved, the program search opens first and its button is the highlighted
        // one.
        loggedIn("coach@example.org");
        start();
        assertTrue(master() instanceof ProgramSearchFragment);
        assertEquals("Programs", toolbarTitle(master()));
        assertEquals(activity.getResources().getColor(R.color.mahg_blue), background(R.id.menutiemview_button_program));
        // The first activity goes through pause, stop and destroy before the second start builds a
        // new one.
        controller.pause().stop().destroy();

        // With the password cleared and the app offline, start-up must still land on the program
        // search.
        prefs().setPassword("");
        offline();
        start();
        assertTrue(master() instanceof ProgramSearchFragment);
    }

    @Test
    public void syncsTheCatalogueAtStartThenNotAgainTheSameDay() throws Exception {
        // There is no synced() call, so this start runs the full catalogue download; the activity
        // is built here so that the sync's progress dialog can be read as the first dialog shown.
        loggedIn("supervisor@example.org");
        controller = org.robolectric.Robolectric.buildActivity(ca.jalvilia.hockeyquebec.activity.main.MainActivity.class).setup();
        activity = controller.get();
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        // Waits for the progress dialog to close, then runs leftover main-thread work until it has
        // been quiet for 1.5 s, for at most 2 s.
        Jobs.until(() -> !progress.isShowing());
        Jobs.settle(2000);
        // Each route must have been requested at least once; the order of the requests is not
        // checked.
        for (String route : new String[]{"GET ahm", "GET index/version", "GET index", "GET exercise", "GET supervised_trainer/version", "GET account", "GET supervised_trainer"}) {
            assertFalse(route, server.made(route).isEmpty());
        }
        // The stored counts must match what the fixture routes return, and the program list shows
        // two rows.
        assertEquals(2, DataSyncManager.getProgramModules(activity).size());
        assertEquals(6, DataSyncManager.getExercises(activity).size());
        assertEquals(2, DataSyncManager.getRegions(activity).size());
        assertEquals(2, DataSyncManager.getAhmsForRegion(activity, 1).size());
        ProgramSearchFragment list = (ProgramSearchFragment) master();
        assertEquals(2, ((android.widget.ListView) list.getView().findViewById(R.id.listView_search_list_fragment)).getAdapter().getCount());
        controller.pause().stop().destroy();

        // After the record is cleared, a second start on the same day must not request GET index,
        // so the sync does not run twice that day.
        server.requests.clear();
        start();
        assertTrue(server.made("GET index").isEmpty());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void collapsesAndExpandsTheListPaneOnATablet() throws Exception {
        synced();
        start();
        View masterPane = activity.findViewById(R.id.framelayout_master_spliterview);
        assertNotNull(detail());
        View detailView = detail().getView();
        // Both items are in the detail fragment's left toolbar menu; collapse sets the master pane
        // to GONE, not INVISIBLE, and expand makes it VISIBLE again.
        menu(detailView, R.id.actionmenuview_base_toolbar_fragment_left_menu, R.id.action_spliter_collapse);
        assertEquals(View.GONE, masterPane.getVisibility());
        menu(detailView, R.id.actionmenuview_base_toolbar_fragment_left_menu, R.id.action_spliter_expand);
        assertEquals(View.VISIBLE, masterPane.getVisibility());
    }

    @Test
    public void backPopsTheDetailThenLeavesTheApp() throws Exception {
        synced();
        start();
        // Tapping the first news row puts a web page in the master pane in place of the list.
        clickRow((android.widget.ListView) master().getView().findViewById(R.id.listView_search_list_fragment), 0);
        assertTrue(master() instanceof ca.jalvilia.hockeyquebec.activity.main.news.WebPageFragment);
        menu(master().getView(), R.id.actionmenuview_base_toolbar_fragment_left_menu, 0);
        // The first back press returns to the news list; the second, with nothing left to pop,
        // finishes the activity.
        activity.onBackPressed();
        Jobs.settle(1000);
        assertTrue(master() instanceof WebNewsListFragment);
        activity.onBackPressed();
        Jobs.settle(1000);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aTapOutsideATextFieldHidesTheKeyboard() throws Exception {
        synced();
        start();
        // The exercise screen's search field is the text field used here.
        click(activity, R.id.menutiemview_button_exercises);
        EditText field = (EditText) master().getView().findViewById(R.id.editText_search_search_list_fragment);
        field.requestFocus();
        // Robolectric keeps the activity's focus apart from the view tree's.
        shadowOf(activity).setCurrentFocus(field);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is shown first, so the assertion below can only pass if the tap hides it.
        imm.showSoftInput(field, 0);
        long now = SystemClock.uptimeMillis();
        // The tap at (300, 400), which the test treats as outside the field, is sent as a down and
        // then an up event through the activity's dispatchTouchEvent.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 400, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 300, 400, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }
}
