/*
 * Shows and controls one Wi-Fi curtain as two curtain images that slide apart. Two mirrored
 * seekbars or device reports through notifyDeviceState move them. The WifiCurtain in mState holds
 * the shared position as ctrl_percent, where 0 is the end the open button drives toward and 100
 * the close end. Drags and reports both update it, send or take commands through DeviceHelper,
 * then call startAnimation. initView(int), on the UI thread, redraws the bars, percent text and
 * online or offline styling from mState. The settings and timer buttons open other screens with
 * curDeviceId.
 */
package com.dradafen.iot.view.device.curtain;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ScreenUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.WifiCurtain;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;

public class WifiNVCCurtainActivity extends BaseDevice2Activity {
    int curMeshId;

    /**
     * Run time value that notifyDeviceState replaces with 120000, the value the seekbar handlers
     * refuse to act on, showing a toast instead.
     */
    public static final int INVAILD_INT = 0xFFFFFF;

    @BindView(R.id.ll_bg)
    View llBg;
    @BindView(R.id.tb_title)
    TextView tbTitle;

    @BindView(R.id.imp_open)
    ImpStateItem impOpen;
    @BindView(R.id.imp_close)
    ImpStateItem impClose;
    @BindView(R.id.imp_stop)
    ImpStateItem impStop;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.iv_clock)
    ImageView ivClock;
    @BindView(R.id.timing_text)
    TextView timing_text;
    @BindView(R.id.iv_windows)
    ImageView mIvWindows;
    @BindView(R.id.left_curtain)
    ImageView mLeftCurtain;
    @BindView(R.id.right_curtain)
    ImageView mRightCurtain;
    @BindView(R.id.left_seekbar)
    SeekBar mLeftSeekbar;
    @BindView(R.id.right_seekbar)
    SeekBar mRightSeekbar;
    @BindView(R.id.device_offline)
    LinearLayout device_offline;
    @BindView(R.id.iv_timing)
    LinearLayout iv_timing;

    /**
     * Shared by every handler: ctrl_percent is kept in 0..100, and run_time is the milliseconds a
     * full 0-to-100 move takes, as the animation durations computed from it show.
     */
    WifiCurtain mState;
    /**
     * Last translationX written by each animator's update listener, so a new animation starts from
     * wherever the previous one stopped instead of jumping.
     */
    private float currentLeftCurtainPosition;
    private float currentRightCurtainPosition;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_curtain_new2);
        ButterKnife.bind(this);
        setTitleBar();
        // The open, close and stop items are hidden, though initListener still attaches their
        // click listener.
        impOpen.setVisiable(View.GONE);
        impClose.setVisiable(View.GONE);
        impStop.setVisiable(View.GONE);
        // closeView shows the offline notice inside the page.
        setShowOfflineDialog(false);
    }
    /**
     * Checks incoming percents in notifyDeviceState; a value it flags is replaced by the previous
     * one.
     */
    FilterDataQueue mFilterDataQueue = new FilterDataQueue();
    @Override
    protected void initVariables() {
        // Loads the state cached for curDeviceId before the base setup runs; the handlers below
        // read mState directly, so it must be set here.
        mState = BaseDeviceState.getCachedState(curDeviceId);
        LogUtil.e(TAG, "initVariables() called did=" + (null != mState ? mState.getDeviceId() : -1));
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from mState with zero animation time, so returning to the screen snaps the
        // curtains to the cached position.
        initView(0);
    }

    @Override
    protected void initListener() {
        mLeftSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are mirrored; the mirrored setProgress reaches the other bar's
                // listener with fromUser false, so the two listeners do not keep calling each
                // other.
                if (fromUser) {
                    mRightSeekbar.setProgress(100 - progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int lastProgress = mState.getCtrl_percent();
                // A run time of 120000 means the device reported INVAILD_INT, so nothing is sent
                // and mState keeps its old percent.
                if (mState.getRun_time() == 120000) {
                    ToastUtil.showToast(WifiNVCCurtainActivity.this, getString(R.string.curtain_run_time));
                    return;
                }
                mState.setCtrl_percent(seekBar.getProgress());
                DeviceHelper.getInstance().controlPercent(curDeviceId, seekBar.getProgress());
                // Duration scales with distance: from 20 to 70 with run_time 10000 gives 50 *
                // 10000 / 100 = 5000 ms.
                int animalTime = (int) ((Math.abs(lastProgress - mState.getCtrl_percent())) * mState.getRun_time() / 100.0);
                tvNum.setText((100 - mState.getCtrl_percent()) + "%");
                // Left bar progress equals ctrl_percent, so the open amount is 100 - progress;
                // progress 30 moves each curtain 70% of its travel.
                startAnimation(100 - seekBar.getProgress(), animalTime);
            }
        });
        mRightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    mLeftSeekbar.setProgress(100 - progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mState.getRun_time() == 120000) {
                    ToastUtil.showToast(WifiNVCCurtainActivity.this, getString(R.string.curtain_run_time));
                    return;
                }
                int lastProgress = mState.getCtrl_percent();
                // The right bar runs backwards, so progress 30 here means ctrl_percent 70, and its
                // own progress is already the open amount passed to startAnimation.
                mState.setCtrl_percent(100 - seekBar.getProgress());
                DeviceHelper.getInstance().controlPercent(curDeviceId, 100 - seekBar.getProgress());

                int animalTime = (int) ((Math.abs(lastProgress - mState.getCtrl_percent())) * mState.getRun_time() / 100.0);
                tvNum.setText((100 - mState.getCtrl_percent()) + "%");
                startAnimation(seekBar.getProgress(), animalTime);
            }
        });
        impOpen.setOnItemClickListener(mOnItemClickListener);
        impStop.setOnItemClickListener(mOnItemClickListener);
        impClose.setOnItemClickListener(mOnItemClickListener);
    }

    ObjectAnimator translationLeft;
    ObjectAnimator translationRight;

    /**
     * Slides the left curtain left and the right curtain right by progress percent of 99 dp, over
     * animationTime ms; 0 jumps at once. Running animators are cancelled first, and because their
     * listeners kept the reached positions, the new ones continue from there. Example: progress 50
     * targets -49.5 dp and +49.5 dp.
     */
    private synchronized void startAnimation(int progress, int animationTime) {

        if (translationLeft != null) {
            translationLeft.cancel();
        }
        if (translationRight != null) {
            translationRight.cancel();
        }
        // millis holds the full travel, 99 dp converted to pixels, not a time.
        float millis = (float) ScreenUtils.dp2px(this, 99.0F);
        translationLeft = new ObjectAnimator();
        translationLeft = ObjectAnimator.ofFloat(mLeftCurtain, "translationX", currentLeftCurtainPosition, -progress * millis / 100);
        translationLeft.setDuration(animationTime);
        translationLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Kept in step with the view so the next call starts from this point.
                currentLeftCurtainPosition = (float) animation.getAnimatedValue("translationX");
            }
        });
        translationLeft.start();


        translationRight = new ObjectAnimator();
        translationRight = ObjectAnimator.ofFloat(mRightCurtain, "translationX", currentRightCurtainPosition, progress * millis / 100);
        translationRight.setDuration(animationTime);
        translationRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRightCurtainPosition = (float) animation.getAnimatedValue("translationX");
            }
        });
        translationRight.start();
    }

    /**
     * Sets both bars from ctrl_percent, mirrored; the percent text is written only when the caller
     * passes true, which initView does for a zero-time redraw.
     */
    private void initProgress(boolean isTiming) {
        LogUtil.d(TAG, "run() curProgress " + mState.getCtrl_percent());
        if (isTiming) tvNum.setText((100 - mState.getCtrl_percent()) + "%");
        mLeftSeekbar.setProgress(mState.getCtrl_percent());
        mRightSeekbar.setProgress(100 - mState.getCtrl_percent());
    }

    /**
     * Merges the state just reported for curDevice into mState, repairs run time and percent, then
     * redraws. ctrl_status 2 redraws at once. Any other status sets the target to 0 for status 1
     * or 100 otherwise, and animates from the old percent; 40 to 100 with run_time 20000 takes 60
     * * 20000 / 100 = 12000 ms.
     */
    @Override
    protected void notifyDeviceState() {
        if (curDevice != null) {
            WifiCurtain state = BaseDeviceState.getDeviceState(curDevice);
            if (null == state) {
                return;
            }
            // Saved before copy so it can restore a filtered value and serve as the animation's
            // starting percent.
            int curPercent = mState.getCtrl_percent();

            mState.copy(state);
            // Set again after copy so mState keeps this screen's device id.
            mState.setDeviceId(curDeviceId);
            LogUtil.d(TAG, "notifyDeviceState() called mState.getRun_time=" + mState.getRun_time());
            if (INVAILD_INT == mState.getRun_time()) {
                mState.setRun_time(120000);
            }

            // Values above 100 are capped, keeping the bars and the 100 - percent text within
            // range.
            if (mState.getCtrl_percent() > 100) {//异常
                mState.setCtrl_percent(100);
            }
            LogUtil.e(TAG, "notifyDeviceState() called did=" + (null != mState ? mState.getDeviceId() : -1));
            if (mFilterDataQueue.isInvalidData(mState.getCtrl_percent())) {//过滤异常值
                mState.setCtrl_percent(curPercent);
            }

            if (state.getCtrl_status() == 2) {
                initView(0);
            } else {
                mState.setCtrl_percent(state.getCtrl_status() == 1 ? 0 : 100);
                // With an unchanged target the computed time would be 0, which would cut a running
                // slide short by jumping to its end, so a repeated report is ignored.
                if (curPercent == mState.getCtrl_percent() && translationLeft != null && translationLeft.isRunning()) {
                    return;
                }
                int animalTime = (int) (mState.getRun_time() * (Math.abs(curPercent - mState.getCtrl_percent())) / 100.0);
                initView(animalTime);
                LogUtil.d(TAG, "notifyDeviceState() called 当前正在打开或关闭过程中");
            }
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        // Title follows the device name whenever device info is reported.
        tbTitle.setText(curDevice.getDeviceName());
    }

    @Override
    protected void notifyDeviceOffline() {
        closeView();
    }

    @Override
    protected void notifyDeviceOnline() {

    }

    /**
     * Runs through runOnUiThread so it can be called from any thread. Sets the bars, animates the
     * curtains to 100 - ctrl_percent over time ms, then picks online or offline styling from the
     * device's current status.
     */
    private void initView(final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "run() called time=" + time);
                initProgress(time == 0 ? true : false);
                mLeftSeekbar.setProgress(mState.getCtrl_percent());
                mRightSeekbar.setProgress(100 - mState.getCtrl_percent());
                startAnimation(100 - mState.getCtrl_percent(), time);
                if (AppHelper.isDeviceOnLine(curDevice)) {
                    openView();
                } else {
                    closeView();
                }
            }
        });
    }

    /**
     * Online styling: dark title icons on white, enabled bars and clock, active curtain images and
     * button state 0.
     */
    private void openView() {
        changeStatusBarTextColor(true);
        setTitleAndMenu(getResources().getDrawable(R.mipmap.lamp_nav_icon_back), getResources().getDrawable(R.mipmap.lamp_nav_icon_more), ActivityCompat.getColor(this, R.color.text_black));
        ivClock.setEnabled(true);
        ivClock.setImageResource(R.mipmap.lmap_tab_4_off);
        timing_text.setTextColor(getResources().getColor(R.color.text_black));
        llBg.setBackgroundColor(ActivityCompat.getColor(this, R.color.white));
        mLeftCurtain.setImageResource(R.mipmap.img_curtain);
        mRightCurtain.setImageResource(R.mipmap.img_curtain);
        mLeftSeekbar.setEnabled(true);
        mRightSeekbar.setEnabled(true);
        mLeftSeekbar.setThumb(getResources().getDrawable(R.mipmap.thumb_curtain));
        mRightSeekbar.setThumb(getResources().getDrawable(R.mipmap.thumb_curtain));
        tvHint.setText(AppHelper.isDeviceOnLine(curDevice) ? "" : getString(R.string.device_study_lamp_offline));
        device_offline.setVisibility(AppHelper.isDeviceOnLine(curDevice) ? View.GONE : View.VISIBLE);
        impOpen.setState(0);
        impClose.setState(0);
        impStop.setState(0);
        mIvWindows.setImageResource(R.mipmap.icon_wang_open);
        tvNum.setVisibility(AppHelper.isDeviceOnLine(curDevice) ? View.VISIBLE : View.GONE);
    }

    /**
     * Offline styling with bars and clock disabled. The hint, offline notice, clock icon, timing
     * text colour and percent text still follow the online check.
     */
    private void closeView() {
        changeStatusBarTextColor(false);
        setTitleAndMenu(getResources().getDrawable(R.mipmap.nav_back_white), getResources().getDrawable(R.mipmap.nav_more_white), Color.WHITE);
        ivClock.setEnabled(false);
        ivClock.setImageResource(AppHelper.isDeviceOnLine(curDevice) ? R.mipmap.lmap_tab_4_off : R.mipmap.lmap_tab_4_dis);
        timing_text.setTextColor(AppHelper.isDeviceOnLine(curDevice) ? getResources().getColor(R.color.text_black) : getResources().getColor(R.color.text_cccccc));
        llBg.setBackgroundColor(ActivityCompat.getColor(App.getApp(), R.color.offline_bg));
        mLeftCurtain.setImageResource(R.mipmap.img_curtain_disable);
        mRightCurtain.setImageResource(R.mipmap.img_curtain_disable);
        mLeftSeekbar.setEnabled(false);
        mRightSeekbar.setEnabled(false);
        mLeftSeekbar.setThumb(getResources().getDrawable(R.mipmap.thumb_curtain_dishable));
        mRightSeekbar.setThumb(getResources().getDrawable(R.mipmap.thumb_curtain_dishable));
        tvHint.setText(AppHelper.isDeviceOnLine(curDevice) ? "" : getString(R.string.device_study_lamp_offline));
        device_offline.setVisibility(AppHelper.isDeviceOnLine(curDevice) ? View.GONE : View.VISIBLE);
        impOpen.setState(-1);
        impClose.setState(-1);
        impStop.setState(-1);
        mIvWindows.setImageResource(R.mipmap.icon_wang_close);
        tvNum.setVisibility(AppHelper.isDeviceOnLine(curDevice) ? View.VISIBLE : View.GONE);

        iv_timing.setBackgroundColor(getResources().getColor(R.color.white));


    }


    /**
     * Open and close send on/off commands and record status 1 or 0; stop sends controlCurtain with
     * 2. When ctrl_status is 2 at the matching limit a toast is shown, but the command is still
     * sent. The position is not changed here; it moves when notifyDeviceState reports.
     */
    private ImpStateItem.OnItemClickListener mOnItemClickListener = new ImpStateItem.OnItemClickListener() {
        @Override
        public void onClicked(View v) {
            switch (v.getId()) {
                case R.id.imp_open:
                    if (mState.getCtrl_percent() == 0 && mState.getCtrl_status() == 2) {
                        ToastUtil.showToast(mContext, R.string.curtain_control_open_max);
                    }
                    mState.setStatus(1);
                    DeviceHelper.getInstance().controlOnoff(curDeviceId, true);
                    break;
                case R.id.imp_stop:
                    if (mState.getCtrl_status() == 2) {
                        ToastUtil.showToast(mContext, R.string.curtain_control_stopped);
                    }
                    DeviceHelper.getInstance().controlCurtain(curDeviceId, 2);
                    break;
                case R.id.imp_close:
                    if (mState.getCtrl_percent() == 100 && mState.getCtrl_status() == 2) {
                        ToastUtil.showToast(mContext, R.string.curtain_control_close_max);
                    }
                    mState.setStatus(0);
                    DeviceHelper.getInstance().controlOnoff(curDeviceId, false);
                    break;
            }
        }
    };


    /**
     * Settings receives the WIFI_CURTAIN type ordinal and the device id; the clock icon passes
     * curDeviceId to ClockActivity1.
     */
    @OnClick({R.id.tb_setting, R.id.iv_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                intent.putExtra("SettingType", SettingActivity.SettingType.WIFI_CURTAIN.ordinal());
                intent.putExtra("intentCode", curDeviceId);
                startActivity(intent);
                break;
            case R.id.iv_clock:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
        }
    }

}
