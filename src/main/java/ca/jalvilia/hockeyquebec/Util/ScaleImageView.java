/*
 * An ImageView that sizes itself to its drawable's aspect ratio when the parent gives only one
 * dimension. With no drawable it measures 0 by 0. When exactly one size is zero, it derives that
 * size from the drawable's intrinsic width and height. When both are zero or both are non-zero, it
 * takes them as given.
 */
package ca.jalvilia.hockeyquebec.Util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ScaleImageView extends ImageView {
    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        try {
            Drawable d = getDrawable();

            if (d == null) {
                setMeasuredDimension(0, 0);
            } else {
                // Only the size part of each spec is read and the mode is ignored, so an
                // UNSPECIFIED spec with size 0 counts as the missing dimension.
                int imageWidth = MeasureSpec.getSize(widthMeasureSpec);
                int imageHeight = MeasureSpec.getSize(heightMeasureSpec);

                if (imageHeight == 0 && imageWidth == 0) {
                    setMeasuredDimension(imageWidth, imageHeight);
                } else if (imageHeight == 0) {
                    // Height not defined, so scale the original height to maintain ratio
                    int measuredHeight = (imageWidth * d.getIntrinsicHeight()) / d.getIntrinsicWidth();
                    // e.g. width 300 and a 400 by 200 drawable give 300*200/400 = 150; integer
                    // division rounds down.
                    setMeasuredDimension(imageWidth, measuredHeight);
                } else if (imageWidth == 0) {
                    // Width not defined, so scale the original width to maintain ratio
                    int measuredWidth = (imageHeight * d.getIntrinsicWidth()) / d.getIntrinsicHeight();
                    // e.g. height 100 and a 400 by 200 drawable give 100*400/200 = 200.
                    setMeasuredDimension(measuredWidth, imageHeight);
                } else {
                    setMeasuredDimension(imageWidth, imageHeight);
                }
            }

        } catch (Exception e) {
            // Any exception, such as division by zero when the drawable reports an intrinsic
            // dimension of 0, falls back to ImageView's own measuring.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
