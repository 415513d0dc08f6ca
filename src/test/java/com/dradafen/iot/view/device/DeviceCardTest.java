/*
 * Exercises the Home tab's device cards through DeviceTestBase. loginWith creates an account with
 * one simulated device per pid, logs in and waits for the cards. tap spaces the taps, and waitFor
 * and waitForAttr poll for up to 10 s for the device or card to change.
 */
package com.dradafen.iot.view.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.view.device.cwlight.WifiCWRGBLightActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The card actions of the Home tab (jobs C1-C3). */
public class DeviceCardTest extends DeviceTestBase {

    @Test
    public void cardIconTurnsTheDeviceOnAndOff() {
        int did = loginWith("00010104000401")[0];
        // Each tap must flip the simulated device's status, and then the card's status text.
        tap(card(did).findViewById(R.id.item_icon));
        waitForAttr(did, "status", "1");
        waitFor("the card shows on", () -> App.getApp().getString(R.string.device_open_light).equals(cardStatus(did)));
        tap(card(did).findViewById(R.id.item_icon));
        waitForAttr(did, "status", "0");
        waitFor("the card shows off", () -> App.getApp().getString(R.string.device_close_light).equals(cardStatus(did)));
    }

    @Test
    public void tappingTheCardOpensTheDevicesScreen() {
        int did = loginWith("00010104000401")[0];
        card(did).performClick();
        WifiCWRGBLightActivity screen = next(main, WifiCWRGBLightActivity.class);
        // loginWith names the devices "device 1", "device 2" and so on, so the first device's
        // screen is titled "device 1".
        assertEquals("device 1", ((TextView) screen.findViewById(R.id.tb_title)).getText().toString());
    }

    @Test
    public void severalDevicesAreDeletedAtOnce() {
        int[] dids = loginWith("00010104000401", "00010101000201", "00010103000101");
        card(dids[0]).performLongClick();
        tap(card(dids[0]));
        tap(card(dids[1]));
        main.findViewById(R.id.menu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        // Both chosen cards must leave the list while the third stays, and device() returns null
        // for both removed ids.
        waitFor("the deleted cards to go", () -> cardPosition(dids[0]) < 0 && cardPosition(dids[1]) < 0);
        assertTrue(cardPosition(dids[2]) >= 0);
        assertNull(device(dids[0]));
        assertNull(device(dids[1]));
    }
}
