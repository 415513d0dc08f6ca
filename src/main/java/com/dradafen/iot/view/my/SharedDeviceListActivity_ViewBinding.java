/*
 * Stores the list's RecyclerView and the empty-state TextView of the activity's layout into mRv
 * and mTvEmpty; both ids must exist with those types or binding throws. Nothing here is clickable,
 * so unbind just nulls the two fields and refuses to run twice.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * ButterKnife binding for SharedDeviceListActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class SharedDeviceListActivity_ViewBinding implements Unbinder {
  private SharedDeviceListActivity target;

  @UiThread
  public SharedDeviceListActivity_ViewBinding(SharedDeviceListActivity target) {
    // This constructor searches the decor view, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharedDeviceListActivity_ViewBinding(final SharedDeviceListActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'mTvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharedDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvEmpty = null;
  }
}
