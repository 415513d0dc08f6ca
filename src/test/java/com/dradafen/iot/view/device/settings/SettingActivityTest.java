/*
 * Drives the settings page of Wi-Fi devices: rename, delete, removal of a shared device, a room
 * change, the MCU version, a Wi-Fi firmware update, a gateway's BLE list and the common-device
 * mark. Most tests open a control screen with openScreen and the settings helper. Tests that need
 * a second account, a room, a share or a gateway build them in hosts.cloud first, log in, and set
 * did themselves so that later waits read the right device. Results are checked on the page, in
 * SYSdk's cache and in the cloud's answers.
 */
package com.dradafen.iot.view.device.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.view.device.DeviceChangeRoomActivity;
import com.dradafen.iot.view.device.DeviceTestBase;
import com.dradafen.iot.view.device.cwlight.WifiCWRGBLightActivity;
import com.dradafen.iot.view.device.lamp.LampActivity;
import com.dradafen.sdk.SYSdk;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The device settings page (jobs S1, S2, S5, S6), reached from the gear of a control screen. */
public class SettingActivityTest extends DeviceTestBase {

    private static final String CW_LIGHT = "00010104000401";

    /** The settings page of the device whose control screen is open. */
    private SettingActivity settings(android.app.Activity screen) {
        // Idling 500 ms lets the page fill rows such as ssiUpdateName before a test reads them.
        click(screen, R.id.tb_setting);
        SettingActivity page = next(screen, SettingActivity.class);
        idleFor(500);
        return page;
    }

    private static String string(int id) {
        return App.getApp().getString(id);
    }

