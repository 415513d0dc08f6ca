/*
 * Connects the access-point configuration screen to its layout. The progress, success and failure
 * panels, three config state views and four buttons are found in the source view and written into
 * the activity's fields. All four buttons call the same debounced handler, onViewClicked(View),
 * which receives the clicked view so the activity can tell the buttons apart by id. Each button
 * view is also kept here so that unbind() can detach its listener after nulling every field the
 * constructor set; a second unbind() call throws.
 */
package com.dradafen.iot.view.addDevice.ap;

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

public class APConfigActivity_ViewBinding implements Unbinder {
  private APConfigActivity target;

  /**
   * Click views are stored apart from the activity fields because unbind() drops its activity
   * reference first and still needs these views to remove their listeners.
   */
  private View btContinueClickView;

  private View btGotoControlClickView;

  private View btRetryClickView;

  private View btCancelClickView;

  @UiThread
  public APConfigActivity_ViewBinding(APConfigActivity target) {
    // The window's decor view is the search root, so the content view must already be set;
    // otherwise the first required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public APConfigActivity_ViewBinding(final APConfigActivity target, View source) {
    this.target = target;

    // Reused for each button: it holds the found view so the same object can be cast into the
    // activity field, remembered for unbinding and given a listener.
    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has the wrong type. A layout change therefore fails here at bind time rather than showing up
    // later as a null field.
    target.ivCircleProgress = Utils.findRequiredViewAsType(source, R.id.iv_circle_progress, "field 'ivCircleProgress'", ImageView.class);
    target.mRlPic = Utils.findRequiredViewAsType(source, R.id.rl_pic, "field 'mRlPic'", RelativeLayout.class);
    target.mIvCircleSuccess = Utils.findRequiredViewAsType(source, R.id.iv_circle_success, "field 'mIvCircleSuccess'", ImageView.class);
    target.mTvCircleSuccess = Utils.findRequiredViewAsType(source, R.id.tv_circle_success, "field 'mTvCircleSuccess'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_continue, "field 'btContinue' and method 'onViewClicked'");
    target.btContinue = Utils.castView(view, R.id.bt_continue, "field 'btContinue'", Button.class);
    btContinueClickView = view;
    // The debouncing listener ignores clicks that arrive before it re-enables itself after the
    // first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_goto_control, "field 'mBtGotoControl' and method 'onViewClicked'");
    target.mBtGotoControl = Utils.castView(view, R.id.bt_goto_control, "field 'mBtGotoControl'", Button.class);
    btGotoControlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlConfigIng = Utils.findRequiredViewAsType(source, R.id.rl_config_ing, "field 'rlConfigIng'", RelativeLayout.class);
    target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_retry, "field 'btRetry' and method 'onViewClicked'");
    target.btRetry = Utils.castView(view, R.id.bt_retry, "field 'btRetry'", Button.class);
    btRetryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
    target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
    btCancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rlConfigFail = Utils.findRequiredViewAsType(source, R.id.rl_config_fail, "field 'rlConfigFail'", RelativeLayout.class);
    target.mConfigStateView0 = Utils.findRequiredViewAsType(source, R.id.config_state_view0, "field 'mConfigStateView0'", DeviceConfigStateView.class);
    target.mConfigStateView1 = Utils.findRequiredViewAsType(source, R.id.config_state_view1, "field 'mConfigStateView1'", DeviceConfigStateView.class);
    target.mConfigStateView2 = Utils.findRequiredViewAsType(source, R.id.config_state_view2, "field 'mConfigStateView2'", DeviceConfigStateView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    APConfigActivity target = this.target;
    // The target is read into a local and this.target is nulled before any other work. A second
    // call therefore hits the exception instead of clearing fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCircleProgress = null;
    target.mRlPic = null;
    target.mIvCircleSuccess = null;
    target.mTvCircleSuccess = null;
    target.tvProgress = null;
    target.tvTimeLeft = null;
    target.btContinue = null;
    target.mBtGotoControl = null;
    target.rlConfigIng = null;
    target.tvFailReason = null;
    target.btRetry = null;
    target.btCancel = null;
    target.rlConfigFail = null;
    target.mConfigStateView0 = null;
    target.mConfigStateView1 = null;
    target.mConfigStateView2 = null;

    // Listeners are removed after the fields are cleared. Each anonymous listener captures the
    // activity, so detaching them is what stops the button views from keeping it alive.
    btContinueClickView.setOnClickListener(null);
    btContinueClickView = null;
    btGotoControlClickView.setOnClickListener(null);
    btGotoControlClickView = null;
    btRetryClickView.setOnClickListener(null);
    btRetryClickView = null;
    btCancelClickView.setOnClickListener(null);
    btCancelClickView = null;
  }
}
