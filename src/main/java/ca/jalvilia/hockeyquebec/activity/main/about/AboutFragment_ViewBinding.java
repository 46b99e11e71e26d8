/*
 * Connects AboutFragment to its inflated layout: the constructor finds each required view by id,
 * wraps the click handlers in debounced listeners that forward to the fragment, and copies the
 * title string into the target. unbind undoes this once: it drops the target, clears the bound
 * field and removes each listener, so the views no longer reference the fragment.
 */
package ca.jalvilia.hockeyquebec.activity.main.about;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a second call.
   */
  private AboutFragment target;

  private View callUsButton;
  private View emailUsButton;
  private View hgLogo;
  private View timbitLogo;
  private View timLogo;

  public AboutFragment_ViewBinding(final AboutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source; the quoted text names the field
    // or method in that error.
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.linearlayout_about_content, "field 'layoutContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.textview_about_call_us_button, "method 'onClickCallUs'");
    callUsButton = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a rapid double
    // tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCallUs(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_about_email_us_button, "method 'onClickEmailUsButton'");
    emailUsButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickEmailUsButton(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_about_hg_logo, "method 'onClickHgLogo'");
    hgLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHgLogo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_about_timbit_logo, "method 'onClickTimbitLogo'");
    timbitLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimbitLogo(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imageView_about_tim_logo, "method 'onClickTimLogo'");
    timLogo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickTimLogo(p0);
      }
    });
    Context context = source.getContext();
    Resources res = context.getResources();
    // Read through the views' own context, so the string matches the current locale and
    // configuration.
    target.resourceAboutTitle = res.getString(R.string.menu_about_button);
  }

  @Override
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind fails at once instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutContent = null;

    callUsButton.setOnClickListener(null);
    callUsButton = null;
    emailUsButton.setOnClickListener(null);
    emailUsButton = null;
    hgLogo.setOnClickListener(null);
    hgLogo = null;
    timbitLogo.setOnClickListener(null);
    timbitLogo = null;
    timLogo.setOnClickListener(null);
    timLogo = null;
  }
}
