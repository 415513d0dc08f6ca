/*
 * Supplies the grid of room icons to pick from, one row per entry of IconManager.room_icons. Each
 * row is drawn with its normal or checked image, depending on whether its row is the checked
 * position. The checked position is set in the constructor and moved with setCheckPosition, which
 * redraws only the old and new rows.
 */
package com.dradafen.iot.view.adpter;

import android.support.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.resource.IconManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 房间选着图标
 * </p>
 */
public class RoomIconAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    /**
     * -1 is a position no row has, so no icon shows as checked until one is set.
     */
    private int checkPosition = -1;

    public RoomIconAdapter(int checkPosition) {
        super(R.layout.item_room_icon);
        this.checkPosition = checkPosition;
        // The list replaces the data after super, so the rows are always the full icon set.
        this.mData = getBeanList();
    }

    @NonNull
    private List<ItemBean> getBeanList() {
        List<ItemBean> list = new ArrayList<>();
        for (int i = 0; i < IconManager.room_icons.length; i++) {
            ItemBean bean = new ItemBean();
            bean.itemIcon = IconManager.room_icons[i];
            // room_iconChecks is read at the same indexes as room_icons, so it must be at least as
            // long.
            bean.itemIconCheck = IconManager.room_iconChecks[i];
            list.add(bean);
        }
        return list;
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        int layoutPosition = helper.getLayoutPosition();
        // The comparison uses the row's layout position rather than a flag stored in the bean.
        int resId = layoutPosition == checkPosition ? item.itemIconCheck : item.itemIcon;
        helper.setImageResource(R.id.item_icon,resId);
    }

    public void setCheckPosition(int position) {
        // The old row is redrawn first, so it goes back to its normal icon before the new row gets
        // the checked one.
        notifyItemChanged(checkPosition);
        checkPosition = position;
        notifyItemChanged(checkPosition);
    }
}
