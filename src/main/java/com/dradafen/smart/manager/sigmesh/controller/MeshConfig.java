/*
 * Provisions a list of SIG Mesh devices one after another, then binds app keys and records each
 * device with the cloud or in local device data. startMeshActivate stores the run's settings,
 * registers for four mesh events and fetches per-device config data by MAC; only on success does
 * the handler's start message begin the loop. configNext works on the device at the 1-based
 * configIndex and arms a timeout, and performed reacts to mesh events by retrying that device or
 * advancing configIndex. Past the list's end, the callback gets onFinish and the listener and
 * timeout are removed.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import app.util.JsonUtils;
import app.sdk.SmartSdk;
import app.util.Logger;
import app.manager.LocalDataManager;
import device.manager.DeviceDataManager;
import app.manager.ProductCache;
import app.net.callback.SmartHomeApi;
import app.sdk.impl.SigMeshManager;

import android.os.Handler;
import android.os.Message;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.common.TimeUtil;
import com.dradafen.sdk.sigmesh.callbcak.MeshActivateCallBack;
import com.dradafen.sdk.sigmesh.parameter.MeshActivateParameter;
import com.dradafen.sdk.sigmesh.parameter.ScanParameter;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.bean.result.MeshConfigInfo;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.sigmesh.telink.Mesh;
import com.telink.sig.mesh.ble.AdvertisingDevice;
import com.telink.sig.mesh.ble.UnprovisionedDevice;
import com.telink.sig.mesh.event.Event;
import com.telink.sig.mesh.event.EventListener;
import com.telink.sig.mesh.event.MeshEvent;
import com.telink.sig.mesh.lib.MeshLib;
import com.telink.sig.mesh.light.MeshService;
import com.telink.sig.mesh.light.ProvisionDataGenerator;
import com.telink.sig.mesh.light.parameter.KeyBindParameters;
import com.telink.sig.mesh.light.parameter.ProvisionParameters;
import com.telink.sig.mesh.model.DeviceBindState;
import com.telink.sig.mesh.model.DeviceInfo;
import com.telink.sig.mesh.model.NodeInfo;
import com.telink.sig.mesh.util.Strings;
import com.telink.sig.mesh.util.TelinkLog;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;

/**
 * Receives mesh events through performed once registerConfigEvent has added it, and shares
 * configIndex, retryIndex and configList between the handler, the event callbacks and the network
 * callbacks.
 */
public class MeshConfig implements EventListener<String> {
    /**
     * Supplies the network key, IV values and app key used by provisioning and key binding, and
     * receives each provisioned device; replaceable through updateMesh.
     */
    public Mesh mMesh;
    /**
     * Holds the DeviceInfo of every device provisioned in the current run; configNext looks
     * devices up here by MAC to resume key binding for a device already in
     * CONFIG_STATE_PROVISONEND. Cleared at the start of each run.
     */
    public List<DeviceInfo> configInfos = new ArrayList<>();

    /**
     * Devices to configure, in order; each entry's isBindState is rewritten by updateDeviceResult
     * as the device moves through the states.
     */
    public List<SigMeshDevice> configList;
    /**
     * 1-based position of the device being configured: configList.get(configIndex - 1) is current,
     * and configIndex > configList.size() means the run is over.
     */
    public int configIndex;
    /**
     * Retries left for the current device. A failure checks retryIndex-- == 0, so with retryMax 1
     * the first failure leaves it at 0 and repeats the device, and the second failure moves on;
     * each device thus gets retryMax + 1 attempts.
     */
    public int retryIndex;
    public int retryMax = 1;
    public boolean enableCloud;
    public boolean isHaveLocal;
    /**
     * Delay in milliseconds before CONFIG_TASK_TIMEOUT fires for one attempt; 30 * 1000 is 30
     * seconds until startMeshActivate replaces it from the parameter.
     */
    public long timeout = 30 * 1000;
    //  配网当前设备的cpsData
    public byte[] cpsData = null;

