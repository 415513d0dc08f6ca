package com.dradafen.smart.manager.sigmesh.telink;

import android.content.Context;

import com.telink.sig.mesh.model.DeviceInfo;
import com.telink.sig.mesh.model.Group;
import com.telink.sig.mesh.model.SigMeshModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The local SIG mesh network: keys, IV index, this provisioner's address and the provisioned
 * nodes and groups. Kept as a serialized file (see {@link #saveOrUpdate(Context)}).
 */
public class Mesh implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * File the mesh is stored in.
     */
    public static final String STORAGE_NAME = "telink_sig_mesh";

    public byte[] networkKey;
    public int netKeyIndex;
    public byte[] appKey;
    public int appKeyIndex;
    public int ivIndex;
    public int ivUpdateFlag;

    /**
     * Unicast address of this phone.
     */
    public int localAddress;
    /**
     * Last unicast address given to a node.
     */
    public int pvIndex;
    public String provisionerUUID;
    public AddressRange unicastRange;

    public List<DeviceInfo> devices = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    /**
     * Models bound to the app key when a node is configured.
     */
    public List<SigMeshModel> selectedModels = new ArrayList<>();

    public DeviceInfo getDeviceByMacAddress(String macAddress) {
        if (devices == null || macAddress == null) {
            return null;
        }
        for (DeviceInfo device : devices) {
            if (macAddress.equalsIgnoreCase(device.macAddress)) {
                return device;
            }
        }
        return null;
    }

    public DeviceInfo getDeviceByMeshAddress(int meshAddress) {
        if (devices == null) {
            return null;
        }
        for (DeviceInfo device : devices) {
            if (device.meshAddress == meshAddress) {
                return device;
            }
        }
        return null;
    }

    /**
     * Adds the node, replacing a stored node with the same MAC or the same address.
     */
    public void insertDevice(DeviceInfo deviceInfo) {
        if (devices == null) {
            devices = new ArrayList<>();
        }
        Iterator<DeviceInfo> iterator = devices.iterator();
        while (iterator.hasNext()) {
            DeviceInfo device = iterator.next();
            boolean sameMac = device.macAddress != null && device.macAddress.equalsIgnoreCase(deviceInfo.macAddress);
            if (sameMac || device.meshAddress == deviceInfo.meshAddress) {
                iterator.remove();
            }
        }
        devices.add(deviceInfo);
    }

    /**
     * @return true when a node was removed
     */
    public boolean removeDeviceByMeshAddress(int meshAddress) {
        if (devices == null) {
            return false;
        }
        Iterator<DeviceInfo> iterator = devices.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().meshAddress == meshAddress) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Writes the whole mesh to its file.
     */
    public boolean saveOrUpdate(Context context) {
        return FileSystem.writeAsObject(context, STORAGE_NAME, this);
    }

    @Override
    public String toString() {
        return "Mesh{" +
                "netKeyIndex=" + netKeyIndex +
                ", appKeyIndex=" + appKeyIndex +
                ", ivIndex=" + ivIndex +
                ", localAddress=" + localAddress +
                ", pvIndex=" + pvIndex +
                ", unicastRange=" + unicastRange +
                ", devices=" + (devices == null ? 0 : devices.size()) +
                ", groups=" + (groups == null ? 0 : groups.size()) +
                '}';
    }
}
