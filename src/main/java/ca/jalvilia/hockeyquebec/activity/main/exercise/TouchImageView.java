/*
 * Shows a drawable that the user can pinch-zoom, double-tap to zoom and pan, by keeping every
 * change in one Matrix that is set as the image matrix. onMeasure fits and centres the image at
 * zoom 1 and records the fitted content size. The touch listener and ScaleListener then post
 * scales and translations onto that matrix, tracking the combined zoom in currentZoom. After each
 * change fixTrans clamps the translation against the zoomed content size. A press and release
 * without movement performs a click, and a vertical drag of more than 100 pixels while unzoomed
 * notifies the OnDragDownUpListener.
 */
package ca.jalvilia.hockeyquebec.activity.main.exercise;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

public class TouchImageView extends ImageView {

    /**
     * Single transform for the drawable; every gesture posts onto it, and it reaches the view
     * through setImageMatrix.
     */
    Matrix matrix;

    // Touch state: 0 = none, 1 = drag, 2 = zoom
    int touchMode = 0;

    // Last touch point and the point where the current touch went down
    PointF lastTouch = new PointF();
    PointF downPoint = new PointF();

    float minZoom = 1f; // maximum zoom out
    float maxZoom = 3f; // maximum zoom in

    /**
     * Time in ms of the last ACTION_DOWN that started a drag; a new press within 400 ms of it
     * counts as a double tap.
     */
    long lastClickTime = 0;

    ScaleGestureDetector scaleDetector;
    Context context;

    /**
     * Scratch buffer of nine values, filled by fixTrans to read the current translation.
     */
    float[] matrixValues;
    int viewWidth, viewHeight;
    /**
     * Product of all clamped scale factors posted by gestures, kept between minZoom and maxZoom;
     * the fitting scale from onMeasure is not included, so 1 means fitted.
     */
    float currentZoom = 1;
    /**
     * Signed vertical drag distance summed since the last ACTION_DOWN, so dragging down and then
     * back up cancels out.
     */
    float totalDragY;

    // Size in pixels of the image once fitted into the view at zoom 1
    protected float contentWidth;
    protected float contentHeight;
    /**
     * View size at the last refit in onMeasure, used to skip the refit when measured again at the
     * same size.
     */
    int lastWidth, lastHeight;

