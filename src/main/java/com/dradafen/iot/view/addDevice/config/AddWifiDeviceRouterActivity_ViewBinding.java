/*
 * Binds the router screen's button, checkbox and two SuperEditText fields to the activity and
 * connects three clickable views to its handlers, releasing everything in unbind. Construction
 * must follow setContentView, since a missing id makes the required lookups throw. unbind works
 * only once.
 */
package com.dradafen.iot.view.addDevice.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;

public class AddWifiDeviceRouterActivity_ViewBinding implements Unbinder {
  private AddWifiDeviceRouterActivity target;

  private View wifiDistinguishHintView;

  private View backView;

  private View btOkView;

  @UiThread
  public AddWifiDeviceRouterActivity_ViewBinding(AddWifiDeviceRouterActivity target) {
    // Looks up the views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiDeviceRouterActivity_ViewBinding(final AddWifiDeviceRouterActivity target,
      View source) {
    this.target = target;

    View view;
    // bt_ok is fetched as a View so the same reference can be cast into btOk and also receive the
    // click listener.
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    btOkView = view;
    // The debounced listener ignores a repeat tap arriving right after the first, so onViewClicked
    // runs once for a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.cbRememb = Utils.findRequiredViewAsType(source, R.id.cb_rememb, "field 'cbRememb'", CheckBox.class);
    target.setPwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'setPwd'", SuperEditText.class);
    target.setWifi = Utils.findRequiredViewAsType(source, R.id.set_wifi, "field 'setWifi'", SuperEditText.class);
    // tb_back and tv_wifi_distinguish_hint have only click handlers; their View references are
    // kept so unbind can remove the listeners.
    view = Utils.findRequiredView(source, R.id.tb_back, "method 'onBackViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wifi_distinguish_hint, "method 'onWifiDistinguishHintClicked'");
    wifiDistinguishHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWifiDistinguishHintClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWifiDeviceRouterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns a repeated unbind into an IllegalStateException at the check
    // above.
    this.target = null;

    target.btOk = null;
    target.cbRememb = null;
    target.setPwd = null;
    target.setWifi = null;

    // Clearing each listener removes the path from the views back to the activity.
    btOkView.setOnClickListener(null);
    btOkView = null;
    backView.setOnClickListener(null);
    backView = null;
    wifiDistinguishHintView.setOnClickListener(null);
    wifiDistinguishHintView = null;
  }
}
