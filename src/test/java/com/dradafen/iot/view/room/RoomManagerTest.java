/*
 * Covers room management: listing, drag-sorting, adding from presets, editing, deleting and
 * reloading after a reorder made elsewhere, checking both the screens and the home data the cloud
 * returns. Each test builds its account, homes, rooms and devices through cloud requests before
 * logging in, then drives the room activities and waits fixed idle times for saves. The static
 * helpers at the end are shared with MoveDevicesTest. They read the first home of a token, add
 * rooms, move a device into a room and find the default room as the one with roomType 1. The
 * on-screen list leaves the default room out, while cloudRooms lists it first.
 */
package com.dradafen.iot.view.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.home.HomeDetailsActivity;
import com.dradafen.iot.view.home.HomeHost;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import app.manager.LocalDataStore;
import app.manager.RoomDataManager;
import app.sdk.SmartSdk;

public class RoomManagerTest extends HomeHost {

    /**
     * After touch with true on the first row, the bottom menu is shown; item_sort then puts the
     * adapter in state 2, which it leaves for 0 once the order is saved.
     */
    @Test
    public void listRoomsAndDragThemIntoAnOrderThatIsKept() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        int hid = hid(mine);
        addRoom(mine, hid, "Kitchen");
        addRoom(mine, hid, "Bedroom");
        addRoom(mine, hid, "Study");
        MainActivity main = startAndLogin(account);

        RoomManagerActivity rooms = openRooms(main);
        assertEquals(Arrays.asList("Kitchen", "Bedroom", "Study"), names(rooms));
        RecyclerView rv = rooms.findViewById(R.id.rv_room);
        touch(rv, 0, true);
        assertEquals(View.VISIBLE, rooms.findViewById(R.id.ll_bottom_menu).getVisibility());
        tap(rooms.findViewById(R.id.item_sort));
        assertEquals(2, rooms.mAdapter.getState());
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is laid
        // out before its holders are fetched.
        layout(rv);
        // Calls the touch helper's onMove directly in place of a real drag, moving Study from
        // position 2 to 0; that gives Study, Kitchen, Bedroom, which the cloud stores after the
        // default room.
        rooms.itemTouchHelperCallback.onMove(rv, rv.findViewHolderForAdapterPosition(2), rv.findViewHolderForAdapterPosition(0));
        rooms.findViewById(R.id.tb_menu).performClick();
        idleFor(2500);

