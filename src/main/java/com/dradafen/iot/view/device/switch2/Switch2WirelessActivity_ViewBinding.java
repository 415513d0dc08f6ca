/*
 * Connects a Switch2WirelessActivity to its layout. It stores a warning text, the hint texts and
 * the two side layouts, plus a settings image, in the activity's fields, and wires clicks on both
 * layouts and on the settings image to the activity. unbind clears those fields, detaches the
 * three listeners and may run only once.
 */
package com.dradafen.iot.view.device.switch2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class Switch2WirelessActivity_ViewBinding implements Unbinder {
    private Switch2WirelessActivity target;

    /**
     * The three views that got click listeners, kept so unbind can detach them.
     */
    private View rlLeftClickView;
    private View rlRightClickView;
    private View tbSettingClickView;

    @UiThread
    public Switch2WirelessActivity_ViewBinding(Switch2WirelessActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Switch2WirelessActivity_ViewBinding(final Switch2WirelessActivity target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException when its id is missing or the view has the
        // wrong class. The constructor then stops at the first failure, leaving the fields
        // assigned before it already set.
        target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
        target.mItemHintLeft = Utils.findRequiredViewAsType(source, R.id.item_hint_left, "field 'mItemHintLeft'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.rl_left, "field 'mRlLeft' and method 'onViewClicked'");
        target.mRlLeft = Utils.castView(view, R.id.rl_left, "field 'mRlLeft'", RelativeLayout.class);
        rlLeftClickView = view;
        // Both side layouts call onViewClicked(View), which passes the clicked view so the
        // activity can tell left from right.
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
        // The description lists onViewClicked twice because the activity has two methods of that
        // name: one takes the view and one takes no arguments.
        view = Utils.findRequiredView(source, R.id.tb_setting, "field 'mTbSetting', method 'onViewClicked', and method 'onViewClicked'");
        target.mTbSetting = Utils.castView(view, R.id.tb_setting, "field 'mTbSetting'", ImageView.class);
        tbSettingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                // Every settings click runs both overloads, the view-taking one first; swapping
                // these calls changes which handler sees the click first.
                target.onViewClicked(clicked);
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Switch2WirelessActivity target = this.target;
        // Reached on a repeated unbind, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvWarn = null;
        target.mItemHintLeft = null;
        target.mRlLeft = null;
        target.mItemHintRight = null;
        target.mRlRight = null;
        target.mTbSetting = null;

        // Removing the listeners stops them from holding the activity after unbind.
        rlLeftClickView.setOnClickListener(null);
        rlLeftClickView = null;
        rlRightClickView.setOnClickListener(null);
        rlRightClickView = null;
        tbSettingClickView.setOnClickListener(null);
        tbSettingClickView = null;
    }
}