    //配网结果：成功
    public static final int CONFIG_RESULT_SUCCESS = 1;
    //配网结果：失败
    public static final int CONFIG_RESULT_FAIL = -1;
    //配网状态：已解绑
    public static final int CONFIG_STATE_UNBIND = 0;
    //配网状态：未解绑并且已配网
    public static final int CONFIG_STATE_PROVISONEND = 1;
    //配网状态：已绑定
    public static final int CONFIG_STATE_BIND = 2;
    //配网状态：已同步
    public static final int CONFIG_STATE_SYNC = 3;
    //传递回调的参数：未解绑，正在初始化
    public static final int CONFIG_TYPE_NORMAL = 0;
    //传递回调的参数：正在配网
    public static final int CONFIG_TYPE_PROVISIONED = 1;
    //传递回调的参数：正在绑定
    public static final int CONFIG_TYPE_KEYBINDED = 2;
    //传递回调的参数：正在同步
    public static final int CONFIG_TYPE_SYNC = 3;

    /**
     * Handler message code that records the start time and launches the first configNext.
     */
    public static int CONFIG_TASK_START = 0;

    /**
     * Handler message code posted with a delay of timeout for each attempt; events that end an
     * attempt remove it before it fires.
     */
    public static int CONFIG_TASK_TIMEOUT = 1;
    public static final String TAG = "MeshConfig";
    /**
     * Receives onProgress, onFinish and onFail for the run; some calls check it for null and
     * others do not.
     */
    public MeshActivateCallBack sigMeshConfigCallBack;

    /**
     * Holds the start timestamp until the run ends, then the elapsed milliseconds.
     */
    public long configTime;

    /**
     * Created with the no-argument Handler constructor, so messages run on the Looper of the
     * thread that builds this object; both start and timeout fall through to configNext, and any
     * other message code is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == CONFIG_TASK_START) {
                TelinkLog.d("mesh config task ---- start");
                configTime = System.currentTimeMillis();
            } else if (msg.what == CONFIG_TASK_TIMEOUT) {
                TelinkLog.d("mesh config task ---- timeout");
                // Returns when the list has already been exhausted, so a late timeout cannot index
                // past the end.
                if (configList == null || configList.size() < configIndex) {
                    return;
                }
                AdvertisingDevice device = configList.get(configIndex - 1);
                // Puts the mesh service idle before the same device is retried or the next one is
                // started.
                MeshService.getInstance().idle(false);
                // Same retry rule as the failure events: advance and refill retryIndex only when
                // no retries remain.
                if (retryIndex-- == 0) {
                    configIndex++;
                    retryIndex = retryMax;
                }
            } else {
                return;
            }
            configNext();
        }
    };

    /**
     * Starts one attempt for the current device and schedules its timeout, or finishes the run
     * once configIndex has passed the last device.
     */
    private void configNext() {
        if (configList != null && configList.size() >= configIndex) {
            SigMeshDevice sigmeshdevice = configList.get(configIndex - 1);
            TelinkLog.d("mesh config task configList size = " + configList.size() + " configIndex = " + configIndex + " mac = " + sigmeshdevice.device.getAddress());
            // A device that provisioned but failed key binding is not provisioned again; only key
            // binding is restarted, with the stored DeviceInfo from configInfos. If none is found,
            // nothing starts and only the timeout will move the run on.
            if (sigmeshdevice.isBindState == CONFIG_STATE_PROVISONEND) {
                TelinkLog.d("mesh config task configList CONFIG_STATE_PROVISONEND");
                DeviceInfo deviceInfo = getDeviceByMac(sigmeshdevice.device.getAddress());
                if (deviceInfo != null) {
                    KeyBindParameters keyBindParameters = KeyBindParameters.getDefault(deviceInfo, mMesh.appKey, mMesh.appKeyIndex, mMesh.netKeyIndex, true);
                    MeshService.getInstance().startKeyBind(keyBindParameters);
                }
            } else {
                TelinkLog.d("mesh config task configList CONFIG_STATE_UNBIND");
                int did;
                // Both branches obtain the device id the same way, from the cloud data stored by
                // requestMeshConfigData, and keep it on the device entry.
                if (sigmeshdevice.isAliProduct) {
                    did = AuthValueManager.getDeviceId(sigmeshdevice.device.getAddress());
                    sigmeshdevice.did = did;
                    Logger.d(TAG, "mesh config AuthValueManager did = " + sigmeshdevice.did);
                } else {
                    did = AuthValueManager.getDeviceId(sigmeshdevice.device.getAddress());
                    sigmeshdevice.did = did;
                    Logger.d(TAG, "mesh config MeshRecordParse did = " + sigmeshdevice.did);
                }

                startProvision(sigmeshdevice);
                if (sigMeshConfigCallBack != null)
                    sigMeshConfigCallBack.onProgress(configList.size(), configIndex, CONFIG_TYPE_NORMAL);
            }
            // Every attempt gets its own timeout; the events that end an attempt remove it before
            // calling configNext again.
            handler.sendEmptyMessageDelayed(CONFIG_TASK_TIMEOUT, timeout);
            return;
        }
        // Reached once configIndex exceeds the list size, e.g. after the third device of a
        // three-entry list configIndex is 4.
        if (configList != null && configList.size() < configIndex) {
            // Turns the stored start timestamp into elapsed milliseconds for the log.
            configTime = System.currentTimeMillis() - configTime;
            TelinkLog.d("mesh config task ---- end time = " + TimeUtil.formatTime(configTime));
            if (sigMeshConfigCallBack != null) {
                isConfigSuc();
                sigMeshConfigCallBack.onFinish(configList);
            }
            SigMeshManager.getInstance().removeMeshEventListener(this);
            handler.removeMessages(CONFIG_TASK_TIMEOUT);
        }
    }