        assertEquals(0, rooms.mAdapter.getState());
        assertEquals(Arrays.asList("Default room", "Study", "Kitchen", "Bedroom"), cloudRooms(appToken()));
        rooms.finish();
        // A fresh RoomManagerActivity opened after the wait still shows the new order, so it was
        // stored, not only shown.
        idleFor(1200);
        assertEquals(Arrays.asList("Study", "Kitchen", "Bedroom"), names(openRooms(main)));
    }

    /**
     * Preset 8 is chosen; its name and icon sit at index 8 of StringManager's arrays, so the test
     * reads them from there instead of spelling them out.
     */
    @Test
    public void addARoomWithAPresetNameAndIconAndPickItsDevices() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        int hid = hid(mine);
        int lamp = addDevice(mine, hid, "Lamp");
        int fan = addDevice(mine, hid, "Fan");
        int kettle = addDevice(mine, hid, "Kettle");
        MainActivity main = startAndLogin(account);

        RoomManagerActivity rooms = openRooms(main);
        rooms.findViewById(R.id.tb_menu).performClick();
        RoomAddActivity add = open(rooms, RoomAddActivity.class);
        clickRow(add.findViewById(R.id.rv_room), 8);
        RoomEditActivity edit = open(add, RoomEditActivity.class);
        String name = StringManager.getInstance().getRoomAddStrings()[8];
        assertEquals(name, ((DeviceSettingItem) edit.findViewById(R.id.ssi_name)).getContent());

        // A name of a single space is refused with the enter-name toast; cancel closes the dialog
        // and keeps the preset name, which the saved room still has.
        edit.findViewById(R.id.ssi_name).performClick();
        confirm(" ");
        assertEquals(text(R.string.global_enter_name_tip), lastToast());
        latestDialog().findViewById(R.id.alert_cancel).performClick();
        RecyclerView devices = edit.findViewById(R.id.rv_device);
        assertEquals(3, devices.getAdapter().getItemCount());
        // Selects the lamp and the kettle; the fan stays in the default room.
        clickRow(devices, 0);
        clickRow(devices, 2);
        edit.findViewById(R.id.tb_menu).performClick();
        idleFor(2500);

        assertTrue(edit.isFinishing());
        JsonObject home = homeOf(appToken());
        JsonObject room = room(home, name);
        assertEquals(StringManager.getInstance().getRoomIconStrings()[8], room.get("roomIcon").getAsString());
        int rid = id(room, "roomId");
        assertEquals(Arrays.asList(rid, defaultRoom(home), rid), Arrays.asList(roomOfDevice(home, lamp),
                roomOfDevice(home, fan), roomOfDevice(home, kettle)));
    }

    @Test
    public void editARoomsNameIconAndDevices() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        int hid = hid(mine);
        int kitchen = addRoom(mine, hid, "Kitchen");
        int lamp = addDevice(mine, hid, "Lamp");
        int fan = addDevice(mine, hid, "Fan");
        moveToRoom(mine, kitchen, lamp);
        MainActivity main = startAndLogin(account);

        RoomManagerActivity rooms = openRooms(main);
        // touch with false on the first row, Kitchen, opens its editor.
        touch(rooms.findViewById(R.id.rv_room), 0, false);
        RoomEditActivity edit = open(rooms, RoomEditActivity.class);
        edit.findViewById(R.id.ssi_name).performClick();
        confirm("Galley");
        edit.findViewById(R.id.ssi_icon).performClick();
        RoomIconActivity icons = open(edit, RoomIconActivity.class);
        clickRow(icons.findViewById(R.id.rv_icon), 3);
        assertTrue(icons.isFinishing());
        // The editor gets a canceled result, yet the saved icon is still index 3, so the choice
        // made in the icon page reaches the editor without RESULT_OK.
        shadowOf(edit).receiveResult(lastIntent, Activity.RESULT_CANCELED, null);
        RecyclerView devices = edit.findViewById(R.id.rv_device);
        // The lamp starts in Kitchen; clicking both rows takes the lamp out and puts the fan in,
        // giving the swap checked below.
        clickRow(devices, 0);
        clickRow(devices, 1);
        edit.findViewById(R.id.tb_menu).performClick();
        idleFor(2500);

        assertTrue(edit.isFinishing());
        JsonObject home = homeOf(appToken());
        JsonObject room = room(home, "Galley");
        // Renaming keeps the room's id.
        assertEquals(kitchen, id(room, "roomId"));
        assertEquals(StringManager.getInstance().getRoomIconStrings()[3], room.get("roomIcon").getAsString());
        assertEquals(Arrays.asList(defaultRoom(home), kitchen), Arrays.asList(roomOfDevice(home, lamp), roomOfDevice(home, fan)));
    }

    @Test
    public void deleteOneRoomThenSeveralButNeverTheDefaultRoom() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        int hid = hid(mine);
        addRoom(mine, hid, "Attic");
        int cellar = addRoom(mine, hid, "Cellar");
        addRoom(mine, hid, "Garage");
        int lamp = addDevice(mine, hid, "Lamp");
        moveToRoom(mine, cellar, lamp);
        MainActivity main = startAndLogin(account);

        RoomManagerActivity rooms = openRooms(main);
        RecyclerView rv = rooms.findViewById(R.id.rv_room);
        // Row 0 is Attic; its delete button removes it from the cloud and the list.
        row(rv, 0).findViewById(R.id.btn_delete).performClick();
        idleFor(2000);
        assertEquals(Arrays.asList("Default room", "Cellar", "Garage"), cloudRooms(appToken()));
        assertEquals(Arrays.asList("Cellar", "Garage"), names(rooms));

        touch(rv, 0, true);
        // Delete with nothing selected gives room_manager_hint1, so the long press opens the menu
        // without selecting a row.
        tap(rooms.findViewById(R.id.item_delete));
        assertEquals(text(R.string.room_manager_hint1), lastToast());
        tap(rooms.findViewById(R.id.item_select_all));
        tap(rooms.findViewById(R.id.item_delete));
        // confirm with null accepts the dialog without typing anything.
        confirm(null);
        idleFor(1500);

        JsonObject home = homeOf(appToken());
        assertEquals(Arrays.asList("Default room"), cloudRooms(appToken()));
        // The lamp that was in Cellar falls back to the default room, the only room left.
        assertEquals(defaultRoom(home), roomOfDevice(home, lamp));
        assertEquals(new ArrayList<String>(), names(rooms));
    }

    /**
     * The rooms of Cabin, a second home, are reached through the home manager; after the delete,
     * the cloud and LocalDataStore must both put the lamp in Cabin's default room.
     */
    @Test
    public void deletingARoomOfAnotherHomeMovesItsDevicesToThatHomesDefaultRoom() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        int cabin = addHome(mine, "Cabin");
        int shed = addRoom(mine, cabin, "Shed");
        int lamp = addDevice(mine, cabin, "Lamp");
        moveToRoom(mine, shed, lamp);
        MainActivity main = startAndLogin(account);

        HomeDetailsActivity details = openHomeDetails(openHomeManager(main), "Cabin");
        details.findViewById(R.id.si_room_mgr).performClick();
        RoomManagerActivity rooms = open(details, RoomManagerActivity.class);
        layout(rooms.findViewById(R.id.rv_room));
        row(rooms.findViewById(R.id.rv_room), 0).findViewById(R.id.btn_delete).performClick();
        idleFor(2000);

        JsonObject home = home(appToken(), "Cabin");
        int defaultRoom = defaultRoom(home);
        assertEquals(defaultRoom, roomOfDevice(home, lamp));
        // The local device record for the lamp in Cabin, looked up under the signed-in user id.
        assertEquals(defaultRoom, LocalDataStore.getInstance().queryDevicesInRoom(SmartSdk.getInstance().getUserId(), cabin, lamp).get(0).getRoomId());
    }

    /**
     * Another client reorders the rooms; after clearing the room cache, a lookup by Kitchen's id
     * must still return Kitchen.
     */
    @Test
    public void roomsReorderedByAnotherPhoneAreFoundByIdAfterAReload() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        int hid = hid(mine);
        int kitchen = addRoom(mine, hid, "Kitchen");
        int study = addRoom(mine, hid, "Study");
        startAndLogin(account);
        // sortMap maps each room id, as a string, to its new place: Study 1, Kitchen 2.
        post(appToken(), "u-app/auth/room/user/update/roomSort.do", obj("sortMap", obj(String.valueOf(study), 1, String.valueOf(kitchen), 2)));
        idleFor(2500);

        RoomDataManager.getInstance().clear();
        assertEquals("Kitchen", RoomDataManager.getInstance().getRoomById(kitchen).getRoomName());
    }

    // ------------------------------------------------------------------ helpers

    static RoomManagerActivity openRooms(MainActivity main) {
        main.findViewById(R.id.iv_room_menu).performClick();
        RoomManagerActivity rooms = open(main, RoomManagerActivity.class);
        layout(rooms.findViewById(R.id.rv_room));
        return rooms;
    }

    /**
     * The titles of the adapter's items in list order, which leave out the default room.
     */
    static List<String> names(RoomManagerActivity rooms) {
        List<String> names = new ArrayList<>();
        for (ItemBean bean : rooms.mAdapter.getData()) {
            names.add(bean.itemTitle);
        }
        return names;
    }

    /**
     * The hid of the token's first home.
     */
    static int hid(String token) throws IOException {
        return id(homes(token).get(0).getAsJsonObject(), "hid");
    }

    static JsonObject homeOf(String token) throws IOException {
        return homes(token).get(0).getAsJsonObject();
    }

    /** A room made by another phone of the user; returns its id. */
    static int addRoom(String token, int hid, String name) throws IOException {
        // The cloud answers with the new room's id as a JSON number.
        return post(token, "u-app/auth/room/user/add.do", obj("id", hid, "name", name, "roomIcon", "")).getAsInt();
    }

    /**
     * The body is an array of room entries, each naming its devices in deviceIds as a string; here
     * one entry with one device.
     */
    static void moveToRoom(String token, int roomId, int did) throws IOException {
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(obj("id", roomId, "deviceIds", String.valueOf(did)));
        post(token, "u-app/auth/room/user/add/device.do", list);
    }

    /** The room names of the home in the cloud's order (the default room first). */
    static List<String> cloudRooms(String token) throws IOException {
        List<String> names = new ArrayList<>();
        for (JsonElement e : homeOf(token).getAsJsonArray("roomInfoList")) {
            names.add(e.getAsJsonObject().get("roomName").getAsString());
        }
        return names;
    }

    /**
     * Returns -1 if the home has no room of roomType 1.
     */
    static int defaultRoom(JsonObject home) {
        for (JsonElement e : home.getAsJsonArray("roomInfoList")) {
            if (e.getAsJsonObject().get("roomType").getAsInt() == 1) {
                return id(e.getAsJsonObject(), "roomId");
            }
        }
        return -1;
    }
}
