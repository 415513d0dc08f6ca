/*
 * Fills the fields of the account pages and taps their buttons, expecting each broken rule to get
 * its own toast and no new screen. The shared refused helper clears toasts, clicks the button,
 * then checks both the toast text and that no activity was started. Within one page the steps run
 * in order, each one repairing the previous rule before breaking the next, so only one rule fails
 * per tap.
 */
package com.dradafen.iot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;

import com.dradafen.iot.R;
import com.dradafen.iot.view.my.FindPwdActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** The account, code and password rules of the login, register and reset pages. */
public class AccountInputRulesTest extends AppHost {

    /** Registering is refused, each time with its own message and nothing sent, until every rule holds. */
    @Test
    public void registerRefusesEachBrokenRule() {
        String account = newAccount();
        RegisterActivity page = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        typeInto(page, R.id.set_account, account);
        typeInto(page, R.id.set_code, "123456");
        typeInto(page, R.id.set_pwd, "secret1");
        typeInto(page, R.id.set_pwd_affirm, "secret1");
        // Every field is valid here but the agreement box is unchecked, so that is the rule hit.
        refused(page, R.id.bt_register, R.string.global_tip_agr_protocol);

        ((CheckBox) page.findViewById(R.id.cb_agree)).setChecked(true);
        // The account with its first digit replaced by 2 keeps its length but is refused as a
        // wrong format.
        typeInto(page, R.id.set_account, "2" + account.substring(1));
        refused(page, R.id.bt_register, R.string.global_tip_wrong_phone_format);
        // Cutting the account down to its first ten characters is also refused as a wrong format.
        typeInto(page, R.id.set_account, account.substring(0, 10));
        refused(page, R.id.bt_register, R.string.global_tip_wrong_phone_format);

        typeInto(page, R.id.set_account, account);
        // A code made only of spaces counts as empty.
        typeInto(page, R.id.set_code, "  ");
        refused(page, R.id.bt_register, R.string.global_tip_code_not_null);

        typeInto(page, R.id.set_code, "123456");
        // Five characters, one fewer than the six the page requires.
        typeInto(page, R.id.set_pwd, "abc12");
        typeInto(page, R.id.set_pwd_affirm, "abc12");
        refused(page, R.id.bt_register, R.string.global_tip_pwd_cannot_less_six);

        typeInto(page, R.id.set_pwd, "secret1");
        typeInto(page, R.id.set_pwd_affirm, "secret2");
        refused(page, R.id.bt_register, R.string.global_tip_pwd_not_match);
    }

    /** No code is asked for an empty account or one that is not a mobile number. */
    @Test
    public void codeIsOnlyAskedForAMobileNumber() {
        FindPwdActivity page = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        // The code button sits inside the account field's view, so it is looked up under that
        // view.
        page.findViewById(R.id.set_account).findViewById(R.id.super_code_view).performClick();
        assertEquals(page.getString(R.string.global_tip_phone_not_null), ShadowToast.getTextOfLatestToast());

        idleFor(1100); // past the double-tap guard
        typeInto(page, R.id.set_account, "1234567");
        page.findViewById(R.id.set_account).findViewById(R.id.super_code_view).performClick();
        assertEquals(page.getString(R.string.global_tip_wrong_phone_format), ShadowToast.getTextOfLatestToast());
        idleFor(500);
        // The cloud holds no code for the malformed number, which shows no request was sent.
        assertNull(hosts.cloud.getVerificationCode("1234567"));
    }

    /** Resetting refuses differing passwords and works only online; logging in refuses a short password. */
    @Test
    public void resetAndLoginCheckThePassword() {
        String account = newAccount();
        FindPwdActivity reset = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        typeInto(reset, R.id.set_account, account);
        typeInto(reset, R.id.set_code, "123456");
        typeInto(reset, R.id.set_pwd, "secret1");
        typeInto(reset, R.id.set_pwd2, "secret2");
        refused(reset, R.id.bt_ok, R.string.global_tip_pwd_not_match);

        ConnectivityManager net = (ConnectivityManager) reset.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is saved so that it can be restored after the offline check.
        NetworkInfo connected = net.getActiveNetworkInfo();
        // With no active network, the reset is refused before anything is sent.
        shadowOf(net).setActiveNetworkInfo(null);
        refused(reset, R.id.bt_ok, R.string.global_tip_network_error);
        shadowOf(net).setActiveNetworkInfo(connected);

        // The login page asks for these two permissions when it opens. Granting them first leaves
        // the page ready for input, as openLogin does in LoginActivityTest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        typeInto(login, R.id.set_account, account);
        typeInto(login, R.id.set_pwd, "abc");
        // Three characters, below the six the page requires.
        refused(login, R.id.bt_login, R.string.global_tip_pwd_cannot_less_six);
    }

    private static void refused(Activity page, int button, int message) {
        // Clearing first means the toast checked is the one from this tap, not one left over from
        // before.
        ShadowToast.reset();
        page.findViewById(button).performClick();
        assertEquals(page.getString(message), ShadowToast.getTextOfLatestToast());
        // Reading the next started activity also consumes it, so each call checks only what this
        // tap started.
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
