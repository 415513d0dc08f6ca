/*
 * Drives adding one Bluetooth mesh device. initVariables checks the scanned device and starts
 * activation through the mesh SDK, with this activity as the callback. It also runs a rotating
 * animation and a 60-second countdown in parallel. The SDK reports through onProgress, onFail and
 * onFinish. A bound state of 3 in onFinish marks success, loads the device record and swaps in the
 * success view. Any failure, an empty result or the countdown running out calls onFailed, which
 * shows the failure panel. isConfigSuccess is shared state: it keeps the timeout from failing a
 * finished run and decides where back navigation goes.
 */
package com.dradafen.iot.view.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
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
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.ui.DeviceConfigStateView;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.sigmesh.callbcak.MeshActivateCallBack;
import com.dradafen.sdk.sigmesh.parameter.MeshActivateParameter;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.sigmesh.controller.SigMeshDevice;
import com.telink.sig.mesh.light.LeBluetooth;

import java.util.ArrayList;
import java.util.List;

public class AddMeshBleConfigActivity extends BaseAddDeviceActivity implements MeshActivateCallBack {
    /**
     * Total countdown length in ms. It is also the denominator of the displayed percentage and
     * matches the activation timeout passed to the SDK.
     */
    private static final long MILLIS_IN_FUTURE = 60 * 1000; // 60s
    @BindView(R.id.rl_pic)
    RelativeLayout mRlPic;
    @BindView(R.id.iv_circle_success)
    ImageView mIvCircleSuccess;
    @BindView(R.id.tv_circle_success)
    TextView mTvCircleSuccess;
    @BindView(R.id.iv_circle_progress)
    ImageView ivCircleProgress;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.bt_finish)
    Button btFinish;
    @BindView(R.id.rl_config_ing)
    RelativeLayout rlConfigIng;
    @BindView(R.id.tv_fail_reason)
    TextView tvFailReason;
    @BindView(R.id.bt_retry)
    Button btRetry;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.rl_config_fail)
    RelativeLayout rlConfigFail;
    @BindView(R.id.bt_goto_control)
    Button mBtGotoControl;
    @BindView(R.id.config_state_view1)
    DeviceConfigStateView mConfigStateView1;
    @BindView(R.id.config_state_view2)
    DeviceConfigStateView mConfigStateView2;
    @BindView(R.id.tv_guide)
    TextView tv_guide;
    @BindView(R.id.tv_guide1)
    TextView tv_guide1;

    /**
     * Set once onFinish reports a bound device; read by the countdown's onFinish and by back
     * navigation.
     */
    private boolean isConfigSuccess = false;
    /**
     * Stays null when initVariables returns early, which is why every cancel checks for null
     * first.
     */
    private CountDownTimer countDownTimer;
    /**
     * Record of the bound device, looked up by its did. It is null until success, or if the cache
     * has no entry for that did; in that case go-to-control opens MainActivity instead.
     */
    private DeviceModel mDeviceModel;
    private Boolean showSuccessView = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding must follow setContentView so the annotated views exist to be found.
        setContentView(R.layout.activity_add_mesh_config);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.ap_config_page_title2));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        //蓝牙开启
        LeBluetooth.getInstance().enable(mContext);
        // Both values are needed to build the SigMeshDevice below. Without them the run fails at
        // once, and the timer is never created.
        if (mAddDeviceParams.getGtScanResult() == null || mAddDeviceParams.getAdvertisingDevice() == null) {
            showToast(R.string.mesh_config_page_error);
            LogUtil.d(TAG, "initVariables() called gtScanResult=" + mAddDeviceParams.getGtScanResult() + "mAdvertisingDevice=" + mAddDeviceParams.getAdvertisingDevice());
            onFailed();
            return;
        }
        countDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Elapsed share of the countdown as a whole percent. For example, 45000 ms left
                // gives (60000 − 45000) × 100 / 60000 = 25.
                tvProgress.setText((int) ((MILLIS_IN_FUTURE - millisUntilFinished) * 100.0 / MILLIS_IN_FUTURE) + "");//进度百分比
                // Remaining whole seconds by integer division; for example, 45999 ms left shows
                // 45.
                tvTimeLeft.setText(String.format(App.getApp().getString(R.string.add_device_need_time), millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // Running out of time counts as a failure only when onFinish has not already
                // marked success.
                if (!isConfigSuccess) {
                    onFailed();//超时
                }
            }
        };
        List<SigMeshDevice> sigMeshDevices = new ArrayList<>();
        // Only the single device from the add parameters is activated, wrapped together with its
        // rssi and scan record.
        SigMeshDevice sigMeshDevice = new SigMeshDevice(mAddDeviceParams.getAdvertisingDevice().device, mAddDeviceParams.getAdvertisingDevice().rssi, mAddDeviceParams.getAdvertisingDevice().scanRecord);
        sigMeshDevices.add(sigMeshDevice);
        MeshActivateParameter meshProvisionParameter = new MeshActivateParameter();
        // Cloud activation is turned on only when a non-empty pid list was passed;
        // TextUtils.isEmpty treats null as empty too.
        if (!TextUtils.isEmpty(mAddDeviceParams.getAliPidList())) {
            LogUtil.d(TAG, "initVariables() called setActivateCloudEnable(true)");
            meshProvisionParameter.setActivateCloudEnable(true);
        } else {
            LogUtil.d(TAG, "initVariables() called setActivateCloudEnable(false)");
            meshProvisionParameter.setActivateCloudEnable(false);
        }
        meshProvisionParameter.setActivateTimeout( 60 * 1000);//配网超时时间设置
        // Results come back through the MeshActivateCallBack methods on this activity.
        SYSdk.getSigMeshInstance().startMeshActivate(sigMeshDevices, meshProvisionParameter, this);
        startAnimation();
        countDownTimer.start();
    }

    private void startAnimation() {
        // The pivot is at the view's own center (0.5, 0.5), so the progress ring spins in place.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        rotateAnimation.setInterpolator(interpolator);
        // One full turn every 5000 ms at constant speed, because of the linear interpolator. It
        // repeats until clearAnimation is called.
        rotateAnimation.setDuration(2500 * 2);//设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setFillAfter(true);
        ivCircleProgress.setAnimation(rotateAnimation);
    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onFail(int i) {
        // The code is only logged; every failure code leads to the same failure panel.
        Log.d(TAG, "onFail() called with: i = [" + i + "]");
        onFailed();
    }

    /**
     * Shared failure path for invalid input, SDK failure, an empty or unbound result, and timeout.
     * Cancelling the timer first stops further ticks and expiry.
     */
    private void onFailed() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Posted to the UI thread because some callers are SDK callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                rlConfigIng.setVisibility(View.GONE);
                rlConfigFail.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onProgress(int sum, int index, final int state) {
        Log.d(TAG, "onProgress() called with: sum = [" + sum + "], index = [" + index + "], state = [" + state + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (state == 1) {
                    mConfigStateView1.setConfigState(3);
                    mConfigStateView2.setConfigState(1);
                } else if (state == 2) {
                    mConfigStateView1.setConfigState(3);
                    mConfigStateView2.setConfigState(1);
                } else if (state == 3) {
                    mConfigStateView1.setConfigState(4);
                    mConfigStateView2.setConfigState(4);
                }
            }
        });
    }

    @Override
    public void onFinish(List<SigMeshDevice> list) {
        LogUtil.d(TAG, "onFinish() called with: list = [" + list + "]");
        // A null or empty list goes straight to the failure path.
        if (list == null || list.size() == 0) {
            onFailed();
            return;
        }
        // Activation is stopped before the result is inspected, so it ends whether or not the
        // device bound.
        SYSdk.getSigMeshInstance().stopMeshActivate();
        if (list.size() > 0) {
            LogUtil.e(TAG, "onFinish() called with: list = [" + list.get(0) + "] 绑定状态:" + list.get(0).isBindState);
            // Only the first device is inspected. A bind state of 3 counts as success; any other
            // value fails the run.
            if (list.get(0).isBindState == 3) {
                mConfigStateView1.setConfigState(3);//绑定完成
                mConfigStateView2.setConfigState(3);
                isConfigSuccess = true;
                mDeviceModel = SYSdk.getCacheInstance().getDeviceForId(list.get(0).did);
                LogUtil.d(TAG, "onFinish() called with: mDeviceModel = [" + mDeviceModel + "] did=" + list.get(0).did);
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                }
                // Clears the cached status kept under the new device's did, before the device list
                // is refreshed below.
                BaseDeviceState.clearCacheStatus(list.get(0).did);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSuccessView();
                    }
                });
                // Asks the app to refresh its device list, which brings in the newly bound device.
                App.getApp().updateDeviceList();
            } else {
                onFailed();
            }
        }
    }

    /**
     * Swaps the progress ring and guide texts for the success ring and the finish and
     * go-to-control buttons, then stops the rotation. It also sets isConfigSuccess, so the flag
     * holds even when this runs by itself.
     */
    private void showSuccessView() {
        isConfigSuccess = true;
        showSuccessView = true;
        tvProgress.setText("100");
        btFinish.setVisibility(View.VISIBLE);
        tvTimeLeft.setText(R.string.add_device_config_complete);
        ivCircleProgress.setVisibility(View.INVISIBLE);
        mIvCircleSuccess.setVisibility(View.VISIBLE);
        mTvCircleSuccess.setVisibility(View.VISIBLE);
        mRlPic.setVisibility(View.INVISIBLE);
        mBtGotoControl.setVisibility(View.VISIBLE);
        tv_guide.setVisibility(View.INVISIBLE);
        tv_guide1.setVisibility(View.INVISIBLE);
        ivCircleProgress.clearAnimation();
    }

    @OnClick({R.id.bt_finish, R.id.bt_retry, R.id.bt_cancel, R.id.tb_back, R.id.bt_goto_control})
    public void onViewClicked(View view) {
        // Built on every tap, but broadcast only by cancel and go-to-control.
        Intent intentConfigSuccess = new Intent("com.dradafen.iot.ConfigDeviceSuccess");
        switch (view.getId()) {
            case R.id.bt_finish:
                finish();
                startActivity(AddDeviceNewActivity.class);
                break;
            case R.id.bt_retry:
                // Relaunches this activity with the same add parameters under the
                // "AddDeviceParams" extra, so a fresh instance runs initVariables again; then this
                // one finishes.
                Intent intent = new Intent(this, AddMeshBleConfigActivity.class);
                intent.putExtra("AddDeviceParams", mAddDeviceParams);
                startActivity(intent);
                finish();
                break;
            case R.id.bt_cancel:
                sendBroadcast(intentConfigSuccess);
                startActivity(AddDeviceNewActivity.class);
                finish();
                break;
            case R.id.tb_back:
                configBack(isConfigSuccess);
                break;
            case R.id.bt_goto_control:
                sendBroadcast(intentConfigSuccess);
                // Disabled so a second tap cannot broadcast again or open a second control screen.
                mBtGotoControl.setEnabled(false);
                if (mDeviceModel != null) {
                    goToControlActivity();
                } else {
                    startActivity(MainActivity.class);
                }
                break;
        }
    }

    private void goToControlActivity() {
        // The product id selects a manifest whose config names the control activity. If either the
        // manifest or that class is missing, no screen is opened.
        BaseDeviceManifest baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(mDeviceModel.getProductId());
        if (baseDeviceManifest != null) {
            Class cls = baseDeviceManifest.getDeviceConfig().getDeviceActivityClass();
            if (cls != null) {
                startActivity(cls, mDeviceModel.getDeviceId());
            }

        } else {
            LogUtil.e(TAG, "goToControlActivity baseDeviceManifest = NULL");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops activation and the countdown even when the run already ended or never started, so
        // no callback or tick reaches a destroyed screen.
        SYSdk.getSigMeshInstance().stopMeshActivate();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        ivCircleProgress.clearAnimation();
    }

    @Override
    public void onBackPressed() {
        configBack(isConfigSuccess);
    }

    /**
     * After success, back opens MainActivity and leaves this screen in place; before success, it
     * only closes this screen.
     */
    private void configBack(boolean isConfigSuccess) {
        if (isConfigSuccess) {
            startActivity(MainActivity.class);
        } else {
            finish();
        }
    }
}
