/*
 * Drives the control screen for an aroma lamp device: power, the isFanOpen switch, mode, three
 * gear buttons, and links to the light colour, timer, clock and settings screens. Device state
 * arrives through the base class's notify callbacks and is copied into fields. initView then
 * repaints on the UI thread, choosing openView or closeView. Commands go out through DeviceHelper
 * and the screen mostly waits for the next state report before changing. Gear is the exception: it
 * is set locally at once, and gearFilter decides whether a later reported gear is accepted. Gear,
 * mode and isFanOpen are cached per device id in SPUtil in onPause and read back in initVariables.
 */
package com.dradafen.iot.view.device.aromalight;

import android.content.DialogInterface;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.AromaLight;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.dialog.AromaModeListDialog;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;

public class AromaLightActivity extends BaseDevice2Activity {
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.iv_light)
    ImageView mIvLight;
    @BindView(R.id.tv_warn)
    TextView mTvWarn;
    @BindView(R.id.tv_gear_1)
    TextView mTvGear1;
    @BindView(R.id.tv_gear_2)
    TextView mTvGear2;
    @BindView(R.id.tv_gear_3)
    TextView mTvGear3;

    @BindView(R.id.iv_wuhua_onoff)
    ImageView mIvWuhuaOnoff;

    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.imp_onoff)
    ImpItem impOnoff;
    @BindView(R.id.imp_mode)
    ImpItem impMode;
    @BindView(R.id.imp_timer)
    ImpItem impTimer;
    @BindView(R.id.imp_light)
    ImpItem mImpLight;
    @BindView(R.id.iv_mode)
    ImageView mIvMode;

    /**
     * Mirrors the device's status field; together with the online check in initView it decides
     * between openView and closeView.
     */
    private boolean isOpen = false;


    private AromaModeListDialog menuListDialog;
    private boolean isFanOpen = false;
    /**
     * Mode is 1-based: the dialog sends position + 1 and resChecks is read at curMode - 1, so only
     * 1..4 show an icon and 0 shows none.
     */
    private int curMode = 0;
    /**
     * Gear 1..3 selects tvGears[curGear - 1]; 0 leaves every gear button unselected.
     */
    private int curGear = 0;
    private boolean leakWater;
    private int[] resChecks = new int[]{R.mipmap.icon_mod_1, R.mipmap.icon_mod_2, R.mipmap.icon_mod_3, R.mipmap.icon_mod_4};
    /**
     * Each gear the user taps is added here, and notifyDeviceState asks it whether a reported gear
     * should be dropped instead of overwriting curGear.
     */
    FilterDataQueue gearFilter = new FilterDataQueue();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aromalight);
        ButterKnife.bind(this);

        setTitleBar();

        // Built right after binding; resetGearUnselect and setGearEnable loop over it, so every
        // render depends on it being set.
        tvGears = new TextView[]{mTvGear1, mTvGear2, mTvGear3};
    }

    TextView[] tvGears;

    @Override
    protected void initVariables() {
        // The cache is only read when the gear key exists; otherwise the field defaults (gear 0,
        // mode 0, isFanOpen false) stay. The values are loaded before super.initVariables() so
        // they are already in the fields when the base class continues.
        if (SPUtil.contains(mContext, "gear" + curDeviceId)) {
            curGear = (int) SPUtil.get(mContext, "gear" + curDeviceId, curGear);
            curMode = (int) SPUtil.get(mContext, "mode" + curDeviceId, curMode);
            isFanOpen = (boolean) SPUtil.get(mContext, "fanOpen" + curDeviceId, isFanOpen);

        }
        super.initVariables();

        LogUtil.i(TAG, "-----------------initVariables curGear=[" + curGear + "]  curMode=["
                + curMode + "]  isFanOpen=[" + isFanOpen + "]-----------------");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Repaints from the current fields each time the screen comes back to the front.
        initView();
    }

    @Override
    protected void initListener() {
        // A long press on the timer item opens TimerActivity, while a plain click (onViewClicked)
        // opens ClockActivity1.
        impTimer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                startActivity(TimerActivity.class, curDeviceId);
                return true;
            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        // Fields change only when both the device and its parsed state exist; initView still runs
        // either way and repaints from the previous values.
        if (curDevice != null) {
            AromaLight deviceState = BaseDeviceState.getDeviceState(curDevice);
            if (deviceState != null) {
                isOpen = deviceState.getStatus() == 1;
                isFanOpen = deviceState.getStatus1() == 1;
                curMode = deviceState.getMode();
                leakWater = deviceState.getLack_water() == 1;
                // Example: the user taps gear 3 and a report still carrying gear 2 arrives. If the
                // filter flags it, curGear stays 3 while power, isFanOpen, mode and water state
                // still update.
                if (gearFilter.isInvalidData(deviceState.getGear())) {
                    LogUtil.d(TAG, "----------放弃本次更新-----------");
                } else {
                    curGear = deviceState.getGear();
                }
            }
        }
        initView();
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            // Updates the power flag and the title only; nothing is repainted here.
            isOpen = DeviceHelper.isOnOff(curDevice);
            tbTitle.setText(curDevice.getDeviceName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Controls are only switched on while the device is on; when it is off this does nothing,
        // so the disabled state set by closeView stays.
        if (isOpen) {
            impMode.setEnabled(true);
            mImpLight.setEnabled(true);
            mIvWuhuaOnoff.setEnabled(true);
            setGearEnable(isFanOpen);
        }
    }

    @Override
    protected void notifyDeviceOffline() {
        closeView();
    }

    @OnClick({R.id.imp_onoff, R.id.tv_gear_1, R.id.tv_gear_2, R.id.tv_gear_3, R.id.imp_mode, R.id.imp_light, R.id.imp_timer, R.id.tb_setting, R.id.iv_wuhua_onoff})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imp_onoff:
                // Sends the opposite of the last known power state; the view changes only when the
                // next state report arrives.
                DeviceHelper.getInstance().controlOnoff(curDeviceId, !isOpen);
                break;
            case R.id.tv_gear_1:
                onGearBtnClicked(1);
                break;
            case R.id.tv_gear_2:
                onGearBtnClicked(2);
                break;
            case R.id.tv_gear_3:
                onGearBtnClicked(3);
                break;
            case R.id.imp_mode:
                // Dialog rows are 0-based, so the current row is curMode - 1 and a pick sends
                // position + 1. For example, the third row sends mode 3.
                menuListDialog = new AromaModeListDialog(mContext, curMode - 1, new AromaModeListDialog.ListDialogListener() {
                    @Override
                    public void onItemClick(AromaModeListDialog dialog, int position, String item) {
                        curMode = position + 1;
                        DeviceHelper.getInstance().controlMode(curDeviceId, curMode);
                        dialog.dismiss();
                    }
                });
                menuListDialog.show();
                // Clearing the reference on cancel stops initView from refreshing a closed dialog.
                // Dismissing after an item click keeps the reference, but the isShowing check in
                // initView covers that case.
                menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        menuListDialog = null;
                    }
                });

                break;
            case R.id.imp_light:
                startActivity(AromaLightColorActivity.class, curDeviceId);
                break;
            case R.id.imp_timer:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
            case R.id.iv_wuhua_onoff:
                controlFanOnOff();
                break;
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
            default:
                break;
        }
    }


    private void initView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "initView runOnUiThread run() called");

                // The open layout needs both power on and the device online; any other case gets
                // the closed layout.
                if (isOpen && AppHelper.isDeviceOnLine(curDevice)) {
                    openView();
                } else {
                    closeView();
                }

                // Keeps an open mode dialog's highlighted row in step with the reported mode; any
                // exception is only printed.
                try {
                    if (menuListDialog != null && menuListDialog.isShowing()) {
                        menuListDialog.refreshSelectItem(curMode - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }


    /**
     * Shared by openView and closeView: it clears the gear selection, shows the warning only while
     * leakWater is set, and picks the switch and lamp images from isFanOpen.
     */
    private void commonView() {

        resetGearUnselect();

        mTvWarn.setVisibility(leakWater ? View.VISIBLE : View.GONE);

        mIvWuhuaOnoff.setImageResource(isFanOpen ? R.mipmap.aroma_switch_on : R.mipmap.aroma_switch_off);
        mIvLight.setImageResource(isFanOpen ? R.mipmap.icon_xiangxun : R.mipmap.icon_xiangxun_off);
    }


    private void openView() {
        commonView();
        llBg.setBackgroundResource(R.mipmap.bg_aroma_light_open);
        impMode.setEnabled(true);
        impOnoff.setEnabled(true);
        mIvMode.setVisibility(View.VISIBLE);
        // The 1..4 check keeps resChecks in range. The colour filter is cleared to undo the
        // grayscale that closeView applies.
        if (curMode > 0 && curMode < 5) {
            mIvMode.setImageDrawable(this.getResources().getDrawable(resChecks[curMode - 1]));
            mIvMode.setColorFilter(null);
        } else {
            mIvMode.setImageDrawable(null);
        }
        // Gear buttons are only usable while isFanOpen is true, even with power on.
        setGearEnable(isFanOpen);
        impOnoff.setSelect(true);
        impMode.setSelect(true);
        impTimer.setSelect(true);
        mImpLight.setSelect(true);

        setGearView();
    }

    private void setGearView() {
        resetGearUnselect();
        // The 1..3 check keeps the tvGears index in range; any other value leaves all gears
        // unselected.
        if (curGear > 0 && curGear < 4)
            tvGears[curGear - 1].setSelected(true);
    }


    private void closeView() {
        commonView();
        // When offline, the switch and lamp images are forced to off even if a cached isFanOpen is
        // true.
        if (!AppHelper.isDeviceOnLine(curDevice)) {
            mIvWuhuaOnoff.setImageResource(R.mipmap.aroma_switch_off);
            mIvLight.setImageResource(R.mipmap.icon_xiangxun_off);
        }

        llBg.setBackgroundResource(R.mipmap.bg_aroma_light_close);
        // The light item stays usable when the device is online but powered off, so the colour
        // screen can still be opened.
        mImpLight.setEnabled(AppHelper.isDeviceOnLine(curDevice));

        impMode.setEnabled(false);
        if (curMode > 0 && curMode < 5) {
            mIvMode.setImageDrawable(this.getResources().getDrawable(resChecks[curMode - 1]));
            // A saturation of 0 turns the mode icon grayscale to mark it inactive.
            ColorMatrix cm = new ColorMatrix();
            cm.setSaturation(0);
            ColorMatrixColorFilter ccf = new ColorMatrixColorFilter(cm); // 设置颜色
            mIvMode.setColorFilter(ccf);
        } else {
            mIvMode.setImageDrawable(null);
        }
        setGearEnable(false);
        impOnoff.setSelect(false);
        impMode.setSelect(false);
        impTimer.setSelect(false);
        mImpLight.setSelect(false);

        setGearView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keys are per device id. The "mode" key is also written and read by
        // AromaLightColorActivity, so both screens share that value.
        SPUtil.put(mContext, "gear" + curDeviceId, curGear);
        SPUtil.put(mContext, "mode" + curDeviceId, curMode);
        SPUtil.put(mContext, "fanOpen" + curDeviceId, isFanOpen);
    }


    //点击gear
    public void onGearBtnClicked(int btnId) {
        // The gear is set locally and recorded in gearFilter before the command is sent, so the UI
        // shows it at once.
        curGear = btnId;
        gearFilter.addQueue(btnId);
        setGearView();
        DeviceHelper.getInstance().control(curDeviceId, "set_gear", btnId);
    }

    private void controlFanOnOff() {
        // Uses controlOnoff1 with the opposite of isFanOpen; the switch image changes when the
        // device reports status1.
        DeviceHelper.getInstance().controlOnoff1(curDeviceId, !isFanOpen);
    }

    private void resetGearUnselect() {
        for (int i = 0; i < tvGears.length; i++) {
            tvGears[i].setSelected(false);
        }
    }

    private void setGearEnable(boolean enable) {
        for (int i = 0; i < tvGears.length; i++) {
            tvGears[i].setEnabled(enable);
            // The background drawable changes along with the enabled state so disabled gears look
            // different.
            tvGears[i].setBackgroundResource(enable ? R.drawable.select_gear_bg : R.drawable.select_gear_disable_bg);
        }
    }


}
