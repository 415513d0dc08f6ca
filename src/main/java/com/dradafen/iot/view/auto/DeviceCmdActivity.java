/*
 * Lets the user pick one command for a single device and hands that choice on. The launching
 * intent supplies the command type, the checked command, a destination code, a list position and a
 * device id. The device id is looked up in the SDK cache to get the title name and the product id,
 * and CmdAdapter uses the product id with the command type to list commands. A click turns the
 * chosen value into hint text through AutoCmdManager, then saves, returns or forwards it according
 * to the destination code.
 */
package com.dradafen.iot.view.auto;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.view.adpter.CmdAdapter;
import com.dradafen.iot.view.auto.execute.ExecuteActivity;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;

/**
 * 设备选择指令页面
 */
public class DeviceCmdActivity extends BaseActionActivity {
    @BindView(R.id.rv_cmd)
    RecyclerView rvCmd;

    private CmdAdapter cmdAdapter;
    /**
     * cmdType, cmdId, cmdDest, devicePosition and deviceId come straight from intent extras in
     * initExtra; curDevice and curPid come from the cache lookup and stay null if the device is
     * not cached.
     */
    private int cmdType;
    private String cmdId;
    private int cmdDest;
    private int devicePosition;
    private int deviceId;
    private DeviceModel curDevice;
    private String curPid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_device_cmd);
        ButterKnife.bind(this);
        initBlackStatusBar();
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        // Order matters: the cache lookup needs deviceId from the extras, and the adapter needs
        // curPid from the lookup.
        initExtra();
        initDeviceNameAndCmd();
        initListView();
    }

    /**
     * 初始化扩展数据
     */
    private void initExtra() {
        Intent intent = getIntent();
        // Missing int extras default to 0, so an absent data_cmd_dest selects the
        // save-and-open-ExecuteActivity path; a missing data_cmd_check leaves cmdId null.
        cmdType = intent.getIntExtra("data_cmd_type", 0);
        cmdId = intent.getStringExtra("data_cmd_check");
        cmdDest = intent.getIntExtra("data_cmd_dest", 0);
        devicePosition = intent.getIntExtra("data_device_position", 0);
        deviceId = intent.getIntExtra("data_cmd_device_id", 0);
    }

    /**
     * 初始化设备名和设备指令
     */
    private void initDeviceNameAndCmd() {
        curDevice = SYSdk.getCacheInstance().getDeviceForId(deviceId);
        // When the device is not cached, the title set by setTitleBar() in initView stays and
        // curPid remains null.
        if(curDevice!=null){
            String name = curDevice.getDeviceName();
            curPid = curDevice.getProductId();
            setTitleBar(name);
        }
    }

    /**
     * 初始化适配器
     */
    private void initListView() {
        cmdAdapter = new CmdAdapter(cmdId,curPid,cmdType);
        rvCmd.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvCmd.setAdapter(cmdAdapter);
    }

    @Override
    protected void initListener() {
        // Uses cmdAdapter, so initListView must have run first.
        cmdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Marked before any routing, so the selection moves even when the click goes no
                // further.
                cmdAdapter.setClickPosition(position);
                String checkValue = cmdAdapter.getData().get(position);
                // checkValue is the stored command value; checkHint is its readable text for the
                // same product and command type.
                String checkHint = AutoCmdManager.getInstance().getCmdString(curPid,cmdType, checkValue);
                // cmdDest picks where the chosen command goes. 0 saves it as a condition and opens
                // ExecuteActivity. 1 returns it to the caller. 2 saves it, posts event 22002 and
                // opens the configured destination. Any other value only moves the click position.
                // Without a cached device, 0 and 2 also only move the click position.
                if ((cmdDest == 0 || cmdDest == 2) && curDevice == null) {
                    return;
                }
                if (cmdDest == 0) {
                    ConditionDevice conditionDevice = new ConditionDevice(checkValue, deviceId, checkHint,
                            curDevice.getDeviceName(),curDevice.getRoomName());
                    conditionDevice.setPid(curPid);
                    // Wrapped with condition type 2 and stored as JSON under data_condition_data,
                    // replacing any condition stored there before.
                    ConditionBean<ConditionDevice> conditionBean = new ConditionBean<>(2, conditionDevice);
                    SPUtil.put(mContext, "data_condition_data", new Gson().toJson(conditionBean));
                    startActivity(ExecuteActivity.class);
                } else if (cmdDest == 1) {
                    Intent intent = new Intent();
                    // Result keys match the request keys, so the caller can place the command back
                    // at devicePosition for deviceId.
                    intent.putExtra("data_cmd_device_id", deviceId);
                    intent.putExtra("data_cmd_check", checkValue);
                    intent.putExtra("data_cmd_hint", checkHint);
                    intent.putExtra("data_device_position", devicePosition);
                    setResult(RESULT_OK, intent);
                    finish();
                }else if(cmdDest == 2){
                    ConditionDevice conditionDevice = new ConditionDevice(checkValue, deviceId, checkHint,
                            curDevice.getDeviceName(),curDevice.getRoomName());
                    conditionDevice.setPid(curPid);
                    ConditionBean<ConditionDevice> conditionBean = new ConditionBean<>(2, conditionDevice);
                    SPUtil.put(mContext, "data_condition_data", new Gson().toJson(conditionBean));
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_AUTO_NEW_DATA));
                    // If AutoManager has no destination class, the condition is still saved and
                    // the event posted, but no page opens.
                    Class activity = AutoManager.getInstance().getAutoCmdDestClass();
                    if (activity != null) {
                        startActivity(activity);
                    }
                }
            }
        });
    }

    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        // Menu clicks are only debounced; nothing else happens on this button.
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_menu)) {
            return;
        }
    }
}
