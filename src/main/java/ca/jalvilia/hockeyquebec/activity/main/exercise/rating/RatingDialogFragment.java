/*
 * Shows a RatingFragment as a child inside a dialog-styled fragment. newInstance puts the exercise
 * id in the arguments. onCreateView reuses the child found by its tag, or adds a new one built
 * from that id. It then registers a listener so that the dialog dismisses itself when the child
 * reports success.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise.rating;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseKeyFragment;

public class RatingDialogFragment extends BaseKeyFragment {

    /** A dialog that rates the exercise with that id. */
    public static RatingDialogFragment newInstance(long exerciseId) {
        Bundle bundle = new Bundle();
        bundle.putLong("KEY_EXERCICE_ID", exerciseId);
        RatingDialogFragment fragment = new RatingDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 1 = dialog style without title
        setStyle(1, getTheme());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rating, null);

        // The window is also asked for no title, done here in onCreateView before the dialog's
        // content view is set.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        // The child fragment manager keeps the child across recreation, so the lookup by tag
        // avoids stacking a second copy on top.
        RatingFragment fragment = (RatingFragment) getChildFragmentManager().findFragmentByTag(RatingFragment.class.getSimpleName());
        if (fragment == null) {
            // The rated exercise comes from the arguments, and false shows the cancel label instead
            // of the back arrow.
            fragment = RatingFragment.newInstance(getArguments().getLong("KEY_EXERCICE_ID", -1), false);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.framelayout_rating_dialog, fragment, RatingFragment.class.getSimpleName()).commitAllowingStateLoss();
        }

        // The listener is set on every view creation, whether the child is new or reused, because
        // it is a plain field on the child and RatingFragment does not save it in its state.
        fragment.setDismissListener(new RatingFragment.ResultListener() {
            @Override
            public void onResult(boolean success) {
                // A false result leaves the dialog open.
                if (success)
                    dismiss();
            }
        });

        return view;
    }
}
