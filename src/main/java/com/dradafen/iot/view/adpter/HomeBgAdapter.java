/*
 * Shows background pictures in a list. Only the row whose layout position equals clickPosition
 * shows the check view; that position comes from the constructor and is moved by setClickPosition.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

/**
 * Horizontal list of home backgrounds; the picture at clickPosition carries the check mark.
 */
public class HomeBgAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    private int clickPosition;

    public HomeBgAdapter(List<ItemBean> data, int clickPosition) {
        super(R.layout.item_home_bg, data);
        this.clickPosition = clickPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setImageResource(R.id.item_icon, item.itemIcon)
                .setVisible(R.id.item_check, helper.getLayoutPosition() == clickPosition);
    }

    public void setClickPosition(int clickPosition) {
        int old = this.clickPosition;
        this.clickPosition = clickPosition;
        // Redrawing only the old and new rows is enough: moving from 2 to 5 rebinds rows 2 and 5,
        // and with the same value both calls hit one row.
        notifyItemChanged(old);
        notifyItemChanged(clickPosition);
    }
}
