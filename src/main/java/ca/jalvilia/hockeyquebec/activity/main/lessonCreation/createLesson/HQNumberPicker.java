package ca.jalvilia.hockeyquebec.activity.main.lessonCreation.createLesson;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ca.jalvilia.hockeyquebec.R;
import ca.jalvilia.hockeyquebec.activity.main.base.BaseKeyFragment;

/**
 * Number picker dialog fragment that shows the HQ number picker dialog with a number picker in it
 */
public class HQNumberPicker extends BaseKeyFragment {

    /**
     * Each key goes through buildKey with a flag, so fragment arguments and saved state use
     * separate key sets. A read must use the same flag as the write it matches.
     */
    private static final String NUMBER_START_LIMIT_KEY = "NUMBER_START_LIMIT";
    private static final String NUMBER_END_LIMIT_KEY = "NUMBER_END_LIMIT";
    private static final String CURRENT_VALUE_KEY = "CURRENT_VALUE";

    @BindView(R.id.numberpick_number_picker_dialog)
    NumberPicker numberPicker;

    private Unbinder unbinder;

    private int startLimit;

    private int endLimit;

    private int currentValue;

    /**
     * Creates a new instance of this fragment with its arguments set
     * @param start Start limit for the shown values
     * @param end End limit for the shown values
     * @param value Initial value that will be shown
     * @return New instance of this fragment with its argument set
     */
    public static HQNumberPicker newInstance(int start, int end, int value) {
        Bundle args = new Bundle();
        // Written with the argument-key flag (true). onCreateView reads getArguments() with the
        // same flag.
        putArgs(args, true, start, end, value);

        HQNumberPicker fragment = new HQNumberPicker();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Android lifecycle method
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_number_picker, null);

        // Read the arguments either from the savedInstanceState or getArguments()
        if (savedInstanceState != null) {
            // Saved state takes precedence over the arguments, so a value the user scrolled to
            // survives recreation instead of resetting to the initial value.
            readArgs(savedInstanceState, false);
        } else if (getArguments() != null) {
            readArgs(getArguments(), true);
        } else {
            // With no bundle at all, the defaults apply: a range of 0 to 100 and a value of 0.
            readArgs(null, true);
        }

        // Binding must come before the setters below, because numberPicker is null until then.
        unbinder = ButterKnife.bind(this, view);
        // Min and max are set before the value, so the value is placed within the new range.
        numberPicker.setMinValue(startLimit);
        numberPicker.setMaxValue(endLimit);
        numberPicker.setValue(currentValue);

        return view;
    }

    // Android lifecycle method
    @Override
    public void onSaveInstanceState (Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved with the state-key flag (false). If the view was never created or is already
        // unbound, 0 is stored as the value.
        putArgs(outState, false, startLimit, endLimit, numberPicker != null ? numberPicker.getValue() : 0);
    }

    // Android lifecycle method
    @Override
    public void onDestroy () {
        super.onDestroy();

        // Clears the bindings made in onCreateView, which also detaches the Ok and Cancel click
        // listeners. Null when no view was ever created.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    // On cancel clicked in the UI
    @OnClick(R.id.textview_number_picker_dialog_cancel)
    void onCancelClick () {
        notifyCancelled();
    }

    // On Ok clicked in the UI
    @OnClick(R.id.textview_number_picker_dialog_ok)
    void onOkClick () {
        // Reports 0 when the view is not bound.
        notifyValueChosen(numberPicker != null ? numberPicker.getValue() : 0);
    }

    /**
     * Puts the arguments in a bundle, using either the fragment argument keys or the saved state keys
     * @param outArgs The bundle in which to put the arguments
     * @param isArgument True for the fragment argument keys, false for the saved instance state keys
     * @param start The start integer
     * @param end The end integer
     * @param value The current integer
     */
    private static void putArgs (Bundle outArgs, boolean isArgument, int start, int end, int value) {
        if (outArgs == null) {
            return;
        }

        outArgs.putInt(buildKey(isArgument, NUMBER_START_LIMIT_KEY), start);
        outArgs.putInt(buildKey(isArgument, NUMBER_END_LIMIT_KEY), end);
        outArgs.putInt(buildKey(isArgument, CURRENT_VALUE_KEY), value);
    }

    /**
     * Reads the bundle arguments the same way they have been saved by putArgs
     * @param inArgs The bundle in which to get the arguments
     * @param isArgument True for the fragment argument keys, false for the saved instance state keys
     */
    private void readArgs (Bundle inArgs, boolean isArgument) {
        // Defaults are set first, so a null bundle or a missing key gives a range of 0 to 100 with
        // value 0 rather than values left from an earlier read.
        startLimit = 0;
        endLimit = 100;
        currentValue = 0;

        if (inArgs == null) {
            return;
        }

        startLimit = inArgs.getInt(buildKey(isArgument, NUMBER_START_LIMIT_KEY), 0);
        endLimit = inArgs.getInt(buildKey(isArgument, NUMBER_END_LIMIT_KEY), 100);
        currentValue = inArgs.getInt(buildKey(isArgument, CURRENT_VALUE_KEY), 0);
    }

    /**
     * Notifies the parent fragment instance that the dialog has been cancelled
     */
    private void notifyCancelled () {
        Fragment parent = getParentFragment();

        // Only a parent fragment that implements NumberPickerListener is told. Otherwise the
        // cancel goes nowhere.
        if (parent instanceof NumberPickerListener) {
            ((NumberPickerListener)parent).onCancelled();
        }
    }

    /**
     * Notifies the parent fragment instance that the dialog has been completed by the user
     */
    private void notifyValueChosen (int value) {
        Fragment parent = getParentFragment();

        // The value sent is read from the picker at this moment.
        if (parent instanceof NumberPickerListener) {
            ((NumberPickerListener)parent).onNumberSelected(numberPicker != null ? numberPicker.getValue() : 0);
        }
    }

    /**
     * Listener to be notified when the HQNumberPicker is closed
     */
    public interface NumberPickerListener {

        /**
         * Called when the user selected a number and clicked Ok
         * @param number The selected number
         */
        void onNumberSelected (int number);

        /**
         * Called when the user clicked Cancel
         */
        void onCancelled ();
    }
}
