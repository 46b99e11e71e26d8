/*
 * Runs the account screen: a two-position language toggle and, when credentials are stored, the
 * coach name, team name and expiration date; otherwise it shows the base class's login content.
 * updateAccountView reads AppPrefs after the activity is created and again after login, then fills
 * the fields from a locally stored Trainer when offline or from an asynchronous getUserInfos call
 * when online, which also replaces the trainer types list. The trainer button either waits on a
 * task tagged with this class's simple name, behind a progress dialog, until onFinished, or hands
 * the types to the host activity at once when offline. Disconnect clears exercise orders and
 * stored credentials whatever the logout call returns.
 */
package ca.jalvilia.hockeyquebec.activity.main.account;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Trainer;
import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.Util.DialogUtils;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.MainFragment;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseLoginFragment;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.AbstractValueToggle;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.MultiStateToggleButton;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Passed as the listener to setTaskListener and attachTaskListener, keyed by this class's simple
 * name, so onFinished runs when that task completes.
 */
public class AccountFragment extends BaseLoginFragment implements MainFragment.Callback2{
    @BindView(R.id.mstb_langue_selector)
    MultiStateToggleButton mLanguageButton;
    @BindView(R.id.textview_login_trainer_button)
    TextView mTrainerButton;
    @BindString(R.string.menu_account_button)
    String resourceAccountTitle;

    private ProgressDialog progressDialog;
    private AppPrefs preferences;
    /**
     * Stays null until an online user-info response arrives, and notifyTrainerTypes passes it on
     * as it is, so a listener can receive null or a list from an earlier response.
     */
    ArrayList<Integer> trainerTypes;

    /**
     * Host activities opt in by implementing this; notifyAboutClicked checks with instanceof, so
     * an activity that doesn't is skipped without error.
     */
    public interface AboutListener {
        void onAboutRequested();
    }

    /**
     * Same opt-in rule as AboutListener, used by notifyTrainerTypes.
     */
    public interface TrainerTypesListener {
        void onTrainerTypesReady(ArrayList<Integer> trainerTypes);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, R.layout.fragment_account, savedInstanceState);
        ButterKnife.bind(this, view);
        // The toggle is initialized before its listener is attached.
        mLanguageButton.initialize();
        mLanguageButton.setOnValueChangedListener(new AbstractValueToggle.ValueChangedListener() {
            @Override
            public void onValueChanged(final int value) {
               // A new toggle value only takes effect after confirmation: Yes maps position 0 to
               // "fr" and 1 to "en" and restarts; No, or any other position, changes nothing in
               // the stored language.
               DialogUtils.showYesNoDialog(getActivity(), R.string.warning, R.string.login_change_language_warning_msg, new DialogUtils.YesNoListener(){
                    @Override
                    public void onPositive(DialogInterface dialog, int which) {
                        switch (value){
                            case 0:
                                preferences.changeLanguageAndRestart("fr");
                                break;
                            case 1:
                                Log.d("hq", "set language en ");
                                preferences.changeLanguageAndRestart("en");
                                break;
                        }
                    }
                    @Override
                    public void onNegative(DialogInterface dialog, int which) {}
               });

            }
        });

        attachToolbar();
        setTitle(resourceAccountTitle);

        // A task tag set under this class name means a trainer request was still pending, so
        // the progress dialog is shown again when the view is recreated.
        if (setTaskListener(this, getClass().getSimpleName())) {
            progressDialog = UiUtils.showProgress(getActivity());
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Must be set before updateAccountView, which dereferences it, and before the language
        // dialog can call changeLanguageAndRestart.
        preferences = new AppPrefs();
        updateAccountView();
    }

    @Override
    public void onFinished() {
        // Null when no task was pending at view creation and the trainer button was never pressed
        // while online.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        notifyTrainerTypes();
    }

    @Override
    public void onLoginSuccess() {
        super.onLoginSuccess();
        // Rebuilt so updateAccountView reads prefs as they are after login.
        preferences = new AppPrefs();
        updateAccountView();
    }

