/*
 * Lists the automation rules for the device whose id the hosting BaseDeviceActivity holds, and
 * refreshes them from the server on every resume. The parsed WisdomModel list is stored in
 * AutoManager and also handed to AutoAdapter for display. Tapping a rule row opens the update
 * screen using AutoManager's copy, a long press asks to delete, and the check child toggles the
 * rule on the server, updating the row only after success. The add button seeds shared preferences
 * with a default condition plus this device's activity class and id, then opens the editor.
 * Requests read the user token from shared preferences and show a toast on failure only when an
 * error message is present.
 */
package com.dradafen.iot.view.device.sensor;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.base.BaseFragment;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.data.bean.AutoSection;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.adpter.AutoAdapter;
import com.dradafen.iot.view.auto.AutoUpdateActivity;
import com.dradafen.iot.view.auto.NewAutoEditActivity;
import com.dradafen.iot.view.base.BaseDeviceActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 门磁设备的自动化列表
 */
public class DoorAutoFragment extends BaseFragment {
    /**
     * Built in initVariables; loadAutoList fills it, and successful toggles or deletes edit its
     * rows in place.
     */
    AutoAdapter autoAdapter;
    @BindView(R.id.rv_auto)
    RecyclerView rvAuto;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    /**
     * Set in initView and released in onDestroyView, so the bound views are valid only between
     * those calls.
     */
    Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_device_auto, container, false);
        // Binds rvAuto and tvAdd, which initVariables needs to be non-null.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        // Starts empty, so the empty-state layout shows until the first successful load.
        autoAdapter = new AutoAdapter(new ArrayList<AutoSection>());
        rvAuto.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvAuto.setAdapter(autoAdapter);
        autoAdapter.setEmptyView(R.layout.empty_device_auto, rvAuto);
        ((SimpleItemAnimator) rvAuto.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    public void onFragmentResume() {
        super.onFragmentResume();
        // Reloading on each resume keeps the rows and AutoManager's cache current after returning
        // from the editor screens opened here.
        loadAutoList();
    }

    @Override
    protected void initListener() {
        autoAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                AutoSection autoSection = autoAdapter.getData().get(position);
                // Header rows are skipped; returning true marks the long press as handled either
                // way.
                if (!autoSection.isHeader) {
                    long wid = autoSection.wid;
                    removeAutoAlert(position, wid);
                }
                return true;
            }
        });
        autoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AutoSection autoSection = autoAdapter.getData().get(position);
                if (!autoSection.isHeader) {
                    // Looks the rule up by wid in AutoManager, which loadAutoList populated.
                    startUpdate(autoSection.wid);
                }
            }
        });
        autoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                AutoSection autoSection = autoAdapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.item_check:
                        showProgress(R.string.global_tip_modify_ing);
                        // Read on each tap; an empty string is used when no token is stored.
                        final String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
                        // Sends the inverse of the row's current state, so a row with isCheck
                        // false requests true, and the row changes only after the server accepts.
                        boolean isCheck = !autoSection.isCheck;
                        RetrofitHelper.getInstance().getService()
                                .setAutoOnOff(RequestBodyManager.setAutoOnOff(token, autoSection.wid, isCheck))
                                .enqueue(new RequestCallbcak() {
                                    @Override
                                    public void callback(Throwable t, String response, String errorMsg) {
                                        // Runs before the result check so the progress dialog
                                        // closes whether or not the request worked.
                                        dismissProgress();
                                        if (t == null) {
                                            // Updates only the row at the position captured when
                                            // the check was tapped.
                                            autoAdapter.setItemOnOff(position, isCheck);
                                            showToast(R.string.global_tip_modify_success);
                                        } else {
                                            // Without a message, a failure gives no feedback
                                            // besides closing the dialog.
                                            if (errorMsg != null)
                                                showToast(errorMsg);
                                        }
                                    }
                                });
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Requests the rules for curDeviceId; on success it replaces AutoManager's data and the
     * adapter's rows with the parsed list, and on failure it leaves both unchanged.
     */
    private void loadAutoList() {
        final String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        final int curDeviceId = ((BaseDeviceActivity) getActivity()).curDeviceId;
        RetrofitHelper.getInstance().getService()
                .getAutoList(RequestBodyManager.getDeviceAutoList(token, curDeviceId))
                .enqueue(new RequestCallbcak() {
                    @Override
                    public void callback(Throwable t, String response, String errorMsg) {
                        if (t == null) {
                            // The TypeToken subclass preserves the List<WisdomModel> element type
                            // through erasure so Gson can build WisdomModel objects.
                            Type type = new TypeToken<List<WisdomModel>>() {
                            }.getType();
                            List<WisdomModel> infoList = new Gson().fromJson(response, type);
                            // The same list feeds AutoManager, for later lookups by wid, and the
                            // adapter, which builds the rows.
                            AutoManager.getInstance().initData(infoList);
                            autoAdapter.setData(infoList);
                        } else {
                            if (errorMsg != null)
                                showToast(errorMsg);
                        }
                    }
                });
    }

    /**
     * The delete request is sent only from the dialog's confirm listener, and the row at position
     * is removed only once the server confirms.
     */
    private void removeAutoAlert(final int position, final long wid) {
        new AlertMsgDialog(mContext, R.string.global_tip_delete_auto, new FastClickOnClickListener() {
            @Override
            public void OnClick(View view) {
                showProgress(R.string.global_tip_delete_ing);

                final String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
                RetrofitHelper.getInstance().getService()
                        .deleteAuto(RequestBodyManager.deleteAuto(token, wid))
                        .enqueue(new RequestCallbcak() {
                            @Override
                            public void callback(Throwable t, String response, String errorMsg) {
                                dismissProgress();
                                if (t == null) {
                                    autoAdapter.removeAuto(position);
                                    showToast(R.string.global_tip_delete_success);
                                } else {
                                    if (errorMsg != null)
                                        showToast(errorMsg);
                                }
                            }
                        });
            }
        }).show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the ButterKnife bindings created in initView.
        unbinder.unbind();
    }

    @OnClick(R.id.tv_add)
    public void onViewClicked() {
        // Clears stored execute data ahead of opening the editor; the condition data is replaced
        // below.
        SPUtil.remove(App.getApp(), "data_execute_data");
        //默认使用当前设备的第一个条件
        final int curDeviceId = ((BaseDeviceActivity) getActivity()).curDeviceId;
        DeviceModel curDevice = ((BaseDeviceActivity) getActivity()).curDevice;
        // Uses index 0 to take the first command for the device's product, then resolves that id
        // to its display string.
        String eventIdForIndex = AutoCmdManager.getInstance().getCmdIdForIndex(0, curDevice.getProductId(), 0);
        String productId = DeviceDataManager.getInstance().getDeviceProductForId(curDeviceId);
        String cmdString = AutoCmdManager.getInstance().getCmdString(productId,0, eventIdForIndex);
        ConditionDevice conditionDevice = new ConditionDevice(
                eventIdForIndex, curDeviceId,cmdString,
                curDevice.getDeviceName(), curDevice.getRoomName());
        // Wraps the condition with type code 2 and stores it as JSON under data_condition_data.
        ConditionBean<ConditionDevice> conditionBean = new ConditionBean<>
                (2, conditionDevice);
        SPUtil.put(mContext, "data_condition_data", new Gson().toJson(conditionBean));
        // Records SensorDoorActivity and the current device id alongside the condition, tying the
        // new rule to this device.
        SPUtil.put(mContext,"data_auto_dest_device_class", SensorDoorActivity.class.getName());
        SPUtil.put(mContext,"data_auto_dest_device_id",curDeviceId);
        startActivity(NewAutoEditActivity.class, curDeviceId);
    }

    /**
     * Saves the rule's conditions and implements into AutoManager, then opens AutoUpdateActivity
     * with the wid cast to int, which truncates any value beyond the int range.
     */
    private void startUpdate(long wid) {
        WisdomModel info = AutoManager.getInstance().getAuto(wid);
        AutoManager.getInstance().saveConditionData(info.getWisdomConditions());
        AutoManager.getInstance().saveExecuteData(info.getWisdomImplements());
        startActivity(AutoUpdateActivity.class, (int) info.getWisdom().getWid());
    }
}
