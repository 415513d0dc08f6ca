/*
 * Builds the device settings screen for a study lamp, swan-neck lamp, curtain opener or plain
 * device, choosing which rows are shown from an integer setting type passed in the intent.
 * initDeviceInfo reads that type and the current device state. initListener then attaches toggle
 * handlers that exist only for the swan lamp and curtain types. Toggle and period changes are sent
 * through DeviceHelper and, on success, written back to the cached state and the rows on the main
 * thread. onChangeDeviceState re-syncs the same rows from the state.
 */
package com.dradafen.iot.view.device.settings;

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
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.manager.pid.BrandType;

import java.util.ArrayList;
import java.util.List;

public class SettingActivity extends BaseSettingActivity {
    /**
     * Intent extras carry these as ordinal ints, so reordering the constants changes which screen
     * a caller gets.
     */
    public enum SettingType {NORMAL, STUDY_LAMP, SWAN_LAMP, WIFI_CURTAIN}

    @BindView(R.id.ssi_motor_reversal)
    DeviceSettingItem mSsiMotorReversal;

    @BindView(R.id.ssi_period_time)
    DeviceSettingItem mSsiPeriodTime;
    @BindView(R.id.ssi_memory)
    DeviceSettingItem mSsiMemory;
    @BindView(R.id.ssi_protect_eye)
    DeviceSettingItem mSsiProtectEye;

    @BindView(R.id.tv_debug_page)
    TextView mTvDebugPage;
    /**
     * Picker choices from 5 to 60 minutes in steps of 5, filled once in initVariables before any
     * dialog can open.
     */
    private String[] periodData;

    /**
     * Ordinal of SettingType read from the intent, 0 (NORMAL) when the extra is absent; it drives
     * row visibility, which listeners get attached and the cache key.
     */
    private int mSettingType = 0;

    @Override
    protected void initVariables() {
        super.initVariables();
        initPeriodData();
    }

    @Override
    protected void initDeviceInfo() {
        super.initDeviceInfo();
        if (deviceModel != null) {

            mSettingType = getIntent().getIntExtra("SettingType",0);
            //灯 学习灯
            if (mSettingType == SettingType.STUDY_LAMP.ordinal()) {
                // The study lamp shows the period and eye-protection rows and hides the memory
                // row.
                mSsiPeriodTime.setVisibility(View.VISIBLE);
                mSsiProtectEye.setVisibility(View.VISIBLE);
                mSsiProtectEye.getItemLine().setVisibility(View.GONE);
                mSsiMemory.setVisibility(View.GONE);
                tvDeviceSettingTitle.setVisibility(View.VISIBLE);
            }
            //灯 鹅颈灯
            else if (mSettingType == SettingType.SWAN_LAMP.ordinal()) {
                mSsiMemory.getItemLine().setVisibility(View.GONE);
                mSsiPeriodTime.setVisibility(View.VISIBLE);
                mSsiProtectEye.setVisibility(View.GONE);
                mSsiPeriodTime.setItemTitle(R.string.device_swan_lamp_setting_rest);
                mSsiMemory.setVisibility(View.VISIBLE);
                tvDeviceSettingTitle.setVisibility(View.VISIBLE);
            }
            //开窗器
            else if (mSettingType == SettingType.WIFI_CURTAIN.ordinal()) {
                mSsiMotorReversal.setVisibility(View.VISIBLE);
            } else {
                tvDeviceSettingTitle.setVisibility(View.GONE);
                ssiMac.getItemLine().setVisibility(View.GONE);
            }
            // When the SYKJ brand name equals "NVC", only the common and share rows are hidden;
            // otherwise the time zone row is hidden as well.
            if ("NVC".equals(BrandType.SYKJ.getName())) {
                ssiCommonDevice.setVisibility(View.GONE);
                ssiShareDevice.setVisibility(View.GONE);
            } else {
                ssiDeviceTimezone.setVisibility(View.GONE);
                ssiShareDevice.setVisibility(View.GONE);
                ssiCommonDevice.setVisibility(View.GONE);
            }
            // The bind row is shown only for devices AppHelper reports as gateways.
            boolean gateway = AppHelper.checkIsGateway(curDeviceId);
            ssiDeviceBind.setVisibility(gateway ? View.VISIBLE : View.GONE);
            // Low-power devices hide the time zone item
            if (!"NVC".equals("NVC")) {
                ssiDeviceTimezone.setVisibility(deviceManifest != null &&  deviceManifest.getDeviceConfig().isLowPowerDevice ? View.GONE : View.VISIBLE);
            }
            // Devices whose manifest marks them low-power hide the group row; a null manifest
            // leaves it visible.
            ssiAddGroup.setVisibility(deviceManifest != null && deviceManifest.getDeviceConfig().isLowPowerDevice ? View.GONE : View.VISIBLE);
            tvCommonDeviceMargin.setVisibility(View.VISIBLE);
            // Non-admins lose the next arrow on the name and room rows, and the motor reversal and
            // group rows are hidden. The delete button becomes a remove-shared action for shared
            // devices and is hidden otherwise.
            if (!deviceModel.isAdmin()) {
                ssiUpdateName.setItemNextGone(false);
                ssiRoom.setItemNextGone(false);
                if (deviceModel.isDeviceShared()) {
                    tvDeviceDelete.setText(getString(R.string.device_setting_remove_shared));
                } else {
                    tvDeviceDelete.setVisibility(View.GONE);
                }
                mSsiMotorReversal.setVisibility(View.GONE);
                ssiAddGroup.setVisibility(View.GONE);
            }
            // Both literals are equal, so this block runs every time and hides the common, group
            // and share rows whatever the branches above chose.
            if ("NVC".equals("NVC")) {
                Log.i(TAG, "ssi_common_device is gone");
                ssiCommonDevice.setVisibility(View.GONE);
                ssiAddGroup.setVisibility(View.GONE);
                ssiShareDevice.setVisibility(View.GONE);
            }
            // The toggle refreshes cast this state, so they run only when a state was found.
            currentDeviceState = BaseDeviceState.getDeviceState(deviceModel);
            if (currentDeviceState != null) {
                updateMemoryUi();
                updateAntiUi();
            }

            setTimePeriodUI();
        }
    }

