/*
 * Shows each ItemBean as a row with icon, title and room hint, plus a check image whose look
 * depends on the bean's visible, enabled and checked flags. getCheckSize counts checked beans for
 * the hint text.
 */
package com.dradafen.iot.view.group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

public class GroupAddAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public GroupAddAdapter(List<ItemBean> data) {
        super(R.layout.item_room_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setImageResource(R.id.item_icon, item.itemIcon)
                .setText(R.id.item_title, item.itemTitle)
                .setText(R.id.item_hint, item.itemHint);

        if (item.itemVisible){
            helper.setVisible(R.id.item_check, true);
            if (item.itemEnable) {
                helper.setImageResource(R.id.item_check, item.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
            } else {
                // Disabled rows show a disabled mark when checked; resource 0 leaves unchecked
                // disabled rows with no image.
                helper.setImageResource(R.id.item_check, item.itemCheck ? R.mipmap.ic_selected_disable : 0);
            }
        }else {
            helper.setVisible(R.id.item_check,false);
        }

    }

    /**
     * Counts every checked bean, including disabled or hidden ones; 0 for an empty list.
     */
    public int getCheckSize() {
        int num = 0;
        for (ItemBean datum : getData()) {
            if (datum.itemCheck) num++;
        }
        return num;
    }

}
