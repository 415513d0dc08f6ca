/*
 * Shows four panel buttons of a device, and each button can be bound to one automation triggered
 * by its condition name, click1 to click4. Each time the screen resumes, it downloads the device's
 * automation list and caches it in AutoManager. For each button it records the wid of the first
 * matching condition, or -1, and then marks the bound buttons as checked. A tap on a bound button
 * edits its automation in AutoUpdateActivity, while a tap on an unbound button stores a new
 * condition in shared preferences and opens NewAutoEditActivity. A long press offers to delete the
 * bound automation and clears the button's wid on success.
 */
package com.dradafen.iot.view.device.panel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.smart.bean.result.WisdomCondition;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.PanelButton;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.auto.AutoUpdateActivity;
import com.dradafen.iot.view.auto.NewAutoEditActivity;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.iot.view.device.SettingActivity;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;

public class PanelActivity extends BaseDeviceActivity {
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.pb_go_home)
    PanelButton pbGoHome;
    @BindView(R.id.pb_leaving_home)
    PanelButton pbLeavingHome;
    @BindView(R.id.pb_eat)
    PanelButton pbEat;
    @BindView(R.id.pb_leaving_receive)
    PanelButton pbLeavingReceive;

    /**
     * Wids bound to the four buttons in layout order (go home, leaving home, eat, leaving
     * receive), matching positions 0 to 3 and conditions click1 to click4; -1 means none. Only
     * loadAutoList sets them and only initRemove resets them.
     */
    private int firstWid = -1;
    private int secondWid = -1;
    private int thirdWid = -1;
    private int fourthWid = -1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_panel);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        notifyDeviceInfo();
        // Runs before any list has loaded, so all four buttons start unchecked until the first
        // response after onResume.
        notifyDeviceState();

    }

    @Override
    protected void initListener() {
        pbGoHome.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeAutoAlert(0, firstWid);
                // Returning true consumes the long press, so the tap handler does not also run,
                // even when nothing is bound and no dialog appears.
                return true;
            }
        });
        pbLeavingHome.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeAutoAlert(1,secondWid);
                return true;
            }
        });
        pbEat.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeAutoAlert(2,thirdWid);
                return true;
            }
        });
        pbLeavingReceive.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                removeAutoAlert(3,fourthWid);
                return true;
            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        curDevice = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
        // The checked state mirrors whether a wid is stored, so this must run after any change to
        // the four fields.
        pbGoHome.setCheck(firstWid!=-1);
        pbLeavingHome.setCheck(secondWid!=-1);
        pbEat.setCheck(thirdWid!=-1);
        pbLeavingReceive.setCheck(fourthWid!=-1);
    }

    @Override
    protected void notifyDeviceInfo() {
        tbTitle.setText(curDevice.getDeviceName());
    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so bindings changed in the editor screens are read again when
        // the user comes back.
        loadAutoList();
    }

    private void loadAutoList() {
        // A missing token is sent as an empty string.
        String userToken = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        Call<String> call = RetrofitHelper.getInstance().getService().getAutoList(RequestBodyManager.getDeviceAutoList(userToken, curDeviceId));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                if (t == null) {
                    Type listType = new TypeToken<List<WisdomModel>>() {
                    }.getType();
                    List<WisdomModel> list = new Gson().fromJson(response, listType);
                    // Caches the whole list so startUpdate can later look up a model by wid.
                    AutoManager.getInstance().initData(list);
                    firstWid= checkAutoBind(list,"click1");
                    secondWid= checkAutoBind(list,"click2");
                    thirdWid= checkAutoBind(list,"click3");
                    fourthWid= checkAutoBind(list,"click4");
                    // Redraws the checks only after all four wids are set.
                    notifyDeviceState();

                } else if (errorMsg != null) {
                    // Failures that carry no message show nothing.
                    showToast(errorMsg);
                }
            }
        });
    }

    // Returns the wid of the first automation that has the given condition, or -1 if none.
    private int checkAutoBind(List<WisdomModel> list,String conditionCmd){
        int wid = -1;
        for (WisdomModel info:list) {
            List<WisdomCondition> conditions = info.getWisdomConditions();
            // The search follows the list order and then each model's conditions, so if two
            // automations use the same condition name, the earlier one wins. The wid returned
            // belongs to the condition, and startUpdate passes it to AutoManager.getAuto. Example:
            // if only the second model has a condition named click3 with wid 7, thirdWid becomes
            // 7.
            for (WisdomCondition condition:conditions) {
                if(condition.getConditionName().equals(conditionCmd)){
                    wid = condition.getWid();
                    return wid;
                }
            }
        }
        return wid;
    }

    @OnClick({R.id.tb_setting, R.id.pb_go_home, R.id.pb_leaving_home, R.id.pb_eat, R.id.pb_leaving_receive})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
            case R.id.pb_go_home:
                // A bound button opens its existing automation, and an unbound one starts a new
                // automation for its position.
                if(firstWid !=-1){
                    startUpdate(firstWid);
                }else{
                    startAuto(0);
                }
                break;
            case R.id.pb_leaving_home:
                if(secondWid !=-1){
                    startUpdate(secondWid);
                }else{
                    startAuto(1);
                }
                break;
            case R.id.pb_eat:
                if(thirdWid !=-1){
                    startUpdate(thirdWid);
                }else{
                    startAuto(2);
                }
                break;
            case R.id.pb_leaving_receive:
                if(fourthWid !=-1){
                    startUpdate(fourthWid);
                }else{
                    startAuto(3);
                }
                break;
        }
    }

    private void startAuto(int position){
        // Clears any stored execute data before preparing the new condition.
        SPUtil.remove(App.getApp(),"data_execute_data");
        // The button position selects the command id for this device's product, and the command
        // text is then looked up with the product id from DeviceDataManager.
        String cmdId = AutoCmdManager.getInstance().getCmdIdForIndex(0, curDevice.getProductId(), position);
        String pid = DeviceDataManager.getInstance().getDeviceProductForId(curDeviceId);
        String autoCmdString = AutoCmdManager.getInstance().getCmdString(pid, 0, cmdId);
        ConditionDevice device = new ConditionDevice(cmdId, curDeviceId, autoCmdString, curDevice.getDeviceName(), curDevice.getRoomName());
        ConditionBean<ConditionDevice> conditionBean = new ConditionBean<>(2, device);
        // Passes the condition, this screen's class name and the device id through shared
        // preferences rather than as intent extras, before opening the editor.
        SPUtil.put(mContext, "data_condition_data", new Gson().toJson(conditionBean));
        SPUtil.put(mContext, "data_auto_dest_device_class", PanelActivity.class.getName());
        SPUtil.put(mContext, "data_auto_dest_device_id", curDeviceId);
        startActivity(NewAutoEditActivity.class,curDeviceId);
    }
    private void startUpdate(int wid){
        WisdomModel info = AutoManager.getInstance().getAuto(wid);
        // If the wid is not in AutoManager's cache, the tap does nothing.
        if (info != null) {
            AutoManager.getInstance().saveConditionData(info.getWisdomConditions());
            AutoManager.getInstance().saveExecuteData(info.getWisdomImplements());
            // Opens the editor with the wid from the model's wisdom record, after saving the
            // model's conditions and actions to AutoManager.
            startActivity(AutoUpdateActivity.class,(int)info.getWisdom().getWid());
        }
    }

    private void removeAutoAlert(final int position,final int wid){
        // An unbound button has nothing to delete, so no dialog is shown.
        if (wid == -1) {
            return;
        }
        new AlertMsgDialog(mContext, getString(R.string.global_tip_delete_auto), new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                // The callback dismisses this progress dialog first, whatever the outcome.
                showProgress(getString(R.string.global_tip_delete_ing));
                String userToken = (String) SPUtil.get(App.getApp(), "data_user_token", "");
                Call<String> call = RetrofitHelper.getInstance().getService().deleteAuto(RequestBodyManager.deleteAuto(userToken, wid));
                call.enqueue(new RequestCallbcak() {
                    @Override
                    public void callback(Throwable t, String response, String errorMsg) {
                        dismissProgress();
                        if (t == null) {
                            showToast(R.string.global_tip_delete_success);
                            // Clears only this button's wid locally instead of reloading the list,
                            // then redraws the checks.
                            initRemove(position);
                            notifyDeviceState();
                        } else if (errorMsg != null) {
                            showToast(errorMsg);
                        }
                    }

                });
            }
        }).show();
    }
    private void initRemove(int position){
        // A position outside 0 to 3 leaves all wids unchanged.
        switch (position){
            case 0:
                firstWid=-1;
                break;
            case 1:
                secondWid=-1;
                break;
            case 2:
                thirdWid=-1;
                break;
            case 3:
                fourthWid=-1;
                break;
        }
    }
}
