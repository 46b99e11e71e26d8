/*
 * A RelativeLayout compound view that inflates hq_detail_textview into itself. It holds a title
 * and a subtitle TextView, styled with two bundled Nunito Sans font assets. Setting either text
 * also makes the whole view visible. Only the XML-inflation constructor exists.
 */
package ca.jalvilia.hockeyquebec.Util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ca.jalvilia.hockeyquebec.R;

public class HQDetailTextView extends RelativeLayout {

    private TextView titleView;
    private TextView subtitleView;

    public HQDetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's children to it, which is what
        // lets findViewById below find them.
        inflater.inflate(R.layout.hq_detail_textview, this);

        titleView = (TextView)findViewById(R.id.textView_hq_detail_title);
        subtitleView = (TextView)findViewById(R.id.textView_hq_detail_subtext);

        Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/NunitoSans-SemiBold.ttf");
        titleView.setTypeface(font);
        font = Typeface.createFromAsset(context.getAssets(), "fonts/NunitoSans-Regular.ttf");
        subtitleView.setTypeface(font);
        // The float overload of setTextSize uses scaled pixels, so the title is 16sp.
        titleView.setTextSize(16f);
    }

    /**
     * Loads the font asset again on each call before setting the text; calling this on a hidden
     * view shows it.
     */
    public void setTitle(String title){
        Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/NunitoSans-SemiBold.ttf");
        titleView.setTypeface(font);
        this.setVisibility(View.VISIBLE);
        titleView.setText(title);
    }
    /**
     * Same as setTitle for the subtitle: reloads the regular font, shows the view and sets the
     * text.
     */
    public void setSubitle(String subtitle){
        Typeface font = Typeface.createFromAsset(this.getContext().getAssets(), "fonts/NunitoSans-Regular.ttf");
        subtitleView.setTypeface(font);
        this.setVisibility(View.VISIBLE);
        subtitleView.setText(subtitle);
    }
}
