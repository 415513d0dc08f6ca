/*
 * Runs a firmware update of a BLE-mesh bulb end to end against a fake mesh network and the fake
 * cloud. It registers a file from firmwareFile, puts a bulb node in the home, opens its settings
 * page to read the current version, then downloads and sends the image through the update screen.
 * It ends by checking that the node holds exactly the image and that both a new settings page and
 * the cloud report the new version.
 */
package com.dradafen.iot.view.device.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dradafen.iot.R;
import com.dradafen.iot.view.BleDeviceUpdateActivity;
import com.dradafen.iot.view.device.ble_light.MeshHost;
import com.dradafen.iot.view.device.ble_light.cwrgb.BleCWRGBLightActivity;
import com.telink.sig.mesh.light.FakeMeshNetwork;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;

/** Firmware update of a BLE-mesh device from its settings page (job S4). */
public class MeshFirmwareUpdateTest extends MeshHost {

    private static final String CW_BULB = "00010204000401";

    /** Taps a view once the previous tap's debounce is over. */
    private static void tap(Activity screen, int id) {
        pause(400);
        screen.findViewById(id).performClick();
    }

    private SettingActivity settings(Activity screen) {
        tap(screen, R.id.tb_setting);
        return next(screen, SettingActivity.class);
    }

    /**
     * The file the cloud serves: the app's 128-byte header (magic, version text) and the image the
     * node installs, which starts with the version it then reports (B006 after B005).
     */
    private static byte[] firmwareFile(byte[] image) {
        // The version text goes into the header at offset 10, with its length plus one at offset
        // 9: 18 characters give 19.
        byte[] version = "T1.02.M10.B006_r03".getBytes(StandardCharsets.US_ASCII);
        // The header is always 128 bytes and the image starts right after it, so a 900-byte image
        // gives a 1028-byte file.
        byte[] file = new byte[128 + image.length];
        System.arraycopy(new byte[]{0x5A, (byte) 0xA5, (byte) 0xFE, (byte) 0xEF}, 0, file, 0, 4);
        file[9] = (byte) (version.length + 1);
        System.arraycopy(version, 0, file, 10, version.length);
        System.arraycopy(image, 0, file, 128, image.length);
        return file;
    }

    @Test
    public void meshFirmwareIsDownloadedSentOverTheMeshAndTheNewVersionRead() {
        // From index 5 on, each byte holds its own index cut to a byte (index 300 holds 44), so a
        // chunk sent out of place makes assertArrayEquals fail.
        byte[] image = new byte[900];
        for (int i = 5; i < image.length; i++) {
            image[i] = (byte) i;
        }
        System.arraycopy(new byte[]{1, 0x02, 0x10, 0x06, 0x43}, 0, image, 0, 5);
        // The note registered here is the text the update screen must show.
        hosts.cloud.addFirmware(CW_BULB, "T1.02.M10.B006_r03", firmwareFile(image), "smoother dimming");
        FakeMeshNetwork.Node bulb = homeWith(CW_BULB, "Desk bulb");
        BleCWRGBLightActivity screen = open("Desk bulb", BleCWRGBLightActivity.class);
        SettingActivity page = settings(screen);
        // waitFor returns whether the condition held within the given milliseconds; the bulb first
        // reports the old version.
        assertTrue("version read from the bulb",
                waitFor(() -> "T1.02.M10.B005_r03".equals(page.ssiUpdateDevice.getContent()), 10000));

        // The update row opens the update screen for this bulb.
        tap(page, R.id.ssi_update_device);
        BleDeviceUpdateActivity update = next(page, BleDeviceUpdateActivity.class);
        assertTrue("update offered", waitFor(() -> "smoother dimming".equals(text(update, R.id.tv_content))
                && update.getString(R.string.device_update_page_download).equals(text(update, R.id.bt_update)), 10000));
        tap(update, R.id.bt_update);
        assertTrue("update done", waitFor(() -> update.getString(R.string.device_update_page_update_success)
                .equals(text(update, R.id.bt_update)), 20000));
        // The node must hold the image alone, without the 128-byte header.
        assertArrayEquals(image, bulb.firmware);

        // After success the same button closes the update screen.
        tap(update, R.id.bt_update);
        assertTrue(update.isFinishing());
        // A new settings page is opened, so the version shown is read from the bulb again.
        page.finish();
        SettingActivity again = settings(screen);
        assertTrue("new version read", waitFor(() -> "T1.02.M10.B006_r03".equals(again.ssiUpdateDevice.getContent()), 15000));
        // The cloud's upgrade details stop offering the update once the new version is reported.
        assertTrue("new version reported", waitFor(() -> hosts.cloud.callAs(account,
                "u-app/auth/device/user/get/device/upgradeDetails", "{\"did\":" + bulb.did + "}")
                .contains("\"isUpdate\":\"false\""), 10000));
    }
}
