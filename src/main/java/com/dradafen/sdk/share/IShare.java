package com.dradafen.sdk.share;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.ShareItemBean;
import com.dradafen.smart.bean.result.SharedDeviceResult;
import com.dradafen.smart.bean.result.SharedResult;

/**
 * Device sharing. Obtained through SYSdk.getShareManager().
 */
public interface IShare {

    /**
     * 分享设备给用户
     *
     * @param deviceId 设备id
     * @param userInfo 对方账号
     */
    void shareDeviceToUser(int deviceId, String userInfo, ResultCallBack callBack);

    /**
     * 取消分享
     */
    void removeDeviceShare(ShareItemBean bean, ResultCallBack callBack);

    /**
     * 获取设备的分享列表
     */
    void getDeviceSharedList(int deviceId, ResultCallBack<SharedResult> callBack);

    /**
     * 获取家庭的共享设备列表
     */
    void getHomeShareDeviceList(int homeId, ResultCallBack<SharedDeviceResult> callBack);
}
