/*
 * Colour page for a light strip. The user picks a colour by touching a colour-wheel image, by
 * tapping one of seven preset swatches, or by moving a brightness slider. Each choice becomes hue,
 * saturation and brightness, which are sent as set_hue, set_saturation and set_brightness.
 * mBaseDeviceState holds the last known values: it starts from the cache, is updated by device
 * reports and is saved to preferences in onPause. colorFilterDataQueue links the two directions.
 * Every sent value is added to it, and a report for which isInvalidData returns true is dropped
 * and leaves the old values in place.
 */
package com.dradafen.iot.view.device.lightstrip;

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
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.LightStrip;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.CircularView;
import com.dradafen.iot.view.adpter.ColorAdapter;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class LightStripColorActivity extends BaseDevice2Activity {

    @BindView(R.id.cv_color)
    CircularView cvColor;
    @BindView(R.id.iv_color)
    ImageView ivColor;
    @BindView(R.id.rv_color)
    RecyclerView rvColor;
    @BindView(R.id.sb_color)
    SeekBar sbColor;

    /**
     * Filled in initVariables from the start type and the SDK cache.
     */
    DeviceModel curDevice;
    int curDeviceId;
    /**
     * Seven presets, which fill exactly one row of the seven-column grid.
     */
    String[] colors = {"#39cafe", "#ff00ff", "#ff0000", "#ff8c00", "#ffff00", "#00ff00", "#0000ff",};
    ColorAdapter colorAdapter;
    @BindView(R.id.iv_touch)
    ImageView ivTouch;
    /**
     * Touch coordinates on ivColor are used directly as pixel coordinates in this bitmap.
     */
    Bitmap curBitmap;
    /**
     * Time of the last colour sent from a touch. It drives the 400 ms throttle in controlColor.
     */
    long lastControlColor;
    /**
     * downSend records whether ACTION_DOWN already sent a colour. Together with move, it decides
     * whether ACTION_UP sends again.
     */
    boolean downSend;
    boolean move;
    LightStrip mBaseDeviceState;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_colorlight_color);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lightstrip_color_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        mBaseDeviceState = BaseDeviceState.getCachedState(curDeviceId);
        curBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_color2);

        colorAdapter = new ColorAdapter(getItemBeans());
        rvColor.setAdapter(colorAdapter);
        rvColor.setLayoutManager(new GridLayoutManager(mContext, 7));

        sbColor.setProgressDrawable(getResources().getDrawable(R.drawable.layer_seek_light2));
        sbColor.setThumb(getResources().getDrawable(R.mipmap.ic_seek_color_dot));
        // Paints the cached state before any device report arrives.
        refreshUI();
    }


    @Override
    protected void notifyDeviceState() {
        updateViews();
    }

    private void updateViews() {
        if (curDevice != null) {
            LightStrip lightStrip = BaseDeviceState.getDeviceState(curDevice);
            if (lightStrip != null) {
                // The old values are saved before copy so they can be put back if this report is
                // dropped.
                float oldSaturation = mBaseDeviceState.getSaturation();
                float oldHue = mBaseDeviceState.getHue();
                float oldBrightness = mBaseDeviceState.getBrightness();
                mBaseDeviceState.copy(lightStrip);
                float[] hsbColor = {lightStrip.getHue(), lightStrip.getSaturation(), lightStrip.getBrightness()};
                String hsbfloatString = getHSBfloatString(hsbColor);
                // Only a report the queue does not flag changes the wheel and the slider.
                if (!colorFilterDataQueue.isInvalidData(hsbfloatString)) {
                    LogUtil.d(TAG, "----------不放弃本次更新 color=" + hsbfloatString + "-----------");
                    int curColor = Color.HSVToColor(hsbColor);
                    cvColor.invalidate(curColor);
                    // The slider shows brightness × 100 − 30, so 0.8 becomes 50. The sliders in
                    // onStopTrackingTouch use the inverse mapping.
                    sbColor.setProgress((int) (lightStrip.getBrightness() * 100) - 30);
                } else {
                    // Restores the values held before the copy, so a dropped report leaves the
                    // cached state unchanged.
                    mBaseDeviceState.setBrightness(oldBrightness);
                    mBaseDeviceState.setHue(oldHue);
                    mBaseDeviceState.setSaturation(oldSaturation);
                }
            }
        }
    }


    /**
     * 刷新UI
     */
    private void refreshUI() {
        // Uses the same brightness-to-progress mapping as updateViews.
        sbColor.setProgress((int) (mBaseDeviceState.getBrightness() * 100) - 30);
        int curColor = Color.HSVToColor(new float[]{mBaseDeviceState.getHue(), mBaseDeviceState.getSaturation(), mBaseDeviceState.getBrightness()});
        cvColor.invalidate(curColor);
    }

    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> itemBeans = new ArrayList<>();
        for (int i = 0; i < colors.length; i++) {
            itemBeans.add(new ItemBean(Color.parseColor(colors[i])));
        }
        return itemBeans;
    }

    @Override
    protected void initListener() {
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter is built from the same array, so the position indexes the tapped
                // colour.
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
                int progress = seekBar.getProgress();
                // Maps progress back to brightness. For example, 45 gives (45 + 30) / 100 = 0.75.
                float v = (progress + 30) * 1.0f / 100;
                // Hue and saturation come from the cached state, so only brightness changes.
                // mBaseDeviceState itself is not updated here.
                float hue = mBaseDeviceState.getHue();
                float saturation = mBaseDeviceState.getSaturation();
                LogUtil.d(TAG, "onProgressChanged() called with : progress = [" + progress + "]  lum=[" + v + "]");
                float[] hsbColor = {hue, saturation, v};
               
                String hsbfloatString = getHSBfloatString(hsbColor);
                LogUtil.d(TAG, "setBrightness() called with: hsbString = [" + hsbfloatString + "]");
                // The value is queued before it is sent, so the device's echo of it can be
                // recognised.
                colorFilterDataQueue.addQueue(hsbfloatString);
                LinkedHashMap<String, String> params = new LinkedHashMap<>();
                // Locale.US keeps a dot as the decimal mark, giving "0.75" rather than "0,75".
                params.put("set_hue", String.format(Locale.US, "%.2f", hsbColor[0]));
                params.put("set_saturation", String.format(Locale.US, "%.2f", hsbColor[1]));
                params.put("set_brightness", String.format(Locale.US, "%.2f", hsbColor[2]));
                DeviceHelper.getInstance().control(curDeviceId,params);
            }
        });
        ivColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_DOWN ");
                        updateTouchPosition(event);
                        // The result shows whether this touch already sent a colour. It is used
                        // later when ACTION_UP arrives.
                        downSend = controlColor(event, true);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_UP ");
                        ivTouch.setVisibility(View.GONE);
                        // Passing false skips the time throttle, but controlColor still skips a
                        // tap that sent on down and never moved.
                        controlColor(event, false);
                        move = false;
                        downSend = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_MOVE ");
                        move = true;
                        updateTouchPosition(event);
                        controlColor(event, true);
                        break;
                }
                // Consuming every event keeps MOVE and UP events coming to this listener.
                return true;
            }

            private void updateTouchPosition(MotionEvent event) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTouch.getLayoutParams();
                // The marker's top-left corner is placed at the touch point.
                layoutParams.leftMargin = (int) event.getX();
                layoutParams.topMargin = (int) event.getY();
                ivTouch.setVisibility(View.VISIBLE);
                ivTouch.setLayoutParams(layoutParams);
            }

            private boolean controlColor(MotionEvent event, boolean ignore) {
                // Only calls with ignore set are throttled. A move at 1000 ms after a send at 800
                // ms is dropped.
                if (System.currentTimeMillis() - lastControlColor < 400 && ignore) {
                    Log.d(TAG, "controlColor() called with: event = [" + event + "], ignore = [" + ignore + "] 距离上传控制小于400毫秒");
                    return false;
                }
                // A tap without dragging that already sent on down is not sent a second time.
                if (MotionEvent.ACTION_UP == event.getAction() && downSend && !move) {
                    return false;
                }
                lastControlColor = System.currentTimeMillis();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Clamps to the bitmap. With a width of 600, x 650 becomes 599 and x −5 becomes 0.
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
                int curColor = curBitmap.getPixel(x, y);
                // A transparent pixel reads as 0, which setColor rejects.
                return setColor(curColor);

            }
        });
    }

    FilterDataQueue colorFilterDataQueue = new FilterDataQueue();

    /**
     * 设置颜色
     *
     * @param curColor
     */
    private boolean setColor(int curColor) {
        Log.d(TAG, "setColor() called with: color = [" + curColor + "]");
        // A colour of 0 sends nothing and returns false. A down on such a pixel leaves downSend
        // false, so the up event tries again.
        if (curColor !=0) {
            cvColor.invalidate(curColor);
            // Picking a colour resets the slider to 100.
            sbColor.setProgress(100);

            float[] hsbColor = new float[3];
            // colorToHSV gives hue in 0–360 and saturation and value in 0–1.
            Color.colorToHSV(curColor, hsbColor);

            String hsbfloatString = getHSBfloatString(hsbColor);
            LogUtil.d(TAG, "setColor() called with: hsbString = [" + hsbfloatString + "]");
            colorFilterDataQueue.addQueue(hsbfloatString);

            LinkedHashMap<String, String> params = new LinkedHashMap<>();
            params.put("set_hue", String.format(Locale.US, "%.2f", hsbColor[0]));
            params.put("set_saturation", String.format(Locale.US, "%.2f", hsbColor[1]));
            params.put("set_brightness", String.format(Locale.US, "%.2f", hsbColor[2]));
            DeviceHelper.getInstance().control(curDeviceId,params);

            return true;
        } else {
            LogUtil.d(TAG, "setColor() called with: color = [" + curColor + "]");
            return false;
        }


    }

    @NonNull
    private String getHSBfloatString(float[] hsbColor) {
        return String.format(Locale.getDefault(), "%.2f", hsbColor[0]) + String.format(Locale.getDefault(), "%.2f", hsbColor[1]) + String.format(Locale.getDefault(), "%.2f", hsbColor[2]);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved under "BaseDeviceState" plus the id, for example "BaseDeviceState12", so the last
        // known colour survives the page closing.
        SPUtil.put(mContext, "BaseDeviceState" + curDeviceId, GsonUtils.serializeModel(mBaseDeviceState));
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
}
