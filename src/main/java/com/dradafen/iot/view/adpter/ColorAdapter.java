/*
 * Binds colour entries to item_color rows whose root view is a CircularView, passing each item's
 * itemIcon to that view's invalidate overload.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.ui.CircularView;

import java.util.List;

public class ColorAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public ColorAdapter(List<ItemBean> colorAdapterList) {
        super(R.layout.item_color, colorAdapterList);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.getLayoutPosition();
         ((CircularView) helper.itemView).invalidate(item.itemIcon);
    }


}
