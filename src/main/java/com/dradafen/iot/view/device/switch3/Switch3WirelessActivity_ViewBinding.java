/*
 * Connects a Switch3WirelessActivity to its layout. It stores a warning text, left, right and
 * middle hint texts and their three RelativeLayouts in the activity's fields. Clicks go to
 * different handlers: the left and right layouts call onViewClicked(View), the middle layout calls
 * the no-argument onViewClicked(), and tb_setting calls onViewClicked(View) and then
 * onSettingViewClicked(). unbind clears the fields, removes the four listeners and may run only
 * once.
 */
package com.dradafen.iot.view.device.switch3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class Switch3WirelessActivity_ViewBinding implements Unbinder {
    private Switch3WirelessActivity target;

    /**
     * The four views with click listeners, kept so unbind can detach them; tb_setting is held only
     * here.
     */
    private View rlLeftClickView;
    private View rlRightClickView;
    private View rlMiddleClickView;
    private View tbSettingClickView;

    @UiThread
    public Switch3WirelessActivity_ViewBinding(Switch3WirelessActivity target) {
        // Searches from the decor view, so all ids must be inside the window's tree when this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Switch3WirelessActivity_ViewBinding(final Switch3WirelessActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when the id is missing or the class does not
        // match, leaving the fields assigned before it already set.
        target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
        target.mItemHintLeft = Utils.findRequiredViewAsType(source, R.id.item_hint_left, "field 'mItemHintLeft'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_left, "field 'mRlLeft' and method 'onViewClicked'");
        target.mRlLeft = Utils.castView(view, R.id.rl_left, "field 'mRlLeft'", RelativeLayout.class);
        rlLeftClickView = view;
        // Left and right clicks both reach onViewClicked(View), which receives the view to tell
        // the sides apart.
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mItemHintRight = Utils.findRequiredViewAsType(source, R.id.item_hint_right, "field 'mItemHintRight'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_right, "field 'mRlRight' and method 'onViewClicked'");
        target.mRlRight = Utils.castView(view, R.id.rl_right, "field 'mRlRight'", RelativeLayout.class);
        rlRightClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mItemHintMiddle = Utils.findRequiredViewAsType(source, R.id.item_hint_middle, "field 'mItemHintMiddle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_middle, "field 'mRlMiddle' and method 'onViewClicked'");
        target.mRlMiddle = Utils.castView(view, R.id.rl_middle, "field 'mRlMiddle'", RelativeLayout.class);
        rlMiddleClickView = view;
        // The middle layout calls the no-argument onViewClicked(), so that handler never sees
        // which view was tapped.
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
        // tb_setting is looked up only to attach its listener and is not stored in any activity
        // field.
        view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked' and method 'onSettingViewClicked'");
        tbSettingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                // Each settings click runs onViewClicked(View) first and onSettingViewClicked()
                // second; if the first call throws, the second never runs.
                target.onViewClicked(clicked);
                target.onSettingViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Switch3WirelessActivity target = this.target;
        // Reached on a second unbind, because target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvWarn = null;
        target.mItemHintLeft = null;
        target.mRlLeft = null;
        target.mItemHintRight = null;
        target.mRlRight = null;
        target.mItemHintMiddle = null;
        target.mRlMiddle = null;

        // Removing each listener drops its anonymous class's reference to the activity.
        rlLeftClickView.setOnClickListener(null);
        rlLeftClickView = null;
        rlRightClickView.setOnClickListener(null);
        rlRightClickView = null;
        rlMiddleClickView.setOnClickListener(null);
        rlMiddleClickView = null;
        tbSettingClickView.setOnClickListener(null);
        tbSettingClickView = null;
    }
}
