/*
 * Connects RegisterFragment's annotated fields to its layout. The constructor finds each required
 * view by id and checks its type. unbind nulls those fields and detaches the fragment, and a
 * second unbind call throws.
 */
package com.dradafen.iot.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;

public class RegisterFragment_ViewBinding implements Unbinder {
  private RegisterFragment target;

  @UiThread
  public RegisterFragment_ViewBinding(RegisterFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the quoted field name
    // appears in that error.
    target.setAccount = Utils.findRequiredViewAsType(source, R.id.set_account, "field 'setAccount'", SuperEditText.class);
    target.setPwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'setPwd'", SuperEditText.class);
    target.setPwdAffirm = Utils.findRequiredViewAsType(source, R.id.set_pwd_affirm, "field 'setPwdAffirm'", SuperEditText.class);
    target.setCode = Utils.findRequiredViewAsType(source, R.id.set_code, "field 'setCode'", SuperEditText.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.btRegister = Utils.findRequiredViewAsType(source, R.id.bt_register, "field 'btRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterFragment target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setAccount = null;
    target.setPwd = null;
    target.setPwdAffirm = null;
    target.setCode = null;
    target.tvProtocol = null;
    target.btRegister = null;
  }
}
