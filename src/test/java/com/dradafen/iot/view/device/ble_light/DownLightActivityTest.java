/*
 * Checks a single downlight's control screen when it sits behind a gateway. The user's home gets a
 * gateway with the light added behind it, and after login each control is checked on the light's
 * attributes, which arrive as plain strings such as lightness 40 and temp 3700.
 */
package com.dradafen.iot.view.device.ble_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradafen.iot.R;

import org.junit.Test;

import standin.device.SimDevice;

public class DownLightActivityTest extends MeshHost {

    /** The single downlight's screen (behind a gateway): on/off, lightness, temperature and scene reach the light. */
    @Test
    public void downlightScreenSwitchesDimsTunesAndRecallsScenes() {
        newUser();
        int gateway = hosts.cloud.addDevice(account, "00010401000201", "Gateway");
        SimDevice light = hosts.devices.get(hosts.cloud.addDeviceBehindGateway(account, gateway, "00010204000901", "Spot"));
        main = loginAs(account, PASSWORD);
        assertTrue(idleUntil(() -> card("Spot") != null, 20000));
        DownLightActivity screen = open("Spot", DownLightActivity.class);
        // Gives the screen a second of looper time before the first tap.
        pause(1000);

        screen.findViewById(R.id.imp_onoff).performClick();
        assertTrue(waitFor(() -> screen.getString(R.string.color_light_page_open).equals(text(screen, R.id.tv_state)), 10000));
        assertEquals("1", light.attr("status"));
        slide(screen, R.id.sb_light, 40);
        assertTrue(waitFor(() -> "40".equals(light.attr("lightness")), 10000));
        slide(screen, R.id.sb_color, 10);
        // On this screen, progress 10 on the temperature bar is sent as 3700.
        assertTrue(waitFor(() -> "3700".equals(light.attr("temp")), 10000));
        pause(1000);
        // A second later the bar must still be at 10, not pushed back by a later report.
        assertEquals(10, progress(screen, R.id.sb_color));
        // Menu item 0 here is scene 3.
        pickScene(screen, 0);
        assertTrue(waitFor(() -> "3".equals(light.attr("scene")), 10000));
    }
}
