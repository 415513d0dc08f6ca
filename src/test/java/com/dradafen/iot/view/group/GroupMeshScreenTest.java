package com.dradafen.iot.view.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.view.fragment.DeviceListFragment;
import com.dradafen.iot.view.device.ble_light.MeshHost;
import com.dradafen.iot.view.device.ble_light.cwrgb.BleCWRGBLightActivity;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.iot.view.group.control.ble_light.cwrgb.GroupBleCWRGBLightActivity;
import com.telink.sig.mesh.light.FakeMeshNetwork;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * The group jobs for mesh downlights: a group made, edited and deleted on the phone subscribes and
 * unsubscribes the lights to its address, and its screen switches the members.
 */
public class GroupMeshScreenTest extends MeshHost {

    private static final String RGB_DOWNLIGHT = "00010204001101";

    @Test
    public void meshGroupMadeEditedAndDeletedOnThePhoneSubscribesItsLights() {
        newUser();
        FakeMeshNetwork.Node a = addMeshDevice(RGB_DOWNLIGHT, "Spot 1");
        FakeMeshNetwork.Node b = addMeshDevice(RGB_DOWNLIGHT, "Spot 2");
        FakeMeshNetwork.Node c = addMeshDevice(RGB_DOWNLIGHT, "Spot 3");
        a.onOff = 0;
        b.onOff = 0;
        c.onOff = 0;
        loginUntilOnline("Spot 1");
        // a group of Spot 1 and Spot 2 from Spot 1's settings
        BleCWRGBLightActivity light = open("Spot 1", BleCWRGBLightActivity.class);
        SettingActivity settings = next(tap(light, R.id.tb_setting), SettingActivity.class);
        GroupAddActivity add = next(tap(settings, R.id.ssi_add_group), GroupAddActivity.class);
        pick(add, "Spot 2");
        tap(add, R.id.tb_menu);
        assertTrue("both lights subscribed", waitFor(() -> a.subscriptions.size() == 1 && a.subscriptions.equals(b.subscriptions), 20000));
        int address = a.subscriptions.iterator().next();
        assertEquals("a light outside the group", Collections.emptySet(), c.subscriptions);

        assertTrue("the group's screen", waitFor(() -> shadowOf(add).peekNextStartedActivity() != null, 10000));
        GroupBleCWRGBLightActivity screen = next(add, GroupBleCWRGBLightActivity.class);
        pause(1000);
        tap(screen, R.id.imp_onoff);
        assertTrue("both members on", waitFor(() -> a.onOff == 1 && b.onOff == 1, 10000));
        assertEquals("a light outside the group", 0, c.onOff);
        pause(1000);
        tap(screen, R.id.imp_onoff);
        assertTrue("both members off", waitFor(() -> a.onOff == 0 && b.onOff == 0, 10000));

        // Spot 3 in, Spot 1 out
        GroupSettingActivity groupSettings = next(tap(screen, R.id.tb_setting), GroupSettingActivity.class);
        GroupEditActivity edit = next(tap(groupSettings, R.id.ssi_devices), GroupEditActivity.class);
        tap(edit, R.id.tb_menu);
        pick(edit, "Spot 1");
        pick(edit, "Spot 3");
        tap(edit, R.id.tb_menu);
        assertTrue("Spot 3 in, Spot 1 out", waitFor(() -> a.subscriptions.isEmpty()
                && b.subscriptions.equals(Collections.singleton(address)) && c.subscriptions.equals(b.subscriptions), 20000));

        tap(groupSettings, R.id.btn_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        assertTrue("no light subscribed", waitFor(() -> b.subscriptions.isEmpty() && c.subscriptions.isEmpty(), 20000));
        assertTrue("the group deleted", waitFor(groupSettings::isFinishing, 10000));
    }

    /** Taps a view of the screen once the previous tap's debounce is over; returns the screen. */
    private static Activity tap(Activity screen, int id) {
        pause(400);
        screen.findViewById(id).performClick();
        return screen;
    }

    /** Taps the row of the screen's device list that shows the name. */
    private static void pick(Activity screen, String name) {
        pause(400);
        RecyclerView rows = screen.findViewById(R.id.rv_device);
        layOut(rows);
        rows.findContainingItemView(findText(rows, name)).performClick();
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
