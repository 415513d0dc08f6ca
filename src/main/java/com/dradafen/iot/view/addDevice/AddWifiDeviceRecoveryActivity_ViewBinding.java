/*
 * Binds the icon, guide text, checkbox and OK button of the recovery screen to the activity's
 * fields. OK clicks are debounced and routed to the activity's no-argument onViewClicked. unbind
 * nulls those four fields, removes the OK listener, and throws if called twice.
 */
package com.dradafen.iot.view.addDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Binds AddWifiDeviceRecoveryActivity's views by id and wires its click handlers; unbind clears them.
 */
public class AddWifiDeviceRecoveryActivity_ViewBinding implements Unbinder {
  private AddWifiDeviceRecoveryActivity target;

  /**
   * Kept so unbind can remove the listener from bt_ok after the activity's field is cleared.
   */
  private View btOkView;

  @UiThread
  public AddWifiDeviceRecoveryActivity_ViewBinding(AddWifiDeviceRecoveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiDeviceRecoveryActivity_ViewBinding(final AddWifiDeviceRecoveryActivity target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", SimpleDraweeView.class);
    target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
    target.cbRememb = Utils.findRequiredViewAsType(source, R.id.cb_rememb, "field 'cbRememb'", CheckBox.class);
    View view;
    // One lookup feeds both the btOk field, through castView's type check, and the click listener.
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    btOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the handler without the view, since bt_ok is the only view routed to it here.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWifiDeviceRecoveryActivity target = this.target;
    // Clearing target before the fields makes a double unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvGuide = null;
    target.cbRememb = null;
    target.btOk = null;

    btOkView.setOnClickListener(null);
    btOkView = null;
  }
}
