/*
 * Fills the activity's mRv with the RecyclerView whose id is rv, and throws during binding if that
 * view is absent or of another type. It sets no listeners, so unbind only clears the field and the
 * stored target.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * ButterKnife binding for ThirdServiceActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class ThirdServiceActivity_ViewBinding implements Unbinder {
  private ThirdServiceActivity target;

  @UiThread
  public ThirdServiceActivity_ViewBinding(ThirdServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdServiceActivity_ViewBinding(final ThirdServiceActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThirdServiceActivity target = this.target;
    // The first unbind clears target, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
