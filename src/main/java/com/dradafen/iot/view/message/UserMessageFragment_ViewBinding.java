/*
 * Looks up the message list and its refresh container under the given root and stores them in the
 * fragment's fields; unbind nulls them again. No click listeners are installed, so unbind has none
 * to clear; it throws only when called a second time.
 */
package com.dradafen.iot.view.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ButterKnife binding for UserMessageFragment: fills its @BindView fields and routes its @OnClick views.
 */
public class UserMessageFragment_ViewBinding implements Unbinder {
  private UserMessageFragment target;

  @UiThread
  public UserMessageFragment_ViewBinding(final UserMessageFragment target, View source) {
    this.target = target;

    // source must be the inflated root holding both ids; a missing id or a wrong type throws
    // IllegalStateException naming the field.
    target.mRvMsg = Utils.findRequiredViewAsType(source, R.id.rv_msg, "field 'mRvMsg'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvMsg = null;
    target.refreshLayout = null;
  }
}
