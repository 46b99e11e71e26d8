/*
 * Shows a player-development menu of four rows (technical gestures, LTPD, collective tactics,
 * individual tactics) and hands each tap to the host activity through Callbacks. ButterKnife binds
 * the text views, the row click handlers and the toolbar title string in onCreateView, and they
 * are released in onDestroyView, so the view fields are only usable between those two calls. A tap
 * on a row runs a package-private handler that calls the matching public open method. That method
 * does nothing when the fragment is detached or its activity does not implement Callbacks.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;

public class PlayerDevelopmentListFragment extends BaseToolbarFragment {
    /**
     * Implemented by the host activity, with one method per menu row; the fragment never navigates
     * on its own.
     */
    public interface Callbacks {
        void showTechnicalGestures();

        void showLTPD();

        void showCollectiveTactics();

        void showIndividualTactics();
    }

    /**
     * Set by ButterKnife.bind in onCreateView. It stays null if no view was ever created, which
     * the null check in onDestroyView allows for.
     */
    private Unbinder unbinder;

    @BindView(R.id.textview_player_development_fragment_technical_gesture)
    TextView textViewTechnicalGesture;
    @BindView(R.id.textview_player_development_fragment_ltpd)
    TextView textViewLTPD;
    @BindView(R.id.textview_player_development_fragment_collective_tactics)
    TextView textViewCollectiveTactics;
    @BindView(R.id.textview_player_development_fragment_individual_tactics)
    TextView textViewIndividualTactics;

    /**
     * Filled when the view is bound and then used as the toolbar title, so it holds no value
     * before onCreateView has called bind.
     */
    @BindString(R.string.menu_technical_gestures_button)
    String resourceTechnicalGesturesTitle;


    /**
     * Always attaches an arguments bundle, so on first creation onCreateView takes the
     * getArguments branch instead of the null one.
     */
    public static PlayerDevelopmentListFragment newInstance() {
        Bundle bundle = new Bundle();
        saveState(bundle, true);

        PlayerDevelopmentListFragment fragment = new PlayerDevelopmentListFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Returns the activity cast to Callbacks, or null when the fragment is detached or the
     * activity does not implement the interface; every caller checks for null.
     */
    private Callbacks getCallbacks() {
        FragmentActivity activity = getActivity();
        if (activity == null || !(activity instanceof Callbacks)) {
            return null;
        }

        return (Callbacks) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createToolbarView(inflater, R.layout.fragment_player_development_list, savedInstanceState);
        // Binding has to come first: the typeface lines and setTitle below read fields that stay
        // null until bind fills them.
        unbinder = ButterKnife.bind(this, contentView);

        // Saved state takes priority over the original arguments. The isArgument flag is false
        // for a bundle from onSaveInstanceState and true for the factory arguments.
        if (savedInstanceState != null) {
            readArguments(savedInstanceState, false);
        } else if (getArguments() != null) {
            readArguments(getArguments(), true);
        } else {
            readArguments(null, true);
        }

        attachToolbar();

        setTitle(resourceTechnicalGesturesTitle);

        // A new Typeface is loaded from the app's assets each time the view is created and is
        // applied to all four row labels.
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/exo-regular.otf");
        textViewTechnicalGesture.setTypeface(typeface);
        textViewLTPD.setTypeface(typeface);
        textViewCollectiveTactics.setTypeface(typeface);
        textViewIndividualTactics.setTypeface(typeface);

        return contentView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Released with the view, so a fragment kept on the back stack holds no old views.
        if (unbinder != null) unbinder.unbind();
    }

    /**
     * The technical-gesture entry goes through openTechnicalGestures, which asks the host to show
     * technical gestures.
     */
    @OnClick(R.id.relativelayout_player_development_fragment_technical_gesture)
    void onTechnicalGestureClick() {
        openTechnicalGestures();
    }

    /**
     * Like the technical-gesture handler, this only forwards to the public open method, so a tap
     * and a direct call behave the same.
     */
    @OnClick(R.id.relativelayout_player_development_fragment_ltpd)
    void onLTPDClick() {
        openLTPD();
    }

    @OnClick(R.id.relativelayout_player_development_fragment_collective_tactics)
    void onCollectiveTacticsClick() {
        openCollectiveTactics();
    }

    @OnClick(R.id.relativelayout_player_development_fragment_individual_tactics)
    void onIndividualTacticsClick() {
        openIndividualTactics();
    }

    /**
     * Public so other code can trigger the same navigation as a tap. The call is silently ignored
     * when getCallbacks returns null.
     */
    public void openTechnicalGestures() {
        Callbacks callbacks = getCallbacks();
        if (callbacks != null) callbacks.showTechnicalGestures();
    }


    public void openLTPD() {
        Callbacks callbacks = getCallbacks();
        if (callbacks != null) callbacks.showLTPD();
    }

    public void openCollectiveTactics() {
        Callbacks callbacks = getCallbacks();
        if (callbacks != null) callbacks.showCollectiveTactics();
    }

    public void openIndividualTactics() {
        Callbacks callbacks = getCallbacks();
        if (callbacks != null) callbacks.showIndividualTactics();
    }

    private static void saveState(Bundle arguments, boolean isArgument) {
        if (arguments == null) return;
    }

    private void readArguments(Bundle arguments, boolean isArgument) {
        if (arguments == null) return;
    }
}
