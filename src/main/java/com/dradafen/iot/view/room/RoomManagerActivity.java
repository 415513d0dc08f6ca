/*
 * Shows the rooms of one home in a list and lets the user open, add, delete, batch-delete and
 * reorder them. Room rows are rebuilt from the SDK cache by getItemBeans, ordered by sortList and
 * handed to RoomManagerAdapter. The adapter's integer state drives the screen: 0 is normal
 * browsing, 1 is multi-select with the bottom menu shown, and 2 is drag-to-sort with a save menu.
 * Delete and sort requests go through the SDK with callbacks that post EventBus messages.
 * onEventMainThread reloads the list from the cache when those messages arrive, but only while the
 * adapter is back in state 0.
 */
package com.dradafen.iot.view.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.ui.dialog.AlertMsgCenterDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.recycleview.OnRecyclerItemClickListener;
import com.dradafen.iot.ui.recycleview.RecyItemTouchHelperCallback;
import com.dradafen.iot.view.adpter.RoomManagerAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Members of a home only browse and edit: long-press and the add-room menu are disabled for them.
 */
public class RoomManagerActivity extends BaseActionActivity {


    @BindView(R.id.tb_back)
    ImageView mTbBack;
    @BindView(R.id.tb_left_menu)
    TextView mTbLeftMenu;
    @BindView(R.id.tb_menu)
    TextView mTbMenu;
    @BindView(R.id.rv_room)
    RecyclerView rvRoom;
    @BindView(R.id.ll_bottom_menu)
    LinearLayout mLlBottomMenu;
    @BindView(R.id.item_select_all)
    TextView mItemSelectAll;
    /**
     * Holds the row data and the 0/1/2 mode used by every click handler below.
     */
    RoomManagerAdapter mAdapter;
    /**
     * Created with dragging off; item_sort turns dragging on, and saving, cancelling or batch
     * delete turn it off again.
     */
    RecyItemTouchHelperCallback itemTouchHelperCallback;
    /**
     * Taken from the "homeId" intent extra, or from the SDK's current home when the extra is
     * absent.
     */
    private int homeId;
    /**
     * Snapshot taken once in initVariables; onLongClick and deleteRoom use it, while initTitlebar
     * and the event handler query the cache again.
     */
    HomeModel homeModel;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_manager);
        ButterKnife.bind(this);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        registerEventBus();
        // Registering before the home lookup means the EventBus subscription exists even when the
        // activity finishes straight away.
        homeId = getIntent().getIntExtra("homeId", SYSdk.getCacheInstance().getCurrentHomeId());
        homeModel = SYSdk.getCacheInstance().getHomeForId(homeId);
        // A home missing from the cache closes the screen before the adapter is built, so nothing
        // below runs for it.
        if (homeModel == null) {
            LogUtil.e(TAG, "initVariables homeModel==null");
            finish();
            return;
        }
        LogUtil.d(TAG, "initVariables() called homeId=" + homeId);
        mAdapter = new RoomManagerAdapter(homeId, R.layout.item_room_manager, true, sortList(getItemBeans()));
        rvRoom.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvRoom.setAdapter(mAdapter);
        // Members get a plain title with the right menu hidden; owners get the add-room menu.
        if (homeModel.isMember()) {
            setTitleBar(getString(R.string.room_manager_page_title));
            mTbMenu.setVisibility(View.GONE);
        } else {
            setTitleAndMenu(getString(R.string.room_manager_page_title), getString(R.string.room_manager_page_add_room));
        }
    }

    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> result = new ArrayList<>();
        List<ItemBean> items = new ArrayList<>();
        //配置房间数据源
        List<RoomModel> roomList = SYSdk.getCacheInstance().getRoomList(homeId);
        for (RoomModel room : roomList) {
            ItemBean itemBean = new ItemBean(IconManager.getRoomIcon(room.getRoomIcon()), room.getRoomName());
            itemBean.id = room.getRoomId();
            int deviceCount = SYSdk.getCacheInstance().getDeviceList(homeId, itemBean.id).size();
            // When the brand name is not "NVC", the default room is skipped as soon as it holds no
            // devices.
            if (!BrandType.SYKJ.getName().equalsIgnoreCase("NVC") && itemBean.id == SYSdk.getCacheInstance().getDefaultRoomId(homeId) && deviceCount == 0) {
                continue;
            }
            // The hint is the device count, a blank-space string and the unit string joined
            // together.
            itemBean.itemHint = deviceCount + getString(R.string.blank_space) + getString(R.string.room_manager_page_num);
            // Pluralises the unit text for every count but one, so 1 reads "device" while 0 or 3
            // read "devices", provided the unit string contains "device".
            if (deviceCount != 1) {
                itemBean.itemHint = itemBean.itemHint.replace("device", "devices");
            }


            // Only rooms other than the home's default room are added, so the default room never
            // appears as a row.
            if (itemBean.id != SYSdk.getCacheInstance().getDefaultRoomId(homeId)) {
                itemBean.itemType = 1;
                itemBean.setSortNum(room.getSortNum());
                items.add(itemBean);
            } else {
                // the default room is not listed
                itemBean.itemType = 0;
            }
        }
        //结果集
        result.addAll(items);
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject eventObject) {
        switch (eventObject.what) {
            case EventMsgObject.DATA_LOAD_ROOM:
                if (SYSdk.getCacheInstance().getHomeForId(homeId) == null) {
                    finish();
                    return;
                }
                if (mAdapter.getState() != 0) {
                    return;
                }
                initTitlebar();
                List<ItemBean> itemBeans = getItemBeans();
                mAdapter.setNewData(sortList(itemBeans));
                mAdapter.setState(0);
                break;
            // These four events share the same reload path as DATA_LOAD_ROOM.
            case EventMsgObject.DATA_LOAD_HOME:
            case EventMsgObject.SY_ROOM_DELETE:
            case EventMsgObject.DATA_UPDATE_ROOM_DEVICE:
            case EventMsgObject.SY_ROOM_UPDATE:
                if (SYSdk.getCacheInstance().getHomeForId(homeId) == null) {
                    finish();
                    return;
                }
                if (mAdapter.getState() != 0) {
                    return;
                }
                initTitlebar();
                mAdapter.setNewData(sortList(getItemBeans()));
                mAdapter.setState(0);
                break;
            default:
                break;
        }

    }

    /**
     * Sorts in place by ascending sort number and returns the same list. Collections.sort is
     * stable, so rows with equal numbers keep their cache order; for example, sort numbers 3, 1, 3
     * become 1, 3, 3 with the two 3s unchanged in relative order.
     */
    private List<ItemBean> sortList(List<ItemBean> itemBeans) {
        Collections.sort(itemBeans, new Comparator<ItemBean>() {
            @Override
            public int compare(ItemBean o1, ItemBean o2) {
                if (o1.getSortNum() > o2.getSortNum()) return 1;
                return o1.getSortNum() == o2.getSortNum() ? 0 : -1;
            }
        });
        Log.i(TAG, "sortList:" + itemBeans.toString());
        return itemBeans;
    }

    /**
     * resetAsNormalState always installs the add-room menu, so for members the title is then
     * overwritten and the right menu hidden again.
     */
    private void initTitlebar() {
        resetAsNormalState();
        if (SYSdk.getCacheInstance().getHomeForId(homeId).isMember()) {
            setTitleBar(getString(R.string.room_manager_page_title));
            mTbMenu.setVisibility(View.GONE);
        } else {
            setTitleAndMenu(getString(R.string.room_manager_page_title), getString(R.string.room_manager_page_add_room));
        }
    }

    @Override
    protected void initListener() {

        // Dragging starts disabled; the callback only lets rows move after setCanDrag(true) in the
        // item_sort branch.
        itemTouchHelperCallback = new RecyItemTouchHelperCallback(mAdapter, false, false);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemTouchHelperCallback);
        itemTouchHelper.attachToRecyclerView(rvRoom);

        rvRoom.addOnItemTouchListener(new OnRecyclerItemClickListener(rvRoom) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position is used directly as an index into the adapter's data list.
                int adapterPosition = vh.getLayoutPosition();
                // A tap edits the room in normal mode and toggles selection in select mode; taps
                // in sort mode do nothing.
                if (mAdapter.getState() == 0) {
                    editItem(adapterPosition);
                } else if (mAdapter.getState() == 1) {
                    // Rows of type 0 cannot be selected.
                    if (mAdapter.getData().get(adapterPosition).itemType == 0)
                        return;
                    // checkPositon's result tells whether every row is now selected, and the
                    // button label flips between "unselect all" and "select all" to match.
                    boolean selectAll = mAdapter.checkPositon(adapterPosition);
                    if (selectAll) {
                        mItemSelectAll.setText(R.string.main_page_unselect_all);
                    } else {
                        mItemSelectAll.setText(R.string.main_page_select_all);
                    }

                }
            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                LogUtil.d(TAG, "onLongClick() called with: mAdapter.getState()  = [" + mAdapter.getState() + "]");
                if (homeModel.isMember()) return;
                if (mAdapter.getState() == 0) {
                    mLlBottomMenu.setVisibility(View.VISIBLE);
                    mAdapter.setState(1);
                    setRightMenuGone();
                } else if (mAdapter.getState() != 1) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                // The swipe-menu delete button deletes at once with no confirmation, but never for
                // the default room.
                if (view.getId() == R.id.btn_delete) {
                    final int roomId = mAdapter.getData().get(position).id;
                    final int defaultRoomId = SYSdk.getCacheInstance().getDefaultRoomId(homeId);
                    if (roomId == defaultRoomId) return;
                    deleteRoom(view, roomId, position, defaultRoomId);
                } else if (view.getId() == R.id.item_view) {
                    editItem(position);
                }
            }
        });

        mAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, final View view, final int position) {
                // A long press on the row body asks for confirmation before deleting. It returns
                // true so the press is consumed, even for the default room, which is never
                // deleted.
                if (view.getId() == R.id.item_view) {
                    final int roomId = mAdapter.getData().get(position).id;
                    final int defaultRoomId = SYSdk.getCacheInstance().getDefaultRoomId(homeId);
                    if (roomId == defaultRoomId) return true;
                    new AlertMsgDialog(mContext, getString(R.string.room_manager_page_delete_tip), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteRoom(view, roomId, position, defaultRoomId);
                        }
                    }).show();
                }
                return true;
            }
        });

    }

    /**
     * Opens the room editor. intentCode is 2 for the home's default room and 1 for any other. The
     * room id travels through SPUtil under "data_room_edit_id" instead of the intent, so the
     * editor is expected to read it from there.
     */
    private void editItem(int postion) {
        int intentCode = 1;
        if (SYSdk.getCacheInstance().getDefaultRoomId(homeId) == mAdapter.getData().get(postion).id) {
            intentCode = 2;
        }
        SPUtil.put(mContext, "data_room_edit_id", mAdapter.getData().get(postion).id);
        Intent intent = new Intent(RoomManagerActivity.this, RoomEditActivity.class);
        intent.putExtra("intentCode", intentCode);
        intent.putExtra("homeId", homeId);
        startActivity(intent);
    }

    /**
     * Deletes a single room through the SDK behind a progress dialog. On success it closes the
     * row's swipe menu when the view sits inside a SwipeMenuLayout, removes the row and posts
     * refresh events. On error it shows the SDK's message and leaves the list as it was.
     */
    private void deleteRoom(final View view, final int roomId, final int position, final int defaultRoomId) {
        showProgress(getString(R.string.global_tip_delete_ing));
        Log.i(TAG, "homeModel.getHomeId():" + homeModel.getHomeId() + "roomId:" + roomId);
        SYSdk.getRoomInstance().deleteRoom(homeModel.getHomeId(), roomId, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                dismissProgress();
                showToast(getString(R.string.global_tip_delete_success));
                LogUtil.d(TAG, " view =" + view);
                if (view.getParent() instanceof SwipeMenuLayout) {
                    ((SwipeMenuLayout) view.getParent()).quickClose();
                }
                // The row is looked up by room id, since the list may have been reloaded meanwhile.
                for (int i = 0; i < mAdapter.getData().size(); i++) {
                    if (mAdapter.getData().get(i).id == roomId) {
                        mAdapter.remove(i);
                        break;
                    }
                }
                // The "NVC" brand refreshes through SY_ROOM_DELETE; other brands reload rooms and
                // room devices separately. A home-list request is posted in both cases.
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_ROOM_DELETE));
                } else {
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_ROOM));
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_UPDATE_ROOM_DEVICE));
                }
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("REQUEST_HOME_LIST AlertMsgDialog#addDeviceToRoom"));

            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                showToast(error);
            }
        });
    }

    /**
     * The right toolbar menu has two jobs: it saves the order in sort mode and opens
     * RoomAddActivity in normal mode. Fast double taps and taps in select mode are ignored.
     */
    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_menu)) return;
        if (mAdapter.getState() == 1) return;
        if (mAdapter.getState() == 2) {
            sortItems();
            return;
        }
        Intent intent = new Intent(RoomManagerActivity.this, RoomAddActivity.class);
        intent.putExtra("homeId", homeId);
        startActivity(intent);
    }

    /**
     * Sends the current on-screen order to the SDK. For example, rows with ids 7 then 4 give
     * {"0"=0, "7"=1, "4"=2}.
     */
    private void sortItems() {
        // room id -> position, counted from 1; key "0" maps to 0
        Map<String, Integer> indexs = new HashMap<>();
        indexs.put("0", 0);
        for (int i = 0; i < mAdapter.getData().size(); i++) {
            indexs.put(String.valueOf(mAdapter.getData().get(i).id), i + 1);
        }
        SYSdk.getRoomInstance().updateRoomSort(homeId, indexs, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Sort mode is left only on success; on error a toast appears and the dragged
                // order stays on screen, so the user can save again.
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_ROOM_UPDATE));
                } else {
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_ROOM));
                }
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("REQUEST_HOME_LIST RoomEditActivity#addDeviceToRoom"));

                mAdapter.setState(0);
                mLlBottomMenu.setVisibility(View.GONE);
                itemTouchHelperCallback.setCanDrag(false);
                initTitlebar();
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(mContext, error);
            }
        });
    }

    /**
     * Handles the bottom menu and its sort entry. Sort switches to state 2 with drag enabled, a
     * Save menu and a Cancel button in place of the back arrow.
     */
    @OnClick({R.id.item_sort, R.id.item_select_all, R.id.item_delete, R.id.item_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_sort:
                itemTouchHelperCallback.setCanDrag(true);
                setTitleAndMenu(getString(R.string.room_manager_page_title), getString(R.string.common_btn_save));
                mAdapter.setState(2);
                mLlBottomMenu.setVisibility(View.GONE);
                mTbLeftMenu.setText(R.string.common_btn_cancel);
                mTbLeftMenu.setVisibility(View.VISIBLE);
                mTbBack.setVisibility(View.GONE);
                // Cancelling the sort reloads the rows from the cache, which discards any unsaved
                // drag order.
                mTbLeftMenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemTouchHelperCallback.setCanDrag(false);
                        resetAsNormalState();
                    }
                });
                break;
            case R.id.item_select_all:
                // Select-all only acts in select mode (state 1).
                if (mAdapter.getState() == 2) return;
                if (mAdapter.getState() == 0) return;
                boolean selectAll = mAdapter.selectAll();
                if (selectAll) {
                    mItemSelectAll.setText(R.string.main_page_unselect_all);
                } else {
                    mItemSelectAll.setText(R.string.main_page_select_all);
                }
                break;
            case R.id.item_delete:
                if (mAdapter.getState() == 2) return;
                // Deletion needs at least one selected room; otherwise a hint toast is shown and
                // no dialog opens.
                int[] selectIds = mAdapter.getSelectIds();
                if (selectIds.length == 0) {
                    ToastUtil.showToast(mContext, R.string.room_manager_hint1);
                    return;
                }
                new AlertMsgCenterDialog(mContext, getString(R.string.room_manager_page_batch_delete_tip), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        batchDeleteRoom();
                    }
                }).show();
                break;
            // Leaves select mode without reloading the rows.
            case R.id.item_cancel:
                itemTouchHelperCallback.setCanDrag(false);
                setTitleAndMenu(getString(R.string.room_manager_page_title), getString(R.string.room_manager_page_add_room));
                mLlBottomMenu.setVisibility(View.GONE);
                mAdapter.setState(0);
                break;
            default:
                break;
        }
    }

    /**
     * Restores the normal toolbar with the back arrow, rebuilds the rows from the cache in sorted
     * order and returns the adapter to state 0.
     */
    private void resetAsNormalState() {
        mTbLeftMenu.setVisibility(View.GONE);
        mTbBack.setVisibility(View.VISIBLE);
        mTbBack.setImageResource(R.mipmap.ic_back_black);
        List<ItemBean> itemBeans = getItemBeans();
        mAdapter.setNewData(sortList(itemBeans));
        mAdapter.setState(0);
        setTitleAndMenu(getString(R.string.room_manager_page_title), getString(R.string.room_manager_page_add_room));
    }

    private void batchDeleteRoom() {
        // The selection is read again when the user confirms, so it reflects any change made while
        // the dialog was open.
        int[] selectIds = mAdapter.getSelectIds();
        showProgress(R.string.global_tip_delete_ing);
        SYSdk.getRoomInstance().deleteRoomList(homeId, selectIds, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                dismissProgress();
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_ROOM_UPDATE));
                postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("REQUEST_HOME_LIST RoomEditActivity#addDeviceToRoom"));
                // After a successful batch delete the screen returns to normal mode, and the rows
                // are reloaded from the cache through initTitlebar.
                mAdapter.setState(0);
                mLlBottomMenu.setVisibility(View.GONE);
                itemTouchHelperCallback.setCanDrag(false);
                initTitlebar();
            }

            @Override
            public void onError(String code, String error) {
                // On failure the progress dialog closes and the adapter stays in select mode with
                // its current selection.
                dismissProgress();
                showToast(error);
            }
        });
    }


}
