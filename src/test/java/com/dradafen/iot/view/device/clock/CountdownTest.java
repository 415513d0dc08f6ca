package com.dradafen.iot.view.device.clock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dradafen.iot.R;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.gateway.GatewayActivity;

import java.util.List;

import org.junit.Test;

/** TM2: a countdown set on the device from its timer screen, cancelled, and run out on the device's clock. */
public class CountdownTest extends ClockHost {

    @Test
    public void countdownFlipsTheDeviceWhenItRunsOutAndACancelledOneDoesNot() {
        GatewayActivity control = openScreen(SOCKET, GatewayActivity.class);
        press(control, R.id.imp_timer);
        TimerActivity timer = next(control, TimerActivity.class);
        RecyclerView presets = timer.findViewById(R.id.rv_timer);

        // 3 minutes, cancelled: the socket stays off when they have passed
        clickRow(presets, 1);
        press(timer, R.id.bt_timer);
        waitForText(timer, R.id.tv_state, String.format(string(R.string.timer_open_device), "3"));
        assertEquals(string(R.string.common_timer_page_cancel_timer), text(timer, R.id.bt_timer));
        String set = last(did, "addObject");
        assertTrue(set, set.contains("\"min\":3") && set.contains("\"onoff\":\"1\""));
        press(timer, R.id.bt_timer);
        waitForText(timer, R.id.bt_timer, string(R.string.common_timer_page_start_timer));
        last(did, "deleteObject");
        device(did).passTime(5 * 60000);
        idleFor(500);
        assertEquals("0", device(did).attr("status"));

        // a custom 1:05: the timer screen shows what the device's clock has left, and when it runs
        // out the socket switches on
        clickRow(presets, 5);
        pickTime(1, 5);
        press(timer, R.id.bt_timer);
        waitForText(timer, R.id.tv_state, String.format(string(R.string.timer_open_device), "65"));
        device(did).passTime(30 * 60000 + 30000);
        timer.finish();
        press(control, R.id.imp_timer);
        TimerActivity again = next(control, TimerActivity.class);
        waitForText(again, R.id.tv_state, String.format(string(R.string.timer_open_device), "35"));
        assertEquals("0", device(did).attr("status"));
        device(did).passTime(35 * 60000);
        waitForAttr(did, "status", "1");
        waitForText(control, R.id.tv_state, string(R.string.color_light_page_open));
    }

    /** The last command of the action that reached the device. */
    private static String last(int did, String action) {
        waitFor(action + " on the device", () -> device(did).commands().stream().anyMatch(c -> c.contains(" " + action + " ")));
        List<String> commands = device(did).commands();
        for (int i = commands.size() - 1; ; i--) {
            if (commands.get(i).contains(" " + action + " ")) {
                return commands.get(i);
            }
        }
    }
}
