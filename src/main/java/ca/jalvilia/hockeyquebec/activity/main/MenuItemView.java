/*
 * Builds a menu button by inflating the same item layout into this LinearLayout from every
 * constructor and binding its text and image views. When XML attributes are present, it sets the
 * label and icon from the MenuButton styleable. setTextView and setImageView let code change both
 * afterwards.
 */
package ca.jalvilia.hockeyquebec.activity.main;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ca.jalvilia.hockeyquebec.R;

public class MenuItemView extends LinearLayout {
    @BindView(R.id.textview_menu_item)
    TextView textView;

    @BindView(R.id.imageview_menu_item)
    ImageView imageView;


    public MenuItemView(Context context) {
        super(context);
        init(null);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet set) {
        inflate(getContext(), R.layout.view_menu_item, this);
        ButterKnife.bind(this);

        // Code-created views have no attributes, so they keep whatever text and image the inflated
        // layout provides.
        if(set == null) {
            return;
        }

        TypedArray a = getContext().obtainStyledAttributes(set, R.styleable.MenuButton);

        CharSequence text = a.getText(1);
        setTextView(text.toString());

        // Falls back to the logo drawable when the icon attribute is not set.
        int imageResourceId = a.getResourceId(0, R.drawable.logo);
        setImageView(imageResourceId);

        // The TypedArray must be recycled after its last read.
        a.recycle();
    }

    public void setTextView(String text) {
        textView.setText(text);
    }

    public void setImageView(int imageId) {
        imageView.setImageDrawable(getContext().getResources().getDrawable(imageId));
    }
}
