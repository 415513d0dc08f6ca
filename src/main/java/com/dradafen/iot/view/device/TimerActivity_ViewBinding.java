/*
 * Connects TimerActivity's view fields to views in its layout and wires the timer button to
 * onViewClicked. The one-argument constructor searches the activity's decor view. The two-argument
 * one looks up each id in the given source and fails if a view is missing or has the wrong type.
 * unbind clears every bound field and the click listener, and it may run only once for each
 * binding.
 */
package com.dradafen.iot.view.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class TimerActivity_ViewBinding implements Unbinder {
  private TimerActivity target;

  /**
   * Kept so that unbind can detach the click listener from the button.
   */
  private View btTimerView;

  @UiThread
  public TimerActivity_ViewBinding(TimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimerActivity_ViewBinding(final TimerActivity target, View source) {
    this.target = target;

    View view;
    target.ivTimerBg = Utils.findRequiredViewAsType(source, R.id.iv_timer_bg, "field 'ivTimerBg'", ImageView.class);
    target.ivTimerIcon = Utils.findRequiredViewAsType(source, R.id.iv_timer_icon, "field 'ivTimerIcon'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.rvTimer = Utils.findRequiredViewAsType(source, R.id.rv_timer, "field 'rvTimer'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_timer, "field 'btTimer' and method 'onViewClicked'");
    target.btTimer = Utils.castView(view, R.id.bt_timer, "field 'btTimer'", Button.class);
    btTimerView = view;
    // The debouncing listener drops clicks that follow each other too closely before calling
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.llTimer = Utils.findRequiredView(source, R.id.ll_timer, "field 'llTimer'");
    target.mRlTopBg = Utils.findRequiredViewAsType(source, R.id.rl_top_bg, "field 'mRlTopBg'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTimerBg = null;
    target.ivTimerIcon = null;
    target.tvState = null;
    target.rvTimer = null;
    target.btTimer = null;
    target.llTimer = null;
    target.mRlTopBg = null;

    btTimerView.setOnClickListener(null);
    btTimerView = null;
  }
}
