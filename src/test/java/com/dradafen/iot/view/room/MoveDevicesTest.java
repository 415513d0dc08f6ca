/*
 * Moves devices between rooms along two UI paths, a multi-select on the Home tab and the room item
 * in one device's settings, and checks the result in the home JSON the cloud returns. Setup makes
 * an account, its user token, rooms and devices straight on the cloud with RoomManagerTest's
 * static helpers, then logs in so the app loads them. Saves finish asynchronously, so each one is
 * followed by a fixed idle before the cloud is read.
 */
package com.dradafen.iot.view.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.dradafen.iot.R;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.device.DeviceChangeRoomActivity;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.iot.view.fragment.DeviceListFragment;
import com.dradafen.iot.view.home.HomeHost;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoveDevicesTest extends HomeHost {

    /**
     * Three devices and two added rooms; the lamp and the kettle go to Porch while the fan stays
     * in the default room.
     */
    @Test
    public void moveSelectedDevicesFromTheHomeTab() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        int hid = RoomManagerTest.hid(mine);
        RoomManagerTest.addRoom(mine, hid, "Kitchen");
        int porch = RoomManagerTest.addRoom(mine, hid, "Porch");
        int lamp = addDevice(mine, hid, "Lamp");
        int fan = addDevice(mine, hid, "Fan");
        int kettle = addDevice(mine, hid, "Kettle");
        MainActivity main = startAndLogin(account);

        RecyclerView cards = allDevices(main);
        assertEquals(3, cards.getAdapter().getItemCount());
        // Going by the result below, the long press only enters selection mode; the two clicks
        // then select cards 0 and 2, the lamp and the kettle.
        row(cards, 0).performLongClick();
        idleFor(300);
        clickRow(cards, 0);
        clickRow(cards, 2);
        main.findViewById(R.id.menu_move).performClick();
        Dialog dialog = latestDialog();
        // The dialog offers two rooms, Kitchen and Porch, so the default room is not among the
        // targets; row 1 is Porch.
        RecyclerView targets = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(2, targets.getAdapter().getItemCount());
        clickRow(targets, 1);
        idleFor(2500);

        JsonObject home = RoomManagerTest.homeOf(appToken());
        // The fan was not selected, so it keeps the default room.
        assertEquals(Arrays.asList(porch, RoomManagerTest.defaultRoom(home), porch),
                Arrays.asList(roomOfDevice(home, lamp), roomOfDevice(home, fan), roomOfDevice(home, kettle)));
    }

    @Test
    public void moveADeviceFromItsSettings() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        int hid = RoomManagerTest.hid(mine);
        int kitchen = RoomManagerTest.addRoom(mine, hid, "Kitchen");
        int lamp = addDevice(mine, hid, "Lamp");
        MainActivity main = startAndLogin(account);

        // The settings page is built directly with the device id in the intentCode extra instead
        // of being reached from the home page.
        Intent intent = new Intent(main, SettingActivity.class).putExtra("intentCode", lamp);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        idleFor(500);
        settings.findViewById(R.id.ssi_room).performClick();
        DeviceChangeRoomActivity change = open(settings, DeviceChangeRoomActivity.class);
        RecyclerView rooms = change.findViewById(R.id.rv_room);
        // Two rooms exist, the default room and Kitchen; row 1 is Kitchen, as the final check
        // confirms.
        assertEquals(2, rooms.getAdapter().getItemCount());
        clickRow(rooms, 1);
        // tb_menu saves the choice; the page finishes once the move is done.
        change.findViewById(R.id.tb_menu).performClick();
        idleFor(2000);

        assertTrue(change.isFinishing());
        assertEquals(kitchen, roomOfDevice(RoomManagerTest.homeOf(appToken()), lamp));
    }

    /** The device list of the Home tab's first page (all rooms). */
    private static RecyclerView allDevices(MainActivity main) {
        // Takes the first DeviceListFragment that has a view; layout is called first so its rows
        // can be reached by position.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment && f.getView() != null) {
                RecyclerView rv = f.getView().findViewById(R.id.rv_device);
                layout(rv);
                return rv;
            }
        }
        throw new AssertionError("no device list on the Home tab");
    }
}
