/*
 * Looks up ExecuteDeviceListFragment's empty-state layout and device list in the given source
 * view, usually the fragment's root, as a fragment has no window of its own. Unbind clears both
 * and may run only once.
 */
package com.dradafen.iot.view.auto.execute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds ExecuteDeviceListFragment's views by id; unbind clears them.
 */
public class ExecuteDeviceListFragment_ViewBinding implements Unbinder {
  private ExecuteDeviceListFragment target;

  @UiThread
  public ExecuteDeviceListFragment_ViewBinding(final ExecuteDeviceListFragment target, View source) {
    this.target = target;

    // Throws, naming the field, when ll_empty is missing or is not a LinearLayout.
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExecuteDeviceListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind finds target null and throws.
    this.target = null;

    target.llEmpty = null;
    target.rvDevice = null;
  }
}
