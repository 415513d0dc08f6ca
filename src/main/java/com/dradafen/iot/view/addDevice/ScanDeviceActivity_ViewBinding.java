/*
 * Binds a ScanDeviceActivity's views to its fields and routes taps on the manual-add text view to
 * onViewClicked, then undoes both in unbind. The one-argument constructor looks the views up from
 * the window's decor view, and the two-argument one resolves each id under the given root, failing
 * when a required view is missing or has the wrong type. unbind clears the activity's fields and
 * the listener, and may run only once.
 */
package com.dradafen.iot.view.addDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ScanDeviceActivity_ViewBinding implements Unbinder {
  private ScanDeviceActivity target;

  /**
   * Keeps the view that received the click listener so unbind can detach it after the activity's
   * field is cleared.
   */
  private View view2131297408;

  @UiThread
  public ScanDeviceActivity_ViewBinding(ScanDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanDeviceActivity_ViewBinding(final ScanDeviceActivity target, View source) {
    this.target = target;

    View view;
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.mIvScan = Utils.findRequiredViewAsType(source, R.id.iv_scan, "field 'mIvScan'", ImageView.class);
    target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'mTvState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_manual, "field 'mTvAddManual' and method 'onViewClicked'");
    target.mTvAddManual = Utils.castView(view, R.id.tv_add_manual, "field 'mTvAddManual'", TextView.class);
    view2131297408 = view;
    // The debouncing listener ignores a tap that arrives before the previous one was handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRlDeviceContainer = Utils.findRequiredViewAsType(source, R.id.rl_device_container, "field 'mRlDeviceContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScanDeviceActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
    target.mIvScan = null;
    target.mTvState = null;
    target.mTvAddManual = null;
    target.mRlDeviceContainer = null;

    view2131297408.setOnClickListener(null);
    view2131297408 = null;
  }
}
