package ca.jalvilia.hockeyquebec.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Spinner;

/**
 * A Spinner that tells its listener when its list opens.
 */
public class EventListenerSpinner extends Spinner {

    public interface SpinnerEventsListener {
        void onSpinnerOpened();
    }

    private SpinnerEventsListener listener;

    public EventListenerSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpinnerEventsListener(SpinnerEventsListener listener) {
        this.listener = listener;
    }

    /** The list opens on a click. */
    @Override
    public boolean performClick() {
        if (listener != null) {
            listener.onSpinnerOpened();
        }
        return super.performClick();
    }
}
