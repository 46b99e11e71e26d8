/*
 * Shows the lessons of one program as a list and passes taps on lessons and guide links to the
 * hosting activity. The program id is carried in the fragment arguments or the saved state.
 * onCreateView restores it, loads the program through DataSyncManager, and only then builds the
 * list adapter and picks which guide links to show. The nested adapter draws each row, adding up
 * exercise minutes and showing up to six distinct category icons per lesson. A tap reaches the
 * activity only if it implements the matching listener interface; otherwise it is dropped.
 */
package ca.jalvilia.hockeyquebec.activity.main.program;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.CategoriesGroup;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;
import ca.jalvilia.hockeyquebec.model.Lesson;
import ca.jalvilia.hockeyquebec.model.Program;

import java.util.ArrayList;
import java.util.List;

public class LessonListFragment extends BaseToolbarFragment {

    // define variable
    private TextView miniGuideText;
    /**
     * Holds the organisation and operation guide links; onCreateView hides it for special
     * programs.
     */
    LinearLayout doubleGuideLayout;
    private TextView organisationGuideText;
    private TextView operationGuideText;
    private ListView lessonList;
    private LessonAdapter adapter;
    private boolean started;
    /**
     * Null when no id was stored or no program was found for it; the adapter setup and the guide
     * visibility in onCreateView both branch on this.
     */
    private Program program;
    /**
     * Base name for the stored id; buildKey combines it with the argument flag, so the same name
     * gives separate entries for arguments and saved state.
     */
    private static final String KEY_PROGRAM_ID = "KEY_PROGRAM_ID";
    private MainActivity mainActivity;

    public LessonListFragment() {
    }

