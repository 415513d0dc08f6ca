/*
 * Makes the home given in the constructor the current one once the server accepts the request. It
 * unsubscribes the old home's MQTT topic, clears TCP data, switches the SDK and cached home,
 * empties the room, device and group caches, and picks the new default room before reporting
 * success.
 */
package app.net.callback;

import app.sdk.SmartSdk;
import app.manager.HomeDataManager;
import app.manager.RoomDataManager;
import app.broadcast.GroupDataManager;
import device.manager.DeviceDataManager;
import app.mqtt.MqttManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.tcp.TcpManager;

import java.util.List;

public class HomeExitCallback extends RequestCallback {

    public final int homeId;
    public final ResultCallBack callback;

    public HomeExitCallback(SmartHomeApi api, int homeId, ResultCallBack callback) {
        this.homeId = homeId;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            try {
                // This is read before setHomeId, so the topic unsubscribed belongs to the home
                // being left.
                int currentHomeId = SmartSdk.getInstance().getHomeId();
                MqttManager.getInstance().unsubscribeHomeTopic(currentHomeId);
                TcpManager.getInstance().cleanTcpData();
                SmartSdk.getInstance().setHomeId(homeId);
                HomeModel homeModel = HomeDataManager.getInstance().getHomeById(homeId);
                HomeDataManager.getInstance().setCurrentHome(homeModel);
                RoomDataManager.getInstance().clear();
                DeviceDataManager.getInstance().clearInstance();
                // Drop the cached groups of the previous home
                GroupDataManager groupManager = GroupDataManager.getInstance();
                List<GroupModel> groups = groupManager.groups;
                // The group cache is reset only when a group list exists. Clearing the list and
                // map and nulling the static instance drops every group of the old home.
                if (groups != null) {
                    groups.clear();
                    groupManager.groupIndexMap.clear();
                    groupManager.groups = null;
                    GroupDataManager.instance = null;
                }
                // This must follow the room cache clear, so the default room comes from the new
                // home.
                SmartSdk.getInstance().setRoomId(RoomDataManager.getInstance().getDefaultRoomId());
                callback.onSuccess(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            callback.onError(data, msg);
        }
    }
}
