/*
 * Stand-in for com.telink.sig.mesh.ble.AdvertisingDevice of the vendor SIG-mesh SDK (not served by
 * any registry): a device seen in a BLE scan with its RSSI and raw advertising record.
 */
package com.telink.sig.mesh.ble;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

public class AdvertisingDevice implements Parcelable {

    public static final Parcelable.Creator<AdvertisingDevice> CREATOR = new Parcelable.Creator<AdvertisingDevice>() {
        @Override
        public AdvertisingDevice createFromParcel(Parcel in) {
            return new AdvertisingDevice(in);
        }

        @Override
        public AdvertisingDevice[] newArray(int size) {
            return new AdvertisingDevice[size];
        }
    };

    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public AdvertisingDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    /**
     * Reads what writeToParcel wrote: device, rssi, record.
     */
    public AdvertisingDevice(Parcel in) {
        device = in.readParcelable(BluetoothDevice.class.getClassLoader());
        rssi = in.readInt();
        scanRecord = in.createByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(rssi);
        dest.writeByteArray(scanRecord);
    }
}
