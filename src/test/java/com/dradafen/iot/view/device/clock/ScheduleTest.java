/*
 * Walks one socket's schedules through their life: from the control screen to the clock list, a
 * repeating 07:30 on schedule and a one-off 22:00 off one are added, the first is edited, the
 * second switched off and on, and the first deleted. After each step it waits until the list rows
 * and the timings stored in the cloud agree, reading the cloud with stored and checking each
 * timing with assertSchedule. The clocks field is set early in the test; add, list, rows and
 * rowText all read that clock screen, so they only work after it is opened.
 */
package com.dradafen.iot.view.device.clock;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.iot.R;
import com.dradafen.iot.view.device.gateway.GatewayActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.nvcclock.ClockSetActivity1;
import com.dradafen.iot.view.device.nvcclock.RepeatSelectActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** TM1: a device's schedules, from its control screen through the clock screens to the cloud. */
public class ScheduleTest extends ClockHost {

    /**
     * Null until the test opens the clock list; every list helper below reads it.
     */
    private ClockActivity1 clocks;

    @Test
    public void schedulesAreAddedEditedSwitchedOffAndOnAndDeleted() {
        GatewayActivity control = openScreen(SOCKET, GatewayActivity.class);
        press(control, R.id.imp_clock);
        clocks = next(control, ClockActivity1.class);
        idleFor(500);
        // An empty-state view that is visible means the socket has no schedules yet.
        assertEquals(View.VISIBLE, clocks.findViewById(R.id.ll_empty).getVisibility());

        // 07:30, switch on, every Monday and Friday (rows 0 and 4 of the repeat screen)
        ClockSetActivity1 add = add();
        setTime(add, 7, 30);
        repeatOn(add, 0, 4);
        press(add, R.id.tb_menu);
        waitFor("the first schedule", () -> rows() == 1);
        // 22:00 once, switch off
        add = add();
        setTime(add, 22, 0);
        // Picks the off action, which the cloud then stores as onoff "0".
        add.findViewById(R.id.rb_close).performClick();
        press(add, R.id.tb_menu);
        waitFor("the second schedule", () -> rows() == 2);
        // These rows are checked before the cloud, so a list that shows both but stored only one
        // would still fail below.
        assertEquals("07:30", rowText(0, R.id.item_title));
        assertEquals("22:00", rowText(1, R.id.item_title));
        // The cloud's list is indexed in the same order the schedules were added.
        assertSchedule(stored().get(0), 7, 30, "1001000", "1");
        assertSchedule(stored().get(1), 22, 0, "0000000", "0");
        // Only the one-off schedule is checked for a day; this is the date field that due in
        // ScheduleRunTest needs.
        assertEquals("a one-off schedule names its day", true, start(stored().get(1)).getAsJsonObject("time").has("date"));

        // edit the first: 08:15, days and action kept
        row(list(), 0).findViewById(R.id.item_parent).performClick();
        // Tapping a row opens the same add screen, filled with that schedule for editing.
        ClockSetActivity1 edit = next(clocks, ClockSetActivity1.class);
        setTime(edit, 8, 15);
        // Only the time is changed, so the assertion below proves the days and action were kept.
        press(edit, R.id.tb_menu);
        waitFor("the edited time", () -> "08:15".equals(rowText(0, R.id.item_title)));
        // An edit changes the timing in place; the count stays at 2.
        assertEquals(2, stored().size());
        assertSchedule(stored().get(0), 8, 15, "1001000", "1");

        // switch the second off, then on again
        row(list(), 1).findViewById(R.id.time_onOff).performClick();
        // The toggle moves the stored dtStatus from 1 to 9, and the next tap moves it back to 1.
        waitFor("the schedule off in the cloud", () -> status(1) == 9);
        row(list(), 1).findViewById(R.id.time_onOff).performClick();
        waitFor("the schedule on in the cloud", () -> status(1) == 1);

        // delete the first
        row(list(), 0).findViewById(R.id.btn_delete).performClick();
        // Delete asks first; alert_ok confirms it.
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        // Waits on both the list and the cloud, so the checks below do not race the reload.
        waitFor("one schedule left", () -> rows() == 1 && stored().size() == 1);
        assertSchedule(stored().get(0), 22, 0, "0000000", "0");
        assertEquals("22:00", rowText(0, R.id.item_title));
    }

    /**
     * Each call opens a fresh add screen from the clock list.
     */
    private ClockSetActivity1 add() {
        press(clocks, R.id.tb_share);
        return next(clocks, ClockSetActivity1.class);
    }

    /** The time row opens the time dialog. */
    private static void setTime(ClockSetActivity1 screen, int hour, int minute) {
        clickRow((RecyclerView) screen.findViewById(R.id.rv_setting), 0);
        pickTime(hour, minute);
    }

    /** The repeat row opens the repeat screen; its rows are ticked and the screen is left. */
    private static void repeatOn(ClockSetActivity1 screen, int... rows) {
        // Robolectric does not start the activity from an intent, so the repeat screen is built
        // from the intent the add screen last started.
        clickRow((RecyclerView) screen.findViewById(R.id.rv_setting), 1);
        ActivityController<RepeatSelectActivity> repeat = Robolectric.buildActivity(RepeatSelectActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup();
        // Rows are ticked in the order given; each tap is one click on that row.
        for (int r : rows) {
            clickRow((RecyclerView) repeat.get().findViewById(R.id.list), r);
        }
        repeat.get().findViewById(R.id.tb_back).performClick();
        // After tb_back the controller is taken through pause, stop and destroy, because a built
        // activity is not ended by itself.
        repeat.pause().stop().destroy();
    }

    private RecyclerView list() {
        return clocks.findViewById(R.id.rv_time);
    }

    private int rows() {
        // Counts the adapter's data, not laid-out children, so rows outside the screen still
        // count.
        return ((BaseQuickAdapter<?, ?>) list().getAdapter()).getData().size();
    }

    /**
     * row lays the list out first, so a row that has just appeared has a view to read.
     */
    private String rowText(int position, int id) {
        return ((TextView) row(list(), position).findViewById(id)).getText().toString();
    }

    /** The device's timings as the cloud keeps them. */
    private JsonArray stored() {
        // Same query as in ScheduleRunTest, always for this socket's did.
        return JsonParser.parseString(hosts.cloud.callAs(account, "u-timing/auth/timing/user/query/list.do",
                "{\"id\":" + did + "}")).getAsJsonArray();
    }

    /**
     * index follows the cloud's order from stored.
     */
    private int status(int index) {
        return stored().get(index).getAsJsonObject().get("dtStatus").getAsInt();
    }

    private static JsonObject start(com.google.gson.JsonElement timing) {
        // the cloud hands startInfo out as JSON text
        return JsonParser.parseString(timing.getAsJsonObject().get("startInfo").getAsString()).getAsJsonObject();
    }

    /**
     * Hour, minute and action are read from the parsed startInfo, while the days string sits on
     * the timing itself.
     */
    private static void assertSchedule(com.google.gson.JsonElement timing, int hour, int minute, String days, String onoff) {
        JsonObject start = start(timing);
        assertEquals(hour, start.getAsJsonObject("time").get("hour").getAsInt());
        assertEquals(minute, start.getAsJsonObject("time").get("min").getAsInt());
        assertEquals(onoff, start.getAsJsonObject("trigger").get("onoff").getAsString());
        assertEquals(days, timing.getAsJsonObject().get("dtDays").getAsString());
    }
}
