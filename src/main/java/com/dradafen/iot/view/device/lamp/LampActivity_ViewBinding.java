/*
 * Connects LampActivity's bound fields and its click handler to the views under a given root. Each
 * field is looked up by id and cast to its declared type, and a required view that is missing
 * causes an exception. Six views get a debouncing click listener that forwards to onViewClicked;
 * they are kept in viewSource through viewSource5 so unbind can detach them. unbind clears the
 * target's fields and those listeners, and may run only once per binding.
 */
package com.dradafen.iot.view.device.lamp;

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

public class LampActivity_ViewBinding implements Unbinder {
  private LampActivity target;

  private View viewSource;
  private View viewSource1;
  private View viewSource2;
  private View viewSource3;
  private View viewSource4;
  private View viewSource5;

  @UiThread
  public LampActivity_ViewBinding(LampActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LampActivity_ViewBinding(final LampActivity target, View source) {
    this.target = target;

    View view;
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", SeekBar.class);
    // Views that are both a field and a click target are fetched once as a plain View and then
    // cast, so the field and the listener share the same instance.
    view = Utils.findRequiredView(source, R.id.iv_light_onoff, "field 'mIvLightOnoff' and method 'onViewClicked'");
    target.mIvLightOnoff = Utils.castView(view, R.id.iv_light_onoff, "field 'mIvLightOnoff'", ImageView.class);
    viewSource = view;
    // The debouncing listener drops quick repeat clicks before onViewClicked runs, so one tap
    // cannot send a toggle twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'mImpOnoff' and method 'onViewClicked'");
    target.mImpOnoff = Utils.castView(view, R.id.imp_onoff, "field 'mImpOnoff'", ImpStateItem.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_rest, "field 'mImpRest' and method 'onViewClicked'");
    target.mImpRest = Utils.castView(view, R.id.imp_rest, "field 'mImpRest'", ImpStateItem.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_auto_light, "field 'mImpAutoLight' and method 'onViewClicked'");
    target.mImpAutoLight = Utils.castView(view, R.id.imp_auto_light, "field 'mImpAutoLight'", ImpStateItem.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'mImpTimer' and method 'onViewClicked'");
    target.mImpTimer = Utils.castView(view, R.id.imp_timer, "field 'mImpTimer'", ImpStateItem.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These views are fields only and get no listener.
    target.mTvLearn = Utils.findRequiredViewAsType(source, R.id.tv_learn, "field 'mTvLearn'", TextView.class);
    target.mTvNightLight = Utils.findRequiredViewAsType(source, R.id.tv_night_light, "field 'mTvNightLight'", TextView.class);
    target.mTvLight = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'mTvLight'", TextView.class);
    target.mTvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'mTvBrightness'", TextView.class);
    target.mRlLightState = Utils.findRequiredViewAsType(source, R.id.rl_light_state, "field 'mRlLightState'", RelativeLayout.class);
    target.mTvOffState = Utils.findRequiredViewAsType(source, R.id.tv_off_state, "field 'mTvOffState'", TextView.class);
    target.mRlOffState = Utils.findRequiredViewAsType(source, R.id.rl_off_state, "field 'mRlOffState'", RelativeLayout.class);
    target.mRlOnoff = Utils.findRequiredViewAsType(source, R.id.rl_onoff, "field 'mRlOnoff'", RelativeLayout.class);
    target.mTvYedeng = Utils.findRequiredViewAsType(source, R.id.tv_yedeng, "field 'mTvYedeng'", TextView.class);
    target.mIvOffState = Utils.findRequiredViewAsType(source, R.id.iv_off_state, "field 'mIvOffState'", ImageView.class);
    target.mRlDeviceOffline = Utils.findRequiredViewAsType(source, R.id.rl_device_offline, "field 'mRlDeviceOffline'", RelativeLayout.class);
    // The settings button has no field, only the click handler, so only its view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    viewSource5 = view;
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
    LampActivity target = this.target;
    // A second unbind throws, because the first clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to the views it no longer uses.
    target.tbTitle = null;
    target.llBg = null;
    target.mSbBrightness = null;
    target.mIvLightOnoff = null;
    target.mImpOnoff = null;
    target.mImpRest = null;
    target.mImpAutoLight = null;
    target.mImpTimer = null;
    target.mTvLearn = null;
    target.mTvNightLight = null;
    target.mTvLight = null;
    target.mTvBrightness = null;
    target.mRlLightState = null;
    target.mTvOffState = null;
    target.mRlOffState = null;
    target.mRlOnoff = null;
    target.mTvYedeng = null;
    target.mIvOffState = null;
    target.mRlDeviceOffline = null;

    // Removing the listeners stops the views from holding the activity through their click
    // handlers.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
    viewSource5.setOnClickListener(null);
    viewSource5 = null;
  }
}
