/*
 * Base LinearLayout for a widget that reports an int choice. setValue forwards the value to the
 * one registered ValueChangedListener, if any, and keeps nothing itself.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise.rating;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class AbstractValueToggle extends LinearLayout{

	ValueChangedListener valueListener;
	Context context;

	public AbstractValueToggle(Context context) {
		super(context, null);
		this.context = context;
	}

	public AbstractValueToggle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public void setOnValueChangedListener(ValueChangedListener valueListener) {
		this.valueListener = valueListener;
	}

	/**
	 * With no listener set, the value is dropped, since this class stores no value.
	 */
	public void setValue(int value)
	{
		if (valueListener != null)
			valueListener.onValueChanged(value);
	}

	public static interface ValueChangedListener
	{
		public void onValueChanged(int value);
	}
}
