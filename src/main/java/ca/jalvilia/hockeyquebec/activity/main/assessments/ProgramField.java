/*
 * Drives a two-step picker inside one spinner: the user first chooses a program, then one of that
 * program's lessons, and the field then shows "program - lesson". The constructor loads every
 * program name and id from DataSyncManager into static collections shared by all ProgramField
 * instances. bindSelection resets the adapter to those programs and sets the displayed text. The
 * selecting flag records which step the next item click belongs to. The listener hears both steps,
 * receiving the program id with isEnd false and the lesson id with isEnd true.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.app.Activity;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;
import ca.jalvilia.hockeyquebec.model.Lesson;
import ca.jalvilia.hockeyquebec.model.Program;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.HashMap;

public class ProgramField extends BaseViewHolder {
    private Activity activity;

    private MaterialBetterSpinner spinner;
    private ImageView commentBox;
    private TextView commentText;
    private View rootView;
    private OnSelectionListener listener;

    /**
     * Static, so each constructor rebuilds the program name list and id map, and every instance
     * reads the list loaded most recently.
     */
    private static ArrayList<String> programNames;
    /**
     * Rebuilt on each program pick from selectedProgram's lessons. A lesson click maps its
     * position through optionNames to an id in optionIds, which is keyed by name, so two lessons
     * with the same name keep only the last id.
     */
    private ArrayList<String> optionNames;
    private ArrayList<Lesson> sessions;
    private HashMap<String, Long> optionIds;
    /**
     * Keyed by program name; when two programs share a name, the id read last wins.
     */
    private static HashMap<String, Long> programIds;

    /**
     * False while the spinner lists programs and true while it lists the lessons of
     * selectedProgram.
     */
    private boolean selecting;
    private Program selectedProgram;

    public ProgramField(View view, Activity activity) {
        super(view);
        this.rootView = view;
        selecting = false;
        commentText = (TextView)view.findViewById(R.id.textview_hq_comment);
        spinner = (MaterialBetterSpinner)view.findViewById(R.id.spinner_hq_choice);
        commentBox = (ImageView)view.findViewById(R.id.imageView_comment_box);

        // The shared row layout's comment controls are hidden because this field carries only the
        // selection.
        commentText.setVisibility(View.GONE);
        commentBox.setVisibility(View.GONE);

        programIds = new HashMap<String, Long>();

        spinner.setHint("--");
        spinner.setBackgroundResource(R.drawable.edittext_round_backgroud_disabled);
        spinner.setHintTextColor(view.getResources().getColor(R.color.black));
        spinner.setBaseColor(view.getResources().getColor(R.color.white));

        spinner.setUnderlineColor(view.getResources().getColor(R.color.white));
        spinner.setHighlightColor(view.getResources().getColor(R.color.white));
        spinner.setBaseColor(view.getResources().getColor(R.color.white));
        spinner.setPrimaryColor(view.getResources().getColor(R.color.white));
        spinner.setHeight(view.getResources().getDimensionPixelSize(R.dimen.hq_cell_height));
        spinner.setPaddings(view.getResources().getDimensionPixelSize(R.dimen.hq_cell_padding), 0, 0, 0);
        spinner.setHideUnderline(true);

        spinner.setFocusable(false);
        spinner.setFocusableInTouchMode(false);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Half the cell padding on each side: with a padding of 20px, the spinner gets 10px
        // margins on the left and the right.
        int margin = view.getResources().getDimensionPixelSize(R.dimen.hq_cell_padding)/2;
        params.setMargins(margin, 0, margin, 0);
        spinner.setLayoutParams(params);


        this.activity = activity;

        programNames = new ArrayList<String>();
        for (Program program: DataSyncManager.getProgramModules(this.activity)) {
            programNames.add(program.getName());
            programIds.put(program.getName(), program.getId());
        }

        Log.d("PROGRAM_SELECTION_DEBUG", programNames.toString());

        // ArrayAdapter keeps the list it is given and clear() empties that list. The clone keeps
        // programNames intact when bindSelection later clears the adapter and refills it from
        // programNames.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this.activity, R.layout.spinner_item_hq_text_comment_field, (ArrayList<String>) programNames.clone());
        spinnerAdapter.notifyDataSetChanged();
        spinner.setAdapter(spinnerAdapter);


    }

    public interface OnSelectionListener {
        void onSelect(Long eventId, boolean isEnd);
    }

    public void setListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Returns the field to its program step: the adapter is refilled with program names and
     * selecting is cleared, so the next click picks a program even if the holder was left partway
     * through a selection. Only the pair -1, -1 counts as no selection; any other pair is looked
     * up and both names are read.
     */
    public void bindSelection(String label, int colIdx, long currentProgram, long currentLesson) {
        ((ArrayAdapter<String>)spinner.getAdapter()).clear();
        ((ArrayAdapter<String>)spinner.getAdapter()).addAll(programNames);
        // The adapter holds programs again, so the next pick is a program.
        selecting = false;


        ((ArrayAdapter<String>)spinner.getAdapter()).notifyDataSetChanged();
        Log.d("SPINNER_DEBUG", "spinner count: " + spinner.getAdapter().getCount() + ", Program count: " + programNames.size());

        setLabel(label);

        if (currentProgram == -1 && currentLesson == -1) {
            spinner.setText(rootView.getContext().getString(R.string.supervisor_select));
        } else {
            Program program = DataSyncManager.getProgramModule(activity, currentProgram);
            Lesson lesson = DataSyncManager.getLesson(activity, currentLesson);
            spinner.setText(program.getName() + " - " + lesson.getName());
        }



        // A single handler serves both steps and branches on selecting.
        spinner.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Log.d("SPINNER_DEBUG", "LOG1");
                if (!selecting) {
                    if (listener != null) {
                        // position indexes programNames, which matches the adapter because the
                        // adapter is always filled from programNames in the same order.
                        listener.onSelect(programIds.get(programNames.get(position)), false);
                    }

                    selecting = true;
                    // Reloads the picked program by id and rebuilds the lesson names and ids from
                    // its lessons.
                    selectedProgram = DataSyncManager.getProgramModule(activity, programIds.get(programNames.get(position)));
                    sessions = selectedProgram.getLessons();
                    optionNames = new ArrayList<String>(); optionIds = new HashMap<String, Long>();
                    for (Lesson session : sessions) {
                        optionNames.add(session.getName());
                        optionIds.put(session.getName(), session.getId());
                    }
                    // Swaps in a lesson adapter built on a copy of optionNames, so the clear in
                    // the lesson branch leaves optionNames unchanged.
                    ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item_hq_text_comment_field, (ArrayList<String>) optionNames.clone());
                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(spinnerAdapter);
                    spinnerAdapter.notifyDataSetChanged();

                    // Simulated touches reopen the dropdown so the lesson list shows right away
                    MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                    spinner.onTouchEvent(event);

                    // Handler() binds to the looper of the thread running the click. At 50 ms it
                    // releases the first synthetic touch and starts another, and at 100 ms it
                    // releases that one.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
                            spinner.onTouchEvent(up);
                            MotionEvent down = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0);
                            spinner.onTouchEvent(down);
                        }
                    }, 50);

                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MotionEvent up = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0);
                            spinner.onTouchEvent(up);
                        }
                    }, 100);

                    Log.d("SPINNER_DEBUG", spinner.getAdapter().getCount() + " LOG2");
                } else {//Chose lesson
                    // Lesson step: position indexes the optionNames of the program just picked.
                    if (listener != null) {
                        listener.onSelect(optionIds.get(optionNames.get(position)), true);
                    }
                    // Back to the program step, with the current adapter refilled so the next open
                    // lists programs again.
                    selecting = false;

                    ((ArrayAdapter<String>)spinner.getAdapter()).clear();
                    ((ArrayAdapter<String>)spinner.getAdapter()).addAll(programNames);
                    ((ArrayAdapter<String>)spinner.getAdapter()).notifyDataSetChanged();
                    Log.d("SPINNER_DEBUG", "LOG3");

                    // With program "Atom" and lesson "Passing", the field reads "Atom - Passing".
                    spinner.setText(selectedProgram.getName() + " - " + DataSyncManager.getLesson(activity, optionIds.get(optionNames.get(position))).getName());
                }
            }
        });

    }

    /**
     * Activating installs a fresh program adapter and resets selecting, so an activated field
     * always starts at the program step. Deactivating switches to the disabled background and
     * empties the current adapter's list.
     */
    public void setActive(boolean active) {
        if (active) {
            enabled = true;
            spinner.setBackgroundResource(R.drawable.edittext_round_backgroud);
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(activity, R.layout.spinner_item_hq_text_comment_field, (ArrayList<String>) programNames.clone());
            spinnerAdapter.notifyDataSetChanged();
            spinner.setAdapter(spinnerAdapter);
            selecting = false;
        } else {
            enabled = false;
            spinner.setBackgroundResource(R.drawable.edittext_round_backgroud_disabled);
            if (spinner.getAdapter() != null) {
                ((ArrayAdapter<String>)spinner.getAdapter()).clear();
            }

            ((ArrayAdapter<String>)spinner.getAdapter()).notifyDataSetChanged();
        }
    }
}
