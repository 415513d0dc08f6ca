/*
 * Checks that a BLE mesh bulb's card on the Home tab switches the light. homeWith logs in a new
 * user whose home holds the bulb, and each tap on the card icon is checked on the card's status
 * text and on the mesh node's onOff field.
 */
package com.dradafen.iot.view.device.ble_light;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradafen.iot.R;
import com.telink.sig.mesh.light.FakeMeshNetwork;

import org.junit.Test;

public class MeshCardTest extends MeshHost {

    private static final String CW_BULB = "00010204000401";

    /** The card's icon turns the mesh light off and on again; the card follows the light's status. */
    @Test
    public void cardIconTurnsTheMeshLightOffAndOn() {
        FakeMeshNetwork.Node bulb = homeWith(CW_BULB, "Desk bulb");
        String on = main.getString(R.string.device_open_light);
        String off = main.getString(R.string.device_close_light);
        // The card must show the on text before any tap, so the first tap is a switch-off.
        assertEquals(on, status(card("Desk bulb")));

        card("Desk bulb").findViewById(R.id.item_icon).performClick();
        assertTrue(waitFor(() -> off.equals(status(card("Desk bulb"))), 10000));
        assertEquals(0, bulb.onOff);

        card("Desk bulb").findViewById(R.id.item_icon).performClick();
        assertTrue(waitFor(() -> on.equals(status(card("Desk bulb"))), 10000));
        assertEquals(1, bulb.onOff);
    }
}
