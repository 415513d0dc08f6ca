/*
 * Connects CurtainActivity to its layout. The title, number text, round progress bar, background
 * and hint are stored in the activity's fields. The open, clock, stop and close controls are both
 * stored and wired to onViewClicked with the tapped view, while the settings button is wired but
 * not stored. unbind nulls the nine fields, then removes the five listeners through the binding's
 * own references, and throws if run twice.
 */
package com.dradafen.iot.view.device.curtain;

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
import com.dradafen.iot.ui.RoundProgressBar;
import com.dradafen.iot.ui.item.ImpItem;

/**
 * Binds CurtainActivity's views by id and wires its click handlers; unbind clears them.
 */
public class CurtainActivity_ViewBinding implements Unbinder {
  private CurtainActivity target;

  /**
   * These references are kept for unbind. tbSettingView is its only way to reach the settings
   * button, because the activity has no field for it.
   */
  private View impOpenView;
  private View ivClockView;
  private View impStopView;
  private View impCloseView;
  private View tbSettingView;

  @UiThread
  public CurtainActivity_ViewBinding(CurtainActivity target) {
    // The search starts from the window decor view, so the layout must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CurtainActivity_ViewBinding(final CurtainActivity target, View source) {
    this.target = target;

    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    // The progress bar must be a RoundProgressBar; otherwise the typed lookup fails and names the
    // field.
    target.rpbProgress = Utils.findRequiredViewAsType(source, R.id.rpb_progress, "field 'rpbProgress'", RoundProgressBar.class);
    View view;
    // A single required lookup both fills the field and supplies the view for the listener, so the
    // two always refer to the same view.
    view = Utils.findRequiredView(source, R.id.imp_open, "field 'impOpen' and method 'onViewClicked'");
    target.impOpen = Utils.castView(view, R.id.imp_open, "field 'impOpen'", ImpItem.class);
    impOpenView = view;
    // Every listener passes the tapped view, so one onViewClicked serves all five controls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clock, "field 'ivClock' and method 'onViewClicked'");
    // The clock control is an ImageView, unlike the ImpItem open, stop and close controls, yet it
    // goes to the same handler.
    target.ivClock = Utils.castView(view, R.id.iv_clock, "field 'ivClock'", ImageView.class);
    ivClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_stop, "field 'impStop' and method 'onViewClicked'");
    target.impStop = Utils.castView(view, R.id.imp_stop, "field 'impStop'", ImpItem.class);
    impStopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_close, "field 'impClose' and method 'onViewClicked'");
    target.impClose = Utils.castView(view, R.id.imp_close, "field 'impClose'", ImpItem.class);
    impCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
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
    CurtainActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.tvNum = null;
    target.rpbProgress = null;
    target.impOpen = null;
    target.ivClock = null;
    target.impStop = null;
    target.impClose = null;
    target.llBg = null;
    target.tvHint = null;

    // Listeners are cleared after the fields, through the binding's own references, which are
    // still set at this point.
    impOpenView.setOnClickListener(null);
    impOpenView = null;
    ivClockView.setOnClickListener(null);
    ivClockView = null;
    impStopView.setOnClickListener(null);
    impStopView = null;
    impCloseView.setOnClickListener(null);
    impCloseView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}
