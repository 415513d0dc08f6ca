/*
 * Fills FindPwdActivity's fields from the activity's window: the country row and text, account,
 * code and two password inputs, the OK button and the outer container. unbind nulls all eight
 * fields and throws if called twice. No click listeners are installed.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.ui.SuperPasswordEditText;

/**
 * ButterKnife binding for FindPwdActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class FindPwdActivity_ViewBinding implements Unbinder {
  private FindPwdActivity target;

  @UiThread
  public FindPwdActivity_ViewBinding(FindPwdActivity target) {
    // Requires the content view to be set, since it searches the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPwdActivity_ViewBinding(final FindPwdActivity target, View source) {
    this.target = target;

    // Plain findRequiredView: the field is a View, so there is no cast or type check; parent below
    // is handled the same way.
    target.rlCountry = Utils.findRequiredView(source, R.id.rl_country, "field 'rlCountry'");
    target.setAccount = Utils.findRequiredViewAsType(source, R.id.set_account, "field 'setAccount'", SuperEditText.class);
    target.setCode = Utils.findRequiredViewAsType(source, R.id.set_code, "field 'setCode'", SuperEditText.class);
    // set_pwd2 must be a SuperPasswordEditText, while setPwd needs only to be a SuperEditText; a
    // layout holding another type fails here with IllegalStateException.
    target.set_pwd2 = Utils.findRequiredViewAsType(source, R.id.set_pwd2, "field 'set_pwd2'", SuperPasswordEditText.class);
    target.setPwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'setPwd'", SuperEditText.class);
    target.btOk = Utils.findRequiredViewAsType(source, R.id.bt_ok, "field 'btOk'", Button.class);
    target.parent = Utils.findRequiredView(source, R.id.ll_parent, "field 'parent'");
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a repeated unbind throws.
    this.target = null;

    target.rlCountry = null;
    target.setAccount = null;
    target.setCode = null;
    target.set_pwd2 = null;
    target.setPwd = null;
    target.btOk = null;
    target.parent = null;
    target.tvCountry = null;
  }
}
