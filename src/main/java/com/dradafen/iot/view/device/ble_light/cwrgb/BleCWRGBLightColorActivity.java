/*
 * Runs a colour-control screen for one light. A touchable colour image, a grid of preset swatches
 * and a brightness seek bar each send a command, through MeshDeviceHelper when AppHelper reports a
 * BLE mesh device and through DeviceHelper otherwise. mCurrentDeviceState holds the last known
 * colour and brightness: it is seeded from a cache, set as soon as a command is sent, and merged
 * with reported state in updateViews. Each value sent is also added to a FilterDataQueue, so a
 * report that the queue judges invalid does not overwrite the local value. The state is saved to
 * SharedPreferences on pause.
 */
package com.dradafen.iot.view.device.ble_light.cwrgb;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ColorUtils;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.helper.MeshDeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.CircularView;
import com.dradafen.iot.view.adpter.ColorAdapter;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class BleCWRGBLightColorActivity extends BaseDevice2Activity {

    @BindView(R.id.iv_color)
    ImageView ivColor;
    @BindView(R.id.iv_touch)
    ImageView ivTouch;
    @BindView(R.id.cv_color)
    CircularView cvColor;
    @BindView(R.id.rv_color)
    RecyclerView rvColor;
    @BindView(R.id.sb_color)
    SeekBar mSbColor;
    DeviceModel curDevice;
    int curDeviceId;
    /**
     * Starts as an empty BleLight and is replaced by the cached state in initVariables when one
     * exists; each send and each merged report updates it.
     */
    private BleLight mCurrentDeviceState = new BleLight();
    /**
     * Holds packed HSL strings sent by setColor, so updateViews can keep the local colour when the
     * queue judges a reported value invalid.
     */
    FilterDataQueue colorFilterDataQueue = new FilterDataQueue();
    /**
     * Receives brightness values from onStopTrackingTouch and is checked for both lightness and
     * hsl_lightness in updateViews.
     */
    private FilterDataQueue brightnessFilter = new FilterDataQueue();
    ColorAdapter colorAdapter;
    /**
     * Time in milliseconds of the last colour sent from the touch image, used for the 400 ms
     * throttle in controlColor.
     */
    long lastControlColor;
    /**
     * Set on any ACTION_MOVE and cleared on ACTION_UP, so ACTION_UP can tell a drag from a plain
     * tap.
     */
    boolean move;
    /**
     * Whether the ACTION_DOWN of the current gesture actually sent a colour; if it did and there
     * was no move, ACTION_UP skips a duplicate send.
     */
    boolean downSend;
    /**
     * Pixels are read from this bitmap at touch coordinates, so its size sets the clamping bounds
     * in controlColor.
     */
    Bitmap curBitmap;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The content view must be set and bound before initVariables and initListener use
        // ivColor, rvColor, cvColor and mSbColor.
        setContentView(R.layout.activity_downlight_color);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lightstrip_color_page_title));
        initBlackStatusBar();
        initWithIfBleDevice();
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);

        // A cached state, when present, replaces the default so the seek bar and colour start from
        // the last known values.
        BleLight cachedState = BaseDeviceState.getCachedState(curDeviceId);
        if (cachedState != null) {
            mCurrentDeviceState = cachedState;
        }

        curBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_color2);
        colorAdapter = new ColorAdapter(getItemBeans());
        rvColor.setAdapter(colorAdapter);
        // The column count equals the number of presets, so all seven swatches sit in one row.
        rvColor.setLayoutManager(new GridLayoutManager(mContext, colors.length));

        mSbColor.setProgress(mCurrentDeviceState.getHsl_lightness());

        // SeekBar.setMin exists only from API 26, so older versions keep a minimum of 0;
        // onStopTrackingTouch raises 0 to 1 either way.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1){
            mSbColor.setMin(1);
        }
        // Called before super.initVariables so the views show the cached state first.
        updateViews();

        super.initVariables();
    }

    @Override
    protected void getDeviceStatus() {
        // Mesh devices are queried asynchronously behind a progress dialog; both callbacks log the
        // elapsed milliseconds and dismiss it, and only onError shows a toast.
        if (AppHelper.isBleMeshDevice(curDeviceId)) {
            showProgress(R.string.ble_control_sync_state);
            final long startTime = System.currentTimeMillis();
            MeshDeviceHelper.getInstance().getCustomStatus(curDeviceId, new ResultCallBack() {
                @Override
                public void onError(String errorCode, String error) {
                    long endTime = System.currentTimeMillis();
                    LogUtil.d(TAG, "onError() called with: 查询状态时间 = [" + (endTime - startTime) + "]");
                    dismissProgress();
                    ToastUtil.showToast(App.getApp(),R.string.ble_control_error2);
                }

                @Override
                public void onSuccess(Object res) {
                    long endTime = System.currentTimeMillis();
                    LogUtil.d(TAG, "onSuccess() called with: 查询状态时间 = [" + (endTime - startTime) + "]");
                    dismissProgress();
                }
            });
        } else {
            DeviceHelper.getDeviceStatus(curDeviceId);
        }
    }

    @Override
    protected void notifyDeviceState() {
        updateViews();
    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {
    }

    @Override
    protected void notifyDeviceInfo() {

    }

    /**
     * Merges reported state into the local copy, then redraws the seek bar and colour circle from
     * the local copy.
     */
    private void updateViews() {
        BleLight deviceState = BaseDeviceState.getDeviceState(curDevice);
        if (deviceState != null) {
            // These three values are saved before copy() overwrites them, so a field can be put
            // back when the filter rejects its reported value.
            int lightness = mCurrentDeviceState.getLightness();
            int hsl_lightness = mCurrentDeviceState.getHsl_lightness();
            String hsl = mCurrentDeviceState.getHsl();
            mCurrentDeviceState.copy(deviceState);
            if (colorFilterDataQueue.isInvalidData(deviceState.getHsl())) {
                LogUtil.d(TAG, "----------放弃本次更新-----------getHsl");
                mCurrentDeviceState.setHsl(hsl);
            }
            if (brightnessFilter.isInvalidData(deviceState.getLightness())) {
                LogUtil.d(TAG, "----------放弃本次更新-----------getLightness");
                mCurrentDeviceState.setLightness(lightness);
            }
            if (brightnessFilter.isInvalidData(deviceState.getHsl_lightness())) {
                LogUtil.d(TAG, "----------放弃本次更新-----------getHsl_lightness");
                mCurrentDeviceState.setHsl_lightness(hsl_lightness);
            }
        }
        // Mesh progress is derived from lightness on a 0–100 scale: for example, lightness equal
        // to MAX_LIGHTNESS − 1 gives (MAX_LIGHTNESS × 100) / MAX_LIGHTNESS = 100. Non-mesh
        // progress uses hsl_lightness directly.
        if (AppHelper.isBleMeshDevice(curDevice)) {
            int progress = (int) ((((mCurrentDeviceState.getLightness() + 1) * 100.0) / MAX_LIGHTNESS));
            mSbColor.setProgress(progress);
        } else {
            mSbColor.setProgress(mCurrentDeviceState.getHsl_lightness());
        }

        // The stored HSL string is turned back into RGB components so the circle shows the current
        // colour.
        int[] rgb = ColorUtils.parseHsl(mCurrentDeviceState.getHsl());
        LogUtil.d(TAG, "parseHsl() called with: R = [" + rgb[0] + "] G = [" + rgb[1] + "] B = [" + rgb[2] + "]");
        int color = Color.rgb(rgb[0], rgb[1], rgb[2]);
        LogUtil.d(TAG, "updateViews() called color = " + color + " mCurrentDeviceState.getHsl_lightness()=" + mCurrentDeviceState.getHsl_lightness());
        cvColor.invalidate(color);
    }

    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> items = new ArrayList<>();
        for (String c : colors) {
            items.add(new ItemBean(Color.parseColor(c)));
        }
        return items;
    }

    @Override
    protected void initListener() {
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int colorInt = Color.parseColor(colors[position]);
                setColor(colorInt);
            }
        });

        ivColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //Log用于调试
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_DOWN ");
                        // The marker is moved before the send so it follows the finger even when
                        // the throttle drops the command.
                        updateTouchPosition(event);
                        downSend = controlColor(event, true);
                        break;
                    case MotionEvent.ACTION_UP:
                        //Log用于调试
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_UP ");
                        ivTouch.setVisibility(View.GONE);
                        // ignore is false, so the 400 ms throttle does not apply and the colour
                        // where the finger lifts is normally sent.
                        controlColor(event, false);
                        move = false;
                        downSend = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //Log用于调试
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_MOVE ");
                        move = true;
                        updateTouchPosition(event);
                        controlColor(event, true);
                        break;
                }
                return true;
            }

            private void updateTouchPosition(MotionEvent event) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTouch.getLayoutParams();
                layoutParams.leftMargin = (int) event.getX();
                layoutParams.topMargin = (int) event.getY();
                ivTouch.setVisibility(View.VISIBLE);
                ivTouch.setLayoutParams(layoutParams);
            }

            // Returns true only when a colour was sent. With ignore true, sends within 400 ms of
            // the last one are dropped: a down at 0 ms sends, a move at 150 ms is dropped and a
            // move at 450 ms sends.
            private boolean controlColor(MotionEvent event, boolean ignore) {
                long currentTimeMillis = System.currentTimeMillis();
                if (((currentTimeMillis - lastControlColor) < 400) && ignore) {
                    Log.d(TAG, "controlColor() called with: event = [" + event + "], ignore = [" + ignore + "] 距离上传控制小于400毫秒");
                    return false;
                }
                // A tap whose ACTION_DOWN already sent a colour would send the same colour again
                // on ACTION_UP, so that case is skipped.
                if (MotionEvent.ACTION_UP == event.getAction() && downSend && !move) {
                    return false;
                }
                // The timestamp is updated only once a send will go ahead, so dropped events do
                // not push the throttle window forward.
                lastControlColor = System.currentTimeMillis();
                int xPos = (int) event.getX();
                int yPos = (int) event.getY();
                // Touches outside the image are clamped to the bitmap edges: x = −5 becomes 0, and
                // x equal to the width becomes width − 1, which keeps getPixel in range.
                if (event.getX() < 0) {
                    xPos = 0;
                } else if (event.getX() >= curBitmap.getWidth()) {
                    xPos = curBitmap.getWidth() - 1;
                }
                if (event.getY() < 0) {
                    yPos = 0;
                } else if (event.getY() >= curBitmap.getHeight()) {
                    yPos = curBitmap.getHeight() - 1;
                }
                int pixel = curBitmap.getPixel(xPos, yPos);
                return setColor(pixel);
            }
        });

        mSbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // A brightness of 0 is raised to 1, matching the seek bar minimum set on newer
                // APIs.
                if (progress < 1) {
                    progress = 1;
                }
                if (AppHelper.isBleMeshDevice(curDevice)) {
                    // Mesh brightness is scaled from percent to the MAX_LIGHTNESS range and
                    // truncated, so 50 becomes half of MAX_LIGHTNESS rounded down. The scaled
                    // value is what later goes into the filter and into hsl_lightness.
                    progress = (int) ((progress * MAX_LIGHTNESS) / 100.0);
                    mCurrentDeviceState.setLightness(progress);
                    MeshDeviceHelper.getInstance().controlLightness(curDeviceId, progress, new ResultCallBack() {
                        @Override
                        public void onError(String errorCode, String error) {

                        }

                        @Override
                        public void onSuccess(Object o) {
                            // A successful mesh brightness change clears the scene in the local
                            // state.
                            mCurrentDeviceState.setScene(0);// 清除场景
                            Log.d(TAG, "onSuccess() called with: o = [" + o + "]");
                        }
                    });
                } else {
                    DeviceHelper.getInstance().control(curDeviceId, "set_hsl_lightness", Integer.valueOf(progress));
                }
                // The sent value is recorded so a report that the filter rejects does not move the
                // seek bar back.
                brightnessFilter.addQueue(progress);
                mCurrentDeviceState.setHsl_lightness(progress);
            }
        });
    }

    /**
     * Sends one ARGB colour as HSL and records it locally; the return value becomes downSend for a
     * touch.
     */
    private boolean setColor(int colorInt) {
        // A pixel value of 0 (fully transparent black) is ignored and nothing is sent.
        if (colorInt == 0) {
            LogUtil.d(TAG, "setColor() called with: color = [" + colorInt + "]");
            return false;
        }
        cvColor.invalidate(colorInt);
        LogUtil.d(TAG, "setColor() called with: color = [" + colorInt + "]");


        if (AppHelper.isBleMeshDevice(curDevice)) {
            // Mesh devices get an integer HSL array, while the packed string is still queued and
            // stored so updateViews can parse it.
            int[] hslInt = ColorUtils.packHslIntFromColor(colorInt);
            MeshDeviceHelper.getInstance().controlHsl(curDeviceId, hslInt, new ResultCallBack() {
                @Override
                public void onError(String errorCode, String error) {

                }

                @Override
                public void onSuccess(Object o) {
                }
            });
            String pack = ColorUtils.packHsl(colorInt);
            colorFilterDataQueue.addQueue(pack);
            mCurrentDeviceState.setHsl(pack);
        } else {
            String hsl = ColorUtils.packHsl(colorInt);
            colorFilterDataQueue.addQueue(hsl);
            mCurrentDeviceState.setHsl(hsl);
            // The local state and filter are set before the command, so a report that arrives
            // while it is in flight can be filtered.
            DeviceHelper.getInstance().control(curDeviceId, "set_hsl", hsl);
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the local state as JSON under a key built from the device id.
        SPUtil.put(mContext, "BaseDeviceState" + curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }

    /**
     * Preset swatch colours; the swatch grid and its click handler both index into this array by
     * position.
     */
    String[] colors = {"#39cafe", "#ff00ff", "#ff0000", "#ff8c00", "#ffff00", "#00ff00", "#0000ff"};
}
