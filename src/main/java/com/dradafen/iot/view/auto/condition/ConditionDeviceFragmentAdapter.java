/*
 * Binds device cards for the condition picker. It marks the card whose device matches the
 * condition AutoManager currently holds and shows an availability badge. Only card type 0 has a
 * layout registered, and convert draws only that type. Each bind recomputes the check mark from
 * AutoManager rather than keeping earlier state on the card.
 */
package com.dradafen.iot.view.auto.condition;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.CardBean;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.resource.IconManager;

import java.util.List;

public class ConditionDeviceFragmentAdapter extends BaseItemDraggableAdapter<CardBean, BaseViewHolder> {

    private static final String TAG = "ConditionDeviceAdapter";

    public ConditionDeviceFragmentAdapter(@Nullable List<CardBean> data) {
        super(data);
        // The view type comes straight from cardType, so a card of any type other than 0 has no
        // registered layout.
        this.setMultiTypeDelegate(new MultiTypeDelegate<CardBean>() {
            @Override
            protected int getItemType(CardBean cardBean) {
                return cardBean.cardType;
            }
        });
        getMultiTypeDelegate().registerItemType(0, R.layout.item_card_condition_device);
    }

    @Override
    protected void convert(BaseViewHolder helper, CardBean item) {
        if (item.cardType == 0) {//设备卡片布局
            convertCardDevice(helper, item);
        }
    }

    private void convertCardDevice(BaseViewHolder helper, CardBean item) {
        // A card without a device model leaves the recycled row showing whatever it held before.
        if (item.deviceModel == null) return;

        // 是否是正在编辑的条件设备。  --  不是的话，清空前一次已选设备
        ConditionBean<ConditionDevice> conditionDevice = AutoManager.getInstance().getCurConditionDevice();
        if (null != conditionDevice && null != conditionDevice.getData() && conditionDevice.getData().getDeviceId() == item.deviceModel.getDeviceId()) {
            item.cardCheck = true;
        } else {
            item.cardCheck = false;
        }

        //数据加载
        String deviceId = item.deviceModel.getProductId();
        String rName = item.deviceModel.getRoomName();
        String dName = item.deviceModel.getDeviceName();
        int dIcon = IconManager.getDeviceIcon(deviceId);
        // An online device that is not BLE mesh gets a white background and no badge; every other
        // device gets a grey background and a badge. The badge shows the offline text in red on
        // the illegal style for non-mesh devices, and the blue storage text in black on the local
        // style for mesh devices. A room whose name equals the fixed escaped string is shown with
        // the room_name_default1 resource instead.
        helper.setText(R.id.item_title, dName)
                .setText(R.id.item_room, "NVC".equals("NVC") && "\u9ed8\u8ba4".equals(rName) ? App.getApp().getString(R.string.room_name_default1) : rName)
                .setImageResource(R.id.item_icon, dIcon)
                .addOnClickListener(R.id.item_icon)
                .setBackgroundColor(R.id.item_view, Color.parseColor(item.deviceModel.getDeviceStatus() == 1 && !AppHelper.isBleMeshDevice(item.deviceModel.getDeviceId()) ? "#ffffff" : "#ffe8e8e8"))
                .setVisible(R.id.item_check, item.cardCheck)
                .setVisible(R.id.blu_dot, item.deviceModel.getDeviceStatus() != 1 || AppHelper.isBleMeshDevice(item.deviceModel.getDeviceId()))
                .setText(R.id.blu_dot, App.getApp().getString(!AppHelper.isBleMeshDevice(item.deviceModel.getDeviceId()) ? R.string.global_tip_offline : R.string.device_storage_blue))
                .setBackgroundRes(R.id.blu_dot, AppHelper.isBleMeshDevice(item.deviceModel.getDeviceId()) ? R.drawable.shape_bg_device_local : R.drawable.shape_bg_device_illegal)
                .setTextColor(R.id.blu_dot, Color.parseColor(AppHelper.isBleMeshDevice(item.deviceModel.getDeviceId()) ? "#ff000000" : "#ffFF0000"));
    }

    /**
     * Toggles the card at position id if that position exists; notifyItemChanged rebinds the row,
     * and convertCardDevice then sets cardCheck again from AutoManager.
     */
    public void checkDevice(int id) {
        if (getData().size() > id) {
            getData().get(id).cardCheck = !getData().get(id).cardCheck;
            notifyItemChanged(id);
        }
    }

}
