/*
 * Binds one assessment row that pairs a drop-down of option labels with a free-text comment shown
 * next to a comment icon. The constructor styles the spinner and gives it an empty string adapter.
 * bindOptions then refills that adapter from the option pairs, shows the current choice and
 * comment, and installs the click handlers. Picking an option reports its adapter position to the
 * option listener. Tapping the icon opens a dialog whose OK button writes the edited text back to
 * the shown comment and to the comment listener. Both listeners may be set before or after
 * bindOptions, because the handlers read them only when an event fires.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;

import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;

public class CommentField extends BaseViewHolder {
    /**
     * Serves as the context for the adapter, the owner of the comment dialog and the source of its
     * layout inflater.
     */
    private Activity activity;

    private MaterialBetterSpinner spinner;
    private ImageView commentBox;
    private TextView commentText;

    private OnOptionClickListener optionListener;
    private OnCommentListener commentListener;

    public CommentField(View view, Activity activity) {
        super(view);
        commentText = (TextView)view.findViewById(R.id.textview_hq_comment);
        spinner = (MaterialBetterSpinner)view.findViewById(R.id.spinner_hq_choice);
        commentBox = (ImageView)view.findViewById(R.id.imageView_comment_box);

        // The "--" hint matches the text bindOptions shows when no option is selected.
        spinner.setHint("--");
        spinner.setBackgroundResource(R.drawable.edittext_round_backgroud);
        spinner.setHintTextColor(view.getResources().getColor(R.color.black));
        spinner.setBaseColor(view.getResources().getColor(R.color.white));

        // Transparent underline, highlight and primary colours leave the rounded background set
        // above as the field's visible outline.
        spinner.setUnderlineColor(view.getResources().getColor(R.color.transparent));
        spinner.setHighlightColor(view.getResources().getColor(R.color.transparent));
        spinner.setBaseColor(view.getResources().getColor(R.color.white));
        spinner.setPrimaryColor(view.getResources().getColor(R.color.transparent));


        spinner.setPaddings(view.getResources().getDimensionPixelSize(R.dimen.hq_cell_padding), 0, 0, 0);

        this.activity = activity;

        // Starts with an empty list that bindOptions fills; the closed field and the drop-down
        // rows use the same item layout.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this.activity, R.layout.spinner_item_hq_text_comment_field, new ArrayList<String>());
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_hq_text_comment_field);


        spinner.setAdapter(spinnerAdapter);

    }

    public interface OnOptionClickListener{
        void onOptionSelected(int selectedIdx);
    }

    public void setOptionListener(OnOptionClickListener listener) {
        this.optionListener = listener;
    }

    public interface OnCommentListener {
        void onCommentChanged(String comment);
    }

    public void setCommentListener(OnCommentListener listener) {
        this.commentListener = listener;
    }


    /**
     * selectedIdx is one-based into options, with 0 meaning no choice. For options
     * [(7,"A"),(9,"B")], selectedIdx 2 shows "B" and 0 shows "--". Only each pair's string goes
     * into the adapter; the integer is not used here.
     */
    public void bindOptions(String label, String comment, ArrayList<Pair<Integer, String>> options, int selectedIdx) {
        ((ArrayAdapter<String>)spinner.getAdapter()).clear();
        for (int i = 0; i < options.size(); i++) {
            ((ArrayAdapter<String>)spinner.getAdapter()).add(options.get(i).second);
        }

        ((ArrayAdapter<String>)spinner.getAdapter()).notifyDataSetChanged();

        setLabel(label);
        // Valid non-zero values run from 1 to options.size(); a larger one makes options.get
        // throw.
        if (selectedIdx != 0) {
            spinner.setText(options.get(selectedIdx - 1).second);
        } else {
            spinner.setText("--");
        }



        commentText.setText(comment);

        // Replaced on every bind. position is zero-based in the adapter, one less than the
        // selectedIdx that bindOptions takes, so choosing "B" above reports 1.
        spinner.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {
                Log.d("SPINNER_DEBUG", "RETOUR TOUJOURS 0 IL FAUT LE CHANGER ARRAY ADAPTER POUR UNE MAP ET RENVOYER LA VALEUR  : " + textLine);
                if (optionListener != null) {
                    optionListener.onOptionSelected(position);
                }
            }
        });

        commentBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog is built on each tap and seeded with the comment currently shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                final EditText editText = new EditText(activity);
                editText.setText(commentText.getText().toString());

                // Set up the input
                LinearLayout layout = (LinearLayout)activity.getLayoutInflater().inflate(R.layout.view_comment_editor, null);
                // This inflated field is the one the dialog displays and reads when OK is pressed.
                final EditText editComment = (EditText)layout.findViewById(R.id.editText_comment);
                editComment.setText(commentText.getText().toString());

                builder.setView(layout);

                // Set up the buttons
                builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        commentText.setText(editComment.getText().toString());

                        if (commentListener != null) {
                            commentListener.onCommentChanged(editComment.getText().toString());
                        }
                    }
                });

                AlertDialog alertDialog = builder.create();
                // Adjust-resize makes the dialog window shrink to fit above the soft keyboard
                // instead of being covered by it.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                alertDialog.show();

            }
        });
    }

    /**
     * An inactive row hides the comment icon, switches to the disabled background and empties the
     * option list, so bindOptions must run again before choices show.
     */
    public void setActive(boolean active) {
        if (active) {
            enabled = true;
            spinner.setBackgroundResource(R.drawable.edittext_round_backgroud);
            commentBox.setVisibility(View.VISIBLE);
        } else {
            enabled = false;
            spinner.setBackgroundResource(R.drawable.edittext_round_backgroud_disabled);
            commentBox.setVisibility(View.GONE);

            if (spinner.getAdapter() != null) {
                ((ArrayAdapter<String>)spinner.getAdapter()).clear();
            }

            ((ArrayAdapter<String>)spinner.getAdapter()).notifyDataSetChanged();
        }

        // Mirrors active onto the icon's enabled state as well as its visibility.
        commentBox.setEnabled(active);
    }
}
