/*
 * Lets the user check one entry from the names passed as wifi and confirm it. The names become
 * unchecked ItemBean rows in a vertical GatewayAdapter list, and the adapter tracks the checked
 * row. Only the OK button reads that row and passes its index to the listener before dismissing.
 * Cancel dismisses without any callback, and tapping rows alone reports nothing.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.view.adpter.GatewayAdapter;

import java.util.ArrayList;
import java.util.List;

public class GatewayDialog extends BaseDialog {

    private Context mContext;
    private ListDialogListener listDialogListener;
    private GatewayAdapter itemAdapter;
    /**
     * Must be non-null by onCreate, since getItemList reads its length; an empty array shows an
     * empty list.
     */
    private String[] strings;

    public GatewayDialog(Context context, String[] wifi, ListDialogListener listDialogListener) {
        super(context);
        this.listDialogListener = listDialogListener;
        this.mContext = context;
        this.strings = wifi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_day_div);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.alert_list);
        itemAdapter = new GatewayAdapter(getItemList(strings));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL,false));
        recyclerView.setAdapter(itemAdapter);
        TextView textView = (TextView) findViewById(R.id.alert_title);
        textView.setText(R.string.dialog_gateway_msg);
        findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listDialogListener != null) {
                    // The index comes from the adapter's own check state at the moment OK is
                    // tapped.
                    listDialogListener.onItemCheck(itemAdapter.getCheckPostion());
                }
                // Dismisses even when no listener is set, so OK always closes the dialog.
                dismiss();
            }
        });
    }

    @NonNull
    private List<ItemBean> getItemList(String[] stringList) {
        List<ItemBean> beans = new ArrayList<>();
        for (int i = 0; i < stringList.length; i++) {
            beans.add(new ItemBean(stringList[i], false));
        }
        return beans;
    }

    public interface ListDialogListener {
        void onItemCheck(int position);
    }

}
