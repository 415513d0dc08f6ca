/*
 * Binds the views of a top-light control screen to fields of the target activity and routes six
 * clickable views to its single onViewClicked handler. The constructor looks up each required view
 * by id in the source view, casting it where the field has a specific type. For each clickable
 * view it also keeps that view in a field of this binding, so its listener can be removed later.
 * unbind reverses all of this once: it clears the target's fields and detaches every listener the
 * constructor set, and a second call throws.
 */
package com.dradafen.iot.view.device.toplight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.BrightnessSeekBar;
import com.dradafen.iot.ui.CCTSeekBar;
import com.dradafen.iot.ui.item.ImpStateItem;

public class ToshibaTopLightActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared, which unbind checks to reject
   * a second call.
   */
  private ToshibaTopLightActivity target;

  /**
   * Clickable views are kept here only so unbind can detach their listeners; tbSettingClick has no
   * matching field on the target at all.
   */
  private View impOnoffClick;
  private View impModeClick;
  private View impTimerClick;
  private View tvLightMainClick;
  private View tvLightNightClick;
  private View tbSettingClick;

  @UiThread
  public ToshibaTopLightActivity_ViewBinding(ToshibaTopLightActivity target) {
    // Uses the window's decor view as the search root, so every bound id is looked up across the
    // activity's whole window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToshibaTopLightActivity_ViewBinding(final ToshibaTopLightActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the id is missing, so a layout
    // lacking any of these ids fails at bind time instead of leaving a null field.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", BrightnessSeekBar.class);
    // The same looked-up view both fills the field and receives the click listener; castView
    // throws if it is not an ImpStateItem.
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'mImpOnoff' and method 'onViewClicked'");
    target.mImpOnoff = Utils.castView(view, R.id.imp_onoff, "field 'mImpOnoff'", ImpStateItem.class);
    impOnoffClick = view;
    // ButterKnife's debouncing listener ignores further debounced clicks until a posted re-enable
    // runs, then forwards to onViewClicked, which has to tell the views apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'mImpMode' and method 'onViewClicked'");
    target.mImpMode = Utils.castView(view, R.id.imp_mode, "field 'mImpMode'", ImpStateItem.class);
    impModeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'mImpTimer' and method 'onViewClicked'");
    target.mImpTimer = Utils.castView(view, R.id.imp_timer, "field 'mImpTimer'", ImpStateItem.class);
    impTimerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'mTvBrightness'", TextView.class);
    target.mRlLightState = Utils.findRequiredViewAsType(source, R.id.rl_light_state, "field 'mRlLightState'", RelativeLayout.class);
    target.mTvOffState = Utils.findRequiredViewAsType(source, R.id.tv_off_state, "field 'mTvOffState'", TextView.class);
    target.mRlOffState = Utils.findRequiredViewAsType(source, R.id.rl_off_state, "field 'mRlOffState'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_light_main, "field 'mTvLightMain' and method 'onViewClicked'");
    target.mTvLightMain = Utils.castView(view, R.id.tv_light_main, "field 'mTvLightMain'", TextView.class);
    tvLightMainClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_light_night, "field 'mTvLightNight' and method 'onViewClicked'");
    target.mTvLightNight = Utils.castView(view, R.id.tv_light_night, "field 'mTvLightNight'", TextView.class);
    tvLightNightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlToggleLight = Utils.findRequiredViewAsType(source, R.id.rl_toggle_light, "field 'mRlToggleLight'", LinearLayout.class);
    target.mSbCct = Utils.findRequiredViewAsType(source, R.id.sb_cct, "field 'mSbCct'", CCTSeekBar.class);
    target.mRlDeviceOffline = Utils.findRequiredViewAsType(source, R.id.rl_device_offline, "field 'mRlDeviceOffline'", RelativeLayout.class);
    target.mTvCct = Utils.findRequiredViewAsType(source, R.id.tv_cct, "field 'mTvCct'", TextView.class);
    target.mTvLight = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'mTvLight'", TextView.class);
    // Id rl_gear is bound as a LinearLayout; castView would throw if the layout declared another
    // view type for it.
    target.mllGear = Utils.findRequiredViewAsType(source, R.id.rl_gear, "field 'mllGear'", LinearLayout.class);
    target.mTvGear = Utils.findRequiredViewAsType(source, R.id.tv_gear, "field 'mTvGear'", TextView.class);
    target.mTvGearDesp = Utils.findRequiredViewAsType(source, R.id.tv_gear_desp, "field 'mTvGearDesp'", TextView.class);
    // Only a listener is attached here; no target field is filled, so unbind only needs to detach
    // it.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    tbSettingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ToshibaTopLightActivity target = this.target;
    // A second call finds target already nulled by the first and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the field clears so the binding itself no longer holds the activity.
    this.target = null;

    target.tbTitle = null;
    target.llBg = null;
    target.mSbBrightness = null;
    target.mImpOnoff = null;
    target.mImpMode = null;
    target.mImpTimer = null;
    target.mTvBrightness = null;
    target.mRlLightState = null;
    target.mTvOffState = null;
    target.mRlOffState = null;
    target.mTvLightMain = null;
    target.mTvLightNight = null;
    target.mRlToggleLight = null;
    target.mSbCct = null;
    target.mRlDeviceOffline = null;
    target.mTvCct = null;
    target.mTvLight = null;
    target.mllGear = null;
    target.mTvGear = null;
    target.mTvGearDesp = null;

    // Each anonymous listener captured the target, so detaching them stops the views from keeping
    // the activity reachable.
    impOnoffClick.setOnClickListener(null);
    impOnoffClick = null;
    impModeClick.setOnClickListener(null);
    impModeClick = null;
    impTimerClick.setOnClickListener(null);
    impTimerClick = null;
    tvLightMainClick.setOnClickListener(null);
    tvLightMainClick = null;
    tvLightNightClick.setOnClickListener(null);
    tvLightNightClick = null;
    tbSettingClick.setOnClickListener(null);
    tbSettingClick = null;
  }
}
