/*
 * Manages automation rules ("wisdom") triggered by the two buttons of a wireless switch, matched
 * by condition names "click1" and "click2". initListener first paints from the rule list cached in
 * MMKV. onResume then fetches the device's type-4 rules from the SDK, caches them, and passes the
 * JSON to refreshUi. refreshUi loads AutoManager, finds each button's wid, and calls
 * notifyDeviceState to update the low-battery warning and the "associated" labels. Tapping a
 * button edits its rule through startUpdate when a wid is known, or builds a new condition through
 * startAuto. Both hand data to NewAutoEditActivity through SPUtil keys and intent extras.
 */
package com.dradafen.iot.view.device.switch2;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.SwitchBle;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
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

public class Switch2WirelessActivity extends BaseDevice2Activity {


    @BindView(R.id.tb_setting)
    ImageView mTbSetting;
    @BindView(R.id.tv_warn)
    TextView mTvWarn;
    @BindView(R.id.item_hint_left)
    TextView mItemHintLeft;
    @BindView(R.id.item_hint_right)
    TextView mItemHintRight;
    @BindView(R.id.rl_left)
    RelativeLayout mRlLeft;
    @BindView(R.id.rl_right)
    RelativeLayout mRlRight;
    SwitchBle mSwitchBle;
    /**
     * -1 means no rule is bound to that button. Otherwise it holds the wid returned by
     * checkAutoBind.
     */
    private int firstWid = -1, secondWid = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch_wireless_2);
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initListener() {
        // The JSON saved by the last successful fetch lets the labels show before the network
        // answers. An empty value means nothing is cached and nothing is painted yet.
        String autoJson = (String) MMKVUtils.getValue("auto_mmkv_key", CacheKeys.getDeviceAutoCacheKey(curDeviceId), "");
        if (!TextUtils.isEmpty(autoJson)) refreshUi(autoJson);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadAutoList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * 获取联动数据
     */
    private void loadAutoList() {
        QueryWisdomParameter parameter = new QueryWisdomParameter();
        parameter.setDeviceId(curDeviceId);
        // The query is limited to this device and wisdom type 4.
        parameter.setWisdomType(4);
        SYSdk.getWisdomInstance().getWisdomList(parameter, new ResultCallBack<List<WisdomModel>>() {
            @Override
            public void onSuccess(List<WisdomModel> data) {
                String autoJson = GsonUtils.getGson().toJson(data);
                // Cached under the same key initListener reads, then parsed through the same path
                // as the cached copy.
                MMKVUtils.putWithKeyValue("auto_mmkv_key", CacheKeys.getDeviceAutoCacheKey(curDeviceId), autoJson);
                refreshUi(autoJson);
            }

            @Override
            public void onError(String errorCode, String error) {
                showToast(error);
            }
        });
    }

    /**
     * 刷新联动和设备数据
     */
    private void refreshUi(String autoJson) {
        try {
            Type autoType = new TypeToken<List<WisdomModel>>() {
            }.getType();
            // Any exception here, for example from malformed cached JSON, is caught below, leaving
            // the previous wids and labels untouched.
            List<WisdomModel> autoList = new Gson().fromJson(autoJson, autoType);
            AutoManager.getInstance().initData(autoList);
            firstWid = checkAutoBind(autoList, "click1");
            secondWid = checkAutoBind(autoList, "click2");
            notifyDeviceState();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void notifyDeviceState() {
        try {
            // Uses curDevice as it was before the refresh further down. When it is null, the
            // warning is left as it was.
            if (curDevice != null) {
                SwitchBle deviceState = BaseDeviceState.getDeviceState(curDevice);
                if (deviceState != null) {
                    LogUtil.d(TAG, "notifyDeviceState() called LowBattery=" + deviceState.getLowBattery());
                    // A lowBattery value of 0 hides the warning, and any other value shows it.
                    runOnUiThread(() ->
                            mTvWarn.setVisibility(deviceState.getLowBattery() == 0 ? View.GONE : View.VISIBLE));
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if the block above threw, so the labels are always refreshed from the current
        // wids.
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        mItemHintLeft.setText(firstWid != -1 ? R.string.wireless_page_associated : R.string.wireless_page_not_association);
        mItemHintRight.setText(secondWid != -1 ? R.string.wireless_page_associated : R.string.wireless_page_not_association);
        // Grey text for an associated button, blue for one that is not.
        mItemHintLeft.setTextColor(firstWid != -1 ? 0xff999999 : 0xff4fb3fe);
        mItemHintRight.setTextColor(secondWid != -1 ? 0xff999999 : 0xff4fb3fe);
    }

    /**
     * Scans rules in list order and their conditions in order, returning the wid of the first
     * condition whose name matches. For example, rule A has ["click2"] and rule B has ["click1"],
     * so "click1" yields B's condition wid. An empty list or no match gives -1.
     */
    private int checkAutoBind(List<WisdomModel> autoList, String condition) {
        for (WisdomModel wisdomModel : autoList) {
            List<WisdomCondition> wisdomConditions = wisdomModel.getWisdomConditions();
            for (WisdomCondition wisdomCondition : wisdomConditions) {
                if (wisdomCondition.getConditionName().equals(condition))
                    return wisdomCondition.getWid();
            }
        }
        return -1;
    }

    /**
     * 联动修改
     */
    private void startUpdate(int index, String btnName) {
        // Callers pass the button's wid as index. When AutoManager returns null, nothing happens.
        WisdomModel autoBean = AutoManager.getInstance().getAuto(index);
        if (autoBean != null) {
            // Stores this screen's class name under the same key startAuto writes. The rule's
            // conditions and actions go to AutoManager before the editor opens.
            SPUtil.put(mContext, "data_auto_dest_device_class", Switch2WirelessActivity.class.getName());
            AutoManager.getInstance().saveConditionData(autoBean.getWisdomConditions());
            AutoManager.getInstance().saveExecuteData(autoBean.getWisdomImplements());
            Intent intent = new Intent(mContext, NewAutoEditActivity.class);
            // The existing rule's wid goes to the editor as an int "intentCode". startAuto sends
            // no such extra.
            intent.putExtra("intentCode", (int) autoBean.getWisdom().getWid());
            intent.putExtra("title", btnName);
            startActivity(intent);
        }
    }

    /**
     * 联动创建
     */
    private void startAuto(int conditionIndex, String btnName) {
        // Removes any stored execute data before the new rule's condition is written.
        SPUtil.remove(App.getApp(), "data_execute_data");
        // 获取对应的按键条件值
        String equal = AutoCmdManager.getInstance().getCmdIdForIndex(0, curDevice.getProductId(), conditionIndex);
        String productId = SYSdk.getCacheInstance().getDeviceForId(curDeviceId).getProductId();
        String cmdString = AutoCmdManager.getInstance().getCmdString(productId, 0, equal);

        ConditionDevice conditionData = new ConditionDevice(equal, curDeviceId, cmdString,
                curDevice.getDeviceName(), curDevice.getRoomName());
        conditionData.setPid(curDevice.getProductId());

        ConditionBean executeBean = new ConditionBean<>(2,
                conditionData);
        // The condition, destination class and device id are handed over through SPUtil keys, not
        // intent extras.
        SPUtil.put(mContext, "data_condition_data", new Gson().toJson(executeBean));
        SPUtil.put(mContext, "data_auto_dest_device_class", Switch2WirelessActivity.class.getName());
        SPUtil.put(mContext, "data_auto_dest_device_id", curDeviceId);
        Intent intent = new Intent(mContext, NewAutoEditActivity.class);
        intent.putExtra("title", btnName);
        startActivity(intent);
    }

    /**
     * 删除联动
     */
    private void removeAutoAlert(int index, int wid) {
        new AlertMsgDialog(mContext, R.string.global_tip_delete_auto, new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                showProgress(R.string.global_tip_delete_ing);
                SYSdk.getWisdomInstance().deleteWisdom(wid, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissProgress();
                        showToast(R.string.global_tip_delete_success);
                        // The wid is cleared before notifyDeviceState so the label flips to "not
                        // associated".
                        initRemove(index);
                        notifyDeviceState();
                    }

                    @Override
                    public void onError(String errorCode, String error) {
                        dismissProgress();
                        // Error text is shown unless it is null or exactly that one message, which
                        // is suppressed.
                        if (error != null && !error.equals("main参数值错误"))
                            showToast(error);
                    }
                });
            }
        }).show();
    }

    /**
     * 0 clears the left wid and 1 the right. Other values change nothing.
     */
    private void initRemove(int index) {
        switch (index) {
            case 0:
                firstWid = -1;
                break;
            case 1:
                secondWid = -1;
                break;
        }
    }

    /**
     * tb_setting reaches the default case here, and the no-argument onViewClicked below opens
     * settings.
     */
    @OnClick({R.id.rl_left, R.id.rl_right, R.id.tb_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                if (firstWid != -1)
                    startUpdate(firstWid, getString(R.string.wireless_page_left_associate));
                else
                    startAuto(0, getString(R.string.wireless_page_left_associate));
                break;
            case R.id.rl_right:
                if (secondWid != -1)
                    startUpdate(secondWid, getString(R.string.wireless_page_right_associate));
                else
                    startAuto(1, getString(R.string.wireless_page_right_associate));
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.tb_setting)
    public void onViewClicked() {
        startActivity(SettingActivity.class, curDeviceId);
    }

    @Override
    protected void notifyDeviceInfo() {
        // The title bar shows the device's name.
        setTitleBar(curDevice.getDeviceName());
    }

    @Override
    protected void notifyDeviceOffline() {

    }

    @Override
    protected void notifyDeviceOnline() {

    }
}
