/*
 * Checks that a schedule saved through the clock screens is stored in the cloud and, once the
 * cloud runs the timings due at its start time, changes the device. Each test opens a control
 * screen, saves a schedule with addSchedule, reads it back with stored, parses its startInfo with
 * start, and turns its time fields into a LocalDateTime with due. That value goes to
 * hosts.cloud.runTimings, so a schedule fires without waiting for real time. The group test builds
 * its own account, lights and group in the cloud before logging in, and checks that only the
 * grouped lights switch on.
 */
package com.dradafen.iot.view.device.clock;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.iot.R;
import com.dradafen.iot.view.device.gateway.GatewayActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.nvcclock.ClockSetActivity1;
import com.dradafen.iot.view.device.swtich.SwitchWifiActivity;
import com.dradafen.iot.view.group.control.cwlight.GroupCWRGBLightActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;

import org.junit.Test;

/** A schedule saved on the clock screens runs its action when the cloud's clock reaches it. */
public class ScheduleRunTest extends ClockHost {

    /**
     * Product codes for loginWith and addDevice; each opens its own control screen below, the
     * socket GatewayActivity and the switch SwitchWifiActivity.
     */
    private static final String PLAIN_SOCKET = "00010101000201";
    private static final String SWITCH = "00010103000101";
    private static final String LIGHT = "00010104000401";

    /** The socket and 1-gang switch manifests give their schedules the on/off action. */
    @Test
    public void schedulesOfAPlainSocketAndASwitchSwitchThemOn() {
        // The test relies on the argument order: dids[0] is opened as the socket and dids[1] as
        // the switch.
        int[] dids = loginWith(PLAIN_SOCKET, SWITCH);
        card(dids[0]).performClick();
        // Both get 07:30 with no action chosen, so the assertion in the loop is what shows the
        // default action is on.
        addSchedule(next(main, GatewayActivity.class), dids[0], 7, 30);
        card(dids[1]).performClick();
        addSchedule(next(main, SwitchWifiActivity.class), dids[1], 7, 30);
        for (int d : dids) {
            // get(0) is the only timing, because addSchedule waited for exactly one to be stored.
            JsonObject start = start(stored(d).get(0));
            assertEquals("{\"onoff\":\"1\"}", start.getAsJsonObject("trigger").toString());
            // Each device's timing is run on its own, at exactly the time its startInfo names.
            hosts.cloud.runTimings(due(start));
        }
        // Both are checked only after both runs, so neither wait depends on the other schedule.
        waitForAttr(dids[0], "status", "1");
        waitForAttr(dids[1], "status", "1");
    }

    /** G8: the group screen's clock keeps the group's schedules; a due one switches every member on. */
    @Test
    public void aGroupsScheduleSwitchesEveryMemberOn() {
        // A fresh account is used so that three lights of one product exist and only two of them
        // form the group.
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        int[] d = new int[3];
        for (int i = 0; i < d.length; i++) {
            d[i] = hosts.cloud.addDevice(account, LIGHT, "light " + (i + 1));
        }
        // d[2] stays out of the group and serves as the light that must not change.
        int gid = hosts.cloud.addGroup(account, "Lights", LIGHT, d[0], d[1]);
        main = loginAs(account, "abc12345");
        waitFor("the group's card", () -> groupPosition(gid) >= 0);
        groupCard(gid).performClick();
        // Passing gid makes addSchedule wait for the timing under the group's id, not under a
        // light's.
        ClockActivity1 clocks = addSchedule(next(main, GroupCWRGBLightActivity.class), gid, 21, 15);
        // Waits until the clock list itself shows the one schedule, not just the cloud.
        waitFor("the schedule's row", () -> ((BaseQuickAdapter<?, ?>) ((RecyclerView) clocks.findViewById(R.id.rv_time))
                .getAdapter()).getData().size() == 1);
        // The schedule is kept under the group only; member d[0] has no timing of its own.
        assertEquals(0, stored(d[0]).size());
        hosts.cloud.runTimings(due(start(stored(gid).get(0))));
        waitForAttr(d[0], "status", "1");
        waitForAttr(d[1], "status", "1");
        assertEquals("a light outside the group", "0", device(d[2]).attr("status"));
    }

    /** From a control screen's clock: a new schedule at the time, saved with its default action (on). */
    private ClockActivity1 addSchedule(Activity control, int id, int hour, int minute) {
        // Lets the control screen's pending work run before the clock button is pressed.
        idleFor(500);
        press(control, R.id.imp_clock);
        ClockActivity1 clocks = next(control, ClockActivity1.class);
        idleFor(500);
        // tb_share on the clock list opens the add screen.
        press(clocks, R.id.tb_share);
        ClockSetActivity1 add = next(clocks, ClockSetActivity1.class);
        // Row 0 of the add screen is the time row; it opens the dialog that pickTime reads.
        clickRow((RecyclerView) add.findViewById(R.id.rv_setting), 0);
        pickTime(hour, minute);
        // tb_menu saves with whatever action the add screen shows by default.
        press(add, R.id.tb_menu);
        // The wait is on the cloud; the clock screen is returned so a caller can also wait on its
        // list.
        waitFor("the schedule in the cloud", () -> stored(id).size() == 1);
        return clocks;
    }

    /**
     * Works for a device id or a group id alike; the answer is a JSON array of timings.
     */
    private JsonArray stored(int id) {
        return JsonParser.parseString(hosts.cloud.callAs(account, "u-timing/auth/timing/user/query/list.do",
                "{\"id\":" + id + "}")).getAsJsonArray();
    }

    /**
     * startInfo is JSON held as a string field, so it is parsed a second time.
     */
    private static JsonObject start(com.google.gson.JsonElement timing) {
        return JsonParser.parseString(timing.getAsJsonObject().get("startInfo").getAsString()).getAsJsonObject();
    }

    /** The date and time a one-off schedule is due. */
    private static LocalDateTime due(JsonObject start) {
        // Every field must be present, or get returns null and the call throws. LocalDateTime.of
        // takes months 1 to 12 and throws otherwise; seconds are 0, so hour 7 and min 30 give a
        // time of 07:30:00.
        JsonObject t = start.getAsJsonObject("time");
        return LocalDateTime.of(t.get("year").getAsInt(), t.get("month").getAsInt(), t.get("date").getAsInt(),
                t.get("hour").getAsInt(), t.get("min").getAsInt());
    }
}
