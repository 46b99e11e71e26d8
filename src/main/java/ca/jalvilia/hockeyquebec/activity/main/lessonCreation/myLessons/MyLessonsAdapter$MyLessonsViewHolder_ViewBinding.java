/*
 * Wires a lesson cell into its MyLessonsViewHolder. The constructor looks up the name, badge,
 * duration and exercise-type views, routes clicks on the click-catcher view to onLessonClick, and
 * loads the two unit strings from the cell's resources. unbind clears the four views and the click
 * listener, but the two strings stay on the holder.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.myLessons;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class MyLessonsAdapter$MyLessonsViewHolder_ViewBinding implements Unbinder {
  private MyLessonsAdapter.MyLessonsViewHolder target;

  private View viewClickCatcher;

  public MyLessonsAdapter$MyLessonsViewHolder_ViewBinding(final MyLessonsAdapter.MyLessonsViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if source lacks the ID or the view has another type, and the
    // quoted text names the field in that message.
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textview_my_lessons_item_cell_name, "field 'textViewName'", TextView.class);
    target.textViewImageViewSub = Utils.findRequiredViewAsType(source, R.id.textview_my_lessons_item_cell_imageview_sub, "field 'textViewImageViewSub'", TextView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.textview_my_lessons_item_cell_duration, "field 'textViewDuration'", TextView.class);
    target.recyclerViewExerciseTypes = Utils.findRequiredViewAsType(source, R.id.recyclerview_my_lessons_item_cell_exercise_types, "field 'recyclerViewExerciseTypes'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.view_my_lesson_item_cell_click_catcher, "method 'onLessonClick'");
    viewClickCatcher = view;
    // A debounced listener, so rapid repeated taps don't each call onLessonClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onLessonClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    target.resourceExercise = res.getString(R.string.lesson_exercises);
    target.resourceMinutes = res.getString(R.string.lesson_minutes);
  }

  @Override
  public void unbind() {
    MyLessonsAdapter.MyLessonsViewHolder target = this.target;
    // Throws on a second unbind because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.textViewImageViewSub = null;
    target.textViewDuration = null;
    target.recyclerViewExerciseTypes = null;

    viewClickCatcher.setOnClickListener(null);
    viewClickCatcher = null;
  }
}
