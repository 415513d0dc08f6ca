/*
 * Binds ConditionCommonFragment's RecyclerView from the fragment's inflated root and nulls it
 * again on unbind.
 */
package com.dradafen.iot.view.auto.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ConditionCommonFragment_ViewBinding implements Unbinder {
  private ConditionCommonFragment target;

  @UiThread
  public ConditionCommonFragment_ViewBinding(ConditionCommonFragment target, View source) {
    this.target = target;

    target.rvCommon = Utils.findRequiredViewAsType(source, R.id.rv_common, "field 'rvCommon'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConditionCommonFragment target = this.target;
    // Because target is cleared first, a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvCommon = null;
  }
}
