/*
 * Guides the user to join the device's Wi-Fi hotspot, then opens AP configuration once the phone's
 * current SSID has the expected hotspot form. initVariables shows any cached product data at once,
 * then requests fresh details. updateUi builds the hotspot name and guide text from the SDK
 * product model. The SSID is checked on each resume, again 4 seconds later if the activity has
 * been stopped before, and on every Wi-Fi change event. Each check runs on the UI thread through
 * checkIsCurrentConnectToDeviceAp, which calls next on a match or updates the button text using
 * firstInPage.
 */
package com.dradafen.iot.view.addDevice.ap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.manager.scan.ScanWifiDeviceTask;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.iot.manager.pid.BrandType;

import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 连接设备热点页
 */
public class ConnectDeviceAPActivity extends BaseAddDeviceActivity {

    /**
     * Guide text; updateUi replaces it only when the hotspot name has at least three
     * underscore-separated parts.
     */
    @BindView(R.id.tv_guide)
    TextView tvGuide;

    @BindView(R.id.tv_ap_name)
    TextView mTvApName;

    @BindView(R.id.tv_not_connect)
    TextView mTvNotConnect;

    @BindView(R.id.bt_connect_ap)
    Button mBtConnectAp;

    /**
     * One-shot timer, replaced on every resume and cancelled on stop, so at most one delayed
     * recheck is pending.
     */
    Timer mTimer;

