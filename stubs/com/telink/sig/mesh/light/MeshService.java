/*
 * Stand-in for com.telink.sig.mesh.light.MeshService of the vendor SIG-mesh SDK (not served by any
 * registry; the real one drives native code and the BLE radio). This one is the provisioner side of
 * an in-process fake mesh network (FakeMeshNetwork): it scans, provisions, binds, connects to a
 * proxy node, sends access and config messages, runs OTA, and reports every outcome through the
 * SDK's local broadcasts, which the app turns into MeshManager events.
 */
package com.telink.sig.mesh.light;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.telink.sig.mesh.MeshManager;
import com.telink.sig.mesh.ble.AdvertisingDevice;
import com.telink.sig.mesh.lib.MeshLib;
import com.telink.sig.mesh.light.parameter.AutoConnectParameters;
import com.telink.sig.mesh.light.parameter.KeyBindParameters;
import com.telink.sig.mesh.light.parameter.ProvisionParameters;
import com.telink.sig.mesh.model.DeviceBindState;
import com.telink.sig.mesh.model.DeviceInfo;
import com.telink.sig.mesh.model.MeshCommand;
import com.telink.sig.mesh.model.NodeInfo;
import com.telink.sig.mesh.model.NotificationInfo;
import com.telink.sig.mesh.model.OtaDeviceInfo;
import com.telink.sig.mesh.util.MeshUtils;
import com.telink.sig.mesh.util.TelinkLog;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs every operation as timed steps on a main-looper Handler, each posted under one of five
 * token objects so that idle, stopScan or a new action can cancel a whole group with
 * removeCallbacksAndMessages. The public entry points and the posted steps are synchronized on the
 * service and share the link, key and scan fields. Each step re-checks the link and the node's
 * range when it runs, because the fake network may have changed since it was posted. Nodes count
 * as in the network only once meshProvisionParSetDir has set the network key. Access messages need
 * the app key from resetAppKey and a proxy link made by autoConnect, key binding or OTA. Config
 * messages and online reports cover only the device keys recorded by provisioning or
 * reattachNodes.
 */
public class MeshService extends Service {

    private static final String P = "com.telink.sig.mesh.";
    private static final String ACTION_SCAN_EVENT = P + "ACTION_SCAN_EVENT";
    private static final String ACTION_MESH_EVENT = P + "ACTION_MESH_EVENT";
    private static final String ACTION_COMMAND_EVENT = P + "ACTION_COMMAND_EVENT";
    private static final String ACTION_SETTING_EVENT = P + "ACTION_SETTING_EVENT";
    private static final String ACTION_STATUS_RESPONSE = P + "ACTION_STATUS_RESPONSE";
    private static final String ACTION_OTA = P + "ACTION_OTA";
    private static final String ACTION_ONLINE_STATUS = P + "ACTION_ONLINE_STATUS";
    private static final String ACTION_SERVICE_CREATE = "ACTION_SERVICE_CREATE";
    private static final String ACTION_SERVICE_DESTROY = "ACTION_SERVICE_DESTROY";
    private static final String EXTRA_EVENT_TYPE = P + "EXTRA_EVENT_TYPE";
    private static final String EXTRA_ADV_DEVICE = P + "EXTRA_ADV_DEVICE";
    private static final String EXTRA_DEVICE_INFO = P + "EXTRA_DEVICE_INFO";
    private static final String EXTRA_MESH_COMMAND = P + "EXTRA_MESH_COMMAND";
    private static final String EXTRA_SETTING_INFO = P + "EXTRA_SETTING_INFO";
    private static final String EXTRA_NOTIFY_RAW = P + "EXTRA_NOTIFY_RAW";
    private static final String EXTRA_NOTIFY_INFO = P + "EXTRA_NOTIFY_INFO";
    private static final String LE_SCAN = P + "ScanEvent.LE_SCAN";
    private static final String SCAN_TIMEOUT = P + "ScanEvent.SCAN_TIMEOUT";
    private static final String SCAN_FAIL = P + "ScanEvent.SCAN_FAIL";
    private static final String PROVISION_SUCCESS = P + "PROVISION_SUCCESS";
    private static final String PROVISION_FAIL = P + "PROVISION_FAIL";
    private static final String KEY_BIND_SUCCESS = P + "EVENT_TYPE_KEY_BIND_SUCCESS";
    private static final String KEY_BIND_FAIL = P + "EVENT_TYPE_KEY_BIND_FAIL";
    private static final String DISCONNECTED = P + "DISCONNECTED";
    private static final String AUTO_CONNECT_LOGIN = P + "AUTO_CONNECT_LOGIN";
    private static final String CMD_COMPLETE = P + "EVENT_TYPE_CMD_COMPLETE";
    private static final String CMD_ERROR_BUSY = P + "EVENT_TYPE_CMD_ERROR_BUSY";
    private static final String KICK_OUT_CONFIRM = P + "EVENT_TYPE_KICK_OUT_CONFIRM";
    private static final String OTA_PROGRESS = P + "OTA_PROGRESS";
    private static final String OTA_SUCCESS = P + "OTA_SUCCESS";
    private static final String OTA_FAIL = P + "OTA_FAIL";

