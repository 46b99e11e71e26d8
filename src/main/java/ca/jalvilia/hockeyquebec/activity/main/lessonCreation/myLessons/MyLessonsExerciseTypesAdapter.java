/*
 * Shows one icon per exercise category id in a horizontal list inside each lesson row.
 * setExerciseTypes copies the ids and refreshes the list. Each bound holder maps its id to a
 * drawable through a fixed switch and sets that drawable on its ImageView. Duplicate ids show as
 * repeated icons.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.myLessons;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.R;

import java.util.ArrayList;

/**
 * Adapter for the exercise type icons of a lesson
 */
public class MyLessonsExerciseTypesAdapter extends RecyclerView.Adapter {
    ArrayList<Integer> exerciseTypes = new ArrayList<>();

    public MyLessonsExerciseTypesAdapter () {}

    /**
     * Null becomes empty, and the given ids are copied into this adapter's own list, so later
     * changes to the caller's list aren't seen here.
     */
    public void setExerciseTypes (ArrayList<Integer> exerciseTypes) {
        if (exerciseTypes == null) {
            exerciseTypes = new ArrayList<>();
        }

        this.exerciseTypes.clear();
        this.exerciseTypes.addAll(exerciseTypes);

        notifyDataSetChanged();
    }

    /* Adapter methods */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View cell = LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_my_lessons_exercise_types_item, parent, false);

        return new MyLessonsExerciseTypesViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only one view type exists, so holders created by onCreateViewHolder always pass this
        // check.
        if (holder instanceof MyLessonsExerciseTypesViewHolder) {
            ((MyLessonsExerciseTypesViewHolder)holder).bindExerciseType(this.exerciseTypes.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.exerciseTypes.size();
    }

    class MyLessonsExerciseTypesViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageview_my_lessons_exercise_types_item_cell)
        ImageView imageViewExerciseType;

        private Integer exerciseType;

        private View rootView;

        public MyLessonsExerciseTypesViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            ButterKnife.bind(this, rootView);
        }

        void bindExerciseType (Integer exerciseType) {
            // A null id returns early and leaves whatever icon the recycled holder showed before.
            if (exerciseType == null) {
                return;
            }

            this.exerciseType = exerciseType;

            // -1 means no match; any id other than the ten multiples of 100 from 100 to 1000 keeps
            // this value.
            int resourceId = -1;

            // Maps the exercise category id to its icon
            switch (this.exerciseType)
            {
                case 100:
                    resourceId = R.drawable.icone_position_base_tenue_baton;
                    break;
                case 200:
                    resourceId = R.drawable.icone_patinage;
                    break;
                case 300:
                    resourceId = R.drawable.icone_tir;
                    break;
                case 400:
                    resourceId = R.drawable.icone_passe;
                    break;
                case 500:
                    resourceId = R.drawable.icone_maniement;
                    break;
                case 600:
                    resourceId = R.drawable.icone_jeu_espace_restreint;
                    break;
                case 700:
                    resourceId = R.drawable.icone_minifestival;
                    break;
                case 800:
                    resourceId = R.drawable.icone_tactique_ind_offensive;
                    break;
                case 900:
                    resourceId = R.drawable.icone_tactique_ind_defensive;
                    break;
                case 1000:
                    resourceId = R.drawable.icone_tactique_collective;
                    break;
            }

            // An unmatched id skips setImageDrawable, so a recycled holder keeps the icon of the
            // id it showed before.
            if (resourceId == -1) {
                return;
            }

            this.imageViewExerciseType.setImageDrawable(ContextCompat.getDrawable(rootView.getContext(), resourceId));
        }
    }
}
