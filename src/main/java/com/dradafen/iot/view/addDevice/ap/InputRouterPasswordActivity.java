/*
 * Asks for the password of the router chosen on the previous screen and hands it to
 * APConfigActivity, along with the device AP name and router SSID read from the launching intent.
 * Before forwarding, the menu tap checks that the phone's current Wi-Fi SSID still fits the device
 * AP naming pattern. If it does not, it only shows a toast and the page stays open.
 */
package com.dradafen.iot.view.addDevice.ap;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.scan.ScanWifiDeviceTask;
import com.dradafen.iot.view.addDevice.BaseAddDeviceActivity;

public class InputRouterPasswordActivity extends BaseAddDeviceActivity {
    @BindView(R.id.et_password)
    EditText mEtPassword;
    @BindView(R.id.tb_menu)
    TextView mTbMenu;
    @BindView(R.id.tv_wifi_name)
    TextView mTvWifiName;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ap_input_router_password);
        ButterKnife.bind(this);
        setTitleAndMenu("输入密码", "确定");
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        deviceAPSSID = getIntent().getStringExtra("DEVICE_AP_NAME");
        routerSSID = getIntent().getStringExtra("WIFI_NAME");
        // Writes into a bound view, so ButterKnife.bind in initView must have run before this.
        mTvWifiName.setText(String.format(getString(R.string.input_router_pwd_page_guide), routerSSID));
    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.tb_menu)
    public void onViewClicked() {

        //验证当前连接wifi的ap是否符合要求
        String ssid = getCurrentSSID();
        // Seven underscore-separated alphanumeric groups of 1–6, 2, 4, 2, 4, 6 and 2 characters;
        // for example AB_12_CD34_01_EF56_A1B2C3_0F fits, while an ordinary router name does not.
        String prefix = "^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}";
        if (ScanWifiDeviceTask.match(prefix, ssid)) {
            Intent intent = getConfigIntent(this, APConfigActivity.class);
            intent.putExtra("DEVICE_AP_NAME", deviceAPSSID);
            intent.putExtra("WIFI_NAME", routerSSID);
            // The password is passed exactly as entered, spaces included.
            intent.putExtra("WIFI_PWD", mEtPassword.getText().toString());
            startActivity(intent);

        } else {
            ToastUtil.showToast(this, "与设备ap连接断开，请前往系统设置页面连接设备的AP");
        }


    }
}
