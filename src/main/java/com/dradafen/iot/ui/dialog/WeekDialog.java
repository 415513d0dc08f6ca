/*
 * Shows a list of weekday entries whose checked states come from the bits of an int, and reports
 * the user's choice back through a listener. The constructor turns the value into checkList,
 * onCreate builds the list from it, and the OK button hands the adapter's combined int result to
 * onItemCheck before closing. Cancel closes the dialog without calling back.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.manridy.applib.utils.BitUtil;
import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.view.adpter.WeekAdapter;

import java.util.ArrayList;
import java.util.List;

public class WeekDialog extends BaseDialog {
    private ListDialogListener listDialogListener;
    private Context mContext;
    private byte[] checkList;
    private WeekAdapter itemAdapter;

    public WeekDialog(Context context, int hex, ListDialogListener listDialogListener) {
        super(context);
        this.listDialogListener = listDialogListener;
        mContext = context;
        // The cast keeps only the low eight bits of hex, so higher bits never reach the dialog.
        checkList = BitUtil.getBitArray((byte)hex);
    }
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_day_div);
        RecyclerView recyclerView  = (RecyclerView) findViewById(R.id.alert_list);
        // Labels come from the shared string manager, and their order must match the bit order
        // used in getItemList.
        List<ItemBean> dataList = getItemList(StringManager.getInstance().getWeekStringsEvery());
        itemAdapter = new WeekAdapter(dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(itemAdapter);
        findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                dismiss();
            }
        });
        findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The listener is optional; with none set, OK just closes.
                if (listDialogListener !=null)listDialogListener.onItemCheck(itemAdapter.getCheckDataNew());
                dismiss();
            }
        });
    }

    // First entry uses bit 1, the remaining entries run from the highest bit down to bit 2
    @NonNull private List<ItemBean> getItemList(String[] weekStringsEvery) {
        List<ItemBean> dataList = new ArrayList<>();
        // Index 0 of checkList is never read here.
        boolean isSelected = (checkList[1]) == 1;
        dataList.add(new ItemBean(weekStringsEvery[0],isSelected));
        // With an eight-entry checkList, i runs from 7 down to 2 and takes labels 1 through 6, so
        // the list holds seven items. weekStringsEvery must therefore hold at least
        // checkList.length - 1 strings.
        for (int i= checkList.length-1; i>1;i--){
            isSelected = (checkList[i])==1;
            dataList.add(new ItemBean(weekStringsEvery[checkList.length-i],isSelected));
        }
        return dataList;
    }

    public  interface ListDialogListener{
        void onItemCheck(int result);
    }
}
