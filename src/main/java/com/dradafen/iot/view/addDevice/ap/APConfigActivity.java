/*
 * Runs the access-point activation of a Wi-Fi device and shows its progress on screen. Once
 * initListener finds a router SSID, it starts the SDK activator with this activity as listener and
 * starts the progress ring. The SDK callbacks onProgress, onSuccess and onFailed pass their work
 * to showConfigProgress, showConfigStep and showConfigFailure, which change views through
 * runOnUiThread. Step 3 stores the resulting DeviceModel, shows the success views and stops the
 * activator, while a failure swaps in the failure layout. The back key, the title-bar back button
 * and onDestroy each call stop() to end the activation.
 */
package com.dradafen.iot.view.addDevice.ap;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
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

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.ui.DeviceConfigStateView;
import com.dradafen.iot.ui.dialog.AlertMsgCenterApDialog;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.addDevice.AddDeviceNewActivity;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceRouterActivity;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.activate.ActivateParameters;
import com.dradafen.sdk.activate.IDeviceActivator;
import com.dradafen.sdk.activate.ap.IApActivateListener;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.Timer;
import java.util.TimerTask;

public class APConfigActivity extends BaseAddDeviceActivity implements IApActivateListener {
    /**
     * True only between onResume and onPause. onConnectWifiFailure shows its dialog only while
     * this holds, so a delayed callback cannot open a dialog over a page in the background.
     */
    private boolean isVisiable;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so the flag already holds while the base class runs its own
        // creation steps.
        enableBack = false;
        super.onCreate(savedInstanceState);
    }

    @BindView(R.id.tv_time_left)
    TextView tvTimeLeft;
    @BindView(R.id.tv_progress)
    TextView tvProgress;
    @BindView(R.id.iv_circle_progress)
    ImageView ivCircleProgress;
    @BindView(R.id.config_state_view0)
    DeviceConfigStateView mConfigStateView0;
    @BindView(R.id.config_state_view1)
    DeviceConfigStateView mConfigStateView1;
    @BindView(R.id.config_state_view2)
    DeviceConfigStateView mConfigStateView2;

    @BindView(R.id.iv_circle_success)
    ImageView mIvCircleSuccess;
    @BindView(R.id.tv_circle_success)
    TextView mTvCircleSuccess;
    @BindView(R.id.rl_pic)
    RelativeLayout mRlPic;

    @BindView(R.id.rl_config_ing)
    RelativeLayout rlConfigIng;
    @BindView(R.id.rl_config_fail)
    RelativeLayout rlConfigFail;

    @BindView(R.id.bt_goto_control)
    Button mBtGotoControl;
    @BindView(R.id.tv_fail_reason)
    TextView tvFailReason;
    @BindView(R.id.bt_retry)
    Button btRetry;
    @BindView(R.id.bt_cancel)
    Button btCancel;
    @BindView(R.id.bt_continue)
    Button btContinue;

    /**
     * This is the activation time budget in seconds. start() passes it to the SDK in milliseconds
     * (90 gives 90000), and showConfigProgress derives the countdown from it.
     */
    public int millis_in_future = 90;
    IDeviceActivator mDeviceActivator;
    /**
     * Null until step 3 of showConfigStep stores the activated device. The continue button opens
     * this device's control page when it is set, and MainActivity otherwise.
     */
    private DeviceModel mDeviceModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set and ButterKnife bound before any @BindView field is used,
        // including the button texts set just below.
        setContentView(R.layout.activity_add_wifi_ap_config);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.ap_config_page_title2));
        initBlackStatusBar();
        // Both literals are the same, so this branch runs on every call and the two buttons always
        // get these texts.
        if ("NVC".equals("NVC")) {
            mBtGotoControl.setText(getString(R.string.ap_config_page_config_continue));
            btContinue.setText(getString(R.string.config_start_device));
        }
    }

    @Override
    protected void initListener() {
        // Copies the scanned hotspot's SSID into the params, because start() reads the device SSID
        // from there.
        if (mAddDeviceParams.getGtScanResult() != null) {
            mAddDeviceParams.setDeviceAPSSID(mAddDeviceParams.getGtScanResult().ssid);
        }
        // Without a router SSID nothing starts: there is no activation and no spinning ring.
        if (TextUtils.isEmpty(mAddDeviceParams.getRouterSSID())) {
            return;
        }
        // When only a single pid is known, its first 12 characters become the pid list. A pid
        // shorter than 12 characters makes substring throw; the catch prints the error and the
        // list stays empty.
        if (TextUtils.isEmpty(mAddDeviceParams.getPidList()) && !TextUtils.isEmpty(mAddDeviceParams.getPid())) {
            try {
                String pid = mAddDeviceParams.getPid();
                mAddDeviceParams.setPidList(pid.substring(0, 12));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        start();
        startAnimation();
    }

    private void stop() {
        SYSdk.getApActivatorInstance().stopActivate();
    }

    private void start() {
        // Registers this activity as the listener, so SDK results come back through onProgress,
        // onSuccess and onFailed. The timeout turns millis_in_future seconds into milliseconds,
        // and the version flag is 1 when isAppRC() is true and 2 otherwise.
        SYSdk.getApActivatorInstance().createActivator(new ActivateParameters()
                .setActivateWifiSsid(mAddDeviceParams.getRouterSSID())
                .setActivateDeviceSsid(mAddDeviceParams.getDeviceAPSSID())
                .setActivateWifiPwd(mAddDeviceParams.getRouterPassword())
                .setActivateTimeOut(millis_in_future * 1000)
                .setActivateType(ProductItemBean.TYPE_MANUAL_AP)
                .setActivateLocalDeviceEnable(false)
                .setActivateProductList(mAddDeviceParams.getAliPidList())
                .setActivateVersionMatched(isAppRC() ? 1 : 2), this);
        // Must follow createActivator, because it runs the activator that was just configured.
        SYSdk.getApActivatorInstance().startActivate();
    }

    /**
     * Checks the fixed version string in its body for the "_rc" substring, so the result is the
     * same on every run.
     */
    public boolean isAppRc() {
        String appVersion = "2.3.4_200114_rc";
        Log.i(TAG, "appVersion.contains(_rc）" + appVersion.contains("_rc"));
        return appVersion.contains("_rc");
    }

    private void startAnimation() {
        // Turns the ring a full 360 degrees about its own centre. With a linear interpolator and a
        // 5000 ms duration it moves at a steady 72 degrees per second, until step 3 or onDestroy
        // clears it.
        RotateAnimation animation = new RotateAnimation( //初始化Animation对象
                0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator interpolator = new LinearInterpolator();
        animation.setInterpolator(interpolator);
        animation.setDuration(5000);//5秒转完
        animation.setRepeatCount(Animation.INFINITE);  // 无限重复
        animation.setFillAfter(true);
        ivCircleProgress.setAnimation(animation);
    }

    @Override
    public void onBackPressed() {//取消配网
        // Replaces the default back behaviour: it opens the router entry page, ends the activation
        // and finishes this page.
        startActivity(AddWifiDeviceRouterActivity.class);
        stop();
        finish();
    }

    public void showConfigProgress(int progress, String msg) {
        // Maps the percent onto the time budget. With 90 seconds and progress 40, this gives 90 -
        // 36 = 54 seconds left. Progress 33 gives 60.3, which the int cast truncates to 60.
        int second = (int) (millis_in_future - millis_in_future * progress / 100.0);
        // The view updates go through runOnUiThread, so they work whatever thread the callback
        // arrives on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                tvProgress.setText(progress + "");
                tvTimeLeft.setText(String.format(App.getApp().getString(R.string.add_device_need_time), second));
            }
        });
    }

    @Override
    public void onProgress(int percent) {
        Log.i("deviceConfig", "progress:" + percent);
        showConfigProgress(percent, "");
    }

    @Override
    public void onSuccess(int step, DeviceModel deviceModel) {
        Log.i("deviceConfig", "onSuccess");
        showConfigStep(step, deviceModel);
    }

    @Override
    public void onFailed(int errorCode, String msg) {
        Log.i("deviceConfig", "fail:" + msg);
        showConfigFailure(errorCode, msg);
    }

    public void showConfigStep(final int step, final DeviceModel deviceModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Step 1 gives the first state view state 3 and the second view state 1. Step
                // numbers other than 1, 2 and 3 change nothing.
                if (step == 1) {
                    Log.i("deviceConfig", "step == 1");
                    mConfigStateView0.setConfigState(3);
                    mConfigStateView1.setConfigState(1);
                } else if (step == 2) {
                    // Step 2 moves state 1 on to the third view and dismisses any dialog that
                    // onConnectWifiFailure showed.
                    Log.i("deviceConfig", "step == 2");
                    mConfigStateView1.setConfigState(3);
                    mConfigStateView2.setConfigState(1);
                    if (alertMsgCenterApDialog != null) {
                        alertMsgCenterApDialog.dismiss();
                    }
                } else if (step == 3) {
                    // Step 3 is the final step. It keeps the device for the continue button, sets
                    // both later views to state 3, shows 100 and the completion text, swaps the
                    // ring for the success icon and shows both action buttons.
                    Log.i("deviceConfig", "step == 3");
                    if (alertMsgCenterApDialog != null) {
                        alertMsgCenterApDialog.dismiss();
                    }
                    mDeviceModel = deviceModel;
                    mConfigStateView1.setConfigState(3);
                    mConfigStateView2.setConfigState(3);
                    tvProgress.setText("100");
                    tvTimeLeft.setText(R.string.add_device_config_complete);
                    mBtGotoControl.setVisibility(View.VISIBLE);
                    btContinue.setVisibility(View.VISIBLE);
                    ivCircleProgress.clearAnimation();
                    ivCircleProgress.setVisibility(View.INVISIBLE);
                    mIvCircleSuccess.setVisibility(View.VISIBLE);
                    mTvCircleSuccess.setVisibility(View.VISIBLE);
                    mRlPic.setVisibility(View.INVISIBLE);
                    // Refreshes the app's device list, then stops the activator, since step 3 ends
                    // the flow on this page.
                    App.getApp().updateDeviceList();
                    stop();
                }
            }
        });
    }

    /**
     * Created once in initVariables. onConnectWifiFailure shows it, and steps 2 and 3 dismiss it;
     * each of these checks it for null first.
     */
    AlertMsgCenterApDialog alertMsgCenterApDialog;

    private void initDialog() {
        // The first button sends the user to reconnect Wi-Fi and sets the second state view back
        // to state 1. The second button returns to the router page and finishes this one.
        alertMsgCenterApDialog = new AlertMsgCenterApDialog(this, "",
                new View.OnClickListener() {

                    public void onClick(View v) {
                        gotoWifiConnectActivity();
                        mConfigStateView1.setConfigState(1);
                    }
                }, new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(APConfigActivity.this, AddWifiDeviceRouterActivity.class);
                startActivity(intent);
                finish();
            }
        });
        // Not cancelable, so the back key and outside touches cannot close it; only its buttons or
        // a later step dismiss it.
        alertMsgCenterApDialog.setCancelable(false);
    }

    @Override
    public void onConnectWifiFailure(String msg) {//连接路由，未连接成功回调
        // Waits 5000 ms on mHandler, then moves to the UI thread before touching any views.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Shows the dialog only if it exists, is not already showing and the page
                        // is visible, so repeated failures never stack dialogs. It also sets the
                        // second state view to state 2 and fills the text with the router SSID.
                        if (alertMsgCenterApDialog != null && !alertMsgCenterApDialog.isShowing() && isVisiable) {
                            mConfigStateView1.setConfigState(2);
                            alertMsgCenterApDialog.show();
                            alertMsgCenterApDialog.getContentTextView().setText(String.format(getString(R.string.ap_config_not_connect_router), mAddDeviceParams.getRouterSSID()));
                        }

                    }
                });
            }
        }, 5000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isVisiable = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isVisiable = false;
    }

    private void startWifiScan() {
        // Polls every 4000 ms, starting 4000 ms after the call. Once the phone reports the router
        // SSID, the timer cancels itself; until then, each tick calls onConnectWifiFailure.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (checkWiFiConnectSuccess()) {
                    timer.cancel();
                    return;
                }
                onConnectWifiFailure(mAddDeviceParams.getRouterSSID());
            }
        }, 4000, 4000);
    }

    private boolean checkWiFiConnectSuccess() {
        // Uses the application context to get WifiManager and compares the connected SSID with the
        // router SSID as exact strings. Any other network, or a null SSID, gives false.
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        WifiInfo wi = wm.getConnectionInfo();
        Log.d(TAG, wi.toString());
        Log.d(TAG, wi.getSSID());
        if (wi != null) {
            if (wi.getSSID() != null && wi.getSSID().equals(mAddDeviceParams.getRouterSSID())) {
                return true;
            }

        }
        return false;
    }


    public void showConfigFailure(int errorCode, String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the activator first, then hides the in-progress layout and shows the
                // failure layout.
                stop();
                rlConfigIng.setVisibility(View.GONE);
                rlConfigFail.setVisibility(View.VISIBLE);
                // Error code 100 gets one of two specific messages, chosen by isAppRC(). Any other
                // code shows the generic failure text.
                if (errorCode == 100) {
                    tvFailReason.setText(getString(isAppRC() ? R.string.device_config_error9 : R.string.device_config_error8));
                } else {
                    tvFailReason.setText(getString(R.string.ap_config_failed));
                }
            }
        });
    }

    @Override
    protected void initVariables() {
        // The dialog is built here so that onConnectWifiFailure has one to show. The title-bar
        // back button, if the layout has one, stops the activation and then returns to the router
        // page.
        initDialog();
        if (findViewById(R.id.tb_back) != null) {
            findViewById(R.id.tb_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    stop();
                    startActivity(AddWifiDeviceRouterActivity.class);
                    finish();
                }
            });
        }
    }

    @OnClick({R.id.bt_retry, R.id.bt_cancel, R.id.bt_goto_control, R.id.bt_continue})
    public void onViewClicked(View view) {
        // The success broadcast intent is built on every click. In the continue case it is sent
        // after navigation.
        Intent intent = new Intent("com.dradafen.iot.ConfigDeviceSuccess");
        switch (view.getId()) {
            case R.id.bt_retry:
                startActivity(com.dradafen.iot.view.addDevice.AddDeviceNewActivity.class);
                break;
            case R.id.bt_cancel:
                startActivity(MainActivity.class);
                break;
            case R.id.bt_continue:
                if ("NVC".equals("NVC")) {
                    // The button is disabled first, so a second tap cannot open the control page
                    // twice. Without a stored device it opens MainActivity instead, and the
                    // broadcast goes out in both cases.
                    btContinue.setEnabled(false);
                    if (mDeviceModel != null) {
                        goToControlActivity(mDeviceModel);
                    } else {
                        startActivity(MainActivity.class);
                    }
                    sendBroadcast(intent);
                } else {
                    startActivity(com.dradafen.iot.view.addDevice.AddDeviceNewActivity.class);
                }
                break;
            case R.id.bt_goto_control:
                // The same literal check always holds here, so this button sends the user back to
                // add another device.
                if ("NVC".equals("NVC")) {
                    startActivity(com.dradafen.iot.view.addDevice.AddDeviceNewActivity.class);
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

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the activation and clears the ring animation when the page is destroyed. stop() may
        // already have run on success, failure or back navigation.
        stop();
        ivCircleProgress.clearAnimation();
    }

}
