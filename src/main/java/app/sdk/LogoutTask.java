/*
 * Clears the logged-in session in a fixed order. It uses the stored uid to load the user and clear
 * their cached icon, then removes the session keys from CacheStore. It stops the heartbeat,
 * GoodtimeManager and TCP data, and empties the device, room and home caches. Last, it cancels a
 * pending OSS token request and closes the mesh instance. A cache's list and index map are
 * cleared, and its static instance set to null, only when its list is non-null. Everything sits in
 * one try, so the first exception skips all later steps and is only printed.
 */
package app.sdk;

import app.util.JsonUtils;
import app.manager.DeviceHeartManager;
import app.manager.LocalDataStore;
import device.manager.DeviceDataManager;
import app.manager.HomeDataManager;
import app.manager.RoomDataManager;
import app.oss.OssManager;
import app.mqtt.GoodtimeManager;
import app.util.CacheStore;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;
import com.dradafen.smart.manager.model.UserModel;
import com.dradafen.smart.manager.tcp.TcpManager;
import java.util.List;
import retrofit2.Call;

public class LogoutTask implements Runnable {

    /**
     * The SmartSdk argument is not kept; all state comes from singletons and CacheStore.
     */
    public LogoutTask(SmartSdk smartSdk) {
    }

    @Override
    public void run() {
        try {
            // Defaults to 0 when no uid has been stored.
            int uid = (Integer) CacheStore.get(CacheStore.context, "data_user_uid", 0);
            UserModel userModel = LocalDataStore.getInstance().queryUser(uid);
            JsonUtils.clearCache(SmartSdk.getApplication(), userModel.getIconUrl());
            CacheStore.remove("data_user_token");
            CacheStore.remove("data_user_hid");
            CacheStore.remove("data_user_rid");
            CacheStore.remove("data_user_uid");
            CacheStore.remove("DATA_USER_OSS_TOKEN");
            DeviceHeartManager.getInstance().onDestroy();
            GoodtimeManager.getInstance().destroy();
            TcpManager.getInstance().cleanTcpData();
            //清空设备缓存
            DeviceDataManager deviceDataManager = DeviceDataManager.getInstance();
            List<DeviceModel> devices = deviceDataManager.deviceList;
            if (devices != null) {
                devices.clear();
                deviceDataManager.deviceIndexMap.clear();
                deviceDataManager.deviceList = null;
                DeviceDataManager.instance = null;
            }
            try {
                // Uses the local reference, so it still reaches this manager after its static
                // instance was cleared above. Its own try keeps a failure here from stopping the
                // room and home cleanup.
                deviceDataManager.syncing.set(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //清空房间缓存
            RoomDataManager roomDataManager = RoomDataManager.getInstance();
            List<RoomModel> rooms = roomDataManager.rooms;
            if (rooms != null) {
                rooms.clear();
                roomDataManager.roomIndexMap.clear();
                roomDataManager.rooms = null;
                RoomDataManager.instance = null;
            }
            //清空家庭缓存
            HomeDataManager homeDataManager = HomeDataManager.getInstance();
            List<HomeModel> homes = homeDataManager.homes;
            if (homes != null) {
                homes.clear();
                homeDataManager.homeIndexMap.clear();
                homeDataManager.homes = null;
                HomeDataManager.instance = null;
            }
            //取消未完成的请求
            OssManager ossManager = OssManager.getInstance();
            Call<String> tokenCall = ossManager.tokenCall;
            if (tokenCall != null) {
                // Cancels an in-flight token request before the manager instance is dropped.
                tokenCall.cancel();
            }
            ossManager.requesting.set(false);
            OssManager.instance = null;
            CacheStore.remove("DATA_USER_OSS_TOKEN");
            SYSdk.getSigMeshInstance().close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
