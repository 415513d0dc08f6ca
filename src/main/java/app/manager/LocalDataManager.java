/*
 * Uploads the local device list through addDeviceList and retries a failed upload a limited number
 * of times. notifyLocalDataChange reloads the devices, starts a new request index with a fresh
 * retry counter and calls syncLocalDevice. Each failed response comes back through
 * LocalDataSyncCallback to retrySync, which calls syncLocalDevice again with the same index.
 * Because the counter map is cleared on every new change, only the latest index can retry.
 */
package app.manager;

import device.manager.DeviceDataManager;
import app.net.RetrofitClient;
import app.net.api.CloudApi;
import app.util.Logger;
import app.util.CacheStore;
import app.util.JsonUtils;

import com.google.gson.Gson;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class LocalDataManager {
    public static volatile LocalDataManager instance;
    /**
     * Numbers the uploads; each change takes the next value as its request index.
     */
    public static AtomicInteger requestCounter = new AtomicInteger(0);
    /**
     * Right after notifyLocalDataChange this holds at most the current index. A retry for any
     * older index finds no counter and stops.
     */
    public static Map<Integer, AtomicInteger> retryCounters = new HashMap();
    public List<DeviceModel> devices;
    public Call<String> call;

    // Uploads the local devices; gives up once the request has been retried more than twice
    public final void syncLocalDevice(Integer requestIndex) {
        AtomicInteger retryCount = retryCounters.get(requestIndex);
        // Counter values 0, 1 and 2 pass the check. That allows one initial send plus two retries,
        // so the third send leaves the count at 3 and the next check fails.
        if (retryCount != null && retryCount.get() <= 2) {
            retryCount.getAndIncrement();
            Logger.d("LocalDataManager",
                    "syncLocalDevice() called requestIndex=" + requestIndex + " retryCount= " + retryCount.get());
            List list = new ArrayList<>();
            for (DeviceModel model : devices) {
                list.add(model.toAddModel());
            }
            String token = (String) CacheStore.get(CacheStore.context, "data_user_token", "");
            CloudApi api = RetrofitClient.getInstance().getAccountApi();
            String json = new Gson().toJson(list);
            RequestBody body;
            try {
                JSONArray array = new JSONArray(json);
                JSONObject object = new JSONObject();
                object.put("addDeviceDTOList", array);
                // On JSONException the trace is printed and addDeviceList is then called with a
                // null body.
                body = JsonUtils.toRequestBody(token, (Object) object);
            } catch (JSONException e) {
                e.printStackTrace();
                body = null;
            }
            // Kept so the next notifyLocalDataChange can cancel this request.
            this.call = api.addDeviceList(body);
            this.call.enqueue(new LocalDataSyncCallback(this, requestIndex));
            return;
        }
        Logger.d("LocalDataManager", "syncLocalDevice() called requestIndex=" + requestIndex + " retryCount= null");
    }

    public void notifyLocalDataChange() {
        Logger.i("LocalDataManager", "notifyLocalDataChange() called");
        this.devices = DeviceDataManager.getInstance().getLocalDevices();
        // Cleared before the old call is cancelled, so a failure reported for the cancelled call
        // finds no counter for its index and does not retry.
        retryCounters.clear();
        AtomicInteger retryCount = new AtomicInteger(0);
        if (this.devices != null && this.devices.size() > 0) {
            if (this.call != null) {
                this.call.cancel();
            }
            requestCounter.getAndIncrement();
            retryCounters.put(requestCounter.get(), retryCount);
            Logger.d("LocalDataManager",
                    "syncLocalData() called requestIndex=[" + requestCounter.get() + "] retryCount=[" + retryCount.get() + "]");
            syncLocalDevice(Integer.valueOf(requestCounter.get()));
        } else {
            Logger.d("LocalDataManager", "syncLocalData() called \u6ca1\u6709\u6570\u636e\u4e0d\u9700\u8981\u540c\u6b65");
        }
        Logger.i("LocalDataManager", "notifyLocalDataChange() called");
    }

    public static void retrySync(LocalDataManager localDataManager, Integer requestIndex) {
        localDataManager.syncLocalDevice(requestIndex);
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
}
