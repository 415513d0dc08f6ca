/*
 * Connects Switch2TimerActivity's nine @BindView fields to views under a root and sends clicks on
 * the timer button to onViewClicked with no argument. Only bt_timer gets a listener, so it is the
 * only view kept in a field for unbind to detach. unbind nulls every bound field and may run only
 * once.
 */
package com.dradafen.iot.view.device.switch2;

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

public class Switch2TimerActivity_ViewBinding implements Unbinder {
  private Switch2TimerActivity target;

  private View view2131296368;

  @UiThread
  public Switch2TimerActivity_ViewBinding(Switch2TimerActivity target) {
    // The window's decor view serves as the lookup root, so the activity's content view must be
    // set first, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Switch2TimerActivity_ViewBinding(final Switch2TimerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has another type; the quoted text names the field
    // in that error.
    target.ivTimerBg = Utils.findRequiredViewAsType(source, R.id.iv_timer_bg, "field 'ivTimerBg'", ImageView.class);
    target.ivTimerIcon = Utils.findRequiredViewAsType(source, R.id.iv_timer_icon, "field 'ivTimerIcon'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.rvTimer = Utils.findRequiredViewAsType(source, R.id.rv_timer, "field 'rvTimer'", RecyclerView.class);
    // The description covers both the field and the handler, because this one lookup feeds both.
    view = Utils.findRequiredView(source, R.id.bt_timer, "field 'btTimer' and method 'onViewClicked'");
    target.btTimer = Utils.castView(view, R.id.bt_timer, "field 'btTimer'", Button.class);
    view2131296368 = view;
    // The debouncing listener drops a click that follows another too quickly, which adds to the
    // activity's own fast-click check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed; the handler chooses between opening and closing by the activity's
        // isOpen flag.
        target.onViewClicked();
      }
    });
    target.rlTimer = Utils.findRequiredViewAsType(source, R.id.rl_timer, "field 'rlTimer'", RelativeLayout.class);
    target.rbLeft = Utils.findRequiredViewAsType(source, R.id.rb_left, "field 'rbLeft'", RadioButton.class);
    target.rbRight = Utils.findRequiredViewAsType(source, R.id.rb_right, "field 'rbRight'", RadioButton.class);
    target.rgDevice = Utils.findRequiredViewAsType(source, R.id.rg_device, "field 'rgDevice'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Switch2TimerActivity target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTimerBg = null;
    target.ivTimerIcon = null;
    target.tvState = null;
    target.rvTimer = null;
    target.btTimer = null;
    target.rlTimer = null;
    target.rbLeft = null;
    target.rbRight = null;
    target.rgDevice = null;

    // The listener holds the activity, so it is removed to keep the button from keeping the
    // activity reachable.
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
  }
}
