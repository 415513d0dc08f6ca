/*
 * Connects a Bluetooth SIG mesh stack to the app's ISigMesh interface through a lazily created
 * singleton. init loads or creates the saved Mesh, registers broadcast receivers, starts
 * MeshService and subscribes to mesh events. The on...Event methods then turn service intents into
 * events, dispatch them through MeshManager, and update device state and the status listeners.
 * Public operations (scan, activation, commands, OTA, delete, groups, mesh switch) are delegated
 * to MeshConfig, MeshScan2, MeshCommandManager, GroupSubTask or MeshService. Most of these read
 * the shared mesh field, which is null until init runs.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;
import app.manager.ListenerManager;
import app.sdk.SmartSdk;
import app.util.Logger;
import app.util.TextBuilder;
import device.manager.DeviceDataManager;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.sigmesh.ISigMesh;
import com.dradafen.sdk.sigmesh.OnSigMeshStatusListener;
import com.dradafen.sdk.sigmesh.callbcak.MeshActivateCallBack;
import com.dradafen.sdk.sigmesh.callbcak.MeshDeviceScanCallBack;
import com.dradafen.sdk.sigmesh.callbcak.MeshOTACallBack;
import com.dradafen.sdk.sigmesh.parameter.MeshActivateParameter;
import com.dradafen.sdk.sigmesh.parameter.MeshCommandParameter;
import com.dradafen.sdk.sigmesh.parameter.ScanParameter;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;
import com.dradafen.smart.manager.sigmesh.controller.MeshCommandManager;
import com.dradafen.smart.manager.sigmesh.controller.MeshConfig;
import com.dradafen.smart.manager.sigmesh.controller.MeshOTA;
import com.dradafen.smart.manager.sigmesh.controller.MeshScan2;
import com.dradafen.smart.manager.sigmesh.controller.SigMeshDevice;
import com.dradafen.smart.manager.sigmesh.telink.AddressRange;
import com.dradafen.smart.manager.sigmesh.telink.FileSystem;
import com.dradafen.smart.manager.sigmesh.telink.Mesh;
import com.dradafen.smart.manager.sigmesh.telink.MeshStorage;
import com.dradafen.smart.manager.sigmesh.telink.MeshStorageService;
import com.dradafen.smart.manager.sigmesh.telink.SharedPreferenceHelper;
import com.telink.sig.mesh.MeshManager;
import com.telink.sig.mesh.ble.AdvertisingDevice;
import com.telink.sig.mesh.event.CommandEvent;
import com.telink.sig.mesh.event.Event;
import com.telink.sig.mesh.event.EventListener;
import com.telink.sig.mesh.event.MeshEvent;
import com.telink.sig.mesh.event.NotificationEvent;
import com.telink.sig.mesh.event.OnlineStatusEvent;
import com.telink.sig.mesh.event.ScanEvent;
import com.telink.sig.mesh.event.SettingEvent;
import com.telink.sig.mesh.lib.MeshLib;
import com.telink.sig.mesh.light.LeBluetooth;
import com.telink.sig.mesh.light.MeshService;
import com.telink.sig.mesh.light.ProvisionDataGenerator;
import com.telink.sig.mesh.light.parameter.AutoConnectParameters;
import com.telink.sig.mesh.light.parser.OnlineStatusInfoParser;
import com.telink.sig.mesh.model.DeviceInfo;
import com.telink.sig.mesh.model.MeshCommand;
import com.telink.sig.mesh.model.NodeInfo;
import com.telink.sig.mesh.model.NotificationInfo;
import com.telink.sig.mesh.model.SigMeshModel;
import com.telink.sig.mesh.util.MeshUtils;
import com.telink.sig.mesh.util.TelinkLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Implements ISigMesh for callers and EventListener for the mesh event types it subscribes to in
 * init. Helper tasks, receivers and listeners are built with a reference to this instance.
 */
public class SigMeshManager implements ISigMesh, EventListener<String> {
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile SigMeshManager instance;
    /**
     * The current mesh network: keys, indexes, local address, devices and groups. It is set in
     * init, replaced by switchMesh and persisted with saveOrUpdate.
     */
    public Mesh mesh;
    public MeshConfig meshConfig;
    public MeshOTA meshOta;
    public MeshScan2 meshScan;
    public Context context;
    public BroadcastReceiver localReceiver;
    /**
     * Time in ms of the last autoConnect that got past the throttle. Calls within 1000 ms of it
     * are dropped, and setting it to 0 lets the next call through.
     */
    public long lastAutoConnectTime;
    public MeshDeviceScanCallBack scanCallBack;
    /**
     * Callback and address of the one pending deleteDevice. A second call replaces both. The
     * callback is cleared when the kick-out confirmation is handled in performed.
     */
    public ResultCallBack deleteCallBack;
    public int deletingAddress;
    /**
     * Posted on the offline check handler 3000 ms after a getStateAll, by refreshDeviceStates and
     * by switchMesh.
     */
    public Runnable stateRefreshTask;
    /**
     * Posted 5000 ms after resetNode in deleteDevice, and removed from the handler when the
     * kick-out confirmation arrives.
     */
    public Runnable deleteTimeoutTask;


