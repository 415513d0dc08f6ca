/*
 * Binds each third-party service entry to a grid cell from item_third_service, setting only its
 * title text from getTitle.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.smart.bean.result.ThirdServiceResult;

import java.util.List;

/**
 * Grid of third-party service topics; a cell shows the topic title.
 */
public class ThirdServiceAdapter extends BaseQuickAdapter<ThirdServiceResult.ThirdServiceBean, BaseViewHolder> {

    public ThirdServiceAdapter(List<ThirdServiceResult.ThirdServiceBean> data) {
        super(R.layout.item_third_service, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ThirdServiceResult.ThirdServiceBean item) {
        // Other fields of the entry are not shown; a null title leaves the cell text empty.
        helper.setText(R.id.item_title, item.getTitle());
    }
}
