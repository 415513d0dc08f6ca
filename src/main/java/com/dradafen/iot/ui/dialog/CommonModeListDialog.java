/*
 * Shows a four-column grid built from a caller-supplied list of ModeBean entries and reports taps.
 * The constructor keeps the target, list and listener. onCreate inflates the layout and creates a
 * CommonModeAdapter from target and that list. A tap highlights the tapped cell through the
 * adapter and notifies the listener with the position and a null string; the dialog stays open
 * until closed elsewhere.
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
import com.dradafen.iot.data.bean.ModeBean;
import com.dradafen.iot.view.adpter.CommonModeAdapter;

import java.util.List;

public class CommonModeListDialog extends BaseDialog {

    protected int                target;
    protected Context            mContext;
    protected ListDialogListener listDialogListener;
    protected CommonModeAdapter itemAdapter;
    /**
     * Passed unchanged to the adapter when the dialog is created.
     */
    private List<ModeBean> mModeBeans;

    public CommonModeListDialog(Context context, int target, List<ModeBean> modeBeans, ListDialogListener listener) {
        super(context);
        this.listDialogListener = listener;
        this.mContext = context;
        this.target = target;
        this.mModeBeans = modeBeans;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * Before onCreate the adapter is null and the call is ignored; afterwards it moves the
     * highlight without notifying the listener.
     */
    public void refreshSelectItem(int position) {
        if (itemAdapter != null) {
            itemAdapter.setClickPosition(position);
        }
    }

    private void init() {
        setContentView(R.layout.dialog_swan_mode);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alert_list);
        itemAdapter = new CommonModeAdapter(target, mModeBeans);
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemAdapter.setClickPosition(position);
                if (listDialogListener != null) {
                    // position indexes the adapter's items; the string is always null.
                    listDialogListener.onItemClick(CommonModeListDialog.this, position, null);
                }
            }
        });
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
    }


    public interface ListDialogListener {
        void onItemClick(CommonModeListDialog dialog, int position, String string);
    }
}
