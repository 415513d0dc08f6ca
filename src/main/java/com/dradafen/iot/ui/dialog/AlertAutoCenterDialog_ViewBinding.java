/*
 * Looks up each view field of an AlertAutoCenterDialog in a source view tree and routes clicks on
 * the OK view to the dialog's onViewClicked. unbind undoes all of this. The one-argument
 * constructor searches the dialog window's decor view, and unbind may run only once.
 */
package com.dradafen.iot.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds AlertAutoCenterDialog's views by id and wires its ok button; unbind clears them.
 */
public class AlertAutoCenterDialog_ViewBinding implements Unbinder {
  private AlertAutoCenterDialog target;

  private View alertOkView;

  @UiThread
  public AlertAutoCenterDialog_ViewBinding(AlertAutoCenterDialog target) {
    // The decor view is the root that every id lookup below searches.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlertAutoCenterDialog_ViewBinding(final AlertAutoCenterDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing from source or has the wrong type, naming
    // the field in the message, so a layout mismatch fails at bind time.
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mRvAuto = Utils.findRequiredViewAsType(source, R.id.rv_auto, "field 'mRvAuto'", RecyclerView.class);
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
    view = Utils.findRequiredView(source, R.id.alert_ok, "field 'mAlertOk' and method 'onViewClicked'");
    target.mAlertOk = Utils.castView(view, R.id.alert_ok, "field 'mAlertOk'", TextView.class);
    // Kept apart from the dialog's field so unbind can still detach the listener after mAlertOk is
    // cleared.
    alertOkView = view;
    // Butterknife's debouncing listener ignores further clicks until the next frame, so a rapid
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'mRlContent'", RelativeLayout.class);
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlertAutoCenterDialog target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemTitle = null;
    target.mRvAuto = null;
    target.mLine = null;
    target.mAlertOk = null;
    target.mRlContent = null;
    target.mRlParent = null;

    alertOkView.setOnClickListener(null);
    alertOkView = null;
  }
}
