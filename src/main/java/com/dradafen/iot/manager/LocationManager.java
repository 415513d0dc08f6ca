/*
 * Keeps one AMap location client that reports the device's city and country through EventBus. The
 * singleton constructor builds and configures the client, so the client exists from the first
 * getInstance call. Each startLocation call asks for a single fix. mLocationListener turns the
 * result into two events. Subscribers must read the payloads in the order they are appended. A
 * failed fix is signalled by a false flag, with the numeric error code as text in place of the
 * city. LocationErrorCode maps that text to a message string resource.
 */
package com.dradafen.iot.manager;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.LocaleUtil;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocationManager {
    private static final String TAG = "LocationManager";
    /**
     * Created once in the constructor and never replaced, so every startLocation call reuses the
     * same client and option set.
     */
    private AMapLocationClient mLocationClient = null;
    private static volatile LocationManager instance;

    public static LocationManager getInstance() {
        if (null == instance) {
            synchronized (LocationManager.class) {
                if (null == instance) {
                    instance = new LocationManager();
                }
            }
        }
        return instance;
    }

    private LocationManager(){
        initLocation();
    }

    private void initLocation() {
        // The application context is used, so the singleton holds no reference to an activity.
        mLocationClient = new AMapLocationClient(App.getApp());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化定位参数
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // 设置定位语言（国际化）
        if (LocaleUtil.getSystemLocale(App.getApp()).getDisplayLanguage().equals(Locale.ENGLISH.getDisplayLanguage())) {
            mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN);
        } else {
            mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        }
        // Once-location mode gives one result per startLocation call, so callers must call it
        // again for each refresh.
        mLocationOption.setOnceLocation(true);
        //设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
    }

    /**
     * This field initialiser runs before the constructor body, so the listener is not null when
     * initLocation registers it.
     */
    private AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            LogUtil.i(TAG, "onLocationChanged() called with: aMapLocation = [" + aMapLocation.toStr() + "]");
            boolean isLocation = true;
            String city = aMapLocation.getCity();
            // An empty city is treated as a failed fix. The error code replaces the city, so an
            // error code of 12 posts isLocation false and the text "12", which is the string form
            // getLocationErrorCode expects.
            if (city.isEmpty()) {
                isLocation = false;
                city = "" + aMapLocation.getErrorCode();
                LogUtil.e(TAG, "city==" + city);
            }
            // The payload order is the success flag, then the city or error-code text, then the
            // raw AMapLocation for subscribers that need more fields.
            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_LOCATION).append(isLocation).append(city).append(aMapLocation));
            // The second event carries only the flag and the country, and it is posted even when
            // the fix failed.
            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_LOCATION_COUNTRY).append(isLocation).append(aMapLocation.getCountry()));
        }
    };

    public void startLocation(){
        if (null != mLocationClient){
            mLocationClient.startLocation();
        }
    }



    /**
     * Maps AMap error-code text to a localized message resource id that the UI can show.
     */
    public enum LocationErrorCode {
        //在此补充错误码
        ERROR_CODE4("4",R.string.location_error_code_4),
        ERROR_CODE5("5",R.string.location_error_code_5),
        ERROR_CODE6("6",R.string.location_error_code_6),
        ERROR_CODE7("7",R.string.location_error_code_7),
        ERROR_CODE8("8",R.string.location_error_code_8),
        ERROR_CODE9("9",R.string.location_error_code_9),
        ERROR_CODE10("10",R.string.location_error_code_10),
        ERROR_CODE11("11",R.string.location_error_code_11),
        ERROR_CODE12("12",R.string.location_error_code_12),
        ERROR_CODE13("13",R.string.location_error_code_13),
        ERROR_CODE14("14",R.string.location_error_code_14),
        ERROR_CODE15("15",R.string.location_error_code_15),
        ERROR_CODE18("18",R.string.location_error_code_18),
        ERROR_CODE19("19",R.string.location_error_code_19);
        private String errorCode;
        private int errorMessage;

        LocationErrorCode(String errorCode, int errorMessage) {
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
        }

        LocationErrorCode(String errorCode,String errorMessage) {
            this.errorCode = errorCode;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String errorCode) {
            this.errorCode = errorCode;
        }

        public int getErrorMessage() {
            return errorMessage;
        }

        public void setErrorMessage(int errorMessage) {
            this.errorMessage = errorMessage;
        }
        /**
         * Null or empty input, and any code not listed, fall back to ERROR_CODE4. For example,
         * "12" returns ERROR_CODE12 and "3" returns ERROR_CODE4.
         */
        public static LocationErrorCode getLocationErrorCode(String errorCode) {
            if (TextUtils.isEmpty(errorCode)){
                return LocationErrorCode.ERROR_CODE4;
            }
            for (LocationErrorCode tempCodes : LocationErrorCode.values()) {
                if (errorCode.equalsIgnoreCase(tempCodes.errorCode)) {
                    return tempCodes;
                }
            }
            return LocationErrorCode.ERROR_CODE4;
        }
    }
}