    // milliseconds of the fake radio; a message and its status take two hops (300 ms, as a round
    // trip through a GATT proxy does)
    private static final long HOP = 150;
    private static final long LINK_TIME = 100;
    private static final long SCAN_INTERVAL = 200;
    private static final long PROVISION_TIME = 300;
    private static final long BIND_TIME = 200;
    private static final long FAIL_TIMEOUT = 3000;
    private static final long RELIABLE_WINDOW = 1200;
    private static final long OTA_TICK = 50;
    private static final long OTA_SCAN_TIMEOUT = 10000;

    private static volatile MeshService instance;

    public int netKeyIndex;
    public int appKeyIndex;

    private Handler handler;
    private LocalBroadcastManager broadcaster;
    private final Object scanToken = new Object();
    private final Object actionToken = new Object();
    private final Object autoToken = new Object();
    private final Object reliableToken = new Object();
    private final Object airToken = new Object();

    // the network as the provisioner knows it
    private byte[] netKey;
    private int ivIndex;
    private int localAddress = 1;
    private byte[] appKey;
    private final Map<Integer, byte[]> deviceKeys = new HashMap<>();
    private final Map<Integer, Integer> onlineSn = new HashMap<>();
    /**
     * DeviceInfo objects this service bound, kept in step with the statuses of their nodes.
     */
    private final Map<Integer, DeviceInfo> boundInfos = new HashMap<>();
    private Set<String> connectTargets = new HashSet<>();

    // the GATT link: a proxy node of the network, or a device being provisioned
    private FakeMeshNetwork.Node link;
    private boolean proxyLink;
    private String curMac;
    private AutoConnectParameters autoConnect;
    private ScanParameters scan;
    private boolean scanDone;
    private final Set<String> scanReported = new HashSet<>();
    private boolean otaRunning;
    private MeshCommand reliable;
    private int reliableCount;

    /**
     * The running service, null until it is created.
     */
    public static MeshService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler(Looper.getMainLooper());
        broadcaster = LocalBroadcastManager.getInstance(this);
        instance = this;
        TelinkLog.d("mesh service created");
        broadcaster.sendBroadcast(new Intent(ACTION_SERVICE_CREATE));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        idle(true);
        instance = null;
        broadcaster.sendBroadcast(new Intent(ACTION_SERVICE_DESTROY));
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // ------------------------------------------------------------------ network setup

    /**
     * Takes the provisioner's own provisioning data (see ProvisionDataGenerator): network key,
     * key index, IV index and its unicast address.
     */
    public synchronized void meshProvisionParSetDir(byte[] data, int length) {
        if (data == null || length < ProvisionDataGenerator.PROVISION_DATA_LEN) {
            return;
        }
        netKey = Arrays.copyOf(data, 16);
        netKeyIndex = ((data[16] & 0xFF) << 8) | (data[17] & 0xFF);
        ivIndex = ((data[19] & 0xFF) << 24) | ((data[20] & 0xFF) << 16) | ((data[21] & 0xFF) << 8) | (data[22] & 0xFF);
        localAddress = ((data[23] & 0xFF) << 8) | (data[24] & 0xFF);
    }

    public synchronized void setLocalAddress(int address) {
        localAddress = address;
    }

    /**
     * Replaces the known nodes with the given NodeInfo.toVCNodeInfo() arrays.
     */
    public synchronized void reattachNodes(byte[][] nodes) {
        deviceKeys.clear();
        if (nodes == null) {
            return;
        }
        for (byte[] node : nodes) {
            if (node != null && node.length >= NodeInfo.VC_HEADER_LEN) {
                deviceKeys.put(FakeMeshNetwork.u16(node, 0), Arrays.copyOfRange(node, 3, 19));
            }
        }
    }

