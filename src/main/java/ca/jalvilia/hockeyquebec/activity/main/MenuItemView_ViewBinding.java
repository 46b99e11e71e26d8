/*
 * Binds a MenuItemView's image and text fields to views found by id in its inflated layout,
 * throwing if either view is missing or has another type. unbind nulls both fields and may run
 * only once.
 */
package ca.jalvilia.hockeyquebec.activity.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class MenuItemView_ViewBinding implements Unbinder {
  private MenuItemView target;

  public MenuItemView_ViewBinding(MenuItemView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageview_menu_item, "field 'imageView'", ImageView.class);
    target.textView = Utils.findRequiredViewAsType(source, R.id.textview_menu_item, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuItemView target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textView = null;
  }
}
