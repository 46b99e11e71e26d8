/*
 * Plays an exercise's video in a VideoView, streaming it from the server host joined with the
 * exercise's video path. The exercise id and playback position come from the fragment arguments on
 * first creation, or from saved instance state after recreation, through readArgs and writeArgs.
 * onPause stores the position and onResume seeks back to it, so playback carries on after a pause
 * or a recreation. When the URL cannot be built, an error is shown to the user instead of playing.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import ca.jalvilia.hockeyquebec.Exercise;
import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Util.UiUtils;
import ca.jalvilia.hockeyquebec.activity.main.base.MainActivityFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

import com.crashlytics.android.Crashlytics;

import java.util.Locale;

public class VideoExerciseFragment extends MainActivityFragment {


    private View rootView;
    private Activity activity;

    private VideoView videoView;
    private Exercise exercise;

    /**
     * Playback position in ms, captured in onPause or read back from a bundle; 0 means start from
     * the beginning.
     */
    private int videoPosition = 0;

    /**
     * A null exercise leaves the arguments empty, so readArgs later finds no id and the exercise
     * stays null.
     */
    public static VideoExerciseFragment newInstance(Exercise exercise) {
        Bundle args = new Bundle();
        if(exercise!=null){
            writeArgs(args, true, exercise.getId(), 0);
        }
        VideoExerciseFragment videoExerciseFragment = new VideoExerciseFragment();
        videoExerciseFragment.setArguments(args);
        return videoExerciseFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_exercise_video, container, false);

        // Lets the screen turn to any sensor orientation while the video is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
        // Saved state takes priority over the arguments because it also carries the position
        // reached before recreation.
        if (savedInstanceState != null)
            readArgs(savedInstanceState, false);
        else if (getArguments() != null)
            readArgs(getArguments(), true);
        else
            readArgs(null, true);

        activity = getActivity();

        videoView = (VideoView) rootView.findViewById(R.id.videoView_exercise);

        Uri uri = null;
        try{
            // With a null exercise this throws and is caught, leaving uri null so the error branch
            // below runs.
            uri = Uri.parse(RetrofitClient.getHost() + exercise.getVideo());
        }catch (Exception ex){
            // Logs only once Fabric is initialized, describing whichever of the exercise, its id
            // and its name are present.
            if(io.fabric.sdk.android.Fabric.isInitialized()){
                String id = "[exercise was null]";
                if(exercise != null){
                    String exerciseId = exercise.getId() != null ? Long.toString(exercise.getId()) : "[id was null]";
                    String name = exercise.getName() != null ? exercise.getName() : "[name was null]";
                    id = String.format(Locale.getDefault(), "id: %s, name: %s", exerciseId, name);
                }
                Crashlytics.log("An exercise url was could not be parsed. Exercise info: " + id + ", Error: "+ex.getMessage());
            }
        }
        if(uri == null){
            UiUtils.showError(getContext(), getString(R.string.exercise_video_url_invalid));
        }else{
            videoView.setVideoURI(Uri.parse(RetrofitClient.getHost() + exercise.getVideo()));



            videoView.setMediaController(new MediaController(activity));
            videoView.requestFocus();
            videoView.start();

            // Consumes every touch on the root view and turns it into a click on the video view.
            rootView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    videoView.performClick();
                    return true;
                }
            });
        }

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes under the keys built with forArgs false, matching the
        // readArgs(savedInstanceState, false) call on recreation.
        if (exercise != null) {
            writeArgs(outState, false, exercise.getId(), videoPosition);
        }
    }

    @Override
    public void onDestroy() {
        // Stop video when the fragment is destroyed.
        if(videoView != null){
            // videoView is still null if the view was never created.
            videoView.stopPlayback();
        }
        super.onDestroy();
    }

    @Override
    public void onPause(){
        super.onPause();
        // Pausing before reading the position makes the stored value match where playback stopped.
        videoView.pause();
        videoPosition = videoView.getCurrentPosition();
    }
    @Override
    public void onResume(){
        super.onResume();
        // A position of 0 is skipped because onCreateView already started playback from the
        // beginning.
        if(videoPosition != 0){
            videoView.seekTo(videoPosition);
            videoView.start();
        }
    }
    /**
     * Writes nothing for a null bundle; keys come from buildKey with the forArgs flag, and
     * readArgs must pass the same flag to find them.
     */
    private static void writeArgs(Bundle arg, boolean forArgs, long exerciseId, int videoPosition) {
        if (arg == null)
            return;
        arg.putLong(buildKey(forArgs, "KEY_EXERCICE_ID"), exerciseId);
        arg.putInt(buildKey(forArgs, "VIDEO_TIME"), videoPosition);
    }

    private void readArgs(Bundle arg, boolean forArgs) {
        // Both fields are reset first, so a null bundle or a missing id leaves no exercise and
        // position 0; an id of -1 is treated as absent.
        exercise = null;
        videoPosition = 0;
        if (arg == null)
            return;
        long exerciseId = arg.getLong(buildKey(forArgs, "KEY_EXERCICE_ID"), -1);
        if (exerciseId != -1) {
            exercise = DataSyncManager.getExercise(getContext(), exerciseId);
        }
        videoPosition = arg.getInt(buildKey(forArgs, "VIDEO_TIME"), videoPosition);
    }

}
