package ca.jalvilia.hockeyquebec.activity.main.exercise.rating;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A row of mutually exclusive buttons; their labels are the android:entries of its XML. The
 * chosen button's index is the value.
 */
public class MultiStateToggleButton extends AbstractValueToggle {

    private CharSequence[] labels;
    private int value = -1;

    public MultiStateToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        labels = a.getTextArray(0);
        a.recycle();
        initialize();
    }

    /** Builds one button per label, none chosen. */
    public void initialize() {
        removeAllViews();
        setOrientation(HORIZONTAL);
        value = -1;
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.length; i++) {
            final int index = i;
            TextView button = new TextView(context);
            button.setText(labels[i]);
            button.setGravity(Gravity.CENTER);
            button.setPadding(16, 24, 16, 24);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setValue(index);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        refresh();
    }

    /** Chooses the button at value and tells the listener. */
    @Override
    public void setValue(int value) {
        setValueWithoutListener(value);
        super.setValue(value);
    }

    /** Chooses the button at value without telling the listener. */
    public void setValueWithoutListener(int value) {
        this.value = value;
        refresh();
    }

    private void refresh() {
        for (int i = 0; i < getChildCount(); i++) {
            TextView button = (TextView) getChildAt(i);
            boolean chosen = i == value;
            button.setSelected(chosen);
            button.setBackgroundColor(chosen ? Color.rgb(0, 61, 125) : Color.rgb(224, 228, 234));
            button.setTextColor(chosen ? Color.WHITE : Color.rgb(0, 30, 60));
        }
    }
}
