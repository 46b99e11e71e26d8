/*
 * Presents a trainer's supervisor assessment as a fixed 30-row sectioned grid form and writes each
 * edit straight to storage through DataSyncManager. newInstance packs only the split-screen flag,
 * edit mode and the trainer and assessment ids into arguments. onCreateView turns them back into
 * objects with restoreState, and onViewCreated then builds the adapter, which adopts that
 * assessment or creates a new one. bindCell fills each row from the assessment or from per-row
 * AssessmentElement records and attaches listeners that save on every change. saveAssessment
 * validates the form, marks the assessment active and tells a SupervisorHost activity through
 * notifyListener.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import ca.jalvilia.hockeyquebec.Assessment;
import ca.jalvilia.hockeyquebec.AssessmentElement;
import ca.jalvilia.hockeyquebec.Program;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Region;
import ca.jalvilia.hockeyquebec.Team;
import ca.jalvilia.hockeyquebec.Trainer;
import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.Util.DialogUtils;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.MainFragment;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.tonicartos.superslim.LayoutManager;

import de.greenrobot.dao.DaoException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SupervisorFragment extends BaseToolbarFragment implements MainFragment.Callback2 {
    /**
     * Base names for the four bundle entries. saveState and restoreState pass each one through
     * buildKey together with the isArgument flag, so one name serves both the arguments bundle and
     * saved instance state.
     */
    private static final String KEY_IN_SPLITER = "KEY_IN_SPLITER";
    private static final String KEY_EDIT_MODE = "KEY_EDIT_MODE";
    private static final String KEY_TRAINER_ID = "KEY_TRAINER_ID";
    private static final String KEY_ASSESSMENT_ID = "KEY_ASSESSMENT_ID";
    /**
     * True when the form is shown beside another pane. It keeps the toolbar visible in
     * onCreateView and picks the splitter column counts in bindCell.
     */
    private boolean inSplitter;
    /**
     * Gates every edit: it enables the input rows and decides whether listeners mark the
     * assessment done. The public saveAssessment and discardAssessment both return false while it
     * is off. createNewAssessment switches it on, so a freshly created form is editable.
     */
    private boolean editMode;
    /**
     * Loaded by id in restoreState. createNewAssessment and saveAssessment call trainer.getId()
     * and row 0 calls trainer.getName() without a null check, so the form needs a trainer.
     */
    private Trainer trainer;
    /**
     * The assessment the fragment was opened with, or the one the adapter creates.
     * createNewAssessment writes the new one back here, so onSaveInstanceState stores its id and a
     * recreated fragment reloads that record instead of making another.
     */
    private Assessment assessment;
    /**
     * Header display bits for the SuperSLIM section headers. setLayoutFlags merges new bits into
     * this field, and bindCell copies it to each header row's headerDisplay.
     */
    private int layoutFlags;
    /**
     * Created in onViewCreated and null before that, which is why the public save and discard
     * methods check it.
     */
    private SupervisorAdapter adapter;
    /**
     * Kept so the focus listeners of the input rows can scroll their row into view.
     */
    private RecyclerView recyclerView;

    /**
     * Implemented by the hosting activity to learn that the form is finished. notifyListener calls
     * it after a successful save and again from onFinished when the background task reports back.
     */
    public interface SupervisorHost {
        public void onFormDismissed();
    }

    public static SupervisorFragment newInstance(boolean isInSplitScreen, boolean editMode, Trainer trainer,
                                                 Assessment assessment) {
        Bundle arguments = new Bundle();
        // Written with isArgument true, matching the restoreState(getArguments(), true) call in
        // onCreateView. Only ids and flags go in, and a null trainer or assessment is stored as
        // -1.
        saveState(arguments, true, isInSplitScreen, editMode, trainer, assessment);
        SupervisorFragment instance = new SupervisorFragment();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View layout = createToolbarView(inflater, R.layout.fragment_supervisor, savedInstanceState);
        Log.d("MAHG", "CURRENT FOCUS" + getActivity().getWindow().getCurrentFocus());
        // State must be restored before onViewCreated runs, because the adapter built there reads
        // trainer, assessment and editMode. Saved instance state wins over the original arguments,
        // since it can hold the id of an assessment created after launch. With neither bundle,
        // restoreState(null, true) leaves every field at its default.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null) {
            restoreState(getArguments(), true);
        } else {
            restoreState(null, true);
        }
        setCollapseEnabled(true);
        setTitle(getString(R.string.supervisor_form_title));
        // Outside split screen the toolbar is hidden, so the title set above is only seen in the
        // splitter.
        if (!inSplitter) {
            setToolbarVisible(false);
        }
        // Registers this fragment's onFinished under its simple class name. saveAssessment later
        // attaches a second callback under the same key to close its progress dialog.
        setTaskListener(this, getClass().getSimpleName());
        return layout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the saved-state keys (isArgument false), matching the
        // restoreState(savedInstanceState, false) call in onCreateView.
        saveState(outState, false, inSplitter, editMode, trainer, assessment);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.view_recycler_view);
        // The custom layout manager swallows child focus requests. Together with the focus
        // settings below, this means the list never scrolls by itself when a field gains focus;
        // rows that need to come into view scroll through their own focus listeners.
        recyclerView.setLayoutManager(new SupervisorLayoutManager(getActivity()));
        // Built after restoreState has run in onCreateView, as the adapter constructor requires.
        // Building it can create and save a new assessment.
        adapter = new SupervisorAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        Log.d("MAHG", "onViewCreated" + recyclerView.getDescendantFocusability());
        // FOCUS_BEFORE_DESCENDANTS lets the RecyclerView be offered focus first, but because it is
        // not focusable in either mode it declines and focus passes to the edit fields inside the
        // rows.
        recyclerView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard only when some view in the window still holds focus, since that
        // view's window token is needed for the call. With no focused view, nothing is done.
        View view = getActivity().getWindow().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 2);
        }
    }


    private static class SupervisorLayoutManager extends LayoutManager {
        public SupervisorLayoutManager(Context context) {
            super(context);
        }

        /**
         * Returning true tells RecyclerView that the focus request is handled, so it skips its own
         * scroll to show the focused child and the list does not jump when a field in a row gains
         * focus. Rows 6, 9 and 10 scroll explicitly with scrollToPosition instead.
         */
        @Override
        public boolean onRequestChildFocus(RecyclerView parent, RecyclerView.State state, View child, View focused) {
            return true;
        }
    }


    /**
     * Owns the row layout of the form: 30 fixed positions, where 11, 16, 24 and 28 are section
     * headers, 0–10 form a section without a header row, and the rest are rated elements. It also
     * keeps the adapter's copy of the assessment and the element records keyed by (section,
     * index), and it holds the save, discard and validation logic that the fragment delegates to.
     */
    public class SupervisorAdapter extends RecyclerView.Adapter {
        /**
         * Option ids with their labels for four-choice rated rows, using ids 1 to 4.
         */
        private final ArrayList<Pair<Integer, String>> fourChoices = new ArrayList<>();
        /**
         * Two-choice rows use ids 1 and 4, so their stored values fall in the same range as the
         * four-choice rows. Rows 12, 21, 22 and 29 use this list.
         */
        private final ArrayList<Pair<Integer, String>> dualChoices = new ArrayList<>();

        /**
         * Maps (categoryId, position), the section and index passed to makeCommentCell, to the
         * element shown in that row. validateAssessment checks only the entries in this map.
         */
        private HashMap<Pair<Integer, Integer>, AssessmentElement> elementMap;
        /**
         * All elements of the assessment, including new ones made by makeCommentCell. An element
         * without a category or position stays in this list but never reaches elementMap.
         */
        private List<AssessmentElement> elements;
        private Assessment assessment;
        private Context context;

        /**
         * Row labels from R.array.cell_text, indexed directly by adapter position, so that array
         * needs an entry for each of the 30 positions.
         */
        private String labels[];
        private boolean compact;
        /**
         * The lesson chosen for the assessment and the id of the first module of that lesson. Both
         * are -1 for a new assessment, and row 8 passes them to ProgramField.
         */
        private long lessonId;
        private long lessonRowId;



        /**
         * Each override delegates to a named method. The cast to BaseViewHolder holds because
         * createCell returns one for every view type, including the default.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindCell((BaseViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createCell(parent, viewType);
        }

        @Override
        public void onViewRecycled(RecyclerView.ViewHolder holder) {
            recycleCell((BaseViewHolder) holder);
        }

        /**
         * Reads trainer, assessment and editMode from the fragment, so it must run after
         * restoreState.
         */
        public SupervisorAdapter(Context context) {
            Log.d("MAHG","CREATE CELL ADAPTER");
            this.context = context;
            compact = false;
            // The four-choice array needs at least four entries and the dual-choice array at least
            // two; only those entries are read.
            labels = getResources().getStringArray(R.array.cell_text);
            String cChoices[] = getResources().getStringArray(R.array.supervisor_four_choices);
            fourChoices.add(new Pair<Integer, String>(1, cChoices[0]));
            fourChoices.add(new Pair<Integer, String>(2, cChoices[1]));
            fourChoices.add(new Pair<Integer, String>(3, cChoices[2]));
            fourChoices.add(new Pair<Integer, String>(4, cChoices[3]));
            cChoices = getResources().getStringArray(R.array.supervisor_dual_choice);
            dualChoices.add(new Pair<Integer, String>(1, cChoices[0]));
            dualChoices.add(new Pair<Integer, String>(4, cChoices[1]));
            elementMap = new HashMap<>();
            elements = new ArrayList<>();
            try {
                // A new assessment is created when none was handed to the fragment, or when
                // loading throws DaoException. Otherwise the given assessment and its elements
                // are used.
                if (DataSyncManager.getAssessments(getActivity()).isEmpty() && SupervisorFragment.this.assessment == null) {
                    createNewAssessment();
                } else {
                    if (SupervisorFragment.this.assessment == null) {
                        createNewAssessment();
                    } else {
                        this.assessment = SupervisorFragment.this.assessment;
                        // Existing elements come from the assessment itself. The loop below
                        // indexes those that carry both a category and a position.
                        elements = assessment.getElements();
                        if (assessment.getLessonId() != null) {
                            lessonId = assessment.getLessonId();
                            List<Program> modules = DataSyncManager.getModulesOfLesson(getActivity(), assessment.getLessonId());
                            // Takes the id of the first module returned for the lesson as the
                            // selected row shown in row 8.
                            lessonRowId = modules.get(0).getId();
                        }
                    }
                }
            } catch (DaoException ex) {
                // A DaoException anywhere above replaces whatever was loaded with a new
                // assessment, its elements and -1 lesson ids, so the form always ends up with an
                // assessment to bind.
                createNewAssessment();
            }
            // Builds the lookup used by makeCommentCell. Elements created by createNewAssessment
            // set neither category nor position, so after a new assessment the map starts empty
            // and each rated row adds its own element when it is first bound.
            for (AssessmentElement element : elements) {
                if (element.getCategoryId() != null && element.getPosition() != null) {
                    elementMap.put(new Pair<>(element.getCategoryId(), element.getPosition()), element);
                }
            }
            // 17 has bits 16 and 1. With layoutFlags still 0 on this first call, the field becomes
            // 17. The call also requests a rebind of the four header rows.
            setLayoutFlags(17);
        }

        /**
         * Makes and saves a new assessment for the current trainer, with done set true and active
         * false. Active becomes true only in saveAssessment, once validation passes. The new
         * assessment is placed in both the adapter field and the fragment field.
         */
        private void createNewAssessment() {
            Log.d("hq","supervisor fragment create new assessment ");
            // A new assessment is always editable, whatever edit mode the fragment was opened
            // with.
            editMode = true;
            assessment = new Assessment();
            assessment.setDone(true);
            // trainer must be non-null here.
            assessment.setTrainerId(trainer.getId());
            lessonId = -1;
            lessonRowId = -1;
            assessment.setActive(false);
            // The assessment is saved once before the elements are made, and the elements then
            // take assessment.getId().
            DataSyncManager.saveAssessment(getActivity(), assessment);
            elements = new ArrayList<>(15);
            // Creates fifteen placeholder elements linked to the assessment but with no category
            // or position, so the constructor loop does not put them in elementMap. This method
            // only holds them in the elements list and does not save them.
            for (int i = 0; i < 15; i++) {
                AssessmentElement element = new AssessmentElement();
                element.setFlagged(true);
                element.setAssessmentId(assessment.getId());
                elements.add(element);
            }
            DataSyncManager.saveAssessment(getActivity(), assessment);
            SupervisorFragment.this.assessment = assessment;
        }

        /**
         * Maps view types from getItemViewType to holders: 100 is a header, 101–103 are text
         * groups with 1, 3 or 4 fields, 104 is a date or time picker, 105 a rated comment row, 106
         * a two-box single choice, 107 a three-box multiple choice and 108 the lesson picker. Any
         * other type falls back to a one-field text group.
         */
        public BaseViewHolder createCell(ViewGroup parent, int viewType) {
            Log.d("MAHG", "onCreateViewHolder");
            switch (viewType) {
                case 100:
                    return new PlainViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.header_item,
                            parent, false));
                case 101:
                    return new TextFieldGroup(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hq_text_field,
                            parent, false), 1);
                case 102:
                    return new TextFieldGroup(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hq_text_field,
                            parent, false), 3);
                case 103:
                    return new TextFieldGroup(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hq_text_field,
                            parent, false), 4);
                case 104:
                    return new DateTimeViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hq_text_field,
                            parent, false), getActivity());
                case 105:
                    return new CommentField(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hq_text_with_comment,
                            parent, false), getActivity());
                case 106:
                    return new CheckboxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hq_chexkbox,
                            parent, false), 2, CheckboxViewHolder.CheckMode.CHOICE,
                            getString(R.string.supervisor_em),
                            getString(R.string.supervisor_resp_pratique));
                case 107:
                    return new CheckboxViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hq_chexkbox,
                            parent, false), 3, CheckboxViewHolder.CheckMode.MULTIPLE, getString(R.string.supervisor_ei),
                            getString(R.string.supervisor_er), getString(R.string.supervisor_ic1q));
                case 108:
                    return new ProgramField(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hq_text_with_comment,
                            parent, false), getActivity());
                default:
                    return new TextFieldGroup(LayoutInflater.from(parent.getContext()).inflate(R.layout.cell_hq_text_field,
                            parent, false), 1);
            }
        }

        /**
         * Only logs after the default recycle. Listeners set in bindCell stay on the holder until
         * the next bind replaces them.
         */
        public void recycleCell(BaseViewHolder holder) {
            super.onViewRecycled(holder);
            Log.d("MAHG", "onViewRecycled holder:" + holder);
        }

        /**
         * Binds by adapter position, not by view type, and each case checks the holder type before
         * casting; a mismatched holder is left unbound but still gets layout parameters below.
         * Every bind re-attaches its listeners, because holders are reused across rows that share
         * a view type.
         */
        public void bindCell(BaseViewHolder holder, int currentItem) {
            int firstPosition;
            boolean isFullPerRow = false;
            final BaseViewHolder baseHolder = holder;
            final View holderView = holder.itemView;
            com.tonicartos.superslim.GridSLM.LayoutParams itemLayoutManagerParams =
                    com.tonicartos.superslim.GridSLM.LayoutParams.from(holderView.getLayoutParams());
            // Each section's rows pass their header's adapter position as firstPosition: 11 for rows
            // 11–15, 16 for rows 16–23, 24 for rows 24–27 and 28 for rows 28–29. Rows 0–10 pass 0.
            // The same header positions are hard-coded in getItemViewType and refreshSpecialRows.
            switch (currentItem) {
                case 0:
                    firstPosition = 0;
                    // Row 0 shows the trainer's name and dereferences trainer without a check.
                    if (holder instanceof TextFieldGroup) {
                        TextFieldGroup group = ((TextFieldGroup) holder);
                        // Rows 0, 1, 2 and 6 share view type 101, so a recycled holder may still
                        // carry row 6's place listener. Clearing it keeps these read-only values
                        // from being written into the assessment's place.
                        group.setTextListener(null);
                        boolean[] enable = new boolean[]{false};
                        group.bind(labels[currentItem], enable, false, trainer.getName());
                    }
                    break;
                case 1:
                    firstPosition = 0;
                    if (holder instanceof TextFieldGroup) {
                        TextFieldGroup group = ((TextFieldGroup) holder);
                        group.setTextListener(null);
                        Team team = (trainer != null && trainer.getAhmId() != null) ?
                                DataSyncManager.getAhm(getActivity(),trainer.getAhmId()):null;
                        // Rows 1 and 2 look up the trainer's team through getAhm. Without a team
                        // the region lookup uses id 0, and a null region or team shows an empty
                        // string.
                        long regionId = (team != null) ? team.getRegionId() : 0L;
                        Region region = DataSyncManager.getRegion(getActivity(), regionId);
                        String name = region != null ? region.getName() : "";
                        boolean[] enable = new boolean[]{false};
                        group.bind(labels[currentItem], enable, false, name);
                    }
                    break;
                case 2:
                    firstPosition = 0;
                    if (holder instanceof TextFieldGroup) {
                        TextFieldGroup group = ((TextFieldGroup) holder);
                        group.setTextListener(null);
                        Team team = (trainer != null && trainer.getAhmId() != null) ?
                                DataSyncManager.getAhm(getActivity(),trainer.getAhmId()):null;
                        String name = team != null ? team.getName() : "";
                        boolean[] enable = new boolean[]{false};
                        group.bind(labels[currentItem], enable, false, name);
                    }
                    break;
                case 3:
                    firstPosition = 0;
                    if (holder instanceof CheckboxViewHolder) {
                        // Role codes map to the two boxes: 20 checks the first box, 30 checks the
                        // second, and 10, any other code or no role checks neither.
                        if (assessment.getRole() != null) {
                            switch (assessment.getRole()) {
                                case 10:
                                    ((CheckboxViewHolder) holder).bind(labels[currentItem], false, false);
                                    break;
                                case 20:
                                    ((CheckboxViewHolder) holder).bind(labels[currentItem], true, false);
                                    break;
                                case 30:
                                    ((CheckboxViewHolder) holder).bind(labels[currentItem], false, true);
                                    break;
                                default:
                                    ((CheckboxViewHolder) holder).bind(labels[currentItem], false, false);
                            }
                        } else {
                            ((CheckboxViewHolder) holder).bind(labels[currentItem], false, false);
                        }
                        ((CheckboxViewHolder) holder).setEnabled(editMode);
                        ((CheckboxViewHolder) holder).setListener(new CheckboxViewHolder.OnCheckChangedListener() {
                            @Override
                            public void onCheckChanged(boolean[] checks) {
                                // Written back with the reverse mapping, where the second box wins
                                // when both are on. For example, checks {true, true} set the role
                                // to 30.
                                if (!checks[0] && !checks[1])
                                    assessment.setRole(10);
                                else if (checks[1])
                                    assessment.setRole(30);
                                else if (checks[0])
                                    assessment.setRole(20);
                                Log.d("hq","supervisor fragment set dirty on swithc box");
                                // Done is set only while editing, but the assessment is saved
                                // after each change either way; the other row listeners follow the
                                // same rule.
                                if (editMode){
                                    assessment.setDone(true);
                                }
                                DataSyncManager.saveAssessment(getActivity(), assessment);
                            }
                        });
                    }
                    break;
                case 4:
                    firstPosition = 0;
                    if (holder instanceof CheckboxViewHolder) {
                        // Missing level flags are shown unchecked. The listener stores all three
                        // flags on each change, so a null flag becomes false after the first
                        // click.
                        boolean check1 = assessment.getLevelEi() != null ? assessment.getLevelEi() : false;
                        boolean check2 = assessment.getLevelEr() != null ? assessment.getLevelEr() : false;
                        boolean check3 = assessment.getLevelIc1q() != null ? assessment.getLevelIc1q() : false;
                        ((CheckboxViewHolder) holder).bind(labels[currentItem], check1, check2, check3);
                        ((CheckboxViewHolder) holder).setEnabled(editMode);
                        ((CheckboxViewHolder) holder).setListener(new CheckboxViewHolder.OnCheckChangedListener() {
                            @Override
                            public void onCheckChanged(boolean[] checks) {
                                assessment.setLevelEi(checks[0]);
                                assessment.setLevelEr(checks[1]);
                                assessment.setLevelIc1q(checks[2]);
                                if (editMode){
                                    assessment.setDone(true);
                                }
                                DataSyncManager.saveAssessment(getActivity(), assessment);
                            }
                        });
                    }
                    break;
                case 5:
                    firstPosition = 0;
                    if (holder instanceof DateTimeViewHolder) {
                        ((DateTimeViewHolder) holder).setType(DateTimeViewHolder.PickerType.TYPE_DATE);
                        ((DateTimeViewHolder) holder).bind(labels[currentItem], assessment.getDate());
                        ((DateTimeViewHolder) holder).setEnabled(editMode);
                        ((DateTimeViewHolder) holder).setListener(new DateTimeViewHolder.DateTimeListener() {
                            @Override
                            public void onDateTimeChanged(Calendar calendar) {
                                // Merges only the year, month and day into the stored date and
                                // keeps its time of day. For example, a stored time of 14:30 stays
                                // 14:30 on the newly picked day. With no stored date, the picker's
                                // full calendar is taken.
                                if (assessment.getDate() != null) {
                                    Calendar mCalendar = Calendar.getInstance();
                                    mCalendar.setTime(assessment.getDate());
                                    mCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
                                    mCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
                                    mCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
                                    assessment.setDate(mCalendar.getTime());
                                } else {
                                    assessment.setDate(calendar.getTime());
                                }
                                if (editMode){
                                    assessment.setDone(true);
                                }
                                Log.d("hq","supervisor fragment set dirty on swithc box");
                                // The keyboard is hidden before saving because a picker was used;
                                // row 7 does the same.
                                UiUtils.hideKeyboard(getActivity());
                                DataSyncManager.saveAssessment(getActivity(), assessment);
                            }
                        });
                    }
                    break;
                case 6:
                    firstPosition = 0;
                    if (holder instanceof TextFieldGroup) {
                        TextFieldGroup group = (TextFieldGroup) holder;
                        // Each text change updates the place and saves at once, so there is no
                        // separate commit step for this field.
                        group.setTextListener(new TextFieldGroup.OnTextChangedListener() {
                            @Override
                            public void onTextChanged(String text, int index) {
                                Log.d("MAHG", "ASSESSMENT PLACE setText:" + text);
                                Log.d("MAHG", "setOnTextChangeListener:" + baseHolder);
                                assessment.setPlace(text);
                                Log.d("hq","supervisor fragment set dirty on swithc box");
                                if (editMode){
                                    assessment.setDone(true);
                                }
                                DataSyncManager.saveAssessment(getActivity(), assessment);
                            }
                        });
                        boolean[] enable = new boolean[]{false};
                        if (assessment.getPlace() != null) {
                            group.bind(labels[currentItem], enable, editMode, assessment.getPlace());
                        } else {
                            group.bind(labels[currentItem], enable, editMode, "");
                            Log.d("MAHG", "bindItem PLACE? " + baseHolder);
                        }
                        // Focus on the field scrolls its row into view, since the layout manager
                        // does not.
                        group.setFocusListener(new TextFieldGroup.OnFieldFocusListener() {
                            @Override
                            public void onFieldFocused(BaseViewHolder viewHolder) {
                                Log.d("MAHG", "SCROLL TO ME");
                                recyclerView.scrollToPosition(viewHolder.getLayoutPosition());
                            }
                        });
                    }
                    break;
                case 7:
                    firstPosition = 0;
                    if (holder instanceof DateTimeViewHolder) {
                        ((DateTimeViewHolder) holder).setType(DateTimeViewHolder.PickerType.TYPE_TIME);
                        ((DateTimeViewHolder) holder).bind(labels[currentItem], assessment.getDate());
                        ((DateTimeViewHolder) holder).setEnabled(editMode);
                        ((DateTimeViewHolder) holder).setListener(new DateTimeViewHolder.DateTimeListener() {
                            @Override
                            public void onDateTimeChanged(Calendar calendar) {
                                // Mirrors row 5: only the hour and minute are replaced, so the
                                // stored day and its seconds stay. Without a stored date, the
                                // picker's calendar is used whole.
                                if (assessment.getDate() != null) {
                                    Calendar mCalendar = Calendar.getInstance();
                                    mCalendar.setTime(assessment.getDate());
                                    mCalendar.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
                                    mCalendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
                                    assessment.setDate(mCalendar.getTime());
                                } else {
                                    assessment.setDate(calendar.getTime());
                                }
                                Log.d("hq","supervisor fragment set dirty on swithc box");
                                if (editMode){
                                    assessment.setDone(true);
                                }
                                UiUtils.hideKeyboard(getActivity());
                                DataSyncManager.saveAssessment(getActivity(), assessment);
                            }
                        });
                    }
                    break;
                case 8:
                    firstPosition = 0;
                    if (holder instanceof ProgramField) {
                        // With no lesson yet, the picker gets -1 for both ids, the same value
                        // createNewAssessment sets.
                        if (assessment.getLessonId() != null) {
                            ((ProgramField) holder).bindSelection(labels[currentItem], 0, lessonRowId, lessonId);
                        } else {
                            ((ProgramField) holder).bindSelection(labels[currentItem], 0, -1L, -1L);
                        }
                        ((ProgramField) holder).setActive(editMode);
                        ((ProgramField) holder).setListener(new ProgramField.OnSelectionListener() {
                            @Override
                            public void onSelect(Long id, boolean isBlock) {
                                // A non-block pick only moves lessonRowId in memory and saves
                                // nothing. Picking a block sets the lesson on the assessment and
                                // saves it, and validateAssessment requires that lesson.
                                if (!isBlock) {
                                    lessonRowId = id;
                                } else {
                                    lessonId = id;
                                    assessment.setLessonId(id);
                                    Log.d("hq","supervisor fragment set dirty on swithc box");
                                    if (editMode){
                                        assessment.setDone(true);
                                    }
                                    DataSyncManager.saveAssessment(getActivity(), assessment);
                                }
                            }
                        });
                    }
                    break;
                case 9:
                    firstPosition = 0;
                    if (holder instanceof TextFieldGroup) {
                        String m1, m2, m3, m4;
                        m1 = getString(R.string.supervisor_m1);
                        m2 = getString(R.string.supervisor_m2);
                        m3 = getString(R.string.supervisor_m3);
                        m4 = getString(R.string.supervisor_m4);
                        // Each of the four entries is true exactly when the matching player count
                        // is null. A stored count replaces the default label text taken from the
                        // string resources.
                        boolean[] enable = new boolean[4];
                        if (assessment.getPlayer1() != null) {
                            m1 = assessment.getPlayer1().toString();
                            enable[0] = false;
                        } else {
                            enable[0] = true;
                        }
                        if (assessment.getPlayer2() != null) {
                            m2 = assessment.getPlayer2().toString();
                            enable[1] = false;

                        } else {
                            enable[1] = true;
                        }
                        if (assessment.getPlayer3() != null) {
                            m3 = assessment.getPlayer3().toString();
                            enable[2] = false;
                        } else {
                            enable[2] = true;
                        }
                        if (assessment.getPlayer4() != null) {
                            m4 = assessment.getPlayer4().toString();
                            enable[3] = false;
                        } else {
                            enable[3] = true;
                        }
                        ((TextFieldGroup) holder).setTextListener(new TextFieldGroup.OnTextChangedListener() {
                            @Override
                            public void onTextChanged(String text, int index) {
                                // An emptied field is stored as 0, not null, so after a rebind the
                                // row shows "0" instead of the default label. index selects which
                                // of the four counts changes, and any other index changes no count
                                // but still saves.
                                if (text.equals("")) {
                                    text = "0";
                                }
                                switch (index) {
                                    case 0:
                                        assessment.setPlayer1(Integer.parseInt(text));
                                        break;
                                    case 1:
                                        assessment.setPlayer2(Integer.parseInt(text));
                                        break;
                                    case 2:
                                        assessment.setPlayer3(Integer.parseInt(text));
                                        break;
                                    case 3:
                                        assessment.setPlayer4(Integer.parseInt(text));
                                        break;
                                }
                                Log.d("hq","supervisor fragment set dirty on swithc box");
                                if (editMode){
                                    assessment.setDone(true);
                                }
                                DataSyncManager.saveAssessment(getActivity(), assessment);
                            }
                        });
                        ((TextFieldGroup) holder).setNumericInput();
                        ((TextFieldGroup) holder).setFocusListener(new TextFieldGroup.OnFieldFocusListener() {
                            @Override
                            public void onFieldFocused(BaseViewHolder viewHolder) {
                                Log.d("MAHG", "SCROLL TO ME");
                                recyclerView.scrollToPosition(viewHolder.getLayoutPosition());
                            }
                        });
                        ((TextFieldGroup) holder).bind(labels[currentItem], enable, editMode, m1, m2, m3, m4);
                    }
                    break;
                case 10:
                    firstPosition = 0;
                    if (holder instanceof TextFieldGroup) {
                        String trainerEm, trainerEi, trainerHelp;
                        trainerEm = getString(R.string.supervisor_em);
                        trainerEi = getString(R.string.supervisor_ei);
                        trainerHelp = getString(R.string.supervisor_helper);
                        ((TextFieldGroup) holder).setNumericInput();
                        // Follows the same rule as row 9, with three counts: trainer em, ei and
                        // helper.
                        boolean[] enable = new boolean[3];
                        if (assessment.getTrainerEm() != null) {
                            enable[0] = false;
                            trainerEm = assessment.getTrainerEm().toString();
                        } else {
                            enable[0] = true;
                        }
                        if (assessment.getTrainerEi() != null) {
                            enable[1] = false;
                            trainerEi = assessment.getTrainerEi().toString();
                        } else {
                            enable[1] = true;
                        }
                        if (assessment.getTrainerHelper() != null) {
                            enable[2] = false;
                            trainerHelp = assessment.getTrainerHelper().toString();
                        } else {
                            enable[2] = true;
                        }

                        ((TextFieldGroup) holder).setFocusListener(new TextFieldGroup.OnFieldFocusListener() {
                            @Override
                            public void onFieldFocused(BaseViewHolder viewHolder) {
                                Log.d("MAHG", "SCROLL TO ME");
                                recyclerView.scrollToPosition(viewHolder.getLayoutPosition());
                            }
                        });
                        ((TextFieldGroup) holder).bind(labels[currentItem], enable, editMode, trainerEm, trainerEi, trainerHelp);
                        ((TextFieldGroup) holder).setTextListener(new TextFieldGroup.OnTextChangedListener() {
                            @Override
                            public void onTextChanged(String text, int index) {
                                // Uses the same empty-to-0 rule as row 9. Here the listener is
                                // attached after bind, whereas row 9 attaches it before.
                                if (text.equals("")) {
                                    text = "0";
                                }
                                switch (index) {
                                    case 0:
                                        assessment.setTrainerEm(Integer.parseInt(text));
                                        break;
                                    case 1:
                                        assessment.setTrainerEi(Integer.parseInt(text));
                                        break;
                                    case 2:
                                        assessment.setTrainerHelper(Integer.parseInt(text));
                                        break;
                                }
                                Log.d("hq","supervisor fragment set dirty on swithc box");
                                if (editMode){
                                    assessment.setDone(true);
                                }
                                DataSyncManager.saveAssessment(getActivity(), assessment);
                            }
                        });
                    }
                    break;
                case 11:
                    // Header rows span the full width and start their own section at their own
                    // position.
                    isFullPerRow = true;
                    firstPosition = 11;
                    if (holder instanceof PlainViewHolder)
                        ((PlainViewHolder) holder).setLabel(labels[currentItem]);
                    break;
                // Rated rows pass (section, index) to makeCommentCell: section 0 covers rows
                // 12–15, section 1 rows 17–23, section 2 rows 25–27 and section 3 row 29. The
                // index counts from 0 within each section.
                case 12:
                    firstPosition = 11;
                    if (holder instanceof CommentField)
                        makeCommentCell(dualChoices, (CommentField) holder, 0, 0,
                                labels[currentItem]);
                    break;
                case 13:
                    firstPosition = 11;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 0, 1,
                                labels[currentItem]);
                    break;
                case 14:
                    firstPosition = 11;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 0, 2,
                                labels[currentItem]);
                    break;
                case 15:
                    firstPosition = 11;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 0, 3,
                                labels[currentItem]);
                    break;
                case 16:
                    isFullPerRow = true;
                    firstPosition = 16;
                    if (holder instanceof PlainViewHolder)
                        ((PlainViewHolder) holder).setLabel(labels[currentItem]);
                    break;
                case 17:
                    firstPosition = 16;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 1, 0,
                                labels[currentItem]);
                    break;
                case 18:
                    firstPosition = 16;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 1, 1,
                                labels[currentItem]);
                    break;
                case 19:
                    firstPosition = 16;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 1, 2,
                                labels[currentItem]);
                    break;
                case 20:
                    firstPosition = 16;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 1, 3,
                                labels[currentItem]);
                    break;
                case 21:
                    firstPosition = 16;
                    if (holder instanceof CommentField)
                        makeCommentCell(dualChoices, (CommentField) holder, 1, 4,
                                labels[currentItem]);
                    break;
                case 22:
                    firstPosition = 16;
                    if (holder instanceof CommentField)
                        makeCommentCell(dualChoices, (CommentField) holder, 1, 5,
                                labels[currentItem]);
                    break;
                case 23:
                    firstPosition = 16;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 1, 6,
                                labels[currentItem]);
                    break;
                case 24:
                    isFullPerRow = true;
                    firstPosition = 24;
                    if (holder instanceof PlainViewHolder)
                        ((PlainViewHolder) holder).setLabel(labels[currentItem]);
                    break;
                case 25:
                    firstPosition = 24;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 2, 0,
                                labels[currentItem]);
                    break;
                case 26:
                    firstPosition = 24;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 2, 1,
                                labels[currentItem]);
                    break;
                case 27:
                    firstPosition = 24;
                    if (holder instanceof CommentField)
                        makeCommentCell(fourChoices, (CommentField) holder, 2, 2,
                                labels[currentItem]);
                    break;
                case 28:
                    isFullPerRow = true;
                    firstPosition = 28;
                    if (holder instanceof PlainViewHolder)
                        ((PlainViewHolder) holder).setLabel(labels[currentItem]);
                    break;
                case 29:
                    firstPosition = 28;
                    if (holder instanceof CommentField)
                        makeCommentCell(dualChoices, (CommentField) holder, 3, 0, labels[currentItem]);
                    break;
                default:
                    firstPosition = 0;
                    break;
            }
            // Headers show with the current layoutFlags bits. Since compact is false, as the
            // constructor sets it, both header margins are automatic.
            if (isFullPerRow) {
                itemLayoutManagerParams.headerDisplay = layoutFlags;
                itemLayoutManagerParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemLayoutManagerParams.headerEndMarginIsAuto = !compact;
                itemLayoutManagerParams.headerStartMarginIsAuto = !compact;
            } else {
                // Other rows get the same padding resources on left and right and on top and
                // bottom.
                itemLayoutManagerParams.setMargins(getResources().getDimensionPixelSize(R.dimen.supervisor_section_left_right_padding),
                        getResources().getDimensionPixelSize(R.dimen.supervisor_section_top_bottom_padding), getResources().getDimensionPixelSize(R.dimen.supervisor_section_left_right_padding),
                        getResources().getDimensionPixelSize(R.dimen.supervisor_section_top_bottom_padding));
            }
            // The column count comes from one of four integer resources, chosen by orientation and
            // by inSplitter.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                if (inSplitter)
                    itemLayoutManagerParams.setNumColumns(getResources().getInteger(R.integer.no_columns_splitter));
                else
                    itemLayoutManagerParams.setNumColumns(getResources().getInteger(R.integer.no_columns));
            else if (inSplitter)
                itemLayoutManagerParams.setNumColumns(getResources().getInteger(R.integer.no_columns_portrait_splitter));
            else
                itemLayoutManagerParams.setNumColumns(getResources().getInteger(R.integer.no_columns_portrait));

            // Every row uses the grid section layout and is grouped by the header position chosen
            // in the switch.
            itemLayoutManagerParams.setSlm(com.tonicartos.superslim.GridSLM.ID);
            itemLayoutManagerParams.setFirstPosition(firstPosition);
            holderView.setLayoutParams(itemLayoutManagerParams);
        }


        /**
         * Binds one rated row. The element for (section, index) is created on first bind if
         * missing, so elementMap only fills as rows are shown. A new element is kept in memory and
         * reaches storage only when one of its listeners saves it.
         */
        private void makeCommentCell(ArrayList<Pair<Integer, String>> options, CommentField holder, int section, int index,
                                     String label) {
            Pair<Integer, Integer> position = new Pair<>(section, index);
            if (!elementMap.containsKey(position)) {
                Log.d("hq","supervisor fragment makecommentcell create new assessment element ");
                final AssessmentElement newElement = new AssessmentElement();
                newElement.setAssessmentId(this.assessment.getId());
                newElement.setPosition(index);
                newElement.setCategoryId(section);
                newElement.setFlagged(true);
                newElement.setComment("");
                elementMap.put(position, newElement);
                elements.add(newElement);
            }
            final AssessmentElement element = elementMap.get(position);
            if (element != null) {
                String comment = "";
                int selectedIdx = 0;
                if (element.getComment() != null) {
                    comment = element.getComment();
                }
                // With no stored value, or a value that matches no option, the row is bound with
                // 0, meaning no selection.
                if (element.getValue() != null) {
                    for (int i = 0; i < options.size(); i++) {
                        // Stored values are option ids: 1–4, or 1 and 4 for two-choice rows.
                        // selectedIdx is the 1-based place of the match and stays 0 when nothing
                        // matches. Example: value 4 in dualChoices gives selectedIdx = 2.
                        if (options.get(i).first == element.getValue()) {
                            selectedIdx = i + 1;
                            break;
                        }
                    }
                    holder.bindOptions(label, comment, options, selectedIdx);
                } else {
                    holder.bindOptions(label, comment, options, 0);
                }
            } else {
                holder.bindOptions(label, "", options, 0);
            }
            holder.setActive(editMode);
            // Both listeners capture this row's element, so edits go to it even though the holder
            // is later reused. Each edit flags the element and saves it through
            // saveAssessmentCardElement rather than saving the assessment, and it does not touch
            // done.
            holder.setCommentListener(new CommentField.OnCommentListener() {
                @Override
                public void onCommentChanged(String comment) {
                    Log.d("hq", "supervisor fragment makeCommentCell set comment listener");
                    element.setComment(comment);
                    element.setFlagged(true);
                    DataSyncManager.saveAssessmentCardElement(getActivity(), element);
                }
            });
            holder.setOptionListener(new CommentField.OnOptionClickListener() {
                @Override
                public void onOptionSelected(int position) {
                    Log.d("hq", "supervisor fragment makeCommentCell set text listener");
                    // position indexes options, so the stored value is that option's id; for
                    // dualChoices this is 1 or 4.
                    element.setValue(options.get(position).first);
                    element.setFlagged(true);
                    DataSyncManager.saveAssessmentCardElement(getActivity(), element);
                }
            });
        }


        /**
         * Final commit of the form: check edit mode, validate, stamp the trainer, mark the
         * assessment active, reset the assessment version preference, save, then tell the host.
         * The progress dialog and its callback appear only with a network connection; without one,
         * the method still returns true after saving.
         */
        public boolean saveAssessment() {
            Log.d("hq", "supervisor fragment save the assessement");
            if (editMode == false) return false;
            if (validateAssessment()) {
                assessment.setTrainerId(trainer.getId());
                assessment.setActive(true);
                new AppPrefs().setAssessmentVersion("");
                DataSyncManager.saveAssessment(getActivity(), assessment);
                // The host is told right away. The fragment's own onFinished, registered in
                // onCreateView, also calls notifyListener when the task ends.
                notifyListener();
                if (UiUtils.isNetworkAvailable(getActivity())) {
                    final ProgressDialog progressDialog = UiUtils.showProgress(getActivity());
                    // Same key that onCreateView passes to setTaskListener: the fragment's simple class
                    // name.
                    final String key = SupervisorFragment.this.getClass().getSimpleName();
                    // This callback only closes the dialog, which exists only on the network path.
                    attachTaskListener(new MainFragment.Callback2() {
                        @Override
                        public void onFinished() {
                            if (progressDialog != null)
                                progressDialog.dismiss();
                        }
                    }, key);
                }
                return true;
            } else {
                return false;
            }
        }

        /**
         * Removes the assessment through its own remove() and clears only the adapter's reference;
         * the fragment's field still points at the removed object. The adapter must not be bound
         * or saved again after this, because those paths read assessment.
         */
        public boolean discardAssessment() {
            assessment.remove();
            assessment = null;
            return true;
        }

        /**
         * Checks in a fixed order and stops at the first failure, showing a single dialog: date,
         * then lesson, then any mapped element without a value, then the element count. The count
         * needs all 15 rated rows (4 + 7 + 3 + 1) in elementMap. A row with no stored element that
         * was never bound is missing, so the form fails here even if every shown row has a value.
         */
        public boolean validateAssessment() {
            if (assessment.getDate() == null) {
                DialogUtils.showResourceDialog(getActivity(), R.string.assessment_completion_error_title,
                        R.string.assessment_completion_empty_date);
                return false;
            }
            if (assessment.getLessonId() == null) {
                DialogUtils.showResourceDialog(getActivity(), R.string.assessment_completion_error_title,
                        R.string.assessment_completion_empty_lesson);
                return false;
            }
            Log.d("hq","first prob :"+elementMap.values().size()+"   "+elements.size());
            // HashMap iteration order is not row order, so the element reported may not be the
            // first empty one on screen.
            for (AssessmentElement element : elementMap.values()) {
                if (element.getValue() == null) {
                    Log.d("hq","first prob second "+element.getPosition()+" "+element.getCategoryId());
                    showCompletionError(element.getCategoryId(), element.getPosition());
                    return false;
                }
            }
            if (elementMap.values().size() < 15) {
                DialogUtils.showResourceDialog(getActivity(), R.string.assessment_completion_error_title,
                        R.string.assessment_completion_empty_element);
                return false;
            }
            return true;
        }

        /**
         * Maps a section to its name array and shows the entry at position. For example, category
         * 1 and position 4 (row 21) show the fifth entry of supervisor_element_section_b.
         * Categories outside 0–3 show no dialog, although validation still fails.
         */
        private void showCompletionError(int categoryId, int position) {
            if (categoryId == 0) {
                String elements[] = getResources().getStringArray(R.array.supervisor_element_section_a);
                DialogUtils.showDialogWithText(getActivity(), R.string.assessment_completion_error_title, elements[position]);
            } else if (categoryId == 1) {
                String elements[] = getResources().getStringArray(R.array.supervisor_element_section_b);
                DialogUtils.showDialogWithText(getActivity(), R.string.assessment_completion_error_title, elements[position]);
            } else if (categoryId == 2) {
                String elements[] = getResources().getStringArray(R.array.supervisor_element_section_c);
                DialogUtils.showDialogWithText(getActivity(), R.string.assessment_completion_error_title, elements[position]);
            } else if (categoryId == 3) {
                String elements[] = getResources().getStringArray(R.array.supervisor_element_section_d);
                DialogUtils.showDialogWithText(getActivity(), R.string.assessment_completion_error_title, elements[position]);
            }
        }

        /**
         * Example: if the field holds 24 and the argument is 1, the result is 1 | 8 | 16 = 25.
         */
        public void setLayoutFlags(int layoutFlags) {
            // keep the previously set bits 8 and 16
            SupervisorFragment.this.layoutFlags = layoutFlags
                    | (SupervisorFragment.this.layoutFlags & 8)
                    | (SupervisorFragment.this.layoutFlags & 0x10);
            // Header rows must be rebound for the new headerDisplay to reach their layout params.
            refreshSpecialRows();
        }

        private void refreshSpecialRows() {
            // Only the four header positions are notified; the loop just filters 0–28 for them.
            for (int i = 0; i < 29; i++) {
                if (i == 11 || i == 16 || i == 24 || i == 28) {
                    notifyItemChanged(i);
                }
            }
        }

        /**
         * Fixed size: the row set never changes with the data, so positions stay aligned with the
         * hard-coded cases in bindCell and getItemViewType.
         */
        @Override
        public int getItemCount() {
            return 30;
        }


        // view types as handled by createCell
        @Override
        public int getItemViewType(int position) {
            // Positions 0–10 each have a specific input type, 11, 16, 24 and 28 are headers (100),
            // and every other position up to 29 is a rated comment row (105).
            switch (position) {
                case 0:
                    return 101;
                case 1:
                    return 101;
                case 2:
                    return 101;
                case 3:
                    return 106;
                case 4:
                    return 107;
                case 5:
                    return 104;
                case 6:
                    return 101;
                case 7:
                    return 104;
                case 8:
                    return 108;
                case 9:
                    return 103;
                case 10:
                    return 102;
                case 16:
                    return 100;
                case 24:
                    return 100;
                case 28:
                    return 100;
                case 11:
                    return 100;
                default:
                    return 105;
            }
        }

    }

    /**
     * Called through the task listener registered in onCreateView, and also forwards to the host
     * activity.
     */
    @Override
    public void onFinished() {
        notifyListener();
    }

    /**
     * isArgument selects the key set: true for newInstance arguments, false for saved instance
     * state. restoreState must be called with the same value. Only ids are stored, with -1
     * meaning no trainer or assessment. A null bundle is ignored.
     */
    private static void saveState(Bundle outState, boolean isArgument, boolean inSplitter,
                                  boolean editMode, Trainer trainer, Assessment assessment) {
        // Missing entries read back as the defaults in restoreState: false for both flags and -1
        // for the ids.
        if (outState == null) {
            return;
        }
        outState.putBoolean(buildKey(isArgument, KEY_IN_SPLITER), inSplitter);
        outState.putBoolean(buildKey(isArgument, KEY_EDIT_MODE), editMode);
        long trainerId = -1, assessmentId = -1;
        if (trainer != null) {
            trainerId = trainer.getId();
        }
        if (assessment != null) {
            assessmentId = assessment.getId();
        }
        outState.putLong(buildKey(isArgument, KEY_TRAINER_ID), trainerId);
        outState.putLong(buildKey(isArgument, KEY_ASSESSMENT_ID), assessmentId);
    }

    /**
     * Resets every field first, so a null bundle or a missing key leaves a consistent default: not
     * split, not editing, no trainer and no assessment. Uses getContext() for the lookups, so the
     * fragment must be attached, as it is in onCreateView.
     */
    private void restoreState(Bundle savedState, boolean isArgument) {
        inSplitter = false;
        editMode = false;
        trainer = null;
        assessment = null;
        if (savedState == null) {
            return;
        }
        inSplitter = savedState.getBoolean(buildKey(isArgument, KEY_IN_SPLITER), false);
        editMode = savedState.getBoolean(buildKey(isArgument, KEY_EDIT_MODE), false);
        long trainerId = savedState.getLong(buildKey(isArgument, KEY_TRAINER_ID), -1);
        long assessmentId = savedState.getLong(buildKey(isArgument, KEY_ASSESSMENT_ID), -1);
        // Lookups run only for real ids. A stored -1 leaves the field null, and a null assessment
        // makes the adapter create a new one.
        if (trainerId != -1) {
            trainer = DataSyncManager.getTrainer(getContext(), trainerId);
        }
        if (assessmentId != -1) {
            assessment = DataSyncManager.getAssessment(getContext(), assessmentId);
        }
    }

    /**
     * Does nothing when there is no activity or the activity does not implement SupervisorHost.
     */
    private void notifyListener() {
        FragmentActivity activity = getActivity();
        if (activity instanceof SupervisorHost) {
            ((SupervisorHost) activity).onFormDismissed();
        }
    }

    /**
     * Delegates to the adapter, which repeats the edit-mode check. false means nothing was
     * committed: the view is not built yet, editing is off, or validation failed.
     */
    public boolean saveAssessment() {
        if (adapter != null && editMode == true) {
            return adapter.saveAssessment();
        }
        return false;
    }

    /**
     * Uses the same gate as saveAssessment.
     */
    public boolean discardAssessment() {
        // true means the assessment was removed and the adapter no longer holds one.
        if (adapter != null && editMode == true) {
            return adapter.discardAssessment();
        }
        return false;
    }

}
