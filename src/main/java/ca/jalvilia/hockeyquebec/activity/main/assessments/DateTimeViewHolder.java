/*
 * Row that shows a date or time in a text view it adds to the row's container, and lets the user
 * pick a new value with the material date and time picker dialogs. The holder is itself the picker
 * callback: onDateSet and onTimeSet build a Calendar, show it in the format of the current
 * PickerType, and pass it to the listener. The constructor installs a date picker on click, and
 * setType replaces that handler, so time mode needs setType(TYPE_TIME). bind shows a stored value
 * or blank text.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.RadialPickerLayout;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeViewHolder extends BaseViewHolder
        implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
    private LinearLayout container;
    private TextView valueView;
    private PickerType type = PickerType.TYPE_DATE;
    /**
     * Only used for its fragment manager, which shows the picker dialogs.
     */
    private FragmentActivity fragment;
    private DateTimeListener listener;

    public interface DateTimeListener {
        void onDateTimeChanged(Calendar value);
    }

    public static enum PickerType {
        TYPE_DATE, TYPE_TIME
    }

    public DateTimeViewHolder(View itemView, final FragmentActivity fragment) {
        super(itemView);

        this.fragment = fragment;
        container = (LinearLayout) itemView.findViewById(R.id.linearlayout_test_and_check);
        container.setDividerPadding(30);
        container.setFocusable(false);
        container.setFocusableInTouchMode(false);

        // The value view is built in code and appended to the container, so each holder
        // constructed on an item view adds one more view to it.
        valueView = new TextView(itemView.getContext());
        valueView.setBackgroundColor(itemView.getResources().getColor(R.color.white));
        valueView.setTextColor(itemView.getResources().getColor(R.color.black));
        valueView.setFocusable(false);
        valueView.setFocusableInTouchMode(false);
        valueView.setTextSize(18);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        valueView.setLayoutParams(params);
        container.addView(valueView);

        valueView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date, not on the value currently shown.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        DateTimeViewHolder.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                        now.get(Calendar.DAY_OF_MONTH));

                dpd.show(fragment.getFragmentManager(), "Datepickerdialog");
            }
        });

        // Only the background takes the disabled look here; the view stays enabled until
        // setEnabled is called.
        valueView.setBackgroundResource(R.drawable.edittext_round_backgroud_disabled);
        valueView.setPadding(itemView.getResources().getDimensionPixelSize(R.dimen.hq_cell_padding), 0, 0, 0);
        valueView.setGravity(Gravity.CENTER_VERTICAL);
    }

    public void setListener(DateTimeListener listener) {
        this.listener = listener;
    }

    public void showValue(Date datetime) {
        // TYPE_DATE uses the locale's LONG date style and TYPE_TIME the default time style, so the
        // same Date displays differently after setType.
        switch (type) {
            case TYPE_DATE:
                DateFormat dateFormat = SimpleDateFormat.getDateInstance(DateFormat.LONG);
                valueView.setText(dateFormat.format(datetime));
                break;
            case TYPE_TIME:
                DateFormat timeFormat = SimpleDateFormat.getTimeInstance();
                valueView.setText(timeFormat.format(datetime));
                break;
        }
    }

    public void bind(String label, Date datetime) {
        setLabel(label);
        if (datetime != null) {
            showValue(datetime);
        } else {
            // A null value clears the text so a reused row does not keep a previous value.
            valueView.setText("", TextView.BufferType.EDITABLE);
        }
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // getInstance starts at the current moment and set changes only year, month and day, so
        // the time of day stays the current clock time. The month is zero-based like the
        // now.get(Calendar.MONTH) used to open the picker: picking 15 March calls set(year, 2,
        // 15). The listener is called without a null check, so setListener must run before the
        // user can pick.
        Calendar startTime = Calendar.getInstance();
        startTime.set(year, monthOfYear, dayOfMonth);
        showValue(startTime.getTime());
        listener.onDateTimeChanged(startTime);
    }

    @Override
    public void onTimeSet(RadialPickerLayout radialPickerLayout, int hourOfDay, int minute) {
        // Keeps today's date and current seconds, replacing only hour and minute; choosing 14:30
        // gives today at 14:30 plus the seconds of the moment of the pick.
        Calendar startTime = Calendar.getInstance();
        startTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
        startTime.set(Calendar.MINUTE, minute);
        showValue(startTime.getTime());
        listener.onDateTimeChanged(startTime);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

        valueView.setEnabled(enabled);

        if (enabled) {
            valueView.setBackgroundResource(R.drawable.edittext_round_backgroud);
        } else {
            valueView.setBackgroundResource(R.drawable.edittext_round_backgroud_disabled);
        }
    }

    /**
     * Each call replaces the click handler. The date branch repeats the constructor's handler, and
     * the time branch opens a picker in 24-hour mode on the current hour and minute whose cancel
     * only logs. Both dialogs use the same fragment tag.
     */
    public void setType(PickerType type) {
        this.type = type;
        if (type == PickerType.TYPE_DATE) {
            valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar now = Calendar.getInstance();
                    DatePickerDialog dpd = DatePickerDialog.newInstance(
                            DateTimeViewHolder.this, now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH));

                    dpd.show(fragment.getFragmentManager(), "Datepickerdialog");
                }
            });
        } else {
            valueView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calendar now = Calendar.getInstance();
                    TimePickerDialog tpd = TimePickerDialog.newInstance(DateTimeViewHolder.this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true);
                    tpd.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            Log.d("TimePicker", "Dialog was cancelled");
                        }
                    });
                    tpd.show(fragment.getFragmentManager(), "Datepickerdialog");
                }
            });
        }
    }
}
