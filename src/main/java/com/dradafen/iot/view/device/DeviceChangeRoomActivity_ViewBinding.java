/*
 * Connects DeviceChangeRoomActivity to its layout. It looks up the room RecyclerView and attaches
 * a debounced click listener on the toolbar menu that calls onViewClicked. Unbinding releases both
 * references.
 */
package com.dradafen.iot.view.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class DeviceChangeRoomActivity_ViewBinding implements Unbinder {
  private DeviceChangeRoomActivity target;

  private View tbMenuView;

  @UiThread
  public DeviceChangeRoomActivity_ViewBinding(DeviceChangeRoomActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceChangeRoomActivity_ViewBinding(final DeviceChangeRoomActivity target, View source) {
    this.target = target;

    target.rvRoom = Utils.findRequiredViewAsType(source, R.id.rv_room, "field 'rvRoom'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuView = view;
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
    DeviceChangeRoomActivity target = this.target;
    // A second unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRoom = null;

    // The listener is removed so that the view no longer holds a reference back to the activity.
    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
  }
}
