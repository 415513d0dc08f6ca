/*
 * Binds each HomeBean row of a home list: rows of type 1 show their content text and divider, the
 * icon appears only on type 1 rows flagged as current, and the shared marker depends on an admin
 * check of the row's home model.
 */
package com.dradafen.iot.view.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.HomeBean;
import com.dradafen.iot.helper.AppHelper;

import java.util.List;

public class FamilyAdapter extends BaseQuickAdapter<HomeBean, BaseViewHolder> {

    public FamilyAdapter(int layoutResId, List<HomeBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean item) {
        // setVisible hides with INVISIBLE, so hidden views keep their space; the text is set even
        // when item_content is hidden.
        helper.setVisible(R.id.item_icon, item.getHomeCurrent() == 1 && item.getType() == 1)
                .setVisible(R.id.item_content, item.getType() == 1)
                .setVisible(R.id.item_line, item.getType() == 1)
                .setText(R.id.item_content, item.getContent());
        // With a null home model, item_shared is hidden.
        if (item.getHomeModel() != null) {
            // The marker shows for home models where AppHelper.isSuperAdmin returns false.
            helper.setVisible(R.id.item_shared, !AppHelper.isSuperAdmin(item.getHomeModel()));
        } else {
            helper.setVisible(R.id.item_shared, false);
        }
    }
}
