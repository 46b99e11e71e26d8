/*
 * Builds a row with a fixed number of editable text boxes at construction, then binds a label and
 * either hints or values to them. Each box reports edits with its index through the text listener.
 * Each box reports focus by passing this whole holder to the focus listener. bind fills each box
 * from a hint or a value and enables or disables all the boxes together. setNumericInput switches
 * every box to number input.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;

public class TextFieldGroup extends BaseViewHolder {
    /**
     * editTexts and watchers share indexes: watchers[i] is the watcher currently on editTexts[i],
     * kept so that it can be removed later.
     */
    private EditText[] editTexts;
    private TextWatcher[] watchers;
    private LinearLayout container;

    public interface OnTextChangedListener {
        void onTextChanged(String newText, int rowIdx);
    }

    public interface OnFieldFocusListener {
        void onFieldFocused(BaseViewHolder viewHolder);
    }

    private OnFieldFocusListener focusListener;

    /**
     * nFields fixes the number of boxes for the holder's lifetime; the hints and values given to
     * bind need at least that many entries.
     */
    public TextFieldGroup(View view, int nFields) {
        super(view);
        Log.d("MAHG", String.format("======INIT HQTextField:%s", this));
        this.editTexts = new EditText[nFields];
        this.watchers = new TextWatcher[nFields];

        this.container = (LinearLayout)view.findViewById(R.id.linearlayout_test_and_check);
        container.setDividerPadding(30);

        Log.d("MAHG", "GET getDescendantFocusability" + container.getDescendantFocusability());

        container.setFocusable(false);


        for (int i = 0; i < nFields; i++) {
            editTexts[i] = new EditText(container.getContext());


            EditText editText = editTexts[i];
            editText.setTextColor(view.getResources().getColor(R.color.black));
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

            Log.d("MAHG", String.format("init HQTextField %s view:%s in:%s", textLine, editText, this));

            LinearLayout.LayoutParams params;
            // A single box fills the row. When there are several, each box gets a fixed width
            // equal to the cell height.
            if (nFields == 1) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            } else {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                editText.setWidth(view.getResources().getDimensionPixelSize(R.dimen.hq_cell_height));
            }

            // Every box after the first gets a left margin of one cell padding.
            if (i != 0)
                params.setMargins(view.getResources().getDimensionPixelSize(R.dimen.hq_cell_padding), 0, 0, 0);
            editText.setLayoutParams(params);

            editText.setBackgroundResource(R.drawable.edittext_round_backgroud);

            // Inserting at index i keeps the on-screen order the same as the array order.
            container.addView(editText, i);


        }
    }

    /**
     * Swaps the watcher on each box instead of adding another one, so repeated calls do not stack
     * callbacks. On the first call watchers[i] is null and nothing is removed.
     */
    public void setTextListener(OnTextChangedListener listener) {
        for (int i = 0; i < editTexts.length; i++) {
            TextWatcher previousWatcher = watchers[i];
            EditText editText = editTexts[i];

            editText.removeTextChangedListener(previousWatcher);

            final int finalI = i;

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    Log.d("MAHG", "text changed:" + editTexts[0] + " char:" + s + " in" + this);
                    if (listener != null) {
                        listener.onTextChanged(editText.getText().toString(), finalI);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };

            editText.addTextChangedListener(textWatcher);
            watchers[i] = textWatcher;
        }
    }

    /**
     * Gaining and losing focus are reported alike, and the callback receives the holder rather
     * than the box.
     */
    public void setFocusListener(final OnFieldFocusListener onFocusListener) {
        for (int i = 0; i < editTexts.length; i++) {
            final TextFieldGroup viewHolder = this;
            editTexts[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    Log.d("MAHG", String.format("onFocusChange%s view:%s hasfocus:%b", this, v, hasFocus));
                    if (onFocusListener != null) {
                        Log.d("MAHG", "set focus listener");
                        onFocusListener.onFieldFocused(viewHolder);
                    }
                }
            });
        }

        this.focusListener = onFocusListener;
    }

    /**
     * The EDITABLE buffer type lets the text set here be edited in place afterwards.
     */
    public void setTextAt(String text, int index) {
        editTexts[index].setText(text, TextView.BufferType.EDITABLE);
    }

    private void setEditEnabled(EditText editText, boolean active) {
        if (active) {
            editText.setEnabled(true);
            editText.setBackgroundResource(R.drawable.edittext_round_backgroud);
        } else {
            editText.setEnabled(false);
            editText.setBackgroundResource(R.drawable.edittext_round_backgroud_disabled);
        }
    }

    /**
     * When hints[i] is true, values[i] becomes the hint and the box's current text stays; when it
     * is false, values[i] replaces the text. For example, hints {true,false} with values
     * ("0","12") shows hint 0 in the first box and text 12 in the second. Both arrays need
     * editTexts.length entries.
     */
    public void bind(String label, boolean[] hints, boolean active, String... values) {

            setLabel(label);

            enabled = active;

            Log.d("MAHG", "BIND " + label);

            Log.d("MAHG", "BIND on " + this);
            Log.d("MAHG", "hint length " + hints.length);
            Log.d("MAHG", "editTexts.length " + editTexts.length);
            for (int i = 0; i < editTexts.length; i++) {
                EditText editText = editTexts[i];
                if (hints[i]) {
                    editText.setHint(values[i]);
                } else {
                    setTextAt(values[i], i);
                }
                setEditEnabled(editText, active);

                // Focusability follows active, so disabled boxes cannot take focus or trigger the
                // focus listener.
                if (active) {
                    editText.setFocusable(true);
                    editText.setFocusableInTouchMode(true);

                } else {
                    editText.setFocusable(false);
                    editText.setFocusableInTouchMode(false);
                }
            }
    }

    /**
     * Replaces the no-suggestions input type set in the constructor with number input on every
     * box.
     */
    public void setNumericInput() {
        for (EditText editText: editTexts) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        }
    }
}
