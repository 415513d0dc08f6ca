/*
 * Connects each bound field and the click handler of BleCWRGBLightActivity to views in the
 * activity's window. The constructor looks up every view by id and casts it to the declared type.
 * On the five clickable views it installs a debouncing listener that forwards the click to
 * onViewClicked. Those five views are also kept in fields, so that unbind can detach their
 * listeners after clearing the target's view fields; a second unbind call throws.
 */
package com.dradafen.iot.view.device.ble_light.cwrgb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpStateItem;

public class BleCWRGBLightActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a repeated unbind is detected.
   */
  private BleCWRGBLightActivity target;

  /**
   * Kept only so that unbind can remove the click listeners installed on these views.
   */
  private View viewImpMode;
  private View viewImpOnoff;
  private View viewImpColor;
  private View viewImpClock;
  private View viewTbSetting;

  /**
   * Binds against the window's decor view, so setContentView must already have run, as initView
   * does before calling bind.
   */
  @UiThread
  public BleCWRGBLightActivity_ViewBinding(BleCWRGBLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BleCWRGBLightActivity_ViewBinding(final BleCWRGBLightActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the id is missing or the view has another type; the description
    // string names the field in that error.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.sbTemp = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'sbTemp'", SeekBar.class);
    target.rlColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'rlColor'", RelativeLayout.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbBrightness'", SeekBar.class);
    target.rlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'rlLight'", RelativeLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    // Clickable views are fetched first as a plain View and then cast, so the same instance
    // receives both the field and the listener.
    view = Utils.findRequiredView(source, R.id.imp_color, "field 'impColor' and method 'onViewClicked'");
    target.impColor = Utils.castView(view, R.id.imp_color, "field 'impColor'", ImpStateItem.class);
    viewImpColor = view;
    // ButterKnife's debouncing listener ignores further clicks on any debounced view until the
    // main thread re-enables it after the current click, so a double tap does not open two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpStateItem.class);
    viewImpMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpStateItem.class);
    viewImpOnoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'mImpClock' and method 'onViewClicked'");
    target.mImpClock = Utils.castView(view, R.id.imp_clock, "field 'mImpClock'", ImpStateItem.class);
    viewImpClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ptvTemp = Utils.findRequiredViewAsType(source, R.id.ptv_temp, "field 'ptvTemp'", TextView.class);
    target.ptvLight = Utils.findRequiredViewAsType(source, R.id.ptv_light, "field 'ptvLight'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    // The settings button has no field in the activity; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    viewTbSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BleCWRGBLightActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to its views.
    target.tbTitle = null;
    target.ivIcon = null;
    target.llMode = null;
    target.sbTemp = null;
    target.rlColor = null;
    target.sbBrightness = null;
    target.rlLight = null;
    target.llBg = null;
    target.impColor = null;
    target.impMode = null;
    target.impOnoff = null;
    target.mImpClock = null;
    target.ptvTemp = null;
    target.ptvLight = null;
    target.tvState = null;
    target.tvHint = null;
    target.mIvCircle = null;

    // Removing the listeners drops the references the views hold back to the activity through the
    // forwarding listeners.
    viewImpColor.setOnClickListener(null);
    viewImpColor = null;
    viewImpMode.setOnClickListener(null);
    viewImpMode = null;
    viewImpOnoff.setOnClickListener(null);
    viewImpOnoff = null;
    viewImpClock.setOnClickListener(null);
    viewImpClock = null;
    viewTbSetting.setOnClickListener(null);
    viewTbSetting = null;
  }
}
