/*
 * Lets the user pick a color for a group of lights and set its brightness, sending each choice to
 * the group as a "set_srgbrgb" command. initVariables loads the group's cached Bulb state, builds
 * the preset swatches and decodes the color-wheel bitmap. Touches on that image are sampled pixel
 * by pixel, while swatch taps and the brightness bar send through GroupHelper directly. Every send
 * also writes the value into mCurrentDeviceState and colorFilterDataQueue, and onStop saves
 * mCurrentDeviceState to the group cache so the next opening starts from it. Reported group state
 * replaces the local copy and redraws the preview and the brightness bar.
 */
package com.dradafen.iot.view.group.control.cwlight;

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
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Bulb;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.CircularView;
import com.dradafen.iot.view.adpter.ColorAdapter;
import com.dradafen.iot.view.base.BaseGroupActivity;

import java.util.ArrayList;
import java.util.List;

public class GroupCWRGBLightColorActivity extends BaseGroupActivity {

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
     * Receives every control string sent from this screen, both colors picked on the wheel or
     * swatches and brightness changes from the bar.
     */
    FilterDataQueue colorFilterDataQueue = new FilterDataQueue();
    ColorAdapter colorAdapter;
    /**
     * True once the current touch gesture has moved; ACTION_UP resets it.
     */
    boolean move;
    /**
     * Records whether ACTION_DOWN of the current gesture actually sent a color, so ACTION_UP can
     * skip sending the same point again; ACTION_UP resets it.
     */
    boolean downSend;
    /**
     * Color-wheel image whose pixels controlColor reads to find the touched color.
     */
    Bitmap curBitmap;
    /**
     * 上次发送颜色控制的时间，用于限制触摸时的发送频率
     */
    long lastControlColor;
    /**
     * Starts as a default Bulb and is replaced by the cached or reported group state when one
     * exists.
     */
    private Bulb mCurrentDeviceState = new Bulb();
    /**
     * Seven preset swatches, one per column of the seven-wide grid set up in initVariables; a
     * tapped position indexes straight into this array.
     */
    String[] colors = new String[]{
            "#39cafe", "#ff00ff", "#ff0000", "#ff8c00", "#ffff00", "#00ff00", "#0000ff"};

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_downlight_color);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lightstrip_color_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // The cast assumes the cached state for this group is a Bulb; a null result keeps the
        // default.
        Bulb mDeviceState = (Bulb) BaseDeviceState.getGroupCachedState(curGroupId);
        if(null != mDeviceState){
            mCurrentDeviceState = mDeviceState;
        }
        curBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_color2);
        colorAdapter = new ColorAdapter(getItemBeans());
        rvColor.setAdapter(colorAdapter);
        rvColor.setLayoutManager(new GridLayoutManager(mContext, 7));
        mSbColor.setProgress(mCurrentDeviceState.getCurrentColorBrightness());
        // SeekBar.setMin exists only from API 26, so on older versions the bar can still reach 0
        // and onStopTrackingTouch raises it to 1 itself.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            mSbColor.setMin(1);
        }
        updateViews();
        // Asks for the group's current status after the views have been drawn from the cached
        // state.
        GroupHelper.getGroupStatus(curGroupId);
    }


    @Override
    protected void notifyDeviceInfo() {

    }

    @Override
    protected void notifyDeviceState() {
        // The group's reported state replaces the local one, as on the group's main screen.
        Bulb state = (Bulb) BaseDeviceState.getGroupDeviceState(curGroup);
        if (state != null) {
            mCurrentDeviceState = state;
        }
        updateViews();
    }


    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }

    /**
     * Redraws the preview circle with the state's origin color and moves the brightness bar to the
     * stored brightness.
     */
    private void updateViews() {
        int originColor = mCurrentDeviceState.getOriginColor();
        cvColor.invalidate(originColor);
        mSbColor.setProgress(mCurrentDeviceState.getCurrentColorBrightness());
    }

    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> itemBeans = new ArrayList<>();
        for (String color : colors) {
            itemBeans.add(new ItemBean(Color.parseColor(color)));
        }
        return itemBeans;
    }


    @Override
    protected void initListener() {
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int color = Color.parseColor(colors[position]);
                setColor(color);
            }
        });
        ivColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // DOWN shows the marker and tries to send; MOVE marks the gesture as moved and
                // sends at most once per 400 ms; UP hides the marker and sends the final point
                // unless DOWN already sent and the gesture never moved. Returning true keeps this
                // view receiving the rest of the gesture.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_DOWN ");
                        updateTouchPosition(event);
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
                        controlColor(event, false);
                        move = false;
                        downSend = false;
                        break;
                }
                return true;
            }

            // Places the marker image with its top-left corner at the touch point through its
            // RelativeLayout margins, then shows it.
            private void updateTouchPosition(MotionEvent event) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivTouch.getLayoutParams();
                layoutParams.leftMargin = (int) event.getX();
                layoutParams.topMargin = (int) event.getY();
                ivTouch.setVisibility(View.VISIBLE);
                ivTouch.setLayoutParams(layoutParams);
            }

            // Samples the bitmap at the touch point and sends that color; returns true only when a
            // command was sent.
            private boolean controlColor(MotionEvent event, boolean isIgnore) {
                // With isIgnore true, a call within 400 ms of the last accepted one is dropped.
                // Example: a send at 0 ms, a move at 250 ms is dropped, a move at 450 ms sends.
                // ACTION_UP passes false and is never throttled.
                if (System.currentTimeMillis() - lastControlColor < 400 && isIgnore) {
                    Log.d(TAG, "controlColor() called with: event = [" + event + "], ignore = [" + isIgnore + "] 距离上传控制小于400毫秒");
                    return false;
                }
                // A tap that sent its color on DOWN and never moved would send the same color
                // again on UP, so it stops here.
                if (MotionEvent.ACTION_UP == event.getAction() && downSend && !move) {
                    return false;
                }
                // The time is stamped before sampling, so a point that lands on a zero pixel and
                // sends nothing still counts toward the throttle.
                lastControlColor = System.currentTimeMillis();
                int x = (int) event.getX();
                int y = (int) event.getY();
                // Clamps the touch point to the bitmap's bounds so getPixel stays in range; with a
                // width of 600, x = -5 becomes 0 and x = 650 becomes 599.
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


        mSbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Brightness is sent only when the user lets go of the bar, not on every progress
            // change.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                if (progress < 1) {
                    progress = 1;
                }
                // Combines the chosen brightness with the state's current origin color, so the hue
                // stays as it was.
                String control = DeviceHelper.getInstance().getSrgbrgbControlValue(progress, mCurrentDeviceState.getOriginColor());
                GroupHelper.getInstance().control(curGroupId, "set_srgbrgb", control);
                mCurrentDeviceState.setSrgbrgb(control);
                colorFilterDataQueue.addQueue(control);
            }
        });
    }

    /**
     * Sends the color at a fixed brightness of 100, whatever the bar shows. A value of 0, which
     * getPixel gives for a fully transparent pixel, sends nothing and returns false, and
     * controlColor passes that result on.
     */
    private boolean setColor(int color) {
        if (color != 0) {
            cvColor.invalidate(color);
            LogUtil.d(TAG, "setColor() called with: color = [" + color + "]");
            String control = DeviceHelper.getSrgbrgbControlValue(100, color);
            GroupHelper.getInstance().control(curGroupId, "set_srgbrgb", control);
            mCurrentDeviceState.setSrgbrgb(control);
            colorFilterDataQueue.addQueue(control);
            return true;
        } else {
            LogUtil.d(TAG, "setColor() called with: color = [" + color + "]");
            return false;
        }
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Saving here lets the next initVariables for this group start from the last value sent.
        BaseDeviceState.saveGroupCacheStatus(curGroupId,mCurrentDeviceState);
    }
}
