/*
 * Checks that a logged-in app returns to the login page when its session is ended from outside.
 * Each test first logs a fresh account in through loginLinked, which keeps the user token in a
 * field so that the broker's subscriptions can still be looked up by it later. One test logs the
 * same account in from a second client straight against the server. The other expires the
 * account's sessions on the cloud and then makes the app call out. Both tests end with
 * assertBackAtLogin, which checks that the saved login flag and the SDK token are cleared.
 */
package com.dradafen.iot.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.MainActivity;
import com.manridy.applib.utils.SPUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.sdk.SmartSdk;
import standin.AppHost;

/** The ways a session ends from outside: another phone logs in, or the cloud no longer takes the token. */
public class StateHelperTest extends AppHost {

    /**
     * Token of the account logged in by loginLinked. The broker keys subscriptions by it, so it is
     * kept after the SDK clears its own copy.
     */
    private String token;

    /** Logs a new account in and waits until its MQTT link holds its user topic and the Home tab is settled. */
    private MainActivity loginLinked(String account) {
        hosts.cloud.createUser(account, "secret1");
        MainActivity main = loginAs(account, "secret1");
        token = SmartSdk.getInstance().getUserToken();
        // The link counts as up only once the broker lists the u/<token> topic for this token. The
        // wait lasts up to 10 s.
        assertTrue(idleUntil(() -> hosts.broker.subscriptionsOf(token).contains("u/" + token), 10000));
        // Gives the Home tab time to finish its start-up calls, then clears toasts, so later toast
        // checks see only what the end of the session shows.
        idleFor(4000);
        ShadowToast.reset();
        return main;
    }

    /** Whether the app has started the login page since the last look. */
    private static boolean loginPageStarted() {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every started intent. A call therefore consumes them, and the next call sees only
        // activities started after it.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            if (LoginActivity.class.getName().equals(i.getComponent().getClassName())) {
                return true;
            }
        }
        return false;
    }

    private static void assertBackAtLogin() {
        Application app = RuntimeEnvironment.getApplication();
        // The saved login-success flag must read false; false is also the default when the flag is
        // absent.
        assertFalse((Boolean) SPUtil.get(app, CacheKeys.getLoginSuccessKey(), false));
        assertTrue(idleUntil(() -> SmartSdk.getInstance().getUserToken().isEmpty(), 2000));
    }

    @Test
    public void loginOnAnotherPhoneReturnsToLoginPage() throws Exception {
        String account = newAccount();
        loginLinked(account);

        // Logs the same account in directly against the server with its own clientId, as a second
        // phone would, without going through the app.
        HttpURLConnection c = (HttpURLConnection) new URL(hosts.serverUrl() + "u-app/auth/sy/v1/user/login.do").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"hG\":{\"account\":\"" + account + "\",\"password\":\"secret1\",\"clientId\":\"another-phone\"}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());

        // the app makes no call of its own meanwhile: only the kick-out notice can bring it back
        assertTrue(idleUntil(StateHelperTest::loginPageStarted, 3000));
        // The other-device toast tells this path apart from the expired-token path checked in the
        // next test.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.global_tip_other_device_login), ShadowToast.getTextOfLatestToast());
        assertBackAtLogin();
    }

    @Test
    public void expiredTokenOnAnyCallReturnsToLoginPageAndClosesTheLink() {
        String account = newAccount();
        MainActivity main = loginLinked(account);
        hosts.cloud.expireSessions(account);

        // Tapping the My tab makes the app call the cloud, which no longer accepts the expired
        // token.
        main.findViewById(R.id.rb_my).performClick();

        assertTrue(idleUntil(StateHelperTest::loginPageStarted, 5000));
        assertNotEquals(RuntimeEnvironment.getApplication().getString(R.string.global_tip_other_device_login), ShadowToast.getTextOfLatestToast());
        assertBackAtLogin();
        // Closing the link shows up as the broker holding no subscription for the old token.
        assertTrue(idleUntil(() -> hosts.broker.subscriptionsOf(token).isEmpty(), 5000));
    }
}
