package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.AutoBean;

import java.util.List;

/**
 * Common scene conditions (tap to run, ...): icon and name; the row of the condition type the
 * scene already uses is checked. Row n stands for condition type n + 1 (type 1 = tap to run, as
 * AutoManager.putConditionClick stores it).
 */
public class ConditionCommonAdapter extends BaseQuickAdapter<AutoBean, BaseViewHolder> {

    private int checkType = -1;

    public ConditionCommonAdapter(List<AutoBean> data) {
        super(R.layout.item_condition_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoBean item) {
        boolean checked = helper.getLayoutPosition() + 1 == checkType;
        helper.setImageResource(R.id.item_icon, item.itemIcon)
                .setText(R.id.item_title, item.itemName)
                .setText(R.id.item_hint, item.itemHint)
                .setImageResource(R.id.item_check, checked ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
    }

    /** The condition type the scene uses now, -1 for none. */
    public void setCheckType(int checkType) {
        this.checkType = checkType;
        notifyDataSetChanged();
    }
}
