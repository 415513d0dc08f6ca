/*
 * Part of the stand-in for the vendor SIG-mesh SDK (com.telink.sig.mesh; not served by any registry,
 * its core is native code behind a BLE radio). This class has no counterpart in the SDK: it is the
 * in-process fake mesh network that the stand-in MeshService talks to instead of the radio. A run or
 * a test adds devices here; each node advertises, can be provisioned and bound, keeps its keys,
 * group subscriptions and light state (on/off, lightness, temperature, HSL colour, scene) and
 * answers access messages with the status messages of the mesh model specification.
 */
package com.telink.sig.mesh.light;

import android.bluetooth.BluetoothAdapter;

import com.telink.sig.mesh.model.NodeInfo;
import com.telink.sig.mesh.model.NotificationInfo;

import org.bouncycastle.crypto.engines.AESEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public final class FakeMeshNetwork {

    /**
     * Company ids read from bytes 11-12 of the advertising record.
     */
    public static final int CID_OWN = 0x0161;
    public static final int CID_ALI = 0x01A8;
    /**
     * Company id of the vendor model and of the vendor opcodes (0x0211E3 = E3 11 02).
     */
    static final int VENDOR_CID = 0x0211;

    // Opcodes as the SDK carries them: the opcode bytes read little-endian (SIG 0x8201 is 0x0182).
    static final int G_ONOFF_GET = 0x0182;
    static final int G_ONOFF_SET = 0x0282;
    static final int G_ONOFF_SET_NOACK = 0x0382;
    static final int G_ONOFF_STATUS = 0x0482;
    static final int SCENE_GET = 0x4182;
    static final int SCENE_RECALL = 0x4282;
    static final int SCENE_RECALL_NOACK = 0x4382;
    static final int SCENE_STATUS = 0x5E;
    static final int LIGHTNESS_GET = 0x4B82;
    static final int LIGHTNESS_SET = 0x4C82;
    static final int LIGHTNESS_SET_NOACK = 0x4D82;
    static final int LIGHTNESS_STATUS = 0x4E82;
    static final int LIGHT_CTL_GET = 0x5D82;
    static final int LIGHT_CTL_SET = 0x5E82;
    static final int LIGHT_CTL_SET_NOACK = 0x5F82;
    static final int LIGHT_CTL_STATUS = 0x6082;
    static final int LIGHT_CTL_TEMP_GET = 0x6182;
    static final int LIGHT_CTL_TEMP_SET = 0x6482;
    static final int LIGHT_CTL_TEMP_SET_NOACK = 0x6582;
    static final int LIGHT_CTL_TEMP_STATUS = 0x6682;
    static final int LIGHT_HSL_GET = 0x6D82;
    static final int LIGHT_HSL_SET = 0x7682;
    static final int LIGHT_HSL_SET_NOACK = 0x7782;
    static final int LIGHT_HSL_STATUS = 0x7882;
    static final int CFG_MODEL_SUB_STATUS = 0x1F80;
    static final int NODE_RESET = 0x4980;
    static final int NODE_RESET_STATUS = 0x4A80;
    static final int FW_INFO_GET = 0x01B6;
    static final int FW_INFO_STATUS = 0x02B6;
    static final int VD_LIGHT_STATUS_GET = 0x0211E3;
    static final int VD_LIGHT_STATUS = 0x0211E4;

    static final int TEMP_MIN = 0x0320;
    static final int TEMP_MAX = 0x4E20;

    private static final List<Node> NODES = new ArrayList<>();

    private FakeMeshNetwork() {
    }

    /**
     * Adds a device of the app's own company (0x0161). pid is the 14 hex digits the app reads from
     * the record ("PPPP02TTVVVVRR": product id, 02, category, version, revision); did is the
     * device id the record carries at bytes 56-59.
     */
    public static Node addUnprovisionedNode(String mac, String pid, int did) {
        if (pid == null || pid.length() != 14) {
            throw new IllegalArgumentException("pid must have 14 hex digits: " + pid);
        }
        return add(new Node(mac, CID_OWN, pid, did, 0));
    }

    /**
     * Adds an AliGenie device (company 0x01A8) with its product id and the 16-byte auth value that
     * the cloud confirmation checks.
     */
    public static Node addAliUnprovisionedNode(String mac, int aliPid, byte[] authValue) {
        Node node = new Node(mac, CID_ALI, null, 0, aliPid);
        if (authValue != null) {
            node.authValue = Arrays.copyOf(authValue, 16);
        }
        return add(node);
    }

    /**
     * Adds a device that is already a node of a network, as one another phone of the home set up:
     * provisioned at the unicast address with the network key and its device key, the app key
     * bound. The keys are those of the home's mesh storage.
     */
    public static Node addProvisionedNode(String mac, String pid, int did, int address, byte[] netKey, int netKeyIndex,
                                          byte[] deviceKey, byte[] appKey, int appKeyIndex) {
        Node node = new Node(mac, CID_OWN, pid, did, 0);
        node.provision(netKey.clone(), netKeyIndex, 0, address, deviceKey.clone());
        node.appKey = appKey.clone();
        node.appKeyIndex = appKeyIndex;
        return add(node);
    }

    private static Node add(Node node) {
        synchronized (NODES) {
            Node old = findByMac(node.mac);
            if (old != null) {
                NODES.remove(old);
            }
            NODES.add(node);
        }
        changed();
        return node;
    }

    /**
     * Takes the node out of the network, as if it lost power for good.
     */
    public static void removeNode(Node node) {
        synchronized (NODES) {
            NODES.remove(node);
        }
        node.inRange = false;
        changed();
    }

    public static void clear() {
        synchronized (NODES) {
            for (Node node : NODES) {
                node.inRange = false;
            }
            NODES.clear();
        }
        changed();
    }

    /**
     * Moves the node in or out of radio range (or powers it on and off keeping its state).
     */
    public static void setInRange(Node node, boolean inRange) {
        node.inRange = inRange;
        changed();
    }

    public static List<Node> getNodes() {
        synchronized (NODES) {
            return new ArrayList<>(NODES);
        }
    }

    public static Node findByMac(String mac) {
        if (mac == null) {
            return null;
        }
        synchronized (NODES) {
            for (Node node : NODES) {
                if (node.mac.equalsIgnoreCase(mac)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * The provisioned node one of whose elements has this unicast address.
     */
    public static Node findByAddress(int address) {
        synchronized (NODES) {
            for (Node node : NODES) {
                if (node.provisioned && node.hasElement(address)) {
                    return node;
                }
            }
        }
        return null;
    }

    /**
     * Plays the advertisements of the nodes in range to a scan callback registered with
     * BluetoothAdapter.startLeScan (the app's MeshScan2 scans the adapter directly): unprovisioned
     * devices, or provisioned nodes when provisioned is true. Returns the number reported.
     */
    public static int advertiseTo(BluetoothAdapter.LeScanCallback callback, boolean provisioned) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        int count = 0;
        for (Node node : getNodes()) {
            if (node.inRange && node.provisioned == provisioned) {
                callback.onLeScan(adapter.getRemoteDevice(node.mac), node.rssi, node.scanRecord());
                count++;
            }
        }
        return count;
    }

    private static void changed() {
        MeshService service = MeshService.getInstance();
        if (service != null) {
            service.onNetworkChanged();
        }
    }

    /**
     * One fake device: a light with two elements (the CTL temperature server sits on the second).
     */
    public static final class Node {

        public final String mac;
        public final int cid;
        public final String pid;
        public final int did;
        public final int aliPid;
        public final int elementCnt = 2;
        public volatile boolean inRange = true;
        public int rssi = -60;
        /**
         * Auth value for cloud-confirmed provisioning; zeros (no OOB) unless set.
         */
        public byte[] authValue = new byte[16];
        /**
         * The 5 bytes answered to FW_INFO_GET (T1.02.M10.B005_r03 by default).
         */
        public byte[] firmwareVersion = {1, 0x02, 0x10, 0x05, 0x43};
        /**
         * The last image received by OTA.
         */
        public byte[] firmware;

        /**
         * Installs an image received by OTA. In this fake an image carries the version it installs
         * in its first 5 bytes, laid out as FW_INFO_STATUS answers it; the node reports that
         * version from then on.
         */
        synchronized void installFirmware(byte[] image) {
            firmware = image;
            if (image.length >= 5) {
                firmwareVersion = Arrays.copyOf(image, 5);
            }
        }

        // provisioning state
        public boolean provisioned;
        public int address;
        public byte[] netKey;
        public int netKeyIndex;
        public int ivIndex;
        public byte[] deviceKey;
        public byte[] appKey;
        public int appKeyIndex;
        public final Set<Integer> subscriptions = new HashSet<>();

        // light state; mode 1 = white (CTL), 2 = colour (HSL), 3 = scene
        public int onOff;
        public int lightness;
        public int lastLightness;
        public int temperature;
        public int deltaUv;
        public int hue;
        public int saturation;
        public int scene;
        public int mode;

        Node(String mac, int cid, String pid, int did, int aliPid) {
            this.mac = mac.toUpperCase(Locale.US);
            this.cid = cid;
            this.pid = pid;
            this.did = did;
            this.aliPid = aliPid;
            resetState();
        }

        private void resetState() {
            onOff = 1;
            lightness = 0xFFFF;
            lastLightness = 0xFFFF;
            temperature = 6500;
            deltaUv = 0;
            hue = 0;
            saturation = 0;
            scene = 0;
            mode = 1;
        }

        public boolean hasElement(int adr) {
            return provisioned && adr >= address && adr < address + elementCnt;
        }

        boolean accepts(int dst) {
            return hasElement(dst) || dst == 0xFFFF || (dst >= 0xC000 && subscriptions.contains(dst));
        }

        /**
         * Composition data page 0: company, product, version, replay list size, features (relay,
         * proxy), then element 0 with the generic, scene, lightness, CTL and HSL servers and the
         * vendor model, and element 1 with the level and CTL temperature servers.
         */
        byte[] compositionData() {
            return compositionData(cid);
        }

        /**
         * The composition data of a fake node of the company; the cloud stand-in describes the
         * home's nodes from it.
         */
        public static byte[] compositionData(int cid) {
            int[] primary = {0x0000, 0x0002, 0x1000, 0x1002, 0x1203, 0x1204, 0x1300, 0x1301, 0x1303, 0x1304, 0x1307, 0x1308};
            int[] second = {0x1002, 0x1306};
            byte[] data = new byte[10 + 4 + primary.length * 2 + 4 + 4 + second.length * 2];
            int i = put16(data, 0, cid);
            i = put16(data, i, 0x0001);
            i = put16(data, i, 0x0001);
            i = put16(data, i, 0x0020);
            i = put16(data, i, 0x0003);
            i = put16(data, i, 0x0000);
            data[i++] = (byte) primary.length;
            data[i++] = 1;
            for (int model : primary) {
                i = put16(data, i, model);
            }
            i = put16(data, i, VENDOR_CID);
            i = put16(data, i, 0x0000);
            i = put16(data, i, 0x0000);
            data[i++] = (byte) second.length;
            data[i++] = 0;
            for (int model : second) {
                i = put16(data, i, model);
            }
            return data;
        }

        /**
         * The 62-byte advertising record: flags, service UUID (0x1827 unprovisioned, 0x1828
         * proxy), service data with the device UUID (company id at 11-12, AliGenie product id at
         * 14-15), manufacturer data with the product fields at 50-55 and the device id at 56-59.
         */
        byte[] scanRecord() {
            byte[] r = new byte[62];
            int service = provisioned ? 0x1828 : 0x1827;
            byte[] flags = {0x02, 0x01, 0x06, 0x03, 0x03, (byte) service, (byte) (service >> 8), 0x15, 0x16, (byte) service, (byte) (service >> 8)};
            System.arraycopy(flags, 0, r, 0, flags.length);
            put16(r, 11, cid);
            put16(r, 14, aliPid);
            put32(r, 16, did);
            byte[] macBytes = macBytes();
            System.arraycopy(macBytes, 0, r, 20, 6);
            r[29] = 0x1E;
            r[30] = (byte) 0xFF;
            put16(r, 31, cid);
            for (int i = 0; i < 6; i++) {
                r[33 + i] = macBytes[5 - i];
            }
            if (pid != null) {
                put16(r, 50, Integer.parseInt(pid.substring(0, 4), 16));
                r[52] = (byte) Integer.parseInt(pid.substring(6, 8), 16);
                put16(r, 53, Integer.parseInt(pid.substring(8, 12), 16));
                r[55] = (byte) Integer.parseInt(pid.substring(12, 14), 16);
            }
            put32(r, 56, did);
            return r;
        }

        private byte[] macBytes() {
            String[] parts = mac.split(":");
            byte[] bytes = new byte[6];
            for (int i = 0; i < 6 && i < parts.length; i++) {
                bytes[i] = (byte) Integer.parseInt(parts[i], 16);
            }
            return bytes;
        }

        /**
         * The device's provisioning confirmation: AES-CMAC over random and auth value.
         */
        byte[] confirmation(byte[] confirmationKey, byte[] random) {
            byte[] salt = new byte[32];
            System.arraycopy(random, 0, salt, 0, 16);
            System.arraycopy(authValue, 0, salt, 16, 16);
            CMac cmac = new CMac(new AESEngine());
            cmac.init(new KeyParameter(confirmationKey));
            cmac.update(salt, 0, salt.length);
            byte[] out = new byte[16];
            cmac.doFinal(out, 0);
            return out;
        }

        synchronized void provision(byte[] netKey, int netKeyIndex, int ivIndex, int address, byte[] deviceKey) {
            this.netKey = netKey;
            this.netKeyIndex = netKeyIndex;
            this.ivIndex = ivIndex;
            this.address = address;
            this.deviceKey = deviceKey;
            this.provisioned = true;
        }

        /**
         * Binds the app key to the models the composition data names; null when the node lacks one
         * of them. Returns the bound model ids (foundation models take no app key).
         */
        synchronized List<Integer> bindAppKey(byte[] key, int keyIndex, NodeInfo.CompositionData cps) {
            NodeInfo.CompositionData own = NodeInfo.CompositionData.from(compositionData());
            List<Integer> bound = new ArrayList<>();
            for (int e = 0; e < cps.elements.size(); e++) {
                NodeInfo.Element element = cps.elements.get(e);
                List<Integer> models = new ArrayList<>(element.sigModels);
                models.addAll(element.vendorModels);
                for (int model : models) {
                    if (e >= own.elements.size() || !own.elements.get(e).hasModel(model)) {
                        return null;
                    }
                    if (model > 0x0003 && !bound.contains(model)) {
                        bound.add(model);
                    }
                }
            }
            appKey = key.clone();
            appKeyIndex = keyIndex;
            return bound;
        }

        /**
         * Config model subscription add (add true) or delete; returns the status code (0 success,
         * 1 invalid address, 2 invalid model). Subscriptions hold for the whole node.
         */
        synchronized int subscribe(boolean add, int elementAdr, int groupAdr, int modelId) {
            if (!hasElement(elementAdr) || groupAdr < 0xC000 || groupAdr > 0xFFFF) {
                return 0x01;
            }
            NodeInfo.CompositionData own = NodeInfo.CompositionData.from(compositionData());
            if (!own.elements.get(elementAdr - address).hasModel(modelId)) {
                return 0x02;
            }
            if (add) {
                subscriptions.add(groupAdr);
            } else {
                subscriptions.remove(groupAdr);
            }
            return 0x00;
        }

        /**
         * Back to an unprovisioned device with default light state.
         */
        synchronized void factoryReset() {
            provisioned = false;
            address = 0;
            netKey = null;
            deviceKey = null;
            appKey = null;
            subscriptions.clear();
            resetState();
        }

        /**
         * Applies one access message addressed to element src (or a group) and returns the status
         * the node sends back, null when it sends none.
         */
        synchronized NotificationInfo process(int src, int opcode, byte[] p) {
            switch (opcode) {
                case G_ONOFF_GET:
                    return status(src, G_ONOFF_STATUS, onOffStatus());
                case G_ONOFF_SET:
                case G_ONOFF_SET_NOACK:
                    if (p.length < 2) {
                        return null;
                    }
                    setOnOff(p[0] != 0);
                    return opcode == G_ONOFF_SET ? status(src, G_ONOFF_STATUS, onOffStatus()) : null;
                case LIGHTNESS_GET:
                    return status(src, LIGHTNESS_STATUS, u16s(lightness));
                case LIGHTNESS_SET:
                case LIGHTNESS_SET_NOACK:
                    if (p.length < 3) {
                        return null;
                    }
                    setLightness(u16(p, 0));
                    return opcode == LIGHTNESS_SET ? status(src, LIGHTNESS_STATUS, u16s(lightness)) : null;
                case LIGHT_CTL_GET:
                    return status(src, LIGHT_CTL_STATUS, u16s(lightness, temperature));
                case LIGHT_CTL_SET:
                case LIGHT_CTL_SET_NOACK:
                    if (p.length < 7) {
                        return null;
                    }
                    setLightness(u16(p, 0));
                    setTemperature(u16(p, 2), u16(p, 4));
                    return opcode == LIGHT_CTL_SET ? status(src, LIGHT_CTL_STATUS, u16s(lightness, temperature)) : null;
                case LIGHT_CTL_TEMP_GET:
                    return status(src, LIGHT_CTL_TEMP_STATUS, u16s(temperature, deltaUv));
                case LIGHT_CTL_TEMP_SET:
                case LIGHT_CTL_TEMP_SET_NOACK:
                    if (p.length < 5) {
                        return null;
                    }
                    setTemperature(u16(p, 0), u16(p, 2));
                    return opcode == LIGHT_CTL_TEMP_SET ? status(src, LIGHT_CTL_TEMP_STATUS, u16s(temperature, deltaUv)) : null;
                case LIGHT_HSL_GET:
                    return status(src, LIGHT_HSL_STATUS, u16s(lightness, hue, saturation));
                case LIGHT_HSL_SET:
                case LIGHT_HSL_SET_NOACK:
                    if (p.length < 7) {
                        return null;
                    }
                    setLightness(u16(p, 0));
                    hue = u16(p, 2);
                    saturation = u16(p, 4);
                    mode = 2;
                    scene = 0;
                    return opcode == LIGHT_HSL_SET ? status(src, LIGHT_HSL_STATUS, u16s(lightness, hue, saturation)) : null;
                case SCENE_GET:
                    return status(src, SCENE_STATUS, sceneStatus());
                case SCENE_RECALL:
                case SCENE_RECALL_NOACK:
                    // scene number 0 is prohibited, such a message is ignored
                    if (p.length < 3 || u16(p, 0) == 0) {
                        return null;
                    }
                    scene = u16(p, 0);
                    mode = 3;
                    if (onOff == 0) {
                        setOnOff(true);
                    }
                    return opcode == SCENE_RECALL ? status(src, SCENE_STATUS, sceneStatus()) : null;
                case FW_INFO_GET:
                    return status(src, FW_INFO_STATUS, firmwareVersion.clone());
                case VD_LIGHT_STATUS_GET:
                    return status(src, VD_LIGHT_STATUS, vendorStatus());
                case NODE_RESET:
                    return status(src, NODE_RESET_STATUS, new byte[0]);
                default:
                    return null;
            }
        }

        private void setOnOff(boolean on) {
            if (on) {
                lightness = lastLightness != 0 ? lastLightness : 0xFFFF;
                onOff = 1;
            } else {
                if (lightness != 0) {
                    lastLightness = lightness;
                }
                lightness = 0;
                onOff = 0;
            }
        }

        private void setLightness(int value) {
            if (value == 0) {
                setOnOff(false);
            } else {
                lightness = value;
                lastLightness = value;
                onOff = 1;
            }
        }

        private void setTemperature(int value, int duv) {
            temperature = Math.max(TEMP_MIN, Math.min(TEMP_MAX, value));
            deltaUv = duv;
            mode = 1;
            scene = 0;
        }

        private byte[] onOffStatus() {
            return new byte[]{(byte) onOff};
        }

        private byte[] sceneStatus() {
            return new byte[]{0x00, (byte) scene, (byte) (scene >> 8)};
        }

        /**
         * Vendor light status: byte 0 mode (high nibble) and scene (low nibble), lightness, then
         * temperature (white and scene) or lightness, hue, saturation (colour).
         */
        private byte[] vendorStatus() {
            byte[] data = new byte[9];
            data[0] = (byte) ((mode << 4) | (scene & 0x0F));
            put16(data, 1, lightness);
            if (mode == 2) {
                put16(data, 3, lightness);
                put16(data, 5, hue);
                put16(data, 7, saturation);
            } else {
                put16(data, 3, temperature);
            }
            return data;
        }

        private static NotificationInfo status(int src, int opcode, byte[] params) {
            return new NotificationInfo(src, opcode, params);
        }
    }

    static int u16(byte[] data, int index) {
        return (data[index] & 0xFF) | ((data[index + 1] & 0xFF) << 8);
    }

    static byte[] u16s(int... values) {
        byte[] data = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            put16(data, i * 2, values[i]);
        }
        return data;
    }

    static int put16(byte[] data, int index, int value) {
        data[index] = (byte) value;
        data[index + 1] = (byte) (value >> 8);
        return index + 2;
    }

    private static void put32(byte[] data, int index, int value) {
        put16(data, index, value);
        put16(data, index + 2, value >> 16);
    }
}
