/*
 * Displays the picker's exercise rows. Each row shows the name, the duration, a type icon and a
 * horizontal strip of category icons. When the row layout includes a thumbnail, a category text or
 * a key-point text, those views are filled as well. Each row forwards its add button and its
 * detail taps to one listener, which the list fragment sets. setExercises copies the given list
 * into the adapter's own list and refreshes every row.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.chooseExercise;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.model.Category;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ChooseExerciseAdapter extends RecyclerView.Adapter {

    /**
     * May be null, in which case row clicks do nothing.
     */
    private ChooseExerciseAdapterListener listener;

    public interface ChooseExerciseAdapterListener {
        void onExerciseSelected(Exercise exercise);
        void onExerciseDetailRequested (Exercise exercise);
    }

    /**
     * The adapter's own list. setExercises refills it, so the caller's list is not kept.
     */
    ArrayList<Exercise> exercises = new ArrayList<>();

    public ChooseExerciseAdapter() {
        super();
    }

    public void setExercises(ArrayList<Exercise> updatedExercises) {
        if (updatedExercises == null) {
            updatedExercises = new ArrayList<>();
        }
        exercises.clear();
        exercises.addAll(updatedExercises);
        // A full refresh, because the whole content may have changed.
        notifyDataSetChanged();
    }

    public void setListener(ChooseExerciseAdapterListener chooseExerciseAdapterListener) {
        this.listener = chooseExerciseAdapterListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View lessonView = inflater.inflate(R.layout.cell_choose_exercise_item, parent, false);

        // Return a new holder instance
        return new ChooseExerciseViewHolder(lessonView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Only ChooseExerciseViewHolder is ever created, so the check only guards the cast.
        if (viewHolder instanceof ChooseExerciseViewHolder) {
            ((ChooseExerciseViewHolder) viewHolder).bind(exercises.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.exercises.size();
    }

    class ChooseExerciseViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textview_choose_exercise_item_cell_name) TextView textViewName;
        @BindView(R.id.textview_choose_exercise_item_cell_time) TextView textViewTime;
        @BindView(R.id.textview_choose_exercise_item_cell_min) TextView textViewMin;
        @BindView(R.id.imageview_choose_exercise_item_cell_type) ImageView imageViewType;
        @BindView(R.id.recyclerview_choose_exercise_item_cell_categories) RecyclerView recyclerViewCategories;

        /**
         * Holds the same view the superclass keeps in its own itemView field.
         */
        private View itemView;
        /**
         * Set by bind. Until the first bind it is null, and a click passes that null to the
         * listener.
         */
        private Exercise exercise;

        public ChooseExerciseViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.imageview_choose_exercise_item_cell_add)
        void onChooseExercise() {
            if (listener != null) {
                listener.onExerciseSelected(exercise);
            }
        }

        @OnClick(R.id.view_choose_exercise_item_cell_click_catcher)
        void onContainerClick() {
            if (listener != null) {
                listener.onExerciseDetailRequested(exercise);
            }
        }

        @OnClick(R.id.view_choose_exercise_item_cell_recyclerview_click)
        void onRecyclerClick() {
            // Taps on the category strip area lead to the same detail request as taps on the row.
            onContainerClick();
        }

        void bind(Exercise exercise) {
            // A null exercise returns before any view is changed.
            if (exercise == null) {
                return;
            }
            this.exercise = exercise;

            textViewName.setText(this.exercise.getName());
            // A null duration is shown as 0.
            textViewTime.setText(Integer.toString(this.exercise.getDuration() != null ? this.exercise.getDuration() : 0));

            // Three cases. Goaler true gives the keeper icon, enabled and visible. Goaler false
            // with stick true gives the stick icon, disabled and hidden. Goaler false with stick
            // false gives the stick icon, disabled but visible.
            if (this.exercise.getGoaler()) {
                imageViewType.setImageDrawable(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.keeper));
                imageViewType.setEnabled(true);
                imageViewType.setVisibility(View.VISIBLE);
            }
            else {
                imageViewType.setImageDrawable(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.stick));
                imageViewType.setEnabled(false);
                imageViewType.setVisibility(this.exercise.getStick() ? View.GONE : View.VISIBLE);
            }

            // Each bind creates a new layout manager and category adapter and looks up the
            // exercise's category groups by its id.
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerViewCategories.setLayoutManager(layoutManager);

            ChooseExerciseCategoryAdapter categoryAdapter = new ChooseExerciseCategoryAdapter();
            categoryAdapter.setCategories(DataSyncManager.getExerciseCategoryGroups(itemView.getContext(), exercise.getId()));
            recyclerViewCategories.setAdapter(categoryAdapter);
            // Nested scrolling is turned off so the inner horizontal strip does not join the outer
            // list's nested scrolling.
            recyclerViewCategories.setNestedScrollingEnabled(false);


            // Both fonts are loaded from assets again on every bind.
            Typeface regularType = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/exo-regular.otf");
            Typeface boldType = Typeface.createFromAsset(itemView.getContext().getAssets(), "fonts/exo-bold.otf");

            textViewName.setTypeface(regularType);
            textViewTime.setTypeface(boldType);
            textViewMin.setTypeface(regularType);

            // bind the exercise image
            ImageView thumbnail = (ImageView)itemView.findViewById(R.id.imageview_choose_exercise_item_cell_large_thumbnail);
            if (thumbnail != null) {
                // The image URL is the client host with the exercise's thumbnail path appended.
                // The logo is shown until the image loads.
                Picasso.with(itemView.getContext()).load(RetrofitClient.getHost() + exercise.getThumbnail()).placeholder(ContextCompat.getDrawable(itemView.getContext(), R.drawable.logo)).into(thumbnail);
            }

            // bind the header area
            TextView txtCatHeader = (TextView)itemView.findViewById(R.id.textview_choose_exercise_item_cell_large_category);
            if (txtCatHeader != null) {
                txtCatHeader.setTypeface(regularType);
            }

            TextView txtCatDetail = (TextView)itemView.findViewById(R.id.textview_choose_exercise_item_cell_large_category_subtext);
            if (txtCatDetail != null) {
                txtCatDetail.setTypeface(regularType);
                String catText = "";
                ArrayList<Category> categories = DataSyncManager.getExerciseCategories(itemView.getContext(), this.exercise.getId());
                // Shows the first category's name, with "..." added when there are more. For
                // example, [Pass, Shot] gives "Pass..." and an empty list gives "".
                if (categories.size() != 0) {
                    catText = catText + categories.get(0).getName();
                    if (categories.size() > 1) catText = catText + "...";
                }
                txtCatDetail.setText(catText);
            }

            TextView txtKeyHeader = (TextView)itemView.findViewById(R.id.textview_choose_exercise_item_cell_large_key_points);
            if (txtKeyHeader != null) {
                txtKeyHeader.setTypeface(regularType);
            }

            TextView txtKeyDetail = (TextView)itemView.findViewById(R.id.textview_choose_exercise_item_cell_large_key_points_subtext);
            if (txtKeyDetail != null) {
                txtKeyDetail.setTypeface(regularType);
                txtKeyDetail.setText(this.exercise.getKeyPoint());
            }

        }
    }
}
