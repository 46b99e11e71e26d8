/*
 * Drives the login screen. The user name and password fields gate the login button. attemptLogin
 * validates the input, stores it in AppPrefs, checks the network and hands off to performLogin,
 * which posts a LoginBody through the Retrofit API asynchronously. On success the LoginListener is
 * notified and attachTaskListener is called. On error the stored password and the password field
 * are cleared and a warning dialog is shown. Saved credentials fill the fields in
 * onActivityCreated, and the login starts on its own when MainActivity's consumeLoginOnRestore
 * returns true. The shared loginInProgress flag and the single progressDialog keep requests and
 * spinners to one at a time.
 */
package ca.jalvilia.hockeyquebec.activity.main.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.ApiCallback;
import ca.jalvilia.hockeyquebec.RetrofitCenter.MAHGApi;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.AppPrefs;
import ca.jalvilia.hockeyquebec.Util.DialogUtils;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.MainActivity;
import ca.jalvilia.hockeyquebec.activity.main.MainFragment;
import ca.jalvilia.hockeyquebec.activity.main.WebviewActivity;
import ca.jalvilia.hockeyquebec.activity.main.base.MainActivityFragment;

import com.google.gson.JsonObject;

public class LoginFragment extends MainActivityFragment implements MainFragment.Callback2 {
    /**
     * Called only from the success callback, and only when it is non-null.
     */
    private LoginFragment.LoginListener listener;
    @BindView(R.id.edittext_login_text_username) EditText mUserName;
    @BindView(R.id.edittext_login_text_password) EditText mPassword;
    @BindView(R.id.textview_login_connect_button) TextView mLogin;
    @BindView(R.id.textView_login_create_account) TextView mSignUp;

    /**
     * Created in loadSavedCredentials, which runs from onActivityCreated. attemptLogin and the API
     * callbacks depend on that having happened first.
     */
    private AppPrefs credentials;
    /**
     * Non-null only while a spinner is on screen. showProgress refuses to create a second one, and
     * hideProgress resets this to null.
     */
    private  ProgressDialog progressDialog;

    /** Set a listener for the session
     * @param listener an object of the LoginListener that will perform the stuff
     *                 when the user succefully logged on.
     * */
    public void setListener(LoginFragment.LoginListener listener){
        this.listener = listener;
    }

    /**
     * When a user name is saved, it fills the field, moves focus to the password and fills the
     * password if one is saved too. With no saved name, both fields are emptied, focus goes to the
     * user name and the login button is disabled. Nothing is touched when the views are not bound
     * yet.
     */
    public void loadSavedCredentials() {
        credentials = new AppPrefs();

        if (mUserName != null && mPassword != null) {
            // An empty saved name, such as on first launch, means no credentials are stored.
            if (!credentials.getUserName().equals("")) {
                mUserName.setText(credentials.getUserName());
                mPassword.requestFocus();
                if (!credentials.getPassword().equals("")){
                    mPassword.setText(credentials.getPassword());
                }
            }
            else {
                mUserName.setText("");
                mPassword.setText("");
                mUserName.requestFocus();
                setLoginButtonEnabled(false);
            }
        }
    }

    /**
     * The only place that changes the login button's enabled state.
     */
    private void setLoginButtonEnabled(boolean enable){
        if (enable){
            mLogin.setEnabled(true);
        }
        else {
            mLogin.setEnabled(false);
        }
    }

    private void showProgress(){
        // Calls made while a dialog already exists do nothing, so at most one spinner is shown.
        if (progressDialog == null){
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getResources().getString(R.string.loading_view));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, null);
        // Binding must come before the listeners below, because they dereference mUserName and
        // mPassword.
        ButterKnife.bind(this, view);

