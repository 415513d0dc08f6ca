/*
 * Drives a control screen for a group of lights: one seek bar sets brightness, one sets colour
 * temperature, a dialog picks one of four modes, and items toggle power or open the colour,
 * settings and clock screens. All values live in one Bulb. It starts from the group's cached state
 * and is replaced when a fresh group state arrives. Each user command updates it before
 * GroupHelper sends the command, and onStop writes it to preferences as JSON. Each redraw goes
 * through initView, which posts to the UI thread, picks openView or closeView from isOpen and the
 * group's online status, and then moves both bars to the stored values.
 */
package com.dradafen.iot.view.group.control.cwlight;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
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
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Bulb;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.ColorPickGradient;
import com.dradafen.iot.ui.dialog.MenuListDialog;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseGroupActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.group.GroupSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses curGroup, curGroupId, mContext, TAG and the animation flag, none of which is declared in
 * this class, so all come from BaseGroupActivity.
 */
public class GroupCWRGBLightActivity extends BaseGroupActivity {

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


    /**
     * Power state as read from the group in the notify callbacks or flipped by the power item;
     * together with the online status it chooses openView or closeView.
     */
    boolean isOpen = false;
    /**
     * Each brightness, colour temperature or colour value sent to the group is also added to its
     * matching queue.
     */
    private FilterDataQueue brightnessFilter = new FilterDataQueue();
    private FilterDataQueue cctFilter = new FilterDataQueue();
    ColorPickGradient mColorPickGradient;
    private FilterDataQueue colorFilter = new FilterDataQueue();


    /**
     * res, resChecks and modeHints are parallel arrays of four entries; index i describes mode i +
     * 3 in the mode dialog.
     */
    private int[] res = {R.mipmap.ic_toplight_mode_read_nromal, R.mipmap.ic_toplight_mode_cinema_nromal,
            R.mipmap.ic_toplight_mode_warm_nromal, R.mipmap.ic_toplight_mode_night_nromal};
    private int[] resChecks = {R.mipmap.ic_toplight_mode_read, R.mipmap.ic_toplight_mode_cinema,
            R.mipmap.ic_toplight_mode_warm, R.mipmap.ic_toplight_mode_night};
    private String[] modeHints = {App.getApp().getString(R.string.menu_mode_3), App.getApp().getString(R.string.menu_mode_4),
            App.getApp().getString(R.string.menu_mode_5), App.getApp().getString(R.string.menu_mode_6)};

