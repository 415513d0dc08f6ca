/*
 * Connects the annotated fields of ScanMeshDeviceActivity to views found by id in a root view,
 * sets up its four click handlers, and undoes all of this in unbind. The one-argument constructor
 * uses the window's decor view as the root. Each clickable view is kept in its own field so that
 * unbind can remove its listener later. Clicks go through DebouncingOnClickListener, which filters
 * out rapid repeated clicks before calling the activity's handler.
 */
package com.dradafen.iot.view.addDevice.mesh;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ScanMeshDeviceActivity_ViewBinding implements Unbinder {
    private ScanMeshDeviceActivity target;

    private View view2131297117;
    private View view2131297059;
    private View view2131296348;
    private View view2131297013;

    @UiThread
    public ScanMeshDeviceActivity_ViewBinding(ScanMeshDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanMeshDeviceActivity_ViewBinding(final ScanMeshDeviceActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing or the view has the wrong type. The quoted text names the
        // field in that error.
        target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
        target.mIvScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
        // tv_help is both a field and a click target, so it is found once, then cast, stored and
        // given a listener.
        view = Utils.findRequiredView(source, R.id.tv_help, "field 'mTvHelp' and method 'onViewHelpClicked'");
        target.mTvHelp = Utils.castView(view, R.id.tv_help, "field 'mTvHelp'", TextView.class);
        view2131297117 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewHelpClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_add_manual, "field 'mTvAddManual' and method 'onViewClicked'");
        target.mTvAddManual = Utils.castView(view, R.id.tv_add_manual, "field 'mTvAddManual'", TextView.class);
        view2131297059 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mRlDeviceContainer = Utils.findRequiredViewAsType(source, R.id.rl_device_container, "field 'mRlDeviceContainer'", RelativeLayout.class);
        target.mTvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'mTvFailReason'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_retry, "field 'mBtRetry' and method 'onRetryViewClicked'");
        target.mBtRetry = Utils.castView(view, R.id.bt_retry, "field 'mBtRetry'", Button.class);
        view2131296348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryViewClicked();
            }
        });
        target.mRlConfigFail = Utils.findRequiredViewAsType(source, R.id.rl_config_fail, "field 'mRlConfigFail'", RelativeLayout.class);
        target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
        target.mRlScan = Utils.findRequiredViewAsType(source, R.id.rl_scan, "field 'mRlScan'", RelativeLayout.class);
        // tb_back has no field, only a click method, so it is kept just to attach and later remove
        // its listener.
        view = Utils.findRequiredView(source, R.id.tb_back, "method 'onBackViewClicked'");
        view2131297013 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanMeshDeviceActivity target = this.target;
        // A second call to unbind throws IllegalStateException, because target is cleared on the
        // first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting the fields to null drops the activity's references to its views.
        target.rvDevice = null;
        target.mIvScan = null;
        target.mTvState = null;
        target.mTvHelp = null;
        target.mTvAddManual = null;
        target.mRlDeviceContainer = null;
        target.mTvFailReason = null;
        target.mBtRetry = null;
        target.mRlConfigFail = null;
        target.mTvTip = null;
        target.mRlScan = null;

        // Each stored view loses its listener, so no click can reach the activity after unbind.
        view2131297117.setOnClickListener(null);
        view2131297117 = null;
        view2131297059.setOnClickListener(null);
        view2131297059 = null;
        view2131296348.setOnClickListener(null);
        view2131296348 = null;
        view2131297013.setOnClickListener(null);
        view2131297013 = null;
    }
}
