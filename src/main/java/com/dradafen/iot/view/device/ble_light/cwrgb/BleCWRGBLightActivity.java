/*
 * Drives the control screen of a light with brightness, colour-temperature, on/off, scene and
 * colour entries. Each user change is sent through the mesh helper or through the generic device
 * helper, depending on whether the device is a Bluetooth mesh device. User edits update
 * mCurrentDeviceState at once and queue the sent value in a filter. notifyDeviceState can then
 * copy an incoming report and put back the locally sent brightness or temperature when the filter
 * flags the reported one. initView redraws every control from mCurrentDeviceState after layout,
 * and openView or closeView choose the look from the on status and online flag. The state is
 * restored from a cache in initVariables and written to preferences in onPause.
 */
package com.dradafen.iot.view.device.ble_light.cwrgb;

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
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.ble.BleLight;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.helper.MeshDeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.dialog.MenuListDialog;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.common.ResultCallBack;

public class BleCWRGBLightActivity extends BaseDevice2Activity {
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
	 * Stamped only when on/off is sent; notifyDeviceState drops any report arriving within 200 ms
	 * of this time.
	 */
	private long lastControlTime = 0;//上次操作设备的时间
	/**
	 * Scene menu while it exists; initView refreshes its checked item, and the cancel listener
	 * sets it back to null.
	 */
	private MenuListDialog menuListDialog;

