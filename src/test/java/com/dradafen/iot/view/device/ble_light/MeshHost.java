package com.dradafen.iot.view.device.ble_light;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.CardBean;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.adpter.HomeAdapter;
import com.dradafen.iot.view.fragment.DeviceListFragment;
import com.dradafen.sdk.SYSdk;
import com.telink.sig.mesh.light.FakeMeshNetwork;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.AppHost;

/**
 * A new user whose home holds a BLE-mesh device (a node of the home's mesh in the fake mesh),
 * logged in on the Home tab, the app connected to the mesh.
 */
public abstract class MeshHost extends AppHost {

    protected static final String PASSWORD = "secret1";
    private static int macCounter;

    protected String account;
    protected MainActivity main;

    /** Logs a new user in whose home has the mesh device; returns its node once the card shows it online. */
    protected FakeMeshNetwork.Node homeWith(String pid, String name) {
        newUser();
        FakeMeshNetwork.Node node = addMeshDevice(pid, name);
        loginUntilOnline(name);
        return node;
    }

    protected void newUser() {
        account = newAccount();
        hosts.cloud.createUser(account, PASSWORD);
    }

    /** A device of the product in the user's home that is a node of the home's mesh. */
    protected FakeMeshNetwork.Node addMeshDevice(String pid, String name) {
        macCounter++;
        return addMeshDevice(account, pid, String.format("A4:C1:38:00:%02X:%02X", macCounter / 256, macCounter % 256), name);
    }

    /** Logs the user in and waits until the card of the mesh device shows it online. */
    protected void loginUntilOnline(String name) {
        main = loginAs(account, PASSWORD);
        assertTrue("card online", idleUntil(() -> card(name) != null
                && !main.getString(R.string.device_power_offline).equals(status(card(name))), 20000));
    }

    /**
     * The card of the device on the first page of the Home tab, null while it is not shown. Until
     * the new login's device list arrives, the list may still show an earlier test's devices (the
     * app's device cache lives for the whole JVM): cards of a device of another home are skipped.
     * The list is laid out first, so its rows show the adapter's current data.
     */
    protected View card(String name) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DeviceListFragment && f.getView() != null && f.getArguments().getInt("fragment_room_id") == 0) {
                RecyclerView list = f.getView().findViewById(R.id.rv_device);
                layOut(list);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView title = list.getChildAt(i).findViewById(R.id.item_title);
                    if (title != null && name.equals(title.getText().toString()) && ofThisHome(list, list.getChildAt(i))) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        return null;
    }

    /** Whether the card shows a group or a device not known to be of another home than the user's current one. */
    private static boolean ofThisHome(RecyclerView list, View card) {
        int position = list.getChildAdapterPosition(card);
        if (!(list.getAdapter() instanceof HomeAdapter) || position < 0
                || position >= ((HomeAdapter) list.getAdapter()).getData().size()) {
            return false;
        }
        CardBean bean = ((HomeAdapter) list.getAdapter()).getData().get(position);
        return bean.deviceModel == null || bean.deviceModel.getHomeId() == 0
                || bean.deviceModel.getHomeId() == SYSdk.getCacheInstance().getCurrentHomeId();
    }

    /**
     * Runs the main looper in step with the wall clock until done holds: the screens compare
     * System.currentTimeMillis with the times of the mesh replies, which come through the looper.
     */
    protected static boolean waitFor(BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            long start = System.currentTimeMillis();
            if (start > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(System.currentTimeMillis() - start));
        }
        return true;
    }

    /** Runs the main looper in step with the wall clock for the time. */
    protected static void pause(long millis) {
        waitFor(() -> false, millis);
    }

    protected static String status(View card) {
        return ((TextView) card.findViewById(R.id.item_status)).getText().toString();
    }

    /** Taps the card and returns the control screen it opens. */
    protected <T extends Activity> T open(String name, Class<T> screen) {
        card(name).performClick();
        return next(main, screen);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static int progress(Activity screen, int id) {
        return ((SeekBar) screen.findViewById(id)).getProgress();
    }

    /** Drags the slider to the value and lets go. */
    protected static void slide(Activity screen, int id, int value) {
        SeekBar bar = screen.findViewById(id);
        bar.setProgress(value);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        listener.onStopTrackingTouch(bar);
    }

    /** Picks the item of the light's scene menu. */
    protected static void pickScene(Activity screen, int item) {
        screen.findViewById(R.id.imp_mode).performClick();
        pause(300);
        row(ShadowDialog.getLatestDialog().findViewById(R.id.alert_list), item).performClick();
    }

    /** The row at position of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
