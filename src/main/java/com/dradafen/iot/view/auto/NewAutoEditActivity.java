/*
 * Builds, edits and deletes an automation that pairs one trigger condition with a list of device
 * commands, and saves it through the SDK's wisdom calls. Screens share state through preference
 * keys: "data_condition_data" holds the condition as JSON, "data_execute_data" holds the execution
 * device list, and a non-empty "data_auto_dest_device_class" marks a flow started from a device
 * page. initVariables picks titles and mode, then initData rebuilds every adapter row from those
 * preferences; it runs again on the change event, on a new intent and on request 10000 results.
 * Row clicks open condition, execute and command pages. The save menu validates input, then adds,
 * fully updates or only renames the automation.
 */
package com.dradafen.iot.view.auto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MD5;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ScreenUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.CheckPhoneUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.data.bean.AutoBean;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.bean.ConditionTimer;
import com.dradafen.iot.data.request.AutoAdd;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.ui.dialog.AlertBottomListDialog;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.adpter.NewAutoAdapter;
import com.dradafen.iot.view.auto.condition.ConditionActivity;
import com.dradafen.iot.view.auto.execute.ExecuteActivity;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.wisdom.WisdomParameter;
import com.dradafen.smart.bean.result.WisdomImplement;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.iot.manager.auto.BaseCmdModel;
import com.dradafen.iot.manager.auto.CmdConditionModel;
import com.dradafen.iot.manager.auto.CmdExecuteModel;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class NewAutoEditActivity extends BaseActionActivity {

    /**
     * Request code for command detail pages opened from the command dialog; its result carries
     * back the row position and device id that onActivityResult uses to apply the chosen command.
     */
    public static final int REQUEST_INT_MORE_OPERATE = 10001;
    @BindView(R.id.rv_auto)
    RecyclerView rvAuto;
    /**
     * Name shown in the name row and submitted on save; in device-started flows it is replaced at
     * save time with a generated value.
     */
    public String curAutoName;
    NewAutoAdapter autoAdapter;
    /**
     * Rows rebuilt from scratch by each initData call and then handed to the adapter as a whole.
     */
    List<AutoBean> data = new ArrayList<>();
    /**
     * Execution devices parsed from "data_execute_data"; only entries with isCheck true get a row,
     * but unchecked entries stay in the list. The list is written back to preferences before
     * ExecuteActivity opens and before saving.
     */
    List<AutoDevice> deviceCmds = new ArrayList<>();
    @BindView(R.id.btn_delete)
    TextView mBtnDelete;
    /**
     * Home page flag for manual automations: loaded in initAddHomeBean, toggled by the type 5 row,
     * and sent only when the automation type is 1.
     */
    private boolean supportHomePage = false;
    /**
     * Fixed at start from the destination preference; when true, condition rows are skipped, the
     * name is generated on save and wisdom type 4 is used.
     */
    private boolean fromDevice;
    /**
     * JSON of the AutoAdd taken when an existing automation opens; save compares against it to
     * choose between rename-only and a full update.
     */
    private String oldInfoStr;
    /**
     * Automation id from the start type; 0 means a new automation, any other value edits the
     * existing one.
     */
    private long curWid;
    /**
     * Condition type: seeded from AutoManager, then overwritten by the "type" field that
     * initConditionBean parses. A value of 1 gives the manual layout with a home page toggle and
     * no condition section.
     */
    private int mType;
    /**
     * Non-zero value from the intent preloads every executable device with a recommended command
     * and forces the home page flag on.
     */
    private int recommendType = 0;
    private String recommendTypeName;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_auto_edit);
        // Binds the @BindView fields; the rest of the class reads rvAuto and mBtnDelete, so this
        // bind has to happen first.
        ButterKnife.bind(this);
        initBlackStatusBar();
    }


    @Override
    protected void initVariables() {
        // Needed so onEventMainThread receives DATA_CHANGE_AUTO_NEW_DATA posted by the condition
        // and execute screens.
        registerEventBus();
        curWid = getStartType();
        String destClassName = (String) SPUtil.get(App.getApp(), "data_auto_dest_device_class", "");
        fromDevice = !TextUtils.isEmpty(destClassName);
        String title = getIntent().getStringExtra("title");
        if (fromDevice) {
            if (curWid == 0) {
                setTitleAndMenu(title, getString(R.string.common_btn_save));
                mBtnDelete.setVisibility(View.GONE);
            } else {
                setTitleAndMenu(title, getString(R.string.common_btn_save));
                mBtnDelete.setText(getString(R.string.wireless_page_cancel_association));
                if (initUpdateAuto()) return;
            }
            // Device-started flows add a 15dp top margin (converted to pixels) above the list.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rvAuto.getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2px(this, 15);
            rvAuto.setLayoutParams(layoutParams);
        } else {
            //创建新情景
            if (curWid == 0) {
                setTitleAndMenu(getString(R.string.add_scene_page_title), getString(R.string.common_btn_save));
                mBtnDelete.setVisibility(View.GONE);
            }
            //更新情景
            else {
                // Non-admins get a separate edit title; initUpdateAuto also hides the save menu
                // and delete button for them.
                if (AppHelper.isCurrentHomeAdmin()) {
                    setTitleAndMenu(getString(R.string.edit_scene_page_title), getString(R.string.common_btn_save));
                } else {
                    setTitleAndMenu(getString(R.string.edit_scene_page_title1), getString(R.string.common_btn_save));
                }
                if (initUpdateAuto()) return;
            }
        }

        recommendType = getIntent().getIntExtra("recommendType", 0);
        recommendTypeName = getIntent().getStringExtra("recommendTypeName");
        // Runs before initData so initExecuteBean reads the prepared recommended list from
        // preferences.
        if (recommendType != 0) {
            initRecommendData();
        }

        // Admin status is passed once at creation; the adapter is only built after the early
        // returns above.
        autoAdapter = new NewAutoAdapter(new ArrayList<>(), AppHelper.isCurrentHomeAdmin());
        rvAuto.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvAuto.setAdapter(autoAdapter);
        mType = AutoManager.getInstance().getCurConditionType();
        LogUtil.d(TAG, "initVariables() called mType=[" + mType + "]");
        initData();

    }

    /**
     * Turns each device from getAutoExecuteDeviceList(true) into a checked AutoDevice. Its command
     * comes from the device manifest's recommended map keyed by recommendType. Without a manifest
     * or a map entry, the command falls back to getCmdIdForIndex(1, pid, 0). The whole list then
     * overwrites "data_execute_data", replacing any earlier selection; with no devices Gson stores
     * "[]".
     */
    private void initRecommendData() {
        curAutoName = recommendTypeName;
        List<AutoDevice> selectedDatas = new ArrayList<>();
        List<DeviceModel> deviceList = AppHelper.getAutoExecuteDeviceList(true);
        for (DeviceModel deviceModel : deviceList) {
            AutoDevice autoDevice = AppHelper.toAutoDevice(deviceModel);
            BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(deviceModel.getProductId());
            if (deviceManifest != null) {
                CmdExecuteModel cmdExecuteModel = deviceManifest.getRecommendCmdExecuteModels().get(recommendType);
                if (cmdExecuteModel != null) {
                    autoDevice.setCmdId(cmdExecuteModel.getCmdId());
                } else {
                    autoDevice.setCmdId(AutoCmdManager.getInstance().getCmdIdForIndex(1, autoDevice.getPid(), 0));
                }
            } else {
                autoDevice.setCmdId(AutoCmdManager.getInstance().getCmdIdForIndex(1, autoDevice.getPid(), 0));
            }
            autoDevice.setCheck(true);
            selectedDatas.add(autoDevice);
        }
        SPUtil.put(this, "data_execute_data", new Gson().toJson(selectedDatas));
    }

    /**
     * Returns true when the automation cannot be loaded and the activity is finishing, which tells
     * the caller to stop. Otherwise it shows the delete button and snapshots the AutoAdd JSON into
     * oldInfoStr.
     */
    private boolean initUpdateAuto() {
        // Set before getAutoUpdate, which passes curAutoName on to getAutoAdd.
        curAutoName = AutoManager.getInstance().getAutoTitle(curWid);
        mBtnDelete.setVisibility(View.VISIBLE);
        AutoAdd autoAdd = getAutoUpdate(curWid);
        if (autoAdd == null) {
            finish();
            return true;
        }
        oldInfoStr = new Gson().toJson(autoAdd);
        // Non-admins can view but not save or delete.
        if (!AppHelper.isCurrentHomeAdmin()) {
            setRightMenuGone();
            mBtnDelete.setVisibility(View.GONE);
        }
        return false;
    }


    /**
     * Rebuilds all rows on the main thread whenever another screen reports new automation data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        if (event.what == EventMsgObject.DATA_CHANGE_AUTO_NEW_DATA) {
            initData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent() called with: intent = [" + intent + "]");
        initData();
    }

    /**
     * Row order for the normal flow: name row; then either home toggle plus action title (mType
     * 1), or condition title, type 7 row, condition row and implement title; then the type 3 add
     * row; then one row per checked device. Example: a manual automation with two checked devices
     * and an admin user gives name, toggle, title, add row, device, device, 6 rows in all.
     * Device-started flows show only the add row and device rows. Without an adapter nothing is
     * built.
     */
    private void initData() {
        if (autoAdapter == null) return;
        data = new ArrayList<>();
        if (fromDevice) {
            initContinueBean(3, fromDevice);
        } else {
            initSceneNameBean();
            // This check uses the previous mType; the else branch calls initConditionBean, which
            // may change mType, so a stored condition of type 1 switches the next rebuild to the
            // manual layout.
            if (mType == 1) {
                initAddHomeBean();
                data.add(new AutoBean(getString(R.string.add_scene_page_action_title)));
            } else {
                data.add(new AutoBean(getString(R.string.add_scene_page_condition_title)));
                //显示继续添加 相应的数据
                String destClassName = (String) SPUtil.get(mContext, "data_auto_dest_device_class", "");
                if (TextUtils.isEmpty(destClassName)) {
                    initContinueBean(7, fromDevice);
                }
                initConditionBean();
                data.add(new AutoBean(getString(R.string.add_scene_page_implement_title)));
            }
            initContinueBean(3, fromDevice);
        }
        initExecuteBean();

        autoAdapter.setNewData(data);
    }


    /**
     * Builds an "add more" row of the given type. Only type 3 gets text and an icon, with
     * `checked` choosing between the wireless texts and the normal add-action texts; type 7
     * carries only its item type. Non-admins get no such row.
     */
    private void initContinueBean(int type, boolean checked) {
        boolean isAdmin = AppHelper.isCurrentHomeAdmin();
        AutoBean autoBean = new AutoBean();
        autoBean.itemType = type;
        if (type == 3) {
            if (checked) {
                autoBean.itemName = getString(R.string.wireless_execute_tip1);
                autoBean.itemHint = getString(R.string.wireless_execute_tip2);
                autoBean.itemIcon = R.mipmap.ic_wireless_add_execute;
            } else {
                autoBean.itemName = getString(R.string.add_scene_page_add_action);
                autoBean.itemHint = getString(R.string.add_scene_page_action_detail);
                autoBean.itemIcon = R.mipmap.ic_wireless_add_execute;
            }
        }
        if (isAdmin) data.add(autoBean);
    }


    /**
     * Name row (type 6) that shows a placeholder while the name is empty. In the normal flow it is
     * always row 0, which showAutoNameDialog relies on when it updates index 0.
     */
    private void initSceneNameBean() {
        AutoBean autoBean = new AutoBean();
        autoBean.itemType = 6;
        if (TextUtils.isEmpty(curAutoName)) {
            autoBean.itemName = getString(R.string.add_scene_page_name_placehold);
        } else {
            autoBean.itemName = curAutoName;
        }
        data.add(autoBean);
    }


    /**
     * Description：手动模式增加 添加到首页
     */
    private void initAddHomeBean() {
        AutoBean autoBean = new AutoBean();
        if (curWid != 0) {
            autoBean.checked = AutoManager.getInstance().getAutoSupportHomePage(curWid) == 1;
            supportHomePage = AutoManager.getInstance().getAutoSupportHomePage(curWid) == 1;
        } else {
            autoBean.checked = false;
        }
        if (recommendType != 0) {
            autoBean.checked = true;
            supportHomePage = true;
        }
        autoBean.itemType = 5;
        data.add(autoBean);
    }


    /**
     * Parses "data_execute_data" into deviceCmds; Gson returns null for an empty string, which is
     * why later code checks deviceCmds for null. Each checked entry becomes a row with an "unset"
     * hint plus its device id, command, product id and state taken from the entry, so row fields
     * track the stored commands.
     */
    private void initExecuteBean() {
        String execute_old = (String) SPUtil.get(App.getApp(), "data_execute_data", "");
        Type listType = new TypeToken<List<AutoDevice>>() {
        }.getType();
        deviceCmds = new Gson().fromJson(execute_old, listType);
        if (deviceCmds != null) {
            for (AutoDevice sdkDevice : deviceCmds) {
                if (sdkDevice.isCheck()) {
                    String name = sdkDevice.getDeviceName();
                    String roomName = AppHelper.getRoomName(sdkDevice.getRid());
                    int iconId = IconManager.getDeviceIcon(sdkDevice.getPid());
                    AutoBean executeBean = new AutoBean(name, getString(R.string.common_clock_page_un_set), roomName, iconId);
                    executeBean.deviceId = sdkDevice.getDid();
                    executeBean.cmdId = sdkDevice.getCmdId();
                    executeBean.pid = sdkDevice.getPid();
                    executeBean.itemState = sdkDevice.getState();
                    data.add(executeBean);
                }
            }
        }
    }


    /**
     * Reads the numeric "type" from the condition JSON. Type 2 shows a device condition, type 3 a
     * timer with its repeat name and time, and any other value the manual-click icon with the
     * manual texts. Empty or malformed JSON throws JSONException, which is caught, so no row is
     * added and mType keeps its old value. A type 2 condition without data also returns with no
     * row.
     */
    private void initConditionBean() {
        String conditionJson = (String) SPUtil.get(App.getApp(), "data_condition_data", "");
        int icon = 0, deviceId = 0, state = 0;
        try {
            mType = new JSONObject(conditionJson).getInt("type");
            String name = App.getApp().getString(R.string.auto_page_manual_execute);
            String hint = App.getApp().getString(R.string.auto_page_manual_execute);
            String time = "";
            switch (mType) {
                case 2:
                    Type type = new TypeToken<ConditionBean<ConditionDevice>>() {
                    }.getType();
                    ConditionBean<ConditionDevice> conditionDevice = new Gson().fromJson(conditionJson, type);
                    if (conditionDevice != null && conditionDevice.getData() != null) {
                        name = conditionDevice.getData().getDeviceName();
                        hint = conditionDevice.getData().getCmdHint();
                        // For device conditions the room name fills the time slot, so such rows
                        // use the four-argument constructor whenever a room name exists.
                        time = conditionDevice.getData().getRoomName();
                        deviceId = conditionDevice.getData().getDeviceId();
                        String productId = AppHelper.getProductId(conditionDevice.getData().getDeviceId());
                        icon = IconManager.getDeviceIcon(productId);
                        state = conditionDevice.getState();
                    } else {
                        return;
                    }
                    break;
                case 3:
                    icon = R.mipmap.ic_condition_timer;
                    Type type2 = new TypeToken<ConditionBean<ConditionTimer>>() {
                    }.getType();
                    ConditionBean<ConditionTimer> bean = new Gson().fromJson(conditionJson, type2);
                    name = getString(R.string.auto_page_timer_execute);
                    hint = bean.getData().getRepeatName();
                    time = bean.getData().getTime();
                    break;
                default:
                    icon = R.mipmap.ic_condition_click;
                    break;

            }
            AutoBean conditionBean;
            // A null or empty time selects the three-argument constructor; both branches copy the
            // state.
            if (time == null || time.isEmpty()) {
                conditionBean = new AutoBean(name, hint, icon);
                conditionBean.itemState = state;
            } else {
                conditionBean = new AutoBean(name, icon, hint, time);
                conditionBean.itemState = state;
            }
            // deviceId stays 0 for timer and click conditions.
            conditionBean.deviceId = deviceId;
            data.add(conditionBean);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        if (autoAdapter == null) return;
        autoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Row clicks change the automation, so non-admins get no response at all.
                if (!AppHelper.isCurrentHomeAdmin()) return;
                AutoBean autoBeanData = autoAdapter.getData().get(position);
                if (autoBeanData.itemType == 2) {
                    return;
                } else if (autoBeanData.itemType == 6) {
                    if (AppHelper.isCurrentHomeAdmin())
                        showAutoNameDialog(curAutoName);
                } else if (autoBeanData.itemType == 7) {
                    String destClassName = (String) SPUtil.get(mContext, "data_auto_dest_device_class", "");
                    if (destClassName == null || destClassName.isEmpty()) {
                        postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_CONDITION_DATA));
                        AutoManager.getInstance().setAutoCmdDestClass(NewAutoEditActivity.class.getName());
                        Intent intent = new Intent(mContext, ConditionActivity.class);
                        intent.putExtra("data_condition_dest", 1);
                        startActivityForResult(intent, 10000);
                    } else {
                        // 关联条件
                        AutoManager.getInstance().setAutoCmdDestClass(NewAutoEditActivity.class.getName());
                        String conditionJson = (String) SPUtil.get(App.getApp(), "data_condition_data", "");
                        Type type = new TypeToken<ConditionBean<ConditionDevice>>() {
                        }.getType();
                        ConditionBean<ConditionDevice> conditionBean = new Gson().fromJson(conditionJson, type);
                        Intent cmdIntent = new Intent(mContext, DeviceCmdActivity.class);
                        cmdIntent.putExtra("data_cmd_type", 0);
                        cmdIntent.putExtra("data_cmd_dest", 2);
                        cmdIntent.putExtra("data_cmd_device_id", conditionBean.getData().getDeviceId());
                        cmdIntent.putExtra("data_cmd_check", conditionBean.getData().getCmdId());
                        startActivityForResult(cmdIntent, 10000);
                    }
                } else if (autoBeanData.itemType != 1) {
                    // Saves the current deviceCmds, including deletions made here, so
                    // ExecuteActivity starts from this selection. It is started without a result
                    // code, so refresh comes through the event or onNewIntent.
                    if (autoBeanData.itemType == 3) {
                        if (deviceCmds != null) {
                            String selecteds = new Gson().toJson(deviceCmds);
                            SPUtil.put(mContext, "data_execute_data", selecteds);
                            LogUtil.d(TAG, "onItemClick()  position = [" + position + "] selected=" + selecteds);
                        }
                        Intent intent = new Intent(mContext, ExecuteActivity.class);
                        intent.putExtra("data_execute_dest", 1);
                        startActivity(intent);
                    } else {
                        // Flips the field and the row's checked state together so the display
                        // matches what save will send.
                        if (autoBeanData.itemType == 5) {       //首页显示 切换
                            if (AppHelper.isCurrentHomeAdmin()) {
                                supportHomePage = !supportHomePage;
                                autoBeanData.checked = supportHomePage;
                                autoAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }
        });

        autoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Delete removes a row; item_set and item_parent open the command dialog;
                // item_icon shows a toast for states 3, 2, 10 and 9, and any other state shows
                // nothing.
                AutoBean autoBeanData = autoAdapter.getData().get(position);
                if (view.getId() == R.id.btn_delete) {
                    // The row and its deviceCmds entry are removed together, matching the row to
                    // its checked entry, so the list saved later matches what is shown.
                    int executePos = getExecuteCmdIndex(position);
                    autoAdapter.remove(position);
                    autoAdapter.notifyItemRemoved(position);
                    if (executePos >= 0) deviceCmds.remove(executePos);
                } else if (view.getId() == R.id.item_set || view.getId() == R.id.item_parent) {
                    DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(autoBeanData.deviceId);
                    // Only devices that are in the SDK cache with status 1 can open the command
                    // dialog.
                    if (deviceModel == null || deviceModel.getDeviceStatus() != 1) return;
                    onExecuteItemClicked(position, autoBeanData);

                } else if (view.getId() == R.id.item_icon) {
                    if (autoBeanData.itemState == 3) {
                        showToast(R.string.smart_device_error);
                    } else if (autoBeanData.itemState == 2) {
                        showToast(R.string.smart_device_loading);
                    } else if (autoBeanData.itemState == 10) {
                        showToast(R.string.smart_device_has_delete);
                    } else if (autoBeanData.itemState == 9) {
                        showToast(R.string.smart_device_has_offline);
                    }
                }
            }
        });
    }

    /**
     * Maps an adapter position to a deviceCmds index. Device rows are the last rows, one per
     * checked entry, so the first device row is the row count minus the checked count. Example: 6
     * rows and deviceCmds [A checked, B unchecked, C checked] give 2 checked and a first device
     * row of 4. Position 5 gives row 1; A decrements it to 0, B is skipped without a decrement,
     * and C matches, returning 2. Positions before 4 give a negative row that never reaches 0, so
     * the method returns -1.
     */
    private int getExecuteCmdIndex(int position) {
        if (deviceCmds == null) return -1;
        int checked = 0;
        for (AutoDevice cmd : deviceCmds) {
            if (cmd.isCheck()) checked++;
        }
        int row = position - (autoAdapter.getData().size() - checked);
        for (int i = 0; i < deviceCmds.size(); i++) {
            if (deviceCmds.get(i).isCheck() && row-- == 0) return i;
        }
        return -1;
    }

    /**
     * Opens a bottom list of commands for the device's product, with list type 0 for condition
     * rows (item type 1) and 1 otherwise. A command that has a next page launches that class by
     * name for REQUEST_INT_MORE_OPERATE, passing the row position and the current or default
     * command. Other commands update the row at once and are then stored: as a device condition
     * (type 2) in "data_condition_data", or as the command of a deviceCmds entry.
     */
    private void onExecuteItemClicked(int pos, AutoBean autoBean) {
        if (autoBean == null) return;
        DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(autoBean.deviceId);
        if (deviceModel == null) return;
        int itemType = (autoBean.itemType == 1) ? 0 : 1;
        AlertBottomListDialog alertBottomListDialog = new AlertBottomListDialog(this, "", deviceModel.getProductId(), itemType, new AlertBottomListDialog.ListDialogListener() {
            @Override
            public void onItemClick(AlertBottomListDialog dialog, int itemPosition, String cmdId) {
                BaseCmdModel cmdMode = AutoCmdManager.getInstance().getCmdModel(deviceModel.getProductId(), itemType, cmdId);
                if (cmdMode.hasNextPage) {
                    try {
                        Intent intent = new Intent(mContext, Class.forName(cmdMode.nextPageName));
                        intent.putExtra("data_cmd_type", 1);
                        intent.putExtra("data_cmd_device_id", autoBean.deviceId);
                        intent.putExtra("data_cmd_dest", 1);
                        intent.putExtra("data_device_position", pos);
                        if (!TextUtils.isEmpty(autoBean.cmdId)) intent.putExtra("data_cmd_check", autoBean.cmdId);
                        else intent.putExtra("data_cmd_check", cmdMode.getCmdId());
                        intent.putExtra("data_cmd_name", cmdMode.getCmdName());
                        startActivityForResult(intent, REQUEST_INT_MORE_OPERATE);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    return;
                }
                // posi is the row's distance from the first row found by the title lookup (row 0
                // when none is found); for execute rows it serves as the deviceCmds index below.
                int posi = 0;
                if (mType == 1) {
                    posi = pos - getExecuteTitlePosition();
                } else if (autoBean.itemType == 1) {
                    posi = pos - getConditionTitlePosition();
                } else {
                    posi = pos - getExecuteTitlePosition();
                }
                String cmdString = AutoCmdManager.getInstance().getCmdString(deviceModel.getProductId(), itemType, cmdId);
                autoBean.cmdId = cmdId;
                autoBean.itemHint = cmdString;
                autoAdapter.notifyItemChanged(pos);

                if (itemType == 0) {
                    ConditionDevice condition = new ConditionDevice(cmdId, deviceModel.getDeviceId(), cmdString, deviceModel.getDeviceName(), deviceModel.getRoomName());
                    condition.setPid(deviceModel.getProductId());
                    ConditionBean conditionBean = new ConditionBean(2, condition);
                    SPUtil.put(mContext, "data_condition_data", new Gson().toJson(conditionBean));
                } else {
                    deviceCmds.get(posi).setCmdId(cmdId);
                }
            }
        });
        alertBottomListDialog.show();
    }

    /**
     * Returns how many rows come before the first row of type 2 or null item, which is that row's
     * index. Example: types [6, 5, 2, 3] return 2. When no such row exists the loop ends and 0 is
     * returned.
     */
    private int getExecuteTitlePosition() {
        int position = 0;
        for (int i = 0; i < autoAdapter.getItemCount(); i++) {
            AutoBean item = autoAdapter.getItem(i);
            if (item != null && item.getItemType() != 2) {
                position++;
            } else {
                return position;
            }

        }
        return 0;
    }

    /**
     * Same scan as getExecuteTitlePosition but stops at the first row of type 1; it returns 0 when
     * none is found.
     */
    private int getConditionTitlePosition() {
        int position = 0;
        for (int i = 0; i < autoAdapter.getItemCount(); i++) {
            AutoBean item = autoAdapter.getItem(i);
            if (item != null && item.getItemType() != 1) {
                position++;
            } else {
                return position;
            }

        }
        return 0;
    }


    /**
     * Edits the name in a dialog. Blank input and names that fail the length check show a toast
     * and return without dismissing, so the dialog stays up for correction. Valid input updates
     * curAutoName and row 0; an empty adapter list throws there, and the exception is caught
     * before the dialog is dismissed.
     */
    private void showAutoNameDialog(String string) {
        final AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, getString(R.string.smart_set_scene_name), string);
        alertEditDialog.setClickOkCancel(false);
        alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String s) {
                if (s == null || s.trim().equals("")) {
                    ToastUtil.showToast(App.getApp(), R.string.global_enter_name_tip);
                    return;
                }
                if (CheckPhoneUtil.checkIfExceedMaxLength(s, "NVC")) {
                    ToastUtil.showToast(App.getApp(), R.string.global_exceed_max_len_tips);
                    return;
                }
                curAutoName = s;
                try {
                    AutoBean autoBean = autoAdapter.getData().get(0);
                    autoBean.itemName = curAutoName;
                    autoAdapter.notifyItemChanged(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                alertEditDialog.dismiss();
            }
        });
        alertEditDialog.setView(new EditText(mContext));
        alertEditDialog.show();
    }


    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        // Ignores rapid repeat taps on the save menu.
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_menu)) return;
        if (fromDevice) {
            // Device-started automations get a generated name: the first 16 characters of the
            // MD5Encode result of the command JSON plus a random number from 0 to 9999, so two
            // saves of the same commands usually get different names.
            curAutoName = MD5.MD5Encode(new Gson().toJson(deviceCmds)).substring(0, 16) + new Random().nextInt(10000);
        } else {
            if (TextUtils.isEmpty(curAutoName) || TextUtils.isEmpty(curAutoName.trim())) {
                ToastUtil.showToast(App.getApp(), R.string.global_enter_name_tip);
                return;
            }
        }

        // Saving needs at least one execution device and no unset command, as judged by
        // AutoManager.isUnSet.
        if (deviceCmds == null || deviceCmds.isEmpty()) {
            showToast(R.string.auto_udate_select_execute_device);
        } else if (AutoManager.getInstance().isUnSet(deviceCmds)) {
            showToast(getString(R.string.smart_unset_auto_device));
        } else {
            // Stores exactly the list being submitted, including any deletions made on this
            // screen.
            SPUtil.put(mContext, "data_execute_data", new Gson().toJson(deviceCmds));
            if (curWid != 0) {  //update
                AutoAdd autoAdd = getAutoUpdate(curWid);
                if (autoAdd == null) {
                    finish();
                    return;
                }
                // Only automations of type 1 keep the home page flag; every other type is sent
                // with 0.
                if (autoAdd.getType() == 1) {
                    autoAdd.setSupportHomePage(supportHomePage ? 1 : 0);
                } else {
                    autoAdd.setSupportHomePage(0);
                }
                String newInfo = new Gson().toJson(autoAdd);
                // An identical serialization to the snapshot sends only updateWisdomName; any
                // difference sends the full model through updateAuto.
                if (newInfo.equals(oldInfoStr)) {
                    updateAutoName(curAutoName, curWid);
                } else {
                    updateAuto(curAutoName);
                }
            } else {
                addAuto(curAutoName);
            }
        }
    }

    /**
     * getWisdom returns null when the condition device is not in the cache, and nothing is saved
     * then.
     */
    private void addAuto(String name) {
        WisdomModel wisdom = getWisdom(curWid, name);
        if (wisdom == null) {
            return;
        }
        //只有一个执行设备且该设备离线（非蓝牙Mesh设备）时不能保存
        if ("NVC".equals("NVC") && wisdom.getWisdomImplements().size() == 1) {
            WisdomImplement implement = (WisdomImplement) wisdom.getWisdomImplements().get(0);
            if (SYSdk.getCacheInstance().getDeviceForId(implement.id) != null &&
                    (SYSdk.getCacheInstance().getDeviceForId(implement.id)).getDeviceStatus() != 1 &&
                    !AppHelper.isBleMeshDevice((SYSdk.getCacheInstance().getDeviceForId(implement.id)))) {
                ToastUtil.showToast(this, getResources().getString(R.string.device_offline));
                return;
            }
        }
        //当前家庭设备全为蓝牙设备或离线时不能保存
        if ("NVC".equals("NVC") && AppHelper.currentHomeHasAllBleDeviceOrOffline()) {
            ToastUtil.showToast(this, getResources().getString(R.string.device_no_action));
            return;
        }
        showProgress(R.string.global_tip_saving);
        // On success it opens MainActivity, or the recorded destination class with AutoManager's
        // destination device id, and then finishes; an unknown class name is only logged before
        // finishing. On error the progress closes and the message is shown.
        SYSdk.getWisdomInstance().addWisdom(wisdom, new ResultCallBack<WisdomModel>() {
            @Override
            public void onSuccess(WisdomModel wisdomModel) {
                dismissProgress();
                showToast(getString(R.string.global_tip_create_success));
                String destClassName = (String) SPUtil.get(App.getApp(), "data_auto_dest_device_class", "");
                if (destClassName.isEmpty()) {
                    startActivity(MainActivity.class);
                } else {
                    try {
                        Class<?> destClass = Class.forName(destClassName);
                        int startType = AutoManager.getInstance().getDestDeviceId();
                        startActivity(destClass, startType);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                finish();
            }

            @Override
            public void onError(String errCode, String errMsg) {
                dismissProgress();
                showToast(errMsg);
            }
        });
    }

    /**
     * Same flow as addAuto, with updateWisdom and a modify message, but without the offline
     * checks; a null model sends nothing.
     */
    private void updateAuto(String name) {
        LogUtil.d(TAG, "updateAuto() called with: name = [" + name + "]");
        WisdomModel wisdom = getWisdom(curWid, name);
        if (wisdom != null) {
            showProgress(R.string.global_tip_saving);
            SYSdk.getWisdomInstance().updateWisdom(wisdom, new ResultCallBack<WisdomModel>() {
                @Override
                public void onSuccess(WisdomModel wisdomModel) {
                    dismissProgress();
                    showToast(getString(R.string.global_tip_modify_success));
                    String destClassName = (String) SPUtil.get(App.getApp(), "data_auto_dest_device_class", "");
                    if (destClassName.isEmpty()) {
                        startActivity(MainActivity.class);
                    } else {
                        try {
                            Class<?> destClass = Class.forName(destClassName);
                            int startType = AutoManager.getInstance().getDestDeviceId();
                            startActivity(destClass, startType);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                    finish();
                }

                @Override
                public void onError(String errCode, String errMsg) {
                    dismissProgress();
                    showToast(errMsg);
                }
            });
        }
    }

    /**
     * Sends only the new name; on success it finishes without showing progress or navigating, and
     * on error it shows the message.
     */
    private void updateAutoName(String name, long wid) {
        SYSdk.getWisdomInstance().updateWisdomName(wid, name, new ResultCallBack() {
            @Override
            public void onSuccess(Object s) {
                finish();
            }

            @Override
            public void onError(String ErrCode, String ErrMessage) {
                showToast(ErrMessage);
            }
        });
    }


    /**
     * Returns null after finishing the activity when no cached automation exists for wid, and also
     * returns null when building the AutoAdd throws. The AutoAdd is built from AutoManager's
     * current type and curAutoName, then given the id and the stored home page flag.
     */
    private AutoAdd getAutoUpdate(long wid) {
        WisdomModel wisdomModel = AutoManager.getInstance().getAuto(wid);
        if (wisdomModel == null) {
            finish();
            return null;
        }
        try {
            int autoType = AutoManager.getInstance().getAutoType();
            AutoAdd autoAdd = AutoManager.getInstance().getAutoAdd(curAutoName, autoType);
            // The id is narrowed to int; values beyond int range keep only their low 32 bits.
            autoAdd.setWisdomId((int) wid);
            autoAdd.setSupportHomePage(wisdomModel.getWisdom().getSupportHomePage());
            return autoAdd;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns false unconditionally.
     */
    private boolean oneAndOffline() {
        return false;
    }

    /**
     * 解析Data 创建 WisdomModel
     */

    protected WisdomModel getWisdom(long wid, String name) {
        WisdomModel wisdomModel = AutoManager.getInstance().getAuto(wid);
        if (AutoManager.getInstance().getAutoType() == 1) {   //点控模式
            WisdomParameter.Builder builder = new WisdomParameter.Builder()
                    .setHid(SYSdk.getCacheInstance().getCurrentHomeId())
                    .setWisdomName(name)
                    .setWisdomType(1)
                    .setAndOrRun(1)
                    .setSupportHomePage(supportHomePage ? 1 : 0)
                    .putWisdomConditionClick();
            AutoManager.putWisdomImplement(builder);
            WisdomModel result = builder.create();
            // Copying the cached wid makes the request address the existing automation; new
            // automations leave it unset.
            if (wisdomModel != null) {
                result.getWisdom().setWid(wisdomModel.getWisdom().getWid());
            }
            return result;

        } else {
            String conditionJson = (String) SPUtil.get(App.getApp(), "data_condition_data", "");
            Type type = new TypeToken<ConditionBean<ConditionDevice>>() {
            }.getType();
            ConditionBean<ConditionDevice> conditionBean = new Gson().fromJson(conditionJson, type);
            // When the condition device is not in the cache, the method falls through and returns
            // null.
            if (SYSdk.getCacheInstance().getDeviceForId(conditionBean.getData().getDeviceId()) != null) {
                String productId = SYSdk.getCacheInstance().getDeviceForId(conditionBean.getData().getDeviceId()).getProductId();
                CmdConditionModel cmdMode = (CmdConditionModel) AutoCmdManager.getInstance().getCmdMode(productId, 0, conditionBean.getData().getCmdId());
                int autoType = fromDevice ? 4 : 2;
                WisdomParameter.Builder builder = new WisdomParameter.Builder()
                        .setHid(SYSdk.getCacheInstance().getCurrentHomeId())
                        .setWisdomName(name)
                        .setWisdomType(autoType)
                        .setSupportHomePage(0)
                        .setAndOrRun(1)
                        .putWisdomCondition(conditionBean.getData().getDeviceId(), cmdMode.getConditionName(), cmdMode.getConditionValue(), cmdMode.getConditionAppointment());
                AutoManager.putWisdomImplement(builder);
                WisdomModel result = builder.create();
                if (wisdomModel != null) {
                    result.getWisdom().setWid(wisdomModel.getWisdom().getWid());
                }
                return result;
            }
        }
        return null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_INT_MORE_OPERATE) {
                String cmdId = data.getStringExtra("data_cmd_check");
                int position = data.getIntExtra("data_device_position", -1);
                int deviceId = data.getIntExtra("data_cmd_device_id", -1);
                String cmdHint = data.getStringExtra("data_cmd_hint");
                if (!cmdId.isEmpty()) {
                    AutoBean autoBean = autoAdapter.getData().get(position);
                    autoBean.itemHint = cmdHint;
                    autoBean.cmdId = cmdId;
                    autoAdapter.notifyItemChanged(position);
                    for (AutoDevice cmd : deviceCmds) {
                        if (cmd.getDid() == deviceId) {
                            cmd.setCmdId(cmdId);
                        }
                    }
                }
            } else if (requestCode == 10000) {
                initData();
            }
        }

    }

    @OnClick(R.id.btn_delete)
    public void onDeleteViewClicked() {
        showRemoveDialog(curWid);
    }

    private void showRemoveDialog(final long wid) {
        // Confirming shows progress and starts the delete; cancelling does nothing.
        new AlertMsgDialog(mContext, R.string.global_tip_delete_auto, new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                showProgress(R.string.global_tip_delete_ing);
                removeAuto(wid);
            }
        }).show();
    }

    /**
     * Deletes the automation by id. Success closes the progress and finishes the screen; errors
     * close the progress and show the server message, except one particular message text, which is
     * suppressed.
     */
    private void removeAuto(long wid) {
        SYSdk.getWisdomInstance().deleteWisdom(wid, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissProgress();
                showToast(R.string.global_tip_delete_success);
                finish();
            }

            @Override
            public void onError(String ErrCode, String ErrMessage) {
                dismissProgress();
                if (ErrMessage != null && !ErrMessage.equals("main参数值错误")) {
                    showToast(ErrMessage);
                }
            }
        });

    }
}
