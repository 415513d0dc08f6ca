/*
 * Connects Switch3TimerActivity's annotated fields to views found by id in a source view. Clicks
 * on the timer button go to onViewClicked through a debouncing listener. The constructor fills
 * every field, and unbind clears them, detaches the click listener and may be called only once.
 */
package com.dradafen.iot.view.device.switch3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class Switch3TimerActivity_ViewBinding implements Unbinder {
  private Switch3TimerActivity target;

  /**
   * Kept so unbind can remove the click listener.
   */
  private View btTimerView;

  @UiThread
  public Switch3TimerActivity_ViewBinding(Switch3TimerActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Switch3TimerActivity_ViewBinding(final Switch3TimerActivity target, View source) {
    this.target = target;

    // Each required lookup fails with an exception if the layout lacks the id or the view has
    // another type.
    target.ivTimerBg = Utils.findRequiredViewAsType(source, R.id.iv_timer_bg, "field 'ivTimerBg'", ImageView.class);
    target.ivTimerIcon = Utils.findRequiredViewAsType(source, R.id.iv_timer_icon, "field 'ivTimerIcon'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.rvTimer = Utils.findRequiredViewAsType(source, R.id.rv_timer, "field 'rvTimer'", RecyclerView.class);
    // The button is looked up once and used for both the field and the click listener.
    View view = Utils.findRequiredView(source, R.id.bt_timer, "field 'btTimer' and method 'onViewClicked'");
    target.btTimer = Utils.castView(view, R.id.bt_timer, "field 'btTimer'", Button.class);
    btTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.rlTimer = Utils.findRequiredViewAsType(source, R.id.rl_timer, "field 'rlTimer'", RelativeLayout.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbMiddle = Utils.findRequiredViewAsType(source, R.id.rb_middle, "field 'rbMiddle'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.rgDevice = Utils.findRequiredViewAsType(source, R.id.rg_device, "field 'rgDevice'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Switch3TimerActivity target = this.target;
    // A second call throws, since target is cleared below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTimerBg = null;
    target.ivTimerIcon = null;
    target.tvState = null;
    target.rvTimer = null;
    target.btTimer = null;
    target.rlTimer = null;
    target.rbLeft = null;
    target.rbMiddle = null;
    target.rbRight = null;
    target.rgDevice = null;

    btTimerView.setOnClickListener(null);
    btTimerView = null;
  }
}
