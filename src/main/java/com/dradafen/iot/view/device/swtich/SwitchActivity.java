/*
 * Shows a switch device's low-battery warning and lets its left button open or create the
 * automation bound to it. The automation list is first drawn from the per-device MMKV cache in
 * initListener, then fetched again on every onResume. Each successful fetch rewrites that cache
 * and goes through refreshUi. refreshUi loads the list into AutoManager and stores the matching
 * wid in firstWid. onViewClicked later reads firstWid to choose between editing an existing
 * automation and creating a new one.
 */
package com.dradafen.iot.view.device.swtich;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.SwitchBle;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.view.auto.NewAutoEditActivity;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.wisdom.QueryWisdomParameter;
import com.dradafen.smart.bean.result.WisdomCondition;
import com.dradafen.smart.bean.result.WisdomModel;

import java.lang.reflect.Type;
import java.util.List;

/**
 * Switch page whose left button is tied to at most one automation: the one with a condition named
 * "click1". The hint text, its colour and the click action all follow firstWid.
 */
public class SwitchActivity extends BaseDevice2Activity {

    @BindView(R.id.rl_left)
    RelativeLayout mRlLeft;
    @BindView(R.id.item_hint_left)
    TextView mItemHintLeft;
    @BindView(R.id.tv_warn)
    TextView mTvWarn;

