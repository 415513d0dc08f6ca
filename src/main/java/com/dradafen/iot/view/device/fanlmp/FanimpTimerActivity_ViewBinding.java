/*
 * Assigns FanimpTimerActivity's view fields from views found under a root view, which defaults to
 * the window's decor view. Utils.findRequiredViewAsType and Utils.findRequiredView take a field
 * description, which names the field in their failure reports when a view is missing or of the
 * wrong type. The timer button gets a debouncing click listener that calls onViewClicked. unbind
 * nulls every field and removes that listener, and it throws if called a second time.
 */
package com.dradafen.iot.view.device.fanlmp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class FanimpTimerActivity_ViewBinding implements Unbinder {
  private FanimpTimerActivity target;

  /**
   * Holds the timer button so unbind can detach its click listener.
   */
  private View view2131296368;

  @UiThread
  public FanimpTimerActivity_ViewBinding(FanimpTimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanimpTimerActivity_ViewBinding(final FanimpTimerActivity target, View source) {
    this.target = target;

    View view;
    target.ivTimerBg = Utils.findRequiredViewAsType(source, R.id.iv_timer_bg, "field 'ivTimerBg'", ImageView.class);
    target.ivTimerIcon = Utils.findRequiredViewAsType(source, R.id.iv_timer_icon, "field 'ivTimerIcon'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.rvTimer = Utils.findRequiredViewAsType(source, R.id.rv_timer, "field 'rvTimer'", RecyclerView.class);
    // The button is looked up untyped because the same view is both cast into the field and given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.bt_timer, "field 'btTimer' and method 'onViewClicked'");
    target.btTimer = Utils.castView(view, R.id.bt_timer, "field 'btTimer'", Button.class);
    view2131296368 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llTimer = Utils.findRequiredViewAsType(source, R.id.ll_timer, "field 'llTimer'", LinearLayout.class);
    target.rbLight = Utils.findRequiredViewAsType(source, R.id.rb_light, "field 'rbLight'", RadioButton.class);
    target.rbFan = Utils.findRequiredViewAsType(source, R.id.rb_fan, "field 'rbFan'", RadioButton.class);
    target.rgDevice = Utils.findRequiredViewAsType(source, R.id.rg_device, "field 'rgDevice'", RadioGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FanimpTimerActivity target = this.target;
    // A second unbind fails here, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTimerBg = null;
    target.ivTimerIcon = null;
    target.tvState = null;
    target.rvTimer = null;
    target.btTimer = null;
    target.llTimer = null;
    target.rbLight = null;
    target.rbFan = null;
    target.rgDevice = null;

    // Removing the listener stops a late click from calling onViewClicked on an unbound activity.
    view2131296368.setOnClickListener(null);
    view2131296368 = null;
  }
}
