/*
 * Builds an account in the simulated cloud with two homes, and makes the second, which has rooms,
 * devices and a group, the current home. Then it logs in and reads the Home tab. Each room's page
 * is found by the room id passed as its fragment argument, and its card titles are read by walking
 * the view tree. A device added to the cloud afterwards must show only after a pull-to-refresh
 * gesture, which is synthesised from raw touch events.
 */
package com.dradafen.iot.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.google.gson.JsonParser;
import com.dradafen.iot.view.MainActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.AppHost;

public class HomeFragmentTest extends AppHost {

    private static final String LIGHT = "00010104000101";
    private static final String SOCKET = "00010101000101";

    /**
     * After login the Home tab shows the current home (not the account's first one), a tab per room
     * and on each page that room's devices (the first page: every device not in a group, and the
     * groups); pulling down reloads them.
     */
    @Test
    public void showsTheHomeItsRoomsAndTheirDevicesAndGroupsAndReloadsOnPull() {
        String account = newAccount();
        hosts.cloud.createUser(account, "secret1");
        // This socket belongs to the account's first home, so its absence from every list shows
        // the app loads the current home.
        hosts.cloud.addDevice(account, 0, SOCKET, "Old socket");
        // a second home, made the current one
        int cottage = new JsonParser().parse(hosts.cloud.callAs(account, "u-app/auth/home/user/add/home.do",
                "{\"name\":\"Cottage\"}")).getAsJsonObject().get("hid").getAsInt();
        // Switching makes Cottage the current home, so the rooms and devices added below go into
        // it.
        hosts.cloud.callAs(account, "u-app/auth/home/user/switch/home.do", "{\"hid\":" + cottage + "}");
        int kitchen = hosts.cloud.addRoom(account, "Kitchen");
        int bedroom = hosts.cloud.addRoom(account, "Bedroom");
        hosts.cloud.addDevice(account, kitchen, LIGHT, "Kitchen light");
        hosts.cloud.addDevice(account, 0, SOCKET, "Hall socket");
        int a = hosts.cloud.addDevice(account, kitchen, LIGHT, "Light A");
        int b = hosts.cloud.addDevice(account, kitchen, LIGHT, "Light B");
        // Light A and Light B now belong to the group, which is why page 0 shows the group's card
        // instead of them.
        hosts.cloud.addGroup(account, "Ceiling lights", LIGHT, a, b);

        MainActivity main = loginAs(account, "secret1");
        TabLayout tabs = main.findViewById(R.id.tab_room);
        // Waiting for three kitchen titles ensures the lists are filled before anything is
        // asserted.
        idleUntil(() -> titles(main, kitchen).size() == 3, 10000);

        assertEquals("Cottage", ((TextView) main.findViewById(R.id.tv_home_name)).getText().toString());
        // The fixed "my devices" tab comes first, then one tab per room in the order the rooms
        // were created.
        assertEquals(Arrays.asList(main.getString(R.string.main_page_tab_my_device), "Kitchen", "Bedroom"), tabTexts(tabs));
        // Page 0 lists ungrouped devices from every room (Kitchen light, Hall socket) followed by
        // the group, but not the group's members.
        assertEquals(Arrays.asList("Kitchen light", "Hall socket", "Ceiling lights"), titles(main, 0));
        // A room page lists every device in that room, including the grouped ones.
        assertEquals(Arrays.asList("Kitchen light", "Light A", "Light B"), titles(main, kitchen));
        assertEquals(new ArrayList<String>(), titles(main, bedroom));

        // Added only after the lists have loaded, so the device can show up only if the pull
        // reloads them.
        hosts.cloud.addDevice(account, bedroom, SOCKET, "Bed socket");
        pullDown(main.findViewById(R.id.refreshLayout));
        assertTrue(idleUntil(() -> titles(main, bedroom).contains("Bed socket"), 10000));
        // A reload refreshes page 0 as well as the room's own page.
        assertTrue(titles(main, 0).contains("Bed socket"));
    }

    /**
     * Returns the tab labels in tab order, with String.valueOf so a missing label reads as "null".
     */
    private static List<String> tabTexts(TabLayout tabs) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            list.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return list;
    }

    /** The card titles the device list page of the room shows. */
    private static List<String> titles(MainActivity main, int rid) {
        // Only fragments whose view exists are read, and rid 0 selects the first page.
        List<String> list = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment && f.getView() != null
                    && f.getArguments().getInt("fragment_room_id") == rid) {
                // Only titles of cards the RecyclerView currently has laid out as child views are
                // collected.
                collect(f.getView().findViewById(R.id.rv_device), list);
            }
        }
        return list;
    }

    private static void collect(View view, List<String> into) {
        // A depth-first walk that collects item_title texts in view order and does not descend
        // into a title view.
        if (view.getId() == R.id.item_title && view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static void pullDown(View layout) {
        // All four events share one down time; the event times step by 50 ms, as in a real drag.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // The drag moves down from y 100 to 400 and then 900 at the same x, 800 pixels in all, far
        // enough to trigger the refresh.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 900, 0));
        // The ACTION_UP at the final position releases the drag, which starts the reload.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 900, 0));
    }
}
