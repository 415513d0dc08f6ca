/*
 * Registers accounts through the register page against the cloud, reading the issued verification
 * code back from the cloud. The first test goes from the login page to the register page, back to
 * the login page, then on to the main screen. The second test alters the code and checks that the
 * cloud's refusal is shown and the page stays open.
 */
package com.dradafen.iot.view;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;

import com.dradafen.iot.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

public class RegisterActivityTest extends AppHost {

    /** From the login page: ask for a code, register with it, then log in with the new account. */
    @Test
    public void registersWithAVerificationCodeThenLogsIn() {
        String account = newAccount();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The register button on the login page opens the register page.
        login.findViewById(R.id.bt_register).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);

        typeInto(register, R.id.set_account, account);
        register.findViewById(R.id.set_account).findViewById(R.id.super_code_view).performClick();
        // The code request runs in the background, so the cloud is polled until it holds a code
        // for the account.
        idleUntil(() -> hosts.cloud.getVerificationCode(account) != null, 10000);
        String code = hosts.cloud.getVerificationCode(account);
        assertNotNull(code);
        String sent = register.getString(R.string.global_tip_send_success);
        // The success toast may appear after the code already exists on the cloud, so it is polled
        // for separately.
        assertTrue(idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()), 5000));

        typeInto(register, R.id.set_code, code);
        typeInto(register, R.id.set_pwd, "secret1");
        typeInto(register, R.id.set_pwd_affirm, "secret1");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.bt_register).performClick();
        idleUntil(() -> shadowOf(register).peekNextStartedActivity() != null, 10000);

        // the cloud answers a registration without a session: the app returns to the login page
        LoginActivity again = next(register, LoginActivity.class);
        typeInto(again, R.id.set_account, account);
        typeInto(again, R.id.set_pwd, "secret1");
        again.findViewById(R.id.bt_login).performClick();
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 10000);
        next(again, MainActivity.class);
    }

    /** A wrong code is refused with the cloud's message and the page stays. */
    @Test
    public void wrongCodeIsRefused() {
        String account = newAccount();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        typeInto(register, R.id.set_account, account);
        register.findViewById(R.id.set_account).findViewById(R.id.super_code_view).performClick();
        idleUntil(() -> hosts.cloud.getVerificationCode(account) != null, 10000);
        String code = hosts.cloud.getVerificationCode(account);
        // Changes only the sixth character, adding one modulo 10, so the wrong code keeps its
        // length and form. For example, 123459 becomes 123450.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);

        typeInto(register, R.id.set_code, wrong);
        typeInto(register, R.id.set_pwd, "secret1");
        typeInto(register, R.id.set_pwd_affirm, "secret1");
        ((CheckBox) register.findViewById(R.id.cb_agree)).setChecked(true);
        register.findViewById(R.id.bt_register).performClick();
        // The refusal text comes from the cloud's reply.
        assertTrue(idleUntil(() -> "wrong verification code".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(shadowOf(register).getNextStartedActivity());
        assertTrue(!register.isFinishing());
    }
}
