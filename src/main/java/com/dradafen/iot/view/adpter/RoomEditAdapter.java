package com.dradafen.iot.view.adpter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices of the room being added or edited. A checked row belongs to the room; an unchecked row
 * shows the room it goes to (itemHint, the default room). Rows without itemVisible have no check
 * mark; disabled rows (itemEnable false) show the grey mark.
 */
public class RoomEditAdapter extends BaseQuickAdapter<ItemBean, BaseViewHolder> {

    public RoomEditAdapter(List<ItemBean> data) {
        super(R.layout.item_room_device, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ItemBean item) {
        helper.setImageResource(R.id.item_icon, item.itemIcon)
                .setText(R.id.item_title, item.itemTitle)
                .setText(R.id.item_hint, item.itemHint)
                .setVisible(R.id.item_hint, !item.itemCheck);
        if (item.itemVisible) {
            helper.setVisible(R.id.item_check, true);
            if (item.itemEnable) {
                helper.setImageResource(R.id.item_check, item.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
            } else {
                helper.setImageResource(R.id.item_check, item.itemCheck ? R.mipmap.ic_selected_disable : 0);
            }
        } else {
            helper.setVisible(R.id.item_check, false);
        }
    }

    /** Number of checked rows. */
    public int getCheckSize() {
        int num = 0;
        for (ItemBean datum : getData()) {
            if (datum.itemCheck) num++;
        }
        return num;
    }

    /** Names of the checked devices, in list order. */
    public List<String> getCheckListDevName() {
        List<String> names = new ArrayList<>();
        for (ItemBean datum : getData()) {
            if (datum.itemCheck) {
                names.add(datum.itemTitle);
            }
        }
        return names;
    }

    /** True when both lists hold the same names (order ignored, null counts as empty). */
    public boolean isEqualList(List<String> list1, List<String> list2) {
        List<String> a = list1 == null ? new ArrayList<String>() : new ArrayList<>(list1);
        List<String> b = list2 == null ? new ArrayList<String>() : new ArrayList<>(list2);
        if (a.size() != b.size()) {
            return false;
        }
        for (String s : b) {
            if (!a.remove(s)) {
                return false;
            }
        }
        return true;
    }
}
