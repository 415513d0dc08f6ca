/*
 * Connects a TopLightAuxActivity to its layout. The constructor fills each of the activity's view
 * fields from the source view and routes taps on on/off, mode, timer, the auxiliary light and
 * settings to the activity's onViewClicked, which tells them apart by id. unbind clears the fields
 * and detaches the listeners, and it can succeed only once.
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

/**
 * Binds TopLightAuxActivity's views by id and wires its click handlers; unbind clears them.
 */
public class TopLightAuxActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private TopLightAuxActivity target;

  /**
   * Clicked views are kept so unbind can remove their listeners. The settings view is referenced
   * only here, since the activity has no field for it.
   */
  private View impOnoffView;
  private View impModeView;
  private View impTimerView;
  private View impAuxView;
  private View tbSettingView;

  @UiThread
  public TopLightAuxActivity_ViewBinding(TopLightAuxActivity target) {
    // Searches from the window's decor view, so setContentView must have run before this
    // constructor.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopLightAuxActivity_ViewBinding(final TopLightAuxActivity target, View source) {
    this.target = target;

    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    // llBg is a plain View field, so it is looked up without a type check.
    target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    // Each required lookup throws when the id is missing or the view has the wrong type, naming
    // the field. A layout without these ids therefore fails at bind time rather than as a later
    // null.
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", SeekBar.class);
    target.mRlDeviceOffline = Utils.findRequiredViewAsType(source, R.id.rl_device_offline, "field 'mRlDeviceOffline'", RelativeLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'mImpOnoff' and method 'onViewClicked'");
    // castView checks the type of a view that has already been found, because the same view also
    // receives a click listener below.
    target.mImpOnoff = Utils.castView(view, R.id.imp_onoff, "field 'mImpOnoff'", ImpStateItem.class);
    impOnoffView = view;
    // The debouncing listener drops rapid repeat taps before onViewClicked runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'mImpMode' and method 'onViewClicked'");
    target.mImpMode = Utils.castView(view, R.id.imp_mode, "field 'mImpMode'", ImpStateItem.class);
    impModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'mImpTimer' and method 'onViewClicked'");
    target.mImpTimer = Utils.castView(view, R.id.imp_timer, "field 'mImpTimer'", ImpStateItem.class);
    impTimerView = view;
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
    view = Utils.findRequiredView(source, R.id.imp_aux, "field 'mImpAux' and method 'onViewClicked'");
    target.mImpAux = Utils.castView(view, R.id.imp_aux, "field 'mImpAux'", ImpStateItem.class);
    impAuxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The settings view has no field in the activity; it is bound only for clicks.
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
    TopLightAuxActivity target = this.target;
    // Calling unbind a second time throws here.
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
    target.mImpAux = null;

    // Listeners are removed because each one captures the activity; a view kept beyond the
    // activity would otherwise hold it.
    impOnoffView.setOnClickListener(null);
    impOnoffView = null;
    impModeView.setOnClickListener(null);
    impModeView = null;
    impTimerView.setOnClickListener(null);
    impTimerView = null;
    impAuxView.setOnClickListener(null);
    impAuxView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}
