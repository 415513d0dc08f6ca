package com.dradafen.iot.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spacing for linear (and simple grid) lists. With one value every item gets it below itself and
 * the first item also above itself; with four values each item gets left, right, top and bottom.
 */
public class LinearItemDecoration extends RecyclerView.ItemDecoration {

    private int left;
    private int right;
    private int top;
    private int bottom;
    private boolean single;

    public LinearItemDecoration(int space) {
        this.bottom = space;
        this.top = space;
        this.single = true;
    }

    public LinearItemDecoration(int left, int right, int top, int bottom) {
        this.left = left;
        this.right = right;
        this.top = top;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (single) {
            int position = parent.getChildAdapterPosition(view);
            outRect.top = position == 0 ? top : 0;
            outRect.bottom = bottom;
        } else {
            outRect.left = left;
            outRect.right = right;
            outRect.top = top;
            outRect.bottom = bottom;
        }
    }
}
