/*
 * Connects ClockActivity to its layout. The constructor looks up the time list and the empty-state
 * layout and stores them in the activity's fields, then hooks the share button to onViewClicked.
 * unbind later nulls those fields and detaches the listener. Every lookup is required, so the
 * layout must already hold all three ids.
 */
package com.dradafen.iot.view.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds ClockActivity's views by id and wires its click handlers; unbind clears them.
 */
public class ClockActivity_ViewBinding implements Unbinder {
  private ClockActivity target;

  private View tbShareView;

  @UiThread
  public ClockActivity_ViewBinding(ClockActivity target) {
    // With no root given, the search covers the activity's whole window decor view, so the content
    // view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockActivity_ViewBinding(final ClockActivity target, View source) {
    this.target = target;

    target.rvTime = Utils.findRequiredViewAsType(source, R.id.rv_time, "field 'rvTime'", RecyclerView.class);
    target.llEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'llEmpty'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tb_share, "method 'onViewClicked'");
    tbShareView = view;
    // A debounced listener drops a click that arrives right after another debounced click, until
    // the main thread turns clicks back on.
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
    ClockActivity target = this.target;
    // target is nulled on the first unbind, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTime = null;
    target.llEmpty = null;

    // Detaching the listener stops the share view from calling into the released activity.
    tbShareView.setOnClickListener(null);
    tbShareView = null;
  }
}
