/*
 * Connects an HQNumberPicker to its inflated dialog layout: the constructor fills the target's
 * numberPicker field and routes clicks on the Cancel and Ok views to onCancelClick and onOkClick,
 * and unbind undoes all of it once.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson;

import android.view.View;
import android.widget.NumberPicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class HQNumberPicker_ViewBinding implements Unbinder {
  private HQNumberPicker target;

  private View viewCancel;

  private View viewOk;

  /**
   * Each lookup throws if source has no view with the ID, and the quoted text names the field or
   * method in that message.
   */
  public HQNumberPicker_ViewBinding(final HQNumberPicker target, View source) {
    this.target = target;

    View view;
    target.numberPicker = Utils.findRequiredViewAsType(source, R.id.numberpick_number_picker_dialog, "field 'numberPicker'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.textview_number_picker_dialog_cancel, "method 'onCancelClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_number_picker_dialog_ok, "method 'onOkClick'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onOkClick();
      }
    });
  }

  @Override
  public void unbind() {
    HQNumberPicker target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberPicker = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
