/*
 * Binds a list of ItemBean entries into rows of one shared layout, with a display mode fixed at
 * construction that applies to every row. In normal mode each row shows its title and hint. In
 * title mode the hint and the item_next view are hidden. setItemHint and getItemHint read and
 * write the hint on the bean at a given position, and the whole list is redrawn after each change.
 */
package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.List;

public class ClockItemAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    public static final int ITEM_NORMAL = 0;
    public static final int ITEM_TITLE = 1;
    /**
     * Stores the last value passed to setClickPosition; setting it also triggers a full redraw.
     */
    private int clickPosition = -1;
    /**
     * Stays ITEM_NORMAL when the one-argument constructor is used; any value other than the two
     * constants makes convert set only the title.
     */
    private int itemType = ITEM_NORMAL;

    public ClockItemAdapter(List<ItemBean> data) {
        super(R.layout.item_time_set_1, data);
    }

    public ClockItemAdapter(List<ItemBean> data, int itemType) {
        super(R.layout.item_time_set_1, data);
        this.itemType = itemType;
    }


    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        LogUtil.d(TAG, "convert() called with: helper = [" + helper + "], item = [" + item + "]");
        helper.setText(R.id.item_title, item.itemTitle);
        if (itemType == ITEM_NORMAL) {
            helper.setText(R.id.item_hint, item.itemHint);
        } else if (itemType == ITEM_TITLE) {
            // title rows show neither hint nor arrow
            helper.setVisible(R.id.item_hint, false);
            helper.setVisible(R.id.item_next, false);
        }


    }

    public void setClickPosition(int clickPosition) {
        this.clickPosition = clickPosition;
        notifyDataSetChanged();
    }

    /**
     * The position must be a valid index into getData(), or get throws. The new hint is stored on
     * the bean itself, so a later rebind shows it.
     */
    public void setItemHint(int position, String itemHint) {
        getData().get(position).itemHint = itemHint;
        notifyDataSetChanged();
    }

    /**
     * Returns whatever setItemHint last stored at that position, or the bean's original hint if it
     * was never set.
     */
    public String getItemHint(int position) {
        return getData().get(position).itemHint;
    }

}