    public synchronized void resetAppKey(int appKeyIndex, int netKeyIndex, byte[] appKey) {
        this.appKeyIndex = appKeyIndex;
        this.netKeyIndex = netKeyIndex;
        this.appKey = appKey == null ? null : appKey.clone();
    }

    public synchronized String getCurDeviceMac() {
        return curMac;
    }

    /**
     * Stops scanning, provisioning, binding, OTA and auto-connect; with disconnect the proxy link
     * is closed too (a provisioning link is always closed).
     */
    public synchronized void idle(boolean disconnect) {
        stopScan();
        handler.removeCallbacksAndMessages(actionToken);
        handler.removeCallbacksAndMessages(autoToken);
        otaRunning = false;
        autoConnect = null;
        if (link != null && (disconnect || !proxyLink)) {
            dropLink();
        }
    }

    // ------------------------------------------------------------------ proxy connection

    public synchronized void updateConnectTargets(Set<String> targets) {
        connectTargets = targets == null ? new HashSet<String>() : new HashSet<>(targets);
    }

    /**
     * Connects to the strongest reachable node of the network among the targets and reports
     * AUTO_CONNECT_LOGIN; keeps looking while none is there and reconnects after a loss.
     */
    public synchronized void autoConnect(AutoConnectParameters parameters) {
        autoConnect = parameters;
        connectTargets = new HashSet<>(parameters.targets);
        if (link != null && proxyLink && reachable(link)) {
            final FakeMeshNetwork.Node node = link;
            post(autoToken, () -> login(node), HOP);
        } else {
            scheduleAutoConnect(0);
        }
    }

    /**
     * New targets for auto-connect; starts it again when it was stopped.
     */
    public synchronized void updateAutoConnectParams(AutoConnectParameters parameters) {
        boolean running = autoConnect != null;
        autoConnect = parameters;
        connectTargets = new HashSet<>(parameters.targets);
        if (!running && !(link != null && proxyLink)) {
            scheduleAutoConnect(0);
        }
    }

    private void scheduleAutoConnect(long delay) {
        handler.removeCallbacksAndMessages(autoToken);
        post(autoToken, this::autoConnectStep, delay);
    }

    private synchronized void autoConnectStep() {
        if (autoConnect == null) {
            return;
        }
        if (link != null) {
            // a proxy link made meanwhile counts as login; a provisioning or OTA link is waited for
            if (proxyLink && !otaRunning) {
                login(link);
            } else {
                scheduleAutoConnect(Math.max(autoConnect.scanMinPeriod, SCAN_INTERVAL));
            }
            return;
        }
        FakeMeshNetwork.Node best = null;
        for (FakeMeshNetwork.Node node : FakeMeshNetwork.getNodes()) {
            if (inNetwork(node) && reachable(node) && isTarget(node) && (best == null || node.rssi > best.rssi)) {
                best = node;
            }
        }
        if (best == null) {
            scheduleAutoConnect(Math.max(autoConnect.scanMinPeriod, SCAN_INTERVAL));
            return;
        }
        final FakeMeshNetwork.Node node = best;
        link = node;
        proxyLink = true;
        curMac = node.mac;
        post(autoToken, () -> login(node), LINK_TIME);
    }

    private synchronized void login(FakeMeshNetwork.Node node) {
        if (link != node || !reachable(node)) {
            return;
        }
        DeviceInfo info = new DeviceInfo();
        info.meshAddress = node.address;
        info.macAddress = node.mac;
        info.elementCnt = node.elementCnt;
        info.deviceKey = node.deviceKey;
        info.bindState = DeviceBindState.BOUND;
        sendMeshEvent(AUTO_CONNECT_LOGIN, info);
        sendOnlineStatus();
    }

    private boolean isTarget(FakeMeshNetwork.Node node) {
        if (connectTargets.isEmpty()) {
            return true;
        }
        for (String mac : connectTargets) {
            if (node.mac.equalsIgnoreCase(mac)) {
                return true;
            }
        }
        return false;
    }

    private boolean inNetwork(FakeMeshNetwork.Node node) {
        return node.provisioned && netKey != null && Arrays.equals(node.netKey, netKey);
    }

