/*
 * Adds a Bluetooth sub-device through a chosen gateway: initVariables starts SDK activation with
 * the gateway id and the QRInfo parsed from the product id, allows it 40 seconds, and spins a
 * progress ring. The SDK reports through IActivateListener: onProgress shows the percentage and
 * seconds left, onSuccess steps 1 to 5 update the guide text, and step 5 stores the device and
 * swaps in the success view. onFailed swaps the in-progress panel for the failure panel. Each
 * callback updates views via runOnUiThread. Activation is stopped on step 5, on failure and in
 * onDestroy, and back goes to the main screen only after success.
 */
package com.dradafen.iot.view.addDevice;

import android.content.Intent;
import android.os.Bundle;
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

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.activate.IActivateListener;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.iot.data.model.DeviceModel;

public class AddGatewayBleConfigActivity extends BaseAddDeviceActivity implements IActivateListener {

    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_progress_1)
    TextView tvProgress1;
    @BindView(R.id.tv_progress_2)
    TextView tvProgress2;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.iv_circle_progress)
    ImageView ivCircleProgress;
    @BindView(R.id.tv_guide)
    TextView tvGuide;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.rl_config_ing)
    RelativeLayout rlConfigIng;
    @BindView(R.id.tv_fail_reason)
    TextView tvFailReason;
    @BindView(R.id.bt_retry)
    Button btRetry;
    @BindView(R.id.rl_config_fail)
    RelativeLayout rlConfigFail;
    @BindView(R.id.bt_finish)
    Button btFinish;
    @BindView(R.id.iv_circle_success)
    ImageView mIvCircleSuccess;
    @BindView(R.id.tv_circle_success)
    TextView mTvCircleSuccess;
    @BindView(R.id.bt_goto_control)
    Button mBtGotoControl;
    @BindView(R.id.rl_pic)
    RelativeLayout mRlPic;
    /**
     * Set only at step 5; while it is null, the go-to-control button opens MainActivity instead of
     * the device screen.
     */
    private DeviceModel mDeviceModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ble_config);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.ap_config_page_title2));
        initBlackStatusBar();
    }

    /**
     * Becomes true at step 5 and decides what back and the title-bar back button do.
     */
    private boolean isConfigSuccess = false;
    private Boolean showSuccessView = false;

    @Override
    protected void initVariables() {
        int gatewayId = mAddDeviceParams.getSelectGatewayId();
        // Both the gateway id and the product id come from mAddDeviceParams, which the base class
        // provides.
        QRInfo qrInfo = QRInfo.toQRInfo(mAddDeviceParams.getPid());
        //通过网关添加子设备（蓝牙设备）
        SYSdk.getSigGatewayInstance().startActivate(gatewayId, qrInfo, MILLIS_IN_FUTURE, this);
        // The ring spins until showSuccessView or onDestroy clears it.
        startAnimation();
    }

    private void startAnimation() {
        // Full 0 to 360 degree turns pivoting on the image's own centre.
        RotateAnimation rotateAnimation = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f
        );
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        // One turn takes 5 s at constant speed, and a repeat count of -1 repeats it without end.
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setFillAfter(true);
        ivCircleProgress.setAnimation(rotateAnimation);
    }

    /**
     * Though declared below its use in initVariables, this field initializer runs when the
     * activity is constructed, so the SDK receives 40000 ms.
     */
    public long MILLIS_IN_FUTURE = 40 * 1000;

    @Override
    public void onProgress(int progress) {
        // Remaining time scales the 40 s window by the unfinished share; for example progress 33
        // gives 40000 - 13200 = 26800 ms, which the int division below turns into 26 s.
        int needTiem = (int) (MILLIS_IN_FUTURE - (MILLIS_IN_FUTURE * progress / 100.0));
        int second = needTiem / 1000;

        // View updates are posted to the UI thread, so they are safe whichever thread the SDK
        // calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvProgress.setText(progress + "");
                tvTimeLeft.setText(String.format(App.getApp().getString(R.string.add_device_need_time), second));
            }
        });
    }

    @Override
    public void onSuccess(int step, DeviceModel deviceModel) {
        LogUtil.d(TAG, "onSuccess() called with: step = [" + step + "], deviceModel = [" + deviceModel + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps outside 1 to 5 change nothing on screen and are only logged.
                if (step == 1) {
                    LogUtil.d(TAG, "正在搜索蓝牙设备中");
                    tvGuide.setText(R.string.add_device_page_searching_ble_device);
                } else if (step == 2) {
                    LogUtil.d(TAG, "正在配对设备中");
                    tvGuide.setText(App.getApp().getString(R.string.add_device_page_provision_ble_device));
                } else if (step == 3) {
                    LogUtil.d(TAG, "正在绑定设备中");
                    tvGuide.setText(App.getApp().getString(R.string.add_device_page_bind_ble_device));
                } else if (step == 4) {
                    LogUtil.d(TAG, "正在设置密码中");
                    tvGuide.setText(R.string.add_ble_device_setPwd);
                } else if (step == 5) {
                    LogUtil.d(TAG, "设置密码成功了");
                    tvGuide.setText(R.string.add_device_connect_success);
                    // Stored before the lines below, which read the device id from it.
                    mDeviceModel = deviceModel;
                    isConfigSuccess = true;
                    showSuccessView();
                    // Refreshes the app-wide device list so the new device appears there.
                    App.getApp().updateDeviceList();//刷新总列表
                    // The key combines a fixed prefix with the device id, so the flag is stored
                    // per device.
                    SPUtil.put(getApplicationContext(), "data_device_need_show_loading_flag" + mDeviceModel.getDeviceId(), true);
                    try {
                        // Activation is stopped once configuration completes; any exception is
                        // only printed so the success view stays.
                        SYSdk.getSigGatewayInstance().stopActivate();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void showSuccessView() {
        showSuccessView = true;
        tvProgress.setText("100");
        tvTimeLeft.setText(R.string.add_device_config_complete);
        ivCircleProgress.setVisibility(View.INVISIBLE);
        mIvCircleSuccess.setVisibility(View.VISIBLE);
        mTvCircleSuccess.setVisibility(View.VISIBLE);
        mRlPic.setVisibility(View.INVISIBLE);
        btFinish.setVisibility(View.VISIBLE);
        mBtGotoControl.setVisibility(View.VISIBLE);
        // Stops the spinning set up in startAnimation now that the ring is hidden.
        ivCircleProgress.clearAnimation();
    }


    @Override
    public void onFailed(int error, String errorMsg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Stopping may throw, and an error must not keep the failure panel from
                    // showing.
                    SYSdk.getSigGatewayInstance().stopActivate();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rlConfigIng.setVisibility(View.GONE);
                rlConfigFail.setVisibility(View.VISIBLE);
            }
        });
    }


    @OnClick({R.id.bt_finish, R.id.bt_retry, R.id.tb_back, R.id.bt_cancel, R.id.bt_goto_control})
    public void onViewClicked(View view) {
        // Built on every click but broadcast only from the go-to-control branch.
        Intent intent = new Intent("com.dradafen.iot.ConfigDeviceSuccess");
        switch (view.getId()) {
            case R.id.bt_finish:
                // finish only marks this screen to close, so the new add-device screen still
                // starts afterwards.
                finish();
                startActivity(AddDeviceNewActivity.class);
                break;
            case R.id.bt_retry:
                Intent retry = new Intent(this, SelectGatewayDeviceActivity.class);
                // Hands the same parameters back so gateway selection can run again with them.
                retry.putExtra("AddDeviceParams", mAddDeviceParams);
                startActivity(retry);
                finish();
                break;
            case R.id.tb_back:
                configBack(isConfigSuccess);
                break;
            case R.id.bt_cancel:
                startActivity(AddDeviceNewActivity.class);
                finish();
                break;
            case R.id.bt_goto_control:
                // Disabled first so a second tap cannot launch the target screen again.
                mBtGotoControl.setEnabled(false);
                if (mDeviceModel != null) {
                    goToControlActivity();
                } else {
                    startActivity(MainActivity.class);
                }
                //send broadcast
                sendBroadcast(intent);
                break;
        }
    }

    private void goToControlActivity() {
        // The product id selects the device manifest; without one, only an error is logged, and a
        // manifest whose activity class is null opens nothing.
        BaseDeviceManifest dm = SYSdk.getResourceManager().getDeviceManifest(mDeviceModel.getProductId());
        if (dm != null) {
            Class clazz = dm.getDeviceConfig().getDeviceActivityClass();
            if (clazz != null) {
                startActivity(clazz, mDeviceModel.getDeviceId());
            }
        } else {
            LogUtil.e(TAG, "goToControlActivity baseDeviceManifest = NULL");
        }
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Called even when step 5 or onFailed already stopped activation; any exception is
            // only printed.
            SYSdk.getSigGatewayInstance().stopActivate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ivCircleProgress.clearAnimation();
    }

    @Override
    public void onBackPressed() {
        configBack(isConfigSuccess);
    }

    /**
     * After success it opens MainActivity without finishing this screen; otherwise it just
     * finishes.
     */
    private void configBack(boolean isConfigSuccess) {
        if (isConfigSuccess) {
            startActivity(MainActivity.class);
        } else {
            finish();
        }
    }

}
