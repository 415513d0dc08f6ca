/*
 * Extends the advertising-device record with product fields parsed from the raw scan record, and
 * carries them through Parcel serialization. The scan constructor reads the company id first and
 * picks the parser by it. The Parcel constructor and writeToParcel handle pid, did and the Alibaba
 * flag after the parent's data, in the same order.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import com.dradafen.sdk.sigmesh.parameter.ScanParameter;
import com.telink.sig.mesh.ble.AdvertisingDevice;

import java.io.Serializable;

public class SigMeshDevice extends AdvertisingDevice implements Serializable {
    public boolean isAliProduct;
    /**
     * Builds instances through the Parcel constructor, so the extra fields are restored along with
     * the parent's.
     */
    public static final Parcelable.Creator<SigMeshDevice> CREATOR = new Parcelable.Creator<SigMeshDevice>() {
        @Override
        public SigMeshDevice createFromParcel(Parcel in) {
            return new SigMeshDevice(in);

        }

        @Override
        public SigMeshDevice[] newArray(int size) {
            return new SigMeshDevice[size];
        }
    };
    public static final int CONFIG_STATE_UNBIND = 0x00;//未绑定
    public static final int CONFIG_STATE_PROVISONEND = 0x01;//配网完成
    public static final int CONFIG_STATE_BIND = 0x02;//已绑定
    /**
     * For Alibaba devices this holds the numeric product id as a decimal string, e.g. 12 becomes
     * "12".
     */
    public String pid;
    /**
     * Left at 0 for Alibaba devices, which have no did parsed.
     */
    public int did;
    /**
     * Configuration state during provisioning, one of the CONFIG_STATE_ values.
     */
    public int isBindState = CONFIG_STATE_UNBIND;

    public SigMeshDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
        super(device, rssi, scanRecord);

        if (scanRecord != null) {
            // A parse failure is only printed; fields set before the exception keep their values,
            // so isAliProduct can be true while pid stays null.
            try {
                isAliProduct = (MeshRecordParse.parseCid(scanRecord) == ScanParameter.CID_ALIBABA);
                if (isAliProduct) {
                    this.pid = MeshRecordParse.parseAliProductId(scanRecord) + "";
                } else {
                    this.pid = MeshRecordParse.parsePid(scanRecord);
                    this.did = MeshRecordParse.parseDid(scanRecord);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public SigMeshDevice(Parcel in) {
        super(in);
        pid = in.readString();
        did = in.readInt();
        // Reads must mirror the order in writeToParcel: pid, did, then the flag as 1 or 0.
        // isBindState is not in the parcel, so a copy made this way starts at CONFIG_STATE_UNBIND.
        isAliProduct = in.readInt() == 1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(pid);
        dest.writeInt(did);
        dest.writeInt(isAliProduct?1:0);
    }
}
