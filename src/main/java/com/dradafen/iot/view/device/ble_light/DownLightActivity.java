/*
 * Shows and controls a light whose state is read as BleLight: an on/off switch, color-temperature
 * and brightness sliders, a scene menu, and links to color, clock and settings screens. When a
 * slider is released, setTemp or setBrightness records lastControlTime and sends a command through
 * DeviceHelper. Device reports arrive through the base-class notify callbacks, which update
 * isOpen, curMode, curCw and curBrightness and then redraw through initView. The temperature
 * slider moves in 100 K steps above MIN_CW, and brightness is held as a 0–100 percentage. curCw
 * and curBrightness are cached per device id with SPUtil: initVariables restores them and onStop
 * saves them.
 */
package com.dradafen.iot.view.device.ble_light;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.smEncrypt.Util;
import com.manridy.applib.utils.CheckUtil;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.dialog.MenuListDialog;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;

public class DownLightActivity extends BaseDevice2Activity {

    /**
     * Full-scale raw lightness that packCtl maps 100 onto; for example, 50 becomes (int)(50 *
     * 65535 / 100f) = 32767.
     */
    public static final int MAX_BRIGHTNESS = 65535;
    public static final int MAX_CW = 5000;
    public static final float LEVEL_BRIGHTNESS = 100;
    public static final float LEVEL_CW = 23;  // (5000K-2700K)/100=23K
    /**
     * Raw lightness that packCtl sends in place of 0, so a 0 setting still packs as a nonzero
     * value.
     */
    public static final int MIN_BRIGHTNESS = 255;
    /**
     * Lowest color temperature. Slider progress p maps to MIN_CW + p * 100, so progress 0 gives
     * 2700 and progress 10 gives 3700.
     */
    public static final int MIN_CW = 2700;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_mode)
    LinearLayout llMode;
    @BindView(R.id.sb_color)
    SeekBar sbTemp;
    @BindView(R.id.rl_color)
    RelativeLayout rlColor;
    @BindView(R.id.sb_light)
    SeekBar sbBrightness;
    @BindView(R.id.rl_light)
    RelativeLayout rlLight;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.imp_color)
    ImpStateItem impColor;
    @BindView(R.id.imp_mode)
    ImpStateItem impMode;
    @BindView(R.id.imp_onoff)
    ImpStateItem impOnoff;
    @BindView(R.id.imp_clock)
    ImpStateItem mImpClock;
    @BindView(R.id.ptv_temp)
    TextView ptvTemp;
    @BindView(R.id.ptv_light)
    TextView ptvLight;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Mirrors of the device state. isOpen picks open or closed rendering, curCw is the raw
     * temperature, curBrightness is the 0–100 slider value, and curMode and curScene are scene
     * numbers offset by 3 from the menu index.
     */
    boolean isOpen = false;
    int curCw = 0;
    int curBrightness = 0;
    int curMode = 0;
    int curScene = 0;
    /**
     * Time of the last slider command. notifyDeviceState ignores any report that arrives within
     * 200 ms of it.
     */
    private long lastControlTime = 0;
    private MenuListDialog menuListDialog;
    /**
     * brightnessFilter receives each released brightness value; tempFilter decides in
     * notifyDeviceState whether a report's values are taken.
     */
    private FilterDataQueue brightnessFilter = new FilterDataQueue();
    private FilterDataQueue tempFilter = new FilterDataQueue();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_downlight);
        ButterKnife.bind(this);
        setTitleBar();
        // Mesh devices get no clock entry.
        if (AppHelper.isBleMeshDevice(curDeviceId)) {
            mImpClock.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initVariables() {
        // Cached values are restored before the base class initializes. They are keyed by "color"
        // or "light" plus the device id, and the current field value is the default when nothing
        // is stored.
        curCw = (int) SPUtil.get(mContext, "color" + curDeviceId, curCw);
        curBrightness = (int) SPUtil.get(mContext, "light" + curDeviceId, curBrightness);
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every resume so that changes made while this screen was hidden are shown.
        initView();
    }

    @Override
    protected void initListener() {
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Labels follow the slider while it is dragged, but commands are sent only on
                // release.
                setTextOfProgress(ptvLight, seekBar, progress, 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A progress of 0 is sent as 1 by setBrightness and also queued as 1, so this
                // slider never sends a brightness of 0.
                setBrightness(seekBar.getProgress(), false);
                setTextOfProgress(ptvLight, seekBar, seekBar.getProgress(), 1);
                brightnessFilter.addQueue(seekBar.getProgress() != 0 ? seekBar.getProgress() : 1);
            }
        });
        sbTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTextOfProgress(ptvTemp, seekBar, progress, 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                setTemp(seekBar.getProgress(), false);
                setTextOfProgress(ptvTemp, seekBar, seekBar.getProgress(), 2);
            }


        });
    }

    private void setTemp(int temp, boolean isAction) {
        // Converts progress to raw temperature: progress 5 gives 2700 + 500 = 3200.
        // getTempProgress reverses this.
        curCw = MIN_CW + temp * 100;
        lastControlTime = System.currentTimeMillis();
        DeviceHelper.getInstance().control(curDeviceId, "set_temp", curCw);
    }

    private void setBrightness(int brightness, boolean isAction) {
        // Clamped to at least 1, so the lowest slider position still sends a nonzero lightness.
        curBrightness = brightness < 1 ? 1 : brightness;
        lastControlTime = System.currentTimeMillis();
        DeviceHelper.getInstance().control(curDeviceId, "set_lightness", curBrightness);
    }

    @Override
    protected void notifyDeviceState() {
        // A report within 200 ms of a slider command is dropped, and the redraw is skipped too, so
        // the slider is not reset from a state that may predate the command.
        if (System.currentTimeMillis() - lastControlTime < 200) {
            LogUtil.i(TAG, "当前上报的状态小于200豪秒,被舍弃 System.currentTimeMillis()-lastControlTime=[" + (System.currentTimeMillis() - lastControlTime) + "]");
            return;
        }
        if (curDevice != null) {
            isOpen = DeviceHelper.isOnOff(curDevice);
            BleLight bleLight = BaseDeviceState.getDeviceState(curDevice);
            if (bleLight != null) {
                curMode = bleLight.getMode();
                // When the filter rejects the reported temperature, curCw and curBrightness both
                // keep their old values, but curMode is still updated.
                if ((tempFilter.isInvalidData(bleLight.getTemp()))) {
                    LogUtil.d(TAG, "----------放弃本次更新-----------");
                } else {
                    curCw = bleLight.getTemp();
                    // Converts raw 0–65535 lightness to a percentage: raw 65534 gives
                    // 65535*100/65535 = 100, raw 32767 gives 50, and raw 0 gives about 0.0015,
                    // which truncates to 0.
                    curBrightness = ((int) ((bleLight.getLightness() + 1) * 100 / 65535f));
                }
            }
        }
        // The redraw also runs when curDevice or its state is null, using the last known values.
        initView();
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            isOpen = DeviceHelper.isOnOff(curDevice);
            tbTitle.setText(curDevice.getDeviceName());
            tvHint.setText(curDevice.getDeviceName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Controls are re-enabled only when the light is on; an online light that is off stays as
        // closeView left it.
        if (isOpen) {
            sbBrightness.setEnabled(true);
            sbTemp.setEnabled(true);
            impMode.setEnabled(true);
            sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color));
        }
    }

    @Override
    protected void notifyDeviceOffline() {
        // closeView writes the closed text first, so the offline text has to be set after it to
        // take effect.
        closeView();
        tvState.setText("（" + getString(R.string.device_status_offline) + "）");
        sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
    }

    @OnClick({R.id.tb_setting, R.id.imp_color, R.id.imp_onoff, R.id.imp_mode, R.id.imp_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                //*>>跳转到设置页面
                startActivity(SettingActivity.class, curDeviceId);
                break;
            case R.id.imp_onoff:
                DeviceHelper.getInstance().controlOnoff(curDeviceId, !isOpen);
                break;
            case R.id.imp_mode:
                // The menu index is the scene number minus 3, so scene 3 is the first item;
                // picking item 2 sends scene 5.
                menuListDialog = new MenuListDialog(mContext, curScene - 3, new MenuListDialog.ListDialogListener() {
                    @Override
                    public void onItemClick(MenuListDialog dialog, int item, String context) {
                        curScene = item + 3;
                        DeviceHelper.getInstance().control(curDeviceId, "set_scene", curScene);
                        dialog.dismiss();
                    }
                });
                menuListDialog.show();
                // Clearing the reference on cancel stops initView from refreshing a cancelled
                // dialog. After a pick the reference stays set, and initView's isShowing check
                // covers that case.
                menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        menuListDialog = null;
                    }
                });

                break;
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
            case R.id.imp_color:
                startActivity(DownLightColorActivity.class, curDeviceId);
                break;
        }
    }

    /**
     * 实时刷新显示
     */
    private void initView() {
        // Wrapped in runOnUiThread so it can be called from any thread; runOnUiThread runs the
        // code at once when already on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A light that is both on and online gets the open view; a light that is off or
                // offline gets the closed one.
                if (isOpen && AppHelper.isDeviceOnLine(curDevice)) {
                    openView();
                } else {
                    closeView();
                }

                // When the device is offline, the parenthesized offline text replaces the closed
                // text that closeView wrote.
                if (!AppHelper.isDeviceOnLine(curDevice)) {
                    tvState.setText("（" + getString(R.string.device_status_offline) + "）");
                    sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
                }
                // Progress is set even while the controls are disabled, so the sliders always show
                // the cached or reported values.
                sbTemp.setProgress(getTempProgress());
                sbBrightness.setProgress(curBrightness);
                // Labels are refreshed on a later pass of the message queue, after the new
                // progress of both sliders has been applied.
                sbBrightness.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextOfProgress(ptvTemp, sbTemp, sbTemp.getProgress(), 2);
                        setTextOfProgress(ptvLight, sbBrightness, sbBrightness.getProgress(), 1);
                    }
                });
                try {
                    if (menuListDialog != null && menuListDialog.isShowing()) {
                        // Highlights the reported mode in an open scene menu, using the same
                        // minus-3 offset as the menu index.
                        menuListDialog.refreshSelectItem(curMode - 3);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private int getTempProgress() {
        // Integer division drops the remainder, so 3750 gives progress 10, the same as 3700.
        return (curCw - MIN_CW) / 100;
    }

    /**
     * 打开视图显示功能组件等
     */
    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_open);
        sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color));
        tvState.setText(getString(R.string.color_light_page_open));
        sbBrightness.setEnabled(true);
        impOnoff.setState(1);
        impColor.setState(1);
        impMode.setState(1);
        mImpClock.setState(1);
    }

    /**
     * 关闭视图显示屏蔽部分功能组件等
     */
    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_close);
        sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
        tvState.setText(getString(R.string.color_light_page_close));
        sbBrightness.setEnabled(false);
        // Each item gets state 0 when the device is online and -1 when offline; color and mode
        // also need isOpen to get 0. openView sets all four items to 1.
        impOnoff.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
        impColor.setState(AppHelper.isDeviceOnLine(curDevice) && isOpen ? 0 : -1);
        impMode.setState(AppHelper.isDeviceOnLine(curDevice) && isOpen ? 0 : -1);
        mImpClock.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved here so that initVariables can restore the last values on the next visit.
        SPUtil.put(mContext, "color" + curDeviceId, curCw);
        SPUtil.put(mContext, "light" + curDeviceId, curBrightness);
    }

    /**
     * Builds one string from a temperature part (MIN_CW + temp * 100) followed by a lightness
     * part, each converted to hex and passed through checkStringDigit with 4. For example, temp 3
     * and brightness 0 produce the values 3000 and MIN_BRIGHTNESS.
     */
    private String packCtl(int temp, int brightness) {
        brightness = (int) (brightness * MAX_BRIGHTNESS / 100f);
        brightness = brightness == 0 ? MIN_BRIGHTNESS : brightness;
        String tempStr = Util.algorismToHEXString(MIN_CW + temp * 100);
        tempStr = CheckUtil.checkStringDigit(tempStr, 4);
        String brightnessStr = Util.algorismToHEXString(brightness);
        brightnessStr = CheckUtil.checkStringDigit(brightnessStr, 4);
        return tempStr + brightnessStr;
    }

    /**
     * Splits an 8-character string into {temperature progress, brightness percent}. Input that is
     * null or not exactly 8 characters returns {0, 0}, and non-hex text makes Integer.parseInt
     * throw NumberFormatException.
     */
    private int[] parseCtl(String ctl) {
        int[] temps = new int[2];
        if (ctl != null && ctl.length() == 8) {
            String temp = ctl.substring(0, 4);
            String light = ctl.substring(4);
            int intTemp = Integer.parseInt(temp, 16);
            int intLight = Integer.parseInt(light, 16);
            temps[0] = (intTemp - MIN_CW) / 100;
            temps[1] = (int) ((intLight + 1) * 100 / 65535f);
        }
        return temps;
    }
}
