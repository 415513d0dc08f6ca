/*
 * Walks from a Wi-Fi light's screen to its settings, then through the time zone screen and its
 * picker, and checks that saving a picked zone reaches the simulated device. The time zone row is
 * GONE in settings, yet tapping it still opens the zone screen. Completion is judged by the
 * success toast, then confirmed by the command log the device keeps.
 */
package com.dradafen.iot.view.device.settings;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.view.device.DeviceTestBase;
import com.dradafen.iot.view.device.cwlight.WifiCWRGBLightActivity;
import com.dradafen.iot.view.device.settings.timezone.TimezoneSelectedActivity;
import com.dradafen.iot.view.device.settings.timezone.TimezoneSettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The device's time zone (job S11): its row is hidden in this build, and works when clicked. */
public class TimezoneSettingTest extends DeviceTestBase {

    @Test
    public void pickedTimeZoneIsSentToTheDevice() {
        WifiCWRGBLightActivity screen = openScreen("00010104000401", WifiCWRGBLightActivity.class);
        click(screen, R.id.tb_setting);
        SettingActivity page = next(screen, SettingActivity.class);
        // Lets pending work run for 500 ms, so the settings page has built its rows before the
        // visibility check.
        idleFor(500);
        assertEquals(View.GONE, page.findViewById(R.id.ssi_device_timezone).getVisibility());
        // Tapping the hidden row proves the click handler is still wired even though users cannot
        // reach it.
        tap(page.findViewById(R.id.ssi_device_timezone));
        TimezoneSettingActivity zone = next(page, TimezoneSettingActivity.class);
        idleFor(1000);
        click(zone, R.id.ds_timezone);
        TimezoneSelectedActivity pick = next(zone, TimezoneSelectedActivity.class);
        // Picks the row at adapter position 3; the test does not check which zone that row holds.
        clickRow((RecyclerView) pick.findViewById(R.id.rv), 3);
        // The save is triggered from the zone screen's menu, not from the picker.
        click(zone, R.id.tb_menu);
        String done = App.getApp().getString(R.string.device_page_set_daylight_success);
        // Polls until the most recent toast equals the success string, so an earlier toast does
        // not end the wait.
        waitFor("the device to take the zone", () -> done.equals(ShadowToast.getTextOfLatestToast()));
        // The device's recorded commands are turned into one string, so a command whose text
        // contains "setDaylight" passes.
        assertEquals(true, device(did).commands().toString().contains("setDaylight"));
    }
}
