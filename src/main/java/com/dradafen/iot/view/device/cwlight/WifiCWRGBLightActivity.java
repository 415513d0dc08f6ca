/*
 * Drives a light-control screen that shows the device's on/off, brightness and colour-temperature
 * state and sends user changes to the device through DeviceHelper. The base class calls initView,
 * initVariables and initListener, then the notify callbacks whenever device info, state or online
 * status changes. Every path ends in the private initView, which redraws the page from
 * mCurrentDeviceState, the single shared copy of the state. Each slider release records the value
 * it sends in a FilterDataQueue, so notifyDeviceState can keep the local value when the filter
 * rejects an incoming one. onStop saves the state with Gson under a key built from the device id.
 */
package com.dradafen.iot.view.device.cwlight;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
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

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ScreenUtils;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Bulb;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.ColorPickGradient;
import com.dradafen.iot.ui.dialog.MenuListDialog;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class WifiCWRGBLightActivity extends BaseDevice2Activity {

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.ll_mode)
    LinearLayout llMode;
    @BindView(R.id.sb_color)
    SeekBar sbColor;
    @BindView(R.id.sb_light)
    SeekBar sbLight;
    @BindView(R.id.ll_bg)
    View llBg;
    @BindView(R.id.imp_color)
    ImpStateItem impColor;
    @BindView(R.id.imp_mode)
    ImpStateItem impMode;
    @BindView(R.id.imp_onoff)
    ImpStateItem impOnoff;
    @BindView(R.id.imp_clock)
    ImpStateItem mImpClock;
    @BindView(R.id.ptv_temp)
    TextView ptvColor;
    @BindView(R.id.ptv_light)
    TextView ptvLight;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rl_light)
    RelativeLayout mRlLight;
    @BindView(R.id.rl_color)
    RelativeLayout mRlColor;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;

    ColorPickGradient mColorPickGradient;
    /**
     * One filter per controlled value: the slider listeners add the values they send, and
     * notifyDeviceState asks each filter whether an incoming value should be ignored.
     */
    private FilterDataQueue brightnessFilter = new FilterDataQueue();
    private FilterDataQueue cctFilter = new FilterDataQueue();
    private FilterDataQueue colorFilter = new FilterDataQueue();


    /**
     * res, resChecks and modeHints are parallel arrays: index i gives the normal icon, checked
     * icon and label of one mode-menu entry, and the device mode value is i + 3.
     */
    private int[] res = {R.mipmap.ic_toplight_mode_read_nromal, R.mipmap.ic_toplight_mode_cinema_nromal,
            R.mipmap.ic_toplight_mode_warm_nromal, R.mipmap.ic_toplight_mode_night_nromal};
    //menu check
    private int[] resChecks = {R.mipmap.ic_toplight_mode_read, R.mipmap.ic_toplight_mode_cinema,
            R.mipmap.ic_toplight_mode_warm, R.mipmap.ic_toplight_mode_night};

    /**
     * Built when the activity is constructed, so App.getApp() must already return the application
     * instance by then.
     */
    private String[] modeHints = {App.getApp().getString(R.string.menu_mode_3),
            App.getApp().getString(R.string.menu_mode_4),
            App.getApp().getString(R.string.menu_mode_5),
            App.getApp().getString(R.string.menu_mode_6)};
    /**
     * Starts as an empty Bulb and is replaced by the cached state in initVariables when one
     * exists, so later code can use it without a null check.
     */
    private Bulb mCurrentDeviceState = new Bulb();
    private int workMode = 1;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_downlight);
        ButterKnife.bind(this);
        setTitleBar();
        mColorPickGradient = new ColorPickGradient();
    }

    @Override
    protected void initVariables() {
        // Loads the last saved state before super.initVariables runs, so the first redraw shows
        // cached values instead of defaults.
        Bulb state = BaseDeviceState.getCachedState(curDeviceId);
        if (state != null) {
            mCurrentDeviceState = state;
        }
        workMode = mCurrentDeviceState != null ? mCurrentDeviceState.getWork_mode() : 1;
        super.initVariables();
        initColorBar();
        initControlDeviceIcon(ivIcon);
        impColor.setVisibility(isHaveColorControl() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTextOfProgress(ptvLight, seekBar, progress, 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A released position of 0 is sent as brightness 1, so dragging to the left end
                // dims the light instead of sending zero. The label still shows the raw progress.
                int light = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
                setTextOfProgress(ptvLight, seekBar, seekBar.getProgress(), 1);
                brightnessFilter.addQueue(light);
                mCurrentDeviceState.setBrightness(light);
                DeviceHelper.getInstance().controlBrightness(curDeviceId, light);
            }
        });
        sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTextOfProgress(ptvColor, seekBar, progress, 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Scales slider progress to the 0–100 colour-temperature range: progress 15 gives
                // 15 × 3.333… = 50, and progress 10 gives 33.33, truncated to 33.
                int cct = (int) (seekBar.getProgress() * (100 / 30.0));
                cctFilter.addQueue(cct);
                mCurrentDeviceState.setCct(cct);
                setTextOfProgress(ptvColor, seekBar, seekBar.getProgress(), 2);
                DeviceHelper.getInstance().controlCCT(curDeviceId, cct);
            }
        });


    }

    @Override
    protected void notifyDeviceState() {
        if (curDevice == null) return;
        Bulb state = BaseDeviceState.getDeviceState(curDevice);
        if(state != null){
            // Keeps the local brightness, cct and colour from before the copy so each one can be
            // restored if its filter rejects the incoming value.
            int brightness = mCurrentDeviceState.getBrightness();
            int cct = mCurrentDeviceState.getCct();
            String colorRgb = mCurrentDeviceState.getSrgbrgb();
            // Copies every field from the device report first. The three checks below then undo
            // only the values their filters reject.
            mCurrentDeviceState.copy(state);
            if(brightnessFilter.isInvalidData(state.getBrightness())){
                LogUtil.d(TAG,"----------放弃本次更新-----------");
                mCurrentDeviceState.setBrightness(brightness);
            }
            if(cctFilter.isInvalidData(state.getCct())){
                LogUtil.d(TAG,"----------放弃本次更新-----------");
                mCurrentDeviceState.setCct(cct);
            }
            if(colorFilter.isInvalidData(state.getSrgbrgb())){
                LogUtil.d(TAG,"----------放弃本次更新-----------");
                mCurrentDeviceState.setSrgbrgb(colorRgb);
            }
            LogUtil.e(TAG,"设备的state=["+state+"] 拷贝后的state=["+mCurrentDeviceState+"]");
        }
        // Redraws even when no state was found, so online status and name changes still refresh
        // the page.
        initView();
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            // Status 1 means on. It is taken from the device info, and openView/closeView in
            // initView later use it to decide how the page is drawn.
            mCurrentDeviceState.setStatus(DeviceHelper.isOnOff(curDevice)?1:0);
            tbTitle.setText(curDevice.getDeviceName());
            tvHint.setText(curDevice.getDeviceName());
        }
    }


    @Override
    protected void notifyDeviceOnline() {
        // Only re-enables the controls when the device is on. An online device that is off stays
        // drawn by closeView.
        if (mCurrentDeviceState.getStatus() == 1) {
            sbLight.setEnabled(true);
            sbColor.setEnabled(true);
            impMode.setEnabled(true);
            sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color));
        }

    }

    @Override
    protected void notifyDeviceOffline() {
        closeView();
        tvState.setText("（" + getString(R.string.device_status_offline) + "）");
        sbColor.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_mode, R.id.imp_color, R.id.imp_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
            case R.id.imp_color:
                startActivity(WifiCWRGBLightColorActivity.class, curDeviceId);
                break;
            case R.id.imp_mode:
                // The dialog's checked index is mode − 3, the inverse of the position + 3 mapping
                // below: mode 3 checks the first entry, and choosing position 2 sets mode 5.
                new MenuListDialog(mContext, getModeData(), mCurrentDeviceState.getMode() - 3, new MenuListDialog.ListDialogListener() {

                    @Override
                    public void onItemClick(MenuListDialog dialog, int position, String itemKey) {
                        mCurrentDeviceState.setMode(position + 3);
                        DeviceHelper.getInstance().controlMode(curDeviceId, mCurrentDeviceState.getMode());
                    }
                }).show();
                break;
            case R.id.imp_onoff:
                // Requests the opposite of the current status. The local status is not changed
                // here; it is updated when new device info or state arrives.
                boolean isOn = mCurrentDeviceState.getStatus() != 1;
                DeviceHelper.getInstance().controlOnoff(curDeviceId, isOn);
                break;
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
        }
    }

    private void initView() {
        // Wraps the whole redraw in runOnUiThread so notify callbacks can call it from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The page is drawn as open only when the state says on and the device is online.
                // Otherwise closeView greys it out.
                if (mCurrentDeviceState.getStatus() == 1 && AppHelper.isDeviceOnLine(curDevice)) {
                    openView();
                } else {
                    closeView();
                }
                if (!AppHelper.isDeviceOnLine(curDevice)) {
                    tvState.setText("（" + getString(R.string.device_status_offline) + "）");
                    sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color_disable));
                }
                // Converts cct back to slider progress. The +1 undoes the truncation in the slider
                // listener: cct 33 gives 34 / 100 × 30 = 10.2, so progress 10 is restored, whereas
                // 33 alone would give 9.9 and truncate to 9.
                int temp = (int) ((mCurrentDeviceState.getCct() + 1) / 100.00 * 30);
                sbColor.setProgress(temp);
                sbLight.setProgress(mCurrentDeviceState.getBrightness());
                // Labels are updated in a later UI pass, after the new progress values have been
                // applied to both bars.
                sbLight.post(new Runnable() {
                    @Override
                    public void run() {
                        setTextOfProgress(ptvColor, sbColor, sbColor.getProgress(), 2);
                        setTextOfProgress(ptvLight, sbLight, sbLight.getProgress(), 1);
                    }
                });
            }
        });
    }

    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_open);
        sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color));
        tvState.setText(getString(R.string.color_light_page_open));
        sbLight.setEnabled(true);
        sbColor.setEnabled(true);
        impOnoff.setState(1);
        impColor.setState(1);
        impMode.setState(1);
        mImpClock.setState(1);
        // The animation flag keeps repeated redraws from restarting the spinning circle. The
        // rotation is also held back while the loading dialog is showing.
        if (!animation && !showLoadingDialog) {
            mIvCircle.startAnimation(AnimationUtils.getRotateAnimation());
            animation = true;
        }
    }

    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_close);
        sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color_disable));
        tvState.setText(getString(R.string.color_light_page_close));
        sbLight.setEnabled(false);
        sbColor.setEnabled(false);
        // Item states: -1 when the device is offline, 0 when it is online but inactive. Colour and
        // mode also need status 1, so they stay -1 while an online device is off.
        impOnoff.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
        impColor.setState(AppHelper.isDeviceOnLine(curDevice) && (mCurrentDeviceState.getStatus() == 1) ? 0 : -1);
        impMode.setState(AppHelper.isDeviceOnLine(curDevice) && (mCurrentDeviceState.getStatus() == 1) ? 0 : -1);
        mImpClock.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
        // Resetting the flag lets the next openView start the rotation again.
        mIvCircle.clearAnimation();
        animation = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saved on every stop, so the next opening of this device's page can start from the last
        // known values.
        SPUtil.put(mContext, "BaseDeviceState"+curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }

    private List<ItemBean> getModeData() {
        List<ItemBean> list = new ArrayList<>();
        for (int i = 0; i < res.length; i++) {
            list.add(new ItemBean(res[i], resChecks[i], modeHints[i]));
        }
        return list;
    }

    private void initColorBar() {
        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(0, 0, width, height, ColorPickGradient.PICKCOLORBAR_COLORS, ColorPickGradient.PICKCOLORBAR_POSITIONS, Shader.TileMode.REPEAT);

            }
        };
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());
        paintDrawable.setCornerRadius(ScreenUtils.dp2px(this, 1));
        paintDrawable.setShaderFactory(shaderFactory);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIvCircle.clearAnimation();
    }
}
