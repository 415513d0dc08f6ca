/*
 * Screen for controlling a group of colour-temperature lights as one unit, with on/off,
 * brightness, colour temperature and scene controls, plus links to the colour, clock and settings
 * screens. Each command goes through MeshGroupHelper when AppHelper.isBleMeshGroup reports a mesh
 * group, and through GroupHelper otherwise. The two paths store lightness in different units
 * inside the shared BleLight state. That state is restored from the group cache in initVariables,
 * changed by the sliders and scenes, drawn by the no-argument initView, and cached again in
 * onStop.
 */
package com.dradafen.iot.view.group.control.ble_light.cwrgb;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.helper.MeshDeviceHelper;
import com.dradafen.iot.helper.MeshGroupHelper;
import com.dradafen.iot.ui.dialog.MenuListDialog;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseGroupActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.group.GroupSettingActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;

/**
 * 描述：蓝牙灯灯组界面
 */
public class GroupBleCWRGBLightActivity extends BaseGroupActivity {

    /**
     * Brightness slider floor. On release, a lower slider value is raised to this, which covers
     * devices where setMin cannot be applied and the slider can reach 0.
     */
    public static final int MIN_BRIGHTNESS = 1;
    public static final int MAX_BRIGHTNESS = 100;
    public static final float LEVEL_BRIGHTNESS = 100f;

    /**
     * Colour temperature bounds in kelvin. LEVEL_CW works out to (5000 - 2700) / 100 = 23.0 kelvin
     * per percent, but the sliders here use a 3000 K base with 100 K steps.
     */
    public static final int MIN_CW = 2700;
    public static final int MAX_CW = 5000;
    public static final float LEVEL_CW = (MAX_CW - MIN_CW) / 100f;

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
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;

    /**
     * Whether the group is on, read from the group in notifyDeviceState and notifyDeviceInfo.
     * Clicking on/off sends the opposite value but does not change this flag locally.
     */
    boolean isOpen = false;

