/*
 * Controls a cold/warm white light. One slider sets brightness and another sets colour
 * temperature; a button toggles power, a dialog picks one of six modes, and other buttons open
 * settings and timers. Slider values are sent when a drag stops and are also queued in two
 * FilterDataQueue instances, which notifyDeviceState consults before accepting a reported
 * brightness or cct. The last values are saved per device in shared preferences on stop and read
 * back in initVariables before the first state refresh. After that refresh a status request is
 * sent. All view updates from state go through initView, which switches between the open and
 * closed look and places the value labels over the slider thumbs.
 */
package com.dradafen.iot.view.device.cwlight;

import android.graphics.Rect;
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
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.CWLight;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.ui.dialog.MenuListDialog;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.iot.view.device.ClockActivity;
import com.dradafen.iot.view.device.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class CwLightActivity extends BaseDeviceActivity {
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ptv_light)
    TextView ptvLight;
    @BindView(R.id.rl_light)
    RelativeLayout rlLight;
    @BindView(R.id.ptv_color)
    TextView ptvColor;
    @BindView(R.id.rl_color)
    RelativeLayout rlColor;
    @BindView(R.id.imp_mode)
    ImpItem impMode;
    @BindView(R.id.imp_timer)
    ImpItem impTimer;
    @BindView(R.id.imp_onoff)
    ImpItem impOnoff;
    @BindView(R.id.sb_color)
    SeekBar sbColor;
    @BindView(R.id.sb_light)
    SeekBar sbLight;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.ll_mode)
    LinearLayout llMode;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    boolean isOpen = false;
    boolean isTouch;
    /**
     * Colour temperature in the device's units, converted from slider steps by a factor of 255/35
     * (see onStopTrackingTouch and initView).
     */
    int curColor = 0;
    /**
     * Brightness as sent; a slider at 0 is sent as 1.
     */
    int curLight = 0;
    /**
     * Mode number starting at 1; the mode dialog works with index curMode - 1.
     */
    int curMode = 1;

    /**
     * One queue per slider holds the values most recently sent, so notifyDeviceState can check
     * device reports against them.
     */
    private FilterDataQueue brightnessFilter = new FilterDataQueue();
    private FilterDataQueue cctFilter = new FilterDataQueue();

    /**
     * The three arrays are parallel: index i gives the normal icon, the checked icon and the label
     * of mode i + 1 in getModeData.
     */
    private int[] res = new int[]{R.mipmap.ic_toplight_mode_sleep_nromal,
            R.mipmap.ic_toplight_mode_weekup_nromal,
            R.mipmap.ic_toplight_mode_read_nromal,
            R.mipmap.ic_toplight_mode_cinema_nromal,
            R.mipmap.ic_toplight_mode_warm_nromal,
            R.mipmap.ic_toplight_mode_night_nromal};
    private int[] resChecks = new int[]{R.mipmap.ic_toplight_mode_sleep,
            R.mipmap.ic_toplight_mode_weekup,
            R.mipmap.ic_toplight_mode_read,
            R.mipmap.ic_toplight_mode_cinema,
            R.mipmap.ic_toplight_mode_warm,
            R.mipmap.ic_toplight_mode_night};
    private String[] modeHints = new String[]{App.getApp().getString(R.string.menu_mode_1),
            App.getApp().getString(R.string.menu_mode_2),
            App.getApp().getString(R.string.menu_mode_3),
            App.getApp().getString(R.string.menu_mode_4),
            App.getApp().getString(R.string.menu_mode_5),
            App.getApp().getString(R.string.menu_mode_6)};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cwlight);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        // Restores the values saved in onStop under keys built from the device id, so the sliders
        // start where they were before state arrives; the current field values act as defaults.
        curColor = (int) SPUtil.get(mContext, "color" + curDeviceId, this.curColor);
        curLight = (int) SPUtil.get(mContext, "light" + curDeviceId, this.curLight);
        notifyDeviceInfo();
        notifyDeviceState();
        // Requests fresh status after the stored state is shown; this callback ignores the reply.
        getDeviceStatus();
    }

    private void getDeviceStatus() {
        SendManager.getInstance().getStatus(curDeviceId, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {

            }
        });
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
                isTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends first, then places the label, then records the value; 0 is queued as 1 to
                // match what setLight sends.
                setLight(seekBar, false);
                setTextOfProgress(ptvLight, seekBar, seekBar.getProgress(), 1);
                brightnessFilter.addQueue(seekBar.getProgress() != 0 ? seekBar.getProgress() : 1);
            }

        });
        sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setTextOfProgress(ptvColor, seekBar, progress, 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts slider steps to device units with 255/35 ≈ 7.2857 and truncates, e.g.
                // step 35 sends 255 and step 10 sends 72.
                int progress = (int) (seekBar.getProgress() * 7.285714285714286);
                setCW(progress, false);
                setTextOfProgress(ptvColor, seekBar, seekBar.getProgress(), 2);
                // Queues the converted value, the same number that was sent, so the filter
                // compares reports in device units.
                cctFilter.addQueue(progress);
            }
        });
    }

    /**
     * isFilter is passed straight to SendManager; the only caller here passes false.
     */
    private void setCW(int cct, boolean isFilter) {
        curColor = cct;
        SendManager.getInstance().setLightCW(curDeviceId, curColor, isFilter, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {}
        });
    }

    private void setLight(SeekBar seekBar, boolean isFilter) {
        // A slider at 0 is sent as 1, so this screen never sends a brightness of 0.
        curLight = seekBar.getProgress() >= 1 ? seekBar.getProgress() : 1;
        SendManager.getInstance().setLightBrightness(curDeviceId, curLight, isFilter, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {}
        });
    }

    /**
     * Index 1 formats brightness, with 0 shown as 1%; any other index formats colour temperature
     * as step × 100 + 3000 K, e.g. step 0 shows 3000K and step 35 shows 6500K.
     */
    private void setTextOfProgress(TextView textView, SeekBar seekBar, int progress, int index) {
        if (index == 1) {
            int temp = progress;
            if (temp == 0) {
                temp = 1;
            }
            textView.setText(temp + "%");
        } else {
            int temp = progress * 100 + 3000;
            textView.setText(temp + "K");
        }
        int textViewWidth = textView.getWidth();
        Rect bounds = seekBar.getThumb().getBounds();
        int width = seekBar.getThumb().getIntrinsicWidth();
        // Centres the label over the thumb: half the gap between thumb and label width, plus the
        // thumb's left edge, the slider's own x and half the thumb offset; the first term uses
        // integer division.
        float tx = (width - textViewWidth) / 2 + bounds.left + seekBar.getX() + (seekBar.getThumbOffset() / 2);
        textView.setX(tx);
    }

    @Override
    protected void notifyDeviceState() {
        if (curDevice != null) {
            CWLight cwLight = (CWLight) curDevice.getDeviceState();
            if (cwLight != null) {
                // Only status 1 counts as on; any other value shows the light as off.
                isOpen = cwLight.getStatus() == 1;
                curMode = cwLight.getMode();
                // A reported cct or brightness is dropped when its filter flags it, leaving the
                // user's value in place; mode and on/off are taken from every report.
                if (cctFilter.isInvalidData(cwLight.getCct())) {
                    LogUtil.d(TAG, "----------放弃本次更新-----------");
                } else {
                    curColor = cwLight.getCct();
                }
                if (brightnessFilter.isInvalidData(cwLight.getBrightness())) {
                    LogUtil.d(TAG, "----------放弃本次更新-----------");
                } else {
                    curLight = cwLight.getBrightness();
                }

            }
        }
        // Runs even without state, so the view still reflects curDevice's online status and the
        // restored slider values.
        initView();
    }


    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            isOpen = curDevice.isOnOff();
            tbTitle.setText(curDevice.getDeviceName());  //设置设备名
            tvHint.setText(curDevice.getDeviceName());
        }
    }

    /**
     * Coming online re-enables the controls only if the light was on; otherwise they stay disabled
     * by closeView.
     */
    @Override
    protected void notifyDeviceOnline() {
        if (isOpen) {
            sbLight.setEnabled(true);
            sbColor.setEnabled(true);
            impMode.setEnabled(true);
            sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color));
        }
    }

    @Override
    protected void notifyDeviceOffline() {
        // Disables the controls, then replaces the closed label with the offline one.
        closeView();
        tvState.setText("（离线）");
        sbColor.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_mode, R.id.imp_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
            case R.id.imp_onoff:
                // Sends the opposite of the current state; isOpen is not changed here.
                SendManager.getInstance().onOff(curDeviceId, !isOpen, new ParseManager.onMsgCallBack() {
                    @Override
                    public void callback(String msgContent, int resultCode) {
                    }
                });
                break;
            case R.id.imp_mode:
                // The dialog marks curMode - 1 as selected; the chosen position is turned back
                // into a mode with + 1, and curMode changes before the device answers.
                MenuListDialog menu = new MenuListDialog(mContext, getModeData(), curMode - 1, new MenuListDialog.ListDialogListener() {

                    @Override
                    public void onItemClick(MenuListDialog listDialog, int position, String text) {
                        curMode = position + 1;
                        SendManager.getInstance().setTopLightMode(curDeviceId, curMode, new ParseManager.onMsgCallBack() {
                            @Override
                            public void callback(String msgContent, int resultCode) {
                            }
                        });
                    }
                });
                menu.show();
                break;
            case R.id.imp_timer:
                startActivity(ClockActivity.class, curDeviceId);
                break;
        }
    }

    /**
     * The open look needs both isOpen and device status 1; any status other than 1 also shows the
     * offline label and the greyed colour track.
     */
    private void initView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpen && curDevice.getDeviceStatus() == 1) {
                    openView();
                } else {
                    closeView();
                }
                if (curDevice.getDeviceStatus() != 1) {
                    tvState.setText("（离线）");
                    sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color_disable));
                }
                // Inverse of the send conversion: step = (cct + 1) / 255 × 35, truncated, e.g. 255
                // gives 35 and 72 gives 10.
                int progress = (int) ((((curColor + 1) / 255.0)) * 35.0);
                sbColor.setProgress(progress);
                sbLight.setProgress(curLight);
                // Label placement is posted to the slider so it runs after the progress changes
                // above and reads the updated thumb bounds.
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
        ivIcon.setImageResource(R.mipmap.ic_icon_light_cw);
        sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color));
        tvState.setText("（打开）");
        sbLight.setEnabled(true);
        sbColor.setEnabled(true);
        impMode.setEnabled(true);
    }

    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_close);
        ivIcon.setImageResource(R.mipmap.ic_icon_light_cw);
        sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color_disable));
        tvState.setText("（关闭）");
        sbLight.setEnabled(false);
        sbColor.setEnabled(false);
        impMode.setEnabled(false);
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saved per device so initVariables can restore the last values on the next visit.
        SPUtil.put(mContext, "color" + curDeviceId, this.curColor);
        SPUtil.put(mContext, "light" + curDeviceId, this.curLight);
    }

    /**
     * Builds one item per mode from the parallel arrays; positions match curMode - 1.
     */
    private List<ItemBean> getModeData() {
        List<ItemBean> list = new ArrayList<>();
        for (int i = 0; i < res.length; i++) {
            list.add(new ItemBean(res[i], resChecks[i], modeHints[i]));
        }
        return list;
    }
}
