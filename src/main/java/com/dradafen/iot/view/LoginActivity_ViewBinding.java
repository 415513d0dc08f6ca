/*
 * The constructor looks up eight views in the given source view and assigns each to its field on
 * the activity. unbind later drops those references and the target, so it can run only once per
 * binding. The one-argument form binds against the window's decor view, which holds these views
 * only after the activity has set its content view.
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

/**
 * ButterKnife binding for LoginActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, naming
    // the field from its description string in the message.
    target.tvCountry = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tvCountry'", TextView.class);
    target.setAccount = Utils.findRequiredViewAsType(source, R.id.set_account, "field 'setAccount'", SuperEditText.class);
    target.setPwd = Utils.findRequiredViewAsType(source, R.id.set_pwd, "field 'setPwd'", SuperEditText.class);
    target.cbRememb = Utils.findRequiredViewAsType(source, R.id.cb_rememb, "field 'cbRememb'", CheckBox.class);
    target.btLogin = Utils.findRequiredViewAsType(source, R.id.bt_login, "field 'btLogin'", Button.class);
    target.btRegister = Utils.findRequiredViewAsType(source, R.id.bt_register, "field 'btRegister'", Button.class);
    target.tvForget = Utils.findRequiredViewAsType(source, R.id.tv_forget, "field 'tvForget'", TextView.class);
    target.rlCountry = Utils.findRequiredView(source, R.id.rl_country, "field 'rlCountry'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target first makes a second unbind fail at once instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCountry = null;
    target.setAccount = null;
    target.setPwd = null;
    target.cbRememb = null;
    target.btLogin = null;
    target.btRegister = null;
    target.tvForget = null;
    target.rlCountry = null;
  }
}
