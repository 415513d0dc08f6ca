package com.dradafen.iot.view.device;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.CardBean;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.adpter.HomeAdapter;
import com.dradafen.iot.ui.SuperEditText;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import standin.AppHost;
import standin.device.SimDevice;

/**
 * Device jobs start like a new user: an account whose home holds simulated Wi-Fi devices, logged in
 * through the login screen, on the Home tab.
 */
public abstract class DeviceTestBase extends AppHost {

    private static int accounts;

    @org.junit.Before
    public void debugLog() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = new java.io.PrintStream(new java.io.FileOutputStream("/tmp/i8-log.txt", true), true);
    }

    protected String account;
    protected MainActivity main;

    /** A fresh account with one device of each pid, logged in; returns the device ids. */
    protected int[] loginWith(String... pids) {
        account = String.format("138%08d", (int) (System.nanoTime() % 10000000) * 10 + accounts++ % 10);
        hosts.cloud.createUser(account, "abc12345");
        int[] dids = new int[pids.length];
        for (int i = 0; i < pids.length; i++) {
            dids[i] = hosts.cloud.addDevice(account, pids[i], "device " + (i + 1));
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((SuperEditText) login.findViewById(R.id.set_account)).setEditText(account);
        ((SuperEditText) login.findViewById(R.id.set_pwd)).setEditText("abc12345");
        login.findViewById(R.id.bt_login).performClick();
        idleFor(1500);
        main = next(login, MainActivity.class);
        waitFor("the cards of " + pids.length + " devices", () -> cardPosition(dids[dids.length - 1]) >= 0);
        return dids;
    }

    /** Logs in with one device of pid and taps its card; returns the control screen. */
    protected <T extends Activity> T openScreen(String pid, Class<T> screen) {
        int did = loginWith(pid)[0];
        card(did).performClick();
        T activity = next(main, screen);
        idleFor(500);
        return activity;
    }

    protected static SimDevice device(int did) {
        return hosts.devices.get(did);
    }

    /** The device list of the Home tab's first page (all rooms). */
    protected RecyclerView cards() {
        RecyclerView list = find(main.getWindow().getDecorView(), R.id.rv_device);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    protected int cardPosition(int did) {
        RecyclerView list = main == null ? null : find(main.getWindow().getDecorView(), R.id.rv_device);
        if (list == null || !(list.getAdapter() instanceof HomeAdapter)) {
            return -1;
        }
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            CardBean card = adapter.getData().get(i);
            if (card.deviceModel != null && card.deviceModel.getDeviceId() == did) {
                return i;
            }
        }
        return -1;
    }

    /** The card view of a device on the Home tab. */
    protected View card(int did) {
        RecyclerView list = cards();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(cardPosition(did));
        assertTrue("no card for device " + did, holder != null);
        return holder.itemView;
    }

    protected String cardStatus(int did) {
        return ((TextView) card(did).findViewById(R.id.item_status)).getText().toString();
    }

    /** Runs the app until the condition holds (replies from the stand-ins), at most 10 s. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            idleFor(100);
        }
    }

    /** Waits until the simulated device holds value under key. */
    protected static void waitForAttr(int did, String key, String value) {
        waitFor("device " + did + " " + key + "=" + value + " (has " + device(did).attrs() + ")",
                () -> value.equals(device(did).attr(key)));
    }

    @SuppressWarnings("unchecked")
    protected static <V extends View> V find(View root, int id) {
        if (root.getId() == id && root.isShown()) {
            return (V) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                V v = find(group.getChildAt(i), id);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }
}
