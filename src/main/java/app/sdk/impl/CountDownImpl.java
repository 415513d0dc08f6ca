/*
 * Reads, sets and clears a device's countdown by sending commands through SendManager. Each
 * command is paired with its own callback class, which turns the reply into a CountDownModel or an
 * error. Any exception thrown while sending is printed and swallowed, and the caller's callback is
 * then never called.
 */
package app.sdk.impl;

import app.manager.SendManager;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.countdown.ICountDown;
import com.dradafen.smart.manager.model.CountDownModel;

import java.util.LinkedHashMap;

public class CountDownImpl implements ICountDown {
    @Override
    public void getCountDownByDeviceId(int deviceId, ResultCallBack<CountDownModel> resultCallBack) {
        try {
            SendManager.getInstance().sendQueryObject(deviceId, new GetCountDownCallback(this, resultCallBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setCountDown(int deviceId, int time, LinkedHashMap<String, String> countDownOption, ResultCallBack<CountDownModel> resultCallBack) {
        try {
            // Example: time 90 gives "1:30" and time 5 gives "0:5"; the second part is not
            // zero-padded.
            String trigger = time / 60 + ":" + time % 60;
            // The same time value goes to SetCountDownCallback, which reads it as minutes when it
            // builds the target time.
            SendManager.getInstance().sendWithMap(deviceId, trigger, countDownOption, new SetCountDownCallback(this, deviceId, time, countDownOption, resultCallBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void stopCountDown(int deviceId, ResultCallBack resultCallBack) {
        try {
            SendManager.getInstance().sendDeleteObject(deviceId, new StopCountDownCallback(this, resultCallBack));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
