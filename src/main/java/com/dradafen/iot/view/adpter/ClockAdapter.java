package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.model.ClockModel;
import com.dradafen.iot.manager.RepeatManager;

import java.util.List;

/**
 * Cloud schedules of a device: start time, name, repeat days and an on/off switch (time_onOff,
 * reported as a child click). Enabled schedules (status 1) use dark text, the rest grey.
 */
public class ClockAdapter extends BaseQuickAdapter<ClockModel, BaseViewHolder> {

    public ClockAdapter(List<ClockModel> data) {
        super(R.layout.item_device_clock1, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClockModel item) {
        int textColor = item.getDtStatus() == 1 ? 0xFF181818 : 0xFF808080;
        helper.setText(R.id.item_title, item.getTimeStart()).setTextColor(R.id.item_title, textColor)
                .setText(R.id.item_name, item.getName()).setTextColor(R.id.item_name, textColor)
                .setText(R.id.time_hint, RepeatManager.getInstance().getRepeatString((byte) item.getRepeatType()))
                .setImageResource(R.id.time_onOff, item.getDtStatus() == 1 ? R.mipmap.ic_open : R.mipmap.ic_close)
                .addOnClickListener(R.id.time_onOff);
    }

    /** Shows the schedule at position as switched on or off. */
    public void setClockOnOff(int position, boolean onOff) {
        getData().get(position).setDtStatus(onOff ? 1 : 0);
        notifyItemChanged(position);
    }
}
