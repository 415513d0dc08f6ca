package com.dradafen.iot.view.home.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.HomeBean;

import java.util.List;

/**
 * Home management list: section titles ("My homes", "Shared with me") and home rows with the
 * room/device count; the current home is marked with a check icon.
 */
public class FamilyMgrAdapter extends BaseMultiItemQuickAdapter<HomeBean, BaseViewHolder> {

    public FamilyMgrAdapter(List<HomeBean> data) {
        super(data);
        addItemType(HomeBean.TYPE_TITLE, R.layout.item_home_manager_title);
        addItemType(HomeBean.TYPE_HOME, R.layout.item_home_manager);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        helper.setText(R.id.item_title, item.getContent());
        if (item.getType() == HomeBean.TYPE_HOME) {
            helper.setText(R.id.item_hint, item.getHint())
                    .setVisible(R.id.item_icon, item.getHomeCurrent() == 1);
        }
    }
}
