/*
 * Stand-in for com.chad.library.adapter.base.BaseItemDraggableAdapter of BaseRecyclerViewAdapterHelper 2.x
 * (not served by any registry). The app uses none of its drag API (its own ItemTouchHelper callbacks move
 * rows), so it is a BaseQuickAdapter with the constructors the app calls.
 */
package com.chad.library.adapter.base;

import android.support.annotation.LayoutRes;

import java.util.List;

public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    public BaseItemDraggableAdapter(List<T> data) {
        super(data);
    }

    public BaseItemDraggableAdapter(@LayoutRes int layoutResId, List<T> data) {
        super(layoutResId, data);
    }
}
