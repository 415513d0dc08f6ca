/*
 * Finds the rv_device RecyclerView in the inflated layout and assigns it to DeviceRoomFragment's
 * rvDevice, failing if the view is missing. unbind clears that field and the target, so a second
 * call throws IllegalStateException.
 */
package com.dradafen.iot.view.auto.execute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class DeviceRoomFragment_ViewBinding implements Unbinder {
  private DeviceRoomFragment target;

  @UiThread
  public DeviceRoomFragment_ViewBinding(DeviceRoomFragment target, View source) {
    this.target = target;

    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceRoomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
  }
}
