/*
 * Stand-in for SuperSLiM's LayoutManager (com.tonicartos.superslim), which no registry serves.
 * It lays every row out in adapter order: a header row takes a whole line, the other rows share
 * lines in the number of columns that their GridSLM.LayoutParams give. It scrolls vertically.
 */
package com.tonicartos.superslim;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LayoutManager extends RecyclerView.LayoutManager {

    private int scrollOffset;
    private int contentHeight;

    public LayoutManager(Context context) {
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new GridSLM.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return GridSLM.LayoutParams.from(lp);
    }

    @Override
    public RecyclerView.LayoutParams generateLayoutParams(Context c, AttributeSet attrs) {
        return GridSLM.LayoutParams.from(new RecyclerView.LayoutParams(c, attrs));
    }

    @Override
    public boolean checkLayoutParams(RecyclerView.LayoutParams lp) {
        return lp instanceof GridSLM.LayoutParams;
    }

    /**
     * Every item is bound and laid out at once, and scrolling only shifts these views, with none
     * recycled as they leave the screen, unlike SuperSLiM, which lays out only the rows that fill
     * the visible area.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int top = getPaddingTop();
        int column = 0;
        int columns = 1;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            GridSLM.LayoutParams params = (GridSLM.LayoutParams) child.getLayoutParams();
            boolean header = params.isHeader();
            if (column > 0 && (header || column >= columns)) {
                top += rowHeight;
                column = 0;
                rowHeight = 0;
            }
            columns = header ? 1 : Math.max(1, params.getNumColumns());
            int cellWidth = width / columns;
            measureChildWithMargins(child, width - cellWidth, 0);
            int left = getPaddingLeft() + column * cellWidth;
            int height = getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
            layoutDecoratedWithMargins(child, left, top - scrollOffset, left + cellWidth, top + height - scrollOffset);
            rowHeight = Math.max(rowHeight, height);
            column = header ? columns : column + 1;
        }
        contentHeight = top + rowHeight + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int delta = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += delta;
        offsetChildrenVertical(-delta);
        return delta;
    }
}