    /**
     * Both guards cover calls made while the fragment has no view or is detached, since the
     * findViewById and getAssets calls below need both.
     */
    private void updateAccountView() {
        if (getView() == null) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Uses the no-listener setter so syncing the toggle with the stored language does not open
        // the restart dialog; any language other than "fr" shows position 1.
        if (preferences.getLanguage().equals("fr"))
            mLanguageButton.setValueWithoutListener(0);
        else
            mLanguageButton.setValueWithoutListener(1);

        if (preferences.hasCredentials()) {
            showBaseContent();

            // Titles get the semi-bold face and values the regular one; both are loaded from
            // assets on every call.
            Typeface myTypeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NunitoSans-Regular.ttf");
            Typeface myTypeFaceSemiBold = Typeface.createFromAsset(getActivity().getAssets(), "fonts/NunitoSans-SemiBold.ttf");
            ((TextView)getView().findViewById(R.id.textview_login_account_coach_name_title)).setTypeface(myTypeFaceSemiBold);
            ((TextView)getView().findViewById(R.id.textview_login_account_coach_name_text)).setTypeface(myTypeFace);
            ((TextView)getView().findViewById(R.id.textview_login_account_expiration_date_title)).setTypeface(myTypeFaceSemiBold);
            ((TextView)getView().findViewById(R.id.textview_login_account_expiration_date_text)).setTypeface(myTypeFace);
            ((TextView)getView().findViewById(R.id.textview_login_account_team_name_title)).setTypeface(myTypeFaceSemiBold);
            ((TextView)getView().findViewById(R.id.textview_login_account_team_name_text)).setTypeface(myTypeFace);



            // Offline path: fields come only from the local store, and no request is made.
            if (!UiUtils.isNetworkAvailable(getActivity())) {

                // The key passed is whatever setLastUpdateTime last stored, which the online path
                // below sets to the response's "id".
                Trainer trainer = DataSyncManager.getTrainerByRemoteId(getActivity(), preferences.getLastUpdateTime());

                // With no stored trainer, the fields keep their layout text and the trainer
                // button's visibility is left unchanged.
                if(trainer == null)
                    return;

                ((TextView)getView().findViewById(R.id.textview_login_account_coach_name_text)).setText(trainer.getName());
                ((TextView)getView().findViewById(R.id.textview_login_account_team_name_text)).setText(trainer.getTeamName());
                ((TextView)getView().findViewById(R.id.textview_login_account_expiration_date_text)).setText(SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT).format(trainer.getExpirationDate()));

                // In this offline path, the trainer button is shown only once onboarding is done.
                if (preferences.isOnboardingDone()){
                    mTrainerButton.setVisibility(View.VISIBLE);
                }

                Log.d("hq", "NO INTERNET SETVIEW");

                return;
            }

            // The callback is asynchronous and can arrive after the fragment lost its view or
            // activity, hence the check before any view access.
            RetrofitClient.getApi().getUserInfos().enqueue(new ApiCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject response) {
                    Log.d("MAHG", "retrofitSuccess getUserInfo");

                    try {
                        if (getView() == null || getActivity() == null) {
                            return;
                        }

                        // Takes the first element of the "objects" array and converts it from Gson
                        // to org.json; an empty array throws into the catch below.
                        JSONObject res = new JSONObject(response.getAsJsonArray("objects").get(0).toString());

                        // A JSON null comes back from getString as the text "null", which is
                        // skipped so the layout text stays; the expiration date two lines down is
                        // cut to its first ten characters, and a shorter value throws into the
                        // catch.
                        if(res.getString("name") != null && !res.getString("name").equals("null"))
                            ((TextView)getView().findViewById(R.id.textview_login_account_coach_name_text)).setText(res.getString("name"));
                        if(res.getString("team_name") != null && !res.getString("team_name").equals("null"))
                            ((TextView)getView().findViewById(R.id.textview_login_account_team_name_text)).setText(res.getString("team_name"));
                        ((TextView)getView().findViewById(R.id.textview_login_account_expiration_date_text)).setText(res.getString("expiration_date").substring(0, 10));

                        // This id becomes the lookup key for the offline path on a later call.
                        preferences.setLastUpdateTime(res.getLong("id"));

                        // get trainer types
                        JSONArray types = res.getJSONArray("trainer_types");
                        // Replaced on each success rather than appended to, so it mirrors the
                        // latest response.
                        trainerTypes = new ArrayList<>(types.length());
                        for (int i = 0; i < types.length(); i++) {
                            trainerTypes.add(types.getInt(i));
                        }

                    } catch (Exception e) {
                        // Any failure, such as a missing key, is only printed; fields set before
                        // the failing step keep their new values.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorMsg, Integer code) {
                    // Errors are only logged; the view keeps whatever it already showed.
                    Log.d("MAHG", "retrofitErrorGetUserInfo : " + errorMsg + " " +  code);
                }
            });
        } else {
            showLoginContent();
        }
    }

    @OnClick(R.id.textview_login_trainer_button)
    public void onTrainerButtonClick(View v) {
        // Offline, the host is notified at once with the current trainerTypes, which may be null
        // or stale.
        if (UiUtils.isNetworkAvailable(getActivity())) {
            // Online, the dialog stays open and the task tag stays set until onFinished dismisses
            // it and notifies.
            progressDialog = UiUtils.showProgress(getActivity());
            attachTaskListener(this, getClass().getSimpleName());
        } else {
            notifyTrainerTypes();
        }
    }


    @OnClick(R.id.textview_login_disconnect_button)
    public void onDisconnectClick(View v) {
        // This local dialog shadows the field, so onFinished never dismisses it; only the logout
        // callbacks below do.
        final ProgressDialog progressDialog = UiUtils.showProgress(getActivity());

        // Local exercise orders are deleted before, and regardless of, the logout result.
        DataSyncManager.deleteAllExerciseOrders(getContext());

        // Both outcomes do the same cleanup, so a failed logout still blanks the stored user name
        // and password and shows the login content.
        RetrofitClient.getApi().logout().enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject response) {
                Log.d("MAHG", "retrofitSuccess logout");
                progressDialog.dismiss();
                preferences.setUserName("");
                preferences.setPassword("");
                showLoginContent();
            }

            @Override
            public void onError(String errorMsg, Integer code) {
                progressDialog.dismiss();
                preferences.setUserName("");
                preferences.setPassword("");
                showLoginContent();
            }
        });
    }

    @OnClick(R.id.textview_login_trainer_about_button)
    public void onAboutClick() {
        notifyAboutClicked();
    }

    private void notifyTrainerTypes() {
        FragmentActivity activity = getActivity();
        if (activity instanceof TrainerTypesListener) {
            ((TrainerTypesListener) activity).onTrainerTypesReady(trainerTypes);
        }
    }

    private void notifyAboutClicked() {
        FragmentActivity activity = getActivity();
        if (activity instanceof AboutListener) {
            ((AboutListener) activity).onAboutRequested();
        }
    }

}
