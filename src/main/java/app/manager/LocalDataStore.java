/*
 * Wraps LitePal calls on the local database of users, homes, rooms, groups and devices. Queries
 * pass int ids as string arguments to "?" placeholders. Updates target a row by its primary key,
 * device upserts match on deviceId and userId, and deletes work either by a domain id, removing
 * every matching row, or by primary key. getInstance is synchronized, and building the first
 * instance opens the database through LitePal.getDatabase.
 */
package app.manager;

import app.sdk.SmartSdk;
import app.util.Logger;

import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;
import com.dradafen.smart.manager.model.UserModel;

import java.util.List;

import org.litepal.LitePal;

/**
 * 本地用户,设备,家庭数据管理
 */

public class LocalDataStore {

    public static LocalDataStore instance;

    public LocalDataStore() {
        // Opening the database here creates or upgrades it on first use, before any query needs
        // it.
        LitePal.getDatabase();
    }


    public static synchronized LocalDataStore getInstance() {
        if (instance == null) {
            instance = new LocalDataStore();
        }
        return instance;
    }


    /**
     * 根据家庭编号查询群组
     *
     * @param homeId 家庭编号
     * @return 群组列表
     */
    public List<GroupModel> queryGroups(int homeId) {
        // Example: homeId 7 becomes the argument "7", so LitePal runs homeId = '7' and returns
        // every matching group, or an empty list.
        return LitePal.where("homeId = ?", homeId + "").find(GroupModel.class);
    }


    /**
     * 根据用户和家庭查询设备
     *
     * @param userId 用户编号
     * @param homeId 家庭编号
     * @return 设备列表
     */
    public List<DeviceModel> queryDevices(int userId, int homeId) {
        return LitePal.where("userId = ? and homeId = ?", userId + "", homeId + "").find(DeviceModel.class);
    }

    /**
     * The third filter is deviceId, not a room id, so this returns the user's rows for one device
     * within one home.
     */
    public List<DeviceModel> queryDevicesInRoom(int userId, int homeId, int deviceId) {
        return LitePal.where("userId = ? and homeId = ? and deviceId= ?", userId + "", homeId + "", deviceId + "").find(DeviceModel.class);
    }

    /**
     * LitePal's update(id) writes this model's values to the row whose primary key is id; the
     * three update methods below work the same way.
     */
    public void updateDevice(int id, DeviceModel deviceModel) {
        deviceModel.update(id);
    }

    public void updateGroup(int id, GroupModel groupModel) {
        groupModel.update(id);
    }

    /**
     * @param homeId    数据库中的自增主键
     * @param homeModel 家庭实例
     */
    public void updateHome(int homeId, HomeModel homeModel) {
        homeModel.update(homeId);
    }

    /**
     * @param roomId    数据库中自增编号
     * @param roomModel 房间实例
     */
    public void updateRoom(int roomId, RoomModel roomModel) {
        roomModel.update(roomId);
    }

    public void saveOrUpdateDevice(DeviceModel deviceModel) {
        if (deviceModel == null) {
            return;
        }
        Logger.d("DB", "saveOrUpdateDevice() called with: deviceModel = [" + deviceModel.getDeviceId() + "]");
        // With an SDK user id of 0, nothing is saved.
        int uid = SmartSdk.getInstance().getUserId();
        if (uid == 0) {
            return;
        }
        // The match uses the SDK's current user id, not the model's. Example: deviceId 1203 with
        // uid 55 updates the row where deviceId='1203' and userId='55', or inserts one if there is
        // none.
        deviceModel.saveOrUpdate("deviceId=? and userId=?", deviceModel.getDeviceId() + "", uid + "");
    }

    public void saveUser(UserModel model) {
        // model must not be null. An existing user is overwritten through its primary key;
        // otherwise a new row is inserted.
        UserModel oldUser = queryUser(model.getUserId());
        if (null == oldUser) {
            model.save();
        } else {
            model.update(oldUser.getId());
        }
    }

