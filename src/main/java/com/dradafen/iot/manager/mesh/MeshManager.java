/*
 * Configures a Telink Bluetooth mesh through the SuperLightService singleton. The lazily built
 * singleton installs the factory mesh name and password as the default Manufacture when it is
 * constructed, and later calls read them back from there. startScan searches under the factory
 * name. startConfig moves one found device onto a gateway-specific mesh name and password at a
 * chosen address. autoConnect joins the user's home mesh and sets up periodic status refresh.
 * startScan, stopScan and startConfig each call idleMode(true) on the service first.
 */
package com.dradafen.iot.manager.mesh;

import android.content.Context;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.SuperLightService;
import com.dradafen.iot.common.MeshAddressManager;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.bluetooth.light.LeAutoConnectParameters;
import com.telink.bluetooth.light.LeRefreshNotifyParameters;
import com.telink.bluetooth.light.LeScanParameters;
import com.telink.bluetooth.light.LeUpdateParameters;
import com.telink.bluetooth.light.Manufacture;

/**
 * Describe： mesh manager
 */
public class MeshManager {

    private static final String TAG = "MeshManager";

    /**
     * Read only once, by initManufacture in the constructor; assigning these after the first
     * getInstance call changes neither the installed Manufacture nor a Mesh already returned by
     * getMesh.
     */
    public static String factoryName = "nvc-cloud-mesh"; // 默认MESH名称
    public static String factoryPassword = "MESH_FACTORY_PASSWORD"; // 默认MESH密码

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile MeshManager instance = null;

    private MeshManager() {
        initManufacture();
    }

    public static MeshManager getInstance() {
        if (instance == null)
            synchronized (MeshManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // building two instances and running initManufacture twice.
                if (instance == null)
                    instance = new MeshManager();
            }
        return instance;
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        SuperLightService.Instance().idleMode(true);
        LeScanParameters params = LeScanParameters.create();

        // The name comes from the Manufacture installed in the constructor, that is, the value
        // factoryName held at that time.
        String meshName = Manufacture.getDefault().getFactoryName(); //接口提供的默认名称
        params.setMeshName(meshName);
        //默认设备的名称
        params.setOutOfMeshName("nvc-cloud-mesh");
        // The scan is bounded to 20 seconds.
        params.setTimeoutSeconds(20);
        params.setScanMode(true);
        SuperLightService.Instance().startScan(params);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        SuperLightService.Instance().idleMode(true);
    }

    /**
     * 操作更新mesh
     *
     * @param deviceInfo 目标设备
     * @param gatewayDid 目标网关
     * @param addr       目标地址
     */
    public void startConfig(DeviceInfo deviceInfo, int gatewayDid, int addr) {
        // For gateway 5 this gives the mesh name "g5mesh"; the password is built the same way with
        // a different suffix.
        String meshName = "g" + gatewayDid + "mesh";
        String meshPassword = "g" + gatewayDid + "sykj";

        LeUpdateParameters params = LeUpdateParameters.create();
        // The old credentials are the factory defaults, the same ones startScan searches under.
        params.setOldMeshName(Manufacture.getDefault().getFactoryName());
        params.setOldPassword(Manufacture.getDefault().getFactoryPassword());
        params.setNewMeshName(meshName);
        params.setNewPassword(meshPassword);
        LogUtil.d(TAG, "old = [" + Manufacture.getDefault().getFactoryName() + "]");
        LogUtil.d(TAG, "new = [" + meshName + "]");
        // This writes into the caller's DeviceInfo before it is handed to the update, so the
        // caller's object carries the new address afterwards.
        deviceInfo.meshAddress = addr;
        LogUtil.d(TAG, "startConfig() called with: deviceInfo.meshAddress = [" + deviceInfo.meshAddress + "]");

        params.setUpdateDeviceList(deviceInfo);
        SuperLightService.Instance().idleMode(true);
        SuperLightService.Instance().updateMesh(params);
    }

    /**
     * 初始化mesh参数
     */
    private void initManufacture() {
        Manufacture.Builder builder = new Manufacture.Builder();
        builder.setFactoryName(factoryName);
        builder.setFactoryPassword(factoryPassword);
        Manufacture instance = builder.build();
        Manufacture.setManufacture(instance);
    }

    private Mesh mesh;

    /**
     * 获取mesh
     *
     * @return mesh
     */
    public Mesh getMesh() {
        // Built once from the installed Manufacture and then cached, so later calls return the
        // same object.
        if (mesh == null) {
            mesh = new Mesh();
            mesh.factoryName = Manufacture.getDefault().getFactoryName();
            mesh.factoryPassword = Manufacture.getDefault().getFactoryPassword();
        }
        return mesh;
    }


    /**
     * 自动连接
     */
    public void autoConnect(Context context) {
        if (LeBluetooth.getInstance().isSupport(context)) {
            if (LeBluetooth.getInstance().isEnabled()) {
                LeBluetooth.getInstance().enable(context);
                // 8: 自动连接模式
                if (SuperLightService.Instance().getMode() != 8) {

                    // Home id from shared preferences; with none stored, the default -1 gives the
                    // mesh name "-1-mesh". The password is looked up for the same id.
                    int hid = (int) SPUtil.get(App.getApp(), "data_user_hid", -1);
                    String meshName = hid + "-mesh";
                    String meshPassword = MeshAddressManager.getInstance().getPassword(hid);


                    LeAutoConnectParameters parame = LeAutoConnectParameters.create();
                    parame.setMeshName(meshName);
                    parame.setPassword(meshPassword);
                    parame.autoEnableNotification(true);//自动使能通知
                    SuperLightService.Instance().autoConnect(parame);

                }
                // 自动刷新
                LeRefreshNotifyParameters notifyParameters = LeRefreshNotifyParameters.create();
                // Three refreshes 3000 ms apart; this is requested even when the auto-connect step
                // above was skipped.
                notifyParameters.setRefreshRepeatCount(3);//设置 重复次数
                notifyParameters.setRefreshInterval(3 * 1000);//设置 重复的时间间隔
                SuperLightService.Instance().autoRefreshNotify(notifyParameters);
            }
        }
    }


}