    private boolean reachable(FakeMeshNetwork.Node node) {
        return node.inRange && LeBluetooth.getInstance().isEnabled();
    }

    private boolean proxyUp() {
        return link != null && proxyLink && !otaRunning && reachable(link);
    }

    private void dropLink() {
        boolean wasProxy = link != null && proxyLink;
        link = null;
        proxyLink = false;
        curMac = null;
        reliable = null;
        handler.removeCallbacksAndMessages(reliableToken);
        if (wasProxy) {
            sendMeshEvent(DISCONNECTED, null);
        }
        if (autoConnect != null) {
            scheduleAutoConnect(Math.max(autoConnect.scanMinPeriod, SCAN_INTERVAL));
        }
    }

    /**
     * Called by FakeMeshNetwork when nodes come, go or move in or out of range.
     */
    void onNetworkChanged() {
        handler.post(this::networkChanged);
    }

    private synchronized void networkChanged() {
        if (link != null && !reachable(link) && !otaRunning) {
            dropLink();
        } else if (proxyUp()) {
            sendOnlineStatus();
        }
    }

    /**
     * Online-status report in the layout OnlineStatusInfoParser reads: status length, then per
     * known node address, sequence number (0 offline) and status (on/off, lightness percent).
     */
    private void sendOnlineStatus() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        for (int address : deviceKeys.keySet()) {
            FakeMeshNetwork.Node node = FakeMeshNetwork.findByAddress(address);
            boolean online = node != null && inNetwork(node) && reachable(node);
            int sn = 0;
            if (online) {
                Integer last = onlineSn.get(address);
                sn = last == null || last >= 0xFF ? 1 : last + 1;
                onlineSn.put(address, sn);
            }
            out.write(address);
            out.write(address >> 8);
            out.write(sn);
            out.write(online ? node.onOff : 0);
            out.write(online ? percent(node.lightness, 0, 0xFFFF) : 0);
        }
        Intent intent = new Intent(ACTION_ONLINE_STATUS);
        intent.putExtra(EXTRA_NOTIFY_RAW, out.toByteArray());
        broadcaster.sendBroadcast(intent);
    }

    // ------------------------------------------------------------------ scan

    /**
     * Reports matching devices in range as LE_SCAN events until the timeout (SCAN_TIMEOUT) or
     * stopScan; SCAN_FAIL when Bluetooth is off.
     */
    public synchronized void startScan(ScanParameters parameters) {
        stopScan();
        if (!LeBluetooth.getInstance().isEnabled()) {
            post(scanToken, () -> sendScanEvent(SCAN_FAIL, null), HOP);
            return;
        }
        scan = parameters;
        scanDone = false;
        scanReported.clear();
        post(scanToken, this::scanStep, SCAN_INTERVAL);
        if (parameters.timeout > 0) {
            post(scanToken, () -> {
                stopScan();
                sendScanEvent(SCAN_TIMEOUT, null);
            }, parameters.timeout);
        }
    }

    public synchronized void stopScan() {
        handler.removeCallbacksAndMessages(scanToken);
        scan = null;
    }

    private synchronized void scanStep() {
        if (scan == null) {
            return;
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        for (FakeMeshNetwork.Node node : FakeMeshNetwork.getNodes()) {
            if (scanDone || !node.inRange || node.provisioned != scan.provisioned || !included(node.mac)) {
                continue;
            }
            if (scanReported.add(node.mac)) {
                sendScanEvent(LE_SCAN, new AdvertisingDevice(adapter.getRemoteDevice(node.mac), node.rssi, node.scanRecord()));
                scanDone = scan.single;
            }
        }
        post(scanToken, this::scanStep, SCAN_INTERVAL);
    }

    private boolean included(String mac) {
        if (scan.includeMacs == null || scan.includeMacs.length == 0) {
            return true;
        }
        for (String include : scan.includeMacs) {
            if (mac.equalsIgnoreCase(include)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ provisioning

    /**
     * Connects to the device and provisions it (through the app's VendorHelper when cloud
     * confirmation is on): PROVISION_SUCCESS with address, element count and device key, or
     * PROVISION_FAIL.
     */
    public synchronized void startProvision(ProvisionParameters parameters) {
        stopScan();
        handler.removeCallbacksAndMessages(actionToken);
        if (link != null) {
            dropLink();
        }
        final byte[] data = parameters.provisionData;
        final String mac = parameters.device.advertisingDevice.device.getAddress();
        final FakeMeshNetwork.Node node = FakeMeshNetwork.findByMac(mac);
        final DeviceInfo info = new DeviceInfo();
        info.macAddress = mac;
        info.meshAddress = data != null && data.length == ProvisionDataGenerator.PROVISION_DATA_LEN
                ? ((data[23] & 0xFF) << 8) | (data[24] & 0xFF) : parameters.device.unicastAddress;
        curMac = mac;
        boolean valid = data != null && data.length == ProvisionDataGenerator.PROVISION_DATA_LEN
                && info.meshAddress > 0 && node != null && info.meshAddress + node.elementCnt - 1 <= 0x7FFF;
        if (!valid || !reachable(node) || node.provisioned) {
            post(actionToken, () -> provisionFail(info), FAIL_TIMEOUT);
            return;
        }
        link = node;
        proxyLink = false;
        post(actionToken, () -> provisionStep(node, data, info), PROVISION_TIME);
    }

    private synchronized void provisionStep(FakeMeshNetwork.Node node, byte[] data, DeviceInfo info) {
        if (link != node || !reachable(node) || node.provisioned || !cloudConfirm(node)) {
            provisionFail(info);
            return;
        }
        byte[] key = Arrays.copyOf(data, 16);
        int keyIndex = ((data[16] & 0xFF) << 8) | (data[17] & 0xFF);
        int iv = ((data[19] & 0xFF) << 24) | ((data[20] & 0xFF) << 16) | ((data[21] & 0xFF) << 8) | (data[22] & 0xFF);
        byte[] deviceKey = MeshUtils.generateRandom(16);
        node.provision(key, keyIndex, iv, info.meshAddress, deviceKey);
        deviceKeys.put(info.meshAddress, deviceKey);
        info.elementCnt = node.elementCnt;
        info.deviceKey = deviceKey;
        // the link now goes to a node of the network
        proxyLink = true;
        sendMeshEvent(PROVISION_SUCCESS, info);
    }

    private synchronized void provisionFail(DeviceInfo info) {
        if (link != null && !proxyLink) {
            link = null;
        }
        curMac = null;
        sendMeshEvent(PROVISION_FAIL, info);
    }

    /**
     * Confirmation exchange through the app when MeshLib has cloud confirmation on: the device
     * checks the provisioner's confirmation, the app checks the device's.
     */
    private boolean cloudConfirm(FakeMeshNetwork.Node node) {
        MeshLib.VendorHelper helper = MeshManager.getInstance().getMeshLib().getCloudHelper();
        if (helper == null) {
            return true;
        }
        byte[] confirmationKey = MeshUtils.generateRandom(16);
        byte[] provisionerRandom = MeshUtils.generateRandom(16);
        helper.setProvCloudParams(provisionerRandom, confirmationKey);
        byte[] provisionerConfirm = new byte[16];
        if (helper.setProvCloudConfirm(provisionerConfirm, confirmationKey, provisionerRandom) != 1
                || !Arrays.equals(provisionerConfirm, node.confirmation(confirmationKey, provisionerRandom))) {
            return false;
        }
        byte[] deviceRandom = MeshUtils.generateRandom(16);
        return helper.cloudDevConfirmCheck(confirmationKey, deviceRandom, node.confirmation(confirmationKey, deviceRandom)) == 1;
    }

    /**
     * Binds the app key to the node's models (with fast bind, those of the composition data in
     * deviceInfo.nodeInfo): KEY_BIND_SUCCESS with bound models and node info, or KEY_BIND_FAIL.
     */
    public synchronized void startKeyBind(final KeyBindParameters parameters) {
        handler.removeCallbacksAndMessages(actionToken);
        final DeviceInfo info = parameters.deviceInfo;
        final FakeMeshNetwork.Node node = FakeMeshNetwork.findByMac(info.macAddress);
        if (node != link) {
            if (link != null) {
                dropLink();
            }
            if (node != null && inNetwork(node) && reachable(node)) {
                link = node;
                proxyLink = true;
                curMac = node.mac;
            }
        }
        boolean ok = node != null && link == node && node.address == info.meshAddress
                && Arrays.equals(node.deviceKey, info.deviceKey) && parameters.appKey != null;
        if (!ok) {
            post(actionToken, () -> keyBindFail(info), FAIL_TIMEOUT);
            return;
        }
        post(actionToken, () -> keyBindStep(node, parameters), BIND_TIME);
    }

    private synchronized void keyBindStep(FakeMeshNetwork.Node node, KeyBindParameters parameters) {
        DeviceInfo info = parameters.deviceInfo;
        NodeInfo.CompositionData cps = parameters.fastBind && info.nodeInfo != null && info.nodeInfo.cpsData != null
                ? info.nodeInfo.cpsData : NodeInfo.CompositionData.from(node.compositionData());
        List<Integer> bound = link == node && reachable(node) && cps.elements.size() == node.elementCnt
                ? node.bindAppKey(parameters.appKey, parameters.appKeyIndex, cps) : null;
        if (bound == null) {
            keyBindFail(info);
            return;
        }
        info.bindState = DeviceBindState.BOUND;
        info.boundModels = bound;
        if (info.nodeInfo == null) {
            NodeInfo nodeInfo = new NodeInfo();
            nodeInfo.nodeAdr = info.meshAddress;
            nodeInfo.elementCnt = node.elementCnt;
            nodeInfo.deviceKey = info.deviceKey;
            nodeInfo.cpsData = cps;
            nodeInfo.cpsDataLen = cps.raw.length;
            info.nodeInfo = nodeInfo;
        }
        boundInfos.put(info.meshAddress, info);
        keepInStep(node);
        sendMeshEvent(KEY_BIND_SUCCESS, info);
    }

    private void keyBindFail(DeviceInfo info) {
        info.bindState = DeviceBindState.UNBIND;
        sendMeshEvent(KEY_BIND_FAIL, info);
    }

    // ------------------------------------------------------------------ messages

    /**
     * Sends an access message (or the config node reset) through the proxy. Returns false when
     * there is no proxy link or no key for it. A command that awaits replies (rspMax > 0) while
     * another one still does is refused with EVENT_TYPE_CMD_ERROR_BUSY; it completes with
     * EVENT_TYPE_CMD_COMPLETE once rspMax replies came or its time is up.
     */
    public synchronized boolean sendMeshCommand(final MeshCommand command) {
        if (command == null || !proxyUp() || command.netKeyIndex != netKeyIndex) {
            return false;
        }
        if (command.opcode != FakeMeshNetwork.NODE_RESET && (appKey == null || command.appKeyIndex != appKeyIndex)) {
            return false;
        }
        if (command.rspMax > 0) {
            if (reliable != null) {
                sendCommandEvent(CMD_ERROR_BUSY, command);
                return false;
            }
            reliable = command;
            reliableCount = 0;
            post(reliableToken, () -> completeReliable(command), RELIABLE_WINDOW);
        }
        final byte[] params = command.params == null ? new byte[0] : command.params.clone();
        post(airToken, () -> deliver(command, params), HOP);
        return true;
    }

    /**
     * A command in the SDK's INI layout: net key index (2), app key index (2), retry count (1),
     * rspMax (1), destination (2), all little-endian, then the opcode (1 to 3 bytes, length by the
     * top bits of its first byte) and the parameters.
     */
    public boolean sendOpByINI(byte[] ini) {
        if (ini == null || ini.length < 9) {
            return false;
        }
        int first = ini[8] & 0xFF;
        int opLen = (first & 0x80) == 0 ? 1 : (first & 0x40) == 0 ? 2 : 3;
        if (ini.length < 8 + opLen) {
            return false;
        }
        int opcode = 0;
        for (int i = 0; i < opLen; i++) {
            opcode |= (ini[8 + i] & 0xFF) << (8 * i);
        }
        MeshCommand command = MeshCommand.newInstance(FakeMeshNetwork.u16(ini, 0), FakeMeshNetwork.u16(ini, 2),
                ini[5] & 0xFF, FakeMeshNetwork.u16(ini, 6), opcode);
        command.params = Arrays.copyOfRange(ini, 8 + opLen, ini.length);
        return sendMeshCommand(command);
    }

    private synchronized void deliver(MeshCommand command, byte[] params) {
        int dst = command.destAddress;
        boolean config = command.opcode == FakeMeshNetwork.NODE_RESET;
        long delay = HOP;
        for (final FakeMeshNetwork.Node node : FakeMeshNetwork.getNodes()) {
            if (!inNetwork(node) || !reachable(node)) {
                continue;
            }
            if (config) {
                byte[] deviceKey = deviceKeys.get(node.address);
                if (!node.hasElement(dst) || deviceKey == null || !Arrays.equals(deviceKey, node.deviceKey)) {
                    continue;
                }
            } else if (!Arrays.equals(node.appKey, appKey) || !node.accepts(dst)) {
                continue;
            }
            NotificationInfo reply = node.process(node.hasElement(dst) ? dst : node.address, command.opcode, params);
            keepInStep(node);
            if (reply != null) {
                postReply(command, reply, delay);
                delay += HOP;
            }
            if (config) {
                post(airToken, () -> kickOut(node, false), delay);
            }
        }
    }

    private void postReply(final MeshCommand command, final NotificationInfo reply, long delay) {
        post(airToken, () -> onReply(command, reply), delay);
    }

    private synchronized void onReply(MeshCommand command, NotificationInfo reply) {
        if (!proxyUp()) {
            return;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        raw.write(reply.srcAdr);
        raw.write(reply.srcAdr >> 8);
        raw.write(localAddress);
        raw.write(localAddress >> 8);
        int opLen = (reply.opcode & 0x80) == 0 ? 1 : (reply.opcode & 0x40) == 0 ? 2 : 3;
        for (int i = 0; i < opLen; i++) {
            raw.write(reply.opcode >> (8 * i));
        }
        raw.write(reply.params, 0, reply.params.length);
        Intent intent = new Intent(ACTION_STATUS_RESPONSE);
        intent.putExtra(EXTRA_NOTIFY_RAW, raw.toByteArray());
        intent.putExtra(EXTRA_NOTIFY_INFO, reply);
        broadcaster.sendBroadcast(intent);
        if (command != null && command == reliable && ++reliableCount >= command.rspMax) {
            completeReliable(command);
        }
    }

    private synchronized void completeReliable(MeshCommand command) {
        if (reliable != command) {
            return;
        }
        reliable = null;
        handler.removeCallbacksAndMessages(reliableToken);
        sendCommandEvent(CMD_COMPLETE, command);
    }

    /**
     * Config model subscription add (op 0) or delete (op 1) of the group address on the model of
     * one element. Returns whether the node accepted it; with ack its status message follows.
     */
    public synchronized boolean setSubscription(int op, int nodeAdr, int eleAdr, int groupAdr, int modelId, boolean ack, Object tag) {
        FakeMeshNetwork.Node node = FakeMeshNetwork.findByAddress(nodeAdr);
        byte[] deviceKey = deviceKeys.get(nodeAdr);
        if (!proxyUp() || node == null || !inNetwork(node) || !reachable(node) || node.address != nodeAdr
                || deviceKey == null || !Arrays.equals(deviceKey, node.deviceKey)) {
            return false;
        }
        int status = node.subscribe(op == 0, eleAdr, groupAdr, modelId);
        if (ack) {
            byte[] params = {(byte) status, (byte) eleAdr, (byte) (eleAdr >> 8), (byte) groupAdr, (byte) (groupAdr >> 8), (byte) modelId, (byte) (modelId >> 8)};
            postReply(null, new NotificationInfo(nodeAdr, FakeMeshNetwork.CFG_MODEL_SUB_STATUS, params), HOP);
        }
        return status == 0;
    }

    /**
     * Config node reset of one node: its NODE_RESET_STATUS, then EVENT_TYPE_KICK_OUT_CONFIRM (a
     * setting event carrying the address). Returns false when the node cannot be reached.
     */
    public synchronized boolean resetNode(int address, Object tag) {
        final FakeMeshNetwork.Node node = FakeMeshNetwork.findByAddress(address);
        byte[] deviceKey = deviceKeys.get(address);
        if (!proxyUp() || node == null || !inNetwork(node) || !reachable(node)
                || deviceKey == null || !Arrays.equals(deviceKey, node.deviceKey)) {
            return false;
        }
        postReply(null, node.process(address, FakeMeshNetwork.NODE_RESET, new byte[0]), HOP);
        post(airToken, () -> kickOut(node, true), 2 * HOP);
        return true;
    }

    /**
     * The node forgets the network after its reset status went out.
     */
    private synchronized void kickOut(FakeMeshNetwork.Node node, boolean confirm) {
        int address = node.address;
        node.factoryReset();
        deviceKeys.remove(address);
        boundInfos.remove(address);
        onlineSn.remove(address);
        if (confirm) {
            Intent intent = event(ACTION_SETTING_EVENT, KICK_OUT_CONFIRM);
            intent.putExtra(EXTRA_SETTING_INFO, address);
            broadcaster.sendBroadcast(intent);
        }
        if (link == node) {
            dropLink();
        }
    }

    /**
     * Keeps the DeviceInfo this service bound in step with the node: on/off, lightness and
     * temperature in percent.
     */
    private void keepInStep(FakeMeshNetwork.Node node) {
        DeviceInfo info = boundInfos.get(node.address);
        if (info != null) {
            info.setOnOff(node.onOff);
            info.lum = percent(node.lightness, 0, 0xFFFF);
            info.temp = percent(node.temperature, FakeMeshNetwork.TEMP_MIN, FakeMeshNetwork.TEMP_MAX);
        }
    }

    private static int percent(int value, int min, int max) {
        return (value - min) * 100 / (max - min);
    }

    // ------------------------------------------------------------------ OTA

    /**
     * Connects to the node and sends it the image: OTA_PROGRESS in percent, then OTA_SUCCESS and
     * the node reboots (the link drops), or OTA_FAIL; SCAN_TIMEOUT when the node is not found.
     */
    public synchronized void startOta(String mac, byte[] firmware) {
        stopScan();
        handler.removeCallbacksAndMessages(actionToken);
        final FakeMeshNetwork.Node node = FakeMeshNetwork.findByMac(mac);
        if (node == null || !inNetwork(node) || !reachable(node)) {
            post(actionToken, () -> sendScanEvent(SCAN_TIMEOUT, null), OTA_SCAN_TIMEOUT);
            return;
        }
        if (link != node) {
            if (link != null) {
                dropLink();
            }
            link = node;
            proxyLink = true;
            curMac = node.mac;
        }
        if (firmware == null || firmware.length == 0) {
            post(actionToken, () -> sendOtaEvent(OTA_FAIL, 0), LINK_TIME);
            return;
        }
        otaRunning = true;
        final byte[] image = firmware.clone();
        post(actionToken, () -> otaStep(node, image, 0), LINK_TIME);
    }

    private synchronized void otaStep(final FakeMeshNetwork.Node node, final byte[] image, int sent) {
        if (!otaRunning) {
            return;
        }
        if (link != node || !reachable(node)) {
            otaRunning = false;
            sendOtaEvent(OTA_FAIL, sent * 100 / image.length);
            if (link != null && !reachable(link)) {
                dropLink();
            }
            return;
        }
        final int next = Math.min(image.length, sent + Math.max(16, image.length / 20));
        sendOtaEvent(OTA_PROGRESS, next * 100 / image.length);
        if (next < image.length) {
            post(actionToken, () -> otaStep(node, image, next), OTA_TICK);
            return;
        }
        otaRunning = false;
        node.installFirmware(image);
        sendOtaEvent(OTA_SUCCESS, 100);
        dropLink();
    }

    // ------------------------------------------------------------------ broadcasts

    private void post(Object token, Runnable runnable, long delay) {
        handler.postAtTime(runnable, token, SystemClock.uptimeMillis() + delay);
    }

    private Intent event(String action, String type) {
        Intent intent = new Intent(action);
        intent.putExtra(EXTRA_EVENT_TYPE, type);
        return intent;
    }

    private void sendMeshEvent(String type, DeviceInfo info) {
        Intent intent = event(ACTION_MESH_EVENT, type);
        intent.putExtra(EXTRA_DEVICE_INFO, info);
        broadcaster.sendBroadcast(intent);
    }

    private void sendScanEvent(String type, AdvertisingDevice device) {
        Intent intent = event(ACTION_SCAN_EVENT, type);
        if (device != null) {
            intent.putExtra(EXTRA_ADV_DEVICE, device);
        }
        broadcaster.sendBroadcast(intent);
    }

    private void sendCommandEvent(String type, MeshCommand command) {
        Intent intent = event(ACTION_COMMAND_EVENT, type);
        intent.putExtra(EXTRA_MESH_COMMAND, command);
        broadcaster.sendBroadcast(intent);
    }

    private void sendOtaEvent(String type, int progress) {
        Intent intent = event(ACTION_OTA, type);
        intent.putExtra(EXTRA_DEVICE_INFO, new OtaDeviceInfo(progress));
        broadcaster.sendBroadcast(intent);
    }
}
