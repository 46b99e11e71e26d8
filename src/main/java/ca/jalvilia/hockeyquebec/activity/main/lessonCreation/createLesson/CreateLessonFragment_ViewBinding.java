/*
 * Connects the lesson form's views to CreateLessonFragment. The constructor stores five views in
 * the fragment's fields, routes taps on the category label and the add-exercise row to
 * onCategoryClick and onAddExerciseClick, and loads the category names and both titles from
 * resources. unbind clears the view fields and both click listeners, and it throws if called a
 * second time.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson;

import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class CreateLessonFragment_ViewBinding implements Unbinder {
  /**
   * This is null after unbind, which is how a repeated unbind is detected.
   */
  private CreateLessonFragment target;

  private View categoryView;
  private View addExerciseView;

  public CreateLessonFragment_ViewBinding(final CreateLessonFragment target, View source) {
    this.target = target;

    View view;
    target.editTextLessonName = Utils.findRequiredViewAsType(source, R.id.edittext_create_lesson_fragment_lesson_name, "field 'editTextLessonName'", EditText.class);
    // The category label is both a field and a click target, so it is found once and then cast,
    // with the cast checked against TextView.
    view = Utils.findRequiredView(source, R.id.textview_create_lesson_fragment_lesson_category, "field 'textViewLessonCategory' and method 'onCategoryClick'");
    target.textViewLessonCategory = Utils.castView(view, R.id.textview_create_lesson_fragment_lesson_category, "field 'textViewLessonCategory'", TextView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryClick();
      }
    });
    target.editTextLessonDescription = Utils.findRequiredViewAsType(source, R.id.edittext_create_lesson_fragment_lesson_description, "field 'editTextLessonDescription'", EditText.class);
    target.textViewAddExercise = Utils.findRequiredViewAsType(source, R.id.textview_create_lesson_fragment_add_exercise, "field 'textViewAddExercise'", TextView.class);
    target.recyclerViewChosenExercises = Utils.findRequiredViewAsType(source, R.id.recyclerview_create_lesson_fragment_chosen_exercises, "field 'recyclerViewChosenExercises'", RecyclerView.class);
    // The add-exercise row is only a click target, and the fragment holds no field for it.
    view = Utils.findRequiredView(source, R.id.linearlayout_create_lesson_fragment_add_exercise, "method 'onAddExerciseClick'");
    addExerciseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddExerciseClick();
      }
    });

    // Resource values are read once here, and unbind leaves them in the fragment.
    Resources res = source.getContext().getResources();
    target.lessonCategories = res.getStringArray(R.array.consult_lesson_categories);
    target.resourceTitle = res.getString(R.string.create_lesson_title);
    target.resourceModifyTitle = res.getString(R.string.create_lesson_modify_title);
  }

  @Override
  public void unbind() {
    CreateLessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextLessonName = null;
    target.textViewLessonCategory = null;
    target.editTextLessonDescription = null;
    target.textViewAddExercise = null;
    target.recyclerViewChosenExercises = null;

    // Listeners are removed so the views no longer call into the fragment after unbinding.
    categoryView.setOnClickListener(null);
    categoryView = null;
    addExerciseView.setOnClickListener(null);
    addExerciseView = null;
  }
}
