/*
 * Binds the door-lock screen's title, refresh layout and log list into the activity's fields.
 * Clicks on the settings button go to onViewClicked, with that button as argument. The binding
 * keeps its own reference to the settings button, because the activity has no field for it and
 * unbind must detach its listener.
 */
package com.dradafen.iot.view.device.lock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds DoorLockActivity's views by id and wires its click handlers; unbind clears them.
 */
public class DoorLockActivity_ViewBinding implements Unbinder {
  private DoorLockActivity target;

  private View tbSettingView;

  @UiThread
  public DoorLockActivity_ViewBinding(DoorLockActivity target) {
    // The decor view is the search root, so required ids anywhere in the window are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DoorLockActivity_ViewBinding(final DoorLockActivity target, View source) {
    this.target = target;

    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.rvLog = Utils.findRequiredViewAsType(source, R.id.rv_log, "field 'rvLog'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    tbSettingView = view;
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
    DoorLockActivity target = this.target;
    // A second unbind throws rather than dereferencing the tbSettingView that the first call
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.mRefreshLayout = null;
    target.rvLog = null;

    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}
