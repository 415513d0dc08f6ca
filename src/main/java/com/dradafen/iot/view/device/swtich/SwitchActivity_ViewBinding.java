/*
 * Binds SwitchActivity's left row and its hint and warning texts to fields. Taps on rl_left and
 * tb_setting go to onViewClicked with the tapped view, through debounced listeners. unbind clears
 * the fields and listeners and throws if repeated.
 */
package com.dradafen.iot.view.device.swtich;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds SwitchActivity's views by id and wires its click handlers; unbind clears them.
 */
public class SwitchActivity_ViewBinding implements Unbinder {
  private SwitchActivity target;

  private View rlLeftView;
  private View tbSettingView;

  @UiThread
  public SwitchActivity_ViewBinding(SwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchActivity_ViewBinding(final SwitchActivity target, View source) {
    this.target = target;

    View view;
    // The field is named mRlLeft while the id is rl_left. The description string names the field
    // in the exception raised if the view is missing or is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.rl_left, "field 'mRlLeft' and method 'onViewClicked'");
    target.mRlLeft = Utils.castView(view, R.id.rl_left, "field 'mRlLeft'", RelativeLayout.class);
    rlLeftView = view;
    // This debounced listener passes the view on so the shared handler can tell rl_left from
    // tb_setting.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mItemHintLeft = Utils.findRequiredViewAsType(source, R.id.item_hint_left, "field 'mItemHintLeft'", TextView.class);
    target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
    // tb_setting is click-only, with no activity field; its view is kept only in tbSettingView.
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
    SwitchActivity target = this.target;
    // A second call throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlLeft = null;
    target.mItemHintLeft = null;
    target.mTvWarn = null;

    // Removing the listeners drops the activity references they capture.
    rlLeftView.setOnClickListener(null);
    rlLeftView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}
