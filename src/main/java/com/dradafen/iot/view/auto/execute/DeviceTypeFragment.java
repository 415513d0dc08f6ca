/*
 * Shows the same execute-device picker as one flat group: a single "my devices" header followed by
 * every executable device except the condition device, in a four-column grid. The list merges live
 * devices with the selection saved as JSON under "data_execute_data", the key the room view also
 * writes. After each tap the adapter toggles rows, only the checked devices are saved under that
 * key, and they are posted as DATA_CHANGE_EXECUTE_TYPE. A DATA_CHANGE_EXECUTE_ROOM event rebuilds
 * the list.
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
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.AutoDevice;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.bean.ConditionDeviceBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.view.auto.condition.ConditionDeviceAdapter;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.iot.data.model.DeviceModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceTypeFragment extends BaseActionFragment {

    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    ConditionDeviceAdapter deviceAdapter;
    Unbinder unbinder;

    @Override
    protected View initView( LayoutInflater inflater,  @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_condition_device, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        registerEventBus();

        List<ConditionDeviceBean> beanList = getConditionDeviceBeans(getDeviceChecks());

        deviceAdapter = new ConditionDeviceAdapter(beanList);
        rvDevice.setLayoutManager(new GridLayoutManager(mContext, 4));
        deviceAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // Row width in the 4-column grid comes from each bean's spanSize.
                return deviceAdapter.getData().get(position).spanSize;
            }
        });
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        rvDevice.setAdapter(deviceAdapter);
    }

    /**
     * Re-reads the saved selection and live devices and replaces the adapter's data; deviceAdapter
     * is created in initVariables, so that must have run first.
     */
    public void notifyDataChanged() {
        List<ConditionDeviceBean> beanList = getConditionDeviceBeans(getDeviceChecks());
        deviceAdapter.setNewData(beanList);
    }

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
            if (deviceModel.getDeviceId() == getConditionDid()) {
                continue;
            }
            AutoDevice autoDevice = AppHelper.toAutoDevice(deviceModel);
            // Matched on getDid against the saved entries. When nothing is saved Gson yields null,
            // so the device keeps the values toAutoDevice gave it.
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
     * Reads the current condition from AutoManager, and returns -1 when either the condition or
     * its data is null.
     */
    private int getConditionDid() {
        ConditionBean<ConditionDevice> deviceConditionBean = AutoManager.getInstance().getCurConditionDevice();
        if (null != deviceConditionBean && null != deviceConditionBean.getData()) {
            return deviceConditionBean.getData().getDeviceId();
        }
        return -1;
    }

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
     * The header and every device row use room id 0, so the adapter sees one group. For [A
     * checked, B checked] the header is checked; an empty list yields only a header, which is
     * checked because isCheck of an empty list is true.
     */
    @NonNull
    private List<ConditionDeviceBean> getConditionDeviceBeans(List<AutoDevice> data) {
        List<ConditionDeviceBean> beanList = new ArrayList<>();
        ConditionDeviceBean headerEntity = new ConditionDeviceBean(getString(R.string.main_page_tab_my_device), 0);
        beanList.add(headerEntity);
        headerEntity.itemCheck = isCheck(data);
        for (int j = 0; j < data.size(); j++) {
            AutoDevice autoDevice = data.get(j);
            String deviceName = autoDevice.getDeviceName();
            int deviceIcon = IconManager.getDeviceIcon(autoDevice.getPid());
            ConditionDeviceBean deviceEntity = new ConditionDeviceBean(deviceName, deviceIcon, 0);
            deviceEntity.autoDevice = autoDevice;
            deviceEntity.itemCheck = autoDevice.isCheck();
            beanList.add(deviceEntity);
        }
        return beanList;
    }

    /**
     * True when every device is checked, including for an empty list.
     */
    private boolean isCheck( List<AutoDevice> data) {
        for (AutoDevice autoDevice : data) {
            if (!autoDevice.isCheck()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Child-view clicks go to checkTypeDevice and item clicks to checkDevice; both then save and
     * broadcast the checked devices.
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

    // 22000: selection changed in the room view
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject message) {
        // The room view posts every device with its own flag, checked or not, so this rebuild
        // lists all of them.
        if (message.what == EventMsgObject.DATA_CHANGE_EXECUTE_ROOM) {
            List<ConditionDeviceBean> beanList = getConditionDeviceBeans((List<AutoDevice>) message.object);
            deviceAdapter.setNewData(beanList);
        }
    }

    /**
     * Only checked device rows are saved and posted. Unchecked devices are left out of the JSON,
     * so on the next load they take toAutoDevice's defaults again.
     */
    private void notifyDeviceData() {
        List<ConditionDeviceBean> data = deviceAdapter.getData();
        List<AutoDevice> autoDeviceList = new ArrayList<>();
        for (ConditionDeviceBean bean : data) {
            if (bean.itemType == 1 && bean.itemCheck) {
                bean.autoDevice.setCheck(true);
                autoDeviceList.add(bean.autoDevice);
            }
        }
        SPUtil.put(mContext, "data_execute_data", new Gson().toJson(autoDeviceList));
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_EXECUTE_TYPE)
                .append(autoDeviceList));
    }

    /**
     * Clears the view bound by ButterKnife in initView.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
