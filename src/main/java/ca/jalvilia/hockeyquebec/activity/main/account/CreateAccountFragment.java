/*
 * Runs the account creation screen: a form of text fields, a birthday picker and two pairs of
 * linked spinners, region then association and division then classe, whose choices come from
 * SpinnerOption trees. Regions and their associations are read from local synced data while the
 * view is built. Divisions and their classes arrive later from the server, so division lookups
 * return null until that response is parsed. Each list passed to setChildren gets a header option
 * with id -1 at index 0, which keeps spinner positions equal to list indexes. A tap on the create
 * button checks the network, validates the form, stores the credentials, posts the account and
 * reports success to the host activity through ActivityCallback.
 */
package ca.jalvilia.hockeyquebec.activity.main.account;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.MAHGApi;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Region;
import ca.jalvilia.hockeyquebec.Team;
import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.Util.DialogUtils;
import ca.jalvilia.hockeyquebec.Util.EventListenerSpinner;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.crashlytics.android.Crashlytics;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the birthday picker's result through OnDateSetListener, because onBirthdayClick passes
 * this fragment as the picker's listener.
 */
public class CreateAccountFragment extends BaseToolbarFragment implements DatePickerDialog.OnDateSetListener {

    @BindView(R.id.edittext_create_text_key)
    EditText mKeyEdit;
    @BindView(R.id.edittext_create_name)
    EditText mNameEdit;
    @BindView(R.id.edittext_create_text_username)
    EditText mUserEdit;
    @BindView(R.id.edittext_create_text_password)
    EditText mPassEdit;
    @BindView(R.id.edittext_create_text_confirme_password)
    EditText mConfirmationPassEdit;
    @BindView(R.id.edittext_create_team_name)
    EditText mTeamNameEdit;
    /**
     * A TextView rather than an EditText: onDateSet fills it in dd-MM-yyyy form, and validateForm
     * rejects the form while it is empty.
     */
    @BindView(R.id.edittext_create_birthday)
    TextView mBirdDayEdit;
    @BindView(R.id.spinner_create_region)
    EventListenerSpinner mRegionSpinner;
    @BindView(R.id.spinner_create_association)
    EventListenerSpinner mAHMSpinner;
    @BindView(R.id.spinner_create_division)
    EventListenerSpinner mDivisionSpinner;
    @BindView(R.id.spinner_create_classe)
    EventListenerSpinner mClasseSpinner;
    @BindView(R.id.textview_create_connect_button)
    TextView mCreateButton;
    /**
     * Shown when a create request starts and dismissed by whichever branch ends it: failed
     * validation or either server callback.
     */
    private ProgressDialog progressDialog;
    /**
     * Division tree from the server. It is null before the response is parsed or after parsing
     * fails, which makes getSelectedDivision and getSelectedClasse return null.
     */
    SpinnerOption divisions;
    /**
     * Region tree built synchronously by loadRegions during onCreateView. getSelectedRegion reads
     * it without a null check, so it must be set before any region lookup.
     */
    SpinnerOption regions;

    /**
     * Implemented by the host activity to learn of a created account or a tap on the
     * confidentiality link. An activity that does not implement it gets no notice.
     */
    public interface ActivityCallback {
        void onAccountCreated();

        void onConfidentialityRequested();
    }

    private void setCreateButtonEnabled(boolean enabled) {
        if (enabled) {
            mCreateButton.setEnabled(true);
        } else {
            mCreateButton.setEnabled(false);
        }
    }

