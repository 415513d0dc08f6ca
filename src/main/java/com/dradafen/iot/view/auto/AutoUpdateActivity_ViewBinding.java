/*
 * Binds AutoUpdateActivity's auto list (rvAuto) as a field and sends taps on tb_share and
 * bt_update to the same onViewClicked(View), passing the tapped view so the handler can switch on
 * its id. Without a source argument the window's decor view is searched, which needs the content
 * view already set. Unbind reverses each step and may run only once.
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

/**
 * Binds AutoUpdateActivity's views by id and wires its click handlers; unbind clears them.
 */
public class AutoUpdateActivity_ViewBinding implements Unbinder {
  private AutoUpdateActivity target;

  private View tbShareView;
  private View btUpdateView;

  @UiThread
  public AutoUpdateActivity_ViewBinding(AutoUpdateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoUpdateActivity_ViewBinding(final AutoUpdateActivity target, View source) {
    this.target = target;

    // Throws an exception naming rvAuto when rv_auto is missing from the layout or is not a
    // RecyclerView.
    target.rvAuto = Utils.findRequiredViewAsType(source, R.id.rv_auto, "field 'rvAuto'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tb_share, "method 'onViewClicked'");
    tbShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_update, "method 'onViewClicked'");
    btUpdateView = view;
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
    AutoUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAuto = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    tbShareView.setOnClickListener(null);
    tbShareView = null;
    btUpdateView.setOnClickListener(null);
    btUpdateView = null;
  }
}
