package com.dradafen.iot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.dradafen.iot.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.AppHost;

public class RegisterActivityTest extends AppHost {

    /** From the login page: ask for a code, register with it, then log in with the new account. */
    @Test
    public void registersWithAVerificationCodeThenLogsIn() {
        String account = newAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bt_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);

        typeInto(register, R.id.set_account, account);
        register.findViewById(R.id.set_account).findViewById(R.id.super_code_view).performClick();
        idleUntil(() -> hosts.cloud.getVerificationCode(account) != null, 10000);
        String code = hosts.cloud.getVerificationCode(account);
        assertNotNull(code);
        idleFor(300);
        assertEquals(register.getString(R.string.global_tip_send_success), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        typeInto(register, R.id.set_code, code);
        typeInto(register, R.id.set_pwd, "secret1");
        typeInto(register, R.id.set_pwd_affirm, "secret1");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.bt_register).performClick();
        idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null, 10000);

        if (shadowOf(register).peekNextStartedActivity().getComponent().getClassName().equals(MainActivity.class.getName())) {
            next(register, MainActivity.class);
        } else {
            next(register, LoginActivity.class);
        }
        loginAs(account, "secret1");
    }
}
