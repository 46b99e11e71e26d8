/*
 * A TextView that adds 10 pixels to its left and right padding. It can also draw its text word by
 * word, widening the word gaps on each wrapped line, with an optional bitmap cache. The custom
 * path runs only while useCustomDraw is true; otherwise onDraw defers to TextView. It splits the
 * text at newlines and asks TextWrapper.splitTextToWidth for the part of each line that fits, plus
 * a width used for the gaps. It draws line by line up to the view's max lines.
 */
package ca.jalvilia.hockeyquebec.Util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewEx extends TextView {

    public TextViewEx(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // setPadding below adds another 10, so the constructor ends with 20 pixels on the left and
        // right and 0 at top and bottom.
        int padding = 10;
        this.setPadding(padding,0,padding,0);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Every call through this view gets 10 extra pixels on each side, e.g. setPadding(5, 0, 5,
        // 0) gives 15 and 15.
        int padding = 10;
        super.setPadding(left+padding, top, right+padding, bottom);
    }

    private String [] lines;
    private String [] words;
    int unusedCount=0;
    private Object [] measured;
    private String lineText;
    private float lineWidth;
    private float wordsWidth;
    private String currentLine;
    private Paint paint = new Paint();
    private float spaceWidth = 0;
    private float cursorX = 0;
    private float cursorY = 0;
    private float lineHeight = 0;
    private float maxWidth = 0;
    private boolean useCustomDraw = false;
    private Paint.Align  align = Paint.Align.LEFT;
    private Bitmap cacheBitmap = null;
    private boolean cacheEnabled = false;

    /**
     * Overrides View's drawing-cache switch so that it controls only this class's own bitmap
     * cache.
     */
    @Override
    public void setDrawingCacheEnabled(boolean enable) {
        cacheEnabled = enable;
    }

    public void setTextAlign(Paint.Align  align) {
        this.align = align;
    }

    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {

        if(!useCustomDraw) {
            super.onDraw(canvas);
            return;
        }

        Canvas drawCanvas = canvas;
        // With the cache on, the first draw renders into a bitmap the size of the view, and later
        // draws just copy it, so changed text or size is not redrawn while that bitmap exists.
        if (cacheEnabled) {
            if (cacheBitmap != null) {
                drawCanvas.drawBitmap(cacheBitmap, 0, 0, paint);
                return;
            }
            cacheBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            drawCanvas = new Canvas(cacheBitmap);
        }

        paint.setColor(getCurrentTextColor());
        paint.setTypeface(getTypeface());
        paint.setTextSize(getTextSize());
        paint.setTextAlign(this.align);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();

        // getMaxLines needs API 16; below that the line limit is unbounded.
        int maxLines = Integer.MAX_VALUE;
        if(Build.VERSION.SDK_INT >= 16) {
            maxLines = getMaxLines();
        }

        // The lookaround split keeps each newline as its own element, e.g. "a\nb" becomes "a",
        // "\n", "b".
        lines = getText().toString().split("((?<=\n)|(?=\n))");
        lineHeight = this.getLineHeight() -0.5f;
        cursorY = lineHeight;
        spaceWidth = paint.measureText(" ");

        for (int i=0, l=1; i<lines.length && l<=maxLines; i++) {

            this.currentLine = lines[i];
            cursorX = 0;

            if(currentLine.length() == 0) {
                continue;
            }

            if(currentLine.equals("\n")) {
                cursorY += lineHeight;
                continue;
            }

            currentLine = currentLine.trim();

            if(currentLine.length() == 0) {
                continue;
            }

            // measured[0] is the text that fits within maxWidth and measured[1] is a float width.
            // A value of Float.MIN_VALUE turns off stretching; any other value is spread over the
            // words.length - 1 gaps.
            measured = TextWrapper.splitTextToWidth(currentLine, paint, spaceWidth, maxWidth);
            lineText = (String)measured[0];
            lineWidth = (Float)measured[1];

            words =  lineText.split(" ");

            wordsWidth = lineWidth != Float.MIN_VALUE?lineWidth/(words.length-1):0;

            for(int j=0; j<words.length; j++) {

                String word = words[j];

                // On the last allowed line the final word is replaced by an ellipsis.
                if(l == maxLines && j == words.length-1) {
                    drawCanvas.drawText("...", cursorX, cursorY, paint);
                } else {
                    if (j==0) {
                        if(this.align == Paint.Align.RIGHT) {
                            drawCanvas.drawText(word, getWidth() - getPaddingRight(), cursorY, paint);
                            cursorX += (getWidth() - getPaddingRight());
                        } else {
                            drawCanvas.drawText(word, getPaddingLeft(), cursorY, paint);
                            cursorX += getPaddingLeft();
                        }
                    } else {
                        drawCanvas.drawText(word, cursorX, cursorY, paint);
                    }
                }

                // For right alignment the cursor starts at the right edge and moves left by each
                // word's width plus a space and a gap share.
                if(this.align == Paint.Align.RIGHT) {
                    cursorX -= (paint.measureText(word)+spaceWidth+wordsWidth);
                } else {
                    cursorX += (paint.measureText(word)+spaceWidth+wordsWidth);
                }
            }

            l++;

            // Cuts the drawn prefix off the current element and steps i back, so the loop draws
            // the remainder as the next line; cursorY moves down only when some text remains.
            if(lines[i].length()>0) {
                lines[i] = lines[i].substring(lineText.length());
                float vOffset = (lines[i].length()>0)?lineHeight:0;
                cursorY += vOffset;

                i--;
            }
        }

        // With the cache on, the text was drawn into the bitmap, which is now copied onto the real
        // canvas.
        if (cacheEnabled) {
            canvas.drawBitmap(cacheBitmap, 0, 0, paint);
        }
    }
}
