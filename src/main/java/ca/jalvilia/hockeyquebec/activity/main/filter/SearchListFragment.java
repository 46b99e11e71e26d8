/*
 * Shows a searchable, filterable list of exercises: either every exercise, or the exercises of one
 * lesson inside a program. State comes from newInstance arguments or saved state through
 * restoreState, which loads the program, lesson and source list before onCreateView builds the
 * toolbar. onActivityCreated then sets the adapter and a default filter of all root categories and
 * both exercise types. The filter dialog calls setSections and setExerciseTypes, and each of these
 * rebuilds the adapter's items through refreshList. Row taps reach the host activity through the
 * two listener interfaces, and the share menu fetches a link for the lesson and opens a send
 * chooser.
 */
package ca.jalvilia.hockeyquebec.activity.main.filter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ActionMenuView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.CategoriesGroup;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.Util.FilterableListAdapter;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;
import ca.jalvilia.hockeyquebec.model.Category;
import ca.jalvilia.hockeyquebec.model.Lesson;
import ca.jalvilia.hockeyquebec.model.Program;

import com.squareup.picasso.Picasso;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import static ca.jalvilia.hockeyquebec.Exercise.ExerciseType.TYPE_GOALER;
import static ca.jalvilia.hockeyquebec.Exercise.ExerciseType.TYPE_PLAYER;

public class SearchListFragment extends BaseToolbarFragment implements ActionMenuView.OnMenuItemClickListener {

    /**
     * Base names of the three saved values; saveState and restoreState use them only after passing
     * them through buildKey.
     */
    private static final String KEY_LESSON_IN_PROGRAM_INDEX = "KEY_LESSON_IN_PROGRAM_INDEX";
    private static final String KEY_PROGRAM_ID = "KEY_PROGRAM_ID";
    private static final String KEY_SHOW_SEARCH = "KEY_SHOW_SEARCH";

    private ListView listView;
    private ExerciseAdapter adapter;
    private ArrayList<Exercise> exercises;

    /**
     * Stays true unless the stored state says otherwise; when false, onViewCreated hides the
     * search bar.
     */
    private boolean showSearch = true;
    private LinearLayout searchLayout;
    private View rootView;
    private MainActivity mainActivity;
    private Lesson lesson;
    private Program program;

    /**
     * Built on the first tap of the filter button and reused after that, so the same
     * FilterListAdapter instance is kept between openings.
     */
    private Dialog filterDialog = null;

    /**
     * These two fields are the current filter: the categories whose exercises refreshList gathers,
     * and the position types it keeps.
     */
    private ArrayList<Category> sections;
    private ArrayList<Exercise.ExerciseType> exerciseTypes;

    private MainActivity activity;
    private AppPrefs searchHelper;
    private int count = 0;
    private int position = 0;
    /**
     * Row index of the last tapped exercise, counted in the list as shown, which may be filtered.
     */
    private int selectedIndex = 0;
    private boolean paused = false;
    private boolean dirty = false;

    private int attempts = 0;
    private int offset = 0;

