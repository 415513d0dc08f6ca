/*
 * Holds one device found by a Wi-Fi or mesh scan, and derives device details from an access-point
 * SSID made of seven underscore-separated alphanumeric segments. When pid or macAddress are not
 * set directly, getPid and getShortMacInApSSID rebuild them from SSID segments, and getDeviceName,
 * getMacAddress and getShortMacAddress build on those. Equality and hashing use only the wireless
 * type, MAC address and SSID, which lets scan lists detect duplicates. Instances travel as a
 * Parcel, whose write order and read order must stay in step. The signal level is not carried in
 * the Parcel.
 */
package com.dradafen.iot.manager.scan;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.dradafen.iot.App;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.smart.manager.sigmesh.controller.SigMeshDevice;

import java.io.Serializable;

public class GTScanResult implements Parcelable, Serializable {
    public WirelessType wirelessType;
    public String macAddress;
    public String ssid;
    /**
     * Signal strength copied from the Wi-Fi ScanResult; it is not written to the Parcel, so a
     * parcelled copy reads it back as 0.
     */
    public int level;
    public int did;
    public String pid;
    public static final String KEY = "GTScanResult";

    public String getMacAddress() {
        // Results built from a Wi-Fi ScanResult have no MAC, so the four-character fifth SSID
        // segment is returned in its place.
        if (macAddress == null) {
            return this.getShortMacInApSSID();
        }
        return macAddress;
    }

    public GTScanResult() {
    }

