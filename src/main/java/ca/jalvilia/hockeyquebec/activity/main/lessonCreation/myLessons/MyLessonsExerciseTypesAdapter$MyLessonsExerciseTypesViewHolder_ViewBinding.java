/*
 * Binds a MyLessonsExerciseTypesViewHolder's imageViewExerciseType to the icon view in its cell
 * and clears it again on unbind.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.myLessons;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class MyLessonsExerciseTypesAdapter$MyLessonsExerciseTypesViewHolder_ViewBinding implements Unbinder {
  private MyLessonsExerciseTypesAdapter.MyLessonsExerciseTypesViewHolder target;

  public MyLessonsExerciseTypesAdapter$MyLessonsExerciseTypesViewHolder_ViewBinding(
      MyLessonsExerciseTypesAdapter.MyLessonsExerciseTypesViewHolder target, View source) {
    this.target = target;

    // Throws if the cell has no view with this ID or that view isn't an ImageView; the quoted text
    // names the field in the message.
    target.imageViewExerciseType = Utils.findRequiredViewAsType(source, R.id.imageview_my_lessons_exercise_types_item_cell, "field 'imageViewExerciseType'", ImageView.class);
  }

  @Override
  public void unbind() {
    MyLessonsExerciseTypesAdapter.MyLessonsExerciseTypesViewHolder target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewExerciseType = null;
  }
}
