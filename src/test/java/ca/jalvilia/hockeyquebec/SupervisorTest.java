/*
 * Robolectric tests of the supervisor assessment screens, run against the fake server's fixture:
 * listing and filtering trainers, reading a stored assessment form, filling in, checking and
 * sending a new one, discarding it, and reopening an unsent one at start-up. openTrainers and
 * addForm bring the app to the screen a test needs. stored reads the saved Assessment entities and
 * rows reads list texts, so the tests check both the screen and the database. The form is a
 * RecyclerView whose rows are reached by adapter position, so row numbers such as 6 (place) or 8
 * (program and lesson) tie the tests to that row layout.
 */
package ca.jalvilia.hockeyquebec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ca.jalvilia.hockeyquebec.activity.main.assessments.AssessmentListFragment;
import ca.jalvilia.hockeyquebec.activity.main.assessments.SearchListFragment;
import ca.jalvilia.hockeyquebec.activity.main.assessments.SupervisorDialog;
import ca.jalvilia.hockeyquebec.activity.main.assessments.SupervisorFragment;

/** Supervisor assessments (jobs B6, H1 to H5, A3). */
@RunWith(RobolectricTestRunner.class)
public class SupervisorTest extends AppTest {

    /**
     * Loads every Assessment through the application's single DaoSession; the tests read index 1
     * as the draft added after the one stored assessment.
     */
    private static List<Assessment> stored() {
        return ((HQApplication) RuntimeEnvironment.getApplication()).getDaoSession().getAssessmentDao().loadAll();
    }

