/*
 * Exercises the group features against the simulated cloud and devices. Accounts, devices and
 * groups are set up in the cloud, the user logs in, and the group is driven through its card on
 * the Home tab, its control screen, its settings and the member editor. Results are checked in the
 * cloud's stored groups and rooms, and in each device's attributes and command log, waiting until
 * they change. The shared fields dids and gid are set by loginWithGroup or by a test itself before
 * openSettings, groupCard(gid) or roomOf use them. A direct SDK call checks the LAN broadcast path
 * without the UI.
 */
package com.dradafen.iot.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dradafen.iot.R;
import com.dradafen.iot.view.device.DeviceTestBase;
import com.dradafen.iot.view.device.cwlight.WifiCWRGBLightActivity;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.iot.view.group.control.curtain.GroupWifiCurtainActivity;
import com.dradafen.iot.view.group.control.socket.GroupGatewayActivity;
import com.dradafen.iot.view.group.control.swtich.GroupSwitchWifiActivity;
import com.dradafen.iot.view.group.control.cwlight.GroupCWRGBLightActivity;
import com.dradafen.iot.view.group.control.lightstrip.GroupLightStripActivity;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.device.CmdParameter;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The group jobs (G1-G6): a home with Wi-Fi lights grouped in the cloud, from the Home tab. */
public class GroupJobsTest extends DeviceTestBase {

    private static final String LIGHT = "00010104000401";
    private static final String CURTAIN = "00010105000101";
    private static final String SOCKET = "00010101000201";
    private static final String SWITCH = "00010103000101";
    private static final String STRIP = "00010104000A01";

    /**
     * Device ids in the same order as the pids passed in, so dids[i] is the device made from
     * pids[i].
     */
    private int[] dids;
    /**
     * The group the current test drives; it is set during setup, before any helper that reads it.
     */
    private int gid;

    /** A fresh account with the devices of pids, the first two grouped as "Lights"; logged in. */
    private void loginWithGroup(String... pids) {
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        dids = new int[pids.length];
        for (int i = 0; i < pids.length; i++) {
            dids[i] = hosts.cloud.addDevice(account, pids[i], "device " + (i + 1));
        }
        // Only the first two devices join, and the group type is taken from the first pid, so any
        // later devices stay outside the group.
        gid = hosts.cloud.addGroup(account, "Lights", pids[0], dids[0], dids[1]);
        main = loginAs(account, "abc12345");
        // Logging in is complete only once the group's card appears on the Home tab.
        waitFor("the group's card", () -> groupPosition(gid) >= 0);
    }

    /**
     * The group is expected to open as a colour light group, so this helper fits only groups made
     * from LIGHT devices.
     */
    private GroupSettingActivity openSettings() {
        groupCard(gid).performClick();
        GroupCWRGBLightActivity screen = next(main, GroupCWRGBLightActivity.class);
        click(screen, R.id.tb_setting);
        return next(screen, GroupSettingActivity.class);
    }

    @Test
    public void groupCardTurnsEveryMemberOnAndOff() {
        loginWithGroup(LIGHT, LIGHT);
        // The first tap on the card's icon switches both members on, and the second tap switches
        // them off.
        tap(groupCard(gid).findViewById(R.id.item_icon));
        waitForAttr(dids[0], "status", "1");
        waitForAttr(dids[1], "status", "1");
        tap(groupCard(gid).findViewById(R.id.item_icon));
        waitForAttr(dids[0], "status", "0");
        waitForAttr(dids[1], "status", "0");
    }

    @Test
    public void groupScreensControlEveryMember() {
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        // Eleven devices, five groups of two; d[2] is a light outside every group, as the last
        // check shows.
        int[] d = new int[11];
        String[] pids = {LIGHT, LIGHT, LIGHT, CURTAIN, CURTAIN, SOCKET, SOCKET, SWITCH, SWITCH, STRIP, STRIP};
        for (int i = 0; i < d.length; i++) {
            d[i] = hosts.cloud.addDevice(account, pids[i], "device " + (i + 1));
        }
        int lights = hosts.cloud.addGroup(account, "Lights", LIGHT, d[0], d[1]);
        int curtains = hosts.cloud.addGroup(account, "Curtains", CURTAIN, d[3], d[4]);
        int sockets = hosts.cloud.addGroup(account, "Sockets", SOCKET, d[5], d[6]);
        int switches = hosts.cloud.addGroup(account, "Switches", SWITCH, d[7], d[8]);
        int strips = hosts.cloud.addGroup(account, "Strips", STRIP, d[9], d[10]);
        main = loginAs(account, "abc12345");
        // Only the last two groups' cards are awaited, and the earlier cards are assumed to be
        // listed by then.
        waitFor("the group cards", () -> groupPosition(switches) >= 0 && groupPosition(strips) >= 0);

        groupCard(lights).performClick();
        click(next(main, GroupCWRGBLightActivity.class), R.id.imp_onoff);
        waitForAttr(d[0], "status", "1");
        waitForAttr(d[1], "status", "1");
        groupCard(curtains).performClick();
        GroupWifiCurtainActivity curtain = next(main, GroupWifiCurtainActivity.class);
        click(curtain, R.id.imp_open);
        // The curtain's open command is seen on the device as ctrl_percent 0.
        waitForAttr(d[3], "ctrl_percent", "0");
        waitForAttr(d[4], "ctrl_percent", "0");
        groupCard(sockets).performClick();
        click(next(main, GroupGatewayActivity.class), R.id.imp_onoff);
        waitForAttr(d[5], "status", "1");
        waitForAttr(d[6], "status", "1");
        groupCard(switches).performClick();
        click(next(main, GroupSwitchWifiActivity.class), R.id.imp_onoff);
        waitForAttr(d[7], "status", "1");
        waitForAttr(d[8], "status", "1");
        groupCard(strips).performClick();
        click(next(main, GroupLightStripActivity.class), R.id.imp_onoff);
        waitForAttr(d[9], "status", "1");
        waitForAttr(d[10], "status", "1");
        // Read once, without waiting; by now every group command has been seen on its members.
        assertEquals("a light outside the group", "0", device(d[2]).attr("status"));
    }

