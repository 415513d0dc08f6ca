/*
 * Process-wide cache of the current user's devices and of EZ camera info. Devices come from the
 * database for the user id stored in shared preferences and are kept in deviceList. indexMap maps
 * each device id to its list position, so lookups skip a scan, and every add or removal must keep
 * the two in step. Server sync flows through updateDeviceList into addDevice, updateDevice and
 * deleteDevice, which also write to the database. Single-field methods such as updateDeviceState
 * and updateDeviceInfo change only the cached models. Camera info is read from a JSON cache in
 * preferences, then from EZOpenSDK on the app thread pool, stored in a list and a serial-keyed
 * map, and announced on EventBus.
 */
package com.dradafen.iot.manager.data;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.DB;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.data.type.ClassType;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manifest.BaseDeviceManifest;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.litepal.LitePal;

public class DeviceDataManager {

    private static final String TAG = "DeviceDataManager";
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private volatile static DeviceDataManager instance = null;

    /**
     * Null until first loaded and again after clear(); getDeviceList reloads it from the database
     * when null.
     */
    private List<DeviceModel> deviceList = null;

    /**
     * Device id to position in deviceList; it must be rebuilt or updated whenever the list changes
     * order or length.
     */
    private Map<Integer, Integer> indexMap = null;

    private List<EZDeviceInfo> ezDeviceInfos = new ArrayList<>();
    /**
     * Same cameras as ezDeviceInfos, keyed by device serial; updateCameraList rebuilds both
     * together.
     */
    private Map<String, EZDeviceInfo> ezDeviceInfoMap = new HashMap<>();
    /**
     * Guards loadCameraList against starting a second load while one is running.
     */
    private AtomicBoolean isFetchingEZDevices = new AtomicBoolean(false);


    private DeviceDataManager() {
        initDBDevice();
    }

    public static DeviceDataManager getInstance() {
        if (instance == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // creating two instances.
            synchronized (DeviceDataManager.class) {
                if (instance == null) {
                    instance = new DeviceDataManager();
                }
            }
        }
        return instance;
    }

    public void initDBDevice() {
        // Falls back to user id 0 when none is stored.
        int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", 0);
        deviceList = DB.getInstance().getDeviceList(uid);
        // Positions change with each reload, so the index map is rebuilt from the new list.
        initIndexMap();
    }

    public List<DeviceModel> getDeviceList() {
        if (deviceList == null) {
            initDBDevice();
        }
        return deviceList;
    }

