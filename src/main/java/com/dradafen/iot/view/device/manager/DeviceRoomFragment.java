/*
 * Groups common devices by room: the section id is the device's room id, and the section name
 * comes from the SDK's room cache.
 */
package com.dradafen.iot.view.device.manager;

import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.RoomModel;

/**
 * Common-device picker, "by room" tab: one section per room of the device.
 */
public class DeviceRoomFragment extends BaseCommonDeviceMgrFragment {

    @Override
    public int getSectionId(DeviceModel deviceModel) {
        return deviceModel.getRoomId();
    }

    @Override
    public String getSectionName(Integer deviceBean) {
        RoomModel roomModel = SYSdk.getCacheInstance().getRoomForId(deviceBean);
        // A room missing from the cache, or one without a name, yields an empty section title.
        return roomModel == null || roomModel.getRoomName() == null ? "" : roomModel.getRoomName();
    }
}