    /**
     * Builds the region tree from local data, each region carrying its associations under a
     * header. It then fills the region spinner with the tree's labels and makes each region choice
     * refill the association spinner.
     */
    private void loadRegions() {

        // The root option only holds the children. Its id is never offered as a choice, but its
        // label is reused as the header title of the region list.
        regions = new SpinnerOption();
        regions.id = -1;
        regions.label = getActivity().getResources().getString(R.string.create_activity_region);

        // This local list shadows the regions field, so the field is reached as this.regions
        // below.
        ArrayList<Region> regions = DataSyncManager.getRegions(getActivity());
        ArrayList<SpinnerOption> options = new ArrayList<>();
        for (Region region : regions) {
            SpinnerOption option = new SpinnerOption();
            option.label = region.getName();
            option.id = region.getId();
            ArrayList<Team> regionAhm = DataSyncManager.getAhmsForRegion(getActivity(), region.getId());
            ArrayList<SpinnerOption> ahmOptions = new ArrayList<>();
            for (Team ahm : regionAhm) {
                SpinnerOption child = new SpinnerOption();
                child.label = ahm.getName();
                child.id = ahm.getId();
                ahmOptions.add(child);
            }
            option.setChildren(ahmOptions, getActivity().getResources().getString(R.string.create_activity_association));
            options.add(option);
        }
        // Inserts the header at index 0, so spinner position 0 is the prompt and position n is the
        // nth region.
        this.regions.setChildren(options, this.regions.label);
        ArrayAdapter<String> regionSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, this.regions.getLabels());
        regionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mRegionSpinner.setAdapter(regionSpinnerAdapter);

        mRegionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the header option, whose children were never set, yields an empty label
                // list; the association spinner then keeps its current adapter. A region with no
                // associations still lists its own header.
                if (getSelectedRegion().getLabels().size() > 0) {
                    ArrayAdapter<String> ahmSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getSelectedRegion().getLabels());
                    ahmSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mAHMSpinner.setAdapter(ahmSpinnerAdapter);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Requests divisions asynchronously. On success it builds the division tree with each
     * division's classes under a header, then wires the division spinner to refill the classe
     * spinner.
     */
    private void loadDivisions() {
        RetrofitClient.getApi().getDivisions().enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // The fragment may be detached by the time the response arrives; getActivity then
                // returns null and resources cannot be read.
                if (getActivity() == null) {
                    return;
                }
                Log.d("MAHG", "retrofitSuccess getDivisions");
                divisions = new SpinnerOption();
                divisions.id = -1;
                divisions.label = getActivity().getResources().getString(R.string.create_activity_divison);
                try {
                    ArrayList<SpinnerOption> divisionOptions = new ArrayList<>();
                    // Re-serializes the Gson array so org.json can parse it. Each element must
                    // have name, id and a classe array; a missing key throws JSONException.
                    JSONArray divisionsJson = new JSONArray(result.getAsJsonArray("objects").toString());
                    for (int i = 0; i < divisionsJson.length(); i++) {
                        JSONObject divisionJson = divisionsJson.getJSONObject(i);
                        SpinnerOption divisionOption = new SpinnerOption();
                        divisionOption.label = divisionJson.getString("name");
                        divisionOption.id = divisionJson.getInt("id");

                        JSONArray classesJson = divisionJson.getJSONArray("classe");
                        ArrayList<SpinnerOption> classesOptions = new ArrayList<>();
                        for (int j = 0; j < classesJson.length(); j++) {
                            JSONObject classJson = classesJson.getJSONObject(j);
                            SpinnerOption classOption = new SpinnerOption();
                            classOption.label = classJson.getString("name");
                            classOption.id = classJson.getInt("id");
                            classesOptions.add(classOption);
                        }
                        // Each division's classe list gets its own header at index 0, so classe
                        // spinner positions line up with this list.
                        divisionOption.setChildren(classesOptions, getActivity().getResources().getString(R.string.create_activity_classe));
                        divisionOptions.add(divisionOption);
                    }
                    divisions.setChildren(divisionOptions, divisions.label);

                    ArrayAdapter<String> divisionSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, divisions.getLabels());
                    divisionSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    mDivisionSpinner.setAdapter(divisionSpinnerAdapter);

                    mDivisionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // Choosing the header at position 0 gives an option without children,
                            // whose empty label list leaves the classe spinner as it was.
                            if (getSelectedDivision() == null)
                                return;
                            if (getSelectedDivision().getLabels() == null)
                                return;
                            if (getSelectedDivision().getLabels().size() > 0) {
                                ArrayAdapter<String> classeSpinnerAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, getSelectedDivision().getLabels());
                                classeSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mClasseSpinner.setAdapter(classeSpinnerAdapter);
                            }
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Divisions that could not be read count as not loaded.
                    divisions = null;
                }
            }

            @Override
            public void onError(String error, Integer statusCode) {
                if (getActivity() == null) {
                    return;
                }
                // Shows the server error. divisions stays null, so a form submitted later stops at
                // the division check.
                UiUtils.showError(getContext(), error);
            }
        });
    }

    /**
     * Maps the division spinner position straight into the tree's children. Position 0 gives the
     * header option, which has id -1 and no children.
     */
    private SpinnerOption getSelectedDivision() {
        if (divisions == null) return null;
        if (mDivisionSpinner == null) return null;
        return divisions.children.get(mDivisionSpinner.getSelectedItemPosition());
    }

    /**
     * Returns null while divisions are missing, or when the selected division has no children, as
     * the header does. Otherwise it indexes the classe spinner position into that division's list.
     */
    private SpinnerOption getSelectedClasse() {
        if (mClasseSpinner == null) return null;
        if (getSelectedDivision() == null) return null;
        if (getSelectedDivision().children == null) return null;
        return getSelectedDivision().children.get(mClasseSpinner.getSelectedItemPosition());
    }

    /**
     * Assumes loadRegions already ran. Position 0 gives the region header, which has no children.
     */
    private SpinnerOption getSelectedRegion() {
        return regions.children.get(mRegionSpinner.getSelectedItemPosition());
    }

    /**
     * Returns null when the region header is selected. Otherwise the association spinner position
     * indexes that region's list, where 0 is its header with id -1.
     */
    private SpinnerOption getSelectedAssociation() {
        if (mAHMSpinner == null) return null;
        if (getSelectedRegion().children == null) return null;
        return getSelectedRegion().children.get(mAHMSpinner.getSelectedItemPosition());
    }

    /**
     * Adds nothing of its own to the saved state; the spinner trees are rebuilt in onCreateView.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View layout = createToolbarView(inflater, R.layout.fragment_create_account, savedInstanceState);
        layout.bringToFront();
        // Binding must come before any listener setup, because every annotated view field used
        // below is filled here.
        ButterKnife.bind(this, layout);

        // Chains Enter from key to name, user, password, confirmation and finally team name.
        mKeyEdit.setOnKeyListener(createEnterKeyListener(mNameEdit));
        mNameEdit.setOnKeyListener(createEnterKeyListener(mUserEdit));
        mUserEdit.setOnKeyListener(createEnterKeyListener(mPassEdit));
        mPassEdit.setOnKeyListener(createEnterKeyListener(mConfirmationPassEdit));
        mConfirmationPassEdit.setOnKeyListener(createEnterKeyListener(mTeamNameEdit));

        // The user and password watchers apply the same rule: the create button is enabled only
        // while both fields are non-empty. This one runs after the change and the password one
        // during it; both read the fields' current text.
        mUserEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (mUserEdit.getText() != null && !mUserEdit.getText().toString().equals("") && mPassEdit.getText() != null && !mPassEdit.getText().toString().equals("")) {
                    setCreateButtonEnabled(true);
                } else {
                    setCreateButtonEnabled(false);
                }
            }
        });

        mPassEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mUserEdit.getText() != null && !mUserEdit.getText().toString().equals("") && mPassEdit.getText() != null && !mPassEdit.getText().toString().equals("")) {
                    setCreateButtonEnabled(true);
                } else {
                    setCreateButtonEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {}
        });

        // Single-item prompt adapters let each spinner show its label before real data exists. The
        // division and classe prompts stay until the server response arrives.
        mRegionSpinner.setAdapter(createSpinnerAdapter(getString(R.string.create_activity_region)));
        mAHMSpinner.setAdapter(createSpinnerAdapter(getString(R.string.create_activity_association)));
        mDivisionSpinner.setAdapter(createSpinnerAdapter(getString(R.string.create_activity_divison)));
        mClasseSpinner.setAdapter(createSpinnerAdapter(getString(R.string.create_activity_classe)));

        // loadDivisions only enqueues a request, while loadRegions runs to completion here, so the
        // region spinner is filled before the view is returned.
        loadDivisions();
        loadRegions();

        // Opening any of the four spinners hides the soft keyboard.
        EventListenerSpinner.SpinnerEventsListener spinnerEvents = new EventListenerSpinner.SpinnerEventsListener() {
            @Override
            public void onSpinnerOpened() {
                UiUtils.hideKeyboard(getActivity());
            }
        };
        mRegionSpinner.setSpinnerEventsListener(spinnerEvents);
        mAHMSpinner.setSpinnerEventsListener(spinnerEvents);
        mDivisionSpinner.setSpinnerEventsListener(spinnerEvents);
        mClasseSpinner.setSpinnerEventsListener(spinnerEvents);
        attachToolbar();
        setTitle(getString(R.string.login_create_account));

        return layout;
    }

    /**
     * Calendar months are zero-based while SimpleDateFormat writes MM one-based, so monthOfYear 0
     * appears as 01. Day and month are zero-padded to two digits.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, monthOfYear, dayOfMonth);

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        mBirdDayEdit.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Stops early with a dialog when offline, leaving the button state unchanged. Otherwise it
     * disables the button and shows progress before validating. Every later path re-enables the
     * button except success, which hands control to the host activity.
     */
    @OnClick(R.id.textview_create_connect_button)
    public void onCreateButtonClick(View view) {
        if (!UiUtils.isNetworkAvailable(getContext())) {
            DialogUtils.showResourceDialogWithCallback(
                    getContext(),
                    R.string.internet_no_available,
                    R.string.internet_not_connected_message,
                    new DialogUtils.Callback2() {
                @Override
                public void onAccepted() {
                }
            });
            return;
        }

        mCreateButton.setEnabled(false);
        progressDialog = UiUtils.showProgress(getActivity());

        if (validateForm()) {
            // Credentials are saved before the request and reset to empty strings in onError, so
            // after a failure none remain stored.
            AppPrefs prefs = new AppPrefs();
            prefs.setUserName(mUserEdit.getText().toString());
            prefs.setPassword(mPassEdit.getText().toString());

            // validateForm has just required a non-null association, division and classe, so these
            // read their ids. The -1 fallback is the same value the header options carry.
            long ahm = getSelectedAssociation() != null ? getSelectedAssociation().id : -1;
            long division = getSelectedDivision() != null ? getSelectedDivision().id : -1;
            long classe = getSelectedClasse() != null ? getSelectedClasse().id : -1;

            MAHGApi.AccountCreateBody userObject = new MAHGApi.AccountCreateBody(
                    mKeyEdit.getText().toString(),
                    mUserEdit.getText().toString(),
                    mPassEdit.getText().toString(),
                    mNameEdit.getText().toString(),
                    mBirdDayEdit.getText().toString(),
                    ahm,
                    division,
                    classe,
                    mTeamNameEdit.getText().toString()
            );
            RetrofitClient.getApi().createUser(userObject).enqueue(new ApiCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject result) {
                    Log.d("MAHG", "retrofitSuccess createUser");
                    // The fragment may be detached by the time the response arrives.
                    if (getActivity() == null) {
                        return;
                    }
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The create button is not re-enabled here; notifyAccountCreated passes
                    // control to the host activity.
                    Toast.makeText(getActivity(), getResources().getString(R.string.create_toast_sucess), Toast.LENGTH_LONG).show();
                    notifyAccountCreated();
                }

                @Override
                public void onError(String error, Integer statusCode) {
                    Log.d("MAHG", "retrofitErrorCreateUser : " + error + " " + statusCode);
                    Map<String, String> params = new HashMap();
                    params.put("User_Name", mNameEdit.getText().toString());
                    params.put("User_Email", mUserEdit.getText().toString());
                    params.put("User_Key", mKeyEdit.getText().toString());
                    // The warning is shown only while the fragment is attached, but the stored
                    // credentials are cleared either way.
                    if (getActivity() != null) {
                        DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_fail);
                    }
                    AppPrefs prefs = new AppPrefs();
                    prefs.setUserName("");
                    prefs.setPassword("");
                    mCreateButton.setEnabled(true);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        } else {
            // Validation has already shown its own dialog, so only the button and the progress
            // dialog are restored here.
            mCreateButton.setEnabled(true);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Opens a date picker set to today. It is shown through the activity's framework
     * FragmentManager, and any exception is logged to Crashlytics rather than thrown.
     */
    @OnClick(R.id.edittext_create_birthday)
    public void onBirthdayClick() {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dpd = DatePickerDialog.newInstance(
                CreateAccountFragment.this,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );
        try {
            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    @OnClick(R.id.textview_confidentiality)
    public void onConfidentialityClick() {
        notifyConfidentialityRequested();
    }

    /**
     * Calls the host only when it implements ActivityCallback; otherwise the event is dropped.
     */
    private void notifyAccountCreated() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityCallback) {
            ((ActivityCallback) activity).onAccountCreated();
        }
    }

    private void notifyConfidentialityRequested() {
        FragmentActivity activity = getActivity();
        if (activity instanceof ActivityCallback) {
            ((ActivityCallback) activity).onConfidentialityRequested();
        }
    }

    /**
     * Checks the fields in a fixed order, shows one warning dialog for the first failure and
     * returns false. The password match comes last, after every field is known to be filled.
     */
    private Boolean validateForm() {
        if (!UiUtils.hasText(mKeyEdit)) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_no_key);
            return false;
        }
        if (!UiUtils.hasText(mNameEdit)) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_no_name);
            return false;
        }
        if (!UiUtils.hasText(mUserEdit)) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_no_email);
            return false;
        }
        if (!UiUtils.isValidEmail(mUserEdit.getText().toString())) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_email_no_valid);
            return false;
        }
        if (!UiUtils.hasText(mPassEdit)) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_no_password);
            return false;
        }
        if (!UiUtils.hasText(mConfirmationPassEdit)) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_no_confirm_password);
            return false;
        }
        if (!UiUtils.isNotEmpty(mBirdDayEdit.getText().toString())) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_no_birdday);
            return false;
        }
        // Placeholder positions return header options (id -1), which count as no choice.
        if (getSelectedAssociation() == null || getSelectedAssociation().id == -1) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_no_ahm);
            return false;
        }
        // The division header passes this check, but its missing children make getSelectedClasse
        // null, so the classe warning shows instead.
        if (getSelectedDivision() == null) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_no_division);
            return false;
        }
        if (getSelectedClasse() == null || getSelectedClasse().id == -1) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_popup_no_class);
            return false;
        }
        if (!mPassEdit.getText().toString().equals(mConfirmationPassEdit.getText().toString())) {
            DialogUtils.showDialog(getActivity(), R.string.warning, R.string.create_toast_fail_confirm_passsword);
            return false;
        }
        return true;
    }

    //set the on key listener
    private View.OnKeyListener createEnterKeyListener(final EditText next) {
        // Consumes only the Enter key-down, moving focus to next. The Enter key-up and all other
        // keys return false and reach the field normally.
        return new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // If the event is a key-down event on the "enter" button
                if ((event.getAction() == KeyEvent.ACTION_DOWN) &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {

                    next.requestFocus();
                    return true;
                }
                return false;
            }
        };
    }

    /**
     * Holds one prompt label and is replaced once real options are loaded.
     */
    private ArrayAdapter<String> createSpinnerAdapter(String defaultString) {
        List<String> options = new ArrayList<String>();
        options.add(defaultString);
        return new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, options);
    }

    /**
     * Prepends an option with id -1. validateForm treats that id as no association or classe
     * choice.
     */
    private void addHeaderOption(List<SpinnerOption> options, String title) {
        SpinnerOption option = new SpinnerOption();
        option.label = title;
        option.id = -1;
        options.add(0, option);
    }

    /**
     * A node of the spinner trees: a label to show, an id to send and optional children that feed
     * the dependent spinner. It is an inner class so setChildren can call the fragment's
     * addHeaderOption.
     */
    private class SpinnerOption {
        public String label;
        public long id;
        private List<SpinnerOption> children;

        /**
         * Adds the header to the given list itself rather than a copy, then keeps that list; a
         * null list becomes a list holding only the header. Example: two classes become a list of
         * header, first, second, and spinner position 2 picks the second.
         */
        public void setChildren(List<SpinnerOption> children, String title) {
            if (children == null) {
                children = new ArrayList<>();
            }
            addHeaderOption(children, title);
            this.children = children;
        }

        /**
         * Returns labels in child order, header first. An option whose children were never set,
         * such as a leaf or a header, gives an empty list.
         */
        public List<String> getLabels() {
            ArrayList<String> list = new ArrayList<>();
            if (children != null) {
                for (int i = 0; i < children.size(); i++) {
                    list.add(children.get(i).label);
                }
            }
            return list;
        }
    }
}
