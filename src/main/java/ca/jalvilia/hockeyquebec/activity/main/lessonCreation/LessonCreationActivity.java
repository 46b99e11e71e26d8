/*
 * Holds an editable lesson draft and its exercise list while a lesson is built or edited, and
 * switches a single container between the lesson form, an exercise picker and an exercise detail
 * view. onCreate fills the draft in one of two ways: from JSON strings in the saved state, or,
 * when the intent carries a lesson id, from copies of the stored lesson. onSaveInstanceState
 * writes the same keys back. Fragments read and change the draft through the getters and setters.
 * The picker reports back through onExerciseAdded, which appends to the shared list and pops the
 * back stack. Every fragment is tagged with its class's simple name, which findFragment relies on.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.ExerciseInLesson;
import ca.jalvilia.hockeyquebec.PersonalLesson;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.MainBaseActivity;
import ca.jalvilia.hockeyquebec.activity.main.exercise.ExercicesFragmentUnique;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.chooseExercise.ChooseExerciseListFragment;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson.CreateLessonFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class LessonCreationActivity extends MainBaseActivity implements ChooseExerciseListFragment.ChooseExerciseFragmentListener, CreateLessonFragment.ExerciseSelectionListener {

    /**
     * Created with id -1 in onCreate. The getters other than getLessonId dereference it directly,
     * so they assume onCreate has already run.
     */
    private PersonalLesson lessonDraft;
    /**
     * Handed out by reference through getExercises. setExercises refills this same list, so
     * references already given out see the change.
     */
    private ArrayList<ExerciseInLesson> exercises;


    // find a fragment by its class name tag
    public <T extends Fragment> T findFragment(Class<T> insFragmentClass) {
        // The unchecked cast holds because replaceFragment and replaceFragmentWithBackStack tag
        // each fragment with its own class's simple name. When no fragment has that tag, the
        // result is null.
        return (T) getSupportFragmentManager().findFragmentByTag(insFragmentClass.getSimpleName());
    }

    public long getLessonId() {
        // Returns -1 when no draft exists, the same id onCreate gives a new draft.
        if (lessonDraft != null) {
            return lessonDraft.getIdValue();
        }
        return -1;
    }

    public String getLessonName() {
        return lessonDraft.getNameOrEmpty();
    }

    /**
     * The lesson's category code, kept in the draft's category field.
     */
    public int getLessonCategory() {
        return lessonDraft.getCategoryOrMinusOne();
    }

    public String getLessonDescription() {
        return lessonDraft.getDescriptionOrEmpty();
    }

    public ArrayList<ExerciseInLesson> getExercises() {
        return exercises;
    }

    public void setLessonName(String name) {
        lessonDraft.setName(name);
    }

    public void setLessonCategory(int category) {
        lessonDraft.setCategory(category);
    }

    public void setLessonDescription(String content) {
        lessonDraft.setDescription(content);
    }

    public void setExercises(ArrayList<ExerciseInLesson> updatedExercises) {
        // A null argument clears the list instead of failing.
        if (updatedExercises == null) {
            updatedExercises = new ArrayList<>();
        }
        // The list is cleared and refilled rather than reassigned, so lists already returned by
        // getExercises stay current.
        exercises.clear();
        exercises.addAll(updatedExercises);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lesson_creation);
        ButterKnife.bind(this);

        // create lesson draft
        lessonDraft = new PersonalLesson();
        // -1 marks a draft that has no stored lesson behind it.
        lessonDraft.setId(-1L);

        // Starts empty, so the path with no intent extra still has a list to append to.
        exercises = new ArrayList<>();

        // check for a saved state
        if (savedInstanceState != null) {
            // restore the lesson draft

            JsonObject jsonObject = (JsonObject) new JsonParser().parse(savedInstanceState.getString("LESSON_JSON", ""));
            // readJson runs before restoreExercises because restoreExercises calls getLessonId to
            // tag each exercise with the restored draft's id.
            if (jsonObject != null) {
                lessonDraft.readJson(jsonObject);
                exercises = restoreExercises(savedInstanceState, "LESSON_EXERCISES");
            }
        }
        else {
            //check the intent
            Intent intent = getIntent();
            // An existing lesson is copied into the draft, with copies of its exercises in sorted
            // order, so that Cancel leaves the stored lesson as the other screens show it.
            // Without the extra, the new empty draft is kept.
            if (intent.hasExtra("EXTRA_MY_LESSON_ID")) {
                long id = intent.getLongExtra("EXTRA_MY_LESSON_ID", -1L);
                // Each stored exercise is rebuilt from its own JSON into a new object and tagged
                // with the same lesson id.
                PersonalLesson savedLesson = DataSyncManager.getExerciseOrder(this, id);
                lessonDraft.readJson(savedLesson.toJson());
                for (ExerciseInLesson savedExercise : savedLesson.getSortedExercises()) {
                    ExerciseInLesson exercise = new ExerciseInLesson();
                    exercise.readJson(id, savedExercise.toJson());
                    exercises.add(exercise);
                }
            }
        }

        // After a configuration change the fragment manager recreates the form under its tag, so
        // the form is added only when it is absent; otherwise a second copy would be added.
        CreateLessonFragment createLessonFragment = findFragment(CreateLessonFragment.class);
        if (createLessonFragment == null) {
            // Added without a back stack entry, so the form is the base screen that the picker and
            // detail views pop back to.
            replaceFragment(CreateLessonFragment.newInstance());
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onCreate reads on restore.
        outState.putString("LESSON_JSON", lessonDraft.toJson().toString());
        saveExercises(outState, "LESSON_EXERCISES", exercises);
    }

    @Override
    public void requestAddExercise() {
        //show the choose exercise fragment
        ChooseExerciseListFragment chooseExerciseListFragment = ChooseExerciseListFragment.newInstance();
        // Pushed onto the back stack so that popBackStack in onExerciseAdded, or Back, returns to
        // the form.
        replaceFragmentWithBackStack(chooseExerciseListFragment);
    }

    @Override
    public void onExerciseAdded(Exercise added_exercise) {
        // fragment has finished choosing an exercise
        UiUtils.hideKeyboard(this);
        // The chosen Exercise is copied into a new ExerciseInLesson and appended at the end of the
        // list.
        ExerciseInLesson exercise = new ExerciseInLesson();
        exercise.copyFromExercise(added_exercise);
        exercises.add(exercise);

        //go back to the create lesson screen
        getSupportFragmentManager().popBackStack();

    }

    @Override
    public void onExerciseDetailRequested(Exercise exercise) {
        // fragment has requested a detailed view of an exercise
        UiUtils.hideKeyboard(this);

        //show the exercise detail fragment
        ExercicesFragmentUnique fragmentUnique = ExercicesFragmentUnique.newInstance(exercise.getId(), -1, false, true);
        // Pushed onto the back stack so Back returns to the screen that asked for the detail.
        replaceFragmentWithBackStack(fragmentUnique);
    }

    public void replaceFragment(Fragment fragment) {
        // Uses the same simple-name tag as replaceFragmentWithBackStack so that findFragment can
        // locate the fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_lesson_creation_activity_fragment_holder, fragment, fragment.getClass().getSimpleName()).commit();
    }

    /**
     *  Replaces the current fragment and adds the transaction to the back stack
     */
    public void replaceFragmentWithBackStack(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_lesson_creation_activity_fragment_holder, fragment, fragment.getClass().getSimpleName()).addToBackStack(null).commit();
    }

    private static void saveExercises(Bundle bundle, String key, ArrayList<ExerciseInLesson> exercises) {
        // When any argument is null nothing is written, and restoreExercises then reads the
        // missing key as an empty list.
        if (bundle == null || key == null || exercises == null) {
            return;
        }

        ArrayList<String> exercisesStringArray = new ArrayList<>();

        for (ExerciseInLesson exercise : exercises) {
            // Each exercise is stored as its JSON string in list order, so the order survives a
            // restore.
            exercisesStringArray.add(exercise.toJson().toString());
        }

        bundle.putStringArrayList(key, exercisesStringArray);
    }

    private ArrayList<ExerciseInLesson> restoreExercises(Bundle bundle, String key) {
        if (bundle == null || key == null) {
            return new ArrayList<>();
        }

        ArrayList<String> exercisesStringArray = bundle.getStringArrayList(key);
        // A missing key gives an empty list.
        if (exercisesStringArray == null) {
            exercisesStringArray = new ArrayList<>();
        }

        ArrayList<ExerciseInLesson> exercises = new ArrayList<>();
        // Every restored exercise gets the draft's current id, which is -1 for a lesson not yet
        // stored.
        long myLessonId = getLessonId();

        ExerciseInLesson exercise;
        for (String stringObject : exercisesStringArray) {
            // The cast assumes each string is a JSON object, as saveExercises writes it.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(stringObject);
            exercise = new ExerciseInLesson();
            exercise.readJson(myLessonId, jsonObject);
            exercises.add(exercise);
        }
        return exercises;
    }
}
