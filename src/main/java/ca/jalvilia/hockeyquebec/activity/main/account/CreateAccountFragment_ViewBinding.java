/*
 * Connects a CreateAccountFragment to its inflated layout. The constructor looks up each required
 * view by id, stores it in the fragment's fields, and attaches debounced click handlers to the
 * birthday field, the create button and the confidentiality text. Those three clickable views are
 * also kept here so that unbind can detach their listeners. unbind works once per binding, and a
 * second call throws IllegalStateException.
 */
package ca.jalvilia.hockeyquebec.activity.main.account;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Util.EventListenerSpinner;

public class CreateAccountFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind. Setting it to null there marks the bindings as cleared.
   */
  private CreateAccountFragment target;

  /**
   * Kept only so that unbind can remove the click listener set on this view.
   */
  private View birthdayView;

  private View createButtonView;

  private View confidentialityView;

  public CreateAccountFragment_ViewBinding(final CreateAccountFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent from the layout or the view is not an
    // EditText. The quoted text names the field in that error.
    target.mKeyEdit = Utils.findRequiredViewAsType(source, R.id.edittext_create_text_key, "field 'mKeyEdit'", EditText.class);
    target.mUserEdit = Utils.findRequiredViewAsType(source, R.id.edittext_create_text_username, "field 'mUserEdit'", EditText.class);
    target.mPassEdit = Utils.findRequiredViewAsType(source, R.id.edittext_create_text_password, "field 'mPassEdit'", EditText.class);
    target.mConfirmationPassEdit = Utils.findRequiredViewAsType(source, R.id.edittext_create_text_confirme_password, "field 'mConfirmationPassEdit'", EditText.class);
    target.mNameEdit = Utils.findRequiredViewAsType(source, R.id.edittext_create_name, "field 'mNameEdit'", EditText.class);
    target.mTeamNameEdit = Utils.findRequiredViewAsType(source, R.id.edittext_create_team_name, "field 'mTeamNameEdit'", EditText.class);
    // Fetched as a plain View first because it is used both as a field and as a click target. It
    // is cast only for the field assignment.
    view = Utils.findRequiredView(source, R.id.edittext_create_birthday, "field 'mBirdDayEdit' and method 'onBirthdayClick'");
    target.mBirdDayEdit = Utils.castView(view, R.id.edittext_create_birthday, "field 'mBirdDayEdit'", TextView.class);
    birthdayView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the first,
    // so a quick double tap calls onBirthdayClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBirthdayClick();
      }
    });
    target.mRegionSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_create_region, "field 'mRegionSpinner'", EventListenerSpinner.class);
    target.mAHMSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_create_association, "field 'mAHMSpinner'", EventListenerSpinner.class);
    target.mDivisionSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_create_division, "field 'mDivisionSpinner'", EventListenerSpinner.class);
    target.mClasseSpinner = Utils.findRequiredViewAsType(source, R.id.spinner_create_classe, "field 'mClasseSpinner'", EventListenerSpinner.class);
    view = Utils.findRequiredView(source, R.id.textview_create_connect_button, "field 'mCreateButton' and method 'onCreateButtonClick'");
    target.mCreateButton = Utils.castView(view, R.id.textview_create_connect_button, "field 'mCreateButton'", TextView.class);
    createButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateButtonClick(v);
      }
    });
    // This view has a click handler but no matching fragment field, so only the local reference is
    // kept.
    view = Utils.findRequiredView(source, R.id.textview_confidentiality, "method 'onConfidentialityClick'");
    confidentialityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfidentialityClick();
      }
    });
  }

  @Override
  public void unbind() {
    CreateAccountFragment target = this.target;
    // A second unbind fails here instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that the binding counts as released even if a later step
    // throws.
    this.target = null;

    target.mKeyEdit = null;
    target.mUserEdit = null;
    target.mPassEdit = null;
    target.mConfirmationPassEdit = null;
    target.mNameEdit = null;
    target.mTeamNameEdit = null;
    target.mBirdDayEdit = null;
    target.mRegionSpinner = null;
    target.mAHMSpinner = null;
    target.mDivisionSpinner = null;
    target.mClasseSpinner = null;
    target.mCreateButton = null;

    // Detaching the listeners stops these views from holding the anonymous listeners, which
    // capture the fragment.
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    createButtonView.setOnClickListener(null);
    createButtonView = null;
    confidentialityView.setOnClickListener(null);
    confidentialityView = null;
  }
}