    public List<DeviceModel> getDeviceListForRoom(int rid) {
        List<DeviceModel> list;
        // Reads the field directly, so an unloaded cache yields an empty list without a database
        // load; the returned list is new but holds the cached model objects.
        if (deviceList != null) {
            list = new ArrayList<>();
            for (DeviceModel deviceModel : deviceList) {
                if (deviceModel.getRoomId() == rid) {
                    list.add(deviceModel);
                }
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 通过用户id拿到设备
     *
     * @param uid 用户id
     * @return list
     */
    public List<DeviceModel> getDeviceListForUid(int uid) {
        List<DeviceModel> list;
        // The null check on the field means an unloaded cache gives an empty list rather than
        // triggering the reload in getDeviceList.
        if (deviceList != null) {
            list = new ArrayList<>();
            for (DeviceModel deviceModel : getDeviceList()) {
                if (deviceModel.getUserId() == uid) {
                    list.add(deviceModel);
                }
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    public void deleteDevice(int did) {
        int index = getDeviceRemovePosition(did);
        if (index != -1) {
            // Removal shifts every later device down one position, so the whole index map is
            // rebuilt right after; for example removing position 1 of 4 moves the old position 3
            // to 2.
            getDeviceList().remove(index);
            initIndexMap();
            DB.getInstance().removeDevice(did);
        }

    }

    /**
     * 对比本地和服务器的数据，添加和删除更新的数据
     *
     * @param list 服务器列表
     */
    public void updateDeviceList(List<DeviceModel> list) {
        LogUtil.i(TAG, "服务器的list的size list.size=[" + list.size() + "] 当前内存的的list size=[" + getDeviceList().size() + "]");

        // Every server device is added or replaces the cached one, then cached devices that the
        // server no longer lists are removed, whatever the two sizes.
        for (DeviceModel deviceModel : list) {
            addDevice(deviceModel);
        }
        List<Integer> deleteDeviceList = new ArrayList<>();
        // Devices to delete are collected first and removed after the loop, because deleteDevice
        // changes this same list and removing during iteration would throw
        // ConcurrentModificationException.
        for (DeviceModel deviceModel : getDeviceList()) {
            int did = deviceModel.getDeviceId();
            boolean isExist = false;

            for (DeviceModel model : list) {
                if (model.getDeviceId() == did) {
                    isExist = true;
                    break;
                }
            }
            if (!isExist) {
                // Local devices are kept even when the server list lacks them.
                if (!deviceModel.isLocalDevice()) {
                    deleteDeviceList.add(did);
                }
            }
        }

        for (Integer integer : deleteDeviceList) {
            deleteDevice(integer);
        }

    }

    /*
     * 设备添加
     * */
    public synchronized void addDevice(DeviceModel deviceModel) {
        // Called for its side effect: it loads deviceList and indexMap from the database if they
        // are not loaded yet.
        getDeviceList();
        if (deviceIsExist(deviceModel.getDeviceId())) {
            updateDevice(deviceModel);
        } else {
            DB.getInstance().saveOrUpdateDevice(deviceModel);
            // The current size is the position the device is about to take; with 3 cached devices
            // the new one is mapped to 3 and then appended there.
            indexMap.put(deviceModel.getDeviceId(), getDeviceList().size());
            getDeviceList().add(deviceModel);
        }
    }


    /**
     * 添加一个数据 & 设备在线
     */
    public synchronized void addDeviceAndOnline(DeviceModel deviceModel) {
        // Status 1 is set before adding, so it is stored in both the cache and the database.
        deviceModel.setDeviceStatus(1);
        addDevice(deviceModel);
    }

    /*
     * 设备更新
     * */
    private void updateDevice(DeviceModel deviceModel) {
        if (deviceModel != null) {
            int index = getDeviceIndex(deviceModel.getDeviceId());
            // Relies on addDevice having confirmed the id exists, so the index is never -1 here.
            DeviceModel oldDevice = getDeviceList().get(index);
            int oldId = oldDevice.getId();
            // Carries over the database row id of the cached entry so the update writes to the
            // same row instead of a new one.
            deviceModel.setId(oldId);
            // Replacing at the same position keeps indexMap valid without a rebuild.
            getDeviceList().set(index, deviceModel);
            DB.getInstance().updateDevice(oldId, deviceModel);
        }
    }

    public void updateCommonDevice(DeviceModel deviceModel) {
        // Writes to the database only; the cached list entry is not replaced.
        DB.getInstance().updateDevice(deviceModel);
    }

    /**
     * 更新设备状态，在线离线和设备状态
     *
     * @param did        设备的did
     * @param isOnOff    是否打开
     * @param status     设备状态
     * @param deviceState 设备状态
     */
    public void updateDeviceState(int did, boolean isOnOff, int status, BaseDeviceState deviceState) {
        // Unknown ids are ignored; only the cached model changes and nothing is written to the
        // database.
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null) {
            deviceModel.setOnOff(isOnOff);
            deviceModel.setDeviceStatus(status);
            deviceModel.setDeviceState(deviceState);
        }
    }

    public void updateDeviceOnline(int did, int status) {
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null) {
            deviceModel.setDeviceStatus(status);
        }
    }

    public void updateDeviceVersion(int did, String version) {
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null) {
            deviceModel.setDeviceVersion(version);
        }
    }

    public void updateGatewayOffline(int did) {
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null) {
            // Status 9 is set on the device itself whatever its classification.
            deviceModel.setDeviceStatus(9);

            if (deviceModel.getClassification() == ClassType.GATEWAY.getIndex()) {

                // For a gateway, every device whose main device id is this gateway also gets
                // status 9.
                for (DeviceModel model : getDeviceList()) {
                    if (model.getMainDeviceId() == did) {
                        model.setDeviceStatus(9);
                    }
                }
            }
        }
    }

    /**
     * 更新设备状态，增加设备状态信息
     *
     * @param did        设备的did
     * @param isOnOff    是否打开
     * @param deviceState 设备状态
     */
    public void updateDeviceState(int did, boolean isOnOff, BaseDeviceState deviceState) {
        // Same as the four-argument form with status fixed at 1.
        updateDeviceState(did, isOnOff, 1, deviceState);
    }

    public void updateDeviceInfo(int did, String icon, String name) {
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null) {
            deviceModel.setDeviceIcon(icon);
            deviceModel.setDeviceName(name);
        }
    }

    public void updateDeviceIp(int did, String ip) {
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null) {
            deviceModel.setDeviceIp(ip);
        }
    }

