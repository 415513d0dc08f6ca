/*
 * Settings hub that shows the app cache size, opens room and home management, and handles logout
 * and cache clearing, each behind a confirmation dialog. initCache reads the size of the app cache
 * directory into the cache row. It runs when the screen opens and again after a successful clean,
 * so the row shows the new size. All row taps go through one debounced handler that routes by view
 * id.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.DataCleanManager;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.home.HomeManagerActivity;
import com.dradafen.iot.view.room.RoomManagerActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;

import java.io.File;

public class CommonSettingActivity extends BaseActionActivity {
    @BindView(R.id.si_manager_room)
    DeviceSettingItem siManagerRoom;
    @BindView(R.id.si_manager_home)
    DeviceSettingItem siManagerHome;
    @BindView(R.id.si_info)
    DeviceSettingItem siInfo;
    @BindView(R.id.si_cache)
    DeviceSettingItem siCache;
    @BindView(R.id.si_device_voice)
    DeviceSettingItem siDeviceVoice;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_setting);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.comm_setting_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        initCache();
    }

    private void initCache() {
        // Measures getCacheDir() and lets DataCleanManager format the size. Any failure leaves the
        // row's content unchanged and only logs the error.
        File file = new File(getCacheDir().getPath());
        try {
            siCache.setItemContent(DataCleanManager.getCacheSize(file));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.si_manager_room, R.id.si_manager_home, R.id.tv_exit, R.id.si_cache, R.id.si_info, R.id.si_device_voice})
    public void onViewClicked(View view) {
        // The debounce key is the fixed tb_menu id, not the tapped view's id, so one key covers
        // every row.
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_menu)) {
            return;
        }
        switch (view.getId()) {
            case R.id.si_manager_room:
                startActivity(RoomManagerActivity.class);
                break;
            case R.id.si_manager_home:
                startActivity(HomeManagerActivity.class);
                break;
            case R.id.tv_exit:
                logout();
                break;
            case R.id.si_cache:
                clearCache();
                break;
            // The info and device voice rows are bound but take no action here.
            case R.id.si_info:
                break;
            case R.id.si_device_voice:
                break;
        }
    }

    private void logout() {
        AlertMsgDialog dialog = new AlertMsgDialog(this, getString(R.string.logout_hint), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only after the user confirms. On success the login screen opens; on error
                // the user stays here and sees the SDK's error text.
                SYSdk.getUserInstance().logout(new ResultCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        startActivity(LoginActivity.class);
                    }

                    @Override
                    public void onError(String code, String error) {
                        showToast(error);
                    }
                });
            }
        });
        dialog.show();
        dialog.setPositiveButtonText(getString(R.string.common_btn_sure));
    }

    private void clearCache() {
        new AlertMsgDialog(CommonSettingActivity.this, getString(R.string.common_setting_page_tip_clear_cache), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Cleaning, re-measuring and the success toast run in order. If cleaning
                    // throws, the later two are skipped and the old size stays on screen.
                    DataCleanManager.cleanInternalCache(CommonSettingActivity.this);
                    initCache();
                    showToast(R.string.global_tip_clean_success);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();

    }

}
