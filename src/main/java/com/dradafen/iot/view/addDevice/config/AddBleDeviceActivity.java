/*
 * Lets the user add a Bluetooth device either directly or through a gateway, passing the shared
 * AddDeviceParams to the next screen. The direct option is hidden when the device manifest marks
 * the device as low-power. Direct goes to mesh scanning if no advertising device is known yet,
 * otherwise straight to mesh configuration. Gateway goes to a no-gateway page when none exist,
 * otherwise to gateway selection. Back reopens the QR scanner in scan-all mode when this page was
 * reached from a device QR scan.
 */
package com.dradafen.iot.view.addDevice.config;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.ui.item.SettingItem;
import com.dradafen.iot.view.addDevice.AddMeshBleConfigActivity;
import com.dradafen.iot.view.addDevice.NotGatewayDeviceActivity;
import com.dradafen.iot.view.addDevice.SelectGatewayDeviceActivity;
import com.dradafen.iot.view.addDevice.mesh.ScanMeshDeviceActivity;
import com.dradafen.iot.view.addDevice.type.ScanQRCodeActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;

/**
 * 添加蓝牙设备
 */
public class AddBleDeviceActivity extends BaseAddDeviceActivity {

    @BindView(R.id.si_direct)
    SettingItem mSiDirect;
    @BindView(R.id.si_gateway)
    SettingItem mSiGateway;

    /**
     * Taken from the "type0" extra, 0 if absent, and compared with
     * ScanQRCodeActivity.TYPE_SCAN_DEVICE when going back.
     */
    int type = 0;
    /**
     * Sent as the "TYPE" extra when returning to the QR scanner.
     */
    public static final int TYPE_SCAN_ALL = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ble);
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // No title-bar back listener here; the tb_back click is handled in onViewClicked.
        setTitleBarWithoutBackListener(getString(R.string.add_device_page_title));
        type = getIntent().getIntExtra("type0", 0);

        String pid = mAddDeviceParams.getPid();
        BaseDeviceManifest baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(pid);
        // A null manifest leaves the direct option visible.
        if (null != baseDeviceManifest && baseDeviceManifest.getDeviceConfig().isLowPowerDevice) {
            mSiDirect.setVisibility(View.GONE);
        }


        mSiGateway.setBackgroundResouce(R.mipmap.ic_item_white_bg);
        mSiDirect.setBackgroundResouce(R.mipmap.ic_item_white_bg);

        mSiDirect.setIconWidth(38);
        mSiGateway.setIconWidth(38);
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.si_direct, R.id.si_gateway, R.id.tb_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.si_direct:
                // A device already found by advertising skips the scan step.
                if (mAddDeviceParams.getAdvertisingDevice() == null) {
                    Intent intent = AppHelper.getAddDeviceIntent(this, ScanMeshDeviceActivity.class);
                    intent.putExtra("AddDeviceParams", mAddDeviceParams);
                    startActivity(intent);
                } else {
                    Intent intent = AppHelper.getAddDeviceIntent(this, AddMeshBleConfigActivity.class);
                    intent.putExtra("AddDeviceParams", mAddDeviceParams);
                    startActivity(intent);
                }
                break;
            case R.id.si_gateway:
                // The no-gateway page is started without the add-device params.
                if (AppHelper.getGatewayDevices().size() == 0) {
                    startActivity(NotGatewayDeviceActivity.class);
                } else {
                    Intent intent = AppHelper.getAddDeviceIntent(this, SelectGatewayDeviceActivity.class);
                    intent.putExtra("AddDeviceParams", mAddDeviceParams);
                    startActivity(intent);
                }
                break;
            case R.id.tb_back:
                // The scanner is reopened only for this type; finish runs in every case.
                if (type == ScanQRCodeActivity.TYPE_SCAN_DEVICE) {
                    Intent intent = new Intent(mContext, ScanQRCodeActivity.class);
                    intent.putExtra("TYPE", TYPE_SCAN_ALL);
                    startActivity(intent);
                }
                finish();
                break;
        }
    }

}
