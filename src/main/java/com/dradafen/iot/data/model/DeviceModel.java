package com.dradafen.iot.data.model;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.common.CopyBeanUtil;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.request.DeviceAdd;
import com.dradafen.iot.data.request.DeviceAddNew;
import com.dradafen.smart.bean.result.DeviceData;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.pid.ProductChildType;
import com.videogo.openapi.bean.EZDeviceInfo;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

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
        return clone;
    }
}
