/*
 * Base for the add-device screens. onCreate stores the context and the AddDeviceParams extra
 * before the parent onCreate runs, then registers a receiver that finishes the screen when the
 * config-success broadcast arrives; onDestroy unregisters it. It also strips quotes from SSIDs,
 * opens Wi-Fi settings, fetches and caches product details with an updateUi hook for subclasses,
 * loads images with Glide and opens a device's control screen.
 */
package com.dradafen.iot.view.addDevice.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.helper.CacheHelper;
import com.dradafen.iot.view.addDevice.params.AddDeviceParams;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;

abstract public class BaseAddDeviceActivity extends BaseActionActivity {

	protected AddDeviceParams mAddDeviceParams;
	protected Context mContext;
	protected ConfigResultReceiver mConfigResultReceiver;
	protected Handler mHandler = new Handler();

	/**
	 * Each add-device screen registers for this action, so one broadcast finishes every such
	 * screen still open.
	 */
	protected static final String ACTION_SUCCESS = "com.dradafen.iot.ConfigDeviceSuccess";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		mContext = this;
		// Null when the launching intent lacks the extra; subclasses that read it rely on it being
		// passed.
		mAddDeviceParams = getIntent().getParcelableExtra("AddDeviceParams");
		super.onCreate(savedInstanceState);
		registerConfigResultBroadcast();
	}

	private void registerConfigResultBroadcast() {
		mConfigResultReceiver = new ConfigResultReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_SUCCESS);
		// Registration here pairs with unregisterReceiver in onDestroy; without it that call would
		// throw.
		registerReceiver(mConfigResultReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mConfigResultReceiver);
	}

	/**
	 * Removes one leading and one trailing double quote, each checked on its own. Example:
	 * "\"Home\"" gives "Home", "\"Home" gives "Home", and null or empty gives "".
	 */
	@NonNull
	protected String checkSSIDValid(String curSSID) {
		if (TextUtils.isEmpty(curSSID)) {
			return "";
		}
		char first = curSSID.charAt(0);
		char last = curSSID.charAt(curSSID.length() - 1);
		if (first == '"') {
			curSSID = curSSID.substring(1);
		}
		if (last == '"') {
			curSSID = curSSID.substring(0, curSSID.length() - 1);
		}
		return curSSID;
	}

	public class ConfigResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_SUCCESS.equals(action)) {
				finish();
			}
		}
	}

	protected void gotoWifiConnectActivity() {
		Intent intent = null;
		// API levels above 10 use the public Wi-Fi settings action; older ones name the settings
		// app's wireless screen by class.
		if (Build.VERSION.SDK_INT > 10) {
			intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
		} else {
			intent = new Intent();
			intent.setClassName("com.android.settings",
					"com.android.settings.WirelessSettings");
		}
		startActivity(intent);
	}

	public String getCurrentSSID() {
		String curSSID = WiFiUtil.getInstance(this).getSSID();
		// A null or empty SSID from WiFiUtil becomes "", so callers never receive null.
		if (!TextUtils.isEmpty(curSSID)) {
			curSSID = checkSSIDValid(curSSID);
		} else {
			curSSID = "";
		}
		return curSSID;
	}


	/**
	 * Does nothing when the product model for pid is unknown. On success updateUi runs first, then
	 * the detail is cached under a key built from pid and the language read before the request.
	 * Errors only show the message as a toast.
	 */
	protected void getProductDetails(String pid){
		ProductItemBean productItemBean = SYSdk.getResourceManager().getProductModel(pid);
		if (productItemBean == null) {
			return;
		}
		String language = LanguageUtils.getLanguage();
		SYSdk.getResourceManager().getProductDetail(productItemBean.getProductShowId() + "", new ResultCallBack<ProductItemBean>() {
			@Override
			public void onSuccess(ProductItemBean bean) {
				updateUi(bean);
				CacheHelper.put("question_mmkv_key", CacheKeys.getProductItemCacheKey(pid, language), bean);
			}

			@Override
			public void onError(String code, String error) {
				showToast(error);
			}
		});
	}

	/**
	 * Empty hook that subclasses override to show the fetched product details.
	 */
	protected void updateUi(ProductItemBean productItemBean) {}

	/**
	 * isGif makes Glide load the url as an animated GIF; any exception is printed and the image
	 * view is left unchanged.
	 */
	protected void loadImage(boolean isGif, ImageView imageView, String url) {
		try {
			if (isGif){
				Glide.with(this).asGif().load(url).into(imageView);
			}else{
				Glide.with(this).load(url).into(imageView);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

    /**
     * Opens the device activity for the device id when the product's manifest names one. An
     * unknown product shows the not-supported toast, while a manifest with no activity class does
     * nothing.
     */
    protected void goToControlActivity(DeviceModel deviceModel) {
        BaseDeviceManifest baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(deviceModel.getProductId());
        if (baseDeviceManifest != null) {
            Class activityClass = baseDeviceManifest.getDeviceConfig().getDeviceActivityClass();
            if (activityClass != null) {
                startActivity(activityClass, deviceModel.getDeviceId());
            }
        } else {
            ToastUtil.showToast(this,R.string.device_not_support);
        }
    }

    /**
     * The version name is a fixed literal that contains "_rc", so this method returns true on
     * every call.
     */
    public boolean isAppRC(){
		String versionName = "2.3.4_200114_rc";
		Log.i(TAG, "appVersion.contains(_rc）" + versionName.contains("_rc"));
		return versionName.contains("_rc");
	}
}
