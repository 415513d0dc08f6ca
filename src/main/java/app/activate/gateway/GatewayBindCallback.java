/*
 * Handles the gateway's reply to the sub-device bind request sent by GatewayProcessListener. When
 * the request succeeds and the body has code 1 and a token, the callback builds a local
 * DeviceModel from cached user, home and room ids and the BLE bean, and stores it in the device
 * data manager. It then notifies listeners, reports stage 5 and finishes the task. Every other
 * outcome reports ERROR_MINUS_1 and finishes, so each reply that reaches the end of onResult
 * closes the provisioning task.
 */
package app.activate.gateway;

import app.util.JsonUtils;
import app.util.CacheStore;
import app.manager.LocalDataManager;
import device.manager.DeviceDataManager;
import app.manager.ProductCache;
import app.parse.ParseManager;

import com.dradafen.smart.activate.DeviceConfigError;
import com.dradafen.smart.bean.BleInfo;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.iot.data.model.DeviceModel;

import org.json.JSONObject;

public class GatewayBindCallback extends ParseManager.RequestCallback {
    public final GatewayProcessListener processListener;
    public final BleInfo.BleBean bleBean;
    public final int mainDeviceId;
    public final String devicePwd;

    /**
     * The channel id goes to the base RequestCallback; the password is the random one already sent
     * in the bind message.
     */
    public GatewayBindCallback(GatewayProcessListener listener, int channelId, BleInfo.BleBean bean, int mainDeviceId, String devicePwd) {
        super(channelId);
        processListener = listener;
        bleBean = bean;
        this.mainDeviceId = mainDeviceId;
        this.devicePwd = devicePwd;
    }

    @Override
    public void onResult(String msgContent, int resultCode) {
        // In this callback convention, -1 marks a successful request, not an error.
        if (resultCode == -1) {//添加成功
            JSONObject body = JsonUtils.getJSONObject("body", JsonUtils.parse(msgContent));
            int code = JsonUtils.getInt("code", body);
            String token = JsonUtils.getString("token", body);
            String deviceId = JsonUtils.getString("deviceId", body);
            String userId = JsonUtils.getString("userId", body);
            // Both a token and body code 1 are required; either one missing counts as a failure.
            if (token != null && code == 1) {
                DeviceModel deviceInfo = new DeviceModel();
                // Cached ids fall back to 0 when nothing is stored.
                deviceInfo.setUserId((Integer) CacheStore.get(CacheStore.context, "data_user_uid", 0));
                deviceInfo.setHomeId((Integer) CacheStore.get(CacheStore.context, "data_user_hid", 0));
                deviceInfo.setRoomId((Integer) CacheStore.get(CacheStore.context, "data_user_rid", 0));
                // The did and local id are parsed with Integer.parseInt, so a non-numeric value
                // throws here before any listener is called.
                deviceInfo.setDeviceId(Integer.parseInt(bleBean.getDid()));//需要添加的属性
                deviceInfo.setProductId(bleBean.getPid());
                deviceInfo.setMainDeviceId(mainDeviceId);//网关的did
                deviceInfo.setDeviceMac(bleBean.getMac());
                deviceInfo.setLocaDid(Integer.parseInt(bleBean.getLocalId()));
                deviceInfo.setDeviceTokenList(token);
                deviceInfo.setDevicePwd(devicePwd);
                deviceInfo.setLocalDevice(true);
                deviceInfo.setUserRole(1);
                deviceInfo.setClassification(0);
                deviceInfo.setCreateTime(System.currentTimeMillis());
                // The display name is set only when the product is cached; otherwise it stays
                // unset.
                ProductItemBean itemBean = ProductCache.getInstance().getProductItem(deviceInfo.getProductId());
                if (itemBean != null) {
                    deviceInfo.setDeviceName(itemBean.getProductShowName());
                }

                // Removing first makes the add replace any existing entry with the same device id
                // instead of keeping stale data.
                DeviceDataManager.getInstance().removeDevice(deviceInfo.getDeviceId());                   //先删除
                DeviceDataManager.getInstance().addOnlineDevice(deviceInfo);                              //再 在线添加设备通知

                LocalDataManager.getInstance().notifyLocalDataChange();

                // Stage 5 is reported only after the device is stored and the local data change
                // has been signalled.
                processListener.task.activateListener.onSuccess(5, deviceInfo);

                processListener.task.finish();
            } else {
                processListener.task.activateListener.onFailed(DeviceConfigError.ERROR_MINUS_1.getErrorCode(), "");

                processListener.task.finish();
            }
        } else {//添加失败
            processListener.task.activateListener.onFailed(DeviceConfigError.ERROR_MINUS_1.getErrorCode(), "");

            processListener.task.finish();
        }
    }
}
