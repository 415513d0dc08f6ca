/*
 * Shows one light's on/off state and brightness and sends user changes to it. Device reports come
 * in through notifyDeviceState, which copies status and brightness into isOpen and curBrightness
 * and then redraws everything from those fields through initView. The on/off item and the slider
 * send commands through DeviceHelper. isTouch keeps reports from moving the slider during a drag.
 * initVariables first draws from the cached device and only then asks the device for its status.
 */
package com.dradafen.iot.view.device.light;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Light;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;

@Deprecated
public class LightActivity extends BaseDeviceActivity {

    @BindView(R.id.imp_onoff)
    ImpItem impOnoff;
    @BindView(R.id.imp_timer)
    ImpItem impTimer;
    @BindView(R.id.sb_light)
    SeekBar sbLight;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ptv_light)
    TextView ptvLight;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_state)
    TextView tvState;
    private boolean isOpen;
    private int curBrightness;
    /**
     * True while a drag is in progress. While it is true, device reports no longer overwrite
     * curBrightness, so the slider keeps the user's value.
     */
    private boolean isTouch;
    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding has to follow setContentView, because the bound views are looked up in the
        // inflated layout.
        setContentView(R.layout.activity_light);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        // notifyDeviceInfo only sets isOpen and the title. The following notifyDeviceState call is
        // the one that paints the page.
        notifyDeviceInfo();
        notifyDeviceState();
        // Asks for fresh status after the cached values have already been drawn.
        DeviceHelper.getDeviceStatus(curDeviceId);
    }

    @Override
    protected void initListener() {
        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This also fires on programmatic setProgress calls, so the label follows both
                // drags and device reports.
                setTextOfProgress(ptvLight, seekBar, seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                isTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // On release the label is redrawn and the brightness is sent. isTouch is cleared
                // only afterwards, so no report received during the drag replaces the chosen
                // value.
                setTextOfProgress(ptvLight, seekBar, seekBar.getProgress());
                setLight(seekBar, false);
                isTouch = false;
            }
        });
    }



    private void setLight(SeekBar seekBar, boolean isFinger) {
        // The value is kept locally, so a redraw before the device confirms still shows what the
        // user chose.
        curBrightness = seekBar.getProgress();
        DeviceHelper.getInstance().controlBrightness(curDeviceId,curBrightness);
    }
    @Override
    protected void notifyDeviceState() {
        if (curDevice != null) {
            Light light = BaseDeviceState.getDeviceState(curDevice);
            if (light != null) {
                // Only status 1 counts as on. Any other value shows the off look.
                isOpen = light.getStatus() == 1;
                if (!isTouch){
                    curBrightness = light.getBrightness();
                }
            }
        }
        // The redraw runs even when the device or its state is null, and then it uses the field
        // values already held.
        initView();
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            // This sets isOpen but does not repaint. The view changes only on the next initView.
            isOpen = DeviceHelper.isOnOff(curDevice);
            tbTitle.setText(curDevice.getDeviceName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }
    /**
     * 设置升降控件的进度和位置
     *
     * @param progressTextView 进度文本控件
     * @param macSeekBar       控件
     * @param temperature      进度值
     */
    private void setTextOfProgress(final TextView progressTextView, final SeekBar macSeekBar, final int temperature) {
        // A progress of 0 is shown as 1%, while 57 is shown as 57%.
        String tempTemperature = String.valueOf(temperature == 0 ? 1 : temperature);
        progressTextView.setText(tempTemperature + "%");
        // 在文本控件完成布局后再计算其位置
        progressTextView.post(new Runnable() {
            @Override
            public void run() {
                int thumbLeft = 0;
                int offset = 0;
                int thumbWidth = 0;
                int popupWidth = 0;
                popupWidth = progressTextView.getWidth();
                thumbLeft = macSeekBar.getThumb().getBounds().left;
                thumbWidth = macSeekBar.getThumb().getIntrinsicWidth();
                offset = macSeekBar.getThumbOffset();
                // Centres the label over the thumb using integer halves. With thumbWidth 40,
                // popupWidth 60, thumbLeft 100, seek bar x 16 and offset 20, the result is -10 +
                // 100 + 16 + 10 = 116.
                progressTextView.setX((thumbWidth - popupWidth) / 2 + thumbLeft + macSeekBar.getX() + offset / 2);
            }
        });
    }

    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
            case R.id.imp_onoff:
                // Sends the opposite of the last reported state. isOpen itself stays unchanged
                // until a report arrives.
                DeviceHelper.getInstance().controlOnoff(curDeviceId,!isOpen);
                break;
            case R.id.imp_timer:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
        }
    }

    private void initView() {
        // Posts to the UI thread, so view changes happen there whichever thread delivered the
        // report.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpen){
                    openView();
                } else {
                    closeView();
                }
                impOnoff.setSelect(isOpen);
                // The timer item is highlighted together with the on/off item.
                impTimer.setSelect(isOpen);
                sbLight.setProgress(curBrightness);
                // SeekBar does not call the listener when the progress is unchanged, so the label
                // is set here explicitly.
                setTextOfProgress(ptvLight, sbLight, sbLight.getProgress());
            }
        });
    }

    private void openView(){
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_open);
        ivIcon.setImageResource(R.mipmap.ic_icon_light_cw);
        // The state text is the device name followed by the open string. Both looks use the same
        // icon.
        tvState.setText(curDevice.getDeviceName() + getString(R.string.color_light_page_open));
    }

    private void closeView(){
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_close);
        ivIcon.setImageResource(R.mipmap.ic_icon_light_cw);
        tvState.setText(curDevice.getDeviceName() + getString(R.string.color_light_page_close));

    }
}
