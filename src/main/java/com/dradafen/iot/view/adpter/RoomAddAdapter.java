package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

/**
 * Grid of preset rooms (icon and name) to start a new room from.
 */
public class RoomAddAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public RoomAddAdapter(List<ItemBean> data) {
        super(R.layout.item_room_add, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setImageResource(R.id.item_icon, item.itemIcon)
                .setText(R.id.item_title, item.itemTitle);
    }
}
