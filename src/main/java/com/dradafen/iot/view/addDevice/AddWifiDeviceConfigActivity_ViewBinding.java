/*
 * Binds thirteen view fields of the Wi-Fi configuration screen: the progress texts and image, the
 * in-progress and failed panels, the fail reason text and the action buttons. It also hooks six
 * views, five buttons plus tb_back, to the activity's onViewClicked through debouncing listeners.
 * Each clickable view is stored here, so unbind can remove its listener after nulling the
 * activity's fields and the target. unbind may be called only once per binding.
 */
package com.dradafen.iot.view.addDevice;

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

/**
 * Binds AddWifiDeviceConfigActivity's views by id and wires its click handlers; unbind clears them.
 */
public class AddWifiDeviceConfigActivity_ViewBinding implements Unbinder {
  private AddWifiDeviceConfigActivity target;

  /**
   * One entry per view with a click listener; tbBackView is the only one with no matching field on
   * the activity.
   */
  private View btGotoControlView;
  private View btGoHomeView;
  private View btRetryView;
  private View btCancelView;
  private View btFinishView;
  private View tbBackView;

  @UiThread
  public AddWifiDeviceConfigActivity_ViewBinding(AddWifiDeviceConfigActivity target) {
    // Binds against the window's decor view, so the activity's content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiDeviceConfigActivity_ViewBinding(final AddWifiDeviceConfigActivity target, View source) {
    this.target = target;

    View view;
    // For views that are both a field and a click source, findRequiredView does the lookup and
    // castView the type check, and the same view object then gets the listener.
    view = Utils.findRequiredView(source, R.id.bt_goto_control, "field 'mBtGotoControl' and method 'onViewClicked'");
    target.mBtGotoControl = Utils.castView(view, R.id.bt_goto_control, "field 'mBtGotoControl'", Button.class);
    btGotoControlView = view;
    // ButterKnife's DebouncingOnClickListener drops further clicks on any debounced view until the
    // main thread has processed the first one, then calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every handler passes the clicked view, so onViewClicked has to branch on it to tell the
        // six sources apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_go_home, "field 'mBtGoHome' and method 'onViewClicked'");
    target.mBtGoHome = Utils.castView(view, R.id.bt_go_home, "field 'mBtGoHome'", Button.class);
    btGoHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are fetched and type-checked in one call; a missing id or a
    // wrong type throws IllegalStateException.
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvProgress1 = Utils.findRequiredViewAsType(source, R.id.tv_progress_1, "field 'tvProgress1'", TextView.class);
    target.tvProgress2 = Utils.findRequiredViewAsType(source, R.id.tv_progress_2, "field 'tvProgress2'", TextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
    target.ivCircleProgress = Utils.findRequiredViewAsType(source, R.id.iv_circle_progress, "field 'ivCircleProgress'", ImageView.class);
    target.rlConfigIng = Utils.findRequiredViewAsType(source, R.id.rl_config_ing, "field 'rlConfigIng'", RelativeLayout.class);
    target.rlConfigFail = Utils.findRequiredViewAsType(source, R.id.rl_config_fail, "field 'rlConfigFail'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_retry, "field 'btRetry' and method 'onViewClicked'");
    target.btRetry = Utils.castView(view, R.id.bt_retry, "field 'btRetry'", Button.class);
    btRetryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    btCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_finish, "field 'btFinish' and method 'onViewClicked'");
    target.btFinish = Utils.castView(view, R.id.bt_finish, "field 'btFinish'", Button.class);
    btFinishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tb_back is bound only for its click; the description string names the method alone.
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
    // Nulling target first means a repeated unbind throws here instead of touching views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtGotoControl = null;
    target.mBtGoHome = null;
    target.tvProgress = null;
    target.tvProgress1 = null;
    target.tvProgress2 = null;
    target.tvTimeLeft = null;
    target.ivCircleProgress = null;
    target.rlConfigIng = null;
    target.rlConfigFail = null;
    target.btRetry = null;
    target.btCancel = null;
    target.tvFailReason = null;
    target.btFinish = null;

    // The anonymous listeners capture the activity as target, so they are removed here along with
    // the stored views.
    btGotoControlView.setOnClickListener(null);
    btGotoControlView = null;
    btGoHomeView.setOnClickListener(null);
    btGoHomeView = null;
    btRetryView.setOnClickListener(null);
    btRetryView = null;
    btCancelView.setOnClickListener(null);
    btCancelView = null;
    btFinishView.setOnClickListener(null);
    btFinishView = null;
    tbBackView.setOnClickListener(null);
    tbBackView = null;
  }
}
