/*
 * Looks up each view bound in BleDeviceUpdateActivity by id in a root view and stores it in the
 * matching field, then clears those fields on unbind; construction must come after the layout is
 * set, as initView does before ButterKnife.bind.
 */
package com.dradafen.iot.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class BleDeviceUpdateActivity_ViewBinding implements Unbinder {
    private BleDeviceUpdateActivity target;

    @UiThread
    public BleDeviceUpdateActivity_ViewBinding(BleDeviceUpdateActivity target) {
        // Uses the window's decor view as the root, so views are found anywhere in the activity's
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BleDeviceUpdateActivity_ViewBinding(BleDeviceUpdateActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type.
        target.sdvState = Utils.findRequiredViewAsType(source, R.id.sdv_state, "field 'sdvState'", ImageView.class);
        target.btUpdate = Utils.findRequiredViewAsType(source, R.id.bt_update, "field 'btUpdate'", Button.class);
        target.ivNote = Utils.findRequiredViewAsType(source, R.id.iv_note, "field 'ivNote'", ImageView.class);
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
        target.is_updating_text = Utils.findRequiredViewAsType(source, R.id.is_updating_text, "field 'is_updating_text'", TextView.class);
        target.progress_bar_h = Utils.findRequiredViewAsType(source, R.id.progress_bar_h, "field 'progress_bar_h'", ProgressBar.class);
        target.bt_middle_text = Utils.findRequiredViewAsType(source, R.id.bt_middle_text, "field 'bt_middle_text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BleDeviceUpdateActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the view references lets the layout be freed; the activity must not use these
        // fields afterwards.
        target.sdvState = null;
        target.btUpdate = null;
        target.ivNote = null;
        target.tvVersion = null;
        target.tvContent = null;
        target.is_updating_text = null;
        target.progress_bar_h = null;
        target.bt_middle_text = null;
    }
}
