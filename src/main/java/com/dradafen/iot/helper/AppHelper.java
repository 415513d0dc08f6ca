/*
 * Static helpers that answer questions about the SDK's cached homes, rooms and devices and turn
 * cached models into view beans. Most methods read models from SYSdk.getCacheInstance() and
 * per-product wireless type and manifest from SYSdk.getResourceManager(), then filter by role,
 * online state, room or BLE mesh status. A device counts as direct BLE mesh when its product's
 * wireless type is BLE_MESH and its main device id is 0. The region methods pick a country code
 * from a stored choice, a location event or the device locale, and write the resulting name into a
 * TextView.
 */
package com.dradafen.iot.helper;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.Constant;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.HomeBean;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.bean.RoomBean;
import com.dradafen.iot.data.type.RoomType;
import com.dradafen.iot.manager.LocationManager;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.MessageInfoResult;
import com.dradafen.smart.bean.result.ResourceInfo;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.iot.data.model.ClockModel;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class AppHelper {
    private static final String TAG = "AppHelper";
    public static final int VERSION_TYPE_RELEASE = 1;
    public static final int VERSION_TYPE_TEST = 2;
    public static final int VERSION_TYPE_APP = 3;

    /**
     * Looks up the current home by the cached current home id; both admin and super admin count
     * here, unlike isAdmin, which accepts only HOME_ADMIN. A missing home gives false.
     */
    public static boolean isCurrentHomeAdmin() {
        HomeModel homeModel = SYSdk.getCacheInstance().getHomeForId(SYSdk.getCacheInstance().getCurrentHomeId());
        return homeModel != null && (homeModel.getUserType() == Constant.HOME_ADMIN || homeModel.getUserType() == Constant.HOME_SUPER_ADMIN);
    }

    /**
     * Reads the low-power flag from the product's manifest; false when the device is not cached or
     * its product has no manifest.
     */
    public static boolean isLowpowerDevice(int did) {
        DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(did);
        if (deviceModel != null) {
            BaseDeviceManifest baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(deviceModel.getProductId());
            if (baseDeviceManifest != null) {
                return baseDeviceManifest.getDeviceConfig().isLowPowerDevice;
            }
        }
        return false;
    }

    /**
     * Rules differ by branch: in the first, a direct BLE mesh device is online only when its local
     * status is 1, and any other device goes by the cloud device status. In the second, a
     * sub-device whose product has a manifest takes the online state of its cached main device
     * through recursion. Otherwise local status 1 or a cloud status of DEVICE_STATE_ONLINE is
     * enough.
     */
    public static boolean isDeviceOnLine(DeviceModel deviceModel) {
        if (deviceModel == null)
            return false;

        boolean isOnLine = false;
        if (BrandType.NVC.getName().equals("NVC")) {
            WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(deviceModel.getProductId());
            if (wirelessType == WirelessType.BLE_MESH && deviceModel.getMainDeviceId() == 0) {
                isOnLine = deviceModel.getLocalStatus() == 1;
            } else {
                isOnLine = deviceModel.getDeviceStatus() == Constant.DEVICE_STATE_ONLINE;
            }
        } else {
            try {
                BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(deviceModel.getProductId());
                // A main device id of 0 marks a device with no parent, so only sub-devices are
                // redirected to their main device.
                if (deviceManifest != null && deviceModel.getMainDeviceId() != 0) {
                    DeviceModel mainDeviceModel = SYSdk.getCacheInstance().getDeviceForId(deviceModel.getMainDeviceId());
                    if (mainDeviceModel != null) {
                        return isDeviceOnLine(mainDeviceModel);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (deviceModel.getLocalStatus() == 1) {
                isOnLine = true;
            } else {
                isOnLine = deviceModel.getDeviceStatus() == Constant.DEVICE_STATE_ONLINE;
            }
        }

        return isOnLine;
    }

    /**
     * Parses a JSON trigger into a map and reads the "onoff" entry; for example {"onoff":"1"}
     * gives true, while "0", a missing entry, an empty string or text that is not an integer all
     * give false.
     */
    public static boolean getTargetOnoff(String trigger) {
        LogUtil.d("AppHelper", "getTargetOnoff() called with: trigger = [" + trigger + "]");
        Map<String, String> triggerMap = GsonUtils.getGson().fromJson(trigger, Map.class);
        String onoffStr = triggerMap.get("onoff");
        if (TextUtils.isEmpty(onoffStr) || onoffStr == null) {
            return false;
        } else {
            try {
                int onoffInt = Integer.parseInt(onoffStr);
                return onoffInt == 1;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Returns "" when the room is not cached. A room whose stored name equals the fixed default
     * name is shown with the localized room_name_default string instead; any other name is
     * returned as stored.
     */
    public static String getRoomName(int roomId) {
        RoomModel roomModel = SYSdk.getCacheInstance().getRoomForId(roomId);
        if (roomModel != null) {
            Log.i("AppHelper", "roomModel:" + roomModel.getRoomId() + roomModel.getRoomName());
            String roomName = SYSdk.getCacheInstance().getRoomForId(roomId).getRoomName();
            // The literal comparison always holds, so only the room-name test decides this branch.
            if (roomName != null && roomName.equals("默认") && "NVC".equals("NVC")) {
                return App.getApp().getString(R.string.room_name_default);
            } else
                return roomName;
        }

        return "";
    }

    /**
     * The same three gateway wireless types as getGatewayDevices, read from the device model
     * itself rather than from the resource manager.
     */
    public static boolean checkIsGateway(int did) {
        DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(did);
        if (deviceModel != null) {
            WirelessType wirelessType = deviceModel.getWirelessType();
            if (wirelessType == WirelessType.BLE_GETAWAY
                    || wirelessType == WirelessType.ZIGBEE_GATEWAY
                    || wirelessType == WirelessType.BLE_AND_ZIGBEE_GATEWAY) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only an exact HOME_ADMIN match counts; a super admin gives false here.
     */
    public static boolean isAdmin(HomeModel homeModel) {
        if (homeModel == null) {
            return false;
        }
        return homeModel.getUserType() == Constant.HOME_ADMIN;
    }


    public static boolean isSuperAdmin(HomeModel homeModel) {
        if (homeModel == null) {
            return false;
        }
        return homeModel.getUserType() == Constant.HOME_SUPER_ADMIN;
    }

    public static boolean isMember(HomeModel homeModel) {
        if (homeModel == null) {
            return false;
        }
        return homeModel.getUserType() == Constant.HOME_MEMBER;
    }

    /**
     * Builds a timer label from whichever ends are set. Only a start of "08:00" gives "08:00 "
     * plus the open text; only an end gives the end plus the close text; both give "08:00 -
     * 18:00"; neither gives "".
     */
    public static String getTimeTitle(ClockModel clockModel) {
        boolean start = clockModel.getTimeStart() != null;
        boolean end = clockModel.getTimeEnd() != null;
        String timeTitle = "";

        if (start && !end) {
            timeTitle = clockModel.getTimeStart() + " " + App.getApp().getString(R.string.common_timer_page_open);
        } else if (!start && end) {
            timeTitle = clockModel.getTimeEnd() + " " + App.getApp().getString(R.string.common_timer_page_close);
        } else if (start && end) {
            timeTitle = clockModel.getTimeStart() + " - " + clockModel.getTimeEnd();
        }
        return timeTitle;
    }

    /**
     * Lists cached devices whose manifest allows auto execution and which the user administers.
     * Because the literal check always holds, isOnline=true also requires DEVICE_STATE_ONLINE and
     * excludes direct BLE mesh devices, while isOnline=false keeps mesh devices and skips the
     * status check. A null cache list is returned as null.
     */
    public static List<DeviceModel> getAutoExecuteDeviceList(boolean isOnline) {
        List<DeviceModel> deviceList = SYSdk.getCacheInstance().getDeviceList();
        if (deviceList != null) {
            List<DeviceModel> list = new ArrayList<>();
            for (DeviceModel model : deviceList) {
                BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(model.getProductId());
                WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(model.getProductId());
                boolean isMeshDevice = wirelessType == WirelessType.BLE_MESH && model.getMainDeviceId() == 0;

                if ("NVC".equals("NVC")) {
                    if (!isOnline) {
                        //不过滤在线状态时，也不排除蓝牙Mesh设备
                        isMeshDevice = false;
                    }
                    // The continue keeps online-filtered devices from also reaching the unfiltered
                    // check below, so each device is added at most once.
                    if (isOnline) {
                        if (model.getDeviceStatus() == Constant.DEVICE_STATE_ONLINE && deviceManifest != null && deviceManifest.getDeviceConfig().isAutoExecute() && model.isAdmin() && !isMeshDevice) {
                            list.add(model);
                        }
                        continue;
                    }
                }
                if (deviceManifest != null && deviceManifest.getDeviceConfig().isAutoExecute() && model.isAdmin() && !isMeshDevice) {
                    list.add(model);
                }
            }
            return list;
        }
        return deviceList;
    }

    /**
     * Same filter as the online case of getAutoExecuteDeviceList: auto-executable, administered,
     * not direct BLE mesh, and DEVICE_STATE_ONLINE. A null cache list is returned as null.
     */
    public static List<DeviceModel> getSaveAutoExecuteDeviceList() {
        List<DeviceModel> deviceList = SYSdk.getCacheInstance().getDeviceList();
        if (deviceList != null) {
            List<DeviceModel> list = new ArrayList<>();
            for (DeviceModel model : deviceList) {
                BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(model.getProductId());
                WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(model.getProductId());
                boolean isMeshDevice = wirelessType == WirelessType.BLE_MESH && model.getMainDeviceId() == 0;
                if (deviceManifest != null && deviceManifest.getDeviceConfig().isAutoExecute() && model.isAdmin() && !isMeshDevice) {
                    if (model.getDeviceStatus() == Constant.DEVICE_STATE_ONLINE) {
                        list.add(model);
                    }
                }
            }
            return list;
        }
        return deviceList;
    }

    /**
     * Room-scoped variant that returns an empty list, never null, when homeId is not the current
     * home, the room is not in the current home or the cache list is null. Direct BLE mesh devices
     * are kept, since the mesh flag is forced to false.
     */
    public static List<DeviceModel> getAutoExecuteDeviceList(int homeId, int roomId) {
        List<DeviceModel> deviceList = SYSdk.getCacheInstance().getDeviceList();
        if (homeId == SYSdk.getCacheInstance().getCurrentHomeId() && roomIsExist(roomId) && deviceList != null) {
            List<DeviceModel> list = new ArrayList<>();
            for (DeviceModel model : deviceList) {
                BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(model.getProductId());
                WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(model.getProductId());
                boolean isMeshDevice = wirelessType == WirelessType.BLE_MESH && model.getMainDeviceId() == 0;
                isMeshDevice = "NVC".equals("NVC") ? false : isMeshDevice;

                if (deviceManifest != null && deviceManifest.getDeviceConfig().isAutoExecute() && model.isAdmin() && model.getRoomId() == roomId && !isMeshDevice) {
                    list.add(model);
                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Linear scan of the current home's cached rooms; homeId is not consulted, so callers compare
     * it to the current home first.
     */
    private static boolean roomIsExist(int roomId) {
        List<RoomModel> roomList = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        for (int i = 0; i < roomList.size(); i++) {
            if (roomList.get(i).getRoomId() == roomId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Lists administered devices whose manifest allows use as an automation condition. The mesh
     * flag is forced to false, so direct BLE mesh devices are included; a null cache list is
     * returned as null.
     */
    public static List<DeviceModel> getAutoConditionDeviceList() {
        List<DeviceModel> deviceList = SYSdk.getCacheInstance().getDeviceList();
        if (deviceList != null) {
            List<DeviceModel> list = new ArrayList<>();
            for (DeviceModel model : deviceList) {
                BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(model.getProductId());
                WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(model.getProductId());
                boolean isMeshDevice = wirelessType == WirelessType.BLE_MESH && model.getMainDeviceId() == 0;
                isMeshDevice = "NVC".equals("NVC") ? false : isMeshDevice;

                if (deviceManifest != null && deviceManifest.getDeviceConfig().isAutoCondition() && model.isAdmin() && !isMeshDevice) {
                    list.add(model);
                }
            }
            return list;
        }
        return deviceList;
    }

    /**
     * Unlike the no-argument version, this one does not clear the mesh flag, so direct BLE mesh
     * devices are left out. It returns an empty list when the home is not current, the room is
     * unknown or the cache list is null.
     */
    public static List<DeviceModel> getAutoConditionDeviceList(int homeId, int roomId) {
        List<DeviceModel> deviceList = SYSdk.getCacheInstance().getDeviceList();
        if (homeId == SYSdk.getCacheInstance().getCurrentHomeId() && roomIsExist(roomId) && deviceList != null) {
            List<DeviceModel> list = new ArrayList<>();
            for (DeviceModel model : deviceList) {
                BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(model.getProductId());
                WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(model.getProductId());
                boolean isMeshDevice = wirelessType == WirelessType.BLE_MESH && model.getMainDeviceId() == 0;

                if (deviceManifest != null && deviceManifest.getDeviceConfig().isAutoCondition() && model.isAdmin() && model.getRoomId() == roomId && !isMeshDevice) {
                    list.add(model);
                }
            }
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Collects BLE, Zigbee and combined BLE-and-Zigbee gateways in cache order.
     */
    public static List<DeviceModel> getGatewayDevices() {
        List<DeviceModel> gatewayDeviceList = new ArrayList<>();
        List<DeviceModel> deviceList = SYSdk.getCacheInstance().getDeviceList();
        for (DeviceModel model : deviceList) {
            WirelessType wirelessType = model.getWirelessType();
            if ((wirelessType == WirelessType.BLE_GETAWAY
                    || wirelessType == WirelessType.ZIGBEE_GATEWAY
                    || wirelessType == WirelessType.BLE_AND_ZIGBEE_GATEWAY)) {
                gatewayDeviceList.add(model);
            }
        }

        return gatewayDeviceList;
    }

    /**
     * The roomId argument acts as a selector rather than a room: 0 returns the first cached device
     * with the same product type plus subtype that is not a direct BLE mesh device, 1 returns the
     * first one that is, and any other value or no match returns null.
     */
    public static DeviceModel getGroupDevice(String productId, int roomId) {
        if (TextUtils.isEmpty(productId))
            return null;
        String targetType = getMainAndSubType(productId);
        if (roomId == 0) {
            List<DeviceModel> list = SYSdk.getCacheInstance().getDeviceList();
            for (DeviceModel model : list) {
                String type = getMainAndSubType(model.getProductId());
                WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(model.getProductId());
                if (targetType.equals(type)
                        && !(wirelessType != null && wirelessType.getIndex() == WirelessType.BLE_MESH.getIndex() && isBleMeshDevice(model))) {
                    return model;
                }
            }
        } else if (roomId == 1) {
            List<DeviceModel> list = SYSdk.getCacheInstance().getDeviceList();
            for (DeviceModel model : list) {
                String type = getMainAndSubType(model.getProductId());
                WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(model.getProductId());
                if (targetType.equals(type)
                        && (wirelessType != null && wirelessType.getIndex() == WirelessType.BLE_MESH.getIndex() && isBleMeshDevice(model))) {
                    return model;
                }
            }
        }
        return null;
    }

    /**
     * Returns all cached devices, the target included, that share its product type plus subtype.
     * Type 0 keeps pairs where neither side is a direct BLE mesh device (device type 1); any other
     * type keeps only pairs where both are. A null target or a product id that is not exactly 14
     * characters gives an empty list.
     */
    public static List<DeviceModel> getGroupDevice(DeviceModel targetDevice, int type) {
        if (targetDevice == null)
            return new ArrayList<>();

        String productId = targetDevice.getProductId();
        if (TextUtils.isEmpty(productId)
                || productId.length() != 14)
            return new ArrayList<>();

        String targetType = getMainAndSubType(productId);
        int targetDeviceType = getDeviceType(targetDevice);
        List<DeviceModel> list = new ArrayList<>();
        for (DeviceModel model : SYSdk.getCacheInstance().getDeviceList()) {
            String tempType = getMainAndSubType(model.getProductId());
            int tempDeviceType = getDeviceType(model);
            if (targetType.equals(tempType)) {
                if (type == 0) {
                    if (targetDeviceType != 1 && tempDeviceType != 1)
                        list.add(model);
                } else {
                    if (targetDeviceType == 1 && tempDeviceType == 1)
                        list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * DeviceType 说明
     * 0 其他设备
     * 1 蓝牙模块设备
     * 2 蓝牙网关子设备
     * 3 wifi设备
     * 4 蓝牙网关模块
     */
    private static int getDeviceType(DeviceModel deviceModel) {
        // Both codes 1 and 2 come from BLE_MESH and are split by whether the device has a main
        // device; the Zigbee and combined gateway types are not listed, so they fall through to 0.
        WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(deviceModel.getProductId());
        switch (wirelessType) {
            case BLE_MESH:
                if (deviceModel.getMainDeviceId() == 0)
                    return 1;
                else
                    return 2;

            case WIFI:
                return 3;

            case BLE_GETAWAY:
                return 4;
        }

        return 0;
    }

    /**
     * Resolves each member's device id through the cache; ids that are no longer cached are
     * skipped, so the result can be shorter than the group's member list.
     */
    public static List<DeviceModel> getDevicesInGroup(GroupModel groupModel) {
        List<DeviceModel> deviceModels = new ArrayList<>();
        if (groupModel == null || groupModel.getGroupDeviceList() == null || groupModel.getGroupDeviceList().size() == 0) {
            return deviceModels;
        }

        for (int i = 0; i < groupModel.getGroupDeviceList().size(); i++) {
            DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(groupModel.getGroupDeviceList().get(i).getDid());
            if (deviceModel != null) {
                deviceModels.add(deviceModel);
            }
        }

        return deviceModels;
    }

    /**
     * Key used to decide whether two products are the same kind: the product type and subtype
     * strings without a 0x prefix, joined.
     */
    private static String getMainAndSubType(String productId) {
        return SYSdk.getResourceManager().getProductTypeStringNo0x(productId) + SYSdk.getResourceManager().getSubTypeStringNo0x(productId);
    }

    /**
     * Builds one item bean per cached home with type 1 and the home's current flag. The hint's
     * room count is one less than getRoomCount() when that is at least 1, so 4 rooms and 7 devices
     * format as 3 and 7, while 0 rooms stays 0.
     */
    public static List<HomeBean> getHomeBeanList() {
        List<HomeBean> homeBeanList = new ArrayList<>();
        List<HomeModel> homeModelList = SYSdk.getCacheInstance().getHomeList();
        for (HomeModel homeModel : homeModelList) {
            HomeBean homeBean = new HomeBean(homeModel.getHomeName(),1, homeModel.getHomeCurrent(),homeModel);
            homeBean.setHint(String.format(App.getApp().getString(R.string.detail_family_page_devicecount),(homeModel.getRoomCount()>=1?homeModel.getRoomCount()-1:homeModel.getRoomCount()), homeModel.getDeviceCount()));
            homeBeanList.add(homeBean);
        }

        return homeBeanList;
    }

    /**
     * Produces two sections, each led by a header bean with type 0 and a null model: homes where
     * the user is super admin first, then all other homes. The order of homes inside each section
     * follows the cache list.
     */
    public static List<HomeBean> getHomeBeanListGroupedByOwner() {
        List<HomeBean> homeBeanList = new ArrayList<>();
        homeBeanList.add(new HomeBean(App.getApp().getString(R.string.home_manager_my_create),0,1,null));
        List<HomeModel> homeModelList = SYSdk.getCacheInstance().getHomeList();
        for (HomeModel homeModel : homeModelList) {
            if (homeModel.isSuperAdmin()){
                HomeBean homeBean = new HomeBean(homeModel.getHomeName(),1, homeModel.getHomeCurrent(),homeModel);
                homeBean.setHint(String.format(App.getApp().getString(R.string.detail_family_page_devicecount),(homeModel.getRoomCount()>=1?homeModel.getRoomCount()-1:homeModel.getRoomCount()), homeModel.getDeviceCount()));
                homeBeanList.add(homeBean);
            }
        }

        homeBeanList.add(new HomeBean(App.getApp().getString(R.string.home_manager_shared_to_me),0,1,null));
        for (HomeModel homeModel : SYSdk.getCacheInstance().getHomeList()) {
            if (!homeModel.isSuperAdmin()){
                HomeBean homeBean = new HomeBean(homeModel.getHomeName(),1, homeModel.getHomeCurrent(),homeModel);
                homeBean.setHint(String.format(App.getApp().getString(R.string.detail_family_page_devicecount),(homeModel.getRoomCount()>=1?homeModel.getRoomCount()-1:homeModel.getRoomCount()), homeModel.getDeviceCount()));
                homeBeanList.add(homeBean);
            }
        }

        return homeBeanList;
    }

    /**
     * Icon and checked icon both come from the room's icon value through IconManager; the type is
     * mapped by RoomType.
     */
    public static RoomBean toRoomBean(RoomModel roomModel) {
        RoomBean roomBean = new RoomBean(RoomType.getType(roomModel.getRoomType()), roomModel.getRoomId());
        roomBean.roomIcon = IconManager.getRoomIcon(roomModel.getRoomIcon());
        roomBean.roomIconCheck = IconManager.getRoomIconCheck(roomModel.getRoomIcon());
        roomBean.roomName = roomModel.getRoomName();
        return roomBean;
    }

    /**
     * Returns "" rather than null when the device is not cached.
     */
    public static String getProductId(int did) {
        DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(did);
        if (deviceModel == null)
            return "";
        return deviceModel.getProductId();
    }

    /**
     * Copies id, name, room name, product id and room id from the model; the model must not be
     * null.
     */
    public static AutoDevice toAutoDevice(DeviceModel deviceModel) {
        AutoDevice autoDevice = new AutoDevice();
        autoDevice.setDid(deviceModel.getDeviceId());
        autoDevice.setDeviceName(deviceModel.getDeviceName());
        autoDevice.setRoomName(deviceModel.getRoomName());
        autoDevice.setPid(deviceModel.getProductId());
        autoDevice.setRid(deviceModel.getRoomId());
        return autoDevice;
    }

    public static String getHomeName() {
        HomeModel homeModel = SYSdk.getCacheInstance().getHomeForId(SYSdk.getCacheInstance().getCurrentHomeId());
        if (homeModel != null) {
            return homeModel.getHomeName();
        }
        return "";
    }

    /**
     * May return null when the current home id has no cached home.
     */
    public static HomeModel getCurrentHomeModel() {
       return SYSdk.getCacheInstance().getHomeForId(SYSdk.getCacheInstance().getCurrentHomeId());
    }

    /**
     * Fetches the user's message info and hands it to the caller's callback, which may be null. On
     * success it also posts a DATA_CHANGE_MESSAGE event carrying the result on the default
     * EventBus; errors reach only the callback and post no event.
     */
    public static void getUserMessage(ResultCallBack<MessageInfoResult> resultCallBack) {
        SYSdk.getCommonInstance().userGetMessageInfos(new ResultCallBack<MessageInfoResult>() {
            @Override
            public void onSuccess(MessageInfoResult messageInfoResult) {
                if (resultCallBack != null)
                    resultCallBack.onSuccess(messageInfoResult);

                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_MESSAGE).append(messageInfoResult));
            }

            @Override
            public void onError(String errorCode, String error) {
                if (resultCallBack != null)
                    resultCallBack.onError(errorCode, error);
            }
        });
    }

    @NonNull
    public static List<ItemBean> getItemBeans() {
        //房间设备
        List<ItemBean> otherLst = new ArrayList<>();
        // Two lists keep the default room ahead of the others without sorting.
        List<ItemBean> defaultLst = new ArrayList<>();

        List<RoomModel> roomList = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        for (RoomModel roomModel : roomList) {
            ItemBean itemBean = new ItemBean(IconManager.getRoomIcon(roomModel.getRoomIcon()), roomModel.getRoomName());
            itemBean.id = roomModel.getRoomId(); // 房间ID
            // The current home's default room id is the one whose title is replaced; every other
            // room keeps its stored name.
            if (itemBean.id != SYSdk.getCacheInstance().getDefaultRoomId(SYSdk.getCacheInstance().getCurrentHomeId()))
                otherLst.add(itemBean);
            else {
                // The literal comparison always holds, so the default room is titled with
                // room_name_default1.
                itemBean.itemTitle = "NVC".equals("NVC") ?
                        App.getApp().getString(R.string.room_name_default1) : App.getApp().getString(R.string.room_name_default);
                defaultLst.add(itemBean);
            }


        }

        // Result: the default room first, then the other rooms in cache order.
        defaultLst.addAll(otherLst);
        return defaultLst;
    }

    /**
     * Removes from the given list, in place, the last item titled with room_name_default1 and
     * returns the same list. Items with a null title are skipped, and when nothing matches,
     * removing null leaves the list unchanged.
     */
    public static List<ItemBean> filterItemBeans(List<ItemBean> lst) {
        ItemBean tmpItem = null;
        for (ItemBean itemBean : lst) {
            String rn = itemBean.itemTitle;
            String defaultRoomTitle = App.getApp().getString(R.string.room_name_default1);
            if (itemBean.itemTitle != null && rn.equals(defaultRoomTitle)) {
                tmpItem = itemBean;
            }
        }
        lst.remove(tmpItem);
        return lst;
    }

    @NonNull
    public static Map<Integer, List<Integer>> getRoomDeviceMap(int roomId, List<Integer> dids) {
        // 房间设备选中map
        Map<Integer, List<Integer>> items = new HashMap<>();
        // The given list itself is stored as the only entry, so later changes to dids show up in
        // the map.
        items.put(roomId, dids);
        return items;
    }

    /**
     * Unboxes each element into a new array; null or an empty list gives a zero-length array.
     */
    public static int[] convertListToIntArray(List<Integer> lst){
        if(lst == null || lst.size() == 0)
            return new int[0];
        int []data = new int[lst.size()];
        for(int i = 0;i < lst.size();i++){
            data[i] = lst.get(i);
        }
        return data;
    }

    /**
     * Returns "" for empty or blank input, a negative start, or an end past the trimmed length. An
     * end of 0 means up to the end of the untrimmed string, so ("A1B2C3", 2, 4) gives "B2" and
     * ("A1B2C3", 2, 0) gives "B2C3".
     */
    public static  String getSubHexString(String hex, int start, int end){
        if(TextUtils.isEmpty(hex) || TextUtils.isEmpty(hex.trim()) || start < 0 || end > hex.trim().length())
            return "";
        return hex.substring(start,end ==0?hex.length():end);
    }

    public static Intent getAddDeviceIntent(Context context, Class cls) {
        return new Intent(context, cls);
    }

    /**
     * Direct BLE mesh test by device id: false when the device is not cached or its product has no
     * known wireless type.
     */
    public static boolean isBleMeshDevice(int deviceId) {
        DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(deviceId);
        if (deviceModel == null)
            return false;
        WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(deviceModel.getProductId());
        if (wirelessType == null)
            return false;
        else
            return wirelessType.getIndex() == WirelessType.BLE_MESH.getIndex() && deviceModel.getMainDeviceId() == 0;
    }

    /**
     * Same test as the id overload, applied to an already loaded model.
     */
    public static boolean isBleMeshDevice(DeviceModel deviceModel) {
        if (deviceModel == null)
            return false;
        WirelessType wirelessType = SYSdk.getResourceManager().getWirelessType(deviceModel.getProductId());
        if (wirelessType == null)
            return false;
        else
            return wirelessType.getIndex() == WirelessType.BLE_MESH.getIndex() && deviceModel.getMainDeviceId() == 0;
    }

    /**
     * A non-zero group local id marks the group as a BLE mesh group.
     */
    public static boolean isBleMeshGroup(GroupModel groupModel) {
        if (groupModel == null)
            return false;

       return groupModel.getGroupLocalId() != 0;
    }

    /**
     * Stops at the first direct BLE mesh device in the cached list.
     */
    public static boolean currentHomeHasBleDevice(){
        boolean isHasBLe = false;
        List<DeviceModel> deviceModels = SYSdk.getCacheInstance().getDeviceList();
        for (int i=0;i<deviceModels.size();i++){
            if (isBleMeshDevice(deviceModels.get(i))) {
                isHasBLe = true;
                break;
            }
        }
        return isHasBLe;
    }

    /**
     * Counts devices that are direct BLE mesh or not DEVICE_STATE_ONLINE and compares with the
     * total, so an empty device list gives true.
     */
    public static boolean currentHomeHasAllBleDeviceOrOffline(){
        List<DeviceModel> deviceModels = SYSdk.getCacheInstance().getDeviceList();
        int sum = 0;
        for (int i=0;i<deviceModels.size();i++){
            if (isBleMeshDevice(deviceModels.get(i)) || deviceModels.get(i).getDeviceStatus() != Constant.DEVICE_STATE_ONLINE) {
                sum++;
            }
        }
        return sum == deviceModels.size();
    }

    /**
     * Formats five bytes into a version string. Bytes 1 and 2 become two hex digits, byte 3
     * becomes three, and byte 4 splits into a 2-bit suffix kind (top bits) and a 6-bit value. For
     * example {3, 0x12, 0x05, 0x1A, 0x45} gives T=3, "12", "05", "01a", kind 1 and value 5, so
     * "T3.12.M05.B01a_r05". A kind of 0 adds no suffix.
     */
    public static String getBleDeviceVersionCode(byte[] bytes) {
        try {
            int T =  (bytes[0] & 0xFF);
            int M =  (bytes[1] & 0xFF);
            int M2 =  (bytes[2] & 0xFF);
            int B =  (bytes[3] & 0xFF);
            int A =  (bytes[4] & 0xFF) >> 6;
            int A1 = (bytes[4] & 0x3F);

            StringBuffer stringBuffer  = new StringBuffer();
            stringBuffer.append("T");
            stringBuffer.append(T);
            stringBuffer.append(".");

            stringBuffer.append(String.format("%02x", M));
            stringBuffer.append(".");
            stringBuffer.append("M");
            stringBuffer.append(String.format("%02x", M2));
            stringBuffer.append(".");
            stringBuffer.append("B");
            stringBuffer.append(String.format("%03x", B));
            if (A == 1) {
                stringBuffer.append("_r");
                stringBuffer.append(String.format("%02x", A1));
            }
            else if (A == 2) {
                stringBuffer.append("_t");
                stringBuffer.append(String.format("%02x", A1));
            }
            else if (A == 3) {
                stringBuffer.append("_a");
                stringBuffer.append(String.format("%02x", A1));
            }
            return stringBuffer.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Direct BLE mesh devices go through MeshDeviceHelper with a callback that ignores both
     * outcomes; every other device goes through DeviceHelper.
     */
    public static void getDeviceStatus(int did){
        if(isBleMeshDevice(did)){
            MeshDeviceHelper.getInstance().getDeviceStatus(did, new ResultCallBack() {
                @Override
                public void onError(String s, String s1) {

                }

                @Override
                public void onSuccess(Object o) {

                }
            });
        }else{
            DeviceHelper.getDeviceStatus(did);
        }
    }

    /**
     * Chooses the region's local name when LanguageUtils.isLunarSetting holds for the app,
     * otherwise its English name.
     */
    public static String getRegionName(ResourceInfo regionInfo) {
        if (LanguageUtils.isLunarSetting(App.getApp())) {
            return regionInfo.getServiceRegionName();
        } else {
            return regionInfo.getServiceRegionEnglishName();

        }
    }

    /**
     * With a stored country code, re-applies it and shows the name returned by setCurrentCountry,
     * or the select-region prompt when that name is empty. Without one, derives a code from the
     * device locale's country and applies it the same way, then starts location on a new
     * background thread. Any exception is caught and printed.
     */
    public static void initCountry(TextView tvRegion) {
        try {
            String selectRegionCode = SYSdk.getResourceManager().getCurrentCountryCode();
            if (!TextUtils.isEmpty(selectRegionCode)) {
                String countryName = SYSdk.getResourceManager().setCurrentCountry(selectRegionCode);
                tvRegion.setText(TextUtils.isEmpty(countryName) ? App.getApp().getString(R.string.login_page_select_region) : countryName);
                LogUtil.d("AppHelper", "TAG:RegionCode initVariables() called selectRegionCode");
            } else {//初始化区域
                LogUtil.d("AppHelper", "initVariables() called selectRegionCode isEmpty()");

                // With no stored code, the locale country is matched against cached region
                // abbreviations; no match gives an empty code, which leaves the prompt text in
                // place when no name comes back.
                String country = Locale.getDefault().getCountry();
                String regionCode = getRegionCode(country);
                LogUtil.d("AppHelper", "TAG:RegionCode " + " initVariables() called country=[" + country + "]regionCode=[" + regionCode + "]");
                String countryName = SYSdk.getResourceManager().setCurrentCountry(regionCode);
                tvRegion.setText(TextUtils.isEmpty(countryName) ? App.getApp().getString(R.string.login_page_select_region) : countryName);

                //开始定位
                new Thread() {
                    @Override
                    public void run() {
                        LogUtil.d("AppHelper", "TAG:RegionCode  initVariables startLocation() called");
                        LocationManager.getInstance().startLocation();
                    }
                }.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Case-insensitive match of the country against each cached region's abbreviation; the first
     * match's srId is returned, so "us" and "US" match alike. With no match the result is "".
     */
    public static String getRegionCode(String country) {
        String code = "";
        List<ResourceInfo> countryResourceList = SYSdk.getResourceManager().getCacheCountryResourceList();
        for (int i = 0; i < countryResourceList.size(); i++) {
            if (country.equalsIgnoreCase(countryResourceList.get(i).getServiceRegionAbbreviations())) {
                code = countryResourceList.get(i).getSrId();
                break;
            }
        }

      return code;
    }

    /**
     * Applies the country reported in a location event. When event.is holds and no code is stored,
     * a country passing isChina selects the fixed code also returned by getCurrentRegionCode, and
     * any other falls back to the device locale; a stored code is re-applied as is. When event.is
     * is false, the locale-based code is used even if a code is stored.
     */
    public static void initCountryWithEvent(TextView tvRegion, EventMsgObject event) {
        try {
            LogUtil.d("AppHelper", "TAG:RegionCode onEventMainThread() called with: event = [" + event + "]");
            String selectRegionCode = SYSdk.getResourceManager().getCurrentCountryCode();
            boolean isChinese = LanguageUtils.isLunarSetting(App.getApp());
            // event.msg carries the located country name only on this branch.
            if (event.is) {
                String country = event.msg;
                String countryName;
                if (TextUtils.isEmpty(selectRegionCode)) {
                    if (AppHelper.isChina(country)) {
                        LogUtil.d("AppHelper", "TAG:RegionCode onEventMainThread()定位为中国");
                        countryName = SYSdk.getResourceManager().setCurrentCountry("86");
                    } else {
                        //使用系统地区Country
                        String country1 = Locale.getDefault().getCountry();
                        String regionCode1 = AppHelper.getRegionCode(country1);
                        countryName = SYSdk.getResourceManager().setCurrentCountry(regionCode1);
                        LogUtil.d("AppHelper", "TAG:RegionCode " + " called with: country1 = [" + country1 + "] regionCode1 =[" + regionCode1 + "]" + "countryName=" + countryName);
                    }
                } else {
                    //已经选择过地区或家庭
                    LogUtil.d("AppHelper", "TAG:RegionCode " + " 已经选择过地区或家庭 selectRegionCode=[" + selectRegionCode + "]");
                    countryName = SYSdk.getResourceManager().setCurrentCountry(selectRegionCode);
                }
                tvRegion.setText(TextUtils.isEmpty(countryName) ? App.getApp().getString(R.string.login_page_select_region) : countryName);
                LogUtil.d("AppHelper", "TAG:RegionCode " + " onEventMainThread() called with: isChinese = [" + isChinese + "]" + " countryName=" + countryName + " selectRegionCode=" + selectRegionCode);
            } else {
                LogUtil.d("AppHelper", "TAG:RegionCode " + " onEventMainThread called with: 定位失败");
                //使用系统地区Country
                String country = Locale.getDefault().getCountry();
                String regionCode = AppHelper.getRegionCode(country);
                LogUtil.d("AppHelper", "TAG:RegionCode " + "initVariables() called startLocation country=[" + country + "]" + "  regionCode=[" + regionCode + "]");
                String countryName = SYSdk.getResourceManager().setCurrentCountry(regionCode);
                tvRegion.setText(TextUtils.isEmpty(countryName) ? App.getApp().getString(R.string.login_page_select_region) : countryName);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lowercases the text and checks for either of two fixed names, so "People's Republic of
     * CHINA" matches.
     */
    public static boolean isChina(String country) {
        return country.toLowerCase().contains("中国") || country.toLowerCase().contains("china");
    }

    /**
     * Always returns the same fixed code that initCountryWithEvent applies for a country passing
     * isChina.
     */
    public static String getCurrentRegionCode() {
        return "86";
    }
}
