/*
 * Connects ConsultLessonFragment to its layout. The constructor fills the fragment's three text
 * views and its exercise list from the root view, and makes the modify and delete views call
 * onModifyLessonClick and onDeleteLessonClick. unbind clears those fields and listeners and may be
 * called only once; a second call throws.
 */
package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.consultLesson;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class ConsultLessonFragment_ViewBinding implements Unbinder {
  private ConsultLessonFragment target;

  /**
   * Held only so unbind can remove its listener.
   */
  private View viewModify;

  private View viewDelete;

  public ConsultLessonFragment_ViewBinding(final ConsultLessonFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the layout lacks the id or the view has a different type.
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textview_consult_lesson_fragment_lesson_name, "field 'textViewName'", TextView.class);
    target.textViewCategory = Utils.findRequiredViewAsType(source, R.id.textview_consult_lesson_fragment_lesson_category, "field 'textViewCategory'", TextView.class);
    target.textViewDescription = Utils.findRequiredViewAsType(source, R.id.textview_consult_lesson_fragment_lesson_description, "field 'textViewDescription'", TextView.class);
    target.recyclerViewExercises = Utils.findRequiredViewAsType(source, R.id.recyclerview_consult_lesson_fragment_exercises, "field 'recyclerViewExercises'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.textview_consult_lesson_fragment_modify, "method 'onModifyLessonClick'");
    viewModify = view;
    // Debounced, so a rapid double tap opens the editor only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onModifyLessonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.textview_consult_lesson_fragment_delete, "method 'onDeleteLessonClick'");
    viewDelete = view;
    // The same debouncing stops a double tap from opening two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDeleteLessonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConsultLessonFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first marks the binding as cleared.
    this.target = null;

    target.textViewName = null;
    target.textViewCategory = null;
    target.textViewDescription = null;
    target.recyclerViewExercises = null;

    // Removing the listeners drops the views' references to the fragment.
    viewModify.setOnClickListener(null);
    viewModify = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
  }
}
