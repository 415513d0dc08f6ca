/*
 * Opens a seeded automation from the Auto tab's "My" list, changes or deletes it in the editor,
 * and checks what the cloud then holds. The seeded pairs are a condition followed by actions,
 * which fixes the editor's layout: six fixed rows, then one row per action. One test rewrites the
 * action list kept under data_execute_data through SPUtil. It then posts an EventBus message
 * before deleting a row, which changes which device each row holds.
 */
package com.dradafen.iot.view.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.auto.my.AutoMyFragment;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.SPUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

/** Editing and deleting an automation from the Auto tab's "My" page. */
public class SceneEditTest extends AutoHost {

    /**
     * Set by openFirst and still read after the editor has closed, to check the "My" list's data.
     */
    private RecyclerView myList;

    private NewAutoEditActivity openFirst() {
        openAutoTab();
        myList = fragment(main, AutoMyFragment.class).getView().findViewById(R.id.rv_my);
        // Waits, with a limit of 15000, for at least one row, then opens row 0 in the editor and
        // gives it 500 of idle time.
        idleUntil(() -> myList.getAdapter().getItemCount() > 0, 15000);
        clickRow(myList, 0);
        NewAutoEditActivity edit = next(main, NewAutoEditActivity.class);
        idleFor(500);
        return edit;
    }

    @Test
    public void editNameConditionAndActions() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET, TOP_LIGHT);
        seedAutomation("Guard", dids[0], "1", dids[1], "1", dids[2], "1");
        login();
        NewAutoEditActivity edit = openFirst();
        RecyclerView rows = edit.findViewById(R.id.rv_auto);
        // rows: name, condition title, add condition, the condition, action title, add action, 2 actions
        assertEquals("Guard", text(rows, 0, R.id.item_hint));
        // The condition row shows the seeded "1" as the open label.
        assertEquals(edit.getString(R.string.cmd_open), text(rows, 3, R.id.item_hint));
        clickRow(rows, 0);
        Dialog dialog = dialog(AlertEditDialog.class);
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Guard at night");
        dialog.findViewById(R.id.alert_ok).performClick();
        clickInRow(rows, 3, R.id.item_parent);
        clickInDialog(R.string.cmd_close);
        clickInRow(rows, 6, R.id.item_parent);
        clickInDialog(R.string.cmd_close);
        // Row 6 holds dids[1]'s action, which is set to close. Row 7, dids[2]'s, is deleted, so
        // the save should leave only [dids[1]=0].
        clickInRow(rows, 7, R.id.btn_delete);
        edit.findViewById(R.id.tb_menu).performClick();
        // The wait is on the exact saved action string, so it ends only once the whole edit has
        // reached the cloud.
        idleUntil(() -> actions(scenes(), 0).equals("[" + dids[1] + "=0]"), 15000);
        JsonArray list = scenes();
        assertEquals("Guard at night", info(list, 0).get("wisdomName").getAsString());
        JsonObject trigger = list.get(0).getAsJsonObject().getAsJsonArray("wisdomConditions").get(0).getAsJsonObject();
        // The condition changed from 1 to 0 is now stored on dids[0] as "status 0 fedge".
        assertEquals(dids[0] + " status 0 fedge", trigger.get("id").getAsInt() + " " + trigger.get("conditionName").getAsString()
                + " " + trigger.get("conditionValue").getAsString() + " " + trigger.get("appointment").getAsString());
        assertEquals("[" + dids[1] + "=0]", actions(list, 0));
    }

    /** A timer automation opens with its timer, and saving it keeps the timer. */
    @Test
    public void aTimerAutomationKeepsItsTimer() {
        int[] dids = newAccountWith(TOP_LIGHT);
        seedTimerAutomation("Wake", 127, "07:30", dids[0], "1");
        login();
        NewAutoEditActivity edit = openFirst();
        RecyclerView rows = edit.findViewById(R.id.rv_auto);
        assertEquals(edit.getString(R.string.auto_page_timer_execute), text(rows, 3, R.id.item_name));
        edit.findViewById(R.id.tb_menu).performClick();
        assertTrue("saved", idleUntil(edit::isFinishing, 15000));
        JsonObject trigger = scenes().get(0).getAsJsonObject().getAsJsonArray("wisdomConditions").get(0).getAsJsonObject();
        // Saving unchanged keeps conditionType 3 and a conditionValue that joins the two seeded
        // timer arguments with a comma.
        assertEquals("3 127,07:30", trigger.get("conditionType").getAsInt() + " " + trigger.get("conditionValue").getAsString());
    }

    /** An automation with an action on a device no longer in the home still opens. */
    @Test
    public void anActionOnADeviceNoLongerInTheHomeOpens() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        // 999999 is not among this account's device ids. The editor still lists 8 rows: six fixed
        // plus both actions.
        seedAutomation("Guard", dids[0], "1", dids[1], "1", 999999, "1");
        login();
        RecyclerView rows = openFirst().findViewById(R.id.rv_auto);
        assertEquals(8, rows.getAdapter().getItemCount());
        assertEquals("Guard", text(rows, 0, R.id.item_hint));
    }

    @Test
    public void deletingAnActionRemovesThatRowsDevice() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET, TOP_LIGHT, SOCKET);
        seedAutomation("Guard", dids[0], "1", dids[1], "1", dids[2], "1", dids[3], "1");
        login();
        NewAutoEditActivity edit = openFirst();
        // the first stored action is kept unchecked, so it has no row: rows 6 and 7 are dids[2] and dids[3]
        List<AutoDevice> stored = new Gson().fromJson((String) SPUtil.get(edit, "data_execute_data", ""),
                new TypeToken<List<AutoDevice>>() {}.getType());
        stored.get(0).setCheck(false);
        SPUtil.put(edit, "data_execute_data", new Gson().toJson(stored));
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(22002));
        idleFor(300);
        RecyclerView rows = edit.findViewById(R.id.rv_auto);
        clickInRow(rows, 6, R.id.btn_delete);
        edit.findViewById(R.id.tb_menu).performClick();
        // The wait counts comma-separated entries: a saved string such as "[11=1, 13=1]" splits
        // into two.
        idleUntil(() -> actions(scenes(), 0).split(",").length == 2, 15000);
        String saved = actions(scenes(), 0);
        assertTrue(saved, !saved.contains(dids[2] + "=") && saved.contains(dids[3] + "="));
    }

    @Test
    public void deleteAnAutomation() {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        seedAutomation("Guard", dids[0], "1", dids[1], "1");
        login();
        NewAutoEditActivity edit = openFirst();
        // Confirming the dialog must remove the automation from the cloud. After 500 more idle
        // time the editor is finishing and the "My" list's adapter data is empty.
        edit.mBtnDelete.performClick();
        dialog(AlertMsgDialog.class).findViewById(R.id.alert_ok).performClick();
        idleUntil(() -> scenes().size() == 0, 15000);
        assertEquals(0, scenes().size());
        idleFor(500);
        assertTrue(edit.isFinishing());
        assertTrue(myList.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                && ((com.chad.library.adapter.base.BaseQuickAdapter) myList.getAdapter()).getData().isEmpty());
    }
}
