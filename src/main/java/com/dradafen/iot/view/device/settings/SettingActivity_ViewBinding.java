/*
 * Binds SettingActivity's row fields by view ID and routes clicks on the period-time and
 * eye-protection rows to onViewClicked through debouncing listeners. The superclass binds the base
 * screen's fields first. unbind reverses this by clearing the fields and listeners.
 */
package com.dradafen.iot.view.device.settings;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

public class SettingActivity_ViewBinding extends BaseSettingActivity_ViewBinding {
    private SettingActivity target;

    private View periodTimeView;
    private View protectEyeView;

    @UiThread
    public SettingActivity_ViewBinding(SettingActivity target) {
        // Uses the window's decor view as the root for every ID lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mSsiMotorReversal = Utils.findRequiredViewAsType(source, R.id.ssi_motor_reversal, "field 'mSsiMotorReversal'", DeviceSettingItem.class);
        View view;
        // The description string is used only in the error raised when the required view is
        // missing.
        view = Utils.findRequiredView(source, R.id.ssi_period_time, "field 'mSsiPeriodTime' and method 'onViewClicked'");
        target.mSsiPeriodTime = Utils.castView(view, R.id.ssi_period_time, "field 'mSsiPeriodTime'", DeviceSettingItem.class);
        periodTimeView = view;
        // The debouncing listener drops rapid repeat taps before forwarding to onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mSsiMemory = Utils.findRequiredViewAsType(source, R.id.ssi_memory, "field 'mSsiMemory'", DeviceSettingItem.class);
        view = Utils.findRequiredView(source, R.id.ssi_protect_eye, "field 'mSsiProtectEye' and method 'onViewClicked'");
        target.mSsiProtectEye = Utils.castView(view, R.id.ssi_protect_eye, "field 'mSsiProtectEye'", DeviceSettingItem.class);
        protectEyeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mTvDebugPage = Utils.findRequiredViewAsType(source, R.id.tv_debug_page, "field 'mTvDebugPage'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call.
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mSsiMotorReversal = null;
        target.mSsiPeriodTime = null;
        target.mSsiMemory = null;
        target.mSsiProtectEye = null;
        target.mTvDebugPage = null;
        // Listeners are detached before the view references are dropped, and the base bindings are
        // released last.
        periodTimeView.setOnClickListener(null);
        periodTimeView = null;
        protectEyeView.setOnClickListener(null);
        protectEyeView = null;
        super.unbind();
    }
}
