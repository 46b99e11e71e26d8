/*
 * Fills the category header holder's textViewCategory from its cell view, and unbind clears it
 * again.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.myLessons;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class MyLessonsAdapter$LessonCategoryViewHolder_ViewBinding implements Unbinder {
  private MyLessonsAdapter.LessonCategoryViewHolder target;

  public MyLessonsAdapter$LessonCategoryViewHolder_ViewBinding(MyLessonsAdapter.LessonCategoryViewHolder target,
      View source) {
    this.target = target;

    // Throws if the cell has no view with this ID or that view isn't a TextView.
    target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.textview_my_lesson_item_cell_category, "field 'textViewCategory'", TextView.class);
  }

  @Override
  public void unbind() {
    MyLessonsAdapter.LessonCategoryViewHolder target = this.target;
    // Unbinding twice throws because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewCategory = null;
  }
}
