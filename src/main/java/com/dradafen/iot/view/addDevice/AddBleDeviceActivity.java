/*
 * Inflates the activity_add_ble layout, binds its views with ButterKnife, then sets the status bar
 * and title; initVariables and initListener are left empty.
 */
package com.dradafen.iot.view.addDevice;

import android.os.Bundle;

import butterknife.ButterKnife;

import com.dradafen.iot.R;
import com.dradafen.iot.view.base.BaseActionActivity;

public class AddBleDeviceActivity extends BaseActionActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_ble);
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar("添加设备");
    }

    @Override
    protected void initVariables() {

    }

    @Override
    protected void initListener() {

    }
}
