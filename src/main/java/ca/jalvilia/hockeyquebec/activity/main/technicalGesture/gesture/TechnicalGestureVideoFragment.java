/*
 * Shows one technical gesture (a Skill): its name, key points and common mistakes, and it streams
 * the gesture's video from the RetrofitClient host when there is one. The skill moves between
 * instances as an id plus a playback position in a bundle. onCreateView restores them, reloading
 * the Skill through DataSyncManager, and looks up the views. onActivityCreated then attaches the
 * player listeners before populateViews sets the video URI and starts playback. onResume, onPause
 * and onDestroy resume, pause and stop the player only when a video exists.
 */
package ca.jalvilia.hockeyquebec.activity.main.technicalGesture.gesture;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.RetrofitCenter.RetrofitClient;
import ca.jalvilia.hockeyquebec.Skill;
import ca.jalvilia.hockeyquebec.Util.HQDetailTextView;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseToolbarFragment;
import ca.jalvilia.hockeyquebec.migration.DataSyncManager;

public class TechnicalGestureVideoFragment extends BaseToolbarFragment {
    /**
     * Null when the bundle had no id. populateViews and hasVideo both treat that as nothing to
     * show.
     */
    private Skill technicalGesture;
    /**
     * Playback offset in milliseconds, restored from the bundle and passed to seekTo before start.
     */
    private int videoPosition;
    private VideoView videoView;
    private TextView gestureTitleView;
    private HQDetailTextView keyPointView;
    private HQDetailTextView commonMistakeView;
    private FrameLayout videoFrame;
    private ProgressBar loadingBar;

