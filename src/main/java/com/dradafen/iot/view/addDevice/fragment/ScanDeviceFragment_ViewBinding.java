/*
 * Finds the fragment's five views in the inflated layout, assigns them to its fields, and routes
 * clicks on the manual-add text to onViewClicked through a debouncing listener. unbind clears
 * those fields and the listener, and works only once.
 */
package com.dradafen.iot.view.addDevice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ScanDeviceFragment_ViewBinding implements Unbinder {
  private ScanDeviceFragment target;

  /**
   * Kept so unbind can detach the click listener it set.
   */
  private View tvAddManualView;

  @UiThread
  public ScanDeviceFragment_ViewBinding(final ScanDeviceFragment target, View source) {
    this.target = target;

    // A required view that is missing or of the wrong type makes binding fail at once.
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.mIvScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_add_manual, "field 'mTvAddManual' and method 'onViewClicked'");
    target.mTvAddManual = Utils.castView(view, R.id.tv_add_manual, "field 'mTvAddManual'", TextView.class);
    tvAddManualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mRlDeviceContainer = Utils.findRequiredViewAsType(source, R.id.rl_device_container, "field 'mRlDeviceContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanDeviceFragment target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
    target.mIvScan = null;
    target.mTvState = null;
    target.mTvAddManual = null;
    target.mRlDeviceContainer = null;

    // Detaching the listener stops a late click from calling into the fragment after unbinding.
    tvAddManualView.setOnClickListener(null);
    tvAddManualView = null;
  }
}
