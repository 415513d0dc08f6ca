package com.dradafen.iot.view.adpter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

/**
 * Seven "every weekday" rows of the repeat pickers; a tap toggles a day. The rows follow the
 * order the callers build them from the repeat byte (see {@link #getCheckDataNew()}).
 */
public class WeekAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    /** Whether rows are separated by a divider line (the dialog form). */
    private final boolean showLine;

    public WeekAdapter(List<ItemBean> data) {
        this(data, true);
    }

    public WeekAdapter(List<ItemBean> data, boolean showLine) {
        super(R.layout.item_time_set, data);
        this.showLine = showLine;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ItemBean item) {
        helper.setText(R.id.item_title, item.itemTitle)
                .setGone(R.id.item_hint, false)
                .setGone(R.id.item_next, false)
                .setGone(R.id.item_line, showLine && helper.getLayoutPosition() < getData().size() - 1)
                .setImageResource(R.id.item_select, item.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.itemCheck = !item.itemCheck;
                notifyItemChanged(helper.getLayoutPosition());
            }
        });
    }

    /**
     * The checked days as the repeat byte. The callers fill row 0 from bit array index 1 and rows
     * 1..6 from indexes 7 down to 2 of BitUtil.getBitArray (index i holds bit 7-i); this puts each
     * row back on its bit.
     */
    public int getCheckDataNew() {
        byte[] bits = new byte[8];
        List<ItemBean> data = getData();
        for (int row = 0; row < data.size() && row < 7; row++) {
            int index = row == 0 ? 1 : 8 - row;
            bits[index] = (byte) (data.get(row).itemCheck ? 1 : 0);
        }
        int result = 0;
        for (int i = 0; i < 8; i++) {
            result |= bits[i] << (7 - i);
        }
        return result;
    }
}