    /**
     * Writes the id with the argument flag set, which is what restoreState(getArguments(), true)
     * reads back.
     */
    public static LessonListFragment newInstance(
            final long programId) {
        Bundle bundle = new Bundle();
        saveProgramId(bundle, true, programId);
        LessonListFragment fragment = new LessonListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (program != null) {
            // The id is written only once a program has loaded; with no program nothing is saved,
            // and the next restore again gives null.
            saveProgramId(outState, false, program.getId());
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = createToolbarView(inflater, R.layout.fragment_lesson_list, savedInstanceState);
        // fix z-order
        // make toolbar to be above other views
        rootView.bringToFront();
        // retrieve saved state
        if (savedInstanceState != null) {
            // Saved state takes priority over the arguments. The flag passed here must match the
            // flag used on write: false for onSaveInstanceState, true for newInstance.
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null) {
            restoreState(getArguments(), true);
        } else {
            // Clears program, so the list stays empty and only the double guide layout is shown.
            restoreState(null, true);
        }
        // The host must be a MainActivity, or this cast throws ClassCastException.
        mainActivity = (MainActivity) getActivity();
        miniGuideText = (TextView) rootView.findViewById(R.id.textview_lesson_list_fragment_mini_mahg_guide);
        organisationGuideText = (TextView) rootView.findViewById(R.id.textView_lesson_list_fragment_organisation_guide);
        operationGuideText = (TextView) rootView.findViewById(R.id.textView_lesson_list_fragment_operation_guide);
        doubleGuideLayout = (LinearLayout) rootView.findViewById(R.id.linearlayout_lesson_list_fragment_double_guide);
        miniGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyMiniGuideClick();
            }
        });
        // onClick for organisation guide text view
        organisationGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag 0 means the organisation guide and tag 1 the operation guide; the activity
                // tells them apart by this number.
                notifyGuideSelected(0);
            }
        });
        // onClick for operation guide text view
        operationGuideText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyGuideSelected(1);
            }
        });
        lessonList = (ListView) rootView
                .findViewById(R.id.listview_lesson_list_fragment_lessons);
        // tell the list what to do when you click on an item
        lessonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // sort lesson exercises
                adapter.getLesson(position).sortExercises();
                // The lesson's exercises are sorted in place first, so the list passed on here is
                // already ordered.
                Lesson temp = adapter.getLesson(position);
                notifyLessonSelected(temp.getExercises(), temp, program);
            }
        });
        // The adapter is only built when both the program and its lessons exist. Otherwise the
        // list has no rows, so this click listener can never fire with a missing adapter.
        if (program != null && program.getLessons() != null) {
            adapter = new LessonAdapter(
                    mainActivity, program.getLessons());
            adapter.setProgram(program);
            lessonList.setAdapter(adapter);
        }
        // With no program, the mini guide is hidden and the double guide stays. A special program
        // hides the double guide and keeps the mini guide. Any other program hides the mini guide.
        if (program == null) {
            miniGuideText.setVisibility(View.GONE);
        } else if (program.isSpecial()) {
            doubleGuideLayout.setVisibility(View.GONE);
        } else {
            miniGuideText.setVisibility(View.GONE);
        }

        setTitle(getContext().getString(R.string.lesson_title));
        setBackButtonVisible(true);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        started = false;
    }

    /**
     * A null bundle is ignored. The isArgument flag goes into buildKey so the key matches the one
     * restoreState builds with the same flag.
     */
    private static void saveProgramId(
            Bundle outState,
            boolean isArgument,
            final long programId) {
        if (outState == null) {
            return;
        }
        String key = buildKey(isArgument, KEY_PROGRAM_ID);
        outState.putLong(key, programId);
    }

    private void restoreState(
            Bundle savedInstanceState,
            boolean isArgument) {
        // Reset first, so a missing bundle or id never leaves a program from an earlier restore.
        this.program = null;
        if (savedInstanceState == null) {
            return;
        }
        String key = buildKey(isArgument, KEY_PROGRAM_ID);
        // -1 marks a missing id. Any other value is looked up through DataSyncManager, which may
        // still return null.
        long programId = savedInstanceState.getLong(key, -1);
        if (programId != -1) {
            this.program = DataSyncManager.getProgramModule(getContext(), programId);
        }
    }

    /**
     * Implemented by the host activity to open a lesson; it receives the sorted exercises, the
     * lesson and its program.
     */
    public interface OnLessonSelectedListener {
        void onLessonSelected(ArrayList<Exercise> elements, Lesson lesson, Program program);
    }

    public interface OnGuideClickListener {
        void onGuideClick(int guideTag);
    }
    /**
     * Does nothing when the fragment is detached or the activity does not implement the listener.
     */
    public void notifyLessonSelected(ArrayList<Exercise> elements,Lesson lesson,Program program) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof OnLessonSelectedListener) {
            ((OnLessonSelectedListener) activity).onLessonSelected(elements, lesson, program);
        }
    }

    /**
     * Tag 0 or 1 comes from the guide links wired in onCreateView.
     */
    private void notifyGuideSelected(int tag) {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnGuideClickListener) {
            ((OnGuideClickListener) activity).onGuideClick(tag);
        }
    }

    public interface OnMiniGuideClickListener {
        void onMiniGuideClick();
    }

    private void notifyMiniGuideClick() {
        FragmentActivity activity = getActivity();
        if (activity instanceof OnMiniGuideClickListener) {
            ((OnMiniGuideClickListener) activity).onMiniGuideClick();
        }
    }

    // define custom array adapter
    private static class LessonAdapter extends ArrayAdapter<Lesson> {

        private Activity activity;
        private ArrayList<Lesson> lessons;
        private Program program;

        /**
         * The base adapter is given no items, so the row count and row data come from lessons;
         * rows must be read through getLesson, not getItem.
         */
        public LessonAdapter(Activity a, ArrayList<Lesson> lessons) {
            super(a, R.layout.cell_simple_list);
            this.activity = a;
            this.lessons = lessons;
        }

        @Override
        public int getCount() {
            return lessons.size();
        }

        public Lesson getLesson(int position) {
            return lessons.get(position);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewG) {
            // A view is reused only if it carries a holder. Otherwise a new cell is inflated and
            // its child views are looked up once and stored in the tag.
            if (view == null || view.getTag() == null) {
                view = activity.getLayoutInflater().inflate(R.layout.cell_simple_list, null);
                LessonViewHolder holder = new LessonViewHolder();
                holder.title = (TextView) view.findViewById(R.id.textView_simple_list_cell);
                holder.lessonsNumber = (TextView) view.findViewById(R.id.textView_simple_list_cell_lessons_number);
                holder.textBelowImage = (TextView) view.findViewById(R.id.textview_simple_list_text_below_image);
                holder.lessonsInfo = (TextView) view.findViewById(R.id.textView_simple_list_cell_lessons_info);
                holder.lessonImages = (LinearLayout) view.findViewById(R.id.linearlayout_simple_list_cell_lesson_image);
                holder.programImage = (ImageView) view.findViewById(R.id.imageview_simple_list_image_program);
                // The typefaces are loaded from assets only when a cell is inflated, not each time
                // a row is bound.
                Typeface exo_font = Typeface.createFromAsset(activity.getAssets(), "fonts/exo-regular.otf");
                Typeface exo_bold_font = Typeface.createFromAsset(activity.getAssets(), "fonts/exo-bold.otf");
                Typeface nunito_font = Typeface.createFromAsset(activity.getAssets(), "fonts/NunitoSans-Regular.ttf");
                holder.title.setTypeface(exo_font);
                holder.textBelowImage.setTypeface(exo_bold_font);
                holder.lessonsNumber.setVisibility(View.GONE);
                holder.lessonsInfo.setTypeface(nunito_font);
                // setProgram must run before the first getView, as onCreateView does. The match
                // ignores case, so a name such as "Goaltender 1" gets the goaltender icon.
                if (program.getName().toLowerCase().contains("goaltender")) {
                    holder.programImage.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_goaltender));
                }
                view.setTag(holder);
            }

            LessonViewHolder holder = (LessonViewHolder) view.getTag();
            // Recycled rows still hold the icons of their last lesson, so these are removed before
            // new ones are added.
            holder.lessonImages.removeAllViews();
            List<Integer> categoryId = new ArrayList<>();
            int totalMinute = 0;
            // Durations add up with null counted as 0, and icon codes are kept once each in the
            // order first seen. For example, exercises lasting 10, null and 5 give 15 minutes.
            for (Exercise exercise : lessons.get(position).getExercises()) {
                totalMinute += exercise.getDuration() != null ? exercise.getDuration() : 0;
                ArrayList<CategoriesGroup> categories = DataSyncManager.getExerciseCategoryGroups(getContext(), exercise.getId());
                for (CategoriesGroup g : categories) {
                    Log.d("test","category name : "+categories.get(0).getName());
                    Log.d("test","category name : "+g.getName());
                    if (!categoryId.contains(g.getIconCode()))
                        categoryId.add(g.getIconCode());
                }
            }
            holder.title.setText(lessons.get(position).getName());
            // The first letter of the name followed by all its digits; for example, "Lesson 12"
            // gives "L12".
            holder.textBelowImage.setText(lessons.get(position).getName().substring(0,1)+lessons.get(position).getName().replaceAll("\\D+",""));

            // For example, 3 exercises totalling 15 minutes read as "3 <exercises text>, 15
            // <minutes text>", with both words taken from string resources.
            holder.lessonsInfo.setText(lessons.get(position).getExercises().size() + " " + getContext().getString(R.string.lesson_exercises) + ", " +

                    totalMinute + " " + getContext().getString(R.string.lesson_minutes));

            // At most six icons are shown, and the loop stops at the first null code. A code not
            // listed in the switch still adds an ImageView, but with no image.
            for (int i =0;i<Math.min(6,categoryId.size());i++){
                ImageView image = new ImageView(getContext());

                if (categoryId.get(i) == null)
                    break;
                switch (categoryId.get(i)){
                    case 100 : image.setImageResource(R.drawable.icone_position_base_tenue_baton);
                        break;
                    case 200 : image.setImageResource(R.drawable.icone_patinage);
                        break;
                    case 300 : image.setImageResource(R.drawable.icone_tir);
                        break;
                    case 400 : image.setImageResource(R.drawable.icone_passe);
                        break;
                    case 500 : image.setImageResource(R.drawable.icone_maniement);
                        break;
                    case 600 : image.setImageResource(R.drawable.icone_jeu_espace_restreint);
                        break;
                    case 700 : image.setImageResource(R.drawable.icone_minifestival);
                        break;
                    case 800 : image.setImageResource(R.drawable.icone_tactique_ind_offensive);
                        break;
                    case 900 : image.setImageResource(R.drawable.icone_tactique_ind_defensive);
                        break;
                    case 1000 : image.setImageResource(R.drawable.icone_tactique_collective);
                        break;
                }
                // Each icon is as wide as its image and fills the height of the row.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                image.setPadding(0,0,0,0);
                image.setLayoutParams(layoutParams);
                holder.lessonImages.addView(image);
            }
            return view;
        }

        public void setProgram(Program program) {
            this.program = program;
        }

        private static class LessonViewHolder {
            public TextView title;
            public TextView lessonsNumber;
            public ImageView programImage;
            public TextView textBelowImage;
            public TextView lessonsInfo;
            public LinearLayout lessonImages;
        }
    }

}
