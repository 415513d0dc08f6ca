/*
 * Looks up the view with id list in the given root, stores it as the activity's mList, and clears
 * it on unbind; no click handlers are wired.
 */
package com.dradafen.iot.view.device.nvcclock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds RepeatSelectActivity's views by id; unbind clears them.
 */
public class RepeatSelectActivity_ViewBinding implements Unbinder {
  private RepeatSelectActivity target;

  @UiThread
  public RepeatSelectActivity_ViewBinding(RepeatSelectActivity target) {
    // Searches from the window's decor view, so the activity's content must already be set or the
    // required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RepeatSelectActivity_ViewBinding(final RepeatSelectActivity target, View source) {
    this.target = target;

    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RepeatSelectActivity target = this.target;
    // Guards against unbinding twice, which would otherwise silently re-null mList.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mList = null;
  }
}
