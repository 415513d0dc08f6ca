package com.dradafen.iot.view.auto;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.dialog.AlertBottomListDialog;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.sdk.SYSdk;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;

/** A fresh account with simulated Wi-Fi devices in its home, logged in through the login screen. */
public abstract class AutoHost extends AppHost {

    protected static final String TOP_LIGHT = "00010104000101";
    protected static final String SOCKET = "00010101000101";
    protected static final String PASSWORD = "secret123";

    protected String account;
    private int devices;
    protected MainActivity main;

    /** Registers an account and binds one device per pid to its home; returns their ids. */
    protected int[] newAccountWith(String... pids) {
        account = newAccount();
        hosts.cloud.createUser(account, PASSWORD);
        int[] dids = new int[pids.length];
        devices = pids.length;
        for (int i = 0; i < pids.length; i++) {
            dids[i] = hosts.cloud.addDevice(account, pids[i], "Dev" + (i + 1));
        }
        return dids;
    }

    /** Binds an online BLE mesh device, reached directly by the phone, to the account's home. */
    protected void addMeshDevice(String pid, String name) {
        devices++;
        addMeshDevice(account, pid, String.format("A4C1380002%02X", devices), name);
    }

    /**
     * Logs the app in through the login screen and waits until the home's devices are loaded. The
     * app's device cache lives for the whole JVM: until the new login's list arrives it may still
     * hold an earlier test's devices, so the wait is for this home's devices only.
     */
    protected MainActivity login() {
        main = loginAs(account, PASSWORD);
        assertTrue("the home's devices", idleUntil(() -> {
            java.util.List<com.dradafen.iot.data.model.DeviceModel> list = SYSdk.getCacheInstance().getDeviceList();
            int home = SYSdk.getCacheInstance().getCurrentHomeId();
            return list.size() == devices && list.stream().allMatch(d -> d.getHomeId() == home);
        }, 20000));
        idleFor(1000);
        return main;
    }

    protected void openAutoTab() {
        main.findViewById(R.id.rb_auto).performClick();
        idleFor(1500);
    }

    /** A manual scene (pinned on the Home tab or not) switching each device to its value. */
    protected long seedScene(String name, boolean onHome, Object... didsAndValues) {
        return hosts.cloud.addScene(account, model(name, 1, onHome, null, didsAndValues).toString());
    }

    /** An automation run when condition device did reports status value (1 on, 0 off). */
    protected long seedAutomation(String name, int did, String value, Object... didsAndValues) {
        JsonObject condition = obj("conditionType", 2, "id", did, "conditionName", "status", "conditionValue", value,
                "appointment", "1".equals(value) ? "redge" : "fedge");
        return hosts.cloud.addScene(account, model(name, 2, false, condition, didsAndValues).toString());
    }

    /** An automation run by the timer at time on the repeat days (127: every day). */
    protected long seedTimerAutomation(String name, int repeat, String time, Object... didsAndValues) {
        JsonObject condition = obj("conditionType", 3, "id", 0, "conditionName", "timer", "conditionValue", repeat + "," + time,
                "appointment", "equal");
        return hosts.cloud.addScene(account, model(name, 2, false, condition, didsAndValues).toString());
    }

    private static JsonObject model(String name, int type, boolean onHome, JsonObject condition, Object[] didsAndValues) {
        JsonArray conditions = new JsonArray();
        conditions.add(condition != null ? condition : obj("conditionType", 1, "id", 0));
        JsonArray actions = new JsonArray();
        for (int i = 0; i < didsAndValues.length; i += 2) {
            actions.add(obj("implementType", 2, "id", didsAndValues[i], "implementName", "onoff",
                    "implementValue", didsAndValues[i + 1]));
        }
        return obj("wisdom", obj("wisdomName", name, "wisdomType", type, "andOr", 1, "supportHomePage", onHome ? 1 : 0),
                "wisdomConditions", conditions, "wisdomImplements", actions);
    }

    protected static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) keysAndValues[i], (Number) v);
            } else if (v instanceof com.google.gson.JsonElement) {
                o.add((String) keysAndValues[i], (com.google.gson.JsonElement) v);
            } else {
                o.addProperty((String) keysAndValues[i], String.valueOf(v));
            }
        }
        return o;
    }

    /** The scenes of the account's home as the cloud keeps them. */
    protected JsonArray scenes() {
        return hosts.cloud.getScenes(account);
    }

    protected static JsonObject info(JsonArray scenes, int index) {
        return scenes.get(index).getAsJsonObject().getAsJsonObject("wisdom");
    }

    /** "id=value" of each action of a scene, e.g. [5001=1, 5002=0]. */
    protected static String actions(JsonArray scenes, int index) {
        java.util.List<String> out = new ArrayList<>();
        for (com.google.gson.JsonElement e : scenes.get(index).getAsJsonObject().getAsJsonArray("wisdomImplements")) {
            JsonObject a = e.getAsJsonObject();
            out.add(a.get("id").getAsInt() + "=" + a.get("implementValue").getAsString());
        }
        return out.toString();
    }

    /** The text of the view in the row. */
    protected static String text(RecyclerView list, int position, int id) {
        return ((android.widget.TextView) row(list, position).findViewById(id)).getText().toString();
    }

    /** The row at position of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("no row " + position + " of " + list.getAdapter().getItemCount());
        }
        return holder.itemView;
    }

    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idleFor(300);
    }

    protected static void clickInRow(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        idleFor(300);
    }

    /** The fragment of the given type among the activity's fragments and their children. */
    protected static <T extends Fragment> T fragment(FragmentActivity a, Class<T> type) {
        ArrayDeque<Fragment> queue = new ArrayDeque<>(a.getSupportFragmentManager().getFragments());
        while (!queue.isEmpty()) {
            Fragment f = queue.poll();
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            if (f.isAdded()) {
                queue.addAll(f.getChildFragmentManager().getFragments());
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The dialog of the type shown last. */
    protected static <T extends Dialog> T dialog(Class<T> type) {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i))) {
                return type.cast(shown.get(i));
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " shown");
    }

    /** Clicks the command with the text in the command list shown last. */
    protected static void clickInDialog(int textId) {
        Dialog dialog = dialog(AlertBottomListDialog.class);
        String text = dialog.getContext().getString(textId);
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        if (found.isEmpty()) {
            throw new AssertionError("no view with text " + text);
        }
        found.get(0).performClick();
        idleFor(300);
    }
}
