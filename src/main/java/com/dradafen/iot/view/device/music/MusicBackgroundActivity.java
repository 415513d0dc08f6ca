/*
 * Device settings screen that adapts one layout to the setting type passed in the intent: a study
 * lamp, a swan lamp, a WiFi curtain or a normal device. initDeviceInfo reads that type, shows or
 * hides the items from BaseSettingActivity and this layout, loads currentDeviceState, and draws
 * the timer, memory and reversal items from it. Taps on the timer open a number picker whose
 * choice is sent as seconds through DeviceHelper. The memory toggle for swan lamps and the
 * reversal toggle for curtains flip status1 on the device. Device callbacks update the UI on the
 * main thread, and onChangeDeviceState repaints the same items when state changes.
 */
package com.dradafen.iot.view.device.music;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Lamp;
import com.dradafen.iot.data.device.SwanLamp;
import com.dradafen.iot.data.device.WifiCurtain;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.ui.dialog.AlertNumPickDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.device.lamp.EyeProtectedActivity;
import com.dradafen.iot.view.device.settings.BaseSettingActivity;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.manager.pid.BrandType;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备设置页面
 */
public class MusicBackgroundActivity extends BaseSettingActivity {

    @BindView(R.id.ssi_motor_reversal)
    DeviceSettingItem mSsiMotorReversal;//反转

    @BindView(R.id.ssi_period_time)
    DeviceSettingItem mSsiPeriodTime;//倒计时

    /**
     * On a swan lamp this toggle shows status1 and flips it on the device.
     */
    @BindView(R.id.ssi_memory)
    DeviceSettingItem mSsiMemory;

    /**
     * Shown only for study lamps; a tap opens EyeProtectedActivity for the current device.
     */
    @BindView(R.id.ssi_protect_eye)
    DeviceSettingItem mSsiProtectEye;

    @BindView(R.id.tv_debug_page)
    TextView mTvDebugPage;

