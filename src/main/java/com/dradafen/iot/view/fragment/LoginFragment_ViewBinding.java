/*
 * Stores LoginFragment's account and password fields, the tvForget text, the cbAuto check box and
 * the login button, all found under a root view. No listeners are attached here, so unbind only
 * nulls these five fields; a second unbind throws.
 */
package com.dradafen.iot.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;

/**
 * ButterKnife binding for LoginFragment: fills its @BindView fields and routes its @OnClick views.
 */
public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another class, and the quoted text
    // names the field in the error.
    target.setAccount = Utils.findRequiredViewAsType(source, R.id.set_account, "field 'setAccount'", SuperEditText.class);
    target.setPwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'setPwd'", SuperEditText.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tvForget'", TextView.class);
    target.cbAuto = Utils.findRequiredViewAsType(source, R.id.cb_auto, "field 'cbAuto'", CheckBox.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setAccount = null;
    target.setPwd = null;
    target.tvForget = null;
    target.cbAuto = null;
    target.btLogin = null;
  }
}
