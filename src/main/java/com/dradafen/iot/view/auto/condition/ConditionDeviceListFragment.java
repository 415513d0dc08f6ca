/*
 * Lists the devices of one room, or of every room when the room id is 0, so one can be chosen as
 * an automation condition. Tapping an online device that is not BLE mesh opens a bottom list of
 * its commands. Picking a command saves the chosen condition as JSON in shared preferences, opens
 * the automation editor and posts a selected event. Opening the dialog also posts a pre-selection
 * event, which onEventMainThread handles by reloading the list in every subscribed instance. Any
 * other device only shows a toast.
 */
package com.dradafen.iot.view.auto.condition;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.CardBean;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.ui.dialog.AlertBottomListDialog;
import com.dradafen.iot.view.auto.NewAutoEditActivity;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConditionDeviceListFragment extends BaseActionFragment {

    private static final String TAG = "DeviceListFragment";
    Unbinder unbinder;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Room shown by this page, where 0 means all rooms; it is read from the arguments in initView
     * and can be changed through setCurRid.
     */
    private int curRid;
    private List<CardBean>                       curCardList   = new ArrayList<>();
    /**
     * Set in onAttach only when the host is a ConditionActivity; otherwise it stays null.
     */
    private ConditionActivity                       mConditionActivity;
    private ConditionDeviceFragmentAdapter mConditionDeviceFragmentAdapter;

    /**
     * Stores both values in the arguments, but initView reads only the room id.
     */
    public static ConditionDeviceListFragment newInstance(int rid, int index) {
        LogUtil.d(TAG, "newInstance() called with: rid = [" + rid + "], index = [" + index + "]");
        ConditionDeviceListFragment roomListFragment = new ConditionDeviceListFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_room_id", rid);
        args.putInt("fragment_room_index", index);
        roomListFragment.setArguments(args);
        return roomListFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subscribes this fragment to EventBus so that onEventMainThread receives the
        // pre-selection event.
        registerEventBus();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_condition_device_list, container, false);
        Bundle arguments = getArguments();
        // Without arguments, curRid keeps its current value, 0 by default, which loads every room.
        if (arguments != null) {
            curRid = arguments.getInt("fragment_room_id", 0);
            LogUtil.d(TAG, "initView() called with: curRid = [" + curRid + "]");
        }
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        initHomeList();
    }

    private void initHomeList() {
        // The list is loaded before the adapter is created so the adapter starts with data; the
        // empty view is shown only when there are no cards.
        curCardList = loadDeviceList(curRid);
        mConditionDeviceFragmentAdapter = new ConditionDeviceFragmentAdapter(curCardList);
        mConditionDeviceFragmentAdapter.setHasStableIds(true);
        mConditionDeviceFragmentAdapter.openLoadAnimation();
        rvDevice.setAdapter(mConditionDeviceFragmentAdapter);
        rvDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        SimpleItemAnimator animator2 = (SimpleItemAnimator) rvDevice.getItemAnimator();
        animator2.setSupportsChangeAnimations(false);
        llEmpty.setVisibility(curCardList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {

        /**
         * 创建、编辑 条件界面，设备的点击弹窗
         */
        mConditionDeviceFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a device with status 1 that is not BLE mesh can be chosen; otherwise mesh
                // devices get the BLE toast and all others get the offline toast.
                if (((CardBean) adapter.getData().get(position)).deviceModel.getDeviceStatus() == 1 && !AppHelper.isBleMeshDevice(((CardBean) adapter.getData().get(position)).deviceModel.getDeviceId())) {

                    //设备选中
                    CardBean cardBean = mConditionDeviceFragmentAdapter.getItem(position);
                    if (cardBean == null) return;
                    // The flag is set on the card without notifying the adapter, and the next bind
                    // recomputes it from AutoManager.
                    cardBean.cardCheck = true;
                    DeviceModel deviceBean = cardBean.deviceModel;
                    if (deviceBean == null) return;
                    // The dialog lists commands for the device's product id with type 0.
                    AlertBottomListDialog listDialog = new AlertBottomListDialog(getActivity(), "",
                            deviceBean.getProductId()
                            , 0, new AlertBottomListDialog.ListDialogListener() {
                        // Here position is the row picked in the dialog, and it shadows the list
                        // position of the outer listener.
                        @Override
                        public void onItemClick(AlertBottomListDialog dialog, int position, String itemName) {
                            // The chosen item name is turned into a command string for the
                            // product. It is then wrapped, with the device and room names, into a
                            // condition of type 2, the same type ConditionDeviceFragment checks
                            // for when editing.
                            String cmdName = AutoCmdManager.getInstance().getCmdString(deviceBean.getProductId(), 0, itemName);
                            ConditionDevice conditionData = new ConditionDevice(itemName, deviceBean.getDeviceId(), cmdName, deviceBean.getDeviceName(), deviceBean.getRoomName());
                            conditionData.setPid(deviceBean.getProductId());
                            ConditionBean<ConditionDevice> conditionBean = new ConditionBean<>(2, conditionData);
                            // The condition is saved as JSON under data_condition_data before the
                            // editor opens, and the selected event is posted after startActivity.
                            SPUtil.put(mContext, "data_condition_data", new Gson().toJson(conditionBean));
                            startActivity(NewAutoEditActivity.class);
                            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICES_CONDITION_SELECTED));
                        }
                    });
                    listDialog.show();

                    // Posted as soon as the dialog appears, before any command is picked;
                    // onEventMainThread answers it by reloading the list.
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICES_CONDITION_PRE_SELECTED));
                } else {
                    if (AppHelper.isBleMeshDevice(((CardBean) adapter.getData().get(position)).deviceModel.getDeviceId())) {
                        ToastUtil.showToast(getContext(), getString(R.string.ble_auto_toast));
                    } else {
                        ToastUtil.showToast(getContext(), getString(R.string.offline_auto_device_toast));
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, this + "onEventMainThread() called with: event = [" + event + "] rid= ["+curRid+"]");
        // Only the pre-selection event triggers a reload; other event codes are ignored.
        if (event == null) return;

        switch (event.what) {
            case EventMsgObject.SY_DEVICES_CONDITION_PRE_SELECTED://设备数据改变
                //刷新当前列表数据
                deviceAllChange();
                break;
        }

    }


    //列表设备数据变换
    public void deviceAllChange() {
        // Any failure while reloading is printed and swallowed, which leaves the previous cards on
        // screen. llEmpty is checked for null because unbinding clears it after onDestroyView.
        try {
            LogUtil.d(TAG, "deviceAllChange() called");
            curCardList = loadDeviceList(curRid);
            if(llEmpty!=null){
                llEmpty.setVisibility(curCardList.size() == 0 ? View.VISIBLE : View.GONE);
            }
            mConditionDeviceFragmentAdapter.setNewData(curCardList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取房间设备列表
    public List<CardBean> loadDeviceList(int rid) {
        // Room id 0 loads the whole condition device list, and any other id loads the current
        // home's devices for that room. Each kept model gets its room name set from its room id,
        // which changes the model object itself, and is wrapped as a card of type 0, the only type
        // the adapter draws. A null or empty source gives an empty list.
        LogUtil.d(TAG, "loadDeviceList() called start rid=" + rid);
        List<CardBean> curCardList = new ArrayList<>();
        List<DeviceModel> deviceModels;
        if (rid == 0) {
            deviceModels = AppHelper.getAutoConditionDeviceList();
        } else {
            deviceModels = AppHelper.getAutoConditionDeviceList(SYSdk.getCacheInstance().getCurrentHomeId(), rid);
        }
        if (deviceModels != null && deviceModels.size() > 0) {
            StringBuffer names = new StringBuffer();
            for (DeviceModel model : deviceModels) {
                if (model.getProductId().equals("0001070D000101")) continue; // this product is not offered as a condition device
                model.setRoomName(AppHelper.getRoomName(model.getRoomId()));
                curCardList.add(new CardBean(model, 0));
            }
        }
        LogUtil.d(TAG, "loadDeviceList() end called rid=" + rid);
        return curCardList;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView() called" + this);
        // Releases the ButterKnife bindings, which sets rvDevice and llEmpty to null.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy() called "+this+" curRid=[" + curRid + "]");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a ConditionActivity causes a ClassCastException, which is caught
            // and printed, so mConditionActivity stays null.
            mConditionActivity = (ConditionActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurRid() {
        return curRid;
    }

    /**
     * A new room id takes effect on the next loadDeviceList call, such as the reload done by
     * deviceAllChange.
     */
    public void setCurRid(int curRid) {
        this.curRid = curRid;
    }

}
