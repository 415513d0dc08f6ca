/*
 * Shows a form that adds a room, edits a room or shows the default room, chosen by the start type
 * (3, 1 or 2). initVariables reads the home, room and device data from the SDK cache and fills the
 * device rows through initRoomData. It then snapshots the starting name, icon and checked devices,
 * so later taps can tell whether anything changed. Saving first creates or updates the room;
 * getRoomDeviceMap then turns the row check states into a room-to-devices map, and addDeviceToRoom
 * sends it, posts refresh events and closes. The icon choice is passed to and from
 * RoomIconActivity through the preference key "data_room_edit_icon_index".
 */
package com.dradafen.iot.view.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.CheckPhoneUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.adpter.RoomEditAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomEditActivity extends BaseActionActivity {
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.ssi_icon)
    DeviceSettingItem ssiIcon;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.ssi_name)
    DeviceSettingItem ssiName;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    /**
     * Index into the room icon and icon-name arrays; -1 means no chosen icon, which is saved and
     * compared as "ic_defaultroom".
     */
    int curIconIndex = -1;

    HomeModel homeModel;
    /**
     * Id of the home's default room; it lists devices that have no other room and receives every
     * enabled device left unchecked at save time.
     */
    int roomNormalId;
    int homeId;
    /**
     * 3 means add, 1 means edit and 2 means the read-only default room; it decides the title, the
     * menu, which items are enabled and which save path runs.
     */
    int roomEditType;
    /**
     * Created anew on each initVariables call, so initListener has to run afterwards to attach the
     * click handler to the current instance.
     */
    RoomEditAdapter mAdapter;
    /**
     * Rows shown by mAdapter; cleared at the start of initVariables so that a reload does not add
     * the same devices twice.
     */
    List<ItemBean> beanList = new ArrayList<>();
    /**
     * Room being edited, read from the preference "data_room_edit_id"; used only when roomEditType
     * is 1.
     */
    int editRoomId;

    //公共用的字段
    String PreRoomIcon;
    /**
     * Together with PreRoomIcon, checkSize and preChecklist, set at the end of initVariables and
     * compared with the current values to highlight the menu and to skip saving an unchanged edit.
     */
    String PreRoomName;
    int checkSize;
    List<String> preChecklist;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_edit);
        ButterKnife.bind(this);
        initBlackStatusBar();
        // Registration is needed for onEventMainThread to receive DATA_LOAD_HOME reloads.
        registerEventBus();
    }

    //房间动作：添加
    int ROOM_ACTION_ADD = 0;
    //房间动作：更新
    int ROOM_ACTION_UPDATE = 1;


    @Override
    protected void initVariables() {
        beanList.clear();
        roomEditType = getStartType();
        // Falls back to the SDK's current home when the intent carries no home id.
        homeId = getIntent().getIntExtra("homeId", SYSdk.getCacheInstance().getCurrentHomeId());
        Log.i(TAG, "homeId:" + homeId);

        //无房间的固定房间，其它无房间的设备都统一放在这个房间内
        roomNormalId = SYSdk.getCacheInstance().getDefaultRoomId(homeId);
        Log.i(TAG, "roomNormalId:" + roomNormalId + "roomEditType:" + roomEditType + "homeId:" + homeId);
        homeModel = SYSdk.getCacheInstance().getHomeForId(homeId);
        // Without the home there is nothing to show, so the screen closes and returns before
        // touching any views.
        if (homeModel == null) {
            LogUtil.e(TAG, "initVariables homeModel==null");
            finish();
            return;
        }
        initTitle();//标题初始化

        String tempTitle = "";
        int tempIcon = 0;
        if (roomEditType == 3) { //添加房间 room add
            tbMenu.setText(R.string.common_btn_save);
            // The default 0 picks the first icon when nothing is stored; -1 appears only when -1
            // was stored earlier, and then the generic name and icon are used.
            curIconIndex = (int) SPUtil.get(App.getApp(), "data_room_edit_icon_index", 0);
            if (curIconIndex != -1) {
                tempTitle = StringManager.getInstance().getRoomAddStrings()[curIconIndex];
                tempIcon = IconManager.room_icons[curIconIndex];
            } else {
                tempTitle = getString(R.string.room_manager_name_24);
                tempIcon = R.mipmap.ic_room;
            }
            // In add mode only the default room's devices are listed, and all start unchecked
            // because roomId equals roomNormalId.
            initRoomData(roomNormalId, true, true);
        } else if (roomEditType == 1) {//编辑房间 edit room
            tbMenu.setTextColor("NVC".equals("NVC") ? getResources().getColor(R.color.text_hint) : getResources().getColor(R.color.text_select));
            boolean isHome = false;
            // Members get a read-only name and icon and no save menu; managers can change both and
            // toggle admin devices.
            if (homeModel.isMember()) {//member
                ssiIcon.setEnabled(false);
                ssiName.setEnabled(false);
                ssiName.setItemNextGone(isHome);
                ssiIcon.setItemNextGone(isHome);
                ssiIcon.setItemIconRightMargin(17);
                tbMenu.setVisibility(View.GONE);
            } else {//manager
                isHome = true;
                ssiIcon.setEnabled(true);
                ssiName.setEnabled(true);
                ssiName.setItemNextGone(isHome);
                ssiIcon.setItemNextGone(isHome);
                tbMenu.setVisibility(View.VISIBLE);
                ssiIcon.setItemIconRightMargin(36);
                tbMenu.setText(R.string.common_btn_save);
            }
            editRoomId = (int) SPUtil.get(App.getApp(), "data_room_edit_id", 0);
            RoomModel model = SYSdk.getCacheInstance().getRoomForId(editRoomId);
            if (model != null) {
                tempTitle = model.getRoomName();
                tempIcon = IconManager.getRoomIcon(model.getRoomIcon());
                curIconIndex = IconManager.getRoomIconIndex(model.getRoomIcon());
            }
            initRoomData(editRoomId, isHome, true);
            // The edited room's devices come first and start checked, followed by the default
            // room's devices unchecked, so unchecking one moves it back to the default room on
            // save.
            initRoomData(roomNormalId, isHome, true);
        } else if (roomEditType == 2) { //不允许编辑默认房间 Don't Edit Default Room
            ssiIcon.setEnabled(false);
            ssiName.setEnabled(false);
            RoomModel model = SYSdk.getCacheInstance().getRoomForId(roomNormalId);
            if (model != null) {
                tempTitle = model.getRoomName();
                tempIcon = IconManager.getRoomIcon(model.getRoomIcon());
            }
            // isHome false disables every row and isCheck false hides the checkboxes; taps are
            // also ignored by the listener for this type.
            initRoomData(roomNormalId, false, false);
            ssiName.setItemNextGone(false);
            ssiIcon.setItemNextGone(false);
            ssiIcon.setItemIconRightMargin(17);
        }
        ssiName.setItemContent(tempTitle);
        ssiIcon.setItemIcon(tempIcon);
        mAdapter = new RoomEditAdapter(beanList);
        rvDevice.setAdapter(mAdapter);
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);

        if (roomEditType == 2) {
            // The default room view just counts its rows instead of the checked ones.
            tvHint.setText(String.format(getString(R.string.default_room_device_num), beanList.size()));
        } else {
            String hint_suffix = getString(R.string.room_edit_page_select_suffix);
            String hint_prefix = getString(R.string.room_edit_page_select_prefix);
            // For example, 0 or 3 checked devices use the suffix with "device" replaced by
            // "devices", while exactly 1 keeps it as is.
            tvHint.setText(hint_prefix + getString(R.string.blank_space) + mAdapter.getCheckSize() + getString(R.string.blank_space) + (mAdapter.getCheckSize() != 1 ? hint_suffix.replace("device", "devices") : hint_suffix));
        }
        //1.以下4个字段赋值用于后续编辑时做对比
        PreRoomName = ssiName.getContent();
        // Built with the same expression used at save time, so the unchanged check compares like
        // with like.
        PreRoomIcon = (curIconIndex == -1 ? "ic_defaultroom" : (StringManager.getInstance().getRoomIconStrings()[curIconIndex]));
        checkSize = mAdapter.getCheckSize();
        preChecklist = mAdapter.getCheckListDevName();
    }

    /**
     * Needs homeModel already loaded: add mode gets the add title, members get the details title,
     * and managers get the edit title.
     */
    private void initTitle() {
        if (roomEditType == 3) {
            setTitleBar(getString(R.string.room_add_page_title));
        } else if (homeModel.isMember()) {
            setTitleBar(getString(R.string.room_add_page_room_details));
        } else {
            setTitleBar(getString(R.string.room_add_page_edit_room));
        }
    }

    /**
     * Appends one row per device cached for this room in the current home, and nothing when the
     * room is not cached. A row is enabled only for admin devices and only when isHome is true. It
     * starts checked only when the room is not the default room, and isCheck controls whether its
     * checkbox shows.
     */
    private void initRoomData(int roomId, boolean isHome, boolean isCheck) {
        RoomModel model = SYSdk.getCacheInstance().getRoomForId(roomId);
        if (model != null) {
            List<DeviceModel> deviceList = SYSdk.getCacheInstance().getDeviceList(homeId, roomId);
            for (DeviceModel deviceModel : deviceList) {
                ItemBean itemBean = new ItemBean();
                itemBean.id = deviceModel.getDeviceId();
                if (deviceModel.isAdmin()) {
                    itemBean.itemEnable = isHome;
                } else {
                    itemBean.itemEnable = false;
                }
                itemBean.itemIcon = IconManager.getDeviceIcon(deviceModel.getProductId());
                itemBean.itemTitle = deviceModel.getDeviceName();
                if ("NVC".equals("NVC")) {
                    // The hint shows the default room's name, replaced by a localized string when
                    // the stored name is the literal default name.
                    if (SYSdk.getCacheInstance().getRoomForId(roomNormalId).getRoomName().equals("默认")) {
                        itemBean.itemHint = "[ " + getResources().getString(R.string.room_name_default1) + " ]";
                    } else {
                        itemBean.itemHint = "[ " + SYSdk.getCacheInstance().getRoomForId(roomNormalId).getRoomName() + " ]";
                    }
                } else {
                    itemBean.itemHint = "[ " + SYSdk.getCacheInstance().getRoomForId(roomNormalId).getRoomName() + " ]";
                }
                // For example, in edit mode the edited room's rows get true and the default room's
                // rows get false.
                itemBean.itemCheck = roomId != roomNormalId;
                itemBean.itemVisible = isCheck;
                beanList.add(itemBean);
            }
        }
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The default room view cannot change assignments.
                if (roomEditType == 2) return;
                ItemBean itemBean = mAdapter.getData().get(position);
                LogUtil.d(TAG, "onItemClick() called with: itemBean = [" + itemBean + "]");
                // Disabled rows, meaning non-admin devices or any device for members, ignore taps.
                if (!itemBean.itemEnable) return;
                itemBean.itemCheck = !itemBean.itemCheck;
                String hint_suffix = getString(R.string.room_edit_page_select_suffix);
                String hint_prefix = getString(R.string.room_edit_page_select_prefix);
                // Here the plural suffix is used whenever the checked count isn't 1.
                tvHint.setText(hint_prefix + getString(R.string.blank_space) + mAdapter.getCheckSize() + getString(R.string.blank_space) + (mAdapter.getCheckSize() != 1 ? hint_suffix.replace("device", "devices") : hint_suffix));

                mAdapter.notifyItemChanged(position);
                //handle menu menu color
                if (checkSize != mAdapter.getCheckSize()) {
                    tbMenu.setTextColor(getResources().getColor(R.color.text_select));
                }
            }
        });
    }

    @OnClick({R.id.ssi_name, R.id.ssi_icon, R.id.tb_menu})
    public void onViewClicked(View view) {
        // Repeated taps on the same view in quick succession are dropped.
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.ssi_icon:
                // Storing the current index lets RoomIconActivity preselect it, and also leaves
                // the same value in place if the user goes back without choosing.
                SPUtil.put(mContext, "data_room_edit_icon_index", curIconIndex);
                startActivityForResult(new Intent(mContext, RoomIconActivity.class), 10000);
                break;
            case R.id.ssi_name:
                AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, ssiName.getContent());
                alertEditDialog.setClickOkCancel(false);
                alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
                    @Override
                    public void onText(String text) {
                        // Empty or whitespace-only names show a toast and leave the dialog open.
                        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
                            ToastUtil.showToast(RoomEditActivity.this, R.string.global_enter_name_tip);
                        } else {
                            // Over-long names also keep the dialog open, so the user can shorten
                            // the text.
                            if (CheckPhoneUtil.checkIfExceedMaxLength(text, "NVC")) {
                                ToastUtil.showToast(RoomEditActivity.this, R.string.global_exceed_max_len_tips);
                                return;
                            }
                            alertEditDialog.dismiss();
                            ssiName.setItemContent(text);
                            // The menu is highlighted only when the new name differs from the one
                            // at load time.
                            if (!PreRoomName.equals(text)) {
                                tbMenu.setTextColor(getResources().getColor(R.color.text_select));
                            }
                        }
                    }
                });
                alertEditDialog.setView(new EditText(mContext));
                alertEditDialog.show();
                break;
            case R.id.tb_menu:
                String strRoomName = ssiName.getContent();
                if (strRoomName.isEmpty()) {
                    showToast(getString(R.string.room_edit_page_input_room_name));
                    return;
                }

                // An index of -1 saves the fixed name "ic_defaultroom"; any other index maps to
                // its icon name string.
                String strRoomIcon = (curIconIndex == -1 ? "ic_defaultroom" : (StringManager.getInstance().getRoomIconStrings()[curIconIndex]));
                if (roomEditType == 3) {
                    showProgress(getString(R.string.global_tip_saving));
                    // The room has to exist before devices can be assigned, because its new id
                    // keys the device map; the progress stays up until addDeviceToRoom's callback.
                    SYSdk.getRoomInstance().addRoom(homeId, strRoomName, strRoomIcon, new ResultCallBack<RoomModel>() {
                        @Override
                        public void onSuccess(RoomModel result) {
                            // A null result only closes the progress; the screen stays open and no
                            // devices are assigned.
                            if (result != null) {
                                addDeviceToRoom(getRoomDeviceMap(result.getRoomId()), ROOM_ACTION_ADD);
                            } else {
                                dismissProgress();
                            }
                        }

                        @Override
                        public void onError(String errorCode, String error) {
                            dismissProgress();
                            showToast(error);
                        }
                    });

                } else if (roomEditType == 1) {
                    if ("NVC".equals("NVC")) {
                        //当房间图标和名称没有发生改变，并且房间设备选择个数和选中状态没有改变的时候
                        boolean isChecking = PreRoomIcon.equals(strRoomIcon) && PreRoomName.equals(strRoomName)
                                && mAdapter.getCheckSize() == checkSize && mAdapter.isEqualList(preChecklist, mAdapter.getCheckListDevName());
                        // When nothing has changed, the save returns silently without calling the
                        // server.
                        if (isChecking) return;
                    }
                    tbMenu.setTextColor(getResources().getColor(R.color.text_select));
                    showProgress(getString(R.string.global_tip_saving));
                    // The rename and the device update run in sequence, and one progress indicator
                    // covers both.
                    SYSdk.getRoomInstance().updateRoomInfo(editRoomId, strRoomName, strRoomIcon, new ResultCallBack() {

                        @Override
                        public void onSuccess(Object result) {
                            addDeviceToRoom(getRoomDeviceMap(editRoomId), ROOM_ACTION_UPDATE);
                        }


                        @Override
                        public void onError(String errorCode, String error) {
                            dismissProgress();
                            showToast(error);
                        }
                    });
                }
                break;
        }
    }

    @NonNull
    private Map<Integer, List<Integer>> getRoomDeviceMap(int roomId) {
        List<Integer> addListIDs = new ArrayList<>();
        List<Integer> delListIDs = new ArrayList<>();
        for (ItemBean itemBean : mAdapter.getData()) {
            if (itemBean.itemCheck) {
                addListIDs.add(itemBean.id);
            } else if (itemBean.itemEnable) {
                delListIDs.add(itemBean.id);
            }
        }
        Map<Integer, List<Integer>> deviceIdMap = new HashMap<>();
        // Empty lists are not added, so the map can be empty when no row qualifies.
        if (addListIDs.size() > 0) {
            deviceIdMap.put(roomId, addListIDs);
        }
        if (delListIDs.size() > 0) {
            deviceIdMap.put(roomNormalId, delListIDs);
        }
        return deviceIdMap;
    }

    /**
     * Sends the device map for the home. On success it closes the progress, posts the room event
     * for type (add or update) when the brand matches, asks for the home list to reload, and
     * closes the screen. On error it keeps the screen open after a toast, so the user can save
     * again.
     */
    private void addDeviceToRoom(Map<Integer, List<Integer>> deviceIdMap, final int type) {
        SYSdk.getRoomInstance().updateRoomDevice(homeId, deviceIdMap, new ResultCallBack() {

            @Override
            public void onSuccess(Object result) {

                dismissProgress();
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    if (type == ROOM_ACTION_ADD) {
                        postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_ROOM_ADD));
                    } else if (type == ROOM_ACTION_UPDATE) {
                        postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_ROOM_UPDATE));
                    }
                }
                // The home list reload lets other screens pick up the new room and device
                // assignment.
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).
                        appendSourceFrom("REQUEST_HOME_LIST RoomEditActivity#addDeviceToRoom"));
                showToast(getString(R.string.global_tip_save_success));
                finish();
            }

            @Override
            public void onError(String errorCode, String error) {
                dismissProgress();
                showToast(error);
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10000) {
            int iconIndex = (int) SPUtil.get(App.getApp(), "data_room_edit_icon_index", -1);
            // -1 is read only when nothing is stored or -1 was stored before opening the picker;
            // in that case the current icon is kept.
            if (iconIndex != -1) {
                curIconIndex = iconIndex;
                ssiIcon.setItemIcon(IconManager.room_icons[iconIndex]);
                String strRoomIcon = (curIconIndex == -1 ? "ic_defaultroom" : (StringManager.getInstance().getRoomIconStrings()[curIconIndex]));
                if (!PreRoomIcon.equals(strRoomIcon)) {
                    tbMenu.setTextColor(getResources().getColor(R.color.text_select));
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject eventBusBean) {
        if (eventBusBean.what == EventMsgObject.DATA_LOAD_HOME) {
            if (SYSdk.getCacheInstance().getHomeForId(homeId) == null) {
                finish();
            }
            initVariables();
            initListener();
        }
    }
}
