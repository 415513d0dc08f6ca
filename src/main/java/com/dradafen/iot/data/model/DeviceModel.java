package com.dradafen.iot.data.model;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.common.Constant;
import com.dradafen.iot.common.CopyBeanUtil;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.request.DeviceAdd;
import com.dradafen.iot.data.request.DeviceAddNew;
import com.dradafen.smart.bean.result.DeviceData;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.pid.ProductChildType;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

import java.util.LinkedHashMap;
import java.util.Map;

import app.manager.DeviceManifestManager;

/**
 * 设备数据实体类
 */


public class DeviceModel extends LitePalSupport implements Cloneable {
    /**
     * Device row stored through LitePal. Most fields are boxed so null means unset. Getters that
     * turn null into 0 or false hide that, and the getters without such a default need the field
     * set first.
     */
    private static final String TAG = "DeviceModel";
    protected int id;
    protected Integer userId;                    //用户id
    protected Integer roomId;                    //房间id
    protected Integer deviceId;                 //设备id
    protected Long createTime;              //创建时间
    /*** ota升级添加模块 ***/
    protected String deviceVersion;         //设备版本号
    protected String deviceToken;           //OTA指令设备版本号跟云端秘钥
    protected String deviceTokenList;          //新版本OTA token
    protected String devicePwd;             //OTA指令设备版本号跟云端密码
    protected String deviceWifiSSID;        //监听返回的deviceWifiSSID
    protected Integer classification;             //设备类型
    protected Integer homeId;                    //家庭id
    //-----------------------------新功能适配字段------------------------//
    protected String productId;             //产品pid
    protected String deviceName;            //设备名称
    protected String deviceMac;             //设备物理地址
    protected String deviceIp;              //设备ip地址,局域网(UDP)协议返回ip
    protected String roomName;              //房间名称
    protected String deviceIcon;
    protected Integer deviceStatus;         //设备在线状态
    protected Boolean onOff;                  //设备开关状态
    protected Integer userRole;                  //用户角色
    protected Integer localDid;               //局域网did
    protected Integer mainDeviceId;         //主设备id
    protected Integer daily;
    protected Boolean isLocalDevice;           //是否为局域网设备
    /**
     * Excluded from the LitePal table, so it is absent after a reload and has to be set again.
     */
    @Column(ignore = true)
    protected EZDeviceInfo ezDeviceInfo;     //萤石设备信息
    protected BaseDeviceState deviceState;   //设备状态
    protected Boolean isIllegalDevice;           //是否为非法设备
    protected Integer relationType;              //设备关系 1 = own (home device), 2 = shared with me
    protected String aligenieProductId;          //AliGenie product id of a mesh device
    protected String deviceKey;                  //mesh device key, uppercase hex
    protected Integer attribute;                 //capability bits from the LAN discovery reply
    protected Integer sortNum;                   //排序
    protected Integer regionCode;                //区域码
    /**
     * Attribute name to value, as strings. Kept in memory only: it is refilled from the home list
     * (statusInfo), device reports and the cached state.
     */
    @Column(ignore = true)
    protected LinkedHashMap<String, String> deviceAttrs;
    /**
     * Local (TCP or mesh) presence: 1 online; 0 or 9 offline (9 after a reload or a reset). Not
     * stored.
     */
    @Column(ignore = true)
    protected int localStatus;
    /**
     * Set while the device is seen on the LAN, so a dropped TCP link is reconnected. Not stored.
     */
    @Column(ignore = true)
    protected boolean needReconnectTcp;

    /**
     * Bits of attribute: the device answers TCP heartbeats (\r\n framed), and it takes group
     * commands from the UDP broadcast itself.
     */
    private static final int ATTRIBUTE_HEART = 0x01;
    private static final int ATTRIBUTE_GROUP = 0x02;

    /**
     * Fills this instance from an add-device entry plus ids given by the caller, and returns it.
     * Fields not assigned here keep their previous values.
     */
    public DeviceModel toDeviceModel(DeviceAdd.AddDeviceDTOListBean devicesesBean, int classification, int roomId, int did) {
        this.roomId = roomId;
        this.deviceId = did;
        this.classification = classification;
        this.deviceMac = devicesesBean.getDeviceAddress();
        this.deviceName = devicesesBean.getName();
        this.productId = devicesesBean.getPid();
        this.localDid = devicesesBean.getLocaDid();
        this.mainDeviceId = devicesesBean.getMainDeviceId();
        return this;
    }

