/*
 * Binds the three @BindView fields of GatewayBleDevicesActivity and clears them in unbind. Each
 * lookup is by id under a root view and fails if the view is missing or of another type, so the
 * layout must contain rv, tv_gateway_title and ll_empty.
 */
package com.dradafen.iot.view.device.settings.bledevices;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class GatewayBleDevicesActivity_ViewBinding implements Unbinder {
  private GatewayBleDevicesActivity target;

  @UiThread
  public GatewayBleDevicesActivity_ViewBinding(GatewayBleDevicesActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayBleDevicesActivity_ViewBinding(GatewayBleDevicesActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTvGatewayTitle = Utils.findRequiredViewAsType(source, R.id.tv_gateway_title, "field 'mTvGatewayTitle'", TextView.class);
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GatewayBleDevicesActivity target = this.target;
    // A second unbind throws; target is nulled before the fields so the binding drops its
    // reference to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvGatewayTitle = null;
    target.mLlEmpty = null;
  }
}
