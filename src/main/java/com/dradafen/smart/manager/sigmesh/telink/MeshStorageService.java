/*
 * Builds the Telink library's Mesh from the cloud's configuration-database record by parsing its
 * hex strings base 16. It takes the first network and app key and the IV index, and carries over
 * from the current mesh what only this phone knows. Each node that is not a provisioner becomes a
 * DeviceInfo with a NodeInfo and, where possible, rebuilt composition data. Groups are copied
 * across. Multi-byte values in the composition data are written little-endian through writeU16.
 * The class keeps no state, and the private constructor leaves the shared instance as the only
 * one.
 */
package com.dradafen.smart.manager.sigmesh.telink;

import com.telink.sig.mesh.model.DeviceBindState;
import com.telink.sig.mesh.model.DeviceInfo;
import com.telink.sig.mesh.model.Group;
import com.telink.sig.mesh.model.NodeInfo;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Converts the cloud's {@link MeshStorage} into the local {@link Mesh}.
 */
public class MeshStorageService {

    public static final MeshStorageService instance = new MeshStorageService();

    private MeshStorageService() {
    }

    /**
     * Builds a new mesh from the storage. What only this phone knows - its provisioner UUID and,
     * unless the storage lists this provisioner, its address and unicast range - is taken from
     * the current mesh, as are node MACs the storage lacks.
     *
     * @param storage the cloud's copy, must hold a network key and an app key
     * @param current the mesh in use, may be null
     */
    public Mesh importExternal(MeshStorage storage, Mesh current) {
        // A null storage, or one with no network key or no app key, throws
        // IllegalArgumentException. Only entry 0 of each key list is used.
        if (storage == null || storage.netKeys == null || storage.netKeys.isEmpty()
                || storage.appKeys == null || storage.appKeys.isEmpty()) {
            throw new IllegalArgumentException("mesh storage without keys");
        }
        Mesh mesh = new Mesh();
        MeshStorage.NetworkKey netKey = storage.netKeys.get(0);
        MeshStorage.ApplicationKey appKey = storage.appKeys.get(0);
        mesh.networkKey = hexToBytes(netKey.key);
        mesh.netKeyIndex = netKey.index;
        mesh.appKey = hexToBytes(appKey.key);
        mesh.appKeyIndex = appKey.index;
        // Parsing as long accepts all 8 hex digits, which Integer.parseInt rejects above 7FFFFFFF,
        // and the cast keeps the 32 bits. So "12345678" gives 0x12345678. A null or empty string
        // gives 0.
        mesh.ivIndex = storage.ivIndex == null || storage.ivIndex.isEmpty() ? 0 : (int) Long.parseLong(storage.ivIndex, 16);
        mesh.ivUpdateFlag = 0;

        // Without a current mesh these fields keep Mesh's defaults, and the provisioner lookup
        // below runs only when provisionerUUID is non-null.
        if (current != null) {
            mesh.provisionerUUID = current.provisionerUUID;
            mesh.localAddress = current.localAddress;
            mesh.unicastRange = current.unicastRange;
            mesh.pvIndex = current.pvIndex;
            if (current.selectedModels != null) {
                mesh.selectedModels.addAll(current.selectedModels);
            }
        }

        // this phone's own provisioner entry, if the storage has one
        MeshStorage.Provisioner self = null;
        if (storage.provisioners != null && mesh.provisionerUUID != null) {
            for (MeshStorage.Provisioner provisioner : storage.provisioners) {
                // Case is ignored, so the upper-case local UUID still matches a lower-case one in
                // the storage.
                if (mesh.provisionerUUID.equalsIgnoreCase(provisioner.UUID)) {
                    self = provisioner;
                    break;
                }
            }
        }
        // A range listed for this phone's provisioner replaces the one copied from the current
        // mesh. Only the first range counts, so "0001" to "00FF" gives 1 to 255.
        if (self != null && self.allocatedUnicastRange != null && !self.allocatedUnicastRange.isEmpty()) {
            MeshStorage.AddressRange range = self.allocatedUnicastRange.get(0);
            mesh.unicastRange = new AddressRange(Integer.parseInt(range.lowAddress, 16), Integer.parseInt(range.highAddress, 16));
        }

        if (storage.nodes != null) {
            for (MeshStorage.Node node : storage.nodes) {
                if (node.unicastAddress == null || node.unicastAddress.isEmpty()) {
                    continue;
                }
                int address = Integer.parseInt(node.unicastAddress, 16);
                // Provisioner nodes are not added as devices. Only this phone's own entry is used,
                // to set localAddress. Both UUIDs are non-null here, since each already matched a
                // provisioner.
                if (isProvisionerNode(storage, node)) {
                    if (self != null && self.UUID.equalsIgnoreCase(node.UUID)) {
                        mesh.localAddress = address;
                    }
                    continue;
                }
                DeviceInfo device = toDeviceInfo(node, address);
                // When the storage has no MAC for a node, it is taken from the current mesh's
                // device at the same mesh address.
                if (device.macAddress == null && current != null) {
                    DeviceInfo old = current.getDeviceByMeshAddress(address);
                    if (old != null) {
                        device.macAddress = old.macAddress;
                    }
                }
                mesh.devices.add(device);
                // pvIndex tracks the highest unicast address in use. A node at 0x0005 with 3
                // elements occupies 5 to 7, so pvIndex becomes at least 7. A node with no elements
                // counts as one address.
                mesh.pvIndex = Math.max(mesh.pvIndex, address + Math.max(device.elementCnt, 1) - 1);
            }
        }

        if (storage.groups != null) {
            for (MeshStorage.Group storageGroup : storage.groups) {
                Group group = new Group();
                group.name = storageGroup.name;
                group.address = Integer.parseInt(storageGroup.address, 16);
                mesh.groups.add(group);
            }
        }
        return mesh;
    }

