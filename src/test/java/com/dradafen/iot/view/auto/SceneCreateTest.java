/*
 * Builds scenes and automations through the app's screens, then reads them back from the cloud
 * with scenes(), info() and actions(). The helpers chain in this order: startNew for the "+"
 * chooser, pickAllActions for the action page, name for the editor's first row, and save. save
 * waits both for the editor to close and for the cloud count. Editor rows are addressed by
 * position, so the row layouts noted in the tests must match what the editor builds.
 */
package com.dradafen.iot.view.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dradafen.iot.R;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.view.auto.condition.ConditionActivity;
import com.dradafen.iot.view.auto.condition.ConditionDeviceListFragment;
import com.dradafen.iot.view.auto.condition.ConditionPreSelectedActivity;
import com.dradafen.iot.view.auto.execute.ExecuteActivity;
import com.dradafen.iot.view.auto.execute.ExecuteDeviceListFragment;
import com.dradafen.iot.view.auto.recommend.AutoRecommendFragment;
import com.dradafen.iot.view.fragment.AutoFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Creating scenes and automations: by hand, triggered by a device, from the templates. */
public class SceneCreateTest extends AutoHost {

    /** Auto tab "+", the given kind, then the editor. */
    private Activity startNew(int kind) {
        // kind is the view id of the choice to tap (cl_manual or cl_device). The chooser screen is
        // returned because the next screen is started from it.
        openAutoTab();
        fragment(main, AutoFragment.class).getView().findViewById(R.id.tb_add).performClick();
        ConditionPreSelectedActivity pre = next(main, ConditionPreSelectedActivity.class);
        pre.findViewById(kind).performClick();
        return pre;
    }

    /** Picks every device offered on the action page and goes on to the editor. */
    private NewAutoEditActivity pickAllActions(Activity from, int count) {
        ExecuteActivity execute = next(from, ExecuteActivity.class);
        idleFor(500);
        RecyclerView devices = fragment(execute, ExecuteDeviceListFragment.class).getView().findViewById(R.id.rv_device);
        // Asserts that the action page offers exactly count devices before tapping each one once,
        // so a wrong count fails here rather than in a later row position.
        assertEquals(count, devices.getAdapter().getItemCount());
        for (int i = 0; i < count; i++) {
            clickRow(devices, i);
        }
        execute.findViewById(R.id.tv_next).performClick();
        NewAutoEditActivity edit = next(execute, NewAutoEditActivity.class);
        idleFor(500);
        return edit;
    }

    private static void name(RecyclerView rows, String name) {
        clickRow(rows, 0);
        Dialog dialog = dialog(AlertEditDialog.class);
        ((EditText) dialog.findViewById(R.id.et_name)).setText(name);
        dialog.findViewById(R.id.alert_ok).performClick();
        idleFor(200);
    }

    /** Saves and waits until the editor has closed (back to the main screen) and the cloud holds count scenes. */
    private void save(NewAutoEditActivity edit, int count) {
        tapSave(edit);
        // Both must hold at once: the editor finishing and the cloud list at count entries. next
        // then expects MainActivity as the screen the editor started.
        assertTrue("saved", idleUntil(() -> edit.isFinishing() && scenes().size() == count, 15000));
        next(edit, MainActivity.class);
    }

    /**
     * Real-clock time of the last save tap. JUnit builds a new test object for each test, so this
     * starts at 0 and a test's first tap never waits.
     */
    private long lastSaveTap;

    /** Taps the editor's save; the app drops a tap of it within 1 s (real clock) of the last as a double tap. */
    private void tapSave(NewAutoEditActivity edit) {
        // 1100 keeps 100 clear of the app's one-second window. A tap 400 earlier gives wait = 700;
        // a tap 2000 earlier gives a negative wait and no idling.
        long wait = lastSaveTap + 1100 - System.currentTimeMillis();
        if (wait > 0) {
            idleFor(wait);
        }
        edit.findViewById(R.id.tb_menu).performClick();
        lastSaveTap = System.currentTimeMillis();
    }