    /**
     * Builds the two delayed tasks once, so the same Runnable objects that were posted can later
     * be removed from the handler by identity.
     */
    public SigMeshManager() {
        new HashSet<>();
        stateRefreshTask = new MeshStateQueryTask(this);
        deleteTimeoutTask = new MeshKickOutTask(this);
    }

    /**
     * Double-checked locking. The check outside the lock skips locking once the instance exists,
     * and the check inside stops two racing threads from both constructing one.
     */
    public static SigMeshManager getInstance() {
        if (instance == null) {
            synchronized (SigMeshManager.class) {
                if (instance == null) {
                    instance = new SigMeshManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sends resetNote for each listed address and removes it from mesh, leaving the node whose MAC
     * is the current connection for last. For [5, 7] with the connected node at 7, 5 is handled in
     * the loop and 7 afterwards. localAdr stays -1 when no stored device has the connected MAC.
     * onSuccess is called as soon as the loop ends, with no wait for confirmation. Any exception
     * goes to onError("-1", "exception").
     */
    @Override
    public void deleteDeviceList(List<Integer> deleteAddress, ResultCallBack resultCallBack) {
        try {
            String curMac = MeshService.getInstance().getCurDeviceMac();
            int localAdr = -1;
            DeviceInfo d;
            // There is no break, so if several stored devices share the MAC, the last one wins.
            for (int i = 0; i < mesh.devices.size(); i++) {
                d = mesh.devices.get(i);
                if (d.macAddress.equals(curMac)) {
                    localAdr = d.meshAddress;
                }
            }
            for (int address : deleteAddress) {
                if (address != localAdr) {
                    MeshCommandManager.getInstance().resetNote(address, null);
                    mesh.removeDeviceByMeshAddress(address);
                }
            }
            // Runs after the loop so that the connected node is always the final one reset and
            // removed.
            if (deleteAddress.contains(localAdr)) {
                MeshCommandManager.getInstance().resetNote(localAdr, null);
                mesh.removeDeviceByMeshAddress(localAdr);
            }
            resultCallBack.onSuccess(null);
        } catch (Exception e) {
            e.printStackTrace();
            resultCallBack.onError("-1", "exception");
        }
    }

    @Override
    public String getMeshConnectMac() {
        return MeshService.getInstance().getCurDeviceMac();
    }

    @Override
    public void getMesh(ResultCallBack<MeshStorage> callBack) {
        // The stored mesh arrives on callBack from the network API. Nothing here changes mesh;
        // switchMesh applies a result.
        SmartHomeApi.getInstance().getMeshStorage(callBack);
    }

    /**
     * Imports storage over the current mesh, saves it and reloads MeshService with its keys,
     * address and nodes. If the app key changed, it reconnects; if not, it refreshes device
     * states. Exceptions are printed and swallowed, so a failure partway leaves the steps that
     * already ran in effect.
     */
    @Override
    public void switchMesh(MeshStorage storage) {
        try {
            // The old app key, as upper-case hex, is kept to compare with the imported key at the
            // end.
            String strMps = com.telink.sig.mesh.util.Arrays.bytesToHexString(mesh.appKey, "").toUpperCase();
            Mesh meshStorage = MeshStorageService.instance.importExternal(storage, mesh);
            mesh = meshStorage;
            meshConfig.updateMesh(mesh);
            // MeshManager listeners get a mesh reset event before the service is reconfigured.
            Event<String> event = new MeshEvent(this, "com.telink.sig.mesh.EVENT_TYPE_MESH_RESET", null);
            MeshManager.getInstance().dispatchEvent(event);
            meshStorage.saveOrUpdate(context);
            // Order matters: provisioning data and the local address go to the service before
            // nodes are reattached and the app key is reset. onServiceCreated follows the same
            // order.
            byte[] provisionData = ProvisionDataGenerator.getProvisionData(meshStorage.networkKey, meshStorage.netKeyIndex, meshStorage.ivUpdateFlag, meshStorage.ivIndex, meshStorage.localAddress);
            MeshService.getInstance().meshProvisionParSetDir(provisionData, provisionData.length);
            TelinkLog.w("mesh setLocalAddress" + meshStorage.localAddress);
            MeshService.getInstance().setLocalAddress(meshStorage.localAddress);
            // Every stored device MAC becomes a connect target. The set drops duplicate MACs.
            Set<String> cts = new HashSet<>();
            DeviceInfo d;
            for (int i = 0; i < meshStorage.devices.size(); i++) {
                d = meshStorage.devices.get(i);
                cts.add(d.macAddress);
            }
            MeshService.getInstance().updateConnectTargets(cts);
            ArrayList<byte[]> nodeInfoArr = new ArrayList<>();
            // Devices without nodeInfo are skipped, so a mesh with none reattaches an empty array.
            for (int i = 0; i < meshStorage.devices.size(); i++) {
                d = meshStorage.devices.get(i);
                NodeInfo ni = d.nodeInfo;
                if (ni != null) {
                    nodeInfoArr.add(ni.toVCNodeInfo());
                }
            }
            MeshService.getInstance().reattachNodes(nodeInfoArr.toArray(new byte[0][]));
            MeshService.getInstance().resetAppKey(meshStorage.appKeyIndex, meshStorage.netKeyIndex, meshStorage.appKey);
            String strTNETKey = com.telink.sig.mesh.util.Arrays.bytesToHexString(meshStorage.appKey, "").toUpperCase();
            // The keys are compared as hex text, so arrays with equal bytes count as the same key.
            if (!strMps.equals(strTNETKey)) {
                Logger.log("SigMeshManager", "switchMesh() called with: appKey is different");
                MeshService.getInstance().idle(false);
                // The service was just put idle, so this auto-connect must not be dropped by the
                // one-per-second throttle (HomeFragment's onResume may have called it just before).
                lastAutoConnectTime = 0;
                autoConnect(false);
            } else {
                // With the same key the link is kept. States are queried now and stateRefreshTask
                // runs 3000 ms later.
                MeshCommandManager.getInstance().getStateAll();
                MeshManager.getInstance().getOfflineCheckHandler().postDelayed(stateRefreshTask, 3000);
                Logger.log("SigMeshManager", "switchMesh() called with: appKey is same");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Idles MeshService with true, the same call the Bluetooth-off branch of MeshStateReceiver
     * makes.
     */
    @Override
    public void close() {
        MeshService.getInstance().idle(true);
    }

    /**
     * Pass-throughs to MeshManager's event bus. Listeners added here receive the events that the
     * on...Event methods dispatch.
     */
    public void addMeshEventListener(String type, EventListener<String> listener) {
        MeshManager.getInstance().addEventListener(type, listener);
    }

    public void removeMeshEventListener(EventListener<String> listener) {
        MeshManager.getInstance().removeEventListener(listener);
    }

    public void dispatchMeshEvent(Event<String> event) {
        MeshManager.getInstance().dispatchEvent(event);
    }

    public MeshLib getMeshLib() {
        return MeshManager.getInstance().getMeshLib();
    }

    @Override
    public void getVersionInfo(int address, ResultCallBack<String> callBack) {
        MeshCommandManager.getInstance().getVersionInfo(address, callBack);
    }

    /**
     * Starts removal of one node: it records the callback and address, sends resetNode and arms a
     * 5000 ms timeout. Success is reported later, in performed, when the kick-out confirmation
     * event arrives. If no stored device has the address, onError("-1", "device not exist") is
     * called at once.
     */
    @Override
    public void deleteDevice(int address, ResultCallBack result) {
        deleteCallBack = result;
        deletingAddress = address;
        DeviceInfo deviceInfo = null;
        // There is no break; only whether a match exists is used.
        for (DeviceInfo info : mesh.devices) {
            if (info.meshAddress == address) deviceInfo = info;
        }
        if (deviceInfo == null) {
            deleteCallBack.onError("-1", "device not exist");
            return;
        }
        MeshService.getInstance().resetNode(address, null);
        MeshManager.getInstance().getOfflineCheckHandler().postDelayed(deleteTimeoutTask, 5000);
    }

    /**
     * Handles the event types subscribed in init, matched by their type string. Types with no case
     * fall through and do nothing.
     */
    @Override
    public void performed(Event<String> event) {
        switch (event.getType()) {
            case "com.telink.sig.mesh.SERVICE_DESTROY":
                Logger.log("SigMeshManager", "EVENT_TYPE_SERVICE_DESTROY");
                break;
            case "com.telink.sig.mesh.EVENT_TYPE_KICK_OUT_CONFIRM":
                // Only the address recorded by deleteDevice is removed. A confirmation with no
                // pending delete just cancels the timeout below.
                if (deleteCallBack != null) {
                    mesh.removeDeviceByMeshAddress(deletingAddress);
                    deleteCallBack.onSuccess(null);
                    deleteCallBack = null;
                }
                MeshManager.getInstance().getOfflineCheckHandler().removeCallbacks(deleteTimeoutTask);
                Logger.log("SigMeshManager", "run() mMeshKickOutCallBack.onSuccess(null)");
                break;
            case "com.telink.sig.mesh.EVENT_TYPE_CMD_ERROR_BUSY":
                // A busy error is reported to MeshCommandManager as a failed command.
                MeshCommandManager.getInstance().commandCallFail();
                break;
            case "com.telink.sig.mesh.ONLINE_STATUS_NOTIFY":
                OnlineStatusEvent onlineStatusEvent = (OnlineStatusEvent) event;
                // The raw online-status bytes are parsed into entries, and each entry is only
                // logged; no device state changes here.
                List<OnlineStatusInfoParser.OnlineStatusInfo> onlineStatusInfo = OnlineStatusInfoParser.create().parseInfo(onlineStatusEvent.rawData);
                for (OnlineStatusInfoParser.OnlineStatusInfo statusInfo : onlineStatusInfo) {
                    StringBuilder sb = TextBuilder.start("SigMeshManager sn: ").append(statusInfo.sn).append(" address: ").append(statusInfo.address).append(" status data: ");
                    {
                        byte[] s = statusInfo.status;
                        StringBuffer sb1 = new StringBuffer();
                        // Each byte becomes two upper-case hex digits and a space. Masking with
                        // 0xFF makes byte -1 give "FF ", and byte 5 gives "05 ".
                        for (int i = 0; i < s.length; i++) {
                            String s1 = Integer.toHexString(s[i] & 0xFF);
                            if (s1.length() == 1) {
                                s1 = "0" + s1;
                            }
                            sb1.append(s1.toUpperCase(Locale.US) + " ");
                        }
                        TelinkLog.d(sb.append(sb1.toString()).toString());
                    }
                }
                break;
            // Subscribed in init but handled as a no-op.
            case "com.telink.sig.mesh.EVENT_TYPE_CMD_COMPLETE":
                break;
        }
    }

    /**
     * Sets up what the other methods depend on: the event bus, the broadcast receivers, the saved
     * mesh, the service and the helper objects. Only the application context is kept, so the
     * passed context is not held.
     */
    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
        MeshManager.getInstance().init(this.context);
        LeBluetooth.getInstance().isSupport(SmartSdk.getApplication());
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this.context);
        // The receiver object is created once; every init call drops its earlier registration and
        // registers it again, so each broadcast reaches it once.
        if (localReceiver == null) {
            localReceiver = new MeshEventReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.telink.sig.mesh.ACTION_SCAN_EVENT");
        filter.addAction("com.telink.sig.mesh.ACTION_MESH_EVENT");
        filter.addAction("com.telink.sig.mesh.ACTION_COMMAND_EVENT");
        filter.addAction("com.telink.sig.mesh.ACTION_SETTING_EVENT");
        filter.addAction("com.telink.sig.mesh.ACTION_STATUS_RESPONSE");
        filter.addAction("com.telink.sig.mesh.ACTION_OTA");
        filter.addAction("com.telink.sig.mesh.ACTION_ONLINE_STATUS");
        filter.addAction("ACTION_SERVICE_CREATE");
        filter.addAction("ACTION_SERVICE_DESTROY");
        lbm.unregisterReceiver(localReceiver);
        lbm.registerReceiver(localReceiver, filter);
        // onServiceCreated reads mesh, so mesh is loaded or created before MeshService is started
        // below.
        Mesh saved = (Mesh) FileSystem.readAsObject(this.context, "telink_sig_mesh");
        // On first run a new mesh is built with random 16-byte network and app keys, local address
        // 1, pvIndex 1, the default model selection and unicast range 0x01 to 0xFF. It is saved at
        // once, so the next start loads it.
        if (saved == null) {
            this.mesh = new Mesh();
            this.mesh.networkKey = MeshUtils.generateRandom(16);
            this.mesh.appKey = MeshUtils.generateRandom(16);
            this.mesh.groups = new ArrayList<>();
            this.mesh.devices = new ArrayList<>();
            this.mesh.localAddress = 0x01;
            this.mesh.pvIndex = 0x01;
            this.mesh.selectedModels.addAll(Arrays.asList(SigMeshModel.getDefaultSelectList()));
            this.mesh.provisionerUUID = SharedPreferenceHelper.getLocalUUID(this.context);
            this.mesh.unicastRange = new AddressRange(0x01, 0xFF);
            this.mesh.saveOrUpdate(this.context);
        } else {
            this.mesh = saved;
        }
        // From API 26 the service is started with startForegroundService; older versions use
        // startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(new Intent(context, MeshService.class));
        } else {
            context.startService(new Intent(context, MeshService.class));
        }
        DeviceInfo d;
        // Every loaded device starts with on/off -1 until a state report arrives. mesh is always
        // set just above, so the null check always passes.
        if (mesh != null) {
            for (int i = 0; i < mesh.devices.size(); i++) {
                d = mesh.devices.get(i);
                d.setOnOff(-1);
            }
        }


        // MeshConfig gets the mesh loaded above. switchMesh later hands it replacements through
        // updateMesh.
        this.meshConfig = new MeshConfig(mesh);

        this.meshOta = new MeshOTA();
        this.meshScan = new MeshScan2(this.context.getApplicationContext());

        // These five subscriptions match the cases handled in performed.
        MeshManager.getInstance().addEventListener("com.telink.sig.mesh.EVENT_TYPE_CMD_ERROR_BUSY", this);
        MeshManager.getInstance().addEventListener("com.telink.sig.mesh.EVENT_TYPE_CMD_COMPLETE", this);
        MeshManager.getInstance().addEventListener("com.telink.sig.mesh.EVENT_TYPE_KICK_OUT_CONFIRM", this);
        MeshManager.getInstance().addEventListener("com.telink.sig.mesh.ONLINE_STATUS_NOTIFY", this);
        MeshManager.getInstance().addEventListener("com.telink.sig.mesh.SERVICE_DESTROY", this);
        IntentFilter stateFilter = new IntentFilter();
        stateFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        stateFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        // MeshStateReceiver gets the Bluetooth state and locale broadcasts.
        BroadcastReceiver mReceiver = new MeshStateReceiver();
        this.context.registerReceiver(mReceiver, stateFilter);
    }


    /**
     * Static accessors for callers that hold the manager and need its mesh or meshOta.
     */
    public static Mesh meshOf(SigMeshManager instance){
        return instance.mesh;
    }

    /**
     * Removes the first group whose address matches and does nothing when none does. The change is
     * only in memory; mesh is not saved here.
     */
    public static void removeGroupByAddress(SigMeshManager instance, int address) {
        int index = -1;
        for (int i = 0, len = instance.mesh.groups.size(); i < len; i++) {
            if (instance.mesh.groups.get(i).address == address) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            instance.mesh.groups.remove(index);
        }
    }

    public static MeshOTA otaOf(SigMeshManager instance){
        return instance.meshOta;
    }

    /**
     * Status listeners are stored in ListenerManager under the OnSigMeshStatusListener key.
     * onMeshEvent and onNotificationEvent read them from there.
     */
    @Override
    public void registerSigMeshStatusListener(OnSigMeshStatusListener callback) {
        ListenerManager.getInstance().addListener(OnSigMeshStatusListener.class, callback);
    }

    @Override
    public void unRegisterSigMeshStatusListener(OnSigMeshStatusListener callback) {
        ListenerManager.getInstance().removeListener(OnSigMeshStatusListener.class, callback);
    }

    @Override
    public void stopMeshActivate() {
        meshConfig.stopMeshActivate();
    }

    /**
     * Activation is delegated to MeshConfig, which holds the current mesh.
     */
    @Override
    public void startMeshActivate(List<SigMeshDevice> macs, MeshActivateParameter parameter, MeshActivateCallBack callBack) {
        meshConfig.startMeshActivate(macs, parameter, callBack);
    }

    @Override
    public void controlCommand(MeshCommandParameter parameter, ResultCallBack callBack) {
        MeshCommandManager.getInstance().controlCommand(parameter, callBack);
    }

    /**
     * Finds the mesh address for the MAC (the last match wins), then requests the node's version.
     * macAddress, firmware and callBack go to a MeshOtaCallback that receives that version result.
     * If no stored device has the MAC, the method returns and callBack gets no call.
     */
    @Override
    public void startOTA(String macAddress, byte[] firmware, MeshOTACallBack callBack) {
        int otaAddress = -1;
        for (DeviceInfo deviceInfo : mesh.devices) {
            if (deviceInfo.macAddress.equals(macAddress)) {
                otaAddress = deviceInfo.meshAddress;
            }
        }
        if (otaAddress == -1) {
            return;
        }
        MeshCommandManager.getInstance().getVersionInfo(otaAddress, new MeshOtaCallback(this, macAddress, firmware, callBack));
    }

    /**
     * Before init meshScan is null; that case is only logged.
     */
    @Override
    public void stopScan() {
        if (meshScan != null) {
            meshScan.stopScan();
        } else {
            Logger.log("SigMeshManager", "stopScan() called mMeshScan2 null");
        }
    }

    @Override
    public void startScan(ScanParameter parameter, MeshDeviceScanCallBack callBack) {
        // While a scan is running the new request is dropped and onFail(-1) goes to callBack. A
        // new scan runs on its own thread.
        if (meshScan.IsScaning()) {
            if (callBack != null) {
                callBack.onFail(-1);
            }
            return;
        }
        Thread t = new Thread(new ScanTask(this, parameter, callBack));
        t.start();
    }



    /**
     * Builds one GroupSub with operation 1 for each device address on groupAddr and runs them all
     * as one GroupSubTask. The outcome reaches listener through a GroupDeleteListener wrapper.
     */
    public void subscribeGroup(int groupAddr, List<Integer> deviceAddresses, GroupSubTask.OnGroupConfigListener listener){
        ArrayList<GroupSubTask.GroupSub> groupSubs = new ArrayList<>();
        for (Integer deviceAddress : deviceAddresses) {
            GroupSubTask.GroupSub groupSub = new GroupSubTask.GroupSub(groupAddr,deviceAddress, 1);
            groupSubs.add(groupSub);
        }
        GroupSubTask groupSubTask = new GroupSubTask(groupSubs, new GroupDeleteListener(this,listener,groupAddr));
        groupSubTask.start();
    }

    /**
     * Entries with operation 0 for unDeviceAddresses come first, then entries with operation 1 for
     * deviceAddresses, each in list order. For example, un [3] and add [4, 5] give (3,0), (4,1),
     * (5,1).
     */
    public void updateGroupSubscriptions(int groupAddr, List<Integer> unDeviceAddresses,List<Integer> deviceAddresses,GroupSubTask.OnGroupConfigListener listener){
        ArrayList<GroupSubTask.GroupSub> groupSubs = new ArrayList<>();
        for (Integer unDeviceAddresse : unDeviceAddresses) {
            GroupSubTask.GroupSub groupSub = new GroupSubTask.GroupSub(groupAddr, unDeviceAddresse, 0);
            groupSubs.add(groupSub);
        }
        for (Integer deviceAddress : deviceAddresses) {
            GroupSubTask.GroupSub groupSub = new GroupSubTask.GroupSub(groupAddr, deviceAddress, 1);
            groupSubs.add(groupSub);
        }
        GroupSubTask groupSubTask = new GroupSubTask(groupSubs, new GroupSubSyncListener(this,listener,groupAddr));
        groupSubTask.start();

    }

    /**
     * Runs the caller-built GroupSub entries unchanged, with the listener wrapped in
     * GroupUnsubscribeListener.
     */
    public void configGroupSubs(List<GroupSubTask.GroupSub> groupSubs, GroupSubTask.OnGroupConfigListener listener) {
        GroupSubTask groupAddTask = new GroupSubTask(groupSubs, new GroupUnsubscribeListener(this,listener));
        groupAddTask.start();
    }

    /**
     * Each mesh address gets a GroupSub with operation 0 on groupAddr. groupName and groupAddr go
     * to GroupAddListener together with the listener. An empty meshAdrs still starts a task with
     * no entries.
     */
    public void addGroup(String groupName, int groupAddr, List<Integer> meshAdrs, GroupSubTask.OnGroupConfigListener listener) {
        List<GroupSubTask.GroupSub> groupSubs = new ArrayList<>();
        for (Integer meshAdr : meshAdrs) {
            groupSubs.add(new GroupSubTask.GroupSub(groupAddr, meshAdr, 0));
        }
        Logger.log("SigMeshManager", "addGroup() called with: groupSubs = [" + groupSubs + "], groupAddress = [" + groupAddr + "], meshAdrs = [" + meshAdrs + "], listener = [" + listener + "]");
        GroupSubTask groupAddTask = new GroupSubTask(groupSubs, new GroupAddListener(this,listener,groupAddr,groupName));
        groupAddTask.start();
    }

    /**
     * Puts every stored device MAC into the default auto-connect parameters, with a 500 ms minimum
     * scan period. With true, the parameters only update the auto-connect settings; with false, an
     * auto-connect is started. Exceptions are printed and swallowed.
     */
    @Override
    public void autoConnect(boolean withDeviceMacParams) {
        TelinkLog.d("main auto connect");
        try {
            long now = System.currentTimeMillis();
            // For example, with a last run at 10000 ms, a call at 10600 returns here, while one at
            // 11000 runs and stores 11000.
            if (now - lastAutoConnectTime < 1000) {
                TelinkLog.d("auto connect error Less than one minute");
                return;
            }
            // The time is stored before the work, so a call that then fails still blocks calls for
            // the next second.
            lastAutoConnectTime = now;
            List<DeviceInfo> devices = mesh.devices;
            Set<String> macList = new HashSet<>();
            // A null device list gives an empty MAC set.
            if (devices != null) {
                for (DeviceInfo meshInfo : devices) {
                    macList.add(meshInfo.macAddress);
                }
            }
            AutoConnectParameters parameters = AutoConnectParameters.getDefault(macList);
            parameters.setScanMinPeriod(500);
            if (withDeviceMacParams) {
                MeshService.getInstance().updateAutoConnectParams(parameters);
            } else {
                MeshService.getInstance().autoConnect(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks every node for its state, then posts stateRefreshTask 3000 ms later. onMeshEvent calls
     * this after each auto-connect login.
     */
    public final void refreshDeviceStates() {
        MeshCommandManager.getInstance().getStateAll();
        MeshManager.getInstance().getOfflineCheckHandler().postDelayed(stateRefreshTask, 3000L);
    }

    /**
     * Follows the Bluetooth adapter: STATE_ON makes the service active and auto-connects, and
     * STATE_OFF idles it. Other states, such as the transitions, are only logged.
     */
    private class MeshStateReceiver extends BroadcastReceiver {
        public MeshStateReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                // STATE_OFF is the default when the extra is missing, which leads to the idle
                // branch.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF);
                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        MeshService.getInstance().idle(false);
                        autoConnect(false);
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        try {
                            MeshService.getInstance().idle(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
                Logger.log("SigMeshManager", "onReceive() called with: ACTION_STATE_CHANGED, state = [" + state + "]");
            } else if (action.equals(Intent.ACTION_LOCALE_CHANGED)) {
            }
        }
    }

    /**
     * Turns a scan broadcast into a ScanEvent. Only LE_SCAN carries an advertising device; other
     * types are dispatched by type alone.
     */
    public void onScanEvent(Intent intent) {
        TelinkLog.d("SigMeshManager#ACTION_SCAN_EVENT");
        String eventType = intent.getStringExtra("com.telink.sig.mesh.EXTRA_EVENT_TYPE");
        if (eventType.equals("com.telink.sig.mesh.ScanEvent.LE_SCAN")) {
            AdvertisingDevice dev = intent.getParcelableExtra("com.telink.sig.mesh.EXTRA_ADV_DEVICE");
            ScanEvent event = new ScanEvent(this, eventType, dev);
            MeshManager.getInstance().dispatchEvent(event);
        } else {
            ScanEvent event = new ScanEvent(this, eventType);
            MeshManager.getInstance().dispatchEvent(event);
        }
    }

    /**
     * Dispatches every mesh event, then handles two types itself. A disconnect marks all devices
     * offline and notifies listeners. An auto-connect login notifies listeners and refreshes
     * device states.
     */
    public void onMeshEvent(Intent intent) {
        TelinkLog.d("SigMeshManager#onMeshEvent");
        String eventType = intent.getStringExtra("com.telink.sig.mesh.EXTRA_EVENT_TYPE");
        // The device extra may be absent; the event is then dispatched with a null device.
        DeviceInfo device = (DeviceInfo) intent.getSerializableExtra("com.telink.sig.mesh.EXTRA_DEVICE_INFO");
        MeshEvent event = new MeshEvent(this, eventType, device);
        MeshManager.getInstance().dispatchEvent(event);
        String type = intent.getStringExtra("com.telink.sig.mesh.EXTRA_EVENT_TYPE");
        Log.e(TAG, "onMeshEvent() called with: type = [" + type + "]");
        switch (type) {
            case "com.telink.sig.mesh.DISCONNECTED":
                // On disconnect every device gets on/off -1 and lum and temp 0. Devices with a
                // matching DeviceModel get local status 0 and an offline notice; the others are
                // only logged.
                for (DeviceInfo deviceInfo : mesh.devices) {
                    deviceInfo.setOnOff(-1);
                    deviceInfo.lum = 0;
                    deviceInfo.temp = 0;
                    DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceByLocalDid(deviceInfo.meshAddress);
                    if (deviceModel != null) {
                        deviceModel.setLocalStatus(0);
                        ListenerManager.getInstance().onDeviceOffline(deviceModel.getDeviceId());
                    } else {
                        Logger.log("SigMeshManager", TextBuilder.start("EVENT_TYPE_DISCONNECTED() called with: localId = [").append(deviceInfo.meshAddress).append("]").toString());
                    }
                }
                // The lists are copy-on-write, so listeners that register or unregister during
                // this loop do not break the iteration.
                CopyOnWriteArrayList<Object> disconnectListens = ListenerManager.getInstance().listeners.get(OnSigMeshStatusListener.class);
                if (null != disconnectListens) {
                    for (Object statusListener : disconnectListens) {
                        ((OnSigMeshStatusListener) statusListener).onMeshDisconnect();
                    }

                }
                break;
            case "com.telink.sig.mesh.AUTO_CONNECT_LOGIN":
                Logger.log("SigMeshManager", "EVENT_TYPE_AUTO_CONNECT_LOGIN = [" + intent + "]");
                CopyOnWriteArrayList<Object> loginListens = ListenerManager.getInstance().listeners.get(OnSigMeshStatusListener.class);
                if (null != loginListens) {
                    for (Object statusListener : loginListens) {
                        ((OnSigMeshStatusListener) statusListener).onMeshLogin();
                    }
                }
                refreshDeviceStates();
                break;
        }
    }

    /**
     * Dispatches a SettingEvent carrying the setting result, which is -1 when the extra is absent,
     * and stores a reported IV index.
     */
    public void onSettingEvent(Intent intent) {
        TelinkLog.d("SigMeshManager#onMeshEvent");
        String eventType = intent.getStringExtra("com.telink.sig.mesh.EXTRA_EVENT_TYPE");
        int result = intent.getIntExtra("com.telink.sig.mesh.EXTRA_SETTING_INFO", -1);
        SettingEvent event = new SettingEvent(this, eventType, result);
        MeshManager.getInstance().dispatchEvent(event);

        String type = intent.getStringExtra("com.telink.sig.mesh.EXTRA_EVENT_TYPE");
        Log.e(TAG, "onSettingEvent() called with: type = [" + type + "]");
        // An IV index is only stored when the event type is IV update and the extra is present; -1
        // marks it as absent. It is saved because onServiceCreated builds provisioning data from
        // mesh.ivIndex on the next start.
        int ivIndex = intent.getIntExtra("com.telink.sig.mesh.EVENT_TYPE_IV_UPDATE", -1);
        if ("com.telink.sig.mesh.EVENT_TYPE_IV_UPDATE".equals(type) && ivIndex != -1) {
            //更新iv index
            if(null != mesh){
                mesh.ivIndex = ivIndex;
                mesh.saveOrUpdate(context);
            }
        }
    }

    /**
     * Forwards the command broadcast as a CommandEvent carrying its MeshCommand.
     */
    public void onCommandEvent(Intent intent) {
        TelinkLog.d("SigMeshManager#onCommandEvent");
        String eventType = intent.getStringExtra("com.telink.sig.mesh.EXTRA_EVENT_TYPE");
        MeshCommand cmd = (MeshCommand) intent.getSerializableExtra("com.telink.sig.mesh.EXTRA_MESH_COMMAND");
        CommandEvent event = new CommandEvent(this, eventType, cmd);
        MeshManager.getInstance().dispatchEvent(event);
    }

    /**
     * Dispatches the notification. For notifications with params, it then maps the source to a
     * node address and passes the opcode and params to MeshCommandManager, the status listeners
     * and the device's online state.
     */
    public void onNotificationEvent(Intent intent) {
        TelinkLog.d("SigMeshManager#onNotificationRsp");
        byte[] data = intent.getByteArrayExtra("com.telink.sig.mesh.EXTRA_NOTIFY_RAW");
        NotificationInfo notify = (NotificationInfo) intent.getSerializableExtra("com.telink.sig.mesh.EXTRA_NOTIFY_INFO");
        NotificationEvent event = new NotificationEvent(this, data, notify);
        MeshManager.getInstance().dispatchEvent(event);
        data = intent.getByteArrayExtra("com.telink.sig.mesh.EXTRA_NOTIFY_RAW");
        notify = (NotificationInfo) intent.getSerializableExtra("com.telink.sig.mesh.EXTRA_NOTIFY_INFO");
        event = new NotificationEvent(this, data, notify);
        // Without parsed info or params, the dispatch above is all that happens.
        if (notify == null || notify.params == null) {
            return;
        }
        byte[] params = event.getNotificationInfo().params;
        int src = event.getNotificationInfo().srcAdr;
        int targetAddress = src;
        // map an element address to the primary address of its node
        for (DeviceInfo meshInfo : mesh.devices) {
            int meshAddress = meshInfo.meshAddress;
            // Sources are folded onto a node's primary address when they fall in meshAddress to
            // meshAddress + elementCnt - 1. With meshAddress 0x10 and elementCnt 2, sources 0x10
            // and 0x11 map to 0x10. The loop does not stop at the first match, so a later device
            // whose range also covers the current value can remap it again.
            if (targetAddress >= meshAddress && targetAddress < meshAddress + meshInfo.elementCnt) {
                targetAddress = meshAddress;
            }
        }
        // Pending commands are matched by node address, not by element address.
        MeshCommandManager.getInstance().commandCallback(targetAddress, notify.opcode, params);
        int opcode = notify.opcode;
        CopyOnWriteArrayList<Object> informListens = ListenerManager.getInstance().listeners.get(OnSigMeshStatusListener.class);
        if (null != informListens) {
            for (Object statusListener : informListens) {
                ((OnSigMeshStatusListener) statusListener).onMeshInform(targetAddress, opcode, params);
            }
        }
        // Any notification marks its device online. onDeviceLogin fires only on the change from 0
        // to 1, so repeated notifications do not repeat it.
        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceByLocalDid(targetAddress);
        if (deviceModel != null) {
            if (deviceModel.getLocalStatus() == 0) {
                deviceModel.setLocalStatus(1);
                ListenerManager.getInstance().onDeviceLogin(deviceModel.getDeviceId());
            } else {
                deviceModel.setLocalStatus(1);
            }
        }
    }

    /**
     * Wraps the raw bytes in an ONLINE_STATUS_NOTIFY event; performed receives it through its init
     * subscription and logs the entries.
     */
    public void onOnlineStatusNotify(Intent intent) {
        TelinkLog.d("SigMeshManager#onOnlineStatusNotify");
        byte[] rawData = intent.getByteArrayExtra("com.telink.sig.mesh.EXTRA_NOTIFY_RAW");
        OnlineStatusEvent event = new OnlineStatusEvent(this, "com.telink.sig.mesh.ONLINE_STATUS_NOTIFY", rawData);
        MeshManager.getInstance().dispatchEvent(event);
    }

    /**
     * Passes service shutdown on as SERVICE_DESTROY, which performed only logs.
     */
    public void onServiceDestroyed() {
        Event<String> event = new Event<>(this, "com.telink.sig.mesh.SERVICE_DESTROY");
        MeshManager.getInstance().dispatchEvent(event);

    }


    /**
     * Announces SERVICE_CREATE, then loads the service with provisioning data, the local address,
     * the stored nodes and the app key, all from mesh. Needs mesh to be set, which init does
     * before it starts the service.
     */
    public void onServiceCreated() {
        Event<String> event = new Event<>(this, "com.telink.sig.mesh.SERVICE_CREATE");
        MeshManager.getInstance().dispatchEvent(event);
        byte[] meshProvisionParData = ProvisionDataGenerator.getProvisionData(mesh.networkKey, mesh.netKeyIndex, mesh.ivUpdateFlag, mesh.ivIndex, mesh.localAddress);
        MeshService.getInstance().meshProvisionParSetDir(meshProvisionParData, meshProvisionParData.length);
        TelinkLog.w("mesh setLocalAddress" + mesh.localAddress);
        MeshService.getInstance().setLocalAddress(mesh.localAddress);

        ArrayList<byte[]> nodeInfoArr = new ArrayList<>();

        NodeInfo meshNodeInfo;
        for (DeviceInfo deviceInfo : mesh.devices) {
            meshNodeInfo = deviceInfo.nodeInfo;
            if (meshNodeInfo != null) {
                nodeInfoArr.add(meshNodeInfo.toVCNodeInfo());
            }
        }

        MeshService.getInstance().reattachNodes(nodeInfoArr.toArray(new byte[0][]));
        MeshService.getInstance().resetAppKey(mesh.appKeyIndex, mesh.netKeyIndex, mesh.appKey);

        Logger.log(TAG, "onServiceCreated() called mMesh.localAddress =" + mesh.localAddress);
        
        // With Bluetooth off, connecting waits for the STATE_ON branch of MeshStateReceiver.
        if (LeBluetooth.getInstance().isEnabled()) {
            autoConnect(false);
        }
    }


    /**
     * Log tag used by the Log and Logger calls in this class.
     */
    private final static String TAG = "SigMeshManager";
}