    @Test
    public void renameRefusesAnEmptyNameAndSavesANewOne() {
        SettingActivity page = settings(openScreen(CW_LIGHT, WifiCWRGBLightActivity.class));
        // The name row opens a dialog with the et_name field.
        click(page, R.id.ssi_update_name);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("  ");
        dialog.findViewById(R.id.alert_ok).performClick();
        assertEquals(string(R.string.global_enter_name_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Desk light");
        dialog.findViewById(R.id.alert_ok).performClick();
        // The name must reach both the page row and the SDK's cache.
        waitFor("the new name on the page", () -> "Desk light".equals(page.ssiUpdateName.getContent()));
        waitFor("the new name in the app's cache",
                () -> "Desk light".equals(SYSdk.getCacheInstance().getDeviceForId(did).getDeviceName()));
    }

    @Test
    public void deleteUnbindsTheDevice() {
        SettingActivity page = settings(openScreen(CW_LIGHT, WifiCWRGBLightActivity.class));
        click(page, R.id.tv_device_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An owned device's dialog shows the delete message; a shared one shows remove_share, as
        // the next test checks.
        assertEquals(string(R.string.common_setting_page_delete_dialog_msg),
                ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        // Confirming unbinds the device and closes the page.
        dialog.findViewById(R.id.alert_ok).performClick();
        waitFor("the page to close", page::isFinishing);
        waitFor("the device to leave the app", () -> SYSdk.getCacheInstance().getDeviceForId(did) == null);
        // After unbinding, the cloud lists no devices in the current home.
        assertEquals("[]", hosts.cloud.callAs(account, "u-app/auth/device/user/get/list.do",
                "{\"id\":" + SYSdk.getCacheInstance().getCurrentHomeId() + "}"));
    }

    @Test
    public void aSharedDeviceIsRemovedNotDeleted() {
        // A second account owns the device and shares it with the test account, named in userInfo.
        String owner = newAccount();
        hosts.cloud.createUser(owner, "abc12345");
        int shared = hosts.cloud.addDevice(owner, CW_LIGHT, "owner's light");
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        hosts.cloud.callAs(owner, "u-app/auth/deviceShare/add/userAddDeviceShare.do",
                "{\"deviceId\":" + shared + ",\"userInfo\":\"" + account + "\"}");
        // main is replaced by the screen of the account that received the share.
        main = loginAs(account, "abc12345");
        waitFor("the shared device's card", () -> cardPosition(shared) >= 0);
        // did is set to the shared device so the base helpers read that device.
        did = shared;
        card(shared).performClick();
        WifiCWRGBLightActivity screen = next(main, WifiCWRGBLightActivity.class);
        idleFor(500);
        SettingActivity page = settings(screen);
        click(page, R.id.tv_device_delete);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(string(R.string.common_setting_page_remove_share),
                ((TextView) dialog.findViewById(R.id.alert_title)).getText().toString());
        dialog.findViewById(R.id.alert_ok).performClick();
        waitFor("the page to close", page::isFinishing);
        // The removal is seen in the owner's share list, which must be empty.
        assertTrue(hosts.cloud.callAs(owner, "u-app/auth/deviceShare/get/userShareList.do",
                "{\"deviceId\":" + shared + "}").contains("\"shareList\":[]"));
    }

    @Test
    public void changeRoomMovesTheDevice() {
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        // The room id returned here is what the device's room id must equal at the end.
        int study = hosts.cloud.addRoom(account, "Study");
        did = hosts.cloud.addDevice(account, CW_LIGHT, "device 1");
        main = loginAs(account, "abc12345");
        waitFor("the device's card", () -> cardPosition(did) >= 0);
        card(did).performClick();
        WifiCWRGBLightActivity screen = next(main, WifiCWRGBLightActivity.class);
        idleFor(500);
        SettingActivity page = settings(screen);
        click(page, R.id.ssi_room);
        DeviceChangeRoomActivity rooms = next(page, DeviceChangeRoomActivity.class);
        android.support.v7.widget.RecyclerView list = rooms.findViewById(R.id.rv_room);
        // Stays -1 until a row titled Study is found; the whole list is scanned, so if the title
        // appears twice the last row wins.
        int row = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if ("Study".equals(((com.dradafen.iot.data.bean.ItemBean) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getData().get(i)).itemTitle)) {
                row = i;
            }
        }
        assertTrue("a row for the room", row >= 0);
        // Selecting the row is not enough; tb_menu confirms the move.
        clickRow(list, row);
        click(rooms, R.id.tb_menu);
        waitFor("the room screen to close", rooms::isFinishing);
        waitFor("the device in the new room", () -> SYSdk.getCacheInstance().getDeviceForId(did).getRoomId() == study);
    }

    @Test
    public void fiveTapsOnTheMacRowShowTheMcuVersion() {
        // The MAC row's content is kept to prove it changes after the taps.
        SettingActivity page = settings(openScreen("00010104000501", LampActivity.class));
        String mac = page.ssiMac.getContent();
        for (int i = 0; i < 5; i++) {
            // butterknife takes the next click once the main looper has run
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            page.findViewById(R.id.ssi_mac).performClick();
        }
        // On failure the message also carries the latest toast and the device's commands, to show
        // how far the taps got.
        try {
            waitFor("the MCU version in the MAC row", () -> device(did).version.equals(page.ssiMac.getContent()));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " " + ShadowToast.getTextOfLatestToast() + " " + device(did).commands());
        }
        // The row no longer shows what it showed before the taps.
        assertTrue(!mac.equals(page.ssiMac.getContent()));
    }

    @Test
    public void wifiFirmwareUpdateFinishesOverMqtt() {
        // The firmware is registered before the screen opens, so the update screen has version
        // 9.0.0 and its note to show.
        hosts.cloud.addFirmware("00020104000401", "9.0.0", new byte[]{1, 2, 3}, "faster start");
        SettingActivity page = settings(openScreen("00020104000401", WifiCWRGBLightActivity.class));
        click(page, R.id.ssi_update_device);
        com.dradafen.iot.view.device.DeviceUpdateActivity update = next(page, com.dradafen.iot.view.device.DeviceUpdateActivity.class);
        waitForText(update, R.id.tv_content, "faster start");
        assertEquals(string(R.string.device_update_page_download), text(update, R.id.bt_update));
        click(update, R.id.bt_update);
        waitForText(update, R.id.bt_update, string(R.string.device_update_page_update_success));
        // The new version must appear on the page, on the device and in the cloud's upgrade
        // details.
        waitFor("the new version on the settings page", () -> "9.0.0".equals(page.ssiUpdateDevice.getContent()));
        assertEquals("9.0.0", device(did).version);
        assertTrue(hosts.cloud.callAs(account, "u-app/auth/device/user/get/device/upgradeDetails",
                "{\"did\":" + did + "}").contains("\"isUpdate\":\"false\""));
    }

    @Test
    public void gatewayListsItsBleDevices() {
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        // A gateway with one BLE device bound to it in the cloud.
        did = hosts.cloud.addDevice(account, "00010401000201", "gateway");
        hosts.cloud.addGatewayDevice(account, did, "00010404001201", "hall downlight");
        main = loginAs(account, "abc12345");
        waitFor("the gateway's card", () -> cardPosition(did) >= 0);
        card(did).performClick();
        com.dradafen.iot.view.device.gateway.GatewayActivity screen = next(main, com.dradafen.iot.view.device.gateway.GatewayActivity.class);
        idleFor(500);
        SettingActivity page = settings(screen);
        click(page, R.id.ssi_device_bind);
        com.dradafen.iot.view.device.settings.bledevices.GatewayBleDevicesActivity list =
                next(page, com.dradafen.iot.view.device.settings.bledevices.GatewayBleDevicesActivity.class);
        android.support.v7.widget.RecyclerView rv = list.findViewById(R.id.rv);
        // Waits until the list holds exactly the one bound device.
        waitFor("the bound device in the list", () -> rv.getAdapter().getItemCount() == 1);
        assertEquals("hall downlight", ((com.dradafen.iot.view.device.settings.bledevices.BleDeviceAdapter) rv.getAdapter())
                .getData().get(0).getDeviceName());
    }

    @Test
    public void hiddenCommonDeviceRowStillMarksTheDevice() {
        SettingActivity page = settings(openScreen(CW_LIGHT, WifiCWRGBLightActivity.class));
        // The row is hidden from view, yet its toggle is still tapped to show that it marks the
        // device.
        assertEquals(android.view.View.GONE, page.ssiCommonDevice.getVisibility());
        tap(page.ssiCommonDevice.findViewById(R.id.item_toggle));
        // The request body is built once and reused at each poll.
        String list = "{\"id\":" + SYSdk.getCacheInstance().getCurrentHomeId() + "}";
        // "daily":1 in the device list is how the cloud shows a marked device.
        waitFor("the device marked in the cloud", () -> hosts.cloud.callAs(account,
                "u-app/auth/device/user/get/list.do", list).contains("\"daily\":1"));
    }

    @Test
    public void unmarkingADeviceThatIsNotCommonKeepsTheCommonOnes() {
        int[] dids = loginWith(CW_LIGHT, CW_LIGHT);
        // An array, so the anonymous callback can count into it; success and error both count, so
        // each wait is only for an answer.
        final int[] answers = {0};
        com.dradafen.sdk.common.ResultCallBack counted = new com.dradafen.sdk.common.ResultCallBack() {
            @Override public void onSuccess(Object data) { answers[0]++; }
            @Override public void onError(String code, String msg) { answers[0]++; }
        };
        // dids[0] is marked first, then dids[1], which was never marked, is unmarked.
        SYSdk.getDeviceInstance().updateCommonDevice(dids[0], true, counted);
        waitFor("the device marked", () -> answers[0] == 1);
        SYSdk.getDeviceInstance().updateCommonDevice(dids[1], false, counted);
        waitFor("the unmark answered", () -> answers[0] == 2);
        // The list must still hold a marked device, which can only be dids[0].
        assertTrue(hosts.cloud.callAs(account, "u-app/auth/device/user/get/list.do",
                "{\"id\":" + SYSdk.getCacheInstance().getCurrentHomeId() + "}").contains("\"daily\":1"));
    }
}
