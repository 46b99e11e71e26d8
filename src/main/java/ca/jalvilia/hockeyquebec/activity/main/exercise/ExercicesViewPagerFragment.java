/*
 * Shows a lesson's exercises as swipeable pages, one ExercicesFragmentUnique per exercise,
 * starting at a chosen index. onCreateView reads the lesson id, program id and index from saved
 * state or arguments, loads and sorts the lesson's exercises, then builds the pager, so
 * restoreState must run before setupViewPager. Page changes update selectedIndex and are reported
 * to a host activity that implements OnPageChangedListener. The toolbar menu acts on the exercise
 * at selectedIndex. Share fetches a unique link and opens a share chooser; review opens a rating
 * dialog on tablets, and elsewhere it reports the exercise to an OnExerciseChosenListener host.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.ActionMenuView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.RatingDialogFragment;
import ca.jalvilia.hockeyquebec.model.Lesson;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.google.gson.JsonObject;

import java.util.ArrayList;

public class ExercicesViewPagerFragment extends BaseToolbarFragment implements ActionMenuView.OnMenuItemClickListener {

    /**
     * Each key is passed through buildKey with the isForArguments flag, so arguments and saved
     * state use distinct keys; putState and restoreState must pass the same flag.
     */
    private final static String KEY_LESSON_ID = "KEY_LESSON_ID";
    private final static String KEY_PROGRAM_ID = "KEY_PROGRAM_ID";
    private final static String KEY_SELECTED_EXERCICE = "KEY_SELECTED_EXERCICE";

    /**
     * -1 means no lesson; restoreState then leaves exercises unloaded.
     */
    private long lessonId;
    private long programId;
    /**
     * Position of the visible page. The page listener keeps it current, it is saved across
     * recreation, and it indexes exercises for the menu actions.
     */
    private int selectedIndex;
    /**
     * Stays null when no lesson id was given or the lesson was not found. The adapter then shows
     * zero pages and no menu is added.
     */
    private ArrayList<Exercise> exercises;

    private ExercisePagerAdapter pagerAdapter;
    @BindView(R.id.viewpager_exercices_fragment)
    ViewPager mViewPager;

    public ExercicesViewPagerFragment() {}

    /**
     * Example: newInstance(5, 2, 3) stores 5, 2 and 3 under the argument keys. A fresh
     * onCreateView reads them back and opens lesson 5 on page 3.
     */
    public static ExercicesViewPagerFragment newInstance(long lessonId, long programId, int selectedIndex) {
        Bundle args = new Bundle();
        putState(args, true, lessonId, programId, selectedIndex);
        ExercicesViewPagerFragment fragment = new ExercicesViewPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public long getLessonId() {
        return lessonId;
    }

    public long getProgramId() {
        return programId;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before setupViewPager, which uses mViewPager.
        View toolbarView = createToolbarView(inflater, R.layout.fragment_exercices_view_pager, savedInstanceState);
        ButterKnife.bind(this, toolbarView);

        // Saved state wins over arguments, so a recreated fragment reopens on the page last shown
        // rather than the initial index.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null){
            restoreState(getArguments(), true);
        } else {
            restoreState(null, true);
        }

        // Runs after restoreState because the adapter reads exercises and lessonId.
        setupViewPager();

        //Set Lesson Title
        Lesson lesson = DataSyncManager.getLesson(getContext(), lessonId);
        // The title is left unchanged when the lesson cannot be loaded.
        if (lesson != null) {
            setTitle(lesson.getName());
        }
        setCollapseEnabled(true);
        // Without the lesson there is no page to share or review.
        if (exercises != null) {
            addRightMenu(R.menu.share_exercise_with_lesson, this);
        }

        return toolbarView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved with the flag false, so these keys differ from the argument keys and
        // restoreState(savedInstanceState, false) finds them.
        putState(outState, false, lessonId, programId, selectedIndex);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share_exercise:
            case R.id.action_share_exercise_with_lesson:
                ProgressDialog progress = UiUtils.showProgress(getActivity());
                // The request uses the exercise on the visible page. The callback runs later, so
                // the dialog is captured to be closed on either outcome.
                RetrofitClient.getApi().getUniqueLink(exercises.get(selectedIndex).getId()).enqueue(new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        Log.d("MAHG", "retrofitSuccess getUniqueLink");
                        // The response is expected to carry the link as a string under
                        // unique_link.
                        String url = response.get("unique_link").getAsString();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                        // Dismissed before the activity check so the progress dialog closes even
                        // if the fragment was detached meanwhile.
                        progress.dismiss();
                        // The fragment may be detached by the time the link arrives.
                        if (getActivity() == null) {
                            return;
                        }
                        // The chooser lets the user pick the app that receives the plain-text
                        // link; its title comes from a string resource.
                        getActivity().startActivity(Intent.createChooser(sendIntent,
                                getActivity().getResources().getString(R.string.exercise_send_message)));
                    }

                    @Override
                    public void onError(String errorMessage, Integer httpCode) {
                        // The error path also closes the progress dialog before showing the
                        // message.
                        progress.dismiss();
                        UiUtils.showError(getContext(), errorMessage);
                    }
                });
                return true;
            case R.id.action_review_lesson:
                // On tablets the rating dialog is a child of this fragment; on other devices the
                // host activity handles the selection.
                if (UiUtils.isTablet(getActivity())) {
                    RatingDialogFragment dialogFragment = RatingDialogFragment.newInstance(exercises.get(selectedIndex).getId());
                    dialogFragment.show(getChildFragmentManager(), "fragment_edit_name");
                } else {
                    notifyExerciseSelected(exercises.get(selectedIndex).getId());
                }
                return true;
        }
        // Unhandled ids return false so other handlers can process them.
        return false;
    }

    /**
     * A null bundle is ignored. These keys must match the ones restoreState reads.
     */
    private static void putState(Bundle bundle, boolean isForArguments, long lessonId, long programId, int selectedIndex) {
        if (bundle == null) {
            return;
        }
        bundle.putLong(buildKey(isForArguments, KEY_LESSON_ID), lessonId);
        bundle.putLong(buildKey(isForArguments, KEY_PROGRAM_ID), programId);
        bundle.putInt(buildKey(isForArguments, KEY_SELECTED_EXERCICE), selectedIndex);
    }

    private void setupViewPager() {

        // Reports the starting page directly, since the page listener is only attached below.
        notifyPageSelected(selectedIndex);

        // Set up a PagerAdapter from the child fragment manager.
        pagerAdapter = new ExercicesViewPagerFragment.ExercisePagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        //Callback that's called when a page is selected
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps selectedIndex on the visible page so the menu actions and saved state use
                // it.
                selectedIndex = position;
                notifyPageSelected(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //Set current page to selected page
        mViewPager.setCurrentItem(selectedIndex);

        //Bring to front
        mViewPager.bringToFront();
    }

    /**
     * Fields are reset to their defaults first, so a null bundle or a missing key never leaves
     * earlier values. Example: a bundle with only a lesson id gives programId -1 and selectedIndex
     * 0.
     */
    private void restoreState(Bundle state, boolean isForArguments) {
        // Set Defaults
        lessonId = -1;
        programId = -1;
        selectedIndex = 0;

        if (state == null) {
            return;
        }

        // If Bundle has elements, replace them
        lessonId = state.getLong(buildKey(isForArguments, KEY_LESSON_ID), -1);
        programId = state.getLong(buildKey(isForArguments, KEY_PROGRAM_ID), -1);
        selectedIndex = state.getInt(buildKey(isForArguments, KEY_SELECTED_EXERCICE), 0);

        // When the lesson is missing, exercises keeps its previous value, which is null on first
        // creation.
        if (lessonId != -1) {
            Lesson lesson = DataSyncManager.getLesson(getContext(), lessonId);
            if (lesson != null) {

                //Order exercises
                lesson.sortExercises();

                // The list is read after sortExercises, so page positions follow the sorted order.
                exercises = lesson.getExercises();
            }
        }
    }

    //Interface used by this fragment to notify its container of a fragment change
    public interface OnPageChangedListener {
        /**
         * index is the pager position of the newly shown page.
         */
        void onPageChanged(int index);
    }

    public void notifyPageSelected(int index) {
        Activity activity = getActivity();
        // Hosts need not implement the interface; the notification is then skipped.
        if (activity != null && activity instanceof OnPageChangedListener) {
            ((OnPageChangedListener) activity).onPageChanged(index);
        }
    }

    //Interface used by this fragment to notify its container of an exercise selection
    public interface OnExerciseChosenListener {
        void onExerciseChosen(long exerciseId);
    }

    /**
     * Skipped when the fragment has no activity or the host does not implement
     * OnExerciseChosenListener.
     */
    public void notifyExerciseSelected(long exerciseId) {
        Activity activity = getActivity();
        if (activity != null && activity instanceof OnExerciseChosenListener) {
            ((OnExerciseChosenListener) activity).onExerciseChosen(exerciseId);
        }
    }

    /**
     * Being an inner class, the adapter reads the enclosing fragment's exercises and lessonId at
     * call time. FragmentStatePagerAdapter may destroy off-screen page fragments, keeping only
     * their saved state.
     */
    public class ExercisePagerAdapter extends FragmentStatePagerAdapter {

        public ExercisePagerAdapter(android.support.v4.app.FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            if (exercises != null) {
                return ExercicesFragmentUnique.newInstance(exercises.get(position).getId(), lessonId, false, false);
            } else {
                // Passes -1, the absent-id marker, when no exercise list is loaded.
                return ExercicesFragmentUnique.newInstance(-1, lessonId, false, false);
            }

        }

        @Override
        public int getCount() {
            // Zero pages when no lesson was loaded.
            return (exercises != null) ? exercises.size() : 0;
        }
    }
}
