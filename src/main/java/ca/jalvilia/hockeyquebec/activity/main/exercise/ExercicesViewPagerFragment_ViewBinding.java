/*
 * Looks up the ViewPager in the inflated fragment layout and stores it in the fragment's
 * mViewPager field, failing if the view is missing or has another type. unbind nulls that field
 * and may run only once; a second call throws IllegalStateException.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class ExercicesViewPagerFragment_ViewBinding implements Unbinder {
  private ExercicesViewPagerFragment target;

  public ExercicesViewPagerFragment_ViewBinding(ExercicesViewPagerFragment target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_exercices_fragment, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ExercicesViewPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
  }
}
