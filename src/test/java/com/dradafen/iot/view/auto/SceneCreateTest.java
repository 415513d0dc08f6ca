package com.dradafen.iot.view.auto;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.dradafen.iot.R;
import com.dradafen.iot.view.auto.condition.ConditionPreSelectedActivity;
import com.dradafen.iot.view.auto.execute.ExecuteActivity;
import com.dradafen.iot.view.auto.execute.ExecuteDeviceListFragment;
import com.dradafen.iot.view.fragment.AutoFragment;
import com.google.gson.JsonArray;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SceneCreateTest extends AutoHost {

    @Test
    public void createManualSceneWithTwoActions() throws Exception {
        int[] dids = newAccountWith(TOP_LIGHT, SOCKET);
        login();
        openAutoTab();
        fragment(main, AutoFragment.class).getView().findViewById(R.id.tb_add).performClick();
        ConditionPreSelectedActivity pre = next(main, ConditionPreSelectedActivity.class);
        pre.findViewById(R.id.cl_manual).performClick();
        ExecuteActivity execute = next(pre, ExecuteActivity.class);
        idleFor(500);
        RecyclerView devices = fragment(execute, ExecuteDeviceListFragment.class).getView().findViewById(R.id.rv_device);
        assertEquals(2, devices.getAdapter().getItemCount());
        clickRow(devices, 0);
        clickRow(devices, 1);
        execute.findViewById(R.id.tv_next).performClick();
        NewAutoEditActivity edit = next(execute, NewAutoEditActivity.class);
        idleFor(500);
        RecyclerView rows = edit.findViewById(R.id.rv_auto);
        clickRow(rows, 0);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.et_name)).setText("Evening");
        nameDialog.findViewById(R.id.alert_ok).performClick();
        clickInRow(rows, 4, R.id.item_parent);
        clickInDialog(R.string.cmd_close);
        clickInRow(rows, 5, R.id.item_parent);
        clickInDialog(R.string.cmd_open);
        edit.findViewById(R.id.tb_menu).performClick();
        idleFor(1500);
        JsonArray list = scenes();
        System.out.println("SCENES " + list);
        assertEquals(1, list.size());
    }
}
