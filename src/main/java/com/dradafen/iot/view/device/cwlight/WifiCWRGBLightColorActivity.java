/*
 * A color-picking screen for a light device. The user chooses a color by touching a color image,
 * tapping one of seven preset swatches, or releasing a brightness slider, and each choice becomes
 * an "srgbrgb" control value sent through DeviceHelper to the device with id curDeviceId. Each
 * sent value is also written into the local Bulb copy and pushed into colorFilterDataQueue, so
 * that updateViews can keep the local value when the queue judges a reported value invalid. Touch
 * sends are throttled to one per 400 ms, using flags shared across touch events, and the local
 * state is saved to preferences on pause.
 */
package com.dradafen.iot.view.device.cwlight;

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
import com.dradafen.iot.R;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Bulb;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.CircularView;
import com.dradafen.iot.view.adpter.ColorAdapter;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class WifiCWRGBLightColorActivity extends BaseDevice2Activity {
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

    /**
     * Holds the srgbrgb values this screen sends; updateViews asks it whether a reported srgbrgb
     * is invalid.
     */
    FilterDataQueue colorFilterDataQueue = new FilterDataQueue();
    /**
     * Working copy of the device state. It starts as a default Bulb, is replaced by the cached
     * state when one exists, is read by the slider, and is saved in onPause.
     */
    private Bulb mCurrentDeviceState = new Bulb();

    DeviceModel curDevice;
    int curDeviceId;
    Bitmap curBitmap;

    @Override
    protected void initVariables() {
        // The start type value is used directly as the device id for the cache lookups and for
        // every control call.
        curDeviceId = getStartType();
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        Bulb bulb = BaseDeviceState.getCachedState(curDeviceId);
        if (bulb != null) {
            mCurrentDeviceState = bulb;
        }
        // controlColor samples this bitmap. Touch coordinates on ivColor are used as pixel
        // coordinates in it, clamped to its bounds.
        curBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_color2);
        colorAdapter=new ColorAdapter(getItemBeans());
        rvColor.setAdapter(colorAdapter);
        // Seven columns, so the seven preset colors fit in one row.
        rvColor.setLayoutManager(new GridLayoutManager(mContext,7));
        mSbColor.setProgress(mCurrentDeviceState.getCurrentColorBrightness());
        // SeekBar.setMin exists only from API 26. On older versions the slider can reach 0, and
        // onStopTrackingTouch raises that to 1 before sending.
        if (android.os.Build.VERSION.SDK_INT > 25) {
            mSbColor.setMin(1);
        }
        updateViews();
        super.initVariables();
    }

    @Override
    protected void notifyDeviceState() {
        updateViews();
    }

    @Override
    protected void notifyDeviceInfo() {

    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }

    /**
     * Merges the latest device state into the local copy, then redraws the color view and the
     * slider from that copy.
     */
    private void updateViews() {
        Bulb bulb = BaseDeviceState.getDeviceState(curDevice);
        if (bulb != null) {
            // Saved before copy() overwrites it, so it can be restored if the reported srgbrgb is
            // judged invalid.
            String srgbrgb=mCurrentDeviceState.getSrgbrgb();
            mCurrentDeviceState.copy(bulb);
            if (colorFilterDataQueue.isInvalidData(bulb.getSrgbrgb())){
                mCurrentDeviceState.setSrgbrgb(srgbrgb);
            }
        }
        cvColor.invalidate(mCurrentDeviceState.getOriginColor());
        mSbColor.setProgress(mCurrentDeviceState.getCurrentColorBrightness());
    }
    /**
     * Preset swatches. The adapter is built from this array in the same order, so an adapter
     * position indexes it directly.
     */
    String [] colors={"#39cafe","#ff00ff","#ff0000","#ff8c00","#ffff00","#00ff00","#0000ff"};
    ColorAdapter colorAdapter;
    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> list =new ArrayList<>();
        for (String color : colors){
            list.add(new ItemBean(Color.parseColor(color)));
        }
        return list;
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_downlight_color);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lightstrip_color_page_title));
        initBlackStatusBar();
        initWithIfBleDevice();
    }
    @Override
    protected void initListener() {
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int color=Color.parseColor(colors[position]);
                setColor(color);
            }
        });
        ivColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_DOWN ");
                        updateTouchPosition(event);
                        // Records whether the down event actually sent a color. ACTION_UP uses
                        // this to skip a duplicate send after a plain tap.
                        downSend = controlColor(event, true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_MOVE ");
                        move = true;
                        updateTouchPosition(event);
                        controlColor(event, true);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_UP ");
                        ivTouch.setVisibility(View.GONE);
                        // ignore is false here, so the 400 ms throttle does not apply and the last
                        // position is still considered for sending.
                        controlColor(event, false);
                        move = false;
                        downSend = false;
                        break;
                }
                return true;
            }

            // Moves the touch marker to the touch point through its margins. The cast requires
            // ivTouch's parent to be a RelativeLayout.
            private void updateTouchPosition(MotionEvent event) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTouch.getLayoutParams();
                layoutParams.leftMargin = (int) event.getX();
                layoutParams.topMargin = (int) event.getY();
                ivTouch.setVisibility(View.VISIBLE);
                ivTouch.setLayoutParams(layoutParams);
            }

            private boolean controlColor(MotionEvent event, boolean ignore) {
                // Down and move events closer than 400 ms to the last send are dropped. Up events
                // (ignore == false) bypass this, so the final finger position is still sent.
                long ms = System.currentTimeMillis() - lastControlColor;
                if (ms < 400 && ignore) {
                    Log.d(TAG, "controlColor() called with: event = [" + event + "], ignore = [" + ignore + "] 距离上传控制小于400毫秒");
                    return false;
                }
                // After a tap with no movement, the down event already sent this same point. For
                // example, down sends at t=0 and up arrives at t=100 with move false, so nothing
                // more is sent.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    if (downSend) {
                        if (!move) {
                            return false;
                        }
                    }
                }
                // The timestamp is set before any pixel lookup, so even a send of color 0, which
                // setColor rejects, restarts the 400 ms window.
                lastControlColor = System.currentTimeMillis();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Clamping keeps getPixel inside the bitmap. With a width of 300, x = -5 becomes 0
                // and x = 320 becomes 299.
                if (event.getX() < 0) {
                    x = 0;
                } else if (event.getX() >= curBitmap.getWidth()) {
                    x = curBitmap.getWidth() - 1;
                }
                if (event.getY() < 0) {
                    y = 0;
                } else if (event.getY() >= curBitmap.getHeight()) {
                    y = curBitmap.getHeight() - 1;
                }
                int pixel = curBitmap.getPixel(x, y);
                // setColor rejects a pixel value of 0 (fully transparent in ARGB), so touching
                // transparent areas of the image sends nothing.
                boolean state=setColor(pixel);
                return state;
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
                // The slider sends only when the finger is released, not on every progress change.
                int progress = seekBar.getProgress();
                if (progress < 1) {
                    progress = 1;
                }
                // Combines the chosen brightness with the current origin color, so only brightness
                // changes here.
                String srgbrgbControlValue = DeviceHelper.getInstance().getSrgbrgbControlValue(progress, mCurrentDeviceState.getOriginColor());
                DeviceHelper.getInstance().control(curDeviceId, "set_srgbrgb", srgbrgbControlValue);
                mCurrentDeviceState.setSrgbrgb(srgbrgbControlValue);
                // Queued like a color send, so a stale report that arrives right after this change
                // can be ignored.
                colorFilterDataQueue.addQueue(srgbrgbControlValue);
            }
        });

    }
    /**
     * Sends a color at fixed brightness 100. It returns false without sending when the color is 0.
     */
    private boolean setColor(int mColor) {
        if (mColor != 0) {
            cvColor.invalidate(mColor);
            LogUtil.d(TAG, "setColor() called with: color = [" + mColor + "]");
            String srgbrgbControlValue = DeviceHelper.getSrgbrgbControlValue(100, mColor);
            DeviceHelper.getInstance().control(curDeviceId, "set_srgbrgb", srgbrgbControlValue);
            mCurrentDeviceState.setSrgbrgb(srgbrgbControlValue);
            colorFilterDataQueue.addQueue(srgbrgbControlValue);
          return true;
        } else {
            LogUtil.d(TAG, "setColor() called with: color = [" + mColor + "]");
            return false;
        }
    }
    /**
     * Touch state shared by the touch listener across events: time of the last send, whether a
     * move happened, and whether the down event sent.
     */
    long lastControlColor;
    boolean move;
    boolean downSend;


    @Override
    protected void onPause() {
        super.onPause();
        // Stored under a per-device key as the serialized Bulb.
        SPUtil.put(mContext,"BaseDeviceState"+curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }
}
