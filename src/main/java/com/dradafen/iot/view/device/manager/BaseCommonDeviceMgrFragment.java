/*
 * Abstract fragment that shows the host's devices as a grid of section headers, each followed by
 * its devices, with a check mark on each, and keeps the devices' daily flags in step with those
 * marks. Subclasses only decide the grouping through getSectionId and getSectionName. The devices
 * come from the host's getDeviceModels list, so the host must be a CommonDeviceManagerActivity.
 * After each click the flags are written back and the device list is posted on EventBus as
 * DATA_CHANGE_SELECT_COMMON_DEVICE; every registered instance, this one included, rebuilds its
 * grid from that event, so fragments with different groupings show the same selection.
 */
package com.dradafen.iot.view.device.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.base.BaseFragment;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.CommonDeviceBean;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.view.adpter.CommonDeviceManagerAdapter;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础 删选常用设备 item
 */
public abstract class BaseCommonDeviceMgrFragment extends BaseFragment {

    protected Unbinder                  unbinder;
    protected CommonDeviceManagerAdapter deviceAdapter;

    protected RecyclerView rvDevice;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_condition_device, container, false);
        return root;
    }

    @Override
    protected void initVariables() {
        // Setup is skipped when the view or host is missing; initListener uses deviceAdapter, so
        // it depends on this branch having run.
        if (null != root && null != getActivity()) {
            rvDevice = root.findViewById(R.id.rv_device);
            // Registered here and unregistered in onDestroyView, so events reach this fragment
            // while its view exists.
            EventBus.getDefault().register(this);
            List<CommonDeviceBean> deviceBeans = getCommonDeviceBeans(getIntegerListMap(((CommonDeviceManagerActivity) getActivity()).getDeviceModels()));
            deviceAdapter = new CommonDeviceManagerAdapter(deviceBeans);
            // Four columns; each bean's spanSize, read per position, decides how many columns it
            // fills.
            rvDevice.setLayoutManager(new GridLayoutManager(mContext, 4));
            deviceAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                @Override
                public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                    return deviceAdapter.getData().get(position).spanSize;
                }
            });
            ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
            rvDevice.setAdapter(deviceAdapter);
        }
    }

    @Override
    protected void initListener() {
        deviceAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child views are handled by checkTypeDevice and whole items by checkDevice;
                // either way the new marks are broadcast at once.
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

    /**
     * 按分组组装列表数据
     *
     * @return 分组标题和设备组成的列表
     */
    @NonNull
    protected List<CommonDeviceBean> getCommonDeviceBeans(Map<Integer, List<DeviceModel>> integerListMap) {
        // Builds one header bean per section, then one bean per device in that section; sections
        // come in the map's iteration order, which a HashMap does not define.
        List<CommonDeviceBean> data = new ArrayList<>();
        Set<Integer> keyId = integerListMap.keySet();
        for (Integer id : keyId) {
            CommonDeviceBean deviceType = new CommonDeviceBean(getSectionName(id), id.intValue());
            List<DeviceModel> deviceModels = integerListMap.get(id);
            // The header is checked only when every device in the section has daily 1; dailies 1
            // and 0 give an unchecked header.
            deviceType.itemCheck = isCheck(deviceModels);
            data.add(deviceType);
            for (int i = 0; i < deviceModels.size(); i++) {
                DeviceModel deviceModel = deviceModels.get(i);
                String deviceName = deviceModel.getDeviceName();
                int deviceIcon = IconManager.getDeviceIcon(deviceModel.getProductId());
                CommonDeviceBean device = new CommonDeviceBean(deviceName, deviceIcon, id.intValue());
                // The bean keeps a reference to the model, so later writes through the bean change
                // the host's model.
                device.commonDevice = deviceModel;
                device.itemCheck = deviceModel.getDaily() == 1;
                data.add(device);
            }
        }
        return data;
    }

    /**
     * 设备按部分分部组装
     *
     * @return 分组id对应的设备列表
     */
    @NonNull
    protected Map<Integer, List<DeviceModel>> getIntegerListMap(List<DeviceModel> deviceModels) {
        // Groups devices by section id, keeping input order inside each group: A in section 2, B
        // in 1 and C in 2 give {2: [A, C], 1: [B]}. Every list has at least one device.
        Map<Integer, List<DeviceModel>> integerListMap = new HashMap<>();
        for (DeviceModel deviceModel : deviceModels) {
            int id = getSectionId(deviceModel);
            if (!integerListMap.containsKey(id)) {
                List<DeviceModel> list = new ArrayList<>();
                list.add(deviceModel);
                integerListMap.put(id, list);
            } else {
                List<DeviceModel> list = integerListMap.get(id);
                list.add(deviceModel);
            }
        }
        return integerListMap;
    }

    /**
     * 通知页面设备数据更新
     */
    protected void notifyDeviceData() {
        // Beans with itemType 1 count as devices; their check mark becomes daily 1 or 0 on the
        // shared model, and only these models are posted, without headers.
        List<CommonDeviceBean> deviceBeans = deviceAdapter.getData();
        List<DeviceModel> models = new ArrayList<>();
        for (CommonDeviceBean deviceType : deviceBeans) {
            if (deviceType.itemType == 1) {
                deviceType.commonDevice.setDaily(deviceType.itemCheck ? 1 : 0);
                models.add(deviceType.commonDevice);
            }
        }
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_SELECT_COMMON_DEVICE).append(models));
    }

    /**
     * 检测是都是勾选的设备
     *
     * @param deviceModels 设备的勾选状态
     * @return false 没选设备
     */
    protected boolean isCheck(List<DeviceModel> deviceModels) {
        // An empty list counts as checked, though lists from getIntegerListMap are never empty.
        boolean check = true;
        for (DeviceModel deviceModel : deviceModels) {
            if (deviceModel.getDaily() == 0) {
                check = false;
                break;
            }
        }
        return check;
    }

    /**
     * 返回设备分组id
     *
     * @param deviceModel 设备
     * @return 返回设备分组id
     */
    public abstract int getSectionId(DeviceModel deviceModel);

    /**
     * 返回group的名称
     *
     * @param deviceBean 分组id
     * @return 返回group的名称
     */
    public abstract String getSectionName(Integer deviceBean);

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initVariables.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msg) {
        switch (msg.what) {
            case EventMsgObject.DATA_CHANGE_SELECT_COMMON_DEVICE:
                // Rebuilds the grid from the posted models, including this fragment's own posts,
                // so its headers are recomputed from the new daily flags.
                List<CommonDeviceBean> deviceBeans = getCommonDeviceBeans(getIntegerListMap(((List<DeviceModel>) msg.object)));
                deviceAdapter.setNewData(deviceBeans);
                break;
        }
    }
}
