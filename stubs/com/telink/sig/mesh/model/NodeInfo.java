/*
 * Stand-in for com.telink.sig.mesh.model.NodeInfo of the vendor SIG-mesh SDK (not served by any
 * registry): what the provisioner keeps of a node (address, element count, device key, composition
 * data), handed back to MeshService.reattachNodes as one byte array per node.
 */
package com.telink.sig.mesh.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NodeInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Bytes of toVCNodeInfo before the composition data: address (2, little-endian), element
     * count (1), device key (16).
     */
    public static final int VC_HEADER_LEN = 19;

    public int nodeAdr;
    public int elementCnt;
    public byte[] deviceKey;
    public CompositionData cpsData;
    public int cpsDataLen;

    /**
     * Address, element count and device key, then the raw composition data (page 0).
     */
    public byte[] toVCNodeInfo() {
        byte[] cps = cpsData == null || cpsData.raw == null ? new byte[0] : cpsData.raw;
        byte[] data = new byte[VC_HEADER_LEN + cps.length];
        data[0] = (byte) nodeAdr;
        data[1] = (byte) (nodeAdr >> 8);
        data[2] = (byte) elementCnt;
        if (deviceKey != null) {
            System.arraycopy(deviceKey, 0, data, 3, Math.min(16, deviceKey.length));
        }
        System.arraycopy(cps, 0, data, VC_HEADER_LEN, cps.length);
        return data;
    }

    /**
     * Composition data page 0 as defined by the mesh profile: CID, PID, VID, CRPL, features
     * (2 bytes each, little-endian), then per element its location, the counts of SIG and vendor
     * models, the SIG model ids (2 bytes) and the vendor model ids (company id, then model id).
     */
    public static class CompositionData implements Serializable {

        private static final long serialVersionUID = 1L;

        public byte[] raw;
        public int cid;
        public int pid;
        public int vid;
        public int crpl;
        public int features;
        public List<Element> elements = new ArrayList<>();

        public static CompositionData from(byte[] data) {
            CompositionData cps = new CompositionData();
            cps.raw = data.clone();
            if (data.length < 10) {
                return cps;
            }
            cps.cid = u16(data, 0);
            cps.pid = u16(data, 2);
            cps.vid = u16(data, 4);
            cps.crpl = u16(data, 6);
            cps.features = u16(data, 8);
            int index = 10;
            while (index + 4 <= data.length) {
                Element element = new Element();
                element.location = u16(data, index);
                int sigCount = data[index + 2] & 0xFF;
                int vendorCount = data[index + 3] & 0xFF;
                index += 4;
                if (index + sigCount * 2 + vendorCount * 4 > data.length) {
                    break;
                }
                for (int i = 0; i < sigCount; i++, index += 2) {
                    element.sigModels.add(u16(data, index));
                }
                for (int i = 0; i < vendorCount; i++, index += 4) {
                    // company id in the low half, vendor model id in the high half
                    element.vendorModels.add(u16(data, index) | (u16(data, index + 2) << 16));
                }
                cps.elements.add(element);
            }
            return cps;
        }

        private static int u16(byte[] data, int index) {
            return (data[index] & 0xFF) | ((data[index + 1] & 0xFF) << 8);
        }
    }

    public static class Element implements Serializable {

        private static final long serialVersionUID = 1L;

        public int location;
        public List<Integer> sigModels = new ArrayList<>();
        public List<Integer> vendorModels = new ArrayList<>();

        public boolean hasModel(int modelId) {
            return sigModels.contains(modelId) || vendorModels.contains(modelId);
        }
    }
}
