/*
 * Lets the user pick a colour and brightness for a group of lights and sends them to the group,
 * over mesh or through the generic group control. A colour comes from a preset swatch or from the
 * touched pixel of a palette bitmap, and both paths end in setColor, which sends it and records it
 * in mCurrentDeviceState. The seek bar sends lightness only when a drag ends. The state is read
 * from the group cache in initVariables and written back in onStop, so the next visit starts from
 * the last values sent.
 */
package com.dradafen.iot.view.group.control.ble_light.cwrgb;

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
import com.dradafen.iot.common.ColorUtils;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.helper.MeshGroupHelper;
import com.dradafen.iot.ui.CircularView;
import com.dradafen.iot.view.adpter.ColorAdapter;
import com.dradafen.iot.view.base.BaseGroupActivity;
import com.dradafen.sdk.common.ResultCallBack;

import java.util.ArrayList;
import java.util.List;

public class GroupBleCWRGBLightColorActivity extends BaseGroupActivity {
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
     * Seven preset swatches; a swatch's list position is its index here, which onItemClick relies
     * on to turn a click back into a colour.
     */
    String[] colors = {"#39cafe", "#ff00ff", "#ff0000", "#ff8c00", "#ffff00", "#00ff00", "#0000ff"};
    /**
     * Palette image that touches sample; touch coordinates are used directly as its pixel
     * coordinates.
     */
    Bitmap curBitmap;
    /**
     * Whether the ACTION_DOWN of the current gesture already sent a colour, so a plain tap without
     * movement is not sent twice on release.
     */
    boolean downSend;
    boolean move;
    /**
     * Time of the last colour sent, used to drop moves closer than 400 ms to the previous send.
     */
    long lastControlColor;

