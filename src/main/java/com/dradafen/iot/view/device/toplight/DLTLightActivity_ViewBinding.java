/*
 * Connects DLTLightActivity's annotated view fields to views found under a source view and sends
 * clicks on the power, mode, timer and settings views to onViewClicked. The one-argument
 * constructor uses the activity window's decor view as the source. unbind reverses all of it: it
 * clears the fields, removes the click listeners, and may be called only once.
 */
package com.dradafen.iot.view.device.toplight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpStateItem;

public class DLTLightActivity_ViewBinding implements Unbinder {
  private DLTLightActivity target;

  /**
   * Each of these four fields keeps a clicked view so unbind can remove its listener after the
   * activity's fields are cleared.
   */
  private View view2131296478;

  private View view2131296475;

  private View view2131296483;

  private View view2131297017;

  @UiThread
  public DLTLightActivity_ViewBinding(DLTLightActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DLTLightActivity_ViewBinding(final DLTLightActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView* throws when the id is missing or the view has the wrong type, naming the
    // field from the description string, so a layout change without the matching id fails here at
    // bind time.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", SeekBar.class);
    target.mRlDeviceOffline = Utils.findRequiredViewAsType(source, R.id.rl_device_offline, "field 'mRlDeviceOffline'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'mImpOnoff' and method 'onViewClicked'");
    target.mImpOnoff = Utils.castView(view, R.id.imp_onoff, "field 'mImpOnoff'", ImpStateItem.class);
    view2131296478 = view;
    // DebouncingOnClickListener drops extra clicks that arrive together, so a quick double tap
    // runs onViewClicked once.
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
    target.mTvLight = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'mTvLight'", TextView.class);
    target.mTvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'mTvBrightness'", TextView.class);
    target.mRlLightState = Utils.findRequiredViewAsType(source, R.id.rl_light_state, "field 'mRlLightState'", RelativeLayout.class);
    target.mTvOffState = Utils.findRequiredViewAsType(source, R.id.tv_off_state, "field 'mTvOffState'", TextView.class);
    target.mRlOffState = Utils.findRequiredViewAsType(source, R.id.rl_off_state, "field 'mRlOffState'", RelativeLayout.class);
    target.mTvCct = Utils.findRequiredViewAsType(source, R.id.tv_cct, "field 'mTvCct'", TextView.class);
    target.mSbCct = Utils.findRequiredViewAsType(source, R.id.sb_cct, "field 'mSbCct'", SeekBar.class);
    target.mIvOffState = Utils.findRequiredViewAsType(source, R.id.iv_off_state, "field 'mIvOffState'", ImageView.class);
    // The settings view has no field in the activity; it is found only for its click handler.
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
    DLTLightActivity target = this.target;
    // A second unbind throws instead of silently doing nothing, because target is cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.llBg = null;
    target.mSbBrightness = null;
    target.mRlDeviceOffline = null;
    target.mImpOnoff = null;
    target.mImpMode = null;
    target.mImpTimer = null;
    target.mTvLight = null;
    target.mTvBrightness = null;
    target.mRlLightState = null;
    target.mTvOffState = null;
    target.mRlOffState = null;
    target.mTvCct = null;
    target.mSbCct = null;
    target.mIvOffState = null;

    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
  }
}
