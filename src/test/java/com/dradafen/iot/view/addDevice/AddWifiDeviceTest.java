package com.dradafen.iot.view.addDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.view.addDevice.ap.APConfigActivity;
import com.dradafen.iot.view.addDevice.ap.AddApDeviceRecoveryActivity;
import com.dradafen.iot.view.addDevice.ap.ConnectDeviceAPActivity;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceConfigActivity;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceRecoveryActivity;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceRouterActivity;
import com.dradafen.iot.view.adpter.ManualDeviceDataAdapter;
import com.dradafen.iot.view.device.DeviceTestBase;
import com.dradafen.sdk.SYSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.device.Unconfigured;

/**
 * Adding a Wi-Fi device from the Home tab's "+": the product from the catalogue, the router's name
 * and password, the reset guide, then smart config ("fast" mode) or the device's own access point
 * ("compatible" mode) against a reset simulated device; the new device's control screen and card.
 */
public class AddWifiDeviceTest extends DeviceTestBase {

    private static final String ROUTER = "HomeNet";
    private static final String ROUTER_PWD = "router-pass1";
    private static final String TOP_LIGHT = "00010104000101";

    private Unconfigured.NewDevice device;
    /** The add screens this test opened; closed after it, as leaving them would. */
    private final java.util.List<ActivityController<?>> screens = new java.util.ArrayList<>();

    @Before
    public void resetDeviceAndRouter() throws ReflectiveOperationException {
        // the app's Wi-Fi helper is a singleton: it must read this test's phone, as in a new process
        java.lang.reflect.Field wifiUtil = com.dradafen.iot.common.WiFiUtil.class.getDeclaredField("instance");
        wifiUtil.setAccessible(true);
        wifiUtil.set(null, null);
        hosts.devices.unconfigured.clear();
        hosts.devices.unconfigured.setRouter(ROUTER, ROUTER_PWD);
        device = hosts.devices.unconfigured.add(TOP_LIGHT);
        joinWifi(ROUTER);
    }

    /** A run that a failed test leaves behind must not hold the next test's smart-config task. */
    @After
    public void stopActivators() {
        for (ActivityController<?> screen : screens) {
            try {
                screen.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already gone
            }
        }
        app.sdk.impl.DeviceActivatorImpl fast = (app.sdk.impl.DeviceActivatorImpl) SYSdk.getDeviceActivatorInstance();
        if (fast.activator != null) {
            fast.activator.stopActivate();
        }
        app.sdk.impl.ApActivatorImpl ap = (app.sdk.impl.ApActivatorImpl) SYSdk.getApActivatorInstance();
        if (ap.configTask != null) {
            ap.configTask.stop();
        }
    }

    @Test
    public void fastModeAddsTheDeviceOpensItsControlAndListsItInItsRoom() {
        AddWifiDeviceRecoveryActivity recovery = routerPage(ROUTER_PWD);
        AddWifiDeviceConfigActivity config = confirmReset(recovery);
        assertTrue("the success page", idleUntil(() -> config.findViewById(R.id.bt_continue).getVisibility() == View.VISIBLE, 30000));
        assertEquals(ROUTER, device.routerSsid());

        tap(config.findViewById(R.id.bt_continue));
        Class<?> control = SYSdk.getResourceManager().getDeviceManifest(TOP_LIGHT).getDeviceConfig().getDeviceActivityClass();
        Intent started = shadowOf(config).getNextStartedActivity();
        assertEquals(control.getName(), started.getComponent().getClassName());
        // its card on the Home tab names the room the cloud put it in (the default room)
        assertTrue("the new device's card in its room", idleUntil(() -> cardPosition(device.did) >= 0 && main.getString(R.string.room_name_default1)
                .equals(((android.widget.TextView) card(device.did).findViewById(R.id.item_room)).getText().toString()), 20000));
        assertTrue(device(device.did).isCloudLinked());
    }