    /**
     * Starts as a default Bulb, so it is never null even when the group has no cached state.
     */
    private Bulb mCurrentDeviceState = new Bulb();
    /**
     * Defaults to 1 and is overwritten from the state in initVariables.
     */
    private int workMode = 1;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_downlight);
        ButterKnife.bind(this);
        setTitleBar();
        mColorPickGradient = new ColorPickGradient();

        mImpClock.setVisibility(View.GONE);
        // SeekBar.setMin only exists from API 26, so older devices keep a minimum of 0, which the
        // brightness handler raises to 1 before sending.
        if (Build.VERSION.SDK_INT > 25) {
            sbColor.setMin(1);
            sbLight.setMin(1);
        }
    }

    @Override
    protected void initVariables() {
        // A null cache leaves the default Bulb in place.
        Bulb state = (Bulb) BaseDeviceState.getGroupCachedState(curGroupId);
        if (state != null) {
            mCurrentDeviceState = state;
        }
        workMode = mCurrentDeviceState != null ? mCurrentDeviceState.getWork_mode() : 1;
        super.initVariables();

        initColorBar();

        initControlDeviceIcon(ivIcon);
        // The colour item is shown only when isHaveColorControl reports colour support.
        impColor.setVisibility(isHaveColorControl()? View.VISIBLE:View.GONE);
    }

    /**
     * 初始化
     */
    private void initColorBar() {

        ShapeDrawable.ShaderFactory shaderFactory = new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // The factory is called for each size the drawable takes, so the gradient always
                // runs from the top-left to the bottom-right corner using the picker's colour
                // stops; REPEAT tiles it beyond those bounds.
                return new LinearGradient(0, 0, width, height,
                        ColorPickGradient.PICKCOLORBAR_COLORS, ColorPickGradient.PICKCOLORBAR_POSITIONS, Shader.TileMode.REPEAT);
            }
        };
        PaintDrawable drawable = new PaintDrawable();

        drawable.setShape(new RectShape());
        // Corner radius of 1dp, converted to pixels for this screen.
        drawable.setCornerRadius(ScreenUtils.dp2px(this, 1));
        drawable.setShaderFactory(shaderFactory);
    }

    @Override
    protected void initListener() {
        // The label follows the bar while it is dragged, but the command is sent only when the
        // drag ends, so one drag sends one brightness value.
        sbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setTextOfProgress(ptvLight, seekBar, progress, 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A progress of 0, possible below API 26, is sent as 1, so brightness is never
                // sent as 0.
                int brightness = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
                setTextOfProgress(ptvLight, seekBar, seekBar.getProgress(), 1);
                brightnessFilter.addQueue(brightness);
                mCurrentDeviceState.setBrightness(brightness);
                // The local state is updated before sending, so a redraw right away already shows
                // the new brightness.
                GroupHelper.getInstance().controlBrightness(curGroupId, brightness);
            }
        });

        sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                setTextOfProgress(ptvColor, seekBar, progress, 2);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // map the 0-30 seek bar range onto a 0-100 colour temperature
                int cct = (int) (seekBar.getProgress() * 3.3333333333333335);
                // Truncation means progress 10 gives 33 and progress 30 gives 100.
                cctFilter.addQueue(cct);
                mCurrentDeviceState.setCct(cct);
                setTextOfProgress(ptvColor, seekBar, seekBar.getProgress(), 2);
                GroupHelper.getInstance().controlCCT(curGroupId, cct);
            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        // The group's current state replaces the local copy only when one is available; the redraw
        // still runs either way.
        if (curGroup != null) {
            Bulb state = (Bulb) BaseDeviceState.getGroupDeviceState(curGroup);
            if (state != null) {
                isOpen = GroupHelper.isOnOff(curGroup);
                mCurrentDeviceState = state;
                LogUtil.e(TAG, "设备的state=[" + state + "] 拷贝后的state=[" + this.mCurrentDeviceState + "]");
            }
            initView();
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curGroup != null) {
            // Both the title bar and the hint show the group name.
            isOpen = GroupHelper.isOnOff(curGroup);
            tbTitle.setText(curGroup.getGroupName());
            tvHint.setText(curGroup.getGroupName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Controls are re-enabled only when the group is on; a group that is online but off stays
        // disabled.
        if (isOpen) {
            sbLight.setEnabled(true);
            sbColor.setEnabled(true);
            impMode.setEnabled(true);
            sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color));
        }
    }

    @Override
    protected void notifyDeviceOffline() {
        // closeView sets the closed text first, so the offline marker written next is what stays
        // shown.
        closeView();
        tvState.setText("（" + getString(R.string.device_status_offline) + "）");
        sbColor.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
    }

    @Override
    protected void onResume() {
        // Redraws on every return to the screen so the bars match the state after another screen
        // has changed it.
        super.onResume();
        initView();
    }

    @OnClick({R.id.imp_color, R.id.imp_mode, R.id.imp_onoff, R.id.tb_setting, R.id.imp_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imp_color:
                startActivity(GroupCWRGBLightColorActivity.class, curGroupId);
                break;
            case R.id.imp_mode:
                // Modes start at 3, so the preselected row is mode − 3; mode 5 preselects row 2.
                new MenuListDialog(mContext, getModeData(), mCurrentDeviceState.getMode() - 3, new MenuListDialog.ListDialogListener() {
                    @Override
                    public void onItemClick(MenuListDialog dialog, int position, String item) {
                        // The row is turned back into a mode, so row 0 becomes mode 3, then it is
                        // sent and the screen redrawn.
                        mCurrentDeviceState.setGroupMode(position + 3);
                        GroupHelper.getInstance().controlMode(curGroupId, mCurrentDeviceState.getMode());
                        initView();
                    }
                }).show();
                break;
            case R.id.imp_onoff:
                // The flag is flipped locally and sent; this branch does not redraw by itself.
                isOpen = !isOpen;
                GroupHelper.getInstance().controlOnoff(curGroupId, isOpen);
                break;
            case R.id.tb_setting:
                startActivity(GroupSettingActivity.class, curGroupId);
                break;
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curGroupId);
                break;
        }
    }

    private void initView() {
        // View calls are posted to the UI thread because initView is also reached from the state
        // callbacks.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOpen && GroupHelper.isOnLine(curGroup)) {
                    openView();
                } else {
                    closeView();
                }
                if (GroupHelper.isOnLine(curGroup)) {

                } else {
                    // An offline group gets the offline marker and the disabled bar drawable on
                    // top of what closeView set.
                    tvState.setText("（" + getString(R.string.device_status_offline) + "）");
                    sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color_disable));
                }

                // Reverses the 0–100 to 0–30 scaling: cct 33 gives (34 / 100) × 30 = 10.2,
                // truncated to progress 10, and cct 100 gives 30.3, truncated to 30.
                int colorProgress = (int) ((mCurrentDeviceState.getCct() + 1) / 100.0 * 30);
                sbColor.setProgress(colorProgress);
                // Brightness maps onto the bar unscaled.
                sbLight.setProgress(mCurrentDeviceState.getBrightness());

                setTextOfProgress(ptvColor, sbColor, sbColor.getProgress(), 2);
                setTextOfProgress(ptvLight, sbLight, sbLight.getProgress(), 1);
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

        // The flag stops a second openView from starting the rotation again while it is already
        // running.
        if (!super.animation) {
            mIvCircle.startAnimation(AnimationUtils.getRotateAnimation());
            super.animation = true;
        }
    }

    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_close);
        sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_color_disable));
        tvState.setText(getString(R.string.color_light_page_close));

        sbLight.setEnabled(false);
        sbColor.setEnabled(false);
        // Item states: −1 when the group is offline, 0 when it is online but off; colour and mode
        // also fall to −1 when isOpen is false.
        impOnoff.setState(GroupHelper.isOnLine(curGroup) ? 0 : -1);
        impColor.setState(GroupHelper.isOnLine(curGroup) && isOpen ? 0 : -1);
        impMode.setState(GroupHelper.isOnLine(curGroup) && isOpen ? 0 : -1);
        mImpClock.setState(GroupHelper.isOnLine(curGroup) ? 0 : -1);

        mIvCircle.clearAnimation();

        // Clearing the flag lets the next openView start the rotation again.
        super.animation = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The current state is stored as JSON under this group's cache key each time the screen
        // stops.
        SPUtil.put(mContext, CacheKeys.getGroupStateCache(
                curGroupId), GsonUtils.serializeModel(mCurrentDeviceState));
    }

    /**
     * Builds one dialog row per mode from the parallel arrays, in the same order as the mode
     * numbers.
     */
    private List<ItemBean> getModeData() {
        List<ItemBean> list = new ArrayList<>();
        for (int i = 0; i < res.length; i++) {
            list.add(new ItemBean(res[i], resChecks[i], modeHints[i]));
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the rotation so it does not keep running after the screen is destroyed.
        mIvCircle.clearAnimation();
    }
}
