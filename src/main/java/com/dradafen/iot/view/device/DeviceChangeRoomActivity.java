/*
 * Lets the user move the current device into a room of the current home. A single-choice list is
 * built with the default room always first, followed by every other cached room, and the device's
 * current room is pre-checked. Pressing save sends a one-entry room-to-device map to the SDK. On
 * success the page closes and events are posted so other screens reload. On failure only the
 * progress dialog is dismissed.
 */
package com.dradafen.iot.view.device;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.event.DeviceToRoomEvent;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.view.adpter.DeviceChangeRoomAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import com.dradafen.iot.common.EventMsgObject;

public class DeviceChangeRoomActivity extends BaseActionActivity {
    protected DeviceModel curDevice;
    @BindView(R.id.rv_room)
    RecyclerView rvRoom;
    DeviceChangeRoomAdapter mAdapter;
    protected int curDeviceId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_room_change);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_device_mgr_page_room), getString(R.string.common_btn_save));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // getItemBeans reads curDevice.getRoomId(), so the device must be present in the cache
        // before the adapter is built.
        curDeviceId = getStartType();
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        mAdapter = new DeviceChangeRoomAdapter(getItemBeans());
        rvRoom.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvRoom.setAdapter(mAdapter);
    }

    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> list;
        list = new ArrayList<>();
        // The default-room row starts with id 0 and checked. If the cache has a room with the
        // default name, that room's id and check state replace these values. If it does not, the
        // row keeps id 0 and stays checked.
        ItemBean allBean = new ItemBean(0, App.getApp().getString(R.string.room_name_default));
        allBean.itemTitle = App.getApp().getString(R.string.room_name_default1);
        allBean.itemCheck = true;
        list.add(allBean);

        List<RoomModel> roomList = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        for (RoomModel roomModel : roomList) {
            // The default room is found by comparing names, not ids, and it is merged into row 0
            // rather than added again. Example: the device is in room 7 and the rooms are [default
            // id 3, Kitchen id 7]. The result is [default(id 3, unchecked), Kitchen(id 7,
            // checked)].
            if (roomModel.getRoomName() != null && roomModel.getRoomName().equals(App.getApp().getString(R.string.room_name_default))) {
                boolean itemCheck = curDevice.getRoomId() == roomModel.getRoomId();
                list.get(0).itemCheck = itemCheck;
                list.get(0).id = roomModel.getRoomId();
                continue;
            }

            ItemBean itemBean = new ItemBean(IconManager.getRoomIcon(roomModel.getRoomIcon()), roomModel.getRoomName());
            itemBean.id = roomModel.getRoomId();
            itemBean.itemCheck = curDevice.getRoomId() == roomModel.getRoomId();
            itemBean.itemTitle = roomModel.getRoomName();
            list.add(itemBean);
        }
        return list;
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position is passed to setItemChecked; save later reads the row back
                // with getCheckedItem.
                mAdapter.setItemChecked(position);
            }
        });
    }

    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        // Repeated taps on the save button within the fast-click window are dropped, so the
        // request is not sent twice.
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_menu))
            return;
        save();
    }

    private void save() {
        ItemBean checkedItem = mAdapter.getCheckedItem();
        // Progress is shown before the checks. Every path must dismiss it: here when nothing is
        // checked, and otherwise inside addDeviceToRoom.
        showProgress(R.string.global_tip_modify_ing);
        if (checkedItem != null) {
            Map<Integer, List<Integer>> roomDeviceMap = getRoomDeviceMap(checkedItem.id);
            addDeviceToRoom(roomDeviceMap, checkedItem.id);
        } else {
            dismissProgress();
        }
    }

    @NonNull
    private Map<Integer, List<Integer>> getRoomDeviceMap(int roomId) {
        List<Integer> deviceIdList = new ArrayList<>();
        deviceIdList.add(curDeviceId);
        Map<Integer, List<Integer>> roomDeviceMap = new HashMap<>();
        if (deviceIdList.size() > 0) {
            roomDeviceMap.put(roomId, deviceIdList);
        }
        return roomDeviceMap;
    }

    private void sendData() {
        if (curDeviceId != 0) {
            int homeId = SYSdk.getCacheInstance().getCurrentHomeId();
            List<RoomModel> roomList = SYSdk.getCacheInstance().getRoomList(homeId);
            if (roomList == null || roomList.size() == 0) {
                return;
            }
            ItemBean checkedItem = mAdapter.getCheckedItem();
            int roomId = 0;
            if (roomList != null && roomList.size() > 0) {
                for (int i = 0; i < roomList.size(); i++) {
                    Log.i("TAG", "roomId:" + roomId);
                    if (roomList.get(i) != null && checkedItem != null)
                        if (roomList.get(i).getRoomName().equals(checkedItem.itemTitle)) {
                            roomId = roomList.get(i).getRoomId();
                            Log.i("TAG", "roomId:" + roomId);
                        }
                }
            }
            List<Integer> deviceIdList = new ArrayList<>();
            deviceIdList.add(curDeviceId);
            Map<Integer, List<Integer>> roomDeviceMap = new HashMap<>();
            roomDeviceMap.put(roomId, deviceIdList);

            SYSdk.getRoomInstance().updateRoomDevice(homeId, roomDeviceMap, new ResultCallBack() {

                @Override
                public void onSuccess(Object response) {
                    Log.i("deviceControl", "onSuccess() called");
                    EventBus.getDefault().post(new DeviceToRoomEvent(100));

                }

                @Override
                public void onError(String code, String error) {
                    Log.i("deviceControl", "onError() called with: code = [" + code + "], error = [" + error + "]");

                }
            });
        }
    }

    private void addDeviceToRoom(Map<Integer, List<Integer>> roomDeviceMap, final int roomId) {
        // Without a network connection, no request is made and the page stays open.
        if (!checkNetConnect(this)) {
            dismissProgress();
            return;
        }
        SYSdk.getRoomInstance().updateRoomDevice(SYSdk.getCacheInstance().getCurrentHomeId(), roomDeviceMap, new ResultCallBack() {

            @Override
            public void onSuccess(Object response) {
                Log.i("deviceControl", "onSuccess() called");
                // On success the progress dialog is dismissed and the page finishes. A
                // DeviceToRoomEvent with code 100 is posted, and then a home-list reload request
                // tagged with its source.
                dismissProgress();
                finish();
                EventBus.getDefault().post(new DeviceToRoomEvent(100));
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("REQUEST_HOME_LIST RoomEditActivity#addDeviceToRoom"));

            }

            @Override
            public void onError(String code, String error) {
                // On error the page stays open with the user's choice intact, so saving can be
                // tried again.
                dismissProgress();
                Log.i("deviceControl", "onError() called with: code = [" + code + "], error = [" + error + "]");

            }
        });
    }

}
