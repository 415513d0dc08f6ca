/*
 * Lets the user pick a light colour in two ways: by tapping one of seven preset swatches in a
 * grid, or by touching and dragging over a colour bitmap. Either way, setColor draws the colour
 * into the circular preview, packs it as an HSL string, queues that string in colorFilterDataQueue
 * and sends it to the device as a "set_hsl" control. Device state updates repaint the preview
 * unless the filter queue marks the reported HSL as invalid. Touch sends are throttled to one
 * every 400 ms. The up event always gets a final send, except after a plain tap whose press
 * already sent.
 */
package com.dradafen.iot.view.device.ble_light;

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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ColorUtils;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.CircularView;
import com.dradafen.iot.view.adpter.ColorAdapter;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

public class DownLightColorActivity extends BaseDeviceActivity {
	
	@BindView(R.id.iv_color)
	ImageView ivColor;
	@BindView(R.id.iv_touch)
	ImageView ivTouch;
	@BindView(R.id.cv_color)
	CircularView cvColor;
	@BindView(R.id.rv_color)
	RecyclerView rvColor;
	
	DeviceModel curDevice;
	int curDeviceId;
	Bitmap curBitmap;
	
	FilterDataQueue colorFilterDataQueue = new FilterDataQueue();
	ColorAdapter colorAdapter;
	
	/**
	 * Time in milliseconds of the last touch-driven send; controlColor compares against it to
	 * apply the 400 ms throttle.
	 */
	long lastControlColor;
	/**
	 * The adapter position indexes this array directly, and its length sets the grid's column
	 * count, so all swatches sit in one row.
	 */
	String[] colors = {"#39cafe", "#ff00ff", "#ff0000", "#ff8c00", "#ffff00", "#00ff00", "#0000ff"};
	/**
	 * Set on any drag and cleared on release; together with downSend it tells a plain tap from a
	 * drag when the finger lifts.
	 */
	boolean move;
	boolean downSend;
	
	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_downlight_color);
		ButterKnife.bind(this);
		setTitleBar(getString(R.string.lightstrip_color_page_title));
		initBlackStatusBar();
	}
	
	@Override
	protected void initVariables() {
		curDeviceId = getStartType();
		curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
		// Touch coordinates on ivColor are used directly as pixel coordinates in this bitmap, so
		// controlColor clamps them to its bounds.
		curBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.bg_color2);
		colorAdapter = new ColorAdapter(getItemBeans());
		rvColor.setAdapter(colorAdapter);
		rvColor.setLayoutManager(new GridLayoutManager(mContext, colors.length));
		
		updateViews();
		// Only requests the state; the answer arrives later through notifyDeviceState, which calls
		// updateViews again.
		DeviceHelper.getDeviceStatus(curDeviceId);
	}
	
	@Override
	protected void notifyDeviceInfo() {
	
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
	
	/***
	 * 根据设备状态刷新颜色显示
	 */
	private void updateViews() {
		
		if (BaseDeviceState.getDeviceState(curDevice) != null) {
			BleLight deviceState = BaseDeviceState.getDeviceState(curDevice);
			
			int[] getRgb = ColorUtils.parseHsl(deviceState.getHsl());
			LogUtil.d(TAG, "parseHsl() called with: R = [" + getRgb[0] + "] G = [" + getRgb[1] + "] B = [" + getRgb[2] + "]");
			int color = Color.rgb(getRgb[0], getRgb[1], getRgb[2]);
			LogUtil.d(TAG, "updateViews() called color = " + color);
			// Reports matching what the filter queue marks invalid are not drawn. This check uses
			// the strings setColor adds to that queue.
			if (!colorFilterDataQueue.isInvalidData(deviceState.getHsl())) {
				cvColor.invalidate(color);
			}
		}
	}
	
	@NonNull
	private List<ItemBean> getItemBeans() {
		List<ItemBean> colorList = new ArrayList<>();
		for (String color : colors) {
			colorList.add(new ItemBean(Color.parseColor(color)));
		}
		return colorList;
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
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
						Log.d(TAG, "onTouch() called MotionEvent.ACTION_DOWN " );
						updateTouchPosition(motionEvent);
						// Records whether the press itself sent a colour, so the up event can skip
						// a duplicate send after a tap.
						downSend = controlColor(motionEvent, true);
						break;
					case MotionEvent.ACTION_MOVE:
						Log.d(TAG, "onTouch() called MotionEvent.ACTION_MOVE " );
						move = true;
						updateTouchPosition(motionEvent);
						controlColor(motionEvent, true);
						break;
					case MotionEvent.ACTION_UP:
						Log.d(TAG, "onTouch() called MotionEvent.ACTION_UP " );

						ivTouch.setVisibility(View.GONE);
						// Passing false skips the 400 ms throttle, so the colour under the lift
						// point is still sent after a drag.
						controlColor(motionEvent, false);
						move = false;
						downSend = false;
						break;
				}
				return true;
			}
			
			private void updateTouchPosition(MotionEvent motionEvent) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ivTouch.getLayoutParams();
				params.leftMargin = (int) motionEvent.getX();
				params.topMargin = (int) motionEvent.getY();
				ivTouch.setVisibility(View.VISIBLE);
				ivTouch.setLayoutParams(params);
			}
			
			private boolean controlColor(MotionEvent motionEvent, boolean ignore) {
				long controlTime = System.currentTimeMillis() - lastControlColor;
				// For example, a move event 150 ms after the last send is dropped and returns
				// false. Up events pass false, so they are never dropped here.
				if (controlTime < 400 && ignore) {
					Log.d(TAG, "controlColor() called with: event = [" + motionEvent + "], ignore = [" + ignore + "] 距离上传控制小于400毫秒");
					return false;
				}
				// A tap whose down event already sent, with no move, returns here without sending
				// again. If the down event was throttled, downSend is false and the up event
				// sends.
				if (MotionEvent.ACTION_UP == motionEvent.getAction() && downSend && !move) {
					return false;
				}
				lastControlColor = System.currentTimeMillis();
				int x = (int) motionEvent.getX();
				int y = (int) motionEvent.getY();
				// Clamping keeps getPixel in range. For example, x = -5 becomes 0, and on a bitmap
				// 300 wide, x = 300.4 becomes 299.
				if (motionEvent.getX() < 0) {
					x = 0;
				} else if (motionEvent.getX() >= curBitmap.getWidth()) {
					x = curBitmap.getWidth() - 1;
				}
				if (motionEvent.getY() < 0) {
					y = 0;
				} else if (motionEvent.getY() >= curBitmap.getHeight()) {
					y = curBitmap.getHeight() - 1;
				}
				int pixel = curBitmap.getPixel(x, y);
				// A pixel value of 0 makes setColor return false without sending.
				return setColor(pixel);
			}
		});
	}
	
	private boolean setColor(int color) {
		// Only the int 0 is rejected. Opaque black is 0xFF000000, so it is still sent.
		if (color != 0) {
			cvColor.invalidate(color);
			LogUtil.d(TAG, "setColor() called with: color = [" + color + "]");
			String control = ColorUtils.packHsl(color);
			colorFilterDataQueue.addQueue(control);
			// This packs the colour again, giving the same string that was just queued.
			DeviceHelper.getInstance().control(curDeviceId, "set_hsl", ColorUtils.packHsl(color));
			return true;
		}
		LogUtil.d(TAG, "setColor() called with: color = [" + color + "]");
		return false;
	}
}
