/*
 * Binds the three password fields and the OK button of the change-password page into the
 * activity's fields. OK clicks go to the activity's onViewClicked through a debouncing listener.
 * Every view is required, so a layout that lacks any of the four ids fails at bind time. unbind
 * nulls the four fields and detaches the one listener.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;

/**
 * ButterKnife binding for SafeActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class SafeActivity_ViewBinding implements Unbinder {
  private SafeActivity target;

  /**
   * Held so unbind can remove the click listener from the OK button.
   */
  private View viewBtOk;

  @UiThread
  public SafeActivity_ViewBinding(SafeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    View view;
    target.setOldPwd = Utils.findRequiredViewAsType(source, R.id.set_old_pwd, "field 'setOldPwd'", SuperEditText.class);
    target.setPwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'setPwd'", SuperEditText.class);
    target.setPwd2 = Utils.findRequiredViewAsType(source, R.id.set_pwd2, "field 'setPwd2'", SuperEditText.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'btOk' and method 'onViewClicked'");
    // castView checks that the view found for bt_ok is a Button before storing it.
    target.btOk = Utils.castView(view, R.id.bt_ok, "field 'btOk'", Button.class);
    viewBtOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SafeActivity target = this.target;
    // Guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setOldPwd = null;
    target.setPwd = null;
    target.setPwd2 = null;
    target.btOk = null;

    viewBtOk.setOnClickListener(null);
    viewBtOk = null;
  }
}
