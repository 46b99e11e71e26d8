/*
 * Fills the horizontal strip of category icons inside each picker row, one cell per category
 * group. Each cell shows a drawable chosen from the group's icon code. setCategories copies the
 * given list and refreshes the strip. ChooseExerciseAdapter creates a new instance of this adapter
 * each time it binds a row.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.chooseExercise;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.CategoriesGroup;
import ca.jalvilia.hockeyquebec.R;

import java.util.ArrayList;

public class ChooseExerciseCategoryAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list, refilled by setCategories.
     */
    ArrayList<CategoriesGroup> categories = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflate the custom layout
        View lessonView = inflater.inflate(R.layout.cell_choose_exercise_category_item, parent, false);

        // Return a new holder instance
        return new ChooseExerciseCategoryViewHolder(lessonView);
    }

    public void setCategories(ArrayList<CategoriesGroup> updatedCategories) {
        // A null argument shows an empty strip.
        if (updatedCategories == null) {
            updatedCategories = new ArrayList<>();
        }
        categories.clear();
        categories.addAll(updatedCategories);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ChooseExerciseCategoryViewHolder) {
            ((ChooseExerciseCategoryViewHolder) holder).bind(categories.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    class ChooseExerciseCategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageview_choose_exercise_category_item_cell) ImageView imageViewCategory;

        private View itemView;
        private CategoriesGroup category;

        public ChooseExerciseCategoryViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
        }

        void bind(CategoriesGroup category) {
            if (category == null) {
                return;
            }
            this.category = category;

            // -1 means that no case below matched.
            int resourceId = -1;
            // Only the ten codes 100, 200, up to 1000 have a drawable. For example, code 300
            // selects icone_tir, while code 350 matches no case.
            switch (this.category.getIconCode()) {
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

            // An unmatched code returns here and leaves the image view as it was.
            if (resourceId == -1) {
                return;
            }
            this.imageViewCategory.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), resourceId));
        }

    }

}
