/*
 * Adds space below every message item and the same space above the first, so the list has equal
 * gaps at both ends and between items.
 */
package com.dradafen.iot.common;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Message list spacing: space below every item, and above the first one.
 */
public class MessageBottomItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public MessageBottomItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A later item gets no top space; the gap above it comes from the item before.
        if (position == 0) {
            outRect.top = space;
        }
        outRect.bottom = space;
    }
}
