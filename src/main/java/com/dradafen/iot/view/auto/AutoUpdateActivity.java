/*
 * Lets the user edit an existing automation whose id comes from the start type. It rebuilds a list
 * of condition and execute rows from two stored JSON preferences ("data_condition_data" and
 * "data_execute_data"), shows them in NewAutoAdapter, and rebuilds whenever a child screen returns
 * or an EventBus event arrives. Child screens are started with request codes 0 and 10000, and
 * onActivityResult tells them apart by that code. On save, a JSON snapshot of the AutoAdd taken at
 * startup is compared with a fresh one; the result decides whether to send only a rename or a full
 * update over Retrofit.
 */
package com.dradafen.iot.view.auto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.bean.AutoBean;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.bean.ConditionTimer;
import com.dradafen.iot.data.request.AutoAdd;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.adpter.NewAutoAdapter;
import com.dradafen.iot.view.auto.condition.ConditionActivity;
import com.dradafen.iot.view.auto.execute.ExecuteActivity;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 联动更新
 */

public class AutoUpdateActivity extends BaseActionActivity {
    @BindView(R.id.rv_auto)
    RecyclerView rvAuto;
    private NewAutoAdapter autoAdapter;
    /**
     * Rows in display order: the condition header and its row, then the execute header, one row
     * per checked device, and a trailing blank AutoBean. initData replaces the whole list each
     * time.
     */
    private List<AutoBean> data = new ArrayList <>();
    /**
     * Parsed from the execute preference, so it can be null when nothing parses. The edits from
     * case 0 of onActivityResult live here, and this list is what gets written back before saving.
     */
    private List<AutoDevice> deviceCmds = new ArrayList <>();
    /**
     * Id of the automation being edited, taken from the start type and used for the title, lookups
     * and requests.
     */
    private int curWid;
    /**
     * JSON of the AutoAdd built once at startup. showAutoNameDialog compares against it to detect
     * any change other than the name.
     */
    private String oldInfoStr;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auto_update);
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // Registered here and unregistered in onDestroy, so list refreshes and state prompts only
        // arrive while this screen exists.
        registerEventBus();
        curWid = getStartType();
        String autoTitle = AutoManager.getInstance().getAutoTitle(curWid);
        setTitleBar(autoTitle);
        autoAdapter = new NewAutoAdapter(new ArrayList <>(), AppHelper.isCurrentHomeAdmin());
        rvAuto.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvAuto.setAdapter(autoAdapter);
        // The rows are built before the snapshot below, and the snapshot is taken only once. Later
        // edits therefore make the fresh JSON differ from oldInfoStr.
        initData();
        AutoAdd oldAutoAdd = getAutoAdd(curWid);
        oldInfoStr = new Gson().toJson(oldAutoAdd);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg eventMsg) {
        switch (eventMsg) {
            case DATA_CHANGE_AUTO_NEW_DATA:
                initData();
                break;
            case DATA_CHANGE_AUTO_STATE://设备状态有变化时会 提示是否更新
                // Confirming the dialog reloads from the server and rebuilds the list, discarding
                // any local edits.
                new AlertMsgDialog(mContext, "设备状态已更新，是否放弃编辑，进行刷新?", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadAutoList();
                    }
                }).show();
                break;
        }
    }

    /**
     * The condition section is added before the execute section, which fixes the row order the
     * click handlers rely on.
     */
    private void initData() {
        data = new ArrayList <>();
        initConditionBean();
        initExecuteBean();
        autoAdapter.setNewData(data);
    }

    private void initExecuteBean() {
        // Reads with an empty-string default, so a missing preference leaves deviceCmds null and
        // shows only the execute header and the trailing row.
        String executeStr = (String) SPUtil.get(App.getApp(), "data_execute_data", "");
        Type type = new TypeToken <List <AutoDevice>>() {
        }.getType();
        deviceCmds = new Gson().fromJson(executeStr, type);
        data.add(new AutoBean(getString(R.string.auto_recommend_page_execute), R.mipmap.ic_execute_title));
        if (deviceCmds != null) {
            for (AutoDevice deviceCmd : deviceCmds) {
                // Only checked devices get a row. Each row carries the device id, command id, pid
                // and state, for the click handlers and for matching results back by device id.
                if (deviceCmd.isCheck()) {
                    String itemHint = deviceCmd.getDeviceName();
                    String itemInfo = deviceCmd.getRoomName();
                    int icon = IconManager.getDeviceIcon(deviceCmd.getPid());
                    AutoBean autoBean = new AutoBean(getString(R.string.common_clock_page_un_set), itemHint, itemInfo, icon);
                    autoBean.deviceId = deviceCmd.getDid();
                    autoBean.cmdId = deviceCmd.getCmdId();
                    autoBean.pid = deviceCmd.getPid();
                    autoBean.itemState = deviceCmd.getState();
                    data.add(autoBean);
                }
            }
        }
        // The blank bean is always appended last, after every device row.
        data.add(new AutoBean());
    }

    private void initConditionBean() {
        // If the preference is empty, is not JSON or lacks "type", the JSONException is caught
        // below. In that case neither the condition header nor its row is added.
        String conditionStr = (String) SPUtil.get(App.getApp(), "data_condition_data", "");
        try {
            JSONObject jsonObject = new JSONObject(conditionStr);
            int type = jsonObject.getInt("type");
            // These manual-execution defaults, with the click icon and state 0, stay in place for
            // any type other than 2 or 3.
            String itemName = App.getApp().getString(R.string.auto_page_manual_execute);
            String itemHint = App.getApp().getString(R.string.auto_page_manual_execute);
            String itemInfo = "";
            AutoBean autoBean;
            int icon = R.mipmap.ic_condition_click;
            int itemState = 0;
            switch (type) {
                // Type 2 is a device condition: the command hint becomes the name, device name and
                // room fill the hint and info, and the icon comes from the pid looked up by device
                // id.
                case 2:
                    Type type1 = new TypeToken <ConditionBean <ConditionDevice>>() {
                    }.getType();
                    ConditionBean <ConditionDevice> condition = new Gson().fromJson(conditionStr, type1);
                    itemName = condition.getData().getCmdHint();
                    itemHint = condition.getData().getDeviceName();
                    itemInfo = condition.getData().getRoomName();
                    String pid = DeviceDataManager.getInstance().getDeviceProductForId(condition.getData().getDeviceId());
                    icon = IconManager.getDeviceIcon(pid);
                    itemState = condition.getState();
                    break;
                // Type 3 is a timer: the repeat name and time fill the hint and info, and the
                // state stays 0.
                case 3:
                    Type type3 = new TypeToken <ConditionBean <ConditionTimer>>() {
                    }.getType();
                    ConditionBean <ConditionTimer> conditionTimer = new Gson().fromJson(conditionStr, type3);
                    itemName = getString(R.string.auto_page_timer_execute);
                    itemHint = conditionTimer.getData().getRepeatName();
                    itemInfo = conditionTimer.getData().getTime();
                    icon = R.mipmap.ic_condition_timer;
                    break;
            }
            // The four-argument constructor is used only when there is info text. For example,
            // manual execution has info "" and so takes the three-argument form.
            if (itemInfo != null && !itemInfo.isEmpty()) {
                autoBean = new AutoBean(itemName, icon, itemHint, itemInfo);
                autoBean.itemState = itemState;
            } else {
                autoBean = new AutoBean(itemName, itemHint, icon);
                autoBean.itemState = itemState;
            }
            // The header is added only after parsing succeeded, so a failed parse leaves no empty
            // section behind.
            data.add(new AutoBean(getString(R.string.auto_page_trigger_condition), R.mipmap.ic_condition_title));
            data.add(autoBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initListener() {
        autoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AutoBean task = autoAdapter.getData().get(position);
                if (task.itemType == 2) {//执行设备
                    Intent intent = new Intent(mContext, DeviceCmdActivity.class);
                    // The row position and current command id go out, and the result handled as
                    // request code 0 sends them back, so the same row and device are updated.
                    intent.putExtra("data_cmd_type", 1);
                    intent.putExtra("data_cmd_device_id", task.deviceId);
                    intent.putExtra("data_cmd_dest", 1);
                    intent.putExtra("data_device_position", position);
                    intent.putExtra("data_cmd_check", task.cmdId);
                    startActivityForResult(intent, 0);
                } else if (task.itemType == 1) {//条件设备
                    int type = AutoManager.getInstance().getAutoType(curWid);
                    // When AutoManager reports type 3 for this automation, tapping the condition
                    // row does nothing.
                    if (type != 3) {
                        // The load event is posted and this class is recorded as the destination
                        // before ConditionActivity starts. Its result comes back as code 10000,
                        // which triggers a rebuild from preferences.
                        postEvent(EventMsg.DATA_LOAD_CONDITION_DATA);
                        AutoManager.getInstance().setAutoCmdDestClass(AutoUpdateActivity.class.getName());
                        Intent intent = new Intent(mContext, ConditionActivity.class);
                        intent.putExtra("data_condition_dest", 1);
                        startActivityForResult(intent, 10000);
                    }
                } else if (task.itemType == 3) {//添加设备
                    // The in-memory commands are saved first. Otherwise ExecuteActivity and the
                    // rebuild on return would read the old preference and lose command choices
                    // made on this screen.
                    if (deviceCmds != null) {
                        SPUtil.put(mContext, "data_execute_data", new Gson().toJson(deviceCmds));
                    }
                    Intent intent = new Intent(mContext, ExecuteActivity.class);
                    intent.putExtra("data_execute_dest", 1);
                    startActivityForResult(intent, 10000);
                }
            }
        });
        autoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AutoBean task = autoAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.item_icon:
                        // Only states 3, 2 and 9 produce a toast when the icon is tapped; any
                        // other state is ignored.
                        if (task.itemState == 3) {
                            showToast("设备异常故障，无法连接");
                        } else if (task.itemState == 2) {
                            showToast("设备正在加载中，请稍等");
                        } else if (task.itemState == 9) {
                            showToast("设备已删除，无法联动");
                        }
                        break;
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed child screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    String cmdCheck = data.getStringExtra("data_cmd_check");
                    int position = data.getIntExtra("data_device_position", -1);
                    int deviceId = data.getIntExtra("data_cmd_device_id", -1);
                    String checkCmdName = data.getStringExtra("data_cmd_hint");
                    // An empty command id leaves everything as it was. Otherwise both the visible
                    // row and every deviceCmds entry with the same device id are updated, and the
                    // second step is what the save actually serializes.
                    if (!cmdCheck.isEmpty()) {
                        AutoBean autoBean = autoAdapter.getData().get(position);
                        autoBean.itemName = checkCmdName;
                        autoBean.cmdId = cmdCheck;
                        autoAdapter.notifyItemChanged(position);
                        for (AutoDevice deviceCmd : deviceCmds) {
                            if (deviceCmd != null && deviceCmd.getDid() == deviceId) {
                                deviceCmd.setCmdId(cmdCheck);
                            }
                        }
                    }
                    break;
                // Condition and execute screens share this code, and both simply rebuild from the
                // preferences they wrote.
                case 10000:
                    initData();
                    break;
            }
        }

    }

    @OnClick({R.id.tb_share, R.id.bt_update})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_update:
                // Saving is blocked while any command is still unset, as judged by
                // AutoManager.isUnSet.
                boolean isUnset = AutoManager.getInstance().isUnSet(deviceCmds);
                if (isUnset) {
                    showToast(getString(R.string.auto_page_tip_have_not_set_device));
                    return;
                }
                // The edited commands are written to the preference before getAutoAdd builds the
                // request object.
                if (deviceCmds != null) {
                    SPUtil.put(mContext, "data_execute_data", new Gson().toJson(deviceCmds));
                }
                AutoAdd autoAdd = getAutoAdd(curWid);
                showAutoNameDialog(autoAdd.getWisdomId(), autoAdd.getName());
                break;
            case R.id.tb_share:
                // The share button opens AutoSettingActivity with the same start type, so it
                // targets the same automation.
                startActivity(AutoSettingActivity.class, getStartType());
                break;
        }
    }

    private void showAutoNameDialog(final int wid, String name) {
        AlertEditDialog dialog = new AlertEditDialog(mContext, "设置联动名称", name);
        final AlertEditDialog finalDialog = dialog;
        dialog.setClickOkCancel(false);
        dialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String text) {
                // Names must be 1 to 30 characters. An empty or 31-character entry only shows a
                // toast and keeps the dialog open.
                if (TextUtils.isEmpty(text) || text.length() > 30) {
                    ToastUtil.showToast(App.getApp(), R.string.global_tip_text_range);
                } else {
                    finalDialog.dismiss();
                    // The name is set only after the comparison, so a change of name alone still
                    // matches the snapshot and takes the lighter rename call. Any other change
                    // sends the full update carrying the new name.
                    AutoAdd autoAdd = getAutoAdd(curWid);
                    String autoAddStr = new Gson().toJson(autoAdd);
                    if (autoAddStr.equals(oldInfoStr)) {
                        updateAutoName(text, wid);
                    } else {
                        autoAdd.setName(text);
                        updateAuto(autoAdd);
                    }
                }
            }
        });
        dialog.setView(new EditText(mContext));
        dialog.show();
    }

    /**
     * Sends only the new name for this id. On success the screen closes; on failure the server
     * message is shown when there is one.
     */
    private void updateAutoName(String text, int wid) {
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        Call <String> call = RetrofitHelper.getInstance().getService().setAutoName(RequestBodyManager.setAutoName(token, wid, text));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String result, String msg) {
                if (t == null) {
                    finish();
                } else if (msg != null) {
                    showToast(msg);
                }
            }
        });
    }


    private void updateAuto(AutoAdd autoAdd) {
        // The progress indicator is dismissed in the callback on both success and failure before
        // either branch runs.
        showProgress(R.string.global_tip_modify_auto_ing);
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        Call <String> call = RetrofitHelper.getInstance().getService().updateAuto(RequestBodyManager.updateAuto(token, autoAdd));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String result, String msg) {
                dismissProgress();
                if (t == null) {
                    showToast(R.string.global_tip_modify_success);
                    finish();
                } else if (msg != null) {
                    showToast(msg);
                }
            }
        });
    }

    /**
     * The name comes from the stored WisdomModel for this id, the type from AutoManager's
     * argument-free getAutoType, and the wisdom id is set so the request targets this automation.
     */
    private AutoAdd getAutoAdd(int curWid) {
        WisdomModel auto = AutoManager.getInstance().getAuto(curWid);
        String autoName = auto.getWisdom().getWisdomName();
        int autoType = AutoManager.getInstance().getAutoType();
        AutoAdd autoAdd = AutoManager.getInstance().getAutoAdd(autoName, autoType);
        autoAdd.setWisdomId(curWid);
        return autoAdd;
    }

    /**
     * Refetches this automation by id. Only a result of exactly one entry replaces the stored
     * conditions and executions and rebuilds the list; zero or several entries leave the screen
     * unchanged.
     */
    private void loadAutoList() {
        showProgress("正在刷新中...");
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        Call <String> call = RetrofitHelper.getInstance().getService().getAutoList(RequestBodyManager.getAuto(token, curWid));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String result, String msg) {
                dismissProgress();
                if (t == null) {
                    Type type = new TypeToken <List <WisdomModel>>() {
                    }.getType();
                    List <WisdomModel> autoInfoList = new Gson().fromJson(result, type);
                    if (autoInfoList != null && autoInfoList.size() == 1) {
                        WisdomModel autoInfo = autoInfoList.get(0);
                        AutoManager.getInstance().saveConditionData(autoInfo.getWisdomConditions());
                        AutoManager.getInstance().saveExecuteData(autoInfo.getWisdomImplements());
                        initData();
                    }
                } else if (msg != null) {
                    showToast(msg);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration done in initVariables.
        EventBus.getDefault().unregister(this);
    }
}
