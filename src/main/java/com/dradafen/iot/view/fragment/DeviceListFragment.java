/*
 * Shows the devices of one room as cards in a RecyclerView grid; for room id 0 it shows all
 * devices, plus group cards. loadDeviceList builds the card list from the SDK cache and hands it
 * to HomeAdapter. Taps open a device or group screen, and taps on the card icon toggle power. A
 * long press by a home admin starts a multi-select menu mode, shown through MainActivity and
 * HomeFragment, and that menu's select-all, hide, delete and move actions come back through the
 * OnMainViewAction callbacks. EventBus messages on the main thread either rebuild the whole list
 * or refresh one device or group by id.
 */
package com.dradafen.iot.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import app.util.NetStatusUtil;
import com.dradafen.iot.common.SpacesItemDecoration2;
import com.dradafen.iot.data.bean.CardBean;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.event.GroupEvent;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.helper.MeshDeviceHelper;
import com.dradafen.iot.helper.MeshGroupHelper;
import com.dradafen.iot.manager.view.OnMainViewAction;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.dialog.MoveDeviceDialog;
import com.dradafen.iot.ui.dialog.WifiDisableDialog;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.addDevice.AddDeviceNewActivity;
import com.dradafen.iot.view.adpter.CustomGridLayoutManager;
import com.dradafen.iot.view.adpter.HomeAdapter;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.iot.view.group.GroupEditActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;


/**
 * Reached through the newInstance factory, so the room id arrives in the arguments bundle. The
 * base class calls initView, initVariables and initListener to build the view, the adapter and the
 * click handlers.
 */
public class DeviceListFragment extends BaseActionFragment implements OnMainViewAction {

    private static final String TAG = "DeviceListFragment";
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    /**
     * Replaced as a whole by every load. The same list object is passed to HomeAdapter, so after a
     * reload this field and the adapter's data refer to the same list.
     */
    private List<CardBean> curCardList = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private GridLayoutManager layoutManager;
    private WifiDisableDialog wifiDisableDialog = null;
    private SpacesItemDecoration2 itemDecoration;
    Unbinder unbinder;

    /**
     * Room id read from the arguments in initView. 0 means the all-rooms page: only that page
     * handles device additions and group events, and only there are grouped devices folded into
     * group cards.
     */
    private int curRid;
    /**
     * 无设备的页面
     */
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Set in onAttach only when the host context is a MainActivity. Every use is null-checked, so
     * with another host the menu updates are skipped.
     */
    private MainActivity mMainActivity;


