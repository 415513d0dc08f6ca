/*
 * Binds item_time_set rows with their titles always in #333333 and the select mark always hidden.
 * For itemType 0 it shows each item's hint; for itemType 1 it hides the hint and next arrow.
 */
package com.dradafen.iot.view.adpter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

public class ItemNoSelectAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public static final int ITEM_NORMAL = 0x00;
    public static final int ITEM_TITLE = 0x01;

    private int itemType = 0;

    public ItemNoSelectAdapter(List<ItemBean> data) {
        super(R.layout.item_time_set, data);
    }

    public ItemNoSelectAdapter(List<ItemBean> data, int itemType) {
        super(R.layout.item_time_set, data);
        this.itemType = itemType;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        LogUtil.d(TAG, "convert() called with: helper = [" + helper + "], item = [" + item + "]");
        int pos = helper.getLayoutPosition();
        int textColor = Color.parseColor( "#333333");
        helper.setText(R.id.item_title, item.itemTitle)
                .setTextColor(R.id.item_title, textColor)
                .setVisible(R.id.item_select, false);
        // Any other itemType leaves the hint and arrow as the layout has them.
        if(itemType == 0){
            helper.setText(R.id.item_hint, item.itemHint);
        }else if(itemType == 1){
            helper.setVisible(R.id.item_hint, false);
            helper.setVisible(R.id.item_next, false);
        }

        helper.setVisible(R.id.item_line, pos != getData().size());

    }

    public void setItemHint(int position,String hint) {
        // position must be a valid data index; the whole list is rebound afterwards.
        getData().get(position).itemHint = hint;
        notifyDataSetChanged();
    }

    public String getItemHint(int position) {
        return getData().get(position).itemHint;
    }
}
