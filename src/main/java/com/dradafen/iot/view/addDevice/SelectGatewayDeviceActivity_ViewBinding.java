/*
 * Links the gateway list, next button and tip fields to their views and passes next-button clicks,
 * with the clicked view, to onViewClicked; unbind clears the three fields and then the listener.
 */
package com.dradafen.iot.view.addDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class SelectGatewayDeviceActivity_ViewBinding implements Unbinder {
  private SelectGatewayDeviceActivity target;

  /**
   * Kept apart from target.btNext because unbind still needs the button after that field has been
   * nulled.
   */
  private View mBtNextView;

  @UiThread
  public SelectGatewayDeviceActivity_ViewBinding(SelectGatewayDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectGatewayDeviceActivity_ViewBinding(final SelectGatewayDeviceActivity target,
      View source) {
    this.target = target;

    View view;
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    mBtNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on because onViewClicked switches on its id; this listener
        // sits only on the bt_next view.
        target.onViewClicked(p0);
      }
    });
    // Like the list, the tip view must exist in the layout, or binding throws.
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectGatewayDeviceActivity target = this.target;
    // Nulling the target on the first unbind makes any later call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
    target.btNext = null;
    target.tvTip = null;

    mBtNextView.setOnClickListener(null);
    mBtNextView = null;
  }
}
