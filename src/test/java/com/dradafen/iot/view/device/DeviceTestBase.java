package com.dradafen.iot.view.device;

import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.CardBean;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.adpter.HomeAdapter;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.device.SimDevice;

/**
 * Device jobs start like a new user: an account whose home holds simulated Wi-Fi devices, logged in
 * through the login screen, on the Home tab.
 */
public abstract class DeviceTestBase extends AppHost {


    protected String account;
    protected MainActivity main;
    /** The device whose screen openScreen opened. */
    protected int did;

    /** A fresh account with one device of each pid, logged in; returns the device ids. */
    protected int[] loginWith(String... pids) {
        account = newAccount();
        hosts.cloud.createUser(account, "abc12345");
        int[] dids = new int[pids.length];
        for (int i = 0; i < pids.length; i++) {
            dids[i] = hosts.cloud.addDevice(account, pids[i], "device " + (i + 1));
        }
        main = loginAs(account, "abc12345");
        waitFor("the cards of " + pids.length + " devices", () -> cardPosition(dids[dids.length - 1]) >= 0);
        return dids;
    }

    /** Logs in with one device of pid and taps its card; returns the control screen. */
    protected <T extends Activity> T openScreen(String pid, Class<T> screen) {
        did = loginWith(pid)[0];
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
        layOut(list);
        return list;
    }

    /** The position of the first card of the Home tab that matches, or -1. */
    private int position(java.util.function.Predicate<CardBean> which) {
        RecyclerView list = main == null ? null : find(main.getWindow().getDecorView(), R.id.rv_device);
        if (list == null || !(list.getAdapter() instanceof HomeAdapter)) {
            return -1;
        }
        HomeAdapter adapter = (HomeAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (which.test(adapter.getData().get(i))) {
                return i;
            }
        }
        return -1;
    }

    protected int cardPosition(int did) {
        return position(card -> card.deviceModel != null && card.deviceModel.getDeviceId() == did);
    }

    protected int groupPosition(int groupId) {
        return position(card -> card.mGroupModel != null && card.mGroupModel.getGroupId() == groupId);
    }

    /** The card view of a device on the Home tab. */
    protected View card(int did) {
        RecyclerView list = cards();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(cardPosition(did));
        assertTrue("no card for device " + did, holder != null);
        return holder.itemView;
    }

    /** The card view of a group on the Home tab. */
    protected View groupCard(int groupId) {
        RecyclerView.ViewHolder holder = cards().findViewHolderForAdapterPosition(groupPosition(groupId));
        assertTrue("no card for group " + groupId, holder != null);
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
        try {
            waitFor("device " + did + " " + key + "=" + value, () -> value.equals(device(did).attr(key)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", it has " + device(did).attrs() + " after " + device(did).commands());
        }
    }

    /** A drag of the seek bar to progress, released there. */
    protected static void drag(SeekBar bar, int progress) {
        idleFor(350);
        bar.setProgress(progress);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    protected static void drag(Activity screen, int seekBarId, int progress) {
        drag((SeekBar) screen.findViewById(seekBarId), progress);
    }

    /** Taps a row of the list in the dialog shown last (menu and mode dialogs). */
    protected static void pick(int position) {
        clickRow((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_list), position);
    }

    protected static void clickRow(RecyclerView list, int position) {
        idleFor(350);
        layOut(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** A tap, a moment after the last one (the app drops a command within 300 ms of the last). */
    protected static void click(Activity screen, int id) {
        tap(screen.findViewById(id));
    }

    protected static void tap(View view) {
        idleFor(350);
        view.performClick();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the screen's text view shows value. */
    protected static void waitForText(Activity screen, int id, String value) {
        try {
            waitFor("text " + value + " on screen", () -> value.equals(text(screen, id)));
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + ", it shows " + text(screen, id));
        }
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
