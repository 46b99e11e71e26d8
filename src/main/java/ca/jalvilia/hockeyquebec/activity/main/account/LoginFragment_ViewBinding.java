/*
 * Connects a LoginFragment to its inflated layout. The constructor stores the two text fields and
 * the login and sign-up views in the fragment, and it sends debounced clicks on the login, sign-up
 * and forgot-password views to the matching fragment methods. The clickable views are kept here so
 * unbind can detach them, and unbind throws if it is called a second time.
 */
package ca.jalvilia.hockeyquebec.activity.main.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private LoginFragment target;

  /**
   * Kept only so that unbind can remove the click listener from this view.
   */
  private View loginButtonView;

  private View signUpView;

  private View forgotPasswordView;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.edittext_login_text_username, "field 'mUserName'", EditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.edittext_login_text_password, "field 'mPassword'", EditText.class);
    // Fetched once as a View because it serves as the mLogin field and as the onLoginClick target,
    // and cast only for the field.
    view = Utils.findRequiredView(source, R.id.textview_login_connect_button, "field 'mLogin' and method 'onLoginClick'");
    target.mLogin = Utils.castView(view, R.id.textview_login_connect_button, "field 'mLogin'", TextView.class);
    loginButtonView = view;
    // Debouncing ignores further taps until the first has been handled, so one quick double tap
    // produces a single onLoginClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textView_login_create_account, "field 'mSignUp' and method 'onRegisterClick'");
    target.mSignUp = Utils.castView(view, R.id.textView_login_create_account, "field 'mSignUp'", TextView.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRegisterClick(v);
      }
    });
    // This view has only a click handler and no fragment field.
    view = Utils.findRequiredView(source, R.id.textview_login_forgot_password, "method 'onForgotPasswordButtonClick'");
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgotPasswordButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Guards against a second unbind, which would otherwise dereference the views that were
    // already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mPassword = null;
    target.mLogin = null;
    target.mSignUp = null;

    // Removing the listeners stops these views from keeping the anonymous listeners, which capture
    // the fragment.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
  }
}