    public DeviceModel toDeviceModel(DeviceScanInfo deviceScanInfo, int roomId, int classification) {
        this.roomId = roomId;
        // parseInt throws NumberFormatException when the scanned device id is not a decimal
        // number.
        this.deviceId = Integer.parseInt(deviceScanInfo.getDeviceId());
        this.deviceMac = deviceScanInfo.getDeviceMac();
        this.deviceName = deviceScanInfo.getDeviceName();
        this.deviceVersion = deviceScanInfo.getDeviceVersion();
        this.classification = classification;
        this.productId = deviceScanInfo.getDeviceProduct();
        this.mainDeviceId = deviceScanInfo.getMainDeviceId();
        return this;
    }

    /**
     * Overwrites this instance from a server record. Role, remarks, binding time, room, icon and
     * daily come from deviceData itself; the rest come from its getDeviceInfo().
     */
    public DeviceModel toDeviceModel(DeviceData deviceData) {
        //用户角色
        this.userRole = deviceData.getRole();
        this.deviceName = deviceData.getRemarks();
        this.createTime = deviceData.getBinDingTime();
        this.deviceId = deviceData.getDeviceInfo().getDeviceId();
        this.deviceWifiSSID = deviceData.getDeviceInfo().getDeviceWifiSSID();
        this.deviceMac = deviceData.getDeviceInfo().getDeviceAddress();
        this.deviceVersion = deviceData.getDeviceInfo().getVersionInfo();
        this.roomId = deviceData.getRoomId();
        this.deviceStatus = deviceData.getDeviceInfo().getDeviceStatus();
        this.userId = deviceData.getDeviceInfo().getUserId();
        this.classification = deviceData.getDeviceInfo().getClassification();
        this.homeId = deviceData.getDeviceInfo().getHid();
        this.productId = deviceData.getDeviceInfo().getProductId();
        this.deviceIcon = deviceData.getDeviceIcon();
        this.localDid = deviceData.getDeviceInfo().getLocaDid();
        this.mainDeviceId = deviceData.getDeviceInfo().getMainDeviceId();
        this.daily = deviceData.getDaily();
        this.relationType = deviceData.getRelationType();
        this.aligenieProductId = deviceData.getDeviceInfo().getAligenieProductId();
        return this;
    }

    /**
     * 转成添加设备请求
     */

    public DeviceAddNew toAddModel() {
        DeviceAddNew deviceAddNew = new DeviceAddNew();
        deviceAddNew.setDid(this.deviceId);
        deviceAddNew.setPid(this.productId);
        deviceAddNew.setDeviceName(this.deviceName);
        deviceAddNew.setDeviceAddress(this.deviceMac);
        deviceAddNew.setDeviceVersion(deviceVersion);
        // The request carries deviceTokenList, not deviceToken.
        deviceAddNew.setDeviceToken(deviceTokenList);
        deviceAddNew.setDevicePasswd(devicePwd);
        deviceAddNew.sethId(this.homeId);
        deviceAddNew.setRoomId(this.roomId);
        deviceAddNew.setDeviceWifiSSID(deviceWifiSSID);
        return deviceAddNew;
    }

    public AutoDevice toAutoDevice() {
        AutoDevice device = new AutoDevice();
        device.setDid(this.deviceId);
        device.setDeviceName(this.deviceName);
        device.setPid(this.productId);
        device.setRid(this.roomId);
        return device;
    }


    /**
     * 获取Mac 冒号分隔形式
     */

    public String getHandleDeviceMac() {
        // Expects deviceMac to be non-null, because the StringBuffer constructor throws on null.
        StringBuffer sb = new StringBuffer(deviceMac);
        // Each insert lands after the colons already added, hence the (i - 1) shift. For
        // "AABBCCDDEEFF" (12 chars), i runs 1..5 and inserts at 2, 5, 8, 11 and 14, giving
        // "AA:BB:CC:DD:EE:FF". With an odd length the trailing char stays on the last group.
        for (int i = 1; i < deviceMac.length() / 2; i++) {
            sb.insert(i * 2 + (i - 1), ":");
        }
        return sb.toString();
    }

