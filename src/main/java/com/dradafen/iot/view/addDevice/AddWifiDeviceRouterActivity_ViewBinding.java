/*
 * Binds the views of AddWifiDeviceRouterActivity by id, wires its confirm button, and clears them
 * all on unbind. Each lookup is required, so a missing or wrongly typed view makes binding fail.
 * The button gets a debouncing listener that calls onViewClicked, and unbind may run only once.
 */
package com.dradafen.iot.view.addDevice;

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

  private View btOkView;

  @UiThread
  public AddWifiDeviceRouterActivity_ViewBinding(AddWifiDeviceRouterActivity target) {
    // The window's decor view is the root for all the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiDeviceRouterActivity_ViewBinding(final AddWifiDeviceRouterActivity target,
      View source) {
    this.target = target;

    View view;
    // The button view is kept so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    btOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.cbRememb = Utils.findRequiredViewAsType(source, R.id.cb_rememb, "field 'cbRememb'", CheckBox.class);
    target.setPwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'setPwd'", SuperEditText.class);
    target.setWifi = Utils.findRequiredViewAsType(source, R.id.set_wifi, "field 'setWifi'", SuperEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWifiDeviceRouterActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btOk = null;
    target.cbRememb = null;
    target.setPwd = null;
    target.setWifi = null;

    // Detaching the listener drops the anonymous listener, which holds a reference to the
    // activity.
    btOkView.setOnClickListener(null);
    btOkView = null;
  }
}
