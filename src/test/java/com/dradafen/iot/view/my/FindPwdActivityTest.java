/*
 * Walks the forgot-password flow that starts from the login page's tv_forget link. It requests a
 * code for a new account and reads that code back from the cloud host. It then sets a new
 * password, checks that the page closes with the success toast, and logs in with the new password.
 */
package com.dradafen.iot.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.dradafen.iot.R;
import com.dradafen.iot.view.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

public class FindPwdActivityTest extends AppHost {

    /** "Forgot password" on the login page: a code resets the password, the new one then logs in. */
    @Test
    public void resetsThePasswordWithACodeThenLogsInWithTheNewOne() {
        String account = newAccount();
        hosts.cloud.createUser(account, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forget).performClick();
        FindPwdActivity find = next(login, FindPwdActivity.class);

        typeInto(find, R.id.set_account, account);
        // The code button sits inside the set_account field, so it is looked up under that view
        // and not under the activity.
        find.findViewById(R.id.set_account).findViewById(R.id.super_code_view).performClick();
        // Polls for up to ten seconds until the cloud host holds a code for this account, so the
        // code read on the next line belongs to it.
        idleUntil(() -> hosts.cloud.getVerificationCode(account) != null, 10000);
        String code = hosts.cloud.getVerificationCode(account);
        assertNotNull(code);

        typeInto(find, R.id.set_code, code);
        typeInto(find, R.id.set_pwd, "newpass2");
        typeInto(find, R.id.set_pwd2, "newpass2");
        find.findViewById(R.id.bt_ok).performClick();
        idleUntil(find::isFinishing, 10000);
        assertTrue(find.isFinishing());
        assertEquals(find.getString(R.string.global_tip_modify_success), ShadowToast.getTextOfLatestToast());

        loginAs(account, "newpass2");
    }
}
