/*
 * Connects SocketActivity's views to its fields and routes taps to its single handler. The
 * two-argument constructor looks up each id under the given root and assigns the typed field. For
 * each clickable view it also keeps the view in a private field and attaches a debounced listener
 * that calls onViewClicked with the tapped view. The one-argument form uses the window's decor
 * view as root. unbind undoes both steps and may be called only once per binding.
 */
package com.dradafen.iot.view.device.socket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.AlertBar;
import com.dradafen.iot.ui.item.SocketInfoItem;

/**
 * Binds SocketActivity's views by id and wires its click handlers; unbind clears them.
 */
public class SocketActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, which also marks the binding as cleared.
   */
  private SocketActivity target;

  /**
   * Views that carry a click listener are kept here so unbind can remove their listeners after
   * clearing the activity's fields.
   */
  private View ivGuardView;
  private View ivTimerView;
  private View ivTimeView;
  private View ivOnoffView;
  private View ivSocketIconView;
  private View tbSettingView;

  @UiThread
  public SocketActivity_ViewBinding(SocketActivity target) {
    // The activity's window must already hold the content view, otherwise the required lookups
    // below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocketActivity_ViewBinding(final SocketActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent or
    // the view has another class, so a layout change fails at bind time rather than later through
    // a null field.
    target.abAlert = Utils.findRequiredViewAsType(source, R.id.ab_alert, "field 'abAlert'", AlertBar.class);
    target.llSocket = Utils.findRequiredViewAsType(source, R.id.ll_socket, "field 'llSocket'", LinearLayout.class);
    View view;
    // The view is first found as a plain View so the same instance can both be cast into the field
    // and be kept for listener removal.
    view = Utils.findRequiredView(source, R.id.iv_guard, "field 'ivGuard' and method 'onViewClicked'");
    target.ivGuard = Utils.castView(view, R.id.iv_guard, "field 'ivGuard'", ImageView.class);
    ivGuardView = view;
    // The debouncing listener drops a tap that follows another too quickly. Each clickable view
    // passes itself to onViewClicked, so the handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_timer, "field 'ivTimer' and method 'onViewClicked'");
    target.ivTimer = Utils.castView(view, R.id.iv_timer, "field 'ivTimer'", ImageView.class);
    ivTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_time, "field 'ivTime' and method 'onViewClicked'");
    target.ivTime = Utils.castView(view, R.id.iv_time, "field 'ivTime'", ImageView.class);
    ivTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_onoff, "field 'ivOnoff' and method 'onViewClicked'");
    target.ivOnoff = Utils.castView(view, R.id.iv_onoff, "field 'ivOnoff'", ImageView.class);
    ivOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_socket_icon, "field 'ivSocketIcon' and method 'onViewClicked'");
    target.ivSocketIcon = Utils.castView(view, R.id.iv_socket_icon, "field 'ivSocketIcon'", ImageView.class);
    ivSocketIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.siiPower = Utils.findRequiredViewAsType(source, R.id.sii_power, "field 'siiPower'", SocketInfoItem.class);
    target.siiUse = Utils.findRequiredViewAsType(source, R.id.sii_use, "field 'siiUse'", SocketInfoItem.class);
    target.siiVoltage = Utils.findRequiredViewAsType(source, R.id.sii_voltage, "field 'siiVoltage'", SocketInfoItem.class);
    target.siiAmpere = Utils.findRequiredViewAsType(source, R.id.sii_ampere, "field 'siiAmpere'", SocketInfoItem.class);
    target.siiElectricity = Utils.findRequiredViewAsType(source, R.id.sii_electricity, "field 'siiElectricity'", SocketInfoItem.class);
    target.llSocketInfo = Utils.findRequiredViewAsType(source, R.id.ll_socket_info, "field 'llSocketInfo'", LinearLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    // tb_setting has no field in the activity, only a click handler, so its view is kept only in
    // tbSettingView.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    tbSettingView = view;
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
    SocketActivity target = this.target;
    // A second unbind fails here because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's view fields so they no longer refer to the view tree.
    target.abAlert = null;
    target.llSocket = null;
    target.ivGuard = null;
    target.ivTimer = null;
    target.ivTime = null;
    target.ivOnoff = null;
    target.ivSocketIcon = null;
    target.siiPower = null;
    target.siiUse = null;
    target.siiVoltage = null;
    target.siiAmpere = null;
    target.siiElectricity = null;
    target.llSocketInfo = null;
    target.tvState = null;
    target.tbTitle = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // referencing the activity through them.
    ivGuardView.setOnClickListener(null);
    ivGuardView = null;
    ivTimerView.setOnClickListener(null);
    ivTimerView = null;
    ivTimeView.setOnClickListener(null);
    ivTimeView = null;
    ivOnoffView.setOnClickListener(null);
    ivOnoffView = null;
    ivSocketIconView.setOnClickListener(null);
    ivSocketIconView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}
