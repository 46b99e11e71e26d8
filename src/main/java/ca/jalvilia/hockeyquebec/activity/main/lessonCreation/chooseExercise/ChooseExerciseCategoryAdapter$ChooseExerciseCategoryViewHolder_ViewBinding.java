/*
 * Connects the icon view of one category cell to its holder field and clears that field on unbind.
 * A second unbind throws IllegalStateException.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.chooseExercise;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class ChooseExerciseCategoryAdapter$ChooseExerciseCategoryViewHolder_ViewBinding implements Unbinder {
  private ChooseExerciseCategoryAdapter.ChooseExerciseCategoryViewHolder target;

  public ChooseExerciseCategoryAdapter$ChooseExerciseCategoryViewHolder_ViewBinding(
      ChooseExerciseCategoryAdapter.ChooseExerciseCategoryViewHolder target, View source) {
    this.target = target;

    // Throws, naming the field, when the cell has no ImageView with this id.
    target.imageViewCategory = Utils.findRequiredViewAsType(source, R.id.imageview_choose_exercise_category_item_cell, "field 'imageViewCategory'", ImageView.class);
  }

  @Override
  public void unbind() {
    ChooseExerciseCategoryAdapter.ChooseExerciseCategoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewCategory = null;
  }
}
