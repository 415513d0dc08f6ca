package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

/**
 * Rows of the avatar source dialog (camera, gallery, cancel): the title only, no hint, arrow or
 * selection mark.
 */
public class IconSelectAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public IconSelectAdapter(List<ItemBean> data) {
        super(R.layout.item_time_set, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setText(R.id.item_title, item.itemTitle)
                .setGone(R.id.item_hint, false)
                .setGone(R.id.item_next, false)
                .setGone(R.id.item_select, false)
                .setVisible(R.id.item_line, helper.getLayoutPosition() < getData().size() - 1);
    }
}