    /**
     * Stops listening for mesh events and cancels the pending timeout; an operation already
     * started in MeshService is not cancelled here.
     */
    public void stopMeshActivate() {
        SigMeshManager.getInstance().removeMeshEventListener(this);
        handler.removeMessages(CONFIG_TASK_TIMEOUT);
    }

    /**
     * 构造添加设备对象
     */
    private DeviceModel getDeviceModel(MeshEvent event) {
        // Builds the record for the device at configIndex, assuming the event belongs to the
        // device being configured. Alibaba devices, identified by the company id in the scan
        // record, take product id, device id and Alibaba product id from the cloud auth data,
        // falling back to null and 0; other devices parse product id and device id from the scan
        // record.
        SigMeshDevice temp = configList.get(configIndex - 1);
        String pid;
        int did;
        String aliPid = null;
        //如果是 阿里云mesh
        if (MeshRecordParse.parseCid(temp.scanRecord) == ScanParameter.CID_ALIBABA) {
            MeshConfigInfo.Aligenie aligenie = AuthValueManager.getAligenie(temp.device.getAddress());
            if (aligenie != null) {
                //阿里云产品id
                aliPid = aligenie.getAligenieProductId();
                Logger.d(TAG, "getDeviceModel() called with: aliPid = [" + aliPid + "]");
                //阿里云 DID
                did = aligenie.getDid();
                //产品id
                pid = aligenie.getPid();
            } else {
                pid = null;
                did = 0;
            }
        } else {
            //否则是普通mesh
            //产品id
            pid = MeshRecordParse.parsePid(temp.scanRecord);
            //Mesh DID
            did = MeshRecordParse.parseDid(temp.scanRecord);
        }

        // Home, room and user come from the SDK's current selection, not from the device.
        int homeId = SmartSdk.getInstance().getHomeId();
        int roomId = SmartSdk.getInstance().getRoomId();
        int userId = SmartSdk.getInstance().getUserId();

        DeviceInfo deviceInfo = event.getDeviceInfo();
        DeviceModel deviceModel = new DeviceModel();
        deviceModel.setHomeId(homeId);
        deviceModel.setRoomId(roomId);
        deviceModel.setUserId(userId);
        deviceModel.setDeviceId(did);
        deviceModel.setProductId(pid);
        deviceModel.setAligenieProductId(aliPid);
        deviceModel.setMainDeviceId(0);
        // The mesh unicast address serves as the local device id.
        deviceModel.setLocaDid(deviceInfo.meshAddress);
        // MAC stored without separators, e.g. AA:BB:CC:DD:EE:FF becomes AABBCCDDEEFF.
        deviceModel.setDeviceMac(deviceInfo.macAddress.replace(":", ""));
        byte[] deviceKey = deviceInfo.deviceKey;
        String deviceKeyStr;
        // A null or empty device key is stored as an empty string.
        if (deviceKey == null || deviceKey.length == 0) {
            deviceKeyStr = "";
        } else {
            // Writes each key byte as two uppercase hex digits with no separator, e.g. bytes 0x0A,
            // 0xFF give 0AFF.
            StringBuilder builder = new StringBuilder();
            Formatter formatter = new Formatter(builder);
            formatter.format("%02X", deviceKey[0]);
            for (int i = 1; i < deviceKey.length; ++i) {
                if (!Strings.isEmpty("")) {
                    builder.append("");
                }
                formatter.format("%02X", deviceKey[i]);
            }
            formatter.flush();
            formatter.close();
            deviceKeyStr = builder.toString();
        }
        deviceModel.setDeviceKey(deviceKeyStr);
        deviceModel.setLocalDevice(true);
        deviceModel.setLocalStatus(1);
        // Random 16-character password, and a token list of three random 6-character strings
        // joined by commas.
        deviceModel.setDevicePwd(JsonUtils.randomString(16));
        String deviceTockenStr = JsonUtils.randomString(6) + "," + JsonUtils.randomString(6) + "," + JsonUtils.randomString(6);
        deviceModel.setDeviceTokenList(deviceTockenStr);
        // Device name is taken from the cached product entry when there is one; otherwise it stays
        // unset.
        ProductItemBean productItemBean = ProductCache.getInstance().getProductItem(deviceModel.getProductId());
        if (productItemBean != null) {
            Logger.d(TAG, "productItemBean() != null");
            deviceModel.setDeviceName(productItemBean.getProductShowName());
        }
        return deviceModel;
    }

