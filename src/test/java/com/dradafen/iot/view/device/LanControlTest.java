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
        // the app's LAN listener is bound once per JVM, at the first start of the app (maybe by an
        // earlier class, before the host chose a port): the devices announce themselves there
        hosts.devices.setAppUdpPort(app.broadcast.UdpManager.getInstance().receiver.port);
        device(did).setOnLan(true);
        // the app links up once the device's presence on the LAN reaches it (every second)
        assertTrue("the app's TCP link", idleUntil(() -> device(did).commands().contains("tcp heartbeat {}"), 20000));
        device(did).setCloudLink(false);
        tap(card(did).findViewById(R.id.item_icon));
        waitForAttr(did, "status", "1");
        List<String> commands = device(did).commands();
        assertTrue(commands.toString(), commands.get(commands.size() - 1).startsWith("tcp control"));
        waitFor("the card shows on", () -> App.getApp().getString(R.string.device_open_light).equals(cardStatus(did)));
    }
}
