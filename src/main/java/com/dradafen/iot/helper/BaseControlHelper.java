/*
 * Sends cloud-side device commands through the SDK device instance, each as a CmdParameter that
 * carries one key/value pair or several pairs taken from an ordered map. The on/off and set_*
 * helpers only choose a command key and value, sending true as 1 and false as 0, and pass it to a
 * control() overload, which calls buildCmd. buildCmd stamps every command with the subclass's
 * getCMDDest() value and fixed transport settings. The overloads without a callback first check
 * network connectivity and show a toast instead of sending when offline. The callback overloads
 * skip that check and hand the SDK result to the caller. controlOnOff(type, destId, state) toggles
 * a device, through MeshDeviceHelper for BLE mesh devices and through DeviceHelper otherwise.
 */
package com.dradafen.iot.helper;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import app.util.NetStatusUtil;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.device.CmdParameter;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseControlHelper {
    private static final String TAG = "BaseControlHelper";

    /**
     * Values for the type argument of controlOnOff(int, int, BaseDeviceState); only TYPE_DEVICE
     * leads to a command there, and TYPE_GROUP sends nothing.
     */
    public static final int TYPE_DEVICE = 1;
    public static final int TYPE_GROUP = 2;

    /**
     * Written as the destination type into every command built by both buildCmd overloads;
     * DeviceHelper returns 0 here.
     */
    public abstract int getCMDDest();

    //region --------------------------------------------------------------------- 发送控制指令----------------------------------------------------------------
    public void controlOnoff(int destId, boolean status) {
        // control() turns the int into a string, so true travels as "1" and false as "0".
        control(destId, "onoff", status ? 1 : 0);
    }

    /**
     * The numbered variants differ only in the key, onoff1 to onoff4, and send the same 1/0 value
     * through the same connectivity-checked path.
     */
    public void controlOnoff1(int destId, boolean status) {
        control(destId, "onoff1", status ? 1 : 0);
    }

    public void controlOnoff2(int destId, boolean status) {
        control(destId, "onoff2", status ? 1 : 0);
    }

    public void controlOnoff3(int destId, boolean status) {
        control(destId, "onoff3", status ? 1 : 0);
    }

    public void controlOnoff4(int destId, boolean status) {
        control(destId, "onoff4", status ? 1 : 0);
    }

    /**
     * Same key and value mapping as above, but it goes through the callback overload, so there is
     * no connectivity check and the caller's callback receives the SDK result.
     */
    public void controlOnoff(int destId, boolean status, ResultCallBack callBack) {
        control(destId, "onoff", status ? 1 : 0, callBack);
    }

    public void controlOnoff1(int destId, boolean status, ResultCallBack callBack) {
        control(destId, "onoff1", status ? 1 : 0, callBack);
    }

    public void controlOnoff2(int destId, boolean status, ResultCallBack callBack) {
        control(destId, "onoff2", status ? 1 : 0, callBack);
    }

    public void controlOnoff3(int destId, boolean status, ResultCallBack callBack) {
        control(destId, "onoff3", status ? 1 : 0, callBack);
    }

    public void controlOnoff4(int destId, boolean status, ResultCallBack callBack) {
        control(destId, "onoff4", status ? 1 : 0, callBack);
    }

    /**
     * 控制模式
     *
     * @param destId
     * @param mode
     */
    public void controlMode(int destId, int mode) {
        // Like the other set_* helpers below, the int is sent unchanged as its decimal string,
        // e.g. mode 3 becomes "3", with the connectivity check and no result reported back.
        control(destId, "set_mode", mode);
    }

    /**
     * 控制亮度
     *
     * @param destId
     * @param brightness
     */
    public void controlBrightness(int destId, int brightness) {
        control(destId, "set_brightness", brightness);
    }

    /**
     * 控制CCT
     *
     * @param destId
     * @param cct
     */
    public void controlCCT(int destId, int cct) {
        control(destId, "set_cct", cct);
    }

    /**
     * 控制窗帘
     *
     * @param destId
     * @param up_down
     */
    public void controlCurtain(int destId, int up_down) {
        control(destId, "set_ctrl_status", up_down);
    }

    /**
     * 控制窗帘百分比位置
     *
     * @param destId
     * @param percent
     */
    public void controlPercent(int destId, int percent) {
        control(destId, "set_ctrl_percent", percent);
    }

    /**
     * 控制灯
     *
     * @param destId
     * @param cmdKey
     * @param cmdValue
     */
    public void control(int destId, String cmdKey, Object cmdValue) {
        // Logging comes before the connectivity check, so commands dropped while offline still
        // appear in the log.
        LogUtil.d("BaseControlHelper", "control() called with: modelId = [" + destId + "], controlKey = [" + cmdKey + "], controlValue = [" + cmdValue + "]");
        // When offline, only a toast is shown and nothing is built or queued, so the command is
        // lost rather than sent later.
        if (!NetStatusUtil.isConnected(App.getApp())) {
            ToastUtil.showToast(App.getApp(), R.string.global_tip_network_error);
            return;
        }
        // String.valueOf accepts any object, so a null cmdValue is sent as the text "null".
        CmdParameter cmdParameter = buildCmd(destId, cmdKey, String.valueOf(cmdValue));
        // The SDK result is not passed on from here; callers that need success or error use the
        // overload that takes a ResultCallBack.
        SYSdk.getDeviceInstance().control(cmdParameter, new ResultCallBack<Object>() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * 控制灯
     *
     * @param destId
     * @param params
     */
    public void control(int destId, LinkedHashMap<String, String> params) {
        // The connectivity check runs before the empty-map check, so an empty map sent while
        // offline still shows the network toast.
        if (!NetStatusUtil.isConnected(App.getApp())) {
            ToastUtil.showToast(App.getApp(), R.string.global_tip_network_error);
            return;
        }
        // A null or empty map is only logged and nothing is sent.
        if (params == null || params.size() == 0) {
            LogUtil.d("BaseControlHelper", "control() called with: modelId = [" + destId + "], params = [" + params + "]");
            return;
        }

        // Builds a log line from the pairs in the map's insertion order, e.g. {onoff=1} logs "[key
        // = onoffvalue=1]".
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            stringBuilder
                    .append("[key = ")
                    .append(stringStringEntry.getKey())
                    .append("value=")
                    .append(stringStringEntry.getValue())
                    .append("]");
        }
        LogUtil.d("BaseControlHelper", "control() called with: modelId = [" + destId + "], params = [" + stringBuilder.toString() + "]");
        CmdParameter cmdParameter = buildCmd(destId, params);
        SYSdk.getDeviceInstance().control(cmdParameter, new ResultCallBack<Object>() {
            @Override
            public void onError(String code, String error) {
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    /**
     * No connectivity check and no logging on this path; any failure is reported only through the
     * given callback.
     */
    public void control(int destId, String cmdKey, Object cmdValue, ResultCallBack callBack) {
        CmdParameter cmdParameter = buildCmd(destId, cmdKey, String.valueOf(cmdValue));

        SYSdk.getDeviceInstance().control(cmdParameter, callBack);
    }

    /**
     * The map goes straight to buildCmd, which iterates its entries, so a null map throws
     * NullPointerException here instead of being skipped.
     */
    public void control(int destId, LinkedHashMap<String, String> params, ResultCallBack callBack) {
        CmdParameter cmdParameter = buildCmd(destId, params);
        SYSdk.getDeviceInstance().control(cmdParameter, callBack);
    }

    /**
     * Both overloads share the same fixed settings: channel 0, space 300, timeout 5000 and retry
     * count 0, with destination type taken from the subclass.
     */
    public CmdParameter buildCmd(int destId, String cmdKey, String cmdValue) {
        return new CmdParameter.Builder()
                .setDestId(destId)
                .putCmd(cmdKey, cmdValue)
                .setDestType(getCMDDest())
                .setChannel(0)
                .setSpace(300L)
                .setTimeout(5000L)
                .setRetryCount(0)
                .create();
    }

    public CmdParameter buildCmd(int destId, LinkedHashMap<String, String> params) {
        CmdParameter.Builder builder = new CmdParameter.Builder();
        builder.setDestId(destId)
                .setDestType(getCMDDest())
                .setChannel(0)
                .setSpace(300L)
                .setTimeout(5000L)
                .setRetryCount(0);
        // Pairs are added in the LinkedHashMap's insertion order, so several settings go out
        // together in one command.
        for (Map.Entry<String, String> stringStringEntry : params.entrySet()) {
            builder.putCmd(stringStringEntry.getKey(), stringStringEntry.getValue());
        }
        return builder.create();
    }

    //endregion

    public String setAromaLightColor(int destId, int setHue) {
        // By default nothing is sent and an empty string is returned; DeviceHelper overrides this
        // to build and send a set_srgbrgb value.
        return "";
    }

    public void controlReboot() {
    }

    public String controlSrgbrgb(int destId, int baseDeviceState) {
        return "";
    }

    public String setAromaLightSaturation(int destId, int Saturation, int hue) {
        // Default returns an empty string without sending; DeviceHelper overrides it with a
        // saturation-scaled set_srgbrgb value.
        return "";
    }

    public void setColorLightColor(int destId, int stateValue) {
    }

    public void setColorLightC(int destId, int c) {
    }

    public void setColorLightW(int destId, int w) {
    }

    public void controlOnOff(int type, int destId, BaseDeviceState baseDeviceState) {
        // Without a current state there is nothing to invert, so the call only logs an error.
        if (baseDeviceState == null) {
            LogUtil.e(TAG, "controlOnOff: baseDeviceState=null");
            return;
        }
        boolean isOnOff = false;
        // Only TYPE_DEVICE is handled; any other type returns without sending a command.
        if (type == TYPE_DEVICE) {
            //取反
            isOnOff = baseDeviceState.getStatus() != 1;
            // Mesh devices are switched over Bluetooth with a callback, so BLE error codes become
            // toasts. Other devices use DeviceHelper's no-callback path, which needs network
            // connectivity.
            if (AppHelper.isBleMeshDevice(destId)) {
                MeshDeviceHelper.getInstance().controlOnOff(destId, isOnOff, new ResultCallBack<Object>() {
                    @Override
                    public void onError(String code, String error) {
                        MeshDeviceHelper.getInstance().processBleErrorCode(code);
                    }

                    @Override
                    public void onSuccess(Object data) {

                    }
                });
            } else {
                DeviceHelper.getInstance().controlOnoff(destId, isOnOff);
            }
        }
    }

}
