/*
 * Queries a single mesh device over the SigMesh SDK. It sends version and state requests built
 * with buildCmd, and reads full status for a few supported product ids. getDeviceStatus runs three
 * reads in order: on/off, then lightness and CCT, then scene. Each later read is posted 150 ms
 * after the previous one succeeds on a main-thread Handler. Only the scene read reports success to
 * the caller's callback, and an error at any step is passed on to it.
 */
package com.dradafen.iot.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.sigmesh.parameter.MeshCommandParameter;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.Objects;

public class MeshDeviceHelper extends BaseMeshHelper {
    private static final String TAG = "BleDeviceHelper";
    private static volatile MeshDeviceHelper instance;
    /**
     * Bound to the main looper, so the delayed follow-up reads in getDeviceStatus run on the UI
     * thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public MeshDeviceHelper() {
        // When the SYKJ brand's name is "NVC", the inherited on/off, CCT and scene transition
        // times are set to zero for this instance.
        if("NVC".equals(BrandType.SYKJ.getName())){
            TRANS_TIME_ONOFF = 0;
            TRANS_TIME_CCT = 0;
            TRANS_TIME_SCENE = 0;
        }
    }

    @Override
    public int getCMDDest() {
        return 1;
    }

    public static MeshDeviceHelper getInstance() {
        if (instance == null) {
            synchronized (MeshDeviceHelper.class) {
                if (instance == null) {
                    instance = new MeshDeviceHelper();
                }
            }
        }
        return instance;
    }

    public void getVersionInfo(int deviceId, ResultCallBack back) {
        // The request and response opcodes, the single zero payload byte and the final argument go
        // to buildCmd unchanged; the reply goes straight to back.
        MeshCommandParameter parameter = buildCmd(deviceId, 0x01b6,0x02b6,new byte[]{(byte) 0x00},1);
        SYSdk.getSigMeshInstance().controlCommand(parameter, back);
    }

    public void getDeviceStates(int deviceId, ResultCallBack back) {
        byte dps = (byte) 0xe4;
        // The payload is two bytes, the value in dps followed by a zero.
        MeshCommandParameter parameter = buildCmd(deviceId, 0x0211E3,0x0211E4,new byte[]{dps,0},1);
        SYSdk.getSigMeshInstance().controlCommand(parameter, back);
    }
    public void getDeviceStatus(int deviceId, ResultCallBack resultCallback) {
        DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(deviceId);
        // With no device, an empty product id or one shorter than 14 characters, this completes
        // like an unsupported product, with a null result.
        if(deviceModel==null||TextUtils.isEmpty(deviceModel.getProductId())||deviceModel.getProductId().length()<14) {
            resultCallback.onSuccess(null);
            return;
        }
        // The first 12 characters of the product id are compared against the three supported ids
        // below, which is why ids shorter than 14 characters are rejected above.
        String PidAll=AppHelper.getSubHexString(deviceModel.getProductId(),0,12);
        if(Objects.equals(PidAll,"000102040001")||Objects.equals(PidAll,"000202040011")||Objects.equals(PidAll,"000202040012")){
            // The results of the on/off and lightness reads are only logged here; the caller
            // learns of them only through whatever those reads store.
            getInstance().getOnOff(deviceId, new ResultCallBack() {
                @Override
                public void onSuccess(Object o) {
                    LogUtil.d(TAG, "getOnOff onSuccess() called with: o = [" + o + "]");
                    // The 150 ms gap separates the next mesh request from the reply just received.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getInstance().getLightnesAndCCT(deviceId, new ResultCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    LogUtil.d(TAG, "getDeviceStatus  getLightnesAndCCT onSuccess() called with: o = [" + o + "]");
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The scene read gets the caller's callback directly,
                                            // so its result or error ends the whole chain.
                                            getScene(deviceId, resultCallback);
                                        }
                                    }, 150);
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    LogUtil.d(TAG, "getDeviceStatus getLightnesAndCCT onError() called with: s = [" + s + "], s1 = [" + s1 + "]");
                                    resultCallback.onError(s, s1);
                                }
                            });

                        }
                    }, 150);
                }

                @Override
                public void onError(String s, String s1) {
                    resultCallback.onError(s, s1);
                }
            });
        }else {
            // Products outside the three ids also finish with onSuccess(null) and send no request.
            Log.d(TAG, "getDeviceStatus() called with: 未支持的设备");
            resultCallback.onSuccess(null);
        }
    }
}
