/*
 * Shows the devices of one group and lets its owner pick the group's members or move devices to
 * another room; a member of the home only sees the list. On each load, initVariables reads the
 * home, the group and a reference device from the SDK cache and fills beanList, which the
 * GroupEditAdapter is built on. updateState switches the page between three states: normal, edit
 * and room move. It refills beanList for each state, sets the title bar and bottom menu, and hands
 * the state to the adapter. Saving in edit state works out which devices to add and which to
 * remove and sends both in one updateGroup call. Bus events for home reloads, device changes and
 * deletes run initVariables and initListener again.
 */
package com.dradafen.iot.view.group;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.event.GroupEvent;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.ui.dialog.MoveDeviceDialog;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.UpdateType;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.model.HomeModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GroupEditActivity extends BaseActionActivity {
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    public static final String GROUP_ID = "GROUP_ID";
    public static final String DEVICE_ID = "DEVICE_ID";
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    /**
     * Home whose member flag decides edit rights; read from the "homeId" extra, defaulting to the
     * cache's current home.
     */
    int homeId;
    HomeModel homeModel;
    /**
     * Group id from the GROUP_ID extra; 0 when the extra is absent.
     */
    int editGroupId;
    int deviceId;
    /**
     * Device used as the template for the candidate list in edit state (initGroupData type 1);
     * either a device matched by group pid and type or the group's first device.
     */
    DeviceModel mDeviceModel;
    GroupModel mGroupModel;
    GroupEditAdapter mAdapter;
    boolean editEnable;
    String groupName;
    /**
     * Row data shared with mAdapter: initGroupData clears and refills this same list, so the
     * adapter shows new rows once it is notified.
     */
    List<ItemBean> beanList = new ArrayList<>();
    @BindView(R.id.ll_bottom_menu)
    LinearLayout mLlBottomMenu;
    @BindView(R.id.item_select_all)
    TextView mItemSelectAll;
    /**
     * True when the page is opened straight into edit state; after a save it also reopens the
     * group's own activity.
     */
    boolean onlyEdit = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_group_edit);
        ButterKnife.bind(this);
        initBlackStatusBar();
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        // Clears old rows because this method runs again after bus events, not only at creation.
        beanList.clear();
        onlyEdit = getIntent().getBooleanExtra("onlyEdit", false);
        // Order matters: the home must load before initNameAndRightMenu reads its member flag, and
        // the group must load before initDeviceModel reads its device list; each step that returns
        // true has already called finish.
        if (initHomeModel()) return;
        if (initGroup()) return;
        if (initDeviceModel()) return;
        initNameAndRightMenu();
        if (this.mGroupModel != null) {
            groupName = mGroupModel.getGroupName();
        }

        // Type 0 loads the current group members, all unchecked, before the adapter wraps
        // beanList.
        initGroupData(0);

        mAdapter = new GroupEditAdapter(beanList);
        rvDevice.setAdapter(mAdapter);
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false);//关闭item变化动画
        initTitle();
        // With onlyEdit the page skips normal state and reloads the rows as edit candidates.
        if (onlyEdit) {
            updateState(GroupEditAdapter.STATE_EDIT);
        }
    }

    /**
     * 初始化右侧界面栏
     */
    private void initNameAndRightMenu() {
        // Members of someone else's home get no edit button, and editEnable is cleared.
        if (homeModel.isMember()) {
            editEnable = false;
            tbMenu.setVisibility(View.GONE);
        } else {
            editEnable = true;
            tbMenu.setVisibility(View.VISIBLE);
            tbMenu.setText(R.string.common_btn_edit);
        }
    }

    /**
     * 初始化群组信息
     */
    private boolean initGroup() {
        // An id with no cached group, including the default 0 when the extra is missing, ends the
        // page.
        editGroupId = this.getIntent().getIntExtra(GROUP_ID, 0);
        this.mGroupModel = SYSdk.getCacheInstance().getGroupForId(this.editGroupId);
        if (mGroupModel == null) {
            LogUtil.e(TAG, "initVariables mGroupModel==null");
            finish();
            return true;
        }
        return false;
    }

    /**
     * 初始化用于取UI资源信息
     */
    private boolean initDeviceModel() {
        // An empty group has no member to copy from, so a matching device is looked up by group
        // pid and type; if none exists the user is told and the page finishes.
        if (this.mGroupModel.getGroupDeviceList() == null || this.mGroupModel.getGroupDeviceList().size() == 0) {
            mDeviceModel = AppHelper.getGroupDevice(this.mGroupModel.getGroupPid(), this.mGroupModel.getGroupType());
            if (mDeviceModel == null) {
                ToastUtil.showToast(this, R.string.group_edit_no_matched_device);
                finish();
            }
        } else {
            this.deviceId = mGroupModel.getGroupDeviceList().get(0).getDid();
            mDeviceModel = SYSdk.getCacheInstance().getDeviceForId(deviceId);
        }
        return false;
    }

    /**
     * 初始化家庭信息
     */
    private boolean initHomeModel() {
        /*此homeId用于判断当前家庭是否为自己的家 来控制编辑权限*/
        homeId = this.getIntent().getIntExtra("homeId", SYSdk.getCacheInstance().getCurrentHomeId());
        homeModel = SYSdk.getCacheInstance().getHomeForId(homeId);
        if (homeModel == null) {
            LogUtil.e(TAG, "initVariables homeModel==null");
            finish();
            return true;
        }
        return false;
    }

    /**
     * Members always see the details title; the owner sees the edit title in edit state and the
     * manage title in the other states.
     */
    private void initTitle() {
        String title;
        if (homeModel.isMember()) {
            title = getString(R.string.group_page_group_details);
        } else {
            if (mAdapter.getState() == GroupEditAdapter.STATE_EDIT) {
                title = getString(R.string.group_page_edit_group);
            } else {
                title = getString(R.string.group_page_manager_group);
            }
        }
        setTitleBar(title);
    }

    /**
     * 初始化群组数据
     */
    private void initGroupData(int type) {
        beanList.clear();
        List<DeviceModel> group = null;
        if (type == 1) {
            //编辑群组
            group = AppHelper.getGroupDevice(mDeviceModel, mGroupModel.getGroupType());
        } else {
            //对应的子设备列表
            group = AppHelper.getDevicesInGroup(mGroupModel);
        }

        for (DeviceModel device : group) {
            ItemBean itemBean = new ItemBean();
            // Null devices from the helper lists are skipped without adding a row.
            if (null == device) {
                continue;
            }
            itemBean.id = device.getDeviceId();
            itemBean.itemIcon = IconManager.getDeviceIcon(device.getProductId());
            itemBean.itemTitle = device.getDeviceName();
            itemBean.itemHint = AppHelper.getRoomName(device.getRoomId());
            if (type == 1) {
                //是否选中
                boolean isCheck = false;
                if (mGroupModel != null) {
                    //是否是群组成员 从缓存中获取
                    List<Integer> did = GroupHelper.getInstance().getDids(mGroupModel.getGroupId());
                    isCheck = did.contains(device.getDeviceId());
                }
                itemBean.itemCheck = isCheck;
            } else {
                itemBean.itemCheck = false;
            }
            itemBean.itemVisible = true;
            beanList.add(itemBean);

        }

    }

    @Override
    protected void initListener() {
        // initVariables may finish early without building an adapter, and then no listeners are
        // attached.
        if (mAdapter == null) {
            return;
        }

        mAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // A long press enters room-move state only for the home owner and only from normal
                // state; returning true consumes the press so no click follows.
                if (homeModel.isMember()) {//不是自己家庭 不可编辑
                    return false;
                }
                if (mAdapter.getState() != GroupEditAdapter.STATE_NORMAL) {
                    return false;
                }
                //隐藏右侧菜单 更新bottom menu
                tbMenu.setVisibility(View.GONE);
                updateState(GroupEditAdapter.STATE_ROOM_MOVE);
                return true;
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ItemBean itemBean = mAdapter.getData().get(position);
                // In normal state a tap opens the device's own screen. The screen class comes from
                // the product manifest, and the tap does nothing when the cached device, the
                // manifest or the class is missing.
                if (mAdapter.getState() == GroupEditAdapter.STATE_NORMAL) {
                    DeviceModel item = SYSdk.getCacheInstance().getDeviceForId(itemBean.id);
                    if (item == null) {
                        return;
                    }
                    BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(item.getProductId());
                    if (deviceManifest != null) {
                        Class deviceActivityClass = deviceManifest.getDeviceConfig().getDeviceActivityClass();
                        if (deviceActivityClass != null) {
                            GroupEditActivity.this.startActivity(deviceActivityClass, item.getDeviceId());
                        }
                    }
                } else if (mAdapter.getState() == GroupEditAdapter.STATE_EDIT || mAdapter.getState() == GroupEditAdapter.STATE_ROOM_MOVE) {
                    //item check
                    if (mAdapter.getState() == GroupEditAdapter.STATE_ROOM_MOVE) {
                        // In room-move state the select-all label follows the toggle result: once
                        // every row is checked it offers unselect-all.
                        if (mAdapter.checkPositon(position)) {
                            mItemSelectAll.setText(R.string.main_page_unselect_all);
                        } else {
                            mItemSelectAll.setText(R.string.main_page_select_all);
                        }
                    } else {
                        //切换选中并更新已选数量
                        mAdapter.checkPositon(position);
                        updateSelectDeviceNum();
                    }
                }
            }
        });
    }

    @OnClick(R.id.tb_menu)
    public void onViewClicked(View view) {
        // A tap is dropped when ButtonFastUtil flags it as a fast repeat; the key it gets is the
        // view id plus the adapter state.
        if (ButtonFastUtil.isFastDoubleClick(view.getId() + mAdapter.getState())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tb_menu:
                if (mAdapter == null) {
                    return;
                }
                // The same button is Edit in normal state and Save in the other states.
                if (mAdapter.getState() == GroupEditAdapter.STATE_NORMAL) {
                    updateState(GroupEditAdapter.STATE_EDIT);
                } else {
                    updateGroupDevices();
                }
                break;
        }
    }

    /**
     * 上传群组设备更改
     */
    private void updateGroupDevices() {
        // Worked example: with members [1, 2, 3] and checked [2, 3, 4], toBeAdd becomes [4] and
        // origin becomes [1], the device to remove.
        List<Integer> origin = GroupHelper.getInstance().getDids(editGroupId);
        // getCheckIds builds a new list on each call, so removing from toBeAdd leaves selected
        // unchanged for the origin step.
        List<Integer> toBeAdd = mAdapter.getCheckIds();
        //当前选中的id
        List<Integer> selected = mAdapter.getCheckIds();

        // Saving with nothing checked is refused, so a group is never emptied from this page.
        if (selected.size() == 0) {
            showToast(R.string.group_page_select_no_device_tip);
            return;
        }
        //需要添加的 － 本来就是群组成员的 = 真正需要添加的设备id
        toBeAdd.removeAll(origin);
        //原有群组成员 - 本次选中的 = 需要删除的设备id
        origin.removeAll(selected);
        LogUtil.d(TAG, "updateGroupDevices() called 本次选中的 selected=" +
                GsonUtils.getGson().toJson(selected));
        LogUtil.d(TAG, "updateGroupDevices() called 需要添加的 toBeAdd=" +
                GsonUtils.getGson().toJson(toBeAdd));
        LogUtil.d(TAG, "updateGroupDevices() called 需要删除的origin=" +
                GsonUtils.getGson().toJson(origin));
        //是否不需更新设备
        UpdateType updateType = toBeAdd.size() == 0 && origin.size() == 0 ? UpdateType.UPDATE_INFO : UpdateType.UPDATE_DEVICE;
        showProgress(R.string.global_tip_saving);
        SYSdk.getGroupInstance().
                updateGroup(this.editGroupId,
                        AppHelper.convertListToIntArray(toBeAdd),
                        AppHelper.convertListToIntArray(origin),
                        groupName, updateType, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object resp) {
                        // On success the group change and a home-list refresh request are
                        // broadcast before the page closes.
                        EventBus.getDefault().post(new GroupEvent(3));
                        postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("REQUEST_HOME_LIST GroupEditActivity#save"));
                        dismissProgress();
                        finish();

                        // For onlyEdit, posting what 6 makes any subscribed GroupEditActivity
                        // finish, and the group's own activity from the manifest is then started.
                        if (onlyEdit) {
                            EventBus.getDefault().post(new GroupEvent(6));
                            BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(mGroupModel.getGroupPid());
                            if (deviceManifest != null) {
                                Class deviceActivityClass = deviceManifest.getDeviceConfig().getGroupActivityClass();
                                if (deviceActivityClass != null) {
                                    GroupEditActivity.this.startActivity(deviceActivityClass, mGroupModel.getGroupId());
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(String code, String msg) {
                        // On failure the page stays in its current state with the checks intact,
                        // and the server message is shown.
                        dismissProgress();
                        showToast(msg);
                    }
                });

    }

    /**
     * 更新当前页面状态
     *
     * @param state
     */
    private void updateState(int state) {
        // Normal and room-move states both reload members unchecked; only normal resets the hint
        // text and shows the Edit button.
        if (state == GroupEditAdapter.STATE_NORMAL) {
            initGroupData(0);
            mLlBottomMenu.setVisibility(View.GONE);
            tbMenu.setVisibility(View.VISIBLE);
            tbMenu.setText(R.string.common_btn_edit);
            tvHint.setText(R.string.group_page_tips_2);
            mAdapter.setState(state);
        } else if (state == GroupEditAdapter.STATE_ROOM_MOVE) {
            initGroupData(0);
            mLlBottomMenu.setVisibility(View.VISIBLE);
            tbMenu.setVisibility(View.GONE);
            mAdapter.setState(state);
        } else if (state == GroupEditAdapter.STATE_EDIT) {
            mLlBottomMenu.setVisibility(View.GONE);
            tbMenu.setVisibility(View.VISIBLE);
            tbMenu.setText(R.string.common_btn_save);
            initGroupData(1);
            mAdapter.setState(state);
            updateSelectDeviceNum();
        }
        // The title depends on the adapter state, so it is set after the state changes.
        initTitle();
    }

    /**
     * 更新所选设备数
     */
    private void updateSelectDeviceNum() {
        // The suffix is made plural for any count other than 1, including 0, by turning "device"
        // into "devices".
        String string = getString(R.string.room_edit_page_select_suffix);
        tvHint.setText(getString(R.string.room_edit_page_select_prefix)
                + getString(R.string.blank_space) + mAdapter.getCheckSize()
                + getString(R.string.blank_space)
                + (mAdapter.getCheckSize() == 1 ? string : string.replace("device", "devices")));
    }

    @NonNull
    private int[] getDevices() {
        List<Integer> deviceIds = new ArrayList<>();
        for (ItemBean item : mAdapter.getData()) {
            if (item.itemCheck) {
                deviceIds.add(item.id);
            }
        }
        int[] ints = new int[deviceIds.size()];
        for (int i = 0; i < deviceIds.size(); i++) {
            ints[i] = deviceIds.get(i);
        }
        return ints;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent groupEvent) {
        if (groupEvent == null) return;
        if (groupEvent.getWhat() == 6) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msgObj) {
        // Each case that reloads calls initListener after initVariables because the reload builds
        // a new adapter with no listeners.
        switch (msgObj.what) {

            case EventMsgObject.DATA_LOAD_HOME:
                // When the home is gone from the reloaded data the page is finished.
                if (SYSdk.getCacheInstance().getHomeForId(homeId) == null) {
                    finish();
                }
                initVariables();
                initListener();

                break;
            case EventMsgObject.DATA_CHANGE_DEVICE_INFO:
                try {
                    int deviceId = (Integer) msgObj.object;
                    // Only a change to a device that is in this group reloads the page.
                    if (GroupHelper.getInstance().getDids(this.mGroupModel.getGroupId()).contains(deviceId)) {
                        initVariables();
                        initListener();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EventMsgObject.SY_DEVICE_DELETE:
                try {
                    int deviceId = (Integer) msgObj.object;
                    if (msgObj.object == null)
                        break;
                    // The deleted device is dropped from the cached group model before the reload,
                    // so it no longer appears as a member.
                    mGroupModel.removeGroupDevice(deviceId);
                    initVariables();
                    initListener();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

        }
    }

    @OnClick({R.id.item_select_all, R.id.menu_move, R.id.item_cancel})
    public void onMenuViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_select_all:
                //全选或者反选
                if (mAdapter.selectAll()) {
                    mItemSelectAll.setText(R.string.main_page_unselect_all);
                } else {
                    mItemSelectAll.setText(R.string.main_page_select_all);
                }
                break;
            case R.id.menu_move:
                onMenuMove();
                break;
            case R.id.item_cancel:
                // Cancel leaves room-move state and reloads the members unchecked.
                updateState(GroupEditAdapter.STATE_NORMAL);
                break;
        }
    }

    /**
     * 底部菜单栏：将选中设备移动到其他房间
     */
    public void onMenuMove() {
        // Moving with nothing checked shows a toast and opens no dialog.
        if (mAdapter.getCheckSize() == 0) {
            ToastUtil.showToast(App.getApp(), App.getApp().getString(R.string.device_countdown_select_device));
            return;
        }
        //可选的房间列表
        final List<ItemBean> beanList = AppHelper.getItemBeans();
        new MoveDeviceDialog(mContext, beanList, new MoveDeviceDialog.DialogListener() {
            @Override
            public void onItemClick(int position) {
                //移动到某个房间
                showProgress(R.string.global_tip_move_ing);
                // The map is built from the chosen room's id and the checked device ids and sent
                // for the cache's current home id.
                Map<Integer, List<Integer>> longListMap = AppHelper.getRoomDeviceMap(
                        beanList.get(position).id, mAdapter.getCheckIds());
                SYSdk.getRoomInstance().updateRoomDevice(
                        SYSdk.getCacheInstance().getCurrentHomeId(), longListMap, new ResultCallBack() {
                            @Override
                            public void onSuccess(Object resp) {
                                dismissProgress();
                                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICE_MOVE_TO_DEVICE));
                                showToast(R.string.global_tip_move_success);
                                // After a move the page returns to normal state, which reloads the
                                // rows so the room hints are current.
                                updateState(GroupEditAdapter.STATE_NORMAL);
                            }

                            @Override
                            public void onError(String code, String msg) {
                                dismissProgress();
                                showToast(msg);
                            }
                        });
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        //非普通模式时 先回到普通模式
        if (mAdapter.getState() == GroupEditAdapter.STATE_NORMAL) {
            super.onBackPressed();
        } else {
            updateState(GroupEditAdapter.STATE_NORMAL);
        }
    }

}
