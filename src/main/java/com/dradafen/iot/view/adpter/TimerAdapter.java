/*
 * Shows timer choices as rows, with at most one highlighted in white text on the selected
 * background. The highlight follows clickPosition. setEnable(false) turns it off for all rows
 * while keeping the chosen position.
 */
package com.dradafen.iot.view.adpter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

public class TimerAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until another one is chosen.
     */
    private int clickPosition = 0;
    private boolean enable = true;

    public TimerAdapter(List<ItemBean> list) {
        super(R.layout.item_device_timer, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        int layoutPosition = helper.getLayoutPosition();
        int textColor = Color.parseColor("#888888");
        int resId = R.drawable.shape_button_timer;
        // Both conditions are needed: when disabled, the chosen row draws in grey like the rest,
        // yet getClickPosition still reports it.
        if (enable && layoutPosition == clickPosition) {
            textColor = Color.parseColor("#ffffff");
            resId = R.drawable.shape_button_timer_select;
        }
        helper.setText(R.id.item_title, item.itemTitle)
                .setTextColor(R.id.item_title, textColor)
                .setBackgroundRes(R.id.item_view, resId);
    }

    public void setClickPosition(int position) {
        clickPosition = position;
        notifyDataSetChanged();
    }

    public void setEnable(boolean open) {
        enable = open;
        notifyDataSetChanged();
    }

    public int getClickPosition() {
        return clickPosition;
    }
}
