/*
 * Shows a recommended scene as an expandable list: title, condition and quick-toggle rows, plus
 * action rows. When an action row is expanded, its AutoDeviceBean sub-items appear as type-4 rows.
 * Tapping an action row toggles its expansion. Sub-items carry a check flag shown as an icon, and
 * callers read the results back through getDeviceList and isNotCheck. isEditable decides whether
 * the next arrows are shown.
 */
package com.dradafen.iot.view.adpter;

import android.support.annotation.Nullable;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.AutoBean;
import com.dradafen.iot.data.bean.AutoDeviceBean;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.sdk.SYSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecommendEditAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    public RecommendEditAdapter(@Nullable List<MultiItemEntity> data, boolean isEditable) {
        super(data);
        this.isEditable = isEditable;
        // Each entity's getItemType picks one of these layouts; no layout is registered for type
        // 3.
        addItemType(0, R.layout.item_auto_title);
        addItemType(1, R.layout.item_condition);
        addItemType(2, R.layout.item_execute_recommend);
        addItemType(4, R.layout.item_execute_next);
        addItemType(5, R.layout.item_quick);
    }

    /**
     * Records, keyed by adapter position, whether a click last expanded (true) or collapsed
     * (false) that action row.
     */
    Map<Integer, Boolean> subExpandedList = new HashMap<>();

    @Override
    protected void convert(BaseViewHolder helper, MultiItemEntity item) {
        if (item.getItemType() == 0) {
            AutoBean itemBean = (AutoBean) item;
            helper.setImageResource(R.id.item_icon, itemBean.itemIcon)
                    .setText(R.id.item_name, itemBean.itemName);
        } else if (item.getItemType() == 1) {
            AutoBean conditionBean = (AutoBean) item;
            helper.setImageResource(R.id.item_icon, conditionBean.itemIcon)
                    .setText(R.id.item_name, conditionBean.itemName)
                    .setText(R.id.item_hint, conditionBean.itemHint);
            helper.setVisible(R.id.item_next, isEditable);
        } else if (item.getItemType() == 2) {
            AutoBean implementBean = (AutoBean) item;
            if (implementBean.getSubItems() != null) {
                for (AutoDeviceBean subItem : implementBean.getSubItems()) {
                    boolean itemCheck = subItem.itemCheck;
                }
            }
            helper.setImageResource(R.id.item_icon, implementBean.itemIcon)
                    .setText(R.id.item_name, implementBean.itemHint)
                    .setText(R.id.item_hint, "")
                    .setVisible(R.id.item_hint, true)
                    .setVisible(R.id.item_hint1, false)
                    .setVisible(R.id.item_hint2, false);
            // 没有子成员时显示下一步箭头
            if (implementBean.getSubItems() == null) {
                helper.setImageResource(R.id.item_next, R.mipmap.ic_next2);
                helper.setVisible(R.id.item_next, isEditable);
            } else {
                // Rows with sub-items always show the arrow, as the expanded or collapsed icon
                // from isExpanded, even when not editable.
                helper.setImageResource(R.id.item_next, implementBean.isExpanded() ? R.mipmap.ic_expanded : R.mipmap.ic_collapse);
                helper.setVisible(R.id.item_next, true);
            }
            // Each bind sets a new listener that replaces the old one. The position is read at
            // click time, because expanding or collapsing inserts or removes child rows and shifts
            // later positions.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = helper.getAdapterPosition();
                    if (implementBean.isExpanded()) {
                        collapse(pos, true);
                        subExpandedList.put(pos, false);
                    } else {
                        expand(pos, true);
                        subExpandedList.put(pos, true);
                    }
                }
            });
        } else if (item.getItemType() == 4) {
            AutoDeviceBean subItem = (AutoDeviceBean) item;
            // The command text is resolved from the device's product id in the SDK cache, with
            // category 1 as for actions. A tap on item_check goes to the adapter's child click
            // listener.
            String pid = SYSdk.getCacheInstance().getDeviceForId(subItem.did).getProductId();
            String itemName = AutoCmdManager.getInstance().getCmdString(pid, 1, subItem.itemCmd);
            helper.setImageResource(R.id.item_icon, subItem.itemIcon)
                    .setImageResource(R.id.item_check, subItem.itemCheck ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal)
                    .setText(R.id.item_name, itemName)
                    .setText(R.id.item_hint, subItem.itemHint)
                    .setText(R.id.item_hint2, subItem.itemHint2)
                    .addOnClickListener(R.id.item_check);
            helper.setVisible(R.id.item_next, isEditable);
        } else if (item.getItemType() == 5) {
            AutoBean undoBean = (AutoBean) item;
            helper.setImageResource(R.id.item_icon, undoBean.checked ? R.mipmap.ic_open : R.mipmap.ic_close);
        }
    }

    /**
     * The constructor's argument overwrites this true default, because field initialisers run
     * before the constructor body.
     */
    boolean isEditable = true;

    /**
     * Gathers the sub-items of every type-2 row in list order, whether checked or not. Rows
     * without sub-items add nothing.
     */
    public List<AutoDeviceBean> getDeviceList() {
        List<AutoDeviceBean> items = new ArrayList<>();
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity entity = getData().get(i);
            if (entity.getItemType() == 2) {
                AutoBean implementBean = (AutoBean) entity;
                if (implementBean.getSubItems() != null) items.addAll(implementBean.getSubItems());
            }
        }
        return items;
    }

    /**
     * Returns false at the first checked sub-item. It returns true when none is checked, including
     * when there are no action rows or no sub-items.
     */
    public boolean isNotCheck() {
        for (int i = 0; i < getData().size(); i++) {
            MultiItemEntity entity = getData().get(i);
            if (entity.getItemType() == 2) {
                AutoBean implementBean = (AutoBean) entity;
                List<AutoDeviceBean> subItems = implementBean.getSubItems();
                if (subItems == null) continue;
                for (AutoDeviceBean autoDeviceBean : subItems) {
                    if (autoDeviceBean.itemCheck) return false;
                }
            }
        }
        return true;
    }
}