    /**
     * Stores the skill's id, not the Skill itself, in the arguments, together with a starting
     * position of 0.
     */
    public static TechnicalGestureVideoFragment newInstance(Skill technicalGesture) {
        Bundle bundle = new Bundle();
        saveState(bundle, true, technicalGesture, 0);

        TechnicalGestureVideoFragment fragment = new TechnicalGestureVideoFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    public Skill getTechnicalGesture() {
        return technicalGesture;
    }

    /**
     * Returns false for a missing skill and for a video path that is null, empty or the literal
     * text "null". For example, a path stored as "null" hides the video frame instead of building
     * a URL from it.
     */
    public boolean hasVideo() {
        if (technicalGesture == null || technicalGesture.getVideo() == null || technicalGesture.getVideo().equals("") || technicalGesture.getVideo().equals("null"))
            return false;
        return true;
    }

    /**
     * Runs from onActivityCreated. It returns without filling any view when detached or when there
     * is no skill.
     */
    private void populateViews() {
        if (getActivity() == null) return;
        if (technicalGesture == null) return;

        gestureTitleView.setText(technicalGesture.getName());

        keyPointView.setTitle(getActivity().getResources().getString(R.string.exercise_key_title));
        keyPointView.setSubitle(technicalGesture.getKeyPoint());

        commonMistakeView.setTitle(getActivity().getResources().getString(R.string.exercise_mistake_title));
        commonMistakeView.setSubitle(technicalGesture.getCommonMistake());


        // Without a video the whole frame is hidden and no player is given a URI.
        if (!hasVideo()) {
            videoFrame.setVisibility(View.GONE);
        } else {
            Log.d("hq", "technical gesture fragment video link : " + RetrofitClient.getHost() + technicalGesture.getVideo());
            // Host and path are joined with no separator added, so the path must fit directly
            // after the host string.
            videoView.setVideoURI(Uri.parse(RetrofitClient.getHost() + technicalGesture.getVideo()));
            // Seeking before start resumes at the saved offset; a new fragment starts at 0.
            videoView.seekTo(videoPosition);
            videoView.start();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = createToolbarView(inflater, R.layout.fragment_technical_gesture, savedInstanceState);

        // restoreState resets the skill and position before reading, so a null bundle
        // leaves no skill and position 0.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState, false);
        } else if (getArguments() != null) {
            restoreState(getArguments(), true);
        } else {
            restoreState(null, true);
        }

        // Views are looked up after restoreState but are filled only later, by populateViews, once
        // the activity exists.
        videoView = (VideoView) contentView.findViewById(R.id.videoview_technical_gesture_fragment);

        gestureTitleView = (TextView) contentView.findViewById(R.id.textView_techincal_gesture_fragment_title);
        keyPointView = (HQDetailTextView) contentView.findViewById(R.id.hqdetailview_technical_gesture_fragment_key_point);
        commonMistakeView = (HQDetailTextView) contentView.findViewById(R.id.hqdetailview_technical_gesture_fragment_common_mistake);
        videoFrame = (FrameLayout) contentView.findViewById(R.id.framelayout_technical_gesture_fragment_video);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.progressbar_technical_gesture_fragment_loading);

        setCollapseEnabled(true);
        // The title is set only when a skill was found.
        if (technicalGesture != null) {
            setTitle(technicalGesture.getName());
        }

        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Listeners are attached only when there is a video, which matches the branch in
        // populateViews that starts the player.
        if (hasVideo()) {
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The controller is built only once the media is prepared, so it is anchored
                    // to a video view that already has content.
                    final MediaController controller = new TechnicalGestureVideoController(getActivity());
                    videoView.setZOrderMediaOverlay(true);
                    controller.setAnchorView(videoView);
                    videoView.setMediaController(controller);
                    // Re-anchoring on a size change lets the controller follow the video view's
                    // new layout.
                    mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                            Log.d("hq", "technical gesture framgent on video size changed");
                            controller.setAnchorView(videoView);
                            videoView.setMediaController(controller);
                        }
                    });

                    // The loading indicator is hidden once playback is ready; on error the whole
                    // frame is hidden instead.
                    loadingBar.setVisibility(View.GONE);
                }
            });

            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    videoFrame.setVisibility(View.GONE);
                    // Returning false lets VideoView go on with its own error handling after the
                    // frame is hidden.
                    return false;
                }
            });
        }

        // Runs after the listeners are set, because setVideoURI in populateViews starts preparing
        // the media.
        populateViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved with isArgument=false, so the recreated fragment resumes playback from this position.
        saveState(outState, false, technicalGesture, videoView.getCurrentPosition());

    }

    @Override
    public void onResume() {
        // All three lifecycle hooks skip the player when there is no video, since it was never
        // given a URI.
        if (hasVideo())
            if (videoView != null)
                videoView.resume();
        super.onResume();
    }

    @Override
    public void onPause() {
        if (hasVideo())
            if (videoView != null)
                videoView.pause();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (hasVideo())
            if (videoView != null)
                videoView.stopPlayback();
        super.onDestroy();
    }

    /**
     * -1 stands for "no skill", and reading treats it the same as a missing key. The isArgument flag
     * goes to buildKey, so reading must use the same flag that writing used.
     */
    private static void saveState(Bundle arguments, boolean isArgument, Skill technicalGesture, int videoPosition) {
        if (arguments == null) return;

        // A null skill is written as id -1, which restoreState reads back as no skill.
        arguments.putLong(buildKey(isArgument, "KEY_TECHNICAL_GESTURE_ID"), technicalGesture != null ? technicalGesture.getId() : -1L);
        arguments.putInt(buildKey(isArgument, "KEY_VIDEO_POSITION"), videoPosition);
    }


    private void restoreState(Bundle arguments, boolean isArgument) {
        // Reset first, so a null bundle or missing keys leave no skill and position 0 instead of
        // values from an earlier call.
        technicalGesture = null;
        videoPosition = 0;

        if (arguments == null) return;

        // Only a real id triggers the DataSyncManager lookup, which uses getContext and so needs
        // an attached fragment.
        long technicalGestureId = arguments.getLong(buildKey(isArgument, "KEY_TECHNICAL_GESTURE_ID"), -1L);
        if (technicalGestureId != -1L) {
            technicalGesture = DataSyncManager.getTechnicalGesture(getContext(), technicalGestureId);
        }

        videoPosition = arguments.getInt(buildKey(isArgument, "KEY_VIDEO_POSITION"), 0);
    }

}