    private MenuListDialog menuListDialog;
    /**
     * Working copy of the group's light state. For mesh groups, lightness is kept in 0..65535
     * units, otherwise in 0..100 percent, so the cache written in onStop holds whichever unit the
     * group uses.
     */
    private BleLight mCurrentDeviceState = new BleLight();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_downlight);
        ButterKnife.bind(this);
        setTitleBar();
        // Progress 0..20 maps to 3000..5000 K.
        sbTemp.setMax(getMaxProgressOfTemp());
        // SeekBar.setMin exists from API 26 onward, so older devices keep a minimum of 0 and rely
        // on the clamp in the brightness listener.
        if (Build.VERSION.SDK_INT > 25) {
            sbBrightness.setMin(1);
            sbTemp.setMin(1);
        }
    }

    /**
     * Temperature slider steps are 100 K each from 3000 K, so 20 steps reach 5000 K.
     */
    private int getMaxProgressOfTemp() {
        return (MAX_CW - 3000) / 100;
    }

    @Override
    protected void initVariables() {
        // A cached group state replaces the default empty BleLight. The cast assumes the cache for
        // this group holds a BleLight.
        BaseDeviceState deviceState = BaseDeviceState.getGroupCachedState(curGroupId);
        if (deviceState != null) {
            mCurrentDeviceState = (BleLight) deviceState;
        }
        impMode.setVisibility(View.VISIBLE);
        mImpClock.setVisibility(View.GONE);

        initControlDeviceIcon(ivIcon);
        impColor.setVisibility(isHaveColorControl() ? View.VISIBLE : View.GONE);
        // The superclass step runs only after the views and state above are prepared.
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the current state whenever the screen returns to the front.
        initView();

    }

    @Override
    protected void initListener() {
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label changes while dragging. Commands are sent once the finger lifts.
                setTextOfProgress(ptvLight, seekBar, progress, 1);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Guards against a 0 reading where the slider minimum could not be set to 1.
                if (progress < MIN_BRIGHTNESS) {
                    progress = MIN_BRIGHTNESS;
                }
                // The label shows the slider's own value, not the clamped one.
                setTextOfProgress(ptvLight, seekBar, seekBar.getProgress(), 1);

                if (AppHelper.isBleMeshGroup(curGroup)) {
                    int temp = mCurrentDeviceState.getTemp();
                    // Percent is scaled to mesh lightness: for example 50 becomes 50 * 65535 / 100
                    // = 32767.5, which truncates to 32767.
                    progress = (int) (progress * 65535 / 100d);
                    final int lightness = progress;
                    // Lightness is sent together with the stored temperature, so both travel in
                    // one command.
                    MeshGroupHelper.getInstance().controlLightnessAndCCT(curGroupId, progress, temp, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            Log.d(TAG, "onSuccess() called with: o = [" + o + "]");
                            mCurrentDeviceState.setScene(0);
                            // Local state changes only after the mesh confirms, and is stored in
                            // mesh units.
                            mCurrentDeviceState.setLightness(lightness);
                        }

                        @Override
                        public void onError(String s, String s1) {
                            MeshDeviceHelper.getInstance().processBleErrorCode(s);
                            // On failure, the view is redrawn from the unchanged state, which
                            // moves the slider back.
                            initView();
                        }
                    });
                } else {
                    // Non-mesh groups take the percent directly. Local state is updated at once,
                    // without waiting for a result.
                    GroupHelper.getInstance().control(curGroupId, "set_lightness", progress);

                    mCurrentDeviceState.setScene(0);
                    mCurrentDeviceState.setLightness(progress);
                }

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
                int progress = seekBar.getProgress();
                setTextOfProgress(ptvTemp, seekBar, seekBar.getProgress(), 2);

                if (AppHelper.isBleMeshGroup(curGroup)) {
                    // Converts a slider step to kelvin: for example, progress 12 gives 12 * 100 +
                    // 3000 = 4200 K. The non-mesh branch applies the same conversion.
                    progress = progress * 100 + 3000;
                    MeshGroupHelper.getInstance().controlCCT(curGroupId, progress, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            LogUtil.d(TAG, "onSuccess() called with: o = [" + o + "]");
                        }

                        @Override
                        public void onError(String s, String s1) {

                        }
                    });
                } else {
                    progress = progress * 100 + 3000;
                    GroupHelper.getInstance().control(curGroupId, "set_temp", progress);
                }

                // State is updated on both paths right after sending, before any mesh result
                // arrives. Scene 0 marks that no preset scene is active.
                mCurrentDeviceState.setScene(0);
                mCurrentDeviceState.setTemp(progress);
            }
        });
    }


    @Override
    protected void notifyDeviceState() {
        if (curGroup != null) {
            // Takes the on/off state from the group before redrawing.
            this.isOpen = GroupHelper.isOnOff(curGroup);
        }
        initView();
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curGroup != null) {
            // Updates the flag and names but does not redraw, so the new flag shows on the next
            // initView.
            this.isOpen = GroupHelper.isOnOff(curGroup);
            tbTitle.setText(curGroup.getGroupName());
            tvHint.setText(curGroup.getGroupName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Re-enables controls only when the group is on. An off group stays as closeView left it.
        if (isOpen) {
            sbBrightness.setEnabled(true);
            sbTemp.setEnabled(true);
            impMode.setEnabled(true);

            sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color));

        }
    }

    @Override
    protected void notifyDeviceOffline() {
        // closeView sets the closed label, which the offline label then replaces.
        closeView();
        tvState.setText("（" + getString(R.string.device_status_offline)+ "）");

        sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
    }

    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_color, R.id.imp_mode, R.id.imp_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(GroupSettingActivity.class, curGroupId);
                break;
            case R.id.imp_onoff:
                // Sends the opposite of the last known state. isOpen changes only when a later
                // state notification arrives.
                boolean on = !isOpen;
                if (AppHelper.isBleMeshGroup(curGroup)) {
                    MeshGroupHelper.getInstance().controlOnOff(curGroupId, on, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                        }

                        @Override
                        public void onError(String s, String s1) {
                            MeshDeviceHelper.getInstance().processBleErrorCode(s);
                        }
                    });

                } else {
                    GroupHelper.getInstance().controlOnoff(curGroupId, on);
                }
                break;
            case R.id.imp_mode:

                // Scenes are numbered from 1, so scene 0 (none active, as the sliders set it)
                // gives index -1.
                int selectIndex = mCurrentDeviceState.getScene() - 1;
                menuListDialog = new MenuListDialog(mContext, selectIndex, new MenuListDialog.ListDialogListener() {

                    @Override
                    public void onItemClick(MenuListDialog dialog, int position, String equipment) {

                        // Dialog position 0 is scene 1.
                        mCurrentDeviceState.setScene(position + 1);

                        BaseDeviceManifest.SceneState sceneState = null;
                        try {
                            // Looks up the scene's preset lightness and temperature in the device
                            // manifest. Any exception leaves sceneState null, and then only the
                            // command is sent, without updating the local state.
                            sceneState = SYSdk.getResourceManager().getDeviceManifest(curGroup.getGroupPid()).getSceneDetailsMap().get(position + 1);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (AppHelper.isBleMeshGroup(curGroup)) {
                            MeshGroupHelper.getInstance().controlScene(curGroupId, mCurrentDeviceState.getScene(), new ResultCallBack() {
                                @Override
                                public void onSuccess(Object o) {
                                }

                                @Override
                                public void onError(String s, String s1) {
                                }
                            });
                            if (sceneState != null) {
                                // Mesh groups keep the manifest lightness unchanged, since their
                                // state holds 0..65535 units.
                                mCurrentDeviceState.setLightness(sceneState.getLightness());
                                mCurrentDeviceState.setTemp(sceneState.getTemp());
                                initView();
                            }
                        } else {
                            GroupHelper.getInstance().control(curGroupId, "set_scene", mCurrentDeviceState.getScene());
                            if (sceneState != null) {
                                // Manifest lightness is in 0..65535 units and is converted to
                                // percent: for example, 32768 * 100 / 65535 ≈ 50.0008 truncates to
                                // 50.
                                mCurrentDeviceState.setLightness((int) (sceneState.getLightness() * 100 / 65535d));
                                mCurrentDeviceState.setTemp(sceneState.getTemp());
                                initView();
                            }
                        }
                        dialog.dismiss();
                    }
                });

                menuListDialog.show();
                // Cancelling clears the reference. A dismiss after an item click keeps it, and
                // initView copes with that by checking isShowing.
                menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        menuListDialog = null;
                    }
                });
                break;
            case R.id.imp_color:
                startActivity(GroupBleCWRGBLightColorActivity.class, curGroupId);
                break;
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curGroupId);
                break;
        }
    }

    /**
     * Redraws everything from isOpen, online status and mCurrentDeviceState. Posting to the slider
     * runs the work on the UI thread in a later message, so callbacks can call it.
     */
    private void initView() {
        sbBrightness.post(new Runnable() {
            @Override
            public void run() {


                // Controls are shown open only when the group is both on and online.
                if (isOpen && GroupHelper.isOnLine(curGroup)) {
                    openView();
                } else {
                    closeView();
                }
                if (!GroupHelper.isOnLine(curGroup)) {
                    tvState.setText("（" + getString(R.string.device_status_offline) + "）");
                    sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));

                }
                // Slider positions are set in a further posted message, after the enabled state
                // and drawables above have been applied.
                sbBrightness.post(new Runnable() {
                    @Override
                    public void run() {
                        updateLightnessUI();
                        updateTempUI();
                    }
                });
                try {
                    // Keeps an open scene dialog's highlight in step with the current scene.
                    // Errors here are printed and ignored.
                    if (menuListDialog != null && menuListDialog.isShowing()) {
                        menuListDialog.refreshSelectItem(mCurrentDeviceState.getScene() - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    private void updateTempUI() {
        // Converts kelvin to a slider step: for example, 4200 K gives (4200 - 3000) / 100 = 12.
        // SeekBar.setProgress clamps values outside the slider range.
        int progress = (mCurrentDeviceState.getTemp() - 3000) / 100;
        sbTemp.setProgress(progress);
        setTextOfProgress(ptvTemp, sbTemp, sbTemp.getProgress(), 2);
    }

    private void updateLightnessUI() {
        int progress;
        if (AppHelper.isBleMeshGroup(curGroup)) {
            // Reverses the mesh scaling in the brightness listener. The +1 makes the truncating
            // round trip land on the same percent: 32767 gives 32768 * 100 / 65535 ≈ 50.0008,
            // which truncates to 50, and 65535 gives 100.
            progress = (int) ((mCurrentDeviceState.getLightness() + 1) * 100d / 65535d);
            sbBrightness.setProgress(progress);
        } else {
            sbBrightness.setProgress(mCurrentDeviceState.getLightness());
        }
        setTextOfProgress(ptvLight, sbBrightness, sbBrightness.getProgress(), 1);
    }

    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_open);
        sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color));
        tvState.setText(getString(R.string.color_light_page_open));

        sbBrightness.setEnabled(true);
        sbTemp.setEnabled(true);

        impOnoff.setState(1);
        impColor.setState(1);
        impMode.setState(1);
        mImpClock.setState(1);
        // The animation flag stops repeated redraws from restarting the rotation. closeView clears
        // it.
        if (!animation) {
            mIvCircle.startAnimation(AnimationUtils.getRotateAnimation());
            animation = true;
        }

    }

    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_close);
        sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
        tvState.setText(getString(R.string.color_light_page_close));

        sbBrightness.setEnabled(false);
        sbTemp.setEnabled(false);

        // State is -1 when the group is offline and 0 when it is online but shown closed. Colour
        // and mode also need isOpen to get 0.
        impOnoff.setState(GroupHelper.isOnLine(curGroup) ? 0 : -1);
        impColor.setState(GroupHelper.isOnLine(curGroup) && isOpen ? 0 : -1);
        impMode.setState(GroupHelper.isOnLine(curGroup) && isOpen ? 0 : -1);
        mImpClock.setState(GroupHelper.isOnLine(curGroup) ? 0 : -1);

        mIvCircle.clearAnimation();
        animation = false;
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saves the working state so initVariables can restore it when the screen opens again.
        BaseDeviceState.saveGroupCacheStatus(curGroupId, mCurrentDeviceState);
    }
}
