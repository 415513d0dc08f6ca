package com.dradafen.iot.view.device.ble_light;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.helper.MeshDeviceHelper;
import com.dradafen.iot.view.device.ble_light.cwrgb.BleCWRGBLightActivity;
import com.dradafen.sdk.common.ResultCallBack;
import com.manridy.applib.utils.ToastUtil;

/**
 * Control screen of the BLE-mesh ceiling light: the CW light page (on/off, lightness, colour
 * temperature, scene, schedule) over mesh or the gateway. The colour entry stays hidden because
 * its manifest has no colour; ButterKnife binds the views through the parent's binding.
 */
public class BleTopLightActivity extends BleCWRGBLightActivity {

    /**
     * The top light's scenes are 3 to 6 (BleTopLightManifest's scene map).
     */
    @Override
    protected int getFirstScene() {
        return 3;
    }

    /**
     * The top light is read through the standard state gets (on/off, lightness and CCT, then
     * scene) that MeshDeviceHelper.getDeviceStatus chains for its product.
     */
    @Override
    protected void getDeviceStatus() {
        if (AppHelper.isBleMeshDevice(curDeviceId)) {
            showProgress(R.string.ble_control_sync_state);
            MeshDeviceHelper.getInstance().getDeviceStatus(curDeviceId, new ResultCallBack() {
                @Override
                public void onSuccess(Object o) {
                    dismissProgress();
                }

                @Override
                public void onError(String error, String message) {
                    dismissProgress();
                    ToastUtil.showToast(App.getApp(), R.string.ble_control_error2);
                }
            });
        } else {
            DeviceHelper.getDeviceStatus(curDeviceId);
        }
    }
}
