/*
 * Shows personal lessons grouped by category in a RecyclerView, with a header row before each
 * group. setLessons copies and sorts the lessons, then inserts a null entry at the start of each
 * category run. A null entry is a header row (view type 1), and any lesson is a lesson row (type
 * 0). Lesson rows get a number counted from the preceding null, and header rows take their title
 * from the next lesson. Taps and swipe-removal requests go to the LessonClickListener, and the
 * adapter never removes rows itself.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.myLessons;

import android.graphics.Typeface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.PersonalLesson;
import ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson.ItemSwipeCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class MyLessonsAdapter extends RecyclerView.Adapter implements ItemSwipeCallback.SwipeListener {

    private LessonClickListener lessonClickListener;

    /**
     * Holds lessons and null header markers mixed together, indexed by adapter position; the
     * binding code relies on each null being directly followed by a lesson of its category.
     */
    ArrayList<PersonalLesson> lessons = new ArrayList<>();

    public MyLessonsAdapter() {}

    public void setOnLessonClickListener (LessonClickListener listener) {
        this.lessonClickListener = listener;
    }

    /**
     * Replaces the whole list with a copy of the given lessons. Null is treated as empty, and an
     * empty list gets no header rows.
     */
    public void setLessons (ArrayList<PersonalLesson> lessons) {
        if (lessons == null) {
            lessons = new ArrayList<>();
        }

        this.lessons.clear();
        this.lessons.addAll(lessons);

        // Orders by category, using getCategory for the less-than test and getCategoryOrMinusOne
        // for the equal and greater tests; the header pass below then starts a new group wherever
        // getCategory changes from one lesson to the next.
        Collections.sort(this.lessons, new Comparator<PersonalLesson>() {
            @Override
            public int compare(PersonalLesson o1, PersonalLesson o2) {
                if (o1.getCategory() < o2.getCategory()) {
                    return -1;
                } else if (o1.getCategoryOrMinusOne() == o2.getCategoryOrMinusOne()) {
                    return 0;
                } else if (o1.getCategoryOrMinusOne() > o2.getCategoryOrMinusOne()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });

        if (this.lessons.size() > 0) {
            // Set the null items for the category cells
            ArrayList<Integer> indexes = new ArrayList<>();
            int lastCategory = -1;

            // Records the index of each lesson whose category differs from the one before it.
            // lastCategory starts at -1, so the first lesson opens a group unless its category is
            // -1.
            for (int i = 0; i < this.lessons.size(); i++) {
                final int category = this.lessons.get(i).getCategory();

                if (category != lastCategory) {
                    indexes.add(i);
                    lastCategory = category;
                }
            }

            // Inserting from the highest index down keeps the lower recorded indexes valid. For
            // example, categories [1, 1, 2] give indexes [0, 2], reversed to [2, 0]; inserting at
            // 2 and then at 0 turns [a, b, c] into [null, a, b, null, c].
            Collections.reverse(indexes);

            for (Integer i : indexes) {
                this.lessons.add(i, null);
            }
        }

        notifyDataSetChanged();
    }

    /* Adapter methods */

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 is a lesson row and any other value is a header row, matching
        // getItemViewType.
        final boolean isLesson = viewType == 0;
        final int resourceId = isLesson ? R.layout.cell_my_lesson_item : R.layout.cell_my_lesson_item_category;
        final View cell = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);

        return isLesson ? new MyLessonsViewHolder(cell) : new LessonCategoryViewHolder(cell);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof MyLessonsViewHolder) {
            // The lesson that we will show on the view
            final PersonalLesson lesson = this.lessons.get(position);

            // Gets the relative position of the lesson according to its category, used for the number in the image view sub
            int relativePosition = 0;

            // We are looking for the first null item while we are looking backwards
            for (int i = position; i >= 0; i--) {
                // The nearest header above, at index h, makes the lesson at h+1 number 1. With
                // [null, a, b, null, c], a gets 1, b gets 2 and c gets 1.
                if (this.lessons.get(i) == null) {
                    relativePosition = position - i;
                    break;
                }
            }

            ((MyLessonsViewHolder) viewHolder).bindLesson(lesson, relativePosition);
        } else if (viewHolder instanceof LessonCategoryViewHolder) {
            // For simplicity, we always use the next item in the list because we are sure that a category row will never be the last item
            // as there will always be at least one item in the category
            ((LessonCategoryViewHolder)viewHolder).bindCategory(this.lessons.get(position + 1));
        }
    }

    @Override
    public int getItemCount() {
        return this.lessons.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 for lessons,
        // 1 for category
        return this.lessons.get(position) == null ? 1 : 0;
    }

    @Override
    public void onAttachedToRecyclerView (RecyclerView recyclerView) {
        // Swipe is enabled and long-press drag is disabled, so each completed swipe reaches
        // onItemRemoved below. A new ItemTouchHelper is attached every time this adapter is
        // attached to a RecyclerView.
        ItemSwipeCallback callback = new ItemSwipeCallback(this, false, true);

        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    /* Listener methods */

    @Override
    public void onItemRemoved (int position) {
        if (lessonClickListener != null) {
            // position is the adapter row with header rows counted, so it differs from the
            // lesson's index in the list given to setLessons. The callback allows swipes on every
            // row, so a swiped header row passes a null lesson. The row stays shown until
            // setLessons runs again.
            lessonClickListener.onLessonRemoveRequested(position, lessons.get(position));
        }
    }

    @Override
    public void onItemMoved (int from, int to) {
        // Moving lessons is not supported
    }

    /**
     * View holder for the lessons
     */
    class MyLessonsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textview_my_lessons_item_cell_name)
        TextView textViewName;

        @BindView(R.id.textview_my_lessons_item_cell_imageview_sub)
        TextView textViewImageViewSub;

        @BindView(R.id.textview_my_lessons_item_cell_duration)
        TextView textViewDuration;

        @BindView(R.id.recyclerview_my_lessons_item_cell_exercise_types)
        RecyclerView recyclerViewExerciseTypes;

        @BindString(R.string.lesson_exercises)
        String resourceExercise;

        @BindString(R.string.lesson_minutes)
        String resourceMinutes;

        /**
         * The last lesson bound, which onLessonClick reports; it stays null until bindLesson first
         * receives a lesson.
         */
        private PersonalLesson lesson;

        private View rootView;

        private int position;

        public MyLessonsViewHolder (View itemView) {
            super(itemView);

            rootView = itemView;

            ButterKnife.bind(this, rootView);
        }

        @OnClick(R.id.view_my_lesson_item_cell_click_catcher)
        void onLessonClick () {
            // Notifies the parent of the clicked lesson
            if (lessonClickListener != null) {
                lessonClickListener.onLessonClicked(lesson);
            }
        }

        void bindLesson (final PersonalLesson lesson, int relativePosition) {
            // A null lesson returns early and leaves every view showing what it held before.
            if (lesson == null) {
                return;
            }

            this.lesson = lesson;
            this.position = relativePosition;

            String category = this.lesson.getCategoryName(rootView.getContext(), true);

            // The badge is the short category name followed by the relative number, so number 2
            // appends 2 to the name.
            this.textViewImageViewSub.setText(String.format(Locale.getDefault(), category + "%d", this.position));
            this.textViewName.setText(this.lesson.getName());
            // For example, 4 sorted exercises and a total duration of 30 give "4 " +
            // lesson_exercises + ", 30 " + lesson_minutes.
            this.textViewDuration.setText(String.format(Locale.getDefault(), "%d " + resourceExercise + ", %d " + resourceMinutes, this.lesson.getSortedExercises().size(), lesson.getTotalDuration()));

            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(rootView.getContext(), LinearLayoutManager.HORIZONTAL, false);

            // Exercise types of the lesson
            recyclerViewExerciseTypes.setLayoutManager(linearLayoutManager);
            // A fresh inner adapter is built on every bind, so a recycled cell never keeps the
            // previous lesson's icons.
            MyLessonsExerciseTypesAdapter adapterExerciseTypes = new MyLessonsExerciseTypesAdapter();
            adapterExerciseTypes.setExerciseTypes(this.lesson.getExerciseCategoryIds(rootView.getContext()));
            recyclerViewExerciseTypes.setAdapter(adapterExerciseTypes);

            // Disables nested scrolling for the exercise types list
            recyclerViewExerciseTypes.setNestedScrollingEnabled(false);

            // Applies the fonts
            Typeface exoRegular = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/exo-regular.otf");
            // The typefaces are loaded from assets again on every bind.
            Typeface exoBold = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/exo-bold.otf");
            Typeface nunitoRegular = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/NunitoSans-Regular.ttf");

            textViewName.setTypeface(exoRegular);
            textViewDuration.setTypeface(nunitoRegular);
            textViewImageViewSub.setTypeface(exoBold);
        }
    }

    /**
     * View holder for the lesson category views
     */
    class LessonCategoryViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textview_my_lesson_item_cell_category)
        TextView textViewCategory;

        private PersonalLesson category;

        private View rootView;

        public LessonCategoryViewHolder (View itemView) {
            super(itemView);

            rootView = itemView;

            ButterKnife.bind(this, rootView);
        }

        void bindCategory (PersonalLesson lessonToShowCategory) {
            // The lesson is stored before the null check, so a null argument clears it but leaves
            // the header text as it was.
            this.category = lessonToShowCategory;

            if (this.category == null) {
                return;
            }

            // Applies the fonts
            Typeface exoRegular = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/exo-regular.otf");

            // Passes false here, while the badge in bindLesson passes true, so the two rows get
            // different forms of the category name.
            String categoryString = this.category.getCategoryName(rootView.getContext(), false);
            textViewCategory.setText(categoryString);
            textViewCategory.setTypeface(exoRegular);
        }
    }

    /**
     * Listener to handle the lessons item clicks
     */
    public interface LessonClickListener {

        /**
         * Called when a lesson item has been clicked
         * @param lesson The clicked lesson
         */
        void onLessonClicked (PersonalLesson lesson);

        /**
         * When a lesson removal has been requested, using the swipe callbacks
         * @param position The position of the removed lesson
         * @param lesson The removed lesson
         */
        void onLessonRemoveRequested (int position, PersonalLesson lesson);
    }
}
