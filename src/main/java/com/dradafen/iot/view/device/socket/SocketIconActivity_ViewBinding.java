/*
 * Links SocketIconActivity's rvIcon field to the R.id.rv_icon view, looked up in the window's
 * decor view unless a source view is given, and clears it on unbind.
 */
package com.dradafen.iot.view.device.socket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class SocketIconActivity_ViewBinding implements Unbinder {
  private SocketIconActivity target;

  @UiThread
  public SocketIconActivity_ViewBinding(SocketIconActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocketIconActivity_ViewBinding(SocketIconActivity target, View source) {
    this.target = target;

    target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rvIcon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SocketIconActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvIcon = null;
  }
}
