/*
 * Builds a bottom panel with a fixed room title, a grid of the given rooms drawn by MenuAdapter,
 * and a bar with only a cancel button. A room tap closes the sheet and then reports the tapped
 * position, which indexes the rooms list the caller passed. With a null listener, a tap only
 * closes the sheet.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.view.adpter.MenuAdapter;

import java.util.List;

/**
 * Bottom sheet listing the rooms (icon and name, four per row) that the selected devices can move
 * to; a tap reports the room's position in the list and closes the sheet.
 */
public class MoveDeviceDialog extends BaseDialog {

    private final Context mContext;
    /**
     * Handed to MenuAdapter; the positions given to the listener index this list.
     */
    private final List<ItemBean> mRooms;
    private final DialogListener mListener;

    public MoveDeviceDialog(Context context, List<ItemBean> rooms, DialogListener listener) {
        super(context);
        mContext = context;
        mRooms = rooms;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = DialogViews.panel(mContext, true);
        panel.addView(DialogViews.title(mContext, mContext.getString(R.string.common_device_mgr_page_room)));
        RecyclerView list = new RecyclerView(mContext);
        // Span count 4 fills rows left to right, so 6 rooms make one full row and two cells of the
        // next.
        list.setLayoutManager(new GridLayoutManager(mContext, 4));
        final MenuAdapter adapter = new MenuAdapter(-1, mRooms);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter a, View view, int position) {
                // The dismiss is issued before the callback, so the listener runs with the sheet
                // already closing.
                dismiss();
                if (mListener != null) {
                    mListener.onItemClick(position);
                }
            }
        });
        list.setAdapter(adapter);
        panel.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        panel.addView(DialogViews.divider(mContext));
        // With no OK text, the bar holds only cancel, which spans the bar.
        panel.addView(DialogViews.buttons(mContext, mContext.getString(R.string.common_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, null, null));
        setContentView(panel);
        // Uses the same window animation style as the other bottom dialogs in this package.
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    public interface DialogListener {
        void onItemClick(int position);
    }
}
