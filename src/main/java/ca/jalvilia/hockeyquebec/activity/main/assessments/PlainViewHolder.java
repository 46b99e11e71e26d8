/*
 * Label-only row holder that adds no controls and stays disabled.
 */
package ca.jalvilia.hockeyquebec.activity.main.assessments;

import android.view.View;

public class PlainViewHolder extends BaseViewHolder {
    public PlainViewHolder(View itemView) {
        super(itemView);
        this.enabled = false;
    }
}
