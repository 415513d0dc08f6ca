package com.dradafen.iot.view.adpter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.manridy.applib.utils.LogUtil;

/**
 * GridLayoutManager for the device cards, whose list is replaced while MQTT updates arrive: an
 * "inconsistency detected" error of RecyclerView is logged instead of crashing the screen.
 * Scrolling can be switched off (e.g. while the home page's app bar handles the drag).
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    private boolean isScrollEnabled = true;

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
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
            LogUtil.e("CustomGridLayoutManager", "onLayoutChildren: " + e);
        }
    }
}
