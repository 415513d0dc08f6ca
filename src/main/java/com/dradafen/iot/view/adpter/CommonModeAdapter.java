package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ModeBean;

import java.util.List;

/**
 * Mode grid of the common mode dialog: each mode shows its hint and icon; the mode at
 * clickPosition uses its checked icon.
 */
public class CommonModeAdapter extends BaseQuickAdapter<ModeBean, BaseViewHolder> {

    private int clickPosition;

    /**
     * @param clickPosition the selected mode, -1 for none
     */
    public CommonModeAdapter(int clickPosition, List<ModeBean> data) {
        super(R.layout.item_aroma_menu, data);
        this.clickPosition = clickPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, ModeBean item) {
        boolean checked = helper.getLayoutPosition() == clickPosition;
        helper.setText(R.id.item_hint, item.getModeHint())
                .setImageResource(R.id.item_icon, checked ? item.getResCheck() : item.getRes());
    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        // Full refresh so the previously selected mode goes back to its normal icon.
        notifyDataSetChanged();
    }
}
