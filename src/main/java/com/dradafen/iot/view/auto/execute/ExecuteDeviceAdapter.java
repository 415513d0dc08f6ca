/*
 * Draws one row per candidate device in the scene device picker and toggles its check mark on tap.
 * convert greys out offline and BLE mesh devices and labels them with a corner badge. It draws the
 * check mark as selected only for a checked device that is online and not BLE mesh. checkDevice
 * applies the same rule to taps, so such devices cannot be toggled and get a toast instead. Online
 * state is read from the SDK device cache by device id on every call, with status 1 taken as
 * online.
 */
package com.dradafen.iot.view.auto.execute;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.List;

import org.litepal.LitePalApplication;

/**
 * 功能：执行设备列表
 */
public class ExecuteDeviceAdapter extends BaseItemDraggableAdapter<AutoDevice, BaseViewHolder> {

    public ExecuteDeviceAdapter(@Nullable List<AutoDevice> list) {
        super(R.layout.item_card_condition_device, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, AutoDevice item) {
        String roomName = item.getRoomName();
        String deviceName = item.getDeviceName();
        int deviceIcon = IconManager.getDeviceIcon(item.getPid());
        helper.setText(R.id.item_title, deviceName)
                .setText(R.id.item_room, ("NVC".endsWith("NVC"))? roomName.endsWith("默认")?( App.getApp().getString(R.string.room_name_default1)):roomName  : roomName)
                .setImageResource(R.id.item_icon, deviceIcon);
        if ("NVC".endsWith("NVC")) {
            // Status 1 is the online case: the check mark follows isCheck, the hint is hidden and
            // the background is white. Any other status leaves a grey row.
            if (SYSdk.getCacheInstance().getDeviceForId(item.getDid()).getDeviceStatus() == 1) {
                //在线
                helper.setImageResource(R.id.item_check,item.isCheck() ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
                helper.setVisible(R.id.item_check, true);
                helper.setVisible(R.id.item_check_hint, false);
                helper.setBackgroundColor(R.id.item_view, Color.parseColor("#ffffffff"));
            } else {
                //离线
                helper.setVisible(R.id.item_check, true);
                helper.setBackgroundColor(R.id.item_view, Color.parseColor("#ffe8e8e8"));
            }
            // A BLE mesh device is greyed even when online, overriding the white background set
            // above.
            if (AppHelper.isBleMeshDevice(item.getDid())) {
                //蓝牙灯
                helper.setBackgroundColor(R.id.item_view, Color.parseColor("#ffe8e8e8"));
                helper.setVisible(R.id.item_check, true);
            }


            //右侧文字角标--蓝牙灯与在线离线情况
            boolean showDot = SYSdk.getCacheInstance().getDeviceForId(item.getDid()).getDeviceStatus() != 1 || AppHelper.isBleMeshDevice(item.getDid());
            helper.setVisible(R.id.blu_dot, showDot);
            helper.setText(R.id.blu_dot, App.getApp().getString(!AppHelper.isBleMeshDevice(item.getDid()) ? R.string.global_tip_offline : R.string.device_storage_blue));
            helper.setBackgroundRes(R.id.blu_dot, AppHelper.isBleMeshDevice(item.getDid()) ? R.drawable.shape_bg_device_local : R.drawable.shape_bg_device_illegal);
            helper.setTextColor(R.id.blu_dot, Color.parseColor(AppHelper.isBleMeshDevice(item.getDid()) ? "#ff000000" : "#ffFF0000"));
            // This overrides the check mark set above. For example, a device with isCheck true but
            // any status other than 1, or one that is BLE mesh, is drawn with ic_day_normal.
            helper.setImageResource(R.id.item_check, item.isCheck() && (SYSdk.getCacheInstance().getDeviceForId(item.getDid()).getDeviceStatus() == 1 && !AppHelper.isBleMeshDevice(item.getDid()))? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);


        }else {
            helper.setImageResource(R.id.item_check,item.isCheck() ? R.mipmap.ic_day_select : R.mipmap.ic_day_normal);
        }

    }

    /**
     * Positions past the end are ignored. Only online devices that are not BLE mesh toggle, as
     * convert draws them. A BLE mesh device gets its toast, and an offline device gets the offline
     * toast; both stay unchanged.
     */
    public void checkDevice(int pos) {
        if (getData().size() > pos) {

            if ("NVC".equals("NVC")) {
                DeviceModel deviceForId = SYSdk.getCacheInstance().getDeviceForId(getData().get(pos).getDid());
                // Here BLE mesh is tested on the cached DeviceModel, whereas convert tests it by
                // device id.
                boolean bleMesh = AppHelper.isBleMeshDevice(deviceForId);
                if (deviceForId.getDeviceStatus() == 1 && !bleMesh) {
                    getData().get(pos).setCheck(!getData().get(pos).isCheck());
                    // Redraws only the tapped row so its check mark matches the new flag.
                    notifyItemChanged(pos);
                }
                // BLE mesh is tested first, so an offline BLE mesh device gets only the BLE toast.
                if (bleMesh) {
                    ToastUtil.showToast(LitePalApplication.getContext(), LitePalApplication.getContext().getString(R.string.ble_auto_toast));
                } else if (deviceForId.getDeviceStatus() != 1) {
                    ToastUtil.showToast(LitePalApplication.getContext(), LitePalApplication.getContext().getString(R.string.offline_auto_device_toast));
                }
            }else {
                getData().get(pos).setCheck(!getData().get(pos).isCheck());
                notifyItemChanged(pos);
            }
        }
    }



}