    /**
     * Builds each row's view straight from the adapter, with no view to recycle, so rows that are
     * not on screen are read too.
     */
    private List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(text(list.getAdapter().getView(i, null, list), R.id.textView_simple_list_cell));
        }
        return rows;
    }

    /** Logs in as the supervisor, lets the start-up sync run and opens the trainer list. */
    private void openTrainers() throws Exception {
        NewsGuideTest.catalogue();
        loggedIn("supervisor@example.org");
        // Each settle pause lets the start-up sync or a screen change finish; it ends early once
        // the main thread has been quiet for 1.5 s.
        start();
        Jobs.settle(3000);
        click(activity, R.id.menutiemview_button_account);
        Jobs.settle(2000);
        // For a supervisor, the trainer button leads to the trainer list; for a trainer account it
        // leads straight to their own assessments, as aTrainerSeesTheirOwnAssessments checks.
        click(activity, R.id.textview_login_trainer_button);
        Jobs.settle(3000);
    }

    private ListView list() {
        return (ListView) master().getView().findViewById(R.id.listView_search_list_fragment);
    }

    /**
     * Only positions that are laid out have a view holder; for any other position,
     * findViewHolderForAdapterPosition returns null and this throws NullPointerException.
     */
    private static View row(RecyclerView form, int position) {
        return form.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void aSupervisorPicksATrainerAndReadsAnAssessment() throws Exception {
        openTrainers();
        assertTrue(master() instanceof SearchListFragment);
        // The list shows all three names in this order; typing "alex" narrows it to the one match,
        // so the filter ignores case.
        assertEquals("[Alex Martin, Chris Roy, Pat Supervisor]", rows(list()).toString());
        ((EditText) master().getView().findViewById(R.id.editText_search_search_list_fragment)).setText("alex");
        Jobs.settle(500);
        assertEquals("[Alex Martin]", rows(list()).toString());
        clickRow(list(), 0);
        // Tapping the trainer opens that trainer's assessment list, which holds one assessment.
        assertTrue(master() instanceof AssessmentListFragment);
        assertEquals(1, list().getAdapter().getCount());

        clickRow(list(), 0);
        SupervisorFragment form = (SupervisorFragment) master();
        RecyclerView rows = (RecyclerView) form.getView().findViewById(R.id.view_recycler_view);
        // All 30 form rows are laid out, so every position read below has a view holder.
        assertEquals(30, rows.getChildCount());
        assertEquals("Alex Martin", texts(row(rows, 0)).get(1));
        // In row 6, the first child of the field group is the place field; in this read view it
        // shows the stored place and is disabled.
        EditText place = (EditText) ((LinearLayout) row(rows, 6).findViewById(R.id.linearlayout_test_and_check)).getChildAt(0);
        assertEquals("Arena Nord", place.getText().toString());
        assertFalse(place.isEnabled());
        // Row 8 shows the program and the lesson as one text; row 12 shows the first entry of the
        // dual-choice array together with its comment.
        assertEquals("Skills festival - Station A", ((AutoCompleteTextView) row(rows, 8).findViewById(R.id.spinner_hq_choice)).getText().toString());
        assertEquals(activity.getResources().getStringArray(R.array.supervisor_dual_choice)[0],
                ((AutoCompleteTextView) row(rows, 12).findViewById(R.id.spinner_hq_choice)).getText().toString());
        assertEquals("Well done", text(row(rows, 12), R.id.textview_hq_comment));
        // Row 11 must be above row 12 on screen, which checks where the rows are drawn and not
        // only their adapter order.
        assertTrue(row(rows, 11).getTop() < row(rows, 12).getTop());
    }

    @Test
    public void aTrainerSeesTheirOwnAssessments() throws Exception {
        // The account answer is replaced with one trainer, id 601 with trainer_types holding 100,
        // and the supervised list is empty, so the same clicks open that trainer's own assessment
        // list.
        server.on("GET account", 200, "{\"objects\":[{\"id\":601,\"name\":\"Alex Martin\",\"team_name\":\"T\",\"expiration_date\":\"2027-06-30T00:00\","
                + "\"birthday\":\"\",\"ahm\":null,\"trainer_types\":[100]}]}");
        server.on("GET supervised_trainer", 200, "[]");
        openTrainers();
        assertTrue(master() instanceof AssessmentListFragment);
    }

    /**
     * Opens the first trainer's assessments and taps item 0 of the right toolbar menu, then finds
     * the form dialog using its class's simple name as the tag; the result is null if no such
     * fragment was added.
     */
    private SupervisorDialog addForm() throws Exception {
        openTrainers();
        clickRow(list(), 0);
        menu(master().getView(), R.id.actionmenuview_base_toolbar_fragment_right_menu, 0);
        return (SupervisorDialog) master().getChildFragmentManager().findFragmentByTag(SupervisorDialog.class.getSimpleName());
    }

    private static RecyclerView formRows(SupervisorDialog dialog) {
        return (RecyclerView) dialog.getDialog().findViewById(R.id.view_recycler_view);
    }

    /**
     * The last child of a row's field group is its picker field; on row 5 it shows the date.
     */
    private static View pickerField(View row) {
        LinearLayout field = (LinearLayout) row.findViewById(R.id.linearlayout_test_and_check);
        return field.getChildAt(field.getChildCount() - 1);
    }

    /**
     * Calls the dropdown's item listener directly, with the position passed as both position and
     * id, as a tap on that entry would; the parent argument is null, so the listener must not read
     * it.
     */
    private static void choose(View row, int position) {
        AutoCompleteTextView choice = (AutoCompleteTextView) row.findViewById(R.id.spinner_hq_choice);
        choice.getOnItemClickListener().onItemClick(null, choice, position, position);
    }

    @Test
    public void aNewFormIsSavedAtEachChangeCheckedAndSent() throws Exception {
        SupervisorDialog dialog = addForm();
        assertNotNull(dialog);
        // Opening the form at once stores a new inactive draft beside the existing assessment, so
        // the count goes from one to two.
        assertEquals(2, stored().size());
        Assessment draft = stored().get(1);
        assertFalse(draft.isActive());
        RecyclerView rows = formRows(dialog);
        ((EditText) ((LinearLayout) row(rows, 6).findViewById(R.id.linearlayout_test_and_check)).getChildAt(0)).setText("Arena Sud");
        assertEquals("Arena Sud", stored().get(1).getPlace());

        View send = dialog.getDialog().findViewById(R.id.relativelayout_supervisor_action_bar_sending);
        // While the date is empty, sending stops with the missing-date message, and the positive
        // answer dismisses it.
        click(send, R.id.relativelayout_supervisor_action_bar_sending);
        assertEquals(activity.getString(R.string.assessment_completion_empty_date), dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);

        // Picking on rows 5 and 7 fills both fields; row 5 must show today's date in the long
        // format of the default locale.
        pick(pickerField(row(rows, 5)));
        pick(pickerField(row(rows, 7)));
        assertEquals(java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG).format(new java.util.Date()), ((TextView) pickerField(row(rows, 5))).getText().toString());
        assertFalse(((TextView) pickerField(row(rows, 7))).getText().toString().isEmpty());
        assertNotNull(stored().get(1).getDate());
        // A program picked with its lesson list left unchosen: once the row is bound again, a tap
        // picks a program again.
        choose(row(rows, 8), 1);
        // The two taps at 0 then pick the first program and its first lesson, shown as program,
        // lesson number and title joined by dashes.
        rows.getAdapter().notifyDataSetChanged();
        Jobs.settle(500);
        choose(row(rows, 8), 0);
        choose(row(rows, 8), 0);
        assertEquals("Goalie basics - Lesson 1 - Stance", ((AutoCompleteTextView) row(rows, 8).findViewById(R.id.spinner_hq_choice)).getText().toString());
        assertNotNull(stored().get(1).getLessonId());
        click(send, R.id.relativelayout_supervisor_action_bar_sending);
        // With the date and lesson set, sending now stops with the first text of the section A
        // array.
        assertEquals(activity.getResources().getStringArray(R.array.supervisor_element_section_a)[0], dialogMessage());
        answer(DialogInterface.BUTTON_POSITIVE);

        // Answers the first choice on these fifteen rows and skips 16, 24 and 28; the body that is
        // sent must hold exactly fifteen card elements.
        for (int position : new int[]{12, 13, 14, 15, 17, 18, 19, 20, 21, 22, 23, 25, 26, 27, 29}) {
            choose(row(rows, position), 0);
        }
        server.on("POST assessment", 200, "{}");
        // A first assessment, id 9100 with place Arena Sud, is added to the supervised trainer
        // answer, so after sending, the reloaded list shows two assessments.
        server.on("GET supervised_trainer", 200, DataTest.fixture().getAsJsonArray("GET supervised_trainer").toString()
                .replace("\"assessments\":[{", "\"assessments\":[{\"id\":9100,\"date\":1796119200000,\"place\":\"Arena Sud\",\"lesson_id\":11,\"assessment_card_element\":[]},{"));
        click(send, R.id.relativelayout_supervisor_action_bar_sending);
        Jobs.settle(3000);
        assertFalse(dialog.isAdded());
        // The body is a JSON array whose first object holds the place, a lesson_id, trainer 601
        // and the fifteen answered elements.
        String body = server.made("POST assessment").get(0).getBody().readUtf8();
        assertTrue(body, body.contains("\"place\":\"Arena Sud\"") && body.contains("\"lesson_id\":") && body.contains("\"trainer_id\":601"));
        assertEquals(15, new com.google.gson.JsonParser().parse(body).getAsJsonArray().get(0).getAsJsonObject().getAsJsonArray("assessment_card_element").size());
        assertEquals(2, list().getAdapter().getCount());
    }

    @Test
    public void discardingAFormDeletesIt() throws Exception {
        SupervisorDialog dialog = addForm();
        assertEquals(2, stored().size());
        // Back asks for confirmation; the positive answer deletes the draft and closes the dialog,
        // leaving one stored assessment.
        click(dialog.getDialog().findViewById(R.id.relativelayout_supervisor_action_bar_back), R.id.relativelayout_supervisor_action_bar_back);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, stored().size());
        assertFalse(dialog.isAdded());
    }

    @Test
    public void anUnsentFormReopensAtTheNextStart() throws Exception {
        synced();
        loggedIn("supervisor@example.org");
        // Trainer 601 and an assessment that is done but inactive are saved before the activity
        // starts.
        Trainer trainer = new Trainer(601L, null, "Alex Martin", "T", null, null, null);
        ca.jalvilia.hockeyquebec.migration.DataSyncManager.saveTrainer(RuntimeEnvironment.getApplication(), trainer);
        Assessment pending = new Assessment();
        pending.setTrainerId(601L);
        pending.setPlace("Pending arena");
        pending.setDone(true);
        pending.setActive(false);
        ca.jalvilia.hockeyquebec.migration.DataSyncManager.saveAssessment(RuntimeEnvironment.getApplication(), pending);
        // At start the pending assessment reopens in the form dialog on the activity's own
        // fragment manager and shows its place; no new draft is added, so one assessment stays
        // stored.
        start();
        SupervisorDialog dialog = (SupervisorDialog) activity.getSupportFragmentManager().findFragmentByTag(SupervisorDialog.class.getSimpleName());
        assertNotNull(dialog);
        RecyclerView rows = formRows(dialog);
        assertEquals("Pending arena", ((EditText) ((LinearLayout) row(rows, 6).findViewById(R.id.linearlayout_test_and_check)).getChildAt(0)).getText().toString());
        assertEquals(1, stored().size());
    }
}
