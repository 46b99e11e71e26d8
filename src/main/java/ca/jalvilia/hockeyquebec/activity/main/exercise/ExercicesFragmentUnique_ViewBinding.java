/*
 * Binds the views of an ExercicesFragmentUnique layout to the fragment's fields using ButterKnife,
 * and routes taps on the video button to the fragment's imageViewExerciceVideoButtonClick. The
 * constructor does all lookups at once, from a source view that must already hold the inflated
 * layout. unbind reverses this: it nulls every bound field and detaches the click listener. It may
 * run only once per binding.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.Util.HQDetailTextView;
import ca.jalvilia.hockeyquebec.Util.ScaleImageView;

public class ExercicesFragmentUnique_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as already cleared.
   */
  private ExercicesFragmentUnique target;

  /**
   * Kept separately so unbind can remove the click listener after the fragment's own field has
   * been nulled.
   */
  private View videoButtonView;

  public ExercicesFragmentUnique_ViewBinding(final ExercicesFragmentUnique target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type; the quoted text names the field in that error.
    target.frameLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.framelayout_excercise_fragment_empty, "field 'frameLayoutEmpty'", RelativeLayout.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.textView_exercise_time, "field 'textViewTime'", TextView.class);
    target.imageViewStick = Utils.findRequiredViewAsType(source, R.id.imageView_exercise_stick, "field 'imageViewStick'", ImageView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.textView_exercise_title, "field 'titleView'", TextView.class);
    target.subtitleView = Utils.findRequiredViewAsType(source, R.id.textview_exercise_subtitle, "field 'subtitleView'", TextView.class);
    target.categoryView = Utils.findRequiredViewAsType(source, R.id.hqdetailview_category, "field 'categoryView'", HQDetailTextView.class);
    // Looked up once and then cast, so the same view serves as both the field and the click
    // target; the message names both for the error case.
    view = Utils.findRequiredView(source, R.id.imageView_exercise_video_button, "field 'imageViewVideoButton' and method 'imageViewExerciceVideoButtonClick'");
    target.imageViewVideoButton = Utils.castView(view, R.id.imageView_exercise_video_button, "field 'imageViewVideoButton'", ImageView.class);
    videoButtonView = view;
    // ButterKnife's debouncing listener collapses rapid repeated taps into a single call to the
    // fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.imageViewExerciceVideoButtonClick();
      }
    });
    target.keyPointView = Utils.findRequiredViewAsType(source, R.id.hqdetailview_keypoint, "field 'keyPointView'", HQDetailTextView.class);
    target.descriptionView = Utils.findRequiredViewAsType(source, R.id.hqdetailview_description, "field 'descriptionView'", HQDetailTextView.class);
    target.varianteOneView = Utils.findRequiredViewAsType(source, R.id.hqdetailview_variante1, "field 'varianteOneView'", HQDetailTextView.class);
    target.varianteTwoView = Utils.findRequiredViewAsType(source, R.id.hqdetailview_variante2, "field 'varianteTwoView'", HQDetailTextView.class);
    target.cpcView = Utils.findRequiredViewAsType(source, R.id.hqdetailview_cpc, "field 'cpcView'", HQDetailTextView.class);
    target.mistakeView = Utils.findRequiredViewAsType(source, R.id.hqdetailview_common_mistake, "field 'mistakeView'", HQDetailTextView.class);
    target.materialView = Utils.findRequiredViewAsType(source, R.id.hqdetailview_material, "field 'materialView'", HQDetailTextView.class);
    target.mScaleImageView = Utils.findRequiredViewAsType(source, R.id.imageView_exercise, "field 'mScaleImageView'", ScaleImageView.class);
    target.layoutImageCategoryGroup = Utils.findRequiredViewAsType(source, R.id.linearlayout_exercice_unique_fragment_category_group_image, "field 'layoutImageCategoryGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ExercicesFragmentUnique target = this.target;
    // A second unbind fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind sees the cleared state.
    this.target = null;

    target.frameLayoutEmpty = null;
    target.textViewTime = null;
    target.imageViewStick = null;
    target.titleView = null;
    target.subtitleView = null;
    target.categoryView = null;
    target.imageViewVideoButton = null;
    target.keyPointView = null;
    target.descriptionView = null;
    target.varianteOneView = null;
    target.varianteTwoView = null;
    target.cpcView = null;
    target.mistakeView = null;
    target.materialView = null;
    target.mScaleImageView = null;
    target.layoutImageCategoryGroup = null;

    // Removing the listener drops the anonymous class's reference to the fragment, so the view no
    // longer keeps it alive.
    videoButtonView.setOnClickListener(null);
    videoButtonView = null;
  }
}
