/*
 * Lists every exercise from DataSyncManager in a searchable list and passes the user's choice up
 * to the hosting activity. Each change to the search text fetches the list again and keeps only
 * the exercises whose names contain the text, ignoring case. Row taps arrive through the adapter
 * listener. They are forwarded to the activity only when it implements
 * ChooseExerciseFragmentListener, and are dropped otherwise.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.chooseExercise;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import java.util.ArrayList;

public class ChooseExerciseListFragment extends BaseToolbarFragment implements ChooseExerciseAdapter.ChooseExerciseAdapterListener {

    @BindString(R.string.menu_exercises_button) String resourceTitle;

    @BindView(R.id.recyclerview_choose_exercice_fragment) RecyclerView recyclerViewExercises;
    @BindView(R.id.edittext_choose_exercise_fragment_search) EditText editTextSearch;

    /**
     * Set when the view is created and used in onDestroyView to clear the bound views.
     */
    private Unbinder unbinder;

    public static ChooseExerciseListFragment newInstance() {

        // No arguments are stored; the bundle is empty.
        Bundle args = new Bundle();

        ChooseExerciseListFragment fragment = new ChooseExerciseListFragment();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Android recreates fragments through a public no-argument constructor, so this one must stay.
     */
    public ChooseExerciseListFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View v = createToolbarView(inflater, R.layout.fragment_choose_exercice, savedInstanceState);
        unbinder = ButterKnife.bind(this, v);

        //check state for restore
        if (savedInstanceState != null) {
            restoreArguments(savedInstanceState, false);
        }
        else {
            if (getArguments() != null) {
                restoreArguments(getArguments(), true);
            }
            else {
                restoreArguments(null, true);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        recyclerViewExercises.setLayoutManager(layoutManager);

        // Declared final so the TextWatcher below can refill the adapter.
        final ChooseExerciseAdapter adapter = new ChooseExerciseAdapter();
        adapter.setExercises(DataSyncManager.getExercises(getContext()));
        adapter.setListener(this);
        recyclerViewExercises.setAdapter(adapter);
        
        //filter the exercises by name as the search text changes
        editTextSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is lowercased here and each name is lowercased below, so the match
                // ignores case.
                String key_word = s.toString().toLowerCase();

                // The list is fetched again on every change, so the filter always starts from what
                // DataSyncManager returns rather than from the previous result.
                ArrayList<Exercise> exercises = DataSyncManager.getExercises(getContext());
                // Empty text shows every exercise.
                if (key_word.equals("")) {
                    adapter.setExercises(exercises);
                }
                else {
                    //check the name
                    for (int i = exercises.size() - 1; i >= 0; i--) {
                        if (!exercises.get(i).getName().toLowerCase().contains(key_word)) {
                            exercises.remove(i);
                        }
                    }

                    adapter.setExercises(exercises);
                }


            }
        });

        //format the toolbar
        setTitle(resourceTitle);
        // The title is the string bound to resourceTitle.
        setBackButtonVisible(true);
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, so a fragment kept on the back stack holds no old views.
        unbinder.unbind();
    }

    @Override
    public void onExerciseSelected(Exercise exercise) {
        //notify the activity
        notifyExerciseSelected(exercise);
    }

    @Override
    public void onExerciseDetailRequested(Exercise exercise) {
        //notify the activity
        notifyExerciseDetailRequested(exercise);
    }


    private void notifyExerciseSelected(Exercise exercise) {
        Activity parentActivity = getActivity();

        // The instanceof test is also false when the fragment has no activity, so the tap is then
        // ignored.
        if (parentActivity instanceof ChooseExerciseListFragment.ChooseExerciseFragmentListener) {
            ((ChooseExerciseListFragment.ChooseExerciseFragmentListener) parentActivity).onExerciseAdded(exercise);
        }
    }

    private void notifyExerciseDetailRequested(Exercise exercise) {
        Activity parentActivity = getActivity();

        if (parentActivity instanceof ChooseExerciseListFragment.ChooseExerciseFragmentListener) {
            ((ChooseExerciseListFragment.ChooseExerciseFragmentListener) parentActivity).onExerciseDetailRequested(exercise);
        }
    }

    private static void saveState(Bundle bundle, boolean isArgument) {
        if (bundle == null) {
            return;
        }

    }

    private void restoreArguments(Bundle bundle, boolean isArgument) {
        if (bundle == null) {
            return;
        }


    }



    /**
     * The host activity's side of the picker: it receives the chosen exercise or a detail request.
     */
    public interface ChooseExerciseFragmentListener {
        void onExerciseAdded(Exercise exercise);
        void onExerciseDetailRequested(Exercise exercise);
    }
}
