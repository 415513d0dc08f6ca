/*
 * Looks up the screen's two RecyclerViews, rv_type and rv_data, and assigns them to the activity;
 * unbind clears them again. No click handlers are bound.
 */
package com.dradafen.iot.view.addDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds ManualDeviceActivity's views by id; unbind clears them.
 */
public class ManualDeviceActivity_ViewBinding implements Unbinder {
  private ManualDeviceActivity target;

  @UiThread
  public ManualDeviceActivity_ViewBinding(ManualDeviceActivity target) {
    // Uses the window's decor view as the search root, so call it only after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ManualDeviceActivity_ViewBinding(final ManualDeviceActivity target, View source) {
    this.target = target;

    target.rvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'rvType'", RecyclerView.class);
    target.rvData = Utils.findRequiredViewAsType(source, R.id.rv_data, "field 'rvData'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ManualDeviceActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvType = null;
    target.rvData = null;
  }
}
