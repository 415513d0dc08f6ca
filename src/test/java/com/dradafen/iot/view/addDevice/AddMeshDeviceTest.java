package com.dradafen.iot.view.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.view.addDevice.mesh.ScanMeshDeviceActivity;
import com.dradafen.iot.view.device.ble_light.BleTopLightActivity;
import com.telink.sig.mesh.light.FakeMeshNetwork;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Adding a BLE-mesh light from the Home tab's "+" when the home has no gateway. */
public class AddMeshDeviceTest extends AddDeviceHost {

    private final byte[] auth = new byte[16];
    private FakeMeshNetwork.Node light;

    /** A new user, logged in, with an AliGenie mesh light that is not set up yet near the phone. */
    @Before
    public void lightNearby() {
        for (int i = 0; i < auth.length; i++) {
            auth[i] = (byte) (0x31 * i + 7);
        }
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        newUser();
        main = loginAs(account, PASSWORD);
        String mac = "A4:C1:38:7E:00:" + String.format("%02X", (int) (System.nanoTime() & 0xFF));
        light = FakeMeshNetwork.addAliUnprovisionedNode(mac, 20001, auth);
    }

    /**
     * The catalogue's mesh product opens the mesh scan; the light found nearby is provisioned
     * with the cloud's triple and bound, registered in the cloud, opens its control screen from
     * the success page and shows on the Home tab.
     */
    @Test
    public void addsAMeshLightFoundNearbyAndOpensItsControlScreen() {
        hosts.cloud.addMeshTriple(light.mac, "20001", auth);
        AddMeshBleConfigActivity config = configure();
        View gotoControl = config.findViewById(R.id.bt_goto_control);
        assertTrue("provisioned", idleUntil(() -> gotoControl.getVisibility() == View.VISIBLE, 20000));
        assertTrue(light.provisioned);
        assertEquals(20001, light.aliPid);

        gotoControl.performClick();
        next(config, BleTopLightActivity.class);
        assertTrue("listed", idleUntil(() -> card("Mesh top light") != null, 10000));
    }

    /** A light whose auth value the cloud does not hold fails the cloud confirmation: the failure page. */
    @Test
    public void aLightTheCloudHoldsNoAuthValueForFails() {
        AddMeshBleConfigActivity config = configure();
        assertTrue("failed", idleUntil(() -> config.findViewById(R.id.rl_config_fail).getVisibility() == View.VISIBLE, 30000));
        assertFalse(light.provisioned);
        assertTrue(card("Mesh top light") == null);
    }

    /** "+", the mesh product, the scan hears the light, a tap on it: the configuration screen. */
    private AddMeshBleConfigActivity configure() {
        ScanMeshDeviceActivity scan = pickProduct(openAddPage(), "Mesh top light", ScanMeshDeviceActivity.class);
        assertTrue("scanning", idleUntil(() -> !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty(), 10000));
        for (BluetoothAdapter.LeScanCallback radio : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            FakeMeshNetwork.advertiseTo(radio, false);
        }
        idleFor(300);
        rowTitled(scan.findViewById(R.id.rv_device), scan.getString(R.string.device_name_00010204000101)).performClick();
        return next(scan, AddMeshBleConfigActivity.class);
    }
}
