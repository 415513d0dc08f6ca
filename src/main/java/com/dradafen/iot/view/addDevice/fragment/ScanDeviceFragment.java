/*
 * Scans for nearby devices over Wi-Fi and Bluetooth mesh at the same time, shows the supported
 * ones in a four-column grid, and opens the matching add-device screen when one is tapped. On each
 * resume it clears both result lists, turns Bluetooth on and asks for fine location. Scans start
 * only in the permission callback's onFinish, and only if location services are on. Two
 * AtomicBoolean flags stop a scan from being started twice, and pause clears them. The mesh scan
 * restarts after every 15-second round and rebuilds the list from the adapter's Wi-Fi entries plus
 * that round's mesh devices.
 */
package com.dradafen.iot.view.addDevice.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.CheckUtil;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.BleHelper;
import com.dradafen.iot.manager.scan.GTScanResult;
import com.dradafen.iot.manager.scan.ScanResultCallback;
import com.dradafen.iot.manager.scan.ScanWifiDeviceTask;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.dialog.WifiDisableDialog;
import com.dradafen.iot.view.addDevice.AddMeshBleConfigActivity;
import com.dradafen.iot.view.addDevice.SelectGatewayDeviceActivity;
import com.dradafen.iot.view.addDevice.config.AddBleDeviceActivity;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceRouterActivity;
import com.dradafen.iot.view.addDevice.params.AddDeviceParams;
import com.dradafen.iot.view.adpter.ScanDeviceAdapter;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.sigmesh.callbcak.MeshDeviceScanCallBack;
import com.dradafen.sdk.sigmesh.parameter.ScanParameter;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.smart.manager.sigmesh.controller.SigMeshDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 扫描设备
 */
