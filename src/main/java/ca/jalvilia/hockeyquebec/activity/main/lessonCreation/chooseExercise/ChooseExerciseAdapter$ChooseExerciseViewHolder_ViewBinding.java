/*
 * Connects one picker row's views to the holder's fields and wires three clickable areas to the
 * holder's handlers. unbind reverses both steps. The constructor looks each view up by id in the
 * row. The three click views are kept in fields so that unbind can detach their listeners. unbind
 * clears the holder's view fields and works once only; a second call throws IllegalStateException.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.chooseExercise;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class ChooseExerciseAdapter$ChooseExerciseViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null is how a repeated unbind is detected.
   */
  private ChooseExerciseAdapter.ChooseExerciseViewHolder target;

  private View viewAdd;

  private View viewClickCatcher;

  private View viewRecyclerClick;

  public ChooseExerciseAdapter$ChooseExerciseViewHolder_ViewBinding(final ChooseExerciseAdapter.ChooseExerciseViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, when the id is missing from the row or the
    // view has another type.
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textview_choose_exercise_item_cell_name, "field 'textViewName'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textview_choose_exercise_item_cell_time, "field 'textViewTime'", TextView.class);
    target.textViewMin = Utils.findRequiredViewAsType(source, R.id.textview_choose_exercise_item_cell_min, "field 'textViewMin'", TextView.class);
    target.imageViewType = Utils.findRequiredViewAsType(source, R.id.imageview_choose_exercise_item_cell_type, "field 'imageViewType'", ImageView.class);
    target.recyclerViewCategories = Utils.findRequiredViewAsType(source, R.id.recyclerview_choose_exercise_item_cell_categories, "field 'recyclerViewCategories'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.imageview_choose_exercise_item_cell_add, "method 'onChooseExercise'");
    viewAdd = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap on the add button does
    // not select the exercise twice in one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseExercise();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_choose_exercise_item_cell_click_catcher, "method 'onContainerClick'");
    viewClickCatcher = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClick();
      }
    });
    // This view and the click catcher both end in a detail request, because onRecyclerClick
    // forwards to onContainerClick.
    view = Utils.findRequiredView(source, R.id.view_choose_exercise_item_cell_recyclerview_click, "method 'onRecyclerClick'");
    viewRecyclerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecyclerClick();
      }
    });
  }

  @Override
  public void unbind() {
    ChooseExerciseAdapter.ChooseExerciseViewHolder target = this.target;
    // Unbinding a second time throws instead of failing later on the null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.textViewTime = null;
    target.textViewMin = null;
    target.imageViewType = null;
    target.recyclerViewCategories = null;

    // Listeners are detached before the references are dropped, so the rows can no longer call
    // into the holder.
    viewAdd.setOnClickListener(null);
    viewAdd = null;
    viewClickCatcher.setOnClickListener(null);
    viewClickCatcher = null;
    viewRecyclerClick.setOnClickListener(null);
    viewRecyclerClick = null;
  }
}
