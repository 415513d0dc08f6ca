/*
 * Looks up the grid RecyclerView and assigns it to RoomAddActivity.rvIcon, and clears that field
 * again on unbind.
 */
package com.dradafen.iot.view.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class RoomAddActivity_ViewBinding implements Unbinder {
  private RoomAddActivity target;

  @UiThread
  public RoomAddActivity_ViewBinding(RoomAddActivity target) {
    // With no source view given, the lookup searches the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomAddActivity_ViewBinding(RoomAddActivity target, View source) {
    this.target = target;

    // Throws if rv_room is absent or is not a RecyclerView, so the layout must be set before
    // binding.
    target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_room, "field 'rvIcon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomAddActivity target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIcon = null;
  }
}
