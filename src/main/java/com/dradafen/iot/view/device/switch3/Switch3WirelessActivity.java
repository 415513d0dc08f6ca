/*
 * Shows a three-button wireless switch as three slots, each either linked or not linked to an
 * automation. On every resume it fetches type 4 automations for this device from the SDK, caches
 * them as JSON in MMKV, and passes them to refreshUi. refreshUi finds the wids of the conditions
 * named click1, click2 and click3 and stores them in firstWid, secondWid and thirdWid.
 * notifyDeviceState turns those wids into slot labels and also shows or hides a low-battery
 * warning. Tapping a linked slot loads its automation into AutoManager for editing, while tapping
 * an unlinked one builds a new condition from the device's command list; both paths then open
 * NewAutoEditActivity.
 */
package com.dradafen.iot.view.device.switch3;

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

public class Switch3WirelessActivity extends BaseDevice2Activity {


    @BindView(R.id.rl_left)
    RelativeLayout mRlLeft;
    @BindView(R.id.item_hint_left)
    TextView mItemHintLeft;
    @BindView(R.id.rl_middle)
    RelativeLayout mRlMiddle;
    @BindView(R.id.item_hint_middle)
    TextView mItemHintMiddle;
    @BindView(R.id.rl_right)
    RelativeLayout mRlRight;
    @BindView(R.id.item_hint_right)
    TextView mItemHintRight;
    @BindView(R.id.tv_warn)
    TextView mTvWarn;
    SwitchBle mSwitchBle;

