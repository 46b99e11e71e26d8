/*
 * Connects PlayerDevelopmentListFragment to its inflated view. The constructor looks up the four
 * row labels and the four clickable rows, puts on each row a click listener that calls the
 * fragment's matching handler, and reads the title string from resources. unbind undoes this by
 * nulling the fragment's label fields and removing the row listeners, and it may run only once per
 * binding. The fragment keeps this object as its Unbinder and calls it from onDestroyView.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ca.jalvilia.hockeyquebec.R;

public class PlayerDevelopmentListFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, and a null here is how a second unbind call is detected.
   */
  private PlayerDevelopmentListFragment fragment;

  /**
   * The row views are kept only so that unbind can remove their click listeners.
   */
  private View technicalGestureButton;
  private View ltpdButton;
  private View collectiveTacticsButton;
  private View individualTacticsButton;


  public PlayerDevelopmentListFragment_ViewBinding(final PlayerDevelopmentListFragment fragment, View source) {
    this.fragment = fragment;

    // Throws if the id is missing from the layout or the view is not a TextView. The quoted text
    // names the field in that error.
    fragment.textViewTechnicalGesture = Utils.findRequiredViewAsType(source, R.id.textview_player_development_fragment_technical_gesture, "field 'textViewTechnicalGesture'", TextView.class);
    fragment.textViewLTPD = Utils.findRequiredViewAsType(source, R.id.textview_player_development_fragment_ltpd, "field 'textViewLTPD'", TextView.class);
    fragment.textViewCollectiveTactics = Utils.findRequiredViewAsType(source, R.id.textview_player_development_fragment_collective_tactics, "field 'textViewCollectiveTactics'", TextView.class);
    fragment.textViewIndividualTactics = Utils.findRequiredViewAsType(source, R.id.textview_player_development_fragment_individual_tactics, "field 'textViewIndividualTactics'", TextView.class);

    technicalGestureButton = Utils.findRequiredView(source, R.id.relativelayout_player_development_fragment_technical_gesture, "method 'onTechnicalGestureClick'");
    // The debouncing listener ignores further clicks until the main thread has run the re-enable
    // it posts after a click, so a quick double tap reaches the handler once.
    technicalGestureButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onTechnicalGestureClick();
      }
    });
    ltpdButton = Utils.findRequiredView(source, R.id.relativelayout_player_development_fragment_ltpd, "method 'onLTPDClick'");
    ltpdButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onLTPDClick();
      }
    });
    collectiveTacticsButton = Utils.findRequiredView(source, R.id.relativelayout_player_development_fragment_collective_tactics, "method 'onCollectiveTacticsClick'");
    collectiveTacticsButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onCollectiveTacticsClick();
      }
    });
    individualTacticsButton = Utils.findRequiredView(source, R.id.relativelayout_player_development_fragment_individual_tactics, "method 'onIndividualTacticsClick'");
    individualTacticsButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        fragment.onIndividualTacticsClick();
      }
    });

    // Resolved through the view's context at bind time. unbind leaves it set because it holds no
    // view.
    fragment.resourceTechnicalGesturesTitle = source.getContext().getResources().getString(R.string.menu_technical_gestures_button);
  }

  @Override
  public void unbind() {
    PlayerDevelopmentListFragment fragment = this.fragment;
    // Unbinding twice throws instead of passing silently.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");

    this.fragment = null;
    fragment.textViewTechnicalGesture = null;
    fragment.textViewLTPD = null;
    fragment.textViewCollectiveTactics = null;
    fragment.textViewIndividualTactics = null;

    // Each anonymous listener captures the fragment, so it is removed to keep the old row views
    // from holding on to the fragment.
    technicalGestureButton.setOnClickListener(null);
    technicalGestureButton = null;

    ltpdButton.setOnClickListener(null);
    ltpdButton = null;

    collectiveTacticsButton.setOnClickListener(null);
    collectiveTacticsButton = null;

    individualTacticsButton.setOnClickListener(null);
    individualTacticsButton = null;
  }
}
