/*
 * Handles the reply to removing a home. The home is always dropped from the local cache. If the
 * server names another home id, the app switches to it the same way leaving a home does. The
 * caller receives that id, or 0 when none was given, and each OnHomeStatusListener then hears the
 * removed id.
 */
package app.net.callback;

import app.sdk.SmartSdk;
import app.manager.ListenerManager;
import app.manager.HomeDataManager;
import app.manager.RoomDataManager;
import app.broadcast.GroupDataManager;
import device.manager.DeviceDataManager;
import app.mqtt.MqttManager;
import app.net.RequestCallback;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.home.OnHomeStatusListener;
import com.dradafen.smart.bean.result.IdInfo;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.tcp.TcpManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HomeRemoveCallback extends RequestCallback {

    public final int homeId;
    public final ResultCallBack callback;

    public HomeRemoveCallback(SmartHomeApi api, int homeId, ResultCallBack callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            IdInfo info = new Gson().fromJson(data, new IdInfoTypeToken(this).getType());
            HomeDataManager.getInstance().removeHomeById(homeId);
            int id = 0;
            // Example: removing home 5 with a reply id of 7 switches to home 7 and calls
            // onSuccess(7). A null reply or an id of 0 skips the switch, keeps the MQTT
            // subscription and caches, and calls onSuccess(0).
            if (info != null && info.getId() != 0) {
                id = info.getId();
                MqttManager.getInstance().unsubscribeHomeTopic(homeId);
                TcpManager.getInstance().cleanTcpData();
                SmartSdk.getInstance().setHomeId(id);
                HomeModel homeModel = HomeDataManager.getInstance().getHomeById(id);
                HomeDataManager.getInstance().setCurrentHome(homeModel);
                RoomDataManager.getInstance().clear();
                DeviceDataManager.getInstance().clearInstance();
                // Drop the cached groups of the previous home
                GroupDataManager groupManager = GroupDataManager.getInstance();
                List<GroupModel> groups = groupManager.groups;
                // The group cache is reset only when a group list exists, and the static instance
                // is dropped as well.
                if (groups != null) {
                    groups.clear();
                    groupManager.groupIndexMap.clear();
                    groupManager.groups = null;
                    GroupDataManager.instance = null;
                }
                // This runs after the room cache clear, so the default room belongs to the home
                // switched to.
                SmartSdk.getInstance().setRoomId(RoomDataManager.getInstance().getDefaultRoomId());
            }
            callback.onSuccess(id);
            ListenerManager listenerManager = ListenerManager.getInstance();
            // Listeners receive the removed home's id, not the id switched to.
            // Notify every registered home status listener
            CopyOnWriteArrayList<Object> list = listenerManager.listeners.get(OnHomeStatusListener.class);
            if (list != null) {
                for (OnHomeStatusListener listener : (CopyOnWriteArrayList<OnHomeStatusListener>) (CopyOnWriteArrayList) list) {
                    listener.onHomeRemoved(homeId);
                }
            }
        } else {
            callback.onError(data, msg);
        }
    }
}
