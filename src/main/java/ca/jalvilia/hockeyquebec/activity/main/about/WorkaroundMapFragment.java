package ca.jalvilia.hockeyquebec.activity.main.about;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

/** Map fragment covered by a transparent overlay that reports touch events. */
public class WorkaroundMapFragment extends SupportMapFragment {

    /** Listener notified of touches on the map. */
    private TouchListener touchListener;

    /** Sets the listener told of touches on the map; null stops the reports. */
    public void setListener(TouchListener listener) {
        touchListener = listener;
    }

    /** Interface to notify of a touch event on the map. */
    public interface TouchListener {
        /** Called when the user starts or ends a touch on this fragment. */
        void onTouch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedinstancestate) {
        // When this returns null, no overlay is added and touches are never reported.
        View layout = super.onCreateView(inflater, parent, savedinstancestate);

        TouchOverlay overlay = new TouchOverlay(getActivity());
        // Transparent, so the map stays visible under the overlay.
        overlay.setBackgroundColor(getResources().getColor(android.R.color.transparent));

        if (layout != null) {
            ((ViewGroup)layout).addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        return layout;
    }

    /**
     * Catches touch down and up events so we can notify the listener.
     */
    public class TouchOverlay extends FrameLayout {

        /**
         * Builds the touch overlay that will catch the events.
         * 
         * @param context
         *            The activity.
         */
        public TouchOverlay(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Only the first pointer going down and the last going up notify. Moves, cancels and
            // extra pointers do not.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (touchListener != null) {
                    touchListener.onTouch();
                }

                break;
            case MotionEvent.ACTION_UP:
                if (touchListener != null) {
                    touchListener.onTouch();
                }
            }
            // The event is always passed on, so the map still receives every gesture.
            return super.dispatchTouchEvent(event);
        }
    }
}
