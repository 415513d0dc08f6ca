/*
 * Runs the Wi-Fi configuration step and shows its progress. It builds an ESPTouchConfigTask from
 * the SSID and password passed in the intent, then receives progress, success and failure through
 * the task callback. Each callback is moved onto the UI thread with runOnUiThread before it
 * touches views, and it switches between the in-progress and failure panels. Success arrives in
 * two steps. On step 2 the device model is stored, and the success view is shown either by an
 * event-bus login event for the same device id or by a fallback posted 8 seconds later, whichever
 * comes first. The showSuccessView flag keeps the success view from being shown twice, and
 * onDestroy stops the task, the spin animation and any pending posts.
 */
package com.dradafen.iot.view.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manifest.BaseDeviceManifest;
import com.dradafen.iot.task.ESPTouchConfigTask;
import com.dradafen.iot.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddWifiDeviceConfigActivity extends BaseAddDeviceActivity implements ESPTouchConfigTask.ESPTouchConfigCallback {

    /**
     * Set once step 2 of the task succeeds; it makes back navigation open MainActivity instead of
     * only finishing.
     */
    private boolean        isConfigSuccess  = false;
    @BindView(R.id.bt_goto_control)
    Button mBtGotoControl;
    @BindView(R.id.bt_go_home)
    Button mBtGoHome;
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
    @BindView(R.id.rl_config_ing)
    RelativeLayout rlConfigIng;
    @BindView(R.id.rl_config_fail)
    RelativeLayout rlConfigFail;
    @BindView(R.id.bt_retry)
    Button         btRetry;
    @BindView(R.id.bt_cancel)
    Button         btCancel;
    @BindView(R.id.tv_fail_reason)
    TextView       tvFailReason;
    @BindView(R.id.bt_finish)
    Button         btFinish;
    /**
     * Null before initListener starts the task, and again after a step-2 success or a failure
     * stops it, so every use checks for null first.
     */
    private ESPTouchConfigTask espTouchConfigTask;
    /**
     * Wi-Fi name and password read from the WIFI_NAME and WIFI_PWD extras in initVariables; either
     * is null if its extra is absent.
     */
    String       ssid;
    String       password;
    /**
     * Device reported at step 2; it stays null until then. It decides where the control button
     * leads and whether a login event matches.
     */
    private DeviceModel mDeviceModel;
    /**
     * Becomes true when the success view is shown, so a later login event does not show it again.
     */
    private Boolean      showSuccessView = false;
    /**
     * Runs the delayed success fallback; it is created in initVariables, so onSuccess and
     * onDestroy expect that method to have run.
     */
    private Handler mHandler;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifi_config);
        ButterKnife.bind(this);
        setTitleBar("配置设备");
        initBlackStatusBar();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initVariables() {
        ssid = getIntent().getStringExtra("WIFI_NAME");
        password = getIntent().getStringExtra("WIFI_PWD");
        mHandler = new Handler();
    }


    @Override
    protected void initListener() {
        // An empty appointSSID is passed to the task when there is no scan result.
        String appointSSID = "";
        if (gtScanResult != null) {
            appointSSID = gtScanResult.ssid;
        }

        // The task and spinner start only when an SSID was supplied; with a null or empty SSID the
        // screen stays idle and no task runs.
        if (!TextUtils.isEmpty(ssid)) {
            espTouchConfigTask = new ESPTouchConfigTask(ssid, password, appointSSID, this, addWifiDeviceType, mQRInfo);
            espTouchConfigTask.setEspTouchConfigCallback(this);
            espTouchConfigTask.startTask();
            startAnimation();
        }
    }

    private void startAnimation() {
        // Type 1 is Animation.RELATIVE_TO_SELF, so the 0.5 pivots turn the image about its own
        // centre; a 5000 ms period with a linear interpolator gives one steady turn every five
        // seconds.
        RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, 1, 0.5F, 1, 0.5F);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(5000L);//设置动画持续周期
        // -1 is Animation.INFINITE, so the image spins until clearAnimation is called.
        rotate.setRepeatCount(-1);//设置重复次数
        rotate.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        this.ivCircleProgress.setAnimation(rotate);
    }

    @Override
    public void onProgress(final int progress, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // progress is shown as a bare number and msg as the time-left text.
                tvProgress.setText(progress + "");
                tvTimeLeft.setText(msg);
            }
        });
    }

    @Override
    public void onSuccess(final int step, final DeviceModel deviceModel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Step 1 marks the phone reaching the device, and step 2 delivers the configured
                // device model; any other step value changes nothing.
                if (step == 1) {
                    tvProgress1.setText("手机连接设备成功");
                    tvProgress2.setText("向设备传输信息中...");
                    tvProgress1.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_right), null, null, null);
                } else if (step == 2) {
                    mDeviceModel = deviceModel;
                    isConfigSuccess = true;
                    // Fallback: if no matching login event arrives within 8000 ms, the success
                    // view is shown anyway; the login handler cancels this post when it comes
                    // first.
                    mHandler.postDelayed(new Runnable() {
                        public void run() {
                            Log.i(TAG, "----------------onSuccess mHandler postDelayed showSuccessView 执行----------------");
                            showSuccessView();
                        }
                    }, 8000);

                    // The task is stopped and dropped here, so onDestroy and onFailed do not stop
                    // it a second time.
                    if (espTouchConfigTask != null) {
                        espTouchConfigTask.stopTask();
                        espTouchConfigTask = null;
                    }

                }

            }
        });

    }

    /**
     * Runs only from the handler post or the main-thread event handler; it stops the spinner and
     * reveals the control button.
     */
    private void showSuccessView() {
        showSuccessView = true;
        tvProgress.setText("100");
        tvTimeLeft.setText("设备已完成配置");
        tvProgress2.setText("向设备传输信息成功");
        tvProgress2.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.icon_right), null, null, null);
        mBtGotoControl.setVisibility(View.VISIBLE);
        ivCircleProgress.clearAnimation();
    }

    @Override
    public void onFailed(int code, final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Stops the task before swapping the in-progress panel for the failure panel with
                // the reported message.
                if (espTouchConfigTask != null) {
                    espTouchConfigTask.stopTask();
                    espTouchConfigTask = null;
                }
                rlConfigIng.setVisibility(View.GONE);
                rlConfigFail.setVisibility(View.VISIBLE);
                tvFailReason.setText(msg);
            }
        });

    }


    /**
     * One handler serves the back arrow and all the result buttons. The broadcast intent is built
     * up front, but only cancel, finish and go-to-control send it.
     */
    @OnClick({R.id.tb_back, R.id.bt_retry, R.id.bt_cancel, R.id.bt_finish, R.id.bt_goto_control, R.id.bt_go_home})
    public void onViewClicked(View view) {
        Intent broadCastIntent = new Intent("com.dradafen.iot.ConfigDeviceSuccess");
        switch (view.getId()) {
            case R.id.tb_back: {
                configBack(isConfigSuccess);

                break;
            }
            case R.id.bt_retry: {
                // Retry reopens the router screen with the intent from getConfigIntent and closes
                // this one.
                Intent intent = getConfigIntent(this, AddWifiDeviceRouterActivity.class);

                startActivity(intent);
                finish();


                break;
            }

            case R.id.bt_go_home: {

                startActivity(MainActivity.class);

                finish();

                break;
            }

            case R.id.bt_cancel: {

                sendBroadcast(broadCastIntent);
                startActivity(AddDeviceNewActivity.class);
                finish();
                break;
            }

            case R.id.bt_goto_control: {
                // The button is disabled first so repeated taps do not open several screens;
                // without a device model it falls back to MainActivity.
                mBtGotoControl.setEnabled(false);
                if(mDeviceModel!=null){
                    goToControlActivity();
                }else{
                    startActivity(MainActivity.class);
                }
                sendBroadcast(broadCastIntent);

                break;
            }
            case R.id.bt_finish:
                sendBroadcast(broadCastIntent);

                startActivity(AddDeviceNewActivity.class);

                break;

        }


    }

    private void goToControlActivity() {
        // The product id selects the manifest, whose device config supplies the control activity
        // class; if that class is null, no screen is opened.
        BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(mDeviceModel.getProductId());

        Class clazz = deviceManifest.getDeviceConfig().getDeviceActivityClass();


        if (clazz != null) {
            startActivity(clazz, mDeviceModel.getDeviceId());
        }
    }

    /**
     * Removing all handler callbacks cancels a pending success post, so it cannot touch views
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (espTouchConfigTask != null) {
            espTouchConfigTask.stopTask();
        }
        ivCircleProgress.clearAnimation();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {

        configBack(isConfigSuccess);

    }

    /**
     * After success, back opens MainActivity; before success it only closes this screen.
     */
    private void configBack(boolean isConfigSuc) {
        if (isConfigSuc) {
            startActivity(MainActivity.class);
        } else {
            finish();
        }
    }

    /**
     * 设备登录事件：配置的设备登录后立即显示成功界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        // Only STATE_DEVICE_LOGIN is handled; its object carries the device id as an int.
        switch (event) {

            case STATE_DEVICE_LOGIN:
                Log.i(TAG, "--------------onEventMainThread event=" + event.hint + "--------------");
                int did = (int) event.object;
                // Example: a login for device id 5, while mDeviceModel has id 5 and success is not
                // yet shown, cancels the 8-second fallback and shows success at once. A login
                // before step 2 is ignored because mDeviceModel is still null.
                if (mDeviceModel != null && mDeviceModel.getDeviceId() == did && !showSuccessView) {
                    Log.i(TAG, "--------------onEventMainThread showSuccessView 执行---------------");
                    mHandler.removeCallbacksAndMessages(null);
                    showSuccessView();
                }
                break;
        }
    }
}
