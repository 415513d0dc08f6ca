package com.dradafen.iot.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.view.fragment.DeviceListFragment;
import com.dradafen.iot.view.device.ble_light.MeshHost;
import com.dradafen.iot.view.group.control.ble_light.cwrgb.GroupBleCWRGBLightActivity;
import com.google.gson.JsonParser;
import com.telink.sig.mesh.light.FakeMeshNetwork;

import org.junit.Test;

/** G1 for mesh downlights: the group screen switches every member through the mesh group address. */
public class GroupMeshScreenTest extends MeshHost {

    private static final String RGB_DOWNLIGHT = "00010204001101";

    @Test
    public void meshDownlightGroupScreenSwitchesEveryMember() {
        newUser();
        FakeMeshNetwork.Node a = addMeshDevice(RGB_DOWNLIGHT, "Spot 1");
        FakeMeshNetwork.Node b = addMeshDevice(RGB_DOWNLIGHT, "Spot 2");
        FakeMeshNetwork.Node outside = addMeshDevice(RGB_DOWNLIGHT, "Spot 3");
        int gid = hosts.cloud.addGroup(account, "Spots", RGB_DOWNLIGHT, a.did, b.did);
        // the members took the group's address when the group was made (on another phone)
        int address = JsonParser.parseString(hosts.cloud.callAs(account, "u-group/auth/sy/v1/group/get/bleGroupLocalId.do",
                "{\"groupId\":" + gid + "}")).getAsJsonObject().get("groupLocalId").getAsInt();
        a.subscriptions.add(address);
        b.subscriptions.add(address);
        a.onOff = 0;
        b.onOff = 0;
        outside.onOff = 0;
        // the members show on the group's card, not on cards of their own
        loginUntilOnline("Spot 3");
        assertTrue("the group's card", idleUntil(() -> card("Spots") != null, 20000));
        GroupBleCWRGBLightActivity screen = open("Spots", GroupBleCWRGBLightActivity.class);
        pause(1000);

        screen.findViewById(R.id.imp_onoff).performClick();
        assertTrue("both members on", waitFor(() -> a.onOff == 1 && b.onOff == 1, 10000));
        assertEquals("a light outside the group", 0, outside.onOff);
        pause(1000);
        screen.findViewById(R.id.imp_onoff).performClick();
        assertTrue("both members off", waitFor(() -> a.onOff == 0 && b.onOff == 0, 10000));
    }

    /** As MeshHost finds a card, with the Home tab's lists laid out tall enough for every card. */
    @Override
    protected View card(String name) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.rv_device);
                layOut(list);
            }
        }
        return super.card(name);
    }
}