    /**
     * Stores the room id and index under fixed bundle keys. This class only reads the room id
     * back, in initView and in deviceAllChange.
     */
    public static DeviceListFragment newInstance(int rid, int index) {
        DeviceListFragment fragment = new DeviceListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("fragment_room_id", rid);
        bundle.putInt("fragment_room_index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registers this instance as an EventBus subscriber before the base class creates the
        // view, so both onEventMainThread methods below can receive posts from here on.
        registerEventBus();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        // root is a field of the base class and holds the inflated layout that this method
        // returns.
        root = inflater.inflate(R.layout.fragment_device_list, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0, which selects the all-rooms mode.
            curRid = bundle.getInt("fragment_room_id", 0);
            LogUtil.d(TAG, "initView() called with: curRid = [" + curRid + "]");
        }

        // Binding fills rvDevice and llEmpty, which initHomeList needs. The returned unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, root);
        getHomeFragment();
        return root;
    }

    @Override
    protected void initVariables() {

        // initListener dereferences homeAdapter, which only exists after initHomeList, so this
        // step must run before the listeners are attached.
        initHomeList();

    }


    /**
     * 加载设备列表
     */
    private void initHomeList() {
        curCardList = loadDeviceList(curRid);
        // The layout uses one column when the list holds the add card (cardType 5), and two
        // columns otherwise. For example, an empty room yields just the add card, so column is 1;
        // three device cards give column 2.
        int column = isShowAddView(curCardList) ? 1 : 2;
        layoutManager = new CustomGridLayoutManager(mContext, column);
        // The item decoration gets the same column count as the layout manager. deviceAllChange
        // later updates both together so the spacing always matches the columns.
        itemDecoration = new SpacesItemDecoration2(column, 18, false);
        homeAdapter = new HomeAdapter(curCardList);
        // Stable ids, together with the disabled change animation below, let single-card updates
        // from updateOnceDevice and updateOnceGroupId redraw in place.
        homeAdapter.setHasStableIds(true);
        homeAdapter.openLoadAnimation();
        rvDevice.setAdapter(homeAdapter);
        rvDevice.addItemDecoration(itemDecoration);
        rvDevice.setLayoutManager(layoutManager);
        ((SimpleItemAnimator) rvDevice.getItemAnimator()).setSupportsChangeAnimations(false); //去除item刷新的闪烁

        if ("NVC".equals("NVC")) {
            llEmpty.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(curCardList.size() == 0 ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    protected void initListener() {

        // In normal mode a tap opens the card's screen, but only while the network is connected.
        // In menu mode the tap toggles the card's selection instead. Any exception, such as a
        // stale position, is caught and logged.
        homeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    //如果不是选择模式
                    if (!homeAdapter.isMenuMode()) {
                        if (NetStatusUtil.isConnected(App.getApp())) {
                            startDeviceActivity(position);
                        } else {
                            showToast(R.string.global_tip_network_error);
                        }
                    } else { //如果是选择模式
                        CardBean cardBean = homeAdapter.getData().get(position);
                        checkDevice(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // In normal mode only a click on item_icon does anything: it toggles power when the
        // network is connected. In menu mode only cards of cardType 0 can be selected this way.
        homeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                try {
                    if (!homeAdapter.isMenuMode()) {
                        if (view.getId() == R.id.item_icon) {
                            LogUtil.d(TAG, "onItemChildClick() called with:  position = [" + position + "]");
                            if (NetStatusUtil.isConnected(App.getApp())) {
                                deviceOnOff(view, position);
                            } else {
                                showToast(R.string.global_tip_network_error);
                            }
                        }
                    } else {
                        CardBean cardBean = homeAdapter.getData().get(position);
                        if (cardBean.cardType == 0) {
                            checkDevice(position);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Does nothing unless checkNetConnect passes. It always returns true, which marks the long
        // press as handled.
        homeAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

                if (checkNetConnect(getActivity())) {
                    try {

                        HomeFragment homeFragment = getHomeFragment();
                        if (homeFragment != null) {
                            // Records this page in HomeFragment.mCurrentFragment before the menu
                            // is shown.
                            homeFragment.mCurrentFragment = DeviceListFragment.this;
                        }

                        CardBean cardBean = homeAdapter.getData().get(position);
                        if (cardBean.cardType == 0) {
                            LogUtil.d(TAG, "onItemLongClick()  this = [" + DeviceListFragment.this + "]");
                            CardBean tmpCardBean = homeAdapter.getData().get(position);
                            //如果不是管理员 不可以长按选择
                            if (!AppHelper.isCurrentHomeAdmin()) {
                                ToastUtil.showToast(getContext(), R.string.home_page_long_press_auth_tip);
                                return true;
                            }

                            // Cards that wrap a DeviceModel start a device menu (1); cards without
                            // one are treated as group cards (2).
                            int menuType = tmpCardBean.deviceModel != null ? 1 : 2; //类型 1设备 或者 2 分组
                            if (!homeAdapter.isMenuMode()) {
                                // Menu mode is entered only on the first long press. Later long
                                // presses while it is active just show the menu again, and the
                                // selection is left unchanged.
                                homeAdapter.setMenuMode(menuType, true, false);
                                if (mMainActivity != null) {
                                    mMainActivity.showMenu(menuType);
                                    // Sends {selectable count, checked count}. For example, 5
                                    // cards of the menu type with 2 shared and 1 checked gives {3,
                                    // 1}.
                                    mMainActivity.updateMenu(new int[]{homeAdapter.getItemCountByMenuType() - homeAdapter.getSharedNum(), homeAdapter.getCheckNum()});
                                }
                            } else {
                                if (mMainActivity != null) {
                                    mMainActivity.showMenu(menuType);
                                }
                            }
                            HomeFragment homeFragment2 = getHomeFragment();
                            if (homeFragment2 != null) {
                                homeFragment2.showMenu(menuType);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                return true;
            }
        });


    }

    /**
     * Toggles one card's selection in the adapter, then pushes fresh counts to the activity's menu
     * so its display stays in step with the adapter.
     */
    private void checkDevice(int position) {
        homeAdapter.checkDevice(position);
        if (mMainActivity != null) {
            // The menu receives {count for the current menu type minus shared items, checked count}.
            mMainActivity.updateMenu(new int[]{homeAdapter.getItemCountByMenuType() - homeAdapter.getSharedNum(), homeAdapter.getCheckNum()});
        }
    }


    //------------------------------------- EventBus  Start -------------------------------------//

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, this + "onEventMainThread() called with: event = [" + event + "] rid= [" + curRid + "]");
        if (event == null) {
            return;
        }

        switch (event.what) {
            case EventMsgObject.STATE_DEVICE_INFORM:
            case EventMsgObject.DATA_CHANGE_DEVICE_INFO:
                // Both event kinds must carry an Integer device id in event.object; the cast is
                // not inside a try. Only the matching card is refreshed, not the whole list.
                deviceChange((int) event.object);
                break;
            case EventMsgObject.STATE_DEVICES_INFORM:
                deviceAllChange();
                break;
            // Newly added devices are reloaded only on the all-rooms page, rid 0.
            case EventMsgObject.SY_DEVICE_ADD:
                if (curRid == 0) { // 只有0 代表所有房间的设备
                    deviceAllChange();
                }
                break;
            case EventMsgObject.SY_DEVICE_DELETE:
            case EventMsgObject.SY_DEVICE_UPDATE:
            case EventMsgObject.SY_DEVICE_MOVE_TO_DEVICE:
                // Deletes, updates and moves can change any room's contents, so every page
                // rebuilds its full list.
                Log.i(TAG, "deviceAllChange loadDeviceList");
                deviceAllChange();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        //分组只在所有设备页面(rid为0)处理
        if (curRid != 0) {
            return;
        }
        switch (event.getWhat()) {
            // These codes trigger a full reload. Code 5 is also what processEmptyGroup posts after
            // deleting an empty group, so that deletion refreshes the all-rooms page.
            case 3:
            case 5:
            case 6:
                deviceAllChange();
                break;

            case GroupEvent.DATA_CHANGE_GROUP_INFO:
            case GroupEvent.STATE_GROUP_INFORM:
                // event.getObject() must be an Integer group id; only that group's card is
                // refreshed.
                int changeGroupId = (int) event.getObject();
                groupChange(changeGroupId);
                break;

            default:
                break;
        }
    }

    /**
     * Rebuilds the card list and switches the grid between one and two columns to match it. Any
     * exception is caught and logged, and the previous data then stays on screen.
     */
    public void deviceAllChange() {
        try {
            // The room id is read again from the arguments, not from curRid, so a value set
            // through setCurRid does not change which room is reloaded here. With null arguments
            // this throws, and the catch below leaves the list unchanged.
            int rid = getArguments().getInt("fragment_room_id");
            Log.i(TAG, "deviceAllChange FRAGMENT_ROOM_ID:" + rid);
            curCardList = loadDeviceList(rid);
            int spanCount = isShowAddView(curCardList) ? 1 : 2;
            // llEmpty is null-checked because this can run from an event after the view bindings
            // are released.
            if (llEmpty != null) {
                //空页面的显示 与隐藏
                if ("NVC".equals("NVC")) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(curCardList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            }

            // Span counts are updated before setNewData so the new cards are laid out with the
            // matching column count, for example one column when only the add card remains.
            itemDecoration.setSpanCount(spanCount);
            layoutManager.setSpanCount(spanCount);
            homeAdapter.setNewData(curCardList);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 上报更新各自的界面本身
     *
     * @param deviceId
     */
    public void deviceChange(int deviceId) {
        try {
            // Delegates to the adapter by device id. If the adapter does not exist yet, the
            // exception is caught and the event is dropped.
            homeAdapter.updateOnceDevice(deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void groupChange(int groupId) {
        try {
            // Same as deviceChange, but for the group card with this group id.
            homeAdapter.updateOnceGroupId(groupId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //------------------------------------- EventBus  End   -------------------------------------//


    public List<CardBean> loadDeviceList(final int rid) {
        // Builds the cards for a room. rid 0 takes every cached device plus the group list; any
        // other rid takes only the devices of that room in the current home, and the group list
        // stays null.
        LogUtil.d(TAG, "loadDeviceList() called start rid=" + rid);
        List<CardBean> cardList = new ArrayList<>();
        List<DeviceModel> deviceModels = null;
        List<GroupModel> groupModels = null;
        if (rid == 0) {
            deviceModels = SYSdk.getCacheInstance().getDeviceList();
            groupModels = SYSdk.getCacheInstance().getGroupList();
            Log.d(TAG, "loadDeviceList() called with: groupModels = [" + groupModels + "]");
        } else {
            deviceModels = SYSdk.getCacheInstance().getDeviceList(SYSdk.getCacheInstance().getCurrentHomeId(), rid);
        }
        if (deviceModels != null && deviceModels.size() > 0) {
            for (DeviceModel deviceModel : deviceModels) {
                // Writes the room name onto each model before the model is wrapped in a card.
                deviceModel.setRoomName(AppHelper.getRoomName(deviceModel.getRoomId()));
                // On the all-rooms page, devices that belong to a group are left out, because the
                // group card stands for them. On a room page every device is listed. Example: rid
                // 0 with devices A and B, where B is in a group, yields only A's card.
                if (!GroupHelper.getInstance().isDeviceInGroup(deviceModel.getDeviceId()) || rid != 0) {
                    cardList.add(new CardBean(deviceModel, 0));
                }
            }

            Log.i(TAG, "loadDeviceList() called with cardList.size():" + cardList.size());

        } else { //无设备
            if ("NVC".equals("NVC")) { //无分组时显示加号图标
                // groupModels is only fetched for rid 0, so on a room page it is null here and an
                // empty room gets the add card (type 5). On the all-rooms page the add card
                // appears only when there are no groups either.
                if (groupModels == null || groupModels.size() == 0) {
                    cardList.add(new CardBean(5));
                }
            } else {
                if (rid == 0) { //rid = 0, 无设备有分组的话,不显示加号图标
                    if (groupModels == null || groupModels.size() == 0) {
                        cardList.add(new CardBean(5));
                    }
                }
            }
        }
        //处理分组
        if ("NVC".equals(BrandType.SYKJ.getName())) {
            if (groupModels != null && groupModels.size() > 0) {
                for (GroupModel groupModel : groupModels) {
                    CardBean cardBean = new CardBean(groupModel, 0);
                    cardList.add(cardBean);
                }
            }
        }


        LogUtil.d(TAG, "loadDeviceList() end called rid=" + rid);
        return cardList;
    }


    /**
     * 进入设备对应的Activity
     *
     * @param position 宫格的数据脚标
     */
    private void startDeviceActivity(int position) {
        // Opens the screen that matches the card type. Type 5 opens the add-device flow. Types 0
        // and 3 open a device or group activity, which the SDK resource manifest looks up by
        // product id.
        try {
            // Positions past the end are logged and ignored. Other failures fall into the catch
            // block below.
            if (homeAdapter.getData().size() > position) { //防止脚标越界
                CardBean cardBean = homeAdapter.getData().get(position);
                if (cardBean.cardType == 5) { //type 5 添加按钮
                    startActivity(AddDeviceNewActivity.class);
                } else if (cardBean.cardType == 0 || cardBean.cardType == 3) { //设备 和分组

                    if (cardBean.deviceModel != null) {
                        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(cardBean.deviceModel.getProductId());
                        // If there is no manifest or no activity class for the product, the tap
                        // silently does nothing.
                        if (deviceManifest != null) {
                            Class atyActivityClass = deviceManifest.getDeviceConfig().getDeviceActivityClass();
                            if (atyActivityClass != null) {
                                startActivity(atyActivityClass, cardBean.deviceModel.getDeviceId());
                            }
                        }
                    } else if (cardBean.mGroupModel != null) {
                        // An empty group shows a toast or the admin dialog instead of opening a
                        // group screen.
                        boolean isProcessEmptyGroup = processEmptyGroup(cardBean);
                        if (isProcessEmptyGroup) {
                            return;
                        }
                        // A group's manifest is found through the product id that GroupHelper
                        // derives from the group model.
                        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(GroupHelper.getPid(cardBean.mGroupModel));
                        if (deviceManifest != null) {
                            Class atyActivityClass = deviceManifest.getDeviceConfig().getGroupActivityClass();
                            if (atyActivityClass != null) {
                                startActivity(atyActivityClass, cardBean.mGroupModel.getGroupId());
                            }
                        }
                    }
                }
            } else {
                LogUtil.d(TAG, "startDeviceActivity() error with: position = [" + position + "]");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 处理空分组
     *
     * @param cardBean
     * @return 分组为空时返回true
     */
    private boolean processEmptyGroup(CardBean cardBean) {

        // A null device list counts the same as an empty one. For such a group, non-admins get a
        // toast and admins get a dialog to delete or edit the group. The method returns true for
        // any empty group, whatever the user then chooses, so the caller stops there.
        if (cardBean.mGroupModel.getGroupDeviceList() == null || cardBean.mGroupModel.getGroupDeviceList().size() == 0) {
            // 分组为空，没有设备的情况
            if (!AppHelper.isCurrentHomeAdmin()) {
                ToastUtil.showToast(App.getApp(), R.string.gourp_no_device_tip);
            } else {
                new AlertMsgDialog(getContext(), "", getString(R.string.gourp_no_device_tip),
                        R.string.group_mgr, R.string.group_page_delete_group, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Deletes the group through the SDK. On success it posts GroupEvent 5 with
                        // the group id, which the GroupEvent handler turns into a full reload on
                        // the rid 0 page. On error the SDK's message is shown as a toast.
                        SYSdk.getGroupInstance().deleteGroup(cardBean.mGroupModel.getGroupId(), new ResultCallBack() {
                            @Override
                            public void onSuccess(Object bean) {
                                //成功
                                dismissProgress();
                                EventBus.getDefault().post(new GroupEvent(5)
                                        .append(cardBean.mGroupModel.getGroupId()));
                            }

                            @Override
                            public void onError(String code, String error) {
                                showToast(error);
                            }
                        });
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //进入分组编辑页面
                        if (AppHelper.getGroupDevice(cardBean.mGroupModel.getGroupPid(), cardBean.mGroupModel.getGroupType()) == null) {
                            ToastUtil.showToast(getActivity(), R.string.group_edit_no_matched_device);
                            return;
                        }
                        Intent intent = new Intent(getActivity(), GroupEditActivity.class);
                        // GroupEditActivity receives the group id, and onlyEdit set to true.
                        intent.putExtra("GROUP_ID", cardBean.mGroupModel.getGroupId());
                        intent.putExtra("onlyEdit", true);
                        startActivity(intent);
                    }
                }).show();
            }
            return true;
        }
        return false;
    }


    /**
     * Reports false when the adapter has not been created yet, or when the check throws.
     */
    public boolean isMenuMode() {
        try {

            LogUtil.i(TAG, "isMenuMode homeAdapter=" + homeAdapter);

            if (homeAdapter != null && homeAdapter.isMenuMode()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 对应的控制接口
     */
    private void deviceOnOff(View view, int position) {
        // Toggles power for one device or group card. Only the icon and on/off views are handled,
        // and any exception is caught and logged.
        if (view.getId() == R.id.item_icon || view.getId() == R.id.item_onoff) {
            try {
                CardBean cardBean = homeAdapter.getData().get(position);
                if (cardBean.deviceModel != null) {
                    BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(cardBean.deviceModel.getProductId());
                    //不支持的设备类型，则不执行任何逻辑
                    if (deviceManifest == null) {
                        LogUtil.e(TAG, "deviceOnOff: 不支持的设备类型");
                        return; //不支持的设备直接返回
                    } else if (deviceManifest.getDeviceConfig().isLowPowerDevice) {
                        return; // 低功耗设备不控制
                    }
                    // This one product id is also treated as unsupported, so tapping its icon has
                    // no effect.
                    if (cardBean.deviceModel.getProductId().equals("0001070D000101")) {
                        LogUtil.e(TAG, "deviceOnOff: 不支持的设备类型");
                        return;
                    }
                    if (view.getId() == R.id.item_icon) {
                        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.img_press));
                    }
                    int deviceId = cardBean.deviceModel.getDeviceId();
                    // The target state is the opposite of the current one. For example, a device
                    // that reads as on is sent false.
                    boolean onoff = !DeviceHelper.isOnOff(cardBean.deviceModel); // 与图标状态相反
                    // Offline devices only get a toast. Online mesh devices are switched through
                    // MeshDeviceHelper, whose errors go to processBleErrorCode. Other devices go
                    // through DeviceHelper without a callback here.
                    if (AppHelper.isDeviceOnLine(cardBean.deviceModel)) {
                        if (AppHelper.isBleMeshDevice(cardBean.deviceModel)) {
                            MeshDeviceHelper.getInstance().controlOnOff(deviceId, onoff, new ResultCallBack() {
                                @Override
                                public void onSuccess(Object bean) {
                                }

                                @Override
                                public void onError(String code, String error) {
                                    MeshDeviceHelper.getInstance().processBleErrorCode(code);
                                }
                            });
                        } else {
                            DeviceHelper.getInstance().controlOnoff(deviceId, onoff);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.device_off_line_hint);
                    }

                } else if (cardBean.mGroupModel != null) {

                    //分组处理
                    boolean isProcessEmptyGroup = processEmptyGroup(cardBean);
                    // An empty group gets the toast or dialog from processEmptyGroup and is not
                    // switched.
                    if (isProcessEmptyGroup) {
                        return;
                    }

                    // The press animation runs only for the icon, not for the on/off view.
                    if (view.getId() == R.id.item_icon) {
                        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.img_press));
                    }
                    int groupId = cardBean.mGroupModel.getGroupId();
                    boolean onoff = !GroupHelper.isOnOff(cardBean.mGroupModel); // 与图标状态相反
                    // Groups follow the same rule as devices: offline means a toast, and mesh
                    // groups use MeshGroupHelper while the rest use GroupHelper.
                    if (GroupHelper.isOnLine(cardBean.mGroupModel)) {
                        if (AppHelper.isBleMeshGroup(cardBean.mGroupModel)) {
                            MeshGroupHelper.getInstance().controlOnOff(groupId, onoff, new ResultCallBack() {
                                @Override
                                public void onSuccess(Object bean) {
                                }

                                @Override
                                public void onError(String code, String error) {
                                    MeshGroupHelper.getInstance().processBleErrorCode(code);
                                }
                            });
                        } else {
                            GroupHelper.getInstance().controlOnoff(groupId, onoff);
                        }
                    } else {
                        ToastUtil.showToast(getActivity(), R.string.device_off_line_hint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns true as soon as any card has cardType 5. An empty list gives false, which callers
     * turn into two columns.
     */
    public boolean isShowAddView(List<CardBean> deviceModels) {
        boolean isShowAddView = false;
        for (CardBean cardBean : deviceModels) {
            if (cardBean.cardType == 5) {
                isShowAddView = true;
                break;
            }
        }
        return isShowAddView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // curRid is set from the arguments only in initView, so unless setCurRid was called
        // earlier this logs 0.
        LogUtil.d(TAG, "onCreate() called " + this + " curRid=[" + curRid + "]");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtil.d(TAG, "onStart() called" + this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil.d(TAG, "onDestroyView() called" + this);
        // Releases the ButterKnife bindings made in initView. deviceAllChange null-checks llEmpty,
        // since events can still arrive after this point.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy() called " + this + " curRid=[" + curRid + "]");
    }


    @Override
    public void onMenuSelectAll(boolean isAll) {
        if (homeAdapter == null) {
            LogUtil.e(TAG, "onMenuSelectAll homeAdapter==null" + this + " curid=" + curRid);
            return;
        }
        // checkAll reports whether the selection was applied. The menu counts are pushed only in
        // that case.
        boolean isOk = homeAdapter.checkAll(isAll);
        if (mMainActivity != null && isOk) {
            mMainActivity.updateMenu(new int[]{homeAdapter.getItemCountByMenuType() - homeAdapter.getSharedNum(), homeAdapter.getCheckNum()});
        }
    }

    @Override
    public void onMenuHide() {
        if (homeAdapter == null) {
            LogUtil.e(TAG, "onMenuHide homeAdapter==null" + this + " curid=" + curRid);
            return;
        }
        LogUtil.d(TAG, "onMenuHide() called isCurrentFragment");
        // Leaves menu mode with menu type 0. The selection display itself belongs to the adapter.
        homeAdapter.setMenuMode(0, false);
    }

    @Override
    public void onMenuDelete() {
        if (homeAdapter == null) {
            LogUtil.e(TAG, "onMenuDelete homeAdapter==null" + this + " curid=" + curRid);
            return;
        }
        // Falls back to the host activity when mContext is unset. If both are null the delete is
        // skipped, because the confirm dialog needs a context.
        if (mContext == null) {
            mContext = getActivity();
        }
        if (mContext == null) {
            return;
        }
        // Menu type 2 deletes the selected groups; any other type deletes the selected devices. An
        // empty selection gets a toast instead of the confirm dialog.
        if (homeAdapter.getMenuType() == 2) {//删除分组
            int groupNumber = homeAdapter.getCheckIds().size();
            if (groupNumber == 0) {
                ToastUtil.showToast(App.getApp(), App.getApp().getString(R.string.device_countdown_select_group));
            } else {
                new AlertMsgDialog(mContext, R.string.group_page_delete_tips, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress(R.string.group_dismiss_ing, false);
                        // Selected ids are read again when the user confirms, so the ids sent are
                        // those selected at confirm time.
                        List<Integer> ids = homeAdapter.getCheckIds();
                        SYSdk.getGroupInstance().deleteGroupList(ids, new ResultCallBack() {
                            @Override
                            public void onSuccess(Object bean) {
                                dismissProgress();
                                // After a successful delete, the menu is hidden in both
                                // MainActivity and HomeFragment, the list is rebuilt and a toast
                                // confirms. On error only the progress is dismissed and the SDK
                                // message is shown.
                                if (mMainActivity != null) {
                                    mMainActivity.hideMenu();
                                }
                                HomeFragment homeFragment = getHomeFragment();
                                if (homeFragment != null) {
                                    homeFragment.hideMenu();
                                }
                                deviceAllChange();
                                showToast(R.string.global_tip_delete_success);
                            }

                            @Override
                            public void onError(String code, String error) {
                                dismissProgress();
                                showToast(error);
                            }
                        });
                    }
                }).show();
            }
        } else {
            List<Integer> ids = homeAdapter.getCheckIds();
            if (ids.size() == 0) {
                ToastUtil.showToast(App.getApp(), App.getApp().getString(R.string.device_countdown_select_device));
            } else {
                boolean isIcon = false;
                if (ids.size() > 0) {
                    int deviceId = ids.get(0);
                    // Only the first selected id is checked, to choose the gateway wording for the
                    // confirm message.
                    isIcon = AppHelper.checkIsGateway(deviceId);
                }
                new AlertMsgDialog(mContext, isIcon ? R.string.common_setting_page_delete_dialog_msg_gateway : R.string.common_setting_page_delete_dialog_msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress(R.string.global_tip_delete_ing, false);
                        List<Integer> ids = homeAdapter.getCheckIds();

                        Log.i(TAG, "SYSdk.getDeviceInstance().deleteDeviceList:" + ids);
                        // Batch device delete through the SDK. Success and error are handled the
                        // same way as for groups above.
                        SYSdk.getDeviceInstance().deleteDeviceList(ids, new ResultCallBack() {
                            @Override
                            public void onSuccess(Object bean) {
                                dismissProgress();
                                if (mMainActivity != null) {
                                    mMainActivity.hideMenu();
                                }
                                HomeFragment homeFragment = getHomeFragment();
                                if (homeFragment != null) {
                                    homeFragment.hideMenu();
                                }
                                deviceAllChange();
                                showToast(R.string.global_tip_delete_success);
                            }

                            @Override
                            public void onError(String code, String error) {
                                dismissProgress();
                                showToast(error);
                            }
                        });
                    }
                }).show();
            }
        }
    }


    @Override
    public void onMenuMove() { //点击 移动
        // Moves the selected devices to a room picked in MoveDeviceDialog. It needs an adapter, a
        // context and at least one selected id.
        if (homeAdapter == null) {
            LogUtil.e(TAG, "onMenuMove homeAdapter==null");
            return;
        }
        if (mContext == null) {
            mContext = getActivity();
        }
        if (mContext == null) {
            return;
        }
        List<Integer> ids = homeAdapter.getCheckIds();
        if (ids.size() == 0) {
            ToastUtil.showToast(App.getApp(), App.getApp().getString(R.string.device_countdown_select_device));
        } else {
            // The room choices come from AppHelper's item list after filterItemBeans. The tapped
            // position indexes into this same list to find the room id.
            final List<ItemBean> beanList = AppHelper.filterItemBeans(AppHelper.getItemBeans());
            new MoveDeviceDialog(mContext, beanList, new MoveDeviceDialog.DialogListener() {
                @Override
                public void onItemClick(int position) {
                    showProgress(R.string.global_tip_move_ing);
                    int rid = beanList.get(position).id;
                    List<Integer> ids = homeAdapter.getCheckIds();
                    // Builds a single-entry map from the target room to the selected ids. For
                    // example, moving devices 4 and 7 to room 2 gives {2: [4, 7]}, which is sent
                    // for the current home.
                    Map<Integer, List<Integer>> roomMap = getRoomDeviceMap(rid, ids);
                    SYSdk.getRoomInstance().updateRoomDevice(SYSdk.getCacheInstance().getCurrentHomeId(), roomMap, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object bean) {
                            dismissProgress();
                            if (mMainActivity != null) {
                                mMainActivity.hideMenu();
                            }
                            HomeFragment homeFragment = getHomeFragment();
                            if (homeFragment != null) {
                                homeFragment.hideMenu();
                            }

                            // Instead of reloading directly, posts SY_DEVICE_MOVE_TO_DEVICE. Every
                            // subscribed DeviceListFragment handles it with a full reload, so both
                            // the source room page and the target room page refresh.
                            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICE_MOVE_TO_DEVICE));
                            showToast(R.string.global_tip_move_success);
                        }


                        @Override
                        public void onError(String code, String error) {
                            dismissProgress();
                            showToast(error);
                        }
                    });
                }
            }).show();
        }
    }

    @NonNull
    private Map<Integer, List<Integer>> getRoomDeviceMap(int roomId, List<Integer> ids) {
        // One key per call, so a single request always moves every id to the same room.
        Map<Integer, List<Integer>> roomMap = new HashMap<>();
        roomMap.put(roomId, ids);
        return roomMap;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that is not a MainActivity throws ClassCastException, which is caught and
            // logged. mMainActivity then stays null, and the menu calls that check it are skipped.
            mMainActivity = (MainActivity) context;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first HomeFragment held by the FragmentManager that holds this fragment. It
     * returns null when the fragment is not attached or no HomeFragment is found, so callers must
     * null-check.
     */
    public HomeFragment getHomeFragment() {
        if (getFragmentManager() != null) {

            for (Fragment fragment : getFragmentManager().getFragments()) {
                if (fragment instanceof HomeFragment) {
                    return (HomeFragment) fragment;
                }
            }
            return null;
        } else {
            return null;
        }
    }

    public int getCurRid() {
        return curRid;
    }

    /**
     * Changes the rid that the event handlers filter on, but not the rid that deviceAllChange
     * reads from the arguments.
     */
    public void setCurRid(int curRid) {
        this.curRid = curRid;
    }
}
