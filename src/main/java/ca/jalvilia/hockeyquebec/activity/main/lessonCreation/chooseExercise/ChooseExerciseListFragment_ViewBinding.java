/*
 * Connects the fragment's exercise list and search field by id and loads the title string from the
 * view's resources. unbind clears only the two view fields, not the string, and throws
 * IllegalStateException when it is called twice.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.chooseExercise;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class ChooseExerciseListFragment_ViewBinding implements Unbinder {
  private ChooseExerciseListFragment target;

  public ChooseExerciseListFragment_ViewBinding(ChooseExerciseListFragment target, View source) {
    this.target = target;

    target.recyclerViewExercises = Utils.findRequiredViewAsType(source, R.id.recyclerview_choose_exercice_fragment, "field 'recyclerViewExercises'", RecyclerView.class);
    target.editTextSearch = Utils.findRequiredViewAsType(source, R.id.edittext_choose_exercise_fragment_search, "field 'editTextSearch'", EditText.class);
    // The title is read once through the view's context, at bind time.
    target.resourceTitle = source.getContext().getResources().getString(R.string.menu_exercises_button);
  }

  @Override
  public void unbind() {
    ChooseExerciseListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewExercises = null;
    target.editTextSearch = null;
  }
}
