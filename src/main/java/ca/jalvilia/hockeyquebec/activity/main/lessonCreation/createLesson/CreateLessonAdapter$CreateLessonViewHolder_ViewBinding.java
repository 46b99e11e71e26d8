/*
 * Connects one exercise row's views to its CreateLessonViewHolder. The constructor looks up the
 * three text views and stores them in the holder, and it routes taps on the delete icon and the
 * time area, and touches on the drag handle, to the holder's handler methods. unbind reverses both
 * steps by clearing the holder's view fields and removing the listeners, and it may run only once
 * per instance.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class CreateLessonAdapter$CreateLessonViewHolder_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private CreateLessonAdapter.CreateLessonViewHolder target;

  private View deleteView;
  private View changeTimeView;
  private View handleView;

  @SuppressLint("ClickableViewAccessibility")
  public CreateLessonAdapter$CreateLessonViewHolder_ViewBinding(final CreateLessonAdapter.CreateLessonViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textview_create_lesson_chosen_exercise_item_name, "field 'textViewName'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textview_create_lesson_chosen_exercise_item_time, "field 'textViewTime'", TextView.class);
    target.textViewMin = Utils.findRequiredViewAsType(source, R.id.textview_create_lesson_exercise_item_time_min, "field 'textViewMin'", TextView.class);
    // findRequiredView throws if source lacks this id, and the quoted text names the missing
    // member in that error.
    view = Utils.findRequiredView(source, R.id.imageview_create_lesson_chosen_exercise_delete, "method 'onDeleteClick'");
    deleteView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a double tap can't run the delete twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.linearlayout_create_lesson_chosen_exercise_item_time, "method 'onChangeTimeClick'");
    changeTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangeTimeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageview_create_lesson_chosen_exercise_handle, "method 'onHandleTouch'");
    handleView = view;
    // The holder's return value is passed on: true consumes the touch, and false lets the handle's
    // other touch handling run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onHandleTouch(p1);
      }
    });
  }

  @Override
  public void unbind() {
    CreateLessonAdapter.CreateLessonViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.textViewTime = null;
    target.textViewMin = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
    changeTimeView.setOnClickListener(null);
    changeTimeView = null;
    handleView.setOnTouchListener(null);
    handleView = null;
  }
}
