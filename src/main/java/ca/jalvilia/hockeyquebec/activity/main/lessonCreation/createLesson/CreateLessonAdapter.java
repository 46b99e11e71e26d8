/*
 * Backs the list of exercises chosen for a lesson, keeping its own list of rows and showing each
 * row's name and duration. Each row lets the user delete it, reorder it by dragging the handle, or
 * ask to change its time. Moves and removals arrive at onItemMoved and onItemRemoved from the
 * ItemTouchHelper created when the adapter is attached to a RecyclerView. A time tap only reports
 * the exercise id and current duration to the OnTimeChangeListener, and the new value comes back
 * later through updateTime, which finds the row by id and redraws it.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.ExerciseInLesson;

import java.util.ArrayList;
import java.util.Collections;

public class CreateLessonAdapter extends RecyclerView.Adapter implements ItemSwipeCallback.SwipeListener {
  private OnTimeChangeListener listener;
  /**
   * This list is package-visible so the inner view holder can remove rows directly, and getItems
   * hands out this same list rather than a copy.
   */
  ArrayList<ExerciseInLesson> items = new ArrayList<>();
  private ItemTouchHelper touchHelper;

  public CreateLessonAdapter(OnTimeChangeListener listener) {
    this.listener = listener;
  }

  public ArrayList<ExerciseInLesson> getItems() {
    return items;
  }

  public void setItems(ArrayList<ExerciseInLesson> items) {
    if (items == null) {
      items = new ArrayList<>();
    }

    // The list is copied into the existing one rather than replaced, so the list returned by
    // getItems stays the adapter's live list.
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.cell_create_lesson_chosen_exercise_item, parent, false);

    return new CreateLessonViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof CreateLessonViewHolder) {
      ((CreateLessonViewHolder) holder).bind(items.get(position));
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    ItemTouchHelper.Callback callback = new ItemSwipeCallback(this, false, true);
    touchHelper = new ItemTouchHelper(callback);
    touchHelper.attachToRecyclerView(recyclerView);
  }

  @Override
  public void onItemMoved(int fromPosition, int toPosition) {
    // Adjacent swaps carry the item step by step to its target and shift the rows in between by
    // one: moving 1 to 3 in [A,B,C,D] gives [A,C,B,D], then [A,C,D,B].
    if (fromPosition < toPosition) {
      for (int i = fromPosition; i < toPosition; i++) {
        Collections.swap(items, i, i + 1);
      }
    } else {
      for (int i = fromPosition; i > toPosition; i--) {
        Collections.swap(items, i, i - 1);
      }
    }

    notifyItemMoved(fromPosition, toPosition);
  }

  @Override
  public void onItemRemoved(int position) {
    items.remove(position);
    notifyItemRemoved(position);
  }

  public void updateTime(long exerciseId, int duration) {
    // -1 marks that no exercise was selected for a time change, so nothing is updated.
    if (exerciseId == -1) {
      return;
    }

    for (int i = 0; i < items.size(); i++) {
      // Only the first row with a matching id is changed.
      if (items.get(i).getExerciseId().equals(exerciseId)) {
        items.get(i).setDuration(duration);
        notifyItemChanged(i);
        break;
      }
    }
  }

  interface OnTimeChangeListener {
    void updateTime(long exerciseId, int duration);
  }

  class CreateLessonViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.textview_create_lesson_chosen_exercise_item_name) TextView textViewName;
    @BindView(R.id.textview_create_lesson_chosen_exercise_item_time) TextView textViewTime;
    @BindView(R.id.textview_create_lesson_exercise_item_time_min) TextView textViewMin;

    private View view;
    private ExerciseInLesson exercise;

    public CreateLessonViewHolder(View itemView) {
      super(itemView);
      view = itemView;
      ButterKnife.bind(this, view);
    }

    @OnClick(R.id.imageview_create_lesson_chosen_exercise_delete)
    void onDeleteClick() {
      int position = getAdapterPosition();
      // A row already removed, or still animating out, has no position.
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      items.remove(position);
      notifyItemRemoved(position);
    }

    @OnClick(R.id.linearlayout_create_lesson_chosen_exercise_item_time)
    void onChangeTimeClick() {
      if (listener != null) {
        listener.updateTime(exercise.getExerciseId(), exercise.getDurationOrZero());
      }
    }

    @OnTouch(R.id.imageview_create_lesson_chosen_exercise_handle)
    boolean onHandleTouch(MotionEvent event) {
      // Starting the drag on press lets the handle reorder at once, without a long press. Before
      // onAttachedToRecyclerView there is no touch helper, and the touch is not consumed.
      if (event.getAction() == MotionEvent.ACTION_DOWN && touchHelper != null) {
        touchHelper.startDrag(this);
        return true;
      }

      return false;
    }

    void bind(ExerciseInLesson exercise) {
      if (exercise == null) {
        return;
      }

      this.exercise = exercise;
      textViewName.setText(exercise.getName(view.getContext()));
      // A missing duration is shown as 0.
      textViewTime.setText(Integer.toString(this.exercise.getDuration() == null ? 0 : this.exercise.getDuration()));

      Typeface typefaceReg = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/exo-regular.otf");
      Typeface typefaceBold = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/exo-bold.otf");
      textViewName.setTypeface(typefaceReg);
      textViewTime.setTypeface(typefaceBold);
      textViewMin.setTypeface(typefaceReg);
    }
  }

}
