/*
 * Looks up the three text views of FeedbackDetailsActivity by id, checks their type, and stores
 * them in its fields. unbind() sets them back to null and may be called only once.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class FeedbackDetailsActivity_ViewBinding implements Unbinder {
  private FeedbackDetailsActivity target;

  @UiThread
  public FeedbackDetailsActivity_ViewBinding(FeedbackDetailsActivity target) {
    // The window's decor view is the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackDetailsActivity_ViewBinding(FeedbackDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup throws when the id is missing, and its message names the field it was
    // meant for.
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mTvFeedbackCustomContent = Utils.findRequiredViewAsType(source, R.id.tv_feedback_custom_content, "field 'mTvFeedbackCustomContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTime = null;
    target.mTvContent = null;
    target.mTvFeedbackCustomContent = null;
  }
}
