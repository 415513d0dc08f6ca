/*
 * Links the fragment's rvDevice field to the rv_device view when constructed, and sets the field
 * back to null on unbind.
 */
package com.dradafen.iot.view.auto.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ConditionDeviceFragment_ViewBinding implements Unbinder {
  private ConditionDeviceFragment target;

  @UiThread
  public ConditionDeviceFragment_ViewBinding(ConditionDeviceFragment target, View source) {
    this.target = target;

    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConditionDeviceFragment target = this.target;
    // Calling unbind a second time throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
  }
}
