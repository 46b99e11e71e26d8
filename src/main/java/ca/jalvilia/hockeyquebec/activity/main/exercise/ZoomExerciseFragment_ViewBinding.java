/*
 * Binds ZoomExerciseFragment's imageView field to the TouchImageView with id
 * imageview_exercice_zoom in the given view, and clears it again on unbind.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class ZoomExerciseFragment_ViewBinding implements Unbinder {
  private ZoomExerciseFragment target;

  public ZoomExerciseFragment_ViewBinding(ZoomExerciseFragment target, View source) {
    this.target = target;

    // Fails if the view is missing or is not a TouchImageView.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview_exercice_zoom, "field 'imageView'", TouchImageView.class);
  }

  @Override
  public void unbind() {
    ZoomExerciseFragment target = this.target;
    // A second unbind throws, since the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