    /** A group command the app sends on the LAN (UDP broadcast) reaches every member on the LAN. */
    @Test
    public void groupCommandsBroadcastOnTheLanReachEveryMember() {
        loginWithGroup(LIGHT, LIGHT, LIGHT);
        for (int did : dids) {
            device(did).setOnLan(true);
        }
        // Builds the group command directly through the SDK, skipping the UI, so the test checks
        // only how it is delivered.
        CmdParameter onoff = GroupHelper.getInstance().buildCmd(gid, "onoff", "1");
        onoff.setChannel(2);
        // The callback does nothing; success is judged from the devices' state and their command
        // logs.
        SYSdk.getDeviceInstance().control(onoff, new ResultCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        waitForAttr(dids[0], "status", "1");
        waitForAttr(dids[1], "status", "1");
        // The command log is also the failure message, so a failed run shows which commands did
        // arrive.
        assertTrue(device(dids[0]).commands().toString(), device(dids[0]).commands().stream().anyMatch(c -> c.startsWith("udp control")));
        // The third light is on the LAN but outside the group, so it must ignore the command.
        assertEquals("a light outside the group", "0", device(dids[2]).attr("status"));
    }

    @Test
    public void movesMembersToARoom() {
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        int kitchen = hosts.cloud.addRoom(account, "Kitchen");
        dids = new int[] {hosts.cloud.addDevice(account, LIGHT, "a"), hosts.cloud.addDevice(account, LIGHT, "b")};
        gid = hosts.cloud.addGroup(account, "Lights", LIGHT, dids[0], dids[1]);
        main = loginAs(account, "abc12345");
        waitFor("the group's card", () -> groupPosition(gid) >= 0);
        GroupSettingActivity settings = openSettings();
        click(settings, R.id.ssi_devices);
        GroupEditActivity edit = next(settings, GroupEditActivity.class);
        RecyclerView rows = edit.findViewById(R.id.rv_device);
        // Idles 350 ms and forces a layout so the list has view holders that can be clicked.
        idleFor(350);
        layOut(rows);
        // The long press turns on selection mode, and the click on row 0 then marks the first
        // member to move.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        clickRow(rows, 0);
        click(edit, R.id.menu_move);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        clickRow(find(dialog.getWindow().getDecorView(), RecyclerView.class), 1); // row 0 is the default room
        waitFor("the member in the kitchen", () -> roomOf(dids[0]) == kitchen);
        // Only the selected member moves; the other stays in its original room.
        assertTrue("the other member stays", roomOf(dids[1]) != kitchen);
    }

    @Test
    public void createsAGroupFromADevice() {
        // Three lights, none grouped; the group is created from the first light's settings.
        int[] lights = loginWith(LIGHT, LIGHT, LIGHT);
        card(lights[0]).performClick();
        WifiCWRGBLightActivity screen = next(main, WifiCWRGBLightActivity.class);
        click(screen, R.id.tb_setting);
        SettingActivity settings = next(screen, SettingActivity.class);
        View addGroup = settings.findViewById(R.id.ssi_add_group);
        assertEquals("the row stays hidden in this build", View.GONE, addGroup.getVisibility());
        tap(addGroup);
        GroupAddActivity add = next(settings, GroupAddActivity.class);
        RecyclerView rows = add.findViewById(R.id.rv_device);
        // Every light of the home is listed, including the one whose settings were opened.
        assertEquals(3, rows.getAdapter().getItemCount());
        // Selecting row 2 adds the third light; the new group holds lights[0] and lights[2], so
        // the opened light is already a member.
        clickRow(rows, 2);
        click(add, R.id.tb_menu);
        waitFor("the group in the cloud", () -> newGroupOf(lights) != 0);
        assertEquals(Arrays.asList(lights[0], lights[2]), hosts.cloud.groupMembers(newGroupOf(lights)));
        // Waits for the next screen to be started, then checks that it is the new group's control
        // screen.
        idleUntil(() -> shadowOf(add).peekNextStartedActivity() != null, 5000);
        next(add, GroupCWRGBLightActivity.class);
    }

    /** The id of a group in the cloud holding the first light, or 0. */
    private int newGroupOf(int[] lights) {
        // Scans ids 6001 to 11000 and returns the first group that holds lights[0]; for example, a
        // new group with id 6003 is found on the third lookup.
        for (int id = 6001; id < 6001 + 5000; id++) {
            java.util.List<Integer> members = hosts.cloud.groupMembers(id);
            // A null member list means no group has that id.
            if (members != null && members.contains(lights[0])) {
                return id;
            }
        }
        return 0;
    }

    /** The room of the device in the account's home list as the cloud has it. */
    private int roomOf(int did) {
        // Reads the account's home list from the cloud and looks through every home's devices, so
        // the room is found whatever home the device is in.
        com.google.gson.JsonElement homes = com.google.gson.JsonParser.parseString(
                hosts.cloud.callAs(account, "u-app/auth/sy/v1/home/user/get/homeList.do", "{}"));
        for (com.google.gson.JsonElement home : homes.getAsJsonObject().getAsJsonArray("homeInfoList")) {
            for (com.google.gson.JsonElement d : home.getAsJsonObject().getAsJsonArray("deviceInfoList")) {
                com.google.gson.JsonObject data = d.getAsJsonObject();
                if (data.getAsJsonObject("deviceInfo").get("deviceId").getAsInt() == did) {
                    return data.get("roomId").getAsInt();
                }
            }
        }
        // -1 is returned when no home lists the device.
        return -1;
    }

    @Test
    public void renamesTheGroup() {
        loginWithGroup(LIGHT, LIGHT);
        GroupSettingActivity settings = openSettings();
        click(settings, R.id.ssi_update_name);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Hall");
        // Confirming the dialog sends the new name, and the test then waits for the cloud to store
        // it.
        dialog.findViewById(R.id.alert_ok).performClick();
        waitFor("the new name in the cloud", () -> "Hall".equals(hosts.cloud.groupName(gid)));
    }

    @Test
    public void viewsAddsAndRemovesMembersAndOpensOne() {
        loginWithGroup(LIGHT, LIGHT, LIGHT);
        GroupSettingActivity settings = openSettings();
        click(settings, R.id.ssi_devices);
        GroupEditActivity edit = next(settings, GroupEditActivity.class);
        RecyclerView rows = edit.findViewById(R.id.rv_device);
        // At first the member list shows only the two members, not the third light.
        assertEquals(2, rows.getAdapter().getItemCount());
        // Clicking a member outside edit mode opens that light's own screen.
        clickRow(rows, 0);
        next(edit, WifiCWRGBLightActivity.class);
        click(edit, R.id.tb_menu);
        // After the menu click the list becomes a picker of all the home's lights.
        assertEquals("every light of the home to pick from", 3, rows.getAdapter().getItemCount());
        clickRow(rows, 0);
        // These clicks toggle rows: members {dids[0], dids[1]}, clicking row 0 removes dids[0] and
        // clicking row 2 adds dids[2], leaving {dids[1], dids[2]}.
        clickRow(rows, 2);
        // The second menu click saves the new member set.
        click(edit, R.id.tb_menu);
        waitFor("the members in the cloud", () -> Arrays.asList(dids[1], dids[2]).equals(hosts.cloud.groupMembers(gid)));
    }

    @Test
    public void deletesTheGroupFromItsSettings() {
        loginWithGroup(LIGHT, LIGHT);
        GroupSettingActivity settings = openSettings();
        click(settings, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        // groupMembers returns null once the cloud no longer has the group.
        waitFor("the group gone from the cloud", () -> hosts.cloud.groupMembers(gid) == null);
        // The card must also leave the Home tab, not just disappear from the cloud.
        waitFor("the group's card to go", () -> groupPosition(gid) < 0);
    }

    @Test
    public void deletesSeveralGroupsAtOnce() {
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        dids = new int[4];
        for (int i = 0; i < 4; i++) {
            dids[i] = hosts.cloud.addDevice(account, LIGHT, "device " + (i + 1));
        }
        gid = hosts.cloud.addGroup(account, "Lights", LIGHT, dids[0], dids[1]);
        int second = hosts.cloud.addGroup(account, "More", LIGHT, dids[2], dids[3]);
        main = loginAs(account, "abc12345");
        waitFor("both group cards", () -> groupPosition(gid) >= 0 && groupPosition(second) >= 0);
        // The long press starts selection mode; the two taps after it leave both cards selected,
        // as the deletion of both groups shows.
        groupCard(gid).performLongClick();
        tap(groupCard(gid));
        tap(groupCard(second));
        // One delete action with one confirmation removes every selected group.
        main.findViewById(R.id.menu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        waitFor("both groups gone from the cloud",
                () -> hosts.cloud.groupMembers(gid) == null && hosts.cloud.groupMembers(second) == null);
        waitFor("both cards to go", () -> groupPosition(gid) < 0 && groupPosition(second) < 0);
    }
}