    /*
     * 设备更新房间ID
     * */
    public void updateRoomDeviceToNewRoom(int oldRoom, int newRoom) {
        // The returned list holds the cached model objects, so setting the room id here changes
        // the cache directly; nothing is written to the database.
        List<DeviceModel> deviceList = getDeviceListForRoom(oldRoom);
        if (deviceList != null) {
            for (DeviceModel deviceModel : deviceList) {
                deviceModel.setRoomId(newRoom);
            }
        }
    }

    /**
     * 设备添加到房间
     * @param roomDeviceList 房间对应的设备
     */
    public void updateDeviceToRoom(Map<Integer, List<Integer>> roomDeviceList) {
        for (Integer rid : roomDeviceList.keySet()) {
            List<Integer> didList = roomDeviceList.get(rid);
            // Each device is moved one by one, and device ids not in the cache are skipped.
            for (Integer did : didList) {
                updateDeviceToRoom(did, rid);
            }
        }
    }

    /**
     * 添加设备到房间
     *
     * @param did 设备id
     * @param rid 房间id
     */
    public void updateDeviceToRoom(int did, int rid) {
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null) {
            deviceModel.setRoomId(rid);
        }
    }

    /**
     * 通过DeviceId拿到产品id
     *
     * @param did 设备id
     * @return pid 产品id
     */
    public String getDeviceProductForId(int did) {
        DeviceModel deviceModel = getDeviceForId(did);
        // Returns null when the device is not cached; the two lookups below return 0 and false
        // instead.
        return (deviceModel != null) ? deviceModel.getProductId() : null;
    }

    public int getDeviceProductChildForId(int did) {
        DeviceModel deviceModel = getDeviceForId(did);
        return (deviceModel != null) ? deviceModel.getProductChildIndex() : 0;
    }

    public boolean getDeviceOnOffForId(int did) {
        DeviceModel deviceModel = getDeviceForId(did);
        return (deviceModel != null) && deviceModel.isOnOff();
    }

    public DeviceModel getDeviceForId(int did) {
        // Checks presence through indexMap first, so an unknown id or an unloaded map returns null
        // instead of indexing with -1.
        return deviceIsExist(did) ? getDeviceList().get(getDeviceIndex(did)) : null;
    }

    public List<DeviceModel> getGatewayDevices() {
        List<DeviceModel> list = new ArrayList<>();
        for (DeviceModel deviceModel : getDeviceList()) {
            if (deviceModel.getClassification() == ClassType.GATEWAY.getIndex()) {
                list.add(deviceModel);
            }
        }
        return list;
    }

    public String[] getGatewayDeviceNames() {
        List<DeviceModel> list = getGatewayDevices();
        // Names come out in the same order as getGatewayDevices, which follows list order.
        String[] strings = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            strings[i] = list.get(i).getDeviceName();
        }
        return strings;
    }

    public int getGatewayDeviceId() {
        int did = 0;
        List<DeviceModel> list = new ArrayList<>();
        for (DeviceModel deviceModel : getDeviceList()) {
            if (deviceModel.getClassification() == ClassType.GATEWAY.getIndex()) {
                list.add(deviceModel);
            }
        }
        // The first gateway in list order wins; 0 means no gateway is cached.
        if (list.size() > 0) {
            did = list.get(0).getDeviceId();
        }
        return did;
    }

    /**
     * 通过mesh设备Id得到设备id
     *
     * @param localId mesh设备id
     * @return 设备id
     */
    public int getDeviceIdForMeshId(int localId) {
        // -1 is returned when no cached device has this mesh id; the first match in list order
        // wins.
        int did = -1;
        for (DeviceModel deviceModel : getDeviceList()) {
            if (deviceModel.getLocalDid() == localId) {
                did = deviceModel.getDeviceId();
                break;
            }
        }
        return did;
    }

    public boolean gatewayIsExist() {
        boolean isExist = false;
        for (DeviceModel deviceModel : getDeviceList()) {
            if (deviceModel.getClassification() == ClassType.GATEWAY.getIndex()) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * 返回可以wifi设备和网关
     */
    public List<DeviceModel> getDeviceListForWifi() {
        List<DeviceModel> list;
        if (deviceList != null) {
            list = new ArrayList<>();
            for (DeviceModel deviceModel : getDeviceList()) {
                // Keeps devices classed as either WIFI or GATEWAY.
                if (deviceModel.getClassification() == ClassType.WIFI.getIndex()
                        || deviceModel.getClassification() == ClassType.GATEWAY.getIndex()) {
                    list.add(deviceModel);
                }
            }
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * auto 获取自身执行的有效设备
     */
    public List<DeviceModel> getAutoExecuteDeviceList() {
        List<DeviceModel> list;
        if (deviceList != null) {
            list = new ArrayList<>();
            for (DeviceModel deviceModel : getDeviceList()) {
                // Each device's manifest is looked up by product id through PidManager, and its
                // config decides whether the device can serve as an automation action.
                BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(deviceModel.getProductId());
                if (deviceManifest.getDeviceConfig().isAutoExecute()) {
                    list.add(deviceModel);
                }
            }
        } else {
            list = deviceList;
        }
        return list;
    }

    /**
     * auto 获取自身条件的有效设备
     */
    public List<DeviceModel> getAutoConditionDeviceList() {
        List<DeviceModel> list;
        if (deviceList != null) {
            list = new ArrayList<>();
            for (DeviceModel deviceModel : getDeviceList()) {
                // Same lookup as above, but filtering on whether the device can serve as an
                // automation condition.
                BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(deviceModel.getProductId());
                if (deviceManifest.getDeviceConfig().isAutoCondition()) {
                    list.add(deviceModel);
                }
            }
        } else {
            list = deviceList;
        }
        return list;
    }

    public boolean deviceIsExist(int did) {
        // False when the index map has not been built yet, so callers can use it before any load.
        return indexMap != null && indexMap.containsKey(did);
    }

    private int getDeviceIndex(int did) {
        // -1 marks an id that is not cached.
        return deviceIsExist(did) ? indexMap.get(did) : -1;
    }

    private int getDeviceRemovePosition(int did) {
        return (indexMap.containsKey(did)) ? indexMap.get(did) : -1;
    }

    private void initIndexMap() {
        indexMap = new HashMap<>();
        for (int i = 0; i < deviceList.size(); i++) {
            DeviceModel deviceModel = deviceList.get(i);
            indexMap.put(deviceModel.getDeviceId(), i);
        }
    }

    /**
     * Setting deviceList to null makes the next getDeviceList reload from the database for the
     * user id stored at that moment; indexMap stays as an empty map, so deviceIsExist returns
     * false until then.
     */
    public void clear() {
        if (deviceList != null) {
            deviceList.clear();
            indexMap.clear();
            deviceList = null;
        }
        try {

            ezDeviceInfos.clear();
            ezDeviceInfoMap.clear();
            // Resetting the flag lets a new camera load start right after clear.
            isFetchingEZDevices.set(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getGatewayDeviceId(int did) {
        // Returns the device's main device id when it has a nonzero one, otherwise the given id;
        // for example device 12 with main id 5 gives 5, and with main id 0 gives 12.
        int maindid = did;
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null && deviceModel.getMainDeviceId() != 0) {
            maindid = deviceModel.getMainDeviceId();
        }
        return maindid;
    }

    public int getDeviceMeshId(int did) {
        // Returns the device's local id when it is nonzero, otherwise the given id itself; an
        // uncached device also returns its own id.
        int meshid = did;
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null && deviceModel.getLocalDid() != 0) {
            meshid = deviceModel.getLocalDid();
        }
        return meshid;
    }

    public boolean checkGatewayDeviceId(int did) {
        DeviceModel deviceModel = getDeviceForId(did);
        // True only for a cached device with a nonzero main device id.
        return (deviceModel != null && deviceModel.getMainDeviceId() != 0);
    }

    public boolean checkIsGateway(int did) {
        DeviceModel deviceModel = getDeviceForId(did);
        return (deviceModel != null && deviceModel.getClassification() == ClassType.GATEWAY.getIndex());
    }

    public synchronized void loadCameraList() {
        // The flag stops overlapping loads. It is cleared at the end of updateCameraList, when the
        // network request ends, or when no user id is stored.
        if (isFetchingEZDevices.get()) {
            LogUtil.i(TAG, "当前正在加载摄像头数据");
            return;
        }
        // Set while holding the method's lock, so two callers cannot both pass the check above.
        isFetchingEZDevices.set(true);
        int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", 0);
        if (uid != 0) {
            // The cache key includes the user id, so each user has a separate camera cache.
            String cache = (String) SPUtil.get(App.getInstance(), "data_user_cameras" + uid, "");
            if (!TextUtils.isEmpty(cache)) {
                try {
                    Type type = new TypeToken<List<EZDeviceInfo>>() {
                    }.getType();
                    List<EZDeviceInfo> infos = new Gson().fromJson(cache, type);
                    if (infos != null) {
                        LogUtil.i(TAG, "加载摄像头缓存数据列表成功 infos" + infos.size());
                        // Cached data is shown at once, before the network request returns.
                        updateCameraList(infos);
                    }
                } catch (Exception e) {
                    // A cache that fails to parse is removed so it is not parsed again on the next
                    // load.
                    SPUtil.remove(App.getInstance(), "data_user_cameras" + uid);
                    e.printStackTrace();
                }
            }
            LogUtil.i(TAG, "开始加载网络摄像头列表");
            // The network call runs off the calling thread; the lambda captures uid, so the result
            // is cached under the user who started the load.
            App.getApp().getThreadPool().execute(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
                    try {
                        List<EZDeviceInfo> infos = EZOpenSDK.getInstance().getDeviceList(0, 30);
                        if (infos != null) {
                            // The fresh list is written to the preferences cache before the
                            // in-memory update, so the next load starts from it.
                            SPUtil.put(App.getApp(), "data_user_cameras" + uid, new Gson().toJson(infos));
                            updateCameraList(infos);
                        }
                        LogUtil.i(TAG, "加载摄像头结束");
                    } catch (BaseException e) {
                        e.printStackTrace();
                    } finally {
                        // Runs on both success and error, so a failed request does not block later
                        // loads.
                        isFetchingEZDevices.set(false);
                    }
                }
            });


        } else {
            // With no stored user id, nothing is loaded and the flag is released at once.
            isFetchingEZDevices.set(false);
        }
    }

    /**
     * Synchronized with getCameraDeviceInfo, so a reader never sees the map while it is half
     * rebuilt; this can run on a pool thread.
     */
    private synchronized void updateCameraList(List<EZDeviceInfo> infos) {
        ezDeviceInfoMap.clear();
        ezDeviceInfos.clear();
        ezDeviceInfos.addAll(infos);
        for (int i = 0; i < ezDeviceInfos.size(); i++) {
            // If two cameras share a serial, the later one in the list replaces the earlier one in
            // the map.
            ezDeviceInfoMap.put(ezDeviceInfos.get(i).getDeviceSerial(), ezDeviceInfos.get(i));
            LogUtil.i(TAG, "加载摄像头  序列号:" + ezDeviceInfos.get(i).getDeviceSerial() + "名称:" + ezDeviceInfos.get(i).getDeviceName());
        }

        List<DeviceModel> notExistDevices = new ArrayList<>();
        if (deviceList != null) {
            for (int i = 0; i < deviceList.size(); i++) {
                PidManager.getInstance().getProductChildType(deviceList.get(i).getProductId());
            }
        }
        deleteAllNeedDeleteCamera(notExistDevices);
        // Listeners are notified from whichever thread ran this method, including the pool thread
        // after a network load.
        EventBus.getDefault().post(EventMsg.DATA_QUERY_CAMERA_DEVICE);
        isFetchingEZDevices.set(false);

    }


    public synchronized EZDeviceInfo getCameraDeviceInfo(String serialNo) {
        // Returns null for an unknown serial or before any camera list has loaded.
        return ezDeviceInfoMap.get(serialNo);
    }

    private void deleteAllNeedDeleteCamera(List<DeviceModel> notExistDevices) {
        for (int i = 0; i < notExistDevices.size(); i++) {
            // Each device is removed through the app's camera manager by device id.
            App.getApp().getDeviceCameraManager().deleteDevice(notExistDevices.get(i).getDeviceId(),null);
        }
    }

    /**
     * 获取本地设备
     */
    public List<DeviceModel> getLocalDevice() {
        List<DeviceModel> localList = new ArrayList<>();
        // Iterates through getDeviceList, so it loads from the database if needed.
        for (DeviceModel deviceModel : getDeviceList()) {
            if (deviceModel.isLocalDevice()) {
                localList.add(deviceModel);
            }
        }
        return localList;
    }

    public void setLocalDeviceRegister(int did) {
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null) {
            // Clears both the local and the illegal flag before saving, so a registered device
            // stops being treated as local in updateDeviceList.
            deviceModel.setLocalDevice(false);
            deviceModel.setIllegalDevice(false);
            DB.getInstance().updateDevice(deviceModel);

            // Reads the row back by its database id only to log the stored flags; it does not
            // change the cache.
            DeviceModel temp = LitePal.find(DeviceModel.class, deviceModel.getId());
            if (temp != null) {
                LogUtil.e(TAG, "------------------------------------\n更新后 setLocalDeviceRegister"
                        + " isCommonDevice=" + temp.getDaily()
                        + " isLocalDevice=" + temp.isLocalDevice()
                        + " isIllegalDevice=" + temp.isIllegalDevice()
                        + "\n------------------------------------");
            }
        }

    }

    public void setIllegalDevice(int did) {
        DeviceModel deviceModel = getDeviceForId(did);
        if (deviceModel != null) {
            // Only the illegal flag changes; the local flag is left as it was.
            deviceModel.setIllegalDevice(true);
            DB.getInstance().updateDevice(deviceModel);

            DeviceModel temp = LitePal.find(DeviceModel.class, deviceModel.getId());
            if (temp != null) {
                LogUtil.e(TAG, "------------------------------------\n更新后 setIllegalDevice"
                        + " isCommonDevice=" + temp.getDaily()
                        + " isLocalDevice=" + temp.isLocalDevice()
                        + " isIllegalDevice=" + temp.isIllegalDevice()
                        + "\n------------------------------------");
            }
        }
    }
}
