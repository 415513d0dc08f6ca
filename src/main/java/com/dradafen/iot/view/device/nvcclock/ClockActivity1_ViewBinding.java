/*
 * Binds ClockActivity1 to its layout: the constructor finds ll_empty and rv_time and stores them
 * in the activity's fields, then connects the tb_share view to onViewClicked through a debouncing
 * click listener. unbind clears those fields and removes the listener. The one-argument
 * constructor searches the activity window's decor view.
 */
package com.dradafen.iot.view.device.nvcclock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ClockActivity1_ViewBinding implements Unbinder {
  private ClockActivity1 target;

  /**
   * Kept so that unbind can remove the listener set here.
   */
  private View tbShareView;

  @UiThread
  public ClockActivity1_ViewBinding(ClockActivity1 target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockActivity1_ViewBinding(final ClockActivity1 target, View source) {
    this.target = target;

    View view;
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    target.rvTime = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rvTime'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tb_share, "method 'onViewClicked'");
    tbShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClockActivity1 target = this.target;
    // target is set to null on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llEmpty = null;
    target.rvTime = null;

    tbShareView.setOnClickListener(null);
    tbShareView = null;
  }
}
