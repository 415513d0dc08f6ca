/*
 * Shows a four-column grid of aroma modes in a dialog and reports taps. The constructor stores the
 * target and listener, and onCreate builds an AromaModeAdapter from target. Each tap marks the
 * tapped cell through the adapter and then notifies the listener with the position and a null
 * string. The dialog stays open after a tap.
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
import com.dradafen.iot.view.adpter.AromaModeAdapter;

public class AromaModeListDialog extends BaseDialog {
    /**
     * Leaves target at 0 and the listener null, so taps only move the highlight.
     */
    public AromaModeListDialog(Context context) {
        super(context);
    }

    protected int                target;
    protected Context            mContext;
    protected ListDialogListener listDialogListener;
    protected AromaModeAdapter   itemAdapter;

    public AromaModeListDialog(Context context, int target, ListDialogListener listener) {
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
     * Does nothing until onCreate has created the adapter, so calls made before the dialog is
     * shown are dropped.
     */
    public void refreshSelectItem(int position) {
        if (itemAdapter != null) {
            itemAdapter.setClickPosition(position);
        }
    }

    private void init() {
        setContentView(R.layout.dialog_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alert_list);
        itemAdapter = new AromaModeAdapter(target);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marked before the callback, so the highlight moves even when no listener is set.
                itemAdapter.setClickPosition(position);
                if (listDialogListener != null) {
                    // The string argument is always null here; callers must rely on position.
                    listDialogListener.onItemClick(AromaModeListDialog.this, position, null);
                }
            }
        });
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }


    public interface ListDialogListener {
        void onItemClick(AromaModeListDialog dialog, int position, String string);
    }
}
