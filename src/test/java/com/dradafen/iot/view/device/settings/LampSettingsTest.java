/*
 * Opens the settings page of a study lamp, a swan lamp and a curtain from their control screens,
 * changes one row on each, and waits until the fake device's attributes or the page show the
 * change. settings taps the gear and returns the page after a short idle; the checks read the
 * opened device through did.
 */
package com.dradafen.iot.view.device.settings;

import android.app.Activity;
import android.app.Dialog;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.ui.NumberPickerView;
import com.dradafen.iot.view.device.DeviceTestBase;
import com.dradafen.iot.view.device.curtain.WifiNVCCurtainActivity;
import com.dradafen.iot.view.device.lamp.LampActivity;
import com.dradafen.iot.view.device.lamp.SwanLampActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The lamp and curtain rows of the settings page (jobs S8 and S9). */
public class LampSettingsTest extends DeviceTestBase {

    /**
     * Idling 500 ms lets the page fill its rows before a test taps them.
     */
    private SettingActivity settings(Activity screen) {
        click(screen, R.id.tb_setting);
        SettingActivity page = next(screen, SettingActivity.class);
        idleFor(500);
        return page;
    }

    @Test
    public void studyLampRestPeriodIsPickedAndSent() {
        SettingActivity page = settings(openScreen("00010104000501", LampActivity.class));
        click(page, R.id.ssi_period_time);
        Dialog dialog = ShadowDialog.getLatestDialog();
        String minute = App.getApp().getString(R.string.common_timer_page_minute);
        NumberPickerView picker = find(dialog.getWindow().getDecorView(), NumberPickerView.class);
        // The picker shows text such as "30" plus the minute unit, so the index is found by that
        // text; text that is not listed gives indexOf -1.
        picker.setValue(Arrays.asList(picker.getDisplayedValues()).indexOf("30" + minute));
        findText(dialog.getWindow().getDecorView(), App.getApp().getString(R.string.common_btn_sure)).performClick();
        // 30 minutes reach the device in seconds: 30 × 60 = 1800.
        waitForAttr(did, "timing_period", "1800");
        // The page shows the same text that was picked on the wheel.
        waitFor("the period on the page", () -> ("30" + minute).equals(
                ((com.dradafen.iot.ui.item.DeviceSettingItem) page.findViewById(R.id.ssi_period_time)).getContent()));
    }

    @Test
    public void swanLampMemoryToggles() {
        SettingActivity page = settings(openScreen("00010104000B01", SwanLampActivity.class));
        // The first tap turns memory on ("1") and the second off ("0"), so both directions are
        // checked.
        tap(page.findViewById(R.id.ssi_memory).findViewById(R.id.item_toggle));
        waitForAttr(did, "status1", "1");
        tap(page.findViewById(R.id.ssi_memory).findViewById(R.id.item_toggle));
        waitForAttr(did, "status1", "0");
    }

    @Test
    public void curtainMotorReverses() {
        SettingActivity page = settings(openScreen("00010105000101", WifiNVCCurtainActivity.class));
        tap(page.findViewById(R.id.ssi_motor_reversal).findViewById(R.id.item_toggle));
        waitForAttr(did, "status1", "1");
    }

    @Test
    public void studyLampEyeProtectionCountsUses() {
        // Turning the lamp on first is what gives the eye-protection page one use to count.
        LampActivity screen = openScreen("00010104000501", LampActivity.class);
        click(screen, R.id.imp_onoff);
        waitForAttr(did, "status", "1");
        SettingActivity page = settings(screen);
        click(page, R.id.ssi_protect_eye);
        com.dradafen.iot.view.device.lamp.EyeProtectedActivity eye =
                next(page, com.dradafen.iot.view.device.lamp.EyeProtectedActivity.class);
        waitForText(eye, R.id.tv_study_num, "1" + App.getApp().getString(R.string.study_lamp_setting_times));
    }
}
