/*
 * Binds AutoMyFragment's list, pull-to-refresh layout and its classic header from the given root
 * view. With no click handlers, unbind only nulls the three fields, after clearing target so a
 * second call throws.
 */
package com.dradafen.iot.view.auto.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * Binds AutoMyFragment's views by id; unbind clears them.
 */
public class AutoMyFragment_ViewBinding implements Unbinder {
  private AutoMyFragment target;

  @UiThread
  public AutoMyFragment_ViewBinding(final AutoMyFragment target, View source) {
    this.target = target;

    target.rvMy = Utils.findRequiredViewAsType(source, R.id.rv_my, "field 'rvMy'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // The header is found by id like any other view; the lookup throws, with the quoted field name
    // in its message, if R.id.header is missing or is not a ClassicsHeader.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", ClassicsHeader.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoMyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMy = null;
    target.refreshLayout = null;
    target.mHeader = null;
  }
}
