/*
 * Exercises the curtain, socket, gateway, switch and background-music screens against simulated
 * devices. Most tests open one screen, act on a control and wait for the device attribute, and
 * several then push a value from the device and wait for the screen to show it. The two loops log
 * in with two products at once, open each card in turn and finish each screen before tapping the
 * next card. The settings tests fill the rename dialog through Robolectric's latest dialog and
 * check the outcome in the SDK's device cache.
 */
package com.dradafen.iot.view.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.view.device.curtain.WifiNVCCurtainActivity;
import com.dradafen.iot.view.device.gateway.GatewayActivity;
import com.dradafen.iot.view.device.music.MusicBackgroundActivity;
import com.dradafen.iot.view.device.socket.SocketActivity;
import com.dradafen.iot.view.device.socket.SocketIconActivity;
import com.dradafen.iot.view.device.socket.SocketSettingActivity;
import com.dradafen.iot.view.device.swtich.SwitchWifiActivity;
import com.dradafen.iot.view.device.switch2.Switch2WifiActivity;
import com.dradafen.iot.view.device.switch3.Switch3WifiActivity;
import com.dradafen.sdk.SYSdk;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Curtain, socket, gateway, switch and music screens (jobs T9-T12 and T16). */
public class PlugAndCurtainScreensTest extends DeviceTestBase {

    private static String string(int id) {
        // Reads strings from the running app, so the expected texts follow its resources.
        return App.getApp().getString(id);
    }

    @Test
    public void curtainOpensStopsClosesAndGoesToAPosition() {
        WifiNVCCurtainActivity screen = openScreen("00010105000101", WifiNVCCurtainActivity.class);
        click(screen, R.id.imp_open);
        // Opening sends ctrl_percent 0 while the screen shows 100%, so the label is 100 minus
        // ctrl_percent; the drag to 30 below shows 70% by the same rule.
        waitForAttr(did, "ctrl_percent", "0");
        waitForText(screen, R.id.tv_num, "100%");
        // A run_time of 20000 is set before closing so the stop can come while the curtain is
        // still between the ends, which the assert then requires.
        device(did).set("run_time", "20000");
        click(screen, R.id.imp_close);
        // Close is ctrl_status 0 and stop is ctrl_status 2.
        waitForAttr(did, "ctrl_status", "0");
        click(screen, R.id.imp_stop);
        waitForAttr(did, "ctrl_status", "2");
        int stopped = Integer.parseInt(device(did).attr("ctrl_percent"));
        assertTrue("stopped half way at " + stopped, stopped > 0 && stopped < 100);
        // The label must show the complement of wherever it stopped; for example, a stop at 35
        // shows 65%.
        waitForText(screen, R.id.tv_num, (100 - stopped) + "%");
        drag(screen, R.id.left_seekbar, 30);
        waitForAttr(did, "ctrl_percent", "30");
        waitForText(screen, R.id.tv_num, "70%");
    }

    @Test
    public void plainSocketAndGatewaySwitchOnAndOff() {
        // Both products open the same GatewayActivity, so one loop body checks them both.
        int[] dids = loginWith("00010101000201", "00010401000201");
        for (int d : dids) {
            card(d).performClick();
            GatewayActivity screen = next(main, GatewayActivity.class);
            // Lets the new screen run 300 ms before the first click.
            idleFor(300);
            click(screen, R.id.imp_onoff);
            waitForAttr(d, "status", "1");
            waitForText(screen, R.id.tv_state, string(R.string.color_light_page_open));
            device(d).set("status", "0");
            waitForText(screen, R.id.tv_state, string(R.string.color_light_page_close));
            // The screen is finished before the next card is tapped, so next finds the new screen.
            screen.finish();
        }
    }

    @Test
    public void meteringSocketSwitchesAndShowsItsPower() {
        SocketActivity screen = openScreen("00010101000401", SocketActivity.class);
        click(screen, R.id.iv_onoff);
        waitForAttr(did, "status", "1");
        waitForText(screen, R.id.tv_state, string(R.string.socket_page_power_on));
        // The power figure is the second child of the sii_power item, and 22.0 is the value the
        // test expects from the device.
        TextView power = (TextView) ((ViewGroup) screen.findViewById(R.id.sii_power)).getChildAt(1);
        assertEquals("22.0", power.getText().toString());
    }

