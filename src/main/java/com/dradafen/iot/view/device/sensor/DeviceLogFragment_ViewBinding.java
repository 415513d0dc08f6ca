/*
 * Binds the fragment's refresh layout and log list from the given root view and nulls both on
 * unbind; no click handlers are wired.
 */
package com.dradafen.iot.view.device.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds DeviceLogFragment's views by id; unbind clears them.
 */
public class DeviceLogFragment_ViewBinding implements Unbinder {
  private DeviceLogFragment target;

  /**
   * Only the root-view constructor exists, so the caller supplies the view to search. A missing id
   * or a wrong view type throws IllegalStateException.
   */
  @UiThread
  public DeviceLogFragment_ViewBinding(final DeviceLogFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvLog = Utils.findRequiredViewAsType(source, R.id.rv_log, "field 'rvLog'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceLogFragment target = this.target;
    // Throws on a repeated unbind instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.rvLog = null;
  }
}
