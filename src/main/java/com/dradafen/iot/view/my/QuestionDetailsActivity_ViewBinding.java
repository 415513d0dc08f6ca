/*
 * Finds the WebView with id webview under the given root and stores it in the activity's mWebview;
 * a missing or wrongly typed view throws during binding. No click handlers are attached, so unbind
 * only nulls the field.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * ButterKnife binding for QuestionDetailsActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class QuestionDetailsActivity_ViewBinding implements Unbinder {
  private QuestionDetailsActivity target;

  @UiThread
  public QuestionDetailsActivity_ViewBinding(QuestionDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuestionDetailsActivity_ViewBinding(final QuestionDetailsActivity target, View source) {
    this.target = target;

    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QuestionDetailsActivity target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
  }
}
