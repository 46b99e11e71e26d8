/*
 * Tests the personal lesson list and the lesson editor, with FakeServer answering GET
 * account/lesson from LESSONS. The list mixes category header rows with lesson rows, so positions
 * here count both kinds. RecyclerView rows are reached through item(), which forces a layout
 * first. The editor is a separate LessonCreationActivity: the test takes the Intent the app
 * started and builds that activity by hand with Robolectric. Afterwards it pauses and resumes the
 * main activity's controller to make the list or lesson page show saved data again. Server-side
 * results are checked both through FakeServer's recorded requests and through what DataSyncManager
 * has stored.
 */
package ca.jalvilia.hockeyquebec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ca.jalvilia.hockeyquebec.activity.main.exercise.ExercicesFragmentUnique;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.LessonCreationActivity;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.chooseExercise.ChooseExerciseListFragment;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.consultLesson.ConsultLessonFragment;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson.CreateLessonAdapter;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson.HQNumberPicker;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.myLessons.MyLessonsAdapter;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

/** My lessons and lesson creation (jobs G1 to G14). */
@RunWith(RobolectricTestRunner.class)
public class MyLessonsTest extends AppTest {

    /**
     * Lesson 7001 lists item 8002 (exercise 103, 25 minutes, number 2) before item 8001 (exercise
     * 101, 10 minutes, number 1). Lesson 7002 has no exercises.
     */
    private static final String LESSONS = "{\"lessons\":[{\"id\":7001,\"name\":\"Monday practice\",\"category\":10000,\"description\":\"Skating first.\","
            + "\"exercises_order\":[{\"id\":8002,\"duration\":25,\"exercise_id\":103,\"number_in_lesson\":2},{\"id\":8001,\"duration\":10,\"exercise_id\":101,\"number_in_lesson\":1}]},"
            + "{\"id\":7002,\"name\":\"Friday game\",\"category\":40000,\"description\":\"\",\"exercises_order\":[]}]}";

