/*
 * Carries one add-device attempt between screens as a Parcelable. The constructor from Parcel and
 * writeToParcel must handle the thirteen fields in the same order, and Builder.create copies the
 * same thirteen, so a new field needs all three. Builder sets only the product and discovery
 * fields; the router credentials, device AP name and gateway choice have only plain setters.
 */
package com.dradafen.iot.view.addDevice.params;

import android.os.Parcel;
import android.os.Parcelable;

import com.dradafen.iot.manager.scan.GTScanResult;
import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.smart.manager.sigmesh.controller.SigMeshDevice;

/**
 * Parameters of the add-device flow, handed from screen to screen as the Intent extra
 * "AddDeviceParams" (read back with getParcelableExtra). Built with {@link Builder}; each step
 * fills in what it learns (router, device AP, gateway, scan result).
 */
public class AddDeviceParams implements Parcelable {

    /** Add types; the values are the activation modes of the device activator (1-4). */
    public static final int ADD_DEVICE_TYPE_SCAN = 1;
    public static final int ADD_DEVICE_TYPE_MENUAL = 2;
    public static final int ADD_DEVICE_TYPE_QRCODE = 3;
    public static final int ADD_WIFI_DEVICE_TYPE_MENUAL_AP = 4;

    private String pid;
    private String pidList;
    private String aliPidList;
    /**
     * Holds one of the ADD_* constants; a params object whose type was never set keeps 0, which
     * matches none of them.
     */
    private int addDeviceType;
    private int addDeviceWireless;
    private GTScanResult gtScanResult;
    private SigMeshDevice advertisingDevice;
    private QRInfo qrInfo;
    private String routerSSID;
    private String routerPassword;
    private String deviceAPSSID;
    private boolean gatewayConfigBleDevice;
    /**
     * Stays 0 unless setSelectGatewayId is called, and 0 is then what travels through the Parcel.
     */
    private int selectGatewayId;

