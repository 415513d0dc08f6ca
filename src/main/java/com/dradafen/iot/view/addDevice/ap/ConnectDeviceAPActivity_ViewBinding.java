/*
 * Binds the screen that asks the user to join the device's access point. The guide and status text
 * views and the connect button are found in the source view and stored in the activity, and the
 * button's debounced click goes to onViewClicked(View). unbind() may run only once: it nulls those
 * four fields and removes the button listener, whose anonymous class holds the activity.
 */
package com.dradafen.iot.view.addDevice.ap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ConnectDeviceAPActivity_ViewBinding implements Unbinder {
  private ConnectDeviceAPActivity target;

  private View btConnectApClickView;

  @UiThread
  public ConnectDeviceAPActivity_ViewBinding(ConnectDeviceAPActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConnectDeviceAPActivity_ViewBinding(final ConnectDeviceAPActivity target, View source) {
    this.target = target;

    View view;
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.mTvApName = Utils.findRequiredViewAsType(source, R.id.tv_ap_name, "field 'mTvApName'", TextView.class);
    // This description names both the field and the handler, so a missing bt_connect_ap reports
    // both uses in its failure message.
    view = Utils.findRequiredView(source, R.id.bt_connect_ap, "field 'mBtConnectAp' and method 'onViewClicked'");
    target.mBtConnectAp = Utils.castView(view, R.id.bt_connect_ap, "field 'mBtConnectAp'", Button.class);
    btConnectApClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvNotConnect = Utils.findRequiredViewAsType(source, R.id.tv_not_connect, "field 'mTvNotConnect'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConnectDeviceAPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGuide = null;
    target.mTvApName = null;
    target.mBtConnectAp = null;
    target.mTvNotConnect = null;

    btConnectApClickView.setOnClickListener(null);
    btConnectApClickView = null;
  }
}
