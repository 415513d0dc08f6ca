/*
 * Shows and drives one Wi-Fi curtain device through two mirrored seek bars, open, close and stop
 * buttons, and two curtain images that slide sideways by animation. User input writes a new
 * percent into the shared WifiCurtain state and sends it through DeviceHelper. It then animates
 * the images over a time scaled by the device run time. State reported back through
 * notifyDeviceState is copied into the same object, cleaned, and redrawn through initView(int) on
 * the UI thread, where the device's online status selects openView or closeView styling. A percent
 * of 0 draws the curtains moved apart by the full 99 dp, and 100 draws them unmoved.
 */
package com.dradafen.iot.view.device.curtain;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ScreenUtils;
import com.manridy.applib.utils.ToastUtil;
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

/**
 * The left bar's progress is the control percent and the right bar's is 100 minus it, so the two
 * bars are kept as mirror images.
 */
public class WifiCurtainActivity extends BaseDevice2Activity {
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
    /**
     * Run time value treated as unset; notifyDeviceState replaces it with 2 * 60 * 1000 = 120000
     * ms.
     */
    public static final int INVAILD_INT = 16777215;
    /**
     * Single state object shared by the seek bars, the buttons and notifyDeviceState; it stays
     * null until the cache or a device report fills it.
     */
    WifiCurtain mState;
    /**
     * Kept so a new animation can cancel the running one before it starts.
     */
    ObjectAnimator translationLeft;
    ObjectAnimator translationRight;
    /**
     * Last translationX reached by each curtain, written on every animation frame so the next
     * animation starts where the image is instead of jumping.
     */
    private float currentLeftCurtainPosition;
    private float currentRightCurtainPosition;
    int curMeshId;
    /**
     * Checks incoming percents; a value it rejects is replaced by the previous percent.
     */
    FilterDataQueue mFilterDataQueue = new FilterDataQueue();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_curtain_new);
        ButterKnife.bind(this);
        changeStatusBarTextColor(false);
        setTitleBar();
        setTitleAndMenu(getResources().getDrawable(R.mipmap.nav_back_white),
                getResources().getDrawable(R.mipmap.nav_more_white), -1);
    }

    @Override
    protected void initVariables() {
        // Reads the cached state for this device; the result can be null, which initView(int)
        // tolerates and notifyDeviceState retries.
        mState = BaseDeviceState.getCachedState(curDeviceId);
        LogUtil.e(TAG, "initVariables() called did=" + (mState != null ? mState.getDeviceId() : -1));
        super.initVariables();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The int literal selects initView(int), not initView(Bundle): it redraws from mState with
        // a zero duration, so the curtains jump straight to the cached position.
        initView(0);
    }

    @Override
    protected void initListener() {
        mLeftSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are mirrored; the setProgress calls pass fromUser false, so the
                // two listeners do not trigger each other in a loop.
                if (fromUser) {
                    mRightSeekbar.setProgress(100 - progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The old percent is read before it is overwritten because the duration depends on
                // the distance moved: with a run time of 120000 ms, going from 30 to 80 gives
                // 120000 * 50 / 100 = 60000 ms.
                int cur = mState.getCtrl_percent();
                mState.setCtrl_percent(seekBar.getProgress());
                DeviceHelper.getInstance().controlPercent(curDeviceId, seekBar.getProgress());
                int time = (int) (mState.getRun_time() * Math.abs(cur - mState.getCtrl_percent()) / 100.0);
                tvNum.setText(mState.getCtrl_percent() + "%");
                // The animation takes the complement of the percent, e.g. progress 80 moves each
                // curtain 20% of 99 dp from its rest position.
                startAnimation(100 - seekBar.getProgress(), time);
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
                int cur = mState.getCtrl_percent();
                // The right bar runs the other way, so its progress is converted back: progress 30
                // means a percent of 70.
                mState.setCtrl_percent(100 - seekBar.getProgress());
                DeviceHelper.getInstance().controlPercent(curDeviceId, 100 - seekBar.getProgress());
                int time = (int) (mState.getRun_time() * Math.abs(cur - mState.getCtrl_percent()) / 100.0);
                tvNum.setText(mState.getCtrl_percent() + "%");
                // The right bar's progress already equals 100 minus the percent, so it goes to
                // startAnimation unchanged.
                startAnimation(seekBar.getProgress(), time);
            }
        });
        impOpen.setOnItemClickListener(mOnItemClickListener);
        impStop.setOnItemClickListener(mOnItemClickListener);
        impClose.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * One listener serves all three buttons, chosen by view id.
     */
    private ImpStateItem.OnItemClickListener mOnItemClickListener = new ImpStateItem.OnItemClickListener() {
        @Override
        public void onClicked(View view) {
            switch (view.getId()) {
                case R.id.imp_open:
                    // Status 2 with percent 0 gets a toast that the curtain is already at that
                    // end, yet the command is still sent.
                    if (mState.getCtrl_percent() == 0 && mState.getCtrl_status() == 2) {
                        ToastUtil.showToast(mContext, R.string.curtain_control_open_max);
                    }
                    mState.setStatus(1);
                    DeviceHelper.getInstance().controlOnoff(curDeviceId, true);
                    break;
                case R.id.imp_close:
                    // The same check applies at the other end, percent 100.
                    if (mState.getCtrl_percent() == 100 && mState.getCtrl_status() == 2) {
                        ToastUtil.showToast(mContext, R.string.curtain_control_close_max);
                    }
                    mState.setStatus(0);
                    DeviceHelper.getInstance().controlOnoff(curDeviceId, false);
                    break;
                case R.id.imp_stop:
                    // Stop sends curtain command 2 through controlCurtain; the toast shows only
                    // when the status already reports 2.
                    if (mState.getCtrl_status() == 2) {
                        ToastUtil.showToast(mContext, R.string.curtain_control_stopped);
                    }
                    DeviceHelper.getInstance().controlCurtain(curDeviceId, 2);
                    break;
            }
        }
    };

    /**
     * Moves both curtain images to the position for curProgress. 0 leaves them at translation 0,
     * and 100 moves the left one 99 dp left and the right one 99 dp right; 40 moves each by 39.6
     * dp. Running animators are cancelled first, and each new one starts from the recorded current
     * position, so a target change mid-move continues from there. synchronized keeps two calls
     * from interleaving their cancel and start steps.
     */
    private synchronized void startAnimation(int curProgress, int time) {
        if (translationLeft != null) {
            translationLeft.cancel();
        }

        if (translationRight != null) {
            translationRight.cancel();
        }
        // Converted from dp to pixels so the travel is the same physical distance on any screen
        // density.
        float width = ScreenUtils.dp2px(this, 99);
        ObjectAnimator animator = new ObjectAnimator();
        translationLeft = ObjectAnimator.ofFloat(mLeftCurtain, "translationX", currentLeftCurtainPosition, -(width * curProgress) / 100);
        translationLeft.setDuration(time);
        translationLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentLeftCurtainPosition = (float) animation.getAnimatedValue("translationX");
            }
        });
        translationLeft.start();
        animator = new ObjectAnimator();
        translationRight = ObjectAnimator.ofFloat(mRightCurtain, "translationX", currentRightCurtainPosition, (width * curProgress) / 100);
        translationRight.setDuration(time);
        translationRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentRightCurtainPosition = (float) animation.getAnimatedValue("translationX");
            }
        });
        translationRight.start();

    }


    /**
     * The percent text is set only when needInitProgress is true; during a move initView(int)
     * passes false, so the text keeps its last value while the bars jump to the target end.
     */
    private void initProgress(boolean needInitProgress) {
        LogUtil.d(TAG, "run() curProgress " + mState.getCtrl_percent());
        if (needInitProgress) {
            tvNum.setText(mState.getCtrl_percent() + "%");
        }
        mLeftSeekbar.setProgress(mState.getCtrl_percent());
        mRightSeekbar.setProgress(100 - mState.getCtrl_percent());
    }

    @Override
    protected void notifyDeviceState() {
        if (curDevice != null) {
            WifiCurtain state = BaseDeviceState.getDeviceState(curDevice);
            // If the cache was empty at start, it is read again once the device sends a state.
            if (state != null && mState == null) {
                mState = BaseDeviceState.getCachedState(curDeviceId);
            }
            if (state != null && mState != null) {
                // Kept to restore a rejected value and to measure how far the curtains must
                // travel.
                int oldCurPercent = mState.getCtrl_percent();
                mState.copy(state);
                // Set after copy so the page's own device id is kept whatever the report holds.
                mState.setDeviceId(curDeviceId);
                if (INVAILD_INT == mState.getRun_time()) {
                    LogUtil.d(TAG, "notifyDeviceState() called mState.getRun_time=" + mState.getRun_time());
                    mState.setRun_time(2 * 60 * 1000);
                }
                // Percents above 100 are clamped to 100 before they reach the bars or the
                // animation.
                if (mState.getCtrl_percent() > 100) {
                    mState.setCtrl_percent(100);
                }
                int did = -1;
                if (mState != null) {
                    did = mState.getDeviceId();
                }
                LogUtil.e(TAG, "notifyDeviceState() called did=" + did);
                if (mFilterDataQueue.isInvalidData(mState.getCtrl_percent())) {
                    mState.setCtrl_percent(oldCurPercent);
                }
                if (state.getCtrl_status() == 2) {
                    //已经达到目标位置
                    initView(0);
                } else {
                    // While the curtain moves, the percent is set to the end it heads for: status
                    // 1 gives 0, and any other status gives 100.
                    mState.setCtrl_percent(state.getCtrl_status() == 1 ? 0 : 100);
                    // A repeat report for the same end while the left animation is still running
                    // returns early, so the move in progress is not restarted.
                    if (oldCurPercent == mState.getCtrl_percent() && translationLeft != null && translationLeft.isRunning()) {
                        return;
                    }
                    // Uses the corrected run time and the distance from the old percent,
                    // e.g. 100000 ms over 50% gives 50000 ms.
                    int time = (int) (mState.getRun_time() * Math.abs(oldCurPercent - mState.getCtrl_percent()) / 100.0);
                    initView(time);
                    LogUtil.d(TAG, "notifyDeviceState() called 当前正在打开或关闭过程中");
                }
            }

        }
    }

    @Override
    protected void notifyDeviceInfo() {
        tbTitle.setText(curDevice.getDeviceName());
    }

    private void initView(int time) {
        // runOnUiThread runs the block at once when called on the UI thread and queues it
        // otherwise, so device reports from any thread can redraw the views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mState == null) {
                    return;
                }
                LogUtil.d(TAG, "run() called time=" + time);
                // A time of 0 marks a final position, so only then is the percent text updated.
                initProgress(time == 0);
                mLeftSeekbar.setProgress(mState.getCtrl_percent());
                mRightSeekbar.setProgress(100 - mState.getCtrl_percent());
                startAnimation(100 - mState.getCtrl_percent(), time);
                // Online selects the enabled styling; offline disables the bars and the clock and
                // swaps in the disabled images.
                if (AppHelper.isDeviceOnLine(curDevice)) {
                    openView();
                } else {
                    closeView();
                }
            }
        });

    }

    /**
     * Enables the clock and both bars, sets the buttons to state 0 and uses the active images.
     */
    private void openView() {
        ivClock.setEnabled(true);
        ivClock.setImageResource(R.mipmap.ic_curtain_clock);
        llBg.setBackgroundResource(R.mipmap.bg_curtain_open);
        mLeftCurtain.setImageResource(R.mipmap.img_curtain);
        mRightCurtain.setImageResource(R.mipmap.img_curtain);
        mLeftSeekbar.setEnabled(true);
        mRightSeekbar.setEnabled(true);
        mLeftSeekbar.setThumb(getResources().getDrawable(R.mipmap.thumb_curtain));
        mRightSeekbar.setThumb(getResources().getDrawable(R.mipmap.thumb_curtain));
        tvHint.setText(getString(AppHelper.isDeviceOnLine(curDevice) ? R.string.curtain_page_curtain_online : R.string.curtain_page_curtain_offline));
        impOpen.setState(0);
        impClose.setState(0);
        impStop.setState(0);
        mIvWindows.setImageResource(R.mipmap.icon_wang_open);
    }

    /**
     * Disables the clock and both bars, sets the buttons to state -1 and swaps every image for its
     * disabled form.
     */
    private void closeView() {
        ivClock.setEnabled(false);
        ivClock.setImageResource(R.mipmap.ic_curtain_clock_disable);
        llBg.setBackgroundResource(R.mipmap.bg_curtain_close);
        mLeftCurtain.setImageResource(R.mipmap.img_curtain_disable);
        mRightCurtain.setImageResource(R.mipmap.img_curtain_disable);
        mLeftSeekbar.setEnabled(false);
        mRightSeekbar.setEnabled(false);
        mLeftSeekbar.setThumb(getResources().getDrawable(R.mipmap.thumb_curtain_dishable));
        mRightSeekbar.setThumb(getResources().getDrawable(R.mipmap.thumb_curtain_dishable));
        tvHint.setText(getString(AppHelper.isDeviceOnLine(curDevice) ? R.string.curtain_page_curtain_online : R.string.curtain_page_curtain_offline));
        impOpen.setState(-1);
        impClose.setState(-1);
        impStop.setState(-1);
        mIvWindows.setImageResource(R.mipmap.icon_wang_close);
    }

    @OnClick({R.id.tb_setting, R.id.iv_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                // The settings screen gets the curtain setting type as its enum ordinal and the
                // device id under "intentCode".
                Intent intent = new Intent(this, SettingActivity.class);
                intent.putExtra("SettingType", SettingActivity.SettingType.WIFI_CURTAIN.ordinal());
                intent.putExtra("intentCode", curDeviceId);
                startActivity(intent);
                break;
            case R.id.iv_clock:
                // Opens the clock screen through the base class helper, passing the device id.
                startActivity(ClockActivity1.class, curDeviceId);
                break;
        }
    }

    /**
     * Left empty; the enabled or disabled styling is chosen in initView(int) from
     * AppHelper.isDeviceOnLine.
     */
    @Override
    protected void notifyDeviceOffline() {
    }

    @Override
    protected void notifyDeviceOnline() {
    }
}
