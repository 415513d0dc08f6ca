/*
 * Parses a successful reply as a list of RoomInfo and syncs it into RoomDataManager. It then
 * converts each entry to a RoomModel and gives the caller that new list. Failures forward result
 * and msg.
 */
package app.net.callback;

import app.manager.RoomDataManager;
import app.net.RequestCallback;
import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.RoomInfo;
import com.dradafen.smart.manager.model.RoomModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RoomInfoListCallback extends RequestCallback {
    public final ResultCallBack callback;

    public RoomInfoListCallback(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            Type type = new RoomInfoListTypeToken(this).getType();
            List<RoomInfo> roomInfos = new Gson().fromJson(result, type);
            // An empty body makes fromJson return null; replacing it with an empty list lets the
            // sync and loop still run, so the caller gets an empty list rather than null.
            if (roomInfos == null) {
                roomInfos = new ArrayList<>();
            }

            // 同步到 DataManager
            RoomDataManager.getInstance().syncRoomInfos(roomInfos);

            // 转换为返回结果
            List<RoomModel> rooms = new ArrayList<>();
            for (RoomInfo item : roomInfos) {
                // Each RoomModel is a fresh object built from its RoomInfo, so three entries give
                // a three-element list in reply order.
                rooms.add(new RoomModel().toRoomModel(item));
            }
            callback.onSuccess(rooms);
        } else {
            callback.onError(result, msg);
        }
    }
}