    public MeshConfig(Mesh mesh) {
        mMesh = mesh;
    }

    /**
     * Records the bound device locally: any existing device with the same id is removed first so
     * the new model replaces it, then listeners of local data are notified.
     */
    private void addDeviceData(MeshEvent event) {
        DeviceModel deviceModel = getDeviceModel(event);
        DeviceDataManager.getInstance().removeDevice(deviceModel.getDeviceId());
        DeviceDataManager.getInstance().addOnlineDevice(deviceModel);
        DeviceModel storedModel = DeviceDataManager.getInstance().getDeviceById(deviceModel.getDeviceId());
        Logger.i(TAG, "配置设备成功更新后的 deviceModel=[" + storedModel + "]");
        //更新设备列表
        LocalDataManager.getInstance().notifyLocalDataChange();
    }

    /**
     * Linear search of configInfos by exact MAC string match; returns null when nothing matches.
     */
    private DeviceInfo getDeviceByMac(String mac) {
        if (configInfos == null) {
            return null;
        }
        for (DeviceInfo info : configInfos) {
            if (info.macAddress.equals(mac)) {
                return info;
            }
        }
        return null;
    }

    /**
     * True only if every device is in CONFIG_STATE_BIND; an entry in CONFIG_STATE_SYNC counts as
     * not bound, and an empty list gives true.
     */
    private boolean isConfigSuc() {
        for (SigMeshDevice temp : configList) {
            if (temp.isBindState != CONFIG_STATE_BIND) {
                return false;
            } else {
                continue;
            }
        }
        return true;
    }

