/*
 * Drives the BLE light screens against the fake mesh and against one gateway-backed light. The
 * mesh tests use homeWith and read the node's fields, where lightness is scaled to 65535, while
 * the gateway test reads the simulated device's attributes, which hold percents and kelvin as
 * strings. Every wait runs the main looper in step with the wall clock through MeshHost.waitFor,
 * and pause lets late reports arrive before a slider is checked. The same scene menu position maps
 * to a different scene number on each screen.
 */
package com.dradafen.iot.view.device.ble_light.cwrgb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.view.device.ble_light.BleTopLightActivity;
import com.dradafen.iot.view.device.ble_light.MeshHost;
import com.telink.sig.mesh.light.FakeMeshNetwork;

import org.junit.Test;

import standin.device.SimDevice;

public class BleCWRGBLightActivityTest extends MeshHost {

    private static final String CW_BULB = "00010204000401";
    private static final String RGB_DOWNLIGHT = "00010204001101";
    private static final String TOP_LIGHT = "00010204000101";
    private static final String GATEWAY = "00010401000201";
    private static final String GATEWAY_DOWNLIGHT = "00010404001201";

    /**
     * The CW bulb's screen: on/off shows the light's reported state, a scene sets the light and
     * the sliders show the scene's lightness and temperature, the sliders dim and tune it.
     */
    @Test
    public void cwBulbScreenSwitchesRecallsScenesDimsAndTunes() {
        FakeMeshNetwork.Node bulb = homeWith(CW_BULB, "Desk bulb");
        BleCWRGBLightActivity screen = open("Desk bulb", BleCWRGBLightActivity.class);
        // The CW bulb's screen hides the colour button, which the RGB downlight test below relies
        // on.
        assertEquals(View.GONE, screen.findViewById(R.id.imp_color).getVisibility());
        assertTrue(waitFor(() -> screen.getString(R.string.color_light_page_open).equals(text(screen, R.id.tv_state)), 10000));

        screen.findViewById(R.id.imp_onoff).performClick();
        assertTrue(waitFor(() -> screen.getString(R.string.color_light_page_close).equals(text(screen, R.id.tv_state)), 10000));
        assertEquals(0, bulb.onOff);
        screen.findViewById(R.id.imp_onoff).performClick();
        assertTrue(waitFor(() -> screen.getString(R.string.color_light_page_open).equals(text(screen, R.id.tv_state)), 10000));
        assertEquals(1, bulb.onOff);

        // Menu item 1 recalls scene 2, whose lightness 30 and temperature position 10 the sliders
        // then show.
        pickScene(screen, 1);
        assertTrue(waitFor(() -> progress(screen, R.id.sb_light) == 30, 10000));
        assertEquals(2, bulb.scene);
        assertEquals(10, progress(screen, R.id.sb_color));

        slide(screen, R.id.sb_light, 40);
        // The percent is scaled to the 16-bit range with integer division: 40 * 65535 / 100 =
        // 2621400 / 100 = 26214.
        assertTrue(waitFor(() -> bulb.lightness == 40 * 65535 / 100, 10000));
        slide(screen, R.id.sb_color, 15);
        assertTrue(waitFor(() -> bulb.temperature == 4500, 10000));
        // After a second for late reports, the slider and label must still show 40 and 4500K.
        pause(1000);
        assertEquals(40, progress(screen, R.id.sb_light));
        assertEquals("4500K", text(screen, R.id.ptv_temp));
    }

    /** The colour downlight's colour page sets the light's hue and saturation from a swatch. */
    @Test
    public void colourPageSetsTheDownlightsColour() {
        FakeMeshNetwork.Node light = homeWith(RGB_DOWNLIGHT, "Hall downlight");
        BleCWRGBLightActivity screen = open("Hall downlight", BleCWRGBLightActivity.class);
        // The pauses give each screen a second of looper time before it is clicked.
        pause(1000);
        screen.findViewById(R.id.imp_color).performClick();
        BleCWRGBLightColorActivity colour = next(screen, BleCWRGBLightColorActivity.class);
        pause(1000);
        // Hue is on a 0 to 65535 scale: blue, at 240 of 360 degrees, is 65535 * 240 / 360 = 43690
        // (checked within 1), and full saturation is 65535.
        row(colour.findViewById(R.id.rv_color), 6).performClick(); // #0000ff
        assertTrue(waitFor(() -> light.mode == 2, 10000));
        assertEquals(43690, light.hue, 1);
        assertEquals(65535, light.saturation);
    }

    /** The BLE top light's screen reads the light through the standard gets and recalls scenes 3 to 6. */
    @Test
    public void topLightScreenSwitchesAndRecallsItsScenes() {
        FakeMeshNetwork.Node light = homeWith(TOP_LIGHT, "Ceiling");
        BleTopLightActivity screen = open("Ceiling", BleTopLightActivity.class);
        assertTrue(waitFor(() -> screen.getString(R.string.color_light_page_open).equals(text(screen, R.id.tv_state)), 10000));
        // With this screen's scenes numbered from 3, item 1 is scene 4.
        pickScene(screen, 1);
        assertTrue(waitFor(() -> light.scene == 4, 10000));
        assertTrue(waitFor(() -> progress(screen, R.id.sb_light) == 30, 10000));

        screen.findViewById(R.id.imp_onoff).performClick();
        assertTrue(waitFor(() -> screen.getString(R.string.color_light_page_close).equals(text(screen, R.id.tv_state)), 10000));
        assertEquals(0, light.onOff);
    }

    /** A downlight behind a gateway is switched, recalled, dimmed and tuned through the gateway. */
    @Test
    public void gatewayDownlightIsControlledThroughTheGateway() {
        newUser();
        int gateway = hosts.cloud.addDevice(account, GATEWAY, "Gateway");
        // The gateway and the light behind it are added in the cloud before login, and the light
        // is then read by its device id.
        SimDevice light = hosts.devices.get(hosts.cloud.addDeviceBehindGateway(account, gateway, GATEWAY_DOWNLIGHT, "Porch"));
        main = loginAs(account, PASSWORD);
        // Only the card's presence is awaited here, unlike loginUntilOnline, which also waits for
        // it to leave the offline text.
        assertTrue(idleUntil(() -> card("Porch") != null, 20000));
        BleCWRGBLightActivity screen = open("Porch", BleCWRGBLightActivity.class);
        pause(1000);

        screen.findViewById(R.id.imp_onoff).performClick();
        assertTrue(waitFor(() -> screen.getString(R.string.color_light_page_open).equals(text(screen, R.id.tv_state)), 10000));
        assertEquals("1", light.attr("status"));
        // On this screen, item 2 is scene 3.
        pickScene(screen, 2);
        assertTrue(waitFor(() -> "3".equals(light.attr("scene")), 10000));
        slide(screen, R.id.sb_light, 40);
        // Here lightness arrives as the percent itself, 40, not scaled to 65535 as on the mesh.
        assertTrue(waitFor(() -> "40".equals(light.attr("lightness")), 10000));
        slide(screen, R.id.sb_color, 15);
        assertTrue(waitFor(() -> "4500".equals(light.attr("temp")), 10000));
        pause(1000);
        assertEquals(40, progress(screen, R.id.sb_light));
        assertEquals(15, progress(screen, R.id.sb_color));
    }
}
