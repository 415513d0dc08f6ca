package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

/**
 * Gateways to add a Bluetooth device through: icon, name and room. One gateway can be checked;
 * offline gateways (itemEnable false) are shown greyed out.
 */
public class Gateway2Adapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    private int checkPosition = -1;

    public Gateway2Adapter(List<ItemBean> data) {
        super(R.layout.item_room_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        boolean checked = helper.getLayoutPosition() == checkPosition;
        helper.setImageResource(R.id.item_icon, item.itemIcon)
                .setText(R.id.item_title, item.itemTitle)
                .setText(R.id.item_hint, item.itemHint)
                .setImageResource(R.id.item_check, !item.itemEnable ? 0
                        : checked ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
        helper.itemView.setAlpha(item.itemEnable ? 1f : 0.5f);
    }

    /** Checks the gateway at position (a second tap on it unchecks it). */
    public void setCheck(int position) {
        checkPosition = checkPosition == position ? -1 : position;
        notifyDataSetChanged();
    }

    /** The checked row, -1 when none. */
    public int getCheckPosition() {
        return checkPosition;
    }

    /** Device id of the checked gateway, 0 when none is checked. */
    public int getCheckDeviceId() {
        if (checkPosition < 0 || checkPosition >= getData().size()) {
            return 0;
        }
        return getData().get(checkPosition).id;
    }
}
