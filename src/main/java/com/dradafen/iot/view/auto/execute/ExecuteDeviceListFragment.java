/*
 * Shows the devices of one room as a checkable list inside the picker pager, using the host
 * activity's checkDevices as the shared record of what is chosen. loadDeviceList builds the rows
 * from the SDK device list for the room, leaves out the device used as the scene condition, and
 * pre-checks rows found in the host's list. A tap or select all changes the row flags and posts
 * SY_DEVICES_EXECUTE_CHANGED so the host updates its list. It then posts
 * SY_DEVICES_EXECUTE_CHANGED_REFRESH_UI, on which every registered page rebuilds its rows from
 * that list. onAttach must have run with an ExecuteActivity before rows load, or every page stays
 * empty.
 */
package com.dradafen.iot.view.auto.execute;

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
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能：执行设备列表
 */
public class ExecuteDeviceListFragment extends BaseActionFragment {
    private static final String TAG = "DeviceListFragment";
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    Unbinder unbinder;
    private List<AutoDevice> curCardList = new ArrayList<>();
    private ExecuteDeviceAdapter mExecuteDeviceAdapter;
    private ExecuteActivity mExecuteActivity;
    /**
     * Room id read from the arguments. 0 makes loadDeviceList use the one-argument device list
     * instead of the per-room one.
     */
    private int curRid;//房间ID