    /**
     * Returns true when the node's UUID matches any provisioner's UUID, ignoring case. It returns
     * false when either the provisioner list or the node's UUID is missing.
     */
    private static boolean isProvisionerNode(MeshStorage storage, MeshStorage.Node node) {
        if (storage.provisioners == null || node.UUID == null) {
            return false;
        }
        for (MeshStorage.Provisioner provisioner : storage.provisioners) {
            if (node.UUID.equalsIgnoreCase(provisioner.UUID)) {
                return true;
            }
        }
        return false;
    }

    private static DeviceInfo toDeviceInfo(MeshStorage.Node node, int address) {
        DeviceInfo device = new DeviceInfo();
        device.meshAddress = address;
        device.macAddress = node.macAddress;
        // deviceKey stays null when the node has none, because hexToBytes returns null for null
        // input.
        device.deviceKey = hexToBytes(node.deviceKey);
        device.elementCnt = node.elements == null ? 0 : node.elements.size();
        device.bindState = node.configComplete ? DeviceBindState.BOUND : DeviceBindState.UNBIND;

        List<Integer> boundModels = new ArrayList<>();
        List<Integer> subList = new ArrayList<>();
        if (node.elements != null) {
            for (MeshStorage.Element element : node.elements) {
                if (element.models == null) {
                    continue;
                }
                for (MeshStorage.Model model : element.models) {
                    // A model counts as bound when it lists at least one app key index.
                    // Subscription addresses from all elements are merged into one list without
                    // repeats, in first-seen order.
                    if (model.bind != null && !model.bind.isEmpty()) {
                        boundModels.add(toModelId(model.modelId));
                    }
                    if (model.subscribe != null) {
                        for (String sub : model.subscribe) {
                            int subAddress = Integer.parseInt(sub, 16);
                            if (!subList.contains(subAddress)) {
                                subList.add(subAddress);
                            }
                        }
                    }
                }
            }
        }
        device.boundModels = boundModels;
        device.subList = subList;

        // every node gets a NodeInfo, so it can be reattached; the composition data only when
        // the storage describes the node
        NodeInfo nodeInfo = new NodeInfo();
        nodeInfo.nodeAdr = address;
        nodeInfo.elementCnt = device.elementCnt;
        nodeInfo.deviceKey = device.deviceKey;
        // The composition data is built only when the node has a company id and an element list.
        // Otherwise NodeInfo carries no cpsData.
        if (node.cid != null && node.elements != null) {
            byte[] cps = toCompositionData(node);
            nodeInfo.cpsData = NodeInfo.CompositionData.from(cps);
            nodeInfo.cpsDataLen = cps.length;
        }
        device.nodeInfo = nodeInfo;
        return device;
    }

