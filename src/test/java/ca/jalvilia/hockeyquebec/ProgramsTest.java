/*
 * Robolectric tests of programs, lessons, the exercise pager, link sharing and exercise rating.
 * The setup seeds the program catalogue through NewsGuideTest.catalogue, logs in a coach and
 * starts the app, then opens screens by tapping list rows. Sharing is checked by unwrapping the
 * chooser intent that was started. A slowed server reply combined with leaving the screen checks
 * that a late reply starts nothing. Rating is checked by the exact JSON body posted to
 * exercise/post_review, both on a phone, where it is a pane, and on a tablet, where it is a
 * dialog.
 */
package ca.jalvilia.hockeyquebec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import ca.jalvilia.hockeyquebec.activity.main.exercise.ExercicesFragmentUnique;
import ca.jalvilia.hockeyquebec.activity.main.exercise.ExercicesViewPagerFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.RatingDialogFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.RatingFragment;
import ca.jalvilia.hockeyquebec.activity.main.filter.SearchListFragment;
import ca.jalvilia.hockeyquebec.activity.main.program.LessonListFragment;

/** Programs, lessons, the exercise pager and the rating (jobs D1 to D7). */
@RunWith(RobolectricTestRunner.class)
public class ProgramsTest extends AppTest {

    /**
     * The list is looked up in the current master pane on each call, so it follows screen changes.
     */
    private ListView list(int id) {
        return (ListView) master().getView().findViewById(id);
    }

    /**
     * A null convertView makes the adapter inflate a new row, so the row's views reflect the
     * current data.
     */
    private View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private void openPrograms() throws Exception {
        NewsGuideTest.catalogue();
        synced();
        loggedIn("coach@example.org");
        start();
    }

    /** Programs, then the goalie program, then its second lesson. */
    private void openLesson() throws Exception {
        openPrograms();
        clickRow(list(R.id.listView_search_list_fragment), 1);
        clickRow(list(R.id.listview_lesson_list_fragment_lessons), 1);
    }

