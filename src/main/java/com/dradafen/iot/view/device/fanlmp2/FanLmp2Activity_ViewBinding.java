/*
 * Attaches a FanLmp2Activity to its layout. Each view is found by id, checked against the expected
 * widget type and stored in the activity's field. Every clickable view gets a debouncing listener
 * that passes the clicked view to the single onViewClicked(View), which dispatches on its id.
 * References to the clickable views are kept here so unbind can detach the listeners and null the
 * activity fields; unbind may run only once.
 */
package com.dradafen.iot.view.device.fanlmp2;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.BrightnessSeekBar;
import com.dradafen.iot.ui.CCTSeekBar;
import com.dradafen.iot.ui.MusicButton;
import com.dradafen.iot.ui.item.ImpItem;

/**
 * Binds FanLmp2Activity's views by id and wires its click handlers; unbind clears them.
 */
public class FanLmp2Activity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which uses it to detect a second call.
   */
  private FanLmp2Activity target;

  /**
   * Each of these holds a view whose click listener unbind must remove; tbSettingView is the only
   * one with no matching activity field.
   */
  private View ivFanOnoffView;
  private View ivFanDownView;
  private View ivFanUpView;
  private View rbTurnProsView;
  private View rbTurnConsView;
  private View impLightView;
  private View impModeView;
  private View impClockView;
  private View tbSettingView;

  @UiThread
  public FanLmp2Activity_ViewBinding(FanLmp2Activity target) {
    // With no explicit root, the whole window's decor view is searched, so the layout must already
    // be set, as initView does with setContentView before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanLmp2Activity_ViewBinding(final FanLmp2Activity target, View source) {
    this.target = target;

    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'tvError'", TextView.class);
    target.tvFanSpeed = Utils.findRequiredViewAsType(source, R.id.tv_fan_speed, "field 'tvFanSpeed'", TextView.class);
    target.ivFanBg = Utils.findRequiredViewAsType(source, R.id.iv_fan_bg, "field 'ivFanBg'", MusicButton.class);
    View view;
    // Looked up once as a plain View and then cast, so the same instance both fills the field and
    // receives the listener; a missing id or wrong type fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.iv_fan_onoff, "field 'ivFanOnoff' and method 'onViewClicked'");
    target.ivFanOnoff = Utils.castView(view, R.id.iv_fan_onoff, "field 'ivFanOnoff'", ImageView.class);
    ivFanOnoffView = view;
    // DebouncingOnClickListener suppresses clicks that arrive in quick succession; the activity
    // adds its own per-id fast-click check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fan_down, "field 'ivFanDown' and method 'onViewClicked'");
    target.ivFanDown = Utils.castView(view, R.id.iv_fan_down, "field 'ivFanDown'", ImageView.class);
    ivFanDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fan_up, "field 'ivFanUp' and method 'onViewClicked'");
    target.ivFanUp = Utils.castView(view, R.id.iv_fan_up, "field 'ivFanUp'", ImageView.class);
    ivFanUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_turn_pros, "field 'rbTurnPros' and method 'onViewClicked'");
    target.rbTurnPros = Utils.castView(view, R.id.rb_turn_pros, "field 'rbTurnPros'", RadioButton.class);
    rbTurnProsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_turn_cons, "field 'rbTurnCons' and method 'onViewClicked'");
    target.rbTurnCons = Utils.castView(view, R.id.rb_turn_cons, "field 'rbTurnCons'", RadioButton.class);
    rbTurnConsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The seek bars and their labels get no click listener; the activity sets their change
    // listeners itself in initListener.
    target.tvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'tvBrightness'", TextView.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'sbBrightness'", BrightnessSeekBar.class);
    target.tvCct = Utils.findRequiredViewAsType(source, R.id.tv_cct, "field 'tvCct'", TextView.class);
    target.sbCct = Utils.findRequiredViewAsType(source, R.id.sb_cct, "field 'sbCct'", CCTSeekBar.class);
    view = Utils.findRequiredView(source, R.id.imp_light, "field 'impLight' and method 'onViewClicked'");
    target.impLight = Utils.castView(view, R.id.imp_light, "field 'impLight'", ImpItem.class);
    impLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpItem.class);
    impModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'impClock' and method 'onViewClicked'");
    target.impClock = Utils.castView(view, R.id.imp_clock, "field 'impClock'", ImpItem.class);
    impClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The settings button is bound for its click only, so nothing is stored on the activity for
    // it.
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
    FanLmp2Activity target = this.target;
    // Throws on a second call instead of dereferencing the already cleared view references below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer holds the views; any use after this point
    // sees null.
    target.tbTitle = null;
    target.llBg = null;
    target.tvError = null;
    target.tvFanSpeed = null;
    target.ivFanBg = null;
    target.ivFanOnoff = null;
    target.ivFanDown = null;
    target.ivFanUp = null;
    target.rbTurnPros = null;
    target.rbTurnCons = null;
    target.tvBrightness = null;
    target.sbBrightness = null;
    target.tvCct = null;
    target.sbCct = null;
    target.impLight = null;
    target.impMode = null;
    target.impClock = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // unbound activity.
    ivFanOnoffView.setOnClickListener(null);
    ivFanOnoffView = null;
    ivFanDownView.setOnClickListener(null);
    ivFanDownView = null;
    ivFanUpView.setOnClickListener(null);
    ivFanUpView = null;
    rbTurnProsView.setOnClickListener(null);
    rbTurnProsView = null;
    rbTurnConsView.setOnClickListener(null);
    rbTurnConsView = null;
    impLightView.setOnClickListener(null);
    impLightView = null;
    impModeView.setOnClickListener(null);
    impModeView = null;
    impClockView.setOnClickListener(null);
    impClockView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}