    @Test
    public void createManualSceneWithTwoActions() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        login();
        NewAutoEditActivity edit = pickAllActions(startNew(R.id.cl_manual), 2);
        RecyclerView rows = edit.findViewById(R.id.rv_auto);
        name(rows, "Evening");
        // rows: name, show on home, title, add action, the two actions
        clickInRow(rows, 4, R.id.item_parent);
        clickInDialog(R.string.cmd_close);
        clickInRow(rows, 5, R.id.item_parent);
        clickInDialog(R.string.cmd_open);
        save(edit, 1);
        JsonArray list = scenes();
        assertEquals(1, list.size());
        assertEquals("Evening", info(list, 0).get("wisdomName").getAsString());
        assertEquals(1, info(list, 0).get("wisdomType").getAsInt());
        assertEquals("[" + dids[0] + "=0, " + dids[1] + "=1]", actions(list, 0));
    }

    /** An online BLE mesh device is listed, but tapping it does not pick it as an action. */
    @Test
    public void aBleMeshDeviceIsNotPickedAsAnAction() {
        newAccountWith(TOP_LIGHT);
        addMeshDevice("00010204001101", "Spot");
        login();
        // Two devices are offered and both are tapped, yet the editor gains one action row: four
        // fixed rows plus one makes 5.
        NewAutoEditActivity edit = pickAllActions(startNew(R.id.cl_manual), 2);
        RecyclerView rows = edit.findViewById(R.id.rv_auto);
        // rows: name, show on home, title, add action, the one action
        assertEquals(5, rows.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyNameOrAnUnsetActionIsRefused() {
        newAccountWith(TOP_LIGHT, SOCKET);
        login();
        NewAutoEditActivity edit = pickAllActions(startNew(R.id.cl_manual), 2);
        RecyclerView rows = edit.findViewById(R.id.rv_auto);
        // A name of only spaces is refused like an empty one: the dialog stays open and the
        // enter-name toast shows.
        name(rows, "   ");
        assertTrue(dialog(AlertEditDialog.class).isShowing());
        assertEquals(edit.getString(R.string.global_enter_name_tip), ShadowToast.getTextOfLatestToast());
        dialog(AlertEditDialog.class).dismiss();
        // Clearing toasts makes the next assertion depend on the save tap alone, not on the toast
        // the dialog left.
        ShadowToast.reset();
        tapSave(edit);
        assertEquals(edit.getString(R.string.global_enter_name_tip), ShadowToast.getTextOfLatestToast());
        name(rows, "Evening");
        clickInRow(rows, 4, R.id.item_parent);
        clickInDialog(R.string.cmd_open);
        // Only row 4 got a value and row 5 is still unset, so save is refused with
        // smart_unset_auto_device. After 1000 more idle time the cloud still has no scene.
        tapSave(edit);
        assertEquals(edit.getString(R.string.smart_unset_auto_device), ShadowToast.getTextOfLatestToast());
        idleFor(1000);
        assertEquals(0, scenes().size());
    }

    @Test
    public void createAutomationTriggeredByADevice() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET, TOP_LIGHT);
        login();
        NewAutoEditActivity edit = next(startNew(R.id.cl_device), NewAutoEditActivity.class);
        idleFor(500);
        // rows: name, condition title, add condition, action title, add action
        clickRow(edit.findViewById(R.id.rv_auto), 2);
        ConditionActivity condition = next(edit, ConditionActivity.class);
        idleFor(500);
        RecyclerView devices = fragment(condition, ConditionDeviceListFragment.class).getView().findViewById(R.id.rv_device);
        clickRow(devices, 0);
        clickInDialog(R.string.cmd_open);
        // Picking the first device and "open" returns to an editor started by the condition
        // screen, so edit is reassigned to it.
        edit = next(condition, NewAutoEditActivity.class);
        idleFor(500);
        // rows: name, condition title, add condition, the condition, action title, add action
        clickRow(edit.findViewById(R.id.rv_auto), 5);
        // Only two devices are offered as actions, and the saved actions are dids[1] and dids[2],
        // so the condition's device is not among them.
        edit = pickAllActions(edit, 2);
        RecyclerView rows = edit.findViewById(R.id.rv_auto);
        name(rows, "Follow the light");
        clickInRow(rows, 6, R.id.item_parent);
        clickInDialog(R.string.cmd_open);
        clickInRow(rows, 7, R.id.item_parent);
        clickInDialog(R.string.cmd_close);
        save(edit, 1);
        JsonArray list = scenes();
        assertEquals(1, list.size());
        assertEquals("Follow the light", info(list, 0).get("wisdomName").getAsString());
        assertEquals(2, info(list, 0).get("wisdomType").getAsInt());
        JsonObject trigger = list.get(0).getAsJsonObject().getAsJsonArray("wisdomConditions").get(0).getAsJsonObject();
        assertEquals(dids[0], trigger.get("id").getAsInt());
        assertEquals("status 1 redge", trigger.get("conditionName").getAsString() + " "
                + trigger.get("conditionValue").getAsString() + " " + trigger.get("appointment").getAsString());
        assertEquals("[" + dids[1] + "=1, " + dids[2] + "=0]", actions(list, 0));
    }

    @Test
    public void createOneFromEachTemplate() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        login();
        openAutoTab();
        RecyclerView templates = fragment(main, AutoRecommendFragment.class).getView().findViewById(R.id.rv_recommend);
        assertEquals(5, templates.getAdapter().getItemCount());
        for (int i = 0; i < 5; i++) {
            clickRow(templates, i);
            // Each template opens a filled editor that is saved unchanged, so the expected cloud
            // count grows by one per template, from 1 to 5.
            save(next(main, NewAutoEditActivity.class), i + 1);
        }
        JsonArray list = scenes();
        assertEquals(5, list.size());
        int[] names = {R.string.auto_recommend_page_mode_getup, R.string.auto_recommend_page_mode_leave_home,
                R.string.auto_recommend_page_mode_go_home, R.string.auto_recommend_page_mode_sleep,
                R.string.auto_recommend_page_mode_metting};
        // Expected values of the two devices for each template, in order. Entry 3, "0,1", means
        // [dids[0]=0, dids[1]=1]. Every template must also come out pinned (supportHomePage 1).
        String[] values = {"1,1", "0,0", "1,1", "0,1", "1,1"};
        for (int i = 0; i < 5; i++) {
            assertEquals(main.getString(names[i]), info(list, i).get("wisdomName").getAsString());
            assertEquals(1, info(list, i).get("supportHomePage").getAsInt());
            String[] v = values[i].split(",");
            assertEquals("[" + dids[0] + "=" + v[0] + ", " + dids[1] + "=" + v[1] + "]", actions(list, i));
        }
    }
}
