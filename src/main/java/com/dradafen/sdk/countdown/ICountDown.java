package com.dradafen.sdk.countdown;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.CountDownModel;

import java.util.LinkedHashMap;

/**
 * Device-side countdown. Obtained through SYSdk.getTimerManager().
 */
public interface ICountDown {

    /**
     * 查询设备倒计时，没有倒计时时回调 null
     */
    void getCountDownByDeviceId(int deviceId, ResultCallBack<CountDownModel> resultCallBack);

    /**
     * 设置倒计时
     *
     * @param deviceId        设备id
     * @param time            倒计时分钟数
     * @param countDownOption 倒计时结束时执行的指令
     */
    void setCountDown(int deviceId, int time, LinkedHashMap<String, String> countDownOption, ResultCallBack<CountDownModel> resultCallBack);

    /**
     * 停止倒计时
     */
    void stopCountDown(int deviceId, ResultCallBack resultCallBack);
}
