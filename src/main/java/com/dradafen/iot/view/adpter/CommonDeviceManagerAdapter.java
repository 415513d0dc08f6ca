/*
 * Drives a draggable checklist that mixes title rows (itemType 0) and device rows (itemType 1),
 * grouped by titleId. Tapping a title sets every row of its group to the title's new state.
 * Tapping a device toggles that device, then recomputes the title's check as whether all devices
 * in the group are checked. checkTypeDevice expects each group's rows to follow their title
 * contiguously, while checkDevice finds the title and its devices by scanning the whole list.
 */
package com.dradafen.iot.view.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.CommonDeviceBean;
import com.dradafen.iot.manager.pid.BrandType;

import java.util.List;

public class CommonDeviceManagerAdapter extends BaseItemDraggableAdapter<CommonDeviceBean, BaseViewHolder> {
    /**
     * Controls only whether title rows show their check icon; device rows ignore it.
     */
    boolean isCheckVisible = true;
    public CommonDeviceManagerAdapter(@Nullable List<CommonDeviceBean> data) {
        super(data);
        init();
    }

    public CommonDeviceManagerAdapter(List<CommonDeviceBean> conditionTypeList, boolean isCheckVisible) {
        super(conditionTypeList);
        this.isCheckVisible = isCheckVisible;
        init();
    }

    private void init() {
        // Row type comes from each bean's itemType field, so only the two values registered below
        // have layouts.
        setMultiTypeDelegate(new MultiTypeDelegate<CommonDeviceBean>() {

            @Override
            protected int getItemType(CommonDeviceBean entity) {
                return entity.itemType;
            }
        });
        // 0 = title row, 1 = device row
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_condition_title)
                .registerItemType(1, R.layout.item_condition_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonDeviceBean item) {
        int viewType = item.itemType;
        switch (viewType){
            case 0:
                // The check image swaps between the select and normal icons. Registering a child
                // click lets the host receive taps and call checkTypeDevice.
                helper.setText(R.id.item_title, item.itemName)
                        .setVisible(R.id.item_check,isCheckVisible)
                        .setImageResource(R.id.item_check,item.itemCheck ? R.mipmap.ic_day_select:R.mipmap.ic_day_normal)
                        .addOnClickListener(R.id.item_check);
                break;
            case 1:
                // The title is shown unless the brand name equals "NVC". 0 and 8 are View.VISIBLE
                // and View.GONE.
                final String brand = BrandType.SYKJ.getName();
                boolean isVisible = true;
                if ("NVC".equals(brand)) {
                    isVisible = false;
                }
                helper.getView(R.id.item_title).setVisibility(isVisible ? 0:8);
                // A device row shows its check view only while itemCheck is true.
                helper.setText(R.id.item_hint,item.itemName)
                        .setImageResource(R.id.item_icon,item.itemIcon).setVisible(R.id.item_check,item.itemCheck);
                break;
        }

    }

    public void checkTypeDevice(int position) {
        CommonDeviceBean commonDeviceBean = getData().get(position);
        // Only title rows act here; a device position does nothing.
        if (commonDeviceBean.itemType == 0){
            //当前状态 更改为
            boolean selectStatus = !commonDeviceBean.itemCheck;
            List<CommonDeviceBean> data = getData();
            //要更新的
            int refresh = 0;
            // The walk starts at the title itself and stops at the first row with a different
            // titleId. Example: titleIds [1,1,1,2] tapped at 0 updates rows 0 to 2, refresh is 3,
            // and the walk stops at the next title.
            for (int i = position; i < data.size(); i++) {
                CommonDeviceBean entity = data.get(i);
                if (commonDeviceBean.titleId == entity.titleId){
                    entity.itemCheck = selectStatus;
                    refresh++;
                }else {
                    break;
                }
            }
            notifyItemRangeChanged(position,refresh);
        }
    }

    public void checkDevice(int position) {
        CommonDeviceBean commonDeviceBean = getData().get(position);
        // Only device rows are toggled; a title position is ignored.
        if (commonDeviceBean.itemType == 1){
            commonDeviceBean.itemCheck = !commonDeviceBean.itemCheck;
            notifyItemChanged(position);
            //通知title状态
            int titleIndex = getTitleIndex(commonDeviceBean.titleId);
            // -1 means no title row has this titleId, so only the device row changes.
            if (titleIndex != -1){
                CommonDeviceBean titleBean = getData().get(titleIndex);
                titleBean.itemCheck = isAllCheck(commonDeviceBean.titleId);
                notifyItemChanged(titleIndex);
            }
        }

    }

    /**
     * 根据Title判断是否全部选中
     * @param titleId
     * @return
     */
    private boolean isAllCheck(int titleId) {
        // Starting false makes a group with no device rows report false. The first unchecked
        // device returns false at once. Example: checked, checked gives true; checked, unchecked
        // stops at the second and gives false.
        boolean allCheck = false;
        int index = 0;
        while (index < getData().size()) {
            CommonDeviceBean item = getData().get(index);
            if (titleId == item.titleId && item.itemType == 1) {
                if (item.itemCheck){
                     allCheck = true;
                }else {
                    return false;
                }
            }
            index++;
        }
        return allCheck;
    }

    /**
     * 根据titleId查询标题的位置
     * @param titleId
     * @return
     */
    private int getTitleIndex(int titleId) {
        // A linear scan that returns the first title row with a matching id, even if duplicates
        // exist.
        int index =0;
        while (index < getData().size()) {
            CommonDeviceBean item = getData().get(index);
            if (titleId == item.titleId && item.itemType == 0) {
                return index;
            }
            index++;
        }
        return -1;
    }
}
