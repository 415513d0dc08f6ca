package com.dradafen.iot;

import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.data.model.TimerModel;
import com.dradafen.smart.manager.model.RoomModel;
import com.dradafen.smart.manager.model.UserModel;

import org.litepal.LitePal;

import java.util.List;

/**
 * Local database (LitePal) of the older device stack: the user, rooms and devices by user id, and
 * the countdown of each device. Values go into the queries as parameters.
 */
public class DB {

    private static volatile DB instance;

    private DB() {
    }

    public static DB getInstance() {
        if (instance == null) {
            synchronized (DB.class) {
                if (instance == null) {
                    instance = new DB();
                }
            }
        }
        return instance;
    }

    /* ---------------- user ---------------- */

    public UserModel getUser(int userId) {
        return LitePal.where("userId = ?", String.valueOf(userId)).findFirst(UserModel.class);
    }

    /**
     * Inserts the user or replaces the row with the same user id.
     */
    public void saveUser(UserModel userModel) {
        if (userModel == null) {
            return;
        }
        userModel.saveOrUpdate("userId = ?", String.valueOf(userModel.getUserId()));
    }

    /* ---------------- devices ---------------- */

    public List<DeviceModel> getDeviceList(int userId) {
        return LitePal.where("userId = ?", String.valueOf(userId)).find(DeviceModel.class);
    }

    /**
     * Inserts the device or replaces the row with the same device id.
     */
    public void saveOrUpdateDevice(DeviceModel deviceModel) {
        if (deviceModel == null) {
            return;
        }
        deviceModel.saveOrUpdate("deviceId = ?", String.valueOf(deviceModel.getDeviceId()));
    }

    public void updateDevice(DeviceModel deviceModel) {
        saveOrUpdateDevice(deviceModel);
    }

    /**
     * Writes the device into the row with the given database id.
     */
    public void updateDevice(int id, DeviceModel deviceModel) {
        if (deviceModel == null) {
            return;
        }
        deviceModel.update(id);
    }

    public void removeDevice(int deviceId) {
        LitePal.deleteAll(DeviceModel.class, "deviceId = ?", String.valueOf(deviceId));
    }

    /* ---------------- rooms ---------------- */

    public List<RoomModel> getRoomList(int userId) {
        return LitePal.where("userId = ?", String.valueOf(userId)).find(RoomModel.class);
    }

    /**
     * Writes the room into the row with the given database id.
     */
    public void updateRoom(int id, RoomModel roomModel) {
        if (roomModel == null) {
            return;
        }
        roomModel.update(id);
    }

    public void removeRoom(int roomId) {
        LitePal.deleteAll(RoomModel.class, "roomId = ?", String.valueOf(roomId));
    }

    /* ---------------- countdowns ---------------- */

    public TimerModel getTimer(int deviceId) {
        return LitePal.where("deviceId = ?", String.valueOf(deviceId)).findFirst(TimerModel.class);
    }

    /**
     * One countdown per device: replaces the device's earlier one.
     */
    public void saveTimer(TimerModel timerModel) {
        if (timerModel == null) {
            return;
        }
        timerModel.saveOrUpdate("deviceId = ?", String.valueOf(timerModel.getDeviceId()));
    }

    public void removeTimer(int deviceId) {
        LitePal.deleteAll(TimerModel.class, "deviceId = ?", String.valueOf(deviceId));
    }
}
