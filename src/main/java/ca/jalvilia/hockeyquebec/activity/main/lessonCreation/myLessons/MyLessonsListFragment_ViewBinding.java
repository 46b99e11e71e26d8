/*
 * Connects MyLessonsListFragment's annotated fields to its view and resources: the recycler view
 * is looked up by id in the inflated layout and must be present, while the divider drawable and
 * title string come from the view's context. unbind may run only once; it clears the view
 * reference and the target, and a second call throws IllegalStateException.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.myLessons;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class MyLessonsListFragment_ViewBinding implements Unbinder {
  private MyLessonsListFragment target;

  public MyLessonsListFragment_ViewBinding(MyLessonsListFragment target, View source) {
    this.target = target;

    target.recyclerViewMyLessons = Utils.findRequiredViewAsType(source, R.id.recyclerview_my_lessons_list_fragment, "field 'recyclerViewMyLessons'", RecyclerView.class);
    Context context = source.getContext();
    Resources res = context.getResources();
    target.drawableSimplerDivider = ContextCompat.getDrawable(context, R.drawable.simple_recyclerview_divider);
    target.resourceTitle = res.getString(R.string.menu_my_lessons_button);
  }

  @Override
  public void unbind() {
    MyLessonsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view is released; the drawable and the string stay on the fragment.
    target.recyclerViewMyLessons = null;
  }
}
