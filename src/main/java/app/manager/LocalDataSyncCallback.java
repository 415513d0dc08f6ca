/*
 * Handles the response to one device-list upload. On a response without error it passes each id in
 * successAddList to registerLocalDevice and then ListenerManager.onDeviceAdded, and marks each did
 * in errorAddList as illegal. A failed call is sent back through LocalDataManager.retrySync.
 */
package app.manager;

import device.manager.DeviceDataManager;
import app.net.RequestCallback;
import app.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Retrofit callback for one addDeviceList upload. It carries the request index so a failed call can
 * retry against the same retry counter.
 */
public class LocalDataSyncCallback extends RequestCallback {
    public final LocalDataManager localDataManager;
    public final Integer requestIndex;

    public LocalDataSyncCallback(LocalDataManager localDataManager, Integer requestIndex) {
        this.localDataManager = localDataManager;
        this.requestIndex = requestIndex;
    }

    @Override
    public void onResult(Throwable error, String response, String errorMsg) {
        Logger.d("LocalDataManager",
                "callback() called with: t = [" + error + "], response = [" + response + "], errorMsg = [" + errorMsg + "]");
        // With a non-null error nothing is registered or flagged.
        if (error == null) {
            try {
                JSONObject object = new JSONObject(response);
                // A missing or malformed list throws JSONException. Ids already handled before the
                // error stay handled, and errorAddList is not read if successAddList fails.
                JSONArray successList = object.getJSONArray("successAddList");
                for (int index = 0; index < successList.length(); index++) {
                    int did = successList.getInt(index);
                    // registerLocalDevice runs before onDeviceAdded, so listeners are told only
                    // after it returns.
                    DeviceDataManager.getInstance().registerLocalDevice(did);
                    ListenerManager.getInstance().onDeviceAdded(did);
                }
                JSONArray errorList = object.getJSONArray("errorAddList");
                for (int index = 0; index < errorList.length(); index++) {
                    int did = errorList.getJSONObject(index).getInt("did");
                    DeviceDataManager.getInstance().setDeviceIllegal(did);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        super.onFailure(call, t);
        // Retries under the same index. syncLocalDevice stops once that index's counter passes 2
        // or a newer change has cleared it.
        LocalDataManager.retrySync(this.localDataManager, this.requestIndex);
    }
}
