package com.dradafen.iot.view.device;

import static org.junit.Assert.assertTrue;

import com.dradafen.iot.App;
import com.dradafen.iot.R;

import java.util.List;

import org.junit.Test;

/** Local control: the app finds the device on the LAN and keeps controlling it over TCP. */
public class LanControlTest extends DeviceTestBase {

    @Test
    public void controlGoesOverTheLanWhenTheMqttLinkIsDown() {
        int did = loginWith("00010104000401")[0];
        device(did).setOnLan(true);
        waitFor("the app's TCP link", () -> device(did).commands().contains("tcp heartbeat {}"));
        device(did).setCloudLink(false);
        tap(card(did).findViewById(R.id.item_icon));
        waitForAttr(did, "status", "1");
        List<String> commands = device(did).commands();
        assertTrue(commands.toString(), commands.get(commands.size() - 1).startsWith("tcp control"));
        waitFor("the card shows on", () -> App.getApp().getString(R.string.device_open_light).equals(cardStatus(did)));
    }
}
