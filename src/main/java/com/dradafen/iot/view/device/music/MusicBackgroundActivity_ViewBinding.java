/*
 * Binds MusicBackgroundActivity's own views after the base settings binding has bound the
 * inherited ones. The timer and eye protection items are wired to the activity's onViewClicked
 * through debounced listeners and kept so unbind can detach them. The reversal, memory and debug
 * views are only found and cast, since the activity sets their listeners itself. unbind clears
 * this class's fields and listeners first, then lets the base class clear its own.
 */
package com.dradafen.iot.view.device.music;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.device.settings.BaseSettingActivity_ViewBinding;

public class MusicBackgroundActivity_ViewBinding extends BaseSettingActivity_ViewBinding {
  private MusicBackgroundActivity target;

  private View periodTimeClickView;

  private View protectEyeClickView;

  @UiThread
  public MusicBackgroundActivity_ViewBinding(MusicBackgroundActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MusicBackgroundActivity_ViewBinding(final MusicBackgroundActivity target, View source) {
    // The base binding must run first so the inherited setting items exist before the activity
    // uses them.
    super(target, source);

    this.target = target;

    View view;
    // No click binding here; the activity attaches a toggle listener to this item in initListener.
    target.mSsiMotorReversal = Utils.findRequiredViewAsType(source, R.id.ssi_motor_reversal, "field 'mSsiMotorReversal'", DeviceSettingItem.class);
    // Butter Knife's findRequiredView throws if the id is missing, and the description names both
    // the field and onViewClicked.
    view = Utils.findRequiredView(source, R.id.ssi_period_time, "field 'mSsiPeriodTime' and method 'onViewClicked'");
    target.mSsiPeriodTime = Utils.castView(view, R.id.ssi_period_time, "field 'mSsiPeriodTime'", DeviceSettingItem.class);
    periodTimeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mSsiMemory = Utils.findRequiredViewAsType(source, R.id.ssi_memory, "field 'mSsiMemory'", DeviceSettingItem.class);
    view = Utils.findRequiredView(source, R.id.ssi_protect_eye, "field 'mSsiProtectEye' and method 'onViewClicked'");
    target.mSsiProtectEye = Utils.castView(view, R.id.ssi_protect_eye, "field 'mSsiProtectEye'", DeviceSettingItem.class);
    protectEyeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvDebugPage = Utils.findRequiredViewAsType(source, R.id.tv_debug_page, "field 'mTvDebugPage'", TextView.class);
  }

  @Override
  public void unbind() {
    MusicBackgroundActivity target = this.target;
    // A repeated unbind throws here, before the base class's own check is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSsiMotorReversal = null;
    target.mSsiPeriodTime = null;
    target.mSsiMemory = null;
    target.mSsiProtectEye = null;
    target.mTvDebugPage = null;

    periodTimeClickView.setOnClickListener(null);
    periodTimeClickView = null;
    protectEyeClickView.setOnClickListener(null);
    protectEyeClickView = null;

    // Called last, after this class has released its own views and listeners.
    super.unbind();
  }
}
