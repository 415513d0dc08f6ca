/*
 * Builds a screen for making a group around one device. It loads the home and the launching device
 * from the SDK cache, lists the devices that can join it as checkable rows, and lets the user
 * rename and save. Row state lives in beanList: the adapter shows it, taps toggle it, and both the
 * hint count and the saved id list are read back from it. initVariables must run before
 * initListener, because the listener is attached to the adapter that initVariables creates. On a
 * successful save it posts refresh events, closes the screen and may open the new group's own
 * screen.
 */
package com.dradafen.iot.view.group;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.CheckPhoneUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.event.GroupEvent;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.room.RoomIconActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupAddActivity extends BaseActionActivity{
    @BindView(R.id.ssi_name)
    DeviceSettingItem ssiName;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.tb_menu)
    TextView tbMenu;

    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Name sent on save; starts as the trimmed default name and changes only when the edit dialog
     * accepts input.
     */
    String groupName;
    GroupAddAdapter mAdapter;
    /**
     * Read from the GROUP_ID extra and 0 when absent; 0 selects the add title, while a nonzero id
     * lets that group's members start checked.
     */
    int editGroupId;
    GroupModel mGroupModel;
    HomeModel homeModel;


    /**
     * Stays -1 here; it is stored under a preference key just before the icon picker is opened.
     */
    int curIconIndex = -1;
    public static final String GROUP_ID = "GROUP_ID";
    public static final String DEVICE_ID = "DEVICE_ID";
    int deviceId;
    DeviceModel mDeviceModel;
    int homeId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_add);
        ButterKnife.bind(this);
        initBlackStatusBar();
        registerEventBus();
    }
    /**
     * The adapter is built on this same list, so flipping itemCheck on a bean changes what the row
     * shows after notifyItemChanged.
     */
    List<ItemBean> beanList = new ArrayList<>();
    @Override
    protected void initVariables() {
        // Cleared first because the DATA_LOAD_HOME handler calls this method again; without it the
        // rows would be added twice.
        beanList.clear();
        // Each check finishes the activity and returns true when its cached model is missing, so
        // nothing below runs with a null home or device.
        if (initGroupModel()) return;
        if (initDeviceModel()) return;
        initGroup();
        initTitle();
        ssiName.setEnabled(true);
        // true, true enables every admin row and shows all check marks.
        initGroupData(true,true);
        groupName = getDeviceDefaultName();
        ssiName.setItemContent(groupName);
        tbMenu.setVisibility(View.VISIBLE);
        tbMenu.setText(R.string.common_btn_save);
        mAdapter = new GroupAddAdapter(beanList);
        rvDevice.setAdapter(mAdapter);
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator)rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);
        // Must come after the adapter is created, since the hint reads its check count.
        updateSelectedDeviceText();
    }

    // Trims the default name until its UTF-8 form fits in 30 bytes
    private String getDeviceDefaultName(){
        String defaultName = getString(R.string.group_default_name_suffix) + mDeviceModel.getDeviceName();
        // Drops one character per pass, so twelve 3-byte characters (36 bytes) lose two and end at
        // 30 bytes.
        while (needDelete(defaultName)) {
            defaultName = defaultName.substring(0, defaultName.length() - 1);
            LogUtil.d(TAG, "getDeviceDefaultName() called defaultName=" + defaultName);
        }
        return defaultName;
    }
    /**
     * true while the UTF-8 encoding is longer than 30 bytes; exactly 30 is kept.
     */
    private boolean needDelete(String name) {
        byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
        return bytes.length > 30;
    }

    private void updateSelectedDeviceText() {
        String deviceSuffix = getString(R.string.room_edit_page_select_suffix);
        String device = getString(R.string.room_edit_page_select_prefix);
        String blankSpace = getString(R.string.blank_space);
        // Text is prefix, space, count, space, suffix; for any count other than 1 each "device" in
        // the suffix becomes "devices", so 3 checked rows give the plural form.
        tvHint.setText(device + blankSpace + mAdapter.getCheckSize() + blankSpace + (mAdapter.getCheckSize() == 1 ? deviceSuffix : deviceSuffix.replace("device", "devices")));
    }

    private void initGroup() {
        editGroupId = getIntent().getIntExtra(GroupAddActivity.GROUP_ID, 0);
        mGroupModel = SYSdk.getCacheInstance().getGroupForId(editGroupId);
    }

    private boolean initDeviceModel() {
        deviceId = getIntent().getIntExtra(GroupAddActivity.DEVICE_ID, 0);
        mDeviceModel = SYSdk.getCacheInstance().getDeviceForId(deviceId);
        if (mDeviceModel == null) {
            LogUtil.e(TAG, "initVariables mDeviceModel==null");
            finish();
            return true;
        }
        return false;
    }

    private boolean initGroupModel() {
        // Uses the "homeId" extra, falling back to the cache's current home id when the extra is
        // absent.
        homeId = getIntent().getIntExtra("homeId", SYSdk.getCacheInstance().getCurrentHomeId());
        homeModel = SYSdk.getCacheInstance().getHomeForId(homeId);
        if (homeModel == null) {
            LogUtil.e(TAG, "initVariables homeModel==null");
            finish();
            return true;
        }
        return false;
    }

    private void initTitle() {
        if (editGroupId == 0) {
            setTitleBar(getString(R.string.group_page_add_group));
        } else {
            if (homeModel.isMember()) {
                setTitleBar(getString(R.string.group_page_group_details));
            } else {
                setTitleBar(getString(R.string.group_page_edit_group));
            }
        }
    }

    private void initGroupData(boolean isSelected , boolean isSelectedVisible){
        // meshType is 1 only when the product's wireless type is BLE_MESH and the device has main
        // device id 0; otherwise 0. Both values go to AppHelper.getGroupDevice.
        int meshType = SYSdk.getResourceManager().getWirelessType(mDeviceModel.getProductId())
                == WirelessType.BLE_MESH && mDeviceModel.getMainDeviceId()==0 ? 1 : 0;
        List<DeviceModel> newList = AppHelper.getGroupDevice(mDeviceModel , meshType);
        for (DeviceModel deviceModel : newList) {
            ItemBean itemBean = new ItemBean();
            itemBean.id = deviceModel.getDeviceId();
            // Non-admin rows are always disabled whatever isSelected is, so the tap listener
            // ignores them.
            if (!deviceModel.isAdmin()) {
                itemBean.itemEnable = false;
            } else {
                itemBean.itemEnable = isSelected;
            }
            itemBean.itemIcon = IconManager.getDeviceIcon(deviceModel.getProductId());
            itemBean.itemTitle = deviceModel.getDeviceName();

            SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
            itemBean.itemHint = AppHelper.getRoomName(deviceModel.getRoomId());
            // A row starts checked if it is already in the group being edited or is the device
            // that opened this screen.
            itemBean.itemCheck = (mGroupModel != null && GroupHelper.getInstance().getDids(mGroupModel.getGroupId()).contains(deviceModel.getDeviceId())) || deviceModel.getDeviceId() == deviceId;
            itemBean.itemVisible = isSelectedVisible;
            beanList.add(itemBean);

        }
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ItemBean itemBean = mAdapter.getData().get(position);
            LogUtil.d(TAG, "onItemClick() called with: itemBean = [" + itemBean + "]");
            // Disabled rows keep their check state and the hint is not recounted.
            if (!itemBean.itemEnable) {
                return;
            }
            itemBean.itemCheck = !itemBean.itemCheck;
            updateSelectedDeviceText();
            mAdapter.notifyItemChanged(position);
        });
    }


    @OnClick({R.id.ssi_name, R.id.tb_menu})
    public void onViewClicked(View view) {
        // ButtonFastUtil drops quick repeat taps on the same view id.
        if(ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.ssi_icon:
                SPUtil.put(mContext, "data_room_edit_icon_index", curIconIndex);
                startActivityForResult(new Intent(mContext, RoomIconActivity.class), 10000);
                break;
            case R.id.ssi_name:
                AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, ssiName.getContent());
                alertEditDialog.setClickOkCancel(false);
                alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
                    @Override
                    public void onText(String name) {
                        // Empty names and names CheckPhoneUtil flags as too long show a toast and
                        // keep the dialog open; only an accepted name closes it and updates
                        // groupName.
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showToast(GroupAddActivity.this, R.string.global_enter_name_tip);
                            return;
                        }
                        if (CheckPhoneUtil.checkIfExceedMaxLength(name, "NVC")) {
                            ToastUtil.showToast(GroupAddActivity.this, R.string.global_exceed_max_len_tips);
                            return;
                        }
                        alertEditDialog.dismiss();
                        ssiName.setItemContent(name);
                        groupName = name;
                    }
                });
                alertEditDialog.setView(new EditText(mContext));
                alertEditDialog.show();

                break;
            case R.id.tb_menu:
                save();
                break;
        }
    }

    private void save() {
        if (TextUtils.isEmpty(groupName)) {
            showToast(R.string.global_enter_name_tip);
            return;
        }
        // Both checks come before showProgress, so an early return leaves no progress dialog to
        // dismiss.
        int[] deviceIds = getDevices();
        if (deviceIds.length == 0) {
            showToast(R.string.group_page_select_no_device_tip);
            return;
        }
        showProgress(R.string.global_tip_saving);
        // The product id comes from the first checked device in row order and is passed with the
        // ids and name to addGroup.
        String pid = SYSdk.getCacheInstance().getDeviceForId(deviceIds[0]).getProductId();
        SYSdk.getGroupInstance().addGroup(getDevices(), groupName, pid, new ResultCallBack<GroupModel>() {
            @Override
            public void onSuccess(GroupModel groupModel) {
                dismissProgress();
                EventBus.getDefault().post(new GroupEvent(6));
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST)
                        .appendSourceFrom("REQUEST_HOME_LIST GroupEditActivity#save"));
                dismissProgress();
                finish();
                // The manifest is looked up by the new group's product id; if it or its group
                // activity class is null, no further screen opens.
                BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(GroupHelper.getPid(groupModel));
                if (deviceManifest == null) {
                    return;
                }
                Class classes = deviceManifest.getDeviceConfig().getGroupActivityClass();
                if (classes != null) {
                    startActivity(classes, groupModel.getGroupId());
                }
            }

            @Override
            public void onError(String s, String s1) {
                dismissProgress();
                // The second error string is the one shown to the user.
                showToast(s1);
            }
        });

    }

    @NonNull
    private int[] getDevices() {
        List<Integer> deviceIds = new ArrayList<>();
        for (ItemBean itemBean : mAdapter.getData()) {
            if (itemBean.itemCheck) {
                deviceIds.add(itemBean.id);
            }
        }
        int[] iids = new int[deviceIds.size()];
        for (int i = 0; i < deviceIds.size(); i++) {
            iids[i] = deviceIds.get(i);
        }
        return iids;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msg) {
        switch (msg.what) {
            case EventMsgObject.DATA_LOAD_HOME:
                if (SYSdk.getCacheInstance().getHomeForId(homeId) == null) finish();
                initVariables();
                initListener();
                break;
        }
    }
}
