package com.dradafen.iot.ui.tabLayout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Tab strip bound to a ViewPager (the design library TabLayout); setBan(true) blocks tab taps, e.g.
 * while the device edit menu is open. With more tabs than fit, the strip scrolls.
 */
public class TabLayout extends android.support.design.widget.TabLayout {

    private static final int MAX_FIXED_TABS = 4;
    private boolean ban;

    public TabLayout(Context context) {
        super(context);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBan(boolean ban) {
        this.ban = ban;
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager, boolean autoRefresh) {
        super.setupWithViewPager(viewPager, autoRefresh);
        setTabMode(getTabCount() > MAX_FIXED_TABS ? MODE_SCROLLABLE : MODE_FIXED);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return ban || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !ban && super.onTouchEvent(ev);
    }
}
