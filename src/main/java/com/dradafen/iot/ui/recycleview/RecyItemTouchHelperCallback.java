/*
 * ItemTouchHelper asks this callback, per row, which directions it may move, then reports drags
 * and swipes back to it. Drag moves reorder the adapter's data list in place and notify the
 * adapter; swipes remove the row. canDrag is read on every query, so setCanDrag takes effect from
 * the next gesture, while canSwipe is fixed by the constructor.
 */
package com.dradafen.iot.ui.recycleview;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Collections;
import java.util.List;

/**
 * Lets the user reorder the rows of a BaseQuickAdapter by dragging (when drag is on) and remove
 * them by swiping (when swipe is on). Dragging starts with setCanDrag(true), e.g. in sort mode.
 */
public class RecyItemTouchHelperCallback extends ItemTouchHelper.Callback {

    private final BaseQuickAdapter mAdapter;
    private boolean canDrag;
    private boolean canSwipe;

    public RecyItemTouchHelperCallback(BaseQuickAdapter adapter, boolean canDrag, boolean canSwipe) {
        this.mAdapter = adapter;
        this.canDrag = canDrag;
        this.canSwipe = canSwipe;
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Grid cells may also be dragged sideways to reach neighbouring cells; list rows only move
        // up and down.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        }
        int swipeFlags = canSwipe ? ItemTouchHelper.START | ItemTouchHelper.END : 0;
        return makeMovementFlags(canDrag ? dragFlags : 0, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        List data = mAdapter.getData();
        // A holder being removed or not yet laid out reports position -1 (NO_POSITION), so such a
        // move is refused and nothing is swapped.
        if (from < 0 || to < 0 || from >= data.size() || to >= data.size()) {
            return false;
        }
        // Stepwise swaps shift the rows in between instead of exchanging two rows: moving from 1
        // to 4 in [a,b,c,d,e] gives [a,c,d,e,b].
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(data, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(data, i, i - 1);
            }
        }
        mAdapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // Same position check as onMove, made before the adapter removes the row and notifies the
        // view.
        if (position >= 0 && position < mAdapter.getData().size()) {
            mAdapter.remove(position);
        }
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return canDrag;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return canSwipe;
    }
}
