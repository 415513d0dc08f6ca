/*
 * Lists rooms as ItemBean rows in one of four modes: normal, edit, sort, and a room-picking mode
 * (state -1) that the two-argument constructor sets. convert chooses which row widgets show from
 * the current state, and setState redraws every row. In edit mode rows toggle their itemCheck flag
 * through checkPositon or selectAll, and rows with itemType 0 are never offered a check box.
 * getSelectNum and getSelectIds then read the flags in list order.
 */
package com.dradafen.iot.view.adpter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.util.Log;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 房间管理
 * </p>
 */
public class RoomManagerAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {
    // 0 普通 1 编辑 2 排序
    public static final int STATE_NORMAL = 0;
    public static final int STATE_EDIT = 1;
    public static final int STATE_SORT = 2;

    private boolean canSort = false;
    private int state;
    private int homeId;

    //房间管理的构造函数
    public RoomManagerAdapter(int homeId, @LayoutRes int layoutResId, boolean open, @Nullable List<ItemBean> data) {
        super(layoutResId, data);
        this.homeId = homeId;
        // The room management screen starts in normal mode.
        state = STATE_NORMAL;
    }

    //选择房间的构造函数
    public RoomManagerAdapter(@LayoutRes int layoutResId, @Nullable List<ItemBean> data) {
        super(layoutResId, data);
        state = -1;//表示不是房间管理界面，是房间选择界面
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        Log.i(TAG, "item.id:" + item.id);
        helper.setImageResource(R.id.item_icon, item.itemIcon)
                .setImageResource(R.id.item_select, (item.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal))
                .setText(R.id.item_name, item.itemTitle)
                .setText(R.id.item_hint, item.itemHint);
        // In picking mode only whole-row clicks are forwarded, and none of the visibility branches
        // below run, so the widgets keep the visibility the layout gives them.
        if (state == -1) {
            helper.addOnClickListener(R.id.item_view);
        }
        if (state == STATE_NORMAL) {
            // the swipe menu's delete button reaches the screen's child-click listener
            helper.addOnClickListener(R.id.btn_delete);
            helper.setVisible(R.id.item_next, true);
            helper.setVisible(R.id.item_select, false);
            helper.setVisible(R.id.item_sort, false);
            helper.setVisible(R.id.item_hint, true);
        } else if (state == STATE_EDIT) {
            helper.setVisible(R.id.item_next, false);
            // Type-0 rows get no check box, which matches selectAll and allSelectableSelected
            // skipping them.
            helper.setVisible(R.id.item_select, item.itemType !=0);
            helper.setVisible(R.id.item_sort, false);
            helper.setVisible(R.id.item_hint, false);
        } else if (state == STATE_SORT) {
            helper.setVisible(R.id.item_next, false);
            helper.setVisible(R.id.item_select, false);
            helper.setVisible(R.id.item_sort, true);
            helper.setVisible(R.id.item_hint, false);
        }
    }

    /**
     * Flips the row's flag, then returns whether every row whose itemType is not 0 is checked. For
     * example, with types [0,1] and checks [false,false], toggling position 1 returns true
     * although the type-0 row stays unchecked.
     */
    public boolean checkPositon(int position) {
        mData.get(position).itemCheck = !mData.get(position).itemCheck;
        notifyDataSetChanged();
        return allSelectableSelected();
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    /**
     * Counts every checked row, type-0 rows included.
     */
    public int getSelectNum() {
        int num = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).itemCheck) {
                num++;
            }
        }
        return num;
    }

    /**
     * Unlike allSelectableSelected, this counts type-0 rows too; an empty list gives 0 == 0 and so
     * returns true.
     */
    public boolean allSelected() {
        int num = 0;
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).itemCheck) {
                num++;
            }
        }
        return num == mData.size();
    }

    /**
     * Toggle: if every non-type-0 item is already checked, non-type-0 items are cleared. Otherwise they are
     * all checked. Type-0 items keep their state either way.
     */
    public boolean selectAll() {
        // Example: types [0,1,2] with checks [false,true,false] give select false, so rows 1 and 2
        // become checked, the type-0 row stays unchecked, and the call returns true.
        boolean select = allSelectableSelected();
        for (int i = 0; i < mData.size(); i++) {
            // 跳过类型为0的条目
            if (mData.get(i).itemType == 0) {
                continue;
            }
            mData.get(i).itemCheck = !select;
        }
        notifyDataSetChanged();
        return allSelectableSelected();
    }

    /**
     * Returns true for an empty list or for one holding only type-0 rows.
     */
    private boolean allSelectableSelected() {
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).itemType != 0 && !mData.get(i).itemCheck) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects the ids of checked rows in list order, type-0 rows included, then copies them into
     * a primitive array; with nothing checked the array is empty.
     */
    public int[] getSelectIds() {
        List<Integer> tempList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (mData.get(i).itemCheck) {
                tempList.add(mData.get(i).id);
            }
        }
        int[] ids = new int[tempList.size()];
        for (int i = 0; i < tempList.size(); i++) {
            ids[i] = tempList.get(i);
        }
        return ids;
    }
}
