/*
 * Keeps an in-memory copy of the current user's devices in the current home, read from
 * LocalDataStore and sorted by creation time. deviceIndexMap maps each deviceId to its position in
 * deviceList, and every lookup by deviceId goes through that map. Any change to the list's order
 * or length must therefore be followed by rebuildIndex, as the removal and sync paths do, or by an
 * explicit index entry, as addOrUpdateDevice does. Most mutators write the changed DeviceModel
 * back to the store. The status helpers only change the objects in memory. A single shared
 * instance is created lazily and discarded by clearInstance.
 */
package device.manager;

import app.util.TextBuilder;
import app.sdk.SmartSdk;
import app.manager.LocalDataStore;
import app.manager.DeviceManifestManager;
import app.manager.RoomDataManager;
import app.util.Logger;

import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.litepal.LitePal;

/**
 * 设备内存缓存：设备列表及 deviceId 到列表下标的索引
 */

public class DeviceDataManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    public volatile static DeviceDataManager instance;
    public List<DeviceModel> deviceList = null;
    /**
     * Maps deviceId to its position in deviceList. It is only valid for the list order at the time
     * rebuildIndex last ran.
     */
    public Map<Integer, Integer> deviceIndexMap = null;
    public AtomicBoolean syncing = new AtomicBoolean(false);

    /**
     * Construction loads the cache right away, so the first getInstance call reads the store.
     */
    public DeviceDataManager() {
        reloadDevices();
    }

    public static DeviceDataManager getInstance() {
        if (instance == null) {
            synchronized (DeviceDataManager.class) {
                if (instance == null) {
                    instance = new DeviceDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * The order of these steps matters. The devices are loaded, duplicates are handled, the list
     * is sorted, and only then is the index built, because the index stores positions in the
     * sorted list. Passing true resets every device's local status to 9.
     */
    public void reloadDevices() {
        int userId = SmartSdk.getInstance().getUserId();
        int homeId = SmartSdk.getInstance().getHomeId();
        deviceList = LocalDataStore.getInstance().queryDevices(userId, homeId);
        removeDuplicateDevices();
        try {
            Collections.sort(getDeviceList(), new DeviceCreateTimeComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        rebuildIndex(true);
    }

    /**
     * Any device this method selects is removed from both the in-memory list and the store, by its
     * database id.
     */
    public final void removeDuplicateDevices() {
        try {
            Set<DeviceModel> setA = new HashSet<>(getDeviceList());
            List<DeviceModel> listA = new ArrayList<>();
            // 将A中不是B的的对象选出来
            for (DeviceModel one : getDeviceList()) {
                boolean flag = false;
                for (DeviceModel two : setA) {
                    if (two.getId() == one.getId()) {
                        flag = true;
                    }
                }
                if (flag == false) {
                    listA.add(one);
                }
            }
            for (DeviceModel model : listA) {
                Logger.info("DeviceDataManager", "deleteDeviceById() called with: model = [" + model.getDeviceId() + "]");
                getDeviceList().remove(model);
                LocalDataStore.getInstance().deleteDevice(model.getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A fresh map is built on each call. If two entries share a deviceId, the later position wins.
     * For example, the list [A(did 7), B(did 3)] gives {7:0, 3:1}.
     */
    public final void rebuildIndex(boolean isReload) {
        deviceIndexMap = new HashMap<>();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceModel model = deviceList.get(i);
            if (isReload) {
                // This applies only on a full reload. A sync passes false, so it keeps the local
                // statuses already held in memory.
                model.setLocalStatus(9);
            }
            deviceIndexMap.put(model.getDeviceId(), i);
        }
    }

    /**
     * First each server device is written into the given home's stored rows. Then the stored rows
     * for that home are compared with the list using equals, and every non-local device that is
     * missing from the list is removed.
     */
    public void syncHomeDevices(List<DeviceModel> list, int homeId) {
        for (DeviceModel model : list) {
            saveDeviceInHome(model, homeId);
        }
        // Ids are collected first and removed afterwards. removeDevice only acts on devices
        // present in the in-memory index.
        List<Integer> removeList = new ArrayList<>();
        List<DeviceModel> ldevices = LocalDataStore.getInstance().queryDevices(SmartSdk.getInstance().getUserId(), homeId);

        for (DeviceModel ldevice : ldevices) {
            if (!list.contains(ldevice) && !ldevice.isLocalDevice()) {
                removeList.add(ldevice.getDeviceId());
            }
        }
        //本地数据不在list中则需要进行删除
        for (Integer did : removeList) {
            removeDevice(did);
        }
    }

    /**
     * Makes the in-memory list match the server list. Each server device is added or updated.
     * Non-local devices that are missing from the server list are removed, and then the list is
     * re-sorted and re-indexed.
     */
    public void syncDevices(List<DeviceModel> list) {
        Logger.warn("DeviceDataManager", TextBuilder.builder("服务器的list的size list.size=[").append(list.size())
                .append("] 当前内存的的list size=[").append(getDeviceList().size()).append("]").toString());
        for (DeviceModel model : list) {
            addOrUpdateDevice(model);
        }
        // Removal is deferred to this separate list because removeDevice changes getDeviceList().
        // Removing items while iterating over that same list would throw
        // ConcurrentModificationException.
        List<Integer> removeList = new ArrayList<>();
        for (DeviceModel ldevice : getDeviceList()) {
            if (!list.contains(ldevice) && !ldevice.isLocalDevice()) {
                removeList.add(ldevice.getDeviceId());
            }
        }
        //本地数据不在list中则需要进行删除
        for (Integer did : removeList) {
            removeDevice(did);
        }
        removeDuplicateDevices();
        try {
            Collections.sort(getDeviceList(), new DeviceCreateTimeComparator(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sorting can move devices, so the index is rebuilt afterwards. Passing false keeps each
        // device's local status.
        rebuildIndex(false);
    }

    /**
     * In the current home each moved device is written back through updateDevice, so memory and
     * store change together; devices of other homes are written to the store only.
     */
    public void moveDevicesToRoom(int homeId, int fromRoomId, int toRoomId) {
        List<DeviceModel> fromRoomDevices = getDevicesByRoom(homeId, fromRoomId);
        if (fromRoomDevices != null) {
            for (DeviceModel device : fromRoomDevices) {
                device.setRoomId(toRoomId);
                // For the current home, getDevicesByRoom returns the cached objects themselves, so
                // setRoomId changes the cache before updateDevice writes it to the store.
                if (homeId == SmartSdk.getInstance().getHomeId()) {
                    updateDevice(device);
                } else {
                    LocalDataStore.getInstance().updateDevice(device.getId(), device);
                }
            }
        }
    }

    /**
     * At most one stored row per deviceId is kept for the home. The first matching row is
     * overwritten with the incoming data, and every other match is deleted. If there is no match,
     * the model is saved as a new row.
     */
    public synchronized void saveDeviceInHome(DeviceModel deviceModel, int homeId) {
        List<DeviceModel> localDevices = LocalDataStore.getInstance().queryDevicesInRoom(SmartSdk.getInstance().getUserId(), homeId, deviceModel.getDeviceId());
        if (localDevices != null && !localDevices.isEmpty()) {
            DeviceModel localDeviceModel = localDevices.get(0);
            LocalDataStore.getInstance().updateDevice(localDeviceModel.getId(), deviceModel);
            for (int i = 0; i < localDevices.size(); i++) {
                if (i > 0) {
                    LocalDataStore.getInstance().deleteDevice(localDevices.get(i).getId());
                }
            }
        } else {
            deviceModel.save();
        }
    }

    /**
     * Only the in-memory models get the new room id; nothing is written to the store here. Device
     * ids that are not in the index are skipped.
     */
    public void assignRooms(Map<Integer, List<Integer>> roomIdListMap) {
        for (int roomId : roomIdListMap.keySet()) {
            for (int did : roomIdListMap.get(roomId)) {
                DeviceModel model = getDeviceById(did);
                if (model != null) {
                    model.setRoomId(roomId);
                }
            }
        }
    }

    /**
     * A known deviceId is replaced in place. A new device is saved first, and its index entry is
     * set to the list size before the append. For example, with four devices the new entry maps to
     * 4, which is the position add() gives it.
     */
    public synchronized void addOrUpdateDevice(DeviceModel deviceModel) {
        if (containsDevice(deviceModel.getDeviceId())) {
            updateDevice(deviceModel);
        } else {
            LocalDataStore.getInstance().saveOrUpdateDevice(deviceModel);
            deviceIndexMap.put(deviceModel.getDeviceId(), getDeviceList().size());
            getDeviceList().add(deviceModel);
        }
    }

    /**
     * The device is marked with status 1 before it is added or updated, so the stored row carries
     * that status.
     */
    public synchronized void addOnlineDevice(DeviceModel deviceModel) {
        Logger.debug("DeviceDataManager", "addDeviceAndOnline() called with: deviceModel = [" + deviceModel + "]");
        deviceModel.setDeviceStatus(1);
        addOrUpdateDevice(deviceModel);
    }

    /**
     * This changes memory only. The new status is not written to the store here.
     */
    public void updateDeviceStatus(int did, int onlineStatus) {
        Logger.debug("DeviceDataManager", "updateDeviceOnline() called with: did = [" + did + "], state = [" + onlineStatus + "]");
        DeviceModel deviceModel = getDeviceById(did);
        if (deviceModel != null) {
            deviceModel.setDeviceStatus(onlineStatus);
        }
    }

    /**
     * The deviceId must already be in the index, as addOrUpdateDevice checks first. The incoming
     * model takes over the cached model's local status and database id, so the row is updated
     * rather than duplicated.
     */
    public final void updateDevice(DeviceModel deviceModel) {
        if (deviceModel == null) {
            return;
        }
        int index = getIndexOf(deviceModel.getDeviceId());
        DeviceModel device = getDeviceList().get(index);
        int dbid = device.getId();
        if (deviceModel.getWirelessType() == WirelessType.BLE_MESH && !deviceModel.isGatewayDevice()) {
            //BLE mesh 非网关设备保留原有属性
            deviceModel.setDeviceAttrs(device.getDeviceAttrs());
        }
        deviceModel.setLocalStatus(device.getLocalStatus());
        deviceModel.setId(dbid);
        //需要更新内存和数据库
        getDeviceList().set(index, deviceModel);
        LocalDataStore.getInstance().updateDevice(dbid, deviceModel);
    }

    /**
     * Returns null for any deviceId that is not indexed. It returns the cached object itself, so
     * callers that mutate it change the cache.
     */
    public DeviceModel getDeviceById(int did) {
        if (deviceIndexMap != null && deviceIndexMap.containsKey(did)) {
            return getDeviceList().get(getIndexOf(did));
        }
        return null;
    }

    /**
     * Returns -1 when the index is null or does not contain deviceId.
     */
    public final int getIndexOf(int deviceId) {
        if (deviceIndexMap != null && deviceIndexMap.containsKey(deviceId)) {
            return deviceIndexMap.get(deviceId);
        }
        return -1;
    }

    /**
     * Scans the list and returns the first device with a matching local did, or null if none
     * matches.
     */
    public DeviceModel getDeviceByLocalDid(int localDid) {
        for (DeviceModel model : getDeviceList()) {
            if (model.getLocaDid() == localDid) {
                return model;
            }
        }
        return null;
    }

    public boolean containsDevice(int deviceId) {
        if (deviceIndexMap != null) {
            return deviceIndexMap.containsKey(deviceId);
        }
        return false;
    }

    /**
     * Only the three gateway wireless types count. A deviceId that is not indexed gives false.
     */
    public boolean isGateway(int deviceId) {
        DeviceModel deviceModel = getDeviceById(deviceId);
        if (deviceModel != null) {
            WirelessType type = deviceModel.getWirelessType();
            return type == WirelessType.BLE_GETAWAY
                    || type == WirelessType.ZIGBEE_GATEWAY
                    || type == WirelessType.BLE_AND_ZIGBEE_GATEWAY;
        }
        return false;
    }

    /**
     * Builds a new list of the flagged devices. The DeviceModel objects in it are the same ones
     * held in the cache.
     */
    public List<DeviceModel> getLocalDevices() {
        List<DeviceModel> list = new ArrayList<>();
        for (DeviceModel model : getDeviceList()) {
            if (model.isLocalDevice()) {
                list.add(model);
            }
        }
        return list;
    }

    public void updateDeviceLocalStatus(int did, int localStatus) {
        Logger.debug("DeviceDataManager", "updateDeviceLocalOnline() called with: did = [" + did + "], state = [" + localStatus + "]");
        DeviceModel deviceModel = getDeviceById(did);
        if (deviceModel != null) {
            deviceModel.setLocalStatus(localStatus);
        }
    }

    /**
     * Sets the gateway's local status. The status is then copied to every device whose
     * mainDeviceId is did, but only when the gateway's own product config marks it as low power.
     * Any exception, such as a product lookup failure, is printed and leaves the updates made so
     * far in place.
     */
    public void updateGatewayLocalStatus(int did, int localStatus) {
        Logger.debug("DeviceDataManager", "updateGatewayDeviceLocal() called with: did = [" + did + "], state = [" + localStatus + "]");
        try {
            DeviceModel gwDevice = getDeviceById(did);
            if (gwDevice == null) {
                return;
            }
            gwDevice.setLocalStatus(localStatus);
            for (DeviceModel device : getDeviceList()) {
                if (device.getMainDeviceId() == did
                        && DeviceManifestManager.getInstance().getProduct(gwDevice.getProductId()).getDeviceConfig().isLowPowerDevice) {
                    device.setLocalStatus(localStatus);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //根据原始did获取真实的did
    public int getDeviceIdByLocalDid(int localDid) {
        for (DeviceModel device : getDeviceList()) {
            if (device.getLocaDid() == localDid) {
                return device.getDeviceId();
            }
        }
        return -1;
    }

    /**
     * If the list has been dropped, for example by clearInstance, it is reloaded from the store
     * before being returned.
     */
    public List<DeviceModel> getDeviceList() {
        if (deviceList == null) {
            reloadDevices();
        }
        return deviceList;
    }

    /**
     * A gateway is first marked offline together with its sub-devices. Then the entry is removed,
     * and the index is rebuilt because every later position shifts down by one. For example,
     * removing position 0 from [a, b, c] moves b to 0. An unknown deviceId leaves the list and the
     * store untouched.
     */
    public void removeDevice(int deviceId) {
        try {
            boolean isGateway = isGateway(deviceId);
            if (isGateway) {
                DeviceDataManager.getInstance().setDeviceOffline(deviceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int index;
        if (deviceIndexMap.containsKey(deviceId)) {
            index = deviceIndexMap.get(deviceId);
        } else {
            index = -1;
        }
        if (index != -1) {
            getDeviceList().remove(index);
            rebuildIndex(false);
            LocalDataStore.getInstance().deleteDevicesById(deviceId);
        }
    }

    /**
     * Each id goes through the gateway offline step and then through removeDevice, one at a time.
     */
    public void removeDevices(List<Integer> needDeleteList) {
        for (Integer did : needDeleteList) {
            try {
                boolean isGateway = isGateway(did);
                if (isGateway) {
                    DeviceDataManager.getInstance().setDeviceOffline(did);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            removeDevice(did);
        }
    }

    /**
     * Every device gets the same local status 9 that a full reload assigns.
     */
    public void resetDeviceStates() {
        try {
            for (DeviceModel deviceModel : getDeviceList()) {
                deviceModel.setNeedReconnectTcp(false);
                deviceModel.setLocalStatus(9);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A local did of 0 counts as unset. For example, did 12 with locaDid 0 returns 12.
     */
    public int getLocalDidOrDid(int did) {
        DeviceModel model = getDeviceById(did);
        if (model != null && model.getLocaDid() != 0) {
            return model.getLocaDid();
        }
        return did;
    }

    /**
     * The next getInstance call creates a new manager, which reloads from the store.
     */
    public synchronized void clearInstance() {
        DeviceDataManager.instance = null;
        deviceList = null;
        deviceIndexMap = null;
    }

    /**
     * For the current home, the result is a new list built from memory. It is empty if the room is
     * not in RoomDataManager's roomIndexMap or if the cache is not loaded. Other homes are read
     * from the store.
     */
    public List<DeviceModel> getDevicesByRoom(int homeId, int roomId) {
        if (homeId == SmartSdk.getInstance().getHomeId()) {
            Map<Integer, Integer> roomIndexMap = RoomDataManager.getInstance().roomIndexMap;
            if (roomIndexMap == null || !roomIndexMap.containsKey(roomId) || deviceList == null) {
                return new ArrayList<>();
            }
            List<DeviceModel> list = new ArrayList<>();
            for (DeviceModel device : deviceList) {
                if (device.getRoomId() == roomId) {
                    list.add(device);
                }
            }
            return list;
        } else {
            return LocalDataStore.getInstance().queryDevicesInHomeRoom(SmartSdk.getInstance().getUserId(),
                    homeId, roomId);
        }
    }

    /**
     * The device is taken out of its room (room id 0) and flagged as illegal, then saved. The row
     * is read back by its database id only to log the stored flags.
     */
    public void setDeviceIllegal(int deviceId) {
        DeviceModel device = getDeviceById(deviceId);
        if (device != null) {
            device.setRoomId(0);
            device.setIllegalDevice(true);
            LocalDataStore.getInstance().saveOrUpdateDeviceByUser(device);
            //非法设备更新数据库，这里再次获取数据库值函数核查
            DeviceModel dbIllegal = LitePal.find(DeviceModel.class, device.getId());
            if (dbIllegal != null) {
                Logger.info("DeviceDataManager", TextBuilder.builder("------------------------------------\n" +
                        "更新后 setIllegalDevice isCommonDevice=").append(dbIllegal.getDaily())
                        .append(" isLocalDevice=").append(dbIllegal.isLocalDevice())
                        .append(" isIllegalDevice=").append(dbIllegal.isIllegalDevice())
                        .append("\n------------------------------------").toString());
            }
        }
    }

    /**
     * Clears both the local and the illegal flags and saves the model. The row is then read back
     * by its database id only for logging.
     */
    public void registerLocalDevice(int deviceId) {
        DeviceModel model = getDeviceById(deviceId);
        if (model != null) {
            model.setLocalDevice(false);
            model.setIllegalDevice(false);
            LocalDataStore.getInstance().saveOrUpdateDeviceByUser(model);
            //本地注册设备更新数据库，这里再次获取数据库值函数核查
            DeviceModel dbIllegal = LitePal.find(DeviceModel.class, model.getId());
            if (dbIllegal != null) {
                Logger.info("DeviceDataManager", TextBuilder.builder("------------------------------------\n" +
                        "更新后 setLocalDeviceRegister isCommonDevice=").append(dbIllegal.getDaily())
                        .append(" isLocalDevice=").append(dbIllegal.isLocalDevice())
                        .append(" isIllegalDevice=").append(dbIllegal.isIllegalDevice())
                        .append("\n------------------------------------").toString());
            }
        }
    }

    /**
     * Marks the device and every device whose mainDeviceId is did with status 9. Nothing is
     * written to the store.
     */
    public void setDeviceOffline(int did) {
        DeviceModel device = getDeviceById(did);
        if (device != null) {
            device.setDeviceStatus(9);
            for (DeviceModel gwDevice : getDeviceList()) {
                if (gwDevice.getMainDeviceId() == did) {
                    gwDevice.setDeviceStatus(9);
                }
            }
        }
    }
}