	@Override
	protected void initView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_downlight);
		ButterKnife.bind(this);
		setTitleBar();
		initWithIfBleDevice();
		//色温调整范围为3000k-6000
		sbTemp.setMax(getMaxProgressOfTemp());
		//蓝牙mesh设备隐藏闹钟入口
		if (AppHelper.isBleMeshDevice(curDeviceId)) {
			mImpClock.setVisibility(View.GONE);
		}
		//API 26起支持setMin,禁止色温进度调整到0
		if (Build.VERSION.SDK_INT > 25) {
			// With max 30 and min 1, progress runs 1..30, which the 3000 + progress*100 rule turns
			// into 3100..6000 K; below API 26 progress 0 stays reachable and sends 3000 K.
			sbTemp.setMin(1);
		}
	}

	@Override
	protected void initVariables() {
		//恢复缓存的设备状态
		BleLight lastDeviceState = BaseDeviceState.getCachedState(curDeviceId);
		// The cached state replaces the default BleLight only when one exists, so a first visit
		// starts from a fresh object.
		if (lastDeviceState != null) {
			mCurrentDeviceState = lastDeviceState;
		}
		impMode.setVisibility(View.VISIBLE);
		initControlDeviceIcon(ivIcon);
		// The colour-wheel entry is shown only when the base class reports colour control.
		impColor.setVisibility(isHaveColorControl() ? View.VISIBLE : View.GONE);
		super.initVariables();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Redraws from mCurrentDeviceState each time the screen returns, for example after the
		// colour or settings screen.
		initView();
	}

	@Override
	protected void getDeviceStatus() {
		//蓝牙mesh设备通过mesh接口获取状态
		if (AppHelper.isBleMeshDevice(curDeviceId)) {
			// The progress dialog is dismissed in both callbacks, and the callbacks only log the
			// elapsed time, so no status is applied to the view here.
			showProgress(R.string.ble_control_sync_state);
			long startTime = System.currentTimeMillis();
			MeshDeviceHelper.getInstance().getCustomStatus(curDeviceId, new ResultCallBack() {
				@Override
				public void onSuccess(Object o) {
					long endTime = System.currentTimeMillis();
					LogUtil.d(TAG, "onSuccess() called with: 查询状态时间 = [" + (endTime - startTime) + "]");
					dismissProgress();
				}

				@Override
				public void onError(String error, String message) {
					long endTime = System.currentTimeMillis();
					LogUtil.d(TAG, "onError() called with: 查询状态时间 = [" + (endTime - startTime) + "]");
					dismissProgress();
					ToastUtil.showToast(App.getApp(), R.string.ble_control_error2);
				}
			});
		} else {
			DeviceHelper.getDeviceStatus(curDeviceId);
		}
	}

	@Override
	protected void initListener() {
		sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only the label follows the drag; nothing is sent until the finger lifts.
				setTextOfProgress(ptvLight, seekBar, progress, 1);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				int lightness = seekBar.getProgress();
				if (lightness < 1) { //禁止设为0
					lightness = 1;
				}

				setTextOfProgress(ptvLight, seekBar, seekBar.getProgress(), 1);
				//蓝牙Mesh
				if (AppHelper.isBleMeshDevice(curDevice)) {
					// Scales the percentage to the mesh range, truncating; for example 50 becomes
					// 50 * MAX_LIGHTNESS / 100.
					lightness = (int) (lightness * MAX_LIGHTNESS / 100.0);
					MeshDeviceHelper.getInstance().controlLightness(curDeviceId, lightness, new ResultCallBack() {
						@Override
						public void onSuccess(Object o) {
							mCurrentDeviceState.setScene(0);
							Log.d(TAG, "onSuccess() called with: o = [" + o + "]");
						}

						@Override
						public void onError(String error, String message) {
						}
					});
				} else {
					DeviceHelper.getInstance().control(curDeviceId, "set_lightness", lightness);
				}
				// The value queued and stored is the one sent, scaled on the mesh path, so a later
				// flagged report falls back to exactly what was sent.
				brightnessFilter.addQueue(lightness); //APP控制指令后加入过滤队列
				mCurrentDeviceState.setLightness(lightness);
			}
		});
		//色溫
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
				int colorProgress = seekBar.getProgress();
				setTextOfProgress(ptvTemp, seekBar, seekBar.getProgress(), 2);
				//蓝牙Mesh
				int cct;
				if (AppHelper.isBleMeshDevice(curDevice)) {
					//色温值 = 进度*100+3000
					cct = 3000 + colorProgress * 100;
					MeshDeviceHelper.getInstance().controlCCT(curDeviceId, cct, new ResultCallBack() {
						@Override
						public void onSuccess(Object o) {
							mCurrentDeviceState.setScene(0);
							LogUtil.d(TAG, "onSuccess() called with: o = [" + o + "]");
						}

						@Override
						public void onError(String error, String message) {
						}
					});
				} else {
					// Same formula on both paths, for example progress 10 gives 4000 K and
					// progress 30 gives 6000 K.
					cct = 3000 + colorProgress * 100;
					DeviceHelper.getInstance().control(curDeviceId, "set_temp", cct);
				}
				// Queued so that a stale temperature report arriving afterwards can be detected in
				// notifyDeviceState.
				tempFilter.addQueue(cct); //APP控制指令后加入过滤队列
				LogUtil.d(TAG, "onStopTrackingTouch() called with: cct = [" + cct + "]");
				mCurrentDeviceState.setTemp(cct);
			}
		});
	}

	@Override
	protected void notifyDeviceState() {
		//接受到设备状态
		if (System.currentTimeMillis() - lastControlTime < 200) {
			LogUtil.i(TAG, "当前上报的状态小于200豪秒,被舍弃 System.currentTimeMillis()-lastControlTime=["
					+ (System.currentTimeMillis() - lastControlTime) + "]");
			return;
		}
		//接受上报的设备状态
		if (curDevice != null) {
			// A null report leaves mCurrentDeviceState untouched, but the view is still redrawn
			// below.
			BleLight deviceState = BaseDeviceState.getDeviceState(curDevice);
			if (deviceState != null) {
				//过滤下发指控制后上报错误的值
				int lightness = mCurrentDeviceState.getLightness();
				int cct = mCurrentDeviceState.getTemp();

				// The local lightness and temperature are read before copy overwrites them, so
				// they can be restored if a reported value is rejected.
				mCurrentDeviceState.copy(deviceState);

				// The report is checked against the queue of values this screen sent; when the
				// filter flags it, the sent value is kept instead.
				if (brightnessFilter.isInvalidData(deviceState.getLightness())) {
					//丢弃错误的值,使用本地缓存的控制值
					mCurrentDeviceState.setLightness(lightness);
				}
				LogUtil.d(TAG, "notifyDeviceState() called scene=" + deviceState.getScene());
				if (tempFilter.isInvalidData(deviceState.getTemp())) {
					//丢弃错误的值,使用本地缓存的控制值
					mCurrentDeviceState.setTemp(cct);
				}
			}
		}
		// Runs on every report not dropped by the 200 ms window, including when curDevice is null.
		initView();
	}

	@Override
	protected void notifyDeviceInfo() {
		//接受上报的设备信息
		if (curDevice != null) {
			// Status becomes 1 when DeviceHelper reports the device on, otherwise 0; this drives
			// the on/off toggle and the choice between openView and closeView.
			mCurrentDeviceState.setStatus(DeviceHelper.isOnOff(curDevice) ? 1 : 0);
			tbTitle.setText(curDevice.getDeviceName());
			tvHint.setText(curDevice.getDeviceName());
		}
	}

	@Override
	protected void notifyDeviceOnline() {
		//设备上线
		if (mCurrentDeviceState != null && mCurrentDeviceState.getStatus() == 1) {
			// Controls are re-enabled only when the light is on; an online but switched-off light
			// keeps the disabled look.
			sbBrightness.setEnabled(true);
			sbTemp.setEnabled(true);
			impMode.setEnabled(true);
			sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color));
		}
	}

	@Override
	protected void notifyDeviceOffline() {
		//设备下线
		closeView();
		// Replaces the closed text that closeView just set with the offline label.
		tvState.setText("（" + getString(R.string.device_status_offline) + "）");
		sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
	}

	@OnClick({R.id.tb_setting, R.id.imp_color, R.id.imp_onoff, R.id.imp_clock, R.id.imp_mode})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.tb_setting: {//设置
				startActivity(SettingActivity.class, curDeviceId);
				break;
			}
			case R.id.imp_onoff: {//开关
				boolean isOn = mCurrentDeviceState.getStatus() != 1;  /*是否是开灯控制*/
				if (AppHelper.isBleMeshDevice(curDeviceId)) {
					MeshDeviceHelper.getInstance().controlOnOff(curDeviceId, isOn, new ResultCallBack() {
						@Override
						public void onSuccess(Object o) {

						}

						@Override
						public void onError(String error, String message) {
							MeshDeviceHelper.getInstance().processBleErrorCode(error);
						}
					});
				} else {
					DeviceHelper.getInstance().controlOnoff(curDeviceId, isOn);
				}
				// Opens the 200 ms window in which notifyDeviceState ignores reports, for both the
				// mesh and the non-mesh send.
				lastControlTime = System.currentTimeMillis();//APP控制指令后加入时间,用于过滤
				break;
			}
			case R.id.imp_color: {//色盘
				startActivity(BleCWRGBLightColorActivity.class, curDeviceId);
				break;
			}
			case R.id.imp_clock: {//闹钟
				startActivity(ClockActivity1.class, curDeviceId);
				break;
			}
			case R.id.imp_mode: {//模式
				// Scenes start at getFirstScene() and list positions at 0, so scene 0 gives a
				// negative checked item.
				int checkItem = mCurrentDeviceState.getScene() - getFirstScene();
				menuListDialog = new MenuListDialog(mContext, checkItem, new MenuListDialog.ListDialogListener() {
					@Override
					public void onItemClick(MenuListDialog dialog, int position, String name) {
						// Position 0 maps to scene getFirstScene(), so position 2 selects scene 3;
						// the state is set before sending, so both paths send the same number.
						mCurrentDeviceState.setScene(position + getFirstScene());
						if (AppHelper.isBleMeshDevice(curDevice)) {
							MeshDeviceHelper.getInstance().controlScene(curDeviceId, mCurrentDeviceState.getScene(), new ResultCallBack() {
								@Override
								public void onSuccess(Object o) {

								}

								@Override
								public void onError(String error, String message) {

								}
							});
						} else {
							DeviceHelper.getInstance().control(curDeviceId, "set_scene", mCurrentDeviceState.getScene());
						}
						dialog.dismiss();
					}
				});
				menuListDialog.show();
				// Only a cancel clears the field; a pick calls dismiss, which leaves
				// menuListDialog set but not showing, so initView's isShowing check skips it.
				menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {//弹窗消失,
					@Override
					public void onCancel(DialogInterface dialog) {
						menuListDialog = null;
					}
				});
				break;
			}
		}
	}

	/**
	 * The redraw is posted to sbBrightness so it runs after layout; the progress updates are
	 * posted once more, which queues them behind the on/off styling.
	 */
	private void initView() {
		sbBrightness.post(new Runnable() {//在布局完成后刷新界面
			@Override
			public void run() {
				//能操作灯的效果
				if (mCurrentDeviceState.getStatus() == 1
						&& AppHelper.isDeviceOnLine(curDevice)) {
					openView();
				} else {
					closeView();
				}
				// When offline, replaces the closed text that closeView set with the offline
				// label.
				if (!AppHelper.isDeviceOnLine(curDevice)) {
					tvState.setText("（" + getString(R.string.device_status_offline) + "）");
					sbTemp.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_color_disable));
				}
				sbBrightness.post(new Runnable() {
					@Override
					public void run() {
						//亮度进度条
						updateLightnessUI();
						//冷暖进度条
						updateTempUI();
					}
				});

				// A failure while refreshing the menu is printed and swallowed.
				try {
					//更新场景选择弹窗
					if (menuListDialog != null && menuListDialog.isShowing()) {
						menuListDialog.refreshSelectItem(mCurrentDeviceState.getScene() - getFirstScene());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void updateTempUI() {
		//刷新UI:进度 = (色温值-3000)/100
		int tempProgress = mCurrentDeviceState.getTemp();
		// Inverse of the listener's formula, so 4500 K gives progress 15; integer division
		// truncates, so 4550 K also shows 15.
		tempProgress = (tempProgress - 3000) / 100;
		sbTemp.setProgress(tempProgress);
		setTextOfProgress(ptvTemp, sbTemp, sbTemp.getProgress(), 2);
	}

	/**
	 * 亮度调整范围为0-100
	 */
	private void updateLightnessUI() {
		//刷新UI:实际值 = ((当前位置进度-0) / (最大值100-0))*65535
		if (AppHelper.isBleMeshDevice(curDevice)) {
			int lightness = mCurrentDeviceState.getLightness();
			// Maps the 0..65535 mesh value to 0..100: 32767 gives 32768*100/65535 = 50.0008, shown
			// as 50, whereas without the +1 it would be 49.9992 and truncate to 49.
			lightness = (int) ((lightness + 1) * 100.0 / 65535.0); //+1修正取整偏差
			sbBrightness.setProgress(lightness);
		} else {
			// On the non-mesh path the stored lightness is used as the progress directly.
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
		//显示转圈动画
		if (!animation && !showLoadingDialog) {
			// The animation flag keeps the rotation from restarting on every redraw; no rotation
			// is started while the base class's loading dialog is showing.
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
		// Item states: 1 is active, 0 is online but off, and -1 is offline; colour and mode also
		// get -1 whenever the light is not on.
		impOnoff.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
		impColor.setState(AppHelper.isDeviceOnLine(curDevice) && mCurrentDeviceState.getStatus() == 1 ? 0 : -1);
		impMode.setState(AppHelper.isDeviceOnLine(curDevice) && mCurrentDeviceState.getStatus() == 1 ? 0 : -1);
		mImpClock.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
		//关闭转圈动画
		mIvCircle.clearAnimation();
		animation = false;
	}


	@Override
	protected void onPause() {
		super.onPause();
		// The whole state is serialised as JSON under a per-device key, so edits made here survive
		// leaving the screen.
		SPUtil.put(mContext, "BaseDeviceState" + curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
	}
	/*过滤设备上报的错误值*/
	private FilterDataQueue brightnessFilter = new FilterDataQueue();
	private FilterDataQueue tempFilter = new FilterDataQueue();
	/**
	 * Declared after the methods but initialised when the object is built, before initVariables
	 * may replace it with the cached state.
	 */
	private BleLight mCurrentDeviceState = new BleLight();

	/**
	 * Scene number of the first item of the scene menu: the keys of the manifest's scene map start
	 * there.
	 */
	protected int getFirstScene() {
		// Overridable; a menu position is the scene number minus this value.
		return 1;
	}

	/*设备色温调节范围最大值-最小值/100*/
	private int getMaxProgressOfTemp() {
		// 30 steps of 100 K span 3000..6000 K.
		return 30;
	}
}
