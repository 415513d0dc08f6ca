/*
 * Uploads devices that exist only locally. notifyLocalDataChange first copies DeviceDataManager's
 * local device list into a field, then sends all of them as DeviceAddNew models in one request.
 * Ids in the response's successAddList are marked registered and ids in errorAddList are marked
 * illegal, and each posts STATE_DEVICE_INFORM for that id. The field is filled before the sync
 * runs, which is why the two steps keep this order.
 */
package com.dradafen.iot.manager;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.data.request.DeviceAddNew;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 本地数据同步
 */
public class LocalDataManager {


    private static final String TAG = "LocalDataManager";
    private static volatile LocalDataManager instance = null;
    /**
     * Replaced on each notifyLocalDataChange call. A null or empty snapshot means no request is
     * sent.
     */
    private List<DeviceModel> localDeviceList;


    private LocalDataManager() {

    }

    public static LocalDataManager getInstance() {
        if (instance == null) {
            synchronized (LocalDataManager.class) {
                if (instance == null) {
                    instance = new LocalDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Each call takes a fresh snapshot and sends a fresh request. Two quick calls can therefore
     * upload the same devices twice before the first response marks them registered.
     */
    public void notifyLocalDataChange() {
        //1.获取
        getLocalData();
        //2。同步
        syncLocalData();
    }

    private void getLocalData() {
        localDeviceList = DeviceDataManager.getInstance().getLocalDevice();
    }

    private void syncLocalData() {
        syncLocalDevice();
    }

    private void syncLocalDevice() {
        // Skips the request entirely when there is nothing local, so no callback and no events
        // follow.
        if (localDeviceList == null || localDeviceList.size() <= 0) return;
        List<DeviceAddNew> addDeviceList = new ArrayList<>();
        for (DeviceModel deviceModel : localDeviceList) {
            addDeviceList.add(deviceModel.toAddModel());
        }

        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        Call<String> call = RetrofitHelper.getInstance().getService().addDeviceNew(RequestBodyManager.addDeviceNew(token, addDeviceList));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t,  String response, String errorMsg) {
                LogUtil.d(TAG, "callback() called with: t = ["
                        + t + "], response = [" + response + "], errorMsg = [" + errorMsg + "]");
                // On a transport failure the response is only logged, and the local devices keep
                // their current state until a later notify.
                if (t == null) {
                    int did;
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // getJSONArray throws when the key is absent. A response without
                        // successAddList therefore also skips errorAddList, and if a failure
                        // happens partway through a list, the entries handled before it stay
                        // applied.
                        JSONArray sucList = jsonObject.getJSONArray("successAddList");
                        for (int i = 0; i < sucList.length(); i++) {
                            did = sucList.getInt(i);
                            DeviceDataManager.getInstance().setLocalDeviceRegister(did);
                            EventBus.getDefault().post(EventMsg.STATE_DEVICE_INFORM.append(did));
                        }

                        JSONArray errorList = jsonObject.getJSONArray("errorAddList");
                        for (int i = 0; i < errorList.length(); i++) {
                            // Error entries are objects whose "did" field holds the id, while
                            // success entries are plain ints. For example,
                            // {"successAddList":[4,7],"errorAddList":[{"did":9}]} registers 4 and
                            // 7, marks 9 illegal and posts three events.
                            did = errorList.getJSONObject(i).getInt("did");
                            DeviceDataManager.getInstance().setIllegalDevice(did);
                            EventBus.getDefault().post(EventMsg.STATE_DEVICE_INFORM.append(did));

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
