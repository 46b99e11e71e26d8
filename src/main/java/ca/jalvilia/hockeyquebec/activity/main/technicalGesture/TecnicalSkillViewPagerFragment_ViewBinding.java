/*
 * Binds the toggle and pager fields of TecnicalSkillViewPagerFragment to the inflated view,
 * throwing if either id is missing or has the wrong type; unbind nulls both fields.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.exercise.rating.MultiStateToggleButton;

public class TecnicalSkillViewPagerFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind runs, and is then used to detect a repeated unbind.
   */
  private TecnicalSkillViewPagerFragment fragment;


  public TecnicalSkillViewPagerFragment_ViewBinding(TecnicalSkillViewPagerFragment fragment, View source) {
    this.fragment = fragment;

    fragment.multiStateToggleButton = Utils.findRequiredViewAsType(source, R.id.multistatebutton_tecnical_skill, "field 'multiStateToggleButton'", MultiStateToggleButton.class);
    fragment.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager_tecnical_skill, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    TecnicalSkillViewPagerFragment fragment = this.fragment;
    // A second unbind throws, because the first one cleared the fragment reference.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;
    fragment.multiStateToggleButton = null;
    fragment.mViewPager = null;
  }
}
