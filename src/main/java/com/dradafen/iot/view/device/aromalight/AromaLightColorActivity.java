/*
 * Drives the light colour screen for the aroma lamp: an on/off switch, six preset colour buttons
 * and a saturation SeekBar. The device's srgbrgb string drives the display: initView derives
 * selectColorIndex and saturation from it through AromaLight, then openView or closeView paints
 * them on the UI thread. Colour and saturation commands return a new srgbrgb from DeviceHelper,
 * which is stored and added to mFilterDataQueue. setCurrentStateParams consults that queue before
 * accepting a reported srgbrgb. srgbrgb and mode are cached per device in onPause and read back in
 * initVariables when present, or taken from the device state when not.
 */
package com.dradafen.iot.view.device.aromalight;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.AromaLight;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.view.base.BaseDeviceActivity;

public class AromaLightColorActivity extends BaseDeviceActivity {
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.tv_color_name)
    TextView mTvColorName;
    @BindView(R.id.iv_light_onoff)
    ImageView mIvLightOnoff;
    @BindView(R.id.tv_s)
    TextView mTvS;
    @BindView(R.id.sb_color)
    SeekBar mSbColor;
    @BindView(R.id.btn_color_1)
    Button mBtnColor1;
    @BindView(R.id.btn_color_2)
    Button mBtnColor2;
    @BindView(R.id.btn_color_3)
    Button mBtnColor3;
    @BindView(R.id.btn_color_4)
    Button mBtnColor4;
    @BindView(R.id.btn_color_5)
    Button mBtnColor5;
    @BindView(R.id.btn_color_6)
    Button mBtnColor6;
    @BindView(R.id.tv_closed)
    TextView mTvClosed;
    @BindView(R.id.sb_color_disable)
    SeekBar mSbColorDisable;

    @BindView(R.id.tb_setting)
    ImageView mTbSetting;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    private Button[] mButtons;
    /**
     * Percent shown as "NN%" and used as the progress of both seek bars; recomputed from srgbrgb
     * on each initView and set to 100 when a preset is picked.
     */
    private int saturation;//饱和度

    /**
     * notifyDeviceState ignores any report that arrives within 200 ms of this time.
     */
    private long lastControlTime = 0;

    boolean isLightOpen = false;

    /**
     * Colour string sent to and reported by the device; initView turns it into the button index
     * and saturation.
     */
    private String srgbrgb = "";
    /**
     * Indexes mButtons, DEFAULT_COLORS, DEFAULT_COLORS_NAME and UI_COLORS alike, so it has to stay
     * within 0..5.
     */
    private int selectColorIndex = 0;

    /**
     * Mode 1 forces the display onto preset 1 at 90%; modes 2 and 4 clear the selection and
     * labels.
     */
    private int curMode = 0;

    FilterDataQueue mFilterDataQueue =  new FilterDataQueue();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_aroma_light_color);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.device_aroma_lamp_light_change));
        mTbSetting.setVisibility(View.GONE);
        // Order matches btn_color_1..6 and the click indices 0..5 passed to onColorBtnClicked.
        mButtons = new Button[]{mBtnColor1, mBtnColor2, mBtnColor3, mBtnColor4, mBtnColor5, mBtnColor6};

    }


    @Override
    protected void initVariables() {
        // With a cache, srgbrgb and mode come from SPUtil (the mode key is shared with
        // AromaLightActivity); without one, they are read from the device state. Either way,
        // isLightOpen is then set from the state and fresh status is requested.
        if (SPUtil.contains(mContext, "srgbrgb" + curDeviceId)) {
            srgbrgb = (String) SPUtil.get(mContext, "srgbrgb" + curDeviceId, srgbrgb);
            curMode = (int) SPUtil.get(mContext, "mode" + curDeviceId, curMode);
        } else {
            setCurrentStateParams();
        }

        notifyDeviceInfo();
        getDeviceStatus();
    }


    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    private void getDeviceStatus() {
        DeviceHelper.getDeviceStatus(curDeviceId);
    }

    @Override
    protected void initListener() {
        mSbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // A command is only sent when the thumb is released: it pairs the new saturation with
            // the currently selected preset. Moving the bar does not update mTvS until the next
            // repaint.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                srgbrgb = DeviceHelper.getInstance().setAromaLightSaturation(curDeviceId, progress, AromaLight
                        .DEFAULT_COLORS[selectColorIndex]);
                mFilterDataQueue.addQueue(srgbrgb);
            }
        });
    }

    @Override
    protected void notifyDeviceState() {

        // Reports that arrive within 200 ms of lastControlTime are dropped without repainting.
        if(System.currentTimeMillis() - lastControlTime < 200)
        {
            LogUtil.i(TAG,"当前上报的状态小于1秒,被舍弃 System.currentTimeMillis()-lastControlTime=["
                    +(System.currentTimeMillis() - lastControlTime)+"]");
            return;
        }
        setCurrentStateParams();
        initView();

        return;
    }

    private void setCurrentStateParams() {
        if (curDevice != null) {
            AromaLight deviceState = BaseDeviceState.getDeviceState(curDevice);
            if (deviceState != null) {
                // The light's on/off state is read from status2.
                isLightOpen = deviceState.getStatus2() == 1;
                curMode = deviceState.getMode();
                LogUtil.i(TAG, "notifyDeviceState aromaLight.getSrgbrgb()=[" + deviceState.getSrgbrgb() + "]");
                // The reported colour is taken unless the filter flags it; isLightOpen and mode
                // update regardless.
                if (mFilterDataQueue.isInvalidData(deviceState.getSrgbrgb())){
                    LogUtil.d(TAG, "----------放弃本次更新-----------");
                }else {
                    srgbrgb = deviceState.getSrgbrgb();
                }

            }
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            AromaLight deviceState = BaseDeviceState.getDeviceState(curDevice);
            if (deviceState != null) {
                isLightOpen = deviceState.getStatus2() == 1;
            }


        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Controls are only enabled while the light is on; otherwise closeView's disabled state is
        // left alone.
        if (isLightOpen) {
            mIvLightOnoff.setEnabled(true);
            mSbColor.setEnabled(true);
            setBtnsEnable(true);
        }
    }

    @Override
    protected void notifyDeviceOffline() {
        closeView();
    }

    private void initView() {
        LogUtil.i(TAG, "initView srgbrgb=[" + srgbrgb + "]");
        // Index and saturation are derived on the calling thread before the post; the runnable
        // then reads these fields.
        selectColorIndex = AromaLight.getIndexOfTheSelectedColor(srgbrgb);
        saturation = AromaLight.getSaturationTheSelectedColor(srgbrgb);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLightOpen) {
                    openView();
                } else {
                    closeView();
                }
            }
        });


        return;
    }

    private void initColorAndSaturationSeekbar() {
        resetBtnBackgroundUnselected();
        mButtons[selectColorIndex].setSelected(true);

        mSbColor.setProgress(saturation);
        // Both bars get the same progress, so the disabled bar shown while off matches the live
        // one.
        mSbColorDisable.setProgress(saturation);

        mTvS.setText(saturation + "%");
        mTvColorName.setText(AromaLight.DEFAULT_COLORS_NAME[selectColorIndex]);

        mTvS.setTextColor(AromaLight.UI_COLORS[selectColorIndex]);
        mTvColorName.setTextColor(AromaLight.UI_COLORS[selectColorIndex]);
    }


    @OnClick({R.id.iv_light_onoff, R.id.btn_color_1, R.id.btn_color_2, R.id.btn_color_3, R.id.btn_color_4, R.id.btn_color_5, R.id.btn_color_6, R.id.tb_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_light_onoff:
                controlLightOnOff();
                break;
            case R.id.btn_color_1:
                onColorBtnClicked(0);
                break;
            case R.id.btn_color_2:
                onColorBtnClicked(1);
                break;
            case R.id.btn_color_3:
                onColorBtnClicked(2);
                break;
            case R.id.btn_color_4:
                onColorBtnClicked(3);
                break;
            case R.id.btn_color_5:
                onColorBtnClicked(4);
                break;
            case R.id.btn_color_6:
                onColorBtnClicked(5);
                break;
            case R.id.tb_setting:
                break;
            default:
                break;
        }
    }


    private void controlLightOnOff() {

        // Sends the opposite of isLightOpen; the view only changes after the next state report.
        DeviceHelper.getInstance().controlOnoff(curDeviceId, !isLightOpen);

    }


    private void openView() {
        initColorAndSaturationSeekbar();
        llBg.setBackgroundResource(R.mipmap.light_bg_on);
        mSbColor.setEnabled(true);
        mTvClosed.setVisibility(View.GONE);
        mTvColorName.setVisibility(View.VISIBLE);
        mTvS.setVisibility(View.VISIBLE);
        mSbColor.setVisibility(View.VISIBLE);
        mSbColorDisable.setVisibility(View.GONE);
        mIvLightOnoff.setImageResource(R.mipmap.aroma_switch_on);
        setBtnsEnable(true);

        // Mode 1 overrides the colour derived from srgbrgb with button index 1 and a fixed "90%".
        // Modes 2 and 4 blank the selection and labels. Any other mode keeps the derived values.
        if (curMode == 1) {
            resetBtnBackgroundUnselected();
            mButtons[1].setSelected(true);
            mTvS.setText("90%");
            mTvColorName.setText(AromaLight.DEFAULT_COLORS_NAME[1]);
            mTvS.setTextColor(AromaLight.UI_COLORS[1]);
            mTvColorName.setTextColor(AromaLight.UI_COLORS[1]);
        } else if (curMode == 2 || curMode == 4) {
            resetBtnBackgroundUnselected();
            mTvS.setText("");
            mTvColorName.setText("");
        }
    }

    private void closeView() {
        // Values are still filled in first, so the disabled bar shows the last saturation; then
        // the labels are hidden and the button selection is cleared.
        initColorAndSaturationSeekbar();
        llBg.setBackgroundResource(R.mipmap.light_bg_off);
        mSbColor.setEnabled(false);
        mTvClosed.setVisibility(View.VISIBLE);
        mTvColorName.setVisibility(View.INVISIBLE);
        mTvS.setVisibility(View.INVISIBLE);
        mSbColor.setVisibility(View.GONE);
        mSbColorDisable.setVisibility(View.VISIBLE);
        mSbColorDisable.setEnabled(false);
        mIvLightOnoff.setSelected(false);
        mIvLightOnoff.setImageResource(R.mipmap.aroma_switch_off);
        resetBtnBackgroundUnselected();
        setBtnsEnable(false);
    }

    public void onColorBtnClicked(int index) {
        selectColorIndex = index;
        // Picking a preset resets saturation to 100 on screen before the colour command goes out.
        // The returned srgbrgb is stored and queued for the filter.
        saturation = 100;
        initColorAndSaturationSeekbar();
        //进行颜色控制
        srgbrgb = DeviceHelper.getInstance().setAromaLightColor(curDeviceId, AromaLight.DEFAULT_COLORS[index]);
        mFilterDataQueue.addQueue(srgbrgb);
    }

    private void resetBtnBackgroundUnselected() {
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i].setSelected(false);
        }
    }

    private void setBtnsEnable(boolean enable) {
        for (int i = 0; i < mButtons.length; i++) {
            mButtons[i].setEnabled(enable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved so that initVariables can restore this screen next time without waiting for a
        // report.
        SPUtil.put(mContext, "srgbrgb" + curDeviceId, srgbrgb);
        SPUtil.put(mContext, "mode" + curDeviceId, curMode);
    }
}
