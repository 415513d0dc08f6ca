/*
 * Screen where the user gives the router's Wi-Fi name and password before device configuration
 * continues. On each resume it reads the phone's current SSID at once and then every five seconds
 * on the UI thread. It fills the name field, and it also fills the password saved for that SSID
 * when asked, which happens on resume and on Wi-Fi or network events. Confirming checks that Wi-Fi
 * is on, warns on a 5 GHz link and validates the password. It then stores or clears the saved pair
 * through SPUtil and passes the params, with router SSID and password, to one of two recovery
 * screens chosen by the add-device type.
 */
package com.dradafen.iot.view.addDevice.config;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.InputUtils;
import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.manager.scan.ScanWifiDeviceTask;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.addDevice.ap.AddApDeviceRecoveryActivity;
import com.dradafen.iot.view.addDevice.params.AddDeviceParams;
import com.dradafen.iot.view.addDevice.type.ScanQRCodeActivity;
import com.dradafen.iot.view.my.WebviewActivity;
import com.dradafen.iot.manager.pid.BrandType;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePalApplication;

public class AddWifiDeviceRouterActivity extends BaseAddDeviceActivity {
	@BindView(R.id.bt_ok)
	Button btOk;
	@BindView(R.id.cb_rememb)
	CheckBox cbRememb;
	@BindView(R.id.set_pwd)
	SuperEditText setPwd;
	@BindView(R.id.set_wifi)
	SuperEditText setWifi;
	Timer mTimer;
	TimerTask mTimerTask;
	/**
	 * Holds the "type0" intent extra, 0 when absent; onBackViewClicked compares it with
	 * ScanQRCodeActivity.TYPE_SCAN_DEVICE.
	 */
	int type = 0;