    /**
     * The room id and index go into the arguments so they survive recreation of the fragment;
     * initView reads the id back.
     */
    public static ExecuteDeviceListFragment newInstance(int rid, int index) {
        LogUtil.d(TAG, "newInstance() called with: rid = [" + rid + "], index = [" + index + "]");
        ExecuteDeviceListFragment mCuDeviceFragment = new ExecuteDeviceListFragment();
        Bundle args = new Bundle();
        args.putInt("fragment_room_id", rid);
        args.putInt("fragment_room_index", index);
        mCuDeviceFragment.setArguments(args);
        return mCuDeviceFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        registerEventBus();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_condition_device_list, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments leave curRid at 0, which is the default-room case.
            curRid = bundle.getInt("fragment_room_id", 0);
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
        curCardList = loadDeviceList(curRid);
        mExecuteDeviceAdapter = new ExecuteDeviceAdapter(curCardList);
        mExecuteDeviceAdapter.setHasStableIds(true);
        mExecuteDeviceAdapter.openLoadAnimation();
        rvDevice.setAdapter(mExecuteDeviceAdapter);
        rvDevice.setLayoutManager(new LinearLayoutManager(getContext()));
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        llEmpty.setVisibility(curCardList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        mExecuteDeviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AutoDevice item = mExecuteDeviceAdapter.getItem(position);
                if (item == null) {
                    return;
                }

                // checkDevice may leave the row unchanged for an offline or BLE mesh device. The
                // event below still carries the row with its current flag, and the host handles it
                // the same way.
                mExecuteDeviceAdapter.checkDevice(position);
                List<AutoDevice> event = new ArrayList<>();
                event.add(mExecuteDeviceAdapter.getItem(position));
                // CHANGED goes out before REFRESH_UI. Posting from the main thread runs MAIN
                // subscribers at once, so the host's list is updated before the pages reload from
                // it.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICES_EXECUTE_CHANGED).append(event));
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICES_EXECUTE_CHANGED_REFRESH_UI));
            }
        });
        // Posted to the view's queue so it runs after the list is set up, which sets the host's
        // select-all icon when the screen opens.
        rvDevice.post(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICES_EXECUTE_CHANGED_REFRESH_UI));
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, this + "onEventMainThread() called with: event = [" + event + "] rid= [" + curRid + "]");
        if (event == null) return;
        switch (event.what) {
            case EventMsgObject.SY_DEVICES_EXECUTE_CHANGED_REFRESH_UI:
                deviceAllChange();
                break;
        }
    }

    public void deviceAllChange() {
        try {
            LogUtil.d(TAG, "deviceAllChange() called");
            // Rebuilding from the host's list keeps pages in step: a device that appears on two
            // pages and is checked on one also shows checked on the other.
            curCardList = loadDeviceList(curRid);
            if (llEmpty != null) {
                llEmpty.setVisibility(curCardList.size() == 0 ? View.VISIBLE : View.GONE);
            }
            mExecuteDeviceAdapter.setNewData(curCardList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<AutoDevice> loadDeviceList(int mCurRoomId) {
        // Without an attached ExecuteActivity there is no checked list to read, so the page shows
        // as empty.
        if (mExecuteActivity == null) {
            return new ArrayList<>();
        }
        List<AutoDevice> cards = new ArrayList<>();
        List<DeviceModel> devices;
        if (mCurRoomId == 0) {
            devices = AppHelper.getAutoExecuteDeviceList(false);
        } else {
            devices = AppHelper.getAutoExecuteDeviceList(SYSdk.getCacheInstance().getCurrentHomeId(), mCurRoomId);
        }

        AutoDevice checkDevice;
        List<AutoDevice> checkDevices = mExecuteActivity.getCheckDevices();

        if (devices != null && devices.size() > 0) {
            for (DeviceModel d : devices) {
                // getConditionDid returns -1 when there is no condition device, so in that case
                // only a device with id -1 would be skipped.
                if (d.getDeviceId()==getConditionDid()){
                    continue;
                }
                AutoDevice autoDevice = AppHelper.toAutoDevice(d);
                // A device found in the host's list keeps its stored command id and starts
                // checked. Matching is by device id only.
                checkDevice = getCheckDevice(d.getDeviceId(), checkDevices);
                if (checkDevice != null) {
                    autoDevice.setCmdId(checkDevice.getCmdId());
                    autoDevice.setCheck(true);
                }
                // A device with this pid is dropped after conversion, even when it was checked.
                if (autoDevice.getPid().equals("0001070D000101")){
                    continue;
                }
                cards.add(autoDevice);
            }
        }
        return cards;
    }

    private int getConditionDid() {
        // Reads the condition device currently held by AutoManager, so a device used as the
        // trigger is never offered as an action.
        ConditionBean<ConditionDevice> conditionDeviceConditionBean = AutoManager.getInstance().getCurConditionDevice();
        if (conditionDeviceConditionBean==null||conditionDeviceConditionBean.getData()==null){
            return -1;
        }
        return conditionDeviceConditionBean.getData().getDeviceId();
    }

    private AutoDevice getCheckDevice(int did, List<AutoDevice> list) {
        if (list != null) {
            for (AutoDevice d : list) {
                // Returns the first entry with the same device id, or null when none matches or
                // the list is null.
                if (d.getDid() == did) {
                    return d;
                }
            }
        }
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView() called" + this);
        // Releases the ButterKnife bindings made in initView; the view fields must not be used
        // after this.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy() called " + this + " curRid=[" + curRid + "]");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // If the host is not an ExecuteActivity, the cast fails, the error is printed and
            // mExecuteActivity stays null, so every list loads empty.
            mExecuteActivity = (ExecuteActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getCurRid() {
        return curRid;
    }

    public void setCurRid(int curRid) {
        this.curRid = curRid;
    }

    private boolean isCheck(List<AutoDevice> list) {
        // Returns true only when every entry is checked, which is also the result for an empty
        // list.
        for (AutoDevice conditionDeviceBean : list) {
            if (!conditionDeviceBean.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * 所有设备是否都已选择
     */
    private boolean isAllSelected(List<AutoDevice> list) {
        for (AutoDevice conditionDeviceBean : list) {
            if (!conditionDeviceBean.isCheck()) {
                if ("NVC".equals("NVC")){
                    //未选中的离线设备和蓝牙设备不影响全选状态
                    if (SYSdk.getCacheInstance().getDeviceForId(conditionDeviceBean.getDid()).getDeviceStatus() == 1&&!AppHelper.isBleMeshDevice(conditionDeviceBean.getDid())) {
                        return false;
                    }
                }else {
                    return false;
                }
                // A one-row list whose only row is unchecked gives false even when that row is
                // offline or BLE mesh, so a page with a single unselectable device never shows as
                // all selected.
                if (list.size()==1){
                    return false;
                }

            }
        }
        return true;
    }

    public boolean isAllSelected() {
        // An empty page never counts as all selected, so the host shows the normal icon.
        if (mExecuteDeviceAdapter.getData().size() == 0) {
            return false;
        }
        return isAllSelected(mExecuteDeviceAdapter.getData());
    }

    public void selectAll(boolean select) {
        if (mExecuteDeviceAdapter.getData().size() == 0) {
            return;
        }

        for (AutoDevice conditionDeviceCard : mExecuteDeviceAdapter.getData()) {
            if ("NVC".equals("NVC")) {
                //离线设备和蓝牙设备不会选中
                conditionDeviceCard.setCheck(SYSdk.getCacheInstance().getDeviceForId(conditionDeviceCard.getDid()).getDeviceStatus() == 1&&!AppHelper.isBleMeshDevice(conditionDeviceCard.getDid())?select:false);
            }else {
                conditionDeviceCard.setCheck(select);
            }
        }
        // Sends every row of this page, so the host drops the unchecked ones and adds the checked
        // ones; the refresh after it makes all pages reload.
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICES_EXECUTE_CHANGED).append(mExecuteDeviceAdapter.getData()));
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICES_EXECUTE_CHANGED_REFRESH_UI));
    }
}
