/*
 * Shows the form for creating or editing a personal lesson: name, category, description and an
 * ordered list of exercises with durations. The lesson data lives in the LessonCreationActivity
 * host; the form is filled from it in onCreateView and written back to it in onPause and before
 * saving. Saving posts the lesson as JSON, creating it when the lesson id is -1 and updating it
 * otherwise, then syncs exercise order and closes the activity. A time change goes from the
 * adapter to a number picker and back into the adapter by exercise id.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson;

import com.google.gson.JsonObject;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindArray;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.LessonCreationActivity;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;
import ca.jalvilia.hockeyquebec.ExerciseInLesson;
import ca.jalvilia.hockeyquebec.PersonalLesson;

import java.util.ArrayList;

public class CreateLessonFragment extends BaseToolbarFragment implements CreateLessonAdapter.OnTimeChangeListener,
    HQNumberPicker.NumberPickerListener {
  public interface ExerciseSelectionListener {
    void requestAddExercise();
  }

  @BindView(R.id.edittext_create_lesson_fragment_lesson_name) EditText editTextLessonName;
  @BindView(R.id.textview_create_lesson_fragment_lesson_category) TextView textViewLessonCategory;
  @BindView(R.id.edittext_create_lesson_fragment_lesson_description) EditText editTextLessonDescription;
  @BindView(R.id.textview_create_lesson_fragment_add_exercise) TextView textViewAddExercise;
  @BindView(R.id.recyclerview_create_lesson_fragment_chosen_exercises) RecyclerView recyclerViewChosenExercises;
  @BindArray(R.array.consult_lesson_categories) String[] lessonCategories;
  @BindString(R.string.create_lesson_title) String resourceTitle;
  @BindString(R.string.create_lesson_modify_title) String resourceModifyTitle;

  private Unbinder unbinder;
  /**
   * Holds the id of the exercise whose duration the number picker is editing, or -1 when there is
   * none. It is saved with the instance state so a picker result after recreation still finds its
   * row.
   */
  private long selectedExerciseId;


  public static CreateLessonFragment newInstance() {
    Bundle args = new Bundle();

    CreateLessonFragment fragment = new CreateLessonFragment();
    fragment.setArguments(args);

    return fragment;
  }

  /**
   * Returns null when the fragment is detached or hosted by another activity, and each getter and
   * setter below then falls back to a default or does nothing.
   */
  private LessonCreationActivity getLessonCreationActivity() {
    FragmentActivity activity = getActivity();

    if (activity instanceof LessonCreationActivity) {
      return (LessonCreationActivity) activity;
    }

    return null;
  }

  /**
   * Returns null before the view is bound and after unbind clears the RecyclerView field.
   */
  private CreateLessonAdapter getChosenAdapter() {
    if (recyclerViewChosenExercises == null) {
      return null;
    }

    RecyclerView.Adapter adapter = recyclerViewChosenExercises.getAdapter();

    if (adapter instanceof CreateLessonAdapter) {
      return (CreateLessonAdapter) adapter;
    }

    return null;
  }


  public long getLessonId() {
    LessonCreationActivity activity = getLessonCreationActivity();
    // -1 means a new lesson, and it picks the create title and the create call instead of update.
    return activity != null ? activity.getLessonId() : -1;
  }

  public String getLessonName() {
    LessonCreationActivity activity = getLessonCreationActivity();
    return activity != null ? activity.getLessonName() : "";
  }

  public int getLessonCategoryId() {
    LessonCreationActivity activity = getLessonCreationActivity();
    return activity != null ? activity.getLessonCategory() : -1;
  }

  public String getLessonCategoryName() {
    return PersonalLesson.getCategoryNameForCode(getContext(), getLessonCategoryId(), false);
  }

  public String getLessonDescription() {
    LessonCreationActivity activity = getLessonCreationActivity();
    return activity != null ? activity.getLessonDescription() : "";
  }

  public ArrayList<ExerciseInLesson> getChosenExercises() {
    LessonCreationActivity activity = getLessonCreationActivity();
    return activity != null ? activity.getExercises() : new ArrayList<ExerciseInLesson>();
  }


  public void setLessonName(String lessonName) {
    LessonCreationActivity activity = getLessonCreationActivity();
    if (activity != null) {
      activity.setLessonName(lessonName);
    }
  }

  public void setLessonCategory(String lessonCategory) {
    LessonCreationActivity activity = getLessonCreationActivity();
    if (activity != null) {
      // The activity stores a category code, so the displayed name is turned back into its code
      // here.
      activity.setLessonCategory(PersonalLesson.findCategoryCode(getContext(), lessonCategory, false));
    }
  }

  public void setLessonDescription(String description) {
    LessonCreationActivity activity = getLessonCreationActivity();
    if (activity != null) {
      activity.setLessonDescription(description);
    }
  }

  public void setChosenExercises(ArrayList<ExerciseInLesson> exercises) {
    LessonCreationActivity activity = getLessonCreationActivity();
    if (activity != null) {
      activity.setExercises(exercises);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = createToolbarView(inflater, R.layout.fragment_create_lesson, savedInstanceState);

    // Saved state wins over arguments, and each source is read with the matching isArgument flag.
    // With neither, restoreState just resets the selected id to -1.
    if (savedInstanceState != null) {
      restoreState(savedInstanceState, false);
    } else if (getArguments() != null) {
      restoreState(getArguments(), true);
    } else {
      restoreState(null, true);
    }

    // The fragment can build its view again after an earlier one, so the old binding is released
    // before binding the new view.
    if (unbinder != null) {
      unbinder.unbind();
    }
    unbinder = ButterKnife.bind(this, v);

    Typeface typefaceReg = Typeface.createFromAsset(getContext().getAssets(), "fonts/exo-regular.otf");
    editTextLessonName.setTypeface(typefaceReg);
    textViewLessonCategory.setTypeface(typefaceReg);
    editTextLessonDescription.setTypeface(typefaceReg);
    textViewAddExercise.setTypeface(typefaceReg);

    // Nested scrolling is turned off so the list does not scroll separately from its parent.
    recyclerViewChosenExercises.setNestedScrollingEnabled(false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
    recyclerViewChosenExercises.setLayoutManager(layoutManager);

    // The fragment is the adapter's time listener, so a time tap on any row reaches updateTime
    // below.
    CreateLessonAdapter adapter = new CreateLessonAdapter(this);
    recyclerViewChosenExercises.setAdapter(adapter);

    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerViewChosenExercises.getContext(), layoutManager.getOrientation());
    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.simple_recyclerview_divider));
    recyclerViewChosenExercises.addItemDecoration(dividerItemDecoration);

    // Fields are filled from the activity's copy of the lesson, which onPause keeps current.
    editTextLessonName.setText(getLessonName());
    textViewLessonCategory.setText(getLessonCategoryName());
    editTextLessonDescription.setText(getLessonDescription());
    adapter.setItems(getChosenExercises());

    setTitle(getLessonId() == -1 ? resourceTitle : resourceModifyTitle);
    // The left menu leaves without posting anything: it hides the keyboard and finishes the
    // activity.
    addLeftMenu(R.menu.create_lesson_left, new ActionMenuView.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
          UiUtils.hideKeyboard(activity);
          activity.finish();
        }
        return true;
      }
    });

    addRightMenu(R.menu.create_lesson_right, new ActionMenuView.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        final ProgressDialog progressDialog = UiUtils.showProgress(getActivity());
        // Syncing first makes the JSON below use what is on screen, including the adapter's
        // current order and durations.
        syncFieldsToActivity();
        JsonObject personalLesson = PersonalLesson.buildJson(getLessonName(), getChosenExercises(), getLessonDescription(), getLessonCategoryId());

        ApiCallback<JsonObject> callback = new ApiCallback<JsonObject>() {
          @Override
          public void onSuccess(JsonObject result) {
            // The dialog is dismissed and the activity closed only after the exercise order sync
            // reports completion.
            DataSyncManager.syncExerciseOrder(getContext(), result, new DataSyncManager.DoneCallback() {
              @Override
              public void onComplete() {
                progressDialog.dismiss();
                FragmentActivity activity = getActivity();
                if (activity != null) {
                  UiUtils.hideKeyboard(activity);
                  activity.finish();
                }
              }
            });
          }

          @Override
          public void onError(String error, Integer code) {
            // On failure the screen stays open with the user's edits, so the user can try again.
            UiUtils.showError(getContext(), error);
            progressDialog.dismiss();
          }
        };

        long lessonId = getLessonId();

        (lessonId == -1
            ? RetrofitClient.getApi().createPersonalLesson(personalLesson)
            : RetrofitClient.getApi().updatePersonalLesson(lessonId, personalLesson)).enqueue(callback);
        return true;
      }
    });

    return v;
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);

    // Written with false so restoreState reads it back from saved state.
    putSavedExerciseId(outState, false, selectedExerciseId);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when no view was ever created.
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    // Pushing field values to the activity on pause keeps them when the view is rebuilt or when
    // another screen of the activity reads them.
    syncFieldsToActivity();
  }

  @Override
  public void updateTime(long exerciseId, int duration) {
    selectedExerciseId = exerciseId;

    // The picker allows 0 to 999 and starts at the duration the adapter reported. It is shown
    // under its simple class name, the tag that onCancelled and onNumberSelected use to look it
    // up.
    HQNumberPicker frag = HQNumberPicker.newInstance(0, 999, duration);
    frag.show(getChildFragmentManager(), frag.getClass().getSimpleName());
  }

  @Override
  public void onCancelled() {
    HQNumberPicker frag = (HQNumberPicker) getChildFragmentManager().findFragmentByTag(HQNumberPicker.class.getSimpleName());
    if (frag != null) {
      frag.dismiss();
    }
  }

  @Override
  public void onNumberSelected(int value) {
    HQNumberPicker frag = (HQNumberPicker) getChildFragmentManager().findFragmentByTag(HQNumberPicker.class.getSimpleName());
    if (frag != null) {
      frag.dismiss();
    }

    CreateLessonAdapter adapter = getChosenAdapter();
    if (adapter == null) {
      return;
    }

    // If selectedExerciseId is -1, the adapter ignores the update.
    adapter.updateTime(selectedExerciseId, value);
  }

  @OnClick(R.id.linearlayout_create_lesson_fragment_add_exercise)
  void onAddExerciseClick() {
    requestAddExercise();
  }

  @OnClick(R.id.textview_create_lesson_fragment_lesson_category)
  void onCategoryClick() {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setItems(lessonCategories, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        // The list position is turned into a category code and then into its display name. Only
        // the label changes here, and the code reaches the activity on the next sync.
        textViewLessonCategory.setText(PersonalLesson.getCategoryNameForCode(
            getContext(), PersonalLesson.toCategoryCode(which), false));
      }
    });
    builder.show();
  }


  private static void putSavedExerciseId(Bundle toState, boolean isArgument, long exerciseId) {
    if (toState == null) {
      return;
    }

    // Writer and reader must pass the same isArgument flag for the key to match.
    toState.putLong(buildKey(isArgument, "DURATION_REQUEST_EXERCISE_ID"), exerciseId);
  }

  /**
   * Restores time modification fragment's state
   */
  private void restoreState(Bundle fromState, boolean isArgument) {
    selectedExerciseId = -1;

    if (fromState == null) {
      return;
    }

    // Without a stored value, the -1 set above is kept.
    selectedExerciseId = fromState.getLong(buildKey(isArgument, "DURATION_REQUEST_EXERCISE_ID"), selectedExerciseId);
  }

  private void syncFieldsToActivity() {
    // Each view may be null once bindings are cleared, and that field is then not synced.
    if (editTextLessonName != null) {
      setLessonName(editTextLessonName.getText().toString());
    }

    if (textViewLessonCategory != null) {
      setLessonCategory(textViewLessonCategory.getText().toString());
    }

    if (editTextLessonDescription != null) {
      setLessonDescription(editTextLessonDescription.getText().toString());
    }

    CreateLessonAdapter adapter = getChosenAdapter();
    if (adapter != null) {
      // The adapter's live list is passed, so the deletions and reorders made in the list are what
      // the activity keeps.
      setChosenExercises(adapter.getItems());
    }
  }

  private void requestAddExercise() {
    FragmentActivity activity = getActivity();

    // In hosts that don't implement ExerciseSelectionListener, the add tap does nothing.
    if (activity instanceof ExerciseSelectionListener) {
      ((ExerciseSelectionListener)activity).requestAddExercise();
    }
  }
}
