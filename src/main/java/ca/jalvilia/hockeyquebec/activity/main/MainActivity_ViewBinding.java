/*
 * Wires a MainActivity to its inflated layout. The constructor looks up the drawer, the navigation
 * view and six menu item views by id and stores them in the activity's fields. It attaches a click
 * listener to each menu view that forwards to the matching activity handler, and copies six menu
 * title strings from resources. unbind reverses this once by nulling the view fields and removing
 * the listeners. The six private View fields are kept so unbind can reach the views it attached
 * listeners to.
 */
package ca.jalvilia.hockeyquebec.activity.main;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; unbind sets it to null and uses that to
   * detect a repeated call.
   */
  private MainActivity target;

  private View myLessonsView;
  private View accountView;
  private View newsView;
  private View exercisesView;
  private View programView;
  private View technicalGestureView;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Reused for each menu button. It is found first as a plain View, so the same object can be
    // cast into the activity field and also kept for removing its listener later.
    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the quoted field if the id is
    // absent from source or the view has another type. A layout missing any of these ids therefore
    // fails here rather than later.
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawerlayout_main_activity, "field 'drawerLayout'", DrawerLayout.class);
    target.mMenu = Utils.findRequiredViewAsType(source, R.id.navigationview_main_activity, "field 'mMenu'", NavigationView.class);
    view = Utils.findRequiredView(source, R.id.menutiemview_button_my_lessons, "field 'btnAbout' and method 'onBtnMyLessonsClick'");
    // The view with the my-lessons id is stored in btnAbout; the quoted description is only used
    // in the error message.
    target.btnAbout = Utils.castView(view, R.id.menutiemview_button_my_lessons, "field 'btnAbout'", MenuItemView.class);
    myLessonsView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, then calls doClick, which passes the clicked view to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnMyLessonsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menutiemview_button_account, "field 'btnAccount' and method 'onBtnAccountClick'");
    target.btnAccount = Utils.castView(view, R.id.menutiemview_button_account, "field 'btnAccount'", MenuItemView.class);
    accountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnAccountClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menutiemview_button_news, "field 'btnNews' and method 'onBtnNewsClick'");
    target.btnNews = Utils.castView(view, R.id.menutiemview_button_news, "field 'btnNews'", MenuItemView.class);
    newsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnNewsClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menutiemview_button_exercises, "field 'btnExercises' and method 'onBtnExercisesClick'");
    target.btnExercises = Utils.castView(view, R.id.menutiemview_button_exercises, "field 'btnExercises'", MenuItemView.class);
    exercisesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnExercisesClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menutiemview_button_program, "field 'btnPrograms' and method 'onBtnProgeramClick'");
    target.btnPrograms = Utils.castView(view, R.id.menutiemview_button_program, "field 'btnPrograms'", MenuItemView.class);
    programView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnProgeramClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menutiemview_button_technical_gesture, "field 'btnTechnicalGesture' and method 'onBtnTechnicalGestureClick'");
    target.btnTechnicalGesture = Utils.castView(view, R.id.menutiemview_button_technical_gesture, "field 'btnTechnicalGesture'", MenuItemView.class);
    technicalGestureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnTechnicalGestureClick(p0);
      }
    });
    // Titles are read through the layout's context, so they follow its configuration at bind time.
    // They are not refreshed afterwards, and unbind leaves them set.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.resourceAboutTitle = res.getString(R.string.menu_about_button);
    target.resourceAccountTitle = res.getString(R.string.menu_account_button);
    target.resourceNewsTitle = res.getString(R.string.menu_news_button);
    target.resourceProgramTitle = res.getString(R.string.menu_program_button);
    target.resourceExercicesTitle = res.getString(R.string.menu_exercises_button);
    target.resourceTechnicalGesturesTitle = res.getString(R.string.menu_technical_gestures_button);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawerLayout = null;
    target.mMenu = null;
    target.btnAbout = null;
    target.btnAccount = null;
    target.btnNews = null;
    target.btnExercises = null;
    target.btnPrograms = null;
    target.btnTechnicalGesture = null;

    // Each anonymous listener captures the activity, so removing it stops the views from holding
    // the activity after unbind.
    myLessonsView.setOnClickListener(null);
    myLessonsView = null;
    accountView.setOnClickListener(null);
    accountView = null;
    newsView.setOnClickListener(null);
    newsView = null;
    exercisesView.setOnClickListener(null);
    exercisesView = null;
    programView.setOnClickListener(null);
    programView = null;
    technicalGestureView.setOnClickListener(null);
    technicalGestureView = null;
  }
}