    public static final Creator<GTScanResult> CREATOR = new Creator<GTScanResult>() {
        public GTScanResult createFromParcel(Parcel in) {
            return new GTScanResult(in);
        }

        public GTScanResult[] newArray(int size) {
            return new GTScanResult[size];
        }
    };
    private SigMeshDevice mSigMeshDevice;

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        // Values are written in the same order that the Parcel constructor reads them; the
        // wireless type goes as its index, with 0 standing for null.
        parcel.writeParcelable(this.mSigMeshDevice, 0);
        parcel.writeString(this.pid);
        parcel.writeString(this.ssid);
        parcel.writeString(this.macAddress);
        parcel.writeInt(this.wirelessType != null ? this.wirelessType.getIndex() : 0);
        parcel.writeInt(this.did);
    }

    public GTScanResult(Parcel parcel) {
        mSigMeshDevice = parcel.readParcelable(this.getClass().getClassLoader());
        pid = parcel.readString();
        ssid = parcel.readString();
        macAddress = parcel.readString();
        int tmpType = parcel.readInt();
        // A stored 0 comes back as a null type, mirroring writeToParcel.
        this.wirelessType = tmpType == 0 ? null : WirelessType.getType(tmpType);
        this.did = parcel.readInt();
    }

    public String getShortMacAddress() {
        try {
            if (macAddress == null) {
                return this.getShortMacInApSSID();
            }
            // Example: "AA:BB:CC:DD:EE:FF" becomes "AABBCCDDEEFF", and the last four characters
            // give "EEFF".
            String mac = macAddress.replace(":", "");
            int length = mac.length();
            if (length < 4) {
                return mac;
            }
            return mac.substring(length - 4, length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Only type, SSID and level are taken; pid and the short MAC are derived later from the SSID.
     */
    public GTScanResult(ScanResult scanResult) {
        this.wirelessType = WirelessType.WIFI;
        this.ssid = scanResult.SSID;
        this.level = scanResult.level;
    }

    /**
     * Copies every field except level, which stays 0.
     */
    public GTScanResult(GTScanResult result) {
        this.wirelessType = result.wirelessType;
        this.macAddress = result.macAddress;
        this.pid = result.pid;
        this.did = result.did;
        this.ssid = result.ssid;
        this.mSigMeshDevice = result.mSigMeshDevice;
    }

    public GTScanResult(String macAddress, String pid, int did) {
        this.wirelessType = WirelessType.BLE_MESH;
        this.macAddress = macAddress;
        this.pid = pid;
        this.did = did;
    }

    /**
     * MAC地址 重复
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && this.getClass() == o.getClass()) {
            GTScanResult that = (GTScanResult)o;
            // Only type, MAC and SSID decide equality, each compared null-safely; pid, did, level
            // and the mesh device are ignored. hashCode mixes the same three fields, so the two
            // methods stay consistent.
            if (this.wirelessType != that.wirelessType) {
                return false;
            } else if (this.macAddress != null) {
                if (!this.macAddress.equals(that.macAddress)) {
                    return false;
                }
            } else if (that.macAddress != null) {
                return false;
            }

            if (this.ssid != null) {
                return this.ssid.equals(that.ssid);
            } else {
                return that.ssid == null;
            }
        } else {
            return false;
        }
    }

    public int hashCode() {
        int result = this.wirelessType != null ? this.wirelessType.hashCode() : 0;
        result = 31 * result + (this.macAddress != null ? this.macAddress.hashCode() : 0);
        result = 31 * result + (this.ssid != null ? this.ssid.hashCode() : 0);
        return result;
    }

    public String getPid() {
        if (pid != null) {
            return pid;
        }
        // A pid set directly wins; otherwise one is built only from an SSID that fully matches the
        // seven-segment pattern.
        if (ScanWifiDeviceTask.match("^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", this.ssid)) {
            String pidFromSsid = "";
            try {
                String[] split = this.ssid.split("_");
                BrandType type = BrandType.getType(split[0]);
                // The brand looked up from the first segment becomes four lowercase hex digits, so
                // a brand index of 1 gives "0001".
                String first = String.format("%04x", type.getIndex());
                String firstType = split[1];
                String secondType = split[2];
                String macPart1 = split[5].substring(0, 2);
                String macPart2 = split[5].substring(2, 4);
                // A "00" middle byte of the sixth segment is turned into "01".
                macPart2 = macPart2.equals("00") ? "01" : macPart2;
                // Example: for "XY_12_3456_78_9ABC_DEF012_00" with a brand index of 1, segment 5
                // gives macPart1 "DE" and macPart2 "F0", so the pid is "0001" + "F0" + "12" +
                // "3456" + "DE" = "0001F0123456DE".
                pidFromSsid = first + macPart2 + firstType + secondType + macPart1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any exception during the build leaves the result as "".
            return pidFromSsid;
        } else {
            return "";
        }
    }

    public String getDeviceName() {
        String pid = getPid();
        if (TextUtils.isEmpty(pid)) {
            return "";
        }
        // The product name comes from the device manifest keyed by the pid, whether that pid was
        // set or derived.
        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager()
                .getDeviceManifest(pid);
        if (deviceManifest == null) {
            return "";
        }
        // A resource id of 0 means the manifest has no product name for this pid.
        if (deviceManifest.getDeviceConfig().getDeviceProductName(pid) == 0) {
            return "";
        }
        return App.getApp().getString(deviceManifest.getDeviceConfig().getDeviceProductName(pid));
    }

    /**
     * ssid中第5段（MAC片段）
     */
    public String getShortMacInApSSID() {
        if (ScanWifiDeviceTask.match("^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", ssid)) {
            // The MAC segment is returned only when a pid can also be derived, so an unknown brand
            // can still yield "".
            if (TextUtils.isEmpty(this.getPid())) {
                return "";
            }
            String[] split = ssid.split("_");
            // Index 4 is the fifth segment, the four-character one; in
            // "XY_12_3456_78_9ABC_DEF012_00" it is "9ABC".
            return split[4];
        } else {
            return "";
        }
    }

    public int getErrorCode() {
        if (ScanWifiDeviceTask.match("^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", this.ssid)) {
            // The last segment is read as hex, so "_1A" gives 26, and "_00" means no error.
            int errorCode = ScanWifiDeviceTask.getErrorCodeInDeviceSSID(this.ssid);
            if (errorCode != 0) {
                return errorCode;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public String getNoErrorCodeSSID() {
        if (ScanWifiDeviceTask.match("^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", this.ssid)) {
            // Replaces the error-code segment with "00", so "..._9ABC_DEF012_1A" becomes
            // "..._9ABC_DEF012_00"; the scan filter uses this to find the error-free twin.
            return this.ssid.substring(0, this.ssid.lastIndexOf("_")) + "_00";
        } else {
            return "";
        }
    }

    public SigMeshDevice getSigMeshDevice() {
        return mSigMeshDevice;
    }

    public void setSigMeshDevice(SigMeshDevice sigMeshDevice) {
        mSigMeshDevice = sigMeshDevice;
    }

    public String toString() {
        // level is included here, but pid, did and the mesh device are left out.
        return "GTScanResult{wirelessType=" + this.wirelessType + ", macAddress='" + this.macAddress + '\'' + ", ssid='" + this.ssid + '\'' + ", level=" + this.level + '}';
    }
}
