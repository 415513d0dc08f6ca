/*
 * Draws a draggable list of device-type titles where one row, checkPosition, has #21a1fb text on
 * #ffffff. The other rows use #555555 on #f6f6f6. setCheck moves the selection and rebinds every
 * row.
 */
package com.dradafen.iot.view.adpter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

public class ManualDeviceTypeAdapter extends BaseItemDraggableAdapter<ItemBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first row is selected before any setCheck call.
     */
    private int checkPosition = 0;
    public ManualDeviceTypeAdapter(List<ItemBean> data) {
        super(R.layout.item_manual_device_type, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        // The selected row is matched by adapter position, so the highlight follows the index, not
        // the item, after a drag.
        int position = helper.getAdapterPosition();
        int titleColor = Color.parseColor(position == checkPosition ? "#21a1fb" : "#555555");
        int backgroundColor = Color.parseColor(position == checkPosition ? "#ffffff" : "#f6f6f6");
        helper.setText(R.id.item_title, item.itemTitle)
                .setTextColor(R.id.item_title, titleColor)
                .setBackgroundColor(R.id.item_title,backgroundColor);
    }

    /**
     * 设置选中位置
     */
    public void setCheck(int pos) {
        this.checkPosition = pos;
        notifyDataSetChanged();
    }

    public int getCheckPosition() {
        return checkPosition;
    }

}