    //---------------------------学习灯设置时间  start--------------------------------------------------------

    @OnClick({R.id.ssi_period_time,R.id.ssi_protect_eye})
    public void onViewClicked(View view) {
        // The period row opens the picker, and the eye-protection row opens EyeProtectedActivity
        // for this device.
        switch (view.getId()) {
            case R.id.ssi_period_time:
                setTimePeriodData();
                break;
            case R.id.ssi_protect_eye:
                startActivity(EyeProtectedActivity.class,curDeviceId);
                break;
        }
    }

    private void setTimePeriodUI() {
        try {
            if(currentDeviceState == null){
                return;
            }
            if (currentDeviceState instanceof Lamp) {
                // timing_period is divided by 60 with integer division, so 2700 shows as 45
                // followed by the minute label.
                mSsiPeriodTime.setItemContent(((Lamp) currentDeviceState).getTiming_period() / 60 + getString(R.string.common_timer_page_minute));
            }
            if (currentDeviceState instanceof SwanLamp) {
                mSsiPeriodTime.setItemContent(((SwanLamp) currentDeviceState).getTiming_period() / 60 + getString(R.string.common_timer_page_minute));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void initPeriodData() {
        List<String> list = new ArrayList<>();
        // Keeps only multiples of 5 from 1 to 60, giving 12 entries: 5, 10, …, 60.
        for (int i = 1; i < 61; i++) {
            if (i % 5 == 0) {
                list.add(i + getString(R.string.common_timer_page_minute));
            }
        }
        periodData = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            periodData[i] = (list.get(i));
        }
    }
    @Override
    protected void initListener() {
        super.initListener();
        // isSwanLamp needs mSettingType and currentDeviceState, so the toggle is attached only if
        // initDeviceInfo has already set both.
        if (isSwanLamp()) {
            mSsiMemory.setToggleClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkIsOffline()) return;
                    if(currentDeviceState == null){
                        return;
                    }
                    try {
                        // A status1 of 1 means on; the inverse is sent and applied locally only
                        // once the call succeeds.
                        boolean selected = ((SwanLamp) currentDeviceState).getStatus1() == 1;
                        DeviceHelper.getInstance().controlOnoff1(curDeviceId, !selected, new ResultCallBack() {
                            @Override
                            public void onSuccess(Object o) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Both the screen's cached state and the object returned
                                        // by BaseDeviceState.getDeviceState are updated, so a
                                        // later lookup sees the new value.
                                        mSsiMemory.setToggleIcon(!selected);
                                        ((SwanLamp) currentDeviceState).setStatus1(!selected ? 1 : 0);
                                        ((SwanLamp) BaseDeviceState.getDeviceState(deviceModel)).setStatus1(!selected ? 1 : 0);

                                    }
                                });

                            }

                            // Errors leave the icon and the stored status unchanged.
                            @Override
                            public void onError(String errorCode, String errorMsg) {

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
            public void onClick(View v) {
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    index++;
                }
            }
        });
        // Like the swan toggle, this is attached only if the curtain state was loaded before
        // initListener runs.
        if (isWifiCurtain()) {
            mSsiMotorReversal.setToggleClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkIsOffline()) return;
                    if(currentDeviceState == null){
                        LogUtil.d(TAG, "onClick() called with: v = [" + v + "] mState == nul");
                        return;
                    }
                    // The inverse of the current status is sent; the local status and icon are
                    // updated only on success. On error nothing changes.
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
                            public void onError(String errorCode, String errorMsg) {

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    private void setTimePeriodData() {
        // Nothing opens while the device is offline or has no state.
        if (checkIsOffline()) return;
        if(currentDeviceState == null){
            return;
        }
        String period = "";
        // The current period preselects the picker entry; if the state is neither Lamp nor
        // SwanLamp, 45 minutes is used.
        if (currentDeviceState instanceof Lamp) {
            period = ((Lamp) currentDeviceState).getTiming_period() / 60 + getString(R.string.common_timer_page_minute);
        }
        else if (currentDeviceState instanceof SwanLamp) {
            period = ((SwanLamp) currentDeviceState).getTiming_period() / 60 + getString(R.string.common_timer_page_minute);
        }
        if("".equals(period)){
            period = "45" + getString(R.string.common_timer_page_minute);
        }
        new AlertNumPickDialog(this, periodData, period, getString(R.string.common_setting_page_timer_rest), new AlertNumPickDialog.NumDialogListener() {
            @Override
            public void getNum(final String num) {
                try {
                    LogUtil.d(TAG, "AlertNumPickDialog getNum() called with: num = [" + num + "]");
                    // Strips the minute label and multiplies by 60, so a pick of 30 sends 1800 as
                    // set_timing_period; a parse failure lands in the catch and nothing is sent.
                    String substring = num.replace(getString(R.string.common_timer_page_minute), "");
                    DeviceHelper.getInstance().control(curDeviceId, "set_timing_period",
                            Integer.parseInt(substring) * 60, new ResultCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The row shows the picked label only after the device
                                            // accepts it.
                                            mSsiPeriodTime.setItemContent(num);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String errorCode, String errorMsg) {

                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).show();

    }

    //---------------------------学习灯设置时间  end--------------------------------------------------------

    private int index;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected void onChangeDeviceState() {
        // The NORMAL type has none of these rows visible, so no refresh is done for it.
        if (mSettingType != SettingType.NORMAL.ordinal()) {
            setTimePeriodUI();
            updateMemoryUi();
            updateAntiUi();
        }
    }

    private void updateMemoryUi() {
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
            // There is no try here; isWifiCurtain's instanceof check guards the cast.
            mSsiMotorReversal.setToggleIcon(((WifiCurtain) currentDeviceState).getStatus1() == 1);
        }
    }

    private boolean isSwanLamp() {
        // Requires both the screen type and the runtime state class, so callers' casts cannot fail
        // when the intent and the device disagree.
        return mSettingType == SettingType.SWAN_LAMP.ordinal() && currentDeviceState instanceof SwanLamp;
    }

    private boolean isWifiCurtain() {
        return mSettingType == SettingType.WIFI_CURTAIN.ordinal() && currentDeviceState instanceof WifiCurtain;
    }

    @Override
    protected String getCacheKey() {
        // Study and swan lamps share the BaseDeviceState simple name as key; other types return an
        // empty string.
        if (mSettingType == SettingType.STUDY_LAMP.ordinal())
            return BaseDeviceState.class.getSimpleName();
        else if (mSettingType == SettingType.SWAN_LAMP.ordinal())
            return BaseDeviceState.class.getSimpleName();
        else
            return "";
    }
}