    /**
     * RecyclerView creates view holders only during layout. Without this exact measure and layout,
     * findViewHolderForAdapterPosition gives null and the call fails.
     */
    private static View item(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row where that view of it shows, as a finger does. */
    private static void tap(View row, int id) throws Exception {
        // The target's drawing rect is in its own coordinates. Offsetting it into the row's
        // coordinates gives the point where the finger must land.
        View target = row.findViewById(id);
        Rect at = new Rect();
        target.getDrawingRect(at);
        ((ViewGroup) row).offsetDescendantRectToMyCoords(target, at);
        // Down and up share one timestamp, so the row reads them as a tap rather than a long
        // press.
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Both events go to the row, so the row's own touch dispatch chooses which child
            // receives the tap.
            row.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.centerX(), at.centerY(), 0));
        }
        // Settles for up to two seconds so whatever the tap opened is shown before the caller
        // looks for it.
        Jobs.settle(2000);
    }

    private RecyclerView myLessons() {
        return (RecyclerView) master().getView().findViewById(R.id.recyclerview_my_lessons_list_fragment);
    }

    /**
     * GET account/lesson is answered from LESSONS, set before start().
     */
    private void openMyLessons() throws Exception {
        NewsGuideTest.catalogue();
        synced();
        loggedIn("coach@example.org");
        server.on("GET account/lesson", 200, LESSONS);
        start();
        click(activity, R.id.menutiemview_button_my_lessons);
    }

    /**
     * Position 1 is Monday practice, because position 0 is its Skating header.
     */
    private View consult() throws Exception {
        openMyLessons();
        click(item(myLessons(), 1), R.id.view_my_lesson_item_cell_click_catcher);
        return shown(ConsultLessonFragment.class).getView();
    }

    @Test
    public void listsThePersonalLessonsByCategoryAndKeepsTheCatalogue() throws Exception {
        openMyLessons();
        RecyclerView list = myLessons();
        // Four rows: Skating header, Monday practice, Team play header, Friday game.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Skating", text(item(list, 0), R.id.textview_my_lesson_item_cell_category));
        View monday = item(list, 1);
        assertEquals("Monday practice", text(monday, R.id.textview_my_lessons_item_cell_name));
        // 10 + 25 = 35 minutes over two exercises.
        assertEquals("2 exercises, 35 minutes", text(monday, R.id.textview_my_lessons_item_cell_duration));
        assertEquals(4, ((RecyclerView) monday.findViewById(R.id.recyclerview_my_lessons_item_cell_exercise_types)).getAdapter().getItemCount());
        assertEquals("Team play", text(item(list, 2), R.id.textview_my_lesson_item_cell_category));
        // The catalogue's two modules remain after the personal lessons load.
        assertEquals(2, DataSyncManager.getProgramModules(activity).size());
    }

    @Test
    public void withoutCredentialsMyLessonsShowsTheLoginCover() throws Exception {
        synced();
        start();
        click(activity, R.id.menutiemview_button_my_lessons);
        assertTrue(activity.findViewById(R.id.edittext_login_text_username).isShown());
        // No lesson request is made without a login.
        assertTrue(server.made("GET account/lesson").isEmpty());
    }

    @Test
    public void aLessonShowsItsExercisesInOrderAndOneOpensWithTheLessonDuration() throws Exception {
        View lesson = consult();
        assertEquals("Monday practice", text(lesson, R.id.textview_consult_lesson_fragment_lesson_name));
        assertEquals("Skating", text(lesson, R.id.textview_consult_lesson_fragment_lesson_category));
        assertEquals("Skating first.", text(lesson, R.id.textview_consult_lesson_fragment_lesson_description));
        RecyclerView exercises = (RecyclerView) lesson.findViewById(R.id.recyclerview_consult_lesson_fragment_exercises);
        // Crossovers (exercise 101, item 8001, number 1) comes first even though LESSONS lists it
        // second.
        assertEquals("Crossovers", text(item(exercises, 0), R.id.textview_consult_lesson_exercise_item_cell_name));
        assertEquals("Wrist shot", text(item(exercises, 1), R.id.textview_consult_lesson_exercise_item_cell_name));
        click(item(exercises, 1), R.id.linearlayout_consult_lesson_exercise_item_cell_container);
        View sheet = detail().getView();
        assertTrue(detail() instanceof ExercicesFragmentUnique);
        assertEquals("Wrist shot", text(sheet, R.id.textView_exercise_title));
        // 25 is item 8002's duration within the lesson, not a time stored on the exercise.
        assertEquals("25", text(sheet, R.id.textView_exercise_time));
    }

    @Test
    public void sharesModifiesAndDeletesALesson() throws Exception {
        server.on("GET lesson/7001/unique_link_lesson", 200, "{\"unique_link\":\"http://share/lesson/7001\"}");
        server.on("DELETE lesson/7001", 200, "{}");
        View lesson = consult();
        menu(lesson, R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_share_lesson);
        Intent chooser = nextStarted();
        assertEquals("http://share/lesson/7001", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Leaving the lesson before the link arrives shares nothing.
        server.slow("GET lesson/7001/unique_link_lesson", 1000);
        menuThenBack(lesson, R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_share_lesson);
        assertNull(nextStarted());
        // Back closed the lesson page, so the test reopens it from the list.
        click(item(myLessons(), 1), R.id.view_my_lesson_item_cell_click_catcher);
        lesson = shown(ConsultLessonFragment.class).getView();

        click(lesson, R.id.textview_consult_lesson_fragment_modify);
        Intent modify = nextStarted();
        // The editor is built by hand from the Intent the app started.
        LessonCreationActivity editor = Robolectric.buildActivity(LessonCreationActivity.class, modify).setup().get();
        Jobs.settle(1000);
        assertEquals("Monday practice", ((TextView) editor.findViewById(R.id.edittext_create_lesson_fragment_lesson_name)).getText().toString());
        // The editor loads both of the lesson's exercises.
        assertEquals(2, ((RecyclerView) editor.findViewById(R.id.recyclerview_create_lesson_fragment_chosen_exercises)).getAdapter().getItemCount());

        click(lesson, R.id.textview_consult_lesson_fragment_delete);
        // Set before confirming, so any list reload after the delete returns no lessons.
        server.on("GET account/lesson", 200, "{\"lessons\":[]}");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, server.made("DELETE lesson/7001").size());
        // The lesson is gone locally as well as on the server.
        assertNull(DataSyncManager.getExerciseOrder(activity, 7001));
    }

    @Test
    public void cancellingAnEditLeavesTheLessonPageAsSaved() throws Exception {
        View lesson = consult();
        click(lesson, R.id.textview_consult_lesson_fragment_modify);
        ActivityController<LessonCreationActivity> editing = Robolectric.buildActivity(LessonCreationActivity.class, nextStarted()).setup();
        LessonCreationActivity editor = editing.get();
        Jobs.settle(1000);
        View form = editor.getWindow().getDecorView();
        ((TextView) editor.findViewById(R.id.edittext_create_lesson_fragment_lesson_name)).setText("Renamed");
        RecyclerView chosen = (RecyclerView) editor.findViewById(R.id.recyclerview_create_lesson_fragment_chosen_exercises);
        // The first chosen exercise's time row opens the HQNumberPicker dialog.
        click(item(chosen, 0), R.id.linearlayout_create_lesson_chosen_exercise_item_time);
        HQNumberPicker picker = (HQNumberPicker) editor.getSupportFragmentManager().findFragmentByTag("CreateLessonFragment")
                .getChildFragmentManager().findFragmentByTag(HQNumberPicker.class.getSimpleName());
        ((NumberPicker) picker.getDialog().findViewById(R.id.numberpick_number_picker_dialog)).setValue(40);
        click(picker.getDialog().findViewById(R.id.textview_number_picker_dialog_ok), R.id.textview_number_picker_dialog_ok);
        // Item 0 of the left menu cancels the edit.
        menu(form, R.id.actionmenuview_base_toolbar_fragment_left_menu, 0);
        assertTrue(editor.isFinishing());
        // The editor is torn down before the main activity resumes.
        editing.pause().stop().destroy();
        // controller is the main activity's. Pausing and resuming it shows the lesson page again.
        controller.pause().resume();
        Jobs.settle(1000);
        // The name and the first exercise's 10 minutes are as saved, not "Renamed" and 40.
        assertEquals("Monday practice", text(lesson, R.id.textview_consult_lesson_fragment_lesson_name));
        RecyclerView exercises = (RecyclerView) lesson.findViewById(R.id.recyclerview_consult_lesson_fragment_exercises);
        assertEquals("10", text(item(exercises, 0), R.id.textview_consult_lesson_exercise_item_cell_time));
    }

    @Test
    public void aSwipeDeletesALessonAfterItsConfirmation() throws Exception {
        server.on("DELETE lesson/7002", 200, "{}");
        openMyLessons();
        ((MyLessonsAdapter) myLessons().getAdapter()).onItemRemoved(3);
        Jobs.settle(1000);
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, server.made("DELETE lesson/7002").size());
        assertNull(DataSyncManager.getExerciseOrder(activity, 7002));
        // From four rows to two, because the lesson and its Team play header both go.
        assertEquals(2, myLessons().getAdapter().getItemCount());
    }

    private LessonCreationActivity newLesson() throws Exception {
        openMyLessons();
        // Item 0 of the right menu starts a new lesson.
        menu(master().getView(), R.id.actionmenuview_base_toolbar_fragment_right_menu, 0);
        Intent create = nextStarted();
        assertEquals(LessonCreationActivity.class.getName(), create.getComponent().getClassName());
        // This local controller is the editor's and hides the field of the same name. The test
        // that follows uses the field.
        ActivityController<LessonCreationActivity> controller = Robolectric.buildActivity(LessonCreationActivity.class, create).setup();
        Jobs.settle(1000);
        return controller.get();
    }

    @Test
    public void createsALessonWithChosenExercisesAndSavesIt() throws Exception {
        // The server's answer to POST lesson becomes lesson 7100.
        server.on("POST lesson", 200, "{\"id\":7100,\"name\":\"Tuesday\",\"category\":20000,\"description\":\"Shots\","
                + "\"exercises_order\":[{\"id\":8100,\"duration\":12,\"exercise_id\":104,\"number_in_lesson\":1}]}");
        LessonCreationActivity editor = newLesson();
        View form = editor.getWindow().getDecorView();
        ((TextView) editor.findViewById(R.id.edittext_create_lesson_fragment_lesson_name)).setText("Tuesday");
        ((TextView) editor.findViewById(R.id.edittext_create_lesson_fragment_lesson_description)).setText("Shots");
        click(form, R.id.textview_create_lesson_fragment_lesson_category);
        ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Jobs.settle(500);
        assertEquals("Puck control", text(form, R.id.textview_create_lesson_fragment_lesson_category));

        // Each search must leave exactly one result, which is then added.
        for (String name : new String[]{"Wrist shot", "Give and go"}) {
            click(form, R.id.linearlayout_create_lesson_fragment_add_exercise);
            ChooseExerciseListFragment chooser = (ChooseExerciseListFragment) editor.getSupportFragmentManager().findFragmentByTag(ChooseExerciseListFragment.class.getSimpleName());
            ((TextView) chooser.getView().findViewById(R.id.edittext_choose_exercise_fragment_search)).setText(name);
            Jobs.settle(500);
            RecyclerView found = (RecyclerView) chooser.getView().findViewById(R.id.recyclerview_choose_exercice_fragment);
            assertEquals(1, found.getAdapter().getItemCount());
            click(item(found, 0), R.id.imageview_choose_exercise_item_cell_add);
        }
        RecyclerView chosen = (RecyclerView) editor.findViewById(R.id.recyclerview_create_lesson_fragment_chosen_exercises);
        assertEquals("Wrist shot", text(item(chosen, 0), R.id.textview_create_lesson_chosen_exercise_item_name));
        ((CreateLessonAdapter) chosen.getAdapter()).onItemMoved(1, 0);
        assertEquals("Give and go", text(item(chosen, 0), R.id.textview_create_lesson_chosen_exercise_item_name));
        // A tap on a row whose place is not known yet, while the list is redrawn, removes nothing.
        View delete = item(chosen, 1).findViewById(R.id.imageview_create_lesson_chosen_exercise_delete);
        // After notifyDataSetChanged, holders report no adapter position until the next layout, so
        // the old delete view's click removes nothing.
        chosen.getAdapter().notifyDataSetChanged();
        delete.performClick();
        Jobs.settle(1000);
        assertEquals(2, chosen.getAdapter().getItemCount());
        // After a fresh layout, the delete on row 1 removes Wrist shot.
        click(item(chosen, 1), R.id.imageview_create_lesson_chosen_exercise_delete);
        assertEquals(1, chosen.getAdapter().getItemCount());

        click(item(chosen, 0), R.id.linearlayout_create_lesson_chosen_exercise_item_time);
        HQNumberPicker picker = (HQNumberPicker) editor.getSupportFragmentManager().findFragmentByTag("CreateLessonFragment")
                .getChildFragmentManager().findFragmentByTag(HQNumberPicker.class.getSimpleName());
        ((NumberPicker) picker.getDialog().findViewById(R.id.numberpick_number_picker_dialog)).setValue(12);
        // Confirming sets the remaining exercise's duration to 12.
        click(picker.getDialog().findViewById(R.id.textview_number_picker_dialog_ok), R.id.textview_number_picker_dialog_ok);
        assertEquals("12", text(item(chosen, 0), R.id.textview_create_lesson_chosen_exercise_item_time));

        // Item 0 of the right menu saves the lesson. The POST is asynchronous, so the test waits
        // until the editor finishes.
        menu(form, R.id.actionmenuview_base_toolbar_fragment_right_menu, 0);
        Jobs.until(editor::isFinishing);
        String body = server.made("POST lesson").get(0).getBody().readUtf8();
        // The body holds Give and go (104) at index 0 with 12 minutes, and category 20000 from
        // Puck control.
        assertEquals("{\"name\":\"Tuesday\",\"exercises\":[{\"id\":104,\"index\":0,\"duration\":12}],\"description\":\"Shots\",\"category\":20000}", body);
        assertEquals("Tuesday", DataSyncManager.getExerciseOrder(RuntimeEnvironment.getApplication(), 7100).getName());
        // Pausing and resuming the main activity reloads the list.
        controller.pause();
        controller.resume();
        Jobs.settle(1000);
        // Six rows: Tuesday brings its own Puck control header alongside the four earlier rows.
        assertEquals(6, myLessons().getAdapter().getItemCount());
    }

    @Test
    public void aChosenExerciseOpensItsSheetAndCancelSavesNothing() throws Exception {
        LessonCreationActivity editor = newLesson();
        View form = editor.getWindow().getDecorView();
        click(form, R.id.linearlayout_create_lesson_fragment_add_exercise);
        ChooseExerciseListFragment chooser = (ChooseExerciseListFragment) editor.getSupportFragmentManager().findFragmentByTag(ChooseExerciseListFragment.class.getSimpleName());
        RecyclerView found = (RecyclerView) chooser.getView().findViewById(R.id.recyclerview_choose_exercice_fragment);
        // Tapping the name text in a chooser row opens that exercise's sheet inside the editor.
        tap(item(found, 0), R.id.textview_choose_exercise_item_cell_name);
        ExercicesFragmentUnique sheet = (ExercicesFragmentUnique) editor.getSupportFragmentManager().findFragmentByTag(ExercicesFragmentUnique.class.getSimpleName());
        assertNotNull(sheet);
        assertFalse(((android.support.v7.widget.ActionMenuView) sheet.getView().findViewById(R.id.actionmenuview_base_toolbar_fragment_left_menu)).getMenu().size() == 0);
        // The first back closes the sheet and the second closes the chooser, so the left menu acts
        // on the form.
        editor.onBackPressed();
        Jobs.settle(500);
        editor.onBackPressed();
        Jobs.settle(500);
        menu(form, R.id.actionmenuview_base_toolbar_fragment_left_menu, 0);
        assertTrue(editor.isFinishing());
        // Cancelling sends no POST lesson.
        assertTrue(server.made("POST lesson").isEmpty());
    }
}
