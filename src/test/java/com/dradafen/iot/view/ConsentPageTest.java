package com.dradafen.iot.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dradafen.iot.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.AppHost;

public class ConsentPageTest extends AppHost {

    /**
     * Declining the consent page leaves the app; it comes again until agreed: agreeing opens the
     * login page and the next start goes straight there; once logged in, a start opens the home
     * page.
     */
    @Test
    public void agreeingLeadsToLoginAndTheNextStartSkipsConsent() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000);
        PermessionActivity consent = next(welcome, PermessionActivity.class);
        assertTrue(welcome.isFinishing());

        // declining leaves the app, and the next start asks again
        consent.findViewById(R.id.bt_exit).performClick();
        assertTrue(consent.isFinishing());
        assertNull(shadowOf(consent).getNextStartedActivity());
        WelcomeActivity declined = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleUntil(() -> shadowOf(declined).peekNextStartedActivity() != null, 5000);
        consent = next(declined, PermessionActivity.class);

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
