/*
 * Row with a label and up to four tappable check images with captions, whose checked flags are
 * kept in checkedStates. The constructor shows the first choices boxes and attaches click
 * handlers: CHOICE mode clears all boxes before checking one, and MULTIPLE lets them toggle
 * independently. After each tap the listener gets the whole state array. bind sets the boxes from
 * data without calling the listener, and setEnabled changes each image's enabled state and
 * background.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;

public class CheckboxViewHolder extends BaseViewHolder {
    private LinearLayout container;
    /**
     * The arrays hold exactly four boxes, so choices must be at most 4 and labels must have at
     * least choices entries, or indexing throws.
     */
    private ImageView[] checkImages = new ImageView[4];
    private TextView[] checkLabels = new TextView[4];
    private boolean[] checkedStates = new boolean[4];
    private OnCheckChangedListener listener;


    public CheckboxViewHolder(View itemView, int choices, CheckMode mode, String... labels) {
        super(itemView);

        container = (LinearLayout)itemView.findViewById(R.id.linearlayout_checkbox);
        container.setFocusable(false);
        container.setFocusableInTouchMode(false);
        checkImages[0] = (ImageView) container.findViewById(R.id.hq_checkbox_1);
        checkImages[1] = (ImageView) container.findViewById(R.id.hq_checkbox_2);
        checkImages[2] = (ImageView) container.findViewById(R.id.hq_checkbox_3);
        checkImages[3] = (ImageView) container.findViewById(R.id.hq_checkbox_4);
        checkLabels[0] = (TextView) container.findViewById(R.id.textView_hq_check_1);
        checkLabels[1] = (TextView) container.findViewById(R.id.textView_hq_check_2);
        checkLabels[2] = (TextView) container.findViewById(R.id.textView_hq_check_3);
        checkLabels[3] = (TextView) container.findViewById(R.id.textView_hq_check_4);

        checkedStates[0] = false;
        checkedStates[1] = false;
        checkedStates[2] = false;
        checkedStates[3] = false;

        // Only the first choices boxes are made visible and get handlers; the rest keep the
        // visibility set by the layout.
        for (int i=0; i<choices; ) {
            checkImages[i].setVisibility(View.VISIBLE);
            checkLabels[i].setVisibility(View.VISIBLE);
            checkLabels[i].setText(labels[i]);

            // The loop index is copied into a final local so each click handler keeps its own box
            // number.
            final int position = i;
            checkImages[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a checked box unchecks it even in CHOICE mode, so no box may end up
                    // selected.
                    if (checkedStates[position]) {
                        uncheck(position);
                    } else {
                        // Single choice: clear every box before checking the new one
                        if (mode == CheckMode.CHOICE) {
                            uncheck(0);
                            uncheck(1);
                            uncheck(2);
                            uncheck(3);
                        }
                        check(position);
                    }

                    if (listener != null) {
                        // The listener receives the holder's own array, which later taps keep
                        // changing.
                        listener.onCheckChanged(checkedStates);
                    }
                }
            });

            i++;
        }
    }

    public void setListener(OnCheckChangedListener listener) {
        this.listener = listener;
    }

    private void check(int position) {
        checkedStates[position] = true;
        // A checked box shows the x_check drawable, and uncheck clears the image.
        checkImages[position].setImageDrawable(
                checkImages[position].getResources().getDrawable(R.drawable.x_check));
    }

    private void uncheck(int position) {
        checkedStates[position] = false;
        checkImages[position].setImageDrawable(null);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // All four images are updated, hidden ones included.
        for(ImageView checkImage: checkImages) {
            checkImage.setEnabled(enabled);
            if (enabled) {
                checkImage.setBackgroundResource(R.drawable.edittext_round_backgroud);
            } else {
                checkImage.setBackgroundResource(R.drawable.edittext_round_backgroud_disabled);
            }
        }
    }


    public void bind(String label, boolean ... states) {
        setLabel(label);
        // Only the first states.length boxes change. For example, bind("Edges", true, false)
        // checks box 0, unchecks box 1 and leaves boxes 2 and 3 as they were. More than four
        // states throws.
        for (int i=0; i<states.length; i++) {
            if (states[i]) {
                check(i);
            } else {
                uncheck(i);
            }
        }
    }

    public static enum CheckMode {
        CHOICE, MULTIPLE
    }

    public interface OnCheckChangedListener {
        void onCheckChanged(boolean[] checkedStates);
    }
}