	/**
	 * Sent as the "TYPE" extra when back reopens the QR scanner.
	 */
	public static final int TYPE_SCAN_ALL = 1;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView(Bundle
									savedInstanceState) {
		setContentView(R.layout.activity_add_wifi);
		ButterKnife.bind(this);

		// These layout tweaks apply only when the name of BrandType.SYKJ equals "NVC", ignoring
		// case.
		if(BrandType.SYKJ.getName().equalsIgnoreCase("NVC")){
			initBlackStatusBar();
			setWifi.setEditTextMarginStart(81);
			setPwd.setEditTextMarginStart(81);
			setPwd.setPasswordVisible();
			// The password field starts unfocused with its cursor hidden; the listener below shows
			// the cursor again once the field is tapped.
			setPwd.getEdContent().clearFocus();
			setPwd.getEdContent().setCursorVisible(false);

			setPwd.getEdContent().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setPwd.getEdContent().setCursorVisible(true);
				}
			});
		}
		setRightMenuGone();
	}

	@Override
	protected void initVariables() {
		setTitleBarWithoutBackListener(getString(R.string.add_device_input_wifi_title));
		type = getIntent().getIntExtra("type0", 0);
		registerEventBus();
		// The GPS prompt appears only on API levels above 27 when the location check fails; its
		// button opens the location settings page.
		if (!ScanWifiDeviceTask.isGpsOpen(this) && Build.VERSION.SDK_INT > 27) {
			AlertMsgDialog alertMsgDialog = new AlertMsgDialog(this, getString(R.string.dialog_msg_open_gps), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ScanWifiDeviceTask.startLocationSettingPage(AddWifiDeviceRouterActivity.this);
				}
			});
			alertMsgDialog.show();
		}
	}


	@Override
	protected void onResume() {
		super.onResume();
		if (mTimer != null) {
			mTimer.cancel();
		}
		// The first read on resume passes true so the saved password is filled too; the periodic
		// polls below pass false and never touch the password.
		initSSID(true);
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the timer's own thread, so the view updates are posted to the
				// UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						initSSID(false);
					}
				});
			}
		};
		// Starts at once and repeats every 5000 ms until onStop or the next resume cancels it; each resume creates a
		// new Timer.
		mTimer.schedule(mTimerTask, 0, 5000);
	}

	/**
	 * hasPwd is dropped to false when the name field already shows the phone's SSID (case
	 * ignored). Example: field "Home", phone on "home": the password stays as typed. If the phone
	 * moves to "Office" with hasPwd true, the password saved for "Office" is loaded.
	 */
	private void initSSID(boolean hasPwd) {
		String curSSID = "";
		try {
			curSSID = checkSSIDValid(
					WiFiUtil.getInstance(getApplicationContext()).getSSID());
			String currentSSID = setWifi.getEditText();
			LogUtil.d(TAG, "initSSID() called with: currentSSID = [" + currentSSID + "]  curSSID=" + curSSID);
			if (currentSSID.equalsIgnoreCase(curSSID)) {
				initSSID(curSSID, false);
			} else {
				initSSID(curSSID,  hasPwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the saved password only when the saved SSID equals ssid exactly, case-sensitive;
	 * otherwise it returns an empty string, so another network's password is not filled in.
	 */
	private String checkSavePwd(String ssid) {
		String data_save_wifi_ssid = (String) SPUtil.get(mContext, "data_save_wifi_ssid", "");
		if (ssid != null && data_save_wifi_ssid != null && data_save_wifi_ssid.equals(ssid)) {
			return  (String) SPUtil.get(mContext, "data_save_wifi_pwd", "");
		}
		return "";
	}

	/**
	 * A non-empty SSID fills the name field and locks it against editing; null or empty leaves the
	 * field unchanged.
	 */
	private void initSSIDView(String curSSID) {
		if (curSSID != null && !curSSID.isEmpty()) {
			setWifi.setEditText(curSSID);
			setWifi.setEnable(false);
		}
	}

	/**
	 * Remember is checked exactly when the filled-in password is non-empty, so loading an empty
	 * result also unchecks it.
	 */
	private void initPwdView(String pwd) {
		if (pwd != null) {
			setPwd.setEditText(pwd);
			setPwd.setSelection();
			cbRememb.setChecked(!pwd.isEmpty());
		}
	}

	@Override
	protected void initListener() {
		findViewById(R.id.rl_bg).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputUtils.hideInput(AddWifiDeviceRouterActivity.this);
			}
		});
		// ll_attention may be missing from the layout, hence the null check before adding the
		// listener.
		if (findViewById(R.id.ll_attention) != null) {
			findViewById(R.id.ll_attention).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					InputUtils.hideInput(AddWifiDeviceRouterActivity.this);
				}
			});
		}
		// Opens the system Wi-Fi settings; a failure to start that screen is only printed.
		findViewById(R.id.set_wifi_shadow).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
					startActivity(intent);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Only Wi-Fi and network state events are handled; both refresh the SSID and the saved
	 * password, and other event kinds are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(EventMsgObject event) {
		switch (event.what) {
			case EventMsgObject.STATE_WIFI_CHANGE:
			case EventMsgObject.STATE_NET_STATE_CHANGE:
				LogUtil.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
				initSSID(true);
				break;
		}
	}

	/**
	 * Wi-Fi off clears the name field and shows the connect-router hint. An SSID containing
	 * "unknown ssid" does the same and also clears the password. A null SSID changes nothing.
	 */
	private void initSSID(String currentSSID, boolean hasPwd) {
		try {
			if (!WiFiUtil.getInstance(getApplicationContext()).checkWifiOpen()) {
				setWifi.setEditTextHint(getString(R.string.add_device_first_connect_router));
				setWifi.setEditText("");
				return;
			}
			if (currentSSID == null) {
				return;
			}
			if (currentSSID.contains("unknown ssid")) {
				setWifi.setEditTextHint(getString(R.string.add_device_first_connect_router));
				setWifi.setEditText("");
				setPwd.setEditText("");
				return;
			}
			// Quotes are stripped again before the saved-password lookup, so the key matches the
			// form stored from the name field.
			currentSSID = checkSSIDValid(currentSSID);
			String pwd = checkSavePwd(currentSSID);
			initSSIDView(currentSSID);
			if (hasPwd){
				initPwdView(pwd);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@OnClick(R.id.tb_back)
	public void onBackViewClicked() {
		// When the screen was opened from a device QR scan, back reopens the scanner in scan-all
		// mode before finishing.
		if (type == ScanQRCodeActivity.TYPE_SCAN_DEVICE) {
			Intent intent = new Intent(mContext, ScanQRCodeActivity.class);
			intent.putExtra("TYPE", TYPE_SCAN_ALL);
			startActivity(intent);
		}
		finish();
	}

	@OnClick(R.id.bt_ok)
	public void onViewClicked() {
		// Values are read at click time and captured as finals, so the 5 GHz dialog continues with
		// them even if the fields change meanwhile.
		final String ssid = setWifi.getEditText();
		final String pwd = setPwd.getEditText();
		final boolean isSave = cbRememb.isChecked();

		if (WiFiUtil.getInstance(getApplicationContext()).checkWifiOpen()) {
			// 判定是否连的是5GWifi
			if (WiFiUtil.getInstance(getApplicationContext()).is5GHZWifi()) {
				// One listener continues with doNext and the other opens Wi-Fi settings through
				// gotoWifiConnectActivity.
				AlertMsgDialog alertMsgDialog = new AlertMsgDialog(this, "", R.string.add_wifi_device2_5g_tip,
						R.string.ap_config_dialog_ok_text, R.string.add_wifi_continue,
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								doNext(ssid, pwd, isSave);
							}
						}, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoWifiConnectActivity();
					}
				});
				alertMsgDialog.show();
			} else {
				doNext(ssid, pwd, isSave);
			}
		} else {
			showToast(getString(R.string.add_wifi_device2_wifi_disable));
		}
	}

	/**
	 * Checks run in order: empty SSID, then a password of 1 to 7 characters, then an empty
	 * password that needs confirming in a dialog. Example: "abc" shows the too-short toast, ""
	 * shows the no-password dialog, and "12345678" goes straight to startWifiConfig.
	 */
	private void doNext(final String ssid,final String pwd, final boolean isSave) {
		if(ssid.isEmpty()) {
			ToastUtil.showToast(getApplicationContext(), getString(R.string.add_device_first_connect_router));
		}else if(!pwd.isEmpty()&&pwd.length()<8){
			ToastUtil.showToast(getApplicationContext(),getString(R.string.add_wifi_device2_pwd_less_8));
		}else if(pwd.isEmpty()) {
			final AlertMsgDialog alertMsgDialog = new AlertMsgDialog(this, getString(R.string.add_wifi_device2_router_no_pwd), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startWifiConfig(ssid, pwd, isSave);
				}
			});
			alertMsgDialog.show();
		}else{
			startWifiConfig(ssid, pwd, isSave);
		}
	}

	/**
	 * The manual-AP add type goes to AddApDeviceRecoveryActivity and every other type to
	 * AddWifiDeviceRecoveryActivity. mAddDeviceParams comes from the launching intent and must be
	 * non-null here.
	 */
	private void startWifiConfig(String ssid, String pwd, boolean isSave) {
		saveWifiConfig(ssid, pwd, isSave);
		Intent intent = null;
		if(mAddDeviceParams.getAddDeviceType() == AddDeviceParams.ADD_WIFI_DEVICE_TYPE_MENUAL_AP){
			intent = new Intent(mContext, AddApDeviceRecoveryActivity.class);
		}else {
			intent = new Intent(mContext, AddWifiDeviceRecoveryActivity.class);
		}
		mAddDeviceParams.setRouterSSID(ssid);
		mAddDeviceParams.setRouterPassword(pwd);
		intent.putExtra("AddDeviceParams", mAddDeviceParams);
		startActivity(intent);
	}

	/**
	 * When remember is unchecked both keys are deleted, so an old pair cannot be offered later.
	 */
	private void saveWifiConfig(String ssid, String pwd, boolean isSave) {
		if (isSave) {
			SPUtil.put(getApplicationContext(), "data_save_wifi_ssid", ssid);
			SPUtil.put(getApplicationContext(), "data_save_wifi_pwd", pwd);
		} else {
			SPUtil.remove(getApplicationContext(), "data_save_wifi_ssid");
			SPUtil.remove(getApplicationContext(), "data_save_wifi_pwd");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancelling both timer and task stops further initSSID polls while the screen is not
		// visible; onResume starts a fresh timer.
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@OnClick(R.id.tv_wifi_distinguish_hint)
	public void onWifiDistinguishHintClicked() {
		// The page loaded depends on LanguageUtils.isLunarSetting: one URL when it is true, the
		// other otherwise.
		Intent wifiWebView = new Intent(LitePalApplication.getContext(), WebviewActivity.class);
		wifiWebView.putExtra("title",getString(R.string.add_wifi_how_to_distinguish_wifi));
		if (LanguageUtils.isLunarSetting(this)) {
			wifiWebView.putExtra("url", "http://iot-help.example/judgment_wifi_frequency_cn.html");
		} else {
			wifiWebView.putExtra("url", "http://iot-help.example/judgment_wifi_frequency_en.html");
		}
		startActivity(wifiWebView);
	}
}
