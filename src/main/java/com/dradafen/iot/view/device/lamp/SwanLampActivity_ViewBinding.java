/*
 * Connects SwanLampActivity's annotated fields to the views in its layout and wires up its click
 * handling. Each field is looked up by id. The on/off, rest, mode, timer and settings views get
 * debounced listeners that all forward to onViewClicked. The views given listeners are kept in
 * fields so unbind can detach them; unbind then nulls every bound field and the target, and may
 * run only once.
 */
package com.dradafen.iot.view.device.lamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpStateItem;

public class SwanLampActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private SwanLampActivity target;

  /**
   * Each of these five fields holds one view that was given a click listener, kept only so unbind
   * can remove that listener.
   */
  private View view2131296478;

  private View view2131296480;

  private View view2131296475;

  private View view2131296483;

  private View view2131297017;

  @UiThread
  public SwanLampActivity_ViewBinding(SwanLampActivity target) {
    // Searches from the window's decor view, so it must run after setContentView has installed the
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwanLampActivity_ViewBinding(final SwanLampActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the field when the id is missing from the
    // layout, and the typed form also checks the view's class.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", SeekBar.class);
    target.mRlDeviceOffline = Utils.findRequiredViewAsType(source, R.id.rl_device_offline, "field 'mRlDeviceOffline'", RelativeLayout.class);
    // A view that is both a field and a click target is found once, cast for the field, then
    // stored and given its listener.
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'mImpOnoff' and method 'onViewClicked'");
    target.mImpOnoff = Utils.castView(view, R.id.imp_onoff, "field 'mImpOnoff'", ImpStateItem.class);
    view2131296478 = view;
    // DebouncingOnClickListener lets through only the first of rapidly repeated clicks, so a
    // double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_rest, "field 'mImpRest' and method 'onViewClicked'");
    target.mImpRest = Utils.castView(view, R.id.imp_rest, "field 'mImpRest'", ImpStateItem.class);
    view2131296480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'mImpMode' and method 'onViewClicked'");
    target.mImpMode = Utils.castView(view, R.id.imp_mode, "field 'mImpMode'", ImpStateItem.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'mImpTimer' and method 'onViewClicked'");
    target.mImpTimer = Utils.castView(view, R.id.imp_timer, "field 'mImpTimer'", ImpStateItem.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvLearn = Utils.findRequiredViewAsType(source, R.id.tv_learn, "field 'mTvLearn'", TextView.class);
    target.mTvLight = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'mTvLight'", TextView.class);
    target.mTvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'mTvBrightness'", TextView.class);
    target.mRlLightState = Utils.findRequiredViewAsType(source, R.id.rl_light_state, "field 'mRlLightState'", RelativeLayout.class);
    target.mTvOffState = Utils.findRequiredViewAsType(source, R.id.tv_off_state, "field 'mTvOffState'", TextView.class);
    target.mRlOffState = Utils.findRequiredViewAsType(source, R.id.rl_off_state, "field 'mRlOffState'", RelativeLayout.class);
    target.mTvCct = Utils.findRequiredViewAsType(source, R.id.tv_cct, "field 'mTvCct'", TextView.class);
    target.mSbCct = Utils.findRequiredViewAsType(source, R.id.sb_cct, "field 'mSbCct'", SeekBar.class);
    // The settings button has no field; it is looked up only so the listener can be attached.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    view2131297017 = view;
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
    SwanLampActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its view references once it is torn down.
    target.tbTitle = null;
    target.llBg = null;
    target.mSbBrightness = null;
    target.mRlDeviceOffline = null;
    target.mImpOnoff = null;
    target.mImpRest = null;
    target.mImpMode = null;
    target.mImpTimer = null;
    target.mTvLearn = null;
    target.mTvLight = null;
    target.mTvBrightness = null;
    target.mRlLightState = null;
    target.mTvOffState = null;
    target.mRlOffState = null;
    target.mTvCct = null;
    target.mSbCct = null;

    // Removes each listener, since every anonymous listener holds the activity as target.
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296480.setOnClickListener(null);
    view2131296480 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
  }
}
