/*
 * Finds the content FrameLayout in the inflated layout and assigns it to the fragment's
 * frameLayoutExercisesContent field, failing if the id is missing or the view has another type.
 * unbind clears the field, and calling it a second time throws IllegalStateException.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class ExerciseFrameFragment_ViewBinding implements Unbinder {
  private ExerciseFrameFragment target;

  public ExerciseFrameFragment_ViewBinding(ExerciseFrameFragment target, View source) {
    this.target = target;

    target.frameLayoutExercisesContent = Utils.findRequiredViewAsType(source, R.id.framelayout_exercises_content, "field 'frameLayoutExercisesContent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    ExerciseFrameFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayoutExercisesContent = null;
  }
}
