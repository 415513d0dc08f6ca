/*
 * Links NotGatewayDeviceActivity's tip field to its view and clears it on unbind; the one-argument
 * constructor searches the whole window.
 */
package com.dradafen.iot.view.addDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class NotGatewayDeviceActivity_ViewBinding implements Unbinder {
  private NotGatewayDeviceActivity target;

  @UiThread
  public NotGatewayDeviceActivity_ViewBinding(NotGatewayDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotGatewayDeviceActivity_ViewBinding(NotGatewayDeviceActivity target, View source) {
    this.target = target;

    // Throws if no view has this id or it is not a TextView; the quoted field name goes into that
    // error.
    target.mTvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'mTvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotGatewayDeviceActivity target = this.target;
    // The target is nulled on the first unbind, so a second call is refused here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTip = null;
  }
}
