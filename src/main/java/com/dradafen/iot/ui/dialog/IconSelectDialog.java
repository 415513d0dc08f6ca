/*
 * Shows a vertical list of strings and reports which one was tapped. The constructor keeps the
 * caller's list and listener, and onCreate wraps each string in an ItemBean for an
 * IconSelectAdapter. A tap calls the listener with the position and the matching string from the
 * same list. It neither highlights a row nor closes the dialog, so the listener decides whether to
 * dismiss.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.view.adpter.IconSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class IconSelectDialog extends BaseDialog {
    /**
     * Leaves list and the listener null; list must be set before onCreate, because getItemBeans
     * iterates it.
     */
    public IconSelectDialog(Context context) {
        super(context);
    }

    protected int                position;
    protected Context            mContext;
    protected List<String>       list;
    protected ListDialogListener listDialogListener;
    protected IconSelectAdapter  itemAdapter;

    public IconSelectDialog(Context context, List<String> list, ListDialogListener listener) {
        super(context);
        this.listDialogListener = listener;
        this.mContext = context;
        this.list = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alert_list);
        itemAdapter = new IconSelectAdapter(getItemBeans());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (listDialogListener != null) {
                    // The adapter rows were built from list in order, so position indexes list
                    // directly.
                    listDialogListener.onItemClick(IconSelectDialog.this, position, list.get(position));
                }
            }
        });
    }

    /**
     * One ItemBean per string, in the same order as list; an empty list gives an empty view.
     */
    private List<ItemBean> getItemBeans() {
        List<ItemBean> beans = new ArrayList<>();
        for (String s : list) {
            beans.add(new ItemBean(s));
        }
        return beans;
    }


    public interface ListDialogListener {
        void onItemClick(IconSelectDialog dialog, int position, String string);
    }
}
