/*
 * Presents a single-choice room list where each row's check mark follows its itemCheck.
 * setItemChecked marks the rows whose id matches the tapped row and clears all others.
 * getCheckedItem returns the first checked row, or null when none is checked.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

public class DeviceChangeRoomAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {


    public DeviceChangeRoomAdapter(List<ItemBean> data) {
        super(R.layout.item_list_change_room, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setVisible(R.id.iv_select, item.itemCheck)
                .setText(R.id.tv_title, item.itemTitle);
    }

    public void setItemChecked(int position) {
        ItemBean currentItem = getItem(position);
        List<ItemBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
            // Selection is matched by id, not position. Example: if two rows share id 5 and either
            // is tapped, both become checked.
            data.get(i).itemCheck = data.get(i).id == currentItem.id;
        }
        notifyDataSetChanged();
    }

    public ItemBean getCheckedItem() {
        List<ItemBean> data = getData();
        for (int i = 0; i < data.size(); i++) {
           if (data.get(i).itemCheck){
               return data.get(i);
           }
        }
        // Null is returned when nothing is checked, such as before any tap if no bean arrived
        // already checked.
        return null;
    }
}
