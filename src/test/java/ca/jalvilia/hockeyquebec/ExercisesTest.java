/*
 * Drives MainActivity's exercise screens through the AppTest helpers while FakeServer answers from
 * api.json plus routes each test sets before starting. Every test loads the catalogue with
 * NewsGuideTest.catalogue(), calls synced() and, for logged-in runs, loggedIn(), then starts the
 * activity and opens the exercise list from the menu. List rows are built by calling the adapter's
 * getView directly and are read by view id. After search and filter input, Jobs.settle runs the
 * main looper so the list has updated before names are read. The sheet tests also check the
 * requests recorded by FakeServer and what ends up stored through DataSyncManager.
 */
package ca.jalvilia.hockeyquebec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ca.jalvilia.hockeyquebec.activity.main.exercise.ExercicesFragmentUnique;
import ca.jalvilia.hockeyquebec.activity.main.exercise.VideoExerciseFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.ZoomExerciseFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

/** The exercise search, its filter and the exercise sheet (jobs E1 to E6). */
@RunWith(RobolectricTestRunner.class)
public class ExercisesTest extends AppTest {

    /**
     * The catalogue, synced state and login are all set before start(). The menu button is clicked
     * only after start().
     */
    private void openExercises(boolean loggedIn) throws Exception {
        NewsGuideTest.catalogue();
        synced();
        if (loggedIn) {
            loggedIn("coach@example.org");
        }
        start();
        click(activity, R.id.menutiemview_button_exercises);
    }

    /**
     * The list is looked up on every call, so it follows whichever fragment master() returns at
     * that moment.
     */
    private ListView list() {
        return (ListView) master().getView().findViewById(R.id.listView_search_list_fragment);
    }

    /**
     * Passing a null convertView makes the adapter build a fresh row for each position, so names
     * can be read without the ListView laying out its children.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.textView_cell_exercise_list));
        }
        return names;
    }

    @Test
    public void listsEveryExerciseAndTheSearchNarrowsIt() throws Exception {
        openExercises(true);
        // Six rows, the same count of exercises that DataTest reads from the catalogue.
        assertEquals(6, names().size());
        View row = list().getAdapter().getView(names().indexOf("Wrist shot"), null, list());
        assertEquals("Shooting", text(row, R.id.textview_category_exercice));
        assertTrue(text(row, R.id.textview_key_points_exercise).startsWith("Keep the knees bent."));
        // Wrist shot's row shows exactly two category group icons.
        assertEquals(2, ((ViewGroup) row.findViewById(R.id.linearlayout_exercise_list_cell_category_group_image)).getChildCount());
        EditText search = (EditText) master().getView().findViewById(R.id.editText_search_search_list_fragment);
        search.setText("shot");
        // Jobs.settle returns early only after 1500 ms of quiet, so a 500 ms limit always runs the
        // looper for the full 500 ms.
        Jobs.settle(500);
        assertEquals("[Wrist shot]", names().toString());
        search.setText("");
        Jobs.settle(500);
        assertEquals(6, names().size());
    }

    /**
     * The click goes to the row's background_simple_cell, and each row is built fresh with a null
     * convertView.
     */
    private void tapFilterRow(AlertDialog dialog, int position) throws Exception {
        ListView rows = dialog.getListView();
        rows.getAdapter().getView(position, null, rows).findViewById(R.id.background_simple_cell).performClick();
        Jobs.settle(500);
    }

    @Test
    public void theFilterNarrowsToPlayerTypesAndCategoriesAtOnce() throws Exception {
        openExercises(true);
        click(master().getView(), R.id.filter_button);
        AlertDialog dialog = dialog();
        assertTrue(dialog.isShowing());
        // Each tap toggles one row, and every expected list reflects all rows toggled so far. Rows
        // 1, 2 and 5 are each tapped twice, and each second tap undoes that row's effect together
        // with the others.
        tapFilterRow(dialog, 2);
        assertEquals("[Crossovers, Give and go, Power play breakout, Wrist shot]", sortedNames());
        tapFilterRow(dialog, 1);
        assertEquals(6, names().size());
        tapFilterRow(dialog, 1);
        assertTrue(names().isEmpty());
        tapFilterRow(dialog, 2);
        assertEquals("[Butterfly slide, Goalie recovery]", sortedNames());
        tapFilterRow(dialog, 3);
        assertEquals(6, names().size());
        tapFilterRow(dialog, 5);
        assertTrue(names().isEmpty());
        tapFilterRow(dialog, 7);
        assertEquals("[Power play breakout, Wrist shot]", sortedNames());
        tapFilterRow(dialog, 5);
        assertEquals(6, names().size());

        // A row recycled for a category acts on that category.
        ListView rows = dialog.getListView();
        // Row 2 is built only to be handed back as the convertView for another position.
        View recycled = rows.getAdapter().getView(2, null, rows);
        // Position 7 reuses row 2's view, so its click must act on row 7 and not on row 2.
        rows.getAdapter().getView(7, recycled, rows).findViewById(R.id.background_simple_cell).performClick();
        Jobs.settle(500);
        // Before this click, row 7 was checked and row 5 was not. Both unchecked now shows the
        // recycled view toggled row 7.
        assertFalse(((CheckBox) rows.getAdapter().getView(5, null, rows).findViewById(R.id.checkBox_filter_cell)).isChecked());
        assertFalse(((CheckBox) rows.getAdapter().getView(7, null, rows).findViewById(R.id.checkBox_filter_cell)).isChecked());
    }

    /**
     * Sorting makes these assertions independent of the list's own order.
     */
    private String sortedNames() {
        List<String> names = names();
        java.util.Collections.sort(names);
        return names.toString();
    }