    public AddDeviceParams() {
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a Parcel carries no field names,
     * so any mismatch shifts every later value.
     */
    protected AddDeviceParams(Parcel in) {
        pid = in.readString();
        pidList = in.readString();
        aliPidList = in.readString();
        addDeviceType = in.readInt();
        addDeviceWireless = in.readInt();
        // Passing the class's own loader lets the Parcel find GTScanResult when unparcelling; a
        // null that was written comes back as null.
        gtScanResult = in.readParcelable(GTScanResult.class.getClassLoader());
        advertisingDevice = in.readParcelable(SigMeshDevice.class.getClassLoader());
        // QRInfo travels as a Serializable, so it is written with Java serialization rather than
        // the Parcelable protocol.
        qrInfo = (QRInfo) in.readSerializable();
        routerSSID = in.readString();
        routerPassword = in.readString();
        deviceAPSSID = in.readString();
        // The flag travels as an int, 1 for true and 0 for false, matching writeToParcel; any
        // other value reads as false.
        gatewayConfigBleDevice = in.readInt() == 1;
        selectGatewayId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset strings such as a missing router password come back
        // as null.
        dest.writeString(pid);
        dest.writeString(pidList);
        dest.writeString(aliPidList);
        dest.writeInt(addDeviceType);
        dest.writeInt(addDeviceWireless);
        dest.writeParcelable(gtScanResult, flags);
        dest.writeParcelable(advertisingDevice, flags);
        dest.writeSerializable(qrInfo);
        dest.writeString(routerSSID);
        dest.writeString(routerPassword);
        dest.writeString(deviceAPSSID);
        dest.writeInt(gatewayConfigBleDevice ? 1 : 0);
        dest.writeInt(selectGatewayId);
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses CREATOR when rebuilding the object, for example from getParcelableExtra; it
     * must be a public static field with that name.
     */
    public static final Creator<AddDeviceParams> CREATOR = new Creator<AddDeviceParams>() {
        @Override
        public AddDeviceParams createFromParcel(Parcel in) {
            // Delegates to the protected constructor, so reading the fields stays in one place.
            return new AddDeviceParams(in);
        }

        @Override
        public AddDeviceParams[] newArray(int size) {
            return new AddDeviceParams[size];
        }
    };

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /** Comma-separated pids (or 12-digit pid prefixes) the activation accepts. */
    public String getPidList() {
        return pidList;
    }

    public void setPidList(String pidList) {
        this.pidList = pidList;
    }

    /** Comma-separated Aligenie product ids of the product, for the mesh scan filter. */
    public String getAliPidList() {
        return aliPidList;
    }

    public void setAliPidList(String aliPidList) {
        this.aliPidList = aliPidList;
    }

    public int getAddDeviceType() {
        return addDeviceType;
    }

    public void setAddDeviceType(int addDeviceType) {
        this.addDeviceType = addDeviceType;
    }

    /** WirelessType index of the device being added. */
    public int getAddDeviceWireless() {
        return addDeviceWireless;
    }

    public void setAddDeviceWireless(int addDeviceWireless) {
        this.addDeviceWireless = addDeviceWireless;
    }

    public GTScanResult getGtScanResult() {
        return gtScanResult;
    }

    public void setGtScanResult(GTScanResult gtScanResult) {
        this.gtScanResult = gtScanResult;
    }

    public SigMeshDevice getAdvertisingDevice() {
        return advertisingDevice;
    }

    public void setAdvertisingDevice(SigMeshDevice advertisingDevice) {
        this.advertisingDevice = advertisingDevice;
    }

    public QRInfo getQRInfo() {
        return qrInfo;
    }

    public void setQRInfo(QRInfo qrInfo) {
        this.qrInfo = qrInfo;
    }

    public String getRouterSSID() {
        return routerSSID;
    }

    public void setRouterSSID(String routerSSID) {
        this.routerSSID = routerSSID;
    }

    public String getRouterPassword() {
        return routerPassword;
    }

    public void setRouterPassword(String routerPassword) {
        this.routerPassword = routerPassword;
    }

    public String getDeviceAPSSID() {
        return deviceAPSSID;
    }

    public void setDeviceAPSSID(String deviceAPSSID) {
        this.deviceAPSSID = deviceAPSSID;
    }

    /** True when a BLE sub-device is added through a gateway. */
    public boolean isGatewayConfigBleDevice() {
        return gatewayConfigBleDevice;
    }

    public void setGatewayConfigBleDevice(boolean gatewayConfigBleDevice) {
        this.gatewayConfigBleDevice = gatewayConfigBleDevice;
    }

    public int getSelectGatewayId() {
        return selectGatewayId;
    }

    public void setSelectGatewayId(int selectGatewayId) {
        this.selectGatewayId = selectGatewayId;
    }

    /**
     * Collects the identity and discovery fields in a private params object; call create() for
     * each result.
     */
    public static class Builder {
        /**
         * Never handed out; create() copies it, so Builder calls made after create() do not change
         * objects already returned.
         */
        private final AddDeviceParams params = new AddDeviceParams();

        public Builder setPid(String pid) {
            params.setPid(pid);
            return this;
        }

        public Builder setPidList(String pidList) {
            params.setPidList(pidList);
            return this;
        }

        public Builder setAliPidList(String aliPidList) {
            params.setAliPidList(aliPidList);
            return this;
        }

        public Builder setAddDeviceType(int addDeviceType) {
            params.setAddDeviceType(addDeviceType);
            return this;
        }

        public Builder setAddDeviceWireless(int addDeviceWireless) {
            params.setAddDeviceWireless(addDeviceWireless);
            return this;
        }

        public Builder setGtScanResult(GTScanResult gtScanResult) {
            params.setGtScanResult(gtScanResult);
            return this;
        }

        public Builder setAdvertisingDevice(SigMeshDevice advertisingDevice) {
            params.setAdvertisingDevice(advertisingDevice);
            return this;
        }

        public Builder setQRInfo(QRInfo qrInfo) {
            params.setQRInfo(qrInfo);
            return this;
        }

        /** A copy, so one builder can make the params of several screens. */
        public AddDeviceParams create() {
            // The copy is shallow: gtScanResult, advertisingDevice and qrInfo point at the same
            // objects as the builder's params, so changing such an object shows in both, while
            // setting a field on the copy leaves the builder untouched.
            AddDeviceParams copy = new AddDeviceParams();
            copy.pid = params.pid;
            copy.pidList = params.pidList;
            copy.aliPidList = params.aliPidList;
            copy.addDeviceType = params.addDeviceType;
            copy.addDeviceWireless = params.addDeviceWireless;
            copy.gtScanResult = params.gtScanResult;
            copy.advertisingDevice = params.advertisingDevice;
            copy.qrInfo = params.qrInfo;
            // The router, AP and gateway fields have no Builder setters, so here they carry their
            // defaults: null, null, null, false and 0.
            copy.routerSSID = params.routerSSID;
            copy.routerPassword = params.routerPassword;
            copy.deviceAPSSID = params.deviceAPSSID;
            copy.gatewayConfigBleDevice = params.gatewayConfigBleDevice;
            copy.selectGatewayId = params.selectGatewayId;
            return copy;
        }
    }
}
