package com.dradafen.iot.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the given space below every item of a linear list except the last one.
 */
public class LinearBottomItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public LinearBottomItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        outRect.bottom = (position >= 0 && position < count - 1) ? space : 0;
    }
}
