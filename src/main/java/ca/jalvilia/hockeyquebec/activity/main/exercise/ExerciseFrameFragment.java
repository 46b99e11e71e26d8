package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.ActionMenuView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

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

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * This Fragment displays a frameLayout that contains an exercise Fragment.
 * <p>
 * There are different exercise fragments. The frame layout displays the correct type depending
 * on the case. For example, if there is a lesson id and a program id, this fragment will display
 * the exercise within the scope of that lesson, and the user will be able to navigate between
 * different exercicies within that lesson by swiping.
 * <p>
 * Otherwise, this fragment will display an individual exercise.
 */
@Deprecated
public class ExerciseFrameFragment extends BaseToolbarFragment implements ActionMenuView.OnMenuItemClickListener {

    /**
     * -1 marks an id as absent. showContent and the choice of menu both test for it.
     */
    private long programId = -1;
    private long lessonId = -1;
    private long exerciseId = -1;
    private ArrayList<Exercise> exercises;
    private int selectedIndex;

    @BindView(R.id.framelayout_exercises_content) FrameLayout frameLayoutExercisesContent;

    public ExerciseFrameFragment() {
        // Required empty public constructor
    }

    /**
     * Sets the current exercise id to the id of the exercise at the given position.
     *
     * @param index position in the lesson's exercise list
     */
    public void selectExercise(int index) {
        // index must be a valid position. exercises is an empty list when no lesson was loaded.
        // The index is kept too, so a recreated frame restores this exercise.
        exerciseId = exercises.get(index).getId();
        selectedIndex = index;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View toolbarView = createToolbarView(inflater, R.layout.fragment_exercise_frame, savedInstanceState);
        ButterKnife.bind(this, toolbarView);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null){
            restoreState(getArguments(), true);
        } else {
            restoreState(null, true);
        }

        //Toggle to correct fragment
        showContent();

        //Default title if failure
        setTitle(getString(R.string.exercise_page_title));

        // The lesson name replaces the default title only when the lesson is found. The lesson
        // menu is chosen by the id alone, whether or not the lesson is found.
        if (lessonId != -1) {
            Lesson lesson = DataSyncManager.getLesson(getContext(), lessonId);
            if (lesson != null) {
                setTitle(lesson.getName());
            }
            addRightMenu(R.menu.share_exercise_with_lesson, this);
        } else {
            addRightMenu(R.menu.share_exercise, this);
        }

        setCollapseEnabled(true);


