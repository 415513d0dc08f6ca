/*
 * Rebuilds the local home, room, device and group caches from the server's home list. It first
 * stores every home and subscribes its MQTT topic. It then walks the homes again: the current home
 * refreshes the SDK's home and room ids plus the global room, device and group stores, while the
 * other homes sync their rooms and devices by home id. The response is applied only if the user
 * who made the request is still the logged-in user. Local-data observers are notified after all
 * syncs, and the callback then receives the home list.
 */
package app.net.callback;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.HomeInfo;
import com.dradafen.smart.bean.result.HomeInfoResult;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;

import app.sdk.SmartSdk;
import app.manager.LocalDataManager;
import app.manager.HomeDataManager;
import app.mqtt.MqttManager;
import app.manager.RoomDataManager;
import app.broadcast.GroupDataManager;
import device.manager.DeviceDataManager;
import app.net.RequestCallback;
import app.util.JsonUtils;
import app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeListCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final int requestUid;

    public HomeListCallback(SmartHomeApi smartHomeApi, int requestUid, ResultCallBack callback) {
        super();
        this.requestUid = requestUid;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable throwable, String data, String errorMsg) {
        if (throwable != null) {
            this.callback.onError(data, errorMsg);
            return;
        }
        int uid = SmartSdk.getInstance().getUserId();
        // A user id of 0 ends processing without calling the callback, so the caller gets neither
        // success nor error.
        if (uid == 0) {
            Logger.log("HttpManager", "callback() called uid =0 ，未登录，不处理");
            return;
        }
        // A response to a request made for a different user is dropped the same way, so it cannot
        // overwrite the current user's data.
        if (requestUid != uid) {
            Logger.log("HttpManager", "callback() called requestUid 已过时，不处理");
            return;
        }
        int countryId = SmartSdk.getInstance().getCountryId();
        HomeInfoResult homeResult = new Gson().fromJson(data, new HomeInfoResultToken(this).getType());
        List<HomeInfo> datas = homeResult.getHomeInfoList();
        List<HomeModel> homeModels = new ArrayList<>();
        for (HomeInfo homeInfo : datas) {
            HomeModel homeModel = new HomeModel().toHomeModel(homeInfo);
            homeModel.setRegionCode(countryId);
            homeModel.setUserId(uid);
            homeModels.add(homeModel);
            if (homeInfo.getRoomInfoList() != null) {
                // The counts are set only when the server sent the lists; otherwise they stay as
                // toHomeModel left them.
                homeModel.setRoomCount(homeInfo.getRoomInfoList().size());
            }
            if (homeInfo.getDeviceInfoList() != null) {
                homeModel.setDeviceCount(homeInfo.getDeviceInfoList().size());
            }
        }
        // Homes are stored before any room or device sync below, which refers to them by home id.
        HomeDataManager.getInstance().syncHomes(homeModels);
        // Homes learned after the MQTT connect get their h/<hid> topic now, as a new home does.
        for (HomeModel homeModel : homeModels) {
            MqttManager.getInstance().subscribeHomeTopic(homeModel.getHomeId());
        }
        for (HomeInfo homeInfo : datas) {
            // A fresh model is built from the same HomeInfo, so the region, user and counts set in
            // the first loop are not on it; only getHomeCurrent and getHomeId are read here.
            HomeModel homeModel = new HomeModel().toHomeModel(homeInfo);
            List<RoomModel> roomModels = new ArrayList<>();
            if (homeInfo.getRoomInfoList() != null) {
                HomeDataManager.getInstance().toRoomModels(uid, countryId, homeInfo, roomModels);
            }
            ArrayList<DeviceModel> deviceModels = new ArrayList<>();
            if (homeInfo.getDeviceInfoList() != null) {
                HomeDataManager.getInstance().toDeviceModels(uid, countryId, homeInfo, deviceModels);
            }
            // Only the home whose homeCurrent is 1 updates the SDK's home id and the global room
            // and device stores; if several are flagged, the last one wins.
            if (homeModel.getHomeCurrent() == 1) {
                SmartSdk.getInstance().setHomeId(homeModel.getHomeId());
                RoomDataManager.getInstance().syncRoomModels(roomModels);
                DeviceDataManager.getInstance().syncDevices(deviceModels);
                // The last room with type 1 becomes the SDK room id. For example, rooms with ids
                // [10, 11, 12] and types [0, 1, 1] leave the room id at 12.
                for (int i = 0; i < roomModels.size(); i++) {
                    if (roomModels.get(i).getRoomType() == 1) {
                        int virtualRoomId = roomModels.get(i).getRoomId();
                        SmartSdk.getInstance().setRoomId(virtualRoomId);
                    }
                }
                // Groups are handled only for the current home. A null group list leaves the
                // existing groups untouched instead of clearing them.
                if (homeInfo.getGroupList() != null) {
                    for (GroupModel group : homeInfo.getGroupList()) {
                        group.setHomeId(homeInfo.getHid());
                        if (group.getGroupDeviceList() != null) {
                            // The device list is stored as a JSON string in groupDeviceData, and
                            // the command status is parsed into attributes only when it converts
                            // to a JSONObject.
                            String deviceDataJson = new Gson().toJson(group.getGroupDeviceList());
                            group.setGroupDeviceData(deviceDataJson);
                        }
                        if (group.getGroupCmdStatus() != null) {
                            JSONObject groupCmd = JsonUtils.toJsonObject(group.getGroupCmdStatus());
                            if (groupCmd != null) {
                                group.setGroupAttrs(JsonUtils.parseGroupAttrs(groupCmd));
                            }
                        }
                    }
                    GroupDataManager.getInstance().replaceGroups(homeInfo.getGroupList());
                }
            } else {
                RoomDataManager.getInstance().syncRooms(roomModels, homeModel.getHomeId());
                DeviceDataManager.getInstance().syncHomeDevices(deviceModels, homeModel.getHomeId());
            }
        }
        // The callback gets its own list holding the same HomeModel objects, so changes to the
        // list's membership do not touch homeModels.
        List<HomeModel> homeList = new ArrayList<>();
        homeList.addAll(homeModels);
        LocalDataManager.getInstance().notifyLocalDataChange();
        this.callback.onSuccess(homeList);
    }
}