    public RoomModel queryRoom(int userId, int roomId) {
        // findFirst returns the first matching row, or null if there is none.
        return LitePal.where("userId = ? and  roomId = ?", userId + "", roomId + "").findFirst(RoomModel.class);
    }


    public List<HomeModel> queryHomes(int userId) {
        return LitePal.where("userId = ?", userId + "").find(HomeModel.class);
    }

    public List<DeviceModel> queryDevicesInHomeRoom(int userId, int homeId, int roomId) {
        return LitePal.where("userId = ? and homeId = ? and roomId = ? ", userId + "", homeId + "", roomId + "").find(DeviceModel.class);
    }

    public void saveOrUpdateDeviceByUser(DeviceModel deviceModel) {
        // Unlike saveOrUpdateDevice, this uses the model's own userId and has no null or zero
        // check.
        deviceModel.saveOrUpdate("deviceId = ? and userId = ?", deviceModel.getDeviceId() + "", deviceModel.getUserId() + "");
    }

    /**
     * 根据用户ID查询用户
     *
     * @param userId 数据库中用户编号
     * @return 用户实例
     */
    public UserModel queryUser(int userId) {
        // Returns null when no row matches; saveUser and ResourceManager.setCountry both check for
        // that.
        return LitePal.where("userId = ?", userId + "").findFirst(UserModel.class);
    }


    /**
     * 根据用户和家庭查询房间
     *
     * @param userId 用户编号
     * @param homeId 家庭编号
     * @return 房间列表
     */
    public List<RoomModel> queryRooms(int userId, int homeId) {
        return LitePal.where("userId = ? and homeId = ?", userId + "", homeId + "").find(RoomModel.class);
    }

    public List<RoomModel> queryRoomsByRoomId(int userId, int homeId, int roomId) {
        return LitePal.where("userId = ? and homeId = ? and roomId = ?", userId + "", homeId + "", roomId + "").find(RoomModel.class);
    }


    /**
     * 根据设备编号删除设备
     *
     * @param deviceId 设备编号
     */
    public void deleteDevicesById(int deviceId) {
        // deleteAll removes every row with this deviceId, whatever its userId, unlike
        // deleteDevice, which removes one row by primary key.
        LitePal.deleteAll(DeviceModel.class, "deviceId = ?", deviceId + "");
    }

    /**
     * @param sqId 数据库主键ID
     */
    public void deleteDevice(int sqId) {
        LitePal.delete(DeviceModel.class, sqId);
    }

    /**
     * 根据组编号删除组
     *
     * @param groupId 组编号
     */
    public void deleteGroupsById(int groupId) {
        LitePal.deleteAll(GroupModel.class, "groupId = ?", groupId + "");
    }

    /**
     * 根据数据库主键ID删除组
     *
     * @param sqId 数据库主键ID
     */
    public void deleteGroup(int sqId) {
        LitePal.delete(GroupModel.class, sqId);
    }

    /**
     * 根据家庭编号删除家庭
     *
     * @param homeId 家庭编号
     */
    public void deleteHomesById(int homeId) {
        LitePal.deleteAll(HomeModel.class, "homeId = ?", homeId + "");
    }

    /**
     * @param sqId 数据库主键ID
     */
    public void deleteHome(int sqId) {
        LitePal.delete(HomeModel.class, sqId);
    }

    /**
     * @param rid 房间的编号
     */
    public void deleteRoomsById(int rid) {
        Logger.d("DB", "removeRoom() called with: rid = [" + rid + "]");
        // The roomId is matched across all users and homes.
        LitePal.deleteAll(RoomModel.class, "roomId = ? ", rid + "");
    }

    /**
     * @param sqId 数据库主键ID
     */
    public void deleteRoom(int sqId) {
        Logger.e("DB", "removeRoomById Room sqId=" + sqId);
        LitePal.delete(RoomModel.class, sqId);
    }

}
