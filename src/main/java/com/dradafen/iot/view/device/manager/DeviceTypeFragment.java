package com.dradafen.iot.view.device.manager;

import com.dradafen.iot.R;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;

/**
 * Common-device picker, "by type" tab: one section per product type; the section id is the
 * string resource of the product name in the device's manifest.
 */
public class DeviceTypeFragment extends BaseCommonDeviceMgrFragment {

    @Override
    public int getSectionId(DeviceModel deviceModel) {
        String pid = deviceModel.getProductId();
        BaseDeviceManifest manifest = pid == null ? null : SYSdk.getResourceManager().getDeviceManifest(pid);
        if (manifest != null) {
            int name = manifest.getDeviceConfig().getDeviceProductName(pid);
            if (name != 0) {
                return name;
            }
        }
        return R.string.main_page_tab_my_device;
    }

    @Override
    public String getSectionName(Integer deviceBean) {
        return getString(deviceBean);
    }
}
