/*
 * Adds the fan screen's four rows to the base settings bindings. The base constructor binds the
 * shared views first. This class then binds the anti-theft switch as a field only, and binds the
 * other three rows as fields whose debounced clicks go to onViewClicked. unbind clears this
 * level's fields and listeners, then calls the base unbind to clear the shared ones.
 */
package com.dradafen.iot.view.device.settings;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

public class FanSettingActivity_ViewBinding extends BaseSettingActivity_ViewBinding {
  /**
   * Separate from the base class's private target field; each level clears its own.
   */
  private FanSettingActivity target;

  private View ssiAntiTheftTimeView;
  private View ssiAntiTheftOpenTimeView;
  private View ssiClearErrorCodeView;

  @UiThread
  public FanSettingActivity_ViewBinding(FanSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanSettingActivity_ViewBinding(final FanSettingActivity target, View source) {
    // The base bindings run first, so the shared views are set before the fan rows are bound.
    super(target, source);
    this.target = target;

    View view;
    // No click listener here, because initListener sets the switch's toggle listener; for the same
    // reason no View is kept for it.
    target.mSsiAntiTheft = Utils.findRequiredViewAsType(source, R.id.ssi_anti_theft, "field 'mSsiAntiTheft'", DeviceSettingItem.class);
    view = Utils.findRequiredView(source, R.id.ssi_anti_theft_time, "field 'mSsiAntiTheftTime' and method 'onViewClicked'");
    target.mSsiAntiTheftTime = Utils.castView(view, R.id.ssi_anti_theft_time, "field 'mSsiAntiTheftTime'", DeviceSettingItem.class);
    ssiAntiTheftTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_anti_theft_open_time, "field 'mSsiAntiTheftOpenTime' and method 'onViewClicked'");
    target.mSsiAntiTheftOpenTime = Utils.castView(view, R.id.ssi_anti_theft_open_time, "field 'mSsiAntiTheftOpenTime'", DeviceSettingItem.class);
    ssiAntiTheftOpenTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_clear_error_code, "field 'mSsiClearErrorCode' and method 'onViewClicked'");
    target.mSsiClearErrorCode = Utils.castView(view, R.id.ssi_clear_error_code, "field 'mSsiClearErrorCode'", DeviceSettingItem.class);
    ssiClearErrorCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FanSettingActivity target = this.target;
    // Same guard as the base class: a second unbind fails instead of touching listeners that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSsiAntiTheft = null;
    target.mSsiAntiTheftTime = null;
    target.mSsiAntiTheftOpenTime = null;
    target.mSsiClearErrorCode = null;

    ssiAntiTheftTimeView.setOnClickListener(null);
    ssiAntiTheftTimeView = null;
    ssiAntiTheftOpenTimeView.setOnClickListener(null);
    ssiAntiTheftOpenTimeView = null;
    ssiClearErrorCodeView.setOnClickListener(null);
    ssiClearErrorCodeView = null;

    // Must come last, and the base method's @CallSuper requires it. It clears the shared bindings,
    // and it throws if the base level was already unbound.
    super.unbind();
  }
}
