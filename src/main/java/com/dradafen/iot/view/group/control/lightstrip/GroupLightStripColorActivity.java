/*
 * Lets the user choose a color for a group of light strips in three ways: tapping one of seven
 * swatches, touching a color image, or dragging a brightness seek bar. The result is sent as hue,
 * saturation and brightness. The working state is a LightStrip that initVariables takes from the
 * group cache and onPause writes back, so the next visit starts from the last choice. Every path
 * ends in controlColor(float[]), which updates that state and then calls GroupHelper. Touch input
 * first goes through a 400 ms throttle and a pixel lookup on curBitmap, so that bitmap must be
 * decoded before any touch is handled.
 */
package com.dradafen.iot.view.group.control.lightstrip;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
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
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.LightStrip;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.ui.CircularView;
import com.dradafen.iot.view.adpter.ColorAdapter;
import com.dradafen.iot.view.base.BaseGroupActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class GroupLightStripColorActivity extends BaseGroupActivity {

    @BindView(R.id.iv_color)
    ImageView ivColor;
    @BindView(R.id.iv_touch)
    ImageView ivTouch;
    @BindView(R.id.cv_color)
    CircularView cvColor;
    @BindView(R.id.sb_color)
    SeekBar sbColor;
    @BindView(R.id.rv_color)
    RecyclerView rvColor;
    /**
     * Default state used when the group cache holds nothing; otherwise initVariables replaces it
     * with the cached object.
     */
    LightStrip mBaseDeviceState = new LightStrip();
    /**
     * Swatch order matters: the adapter is built from this array in order, and onItemClick indexes
     * it by adapter position.
     */
    String[] colors = {"#39cafe", "#ff00ff", "#ff0000", "#ff8c00", "#ffff00", "#00ff00", "#0000ff"};
    ColorAdapter colorAdapter;
    /**
     * Decoded once and sampled with getPixel on every accepted touch.
     */
    Bitmap curBitmap;
    /**
     * Time in milliseconds of the last touch that passed the throttle; later touches within 400 ms
     * are dropped unless ignore is false.
     */
    long lastControlColor;
    /**
     * True when the ACTION_DOWN of the current gesture actually sent a color, so an ACTION_UP
     * without movement does not send it twice.
     */
    boolean downSend;
    /**
     * Set by any ACTION_MOVE in the current gesture and cleared on ACTION_UP.
     */
    boolean move;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_colorlight_color);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lightstrip_color_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        LightStrip cachedColorLight = (LightStrip) BaseDeviceState.getGroupCachedState(curGroupId);
        if (cachedColorLight != null) {
            mBaseDeviceState = cachedColorLight;
            //从未设置过颜色时三者均为0，防止返回0颜色
            if ((mBaseDeviceState.getHue() + mBaseDeviceState.getSaturation() + mBaseDeviceState.getBrightness()) < 0.001f) {
                // With hue 0, saturation 0 and brightness 1 the HSV color is white, so the circle
                // and seek bar start at full brightness instead of black.
                mBaseDeviceState.setBrightness(1);
            }
        }
        //读取大图进行取色
        curBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_color2);
        // colorAdapter must exist here because initListener attaches its click listener to it.
        colorAdapter = new ColorAdapter(getItemBeans());
        rvColor.setAdapter(colorAdapter);
        // Seven columns put all seven swatches in a single row.
        rvColor.setLayoutManager(new GridLayoutManager(mContext, 7));
        sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_light2));
        sbColor.setThumb(getResources().getDrawable(R.mipmap.ic_seek_color_dot));
        refreshUI();
    }

    @Override
    protected void notifyDeviceState() {
        updateViews();
    }

    private void updateViews() {
    }

    private void refreshUI() {
        // The seek bar is offset by 30 against brightness times 100. For example, brightness 0.5
        // gives progress 20 and brightness 1 gives progress 70.
        sbColor.setProgress((int) (mBaseDeviceState.getBrightness() * 100) - 30);
        // Rebuilds the ARGB color from the stored HSV so the circle matches the state loaded from
        // the cache.
        int color = Color.HSVToColor(new float[]{mBaseDeviceState.getHue(), mBaseDeviceState.getSaturation(), mBaseDeviceState.getBrightness()});
        cvColor.invalidate(color);
    }


    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> list = new ArrayList<>();
        for (String color : colors) {
            // parseColor on a "#rrggbb" string yields full alpha, so a swatch color is never 0,
            // which setColor would reject.
            list.add(new ItemBean(Color.parseColor(color)));
        }
        return list;
    }

    @Override
    protected void initListener() {
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reparses the same string the adapter was built from, so the sent color matches
                // the tapped swatch.
                int color = Color.parseColor(colors[position]);
                setColor(color);
            }
        });
        sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reverses the offset used in refreshUI. For example, progress 40 gives 0.7, and
                // progress 0 gives the floor of 0.3.
                float lum = (seekBar.getProgress() + 30) * 1f / 100;
                //亮度有最小值
                float lastH = mBaseDeviceState.getHue();
                float lastS = mBaseDeviceState.getSaturation();
                LogUtil.d(TAG, "onProgressChanged() called with : progress = [" + seekBar.getProgress() + "]  lum=[" + lum + "]");
                // Only brightness changes here; hue and saturation are reused from the stored
                // state.
                float[] current = new float[]{lastH, lastS, lum};
                controlColor(current);
            }
        });
        ivColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_DOWN ");
                        updateTouchPosition(event);
                        // downSend is true only if the throttle let this touch through and the
                        // sampled pixel was not 0.
                        downSend = controlColor(event, true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_MOVE ");
                        move = true;
                        updateTouchPosition(event);
                        // The result is ignored; during a drag, sends are spaced at least 400 ms
                        // apart by the throttle.
                        controlColor(event, true);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_UP ");
                        ivTouch.setVisibility(View.GONE);
                        // ignore is false on lift, so the throttle is bypassed and the final
                        // finger position can still be sent even within 400 ms of the last send.
                        controlColor(event, false);
                        move = false;
                        // Both flags are reset so the next gesture starts clean.
                        downSend = false;
                        break;
                }
                // Returning true keeps MOVE and UP events coming to this listener after DOWN.
                return true;
            }

            private void updateTouchPosition(MotionEvent event) {
                // The cast requires ivTouch to sit in a RelativeLayout; the marker's top-left
                // corner is placed at the touch point.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTouch.getLayoutParams();
                lp.leftMargin = (int) event.getX();
                lp.topMargin = (int) event.getY();
                ivTouch.setVisibility(View.VISIBLE);
                ivTouch.setLayoutParams(lp);
            }

            private boolean controlColor(MotionEvent event, boolean ignore) {
                // Throttle: a touch arriving less than 400 ms after the last accepted one is
                // dropped when ignore is true.
                long intervalTime = System.currentTimeMillis() - lastControlColor;
                if (intervalTime < 400 && ignore) {
                    Log.d(TAG, "controlColor() called with: event = [" + event + "], ignore = [" + ignore + "] 距离上传控制小于400毫秒");
                    return false;//ignore=false 时不会在此返回
                }
                //按下时已发送且未移动，抬起时不再重复发送
                if (MotionEvent.ACTION_UP == event.getAction() &&  downSend && !move) {
                    return false;
                }
                // The timestamp is taken before the pixel lookup, so even a touch on a zero pixel
                // restarts the 400 ms window.
                lastControlColor = System.currentTimeMillis();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Touch coordinates in ivColor are used directly as bitmap pixel coordinates,
                // clamped to the bitmap bounds. For example, x = -5 becomes 0, and x = width + 3
                // becomes width - 1, keeping getPixel in range.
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
                int color = curBitmap.getPixel(x, y);
                return setColor(color);
            }
        });
    }

    private boolean setColor(int color) {
        Log.d(TAG, "setColor() called with: color = [" + color + "]");
        // A value of 0 is fully transparent black, such as a transparent area of the bitmap;
        // nothing is sent and false is returned.
        if (color != 0) {
            cvColor.invalidate(color);
            // A picked color resets the seek bar to 100 before the HSV derived from that color is
            // sent.
            sbColor.setProgress(100);
            float[] hsv = new float[3];
            // colorToHSV fills hue in 0..360 and saturation and value in 0..1. For example,
            // #ff0000 becomes {0, 1, 1}.
            Color.colorToHSV(color, hsv);
            controlColor(hsv);
            return true;
        } else {
            LogUtil.d(TAG, "setColor() called with: color = [" + color + "]");
            return false;
        }
    }


    private void controlColor(float[] hsv) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        // Locale.US makes the decimal separator a dot whatever the device locale. For example, hue
        // 200f becomes "200.00".
        map.put("set_hue", String.format(Locale.US, "%.2f", hsv[0]));
        map.put("set_saturation", String.format(Locale.US, "%.2f", hsv[1]));
        map.put("set_brightness", String.format(Locale.US, "%.2f", hsv[2]));
        // Local state is updated right away, without waiting for the device, so onPause caches the
        // last value sent.
        mBaseDeviceState.setHue(hsv[0]);
        mBaseDeviceState.setSaturation(hsv[1]);
        mBaseDeviceState.setBrightness(hsv[2]);
        GroupHelper.getInstance().control(curGroupId, map);
    }

    @NonNull
    private String getHSBfloatString(float[] hsv) {
        return String.format(Locale.getDefault(), "%.2f", hsv[0]) + String.format(Locale.getDefault(), "%.2f", hsv[1]) + String.format(Locale.getDefault(), "%.2f", hsv[2]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here lets the next screen opened for this group read the latest hue, saturation
        // and brightness from the cache.
        BaseDeviceState.saveGroupCacheStatus(curGroupId, mBaseDeviceState);
    }

    @Override
    protected void notifyDeviceInfo() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }

    @Override
    protected void notifyDeviceOnline() {

    }
}
