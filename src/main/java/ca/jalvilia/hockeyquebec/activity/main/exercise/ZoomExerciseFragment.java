/*
 * Shows an exercise's image in a zoomable TouchImageView, loaded by Picasso from the server host
 * joined with the image path. The exercise id is stored in the arguments by newInstance and in
 * saved state on recreation, and loadExercise looks it up through DataSyncManager. A vertical drag
 * of more than 100 pixels on the unzoomed image makes the activity go back.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.graphics.PointF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseKeyFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.squareup.picasso.Picasso;

public class ZoomExerciseFragment extends BaseKeyFragment {

    @BindView(R.id.imageview_exercice_zoom)
    TouchImageView imageView;
    private Exercise exercise;

    PointF tempPoint = new PointF();

    /**
     * A null exercise leaves the arguments empty, so no image is loaded.
     */
    public static ZoomExerciseFragment newInstance(Exercise exercise) {
        Bundle args = new Bundle();
        if (exercise != null) {
            writeExerciseId(args, true, exercise.getId());
        }
        ZoomExerciseFragment retVal = new ZoomExerciseFragment();
        retVal.setArguments(args);
        return retVal;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.view_exercices_image_zoom, null);
        ButterKnife.bind(this, rootView);

        // Saved state takes priority over the original arguments.
        if (savedInstanceState != null)
            loadExercise(savedInstanceState, false);
        else if (getArguments() != null)
            loadExercise(getArguments(), true);
        else
            loadExercise(null, true);

        // Without an exercise or an image path the layout is returned as is, without the
        // placeholder, the raised zoom limit or the back-on-drag listener.
        if(exercise == null
                || exercise.getImage() == null
                || exercise.getImage().equals("")){
            return rootView;
        }

        Picasso.with(getContext())
                .load(RetrofitClient.getHost() + exercise.getImage())
                .placeholder(android.support.v4.content.ContextCompat.getDrawable(getContext(), R.drawable.logo))
                .into(imageView);

        // Raises the zoom limit from the default 3 to 4 for both pinch and double-tap zoom.
        imageView.setMaxZoom(4f);
        imageView.getParent().requestChildFocus(imageView, imageView);
        // Leaves the screen when the unzoomed image is dragged more than 100 pixels vertically.
        imageView.setOnDragDownUpInterface(new TouchImageView.OnDragDownUpListener() {
            @Override
            public void onDragDown() {
                getActivity().onBackPressed();
            }
        });


        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (exercise != null) {
            writeExerciseId(outState, false, exercise.getId());
        }
    }

    /**
     * Stores only the id; nothing is written for a null bundle.
     */
    private static void writeExerciseId(Bundle args, boolean forArgs, long exerciseId) {
        if (args == null)
            return;
        args.putLong(buildKey(forArgs, "KEY_EXERCICE_ID"), exerciseId);
    }

    /**
     * Clears the exercise first, so a null bundle or an id of -1, the default for a missing key,
     * leaves it null.
     */
    private void loadExercise(Bundle bundle, boolean forArgs) {
        exercise = null;
        if (bundle == null)
            return;
        long exerciseId = bundle.getLong(buildKey(forArgs, "KEY_EXERCICE_ID"), -1);
        if (exerciseId != -1) {
            exercise = DataSyncManager.getExercise(getContext(), exerciseId);
        }
    }
}
