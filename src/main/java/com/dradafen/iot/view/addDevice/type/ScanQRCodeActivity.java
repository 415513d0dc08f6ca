/*
 * Scans a QR code with the camera, or decodes one picked from the gallery, and routes it either to
 * the Wi-Fi device add flow or to the camera SDK's device query. Scanning runs between onStart and
 * onStop. The light sensor is listened to between onResume and onPause, so the flashlight can
 * follow ambient brightness until the user taps the light switch. After a result that does not
 * open another page, recognition restarts after one second.
 */
package com.dradafen.iot.view.addDevice.type;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.LightSensorManager;
import com.dradafen.iot.manager.DeviceCameraManager;
import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.iot.view.addDevice.config.AddWifiDeviceRouterActivity;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.iot.view.addDevice.params.AddDeviceParams;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.task.CameraQRCodeParser;
import com.videogo.ui.util.UriUtils;

public class ScanQRCodeActivity extends BaseAddDeviceActivity implements QRCodeView.Delegate, LightSensorManager.OnBrightListener {

    /**
     * "type0" extra given to the add page opened from a scanned code; its back button then
     * reopens this scanner.
     */
    public static final int TYPE_SCAN_DEVICE = 2;

    @BindView(R.id.zxingview)
    ZXingView mZxingview;
    @BindView(R.id.tv_light_switch)
    TextView mTvLightSwitch;
    /**
     * Tracks whether the flashlight is on; toggleLight reads it to decide which way to switch.
     */
    private boolean lightOpen = false;
    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private final int IMAGE_CODE = 300;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_scan_qrcode);
        ButterKnife.bind(this);
        setTitleAndMenu("扫一扫", "相册");
        initBlackStatusBar();
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZxingview.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void initVariables() {
        mZxingview.setDelegate(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sensor readings arrive through isBright while the activity is in the foreground.
        LightSensorManager.getInstance().registerSensor(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        LightSensorManager.getInstance().unRegisterSensor();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.i(TAG, "result:" + result);
        setTitle("扫描结果为：" + result);
        vibrate();
        // An empty result shows a toast and falls through to the delayed restart at the end.
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showToast(this, "扫描失败");
        } else {

            // Text containing all four markers is taken as a device code; anything else goes to
            // the camera parser below.
            if (result.contains("WIRELESS") && result.contains("VERSION") && result.contains("PID") && result.contains("VID")) {

                Uri uri = Uri.parse(result);
                if (uri == null) {
                    ToastUtil.showToast(this, "解析数据有误");
                    mZxingview.startSpotDelay(1000);
                    return;
                }

                // The parsed code supplies the product id and is carried in AddDeviceParams,
                // marked as a QR-code add over Wi-Fi.
                QRInfo info = new QRInfo(uri);
                AddDeviceParams addDeviceParams = new AddDeviceParams.Builder()
                        .setPid(info.getPID())
                        .setQRInfo(info)
                        .setAddDeviceType(AddDeviceParams.ADD_DEVICE_TYPE_QRCODE)
                        .setAddDeviceWireless(WirelessType.WIFI.getIndex())
                        .create();
                Intent intent = new Intent(this, AddWifiDeviceRouterActivity.class);
                intent.putExtra("AddDeviceParams", addDeviceParams);
                intent.putExtra("type0", TYPE_SCAN_DEVICE);
                startActivity(intent);
                // The add page reopens the scanner from its back button.
                finish();
                return;

            } else {

                CameraQRCodeParser parser = new CameraQRCodeParser();
                boolean success = parser.parseResultString(result);
                if (success) {
                    boolean vilidate = parser.isValidate(this);
                    if (vilidate) {
                        // When logged in, the query page opens and the method returns without
                        // restarting recognition. Otherwise the camera type is set to 1, the login
                        // page opens and recognition restarts below.
                        if (EZOpenSDK.getInstance().isLogin()) {
                            parser.startQueryDevicePage(this);
                            return;
                        } else {
                            DeviceCameraManager.getInstance().setCurrentCameraBSType(1);
                            EZOpenSDK.getInstance().openLoginPage();
                        }
                    }
                }
            }
        }

        // Reached after an empty, unparsable or invalid code, or after opening the login page.
        mZxingview.startSpotDelay(1000);
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    /**
     * Camera open failures are only logged; no message is shown to the user.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        LogUtil.e(TAG, "打开相机出错");
    }

    private void vibrate() {
        try {
            // Any exception from the vibrator is caught and printed, so it cannot interrupt result
            // handling.
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        // The camera is stopped before super.onStop, mirroring startCamera in onStart.
        mZxingview.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZxingview.onDestroy(); // 销毁二维码扫描控件

        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Recognition resumes for every returned result, including a cancelled picker.
        mZxingview.startSpotAndShowRect(); // 显示扫描框，并开始识别
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case IMAGE_CODE:
                    // 选中相册的图片
                    String picturePath = UriUtils.getPath(this, data.getData());
                    // The picked image is decoded by the same view, so its text comes back through
                    // the delegate's onScanQRCodeSuccess.
                    LogUtil.i(TAG, "onActivityResult picturePath=" + picturePath);
                    // 解析扫描二维码图片
                    mZxingview.decodeQRCode(picturePath);
                    break;
            }
        }
    }

    @OnClick({R.id.tb_menu, R.id.tv_light_switch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_menu:
                startScanFromGallery();
                break;
            case R.id.tv_light_switch:
                toggleLight();
                // Once the switch is tapped, isClickLight stays true for the life of this
                // activity, so isBright ignores readings even after onResume registers the sensor
                // again.
                isClickLight = true;
                LightSensorManager.getInstance().unRegisterSensor();
                break;
        }
    }

    /**
     * 打开相册
     */
    private void startScanFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent wrapperIntent = Intent.createChooser(intent, "选择二维码图片");
        startActivityForResult(wrapperIntent, IMAGE_CODE);
    }

    /**
     * 切换开启关闭变量
     */
    private void toggleLight() {
        // Flips state based on lightOpen. When it is on, the flashlight is switched off and the
        // label reset; when it is off, the flashlight is switched on and the view marked selected.
        if (lightOpen) {
            mZxingview.closeFlashlight();
            lightOpen = false;
            mTvLightSwitch.setSelected(false);
            mTvLightSwitch.setText("轻触照亮");
        } else {
            mZxingview.openFlashlight();
            lightOpen = true;
            mTvLightSwitch.setSelected(true);
            mTvLightSwitch.setText("轻触关闭");
        }
    }

    /**
     * 判断是否是手动的切换
     */
    boolean isClickLight = false;

    @Override
    public void isBright(boolean isBright) {
        if (!isClickLight) {
            // 未手动切换时，根据环境亮度自动开关闪光灯
            lightOpen = isBright;
            // lightOpen is set to the reading and then toggled, so the flashlight ends up opposite
            // to it: isBright true closes the flashlight, and isBright false opens it.
            toggleLight();

        }
    }
}