    @Test
    public void fastModeWithAWrongRouterPasswordShowsTheFailurePageAndARetryAddsIt() {
        AddWifiDeviceConfigActivity config = confirmReset(routerPage("wrong-pass1"));
        assertTrue("the failure page", idleUntil(() -> config.findViewById(R.id.rl_config_fail).getVisibility() == View.VISIBLE, 30000));
        // the device heard the router's name and reported that the password did not get it on
        assertEquals(ROUTER, device.routerSsid());
        assertEquals(View.GONE, config.findViewById(R.id.rl_config_ing).getVisibility());
        assertTrue(device(device.did) == null);

        tap(config.findViewById(R.id.bt_retry));
        addThroughRouterPage(config);
    }

    @Test
    public void helpPageShowsTheProductsSetUpHelpAndItsOkGoesOn() {
        AddWifiDeviceRecoveryActivity recovery = routerPage(ROUTER_PWD);
        View help = recovery.findViewById(R.id.tv_show_help);
        waitFor("the help link", () -> help.getVisibility() == View.VISIBLE);
        tap(help);
        ProductHelpDetailsActivity page = open(recovery, ProductHelpDetailsActivity.class);
        waitFor("the help text", () -> loaded(page) != null && loaded(page).data.contains("set-up help"));

        tap(page.findViewById(R.id.bt_ok));
        assertTrue(page.isFinishing());
        // back on the reset guide, the help page's OK goes on as the guide's own OK does (after its first 5 s)
        assertTrue("the config page", idleUntil(() -> {
            shadowOf(recovery).receiveResult(new Intent(recovery, ProductHelpDetailsActivity.class), Activity.RESULT_OK, null);
            return shadowOf(recovery).peekNextStartedActivity() != null;
        }, 30000));
        assertEquals(AddWifiDeviceConfigActivity.class.getName(),
                shadowOf(recovery).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void compatibleModeSetsTheDeviceUpThroughItsAccessPoint() {
        AddWifiDeviceRecoveryActivity recovery = routerPage(ROUTER_PWD);
        tap(recovery.findViewById(R.id.tb_menu));
        AddApDeviceRecoveryActivity apRecovery = open(recovery, AddApDeviceRecoveryActivity.class);
        tap(apRecovery.findViewById(R.id.bt_ok));
        ActivityController<ConnectDeviceAPActivity> connect =
                Robolectric.buildActivity(ConnectDeviceAPActivity.class, shadowOf(apRecovery).getNextStartedActivity()).setup();
        screens.add(connect);
        tap(connect.get().findViewById(R.id.bt_connect_ap));
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(connect.get()).getNextStartedActivity().getAction());
        // in the system's settings the phone joins the device's access point, then comes back
        joinWifi(device.apSsid);
        connect.pause().stop().restart().start().resume();
        APConfigActivity config = open(connect.get(), APConfigActivity.class);

        waitFor("the router info at the device", () -> ROUTER.equals(device.routerSsid()));
        // the phone goes back to the router
        joinWifi(ROUTER);
        assertTrue("the success page", idleUntil(() -> config.findViewById(R.id.bt_continue).getVisibility() == View.VISIBLE, 30000));
        assertTrue("the new device's card", idleUntil(() -> cardPosition(device.did) >= 0, 20000));
    }

    @Test
    public void nearbyTabFindsTheResetDeviceByItsAccessPointAndAddsIt() {
        // the phone's Wi-Fi scan sees the device's access point (the host's part)
        Context app = RuntimeEnvironment.getApplication();
        android.net.wifi.ScanResult seen = new android.net.wifi.ScanResult();
        seen.SSID = device.apSsid;
        seen.BSSID = "02:aa:bb:cc:dd:ee";
        seen.frequency = 2412;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(java.util.Collections.singletonList(seen));
        android.location.LocationManager location = (android.location.LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        main = loginAs(account, "abc12345");
        tap(main.findViewById(R.id.iv_add));
        AddDeviceNewActivity add = open(main, AddDeviceNewActivity.class);
        ((com.dradafen.iot.ui.tabLayout.TabLayout) add.findViewById(R.id.tab_title)).getTabAt(1).select();
        RecyclerView nearby = add.findViewById(R.id.rv_device);
        assertTrue("the device in the nearby list", idleUntil(() -> nearby.getAdapter().getItemCount() == 1, 20000));
        clickRow(nearby, 0);
        addThroughRouterPage(add);
    }

    /** The router page the app opened from the screen, with the router's password: the device is added and gets its card. */
    private void addThroughRouterPage(Activity from) {
        AddWifiDeviceRouterActivity router = open(from, AddWifiDeviceRouterActivity.class);
        typeInto(router, R.id.set_pwd, ROUTER_PWD);
        click(router, R.id.bt_ok);
        AddWifiDeviceConfigActivity config = confirmReset(open(router, AddWifiDeviceRecoveryActivity.class));
        assertTrue("the success page", idleUntil(() -> config.findViewById(R.id.bt_continue).getVisibility() == View.VISIBLE, 30000));
        assertTrue("the new device's card", idleUntil(() -> cardPosition(device.did) >= 0, 20000));
    }

    /** A new account on the Home tab; "+", the catalogue's Top light, the router page filled in, OK. */
    private AddWifiDeviceRecoveryActivity routerPage(String routerPassword) {
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        main = loginAs(account, "abc12345");
        tap(main.findViewById(R.id.iv_add));
        AddDeviceNewActivity add = open(main, AddDeviceNewActivity.class);
        RecyclerView grid = add.findViewById(R.id.rv_data);
        waitFor("the catalogue", () -> position(grid, "Top light") >= 0);
        clickRow(grid, position(grid, "Top light"));

        AddWifiDeviceRouterActivity router = open(add, AddWifiDeviceRouterActivity.class);
        assertEquals(ROUTER, ((com.dradafen.iot.ui.SuperEditText) router.findViewById(R.id.set_wifi)).getEditText());
        typeInto(router, R.id.set_pwd, routerPassword);
        click(router, R.id.bt_ok);
        return open(router, AddWifiDeviceRecoveryActivity.class);
    }

    /** The reset guide's OK, which answers only after its first 5 seconds. */
    private AddWifiDeviceConfigActivity confirmReset(AddWifiDeviceRecoveryActivity recovery) {
        View ok = recovery.findViewById(R.id.bt_ok);
        assertTrue("the config page", idleUntil(() -> {
            ok.performClick();
            return shadowOf(recovery).peekNextStartedActivity() != null;
        }, 30000));
        return open(recovery, AddWifiDeviceConfigActivity.class);
    }

    /** The activity the app started last from the given one, created and resumed. */
    private <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent == null ? null : intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    private static int position(RecyclerView grid, String title) {
        if (!(grid.getAdapter() instanceof ManualDeviceDataAdapter)) {
            return -1;
        }
        java.util.List<ItemBean> items = ((ManualDeviceDataAdapter) grid.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (title.equals(items.get(i).itemTitle) && items.get(i).model != null) {
                return i;
            }
        }
        return -1;
    }

    private static ShadowWebView.LoadDataWithBaseURL loaded(ProductHelpDetailsActivity page) {
        return shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadDataWithBaseURL();
    }

    /** The phone's Wi-Fi is on and joined to the network ssid (the host's part). */
    private static void joinWifi(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("02:11:22:33:44:55");
        shadowOf(info).setNetworkId(1);
        shadowOf(wifi).setConnectionInfo(info);
        // a screen left from an earlier test may have bound the app's Wi-Fi helper to its phone
        WifiManager helper = com.dradafen.iot.common.WiFiUtil.getInstance(app).wifiManager;
        if (helper != wifi) {
            helper.setWifiEnabled(true);
            shadowOf(helper).setConnectionInfo(info);
        }
        ConnectivityManager net = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(net).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
