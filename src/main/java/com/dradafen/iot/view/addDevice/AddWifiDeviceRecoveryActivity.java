/*
 * Shows the reset guide for the product being added and forwards the Wi-Fi details to the
 * configuration screen once the user confirms. The product id comes from the scan result, the QR
 * info or the PID extra, depending on the add type, and it selects the guide image and text.
 * Confirming needs the checkbox ticked; otherwise only a toast appears.
 */
package com.dradafen.iot.view.addDevice;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.pid.ProductDataManager;
import com.dradafen.iot.task.ESPTouchConfigTask;

public class AddWifiDeviceRecoveryActivity extends BaseAddDeviceActivity {
    @BindView(R.id.iv_icon)
    SimpleDraweeView ivIcon;
    @BindView(R.id.tv_guide)
    TextView         tvGuide;
    @BindView(R.id.cb_rememb)
    CheckBox         cbRememb;
    @BindView(R.id.bt_ok)
    Button           btOk;
    String password;
    String ssid;
    /**
     * Stays null when no source yields a PID; in that case the guide image and text stay as the
     * layout defines them.
     */
    String curPid = null;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifi_recovery);
        ButterKnife.bind(this);
        setTitleBar("添加设备");
        initBlackStatusBar();

    }

    @Override
    protected void initVariables() {
        ssid = getIntent().getStringExtra("WIFI_NAME");
        password = getIntent().getStringExtra("WIFI_PWD");

        // The scan and QR types fall back to the PID extra when their source object is null.
        if (addWifiDeviceType == ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_SCAN && gtScanResult != null) {
            curPid = gtScanResult.getPid();
        } else if (addWifiDeviceType == ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_QRCODE && mQRInfo != null) {
            curPid = mQRInfo.getPID();
        } else {
            curPid = getIntent().getStringExtra("PID");
        }

        if (curPid != null) {
            String iconUrl = ProductDataManager.getInstance().getProductConfigImg(curPid);
            String content = ProductDataManager.getInstance().getProductConfigContent(curPid);
            ivIcon.setImageURI(iconUrl);
            tvGuide.setText(content);
        }

    }

    @Override
    protected void initListener() {

    }


    @OnClick(R.id.bt_ok)
    public void onViewClicked() {

        // This screen is not finished after forwarding, so going back returns to the guide.
        if (!cbRememb.isChecked()) {
            ToastUtil.showToast(this, "请先按引导所示使设备进入配网模式");
        } else {
            Intent intent = getConfigIntent(mContext, AddWifiDeviceConfigActivity.class);
            intent.putExtra("WIFI_NAME", ssid);
            intent.putExtra("WIFI_PWD", password);
            startActivity(intent);
        }
    }


}
