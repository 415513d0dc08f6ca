/*
 * Renders a draggable list of condition rows of two kinds: title rows (itemType 0) and device rows
 * (itemType 1), grouped by a shared titleId. Tapping a title flips its check and applies the new
 * value to the whole group. Toggling a device flips that row, then sets its title's check to
 * whether every device in the group is now checked. Group toggling walks forward from the title,
 * so it expects each title's devices to follow it directly; the title lookup scans the whole list
 * instead.
 */
package com.dradafen.iot.view.adpter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ConditionDeviceBean;

import java.util.List;

public class ConditionDeviceAdapter extends BaseItemDraggableAdapter<ConditionDeviceBean, BaseViewHolder> {

    /**
     * Controls only the check icon on title rows; device rows show or hide their check from their
     * own itemCheck flag.
     */
    boolean isCheckVisible = true;

    public ConditionDeviceAdapter(@Nullable List<ConditionDeviceBean> data) {
        super(data);
        init();
    }

    /**
     * Pass false to hide the group check icon on every title row.
     */
    public ConditionDeviceAdapter(List<ConditionDeviceBean> data, boolean isCheckVisible) {
        super(data);
        this.isCheckVisible = isCheckVisible;
        init();
    }

    /**
     * The item types registered here must match the itemType values tested in convert. A bean with
     * any other type has no layout and is left unbound by convert.
     */
    private void init() {
        setMultiTypeDelegate(new MultiTypeDelegate<ConditionDeviceBean>() {
            @Override
            protected int getItemType(ConditionDeviceBean bean) {
                return bean.itemType;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_condition_title)
                .registerItemType(1, R.layout.item_condition_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, ConditionDeviceBean item) {
        // Only the title's check view gets a child click listener, so a tap on it reaches the
        // adapter's child-click callback rather than the item click.
        if (item.itemType==0){
            helper.setText(R.id.item_title,item.itemName)
                    .setVisible(R.id.item_check,isCheckVisible)
                    .setImageResource(R.id.item_check,item.itemCheck?R.mipmap.ic_day_select:R.mipmap.ic_day_normal)
                    .addOnClickListener(R.id.item_check);
        }else if (item.itemType==1){
            // item.itemIcon is used directly as a drawable resource id.
            helper.setText(R.id.item_hint,item.itemName)
                    .setImageResource(R.id.item_icon,item.itemIcon)
                    .setVisible(R.id.item_check,item.itemCheck);
        }
    }

    public void checkTypeDevice(int position) {
        ConditionDeviceBean deviceBean = mData.get(position);
        if (deviceBean.itemType == 0) {
            // The new state is the inverse of the title's own flag, so a partly checked group
            // whose title is unchecked becomes fully checked.
            boolean check = deviceBean.itemCheck ? false : true;
            List<ConditionDeviceBean> beanList = getData();
            int count = 0;
            // This includes the title row itself. It stops at the first row with another titleId.
            // Example: title at 3, devices at 4 and 5, next title at 6 gives count 3 and refreshes
            // rows 3 to 5.
            for (int i = position; i < beanList.size(); i++) {
                ConditionDeviceBean bean = beanList.get(i);
                if (deviceBean.titleId != bean.titleId) {
                    break;
                } else {
                    bean.itemCheck = check;
                    count++;
                }
            }
            notifyItemRangeChanged(position,count);
        }
    }

    public void checkDevice(int position) {
        ConditionDeviceBean deviceBean = getData().get(position);
        if (deviceBean.itemType==1){
            deviceBean.itemCheck = deviceBean.itemCheck?false:true;
            notifyItemChanged(position);
            // Row positions can change after drag reordering, so the title is looked up again on
            // each toggle.
            int titleIndex = getTitleIndex(deviceBean.titleId);
            if (titleIndex!=-1){
                ConditionDeviceBean titleBean = getData().get(titleIndex);
                // Because the title is recomputed rather than flipped, it stays consistent with
                // its devices after each single toggle.
                titleBean.itemCheck = isAllCheck(deviceBean.titleId);
                notifyItemChanged(titleIndex);
            }
        }
    }


    /**
     * Returns true only when the group has at least one device and none is unchecked. A title with
     * no devices stays false, because allCheck is only set once a device is seen.
     */
    private boolean isAllCheck(int titleId) {
        boolean  allCheck = false;
        for (int i = 0; i < getData().size(); i++) {
            ConditionDeviceBean bean = getData().get(i);
            if (titleId == bean.titleId && bean.itemType == 1){
                if (bean.itemCheck == false){
                    return false;
                }
                allCheck = true;
            }
        }
        return allCheck;
    }


    /**
     * Returns the first title row with this titleId, or -1 when the group has no title row.
     */
    private int getTitleIndex(int titleId) {
        for (int i = 0; i < getData().size(); i++) {
            ConditionDeviceBean bean = getData().get(i);
            if (titleId == bean.titleId && bean.itemType == 0){
                return i;
            }
        }
        return -1;
    }

}
