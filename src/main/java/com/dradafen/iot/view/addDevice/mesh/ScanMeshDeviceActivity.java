/*
 * Scans for mesh Bluetooth devices that match the product ids carried in mAddDeviceParams, shows
 * the matches in a four-column grid, and passes a tapped device on to AddMeshBleConfigActivity.
 * Both onResume and the retry button go through the same path: Bluetooth enable, then the location
 * permission callback, then a GPS check, and only then startScan. Devices reported during a round
 * are merged into gtScanResults on the UI thread, and the round's final list replaces that list's
 * contents. The AtomicBoolean isScaning stops a second scan from starting while one runs, and
 * isShowFailedPage stops onResume from starting a scan once the failure page is showing.
 */
package com.dradafen.iot.view.addDevice.mesh;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.manridy.applib.utils.CheckUtil;
import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.BleHelper;
import com.dradafen.iot.manager.scan.GTScanResult;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.addDevice.AddMeshBleConfigActivity;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.iot.view.addDevice.params.AddDeviceParams;
import com.dradafen.iot.view.addDevice.type.ScanQRCodeActivity;
import com.dradafen.iot.view.adpter.ScanDeviceAdapter;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.sigmesh.callbcak.MeshDeviceScanCallBack;
import com.dradafen.sdk.sigmesh.parameter.ScanParameter;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.smart.manager.sigmesh.controller.SigMeshDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class ScanMeshDeviceActivity extends BaseAddDeviceActivity {
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_help)
    TextView mTvHelp;
    @BindView(R.id.tv_add_manual)
    TextView mTvAddManual;
    @BindView(R.id.rl_device_container)
    RelativeLayout mRlDeviceContainer;
    @BindView(R.id.tv_fail_reason)
    TextView mTvFailReason;
    @BindView(R.id.bt_retry)
    Button mBtRetry;
    @BindView(R.id.rl_config_fail)
    RelativeLayout mRlConfigFail;
    @BindView(R.id.tv_tip)
    TextView mTvTip;
    @BindView(R.id.rl_scan)
    RelativeLayout mRlScan;
    Unbinder unbinder;
    public static final int TYPE_SCAN_ALL = 1;
    protected ScanDeviceAdapter deviceAdapter;
    /**
     * This is the first list the adapter is given; onResume clears it and hands it back to the
     * adapter, so the grid starts empty each time the screen returns.
     */
    protected List<GTScanResult> mScanResults = new ArrayList<>();
    /**
     * Set to true only at the end of startScan. Cleared by onFailed, onPause and onFinish.
     * startScan, onResume and retry all check it before scanning.
     */
    private AtomicBoolean isScaning = new AtomicBoolean();
    /**
     * One-shot flag, so updateViews changes the help, state and tip visibility only the first time
     * the grid has items.
     */
    private boolean change = false;
    /**
     * Set to true by onFinish when a round returns any device. Nothing in this class sets it back
     * to false, so every later round restarts the scan and never shows the failure page.
     */
    private boolean success = false;

    private boolean isShowFailedPage = false;
    private Handler mHandler;
    /**
     * Read from the "type0" extra. When it equals ScanQRCodeActivity.TYPE_SCAN_DEVICE, the back
     * button reopens the QR screen.
     */
    int type = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be in place before ButterKnife.bind, because bind looks up each bound id
        // in the window's views.
        setContentView(R.layout.activity_scan_mesh_device_list);
        unbinder = ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        type = getIntent().getIntExtra("type0", 0);
        mHandler = new Handler();
        deviceAdapter = new ScanDeviceAdapter(R.layout.item_scan_device, mScanResults);
        rvDevice.setLayoutManager(new GridLayoutManager(mContext, 4));
        SimpleItemAnimator animator = (SimpleItemAnimator) rvDevice.getItemAnimator();
        // Turning off change animations makes an item refreshed in place redraw directly, without
        // a cross-fade. The cast works only while the RecyclerView keeps a SimpleItemAnimator.
        animator.setSupportsChangeAnimations(false);
        rvDevice.setAdapter(deviceAdapter);
        startAnimation();
        setTitleBarWithoutBackListener(getString(R.string.scan_page_scan_device));
        mTvHelp.setText(getString(R.string.scan_ble_help_tip));
        // Product JSON cached for this pid and the current language fills the reset hint right
        // away. getProductDetails is called either way, whether or not the cache had an entry.
        if (mAddDeviceParams.getPid() != null) {
            String language = LanguageUtils.getLanguage(App.getApp());
            String cacheKey = CacheKeys.getProductItemCacheKey(mAddDeviceParams.getPid(), language);
            String json = (String) MMKVUtils.getValue("question_mmkv_key", cacheKey, "");
            if (!TextUtils.isEmpty(json)) {
                ProductItemBean productItemBean = new Gson().fromJson(json, ProductItemBean.class);
                updateUi(productItemBean);
            }
            getProductDetails(mAddDeviceParams.getPid());
        }
    }

    @Override
    protected void updateUi(ProductItemBean item) {
        // A null item leaves the current failure text as it is.
        if (item != null) {
            mTvFailReason.setText(item.getFactoryResetContent());
        }
    }

    /**
     * 扫描失败的情况
     */
    private void onFailed() {
        // Replaces the scan panel with the failure panel and stops the SDK scan. Clearing
        // isScaning lets the retry button start a new scan.
        mRlScan.setVisibility(View.GONE);
        mRlConfigFail.setVisibility(View.VISIBLE);
        isShowFailedPage = true;
        SYSdk.getSigMeshInstance().stopScan();

        isScaning.set(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both lists are emptied so results from an earlier visit are not shown when the screen
        // returns.
        mScanResults.clear();
        gtScanResults.clear();
        deviceAdapter.setNewData(mScanResults);


        LogUtil.d(TAG, "onResume() called");
        // When Bluetooth is off, this only calls enable; the permission and scan path runs only
        // when Bluetooth is already on.
        if (!isScaning.get() && !isShowFailedPage) {
            if (!BleHelper.getInstance().isEnable()) {
                BleHelper.getInstance().enable(mContext);
            } else {
                initLocationPermission();
            }
        }
    }

    public void startScan() {
        // Returning early means that at most one scan, started through this method, runs at a
        // time.
        if (isScaning.get()) {
            return;
        }
        LogUtil.d(TAG, "startScan() called aliPid=" + mAddDeviceParams.getAliPidList());
        ScanParameter scanParameter = new ScanParameter();
        // A non-empty aliPidList selects cid 424 and uses that comma-separated list unchanged.
        // Otherwise cid 353 is used with pidList, or with the single pid when pidList is empty.
        if (!TextUtils.isEmpty(mAddDeviceParams.getAliPidList())) {
            scanParameter.setScanIncludeCid(424);
            scanParameter.setScanIncludePid(mAddDeviceParams.getAliPidList().split(","));
        } else {
            scanParameter.setScanIncludeCid(353);
            if (!TextUtils.isEmpty(mAddDeviceParams.getPidList())) {
                String[] pids = mAddDeviceParams.getPidList().split(",");
                for (int i = 0; i < pids.length; i++) {
                    String pid = pids[i];
                    // A 12-character pid gets "01" appended, so "ABCDEF123456" becomes
                    // "ABCDEF12345601". Pids of any other length are kept unchanged.
                    if (pid.length() == 12) {
                        pid = pid + "01";
                        pids[i] = pid;
                    }
                }
                scanParameter.setScanIncludePid(pids);
            } else {
                scanParameter.setScanIncludePid(new String[]{mAddDeviceParams.getPid()});
            }
        }

        LogUtil.d(TAG, "startScan() called 过滤的pids= " + Arrays.toString(scanParameter.getScanIncludePid()));
        scanParameter.setScanTime(15 * 1000);
        SYSdk.getSigMeshInstance().startScan(scanParameter, new MeshDeviceScanCallBack() {
            @Override
            public void onFail(int i) {
                Log.d(TAG, "onFail() called with: i = [" + i + "]");

            }

            @Override
            public void onFind(final SigMeshDevice sigMeshDevice) {
                Log.d(TAG, "onFind() called with: sigMeshDevice = [" + sigMeshDevice + "]");

                try {
                    Log.d(TAG, "onFind() called with: sigMeshDevice = [" + sigMeshDevice + "]");
                    String mac = sigMeshDevice.device.getAddress();
                    try {
                        // An Ali product whose pid is not numeric throws NumberFormatException
                        // here. The catch below drops that one device and lets the scan go on.
                        ProductItemBean productItemBean = getProductItemBeanByAliPid(sigMeshDevice);
                        if (productItemBean == null) {
                            return;
                        }
                        final GTScanResult gtScanResult = new GTScanResult(mac, productItemBean.getPid(), 0);


                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gtScanResult.setSigMeshDevice(sigMeshDevice);
                                if (!gtScanResults.contains(gtScanResult)) {
                                    gtScanResults.add(gtScanResult);
                                }

                                updateViews(gtScanResults, WirelessType.BLE_MESH);
                            }
                        });

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFinish(List<SigMeshDevice> list) {
                LogUtil.d(TAG, "onFinish() called with: list = [" + list + "] size=[" + list.size() + "]");
                if (list.size() != 0) {
                    success = true;
                    List<GTScanResult> gtScanResults = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        SigMeshDevice sigMeshDevice = list.get(i);
                        String mac = sigMeshDevice.device.getAddress();
                        ProductItemBean productItemBean;
                        try {
                            productItemBean = getProductItemBeanByAliPid(sigMeshDevice);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            continue;
                        }
                        if(productItemBean == null){
                            continue;
                        }
                        GTScanResult gtScanResult = new GTScanResult(mac, productItemBean.getPid(), 0);
                        gtScanResult.setSigMeshDevice(sigMeshDevice);
                        gtScanResults.add(gtScanResult);


                    }
                    ScanMeshDeviceActivity.this.gtScanResults.clear();
                    ScanMeshDeviceActivity.this.gtScanResults.addAll(gtScanResults);
                    deviceAdapter.setNewData(ScanMeshDeviceActivity.this.gtScanResults);
                } else {
                    // No local list is in scope here, so this clears the field itself.
                    gtScanResults.clear();
                    deviceAdapter.setNewData(gtScanResults);
                }
                if (!success) {
                    // isScaning is already false if onPause or onFailed ended the round, so a scan
                    // stopped by leaving the screen does not open the failure page.
                    if (isScaning.get()) {
                        onFailed();
                        LogUtil.d(TAG, "onFinish() called with: onFailed ");
                    }
                    isScaning.set(false);
                } else {
                    // The flag is cleared before calling startScan so its guard lets a new round
                    // begin. After one successful round, scanning therefore runs again and again.
                    SYSdk.getSigMeshInstance().stopScan();
                    isScaning.set(false);
                    ScanMeshDeviceActivity.this.startScan();
                }


            }
        });

        // The scan is marked as running only after the SDK call returns.
        isScaning.set(true);
    }

    @Nullable
    private ProductItemBean getProductItemBeanByAliPid(SigMeshDevice sigMeshDevice) {
        ProductItemBean productItemBean;
        if (sigMeshDevice.isAliProduct) {
            int pid = Integer.parseInt(sigMeshDevice.pid);
            productItemBean = SYSdk.getResourceManager().getProductModelByAliPid(pid);
        } else {
            String pid = sigMeshDevice.pid;
            productItemBean = SYSdk.getResourceManager().getProductModel(pid);
        }
        if (productItemBean == null) {
            LogUtil.d(TAG, "扫描到的设备的pid找不到对应的产品: " + sigMeshDevice.device.getAddress() + " pid = " + sigMeshDevice.pid + " aliPid=" + sigMeshDevice.isAliProduct);
            return null;
        }
        return productItemBean;
    }

    private void initLocationPermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        // Asks only for fine location; permissionCallback.onFinish then continues to the GPS
        // check.
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.welcome_page_auth_position), R.drawable.permission_ic_location));
        HiPermission.create(mContext).permissions(permissionItems).style(R.style.PermissionDefaultGreenStyle).checkMutiPermission(permissionCallback);
    }


    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onClose() {

        }

        @Override
        public void onFinish() {
            boolean gpsEnable = CheckUtil.isGpsEnable(App.getApp());
            if (gpsEnable) {
                startScan();
            } else {
                String appName = getString(R.string.app_name);
                String content = String.format(getString(R.string.device_scan_not_gps), appName);
                AlertMsgDialog alertMsgDialog = new AlertMsgDialog(mContext, "", content,
                        R.string.common_btn_cancel,
                        R.string.permission_go_to_setting, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the user comes back from settings, onResume runs the enable,
                        // permission and GPS path again, provided no scan is running and the
                        // failure page is not showing.
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivityForResult(intent, 10000);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                alertMsgDialog.show();
                alertMsgDialog.getMessageTextView().setGravity(Gravity.CENTER);
            }
        }

        @Override
        public void onDeny(String permission, int position) {

        }

        @Override
        public void onGuarantee(String permission, int position) {

        }
    };


    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d(TAG, "onPause() called");
        // Stops the SDK scan and clears the flag, so the next onResume can start a fresh round.
        SYSdk.getSigMeshInstance().stopScan();
        isScaning.set(false);
    }

    @Override
    protected void initListener() {
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Users who are not admins of the current home get a toast and cannot go on to
                // configuration.
                if (!AppHelper.isCurrentHomeAdmin()) {
                    ToastUtil.showToast(App.getApp(), R.string.member_family_limit_tip);
                    return;
                }
                GTScanResult item = (GTScanResult) adapter.getItem(position);
                if (item == null) return;
                Intent intent = new Intent(mContext, AddMeshBleConfigActivity.class);
                GTScanResult scanDevice = new GTScanResult(item);
                SigMeshDevice advertisingDevice = item.getSigMeshDevice();
                // The params carry the chosen result, the scan add-type, its SDK device and its
                // wireless index to the config screen.
                mAddDeviceParams.setGtScanResult(scanDevice);
                mAddDeviceParams.setAddDeviceType(AddDeviceParams.ADD_DEVICE_TYPE_SCAN);
                mAddDeviceParams.setAdvertisingDevice(advertisingDevice);
                mAddDeviceParams.setAddDeviceWireless(item.wirelessType.getIndex());
                intent.putExtra("AddDeviceParams", mAddDeviceParams);
                startActivity(intent);
                // The lists are cleared after launch so the grid is empty on return.
                mScanResults.clear();
                gtScanResults.clear();
                deviceAdapter.notifyDataSetChanged();
            }
        });

        deviceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                GTScanResult item = (GTScanResult) adapter.getItem(position);
                if (item != null) {
                    showToast(getString(R.string.current_device_mac) + item.getShortMacAddress());
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clears only mScanResults; gtScanResults is left as it is.
        mScanResults.clear();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes anything still pending on mHandler and lets BleHelper release its own state.
        mHandler.removeCallbacksAndMessages(null);
        BleHelper.getInstance().onDestroy();
    }

    /**
     * Shared result list. onFind adds to it, onFinish replaces its contents, and onResume and item
     * clicks clear it.
     */
    List<GTScanResult> gtScanResults = new ArrayList<>();

    private void updateViews(List<GTScanResult> list, WirelessType wirelessType) {

        // The first time the adapter has items, the help and state texts appear and the tip hides.
        deviceAdapter.updateData(wirelessType, list);
        if (deviceAdapter.getItemCount() != 0 && !change) {
            mTvHelp.setVisibility(View.VISIBLE);
            mTvState.setVisibility(View.VISIBLE);
            mTvTip.setVisibility(View.GONE);
            change = true;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1000) {
            // Any result other than RESULT_OK for request code 1000 closes this screen.
            if (resultCode != Activity.RESULT_OK) {
                finish();
            }

        }
    }

    private void startAnimation() {
        // Spins the scan icon around its own centre, from 0 to 360 degrees every 5 * 1000 = 5000
        // ms, at a steady speed and without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(5 * 1000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        mIvScan.setAnimation(rotateAnimation);
    }

    @OnClick(R.id.tv_help)
    public void onViewHelpClicked() {
        LogUtil.d(TAG, "onViewHelpClicked() called");
        onFailed();
    }

    @OnClick(R.id.tb_back)
    public void onBackViewClicked() {
        // If the screen was opened from the QR device flow, it reopens ScanQRCodeActivity with
        // TYPE 1; it closes this screen in every case.
        if (type == ScanQRCodeActivity.TYPE_SCAN_DEVICE) {
            Intent it = new Intent(mContext, ScanQRCodeActivity.class);
            it.putExtra("TYPE", 1);
            startActivity(it);
        }
        finish();
    }

    @OnClick(R.id.tv_add_manual)
    public void onViewClicked() {

    }


    @OnClick(R.id.bt_retry)
    public void onRetryViewClicked() {
        mRlConfigFail.setVisibility(View.GONE);
        mRlScan.setVisibility(View.VISIBLE);
        if (!isScaning.get()) {
            if (!BleHelper.getInstance().isEnable()) {
                BleHelper.getInstance().enable(mContext);
            } else {
                initLocationPermission();
            }
        }
    }

}
