/*
 * Shows the execute-device picker grouped by room, with each room's header row followed by its
 * devices in a four-column grid. The list merges the live executable devices, minus the condition
 * device, with the selection saved as JSON under "data_execute_data". It then groups them by room
 * id and flattens them into header and device beans. After each tap the adapter toggles rows, the
 * whole selection is saved back under the same key, and it is posted on EventBus as
 * DATA_CHANGE_EXECUTE_ROOM. DATA_CHANGE_EXECUTE_TYPE events from the type view rebuild this list
 * from the posted devices.
 */
package com.dradafen.iot.view.auto.execute;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.base.BaseFragment;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.ConditionDeviceBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.view.auto.condition.ConditionDeviceAdapter;
import com.dradafen.iot.data.model.DeviceModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceRoomFragment extends BaseFragment {

    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    ConditionDeviceAdapter deviceAdapter;
    Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_condition_device, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {

        // Paired with the unregister in onDestroyView, so events stop arriving once the view is
        // gone.
        EventBus.getDefault().register(this);

        // Three steps: saved selection merged into live devices, grouped by room id, then
        // flattened into header and device rows.
        List<ConditionDeviceBean> beanList = getConditionDeviceBeans(
                getIntegerListMap(getDeviceChecks()));

        deviceAdapter = new ConditionDeviceAdapter(beanList);
        rvDevice.setLayoutManager(new GridLayoutManager(mContext, 4));
        deviceAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Each row's width in the 4-column grid comes from its bean; a spanSize of 4 fills
                // a whole line, while 1 takes a quarter.
                return deviceAdapter.getData().get(position).spanSize;
            }
        });
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        // Set last, after the layout manager, span lookup and change-animation setting are in
        // place.
        rvDevice.setAdapter(deviceAdapter);
    }

    /**
     * Rebuilds from the saved selection and current device list, discarding what the adapter
     * holds; deviceAdapter must already exist, so initVariables has to have run.
     */
    public void notifyDataChanged() {
        List<ConditionDeviceBean> beanList = getConditionDeviceBeans(
                getIntegerListMap(getDeviceChecks()));
        deviceAdapter.setNewData(beanList);
    }

    /**
     * Rooms come out in HashMap key order, not the order devices were read. For a room holding A
     * (checked) and B (unchecked), it emits header(itemCheck=false), A(true), B(false).
     */
    @NonNull
    private List<ConditionDeviceBean> getConditionDeviceBeans(Map<Integer, List<AutoDevice>> integerListMap) {
        List<ConditionDeviceBean> beanList = new ArrayList<>();
        Set<Integer> integers = integerListMap.keySet();
        for (Integer roomId : integers) {
            String roomName = AppHelper.getRoomName(roomId);
            ConditionDeviceBean headerEntity = new ConditionDeviceBean(roomName, roomId);
            List<AutoDevice> autoDevices = integerListMap.get(roomId);
            // isAllCheck would give true for an empty list, but getIntegerListMap never creates a
            // room without at least one device.
            headerEntity.itemCheck = isAllCheck(autoDevices);
            beanList.add(headerEntity);
            for (int j = 0; j < autoDevices.size(); j++) {
                AutoDevice autoDevice = autoDevices.get(j);
                String deviceName = autoDevice.getDeviceName();
                int deviceIcon = IconManager.getDeviceIcon(autoDevice.getPid());
                ConditionDeviceBean deviceEntity = new ConditionDeviceBean(deviceName, deviceIcon, roomId);
                deviceEntity.autoDevice = autoDevice;
                deviceEntity.itemCheck = autoDevice.isCheck();
                beanList.add(deviceEntity);
            }
        }
        return beanList;
    }

    /**
     * Keeps each room's devices in input order; devices with rids 3, 5, 3 give {3: [first, third],
     * 5: [second]}.
     */
    @NonNull
    private Map<Integer, List<AutoDevice>> getIntegerListMap(List<AutoDevice> devices) {
        Map<Integer, List<AutoDevice>> integerListMap = new HashMap<>();
        for (AutoDevice device : devices) {
            int roomId = device.getRid();
            if (!integerListMap.containsKey(roomId)) {
                List<AutoDevice> autoDevices = new ArrayList<>();
                autoDevices.add(device);
                integerListMap.put(roomId, autoDevices);
            } else {
                List<AutoDevice> autoDevices = integerListMap.get(roomId);
                autoDevices.add(device);
            }
        }
        return integerListMap;
    }

    /**
     * With nothing saved, Gson returns null for the empty default string, and getCheckDevice
     * treats that as no match. Devices absent from the saved list keep the check flag and cmdId
     * that toAutoDevice gives them.
     */
    @NonNull
    private List<AutoDevice> getDeviceChecks() {
        List<AutoDevice> autoDeviceListChecks = new ArrayList<>();
        List<DeviceModel> appDeviceByFilteringAuto = AppHelper.getAutoExecuteDeviceList(false);
        String sharedPreferenceData = (String) SPUtil.get(App.getApp(), "data_execute_data", "");
        Type type = new TypeToken<List<AutoDevice>>() {
        }.getType();
        List<AutoDevice> autoDeviceList = new Gson().fromJson(sharedPreferenceData, type);
        for (DeviceModel deviceModel : appDeviceByFilteringAuto) {
            // the device used as the condition cannot also be executed
            if (deviceModel.getDeviceId() == AutoManager.getInstance().getConditionDid()){
                continue;
            }
            AutoDevice autoDevice = AppHelper.toAutoDevice(deviceModel);
            // A device found in the saved list keeps its saved check flag and cmdId.
            // Saved devices that are no longer in the live list are dropped.
            AutoDevice temp = getCheckDevice(deviceModel.getDeviceId(), autoDeviceList);
            if (temp != null) {
                autoDevice.setCmdId(temp.getCmdId());
                autoDevice.setCheck(temp.isCheck());
            }
            autoDeviceListChecks.add(autoDevice);
        }
        return autoDeviceListChecks;
    }

    /**
     * Linear search on getDid where the first match wins; the result is null when the list is null
     * or no entry matches.
     */
    private AutoDevice getCheckDevice(int did, List<AutoDevice> autoDeviceList) {
        if (null == autoDeviceList) {
            return null;
        }
        for (AutoDevice autoDevice1 : autoDeviceList) {
            if (autoDevice1.getDid() == did) {
                return autoDevice1;
            }
        }
        return null;
    }

    /**
     * Uses deviceAdapter, so it depends on initVariables having run. Child-view clicks go to
     * checkTypeDevice and item clicks to checkDevice, and both then persist and broadcast the full
     * selection.
     */
    @Override
    protected void initListener() {
        deviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                deviceAdapter.checkTypeDevice(position);
                notifyDeviceData();
            }
        });
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                deviceAdapter.checkDevice(position);
                notifyDeviceData();
            }
        });
    }


    // 22001: selection changed in the type view
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject message) {
        // The payload is cast unchecked to a list of AutoDevice. The type view posts only checked
        // devices, so after this rebuild only those are listed. Nothing is saved or posted here,
        // so no event goes back.
        if (message.what == EventMsgObject.DATA_CHANGE_EXECUTE_TYPE) {
            List<ConditionDeviceBean> beanList = getConditionDeviceBeans(
                    getIntegerListMap((List<AutoDevice>) message.object));
            deviceAdapter.setNewData(beanList);
        }
    }

    private boolean isAllCheck(List<AutoDevice> autoDeviceList) {
        for (AutoDevice autoDevice : autoDeviceList) {
            if (!autoDevice.isCheck()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Copies each device row's itemCheck into its AutoDevice and saves all of them, checked or
     * not. The posted list holds the same AutoDevice objects, so the other view's rows share them.
     */
    private void notifyDeviceData() {
        List<ConditionDeviceBean> data = deviceAdapter.getData();
        List<AutoDevice> autoDeviceList = new ArrayList<>();
        for (ConditionDeviceBean bean : data) {
            // Rows with itemType 1 are read as device rows, so each must carry a non-null
            // autoDevice.
            if (bean.itemType == 1) {
                bean.autoDevice.setCheck(bean.itemCheck);
                autoDeviceList.add(bean.autoDevice);
            }
        }
        SPUtil.put(mContext, "data_execute_data", new Gson().toJson(autoDeviceList));
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_EXECUTE_ROOM)
                .append(autoDeviceList));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

}
