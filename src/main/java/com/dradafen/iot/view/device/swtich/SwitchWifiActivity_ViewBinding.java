/*
 * Connects a SwitchWifiActivity to its layout. The constructor looks up each view by id, stores it
 * in the activity's fields, and routes taps on the clock, timer, on/off and settings views to the
 * activity's single onViewClicked handler, which tells them apart by view id. unbind reverses this
 * after the constructor has run, and it can succeed only once.
 */
package com.dradafen.iot.view.device.swtich;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpStateItem;

/**
 * Binds SwitchWifiActivity's views by id and wires its click handlers; unbind clears them.
 */
public class SwitchWifiActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null here is how a second unbind call is
   * detected.
   */
  private SwitchWifiActivity target;

  /**
   * Each clicked view is kept here so unbind can detach its listener. The tb_setting view has no
   * activity field, so tbSettingView is its only reference.
   */
  private View impClockView;
  private View impTimerView;
  private View impOnoffView;
  private View tbSettingView;

  @UiThread
  public SwitchWifiActivity_ViewBinding(SwitchWifiActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set, or every required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchWifiActivity_ViewBinding(final SwitchWifiActivity target, View source) {
    this.target = target;

    // The findRequiredView helpers throw when the id is missing or the view has another type,
    // naming the field in the message. A layout mismatch therefore fails here rather than later as
    // a null.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'impTime' and method 'onViewClicked'");
    // The layout id imp_clock fills the field impTime, while imp_timer fills impTimer, so the
    // field and id names do not line up one to one.
    target.impTime = Utils.castView(view, R.id.imp_clock, "field 'impTime'", ImpStateItem.class);
    impClockView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the tap to onViewClicked
    // with the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'impTimer' and method 'onViewClicked'");
    target.impTimer = Utils.castView(view, R.id.imp_timer, "field 'impTimer'", ImpStateItem.class);
    impTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpStateItem.class);
    impOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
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
    SwitchWifiActivity target = this.target;
    // A second call finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBg = null;
    target.tvState = null;
    target.impTime = null;
    target.impTimer = null;
    target.tbTitle = null;
    target.impOnoff = null;
    target.mIvCircle = null;
    target.mIvIcon = null;
    target.tvHint = null;

    // Listeners are detached because each anonymous listener captures the activity; a view that
    // outlives the activity would otherwise keep it reachable.
    impClockView.setOnClickListener(null);
    impClockView = null;
    impTimerView.setOnClickListener(null);
    impTimerView = null;
    impOnoffView.setOnClickListener(null);
    impOnoffView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}
