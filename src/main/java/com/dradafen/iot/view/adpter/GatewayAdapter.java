/*
 * Shows a single-choice list of item titles, hiding each row's hint, arrow and divider, with the
 * selected mark on the row at checkPosition. A tap on a row sets checkPosition and redraws every
 * row, and callers read the choice through getCheckPostion.
 */
package com.dradafen.iot.view.adpter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

/**
 * Single-choice list of the gateway dialog: a tap checks that row and unchecks the others.
 */
public class GatewayAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    private int checkPosition = -1;

    public GatewayAdapter(List<ItemBean> data) {
        super(R.layout.item_time_set, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, ItemBean item) {
        // The position is captured at bind time; each tap redraws every row, which rebinds the
        // listeners with fresh positions.
        final int position = helper.getLayoutPosition();
        helper.setText(R.id.item_title, item.itemTitle)
                .setGone(R.id.item_hint, false)
                .setGone(R.id.item_next, false)
                .setGone(R.id.item_line, false)
                .setImageResource(R.id.item_select, position == checkPosition ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the checked row again keeps it checked, so after the first tap there is
                // no way back to -1.
                checkPosition = position;
                notifyDataSetChanged();
            }
        });
    }

    /** The checked row, -1 when none. */
    public int getCheckPostion() {
        return checkPosition;
    }
}
