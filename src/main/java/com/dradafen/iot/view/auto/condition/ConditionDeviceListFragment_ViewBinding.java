/*
 * Fills ConditionDeviceListFragment's device list and empty-state layout from the view passed as
 * source, normally the fragment's inflated root, since a fragment has no window to search. Unbind
 * nulls both fields and throws if called again.
 */
package com.dradafen.iot.view.auto.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds ConditionDeviceListFragment's views by id; unbind clears them.
 */
public class ConditionDeviceListFragment_ViewBinding implements Unbinder {
  private ConditionDeviceListFragment target;

  @UiThread
  public ConditionDeviceListFragment_ViewBinding(final ConditionDeviceListFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, when the id is absent or the view has another type.
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConditionDeviceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
    target.llEmpty = null;
  }
}