    /**
     * Writes the arguments with the arguments flag set, which is the flag onCreateView passes to
     * restoreState when there is no saved state. The lesson can be recovered only if it belongs to
     * the given program.
     */
    public static SearchListFragment newInstance(Lesson lesson, Program program, boolean showSearch) {
        Bundle bundle = new Bundle();
        SearchListFragment.saveState(bundle, true, lesson, program, showSearch);
        SearchListFragment fragment = new SearchListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * True only when a lesson is set and none of its exercises lacks free access. A lesson with no
     * exercises counts as free, and no lesson gives false.
     */
    public boolean isLessonFreeAccess() {
        if(lesson == null) return false;
        ArrayList<Exercise> exercises = lesson.getExercises();

        for(Exercise e :exercises) {
            if (!e.isFreeAccess()) {
                return false;
            }
        }
        return true;

    }

    public Lesson getLesson() {
        return lesson;
    }

    public Program getProgram() {
        return program;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Writes with the saved-state flag, matching the restoreState call that onCreateView makes
        // when savedInstanceState is not null.
        super.onSaveInstanceState(bundle);

        SearchListFragment.saveState(bundle, false, lesson, program, showSearch);
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_share_lesson) {

            // The progress dialog is shown before the request and dismissed on both the success
            // path and the error path.
            final ProgressDialog progressDialog = UiUtils.showProgress(getActivity());

            // Get Unique Link
            RetrofitClient.getApi().getUniqueLinkLesson(lesson.getId()).enqueue(new ApiCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject response) {
                    Log.d("MAHG", "retrofitSuccess getUniqueLink");
                    // The link is read from the response's unique_link field and sent as plain
                    // text through a chooser.
                    String uniqueLink = response.get("unique_link").getAsString();

                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, uniqueLink);
                    progressDialog.dismiss();
                    // The fragment may be detached by the time the link arrives.
                    if (getActivity() == null) {
                        return;
                    }
                    getActivity().startActivity(Intent.createChooser(sendIntent, getActivity().getResources().getString(R.string.exercise_send_lesson_message)));
                }
                @Override
                public void onError(String message, Integer reponseCode) {
                    UiUtils.showError(getContext(), message);
                    progressDialog.dismiss();
                }
            });

            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = createToolbarView(inflater, R.layout.fragment_search_list, savedInstanceState);
        view.bringToFront();

        // Saved state is checked before arguments. With neither, restoreState(null, ...) leaves
        // the defaults: no program, no lesson, search shown, and the full exercise list.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        }
        else if(getArguments() != null) {
            restoreState(getArguments(), true);
        }
        else {
            restoreState(null, true);
        }

        searchLayout = (LinearLayout) view.findViewById(R.id.linearlayout_search_search_list_fragment);

        rootView = view;
        searchHelper = new AppPrefs();
        // Both this field and activity in onActivityCreated are casts of the host, so the host
        // must be a MainActivity.
        mainActivity = (MainActivity) getActivity();

        setTitle(getString(R.string.menu_exercises_button));

        // The share menu is added only when a lesson is set, which is why onMenuItemClick can call
        // lesson.getId() without a null check. This depends on restoreState having already
        // run above.
        if(lesson != null) {
            addRightMenu(R.menu.share_lesson, this);
            setBackButtonVisible(true);
        }
        else {
            attachToolbar();
        }


        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // searchLayout was found in onCreateView, which the framework runs before this method.
        if (!showSearch) {
            searchLayout.setVisibility(View.GONE);
        }

        listView = (ListView) view.findViewById(R.id.listView_search_list_fragment);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View selectedView, int position, long id) {
                Log.d("MAHG", "onItemClickExercice" + position);
                //get pressed item
                Exercise exercise = adapter.getItem(position);
                // The old selector view is cleared first so that only one row shows as selected.
                // setPosition then lets getView mark the right row again after recycling, and
                // invalidateViews redraws every visible row with it.
                View oldSelectedView = adapter.getSelectedView();

                if (oldSelectedView !=null)
                    oldSelectedView.setSelected(false);

                adapter.setSelectedView(selectedView.findViewById(R.id.exercise_selector));
                adapter.getSelectedView().setSelected(true);
                adapter.setPosition(position);
                listView.invalidateViews();
                selectedIndex = position;

                // Inside a lesson, the host receives the whole lesson list and the tapped
                // exercise's index in it, which differs from the row once the list is filtered.
                // Otherwise, or for an exercise the lesson lacks, openLesson is called with the
                // exercise's id.
                int lessonIndex = -1;
                // The loop does not stop at a match, so if an id appears twice in the lesson the
                // later index is used.
                if (null != lesson && lesson.getExercises() != null) {
                    for (int i = 0; i < lesson.getExercises().size(); i++) {
                        if (lesson.getExercises().get(i).getId().equals(exercise.getId())) {
                            lessonIndex = i;
                        }
                    }
                }
                if (lessonIndex >= 0) {
                    notifyExerciseSelected(lesson.getExercises(), lessonIndex);
                }
                else {
                    openLesson(exercise.getId());
                }

            }
        });

        EditText search = (EditText) searchLayout.findViewById(R.id.editText_search_search_list_fragment);

        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event) {
                // The search key only hides the keyboard and consumes the event; the typed text is
                // handled by the watcher added in onActivityCreated.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Default filter is every root category and both exercise types, so the dialog starts with
        // nothing excluded.
        exerciseTypes = new ArrayList<>();
        sections = DataSyncManager.getRootCategories(getActivity());

        exerciseTypes.add(TYPE_GOALER);
        exerciseTypes.add(TYPE_PLAYER);
        activity = (MainActivity) getActivity();
        // The adapter starts from the list that restoreState chose, not from refreshList, so until
        // a filter changes it shows the lesson's exercises or all exercises. A position of -1
        // matches no row, so no row is highlighted at first.
        adapter = new ExerciseAdapter(activity, exercises, lesson);
        listView.setAdapter(adapter);
        adapter.setPosition(-1);
        EditText search = (EditText) rootView.findViewById(R.id.editText_search_search_list_fragment);
        UiUtils.addFilterWatcher(search, adapter);
        search.getBackground().setColorFilter(getResources().getColor(R.color.mahg_blue), PorterDuff.Mode.SRC_IN);

        // The button is found through the activity's view tree rather than rootView, so this
        // relies on the fragment's view already being in the activity's hierarchy.
        View filterButton = getActivity().findViewById(R.id.linearlayout_search_search_list_fragment).findViewById(R.id.filter_button);

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(filterDialog == null)
                    filterDialog = new FilterDialog(getActivity(), SearchListFragment.this).create();
                filterDialog.show();
            }
        });

    }

    /**
     * The lesson is stored as its index in the program's lesson list, not by id. A lesson without
     * a program is stored as -1 and comes back as no lesson. Arguments and saved state are written
     * under keys from buildKey with the given flag, so a restore must pass the same flag.
     */
    private static void saveState(Bundle bundle, boolean useArguments, Lesson lesson, Program program, boolean showSearch) {
        // A null bundle is ignored. Example: with a program whose lessons have ids 4, 9 and 12 and
        // a lesson with id 9, index 1 is stored, and restoreState reads index 1 back from the
        // reloaded program.
        if(bundle == null) return;

        int lessonInProgramIndex = -1;
        if(program != null && lesson != null) {
            for(int i = 0; i < program.getLessons().size(); i++) {
                Lesson l = program.getLessons().get(i);
                if(l.getId() == lesson.getId()) {
                    lessonInProgramIndex = i;
                    break;
                }
            }
        }

        // -1 stands for no program here and in restoreState's default read.
        long programId = program != null ? program.getId() : -1;

        bundle.putInt(buildKey(useArguments, KEY_LESSON_IN_PROGRAM_INDEX), lessonInProgramIndex);
        bundle.putLong(buildKey(useArguments, KEY_PROGRAM_ID), programId);
        bundle.putBoolean(buildKey(useArguments, KEY_SHOW_SEARCH), showSearch);
    }

    private void restoreState(Bundle bundle, boolean useArguments) {
        // The fields are reset first, so a null bundle or missing keys give no lesson, no program
        // and a visible search bar.
        lesson = null;
        program = null;
        showSearch = true;

        if(bundle == null) return;

        long programId = bundle.getLong(buildKey(useArguments, KEY_PROGRAM_ID), -1);
        if(programId != -1) {
            program = DataSyncManager.getProgramModule(getContext(), programId);
        }

        int lessonIndex = bundle.getInt(buildKey(useArguments, KEY_LESSON_IN_PROGRAM_INDEX), -1);
        // A lesson is read only when a program was found, so a stored index without its program is
        // ignored.
        if(lessonIndex != -1 && program != null) {
            lesson = program.getLessons().get(lessonIndex);
        }

        showSearch = bundle.getBoolean(buildKey(useArguments, KEY_SHOW_SEARCH), true);

        if(lesson == null)
            exercises = DataSyncManager.getExercises(getContext());
        else {
            // The lesson's exercises are sorted before they become the list source, so the
            // numbering in getView follows that order. The list is a copy, because the adapter
            // filters its list in place and the lesson's own list must stay whole.
            lesson.sortExercises();
            exercises = new ArrayList<>(lesson.getExercises());
        }
    }

    private void refreshList() {
        // With no category or no type selected, the list is emptied instead of built.
        if (sections.isEmpty() || exerciseTypes.isEmpty()) {
            adapter.setAllItems(new ArrayList<Exercise>());
            adapter.notifyDataSetChanged();
            return;
        }

        ArrayList<Exercise> items = new ArrayList<>();

        // Exercises are gathered from every selected category, so the same exercise can appear
        // several times here, and the loop below keeps its first occurrence. Example: categories A
        // {1, 2} and B {2, 3} give ids 1, 2, 3, less any whose position code is not selected.
        for (Category s : sections) {
            items.addAll(s.getExercises());
        }

        ArrayList<Exercise> filteredItems = new ArrayList<>();
        HashSet<Long> listedIds = new HashSet<>();
        for(Exercise e : items) {
            // An exercise found under several categories is listed once. An exercise whose
            // position matches neither code is dropped.
            if (!listedIds.add(e.getId())) {
                continue;
            }
            // Goaler is tested first and continues, so an exercise is added at most once even if
            // both codes matched.
            if (exerciseTypes.contains(TYPE_GOALER) && e.getPosition().equals(TYPE_GOALER.getCode())) {
                filteredItems.add(e);
                continue;
            }
            if (exerciseTypes.contains(TYPE_PLAYER) && e.getPosition().equals(TYPE_PLAYER.getCode())) {
                filteredItems.add(e);
            }
        }

        adapter.setAllItems(filteredItems);
        // On a tablet, the first row is marked as selected after each rebuild.
        if(UiUtils.isTablet(getActivity()))
            adapter.setPosition(0);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from the filter dialog; the list is rebuilt at once from the new types and the
     * current sections.
     */
    public void setExerciseTypes(ArrayList<Exercise.ExerciseType> exerciseTypes) {
        this.exerciseTypes = exerciseTypes;
        refreshList();
    }

    /**
     * Rebuilds with the new categories and the current types. Both setters need onActivityCreated
     * to have run, because refreshList uses the adapter and the other filter field.
     */
    public void setSections(ArrayList<Category> sections) {
        this.sections = sections;
        refreshList();
    }

    /**
     * Does nothing when the fragment is detached or when the host does not implement
     * OnLessonSelectedListener.
     */
    public void openLesson(long lessonId) {
        FragmentActivity hostActivity = getActivity();
        if(hostActivity != null && hostActivity instanceof OnLessonSelectedListener) {
            ((OnLessonSelectedListener) hostActivity).onLessonSelected(lessonId);
        }
    }

    /**
     * Does nothing without a host that implements OnExerciseSelectedListener; the list and index
     * are passed on as given.
     */
    public void notifyExerciseSelected(ArrayList<Exercise> exercises, int index) {
        FragmentActivity hostActivity = getActivity();
        if(hostActivity != null && hostActivity instanceof OnExerciseSelectedListener) {
            ((OnExerciseSelectedListener) hostActivity).onExerciseSelected(exercises, index);
        }
    }

    /**
     * Binds each exercise row. getItemText gives the base class the exercise's name, and
     * setPosition and getPosition hold the index of the highlighted row.
     */
    private static class ExerciseAdapter extends FilterableListAdapter<Exercise> {
        private Activity activity;
        /**
         * When set, rows for exercises in this lesson show their lesson number instead of the
         * program and lesson list.
         */
        private Lesson lesson;

        public ExerciseAdapter(Activity context, ArrayList<Exercise> exercises, Lesson lesson) {
            super(context, R.layout.cell_exercise_list, exercises);
            this.activity = context;
            this.lesson = lesson;
        }

        @Override
        protected Exercise prepareItem(Exercise exercise) {
            return exercise;
        }

        @Override
        protected String getItemText(Exercise exercise) {
            return exercise.getName();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder = null;

            // A recycled view with no holder tag is treated like a new row and inflated again.
            if (convertView == null || convertView.getTag() == null) {

                LayoutInflater inflater = activity.getLayoutInflater();
                convertView = inflater.inflate(R.layout.cell_exercise_list, null);


                holder = new ViewHolder();

                holder.title = (TextView) convertView.findViewById(R.id.textView_cell_exercise_list);

                // The font is loaded from assets each time a row is inflated, but not when a row
                // is reused.
                Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/exo-regular.otf");
                holder.title.setTypeface(font);

                holder.subtext = (TextView) convertView.findViewById(R.id.textView_cell_exercise_list_subtext);
                holder.subtext.setTypeface(font);
                // Subtext starts hidden; the binding below shows it only for exercises outside the
                // lesson.
                holder.subtext.setVisibility(View.GONE);

                holder.time = (TextView) convertView.findViewById(R.id.textView_cell_exercise_time);
                holder.time.setTypeface(font);
                holder.categoryIcons = (LinearLayout) convertView.findViewById(R.id.linearlayout_exercise_list_cell_category_group_image);
                holder.stick =  (ImageView) convertView.findViewById(R.id.imageView_cell_exercise_list_stick);
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail_exercise_list);

                holder.category = (TextView) convertView.findViewById(R.id.textview_category_exercice);

                if(holder.category != null) {
                    holder.category.setTypeface(font);
                }


                holder.selector = convertView.findViewById(R.id.exercise_selector);
                holder.keyPoints = (TextView) convertView.findViewById(R.id.textview_key_points_exercise);

                if (holder.keyPoints !=null)
                    holder.keyPoints.setTypeface(font);

                // store the holder with the view.
                convertView.setTag(holder); //bind the views to the object, by storing them to the tag.
            } else {
                holder = (ViewHolder) convertView.getTag(); //unpack views from the View Holder pattern.
            }
            // Recycled rows still hold the icons of the exercise they showed before, so those
            // icons are removed before new ones are added.
            holder.categoryIcons.removeAllViews();
            Exercise exercise = getItem(position);

            Log.d("hq", "current exercise list name : " + exercise.getName());


            // Example: an exercise that the lesson numbers 3, named Crossovers, shows as 3-
            // Crossovers.
            if (lesson != null && lesson.getExerciseNumber(exercise) >= 0) {
                holder.title.setText(String.valueOf(lesson.getExerciseNumber(exercise) + "- " + exercise.getName()));
                holder.subtext.setVisibility(View.GONE);
            }
            else {
                holder.title.setText(exercise.getName());
                holder.subtext.setVisibility(View.VISIBLE);
                holder.subtext.setText("");

                // For each lesson holding the exercise, one Program-Lesson entry is appended for
                // every program containing that lesson, each entry followed by a comma and a
                // space. Two entries read A-L1, B-L2 after the trim below.
                List<ca.jalvilia.hockeyquebec.Lesson> parentLessons = DataSyncManager.getLessonsForExercise(activity, exercise.getId());
                for(ca.jalvilia.hockeyquebec.Lesson l : parentLessons) {
                    List<ca.jalvilia.hockeyquebec.Program> parentPrograms = DataSyncManager.getModulesOfLesson(activity, l.getId());
                    for(int i = 0; i < parentPrograms.size(); i++) {
                        ca.jalvilia.hockeyquebec.Program parentProgram = parentPrograms.get(i);
                        holder.subtext.setText(holder.subtext.getText() + parentProgram.getName() + "-" + l.getTitle() + ", ");
                    }
                }
                // drop the trailing ", " when at least one entry was appended
                if (holder.subtext.getText().length() >= 2)
                    holder.subtext.setText(holder.subtext.getText().subSequence(0, holder.subtext.getText().length() - 2));
            }

            // A null duration leaves the time blank.
            holder.time.setText(exercise.getDuration() != null ? String.valueOf(exercise.getDuration()) : "");
            if (holder.thumbnail != null){
                Log.d("EXERCISE_LIST_DEBUG", " " + exercise.getThumbnail());
                // The thumbnail path is appended to the API host to form the URL, and the logo
                // shows while the image loads.
                Picasso.with(activity).load(RetrofitClient.getHost() + exercise.getThumbnail()).placeholder(getContext().getResources().getDrawable(R.drawable.logo)).into(holder.thumbnail);
            }

            if(holder.category != null){


                // Shows only the first category name, with ... added when there are more.
                // Categories X and Y give X..., and no category gives an empty label.
                String categoryName = "";

                ArrayList<Category> exerciseCategories = DataSyncManager.getExerciseCategories(activity.getApplicationContext(),exercise.getId());
                if(exerciseCategories.size() != 0) {
                    categoryName += exerciseCategories.get(0).getName();
                    if(exerciseCategories.size() > 1) {
                        categoryName += "...";
                    }
                }

                holder.category.setText(categoryName);
            }

            if(holder.keyPoints != null){

                Log.d("EXERCISE_LIST_DEBUG", " " + exercise.getKeyPoint());
                holder.keyPoints.setText(exercise.getKeyPoint());
            }



            // Set in both branches because a recycled row may still be marked from its earlier
            // position.
            if (position == getPosition()) {
                holder.selector.setSelected(true);
            }
            else {
                holder.selector.setSelected(false);
            }
            //Set Goalers If exercise is goalers or not ans set position image
            if(exercise.getGoaler()){
                holder.stick.setImageDrawable(activity.getResources().getDrawable(R.drawable.keeper));
                holder.stick.setEnabled(true);

                holder.stick.setVisibility(View.VISIBLE);
            }else{
                holder.stick.setImageDrawable(activity.getResources().getDrawable(R.drawable.stick));
                holder.stick.setEnabled(false);
                if(exercise.getStick()){
                    holder.stick.setVisibility(View.INVISIBLE);
                }else{
                    holder.stick.setVisibility(View.VISIBLE);
                }
            }

            // Distinct icon codes in first-seen order, so two groups with the same code give one
            // icon.
            List<Integer> categoryCodes = new ArrayList<Integer>();

            ArrayList<CategoriesGroup> categories1 = DataSyncManager.getExerciseCategoryGroups(getContext(), exercise.getId());
            for(CategoriesGroup category : categories1) {
                Log.d("test","category name : "+categories1.get(0).getName());
                Log.d("test","category name : "+category.getName());
                if( !categoryCodes.contains(category.getIconCode()))
                    categoryCodes.add(category.getIconCode());
            }

            // At most six icons are drawn, and a null code stops the loop early. A code not listed
            // in the switch still adds an ImageView, with no drawable.
            for(int i = 0; i < Math.min(6, categoryCodes.size()); i++)
            {
                ImageView categoryIcon = new ImageView(getContext());
                Log.d("test","affichageLesson "+i+ " - " +categoryCodes.get(i));
                   if(categoryCodes.get(i)==null)
                        break;
                switch (categoryCodes.get(i))
                {
                    case 200 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_patinage));
                        break;
                    }
                    case 500 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_maniement));
                        break;
                    }
                    case 400 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_passe));
                        break;
                    }
                    case 300 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_tir));
                        break;
                    }
                    case 700 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_minifestival));
                        break;
                    }
                    case 100 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_position_base_tenue_baton));
                        break;
                    }
                    case 600 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_jeu_espace_restreint));
                        break;
                    }
                    case 800 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_tactique_ind_offensive));
                        break;
                    }
                    case 900 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_tactique_ind_defensive));
                        break;
                    }
                    case 1000 :
                    {
                        categoryIcon.setImageDrawable(getContext().getResources().getDrawable(R.drawable.icone_tactique_collective));
                        break;
                    }
                }
                // Each icon is 80 pixels wide with 10 pixels of right padding and fills the row
                // height; these sizes are raw pixels, not dp.
                LinearLayout.LayoutParams parms2 = new LinearLayout.LayoutParams(80, LinearLayout.LayoutParams.MATCH_PARENT);
                categoryIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                categoryIcon.setPadding(0, 0, 10, 0);
                categoryIcon.setLayoutParams(parms2);
                holder.categoryIcons.addView(categoryIcon);
            }
            // The icon strip is hidden when no icon was added, so it takes no space.
            if (holder.categoryIcons.getChildCount() <= 0)
            {
                holder.categoryIcons.setVisibility(View.GONE);
            }
            else
            {
                holder.categoryIcons.setVisibility(View.VISIBLE);
            }


            return convertView;
        }

        /**
         * Caches a row's child views in the row's tag so that reuse skips the lookups. category,
         * keyPoints and thumbnail are null-checked before use, so a row layout without them still
         * binds.
         */
        private static class ViewHolder {
            public TextView title;
            public TextView subtext;
            public TextView time;
            public ImageView thumbnail;
            public LinearLayout categoryIcons;
            public ImageView stick;
            public TextView category;
            public View selector;
            public TextView keyPoints;

        }
    }

    /**
     * Implemented by the host activity to receive the id passed to openLesson.
     */
    public interface OnLessonSelectedListener {
        void onLessonSelected(long lessonId);
    }

    /**
     * Implemented by the host activity to receive a lesson's exercise list and the tapped
     * exercise's index in that list.
     */
    public interface OnExerciseSelectedListener {
        void onExerciseSelected(ArrayList<Exercise> exercises, int exercisePosition);
    }
}
