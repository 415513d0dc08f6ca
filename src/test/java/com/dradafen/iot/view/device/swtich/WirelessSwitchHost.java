package com.dradafen.iot.view.device.swtich;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dradafen.iot.R;
import com.dradafen.iot.view.auto.NewAutoEditActivity;
import com.dradafen.iot.view.auto.execute.ExecuteActivity;
import com.dradafen.iot.view.auto.execute.ExecuteDeviceListFragment;
import com.dradafen.iot.view.device.ble_light.MeshHost;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * A user whose home has a wireless scene switch (a node of the home's mesh) and a Wi-Fi socket,
 * logged in; programming a key goes through the automation editor the key opens.
 */
public abstract class WirelessSwitchHost extends MeshHost {

    protected static final String SOCKET = "00010101000101";
    protected int switchDid;
    protected int socket;

    protected void homeWithSwitch(String pid) {
        newUser();
        switchDid = addMeshDevice(pid, "Scene switch").did;
        socket = hosts.cloud.addDevice(account, SOCKET, "Lamp socket");
        loginUntilOnline("Scene switch");
    }

    /** Opens the switch's screen from its card. */
    protected <T extends Activity> ActivityController<T> openSwitch(Class<T> type) {
        card("Scene switch").performClick();
        ActivityController<T> screen = follow(main, type);
        pause(1000);
        return screen;
    }

    /**
     * Taps the key; in the editor it opens adds "socket on" as the key's action and saves. Returns
     * the switch's screen the editor goes back to.
     */
    protected <T extends Activity> ActivityController<T> programKey(Activity screen, int keyId, Class<T> type) {
        screen.findViewById(keyId).performClick();
        NewAutoEditActivity edit = follow(screen, NewAutoEditActivity.class).get();
        pause(300);
        row(edit.findViewById(R.id.rv_auto), 0).performClick();
        ExecuteActivity execute = follow(edit, ExecuteActivity.class).get();
        pause(500);
        row(fragment(execute).getView().findViewById(R.id.rv_device), 0).performClick();
        execute.findViewById(R.id.tv_next).performClick();
        NewAutoEditActivity actions = follow(execute, NewAutoEditActivity.class).get();
        pause(300);
        row(actions.findViewById(R.id.rv_auto), 1).findViewById(R.id.item_parent).performClick();
        pause(300);
        clickInDialog(R.string.cmd_open);
        actions.findViewById(R.id.tb_menu).performClick();
        assertTrue(waitFor(() -> shadowOf(actions).peekNextStartedActivity() != null, 10000));
        ActivityController<T> back = follow(actions, type);
        pause(1000);
        return back;
    }

    /** Taps the programmed key and cancels its association in the editor; the screen then shows again. */
    protected void deleteKey(ActivityController<?> screen, int keyId) {
        screen.get().findViewById(keyId).performClick();
        NewAutoEditActivity edit = follow(screen.get(), NewAutoEditActivity.class).get();
        pause(300);
        // the screen's own delete button, the last view of the page (the action rows have one too)
        ViewGroup page = (ViewGroup) ((ViewGroup) edit.findViewById(android.R.id.content)).getChildAt(0);
        page.getChildAt(page.getChildCount() - 1).performClick();
        pause(300);
        for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
            if (dialog.isShowing() && dialog.findViewById(R.id.alert_ok) != null) {
                dialog.findViewById(R.id.alert_ok).performClick();
            }
        }
        assertTrue(waitFor(edit::isFinishing, 10000));
        screen.pause().resume();
        pause(1000);
    }

    /** Checks the cloud holds one automation: the key's click switches the socket on. */
    protected void assertKeyProgrammed(String click) {
        JsonArray scenes = hosts.cloud.getScenes(account);
        assertEquals(1, scenes.size());
        JsonObject condition = scenes.get(0).getAsJsonObject().getAsJsonArray("wisdomConditions").get(0).getAsJsonObject();
        assertEquals(click, condition.get("conditionName").getAsString());
        assertEquals(switchDid, condition.get("id").getAsInt());
        JsonObject action = scenes.get(0).getAsJsonObject().getAsJsonArray("wisdomImplements").get(0).getAsJsonObject();
        assertEquals(socket, action.get("id").getAsInt());
        assertEquals("1", action.get("implementValue").getAsString());
    }

    /** The activity the app started last from the given one, created and resumed. */
    private static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ExecuteDeviceListFragment fragment(ExecuteActivity execute) {
        for (Fragment f : execute.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExecuteDeviceListFragment && f.getView() != null) {
                return (ExecuteDeviceListFragment) f;
            }
        }
        throw new AssertionError("no device list");
    }

    private static void clickInDialog(int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(textId), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        pause(300);
    }
}
