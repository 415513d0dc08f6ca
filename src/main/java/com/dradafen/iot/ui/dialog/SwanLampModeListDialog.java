/*
 * Shows a three-column grid of lamp modes and reports taps. The constructor stores target and the
 * listener, and onCreate builds a SwanLampModeAdapter from target. Each tap highlights that cell
 * before notifying the listener with the position and a null string. The dialog stays open, and
 * callers can move the highlight later through refreshSelectItem.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;
import com.dradafen.iot.view.adpter.SwanLampModeAdapter;

public class SwanLampModeListDialog extends BaseDialog {
    /**
     * Leaves target at 0 and the listener null, so taps only move the highlight.
     */
    public SwanLampModeListDialog(Context context) {
        super(context);
    }

    protected int                target;
    protected Context            mContext;
    protected ListDialogListener listDialogListener;
    protected SwanLampModeAdapter itemAdapter;

    public SwanLampModeListDialog(Context context, int target, ListDialogListener listener) {
        super(context);
        this.listDialogListener = listener;
        this.mContext = context;
        this.target = target;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Has no effect before onCreate, because the adapter is created there.
     */
    public void refreshSelectItem(int position) {
        if (itemAdapter != null) {
            itemAdapter.setClickPosition(position);
        }
    }

    private void init() {
        setContentView(R.layout.dialog_swan_mode);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alert_list);
        itemAdapter = new SwanLampModeAdapter(target);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemAdapter.setClickPosition(position);
                if (listDialogListener != null) {
                    // The string argument is always null; only position identifies the tapped
                    // mode.
                    listDialogListener.onItemClick(SwanLampModeListDialog.this, position, null);
                }
            }
        });
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }


    public interface ListDialogListener {
        void onItemClick(SwanLampModeListDialog dialog, int position, String string);
    }
}
