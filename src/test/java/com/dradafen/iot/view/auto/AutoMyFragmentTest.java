/*
 * Drives the Auto tab's "My" list against hosts.cloud and the simulated devices. Each test seeds
 * scenes or automations for a fresh account, logs in and waits for the list to fill. It then taps
 * rows and checks the views, the cloud's copy or the devices. Scene rows carry a run button
 * (item_bt) and automation rows a check image (item_check), so the tests reach rows through those
 * view ids.
 */
package com.dradafen.iot.view.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.view.auto.my.AutoMyFragment;
import com.dradafen.iot.view.auto.recommend.AutoRecommendFragment;
import com.dradafen.iot.view.fragment.AutoFragment;

import app.sdk.HostSettings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import standin.device.SimDevice;

/** The Auto tab's "My" page: the list, running a scene, switching an automation. */
public class AutoMyFragmentTest extends AutoHost {

    /**
     * Opens the Auto tab and polls, with a limit of 15000, until the "My" list holds exactly count
     * rows. The wait's result is dropped here, so a caller that needs the count asserts it itself.
     */
    private RecyclerView myList(int count) {
        openAutoTab();
        RecyclerView list = fragment(main, AutoMyFragment.class).getView().findViewById(R.id.rv_my);
        idleUntil(() -> list.getAdapter().getItemCount() == count, 15000);
        return list;
    }

    /**
     * Returns the resource id that the drawable of the first row's check image was built from, so
     * a test can compare it with R.mipmap.ic_open. Only row 0 is ever read.
     */
    private static int checkIcon(RecyclerView list) {
        return org.robolectric.Shadows.shadowOf(
                ((android.widget.ImageView) row(list, 0).findViewById(R.id.item_check)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listsScenesAndAutomationsOfTheHome() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        seedScene("Morning", false, dids[0], "1", dids[1], "1");
        seedAutomation("Guard", dids[0], "1", dids[1], "0");
        login();
        RecyclerView list = myList(2);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Morning", text(list, 0, R.id.item_name));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_bt).getVisibility());
        assertEquals("Guard", text(list, 1, R.id.item_name));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.item_check).getVisibility());
        assertTrue(row(list, 1).findViewById(R.id.item_bt).getVisibility() != View.VISIBLE);
    }

    @Test
    public void runningASceneSwitchesItsDevicesOverMqttAndTheLan() throws Exception {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        long wid = seedScene("Evening", false, dids[0], "1", dids[1], "1");
        login();
        RecyclerView list = myList(1);
        // The port is saved before being pointed at the test socket and restored in finally, so
        // later tests see the original value even if an assertion fails.
        int port = HostSettings.groupUdpPort;
        // Binding port 0 on loopback takes any free port. The 5000 timeout makes receive throw,
        // rather than block for good, when no datagram arrives.
        try (DatagramSocket lan = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
            lan.setSoTimeout(5000);
            HostSettings.groupUdpPort = lan.getLocalPort();
            clickInRow(list, 0, R.id.item_bt);
            SimDevice light = hosts.devices.get(dids[0]);
            SimDevice socket = hosts.devices.get(dids[1]);
            assertTrue(idleUntil(() -> "1".equals(light.attr("status")) && "1".equals(socket.attr("status")), 15000));
            DatagramPacket packet = new DatagramPacket(new byte[2048], 2048);
            lan.receive(packet);
            String event = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            // The datagram must name the scene in two places. If seedScene had returned 42, it
            // would need "destId":"w/42" and also the text ,42" elsewhere. The event text is the
            // assertion message, so a failure shows what was sent.
            assertTrue(event, event.contains("\"destId\":\"w/" + wid + "\"") && event.contains("," + wid + "\""));
        } finally {
            HostSettings.groupUdpPort = port;
        }
    }

    @Test
    public void switchingAnAutomationOffAndOn() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        seedAutomation("Guard", dids[0], "1", dids[1], "1", dids[0], "0");
        login();
        RecyclerView list = myList(1);
        clickInRow(list, 0, R.id.item_check);
        // The first tap on the check image must turn the automation off, seen as onoff 0 in the
        // cloud. The second tap is judged by the icon going back to ic_open and onoff back at 1.
        idleUntil(() -> info(scenes(), 0).get("onoff").getAsInt() == 0, 15000);
        assertEquals(0, info(scenes(), 0).get("onoff").getAsInt());
        clickInRow(list, 0, R.id.item_check);
        idleUntil(() -> checkIcon(list) == R.mipmap.ic_open, 15000);
        assertEquals(1, info(scenes(), 0).get("onoff").getAsInt());
        assertEquals(R.mipmap.ic_open, checkIcon(list));
    }

    @Test
    public void aMemberRunsScenesButCannotChangeThem() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        seedScene("Evening", false, dids[0], "1");
        seedAutomation("Guard", dids[0], "1", dids[1], "1");
        // The home id is read from the owner's scene before account is reassigned. owner keeps the
        // first account for the calls made on its behalf.
        int hid = info(scenes(), 0).get("hid").getAsInt();
        String owner = account;
        account = newAccount();
        hosts.cloud.createUser(account, PASSWORD);
        // Through hosts.cloud, the owner adds the new account to home hid, and the new account
        // accepts and switches to that home, so the login below lands in the shared home.
        hosts.cloud.callAs(owner, "u-app/auth/homeShare/user/addHomeShareMember.do",
                obj("hid", hid, "memberAccount", account, "userType", 9).toString());
        hosts.cloud.callAs(account, "u-app/auth/homeShare/user/acceptInvitations.do", obj("hid", hid, "hRelationStatus", 1).toString());
        hosts.cloud.callAs(account, "u-app/auth/home/user/switch/home.do", obj("hid", hid).toString());
        login();
        RecyclerView list = myList(2);
        assertEquals(View.GONE, fragment(main, AutoFragment.class).getView().findViewById(R.id.tb_add).getVisibility());
        clickInRow(list, 1, R.id.item_check);
        clickRow(fragment(main, AutoRecommendFragment.class).getView().findViewById(R.id.rv_recommend), 0);
        assertEquals(main.getString(R.string.global_tip_no_auth), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        clickInRow(list, 0, R.id.item_bt);
        SimDevice light = hosts.devices.get(dids[0]);
        assertTrue(idleUntil(() -> "1".equals(light.attr("status")), 15000));
        // Running the scene still works, and the earlier tap on the automation's check image has
        // left its onoff at 1.
        assertEquals(1, info(scenes(), 1).get("onoff").getAsInt());
    }
}
