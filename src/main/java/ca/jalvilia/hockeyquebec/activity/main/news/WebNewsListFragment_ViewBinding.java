/*
 * Attaches WebNewsListFragment's two bound layouts, found by id in the inflated view and required
 * to be present, and sets its title string from the view's resources. unbind may run only once: it
 * clears both layout references and the target, and a later call throws IllegalStateException.
 */
package ca.jalvilia.hockeyquebec.activity.main.news;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class WebNewsListFragment_ViewBinding implements Unbinder {
  private WebNewsListFragment target;

  public WebNewsListFragment_ViewBinding(WebNewsListFragment target, View source) {
    this.target = target;

    target.layoutEmptyList = Utils.findRequiredViewAsType(source, R.id.linearlayout_search_search_list_fragment_empty_list, "field 'layoutEmptyList'", LinearLayout.class);
    target.layoutElementsList = Utils.findRequiredViewAsType(source, R.id.linearlayout_search_search_list_elements, "field 'layoutElementsList'", LinearLayout.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.resourceNewsTitle = res.getString(R.string.menu_news_button);
  }

  @Override
  public void unbind() {
    WebNewsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The title string is left on the fragment.
    target.layoutEmptyList = null;
    target.layoutElementsList = null;
  }
}
