/*
 * A ViewPager whose touch handling is gated by one flag: while canScroll is false, both intercept
 * and touch handling report the event as unconsumed, so swipes do not change pages.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be switched off (e.g. while the device edit menu is open).
 */
public class ScrollViewpager extends ViewPager {

    private boolean canScroll = true;

    public ScrollViewpager(Context context) {
        super(context);
    }

    public ScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCanScroll(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The && short-circuits, so while scrolling is off the super call is skipped entirely and
        // no drag is ever started.
        return canScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }
}
