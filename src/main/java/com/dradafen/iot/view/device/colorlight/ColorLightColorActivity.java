/*
 * Lets the user pick a colour for a colour light by touching a colour wheel image, tapping one of
 * seven preset swatches or dragging a white-level bar. Every selection updates the CircularView
 * preview and sends the value to the device through SendManager, ignoring the reply. The initial
 * bar position and preview come from the cached ColorLight state, if the device is of the
 * LIGHT_COLOR child type and has state. The wheel's colour is read straight from the pixels of the
 * image's bitmap under the finger.
 */
package com.dradafen.iot.view.device.colorlight;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dradafen.iot.data.device.ColorLight;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.pid.ProductChildType;
import com.dradafen.iot.ui.CircularView;
import com.dradafen.iot.view.adpter.ColorAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.List;

public class ColorLightColorActivity extends BaseActionActivity {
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

    int curMeshId;
    DeviceModel curDevice;
    int curDeviceId;

    /**
     * Preset swatch colours; the adapter is built from this array and the click handler indexes it
     * by position, so both stay in the same order.
     */
    String[] colors = new String[]{"#39cafe", "#ff00ff", "#ff0000", "#ff8c00", "#ffff00", "#00ff00", "#0000ff"};
    ColorAdapter colorAdapter;
    /**
     * Bitmap of the wheel image, sampled for the touched colour; the image's drawable must be a
     * BitmapDrawable or the cast in initVariables throws.
     */
    Bitmap curBitmap;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_colorlight_color);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.color_light_color_page_title));
    }

    @Override
    protected void initVariables() {
        // Assumes the id maps to a cached device; getLocalDid on a null result would throw.
        curDeviceId = getStartType();
        curDevice = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
        curMeshId = curDevice.getLocalDid();

        if (curDevice.getProductChildIndex() == ProductChildType.LIGHT_COLOR.getIndex()
                && curDevice.getDeviceState() != null) {
            ColorLight colorLight = (ColorLight) curDevice.getDeviceState();
            // The bar is offset by 5 from the device's W value: W = 50 shows progress 45, and the
            // listener adds the 5 back before sending.
            sbColor.setProgress(colorLight.getW() - 5);
            int color = Color.rgb(colorLight.getR(), colorLight.getG(), colorLight.getB());
            cvColor.invaliDate(color);
        }

        curBitmap = ((BitmapDrawable) ivColor.getDrawable()).getBitmap();

        colorAdapter = new ColorAdapter(getItemBeans());
        rvColor.setAdapter(colorAdapter);
        // Seven columns match the seven presets, so the swatches fill one row.
        rvColor.setLayoutManager(new GridLayoutManager(mContext, 7));

    }

    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> beanList = new ArrayList<>();
        for (String color : colors) {
            beanList.add(new ItemBean(Color.parseColor(color)));
        }
        return beanList;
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
        sbColor.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                LogUtil.d(TAG, "onProgressChanged() called with : progress = [" + progress + "]");
                SendManager.getInstance().setColorLightW(curDeviceId, progress + 5, new ParseManager.onMsgCallBack() {
                    @Override
                    public void callback(String msgContent, int resultCode) {

                    }
                });
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        ivColor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x = (int) event.getX();
                int y = (int) event.getY();
                // The marker is hidden on release even if the finger ended outside the picture.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    ivTouch.setVisibility(View.GONE);
                }
                // Bounds are exclusive at 0, so the first row and column are never sampled; the
                // check keeps getPixel from throwing on points past the bitmap edge.
                if (y < curBitmap.getHeight() && y > 0 && x < curBitmap.getWidth() && x > 0) {
                    int color = curBitmap.getPixel(x, y);
                    setColor(color);
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_MOVE) {
                        //创建位置控制对象
                        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ivTouch.getLayoutParams();
                        // The marker's top-left corner is placed at the touch point through its
                        // RelativeLayout margins.
                        lp.leftMargin = (int) event.getX();
                        lp.topMargin = (int) event.getY();
                        //让其显示出来
                        ivTouch.setVisibility(View.VISIBLE);
                        //然后把其他控件的设置放到控件里面
                        ivTouch.setLayoutParams(lp);
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        ivTouch.setVisibility(View.GONE);
                    }
                }
                // Returning true consumes the gesture, so MOVE and UP events keep arriving after
                // DOWN.
                return true;
            }
        });
    }

    /**
     * Shared by swatch taps and wheel touches: the preview updates at once and the colour is sent
     * with an empty reply callback.
     */
    private void setColor(int color) {
        cvColor.invaliDate(color);
        SendManager.getInstance().setColorLightColor(curDeviceId, color, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {

            }
        });
    }

}