    /**
     * Fails unless the intent is a chooser, then returns the EXTRA_TEXT of the intent wrapped
     * inside it, which carries the shared link.
     */
    private String chooserText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void listsTheProgramsInTheirOrderWithBadgeLessonCountAndGoalieIcon() throws Exception {
        openPrograms();
        ListView programs = list(R.id.listView_search_list_fragment);
        assertEquals(2, programs.getAdapter().getCount());
        View festival = row(programs, 0);
        View goalie = row(programs, 1);
        assertEquals("Skills festival", text(festival, R.id.textView_simple_list_cell));
        // The festival program shows the short badge text "Sl" under its image, and the goalie
        // program shows its lesson count.
        assertEquals("Sl", text(festival, R.id.textview_simple_list_text_below_image));
        assertEquals("2 lessons", text(goalie, R.id.textView_simple_list_cell_lessons_number));
        // The icons are compared by the resource id the drawable was created from: the goaltender
        // icon for the goalie program and the program icon for the festival.
        assertEquals(R.drawable.icone_goaltender, shadowOf(((ImageView) goalie.findViewById(R.id.imageview_simple_list_image_program)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.icone_programme, shadowOf(((ImageView) festival.findViewById(R.id.imageview_simple_list_image_program)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aProgramListsItsLessonsAndALessonItsNumberedExercises() throws Exception {
        openPrograms();
        clickRow(list(R.id.listView_search_list_fragment), 1);
        assertTrue(master() instanceof LessonListFragment);
        View lesson = row(list(R.id.listview_lesson_list_fragment_lessons), 1);
        assertEquals("Lesson 2 - Movement", text(lesson, R.id.textView_simple_list_cell));
        assertEquals("3 exercises, 35 minutes", text(lesson, R.id.textView_simple_list_cell_lessons_info));
        // The second lesson's image strip holds two child views.
        assertEquals(2, ((ViewGroup) lesson.findViewById(R.id.linearlayout_simple_list_cell_lesson_image)).getChildCount());

        clickRow(list(R.id.listview_lesson_list_fragment_lessons), 1);
        assertTrue(master() instanceof SearchListFragment);
        ListView exercises = list(R.id.listView_search_list_fragment);
        // Exercise rows are numbered from 1 in lesson order, in the form "n- title".
        assertEquals("1- Goalie recovery", text(row(exercises, 0), R.id.textView_cell_exercise_list));
        assertEquals("2- Butterfly slide", text(row(exercises, 1), R.id.textView_cell_exercise_list));
        assertEquals("3- Crossovers", text(row(exercises, 2), R.id.textView_cell_exercise_list));
        // Back pops the list pane's stack one screen at a time.
        activity.onBackPressed();
        Jobs.settle(1000);
        assertTrue(master() instanceof LessonListFragment);
    }

    @Test
    public void sharesALessonLink() throws Exception {
        server.on("GET lesson/12/unique_link_lesson", 200, "{\"unique_link\":\"http://share/lesson/12\"}");
        openLesson();
        menu(master().getView(), R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_share_lesson);
        // The share menu item requests the lesson's unique link and starts a chooser whose text is
        // exactly the link returned.
        assertEquals("http://share/lesson/12", chooserText(nextStarted()));
        // Leaving the lesson before the link arrives shares nothing.
        server.slow("GET lesson/12/unique_link_lesson", 1000);
        // With the reply delayed by 1000 ms, the menu item is triggered and the screen is left at
        // once, so no chooser must be started when the reply arrives.
        menuThenBack(master().getView(), R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_share_lesson);
        assertNull(nextStarted());
    }

    @Test
    public void theExercisePagerOpensAtTheTappedExerciseSwipesAndShares() throws Exception {
        server.on("GET exercise/101/unique_link", 200, "{\"unique_link\":\"http://share/exercise/101\"}");
        openLesson();
        clickRow(list(R.id.listView_search_list_fragment), 1);
        ExercicesViewPagerFragment pager = (ExercicesViewPagerFragment) master();
        ViewPager view = (ViewPager) pager.getView().findViewById(R.id.viewpager_exercices_fragment);
        // Tapping row 1 opens the pager on page 1 out of the lesson's three exercises.
        assertEquals(1, view.getCurrentItem());
        assertEquals(3, view.getAdapter().getCount());
        view.setCurrentItem(2);
        Jobs.settle(1000);
        // For a page that already exists, FragmentStatePagerAdapter.instantiateItem returns the
        // fragment it holds for that position, which gives access to page 2's views after the
        // swipe.
        ExercicesFragmentUnique page = (ExercicesFragmentUnique) ((android.support.v4.app.FragmentStatePagerAdapter) view.getAdapter()).instantiateItem(view, 2);
        assertEquals("3- Crossovers", text(page.getView(), R.id.textView_exercise_title));
        menu(pager.getView(), R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_share_exercise_with_lesson);
        // The share request is for exercise 101, the exercise that the rating test posts for row
        // 2.
        assertEquals("http://share/exercise/101", chooserText(nextStarted()));

        // Leaving the pager before the link arrives shares nothing.
        server.slow("GET exercise/101/unique_link", 1000);
        menuThenBack(pager.getView(), R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_share_exercise_with_lesson);
        assertNull(nextStarted());
        // A row of the searched list opens that exercise of the lesson.
        ((TextView) master().getView().findViewById(R.id.editText_search_search_list_fragment)).setText("Cross");
        Jobs.settle(500);
        clickRow(list(R.id.listView_search_list_fragment), 0);
        // The pager opens at index 2, the exercise's position in the lesson, not its position 0 in
        // the filtered list.
        assertEquals(2, ((ViewPager) master().getView().findViewById(R.id.viewpager_exercices_fragment)).getCurrentItem());
    }

    /**
     * Picks the second organisation option and the third "deroulement" option, types a comment and
     * sends. The posted body shows these as organisation 1 and execution 2, and progress, left
     * untouched, as 0.
     */
    private void rate(View rating) throws Exception {
        ((ViewGroup) rating.findViewById(R.id.mstb_rating_organisation)).getChildAt(1).performClick();
        ((ViewGroup) rating.findViewById(R.id.mstb_rating_deroulement)).getChildAt(2).performClick();
        ((TextView) rating.findViewById(R.id.editText_rating_comment_text)).setText("Nice drill");
        click(rating, R.id.relativelayout_rating_action_bar_sending);
    }

    @Test
    public void ratesTheCurrentExerciseOfTheLesson() throws Exception {
        server.on("POST exercise/post_review", 200, "{}");
        openLesson();
        // Row 2 opens the pager on the third exercise, and the review menu rates that exercise.
        clickRow(list(R.id.listView_search_list_fragment), 2);
        menu(master().getView(), R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_review_lesson);
        assertTrue(master() instanceof RatingFragment);
        rate(master().getView());
        String body = server.made("POST exercise/post_review").get(0).getBody().readUtf8();
        // The body is compared as an exact string, so the field names, values and key order all
        // matter: exercise 101, lesson 12, and the choices made in rate().
        assertEquals("{\"exercise_id\":101,\"comment\":\"Nice drill\",\"progress\":0,\"execution\":2,\"lesson_id\":12,\"organisation\":1}", body);
        assertEquals(activity.getString(R.string.rating_send_toast_sucess), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void onATabletTheRatingDialogPostsTheCurrentExerciseAndCloses() throws Exception {
        server.on("POST exercise/post_review", 200, "{}");
        openLesson();
        // On the two-pane tablet layout the pager opens in detail(). Row 0 is exercise 105, as the
        // posted body shows.
        clickRow(list(R.id.listView_search_list_fragment), 0);
        ExercicesViewPagerFragment pager = (ExercicesViewPagerFragment) detail();
        menu(pager.getView(), R.id.actionmenuview_base_toolbar_fragment_right_menu, R.id.action_review_lesson);
        // On a tablet the rating is a dialog fragment added to the pager's child fragment manager
        // under the tag "fragment_edit_name", not a new pane.
        RatingDialogFragment dialog = (RatingDialogFragment) pager.getChildFragmentManager().findFragmentByTag("fragment_edit_name");
        assertNotNull(dialog);
        rate(dialog.getDialog().findViewById(R.id.framelayout_rating_dialog));
        assertTrue(server.made("POST exercise/post_review").get(0).getBody().readUtf8().startsWith("{\"exercise_id\":105,"));
        // After a successful post the dialog is removed from the child manager and is no longer
        // added.
        assertNull(pager.getChildFragmentManager().findFragmentByTag("fragment_edit_name"));
        assertFalse(dialog.isAdded());
    }
}
