/*
 * Connects AccountFragment's annotated fields and click methods to its layout. The constructor
 * looks up each required view by id, assigns the language toggle, trainer button and title string,
 * and installs debounced click listeners that forward to onTrainerButtonClick, onDisconnectClick
 * and onAboutClick. unbind reverses this by nulling the fragment's view fields and removing the
 * listeners, and it works only once.
 */
package ca.jalvilia.hockeyquebec.activity.main.account;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.MultiStateToggleButton;

public class AccountFragment_ViewBinding implements Unbinder {
  private AccountFragment target;

  /**
   * The button views are kept so unbind can remove their listeners.
   */
  private View trainerButtonView;

  private View disconnectButtonView;

  private View aboutButtonView;

  public AccountFragment_ViewBinding(final AccountFragment target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout; the quoted text names the field in that error.
    target.mLanguageButton = Utils.findRequiredViewAsType(source, R.id.mstb_langue_selector, "field 'mLanguageButton'", MultiStateToggleButton.class);
    View view;
    view = Utils.findRequiredView(source, R.id.textview_login_trainer_button, "field 'mTrainerButton' and method 'onTrainerButtonClick'");
    target.mTrainerButton = Utils.castView(view, R.id.textview_login_trainer_button, "field 'mTrainerButton'", TextView.class);
    trainerButtonView = view;
    // The debouncing listener ignores a second click delivered before it resets, so a quick double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onTrainerButtonClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_login_disconnect_button, "method 'onDisconnectClick'");
    disconnectButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDisconnectClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_login_trainer_about_button, "method 'onAboutClick'");
    aboutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onAboutClick();
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Read from the source view's resources, so the title follows the locale in effect when the
    // view is bound.
    target.resourceAccountTitle = res.getString(R.string.menu_account_button);
  }

  @Override
  public void unbind() {
    AccountFragment target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only view references are cleared; resourceAccountTitle stays set on the fragment.
    target.mLanguageButton = null;
    target.mTrainerButton = null;

    trainerButtonView.setOnClickListener(null);
    trainerButtonView = null;
    disconnectButtonView.setOnClickListener(null);
    disconnectButtonView = null;
    aboutButtonView.setOnClickListener(null);
    aboutButtonView = null;
  }
}