    /**
     * Marks the device unbound in the stored mesh and saves it, so a retry or a later run sees it
     * as not bound.
     */
    private void keyBindFail(MeshEvent event) {
        DeviceInfo deviceInfo = event.getDeviceInfo();
        DeviceInfo info = mMesh.getDeviceByMacAddress(deviceInfo.macAddress);
        if (info != null && configInfos != null) {
            info.bindState = DeviceBindState.UNBIND;
            info.boundModels = deviceInfo.boundModels;
            mMesh.saveOrUpdate(SmartSdk.getApplication());
        }
    }

    /**
     * Marks the device bound in the stored mesh, copies the bound models and node info from the
     * event, saves, then moves the list entry to CONFIG_STATE_BIND.
     */
    private void onKeyBindSuccess(MeshEvent event) {
        DeviceInfo deviceInfo = event.getDeviceInfo();
        DeviceInfo info = mMesh.getDeviceByMacAddress(deviceInfo.macAddress);
        // With no device for this MAC in the mesh, the list state is not updated, though performed
        // still registers or stores the device.
        if (info == null) {
            return;
        }
        info.bindState = DeviceBindState.BOUND;
        info.boundModels = deviceInfo.boundModels;
        info.nodeInfo = deviceInfo.nodeInfo;
        mMesh.saveOrUpdate(SmartSdk.getApplication());
        updateDeviceResult(info.macAddress, CONFIG_STATE_BIND);
    }

    /**
     * Adds the newly provisioned device to the mesh in BINDING state, remembers it in configInfos,
     * marks the list entry as CONFIG_STATE_PROVISONEND and starts key binding right away.
     */
    private void onProvisionSuccess(MeshEvent event) {
        DeviceInfo deviceInfo = event.getDeviceInfo();
        deviceInfo.bindState = DeviceBindState.BINDING;
        mMesh.insertDevice(deviceInfo);
        // Next provisioning index is the device's last element address, e.g. address 5 with 3
        // elements gives 7.
        mMesh.pvIndex = deviceInfo.meshAddress + deviceInfo.elementCnt - 1;
        mMesh.saveOrUpdate(SmartSdk.getApplication());
        configInfos.add(deviceInfo);
        TelinkLog.d("mesh config task with: 2");
        // When the cloud supplied composition data, a NodeInfo is built from it and key binding is
        // started with the last argument true; otherwise it is false.
        cpsData = AuthValueManager.getCpsData(deviceInfo.macAddress);

        boolean comPressed = false;
        if (cpsData != null) {
            comPressed = true;
            //  填充cpsdata
            NodeInfo nodeInfo = new NodeInfo();
            nodeInfo.nodeAdr = deviceInfo.meshAddress;
            nodeInfo.elementCnt = deviceInfo.elementCnt;
            nodeInfo.deviceKey = deviceInfo.deviceKey;
            nodeInfo.cpsData = NodeInfo.CompositionData.from(cpsData);
            nodeInfo.cpsDataLen = cpsData.length;
            deviceInfo.nodeInfo = nodeInfo;
        } else {
            Logger.d(TAG, "onProvisionSuccess() called with: cpsData = [" + cpsData + "]");
        }
        TelinkLog.d("mesh config task with: 3");
        // Recorded before key binding starts, so a later key-bind failure leads configNext to key
        // binding rather than a new provision.
        updateDeviceResult(deviceInfo.macAddress, CONFIG_STATE_PROVISONEND);
        KeyBindParameters parameters = KeyBindParameters.getDefault(deviceInfo, mMesh.appKey, mMesh.appKeyIndex, mMesh.netKeyIndex, comPressed);

        MeshService.getInstance().startKeyBind(parameters);
        TelinkLog.d("mesh config task with: 4");
        Logger.d(TAG, "onProvisionSuccess() called with: startKeyBind ");
    }