    /**
     * Optional; while null, drag-down gestures have no effect.
     */
    private OnDragDownUpListener dragListener;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    public void setOnDragDownUpInterface(OnDragDownUpListener listener){
        dragListener = listener;
    }
    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context){
        super.setClickable(true);
        this.context = context;
        // The detector sees each event before the switch below, so onScaleBegin can set touchMode
        // to 2 before the same event is handled here.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        matrix = new Matrix();
        matrixValues = new float[9];
        setImageMatrix(matrix);
        // MATRIX scale type makes the view draw with the matrix instead of its own fitting.
        setScaleType(ImageView.ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent rawEvent) {
                scaleDetector.onTouchEvent(rawEvent);
                PointF curr = new PointF(rawEvent.getX(), rawEvent.getY());

                switch (rawEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        totalDragY = 0;
                        long curentTime = System.currentTimeMillis();
                        // A second press within 400 ms is a double tap; it returns early, so it
                        // neither starts a drag nor updates lastClickTime.
                        if(curentTime - lastClickTime < 400){
                            // Double tap: zoom in, or back out when already zoomed
                            if(isZoomed()){
                                // Multiplying by -4 always takes a positive zoom below minZoom, so
                                // the clamp resets it: from 2.5, currentZoom becomes 1 and
                                // scaleFactor 1 / 2.5 = 0.4, undoing the zoom.
                                float scaleFactor = (float) -4;
                                float origScale = currentZoom;
                                currentZoom *= scaleFactor;
                                if (currentZoom > maxZoom) {
                                    currentZoom = maxZoom;
                                    scaleFactor = maxZoom / origScale;
                                } else if (currentZoom < minZoom) {
                                    currentZoom = minZoom;
                                    scaleFactor = minZoom / origScale;
                                }

                                // While the zoomed content is no larger than the view in either
                                // dimension the zoom pivots on the view centre, otherwise on the
                                // top-left corner, and fixTrans then pulls the edges back into
                                // range.
                                if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight)
                                    matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
                                else
                                    matrix.postScale(scaleFactor, scaleFactor, 0, 0);

                                fixTrans();
                            }else {
                                // Reached only at zoom exactly 1, so this gives 2.5, under the
                                // default maxZoom of 3 and the 4 set by ZoomExerciseFragment.
                                float scaleFactor = (float) 2.5;
                                float origScale = currentZoom;
                                currentZoom *= scaleFactor;
                                if (currentZoom > maxZoom) {
                                    currentZoom = maxZoom;
                                    scaleFactor = maxZoom / origScale;
                                } else if (currentZoom < minZoom) {
                                    currentZoom = minZoom;
                                    scaleFactor = minZoom / origScale;
                                }

                                if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight)
                                    matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
                                else
                                    matrix.postScale(scaleFactor, scaleFactor, 0, 0);

                                fixTrans();
                            }
                            return true;
                        }else{
                            // Records the press both as a possible first tap and as the origin
                            // ACTION_UP compares against to detect a click.
                            lastClickTime = System.currentTimeMillis();
                            lastTouch.set(curr);
                            downPoint.set(lastTouch);
                            touchMode = 1;
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Pans only in drag mode; once a pinch sets mode 2, movement is not
                        // applied as translation until the next ACTION_DOWN.
                        if (touchMode == 1)//expected case
                        {
                            float deltaX = curr.x - lastTouch.x;
                            float deltaY = curr.y - lastTouch.y;

                            totalDragY += deltaY;
                            // An axis where the zoomed content fits inside the view gets no
                            // translation, so the image only moves along an axis where it
                            // overflows.
                            float fixTransX = getDragTranslation(deltaX, viewWidth, contentWidth * currentZoom);
                            float fixTransY = getDragTranslation(deltaY, viewHeight, contentHeight * currentZoom);
                            matrix.postTranslate(fixTransX, fixTransY);
                            fixTrans();
                            lastTouch.set(curr.x, curr.y);

                            // Fires on every move event while unzoomed and the summed vertical
                            // drag is beyond 100 pixels either way, for example after moves of 60
                            // and then 50 pixels down.
                            if(!isZoomed() && (totalDragY > 100 || totalDragY < -100) && dragListener != null){
                                dragListener.onDragDown();
                            }
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Lifting one of several fingers ends zoom or drag; the finger left down
                        // does not resume panning.
                        touchMode = 0;
                        break;
                    case MotionEvent.ACTION_UP:
                        touchMode = 0;

                        // A release within 3 pixels of the press on both axes counts as a click.
                        int xDiff = (int) Math.abs(curr.x - downPoint.x);
                        int yDiff = (int) Math.abs(curr.y - downPoint.y);
                        if (xDiff < 3 && yDiff < 3)
                            performClick();

                        break;
                }

                setImageMatrix(matrix);
                invalidate();
                // indicate event was handled
                return true;
            }

        });
    }

    /**
     * An exact comparison works here because clamping sets currentZoom to exactly minZoom, which
     * is 1.
     */
    public boolean isZoomed(){
        return currentZoom!=1;
    }

    /**
     * Only limits later zoom steps; a current zoom above the new maximum is not reduced.
     */
    public void setMaxZoom(float x) {
        maxZoom = x;
    }

    /**
     * Handles pinch gestures from scaleDetector, sharing touchMode, currentZoom and matrix with
     * the touch listener.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchMode = 2;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            Log.d("test", "onScale");
            // The detector's factor is relative to the previous onScale call, so it is multiplied
            // into currentZoom; past a bound it is recomputed to land on it, e.g. zoom 2.8 times
            // 1.2 is 3.36, clamped to 3 with factor 3 / 2.8.
            float scaleFactor = detector.getScaleFactor();

            float origScale = currentZoom;
            currentZoom *= scaleFactor;
            if (currentZoom > maxZoom) {
                currentZoom = maxZoom;
                scaleFactor = maxZoom / origScale;
            } else if (currentZoom < minZoom) {
                currentZoom = minZoom;
                scaleFactor = minZoom / origScale;
            }

            // Pivots on the view centre while the content fits in either dimension, otherwise on
            // the fingers' focus point.
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight)
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            else
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());

            fixTrans();
            return true;
        }
    }

    /**
     * Reads the current translation from the matrix and posts the per-axis correction from
     * getFixTranslation using the zoomed content size; it runs after every scale or pan so the
     * image cannot drift out of range.
     */
    void fixTrans() {
        matrix.getValues(matrixValues);
        float transX = matrixValues[Matrix.MTRANS_X];
        float transY = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = getFixTranslation(transX, viewWidth, contentWidth * currentZoom);
        float fixTransY = getFixTranslation(transY, viewHeight, contentHeight * currentZoom);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * Returns the offset that brings trans into the allowed range, or 0 if it is already inside;
     * smaller content may sit from 0 to viewSize - contentSize, larger content from viewSize -
     * contentSize to 0. With view 1000 and content 1500 the range is [-500, 0], so trans 100
     * returns -100 and trans -600 returns 100.
     */
    float getFixTranslation(float trans, float viewSize, float contentSize) {
        float minTrans, maxTrans;

        if (contentSize <= viewSize) {
            minTrans = 0;
            maxTrans = viewSize - contentSize;
        } else {
            minTrans = viewSize - contentSize;
            maxTrans = 0;
        }

        if (trans < minTrans)
            return -trans + minTrans;
        if (trans > maxTrans)
            return -trans + maxTrans;
        return 0;
    }

    /**
     * Passes the finger movement through only when the content overflows the view on that axis.
     */
    float getDragTranslation(float delta, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return 0;
        }
        return delta;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);
        //
        // Rescales image on rotation
        //
        if ((lastWidth == viewWidth && lastHeight == viewHeight) || viewWidth == 0 || viewHeight == 0)
            return;
        // Reached only for a new non-zero size, which is remembered so repeated measures at that
        // size skip the refit.
        lastHeight = viewHeight;
        lastWidth = viewWidth;
        // Only an unzoomed image is refitted; a zoomed one keeps its matrix and content size and
        // is only clamped below.
        if(currentZoom == 1) {
            // Reinitialize matrix
            Drawable drawable = getDrawable();

            // With no drawable or a zero intrinsic size nothing can be fitted; this return also
            // skips fixTrans and leaves the new size recorded, so the refit is not retried at this
            // size.
            if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0)
                return;
            int bmWidth = drawable.getIntrinsicWidth();
            int bmHeight = drawable.getIntrinsicHeight();

            Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

            float scaleX = (float) viewWidth / (float) bmWidth;
            float scaleY = (float) viewHeight / (float) bmHeight;
            // The smaller ratio makes the whole image fit: a 2000x1000 image in a 1000x1000 view
            // gets scale 0.5 and is drawn 1000x500.
            float scale = Math.min(scaleX, scaleY);
            matrix.setScale(scale, scale);

            // Center the image
            float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
            // In that example the leftover space is 0 horizontally and 500 vertically, which is
            // halved to a 250 pixel top offset.
            float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
            redundantYSpace /= (float) 2;
            redundantXSpace /= (float) 2;

            matrix.postTranslate(redundantXSpace, redundantYSpace);

            // Gives the fitted image size, 1000x500 in the example, which the zoom and pan bounds
            // multiply by currentZoom.
            contentWidth = viewWidth - 2 * redundantXSpace;
            contentHeight = viewHeight - 2 * redundantYSpace;
            setImageMatrix(matrix);
        }
        // Fit content within view
        fixTrans();
    }
    /**
     * Called for a vertical drag of more than 100 pixels while unzoomed; upward drags trigger it
     * as well as downward ones.
     */
    public interface OnDragDownUpListener {
        void onDragDown();
    }
}
