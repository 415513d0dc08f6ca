package com.dradafen.iot.view.device;

import static org.junit.Assert.assertEquals;

import com.dradafen.iot.App;
import com.dradafen.iot.R;

import org.junit.Test;

/** The card actions of the Home tab (jobs C1-C3). */
public class DeviceCardTest extends DeviceTestBase {

    @Test
    public void cardIconTurnsTheDeviceOnAndOff() {
        int did = loginWith("00010104000401")[0];
        card(did).findViewById(R.id.item_icon).performClick();
        waitForAttr(did, "status", "1");
        waitFor("the card shows on: " + cardStatus(did), () -> App.getApp().getString(R.string.device_open_light).equals(cardStatus(did)));
        card(did).findViewById(R.id.item_icon).performClick();
        waitForAttr(did, "status", "0");
        waitFor("the card shows off", () -> App.getApp().getString(R.string.device_close_light).equals(cardStatus(did)));
    }
}
