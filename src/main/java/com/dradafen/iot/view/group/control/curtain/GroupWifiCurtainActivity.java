/*
 * Drives a control screen for a group of WiFi curtains. A local WifiCurtain (mState) is seeded
 * from the group cache and then overwritten by pushed group state in notifyDeviceState. Seekbar
 * releases and open, close and stop taps send commands through GroupHelper. Both user input and
 * pushed state redraw through initView(int) and startAnimation, which slide two curtain images
 * apart or together. The duration of each slide is scaled from run_time by the distance travelled.
 * Group online status switches every control between its enabled and disabled look.
 */
package com.dradafen.iot.view.group.control.curtain;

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
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseGroupActivity;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.iot.view.group.GroupSettingActivity;

public class GroupWifiCurtainActivity extends BaseGroupActivity {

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
     * Checks each incoming ctrl_percent reading; readings it rejects are replaced with the
     * previous value in notifyDeviceState.
     */
    FilterDataQueue mFilterDataQueue = new FilterDataQueue();

    /**
     * Starts as an empty state so it is non-null even when no cached group state exists;
     * initVariables may swap it for the cached one.
     */
    WifiCurtain mState = new WifiCurtain();
    /**
     * Sentinel for run_time; notifyDeviceState replaces it with a 120000 ms default so animation
     * durations stay finite.
     */
    public static final int INVAILD_INT = 16777215;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_wifi_curtain_new);
        ButterKnife.bind(this);
        changeStatusBarTextColor(false);
        setTitleBar();
        setTitleAndMenu(getResources().getDrawable(R.mipmap.nav_back_white), getResources().getDrawable(R.mipmap.nav_more_white), -1);
    }

    @Override
    protected void initVariables() {
        // The clock button is hidden on this screen, although openView and closeView still set its
        // image and enabled flag.
        ivClock.setVisibility(View.GONE);
        WifiCurtain state = (WifiCurtain) BaseDeviceState.getGroupCachedState(curGroupId);
        if (state != null) mState = state;
        LogUtil.e(TAG,"initVariables() called did=" + (mState!=null?mState.getDeviceId():-1));
        // mState is set before the base class runs its own setup.
        super.initVariables();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Redraws seekbars, percent text and curtain images from mState with zero duration, so
        // returning to the screen jumps straight to the stored position.
        initView(0);
    }

    @Override
    protected void initListener() {

        mLeftSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Mirrors only user drags (fromUser). The programmatic setProgress on the other
                // bar reports false, so the two listeners cannot bounce updates back and forth.
                if (b) {
                    mRightSeekbar.setProgress(100 - i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The old percent is saved before overwriting so the travel distance can be
                // measured, e.g. run_time 120000, 20 to 70: 120000*50/100 = 60000 ms.
                int x = mState.getCtrl_percent();
                mState.setCtrl_percent(seekBar.getProgress());
                GroupHelper.getInstance().controlPercent(curGroupId, seekBar.getProgress());
                int time = (int) (mState.getRun_time() * (Math.abs(x - mState.getCtrl_percent())) / 100.00);
                tvNum.setText(mState.getCtrl_percent() + "%");
                // The left bar's progress equals ctrl_percent, and the animation takes 100 minus
                // that value. For example, dragging to 30 animates with 70.
                startAnimation(100 - seekBar.getProgress(), time);
            }
        });
        mRightSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (b) {
                    mLeftSeekbar.setProgress(100 - i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int x = mState.getCtrl_percent();
                // The right bar is inverted: progress 80 means ctrl_percent 20. The value sent to
                // the group and the animation argument (80) stay consistent with the left bar.
                mState.setCtrl_percent(100 - seekBar.getProgress());
                GroupHelper.getInstance().controlPercent(curGroupId, 100 - seekBar.getProgress());
                int time = (int) (mState.getRun_time() * (Math.abs(x - mState.getCtrl_percent())) / 100.00);
                tvNum.setText(mState.getCtrl_percent() + "%");
                startAnimation(seekBar.getProgress(), time);
            }
        });

        impOpen.setOnItemClickListener(mOnItemClickListener);
        impStop.setOnItemClickListener(mOnItemClickListener);
        impClose.setOnItemClickListener(mOnItemClickListener);
    }

    ObjectAnimator translationLeft;
    ObjectAnimator translationRight;

    /**
     * Converts progerss (100 minus ctrl_percent) into opposite offsets on a 99 dp track. For
     * example, 70 gives -69.3 dp left and +69.3 dp right, so 0 percent spreads the images fully
     * apart and 100 brings them back to 0. Earlier animators are cancelled first, and each new one
     * starts from the last recorded offset, so an interrupted slide continues from where it
     * stopped instead of jumping.
     */
    private synchronized void startAnimation(int progerss, int time) {
        if (translationLeft != null) {
            translationLeft.cancel();
        }
        if (translationRight != null) {
            translationRight.cancel();
        }
        float width = ScreenUtils.dp2px(this, 99f);
        translationLeft = new ObjectAnimator();
        translationLeft = ObjectAnimator.ofFloat(mLeftCurtain, "translationX", currentLeftCurtainPosition, -width * progerss / 100.0f);
        translationLeft.setDuration(time);
        translationLeft.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Recording the live offset on every frame is what lets the next startAnimation
                // call start from the on-screen position.
                currentLeftCurtainPosition = (float) valueAnimator.getAnimatedValue("translationX");
            }
        });
        translationLeft.start();
        translationRight = new ObjectAnimator();
        translationRight = ObjectAnimator.ofFloat(mRightCurtain, "translationX", currentRightCurtainPosition, width * progerss / 100.0f);
        translationRight.setDuration(time);

        translationRight.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentRightCurtainPosition = (float) valueAnimator.getAnimatedValue("translationX");
            }
        });
        translationRight.start();
    }

    /**
     * Last animated translationX of each curtain image. Both start at 0, and they are written only
     * by the animators' update listeners.
     */
    private float currentLeftCurtainPosition, currentRightCurtainPosition;

    private ImpStateItem.OnItemClickListener mOnItemClickListener = new ImpStateItem.OnItemClickListener() {

        @Override
        public void onClicked(View v) {
            switch (v.getId()) {
                case R.id.imp_open:
                    // The toast is informational only. The open command is still sent even when
                    // the curtain already reports 0 with ctrl_status 2.
                    if (mState.getCtrl_percent() == 0&&mState.getCtrl_status()==2) {
                        ToastUtil.showToast(mContext, R.string.curtain_control_open_max);
                    }
                    // mState.status is set locally right away, and the group's pushed state later
                    // replaces it via copy in notifyDeviceState.
                    mState.setStatus(1);
                    GroupHelper.getInstance().controlOnoff(curGroupId, true);
                    break;
                case R.id.imp_close:
                    if (mState.getCtrl_percent() == 100&&mState.getCtrl_status()==2) {
                        ToastUtil.showToast(mContext, R.string.curtain_control_close_max);
                    }
                    mState.setStatus(0);
                    GroupHelper.getInstance().controlOnoff(curGroupId, false);
                    break;
                case R.id.imp_stop:
                    if (mState.getCtrl_status()==2) {
                        ToastUtil.showToast(mContext, R.string.curtain_control_stopped);
                    }
                    // Stop is sent as controlCurtain with value 2, the same number this class
                    // compares ctrl_status against.
                    GroupHelper.getInstance().controlCurtain(curGroupId, 2);
                    break;
            }

        }
    };

    /**
     * The percent label is updated only when initAnim is true, which happens when initView runs
     * with zero duration. During a timed slide the label keeps its old value.
     */
    private void initProgress(boolean initAnim) {
        LogUtil.d(TAG, "run() curProgress " + mState.getCtrl_percent());
        if (initAnim)
            tvNum.setText(mState.getCtrl_percent() + "%");
        mLeftSeekbar.setProgress(mState.getCtrl_percent());
        mRightSeekbar.setProgress(100 - mState.getCtrl_percent());
    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }

    @Override
    protected void notifyDeviceState() {
        if (curGroup == null) return;
        WifiCurtain newState = (WifiCurtain) BaseDeviceState.getGroupDeviceState(curGroup);
        if (newState == null) return;
        // Saved before copy so a rejected reading can be restored and the slide distance computed.
        int curCtr = mState.getCtrl_percent();
        mState.copy(newState);
        if (INVAILD_INT==mState.getRun_time()) {
            LogUtil.d(TAG, "notifyDeviceState() called mState.getRun_time=" + mState.getRun_time());
            mState.setRun_time(120000);
        }
        if(mState.getCtrl_percent()>100){
            mState.setCtrl_percent(100);
        }
        LogUtil.e(TAG,"notifyDeviceState() called did=" + (mState!=null?mState.getDeviceId():-1));
        // Discard implausible percentage readings and keep the previous value
        if(mFilterDataQueue.isInvalidData(mState.getCtrl_percent())){
            mState.setCtrl_percent(curCtr);
        }
        int time;
        // A ctrl_status of 2 uses the reported percent and redraws at once. Any other status is
        // treated as travel toward an end: 1 targets 0, and anything else targets 100.
        if (newState.getCtrl_status() == 2) {
            initView(0);
        } else {
            mState.setCtrl_percent(newState.getCtrl_status() == 1 ? 0 : 100);
            // A repeated push with the same end target while the left animator is still running
            // returns early, so the slide is not restarted from scratch.
            if (curCtr == mState.getCtrl_percent() && translationLeft != null && translationLeft.isRunning()) {
                return;
            }
            // Duration covers only the remaining distance. For example, run_time 120000 from 40 to
            // 0 gives 48000 ms.
            time = (int) (mState.getRun_time() * Math.abs(curCtr - mState.getCtrl_percent()) / 100.00);

            initView(time);
            LogUtil.d(TAG, "notifyDeviceState() called 当前正在打开或关闭过程中");
        }

    }

    @Override
    protected void notifyDeviceInfo() {
        tbTitle.setText(curGroup.getGroupName());
    }

    /**
     * Posts the redraw with runOnUiThread so callers on any thread can use it. A time of 0 makes
     * startAnimation jump immediately and also refreshes the percent text.
     */
    private void initView(int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "run() called time=" + time);
                initProgress(time==0);
                mLeftSeekbar.setProgress(mState.getCtrl_percent());
                mRightSeekbar.setProgress(100 - mState.getCtrl_percent());
                startAnimation(100 - mState.getCtrl_percent(), time);
                // Online state is checked on every redraw, so a push can flip the controls between
                // enabled and disabled.
                if (GroupHelper.isOnLine(curGroup)) {
                    openView();
                } else {
                    closeView();
                }
            }
        });
    }

    /**
     * Enabled look: active images and thumbs, draggable seekbars, and buttons set to state 0.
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
        tvHint.setText(getString(GroupHelper.isOnLine(curGroup) ? R.string.curtain_page_curtain_online : R.string.curtain_page_curtain_offline));
        impOpen.setState(0);
        impClose.setState(0);
        impStop.setState(0);
        mIvWindows.setImageResource(R.mipmap.icon_wang_open);
    }

    /**
     * Disabled look: greyed images and thumbs, locked seekbars, and buttons set to state -1, while
     * the buttons' click listeners stay attached.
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
        tvHint.setText(getString(GroupHelper.isOnLine(curGroup) ? R.string.curtain_page_curtain_online : R.string.curtain_page_curtain_offline));
        impOpen.setState(-1);
        impClose.setState(-1);
        impStop.setState(-1);
        mIvWindows.setImageResource(R.mipmap.icon_wang_close);
    }

    @OnClick({R.id.tb_setting, R.id.iv_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                // Opens group settings with the WIFI_CURTAIN setting type passed as its ordinal
                // and the group id passed under "intentCode".
                Intent intent = new Intent(this, GroupSettingActivity.class);
                intent.putExtra("SettingType", SettingActivity.SettingType.WIFI_CURTAIN.ordinal());
                intent.putExtra("intentCode", curGroupId);
                startActivity(intent);
                break;
        }
    }

}
