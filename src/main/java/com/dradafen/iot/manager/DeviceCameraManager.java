/*
 * Implements the camera SDK's IDeviceCameraManager hooks as a lazily created singleton. initSDK
 * stores the Application, starts EZOpenSDK and registers a broadcast receiver. addDevice and
 * deleteDevice send server requests through RetrofitHelper, using credentials read from SPUtil.
 * They report through the supplied callback and post EventMsg.REQUEST_DEVICE_LIST on success so
 * the device list is reloaded. addDevice reads SPUtil through the stored application, so initSDK
 * must run first, whereas deleteDevice uses App.getApp(). notifyChangeCameraNameSuccess connects a
 * rename to DeviceDataManager's cached models.
 */
package com.dradafen.iot.manager;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.common.MeshAddressManager;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.data.request.DeviceAdd;
import com.dradafen.iot.data.type.ClassType;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.mesh.MeshCmd;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.receiver.EzvizBroadcastReceiver;
import com.dradafen.iot.view.addDevice.AddWifiDeviceRecoveryActivity;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.task.IDeviceCameraManager;
import com.videogo.task.IDeviceCameraManagerCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class DeviceCameraManager implements IDeviceCameraManager {
    private static volatile DeviceCameraManager instance = null;

    /**
     * The two values mCurrentCameraBSType takes; it starts at CameraBSType_NOT_CONFIG until
     * setCurrentCameraBSType is called.
     */
    public static final int CameraBSType_NOT_CONFIG = 0;
    public static final int CameraBSType_CONFIG = 1;

    public static String AppKey = "YOUR_EZVIZ_APP_KEY";
    private static final String TAG = "DeviceCameraManager";

    private int mCurrentCameraBSType = CameraBSType_NOT_CONFIG;
    /**
     * Set only by initSDK and read by addDevice, where a null value would reach SPUtil.get.
     */
    private Application application;

    private EzvizBroadcastReceiver receiver;

    public int getCurrentCameraBSType() {
        return mCurrentCameraBSType;
    }

    public void setCurrentCameraBSType(int mCurrentCameraBSType) {
        this.mCurrentCameraBSType = mCurrentCameraBSType;
    }


    private DeviceCameraManager() {
    }

    public static DeviceCameraManager getInstance() {
        if (instance == null) {
            synchronized (DeviceCameraManager.class) {
                if (instance == null) {
                    instance = new DeviceCameraManager();
                }
            }
        }
        return instance;
    }


    @Override
    public void initSDK(Application application) {
        this.application = application;
        // SDK logging and P2P are switched on before initLib, so the library starts with both
        // settings in place.
        EZOpenSDK.showSDKLog(true);
        /** 设置是否支持P2P取流,详见api */
        EZOpenSDK.enableP2P(true);
        EZOpenSDK.initLib(application, "YOUR_EZVIZ_APP_KEY"); //必须调

        registerAuthReceiver(application);
    }

    /**
     * Creates a new receiver on each call and keeps the latest one in the field. Registering it on
     * the Application context ties it to the app process rather than to any single screen.
     */
    public void registerAuthReceiver(Application context) {
        receiver = new EzvizBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // OAuth授权添加设备回调广播
        filter.addAction("com.videogo.action.ADD_DEVICE_SUCCESS_ACTION");
        // AuthorizeActivity授权页面用户授权成功回调广播
        filter.addAction("com.videogo.action.OAUTH_SUCCESS_ACTION");
        // 网络状态监听广播
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    /**
     * Reads the "deviceAddress", "ssid" and "name" keys from the map, and a missing key passes
     * null along. The request always carries one entry with version "v1.0.0", local did 0 and
     * class CAMERA, index 3.
     */
    @Override
    public void addDevice(Map<String, String> value, IDeviceCameraManagerCallback cb) {
        String mac = value.get("deviceAddress");

        String ssid = value.get("ssid");
        String name = value.get("name");


        List<DeviceAdd.AddDeviceDTOListBean> beanList = new ArrayList<>();
        DeviceAdd.AddDeviceDTOListBean addDeviceDTOListBean = new DeviceAdd.AddDeviceDTOListBean();
        addDeviceDTOListBean.setDeviceAddress(mac);
        addDeviceDTOListBean.setDeviceVersion("v1.0.0");
        addDeviceDTOListBean.setLocaDid(0);
        addDeviceDTOListBean.setName(name);
        beanList.add(addDeviceDTOListBean);
        int addType = ClassType.CAMERA.getIndex();
        // SPUtil.get returns an Object, so the casts assume the stored values are Integer and
        // String. The defaults are -1 for hid and rid and "" for the token when nothing is stored.
        int hid = (Integer) SPUtil.get(application, "data_user_hid", -1);
        int rid = (Integer) SPUtil.get(application, "data_user_rid", -1);
        String token = (String) SPUtil.get(application, "data_user_token", "");

        RequestBody requestBody = RequestBodyManager.addDeviceList(addType, hid, rid, ssid, token, beanList);
        Call<String> call = RetrofitHelper.getInstance().getService().addDeviceList(requestBody);
        call.enqueue(new RequestCallbcak() {

            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                // Success needs both a transport-level success and a nonzero id for this MAC in
                // the response. For example, a response of {"AA:BB":57} with mac "AA:BB" gives did
                // 57 and onSuccess, while a 0 result counts as failure.
                if (t == null) {
                    //添加成功
                    int did = getResponseDeviceId(response, mac);
                    if (did != 0) {
                        cb.onSuccess();
                        //请求刷新列表
                        EventBus.getDefault().post(EventMsg.REQUEST_DEVICE_LIST);

                    } else {
                        cb.onFailed("response=" + response);
                    }
                } else {
                    //添加失败

                    cb.onFailed("response=" + response);
                }

            }
        });

    }

    /**
     * Looks up the MAC as a top-level key of the response object. A missing key, text that is not
     * JSON, or a value that is not an int all leave did at 0, which addDevice treats as failure.
     */
    private int getResponseDeviceId(String response, String mac) {
        int did = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            LogUtil.i(TAG, "request() : mac = [" + mac + "]");
            if (jsonObject.has(mac)) {
                did = jsonObject.getInt(mac);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return did;
    }

    /**
     * cb may be null, and every callback use is guarded. The device list refresh is posted on
     * success whether or not a callback was given.
     */
    @Override
    public void deleteDevice(int deviceId, IDeviceCameraManagerCallback cb) {
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        Call<String> call = RetrofitHelper.getInstance().getService().deleteDevice(RequestBodyManager.deleteDevice(token, deviceId));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                if (t == null) {
                    LogUtil.i(TAG, "删除摄像头设备deviceId=deviceId" + deviceId);
                    DeviceModel deviceModel = DeviceDataManager.getInstance()
                            .getDeviceForId(deviceId);

                    // The mesh delete and address removal run only for a BLUETOOTH-class model
                    // whose mainDeviceId is 0, and use its local did. Other device types skip
                    // straight to the list refresh.
                    if (deviceModel != null && deviceModel.getClassification() == ClassType.BLUETOOTH.getIndex() &&
                            deviceModel.getMainDeviceId() == 0){
                        //给蓝牙灯主设备的时候要特殊处理
                        MeshCmd.lightDelete(deviceModel.getLocalDid());
                        //移除地址
                        MeshAddressManager.getInstance().removeMeshAddress(deviceModel.getLocalDid());
                    }
                    //删除成功
                    //请求刷新列表
                    EventBus.getDefault().post(EventMsg.REQUEST_DEVICE_LIST);
                    if (cb != null) {
                        cb.onSuccess();
                    }


                } else {
                    // Prefers the server's error message and falls back to a fixed failure text,
                    // so onFailed always receives a non-null string.
                    if (errorMsg != null) {
                        if (cb != null) {
                            cb.onFailed(errorMsg);
                        }
                    } else {
                        if (cb != null) {
                            cb.onFailed("删除失败");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void notifyChangeCameraNameSuccess(int deviceId, String newDeviceName) {
        LogUtil.i(TAG, "notifyChangeCameraNameSuccess deviceId=" + deviceId + "newDeviceName=" + newDeviceName);
        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(deviceId);
        if (deviceModel == null) {
            LogUtil.e(TAG, "notifyChangeCameraNameSuccess device 没找到");

            return;
        }
        EventBus.getDefault().post(EventMsg.DATA_CHANGE_CAMERA_INFO.append(deviceId));

        // Camera info is looked up by the model's MAC, not by deviceId, so a model whose MAC has
        // no cached EZDeviceInfo ends at the second early return.
        EZDeviceInfo cameraDeviceInfo = DeviceDataManager.getInstance().getCameraDeviceInfo(deviceModel.getDeviceMac());
        if (cameraDeviceInfo == null) {
            LogUtil.e(TAG, "notifyChangeCameraNameSuccess camera device 没找到");
            return;
        }

        cameraDeviceInfo.setDeviceName(newDeviceName);
    }

    @Override
    public String getScanQRCodeTargetActivityClassName() {
        // For example, "com.dradafen.iot.view.addDevice.AddWifiDeviceRecoveryActivity".
        return AddWifiDeviceRecoveryActivity.class.getName();
    }
}
