/*
 * Drives each Wi-Fi light, fan and diffuser control screen against a simulated device. Each test
 * opens the screen for one product code, clicks or drags a control, and waits for the device
 * attribute that control should set. Several tests then change an attribute on the device and wait
 * for the screen to show it. switchOnAndDim bundles the switch-on, dim and report round trip that
 * the ceiling and lamp screens share. A menu position picked with pick is not the mode value sent,
 * so each test states the value its position yields on that screen.
 */
package com.dradafen.iot.view.device;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.view.device.aromalight.AromaLightActivity;
import com.dradafen.iot.view.device.aromalight.AromaLightColorActivity;
import com.dradafen.iot.view.device.cwlight.WifiCWRGBLightActivity;
import com.dradafen.iot.view.device.cwlight.WifiCWRGBLightColorActivity;
import com.dradafen.iot.view.device.fanlmp.FanimpActivity;
import com.dradafen.iot.view.device.fanlmp2.FanLmp2Activity;
import com.dradafen.iot.view.device.flushmount.FlushMountActivity;
import com.dradafen.iot.view.device.lamp.LampActivity;
import com.dradafen.iot.view.device.lamp.SwanLampActivity;
import com.dradafen.iot.view.device.lightstrip.LightStripActivity;
import com.dradafen.iot.view.device.lightstrip.LightStripColorActivity;
import com.dradafen.iot.view.device.lightstrip.LightStripModeActivity;
import com.dradafen.iot.view.device.toplight.DLTLightActivity;
import com.dradafen.iot.view.device.toplight.TopLightAuxActivity;
import com.dradafen.iot.view.device.toplight.TopLightNewActivity;
import com.dradafen.iot.view.device.toplight.ToshibaTopLightActivity;

import org.junit.Test;

/** The Wi-Fi light screens (jobs T1 and T4-T8, and the fan, flush-mount and top light screens). */
public class LightScreensTest extends DeviceTestBase {

    /** Turns the light on from its screen, dims it to 40 % and shows the 70 % the light then reports. */
    private void switchOnAndDim(Activity screen) {
        // The waits below read the inherited did, so the screen passed in must be the one opened
        // for that device.
        click(screen, R.id.imp_onoff);
        waitForAttr(did, "status", "1");
        drag(screen, R.id.sb_brightness, 40);
        waitForAttr(did, "brightness", "40");
        // Setting the attribute on the device side after the 40 sent from the slider checks the
        // other direction: a report the app did not cause must reach the brightness label.
        device(did).set("brightness", "70");
        waitForText(screen, R.id.tv_brightness, "70%");
    }

    @Test
    public void cwLightSwitchesDimsWarmsAndTakesAMode() {
        WifiCWRGBLightActivity screen = openScreen("00010104000401", WifiCWRGBLightActivity.class);
        click(screen, R.id.imp_onoff);
        waitForAttr(did, "status", "1");
        waitForText(screen, R.id.tv_state, App.getApp().getString(R.string.color_light_page_open));
        drag(screen, R.id.sb_light, 40);
        waitForAttr(did, "brightness", "40");
        // On this screen, progress 9 on the colour-temperature bar is expected to reach the device
        // as cct 30.
        drag(screen, R.id.sb_color, 9);
        waitForAttr(did, "cct", "30");
        click(screen, R.id.imp_mode);
        // Menu position 1 yields mode 4 on this light.
        pick(1);
        waitForAttr(did, "mode", "4");
        device(did).set("brightness", "70");
        // The slider must move to the reported 70 rather than keep the 40 dragged earlier.
        waitFor("the brightness the light reports", () -> ((SeekBar) screen.findViewById(R.id.sb_light)).getProgress() == 70);
    }

    @Test
    public void colourBulbTakesAColourAndItsBrightness() {
        WifiCWRGBLightActivity screen = openScreen("00010104000E01", WifiCWRGBLightActivity.class);
        click(screen, R.id.imp_onoff);
        waitForAttr(did, "status", "1");
        click(screen, R.id.imp_color);
        WifiCWRGBLightColorActivity colour = next(screen, WifiCWRGBLightColorActivity.class);
        clickRow((RecyclerView) colour.findViewById(R.id.rv_color), 2);
        // The first two hex digits of the value are the brightness percent (64 = 100), so row 2
        // sends its colour at full brightness.
        waitForAttr(did, "srgbrgb", "64FF0000FF0000");
        drag(colour, R.id.sb_color, 50);
        // Dragging to 50 changes only that leading byte (0x32 = 50), so only the prefix is
        // checked.
        waitFor("half bright red", () -> device(did).attr("srgbrgb").startsWith("32FF0000"));
        device(did).set("srgbrgb", "1E00FF0000FF00");
        // A reported leading byte of 0x1E = 30 must move the colour page's slider to 30.
        waitFor("the brightness the bulb reports", () -> ((SeekBar) colour.findViewById(R.id.sb_color)).getProgress() == 30);
    }

