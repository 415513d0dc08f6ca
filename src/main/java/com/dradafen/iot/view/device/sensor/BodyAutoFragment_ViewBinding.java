/*
 * Binds the list view rvAuto and the add button into the fragment's fields, and sends clicks on
 * the add button to the fragment's no-argument onViewClicked. tvAddView keeps the button so unbind
 * can still remove its listener after tvAdd is nulled.
 */
package com.dradafen.iot.view.device.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds BodyAutoFragment's views by id and wires its click handlers; unbind clears them.
 */
public class BodyAutoFragment_ViewBinding implements Unbinder {
  private BodyAutoFragment target;

  private View tvAddView;

  @UiThread
  public BodyAutoFragment_ViewBinding(final BodyAutoFragment target, View source) {
    this.target = target;

    target.rvAuto = Utils.findRequiredViewAsType(source, R.id.rv_auto, "field 'rvAuto'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_add, "field 'tvAdd' and method 'onViewClicked'");
    target.tvAdd = Utils.castView(view, R.id.tv_add, "field 'tvAdd'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is discarded because the handler takes no argument; this one button is
        // the only caller.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BodyAutoFragment target = this.target;
    // A second unbind throws here instead of dereferencing the tvAddView that the first call
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAuto = null;
    target.tvAdd = null;

    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
