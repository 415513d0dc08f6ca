/*
 * The one-argument constructor uses the activity's window decor view as the root for the lookups.
 * Each clickable view is kept in a field so unbind can remove its listener. tb_back is wired only
 * for clicks and gets no activity field. unbind may run once; after it, target is null.
 */
package com.dradafen.iot.view.addDevice.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.SettingItem;

/**
 * Finds the two setting items and the back button and routes their clicks to onViewClicked(View). unbind
 * reverses this.
 */
public class AddBleDeviceActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and used there to detect a second call.
   */
  private AddBleDeviceActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View siDirectView;
  private View siGatewayView;
  private View tbBackView;

  @UiThread
  public AddBleDeviceActivity_ViewBinding(AddBleDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBleDeviceActivity_ViewBinding(final AddBleDeviceActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error that ButterKnife throws if the view is missing
    // from the layout.
    view = Utils.findRequiredView(source, R.id.si_direct, "field 'mSiDirect' and method 'onViewClicked'");
    target.mSiDirect = Utils.castView(view, R.id.si_direct, "field 'mSiDirect'", SettingItem.class);
    siDirectView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first is
    // released, so a fast double tap opens one screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_gateway, "field 'mSiGateway' and method 'onViewClicked'");
    target.mSiGateway = Utils.castView(view, R.id.si_gateway, "field 'mSiGateway'", SettingItem.class);
    siGatewayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Only a click listener is bound here; the activity has no field for the back button.
    view = Utils.findRequiredView(source, R.id.tb_back, "method 'onViewClicked'");
    tbBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBleDeviceActivity target = this.target;
    // A second unbind fails here instead of acting on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer point to the layout.
    target.mSiDirect = null;
    target.mSiGateway = null;

    siDirectView.setOnClickListener(null);
    siDirectView = null;
    siGatewayView.setOnClickListener(null);
    siGatewayView = null;
    tbBackView.setOnClickListener(null);
    tbBackView = null;
  }
}