    @Test
    public void ledStripTakesColourModeAndSpeed() {
        LightStripActivity screen = openScreen("00010104000A01", LightStripActivity.class);
        click(screen, R.id.imp_onoff);
        waitForAttr(did, "status", "1");
        click(screen, R.id.imp_color);
        LightStripColorActivity colour = next(screen, LightStripColorActivity.class);
        clickRow((RecyclerView) colour.findViewById(R.id.rv_color), 5);
        // Swatch row 5 is expected as hue 120.00, written with two decimals.
        waitForAttr(did, "hue", "120.00");
        click(screen, R.id.imp_mode);
        LightStripModeActivity mode = next(screen, LightStripModeActivity.class);
        click(mode, R.id.rl_mode_3);
        waitForAttr(did, "mode", "3");
        View speed = mode.findViewById(R.id.speed_seekbar);
        // Gives the speed bar a fixed 600 by 150 size so touch coordinates map onto it; x = 600 is
        // its right end.
        speed.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(150, View.MeasureSpec.EXACTLY));
        speed.layout(0, 0, 600, 150);
        idleFor(350);
        // A down and an up at the right end, 10 ms apart, are expected to reach the device as
        // speed 1.
        speed.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 75, 0));
        speed.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 600, 75, 0));
        waitForAttr(did, "speed", "1");
        device(did).set("mode", "5");
        // The test takes left padding on a mode icon as the mark of the selected mode, so positive
        // padding means the reported mode 5 was shown.
        waitFor("mode 5 marked", () -> mode.findViewById(R.id.iv_mode_5).getPaddingLeft() > 0);
    }

    @Test
    public void dltCeilingLightSwitchesDimsAndTakesAMode() {
        DLTLightActivity screen = openScreen("00010104000F01", DLTLightActivity.class);
        switchOnAndDim(screen);
        // On this screen, progress 10 on the cct bar is expected to arrive as cct 37.
        drag(screen, R.id.sb_cct, 10);
        waitForAttr(did, "cct", "37");
        click(screen, R.id.imp_mode);
        pick(1);
        waitForAttr(did, "mode", "4");
    }

    @Test
    public void studyLampSwitchesItsLightsAndReminder() {
        LampActivity screen = openScreen("00010104000501", LampActivity.class);
        switchOnAndDim(screen);
        // The lamp's further switches write status2, status3 and status4, each expected to read 1
        // after one click.
        click(screen, R.id.iv_light_onoff);
        waitForAttr(did, "status2", "1");
        click(screen, R.id.imp_auto_light);
        waitForAttr(did, "status3", "1");
        click(screen, R.id.imp_rest);
        waitForAttr(did, "status4", "1");
    }

    @Test
    public void swanLampDimsWarmsRestsAndTakesAMode() {
        SwanLampActivity screen = openScreen("00010104000B01", SwanLampActivity.class);
        switchOnAndDim(screen);
        // On this lamp, progress 35 is expected as cct 255, and the label shows 6500K.
        drag(screen, R.id.sb_cct, 35);
        waitForAttr(did, "cct", "255");
        waitForText(screen, R.id.tv_cct, "6500K");
        click(screen, R.id.imp_rest);
        waitForAttr(did, "status2", "1");
        click(screen, R.id.imp_mode);
        // Menu position 2 gives mode 2 here, unlike the top light, where position 2 gives mode 5.
        pick(2);
        waitForAttr(did, "mode", "2");
    }

    @Test
    public void aromaDiffuserMistsTakesAModeAndALightColour() {
        AromaLightActivity screen = openScreen("00010109000201", AromaLightActivity.class);
        click(screen, R.id.imp_onoff);
        waitForAttr(did, "status", "1");
        // Misting has its own switch, status1, separate from the light's status.
        click(screen, R.id.iv_wuhua_onoff);
        waitForAttr(did, "status1", "1");
        click(screen, R.id.tv_gear_3);
        waitForAttr(did, "gear", "3");
        click(screen, R.id.imp_mode);
        pick(1);
        // Menu position 1 yields mode 2 on the diffuser.
        waitForAttr(did, "mode", "2");
        device(did).set("gear", "2");
        // The gear the device reports is shown as the selected state of that gear's button.
        waitFor("gear 2 selected", () -> screen.findViewById(R.id.tv_gear_2).isSelected());
        click(screen, R.id.imp_light);
        AromaLightColorActivity colour = next(screen, AromaLightColorActivity.class);
        click(colour, R.id.btn_color_3);
        // String.valueOf keeps the wait from throwing while the attribute is still absent; a
        // leading 64 (100) is the full saturation the message names.
        waitFor("a colour at full saturation", () -> String.valueOf(device(did).attr("srgbrgb")).startsWith("64"));
        drag(colour, R.id.sb_color, 50);
        // After the drag to 50, the leading byte drops to 0x32 = 50; by now the attribute exists,
        // so no guard is used.
        waitFor("the colour at half saturation", () -> device(did).attr("srgbrgb").startsWith("32"));
    }

    @Test
    public void fanLightSwitchesLightsFanSpeedAndDirection() {
        FanimpActivity screen = openScreen("00010109000101", FanimpActivity.class);
        click(screen, R.id.imp_onoff);
        waitForAttr(did, "status", "1");
        click(screen, R.id.imp_nature);
        // On this screen, the nature light writes status1 and the fan switch writes status3.
        waitForAttr(did, "status1", "1");
        click(screen, R.id.iv_fan_onoff);
        waitForAttr(did, "status3", "1");
        click(screen, R.id.iv_fan_up);
        // One tap on the up arrow is expected to take the fan to speed 2.
        waitForAttr(did, "speed", "2");
        click(screen, R.id.rb_turn_cons);
        // Choosing the counter-rotation button sets reversal to 1.
        waitForAttr(did, "reversal", "1");
        device(did).set("speed", "5");
        // The speed label is the reported number followed by the localised gear word.
        waitForText(screen, R.id.tv_fan_speed, "5" + App.getApp().getString(R.string.common_text_gear));
    }

    @Test
    public void fanLight2SwitchesLightAndFanAndTakesAMode() {
        FanLmp2Activity screen = openScreen("00010109000401", FanLmp2Activity.class);
        click(screen, R.id.imp_light);
        // Here the light's switch writes status1 and the fan's switch writes status2, not status.
        waitForAttr(did, "status1", "1");
        drag(screen, R.id.sb_brightness, 40);
        waitForAttr(did, "brightness", "40");
        click(screen, R.id.iv_fan_onoff);
        waitForAttr(did, "status2", "1");
        click(screen, R.id.imp_mode);
        pick(1);
        waitForAttr(did, "mode", "2");
        device(did).set("brightness", "70");
        waitForText(screen, R.id.tv_brightness, "70%");
    }

    @Test
    public void flushMountLightDimsAndSwitchesToItsNightLight() {
        FlushMountActivity screen = openScreen("00010104000C01", FlushMountActivity.class);
        switchOnAndDim(screen);
        click(screen, R.id.tv_light_night);
        // Choosing the night light sets mode 5, and its own slider then writes brightness_night.
        waitForAttr(did, "mode", "5");
        drag(screen, R.id.sb_brightness_night, 20);
        waitForAttr(did, "brightness_night", "20");
    }

    @Test
    public void topLightDimsAndTakesAMode() {
        TopLightNewActivity screen = openScreen("00010104000101", TopLightNewActivity.class);
        switchOnAndDim(screen);
        click(screen, R.id.imp_mode);
        // Position 2 of the top light's menu yields mode 5.
        pick(2);
        waitForAttr(did, "mode", "5");
    }

    @Test
    public void topLightWithAuxLightSwitchesItsAuxLight() {
        TopLightAuxActivity screen = openScreen("00010104001001", TopLightAuxActivity.class);
        switchOnAndDim(screen);
        click(screen, R.id.imp_aux);
        // The aux light is switched through status1, while the main light stays on status.
        waitForAttr(did, "status1", "1");
    }

    @Test
    public void toshibaTopLightDimsAndSwitchesToItsNightLight() {
        ToshibaTopLightActivity screen = openScreen("00010104000D01", ToshibaTopLightActivity.class);
        switchOnAndDim(screen);
        click(screen, R.id.tv_light_night);
        waitForAttr(did, "mode", "5");
        // Unlike the flush mount, this screen writes the night brightness from the same
        // sb_brightness bar once mode 5 is set.
        drag(screen, R.id.sb_brightness, 20);
        waitForAttr(did, "brightness_night", "20");
    }
}
