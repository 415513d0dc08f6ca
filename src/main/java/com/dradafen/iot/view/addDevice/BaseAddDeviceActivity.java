/*
 * Shared base for the add-device screens. onCreate reads the device source from the launching
 * Intent: a scan result, QR info or a product id. It also reads the add type and the router name
 * and password. These reads happen before the superclass onCreate runs. A receiver registered in
 * onCreate and unregistered in onDestroy finishes the screen when the configuration-success
 * broadcast arrives. getConfigIntent copies the same extras forward to the next screen, and the
 * title and SSID helpers read these shared fields.
 */
package com.dradafen.iot.view.addDevice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.manager.pid.ProductDataManager;
import com.dradafen.iot.manager.scan.GTScanResult;
import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.iot.task.ESPTouchConfigTask;
import com.dradafen.iot.view.base.BaseActionActivity;

public abstract class BaseAddDeviceActivity extends BaseActionActivity {
    public static final String WIFI_PWD = "WIFI_PWD";
    public static final String WIFI_SAVE = "WIFI_SAVE";
    protected static final String ACTION_SUCCESS = "com.dradafen.iot.ConfigDeviceSuccess";
    public static final String PID = "PID";
    public static final String ADD_WIFI_DEVICE_TYPE = "ADD_WIFI_DEVICE_TYPE";
    public static final String DEVICE_AP_NAME = "DEVICE_AP_NAME";
    public static final String WIFI_NAME = "WIFI_NAME";
    protected Context mContext;
    protected QRInfo mQRInfo;
    protected GTScanResult gtScanResult;
    protected int addWifiDeviceType;
    protected String mPID;
    protected ConfigResultReceiver mConfigResultReceiver;
    protected String routerSSID;
    protected String routerPassword;
    protected String deviceAPSSID;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mContext = this;
        mQRInfo = (QRInfo) getIntent().getSerializableExtra("QRInfo");
        gtScanResult = (GTScanResult) getIntent().getSerializableExtra("GTScanResult");
        // With no add-type extra the screen behaves as the scan flow.
        addWifiDeviceType = getIntent().getIntExtra(ADD_WIFI_DEVICE_TYPE,ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_SCAN);
        mPID = getIntent().getStringExtra(PID);
        routerSSID = getIntent().getStringExtra(WIFI_NAME);
        routerPassword = getIntent().getStringExtra(WIFI_PWD);
        // The fields are filled before the superclass onCreate so that anything it triggers
        // already sees them.
        super.onCreate(savedInstanceState);
        registerConfigResultBroadcast();
    }

    private void registerConfigResultBroadcast() {
        mConfigResultReceiver = new ConfigResultReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_SUCCESS);
        registerReceiver(mConfigResultReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver belongs to this instance only.
        unregisterReceiver(mConfigResultReceiver);
    }

    /**
     * The title source depends on the add type: the scan name, the QR name or the product name for
     * the pid. Any other type, such as the manual AP type, or a missing scan or QR object leaves
     * the title empty.
     */
    protected void resetTitleBarByApInfo() {
        String title = "";
        if (addWifiDeviceType == ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_SCAN && gtScanResult != null) {
            title = gtScanResult.getDeviceName();
        }
        if (addWifiDeviceType == ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_QRCODE && mQRInfo != null) {
            title = mQRInfo.getDeviceName();
        }
        if (addWifiDeviceType == ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_MENUAL) {
            title = ProductDataManager.getInstance().getProductName(mPID);
        }
        // An empty title leaves the current title bar text untouched.
        if (!TextUtils.isEmpty(title))
            setTitleBar("添加" + title);
    }

    /**
     * Strips at most one leading and one trailing double quote, for example "\"Home\"" becomes
     * "Home". The input must be non-empty, because charAt(0) fails on an empty string;
     * getCurrentSSID checks this first.
     */
    @NonNull
    protected String checkSSIDValid(String ssid) {
        char first = ssid.charAt(0);
        // Both ends are read before any stripping, so the end check uses the original last
        // character.
        char end = ssid.charAt(ssid.length() - 1);

        if (first == '"') {
            ssid = ssid.substring(1);
        }
        if (end == '"') {
            ssid = ssid.substring(0, ssid.length() - 1);
        }
        return ssid;
    }


    /**
     * The keys match what onCreate reads: the simple class names give "QRInfo" and "GTScanResult",
     * plus "PID", the add type, and the router name and password.
     */
    public Intent getConfigIntent(Context context, Class clz) {
        Intent intent = new Intent(context, clz);
        intent.putExtra(QRInfo.class.getSimpleName(), mQRInfo);
        // The cast selects the Serializable overload, which is what getSerializableExtra in
        // onCreate reads back.
        intent.putExtra(GTScanResult.class.getSimpleName(), (java.io.Serializable) gtScanResult);
        intent.putExtra("PID", mPID);
        intent.putExtra(ADD_WIFI_DEVICE_TYPE, addWifiDeviceType);
        intent.putExtra(WIFI_NAME, routerSSID);
        intent.putExtra(WIFI_PWD, routerPassword);
        return intent;
    }

    /**
     * 连接WIFI
     */
    protected void gotoWifiConnectActivity() {
        Intent intent;
        // Above API 10 the standard Wi-Fi settings action is used; older systems launch the
        // settings component by class name.
        if (Build.VERSION.SDK_INT > 10) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        } else {
            intent = new Intent();
            intent.setClassName("com.android.settings", "com.android.settings.WirelessSettings");
        }
        startActivity(intent);
    }

    /**
     * Returns the SSID without surrounding quotes, or "" when WiFiUtil reports null or empty.
     */
    public String getCurrentSSID() {
        WiFiUtil wiFiUtil = WiFiUtil.getInstance(BaseAddDeviceActivity.this);
        String SSID = wiFiUtil.getSSID();
        if (!TextUtils.isEmpty(SSID)) {
            SSID = checkSSIDValid(SSID);
        } else {
            SSID = "";
        }
        return SSID;
    }


    /**
     * Inner class, so finish() closes the enclosing activity.
     */
    public class ConfigResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //收到配置成功的消息
            if (ACTION_SUCCESS.equals(action)) {
                //结束当前界面
                finish();
            }
        }
    }

}