    @Test
    public void theSheetShowsTheExerciseAndItsIconsAndRefreshesAStaleOne() throws Exception {
        // The first GET exercise fixture with a changed name and a later last_update. Each replace
        // has an effect only if its text appears in the fixture.
        String fresh = DataTest.fixture().getAsJsonObject("GET exercise").getAsJsonArray("exercises").get(0).getAsJsonObject().toString()
                .replace("\"Crossovers\"", "\"Crossovers, new\"").replace("2026-11-02T10:00", "2026-12-01T10:00");
        // This answer is served when the sheet asks the server for exercise 101.
        server.on("GET exercise/101", 200, fresh);
        openExercises(true);
        clickRow(list(), names().indexOf("Crossovers"));
        ExercicesFragmentUnique sheet = (ExercicesFragmentUnique) master();
        View view = sheet.getView();
        assertEquals("Crossovers, new", text(view, R.id.textView_exercise_title));
        // The subtitle joins each module-lesson pair containing the exercise with ", ".
        assertEquals("Goalie basics-Lesson 2 - Movement, Skills festival-Station A", text(view, R.id.textview_exercise_subtitle));
        assertEquals("10", text(view, R.id.textView_exercise_time));
        // The description and its groups load asynchronously, so the looper runs until "Skating"
        // appears.
        Jobs.until(() -> texts(view).contains("Skating"));
        assertTrue(texts(view).contains("Players go around the cones at full speed."));
        assertTrue(texts(view).contains("Cones, pucks"));
        assertEquals(2, ((ViewGroup) view.findViewById(R.id.linearlayout_exercice_unique_fragment_category_group_image)).getChildCount());
        // The stored exercise now carries the server's newer last_update.
        assertEquals("2026-12-01T10:00", DataSyncManager.getExercise(RuntimeEnvironment.getApplication(), 101).getLastUpdate());
        // FakeServer.route drops the query string, so made() still matches this request. Its
        // last_update parameter is the value stored before the refresh.
        assertTrue(server.made("GET exercise/101").get(0).getRequestUrl().queryParameter("last_update").equals("2026-11-02T10:00"));
    }

    @Test
    public void anUpToDateExerciseIsLeftAsItIs() throws Exception {
        // An up_to_date answer carries no exercise data.
        server.on("GET exercise/103", 200, "{\"up_to_date\":true}");
        openExercises(true);
        clickRow(list(), names().indexOf("Wrist shot"));
        assertEquals("Wrist shot", text(master().getView(), R.id.textView_exercise_title));
        // The stored last_update is left unchanged.
        assertEquals("2026-11-04T10:00", DataSyncManager.getExercise(RuntimeEnvironment.getApplication(), 103).getLastUpdate());
    }

    @Test
    public void anExerciseForAccountsOnlyShowsTheLoginCoverWithABackButton() throws Exception {
        // Without a login, an exercise for accounts only opens the login cover instead of its
        // sheet.
        openExercises(false);
        clickRow(list(), names().indexOf("Power play breakout"));
        assertTrue(activity.findViewById(R.id.edittext_login_text_username).isShown());
        assertTrue(activity.findViewById(R.id.famelayout_base_login_fragment_login_container).isShown());
        // Back must close only the cover, leaving the activity running.
        activity.onBackPressed();
        Jobs.settle(1000);
        assertFalse(activity.findViewById(R.id.famelayout_base_login_fragment_login_container).isShown());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theImageZoomsTheVideoPlaysAndTheSheetShares() throws Exception {
        // With an up_to_date answer the sheet keeps the fixture's data. The unique_link route
        // supplies the address to share.
        server.on("GET exercise/101", 200, "{\"up_to_date\":true}");
        server.on("GET exercise/101/unique_link", 200, "{\"unique_link\":\"http://share/exercise/101\"}");
        openExercises(true);
        clickRow(list(), names().indexOf("Crossovers"));
        View sheet = master().getView();
        menu(sheet, R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_share_exercise);
        Intent chooser = nextStarted();
        // The chooser wraps the send intent in EXTRA_INTENT. Its text is the link from
        // unique_link.
        assertEquals("http://share/exercise/101", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        click(sheet, R.id.imageView_exercise);
        assertNotNull(shown(ZoomExerciseFragment.class));
        assertNotNull(shown(ZoomExerciseFragment.class).getView().findViewById(R.id.imageview_exercice_zoom));
        activity.onBackPressed();
        // The looper settles for up to a second after back, before the sheet's next control is
        // clicked.
        Jobs.settle(1000);

        click(master().getView(), R.id.imageView_exercise_video_button);
        VideoExerciseFragment video = shown(VideoExerciseFragment.class);
        assertNotNull(video);
        VideoView player = (VideoView) video.getView().findViewById(R.id.videoView_exercise);
        // The video address is built from FakeServer.host(), the hq.host property set when the
        // server starts.
        assertEquals(FakeServer.host() + "/media/exercise101.mp4", shadowOf(player).getVideoURIString());

        // Leaving the sheet before the link arrives shares nothing.
        activity.onBackPressed();
        // The looper settles after leaving the video, so the sheet is back before its menu is used
        // again.
        Jobs.settle(1000);
        // slow changes the route's stored MockResponse, so the route must already exist, and every
        // later call to it is delayed too.
        server.slow("GET exercise/101/unique_link", 1000);
        menuThenBack(master().getView(), R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_share_exercise);
        // nextStarted gives null because no chooser was started after the sheet closed.
        assertNull(nextStarted());
    }
}