        // Both watchers apply the same rule: the button is enabled only when both fields are
        // non-empty. For example, user "bob" with an empty password leaves it disabled. This one
        // reacts after the user-name text changes, and the password watcher reacts in
        // onTextChanged.
        mUserName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void afterTextChanged(Editable editable) {
                if (mUserName.getText() != null && !mUserName.getText().toString().equals("") && mPassword.getText() != null && !mPassword.getText().toString().equals("")) {
                    setLoginButtonEnabled(true);
                } else {
                    setLoginButtonEnabled(false);
                }
            }
        });
        mPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (mUserName.getText() != null && !mUserName.getText().toString().equals("") && mPassword.getText() != null && !mPassword.getText().toString().equals("")) {
                    setLoginButtonEnabled(true);
                } else {
                    setLoginButtonEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) { }
        });
        mPassword.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-down half of Enter triggers a login and is consumed. The key-up
                // event returns false.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    // Perform action on Enter key press
                    UiUtils.hideKeyboard(getActivity());
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });

        // When setTaskListener returns true, a spinner is shown right away. onFinished or
        // onDestroy hides it later.
        if (setTaskListener(this, getClass().getSimpleName()))
            showProgress();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound fields exist and the saved values can be written
        // into them.
        loadSavedCredentials();

        Activity activity = getActivity();
        if (activity instanceof MainActivity) {
            MainActivity mainActivity = (MainActivity) activity;
            // Fields are refilled from the saved credentials in either case. The automatic login
            // needs the network, and if there is none the user still has to tap.
            if (mainActivity.consumeLoginOnRestore()) {
                mUserName.setText(credentials.getUserName());
                mPassword.setText(credentials.getPassword());
                if (UiUtils.isNetworkAvailable(getActivity())) {
                    performLogin(credentials.getUserName(), credentials.getPassword());
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses any open spinner so that it is not left showing after the fragment is
        // destroyed.
        hideProgress();
    }

    @Override
    public void onFinished() {
        hideProgress();
    }

    @OnClick(R.id.textview_login_connect_button)
    public void onLoginClick(View v) {
        attemptLogin();
    }

    @OnClick(R.id.textView_login_create_account)
    public void onRegisterClick(View v) {
        // Without a network the user sees a dialog instead, and its accept callback does nothing.
        if (UiUtils.isNetworkAvailable(getContext())) {
            openRegister();
        } else {
            DialogUtils.showResourceDialogWithCallback(getContext(), R.string.internet_no_available, R.string.internet_not_connected_message, new DialogUtils.Callback2() {
                @Override
                public void onAccepted() {

                }
            });
        }
    }

    @OnClick(R.id.textview_login_forgot_password)
    public void onForgotPasswordButtonClick(View v) {
        // Opens WebviewActivity with the boolean extra EXTRA_FORGOT_PASSWORD set to true.
        Intent intent = new Intent(getActivity(), WebviewActivity.class);
        intent.putExtra("EXTRA_FORGOT_PASSWORD", true);
        startActivity(intent);
    }

    public interface RegisterListener {
        void onRegisterRequested();
    }

    /**
     * Set at the start of performLogin and reset on the no-network exit and in both API callbacks.
     * While it is true, further login calls return at once.
     */
    private boolean loginInProgress = false;

    private void openRegister() {
        Activity activity = this.getActivity();
        // Only an activity that implements RegisterListener reacts. Under any other activity the
        // click has no effect.
        if (activity instanceof LoginFragment.RegisterListener) {
            ((LoginFragment.RegisterListener) activity).onRegisterRequested();
        }
    }

    private void attemptLogin() {
        // A null or empty value in either field shows the login_bad_password error and sends no
        // request.
        if (mUserName.getText() == null || mUserName.getText().toString().equals("") || mPassword.getText() == null || mPassword.getText().toString().equals("")){
            UiUtils.showError(getContext(), getString(R.string.login_bad_password));
            return;
        }
        // The credentials are stored before the network check, so an offline attempt still saves
        // what was typed.
        credentials.setUserName(mUserName.getText().toString());
        credentials.setPassword(mPassword.getText().toString());

        if (UiUtils.isNetworkAvailable(this.getActivity())) {
            performLogin(mUserName.getText().toString(), mPassword.getText().toString());
        } else {
            DialogUtils.showResourceDialog(this.getActivity(), R.string.warning, R.string.internet_no_available);
        }
    }

    private void performLogin(final String username, final String password) {
        if (loginInProgress)
            return;

        loginInProgress = true;

        // This check happens after the flag is set, so the flag must be reset here, or every later
        // attempt would be blocked.
        if (!UiUtils.isNetworkAvailable(this.getActivity())) {
            loginInProgress = false;
            return;
        }
        showProgress();

        MAHGApi api = RetrofitClient.getApi();
        MAHGApi.LoginBody body = new MAHGApi.LoginBody(username,password);

        // The callbacks run after the request completes, and they update the fields, the
        // preferences and the dialogs.
        api.login(body).enqueue(new ApiCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject json) {
                Log.d("MAHG", "retrofitSuccess login");
                // Stores the values that were actually sent, which can differ from the field
                // contents if the user typed during the request.
                credentials.setUserName(username);
                credentials.setPassword(password);
                UiUtils.hideKeyboard(getActivity());

                if(listener!=null){
                    listener.onLoginSuccess();
                }

                loginInProgress = false;
                attachTaskListener(LoginFragment.this, LoginFragment.this.getClass().getSimpleName());
            }

            @Override
            public void onError(String error, Integer code) {
                Log.d("MAHG", "retrofitErrorLogin : " + error + " " + code);
                // Only the password is discarded, so the user name stays filled for the next try.
                credentials.setPassword("");
                mPassword.setText("");

                // Codes 1000 and 1001 get the cannot-reach-server message, and every other code
                // gets the generic login failure message.
                if ( code == 1000 || code == 1001)
                    DialogUtils.showResourceDialog(getActivity(), R.string.warning, R.string.login_cant_connect_server);
                else
                    DialogUtils.showResourceDialog(getActivity(), R.string.warning, R.string.login_cant_connect);

                loginInProgress = false;
                hideProgress();
            }
        });
    }

    /**
     * Does nothing unless the dialog is showing. Resetting the reference lets the next
     * showProgress create a fresh dialog.
     */
    private void hideProgress(){
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    //Interfaces:
    public interface LoginListener {
        void onLoginSuccess();
    }
}
