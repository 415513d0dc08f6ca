/*
 * Scans for nearby Wi-Fi devices while the screen is visible. onResume starts a ScanWifiDeviceTask
 * unless isScaning is set. onPause stops the task and clears the flag, so coming back restarts the
 * scan. Results arrive in ScanResultCallback.onSuccess and are posted through mHandler to
 * updateViews. updateViews replaces the grid contents and switches the container visibility and
 * status text. A failing start code shows a toast and an AlertMsgDialog whose confirm opens Wi-Fi
 * settings, location settings or a location permission request. Tapping a device opens
 * AddWifiDeviceRouterActivity with the scan result, its pid and the scan add type.
 */
package com.dradafen.iot.view.addDevice;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.scan.GTScanResult;
import com.dradafen.iot.manager.scan.ScanResultCallback;
import com.dradafen.iot.manager.scan.ScanWifiDeviceTask;
import com.dradafen.iot.task.ESPTouchConfigTask;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.adpter.ScanDeviceAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class ScanDeviceActivity extends BaseAddDeviceActivity {
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.tv_state)
    TextView mTvState;
    @BindView(R.id.tv_add_manual)
    TextView mTvAddManual;
    @BindView(R.id.rl_device_container)
    RelativeLayout mRlDeviceContainer;
    @BindView(R.id.iv_scan)
    ImageView mIvScan;
    private ScanWifiDeviceTask wifiDeviceTask;
    /**
     * Backing list handed to deviceAdapter in initVariables.
     */
    protected List<GTScanResult> mScanResults = new ArrayList<>();
    /**
     * Set to true only after startScan returns 0; onPause resets it, so a failed start is retried
     * on the next resume.
     */
    private AtomicBoolean isScaning = new AtomicBoolean();
    /**
     * Time in milliseconds of the last Wi-Fi-off prompt. It starts at 0, so the first failure
     * always prompts.
     */
    private long lastShowWifiNotOpenDialog;
    private Handler mHandler;
    protected ScanDeviceAdapter deviceAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_scan_device_list);
        ButterKnife.bind(this);
        setTitleBar("附近设备");
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // A Handler made with no arguments uses the creating thread's looper; the posted
        // updateViews runs there, where the views can be touched.
        mHandler = new Handler();
        deviceAdapter = new ScanDeviceAdapter(R.layout.item_scan_device, mScanResults);
        rvDevice.setLayoutManager(new GridLayoutManager(mContext, 4));
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        rvDevice.setAdapter(deviceAdapter);
        startAnimation();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Prevents a second scan when resuming while one is already running.
        if (!isScaning.get()) {
            startScanWifiDevice();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wifiDeviceTask != null) {
            wifiDeviceTask.stopScan();
        }
        isScaning.set(false);
    }

    public void startScanWifiDevice() {
        // Each start creates a new task, and onPause stops whichever task is current.
        wifiDeviceTask = new ScanWifiDeviceTask();

        ScanResultCallback scanResultCallback = new ScanResultCallback() {
            @Override
            public void onSuccess(final List<GTScanResult> scanResults) {
                for (int i = 0; i < scanResults.size(); i++) {
                    LogUtil.v(TAG, "扫描到wifi[" + scanResults.get(i) + "]");
                }
                // Results are not applied directly in the callback; updateViews runs through
                // mHandler instead.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateViews(scanResults);
                    }
                });
            }

            @Override
            public void end(List<GTScanResult> scanResults) {
                for (int i = 0; i < scanResults.size(); i++) {
                    LogUtil.v(TAG, "WIFI扫描结束 扫描到wifi[" + scanResults.get(i) + "]");
                }
            }
        };

        try {
            int resultCode = wifiDeviceTask.startScan(App.getApp(), Integer.MAX_VALUE, scanResultCallback);
            LogUtil.e(TAG, "开始启动扫描");
            // Code 0 means the scan started. Codes -1, -2 and -3 are Wi-Fi off, no location
            // permission and location off, as the messages show. Any other code shows nothing and
            // leaves isScaning false.
            if (resultCode == 0) {
                LogUtil.i(TAG, "启动扫描成功");

                isScaning.set(true);
            } else if (resultCode == -1) {
                LogUtil.i(TAG, "启动扫描失败--失败原因WIFI未开启");
                // The Wi-Fi-off prompt appears at most once per 60000 ms. For a failure at time t,
                // a resume at t+30s stays silent, and one at t+61s prompts again. The -2 and -3
                // prompts are not throttled.
                if (System.currentTimeMillis() - lastShowWifiNotOpenDialog > 60000) {
                    ToastUtil.showToast(mContext, "WIFI未开启,无法扫描周边的wifi设备");
                    showErrorDialog(-1);
                    lastShowWifiNotOpenDialog = System.currentTimeMillis();
                }

            } else if (resultCode == -2) {
                ToastUtil.showToast(mContext, "没有定位权限,无法扫描周边的wifi设备");
                showErrorDialog(-2);
            } else if (resultCode == -3) {
                ToastUtil.showToast(mContext, "没有打开定位，扫描周边的wifi设备");
                showErrorDialog(-3);
            }
        } catch (Exception e) {
            // An exception from startScan is only printed, and the flag stays false, so the next
            // onResume tries again.
            e.printStackTrace();
        }
    }

    private void updateViews(List<GTScanResult> scanResults) {
        // Each onSuccess list replaces the shown devices instead of being merged; an empty list
        // hides the container.
        deviceAdapter.cleanData();
        deviceAdapter.addData(scanResults);
        if (deviceAdapter.getItemCount() != 0) {
            mRlDeviceContainer.setVisibility(View.VISIBLE);
            mTvState.setText("正在扫描设备中,点击可添加设备");
        } else {
            mRlDeviceContainer.setVisibility(View.GONE);
            mTvState.setText("正在扫描设备中...");
        }
    }

    /**
     * The same code chooses both the message and the confirm action. An unlisted code gives an
     * empty message and a confirm that does nothing.
     */
    public void showErrorDialog(final int resultCode) {
        String msg = "";
        switch (resultCode) {
            case -3: // 定位未打开
                msg = "定位未打开，点击确定前往定位页面打开定位";
                break;
            case -2: // 无定位权限
                msg = "未授予定位权限，点击确定申请权限";
                break;
            case -1: // WIFI未开启
                msg = "WIFI未开启，前往连接想要配置的路由器";
                break;
        }
        AlertMsgDialog msgDialog = new AlertMsgDialog(mContext, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (resultCode) {
                    case -3:
                        // The casts rely on mContext being this activity, as set in the base
                        // onCreate.
                        ScanWifiDeviceTask.startLocationSettingPage((Activity) mContext);
                        break;
                    case -2:
                        requestLocationPermission();
                        break;
                    case -1:
                        ScanWifiDeviceTask.startWifiSettingPage((Activity) mContext);
                        break;
                }
            }
        });
        msgDialog.show();
    }

    private void requestLocationPermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        // Requests fine location only. A denial shows a toast; the other callbacks do nothing, and
        // the scan is not restarted from here.
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.welcome_page_auth_position), R.drawable.permission_ic_location));
        HiPermission.create(mContext)
                .permissions(permissionItems)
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
                        ToastUtil.showToast(mContext, "没有定位权限无法未扫描周边wifi设备");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
    }

    private void startAnimation() {
        // The rotation pivots on the view's own centre (0.5, 0.5 relative to itself) and turns 0
        // to 360 degrees.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //动画周期为5s
        LinearInterpolator lin = new LinearInterpolator();
        // Linear interpolation keeps the spin at a constant speed.
        rotate.setInterpolator(lin);
        rotate.setDuration(5000);//设置动画持续周期
        rotate.setRepeatCount(Animation.INFINITE);//设置重复次数
        // fillAfter keeps the final rotation applied when the animation stops.
        rotate.setFillAfter(true);
        mIvScan.setAnimation(rotate);
    }

    @Override
    protected void initListener() {
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null, for example with a stale position, so the tap is
                // ignored then.
                GTScanResult gtScanResult = (GTScanResult) adapter.getItem(position);
                if (gtScanResult != null) {
                    Intent intent = new Intent(mContext, AddWifiDeviceRouterActivity.class);
                    // The keys match the base onCreate reads: "GTScanResult" from the simple class
                    // name, and "PID".
                    intent.putExtra(GTScanResult.class.getSimpleName(), (java.io.Serializable) gtScanResult);
                    intent.putExtra("PID", gtScanResult.getPid());
                    intent.putExtra(ADD_WIFI_DEVICE_TYPE, ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_SCAN);
                    startActivity(intent);
                }
            }
        });
        deviceAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                GTScanResult gtScanResult = (GTScanResult) adapter.getItem(position);
                // Shows the short MAC taken from the device's AP SSID and consumes the long press.
                showToast("当前设备MAC:" + gtScanResult.getShortMacInApSSID());
                return true;
            }
        });
    }

    @OnClick(R.id.tv_add_manual)
    public void onViewClicked() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any posted updateViews that has not run yet, so none touches the views after
        // destroy.
        mHandler.removeCallbacksAndMessages(null);
    }
}
