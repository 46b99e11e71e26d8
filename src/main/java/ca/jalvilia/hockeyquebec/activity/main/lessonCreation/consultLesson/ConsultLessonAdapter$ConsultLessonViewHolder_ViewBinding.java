/*
 * Wires a cell view to a ConsultLessonAdapter.ConsultLessonViewHolder. The constructor looks up
 * each required child view by id, stores it in the holder's package-private fields, and attaches
 * click and touch listeners that forward to the holder's methods. unbind reverses all of this and
 * may run only once per binding. The two views that carry listeners are kept here so those
 * listeners can be cleared later.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.consultLesson;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class ConsultLessonAdapter$ConsultLessonViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the views. unbind sets it to null, which is how a second unbind call
   * is detected.
   */
  private ConsultLessonAdapter.ConsultLessonViewHolder target;

  private View viewContainer;

  private View viewRecyclerViewClick;

  @SuppressLint("ClickableViewAccessibility")
  public ConsultLessonAdapter$ConsultLessonViewHolder_ViewBinding(
      final ConsultLessonAdapter.ConsultLessonViewHolder target, View source) {
    this.target = target;

    View view;
    // The container is looked up once and reused for the field and both listeners.
    // findRequiredView fails if the layout lacks the id, and its message names the field and
    // methods.
    view = Utils.findRequiredView(source, R.id.linearlayout_consult_lesson_exercise_item_cell_container, "field 'linearLayoutContainer', method 'onContainerClick', and method 'onTouch'");
    target.linearLayoutContainer = Utils.castView(view, R.id.linearlayout_consult_lesson_exercise_item_cell_container, "field 'linearLayoutContainer'", LinearLayout.class);
    viewContainer = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClick();
      }
    });
    // The holder's onTouch returns false, so the touch is not consumed and the click listener
    // above still runs.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textview_consult_lesson_exercise_item_cell_name, "field 'textViewName'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textview_consult_lesson_exercise_item_cell_time, "field 'textViewTime'", TextView.class);
    target.textViewMin = Utils.findRequiredViewAsType(source, R.id.textview_consult_lesson_exercise_item_cell_min, "field 'textViewMin'", TextView.class);
    target.recyclerViewCategories = Utils.findRequiredViewAsType(source, R.id.recyclerview_consult_lesson_exercise_item_cell_categories, "field 'recyclerViewCategories'", RecyclerView.class);
    target.imageViewType = Utils.findRequiredViewAsType(source, R.id.imageview_consult_lesson_exercise_item_cell_type, "field 'imageViewType'", ImageView.class);
    // This view has no holder field. It is bound only so that taps over the category list go to
    // the same click handling.
    view = Utils.findRequiredView(source, R.id.view_consult_lesson_exercise_item_cell_recyclerview_click, "method 'onRecyclerClick'");
    viewRecyclerViewClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecyclerClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConsultLessonAdapter.ConsultLessonViewHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutContainer = null;
    target.textViewName = null;
    target.textViewTime = null;
    target.textViewMin = null;
    target.recyclerViewCategories = null;
    target.imageViewType = null;

    // Listeners are cleared before the references are dropped, so the views no longer hold the
    // holder through the anonymous listeners.
    viewContainer.setOnClickListener(null);
    viewContainer.setOnTouchListener(null);
    viewContainer = null;
    viewRecyclerViewClick.setOnClickListener(null);
    viewRecyclerViewClick = null;
  }
}
