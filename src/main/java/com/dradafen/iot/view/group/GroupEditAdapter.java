/*
 * Renders group device rows and keeps each row's checked flag in its ItemBean on the list passed
 * in at construction. The state decides whether a row shows a next arrow (normal) or a check box
 * (edit and room move). The selection methods count, collect and toggle those flags, and the ones
 * that change flags notify a full redraw.
 */
package com.dradafen.iot.view.group;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

public class GroupEditAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EDIT = 1;
    public static final int STATE_ROOM_MOVE = 2;

    private int state = STATE_NORMAL;

    public GroupEditAdapter(List<ItemBean> data) {
        super(R.layout.item_group_device, data);
    }

    /**
     * The check image is always set from itemCheck, but only shows outside normal state, where it
     * takes the place of the arrow.
     */
    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setImageResource(R.id.item_icon, item.itemIcon)
                .setText(R.id.item_title, item.itemTitle)
                .setText(R.id.item_hint, item.itemHint);
        helper.setImageResource(R.id.item_check, item.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
        if (state == STATE_NORMAL) {
            helper.setVisible(R.id.item_next, true);
            helper.setVisible(R.id.item_check, false);
        } else {
            helper.setVisible(R.id.item_next, false);
            helper.setVisible(R.id.item_check, true);
        }
    }

    public int getState() {
        return state;
    }

    /**
     * A full redraw is needed because every row's arrow or check box depends on the state.
     */
    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * 切换该位置设备的选中状态，返回是否已全选
     */
    public boolean checkPositon(int position) {
        this.mData.get(position).itemCheck = !this.mData.get(position).itemCheck;
        notifyDataSetChanged();
        return this.allSelected();
    }

    /**
     * 获取选中的size
     */
    public int getCheckSize() {
        int size = 0;
        for (ItemBean itemBean : getData()) {
            if (itemBean.itemCheck) {
                size++;
            }
        }
        return size;
    }

    /**
     * 当前选中的 设备ID
     */
    public List<Integer> getCheckIds() {
        List<Integer> ids = new ArrayList<>();
        for (ItemBean itemBean : getData()) {
            if (itemBean.itemCheck) {
                ids.add(itemBean.id);
            }
        }
        return ids;
    }

    public int getSelectNum() {
        int selectCount = 0;
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).itemCheck) {
                selectCount++;
            }
        }
        return selectCount;
    }


    /**
     * 当前选中的设备个数 是否等与全部设备
     */
    public boolean allSelected() {
        return getSelectNum() == this.mData.size();
    }

    /**
     * 全选或反选
     */
    public boolean selectAll() {
        //是否全选
        boolean wasAllSelected = allSelected();
        for (int i = 0; i < this.mData.size(); i++) {
            this.mData.get(i).itemCheck = !wasAllSelected;
        }
        notifyDataSetChanged();
        return this.allSelected();
    }

    public int[] getSelectIds() {
        //选中的设备id
        List<Integer> selectIds = new ArrayList<Integer>();
        for (int i = 0; i < this.mData.size(); i++) {
            if (this.mData.get(i).itemCheck) {
                selectIds.add(this.mData.get(i).id);
            }
        }
        int[] deviceIds = new int[selectIds.size()];
        for (int i = 0; i < selectIds.size(); i++) {
            deviceIds[i] = selectIds.get(i);
        }

        return deviceIds;
    }
}
