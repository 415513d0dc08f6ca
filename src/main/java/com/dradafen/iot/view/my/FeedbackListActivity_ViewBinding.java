/*
 * Fills the activity's single RecyclerView field from its window and clears it on unbind; there
 * are no click bindings.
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
 * ButterKnife binding for FeedbackListActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class FeedbackListActivity_ViewBinding implements Unbinder {
  private FeedbackListActivity target;

  @UiThread
  public FeedbackListActivity_ViewBinding(FeedbackListActivity target) {
    // The decor view holds the content, so this must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackListActivity_ViewBinding(final FeedbackListActivity target, View source) {
    this.target = target;

    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackListActivity target = this.target;
    // A second unbind throws here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
  }
}
