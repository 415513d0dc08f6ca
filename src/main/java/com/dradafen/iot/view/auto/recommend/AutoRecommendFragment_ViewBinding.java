/*
 * Binds the recommend fragment's RecyclerView by id from the given root view and clears that field
 * again on unbind, which throws if it is called a second time.
 */
package com.dradafen.iot.view.auto.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class AutoRecommendFragment_ViewBinding implements Unbinder {
  private AutoRecommendFragment target;

  @UiThread
  public AutoRecommendFragment_ViewBinding(AutoRecommendFragment target, View source) {
    this.target = target;

    target.rvRecommend = Utils.findRequiredViewAsType(source, R.id.rv_recommend, "field 'rvRecommend'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoRecommendFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRecommend = null;
  }
}