    /**
     * Holds -1 while no condition is bound to the button; otherwise holds the condition wid found
     * by checkAutoBind.
     */
    private int firstWid = -1;
    private int secondWid = -1;
    private int thirdWid = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch_wireless_3);
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from NewAutoEditActivity, so the slot labels
        // reflect automations saved there.
        loadAutoList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initListener() {
        // Renders the cached list for this device before the network result arrives; when nothing
        // is cached, the lookup returns its empty default and rendering is skipped.
        String mmkvText =   (String) MMKVUtils.getValue("auto_mmkv_key", CacheKeys.getDeviceAutoCacheKey(curDeviceId),"");
        if (!TextUtils.isEmpty(mmkvText)){
            refreshUi(mmkvText);
        }
    }

    @Override
    protected void notifyDeviceState() {
        // Only the battery check is guarded, so an exception there is printed and the slot labels
        // below are still updated.
        try {
            if (curDevice!=null){
                SwitchBle switchBle = BaseDeviceState.getDeviceState(curDevice);
                if (switchBle!=null){
                    LogUtil.d(TAG, "notifyDeviceState() called LowBattery=" + switchBle.getLowBattery());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A getLowBattery() value of 0 hides the warning, and any other value
                            // shows it.
                            mTvWarn.setVisibility(switchBle.getLowBattery()==0? View.GONE:View.VISIBLE);
                        }
                    });
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        // An unbound slot (wid -1) gets the not-associated text in opaque ARGB colour 0xFF4FB3FE,
        // and a bound slot gets the associated text in 0xFF999999.
        mItemHintLeft.setText(firstWid == -1? R.string.wireless_page_not_association : R.string.wireless_page_associated);
        mItemHintMiddle.setText(secondWid == -1? R.string.wireless_page_not_association : R.string.wireless_page_associated);
        mItemHintRight.setText(thirdWid == -1? R.string.wireless_page_not_association : R.string.wireless_page_associated);
        mItemHintLeft.setTextColor(firstWid == -1? 0xFF4FB3FE : 0xFF999999);
        mItemHintMiddle.setTextColor(secondWid == -1? 0xFF4FB3FE : 0xFF999999);
        mItemHintRight.setTextColor(thirdWid == -1? 0xFF4FB3FE : 0xFF999999);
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

    private void loadAutoList(){
        QueryWisdomParameter queryWisdomParameter = new QueryWisdomParameter();
        queryWisdomParameter.setDeviceId(curDeviceId);
        // Requests only wisdom type 4 for this device.
        queryWisdomParameter.setWisdomType(4);
        SYSdk.getWisdomInstance().getWisdomList(queryWisdomParameter, new ResultCallBack<List<WisdomModel>>() {
            @Override
            public void onSuccess(List<WisdomModel> data) {
                String jsonText =  GsonUtils.getGson().toJson(data);
                // The cache is written before refreshUi, so the next initListener renders this
                // list; on error a toast is shown and the current wids are kept.
                MMKVUtils.putWithKeyValue("auto_mmkv_key",CacheKeys.getDeviceAutoCacheKey(curDeviceId),jsonText);
                refreshUi(jsonText);
            }
            @Override
            public void onError(String errorCode, String error) {
                showToast(error);
            }
        });
    }

    private void refreshUi(String json){
        try {
            // The TypeToken carries the generic List<WisdomModel> type, because with a raw List
            // Gson would return maps instead of WisdomModel objects.
            Type type = new TypeToken<List<WisdomModel>>() {}.getType();
            List<WisdomModel> wisdomModels = new Gson().fromJson(json,type);
            // AutoManager is given the list so that startUpdate can later find a wisdom by wid
            // with getAuto.
            AutoManager.getInstance().initData(wisdomModels);
            firstWid = checkAutoBind(wisdomModels,"click1");
            secondWid = checkAutoBind(wisdomModels,"click2");
            thirdWid = checkAutoBind(wisdomModels,"click3");
            // If parsing fails, the catch below skips this redraw and the wids keep their previous
            // values.
            notifyDeviceState();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // Returns the wid of the first condition with the given name, or -1 if none is bound
    private int checkAutoBind(List<WisdomModel> wisdomModels,String feature){
        // Returns the first exact, case-sensitive name match in list order, and the value is the
        // condition's wid rather than the wisdom's.
        for (WisdomModel wisdomModel:wisdomModels){
            for (WisdomCondition wisdomCondition:wisdomModel.getWisdomConditions()){
                if (wisdomCondition.getConditionName().equals(feature))
                    return wisdomCondition.getWid();
            }
        }
        return -1;
    }

    private void startUpdate(int wid,String title){
        // When getAuto finds nothing for this wid, the tap does nothing.
        WisdomModel wisdomModel =  AutoManager.getInstance().getAuto(wid);
        if(wisdomModel!=null){
            SPUtil.put(mContext,"data_auto_dest_device_class",Switch3WirelessActivity.class.getName());
            // The conditions and implements are put into AutoManager before the editor starts, and
            // the editor receives the wisdom's own wid, cast to int, as intentCode.
            AutoManager.getInstance().saveConditionData( wisdomModel.getWisdomConditions());
            AutoManager.getInstance().saveExecuteData(wisdomModel.getWisdomImplements());
            Intent intent =  new Intent(mContext,NewAutoEditActivity.class);
            intent.putExtra("intentCode",(int)wisdomModel.getWisdom().getWid());
            intent.putExtra("title",title);
            startActivity(intent);
        }
    }

    /**
     * index is the button position: 0 for left, 1 for middle and 2 for right, as the click
     * handlers pass it.
     */
    private void startAuto(int index,String title){
        try {
            // Clears any stored execute data so the new automation starts with only the condition
            // built here.
            SPUtil.remove(App.getApp(),"data_execute_data");
            String listId = AutoCmdManager.getInstance().getCmdIdForIndex(0,curDevice.getProductId(),index);
            String pid = SYSdk.getCacheInstance().getDeviceForId(curDeviceId).getProductId();
            String cmd = AutoCmdManager.getInstance().getCmdString(pid,0,listId);
            ConditionDevice conditionDevice = new ConditionDevice(listId,curDeviceId, cmd,curDevice.getDeviceName(),curDevice.getRoomName());
            conditionDevice.setPid(curDevice.getProductId());
            ConditionBean conditionBean = new ConditionBean(2,conditionDevice);
            // The condition JSON, this activity's class name and the device id are stored in
            // SPUtil before the editor opens; any exception, such as a null curDevice, is printed
            // and no editor opens.
            SPUtil.put(mContext,"data_condition_data",new Gson().toJson(conditionBean));
            SPUtil.put(mContext,"data_auto_dest_device_class",Switch3WirelessActivity.class.getName());
            SPUtil.put(mContext,"data_auto_dest_device_id",curDeviceId);
            Intent intent =  new Intent(mContext,NewAutoEditActivity.class);
            intent.putExtra("title",title);
            startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick({R.id.rl_left, R.id.rl_right, R.id.tb_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                // A bound slot opens its existing automation, while an unbound slot starts a new
                // one for button index 0 (left) or 2 (right).
                if (firstWid!=-1){
                    startUpdate(firstWid,getString(R.string.wireless_page_left_associate));
                }else {
                    startAuto(0,getString(R.string.wireless_page_left_associate));
                }
                break;
            case  R.id.rl_right:
                if (thirdWid!=-1){
                    startUpdate(thirdWid,getString(R.string.wireless_page_right_associate));
                }else {
                    startAuto(2,getString(R.string.wireless_page_right_associate));
                }
                break;
        }
    }

    @OnClick(R.id.rl_middle)
    public void onViewClicked() {
        // The middle slot follows the same rule with button index 1.
        if (secondWid!=-1){
            startUpdate(secondWid,getString(R.string.wireless_page_middle_associate));
        }else {
            startAuto(1,getString(R.string.wireless_page_middle_associate));
        }
    }

    @OnClick(R.id.tb_setting)
    public void onSettingViewClicked() {
        startActivity(SettingActivity.class, curDeviceId);
    }
}
