/*
 * Shows one trainer's assessments in a toolbar screen, loaded through DataSyncManager, and reports
 * a tapped assessment with that trainer to the hosting activity when it implements
 * OnAssessmentSelectedListener. The add-button flag and trainer id travel through Bundles:
 * newInstance writes them as arguments and onSaveInstanceState writes them to saved state.
 * onCreateView reads back whichever bundle exists and resolves the trainer before onViewCreated
 * builds the adapter from it. reloadAssessments later refetches the list with the same lookup, and
 * the optional menu item opens SupervisorDialog for the trainer.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.ActionMenuView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.Assessment;
import ca.jalvilia.hockeyquebec.Program;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Trainer;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.model.Lesson;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class AssessmentListFragment extends BaseToolbarFragment {

    private ListView listView;
    private AssessmentAdapter adapter;
    private MainActivity mainActivity;
    private Trainer trainer;
    boolean showAddButton;

    /**
     * Arguments are written with the key flag set to true, and saved state with false.
     * restoreState must read each bundle with the same flag it was written with.
     */
    public static AssessmentListFragment newInstance(boolean showAddButton, long trainerId) {
        Bundle b = new Bundle();
        saveArguments(b, true, showAddButton, trainerId);
        AssessmentListFragment result = new AssessmentListFragment();
        result.setArguments(b);
        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // -1 stands for "no trainer"; restoreState skips the lookup for it.
        saveArguments(outState, false, showAddButton, (trainer != null) ? trainer.getId() : -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createToolbarView(inflater, R.layout.fragment_search_list_assessments, savedInstanceState);
        view.bringToFront();

        // Saved state is checked before arguments, so a recreated fragment uses the values it last
        // saved. With neither bundle, restoreState(null, true) falls back to no add button and no
        // trainer.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null) {
            restoreState(getArguments(), true);
        } else {
            restoreState(null, true);
        }

        listView = (ListView) view.findViewById(R.id.listView_search_list_fragment);

        // This container of the layout is not used on this screen, so it is removed from the
        // layout.
        view.findViewById(R.id.linearlayout_search_search_list_fragment).setVisibility(View.GONE);

        setBackButtonVisible(true);
        setTitle(getString(R.string.assessment_title));

        // The menu is added only when the flag was restored as true.
        if (showAddButton)
            addRightMenu(R.menu.assessment_list_right, new ActionMenuView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The trainer is fetched again by id at click time, so the dialog gets the
                    // record DataSyncManager holds now rather than the instance kept since
                    // restore.
                    showTrainerDialog(DataSyncManager.getTrainer(getActivity(), trainer.getId()));
                    return true;
                }
            });

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host must be a MainActivity; with any other activity this cast throws
        // ClassCastException.
        mainActivity = (MainActivity) this.getActivity();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Assessment assessment = adapter.getAssessment(position);
                notifyAssessmentSelected(adapter.getAssessment(position), trainer);
            }
        });

        // The adapter is built only when a trainer was restored. Without one the list has no
        // adapter and no rows to click, and reloadAssessments does nothing.
        if (mainActivity instanceof MainActivity && mainActivity != null && trainer != null) {
            adapter = new AssessmentAdapter(mainActivity, DataSyncManager.getAssessmentsForTrainer(mainActivity, trainer.getId()));
            listView.setAdapter(adapter);
        }
    }

    private void showTrainerDialog(Trainer trainer) {
        SupervisorDialog dialog = SupervisorDialog.newInstance(false, true, trainer, null);
        dialog.show(getChildFragmentManager(), SupervisorDialog.class.getSimpleName());
    }

    public interface OnAssessmentSelectedListener {
        void onAssessmentSelected(Assessment assessment, Trainer trainer);
    }

    /**
     * Does nothing when the fragment is detached (null activity) or the activity does not
     * implement the listener interface.
     */
    public void notifyAssessmentSelected(Assessment assessment, Trainer trainer) {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof OnAssessmentSelectedListener) {
            ((OnAssessmentSelectedListener) activity).onAssessmentSelected(assessment, trainer);
        }
    }

    private static class AssessmentAdapter extends ArrayAdapter<Assessment> {

        private Activity activity;
        private ArrayList<Assessment> assessments;

        public AssessmentAdapter(Activity activity, ArrayList<Assessment> assessments) {
            // No item list is passed to ArrayAdapter, so its own storage stays empty; getCount and
            // getAssessment read the field list instead, and getView inflates its own cell layout
            // rather than this one.
            super(activity, R.layout.cell_techincal_skill_list);
            this.activity = activity;
            this.assessments = assessments;
        }

        /**
         * A null list is ignored and the current rows stay; otherwise the reference is replaced
         * and the list is redrawn.
         */
        public void setAssessments(ArrayList<Assessment> assessments) {
            if (assessments != null) {
                this.assessments = assessments;
                notifyDataSetChanged();
            }
        }

        private static class AssessmentCellHolder {
            public TextView titleView;
            public TextView dateView;
        }

        @Override
        public int getCount() {
            return assessments.size();
        }

        public Assessment getAssessment(int i) {
            return assessments.get(i);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused only if it carries a holder tag. Otherwise a new cell is
            // inflated, and the font asset is loaded once per inflated cell and shared by both
            // text views.
            if (convertView == null || convertView.getTag() == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.cell_simple_list_with_sub, null);
                AssessmentCellHolder holder = new AssessmentCellHolder();

                holder.titleView = (TextView) convertView.findViewById(R.id.textView_simple_list_cell);
                Typeface tfr = Typeface.createFromAsset(activity.getAssets(), "fonts/exo-regular.otf");
                holder.titleView.setTypeface(tfr);

                holder.dateView = (TextView) convertView.findViewById(R.id.textview_sub_simple_list_cell);
                holder.dateView.setTypeface(tfr);

                convertView.setTag(holder);
            }

            AssessmentCellHolder holder = (AssessmentCellHolder) convertView.getTag();
            // The title joins the first program returned for the lesson with the lesson name, e.g.
            // "Skating - Edges". A NullPointerException from a missing lesson or program shows
            // "(null)" instead.
            try {
                Lesson lesson = DataSyncManager.getLesson(activity, assessments.get(position).getLessonId());
                Program program = DataSyncManager.getModulesOfLesson(activity, assessments.get(position).getLessonId()).get(0);
                holder.titleView.setText(program.getName() + " - " + lesson.getName());
            } catch (NullPointerException e) {
                holder.titleView.setText("(null)");
            }

            try {
                // The LONG style follows the device locale. A null date makes format throw
                // NullPointerException, which shows "(null)".
                DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG);
                holder.dateView.setText(dateFormat.format(assessments.get(position).getDate()));
            } catch (NullPointerException e) {
                holder.dateView.setText("(null)");
            }

            // Only active assessments get a title background set here.
            if (assessments.get(position).isActive()) {
                holder.titleView.setBackgroundColor(convertView.getResources().getColor(R.color.transparent));
            }

            return convertView;
        }
    }

    /**
     * Refetches the same trainer's assessments. Before onViewCreated has built an adapter this is
     * a no-op.
     */
    public void reloadAssessments() {
        Log.d("hq", "notify new asessment ");
        if (adapter != null) {
            adapter.setAssessments(DataSyncManager.getAssessmentsForTrainer(mainActivity, trainer.getId()));
        }
    }

    /**
     * A null bundle is ignored. Both values go under keys that buildKey derives from isArgument
     * and the base name.
     */
    private static void saveArguments(Bundle out, boolean isArgument, boolean addButton, long trainerId) {
        if (out == null) return;

        out.putBoolean(buildKey(isArgument, "KEY_IS_ADD_BUTTON"), addButton);
        out.putLong(buildKey(isArgument, "KEY_TRAINER_ID"), trainerId);
    }

    /**
     * Both fields are reset first, so a null bundle or missing keys leave no add button and no
     * trainer. A missing trainer key reads as -1, the same value saved for no trainer, and the
     * lookup is skipped.
     */
    private void restoreState(Bundle inState, boolean fromArgument) {
        this.showAddButton = false;
        this.trainer = null;
        if (inState == null) return;

        this.showAddButton = inState.getBoolean(buildKey(fromArgument, "KEY_IS_ADD_BUTTON"), false);

        final long trainerId = inState.getLong(buildKey(fromArgument, "KEY_TRAINER_ID"), -1);
        if (trainerId != -1)
            this.trainer = DataSyncManager.getTrainer(getContext(), trainerId);
    }
}