    /**
     * All four event types are routed to performed; the listener is removed again by
     * stopMeshActivate or at the end of the run.
     */
    private void registerConfigEvent() {
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.PROVISION_SUCCESS", this);
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.PROVISION_FAIL", this);
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.EVENT_TYPE_KEY_BIND_SUCCESS", this);
        SigMeshManager.getInstance().addMeshEventListener("com.telink.sig.mesh.EVENT_TYPE_KEY_BIND_FAIL", this);
    }


    /**
     * Registers the bound device with the cloud; success moves the entry to CONFIG_STATE_SYNC and
     * reports progress, and both outcomes advance to the next device without retrying this one.
     */
    private void registerDevice(DeviceModel deviceModel) {
        SmartHomeApi.getInstance().addDevice(deviceModel, new ResultCallBack() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                configIndex++;
                retryIndex = retryMax;
                configNext();
            }

            @Override
            public void onSuccess(Object result) {
                updateDeviceResult(deviceModel.getHandleDeviceMac(), CONFIG_STATE_SYNC);
                if (sigMeshConfigCallBack != null) {
                    sigMeshConfigCallBack.onProgress(configList.size(), configIndex, CONFIG_STATE_SYNC);
                }
                configIndex++;
                retryIndex = retryMax;
                configNext();
            }
        });
    }

    /**
     * Sends all MACs to the cloud in one request, lowercased without separators, e.g.
     * AA:BB:CC:DD:EE:FF becomes aabbccddeeff.
     */
    private void requestMeshConfigData(List<SigMeshDevice> cfgList) {
        List<String> macList = new ArrayList<>();
        for (SigMeshDevice temp : cfgList) {
            macList.add(temp.device.getAddress().replace(":", "").toLowerCase());
        }
        SmartHomeApi.getInstance().getMeshConfig(macList, new ResultCallBack<MeshConfigInfo>() {
            @Override
            public void onError(String errorCode, String errorMsg) {
                // A failed request ends the run before any device is touched and reports the error
                // code parsed as an integer.
                stopMeshActivate();
                sigMeshConfigCallBack.onFail(Integer.parseInt(errorCode));
            }

            @Override
            public void onSuccess(MeshConfigInfo result) {
                // The auth data must be stored before provisioning begins, since device ids, mesh
                // addresses, composition data and confirmation values are all read from it.
                AuthValueManager.setAuthData(result.getDeviceInfoList());
                handler.sendEmptyMessage(CONFIG_TASK_START);
            }
        });
    }

    /**
     * Provisions one device at the mesh address assigned in the cloud data for its separator-free
     * MAC, using the mesh's network key, key index and IV values.
     */
    private void startProvision(SigMeshDevice temp) {
        int meshAddr = AuthValueManager.getDeviceLocalId(temp.device.getAddress().replace(":", ""));

        TelinkLog.d("mesh config task alloc address: " + meshAddr);

        UnprovisionedDevice provisionDev = new UnprovisionedDevice(temp, meshAddr);
        byte[] provisionData = ProvisionDataGenerator.getProvisionData(
                mMesh.networkKey,
                mMesh.netKeyIndex,
                mMesh.ivUpdateFlag,
                mMesh.ivIndex,
                meshAddr
        );
        ProvisionParameters provisionParameter = ProvisionParameters.getDefault(provisionData, provisionDev);
        MeshService.getInstance().startProvision(provisionParameter);
    }

    private void unregisterConfigEvent() {
        SigMeshManager.getInstance().removeMeshEventListener(this);
    }

    /**
     * Sets the cloud provisioning flag in MeshLib to 1 or 0; only when enabled is a vendor helper
     * installed to compute confirmations from the cloud auth value.
     */
    public void enableCloudActivate(boolean enable) {
        MeshLib meshLib = SigMeshManager.getInstance().getMeshLib();
        meshLib.setGattProCloudEn((byte) (enable ? 1 : 0));
        if (enable) {
            meshLib.setVendorHelper(new MeshLib.VendorHelper() {
                @Override
                public int setProvCloudParams(byte[] provCloudRandom, byte[] provCloudConfirmKey) {
                    // Returns 0 without changing the given arrays.
                    return 0;
                }

                @Override
                public int setProvCloudConfirm(byte[] confirmationProvider, byte[] confirmationKeyAli, byte[] random) {
                    // Confirmation from this side: a 32-byte salt of the 16-byte random followed
                    // by the first 16 bytes of the current device's auth value is AES-CMAC'd with
                    // the confirmation key, and the first 16 bytes go into confirmationProvider.
                    // Both inputs need at least 16 bytes.
                    String curDeviceMac = MeshService.getInstance().getCurDeviceMac();
                    byte[] aliAuthValue = AuthValueManager.getAuthData(curDeviceMac);
                    byte[] aliConfirmSalt = new byte[32];
                    System.arraycopy(random, 0, aliConfirmSalt, 0, 16);
                    System.arraycopy(aliAuthValue, 0, aliConfirmSalt, 16, 16);

                    byte[] aliComfirmValue = AuthValueManager.aesCmac(aliConfirmSalt, confirmationKeyAli);
                    System.arraycopy(aliComfirmValue, 0, confirmationProvider, 0, 16);
                    TelinkLog.d("setProvCloudConfirm() called with: confirm = [" + AuthValueManager.getHexString(confirmationProvider) + "]");
                    // Returns 1 once the confirmation has been written.
                    return 1;
                }

                @Override
                public int cloudDevConfirmCheck(byte[] confirmationKeyAli, byte[] cloudRandom, byte[] cloudConfirmation) {
                    // Checks the device's confirmation: the same 32-byte salt is built from the
                    // device's random and the auth value, and 1 is returned only if the CMAC
                    // matches cloudConfirmation, else 0.
                    String curDeviceMac = MeshService.getInstance().getCurDeviceMac();
                    byte[] aliAuthValue = AuthValueManager.getAuthData(curDeviceMac);
                    byte[] aliConfirmSalt = new byte[32];
                    System.arraycopy(cloudRandom, 0, aliConfirmSalt, 0, 16);
                    System.arraycopy(aliAuthValue, 0, aliConfirmSalt, 16, 16);
                    byte[] aliComfirmValue = AuthValueManager.aesCmac(aliConfirmSalt, confirmationKeyAli);
                    TelinkLog.d("cloudDevConfirmCheck() called with: confirmKey = [" + AuthValueManager.getHexString(confirmationKeyAli) + "], devRandom = [" + AuthValueManager.getHexString(cloudRandom) + "], devConfirm = [" + AuthValueManager.getHexString(cloudConfirmation) + "]");
                    boolean b = AuthValueManager.compareConfirm(aliComfirmValue, cloudConfirmation);
                    return b ? 1 : 0;
                }

                @Override
                public void gattProvisionNetInfoCallback() {
                    return;
                }
            });
        }
    }

    /**
     * Routes the four registered mesh events; each one that ends an attempt removes the pending
     * timeout before deciding whether to retry the device or advance.
     */
    @Override
    public void performed(Event<String> event) {
        if (event.getType().equals("com.telink.sig.mesh.PROVISION_SUCCESS")) {
            TelinkLog.d("mesh config task with: " + "EVENT_TYPE_PROVISION_SUCCESS" + Thread.currentThread().getName());
            if (sigMeshConfigCallBack != null) {
                sigMeshConfigCallBack.onProgress(configList.size(), configIndex, CONFIG_TYPE_PROVISIONED);
                TelinkLog.d("mesh config task with: " + "callbcak not null");
            }
            TelinkLog.d("mesh config task with: 1");
            onProvisionSuccess((MeshEvent) event);
            TelinkLog.d("mesh config task with: 5");
        } else if (event.getType().equals("com.telink.sig.mesh.PROVISION_FAIL")) {
            // Provisioning failed: retry the same device while retries remain, else advance;
            // configNext then provisions again because the entry is still not provisioned.
            TelinkLog.d("mesh config task with: " + "EVENT_TYPE_PROVISION_FAIL");
            handler.removeMessages(CONFIG_TASK_TIMEOUT);
            if (retryIndex-- == 0) {
                configIndex++;
                retryIndex = retryMax;
            }
            TelinkLog.d("mesh config task retryIndex = [" + retryIndex + "]");
            configNext();
        } else if (event.getType().equals("com.telink.sig.mesh.EVENT_TYPE_KEY_BIND_SUCCESS")) {
            TelinkLog.d("mesh config task with: " + "EVENT_TYPE_KEY_BIND_SUCCESS");
            handler.removeMessages(CONFIG_TASK_TIMEOUT);
            onKeyBindSuccess((MeshEvent) event);
            if (sigMeshConfigCallBack != null) {
                sigMeshConfigCallBack.onProgress(configList.size(), configIndex, CONFIG_TYPE_KEYBINDED);
            }

            // Without isHaveLocal the device is registered with the cloud and the run advances in
            // that request's callback; with it the device is stored locally and the run advances
            // at once.
            if (!isHaveLocal) {
                DeviceModel deviceModel = getDeviceModel((MeshEvent) event);
                Logger.d(TAG, "GroupSub() called with: aliPid = [" + deviceModel.getAligenieProductId() + "]");
                registerDevice(deviceModel);
            } else {
                addDeviceData((MeshEvent) event);
                configIndex++;
                retryIndex = retryMax;
                configNext();
            }
        } else if (event.getType().equals("com.telink.sig.mesh.EVENT_TYPE_KEY_BIND_FAIL")) {
            // Key binding failed: the mesh entry is set back to unbound, and a retry restarts only
            // key binding because the list entry still reads CONFIG_STATE_PROVISONEND.
            TelinkLog.d("mesh config task with: " + "EVENT_TYPE_KEY_BIND_FAIL");
            handler.removeMessages(CONFIG_TASK_TIMEOUT);
            keyBindFail((MeshEvent) event);
            if (retryIndex-- == 0) {
                configIndex++;
                retryIndex = retryMax;
            }
            configNext();
        }
    }

    /**
     * @param devices   配网的设备列表
     * @param parameter 当前设备的配网参数
     * @param callBack  配网回调方法
     */
    public void startMeshActivate(List<SigMeshDevice> devices, MeshActivateParameter parameter, MeshActivateCallBack callBack) {
        // Settings are copied before anything starts; retryIndex begins full, and the cloud
        // setting is applied to MeshLib before any provisioning.
        this.retryMax = parameter.getActivateRetryMax();
        this.timeout = parameter.getActivateTimeout();
        this.enableCloud = parameter.getActivateCloudEnable();
        this.retryIndex = retryMax;
        this.isHaveLocal = parameter.getActivateLocalDeviceEnable();
        enableCloudActivate(parameter.getActivateCloudEnable());
        sigMeshConfigCallBack = callBack;
        configList = devices;
        // Counting starts at 1 and configInfos is cleared so nothing from an earlier run carries
        // over.
        configIndex = 1;
        configInfos.clear();
        // Listeners are registered first, then the cloud config request; provisioning itself waits
        // for the request's success, which posts the start message.
        registerConfigEvent();
        requestMeshConfigData(devices);
    }

    /**
     * 更新当前设备的配网状态
     */
    public void updateDeviceResult(String mac, int state) {
        // Updates every entry with the given address, so duplicate entries all take the new state;
        // an unknown MAC changes nothing.
        for (SigMeshDevice temp : configList) {
            if (temp.device.getAddress().equals(mac)) {
                temp.isBindState = state;
            }
        }
    }

    /**
     * Later provisioning and key binding use the new mesh's keys and device store.
     */
    public void updateMesh(Mesh selectedMesh) {
        mMesh = selectedMesh;
    }
}
