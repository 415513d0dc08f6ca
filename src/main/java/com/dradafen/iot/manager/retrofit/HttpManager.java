package com.dradafen.iot.manager.retrofit;

import com.google.gson.Gson;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.manager.OSSManager;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.smart.bean.result.OssInfo;

import retrofit2.Call;

/**
 * Requests of the older stack that more than one manager needs: the OSS STS token and a cloud
 * device id for a device found by a scan.
 */
public class HttpManager {

    private static volatile HttpManager instance;

    private HttpManager() {
    }

    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    private static String getToken() {
        return (String) SPUtil.get(App.getApp(), "data_user_token", "");
    }

    /**
     * Fetches the OSS STS token, keeps it in the preferences ("DATA_USER_OSS_TOKEN") and hands it
     * to OSSManager; the callback gets true on success.
     */
    public Call<String> requestOssToken(final RequestResultCallback<Boolean> callback) {
        Call<String> call = RetrofitHelper.getInstance().getService().getAliOssToken(RequestBodyManager.getEmptyBodyWithToken(getToken()));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                if (t == null) {
                    try {
                        OssInfo ossInfo = new Gson().fromJson(response, OssInfo.class);
                        if (ossInfo == null) {
                            throw new IllegalStateException("empty oss token");
                        }
                        SPUtil.put(App.getApp(), "DATA_USER_OSS_TOKEN", response);
                        OSSManager.getInstance().setOssInfo(ossInfo);
                        if (callback != null) {
                            callback.onSuccess(true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (callback != null) {
                            callback.onError(HttpResponseError.ERROR_1.getErrorCode() + "", HttpResponseError.ERROR_1.getMsg());
                        }
                    }
                } else if (callback != null) {
                    callback.onError(response, errorMsg);
                }
            }
        });
        return call;
    }

    /**
     * Registers the scanned device in the current home and room; the reply maps the device MAC to
     * its new id (see JsonDataParse.parseResponseDeviceId).
     *
     * @param classification device class (ClassType index)
     * @param ssid           the router the device joined, "" for BLE devices
     */
    public Call<String> requestDeviceId(DeviceScanInfo deviceScanInfo, int classification, String ssid, RequestCallbcak callback) {
        int homeId = (int) SPUtil.get(App.getApp(), "data_user_hid", 0);
        int roomId = (int) SPUtil.get(App.getApp(), "data_user_rid", 0);
        Call<String> call = RetrofitHelper.getInstance().getService().addDeviceList(
                RequestBodyManager.addDevice(classification, homeId, roomId, ssid, getToken(), deviceScanInfo.toDeviceDTOSBean()));
        call.enqueue(callback);
        return call;
    }
}
