/*
 * Shows a four-column menu grid, reports the tapped cell and closes. The grid comes from a
 * caller-supplied ItemBean list when one is given, otherwise from target alone; either way target
 * goes to the MenuAdapter. A tap highlights the cell, calls the listener with the position and a
 * null string, and then dismisses the dialog.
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
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.view.adpter.MenuAdapter;

import java.util.List;

public class MenuListDialog extends BaseDialog {
    public MenuListDialog(Context context) {
        super(context);
    }

    protected int                target;
    protected Context            mContext;
    protected ListDialogListener listDialogListener;
    protected MenuAdapter itemAdapter;
    /**
     * Null unless the four-argument constructor is used; init chooses the adapter constructor by
     * this.
     */
    private List<ItemBean> beanList;

    public MenuListDialog(Context context, int target, ListDialogListener listener) {
        super(context);
        this.listDialogListener = listener;
        this.mContext = context;
        this.target = target;
    }

    public MenuListDialog(Context context, List<ItemBean> beanList, int target, ListDialogListener listDialogListener) {
        super(context);
        this.listDialogListener = listDialogListener;
        this.mContext = context;
        this.target = target;
        this.beanList = beanList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Ignored before onCreate, since itemAdapter is still null.
     */
    public void refreshSelectItem(int position) {
        if (itemAdapter != null) {
            itemAdapter.setClickPosition(position);
        }
    }

    private void init() {
        setContentView(R.layout.dialog_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alert_list);
        // A non-null but empty list still takes this branch.
        if (beanList != null) {
            itemAdapter = new MenuAdapter(target, beanList);
        } else {
            itemAdapter = new MenuAdapter(target);
        }
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemAdapter.setClickPosition(position);
                if (listDialogListener != null) {
                    listDialogListener.onItemClick(MenuListDialog.this, position, null);
                }
                // Runs even when no listener is set, so every tap closes the dialog.
                dismiss();
            }
        });
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }


    public interface ListDialogListener {
        void onItemClick(MenuListDialog dialog, int position, String string);
    }
}
