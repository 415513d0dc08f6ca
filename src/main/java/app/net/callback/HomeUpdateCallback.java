/*
 * Refreshes a cached home from the server's home details and hands the parsed HomeInfo to the
 * caller.
 */
package app.net.callback;

import app.manager.HomeDataManager;
import app.net.RequestCallback;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.HomeInfo;
import com.dradafen.smart.manager.model.HomeModel;

public class HomeUpdateCallback extends RequestCallback {

    public final int homeId;
    public final ResultCallBack callback;

    public HomeUpdateCallback(SmartHomeApi api, int homeId, ResultCallBack callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            HomeInfo info = new Gson().fromJson(data, new HomeDetailTypeToken(this).getType());
            // Status, location, name, device and room counts and creation date are copied from the
            // reply onto the model cached under homeId, which must exist. Other model fields keep
            // their values.
            HomeModel model = HomeDataManager.getInstance().getHomeById(homeId);
            model.setStatus(info.getStatus());
            model.setHomeLocation(info.getHomeLocation());
            model.setHomeName(info.getHomeName());
            model.setDeviceCount(info.getDeviceCount());
            model.setRoomCount(info.getRoomCount());
            model.setCreateDate(info.getCreateDate());
            HomeDataManager.getInstance().updateHome(model);
            // The caller gets the parsed reply itself, not the updated model.
            callback.onSuccess(info);
        } else {
            callback.onError(data, msg);
        }
    }
}
