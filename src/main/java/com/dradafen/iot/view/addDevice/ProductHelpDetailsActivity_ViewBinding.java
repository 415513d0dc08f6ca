/*
 * Links the help page's WebView and confirm button fields to their views and routes button clicks
 * to onViewClicked; unbind reverses each step.
 */
package com.dradafen.iot.view.addDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ProductHelpDetailsActivity_ViewBinding implements Unbinder {
  private ProductHelpDetailsActivity target;

  /**
   * Held separately so unbind can still remove the listener after the target's button field is
   * nulled.
   */
  private View mBtOkView;

  @UiThread
  public ProductHelpDetailsActivity_ViewBinding(ProductHelpDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductHelpDetailsActivity_ViewBinding(final ProductHelpDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.mWebview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebview'", WebView.class);
    // One lookup serves both the field and the click method, and the message names both so a
    // missing view reports each binding it breaks.
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'mBtOk' and method 'onViewClicked'");
    target.mBtOk = Utils.castView(view, R.id.bt_ok, "field 'mBtOk'", Button.class);
    mBtOkView = view;
    // The debouncing listener ignores a click that follows another too closely, so one double tap
    // does not call onViewClicked twice.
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
    ProductHelpDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebview = null;
    target.mBtOk = null;

    // The anonymous listener holds the activity, so removing it drops that reference.
    mBtOkView.setOnClickListener(null);
    mBtOkView = null;
  }
}