    @Test
    public void wallPlugIsRenamedAndGetsAnIconInItsSettings() {
        SocketActivity screen = openScreen("00010101000501", SocketActivity.class);
        click(screen, R.id.tb_setting);
        SocketSettingActivity settings = next(screen, SocketSettingActivity.class);
        click(settings, R.id.ssi_update_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("Desk plug");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        click(settings, R.id.ssi_update_icon);
        // Robolectric records started activities without running them, so the icon picker is built
        // from the captured intent and its result is handed back to the settings screen by hand.
        Intent pickIcon = shadowOf(settings).getNextStartedActivity();
        SocketIconActivity icons = Robolectric.buildActivity(SocketIconActivity.class, pickIcon).setup().get();
        // Row 2 here must match index 2 of getSocketIconStrings, which is checked at the end.
        clickRow((RecyclerView) icons.findViewById(R.id.rv_icon), 2);
        shadowOf(settings).receiveResult(pickIcon, shadowOf(icons).getResultCode(), shadowOf(icons).getResultIntent());
        click(settings, R.id.tb_menu);
        // After tb_menu is pressed in the settings, the plug's own screen title must show the new
        // name.
        waitForText(screen, R.id.tb_title, "Desk plug");
        assertEquals(StringManager.getInstance().getSocketIconStrings()[2], SYSdk.getCacheInstance().getDeviceForId(did).getDeviceIcon());
    }

    @Test
    public void oneGangSwitchSwitchesOnAndShowsWhatItReports() {
        SwitchWifiActivity screen = openScreen("00010103000101", SwitchWifiActivity.class);
        click(screen, R.id.imp_onoff);
        waitForAttr(did, "status1", "1");
        waitForText(screen, R.id.tv_state, string(R.string.color_light_page_open));
        device(did).set("status1", "0");
        waitForText(screen, R.id.tv_state, string(R.string.color_light_page_close));
    }

    /** Gang 2 of the 2-gang and gang 3 of the 3-gang switch follow the device's reports, on and off. */
    @Test
    public void twoAndThreeGangSwitchesFollowAGangOnAndOff() {
        int[] dids = loginWith("00010203000201", "00010203000301");
        // Each row holds a gang's button id, its status number, and its on and off pictures; row i
        // belongs to dids[i] and screens.get(i).
        int[][] gangs = {{R.id.btn_onoff_2, 2, R.drawable.select_switch_2_right_on, R.drawable.select_switch_2_right_off},
                {R.id.btn_onoff_3, 3, R.drawable.select_switch_3_right_on, R.drawable.select_switch_3_right_off}};
        List<Class<? extends Activity>> screens = Arrays.asList(Switch2WifiActivity.class, Switch3WifiActivity.class);
        for (int i = 0; i < dids.length; i++) {
            card(dids[i]).performClick();
            Activity screen = next(main, screens.get(i));
            // Lets the screen run 500 ms before the first tap.
            idleFor(500);
            ImageView button = screen.findViewById(gangs[i][0]);
            // Two taps in turn: the first expects status 1 and the on picture, the second 0 and
            // the off picture.
            for (String value : new String[]{"1", "0"}) {
                tap(button);
                waitForAttr(dids[i], "status" + gangs[i][1], value);
                // picture is declared inside the loop so the lambda captures an effectively final
                // value.
                int picture = "1".equals(value) ? gangs[i][2] : gangs[i][3];
                waitFor("the gang's picture", () -> shadowOf(button.getDrawable()).getCreatedFromResId() == picture);
            }
            screen.finish();
        }
    }

    @Test
    public void backgroundMusicSettingsRenameIt() {
        MusicBackgroundActivity screen = openScreen("0001070D000101", MusicBackgroundActivity.class);
        click(screen, R.id.ssi_update_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_name)).setText("Living room music");
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_ok).performClick();
        // The rename is checked in the SDK's device cache rather than on screen.
        waitFor("the new name", () -> "Living room music".equals(SYSdk.getCacheInstance().getDeviceForId(did).getDeviceName()));
    }
}
