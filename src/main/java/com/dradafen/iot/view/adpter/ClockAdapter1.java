/*
 * Binds alarm timings to a draggable list showing each timing's start time, name and repeat text.
 * When dtStatus is not 1, the text is greyed and the off image is shown. setTimingOnOff updates
 * one entry's status and redraws only that row.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.RepeatManager;
import com.dradafen.iot.view.device.nvcclock.TimingBean;

import java.util.List;

public class ClockAdapter1 extends BaseItemDraggableAdapter<TimingBean, BaseViewHolder> {

    public ClockAdapter1(List<TimingBean> dataList) {
        super(R.layout.item_device_clock1, dataList);
    }

    @Override
    protected void convert(BaseViewHolder helper, TimingBean item) {
        int textColor;
        // Status 1 counts as on and gets near-black text; any other value gets grey text.
        if (item.getDtStatus() == 1) {
            textColor = 0xFF181818;
        } else {
            textColor = 0xFF808080;
        }
        helper.setText(R.id.item_title, item.getTimeStart()).setTextColor(R.id.item_title, textColor)
                .setText(R.id.item_name, item.getName()).setTextColor(R.id.item_name, textColor)
                .setText(R.id.time_hint, RepeatManager.getInstance().getRepeatString((byte) item.getRepeatType()))
                .setImageResource(R.id.time_onOff, item.getDtStatus() == 1 ? R.mipmap.ic_open : R.mipmap.ic_close)
                .addOnClickListener(R.id.time_onOff).addOnClickListener(R.id.item_parent).addOnLongClickListener(R.id.item_parent)
                .addOnClickListener(R.id.btn_delete);
    }

    public void setTimingOnOff(int position, int onOfff) {
        // position indexes getData() directly, so it must be inside the list.
        getData().get(position).setDtStatus(onOfff);
        notifyItemChanged(position);
    }
}
