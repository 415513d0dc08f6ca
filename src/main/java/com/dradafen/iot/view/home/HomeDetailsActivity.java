/*
 * Shows one home's details for the id passed in the "homeId" intent extra: its name, location,
 * room and device counts, and its member list. initVariables reads the cached HomeModel, fills the
 * rows, creates the member adapter once, then calls getHomeDetails, whose callback writes the
 * server values into that same model through parseResponse and refreshes the list. Event bus
 * messages redraw the counts, re-run initVariables and initListener when homes reload, remove
 * deleted members, or fetch the details again. Click handlers open the member and room screens,
 * rename the home through a dialog and saveName, or delete or leave the home through doDelete.
 */
package com.dradafen.iot.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ScreenUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CheckPhoneUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.LinearBottomItemDecoration;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.SettingItem;
import com.dradafen.iot.view.adpter.CustomLinearLayoutManager;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.home.adapter.MemberAdapter;
import com.dradafen.iot.view.room.RoomManagerActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.HomeInfo;
import com.dradafen.smart.bean.result.MemberInfo;
import com.dradafen.smart.manager.model.HomeModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeDetailsActivity extends BaseActionActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.si_home_name)
    SettingItem mSiHomeName;
    @BindView(R.id.si_home_location)
    SettingItem mSiHomeLocation;
    @BindView(R.id.si_room_mgr)
    SettingItem mSiRoomMgr;
    @BindView(R.id.btn_delete)
    Button mBtnDelete;
    @BindView(R.id.item_icon1)
    ImageView mItemIcon1;
    /**
     * Home id taken from the intent; 0 means no id was passed, and every SDK call here sends this
     * value.
     */
    private int hid;
    /**
     * Model returned by the cache for hid. parseResponse and saveName change this object's fields
     * instead of replacing it, and initVariables fetches it again on each run.
     */
    private HomeModel curHomeModel;
    /**
     * Created only once, inside initVariables' null check. initListener dereferences it, so
     * initVariables must run first.
     */
    MemberAdapter mMemberAdapter;
    /**
     * Empty list that backs the adapter until the first setNewData call.
     */
    private List<MemberInfo> mMemberInfos = new ArrayList<>();
    private boolean firstInit;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_details);
        ButterKnife.bind(this);

        setTitleBar(getString(R.string.detail_family_page_title));
        initBlackStatusBar();
        registerEventBus();
    }


    @Override
    protected void initVariables() {
        // getIntExtra returns 0 when the extra is absent, and the check below treats 0 as "no
        // home".
        hid = getIntent().getIntExtra("homeId", 0);
        curHomeModel = SYSdk.getCacheInstance().getHomeForId(hid);
        if (hid == 0 || curHomeModel == null) {
            // The return is needed because finish does not stop this method, and every line below
            // dereferences curHomeModel.
            finish();
            return;
        }
        mSiHomeName.setItemHint(curHomeModel.getHomeName());
        mSiHomeLocation.setItemHint(curHomeModel.getHomeLocation());
        mSiHomeLocation.setItemNextGone(false);
        mSiHomeLocation.setItemHintMargin(20);

        // The count shown is one less than the model's room count unless that count is 0, so it
        // never goes negative: 3 rooms show as 2, 1 shows as 0, 0 stays 0.
        int roomCount = curHomeModel.getRoomCount();
        if (roomCount >= 1) {
            roomCount = roomCount - 1;
        }
        String format = String.format(getString(R.string.detail_family_page_devicecount),
                roomCount, curHomeModel.getDeviceCount());
        mSiRoomMgr.setItemHint(format);

        // initVariables runs again on DATA_LOAD_HOME. Without this guard each run would set a new
        // adapter and stack one more 10dp item decoration.
        if (mMemberAdapter == null) {
            mMemberAdapter = new MemberAdapter(R.layout.item_home_member, mMemberInfos);
            rv.setLayoutManager(new CustomLinearLayoutManager(this));
            rv.setAdapter(mMemberAdapter);
            rv.addItemDecoration(new LinearBottomItemDecoration(ScreenUtils.dp2px(this, 10)));
        }

        // The label changes only for non-super-admins and nothing here sets it back.
        if (!curHomeModel.isSuperAdmin()) {
            mBtnDelete.setText(getString(R.string.detail_family_page_exit_family));
        }
        Log.i(TAG, "curHomeModel:" + curHomeModel + "hid:" + hid);
        // User types 1 and 0 get the add-member icon, no arrow on the name row and an 8-unit hint
        // margin. Every other type hides the icon, shows the arrow and uses 20. parseMerber
        // repeats this branch after fresh data arrives.
        if (curHomeModel.getUserType() == 1 || curHomeModel.getUserType() == 0) {
            mItemIcon1.setVisibility(View.VISIBLE);
            mSiHomeName.setItemNextGone(true);
            mSiHomeName.setItemHintMargin(8);
        } else {
            mSiHomeName.setItemNextGone(false);
            mSiHomeName.setItemHintMargin(20);
            mItemIcon1.setVisibility(View.GONE);
        }
        // Asynchronous request; the rows filled above show cached values until parseResponse
        // overwrites them.
        getHomeDetails();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 获取家庭详细
     */
    private void getHomeDetails() {
        // A null response is ignored and the cached values stay on screen; on error only the
        // server's message is shown.
        SYSdk.getHomeInstance().getHomeDetails(hid, new ResultCallBack<HomeInfo>() {
            @Override
            public void onSuccess(HomeInfo response) {
                if (null == response) {
                    return;
                }
                parseResponse(response);
            }

            @Override
            public void onError(String code, String error) {
                showToast(error);
            }
        });
    }

    /**
     * Re-applies the user-type layout from initVariables, because parseResponse may have changed
     * the model's user type.
     */
    public void parseMerber() {
        Log.i(TAG, "curHomeModel:" + curHomeModel + "hid:" + hid);
        if (curHomeModel.getUserType() == 1 || curHomeModel.getUserType() == 0) {
            mItemIcon1.setVisibility(View.VISIBLE);
            mSiHomeName.setItemNextGone(true);
            mSiHomeName.setItemHintMargin(8);
        } else {
            mSiHomeName.setItemNextGone(false);
            mSiHomeName.setItemHintMargin(20);
            mItemIcon1.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the server fields into the cached model, then sets each member's editable flag. A
     * super admin may edit every member, an admin every member who is not a super admin, and
     * anyone else only the entry whose user id matches the logged-in user.
     */
    private void parseResponse(HomeInfo response) {
        curHomeModel.setStatus(response.getStatus());
        curHomeModel.setHomeLocation(response.getHomeLocation());
        curHomeModel.setHomeName(response.getHomeName());
        curHomeModel.setDeviceCount(response.getDeviceCount());
        curHomeModel.setRoomCount(response.getRoomCount());
        curHomeModel.setCreateDate(response.getCreateDate());
        curHomeModel.setUserType(response.getUserType());
        List<MemberInfo> memberInfos = response.getMemberList();
        for (MemberInfo memberInfo : memberInfos) {
            if (curHomeModel.isSuperAdmin()) {
                memberInfo.setEditable(true);
                continue;
            }
            if (curHomeModel.isAdmin()) {
                memberInfo.setEditable(!memberInfo.isSuperAdmin());
                continue;
            }
            memberInfo.setEditable(SYSdk.getCacheInstance().getUserId() == memberInfo.getUserId());
        }
        // The adapter gets the new list only when isEquals reports a difference in content, so
        // editable flags on an unchanged list stay as they were.
        if (!isEquals(memberInfos, mMemberAdapter.getData())) {
            mMemberAdapter.setNewData(memberInfos);
        }

        // The name and location hints come from the model just updated, not from the response
        // directly.
        mSiHomeName.setItemHint(curHomeModel.getHomeName());
        mSiHomeLocation.setItemHint(curHomeModel.getHomeLocation());
        parseMerber();
    }

    /**
     * Returns true when either list is null, so no replacement happens. Otherwise it tests
     * containment both ways using MemberInfo.equals, which ignores order and duplicates: [A, A, B]
     * equals [B, A].
     */
    public static boolean isEquals(List<MemberInfo> list1, List<MemberInfo> list2) {
        if (list1 == null || list2 == null) {
            return true;
        }
        return list1.containsAll(list2) && list2.containsAll(list1);
    }

    @Override
    protected void initListener() {
        // Only members marked editable by parseResponse open the edit screen. The member object
        // and home id travel as intent extras.
        mMemberAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MemberInfo item = (MemberInfo) adapter.getItem(position);
                if (null != item) {
                    if (item.isEditable()) {
                        Intent intent = new Intent(HomeDetailsActivity.this, MemberEditActivity.class);
                        intent.putExtra("member", item);
                        intent.putExtra("homeId", curHomeModel.getHomeId());
                        startActivity(intent);
                        LogUtil.d(TAG, "curHomeModel.getUserType() =" + curHomeModel.getUserType());
                    }
                }
            }
        });
    }

    /**
     * Runs on the main thread because every branch touches views or starts a request whose
     * callback does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msgObj) {
        switch (msgObj.what) {
            case EventMsgObject.DATA_LOAD_ROOM:
            case EventMsgObject.DATA_LOAD_HOME:
            case EventMsgObject.SY_ROOM_DELETE:
            case EventMsgObject.SY_ROOM_UPDATE:
                // The home may have been removed from the cache, for example after another screen
                // deleted it, so the page closes instead of reading stale data.
                if (SYSdk.getCacheInstance().getHomeForId(hid) == null) {
                    finish();
                    return;
                }
                // Uses the same minus-one room count as initVariables. curHomeModel is the
                // instance fetched earlier, so the count reflects the cache only if the cache
                // updated that object.
                int roomCount = curHomeModel.getRoomCount();
                if (curHomeModel.getRoomCount() >= 1) {
                    roomCount = curHomeModel.getRoomCount() - 1;
                }
                String format = String.format(getString(R.string.detail_family_page_devicecount),
                        roomCount, curHomeModel.getDeviceCount());
                mSiRoomMgr.setItemHint(format);

                // On a full home reload the page re-reads the cached model and re-attaches the
                // click listener. The adapter guard in initVariables keeps a single adapter.
                if (msgObj.what == EventMsgObject.DATA_LOAD_HOME) {
                    initVariables();
                    initListener();
                }
                break;
            case EventMsgObject.SY_MEMBER_DELETE:
                try {
                    // The message object is expected to be the removed member's user id. A null or
                    // non-Integer value throws on unboxing, and the catch only logs it.
                    int userId = (int) msgObj.object;
                    mMemberAdapter.removeMemberByUserId(userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EventMsgObject.SY_MEMBER_UPDATE:
                // Member edits are not patched locally; the whole detail set is fetched again.
                getHomeDetails();
                break;
            default:
                break;
        }
    }

    @OnClick(R.id.item_icon1)
    public void onViewClickedAdd() {
        // Plain members cannot open the add-member screen.
        if (curHomeModel.isMember()) {
            return;
        }
        Intent intent = new Intent(this, MemberAddActivity.class);
        intent.putExtra("homeId", curHomeModel.getHomeId());
        startActivity(intent);
    }

    @OnClick(R.id.btn_delete)
    public void onViewClicked() {
        // When the cache holds exactly one home, deletion is refused with a tip and no dialog
        // appears.
        if (SYSdk.getCacheInstance().getHomeList().size() == 1) {
            showToast(R.string.detail_family_page_delete_tip);
            return;
        }
        // Super admins see the delete warning; everyone else sees the leave warning.
        int resId = curHomeModel.isSuperAdmin() ? R.string.detail_family_page_delete_tip1 : R.string.detail_family_page_delete_tip2;
        new AlertMsgDialog(mContext, resId, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doDelete();
            }
        }).show();
    }

    /**
     * Deletes the home for a super admin or leaves it otherwise; the progress text and success
     * toast follow the same role check. On success it posts SY_HOME_DELETE, which
     * HomeManagerActivity uses to rebuild its list. A non-zero response is looked up as a cached
     * home id and posted with SY_HOME_NEED_SWITCH. Finally the page closes.
     */
    private void doDelete() {
        if (curHomeModel.isSuperAdmin()) {
            showProgress(R.string.global_tip_delete_ing);
        } else {
            showProgress(R.string.global_tip_exit_ing);
        }
        SYSdk.getHomeInstance().deleteHome(hid, new ResultCallBack<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                dismissProgress();
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_HOME_DELETE));
                if (curHomeModel.isSuperAdmin()) {
                    showToast(R.string.global_tip_delete_success);
                } else {
                    showToast(R.string.global_tip_exit_success);
                }
                if (response!=0){
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_HOME_NEED_SWITCH).append(SYSdk.getCacheInstance().getHomeForId(response)));
                }
                finish();
            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                showToast(error);
            }
        });
    }

    @OnClick(R.id.si_room_mgr)
    public void onViewRoomMgrClicked() {
        Intent intent = new Intent(this, RoomManagerActivity.class);
        intent.putExtra("homeId", curHomeModel.getHomeId());
        startActivity(intent);
    }

    @OnClick(R.id.si_home_name)
    public void onViewHomeNameClicked() {
        // Plain members cannot rename the home; the click is ignored.
        if (curHomeModel.isMember()) {
            return;
        }
        showNameDialog();
    }

    /**
     * 编辑家庭名称
     */
    private void showNameDialog() {
        //dialog参数设置
        final AlertEditDialog dialog = new AlertEditDialog(mContext, getString(R.string.add_family_page_edit_name), mSiHomeName.getItemHint());
        dialog.setClickOkCancel(false);
        dialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String s) {
                // Empty or whitespace-only input returns before dismiss, so the dialog stays open
                // showing a tip.
                if (TextUtils.isEmpty(s) || TextUtils.isEmpty(s.trim())) {
                    ToastUtil.showToast(App.getApp(), R.string.global_enter_name_tip);
                    return;
                }
                if (CheckPhoneUtil.checkIfExceedMaxLength(s, "NVC")) {
                    ToastUtil.showToast(App.getApp(), R.string.global_exceed_max_len_tips);
                    return;
                }
                dialog.dismiss();
                // The hint is set before saveName because saveName reads the new name back from
                // this row.
                mSiHomeName.setItemHint(s);
                saveName();
            }
        });
        //dialog内容区域设置
        EditText name = new EditText(mContext);
        dialog.setView(name);
        dialog.show();
    }

    /**
     * Sends the row's current hint as the new name with an empty third argument. On success it
     * updates the cached model and posts DATA_CHANGE_HOME_NAME, which HomeManagerActivity handles
     * by rebuilding its list.
     */
    private void saveName() {
        final String homeName = mSiHomeName.getItemHint();
        if (TextUtils.isEmpty(homeName)) {
            showToast(R.string.add_family_page_input_name);
            return;
        }
        showProgress(R.string.global_tip_modify_ing);
        SYSdk.getHomeInstance().updateHomeInfo(curHomeModel.getHomeId(), mSiHomeName.getItemHint(), "", new ResultCallBack() {
            @Override
            public void onSuccess(Object response) {
                dismissProgress();
                curHomeModel.setHomeName(homeName);
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_HOME_NAME));
            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                showToast(error);
            }
        });
    }


}
