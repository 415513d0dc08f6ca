/*
 * Binds the device-command screen. The command RecyclerView goes into the activity's rvCmd field,
 * and the toolbar menu view gets a debounced listener that calls onViewClicked(). unbind() clears
 * rvCmd, detaches that listener and throws if called again.
 */
package com.dradafen.iot.view.auto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class DeviceCmdActivity_ViewBinding implements Unbinder {
  private DeviceCmdActivity target;

  private View tbMenuClickView;

  @UiThread
  public DeviceCmdActivity_ViewBinding(DeviceCmdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceCmdActivity_ViewBinding(final DeviceCmdActivity target, View source) {
    this.target = target;

    View view;
    target.rvCmd = Utils.findRequiredViewAsType(source, R.id.rv_cmd, "field 'rvCmd'", RecyclerView.class);
    // The menu view is found only for its listener and is not assigned to any activity field, so
    // this class holds the only reference needed to detach the listener later.
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuClickView = view;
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
    DeviceCmdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCmd = null;

    tbMenuClickView.setOnClickListener(null);
    tbMenuClickView = null;
  }
}
