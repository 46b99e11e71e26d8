/*
 * Stand-in for SuperSLiM (com.tonicartos.superslim), which no registry serves: the grid section
 * id and the layout params that LayoutManager reads.
 */
package com.tonicartos.superslim;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class GridSLM {

    public static int ID = 1;

    /** A row's place in the grid: a header (headerDisplay set) takes a whole line. */
    public static class LayoutParams extends RecyclerView.LayoutParams {
        public int headerDisplay;
        public boolean headerStartMarginIsAuto;
        public boolean headerEndMarginIsAuto;
        private int numColumns = 1;
        private int slm;
        private int firstPosition;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public static LayoutParams from(ViewGroup.LayoutParams source) {
            if (source == null) {
                return new LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            }
            LayoutParams params = source instanceof ViewGroup.MarginLayoutParams
                    ? new LayoutParams(new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) source))
                    : new LayoutParams(source);
            if (source instanceof LayoutParams) {
                LayoutParams grid = (LayoutParams) source;
                params.headerDisplay = grid.headerDisplay;
                params.headerStartMarginIsAuto = grid.headerStartMarginIsAuto;
                params.headerEndMarginIsAuto = grid.headerEndMarginIsAuto;
                params.numColumns = grid.numColumns;
                params.slm = grid.slm;
                params.firstPosition = grid.firstPosition;
            }
            return params;
        }

        public boolean isHeader() {
            return headerDisplay != 0;
        }

        public int getNumColumns() {
            return numColumns;
        }

        public void setNumColumns(int numColumns) {
            this.numColumns = numColumns;
        }

        /**
         * The section layout id and first position set here are only stored and read by nothing,
         * so rows are not grouped into sections, unlike SuperSLiM, whose LayoutManager uses them
         * to find each section.
         */
        public void setSlm(int slm) {
            this.slm = slm;
        }

        public void setFirstPosition(int firstPosition) {
            this.firstPosition = firstPosition;
        }
    }
}
