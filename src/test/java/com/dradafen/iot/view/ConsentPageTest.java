package com.dradafen.iot.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.dradafen.iot.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.AppHost;

public class ConsentPageTest extends AppHost {

    /** The consent page comes once: agreeing opens the login page, the next start goes straight there. */
    @Test
    public void agreeingLeadsToLoginAndTheNextStartSkipsConsent() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(1500);
        PermessionActivity consent = next(welcome, PermessionActivity.class);
        assertTrue(welcome.isFinishing());

        consent.findViewById(R.id.bt_agree).performClick();
        next(consent, LoginActivity.class);

        WelcomeActivity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(1500);
        next(again, LoginActivity.class);
    }
}
