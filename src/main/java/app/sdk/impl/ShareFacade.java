/*
 * Implements IShare as a stateless pass-through. Each sharing call goes to the SmartHomeApi
 * singleton with its arguments unchanged, and results come back through the caller's callback.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.share.IShare;
import com.dradafen.smart.bean.ShareItemBean;
import com.dradafen.smart.bean.result.SharedDeviceResult;
import com.dradafen.smart.bean.result.SharedResult;

public class ShareFacade implements IShare {
    @Override
    public void shareDeviceToUser(int deviceId, String receiverType, ResultCallBack callback) {
        // receiverType is passed on as given; this class does not check it.
        SmartHomeApi.getInstance().shareDevice(deviceId, receiverType, callback);
    }


    @Override
    public void removeDeviceShare(ShareItemBean bean, ResultCallBack callBack) {

        // Removing a share is sent through deleteShare with the whole bean.
        SmartHomeApi.getInstance().deleteShare(bean, callBack);
    }

    @Override
    public void getDeviceSharedList(int type, ResultCallBack<SharedResult> callback) {

        // type is passed to getDeviceShares unchanged.
        SmartHomeApi.getInstance().getDeviceShares(type, callback);
    }

    @Override
    public void getHomeShareDeviceList(int homeId, ResultCallBack<SharedDeviceResult> callBack) {
        // Shared devices are listed per homeId here, while getDeviceSharedList selects by type.
        SmartHomeApi.getInstance().getSharedDevices(homeId, callBack);
    }

}
