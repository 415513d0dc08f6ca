/*
 * Displays recommended scenes as rows of title, time, repeat text and background image, using one
 * layout for every row.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.RecommendBean;

import java.util.List;

public class RecommendAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {

    public RecommendAdapter(List<RecommendBean> data) {
        super(R.layout.item_auto_recommend, data);
    }

    /**
     * Binds the four RecommendBean fields straight onto their views; no state is kept between
     * rows.
     */
    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {
        helper.setText(R.id.item_name, item.itemTitle)
                .setText(R.id.item_time, item.itemTime)
                .setText(R.id.item_repeat, item.itemRepeat)
                .setImageResource(R.id.item_background, item.itemBackground);
    }


}
