/*
 * Binds RegisterActivity's view fields by looking up each id in a root view and casting the result
 * to the field's type, and unbind clears them all again. The one-argument constructor uses the
 * window's decor view as that root, so the layout must already be set when binding runs, as
 * RegisterActivity does by calling setContentView before ButterKnife.bind.
 */
package com.dradafen.iot.view;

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

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type fails here instead of
    // leaving a null field. rlCountry uses findRequiredView because its field is a plain View and
    // needs no cast.
    target.setAccount = Utils.findRequiredViewAsType(source, R.id.set_account, "field 'setAccount'", SuperEditText.class);
    target.setCode = Utils.findRequiredViewAsType(source, R.id.set_code, "field 'setCode'", SuperEditText.class);
    target.setPwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'setPwd'", SuperEditText.class);
    target.setPwdAffirm = Utils.findRequiredViewAsType(source, R.id.set_pwd_affirm, "field 'setPwdAffirm'", SuperEditText.class);
    target.btRegister = Utils.findRequiredViewAsType(source, R.id.bt_register, "field 'btRegister'", Button.class);
    target.tvProtocol = Utils.findRequiredViewAsType(source, R.id.tv_protocol, "field 'tvProtocol'", TextView.class);
    target.mCbAgree = Utils.findRequiredViewAsType(source, R.id.cb_agree, "field 'mCbAgree'", CheckBox.class);
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.rlCountry = Utils.findRequiredView(source, R.id.rl_country, "field 'rlCountry'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws because the first call clears target; after that, every bound field
    // of the activity is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setAccount = null;
    target.setCode = null;
    target.setPwd = null;
    target.setPwdAffirm = null;
    target.btRegister = null;
    target.tvProtocol = null;
    target.mCbAgree = null;
    target.tvCountry = null;
    target.rlCountry = null;
  }
}
