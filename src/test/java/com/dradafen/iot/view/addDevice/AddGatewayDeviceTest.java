package com.dradafen.iot.view.addDevice;

import static org.junit.Assert.assertTrue;

import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceRecoveryActivity;
import com.dradafen.iot.view.device.ble_light.cwrgb.BleCWRGBLightActivity;

import org.junit.Before;
import org.junit.Test;

/** Adding a BLE light through the home's gateway, from the Home tab's "+". */
public class AddGatewayDeviceTest extends AddDeviceHost {

    private static final String GATEWAY = "00010401000201";
    private static final String DOWN_LIGHT = "00010404001201";

    private int gateway;

    /** A new user whose home has an online gateway. */
    @Before
    public void homeWithGateway() {
        newUser();
        gateway = hosts.cloud.addDevice(account, GATEWAY, "Hall gateway");
    }

    /**
     * With a gateway in the home the BLE product asks for the gateway; after the reset guide the
     * gateway scans, finds the light near it and binds it: the cloud lists it behind the gateway,
     * the success page opens its control screen and the Home tab shows it.
     */
    @Test
    public void addsABleLightThroughTheGatewayAndOpensItsControlScreen() {
        String mac = String.format("A4C1380000%02X", (int) (System.nanoTime() & 0xFF));
        hosts.devices.gatewayBle.addNearby(gateway, DOWN_LIGHT, mac);
        AddGatewayBleConfigActivity config = configure();
        View gotoControl = config.findViewById(R.id.bt_goto_control);
        assertTrue("bound", idleUntil(() -> gotoControl.getVisibility() == View.VISIBLE, 30000));
        assertTrue("listed behind the gateway", idleUntil(() -> hosts.cloud.callAs(account,
                "u-app/auth/device/user/device/getBluetoothDeviceForDevice.do", "{\"deviceId\":" + gateway + "}").contains(mac), 10000));

        gotoControl.performClick();
        next(config, BleCWRGBLightActivity.class);
        assertTrue("listed", idleUntil(() -> card("Gateway down light") != null, 10000));
    }

    /** When the gateway finds no device near it, the failure page shows and nothing is added. */
    @Test
    public void nothingNearTheGatewayShowsTheFailurePage() {
        AddGatewayBleConfigActivity config = configure();
        assertTrue("failed", idleUntil(() -> config.findViewById(R.id.rl_config_fail).getVisibility() == View.VISIBLE, 30000));
        assertTrue(hosts.cloud.callAs(account, "u-app/auth/device/user/device/getBluetoothDeviceForDevice.do",
                "{\"deviceId\":" + gateway + "}").contains("\"deviceInfoList\":[]"));
    }

    /** Login, "+", the BLE product, the gateway picked, the reset guide confirmed: the configuration screen. */
    private AddGatewayBleConfigActivity configure() {
        main = loginAs(account, PASSWORD);
        assertTrue("gateway shown", idleUntil(() -> card("Hall gateway") != null, 10000));
        SelectGatewayDeviceActivity select = pickProduct(openAddPage(), "Gateway down light", SelectGatewayDeviceActivity.class);
        rowTitled(select.findViewById(R.id.rv_device), "Hall gateway").performClick();
        select.findViewById(R.id.bt_next).performClick();
        AddWifiDeviceRecoveryActivity recovery = next(select, AddWifiDeviceRecoveryActivity.class);
        idleFor(5500);
        recovery.findViewById(R.id.bt_ok).performClick();
        return next(recovery, AddGatewayBleConfigActivity.class);
    }
}
