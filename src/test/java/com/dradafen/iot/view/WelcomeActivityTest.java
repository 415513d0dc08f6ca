/*
 * On a first start, the welcome screen moves on to the consent page within three seconds of
 * idling.
 */
package com.dradafen.iot.view;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.AppHost;

public class WelcomeActivityTest extends AppHost {

    @Test
    public void firstStartShowsTheConsentPage() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(3000);
        next(welcome, PermessionActivity.class);
    }
}