public class ScanDeviceFragment extends BaseActionFragment {
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_add_manual)
    TextView mTvAddManual;
    @BindView(R.id.rl_device_container)
    RelativeLayout mRlDeviceContainer;
    Unbinder unbinder;

    /**
     * Created in initVariables on the thread that runs it. Wi-Fi results are posted through it,
     * and onDestroy drops any posts still pending.
     */
    private Handler mHandler;
    /**
     * A new task replaces this one on every startScanWifiDevice call, and pause stops only the
     * latest one.
     */
    private ScanWifiDeviceTask wifiDeviceTask;

    /**
     * The adapter's backing list at creation. A finished mesh round swaps the adapter to
     * gtScanResults, so resume and the tap handler point the adapter back here after clearing it.
     */
    protected List<GTScanResult> mScanResults = new ArrayList<>();
    protected ScanDeviceAdapter deviceAdapter;


    /**
     * Set only when startScan returns 0 and cleared on pause, so permission onFinish starts no
     * second Wi-Fi scan while one runs.
     */
    private AtomicBoolean isScaningWifiDevice = new AtomicBoolean();
    /**
     * Set once a mesh scan is started. A finished round clears it just before restarting, and
     * pause clears it too.
     */
    private AtomicBoolean isScaningBleDevice = new AtomicBoolean();
    /**
     * WIFI被关闭提示框
     */
    private WifiDisableDialog wifiDisableDialog = null;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_scan_device_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        mHandler = new Handler();
        deviceAdapter = new ScanDeviceAdapter(R.layout.item_scan_device, mScanResults);
        // Four devices per row.
        rvDevice.setLayoutManager(new GridLayoutManager(mContext, 4));
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        rvDevice.setAdapter(deviceAdapter);
        // The scan icon spins from view setup on, independent of whether any scan is running.
        startAnimation();
        // Needed so onEventMainThread receives the Wi-Fi enabled event that closes
        // wifiDisableDialog.
        registerEventBus();
    }

    @Override
    public void onFragmentFirstVisible() {
        LogUtil.d(TAG, "onFragmentFirstVisible() called");
    }

    @Override
    public void onFragmentResume() {
        LogUtil.d(TAG, "onFragmentResume() called");
        // Both lists are emptied so results from before the pause do not reappear once scanning
        // restarts.
        mScanResults.clear();
        gtScanResults.clear();
        deviceAdapter.setNewData(mScanResults);
        /**
         * 打开蓝牙
         */
        if (!(BleHelper.getInstance().isEnable())) {
            // Bluetooth must be on before the mesh scan that the permission callback may start.
            BleHelper.getInstance().enable(mContext);
        }
        /**
         * 申请定位权限
         */
        initLocationPermission();

    }

    @Override
    public void onFragmentPause() {
        LogUtil.d(TAG, "onFragmentPause() called");
        // Stopping both scans and clearing the flags lets the next resume's permission onFinish
        // start them again.
        if (wifiDeviceTask != null) {
            wifiDeviceTask.stopScan();
            isScaningWifiDevice.set(false);
        }
        SYSdk.getSigMeshInstance().stopScan();
        isScaningBleDevice.set(false);

    }

    /**
     * Handles four start codes: 0 marks the scan running, while -1, -2 and -3 show a toast and a
     * dialog pointing at the fix. Any other code leaves the flag false and shows nothing.
     */
    public void startScanWifiDevice() {
        wifiDeviceTask = new ScanWifiDeviceTask();
        ScanResultCallback scanCallback = new ScanResultCallback() {
            @Override
            public void onSuccess(List<GTScanResult> scanResultList) {
                for (int i = 0; i < scanResultList.size(); i++) {
                    LogUtil.v(TAG, "扫描到wifi[" + scanResultList.get(i) + "]");
                }
                // Keeps only results whose pid has a product model in the SDK resource manager.
                // For example, with three results of which one pid is unknown, two are shown.
                final List<GTScanResult> supportDevice = new ArrayList<>();
                for (int i = 0; i < scanResultList.size(); i++) {
                    String pid = scanResultList.get(i).getPid();
                    if (SYSdk.getResourceManager().getProductModel(pid) != null) {
                        supportDevice.add(scanResultList.get(i));
                    }
                }
                // Posted to mHandler so the adapter and status text are updated on the handler's
                // thread, whatever thread the callback runs on.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateViews(supportDevice, WirelessType.WIFI);
                    }
                });
            }

            @Override
            public void end(List<GTScanResult> scanResultList) {
                for (int i = 0; i < scanResultList.size(); i++) {
                    LogUtil.v(TAG, "WIFI扫描结束 扫描到wifi[" + scanResultList.get(i) + "]");
                }
            }
        };
        try {
            int errorCode = wifiDeviceTask.startScan(App.getApp(), Integer.MAX_VALUE, scanCallback);
            LogUtil.e(TAG, "开始启动扫描");
            if (errorCode == 0) {
                LogUtil.i(TAG, "启动扫描成功");
                isScaningWifiDevice.set(true);
            } else if (errorCode == -1) {
                LogUtil.i(TAG, "启动扫描失败--失败原因WIFI未开启");
                // Throttles the Wi-Fi-off toast and dialog to once per 60 000 ms. Because
                // lastShowWifiNotOpenDialog starts at 0, the first failure always shows them,
                // while -2 and -3 show every time.
                if (System.currentTimeMillis() - lastShowWifiNotOpenDialog > 60 * 1000) {
                    ToastUtil.showToast(mContext, R.string.nearby_device_page_wifi_disable);
                    showErrorDialog(-1);
                    lastShowWifiNotOpenDialog = System.currentTimeMillis();
                }
            } else if (errorCode == -2) {
                ToastUtil.showToast(mContext, R.string.nearby_device_page_permission_location);
                showErrorDialog(-2);
            } else if (errorCode == -3) {
                ToastUtil.showToast(mContext, R.string.nearby_device_page_error_location);
                showErrorDialog(-3);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the list to the adapter tagged with its wireless type. The status text then depends
     * on whether the adapter holds any item at all, from either scan kind.
     */
    private void updateViews(List<GTScanResult> list, WirelessType wifi) {
        deviceAdapter.updateData(wifi, list);
        if (deviceAdapter.getItemCount() != 0) {
            mTvState.setText(R.string.nearby_device_page_device_scaning);
        } else {
            mTvState.setText(R.string.add_wifi_device_scan_ing);
        }
    }

    /**
     * 当启动扫描返回失败时，显示弹窗，让用户前往对应页面开启或者进行授权。
     *
     * @param resultCode 启动扫描返回的错误码
     */
    public void showErrorDialog(final int resultCode) {
        // A code other than -1, -2 or -3 leaves the message empty, and its button does nothing.
        String message = "";
        switch (resultCode) {
            case -1:
                message = getString(R.string.nearby_device_page_error1);
                break;
            case -2:
                message = getString(R.string.nearby_device_page_error2);
                break;
            case -3:
                message = getString(R.string.nearby_device_page_error3);
                break;
        }
        // The button leads to the fix for each code: Wi-Fi settings for -1, a new permission
        // request for -2, location settings for -3. The cast requires mContext to be an Activity.
        AlertMsgDialog dialog = new AlertMsgDialog(mContext, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (resultCode) {
                    case -1:
                        ScanWifiDeviceTask.startWifiSettingPage((Activity) mContext);
                        break;
                    case -2:
                        requestLocationPermission();
                        break;
                    case -3:
                        ScanWifiDeviceTask.startLocationSettingPage((Activity) mContext);
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Time in milliseconds when the Wi-Fi-off notice was last shown; it stays 0 until the first
     * one.
     */
    private long lastShowWifiNotOpenDialog;

    /**
     * Used from the -2 dialog. Only a denial gives feedback, and a grant does not start scanning
     * here.
     */
    private void requestLocationPermission() {
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,
                getString(R.string.welcome_page_auth_position), R.drawable.permission_ic_location));
        HiPermission.create(mContext)
                .permissions(permissions)
                .style(R.style.PermissionDefaultGreenStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        ToastUtil.showToast(mContext, R.string.nearby_device_page_permission_location);
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }




    /**
     * Uses the shared permissionCallback, whose onFinish is the only place both scans are started.
     */
    private void initLocationPermission() {
        List<PermissionItem> permissions = new ArrayList<>();
        permissions.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,
                getString(R.string.welcome_page_auth_position), R.drawable.permission_ic_location));
        HiPermission.create(mContext)
                .permissions(permissions)
                .style(R.style.PermissionDefaultGreenStyle)
                .checkMutiPermission(permissionCallback);
    }

    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onFinish() {
            LogUtil.d(TAG, "permissionCallback onFinish() called");
            /**
             检测定位是否打开，否则不扫描
             */
            if (CheckUtil.isGpsEnable(App.getApp())) {
                // The flags keep a repeated resume from starting a scan that is already running.
                if (!isScaningWifiDevice.get()) {
                    startScanWifiDevice();
                }

                if (!isScaningBleDevice.get()) {
                    startScanBleDevice();
                    isScaningBleDevice.set(true);
                }
            } else {
                // The app name is formatted into the message text.
                String message = String.format(getString(R.string.device_scan_not_gps), getString(R.string.app_name));
                AlertMsgDialog dialog = new AlertMsgDialog(mContext, "", message, R.string.common_btn_cancel,
                        R.string.permission_go_to_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 10000);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                dialog.show();
                dialog.getMessageTextView().setGravity(Gravity.CENTER);

            }
        }

        @Override
        public void onClose() {
        }

        @Override
        public void onDeny(String permission, int position) {

        }

        @Override
        public void onGuarantee(String permission, int position) {

        }
    };

    /**
     * Holds the mesh results shown so far. After a round finishes it holds the Wi-Fi entries plus
     * that round's mesh devices and becomes the adapter's data.
     */
    List<GTScanResult> gtScanResults = new ArrayList<>();

    /**
     * Starts one 15-second mesh scan round unless the flag says one is running, in which case it
     * only logs. Each round's onFinish calls it again, so scanning continues until pause stops it.
     */
    private void startScanBleDevice() {

        if (!isScaningBleDevice.get()) {
            ScanParameter parameters = new ScanParameter();
            parameters.setScanIncludeCid(0);
            parameters.setScanTime(15 * 1000L);
            SYSdk.getSigMeshInstance().startScan(parameters, new MeshDeviceScanCallBack() {
                @Override
                public void onFind(SigMeshDevice sigMeshDevice) {
                    Log.d(TAG, "onFind() called with: sigMeshDevice = [" + sigMeshDevice + "]");
                    try {
                        String macAddressString = sigMeshDevice.device.getAddress();
                        ProductItemBean productItemBean = getProductItemBean(sigMeshDevice);
                        // Devices without a known product or device manifest are never listed.
                        if (productItemBean == null) {
                            return;
                        }
                        GTScanResult scanResult = new GTScanResult(macAddressString, productItemBean.getPid(), 0);
                        // A null activity means the fragment is no longer attached, so the found
                        // device is dropped.
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    scanResult.setSigMeshDevice(sigMeshDevice);
                                    // The duplicate check depends on GTScanResult.equals; a device
                                    // reported twice in a round is listed once.
                                    if (!gtScanResults.contains(scanResult)) {
                                        gtScanResults.add(scanResult);
                                    }
                                    // The whole accumulated mesh list is handed over on each find,
                                    // not only the new device.
                                    updateViews(gtScanResults, WirelessType.BLE_MESH);
                                }
                            });
                        }
                    } catch (NumberFormatException e) {
                        // getProductItemBean throws this when an Ali product's pid is not numeric;
                        // that device is skipped.
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFinish(List<SigMeshDevice> list) {
                    Log.d(TAG, "onFinish() called with: list = [" + list + "]");
                    LogUtil.d(TAG, "onFinish() called with: list = [" + list + "] size=[" + list.size() + "]");
                    // Reads the Wi-Fi entries from the adapter before the rebuild, so they survive
                    // the mesh list being replaced.
                    List<GTScanResult> wifiDevice = deviceAdapter.getWifiDevice();

                    // Rebuilds from the round's final list, so mesh devices that disappeared are
                    // dropped. For example, with 2 Wi-Fi entries and 3 mesh devices of which 1 is
                    // unsupported, the adapter ends with 2 + 2 = 4 items.
                    if (list.size() != 0) {
                        List<GTScanResult> temp = new ArrayList<>();
                        for (int index = 0; index < list.size(); index++) {
                            SigMeshDevice sigMeshDevice = list.get(index);
                            String macAddressString = sigMeshDevice.device.getAddress();
                            ProductItemBean productItemBean;
                            try {
                                productItemBean = getProductItemBean(sigMeshDevice);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                continue;
                            }
                            if (productItemBean == null) {
                                continue;
                            }
                            GTScanResult scanResult = new GTScanResult(macAddressString, productItemBean.getPid(), 0);
                            scanResult.setSigMeshDevice(sigMeshDevice);
                            temp.add(scanResult);
                        }
                        gtScanResults.clear();
                        gtScanResults.addAll(wifiDevice);
                        gtScanResults.addAll(temp);
                        deviceAdapter.setNewData(gtScanResults);
                    } else {
                        gtScanResults.clear();
                        gtScanResults.addAll(wifiDevice);
                        deviceAdapter.setNewData(gtScanResults);
                    }
                    // Must be cleared before the restart call, or its guard would only log and the
                    // scan would stop cycling.
                    isScaningBleDevice.set(false);

                    startScanBleDevice();
                }

                @Override
                public void onFail(int i) {
                    // A failure only logs. The flag stays set, so no round restarts until pause
                    // clears it.
                    Log.d(TAG, "onFail() called with: i = [" + i + "]");
                }
            });
            isScaningBleDevice.set(true);
        } else {
            LogUtil.d(TAG, "startScanBleDevice() called isScaningBleDevice为true");
        }

    }

    /**
     * Looks a device up by its Ali pid parsed as an int, or by its plain pid. It returns null when
     * no product matches or the product has no device manifest, and throws NumberFormatException
     * for a non-numeric Ali pid; both callers catch it.
     */
    @Nullable
    private ProductItemBean getProductItemBean(SigMeshDevice sigMeshDevice) {
        ProductItemBean productItemBean = null;
        if (sigMeshDevice.isAliProduct) {
            int aliPid = Integer.parseInt(sigMeshDevice.pid);
            productItemBean = SYSdk.getResourceManager().getProductModelByAliPid(aliPid);
        } else {
            String pid = sigMeshDevice.pid;
            productItemBean = SYSdk.getResourceManager().getProductModel(pid);
        }

        if (productItemBean == null) {
            LogUtil.d(TAG, "扫描到的设备的pid找不到对应的产品: " + sigMeshDevice.device.getAddress() + " pid = " + sigMeshDevice.pid + " aliPid=" + sigMeshDevice.isAliProduct);
            return null;
        }

        if (SYSdk.getResourceManager().getDeviceManifest(productItemBean.getPid()) == null) {
            return null;
        }
        return productItemBean;
    }

    private void startAnimation() {
        RotateAnimation an = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);//中心点不变
        LinearInterpolator lin = new LinearInterpolator();//匀速
        an.setInterpolator(lin);
        an.setDuration(5000);//设置动画执行的时间
        an.setRepeatCount(Animation.INFINITE);//设置动画重复执行
        an.setFillAfter(true);//执行完以后保持最终状态
        mIvScan.setAnimation(an);//给图片添加动画效果
    }

    @Override
    protected void initListener() {
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only an admin of the current home may add devices; the tap ends with a toast
                // otherwise.
                if (!AppHelper.isCurrentHomeAdmin()) {
                    ToastUtil.showToast(getContext(), R.string.member_family_limit_tip);
                    return;
                }

                GTScanResult result = (GTScanResult) adapter.getItem(position);
                if(result==null){
                    return;
                }
                // The add flow gets a copy made by GTScanResult's copy constructor, while the mesh
                // device comes from the tapped item.
                GTScanResult scanResult = new GTScanResult(result);
                SigMeshDevice sigMeshDevice = result.getSigMeshDevice();
                AddDeviceParams.Builder builder = new AddDeviceParams.Builder().setPid(scanResult.getPid())
                        .setGtScanResult(scanResult)
                        .setAddDeviceType(AddDeviceParams.ADD_DEVICE_TYPE_SCAN)
                        .setAdvertisingDevice(sigMeshDevice)
                        .setAddDeviceWireless(result.wirelessType.getIndex());
                // Wi-Fi and BLE_GETAWAY devices need Wi-Fi on. The dialog is kept in a field so
                // the Wi-Fi enabled event can close it. A tap on any other wireless type does
                // nothing.
                if (result.wirelessType == WirelessType.WIFI || result.wirelessType == WirelessType.BLE_GETAWAY) {
                    if (!WiFiUtil.getInstance(App.getApp()).checkWifiOpen()) {
                        wifiDisableDialog = new WifiDisableDialog(mContext);
                        wifiDisableDialog.show();
                        return;
                    }
                    Intent intent = new Intent(mContext, AddWifiDeviceRouterActivity.class);
                    intent.putExtra("AddDeviceParams", builder.create());
                    startActivity(intent);
                    // The list is emptied after leaving for the add screen; a later resume starts
                    // scanning afresh.
                    mScanResults.clear();
                    deviceAdapter.setNewData(mScanResults);
                } else if (result.wirelessType == WirelessType.BLE_MESH) {
                    // The branch depends only on whether BrandType.NVC's name equals "NVC". The
                    // other path adds the device through AddBleDeviceActivity with the QR-code add
                    // type.
                    if (BrandType.NVC.getName().equals("NVC")) {//没有网关设备时添加直连设备，否则添加网关子设备
                        if (AppHelper.getGatewayDevices().size() == 0) {//直连设备

                            ProductItemBean productModel = SYSdk.getResourceManager().getProductModel(result.getPid());
                            Intent intent = new Intent(mContext, AddMeshBleConfigActivity.class);
                            // The Ali product id list is attached only when the product model
                            // exists and has a non-empty one.
                            if (productModel != null && !TextUtils.isEmpty(productModel.getAligenieProductIdList())) {
                                builder.setAliPidList(productModel.getAligenieProductIdList());
                            }
                            intent.putExtra("AddDeviceParams", builder.create());
                            startActivity(intent);
                        }else {//网关子设备
                            Intent intent = new Intent(mContext, SelectGatewayDeviceActivity.class);
                            // Adding as a gateway child switches the add type from scan to manual.
                            builder.setAddDeviceType(AddDeviceParams.ADD_DEVICE_TYPE_MENUAL);
                            intent.putExtra("AddDeviceParams", builder.create());
                            startActivity(intent);
                        }

                    } else {
                        Intent intent = new Intent(mContext, AddBleDeviceActivity.class);
                        builder.setAddDeviceType(AddDeviceParams.ADD_DEVICE_TYPE_QRCODE);
                        builder.setPidList(AppHelper.getSubHexString(scanResult.getPid(), 0, 12));
                        intent.putExtra("AddDeviceParams", builder.create());
                        startActivity(intent);
                    }

                    mScanResults.clear();
                    deviceAdapter.setNewData(mScanResults);
                }
            }
        });

        // Returning true consumes the long press so no click follows; a null item leaves it
        // unhandled.
        deviceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                GTScanResult result = (GTScanResult) adapter.getItem(position);
                if (result != null) {
                    String tips = getString(R.string.current_device_mac) + result.getShortMacAddress();
                    showToast(tips);
                    return true;
                }
                return false;
            }
        });
    }


    /**
     * Bound to the manual-add text through a debouncing listener; the body is empty.
     */
    @OnClick(R.id.tv_add_manual)
    public void onViewClicked() {
    }

    /**
     * 收到对应事件时关闭WIFI被关闭提示框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject pojo) {
        // Only DATA_CHANGE_WIFI_ENABLE is handled; it closes the Wi-Fi-off dialog opened from a
        // tap.
        switch (pojo.what) {
            case EventMsgObject.DATA_CHANGE_WIFI_ENABLE:
                if (wifiDisableDialog != null) {
                    wifiDisableDialog.dismiss();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes any Wi-Fi result still queued so it cannot touch the views after destroy.
        mHandler.removeCallbacksAndMessages(null);
    }
}