    ColorAdapter colorAdapter;
    /**
     * Starts empty and is replaced by the cached group state when one exists.
     */
    private BleLight mCurrentDeviceState = new BleLight();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_downlight_color);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lightstrip_color_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // Reads back what onStop saved, so the view opens on the last sent colour and lightness.
        BleLight groupCachedState = (BleLight) BaseDeviceState.getGroupCachedState(curGroupId);
        if(groupCachedState!=null){
            mCurrentDeviceState = groupCachedState;
        }
        curBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_color2);
        colorAdapter = new ColorAdapter(getItemBeans());
        rvColor.setAdapter(colorAdapter);
        // Seven columns hold all seven swatches in one row.
        rvColor.setLayoutManager(new GridLayoutManager(mContext, 7));

        // The stored lightness is shown as the seek bar progress, scaled back from 0-65535 on mesh.
        int lightness = mCurrentDeviceState.getHsl_lightness();
        if (AppHelper.isBleMeshGroup(curGroup)) {
            lightness = (int) Math.round(lightness * 100 / 65535.0);
        }
        mSbColor.setProgress(lightness);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            //兼容7.1
            mSbColor.setMin(1);
        }

        // Draws the cached colour first; getGroupStatus then asks for a fresh status, and
        // notifyDeviceState redraws when it arrives.
        updateViews();
        GroupHelper.getGroupStatus(curGroupId);

    }

    @Override
    protected void notifyDeviceInfo() {

    }


    @Override
    protected void notifyDeviceState() {
        updateViews();
    }

    @Override
    protected void notifyDeviceOffline() {

    }

    @Override
    protected void notifyDeviceOnline() {

    }


    /**
     * The three values from the stored HSL string are used as red, green and blue for the preview
     * circle.
     */
    private void updateViews() {
        int[] colors = ColorUtils.parseHsl(mCurrentDeviceState.getHsl());
        int rgb = Color.rgb(colors[0], colors[1], colors[2]);
        cvColor.invalidate(rgb);

    }

    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> list = new ArrayList<>();
        for(
                String color:colors)
        {
            list.add(new ItemBean(Color.parseColor(color)));
        }
        return list;
    }

    @Override
    protected void initListener() {
        colorAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()

        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                int color = Color.parseColor(colors[position]);
                setColor(color);
            }
        });
        ivColor.setOnTouchListener(new View.OnTouchListener()

        {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On release the throttle is bypassed so the final position is sent, unless the
                // press already sent and nothing moved. move and downSend are cleared only after
                // that call, because controlColor reads them.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_DOWN ");
                        updateTouchPosition(event);
                        downSend = controlColor(event, true);
                        break;
                    case MotionEvent.ACTION_UP:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_UP ");
                        ivTouch.setVisibility(View.GONE);
                        controlColor(event, false);
                        move = false;
                        downSend = false;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        Log.d(TAG, "onTouch() called MotionEvent.ACTION_MOVE ");
                        move = true;
                        updateTouchPosition(event);
                        controlColor(event, true);
                    default:
                        break;
                }
                return true;
            }

            private void updateTouchPosition(MotionEvent event) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivTouch.getLayoutParams();
                params.leftMargin = (int) event.getX();
                params.topMargin = (int) event.getY();
                ivTouch.setVisibility(View.VISIBLE);
                ivTouch.setLayoutParams(params);
            }

            private boolean controlColor(MotionEvent event, boolean ignore) {

                // Down and move calls pass ignore as true and are dropped within 400 ms of the
                // last send, so a drag sends at most one colour per 400 ms.
                if (System.currentTimeMillis() - lastControlColor < 400 && ignore) {
                    Log.d(TAG, "controlColor() called with: event = [" + event + "], ignore = [" + ignore + "] 距离上传控制小于400毫秒");
                    return false;
                }
                if (MotionEvent.ACTION_UP == event.getAction() && downSend && !move) {
                    return false;
                }
                lastControlColor = System.currentTimeMillis();

                int newX = (int) event.getX();
                int newY = (int) event.getY();
                // Clamps to the bitmap so getPixel stays in range, e.g. x = -5 becomes 0 and x
                // equal to the width becomes width - 1.
                if (event.getX() < 0) {
                    newX = 0;
                } else if (event.getX() >= curBitmap.getWidth()) {
                    newX = curBitmap.getWidth() - 1;
                }

                if (event.getY() < 0) {
                    newY = 0;
                } else if (event.getY() >= curBitmap.getHeight()) {
                    newY = curBitmap.getHeight() - 1;
                }
                //颜色值
                int color = curBitmap.getPixel(newX, newY);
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

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress below 1 is raised to 1 because on older platforms setMin(1) is not
                // applied.
                int lightPro = seekBar.getProgress();
                if (lightPro < 1) {
                    lightPro = 1;
                }
                if (AppHelper.isBleMeshGroup(curGroup)) {
                    //mesh
                    lightPro = (int) (lightPro * 65535 / 100.0);
                    MeshGroupHelper.getInstance().controlLightness(curGroupId, lightPro, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object o) {
                            Log.d(TAG, "onSuccess() called with: o = [" + o + "]");

                        }

                        @Override
                        public void onError(String code, String message) {

                        }
                    });
                }else {
                    GroupHelper.getInstance().control(curGroupId, "set_hsl_lightness", lightPro);
                }
                mCurrentDeviceState.setScene(0);
                // The stored value is in the units just sent, so on mesh it holds the scaled value
                // and not the seek bar progress.
                mCurrentDeviceState.setHsl_lightness(lightPro);
            }
        });

    }

    /**
     * Returns whether a colour was sent. A value of 0 (fully transparent, e.g. a see-through pixel
     * of the palette) sends nothing and returns false, which controlDown stores in downSend.
     */
    private boolean setColor(int color) {
        if (color != 0) {
            cvColor.invalidate(color);
            LogUtil.d(TAG, "setColor() called with: color = [" + color + "]");
            if (AppHelper.isBleMeshGroup(curGroup)) {

                int[] hslInts = ColorUtils.packHslIntFromColor(color);
                //发送颜色值
                MeshGroupHelper.getInstance().controlHsl(curGroupId, hslInts, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onError(String s, String s1) {
                    }
                });
                String hsl = ColorUtils.packHsl(color);
                mCurrentDeviceState.setHsl(hsl);
                // After a colour change the stored lightness is set to full in the group's units:
                // 65535 here, 100 below. The seek bar is then moved to 100 to match.
                mCurrentDeviceState.setHsl_lightness(65535);

            }else {
                String hsl = ColorUtils.packHsl(color);
                GroupHelper.getInstance().control(curGroupId, "set_hsl", hsl);
                mCurrentDeviceState.setHsl(hsl);
                mCurrentDeviceState.setHsl_lightness(100);
            }

            mSbColor.setProgress(100);
            return true;
        } else {
            LogUtil.d(TAG, "setColor() called with: color = [" + color + "]");
            return false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saves the state built up by this screen so initVariables can restore it next time.
        BaseDeviceState.saveGroupCacheStatus(curGroupId, mCurrentDeviceState);
    }
}
