/*
 * Shows a grid of icon cells with titles. The cell at clickPosition, which the caller sets first,
 * gets the selected title colour and the selected state on its item_view.
 */
package com.dradafen.iot.view.adpter;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

/**
 * Socket icon picker: icon and name per cell; the icon at clickPosition is marked selected (its
 * name in the selected colour).
 */
public class IconAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    private int clickPosition;

    public IconAdapter(List<ItemBean> data, int clickPosition) {
        super(R.layout.item_icon_select, data);
        this.clickPosition = clickPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        boolean selected = helper.getLayoutPosition() == clickPosition;
        helper.setImageResource(R.id.item_icon, item.itemIcon)
                .setText(R.id.item_title, item.itemTitle)
                .setTextColor(R.id.item_title, ContextCompat.getColor(mContext, selected ? R.color.text_select : R.color.text_black));
        // Set on every bind, to true or false, because a recycled holder may still carry the state
        // of a formerly selected cell.
        helper.getView(R.id.item_view).setSelected(selected);
    }

    public void setClickPosition(int clickPosition) {
        int old = this.clickPosition;
        this.clickPosition = clickPosition;
        // Only the old and new cells are rebound: moving from 0 to 3 redraws cells 0 and 3.
        notifyItemChanged(old);
        notifyItemChanged(clickPosition);
    }
}