    public DeviceModel() {
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId == null ? 0 : userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getRoomId() {
        return roomId == null ? 0 : roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getDeviceId() {
        return deviceId == null ? 0 : deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public long getCreateTime() {
        // No null fallback here: createTime must be set before this is called, or unboxing throws.
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getClassification() {
        // No null fallback, unlike getUserId: classification must be set before this is called.
        return classification;
    }

    public void setClassification(int classification) {
        this.classification = classification;
    }

    public String getProductId() {
        return productId;
    }

    public int getProductIndex() {
        return PidManager.getInstance().getProductType(productId).getIndex();
    }

    public ProductChildType getProductChild() {
        return PidManager.getInstance().getProductChildType(productId);
    }

    public int getProductChildIndex() {
        return getProductChild().getIndex();
    }

    public void setProductId(String pid) {
        this.productId = pid;
    }

    public int getLocalDid() {
        return localDid == null ? 0 : localDid;
    }

    public void setLocalDid(int localDid) {
        this.localDid = localDid;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceWifiSSID() {
        return deviceWifiSSID;
    }

    public void setDeviceWifiSSID(String deviceWifiSSID) {
        this.deviceWifiSSID = deviceWifiSSID;
    }

    public int getHomeId() {
        return homeId == null ? 0 : homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getDeviceStatus() {
        // No null fallback: deviceStatus must be set before this is called.
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public int getUserRole() {
        return userRole == null ? 0 : userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public boolean isOnOff() {
        LogUtil.d(TAG, "isOnOff() called did:"+deviceId +" deviceState=" + deviceState+" onOff="+onOff);
        // A present deviceState takes priority and its value is copied into onOff. After
        // deviceState is cleared, the last copied value is still reported.
        if (deviceState != null) {
            onOff = deviceState.isOnOff();
            return onOff;
        } else if (onOff != null) {
            return onOff;
        } else {
            return false;
        }

    }

    public void setOnOff(boolean onOff) {
        this.onOff = onOff;
    }

    public BaseDeviceState getDeviceState() {
        return deviceState;
    }

    public BaseDeviceState getDeviceState(int productChildId) {
        // Returns the state only when this device's child type index equals productChildId,
        // otherwise null.
        return getProductChildIndex() == productChildId ? deviceState : null;
    }

    public void setDeviceState(BaseDeviceState deviceState) {
        this.deviceState = deviceState;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public int getMainDeviceId() {
        // No null fallback: mainDeviceId must be set before this is called.
        return mainDeviceId;
    }

    public void setMainDeviceId(int mainDeviceId) {
        this.mainDeviceId = mainDeviceId;
    }

    public EZDeviceInfo getEzDeviceInfo() {
        return ezDeviceInfo;
    }

    public void setEzDeviceInfo(EZDeviceInfo ezDeviceInfo) {
        this.ezDeviceInfo = ezDeviceInfo;
    }

    public String getDeviceTokenList() {
        return deviceTokenList;
    }

    public void setDeviceTokenList(String deviceTokenList) {
        this.deviceTokenList = deviceTokenList;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDevicePwd() {
        return devicePwd;
    }

    public void setDevicePwd(String devicePwd) {
        this.devicePwd = devicePwd;
    }

    public boolean isLocalDevice() {
        return isLocalDevice == null ? false : isLocalDevice;
    }

    public void setLocalDevice(boolean localDevice) {
        isLocalDevice = localDevice;
    }

    public boolean isIllegalDevice() {
        return isIllegalDevice == null ? false : isIllegalDevice;
    }

    public void setIllegalDevice(boolean illegalDevice) {
        isIllegalDevice = illegalDevice;
    }

    public Integer getDaily() {
        return daily == null ? 0 : daily;
    }

    public void setDaily(Integer daily) {
        this.daily = daily;
    }

    /**
     * The mesh address; same value as getLocalDid.
     */
    public int getLocaDid() {
        return getLocalDid();
    }

    public void setLocaDid(int locaDid) {
        this.localDid = locaDid;
    }

    public int getLocalStatus() {
        return localStatus;
    }

    public void setLocalStatus(int localStatus) {
        this.localStatus = localStatus;
    }

    public boolean isNeedReconnectTcp() {
        return needReconnectTcp;
    }

    public void setNeedReconnectTcp(boolean needReconnectTcp) {
        this.needReconnectTcp = needReconnectTcp;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public boolean supportHeart() {
        return attribute != null && (attribute & ATTRIBUTE_HEART) != 0;
    }

    public boolean supportGroup() {
        return attribute != null && (attribute & ATTRIBUTE_GROUP) != 0;
    }

    /**
     * Wireless field of the pid (digits 4-6); null when the pid is not 14 characters.
     */
    public WirelessType getWirelessType() {
        return DeviceManifestManager.getInstance().getWirelessType(productId);
    }

    /**
     * True for a sub-device reached through a gateway (mainDeviceId set).
     */
    public boolean isGatewayDevice() {
        return mainDeviceId != null && mainDeviceId != 0;
    }

    /**
     * A BLE mesh device the app reaches directly over mesh, not through a gateway.
     */
    public boolean isMeshDevice() {
        return getWirelessType() == WirelessType.BLE_MESH && !isGatewayDevice();
    }

    /**
     * Direct mesh devices are online by their local (mesh) status, all others by the cloud
     * deviceStatus, as in AppHelper.isDeviceOnLine.
     */
    public boolean isOnline() {
        if (isMeshDevice()) {
            return localStatus == 1;
        }
        return deviceStatus != null && deviceStatus == Constant.DEVICE_STATE_ONLINE;
    }

    /**
     * Role 1 is the owner or an admin of the device's home; other roles only use the device.
     */
    public boolean isAdmin() {
        return getUserRole() == 1;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    /**
     * Relation type 2: another account shared the device with this user.
     */
    public boolean isDeviceShared() {
        return relationType != null && relationType == 2;
    }

    /**
     * The firmware version shown and reported: the last one the cloud or the device gave.
     */
    public String getDeviceVersion1() {
        return deviceVersion;
    }

    public String getAligenieProductId() {
        return aligenieProductId;
    }

    public void setAligenieProductId(String aligenieProductId) {
        this.aligenieProductId = aligenieProductId;
    }

    public void setDeviceKey(String deviceKey) {
        this.deviceKey = deviceKey;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * The live map: puts into it change this device's attributes. Null until some are set.
     */
    public LinkedHashMap<String, String> getDeviceAttrs() {
        return deviceAttrs;
    }

    /**
     * While no attribute is held the given map itself is kept, so later puts into it land here;
     * afterwards its entries are merged over the held ones. Values that are not strings (a map
     * Gson filled) are turned into strings in place. Null changes nothing.
     */
    public void setDeviceAttrs(LinkedHashMap<String, String> attrs) {
        if (attrs == null) {
            return;
        }
        toStringValues(attrs);
        if (deviceAttrs == null || deviceAttrs.isEmpty()) {
            deviceAttrs = attrs;
        } else if (deviceAttrs != attrs) {
            deviceAttrs.putAll(attrs);
        }
    }

    /**
     * Takes a map, or the JSON text of one (JsonUtils.parseAttrMaps), as setDeviceAttrs(map).
     * Text that does not parse as a JSON object is logged and ignored.
     */
    @SuppressWarnings("unchecked")
    public void setDeviceAttrs(Object attrs) {
        if (attrs instanceof LinkedHashMap) {
            setDeviceAttrs((LinkedHashMap<String, String>) attrs);
        } else if (attrs instanceof Map) {
            setDeviceAttrs(new LinkedHashMap<String, String>((Map<String, String>) attrs));
        } else if (attrs instanceof String && !((String) attrs).trim().isEmpty()) {
            try {
                LinkedHashMap<String, String> map = GsonUtils.getGson().fromJson((String) attrs, LinkedHashMap.class);
                setDeviceAttrs(map);
            } catch (Exception e) {
                LogUtil.e(TAG, "setDeviceAttrs 解析失败 attrs=" + attrs);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void toStringValues(LinkedHashMap<String, String> attrs) {
        for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) (Map) attrs).entrySet()) {
            Object value = entry.getValue();
            if (value != null && !(value instanceof String)) {
                entry.setValue(toAttrValue(value));
            }
        }
    }

    /**
     * Whole numbers lose Gson's ".0" (1.0 gives "1"); nested objects and lists become JSON text.
     */
    private static String toAttrValue(Object value) {
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && Math.abs(d) < 1e15) {
                return String.valueOf((long) d);
            }
            return String.valueOf(d);
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof Character) {
            return String.valueOf(value);
        }
        return GsonUtils.getGson().toJson(value);
    }

    /**
     * Two models are the same device when their deviceId matches; the row id and all other fields
     * are ignored (the device lists match server and stored models this way).
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o != null && DeviceModel.class == o.getClass()) {
            DeviceModel that = (DeviceModel) o;
            return this.getDeviceId() == that.getDeviceId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getDeviceId();
    }

    @Override
    public DeviceModel clone() {
        DeviceModel clone = null;
        try {
            // Object.clone copies fields shallowly, so the clone shares deviceState and
            // ezDeviceInfo with this instance.
            clone = (DeviceModel) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            // Reached only if super.clone throws. Falls back to a bean copy into a fresh instance.
            clone = new DeviceModel();
            try {
                CopyBeanUtil.Copy(clone, this, true);
            } catch (Exception e1) {
                e1.printStackTrace();
                LogUtil.e(TAG, "clone--Copy 报错");
                // If the bean copy also fails, only these five fields are carried over.
                clone.setDeviceId(this.deviceId);
                clone.setDeviceMac(this.deviceMac);
                clone.setProductId(this.productId);
                clone.setDaily(this.daily);
                clone.setDeviceName(this.deviceName);
            }
        }
        if (deviceAttrs != null) {
            clone.deviceAttrs = new LinkedHashMap<String, String>(deviceAttrs);
        }
        return clone;
    }
}
