/*
 * Shows a vertical single-choice list of strings with one row preselected and reports taps. The
 * constructor finds the row matching the current item. onCreate builds an ItemAdapter from the
 * list and highlights that row. Each tap moves the highlight and passes the position and its
 * string to the listener, and the dialog stays open after a tap.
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
import com.dradafen.iot.view.adpter.ItemAdapter;

import java.util.ArrayList;
import java.util.List;

public class ListDialog extends BaseDialog {
    /**
     * Row to highlight when the dialog opens; -1 matches no row index.
     */
    protected int                position;
    protected Context mContext;
    protected List<String>       list;
    protected ListDialogListener listDialogListener;
    protected ItemAdapter        itemAdapter;

    public ListDialog(Context context, String item, List<String> list, ListDialogListener listener) {
        super(context);
        this.listDialogListener = listener;
        this.mContext = context;
        this.list = list;
        // The first exact match wins. With no match, position keeps its default 0, so the first
        // row is highlighted. item must be non-null.
        for (int i = 0; i < list.size(); i++) {
            if (item.equals(list.get(i))) {
                position = i;
                break;
            }
        }
        // The not-set label overrides any match, so the adapter is given -1, which is not a row
        // index.
        if(item.equals(mContext.getString(R.string.common_clock_page_un_set))){
            position=-1;
        }
    }

    /**
     * Leaves list, position and the listener for a subclass to fill before onCreate, as
     * RepeatDialog does.
     */
    public ListDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_list);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alert_list);
        itemAdapter = new ItemAdapter(getItemBeans(), 1);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        recyclerView.setAdapter(itemAdapter);
        itemAdapter.setClickPosition(position);
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The highlight moves before the callback, so it updates even with no listener.
                itemAdapter.setClickPosition(position);
                if (listDialogListener != null) {
                    listDialogListener.onItemClick(ListDialog.this, position, list.get(position));
                }
            }
        });
    }

    /**
     * One ItemBean per string, in list order, so adapter rows and list share indexes.
     */
    private List<ItemBean> getItemBeans() {
        List<ItemBean> beans = new ArrayList<>();
        for (String s : list) {
            beans.add(new ItemBean(s));
        }
        return beans;
    }


    public interface ListDialogListener {
        void onItemClick(ListDialog dialog, int position, String string);
    }
}
