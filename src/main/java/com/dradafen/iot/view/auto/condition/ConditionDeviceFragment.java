/*
 * Shows the devices that can serve as an automation condition, grouped by room in a four-column
 * grid, and opens the command screen for a tapped device. initVariables builds the adapter first
 * and reads the destination flag from the host activity's intent. When AutoManager's current
 * condition type is 2, it also reads the device id being edited. loadConditionDeviceList then
 * groups the devices by room, drops those saved as checked execute devices, flattens the groups
 * into room and device beans and gives them to the adapter. The tap listener reuses the stored
 * destination and the edited condition's command id.
 */
package com.dradafen.iot.view.auto.condition;

import android.content.Intent;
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
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.bean.ConditionDeviceBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.view.auto.DeviceCmdActivity;
import com.dradafen.iot.data.model.DeviceModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConditionDeviceFragment extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;

    /**
     * Set only when the condition being edited is of type 2; it stays null otherwise, and the tap
     * handler then passes an empty command id.
     */
    private ConditionBean<ConditionDevice> curConditionDevice;
    /**
     * Device id of the edited condition; it stays 0 when no type-2 condition is being edited, so
     * only a device whose id is 0 would come up checked.
     */
    private int curDid;
    /**
     * Intent flag read once in initVariables; the tap handler maps 1 to destination 2 and any
     * other value to 0.
     */
    private int dest;

    ConditionDeviceAdapter      deviceAdapter;
    /**
     * The span lookup reads this field by position, so it must always point to the same list that
     * was given to the adapter.
     */
    List<ConditionDeviceBean>   beanList = new ArrayList<>();

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_condition_device, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        // Must run before loadConditionDeviceList, which calls setNewData on the adapter created
        // here.
        initListView();
        dest = getActivity().getIntent().getIntExtra("data_condition_dest", 0);
        if (AutoManager.getInstance().getCurConditionType() == 2) {
            curConditionDevice = AutoManager.getInstance().getCurConditionDevice();
            curDid = curConditionDevice.getData().getDeviceId();
        }
        loadConditionDeviceList(curDid);
    }

    private void loadConditionDeviceList(int curDid) {
        // Builds the list in three steps: group usable devices by room, flatten them into beans
        // while marking the edited device, then replace the adapter data. Assigning beanList
        // before setNewData keeps the span lookup in step with the rows on screen.
        List<DeviceModel> deviceList = AppHelper.getAutoConditionDeviceList();
        Map<Integer, List<DeviceModel>> roomDeviceListMap = getRoomDeviceListMap(deviceList);
        beanList = getConditionDeviceBeans(roomDeviceListMap, curDid);
        deviceAdapter.setNewData(beanList);
    }

    @NonNull
    private Map<Integer, List<DeviceModel>> getRoomDeviceListMap(List<DeviceModel> deviceList) {
        Map<Integer, List<DeviceModel>> roomDeviceListMap = new HashMap<>();
        if (deviceList != null) {
            // The execute selection is read as JSON from shared preferences on every load;
            // isCheckExecute accepts a null list, and in that case no device is skipped.
            String exeStr = (String) SPUtil.get(App.getApp(), "data_execute_data", "");
            Type listType = new TypeToken<List<AutoDevice>>() {}.getType();
            List<AutoDevice> autoDevices = new Gson().fromJson(exeStr, listType);
            for (DeviceModel deviceModel : deviceList) {
                // skip devices already checked as execute devices
                boolean isExe = isCheckExecute(deviceModel.getDeviceId(), autoDevices);
                if (isExe) continue;
                int roomId = deviceModel.getRoomId();
                // The first device of a room creates that room's list and later ones append to it,
                // so each room keeps its devices in source order.
                if (!roomDeviceListMap.containsKey(roomId)) {
                    List<DeviceModel> roomDevices = new ArrayList<>();
                    roomDevices.add(deviceModel);
                    roomDeviceListMap.put(roomId, roomDevices);
                } else {
                    roomDeviceListMap.get(roomId).add(deviceModel);
                }
            }
        }
        return roomDeviceListMap;
    }

    /**
     * Returns true on the first entry whose did equals deviceId and which is checked; an entry
     * with the same id that is not checked does not exclude the device. A null list yields false.
     */
    public boolean isCheckExecute(int deviceId, List<AutoDevice> exeDeviceList) {
        if (exeDeviceList != null) {
            for (AutoDevice cardDeviceBean : exeDeviceList) {
                if (cardDeviceBean.getDid() == deviceId &&
                        cardDeviceBean.isCheck()) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    private List<ConditionDeviceBean> getConditionDeviceBeans(Map<Integer, List<DeviceModel>> roomDeviceList, int checkDid) {
        List<ConditionDeviceBean> deviceList = new ArrayList<>();
        // Rooms come out in HashMap iteration order, not the order in which they first appeared;
        // each room adds one room bean followed by its device beans.
        for (Integer rid : roomDeviceList.keySet()) {
            String roomName = AppHelper.getRoomName(rid);
            deviceList.add(new ConditionDeviceBean(roomName, rid));
            for (DeviceModel deviceModel : roomDeviceList.get(rid)) {
                String deviceName = deviceModel.getDeviceName();
                int icon = IconManager.getDeviceIcon(deviceModel.getProductId());
                int did = deviceModel.getDeviceId();
                ConditionDeviceBean deviceBean = new ConditionDeviceBean(deviceName, icon, rid, did);
                // Only beans whose device id equals checkDid are marked; with checkDid 12, only
                // the bean for device 12 gets itemCheck true.
                deviceBean.itemCheck = did == checkDid ? true : false;
                deviceList.add(deviceBean);
            }
        }
        return deviceList;
    }

    private void initListView() {
        deviceAdapter = new ConditionDeviceAdapter(beanList,false);
        // Four columns; each bean's spanSize decides how many of them it covers.
        rvDevice.setLayoutManager(new GridLayoutManager(mContext, 4));
        deviceAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return beanList.get(position).spanSize;
            }
        });
        // Turning off change animations keeps rows from cross-fading when notifyItemChanged
        // rebinds them; the cast expects the RecyclerView's animator to be a SimpleItemAnimator.
        SimpleItemAnimator animator2 = (SimpleItemAnimator) rvDevice.getItemAnimator();
        animator2.setSupportsChangeAnimations(false);
        rvDevice.setAdapter(deviceAdapter);
    }

    @Override
    protected void initListener() {
        deviceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ConditionDeviceBean data = (ConditionDeviceBean) adapter.getData().get(position);
                // The edited condition's command id is passed as data_cmd_check; with no edited
                // condition it is an empty string.
                String cmd = curConditionDevice != null ? curConditionDevice.getData().getCmdId() : "";
                // Example: dest 1 gives condDest 2, while dest 0 or any other value gives 0.
                int condDest = dest == 1 ? 2 : 0;
                // Only items whose itemType is 1 open the command screen; taps on other items do
                // nothing.
                if (data.itemType == 1) {
                    Intent intent = new Intent(mContext, DeviceCmdActivity.class);
                    // Command type 0 is sent together with the mapped destination and the tapped
                    // device id.
                    intent.putExtra("data_cmd_type", 0);
                    intent.putExtra("data_cmd_dest", condDest);
                    intent.putExtra("data_cmd_device_id", data.deviceId);
                    intent.putExtra("data_cmd_check", cmd);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife binding made in initView; rvDevice must not be used after this.
        unbinder.unbind();
    }

}