        return toolbarView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // exerciseId is saved as well, because in the single-exercise case it is the only thing
        // that identifies the content.
        putState(outState, false, lessonId, programId, exerciseId, selectedIndex);
    }

    /**
     * Chooses the child content: the pager when both the lesson and program ids are set, otherwise
     * a single exercise. The existing-child check stops a restored child from being replaced after
     * recreation.
     */
    private void showContent() {

        //If there is a lesson and a program, we display the exercise pager
        if (lessonId != -1 && programId != -1) {
            // Without the lesson or a valid index, exerciseId keeps the value it was given.
            if (selectedIndex >= 0 && selectedIndex < exercises.size()) {
                exerciseId = exercises.get(selectedIndex).getId();
            }
            //If the fragment already exists, do not replace it
            ExercicesViewPagerFragment mFragment = (ExercicesViewPagerFragment) getChildFragmentManager().findFragmentByTag(ExercicesViewPagerFragment.class.getSimpleName());
            if (mFragment != null) return;

            // The pager gets the index rather than exerciseId, and it loads and sorts the lesson's
            // exercises on its own.
            mFragment = ExercicesViewPagerFragment.newInstance(lessonId, programId, selectedIndex);

            try {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framelayout_exercises_content, mFragment, ExercicesViewPagerFragment.class.getSimpleName())
                        .commitAllowingStateLoss();
            } catch (Exception exception) {
                // A failed transaction is logged to Crashlytics and swallowed. onCreateView still
                // returns its view.
                Crashlytics.logException(exception);
            }

            //If there is no lesson or program, we display a regular exercice fragment - unlinked to any
            //lesson
        } else {
            //If the fragment already exists, do not replace it
            ExercicesFragmentUnique uniqueFragment = (ExercicesFragmentUnique) getChildFragmentManager().findFragmentByTag(ExercicesFragmentUnique.class.getSimpleName());
            if (uniqueFragment != null) return;
            // Passes -1 as the lesson id, the absent value used throughout this class.
            ExercicesFragmentUnique newFragment = ExercicesFragmentUnique.newInstance(exerciseId, -1, false, false);

            try {
                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.framelayout_exercises_content, newFragment, ExercicesFragmentUnique.class.getSimpleName())
                        .commitAllowingStateLoss();
            } catch (Exception exception) {
                Crashlytics.logException(exception);
            }
        }
    }

    /**
     * The keys must match the ones restoreState reads, flag included.
     */
    private static void putState(Bundle bundle, boolean isForArguments, long lessonId, long programId, long exerciseId, int selectedIndex) {
        if (bundle == null) {
            return;
        }
        bundle.putLong(buildKey(isForArguments, KEY_LESSON_ID), lessonId);
        bundle.putLong(buildKey(isForArguments, KEY_PROGRAM_ID), programId);
        bundle.putLong(buildKey(isForArguments, KEY_EXERCICE_ID), exerciseId);
        bundle.putInt(buildKey(isForArguments, KEY_SELECTED_EXERCICE), selectedIndex);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_share_exercise:
            case R.id.action_share_exercise_with_lesson:
                ProgressDialog progress = UiUtils.showProgress(getActivity());
                // Shares whatever exerciseId showContent or selectExercise set last.
                RetrofitClient.getApi().getUniqueLink(exerciseId).enqueue(new ApiCallback<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject response) {
                        Log.d("MAHG", "retrofitSuccess getUniqueLink");
                        String url = response.get("unique_link").getAsString();
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                        progress.dismiss();
                        // The fragment may be detached by the time the link arrives.
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().startActivity(Intent.createChooser(sendIntent,
                                getActivity().getResources().getString(R.string.exercise_send_message)));
                    }

                    @Override
                    public void onError(String errorMessage, Integer httpCode) {
                        progress.dismiss();
                        UiUtils.showError(getContext(), errorMessage);
                    }
                });
                return true;
            case R.id.action_review_lesson:
                // On tablets the rating dialog opens here. Otherwise the exercise id goes to the
                // activity.
                if (UiUtils.isTablet(getActivity())) {
                    RatingDialogFragment dialogFragment = new RatingDialogFragment();
                    dialogFragment.show(getChildFragmentManager(), "fragment_edit_name");
                } else {
                    notifyExerciseSelected(exerciseId);
                }
                return true;
        }
        return false;
    }

    private final static String KEY_LESSON_ID = "KEY_LESSON_ID";
    private final static String KEY_PROGRAM_ID = "KEY_PROGRAM_ID";
    private final static String KEY_EXERCICE_ID = "KEY_EXERCICE_ID";
    private final static String KEY_SELECTED_EXERCICE = "KEY_SELECTED_EXERCICE";
    private void restoreState(Bundle state, boolean isForArguments) {

        // Defaults are reset before reading. exercises starts as an empty list, not null. Unlike
        // in the pager, selectedIndex defaults to -1 and the exercises are not sorted.
        lessonId = -1;programId = -1;exerciseId = -1;selectedIndex = -1;
        exercises = new ArrayList<>();

        if (state == null) {
            return;
        }

        lessonId = state.getLong(buildKey(isForArguments, KEY_LESSON_ID), -1);
        programId = state.getLong(buildKey(isForArguments, KEY_PROGRAM_ID), -1);
        exerciseId = state.getLong(buildKey(isForArguments, KEY_EXERCICE_ID), -1);
        selectedIndex = state.getInt(buildKey(isForArguments, KEY_SELECTED_EXERCICE), -1);
        if (lessonId != -1) {
            Lesson lesson = DataSyncManager.getLesson(getContext(), lessonId);
            if (lesson != null) {
                exercises = lesson.getExercises();
            }
        }
    }

    //Interface used by this fragment to notify its container of an exercise selection
    public interface OnExerciseSelectedListener {
        void onExerciseSelected(long exerciseId);
    }

    public void notifyExerciseSelected(long exerciseId) {
        Activity activity = getActivity();
        // Only an activity that implements the interface is told. Any other activity, or a null
        // one, is skipped.
        if (activity != null && activity instanceof OnExerciseSelectedListener) {
            ((OnExerciseSelectedListener) activity).onExerciseSelected(exerciseId);
        }
    }

}
