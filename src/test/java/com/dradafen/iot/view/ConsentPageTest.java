package com.dradafen.iot.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dradafen.iot.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.AppHost;

public class ConsentPageTest extends AppHost {

    /**
     * The consent page comes once: agreeing opens the login page and the next start goes straight
     * there; once logged in, a start opens the home page.
     */
    @Test
    public void agreeingLeadsToLoginAndTheNextStartSkipsConsent() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000);
        PermessionActivity consent = next(welcome, PermessionActivity.class);
        assertTrue(welcome.isFinishing());

        consent.findViewById(R.id.bt_agree).performClick();
        next(consent, LoginActivity.class);

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null, 5000);
        next(again, LoginActivity.class);

        // once logged in, a start goes straight to the home page
        String account = newAccount();
        hosts.cloud.createUser(account, "secret1");
        loginAs(account, "secret1");
        WelcomeActivity loggedIn = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleUntil(() -> shadowOf(loggedIn).peekNextStartedActivity() != null, 5000);
        next(loggedIn, MainActivity.class);
    }
}
