/*
 * Adds a login screen over the toolbar fragment: createView puts the subclass body and a child
 * LoginFragment into two containers and shows one of them. The loginVisible flag records which one
 * is showing; it is saved in onSaveInstanceState and read back on recreation, and a successful
 * login switches back to the body.
 */
package ca.jalvilia.hockeyquebec.activity.main.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.account.LoginFragment;

public class BaseLoginFragment extends BaseToolbarFragment implements LoginFragment.LoginListener {

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Stored under "SAVED_KEY_IS_LOGIN_VISIBLE" because isExtra is false, the same key
        // restoreState reads when savedInstanceState is given.
        saveState(outState, false, loginVisible);
    }

    @Override
    public void onLoginSuccess() {
        showBaseContent();
    }

    private void saveState(Bundle outState, boolean isExtra, boolean loginVisible) {
        if (outState == null) {
            return;
        }

        outState.putBoolean(buildKey(isExtra, "KEY_IS_LOGIN_VISIBLE"), loginVisible);
    }

    private void restoreState(Bundle savedInstance, boolean isExtra) {
        // With no bundle the flag resets to false, so a new fragment starts on its body;
        // restoreState(null, true) in createView takes this path and reads no arguments.
        loginVisible = false;
        if (savedInstance == null) {
            return;
        }

        loginVisible = savedInstance.getBoolean(buildKey(isExtra, "KEY_IS_LOGIN_VISIBLE"), false);
    }

    public View createView(LayoutInflater inflater, int bodyLayout, Bundle savedInstanceState) {
        View layout = createToolbarView(inflater, R.layout.fragment_base_login, savedInstanceState);

        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        }
        else {
            restoreState(null, true);
        }

        contentContainer = (FrameLayout)layout.findViewById(R.id.framelayout_base_login_fragment_container);
        contentContainer.addView(inflater.inflate(bodyLayout, null));

        loginContainer = (FrameLayout)layout.findViewById(R.id.famelayout_base_login_fragment_login_container);
        // Looks the child up by tag first, so a LoginFragment restored by the child manager is
        // reused rather than added twice.
        loginFragment = (LoginFragment)getChildFragmentManager().findFragmentByTag(LoginFragment.class.getSimpleName());

        if (loginFragment == null) {
            loginFragment = new LoginFragment();

            getChildFragmentManager().beginTransaction()
                .replace(R.id.famelayout_base_login_fragment_login_container, loginFragment, LoginFragment.class.getSimpleName())
                .commitNowAllowingStateLoss();
        }

        // Set on every call, including when the child came back from the tag lookup.
        loginFragment.setListener(this);

        if (loginVisible) {
            showLoginContent();
        }
        else {
            showBaseContent();
        }
        return layout;
    }

    public void showBaseContent() {
        if (contentContainer != null) {
            contentContainer.setVisibility(View.VISIBLE);
            // The flag changes only when the container exists, so a call before createView leaves
            // it as it was.
            loginVisible = false;
        }
        if (loginContainer != null && loginFragment != null) {
            loginContainer.setVisibility(View.GONE);
        }
    }

    public void showLoginContent() {
        if (contentContainer != null) {
            contentContainer.setVisibility(View.GONE);
        }
        if (loginContainer != null && loginFragment != null) {
            // Reloads saved credentials into the form each time the login view is shown.
            loginFragment.loadSavedCredentials();
            loginContainer.setVisibility(View.VISIBLE);
            loginVisible = true;
        }
    }

    private FrameLayout contentContainer;
    private FrameLayout loginContainer;
    private LoginFragment loginFragment;
    private boolean loginVisible;
}
