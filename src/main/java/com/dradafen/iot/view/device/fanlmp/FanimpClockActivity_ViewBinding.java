/*
 * Attaches a FanimpClockActivity to its layout. It looks up the time list and the empty-state
 * container by id and stores them in the activity's fields. Clicks on the tb_share view go to the
 * activity's no-argument onViewClicked. unbind reverses this and may be called only once.
 */
package com.dradafen.iot.view.device.fanlmp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds FanimpClockActivity's views by id and wires its click handlers; unbind clears them.
 */
public class FanimpClockActivity_ViewBinding implements Unbinder {
  private FanimpClockActivity target;

  /**
   * Kept only so unbind can detach the listener; the activity has no field for this view.
   */
  private View tbShareView;

  @UiThread
  public FanimpClockActivity_ViewBinding(FanimpClockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanimpClockActivity_ViewBinding(final FanimpClockActivity target, View source) {
    this.target = target;

    target.rvTime = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rvTime'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tb_share, "method 'onViewClicked'");
    tbShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FanimpClockActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the cleared
    // references.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTime = null;
    target.llEmpty = null;

    tbShareView.setOnClickListener(null);
    tbShareView = null;
  }
}
