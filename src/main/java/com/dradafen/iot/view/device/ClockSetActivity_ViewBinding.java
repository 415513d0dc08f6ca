/*
 * Connects ClockSetActivity to its layout. The constructor fills its settings list field and
 * routes clicks on the menu button to onViewClicked. unbind nulls the field and removes the
 * listener. Both lookups are required, so a layout lacking either id makes construction throw.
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

/**
 * Binds ClockSetActivity's views by id and wires its click handlers; unbind clears them.
 */
public class ClockSetActivity_ViewBinding implements Unbinder {
  private ClockSetActivity target;

  private View tbMenuView;

  @UiThread
  public ClockSetActivity_ViewBinding(ClockSetActivity target) {
    // The window's decor view is the search root, which covers the whole content set by the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockSetActivity_ViewBinding(final ClockSetActivity target, View source) {
    this.target = target;

    target.rvSetting = Utils.findRequiredViewAsType(source, R.id.rv_setting, "field 'rvSetting'", RecyclerView.class);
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
    ClockSetActivity target = this.target;
    // Only the first unbind succeeds; after it target is null and this line throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSetting = null;

    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
  }
}
