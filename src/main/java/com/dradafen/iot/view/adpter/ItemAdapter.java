/*
 * Lists item_time_set rows with a title and, for itemType 0, a hint. One row, chosen by
 * clickPosition, is drawn in #21a1fb with its select mark; the rest are drawn in #333333. itemType
 * 1 hides the hint and next arrow.
 */
package com.dradafen.iot.view.adpter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

public class ItemAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    /**
     * -1 highlights no row, since layout positions start at 0.
     */
    private int clickPosition = -1;
    public static final int ITEM_NORMAL = 0x00;
    public static final int ITEM_TITLE = 0x01;

    private int itemType = 0;
    public ItemAdapter(List<ItemBean> data) {
        super(R.layout.item_time_set, data);
    }

    public ItemAdapter(List<ItemBean> data, int itemType) {
        super(R.layout.item_time_set, data);
        this.itemType = itemType;
    }


    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        LogUtil.d(TAG, "convert() called with: helper = [" + helper + "], item = [" + item + "]");
        int pos = helper.getLayoutPosition();
        int textColor = Color.parseColor(pos == clickPosition ? "#21a1fb" : "#333333");
        helper.setText(R.id.item_title, item.itemTitle)
                .setTextColor(R.id.item_title, textColor)
                .setVisible(R.id.item_select, pos == clickPosition);
        // Any itemType other than 0 or 1 neither sets the hint nor hides it.
        if(itemType == 0){
            helper.setText(R.id.item_hint, item.itemHint);
        }else if(itemType == 1){
            helper.setVisible(R.id.item_hint, false);
            helper.setVisible(R.id.item_next, false);
        }


        helper.setVisible(R.id.item_line, pos != getData().size());

    }

    public void setClickPosition(int clickPosition) {
        // Rebinds all rows so the old highlight is cleared as well as the new one drawn.
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    public void setItemHint(int position,String hint) {
        // position must be a valid data index or get throws; the whole list is then rebound.
        getData().get(position).itemHint = hint;
        notifyDataSetChanged();
    }
    public String getItemHint(int position) {
        return getData().get(position).itemHint;
    }
}
