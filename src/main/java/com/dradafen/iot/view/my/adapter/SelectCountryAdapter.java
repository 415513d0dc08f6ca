/*
 * Shows each region resource as a row with the display name that AppHelper.getRegionName gives for
 * it, and shows the check icon for items whose selected flag is set; the adapter reads that flag
 * but never changes it.
 */
package com.dradafen.iot.view.my.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.smart.bean.result.ResourceInfo;

import java.util.List;

public class SelectCountryAdapter extends BaseQuickAdapter<ResourceInfo, BaseViewHolder> {
    public SelectCountryAdapter(int layoutResId, List<ResourceInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResourceInfo item) {
        helper.setText(R.id.item_content, AppHelper.getRegionName(item))
                .setVisible(R.id.iv_current,item.isSelected());
    }
}
