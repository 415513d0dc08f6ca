/*
 * Runs the Wi-Fi activation step of adding a device and shows its progress, success or failure.
 * initView builds the screen and, with its constant string test always true, sets a 90-second
 * countdown and relabels the buttons. initListener then fills in the device SSID and product list,
 * starts the spinner and calls start, which creates an SDK activator with this activity as its
 * listener. The SDK reports back through onProgress, onSuccess and onFailed, and each of them
 * moves its UI work onto the main thread. stop is called on success, failure, back-after-success
 * and destroy, so the activator is released on every exit path.
 */
package com.dradafen.iot.view.addDevice.config;

import android.content.Intent;
import android.os.Bundle;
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

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.ui.DeviceConfigStateView;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.addDevice.AddDeviceNewActivity;
import com.dradafen.iot.view.addDevice.ap.AddApDeviceRecoveryActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.activate.ActivateParameters;
import com.dradafen.sdk.activate.IActivateListener;
import com.dradafen.sdk.activate.IDeviceActivator;
import com.dradafen.iot.data.model.DeviceModel;

public class AddWifiDeviceConfigActivity extends BaseAddDeviceActivity implements IActivateListener {

    @BindView(R.id.iv_circle_progress)
    ImageView ivCircleProgress;
    @BindView(R.id.iv_circle_success)
    ImageView mIvCircleSuccess;
    @BindView(R.id.tv_circle_success)
    TextView mTvCircleSuccess;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.rl_config_ing)
    RelativeLayout rlConfigIng;
    @BindView(R.id.rl_config_fail)
    RelativeLayout rlConfigFail;
    @BindView(R.id.tv_fail_reason)
    TextView tvFailReason;
    @BindView(R.id.bt_retry)
    Button btRetry;
    @BindView(R.id.bt_ap_mode)
    Button btApMode;
    @BindView(R.id.bt_continue)
    Button btContinue;
    @BindView(R.id.rl_pic)
    RelativeLayout mRlPic;
    /**
     * 跳转控制页面(扫一扫,手动添加,二维码添加)
     */
    @BindView(R.id.bt_goto_control)
    Button mBtGotoControl;
    @BindView(R.id.config_state_view1)
    DeviceConfigStateView mConfigStateView1;
    @BindView(R.id.config_state_view2)
    DeviceConfigStateView mConfigStateView2;

    private DeviceModel mDeviceModel;

    /**
     * Countdown length in seconds used by onProgress. It starts at 180, and initView sets it to
     * 90.
     */
    public int millis_in_future = 180;
    //配网成功
    private boolean isConfigSuccess = false;
    /**
     * Null until start runs, which is why stop checks it before use.
     */
    IDeviceActivator mDeviceActivator;

    public static int TYPE_SCAN = 1;
    public static int TYPE_MANUAL = 2;
    public static int TYPE_QR_CODE = 3;

    private Boolean showSuccessView = false;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifi_config);
        ButterKnife.bind(this);
        setTitleAndMenuNoBack(getString(R.string.add_device_input_wifi_title), "");
        initBlackStatusBar();
        // Both literals are the same, so this block always runs. It hides AP mode and the right
        // menu and swaps the button captions, so goto_control reads as continue and continue reads
        // as start device.
        if ("NVC".equals("NVC")) {
            millis_in_future = 90;
            btApMode.setVisibility(View.GONE);
            setRightMenuGone();
            mBtGotoControl.setText(getString(R.string.ap_config_page_config_continue));
            btContinue.setText(getString(R.string.config_start_device));
        }
    }


    @Override
    protected void initListener() {
        if (mAddDeviceParams.getGtScanResult() != null) {
            // A scan result carries the device's own access point SSID, and start passes that
            // value to the activator.
            mAddDeviceParams.setDeviceAPSSID(mAddDeviceParams.getGtScanResult().ssid);
        }
        if (TextUtils.isEmpty(mAddDeviceParams.getRouterSSID())) {
            // With no router SSID, neither the animation nor the activation is started, and the
            // screen stays idle.
            return;
        }


        // The product list is only derived when none was supplied, and only if a pid exists.
        if (TextUtils.isEmpty(mAddDeviceParams.getPidList())) {
            if (!TextUtils.isEmpty(mAddDeviceParams.getPid())) {
                try {
                    // Keeps the first 12 characters, so a 14-character pid gives a 12-character
                    // prefix. A pid shorter than 12 throws, the exception is printed, and the list
                    // stays empty.
                    mAddDeviceParams.setPidList(mAddDeviceParams.getPid().substring(0, 12));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        startAnimation();

        start();
    }

    private void startAnimation() {

        // Rotates the progress ring about its own centre: one turn every 5 seconds, at constant
        // speed, repeating forever until cleared on success or destroy.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(5000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        ivCircleProgress.setAnimation(rotate);
    }


    @Override
    public void onProgress(final int progress) {
        Log.i("deviceConfigue", "progress:" + progress);
        // Time left is a linear share of millis_in_future. With 90 and progress 40, 90 - 36 = 54.
        // With progress 33, 90 - 29.7 = 60.3, which the cast truncates to 60.
        final int second = (int) (millis_in_future - millis_in_future * progress / 100.0);
        // The SDK callback may arrive off the main thread, so view updates are posted to the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvProgress.setText(progress + "");
                tvTimeLeft.setText(String.format(App.getApp().getString(R.string.add_device_need_time), second));
            }
        });
    }

    @Override
    public void onSuccess(final int step, final DeviceModel deviceModel) {
        Log.i(TAG, "configue onSuccess");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Steps 1 and 2 give the same display: the first state view is marked done (3) and
                // the second is set to 1.
                if (step == 1) {
                    mConfigStateView1.setConfigState(3);
                    mConfigStateView2.setConfigState(1);
                } else if (step == 2) {
                    mConfigStateView1.setConfigState(3);
                    mConfigStateView2.setConfigState(1);
                } else if (step == 3) {
                    mConfigStateView2.setConfigState(3);
                    mDeviceModel = deviceModel;
                    isConfigSuccess = true;
                    showSuccessView();
                    App.getApp().updateDeviceList();
                    // Stores a per-device flag whose key ends with the new device id, so it relies
                    // on mDeviceModel having been assigned just above.
                    SPUtil.put(getApplicationContext(), "data_device_need_show_loading_flag" + mDeviceModel.getDeviceId(), true);
                    stop();
                }
            }
        });
    }

    @Override
    public void onFailed(final int errorcode, final String msg) {
        Log.d(TAG, "onFailed() called with: i = [" + errorcode + "], s = [" + msg + "]");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Failure stops the activator first, then swaps the in-progress panel for the
                // failure panel.
                stop();
                rlConfigIng.setVisibility(View.GONE);
                rlConfigFail.setVisibility(View.VISIBLE);
                // An empty message leaves the existing failure text unchanged. Error code 100 gets
                // a localized string picked by isAppRC, and any other code shows the SDK message
                // as it is.
                if (!TextUtils.isEmpty(msg)) {
                    if (errorcode == 100) {
                        tvFailReason.setText(getString(isAppRC() ? R.string.device_config_error9 : R.string.device_config_error8));
                    } else {
                        tvFailReason.setText(msg);
                    }
                }
            }
        });
    }

    /**
     * Turns the in-progress layout into the finished one: progress text at 100, spinner stopped
     * and hidden, success icon and text shown, both navigation buttons revealed.
     */
    private void showSuccessView() {
        showSuccessView = true;
        tvProgress.setText("100");
        tvTimeLeft.setText(R.string.add_device_config_complete);

        ivCircleProgress.clearAnimation();
        mBtGotoControl.setVisibility(View.VISIBLE);
        btContinue.setVisibility(View.VISIBLE);
        ivCircleProgress.setVisibility(View.INVISIBLE);
        mIvCircleSuccess.setVisibility(View.VISIBLE);
        mTvCircleSuccess.setVisibility(View.VISIBLE);
        mRlPic.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.bt_retry, R.id.bt_ap_mode, R.id.tb_back, R.id.bt_goto_control, R.id.bt_continue})
    public void onViewClicked(View view) {
        // Defaults to the success broadcast used by the two navigation cases. The AP-mode case
        // replaces it with an explicit activity intent.
        Intent intent = new Intent("com.dradafen.iot.ConfigDeviceSuccess");
        switch (view.getId()) {
            case R.id.bt_retry:

                // Retry goes back to the router entry screen with the same parameters and closes
                // this screen. Closing it triggers onDestroy, which stops the activator.
                startActivity(new Intent(this, AddWifiDeviceRouterActivity.class).putExtra("AddDeviceParams", mAddDeviceParams));
                finish();
                break;
            case R.id.bt_ap_mode:
                intent = new Intent(this, AddApDeviceRecoveryActivity.class);
                intent.putExtra("AddDeviceParams", mAddDeviceParams);
                startActivity(intent);
                finish();
                break;
            case R.id.tb_back:
                Log.i(TAG, "tb_back onClinck");
                configBack(isConfigSuccess);
                break;
            case R.id.bt_goto_control:
                // Because the literal test is always true, this button opens the add-device
                // screen, matching the continue caption set in initView.
                if ("NVC".equals("NVC")) {
                    startActivity(AddDeviceNewActivity.class);
                } else {
                    mBtGotoControl.setEnabled(false);
                    if (mDeviceModel != null) {
                        goToControlActivity(mDeviceModel);
                    } else {
                        startActivity(MainActivity.class);
                    }
                    sendBroadcast(intent);
                }


                break;
            case R.id.bt_continue:
                if ("NVC".equals("NVC")) {
                    // Disabling the button prevents a second tap from starting another navigation.
                    // It then opens the new device's control page, or the main screen if no device
                    // was recorded, and sends the success broadcast.
                    btContinue.setEnabled(false);
                    if (mDeviceModel != null) {
                        goToControlActivity(mDeviceModel);
                    } else {
                        startActivity(MainActivity.class);
                    }
                    sendBroadcast(intent);
                } else {
                    startActivity(AddDeviceNewActivity.class);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any activation still running when the screen goes away, including when the user
        // leaves mid-process.
        stop();
        ivCircleProgress.clearAnimation();
    }


    @Override
    public void onBackPressed() {
        configBack(isConfigSuccess);
    }

    /**
     * After success, back goes to the main screen instead of the previous add-device step. Before
     * success it only finishes, and onDestroy then stops the activator.
     */
    private void configBack(boolean isConfigSuccess) {
        if (isConfigSuccess) {
            stop();
            Log.i(TAG, "configBack MainActivity");
            startActivity(MainActivity.class);
            finish();
        } else {
            finish();
        }
    }

    private void start() {
        // Uses 90000 here, matching the 90 used for the on-screen countdown; the other branch of
        // the constant test would give 180000.
        int activateTimeOut = "NVC".equals("NVC") ? 90000 : 180000;
        // The activator gets the router SSID and password, the device AP SSID, the add type, the
        // product list and a version flag of 1 or 2 from isAppRC. Local-device activation is
        // disabled, and this activity is registered as the callback.
        mDeviceActivator = SYSdk.getDeviceActivatorInstance().createActivator(new ActivateParameters().
                setActivateWifiSsid(mAddDeviceParams.getRouterSSID()).
                setActivateDeviceSsid(mAddDeviceParams.getDeviceAPSSID()).
                setActivateWifiPwd(mAddDeviceParams.getRouterPassword()).
                setActivateTimeOut(activateTimeOut).
                setActivateType(mAddDeviceParams.getAddDeviceType()).
                setActivateLocalDeviceEnable(false).
                setActivateVersionMatched(isAppRC() ? 1 : 2).
                setActivateProductList(mAddDeviceParams.getPidList()), this);
        mDeviceActivator.startActivate();
    }

    private void stop() {
        if (mDeviceActivator != null) {
            mDeviceActivator.stopActivate();
        }
    }

}