    /**
     * Labels offered by the timer picker; initPeriodData fills it as 5 to 60 minutes in steps of
     * 5.
     */
    private String[] periodData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_music_setting;
    }

    @Override
    protected String getCacheKey() {
        // Study and swan lamps share one cache key, and every other setting type gets a different
        // one.
        if (mSettingType == SettingActivity.SettingType.STUDY_LAMP.ordinal()) {
            return "BaseDeviceState";
        } else if (mSettingType == SettingActivity.SettingType.SWAN_LAMP.ordinal()) {
            return "BaseDeviceState";
        } else {
            return "";
        }
    }

    /**
     * Ordinal of SettingActivity.SettingType taken from the intent extra "SettingType" (0 when it
     * is absent); it decides which items are shown and which listeners and refreshes apply.
     */
    private int mSettingType = 0;
    private int index = 0;

    @Override
    protected void initVariables() {
        super.initVariables();
        // Runs before any picker can open, so periodData is ready by the time setTimePeriodData
        // uses it.
        initPeriodData();
        setTitleBar(getString(R.string.music_title));
    }

    @Override
    protected void initDeviceInfo() {
        super.initDeviceInfo();
        // With no device model nothing below can run, since the admin and sharing checks and the
        // state lookup all read deviceModel.
        if (deviceModel == null) return;
        mSettingType = getIntent().getIntExtra("SettingType", 0);
        if (mSettingType == SettingActivity.SettingType.STUDY_LAMP.ordinal()) {
            mSsiPeriodTime.setVisibility(View.VISIBLE);
            mSsiProtectEye.setVisibility(View.VISIBLE);
            mSsiProtectEye.getItemLine().setVisibility(View.GONE);
            mSsiMemory.setVisibility(View.GONE);
            tvDeviceSettingTitle.setVisibility(View.VISIBLE);
        } else if (mSettingType == SettingActivity.SettingType.SWAN_LAMP.ordinal()) {
            mSsiMemory.getItemLine().setVisibility(View.GONE);
            mSsiPeriodTime.setVisibility(View.VISIBLE);
            mSsiProtectEye.setVisibility(View.GONE);
            mSsiPeriodTime.setItemTitle(R.string.device_swan_lamp_setting_rest);
            mSsiMemory.setVisibility(View.VISIBLE);
            tvDeviceSettingTitle.setVisibility(View.VISIBLE);
        } else if (mSettingType == SettingActivity.SettingType.WIFI_CURTAIN.ordinal()) {
            mSsiMotorReversal.setVisibility(View.VISIBLE);
        } else {
            tvDeviceSettingTitle.setVisibility(View.GONE);
            ssiMac.getItemLine().setVisibility(View.GONE);
        }
        // Both branches hide sharing and common device items; only the second also hides the
        // timezone item.
        if ("NVC".equals(BrandType.SYKJ.getName())) {
            ssiCommonDevice.setVisibility(View.GONE);
            ssiShareDevice.setVisibility(View.GONE);
        } else {
            ssiDeviceTimezone.setVisibility(View.GONE);
            ssiShareDevice.setVisibility(View.GONE);
            ssiCommonDevice.setVisibility(View.GONE);
        }
        // The bind item shows only when AppHelper reports the current device as a gateway.
        ssiDeviceBind.setVisibility(AppHelper.checkIsGateway(curDeviceId) ? View.VISIBLE : View.GONE);
        if (!"NVC".equals("NVC")) {
            ssiDeviceTimezone.setVisibility(deviceManifest != null && deviceManifest.getDeviceConfig().isLowPowerDevice ? View.GONE : View.VISIBLE);
        }
        // Low power devices, as the manifest config marks them, hide the add group item; without a
        // manifest it stays visible.
        ssiAddGroup.setVisibility(deviceManifest != null && deviceManifest.getDeviceConfig().isLowPowerDevice ? View.GONE : View.VISIBLE);
        tvCommonDeviceMargin.setVisibility(View.VISIBLE);
        // Users who are not admins can't rename, move or update the device, so the next arrows are
        // removed; a shared device keeps its delete button relabelled as a remove, while other
        // devices lose it.
        if (!deviceModel.isAdmin()) {
            ssiUpdateName.setItemNextGone(false);
            ssiUpdateDevice.setItemNextGone(false);
            ssiRoom.setItemNextGone(false);
            if (deviceModel.isDeviceShared()) {
                tvDeviceDelete.setText(getString(R.string.device_setting_remove_shared));
            } else {
                tvDeviceDelete.setVisibility(View.GONE);
            }
            mSsiMotorReversal.setVisibility(View.GONE);
            ssiAddGroup.setVisibility(View.GONE);
        }

        // Placed after every branch above, so when it runs these three items end hidden whatever
        // was set for them earlier.
        if ("NVC".equals("NVC")) {
            Log.i(TAG, "ssi_common_device is gone");
            ssiCommonDevice.setVisibility(View.GONE);
            ssiAddGroup.setVisibility(View.GONE);
            ssiShareDevice.setVisibility(View.GONE);
        }

        currentDeviceState = BaseDeviceState.getDeviceState(deviceModel);
        // The memory and reversal refreshes cast the state without a null check of their own, so
        // they run only when a state was found; setTimePeriodUI checks null itself.
        if (currentDeviceState != null) {
            updateMemoryUi();
            updateAntiUi();
        }
        setTimePeriodUI();
    }


    /**
     * Called through the debounced listeners that MusicBackgroundActivity_ViewBinding sets on
     * these two items.
     */
    @OnClick({R.id.ssi_period_time, R.id.ssi_protect_eye})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ssi_period_time://定时
                setTimePeriodData();
                break;
            case R.id.ssi_protect_eye://护眼模式
                startActivity(EyeProtectedActivity.class, curDeviceId);
                break;
        }
    }


    /**
     * Timing_period is stored in seconds, so it is divided by 60 with integer division; for
     * example 2700 shows as 45 plus the minute unit, and 90 shows as 1.
     */
    private void setTimePeriodUI() {
        try {
            if (currentDeviceState == null) return;
            if (currentDeviceState instanceof Lamp) {
                mSsiPeriodTime.setItemContent(((Lamp) currentDeviceState).getTiming_period() / 60 + getString(R.string.common_timer_page_minute));
            }
            if (currentDeviceState instanceof SwanLamp) {
                mSsiPeriodTime.setItemContent(((SwanLamp) currentDeviceState).getTiming_period() / 60 + getString(R.string.common_timer_page_minute));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * i runs from 1 to 60 and keeps multiples of 5, giving 12 labels from "5" to "60", each
     * followed by the minute unit.
     */
    private void initPeriodData() {
        List<String> tempList = new ArrayList<>();
        for (int i = 1; i < 61; i++) {
            if (i % 5 == 0) {
                tempList.add(i + getString(R.string.common_timer_page_minute));
            }
        }
        periodData = new String[tempList.size()];
        for (int i = 0; i < tempList.size(); i++) {
            periodData[i] = tempList.get(i);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // isSwanLamp needs both the setting type and a SwanLamp state, so the listener is set only
        // if both are in place when this runs.
        if (isSwanLamp()) {
            mSsiMemory.setToggleClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkIsOffline()) return;
                    if (currentDeviceState == null) return;
                    try {
                        // The new value sent is the inverse of the current status1, where 1 counts
                        // as selected.
                        final boolean selected = ((SwanLamp) currentDeviceState).getStatus1() == 1;
                        DeviceHelper.getInstance().controlOnoff1(curDeviceId, !selected, new ResultCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On success the icon, this screen's state and the shared
                                        // cached state from BaseDeviceState are all set to the new
                                        // value, so later reads agree.
                                        mSsiMemory.setToggleIcon(!selected);
                                        ((SwanLamp) currentDeviceState).setStatus1(!selected ? 1 : 0);
                                        ((SwanLamp) BaseDeviceState.getDeviceState(deviceModel)).setStatus1(!selected ? 1 : 0);
                                    }
                                });
                            }

                            @Override
                            public void onError(String error_code, String error_msg) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        mTvDebugPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    index++;
                    if (index <= 2) return;
                }
            }
        });
        // Like the swan lamp case, this listener is attached only when the setting type and the
        // state class both say curtain.
        if (isWifiCurtain()) {
            mSsiMotorReversal.setToggleClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkIsOffline()) return;
                    if (currentDeviceState == null) {
                        LogUtil.d(TAG, "onClick() called with: v = [" + v + "] mState == nul");
                        return;
                    }
                    try {
                        final boolean selected = ((WifiCurtain) currentDeviceState).getStatus1() == 1;
                        DeviceHelper.getInstance().controlOnoff1(curDeviceId, !selected, new ResultCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((WifiCurtain) currentDeviceState).setStatus1(!selected ? 1 : 0);
                                        mSsiMotorReversal.setToggleIcon(!selected);
                                    }
                                });
                            }

                            @Override
                            public void onError(String error_code, String error_msg) {
                                // On failure status1 was never changed, so redrawing from the
                                // state returns the toggle to its last confirmed position.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        updateAntiUi();
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * The picker opens on the current period in minutes, or on 45 minutes when the state is
     * neither a Lamp nor a SwanLamp.
     */
    private void setTimePeriodData() {
        if (checkIsOffline()) return;
        if (currentDeviceState == null) return;
        String defaultText = "45" + getString(R.string.common_timer_page_minute);
        if (currentDeviceState instanceof Lamp) {
            defaultText = ((Lamp) currentDeviceState).getTiming_period() / 60 + getString(R.string.common_timer_page_minute);
        } else if (currentDeviceState instanceof SwanLamp) {
            defaultText = ((SwanLamp) currentDeviceState).getTiming_period() / 60 + getString(R.string.common_timer_page_minute);
        }
        new AlertNumPickDialog(this, periodData, defaultText, getString(R.string.common_setting_page_timer_rest), new AlertNumPickDialog.NumDialogListener() {
            @Override
            public void getNum(final String num) {
                try {
                    LogUtil.d(TAG, "AlertNumPickDialog getNum() called with: num = [" + num + "]");
                    // The minute unit is stripped and the number converted back to seconds;
                    // picking "30" plus the unit sends 1800 to set_timing_period, and a label that
                    // does not parse ends in the catch below with nothing sent.
                    String minutes = num.replace(getString(R.string.common_timer_page_minute), "");
                    DeviceHelper.getInstance().control(curDeviceId, "set_timing_period", Integer.parseInt(minutes) * 60, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The label is shown only after the device confirms, and only
                                    // the label; the cached timing_period is not touched here.
                                    mSsiPeriodTime.setItemContent(num);
                                }
                            });
                        }

                        @Override
                        public void onError(String error_code, String error_msg) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).show();
    }


    @Override
    protected void onChangeDeviceState() {
        // Normal devices have no timer, memory or reversal items to repaint, so state changes are
        // ignored for them.
        if (mSettingType != SettingActivity.SettingType.NORMAL.ordinal()) {
            setTimePeriodUI();
            updateMemoryUi();
            updateAntiUi();
        }
    }

    private void updateMemoryUi() {
        // The isSwanLamp check makes the cast below match the state's class.
        if (isSwanLamp()) {
            try {
                mSsiMemory.setToggleIcon(((SwanLamp) currentDeviceState).getStatus1() == 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void updateAntiUi() {
        if (isWifiCurtain()) {
            // Unlike updateMemoryUi there is no try block; isWifiCurtain already proves the cast
            // matches, and callers ensure currentDeviceState is non-null.
            mSsiMotorReversal.setToggleIcon(((WifiCurtain) currentDeviceState).getStatus1() == 1);
        }
    }

    private boolean isSwanLamp() {
        return mSettingType == SettingActivity.SettingType.SWAN_LAMP.ordinal() && currentDeviceState instanceof SwanLamp;
    }

    private boolean isWifiCurtain() {
        return mSettingType == SettingActivity.SettingType.WIFI_CURTAIN.ordinal() && currentDeviceState instanceof WifiCurtain;
    }

    public enum SettingType {
        NORMAL,//普通设备
        STUDY_LAMP,//学习灯
        SWAN_LAMP,//鹅颈灯
        WIFI_CURTAIN,//窗帘
        ;
    }


}
