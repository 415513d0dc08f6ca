/*
 * Looks up the rv_icon RecyclerView and assigns it to RoomIconActivity.rvIcon, then sets the field
 * back to null on unbind.
 */
package com.dradafen.iot.view.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class RoomIconActivity_ViewBinding implements Unbinder {
  private RoomIconActivity target;

  @UiThread
  public RoomIconActivity_ViewBinding(RoomIconActivity target) {
    // The window's decor view is the root used to search for the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomIconActivity_ViewBinding(RoomIconActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type makes this lookup throw instead of leaving the field
    // null.
    target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rvIcon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomIconActivity target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIcon = null;
  }
}