    /**
     * Still true during the check made inside the first onResume, because runOnUiThread runs at
     * once on the UI thread; false for every later check.
     */
    boolean firstInPage = true;
    /**
     * Set in onStop and not cleared anywhere here; the timer's recheck only fires on resumes after
     * the activity has been stopped at least once.
     */
    boolean stoped = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_connect_ap);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.ap_config_page_title));
        initBlackStatusBar();
        // Needed for onEventMainThread to receive Wi-Fi change events.
        registerEventBus();

    }

    @Override
    protected void initVariables() {
        if (mAddDeviceParams.getPid() != null) {


            String language     = LanguageUtils.getLanguage(App.getApp());
            // Cached product JSON keyed by pid and current language; an empty string means no
            // cache.
            String productCache = (String) MMKVUtils.getValue("question_mmkv_key",CacheKeys.getProductItemCacheKey(mAddDeviceParams.getPid(),language),"");

            if (!TextUtils.isEmpty(productCache)){
                Gson           gson        = new Gson();
                ProductItemBean    product = gson.fromJson(productCache, ProductItemBean.class);
                updateUi(product);
            }

            // Requested whether or not the cache hit, so cached data is only a first display.
            getProductDetails(mAddDeviceParams.getPid());
        }
    }

    @Override
    protected void updateUi(ProductItemBean product){
        // The product argument is not used; the hotspot name comes from the SDK product model for
        // the pid.
        String apName = SYSdk.getResourceManager().getProductModel(mAddDeviceParams.getPid()).getApName();
        // The fallback "<brand 1 name>_xxxx" splits into two parts, so the guide text below stays
        // unchanged.
        if (TextUtils.isEmpty(apName)) {
            apName = BrandType.getType(1).getName() + "_xxxx";
        }
        String[] apNames = apName.split("_");
        if (apNames != null && apNames.length >= 3) {
            // For example, "X_04_0001_..." gives parts "04" and "0001", so a generic "<brand 1
            // name>_04_xxxx_xxxxx" and guide2 are shown instead of the real name.
            if (apNames[1].equals("04") && apNames[2].equals("0001")) {
                apName = BrandType.getType(1).getName() + "_04_xxxx_xxxxx";
                tvGuide.setText(getString(R.string.connect_ap_page_guide2));
            } else {
                tvGuide.setText("请将手机连接到\"" + apName + "\"网络后，返回本APP。");
            }
        }
        Log.i(TAG, "apName:" + apName);
        mTvApName.setText(apName);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshSSIDState();
        firstInPage = false;
        // A cancelled Timer cannot schedule again, so any old one is cancelled and a new one
        // created.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        // Runs once, 4000 ms after resume, on the timer's thread; refreshSSIDState moves the check
        // to the UI thread.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (stoped) {
                    refreshSSIDState();
                }
            }
        }, 4000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        stoped = true;
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    private void refreshSSIDState() {
        // The check touches views, so it must run on the UI thread; when called from onResume it
        // runs immediately.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                checkIsCurrentConnectToDeviceAp();
            }
        });
    }

    /**
     * 检测是否已经连接到正确的热点
     */
    private synchronized boolean checkIsCurrentToDeviceAp(String currentSSID) {
        // With no pid list, one pattern is built from the pid. With a list, each comma-separated
        // entry gets "01" appended before lookup. The pattern is brand name, product type, sub
        // type, then alphanumeric groups of 2, 4, 6 and 2. For example, brand "B", type "0A" and
        // sub type "01" match "B_0A_01_12_ab34_cd56ef_78".
        String pidList = mAddDeviceParams.getPidList();
        if (pidList == null || "".equals(pidList)) {
            String pid = mAddDeviceParams.getPid();
            // A null pid with an empty list falls through to false.
            if (pid != null) {
                String hotName = String.format("^%s_%s_%s_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", SYSdk.getResourceManager().getBrandType(pid).getName(), SYSdk.getResourceManager().getProductTypeStringNo0x(pid), SYSdk.getResourceManager().getSubTypeStringNo0x(pid));
                return ScanWifiDeviceTask.match(hotName, currentSSID);
            }
        } else {
            String[] pids = pidList.split(",");
            if (pids != null && pids.length > 0) {
                for (String pidIndex : pids) {
                    Log.i(TAG, "pid:" + pidIndex + "mAddDeviceParams.getPid()" + mAddDeviceParams.getPid());
                    String hotName = String.format("^%s_%s_%s_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", SYSdk.getResourceManager().getBrandType(pidIndex + "01").getName(), SYSdk.getResourceManager().getProductTypeStringNo0x(pidIndex + "01"), SYSdk.getResourceManager().getSubTypeStringNo0x(pidIndex + "01"));
                    // Returns on the first matching pid; an unmatched list returns false.
                    if (ScanWifiDeviceTask.match(hotName, currentSSID)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private synchronized void checkIsCurrentConnectToDeviceAp() {
        // Any exception, such as a failed SSID read, is printed and leaves the button unchanged.
        try {
            String currentSSID = getCurrentSSID();
            Log.i("TAG", "checkIsCurrentConnectToDeviceAp ssid:" + currentSSID + SYSdk.getResourceManager().getBrandType(mAddDeviceParams.getPid()).getName() + " mAddDeviceParams.getPidList():" + mAddDeviceParams.getPidList() + "mAddDeviceParams.getPid()" + mAddDeviceParams.getPid());

            boolean isCurrent = checkIsCurrentToDeviceAp(currentSSID);

            // No match on the first visit shows the initial connect text; on later checks it shows
            // reconnect text and the not-connected hint.
            if (isCurrent) {
                next();
            } else if (firstInPage) {
                mBtConnectAp.setText(getString(R.string.connect_to_device_ap));
            } else {
                mBtConnectAp.setText(getString(R.string.connect_ap_reconnect));
                mTvNotConnect.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msgObject) {
        // Other event types are ignored.
        if (msgObject.what == EventMsgObject.STATE_WIFI_CHANGE) {
            checkIsCurrentConnectToDeviceAp();
        }
    }

    @OnClick({R.id.bt_connect_ap})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_connect_ap:
                gotoWifiConnectActivity();
                break;
        }
    }

    /**
     * Re-reads the SSID and checks it against a pattern not tied to the pid: a 1–6 character
     * prefix, then groups of 2, 4, 2, 4, 6 and 2. For example, "AB_04_0001_12_ab34_cd56ef_78"
     * matches.
     */
    private void next() {
        String ssid = getCurrentSSID();
        LogUtil.i("TAG", "ssid:" + ssid);

        String hotName = "^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_" +
                "[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}";
        boolean isMatch = ScanWifiDeviceTask.match(hotName, ssid);

        if (isMatch) {
            Intent intent = new Intent(mContext, APConfigActivity.class);
            // Stored before the params go into the intent, so APConfigActivity receives the
            // hotspot SSID.
            mAddDeviceParams.setDeviceAPSSID(ssid);
            intent.putExtra("AddDeviceParams", mAddDeviceParams);
            startActivity(intent);
        } else {
            ToastUtil.showToast(this, getString(R.string.global_tip_first_connect_ap));
        }
    }
}
