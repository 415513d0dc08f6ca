/*
 * Connects AddWifiDeviceConfigActivity's fields to the views in its layout, and undoes those links
 * when unbind is called. The constructor finds each view by id, casts it to the field type and
 * stores it on the target. It gives the five clickable views a debouncing listener that forwards
 * to the target's onViewClicked. unbind nulls those fields, detaches the listeners and clears the
 * target.
 */
package com.dradafen.iot.view.addDevice.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.DeviceConfigStateView;

public class AddWifiDeviceConfigActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses its null value to detect a second
   * unbind.
   */
  private AddWifiDeviceConfigActivity target;

  /**
   * Kept only so unbind can detach the listeners it attached.
   */
  private View btRetryView;
  private View btApModeView;
  private View btGotoControlView;
  private View btContinueView;
  private View tbBackView;

  @UiThread
  public AddWifiDeviceConfigActivity_ViewBinding(AddWifiDeviceConfigActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiDeviceConfigActivity_ViewBinding(final AddWifiDeviceConfigActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type. The
    // quoted text names the field in that error.
    target.ivCircleProgress = Utils.findRequiredViewAsType(source, R.id.iv_circle_progress, "field 'ivCircleProgress'", ImageView.class);
    target.mRlPic = Utils.findRequiredViewAsType(source, R.id.rl_pic, "field 'mRlPic'", RelativeLayout.class);
    target.mIvCircleSuccess = Utils.findRequiredViewAsType(source, R.id.iv_circle_success, "field 'mIvCircleSuccess'", ImageView.class);
    target.mTvCircleSuccess = Utils.findRequiredViewAsType(source, R.id.tv_circle_success, "field 'mTvCircleSuccess'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
    target.rlConfigIng = Utils.findRequiredViewAsType(source, R.id.rl_config_ing, "field 'rlConfigIng'", RelativeLayout.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
    // Clickable views are found first and then cast separately, because the same view also has to
    // be kept for the listener.
    view = Utils.findRequiredView(source, R.id.bt_retry, "field 'btRetry' and method 'onViewClicked'");
    target.btRetry = Utils.castView(view, R.id.bt_retry, "field 'btRetry'", Button.class);
    btRetryView = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a fast double tap does not navigate twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_ap_mode, "field 'btApMode' and method 'onViewClicked'");
    target.btApMode = Utils.castView(view, R.id.bt_ap_mode, "field 'btApMode'", Button.class);
    btApModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlConfigFail = Utils.findRequiredViewAsType(source, R.id.rl_config_fail, "field 'rlConfigFail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'onViewClicked'");
    target.btContinue = Utils.castView(view, R.id.bt_continue, "field 'btContinue'", Button.class);
    btContinueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_goto_control, "field 'mBtGotoControl' and method 'onViewClicked'");
    target.mBtGotoControl = Utils.castView(view, R.id.bt_goto_control, "field 'mBtGotoControl'", Button.class);
    btGotoControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mConfigStateView1 = Utils.findRequiredViewAsType(source, R.id.config_state_view1, "field 'mConfigStateView1'", DeviceConfigStateView.class);
    target.mConfigStateView2 = Utils.findRequiredViewAsType(source, R.id.config_state_view2, "field 'mConfigStateView2'", DeviceConfigStateView.class);
    // The back control has a click handler but no field, so it is only stored for listener
    // removal.
    view = Utils.findRequiredView(source, R.id.tb_back, "method 'onViewClicked'");
    tbBackView = view;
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
    AddWifiDeviceConfigActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call hits the check above.
    this.target = null;

    target.ivCircleProgress = null;
    target.mRlPic = null;
    target.mIvCircleSuccess = null;
    target.mTvCircleSuccess = null;
    target.tvProgress = null;
    target.tvTimeLeft = null;
    target.rlConfigIng = null;
    target.tvFailReason = null;
    target.btRetry = null;
    target.btApMode = null;
    target.rlConfigFail = null;
    target.btContinue = null;
    target.mBtGotoControl = null;
    target.mConfigStateView1 = null;
    target.mConfigStateView2 = null;

    // Removing the listeners stops the views from keeping a reference to the activity through the
    // forwarding callbacks.
    btRetryView.setOnClickListener(null);
    btRetryView = null;
    btApModeView.setOnClickListener(null);
    btApModeView = null;
    btGotoControlView.setOnClickListener(null);
    btGotoControlView = null;
    btContinueView.setOnClickListener(null);
    btContinueView = null;
    tbBackView.setOnClickListener(null);
    tbBackView = null;
  }
}
