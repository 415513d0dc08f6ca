package com.dradafen.iot.view.adpter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.manridy.applib.utils.LogUtil;

/**
 * Vertical LinearLayoutManager for lists whose data may change while a layout pass runs: an
 * "inconsistency detected" error of RecyclerView is logged instead of crashing the screen.
 * Scrolling can be switched off for lists placed inside a scrolling page.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomLinearLayoutManager(Context context) {
        super(context);
    }

    public void setScrollEnabled(boolean flag) {
        this.isScrollEnabled = flag;
    }

    @Override
    public boolean canScrollVertically() {
        return isScrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            LogUtil.e("CustomLinearLayoutManager", "onLayoutChildren: " + e);
        }
    }
}
