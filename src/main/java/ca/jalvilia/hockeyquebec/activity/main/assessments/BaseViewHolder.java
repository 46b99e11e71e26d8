/*
 * Common RecyclerView row holder: it finds the text_line label, keeps it from taking focus, and
 * sets its text through setLabel. It also holds the enabled flag that subclasses set.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    protected boolean enabled = false;
    protected TextView textLine;

    public BaseViewHolder(View itemView) {
        super(itemView);
        textLine = (TextView)itemView.findViewById(R.id.text_line);
        textLine.setFocusable(false);
    }

    public void setLabel(String label) {
        textLine.setText(label);
    }
}
