/*
 * Shows the exercises of one lesson as a vertical list of cells. The fragment pushes data in
 * through setExercises, and RecyclerView asks for cells through onCreateViewHolder and
 * onBindViewHolder. Each ConsultLessonViewHolder fills its cell from one ExerciseInLesson,
 * including a nested horizontal list of categories. Taps on the cell and taps on the overlay above
 * the category list both end in the single ExerciseClickListener given to the constructor, which
 * receives the exercise last bound to that cell.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.consultLesson;

import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.chooseExercise.ChooseExerciseCategoryAdapter;
import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.ExerciseInLesson;

import java.util.ArrayList;

public class ConsultLessonAdapter extends RecyclerView.Adapter {
    /**
     * May be null, in which case clicks are ignored.
     */
    private ExerciseClickListener exerciseClickListener;
    /**
     * Owned by the adapter. setExercises copies entries into this list and does not keep the
     * caller's list, so later changes to the caller's list do not reach the view until
     * setExercises is called again.
     */
    ArrayList<ExerciseInLesson> exercises;

    public ConsultLessonAdapter(ExerciseClickListener exerciseClickListener) {
        this.exerciseClickListener = exerciseClickListener;
        this.exercises = new ArrayList<>();
    }

    public void setExercises(ArrayList<ExerciseInLesson> exercises) {
        // Null is treated as an empty list, which clears the display.
        if (exercises == null) {
            exercises = new ArrayList<>();
        }
        this.exercises.clear();
        this.exercises.addAll(exercises);
        // Refreshes the whole list, with no per-item change notices.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cell_consult_lesson_exercise_item, parent, false);
        return new ConsultLessonViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Guards the cast. onCreateViewHolder only creates this holder type, so the check passes
        // for every holder it made.
        if (holder instanceof ConsultLessonViewHolder) {
            ((ConsultLessonViewHolder) holder).bindExercise(exercises.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    public class ConsultLessonViewHolder extends RecyclerView.ViewHolder {
        /**
         * Kept to reach the Context needed for resources, fonts and data lookups during binding.
         */
        private View cellView;
        /**
         * The last exercise bound, which is passed out on click. It is null until the first
         * non-null bind.
         */
        private ExerciseInLesson exercise;

        @BindView(R.id.linearlayout_consult_lesson_exercise_item_cell_container)
        LinearLayout linearLayoutContainer;
        @BindView(R.id.textview_consult_lesson_exercise_item_cell_name)
        TextView textViewName;
        @BindView(R.id.textview_consult_lesson_exercise_item_cell_time)
        TextView textViewTime;
        @BindView(R.id.textview_consult_lesson_exercise_item_cell_min)
        TextView textViewMin;
        @BindView(R.id.recyclerview_consult_lesson_exercise_item_cell_categories)
        RecyclerView recyclerViewCategories;
        @BindView(R.id.imageview_consult_lesson_exercise_item_cell_type)
        ImageView imageViewType;

        public ConsultLessonViewHolder(View cellView) {
            super(cellView);
            this.cellView = cellView;
            ButterKnife.bind(this, this.cellView);
        }

        // Does not consume the event, so the click listener still fires
        @OnTouch(R.id.linearlayout_consult_lesson_exercise_item_cell_container)
        boolean onTouch(View view, MotionEvent motionEvent) {
            return false;
        }

        @OnClick(R.id.linearlayout_consult_lesson_exercise_item_cell_container)
        void onContainerClick() {
            if(exerciseClickListener != null) {
                exerciseClickListener.onExerciseClick(this.exercise);
            }
        }

        @OnClick(R.id.view_consult_lesson_exercise_item_cell_recyclerview_click)
        void onRecyclerClick() {
            onContainerClick();
        }


        void bindExercise(ExerciseInLesson exercise) {
            // A null item leaves the cell showing whatever it last held, because nothing is reset.
            if(exercise == null) {
                return;
            }

            this.exercise = exercise;
            Exercise ex = this.exercise.getExercise(cellView.getContext());
            this.textViewName.setText(ex.getName());
            // A null duration is shown as "0"; a duration of 15 is shown as "15".
            this.textViewTime.setText(Integer.toString(exercise.getDuration() != null ? exercise.getDuration() : 0));
            // Goalie exercises show the keeper icon, enabled and visible. Other exercises show the
            // stick icon disabled, hidden when getStick() is true and visible otherwise.
            if (ex.getGoaler()) {
                this.imageViewType.setImageDrawable(ContextCompat.getDrawable(cellView.getContext(), R.drawable.keeper));
                this.imageViewType.setEnabled(true);
                this.imageViewType.setVisibility(View.VISIBLE);
            } else {
                this.imageViewType.setImageDrawable(ContextCompat.getDrawable(cellView.getContext(), R.drawable.stick));
                this.imageViewType.setEnabled(false);
                this.imageViewType.setVisibility(ex.getStick() ? View.GONE : View.VISIBLE);
            }

            // A new layout manager and category adapter are built on every bind, because recycled
            // cells are reused for different exercises.
            LinearLayoutManager layoutManager = new LinearLayoutManager(cellView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            this.recyclerViewCategories.setLayoutManager(layoutManager);
            ChooseExerciseCategoryAdapter adapter = new ChooseExerciseCategoryAdapter();
            // Categories are looked up by the exercise id through DataSyncManager each time the
            // cell is bound.
            adapter.setCategories(DataSyncManager.getExerciseCategoryGroups(cellView.getContext(), ex.getId()));
            this.recyclerViewCategories.setAdapter(adapter);
            this.recyclerViewCategories.setNestedScrollingEnabled(false);

            // Both fonts are loaded from assets on each bind. The file names must match files
            // under assets/fonts.
            Typeface regularTf = Typeface.createFromAsset(cellView.getContext().getAssets(), "fonts/exo-regular.otf");
            Typeface boldTf = Typeface.createFromAsset(cellView.getContext().getAssets(), "fonts/exo-bold.otf");
            this.textViewName.setTypeface(regularTf);
            this.textViewTime.setTypeface(boldTf);
            this.textViewMin.setTypeface(regularTf);
        }
    }

    /**
     * Implemented by the hosting fragment to learn which exercise was tapped.
     */
    public interface ExerciseClickListener {
        void onExerciseClick(ExerciseInLesson exercise);
    }
}
