package com.dradafen.iot.view.adpter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

/**
 * Device log rows built by LogManager: the first row of each day carries the day (itemTitle) as
 * a header; every row shows its time (itemHint) and what happened (itemHint2).
 */
public class LogAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public LogAdapter(List<ItemBean> data) {
        super(R.layout.item_device_log, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setGone(R.id.item_title, !TextUtils.isEmpty(item.itemTitle))
                .setText(R.id.item_title, item.itemTitle)
                .setText(R.id.item_hint, item.itemHint)
                .setText(R.id.item_hint2, item.itemHint2);
    }
}
