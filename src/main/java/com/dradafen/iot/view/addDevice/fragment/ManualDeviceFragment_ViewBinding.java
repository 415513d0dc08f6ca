/*
 * Binds ManualDeviceFragment's two RecyclerViews from the inflated layout and nulls them again on
 * unbind.
 */
package com.dradafen.iot.view.addDevice.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ManualDeviceFragment_ViewBinding implements Unbinder {
  private ManualDeviceFragment target;

  @UiThread
  public ManualDeviceFragment_ViewBinding(ManualDeviceFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has the wrong type; the quoted field name appears in
    // that error.
    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualDeviceFragment target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvType = null;
    target.rvData = null;
  }
}