    /**
     * Wid of the bound automation condition, or -1 when none was found. The hint text and the
     * click handler treat only -1 as unbound.
     */
    private int firstWid = -1;
    SwitchBle mSwitchBle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch);
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }


    @Override
    protected void initListener() {
        // Drawing from the cache lets the hint show the last known binding before loadAutoList's
        // network reply arrives. An empty string means nothing has been cached yet for this
        // device, so the UI keeps its layout defaults.
        String json = (String) MMKVUtils.getValue("auto_mmkv_key", CacheKeys.getDeviceAutoCacheKey(curDeviceId), "");
        if (!TextUtils.isEmpty(json)) {
            refreshUi(json);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means a return from NewAutoEditActivity, opened by startAuto or
        // startUpdate, reads the list again.
        loadAutoList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void notifyDeviceState() {
        try {
            if (curDevice != null) {
                SwitchBle deviceState = BaseDeviceState.getDeviceState(curDevice);

                if (deviceState != null) {
                    LogUtil.d(TAG, "notifyDeviceState() called LowBattery=" + deviceState.getLowBattery() + "");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Any value other than 0 shows the warning. The change is posted
                            // through runOnUiThread.
                            mTvWarn.setVisibility(deviceState.getLowBattery() == 0 ? View.GONE : View.VISIBLE); //低电量控制界面提示
                        }
                    });
                }
            }
        } catch (Exception e) {
            // A failure while reading the state only skips the warning update; the hint below is
            // still redrawn.
            e.printStackTrace();
        }


        // Read again from the SDK cache so that later calls such as startAuto and notifyDeviceInfo
        // use the current device object.
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);

        // Grey "associated" text when a binding exists and blue "not associated" text otherwise,
        // both following firstWid as set by the latest refreshUi.
        mItemHintLeft.setText(firstWid != -1 ? R.string.wireless_page_associated : R.string.wireless_page_not_association);
        mItemHintLeft.setTextColor(firstWid != -1 ? 0xff999999 : 0xff4fb3fe);
    }

    @Override
    protected void notifyDeviceInfo() {
        setTitleBar(curDevice.getDeviceName());
    }


    @Override
    protected void notifyDeviceOffline() {

    }

    @Override
    protected void notifyDeviceOnline() {

    }


    private void loadAutoList() {
        QueryWisdomParameter parameter = new QueryWisdomParameter();
        parameter.setDeviceId(curDeviceId);
        parameter.setWisdomType(4);
        SYSdk.getWisdomInstance().getWisdomList(parameter, new ResultCallBack<List<WisdomModel>>() {
            @Override
            public void onSuccess(List<WisdomModel> result) {
                // The list is serialised again with the app's Gson, so the cached form is the same
                // JSON that refreshUi parses on the next start.
                String json = GsonUtils.getGson().toJson(result);
                MMKVUtils.putWithKeyValue("auto_mmkv_key", CacheKeys.getDeviceAutoCacheKey(curDeviceId), json);
                refreshUi(json);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // On error both the cache and firstWid keep their last values.
                showToast(errorMsg);
            }
        });
    }

    /**
     * Any parse failure, including a null list from "null" JSON, is caught here. firstWid then
     * keeps its previous value.
     */
    private void refreshUi(String json) {
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<WisdomModel>>() {
            }.getType();
            List<WisdomModel> autoModels = gson.fromJson(json, type);
            // initData must run before the lookup so that startUpdate can later resolve firstWid
            // through AutoManager.getAuto.
            AutoManager.getInstance().initData(autoModels);
            firstWid = checkAutoBind(autoModels, "click1");
            // notifyDeviceState is reused to redraw the hint from the new firstWid.
            notifyDeviceState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Walks the automations and their conditions in list order and returns the wid of the first
     * condition whose name equals conditionName, so when two automations match, the earlier one
     * wins. An empty list gives -1. A null condition name throws, which refreshUi catches.
     */
    private int checkAutoBind(List<WisdomModel> autos, String conditionName) {
        for (WisdomModel wisdomModel : autos) {
            for (WisdomCondition conditionBean : wisdomModel.getWisdomConditions()) {
                if (conditionBean.getConditionName().equals(conditionName)) {
                    return conditionBean.getWid();
                }
            }
        }
        return -1;
    }

    /**
     * 更新自动化
     *
     * @param wid
     * @param autoName
     */
    private void startUpdate(int wid, String autoName) {
        WisdomModel autoModel = AutoManager.getInstance().getAuto(wid);
        // Nothing happens when AutoManager holds no automation for this wid.
        if (autoModel != null) {
            // Stores this class name as the destination device class, then preloads the
            // automation's conditions and actions into AutoManager before the edit screen opens.
            SPUtil.put(mContext, "data_auto_dest_device_class", SwitchActivity.class.getName());
            AutoManager.getInstance().saveConditionData(autoModel.getWisdomConditions());
            AutoManager.getInstance().saveExecuteData(autoModel.getWisdomImplements());
            Intent intent = new Intent(mContext, NewAutoEditActivity.class);
            // intentCode carries the automation's own wid from getWisdom(), not the condition wid
            // that found it.
            intent.putExtra("intentCode", (int) autoModel.getWisdom().getWid());
            intent.putExtra("title", autoName);
            startActivity(intent);
        }
    }

    /**
     * 新建自动化
     *
     * @param cmdId
     * @param autoName
     */
    private void startAuto(int cmdId, String autoName) {
        try {
            // Clears execute data left by an earlier edit, so the new automation starts with only
            // the condition built below.
            SPUtil.remove(App.getApp(), "data_execute_data");
            // Maps the cmdId index, which is 0 from the click handler, to the product's command
            // id; that id also selects the condition's command text.
            String cmdIdForIndex = AutoCmdManager.getInstance().getCmdIdForIndex(0, curDevice.getProductId(), cmdId);
            String productId = SYSdk.getCacheInstance().getDeviceForId(curDeviceId).getProductId();
            String cmdString = AutoCmdManager.getInstance().getCmdString(productId, 0, cmdIdForIndex);

            ConditionDevice destDevice = new ConditionDevice(cmdIdForIndex, curDeviceId, cmdString, curDevice.getDeviceName(), curDevice.getRoomName());
            destDevice.setPid(curDevice.getProductId());
            // The new automation is seeded with this device as its condition, stored as JSON along
            // with the device id and this class name.
            ConditionBean condition = new ConditionBean(2, destDevice);
            SPUtil.put(mContext, "data_condition_data", new Gson().toJson(condition));

            SPUtil.put(mContext, "data_auto_dest_device_class", SwitchActivity.class.getName());
            SPUtil.put(mContext, "data_auto_dest_device_id", curDeviceId);
            Intent intent = new Intent(mContext, NewAutoEditActivity.class);
            intent.putExtra("title", autoName);
            startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as a null curDevice, is only logged, and no edit screen opens.
            e.printStackTrace();
        }
    }


    @OnClick({R.id.rl_left, R.id.tb_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // firstWid chooses between editing the bound automation and creating a new one;
                // both use the same title string.
                if (firstWid != -1)
                    startUpdate(firstWid, getString(R.string.wireless_page_button_associate));
                else
                    startAuto(0, getString(R.string.wireless_page_button_associate));
                break;
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
        }
    }
}