    /**
     * Vendor model ids are "CCCCMMMM" (company id, model id); the mesh library keeps them as
     * company id in the low half and model id in the high half.
     */
    private static int toModelId(String modelId) {
        // For example, "02111234" splits into company 0x0211 and model 0x1234, giving 0x12340211.
        // A 4-digit SIG id such as "1000" gives 0x1000.
        if (modelId.length() > 4) {
            int company = Integer.parseInt(modelId.substring(0, 4), 16);
            int model = Integer.parseInt(modelId.substring(4), 16);
            return company | (model << 16);
        }
        return Integer.parseInt(modelId, 16);
    }

    /**
     * Composition data page 0: CID, PID, VID, CRPL, features, then per element its location, the
     * SIG and vendor model counts and the model ids, all little-endian.
     */
    private static byte[] toCompositionData(MeshStorage.Node node) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeU16(out, parseHex(node.cid));
        writeU16(out, parseHex(node.pid));
        writeU16(out, parseHex(node.vid));
        writeU16(out, parseHex(node.crpl));
        // A feature's bit is set whenever its value is not 2, so both on and off mark it
        // supported. Relay 1, proxy 2, friend 0 and lowPower 2 give 0x01 | 0x04 = 0x05. With no
        // features object the field is 0.
        int features = 0;
        if (node.features != null) {
            features |= node.features.relay == 2 ? 0 : 0x01;
            features |= node.features.proxy == 2 ? 0 : 0x02;
            features |= node.features.friend == 2 ? 0 : 0x04;
            features |= node.features.lowPower == 2 ? 0 : 0x08;
        }
        writeU16(out, features);
        // node.elements is non-null here, because toDeviceInfo checks it before calling.
        for (MeshStorage.Element element : node.elements) {
            List<String> sigModels = new ArrayList<>();
            List<String> vendorModels = new ArrayList<>();
            if (element.models != null) {
                for (MeshStorage.Model model : element.models) {
                    if (model.modelId.length() > 4) {
                        vendorModels.add(model.modelId);
                    } else {
                        sigModels.add(model.modelId);
                    }
                }
            }
            writeU16(out, parseHex(element.location));
            // write(int) keeps only the low 8 bits, so each count takes a single byte.
            out.write(sigModels.size());
            out.write(vendorModels.size());
            for (String id : sigModels) {
                writeU16(out, Integer.parseInt(id, 16));
            }
            for (String id : vendorModels) {
                // A vendor id is written as the company id, then the model id, each little-endian.
                // So "02111234" becomes bytes 11 02 34 12.
                writeU16(out, Integer.parseInt(id.substring(0, 4), 16));
                writeU16(out, Integer.parseInt(id.substring(4), 16));
            }
        }
        return out.toByteArray();
    }

    /**
     * A missing value such as an absent pid is written as 0000 instead of failing.
     */
    private static int parseHex(String text) {
        return text == null || text.isEmpty() ? 0 : Integer.parseInt(text, 16);
    }

    /**
     * Writes the low 16 bits low byte first, so 0x0211 becomes 11 02.
     */
    private static void writeU16(ByteArrayOutputStream out, int value) {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /**
     * Spaces and colons are removed first, so "AA:BB" and "AA BB" both give {0xAA, 0xBB}. A
     * trailing odd digit is dropped, because the length is halved by integer division.
     */
    static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return null;
        }
        String text = hex.replace(" ", "").replace(":", "");
        byte[] data = new byte[text.length() / 2];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) Integer.parseInt(text.substring(i * 2, i * 2 + 2), 16);
        }
        return data;
    }
}
