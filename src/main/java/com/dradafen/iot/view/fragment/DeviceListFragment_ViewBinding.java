/*
 * Finds DeviceListFragment's device RecyclerView and empty-state layout under the given root and
 * stores them in its fields. No click listeners are set, so unbind only nulls the two fields; it
 * throws when called a second time.
 */
package com.dradafen.iot.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * ButterKnife binding for DeviceListFragment: fills its @BindView fields and routes its @OnClick views.
 */
public class DeviceListFragment_ViewBinding implements Unbinder {
  private DeviceListFragment target;

  @UiThread
  public DeviceListFragment_ViewBinding(final DeviceListFragment target, View source) {
    this.target = target;

    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceListFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
    target.llEmpty = null;
  }
}
