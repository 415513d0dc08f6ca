/*
 * Runs the screen for creating a home: the user types a name, can edit a location text, and
 * toggles preset rooms in a three-column grid before saving. The location arrives asynchronously.
 * startGetLocation only asks LocationManager to start, and the result comes back as a
 * DATA_CHANGE_LOCATION event handled on the main thread. That handler writes the address into the
 * location item's hint, and this hint is the shared state that both save and the edit dialog read.
 * save validates the name, cleans the location and sends the selected rooms to the SDK's addHome.
 * A success dialog then either opens the new home's details or tells listeners to reload homes.
 */
package com.dradafen.iot.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CustomInputFilter;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.RoomNameBean;
import com.dradafen.iot.manager.LocationManager;
import com.dradafen.iot.ui.dialog.AlertEditDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.SettingItem;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.home.adapter.RoomSelectAdapter;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeAddActivity extends BaseActionActivity {

    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.item_checkLocation)
    ImageView mItemCheckLocation;
    @BindView(R.id.si_home_location)
    SettingItem mSiHomeLocation;
    @BindView(R.id.et_home_name)
    EditText mEtHomeName;

    /**
     * Holds the RoomNameBean list; selection is stored as a flag on each bean, and getSelectedRoom
     * later reads it back.
     */
    RoomSelectAdapter mRoomSelectAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_add);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.home_page_add_home),getString(R.string.common_btn_save));
        initBlackStatusBar();
        // Must be registered before a location result is posted, otherwise onEventMainThread never
        // fills the location hint.
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        mSiHomeLocation.setItemNextIcon(R.mipmap.ic_check_location);
        // The next icon stays hidden, so the row shows only the hint text.
        mSiHomeLocation.setItemNextVisible(false);
        // initVariables uses views bound in initView, so initView must run first.
        mRoomSelectAdapter = new RoomSelectAdapter(R.layout.item_home_room, RoomNameBean.getItemBeans());
        rv.setLayoutManager(new GridLayoutManager(mContext, 3));
        rv.setAdapter(mRoomSelectAdapter);
        // Only restricts characters; the 30-character limit is checked later in save.
        mEtHomeName.setFilters(new InputFilter[]{new CustomInputFilter()});         //限制输入框特殊字符
        // Fires on open without waiting; the address appears later through the event bus.
        startGetLocation();
    }

    @Override
    protected void initListener() {
        mRoomSelectAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the item's content view toggle selection; other child views are
                // ignored.
                if (view.getId() == R.id.item_content) {
                    RoomNameBean item = (RoomNameBean) adapter.getItem(position);
                    if (item != null) {
                        // Flips the flag in place and redraws just that cell, so selection
                        // survives scrolling without a full refresh.
                        item.setSelected(!item.isSelected());
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msgObj) {
        // Other event types reach this subscriber too and are ignored.
        if (msgObj.what == EventMsgObject.DATA_CHANGE_LOCATION) {
            // is marks success, and object then carries the AMapLocation.
            if (msgObj.is) {
                AMapLocation loc = (AMapLocation) msgObj.object;
                String address = getAddress(loc);
                LogUtil.d(TAG, "onEventMainThread() called with: loc = [" + address + "]");
                try {
                    // The hint doubles as the stored location value that save and
                    // showLocationDialog read.
                    mSiHomeLocation.setItemHint(loc.getAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // This exact text is recognised by save and sent as an empty location.
                mSiHomeLocation.setItemHint(getString(R.string.location_failure));
            }
        }
    }

    @OnClick({R.id.si_home_location, R.id.item_checkLocation, R.id.tb_menu, R.id.tb_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_back:      //返回
                finish();
                break;
            case R.id.si_home_location:
                showLocationDialog();
                break;
            case R.id.item_checkLocation:
                startGetLocation();
                break;
            case R.id.tb_menu:      //保存
                save();
                break;
        }
    }

    /**
     * Preserves grid order and returns an empty list when nothing is selected.
     */
    private List<RoomModel> getSelectedRoom() {
        List<RoomModel> roomModelList = new ArrayList<>();
        List<RoomNameBean> data = mRoomSelectAdapter.getData();
        for (RoomNameBean roomNameBean : data) {
            if (roomNameBean.isSelected()) {
                roomModelList.add(roomNameBean.toRoomModel());
            }
        }
        return roomModelList;
    }

    private void save() {
        final String homeName = mEtHomeName.getText().toString();
        // Whitespace-only input is rejected, e.g. "   " trims to "".
        if (TextUtils.isEmpty(homeName)  || TextUtils.isEmpty(homeName.trim())) {
            showToast(R.string.add_family_page_input_name);
            return;
        }
        if (!TextUtils.isEmpty(homeName)) {
            // Counts the untrimmed name, so a 31-character name is rejected even if it has
            // surrounding spaces.
            if (homeName.length() > 30)  {
                ToastUtil.showToast(this, R.string.global_tip_text_range);
                return;
            }
        }
        String location = mSiHomeLocation.getItemHint();
        // Three hint values mean no location: empty, "(null)" in any case, or the failure message.
        if (TextUtils.isEmpty(location) || "(null)".equalsIgnoreCase(location) || getString(R.string.location_failure).equals(location)) {
            location = "";
        }
        showProgress(R.string.share_device_page_adding);
        // The name is sent as typed, untrimmed.
        SYSdk.getHomeInstance().addHome(homeName, location, getSelectedRoom(), new ResultCallBack<Integer>() {
            @Override
            public void onSuccess(final Integer homeId) {
                dismissProgress();
                com.dradafen.iot.ui.dialog.AlertMsgDialog addSuccessDialog = new com.dradafen.iot.ui.dialog.AlertMsgDialog(HomeAddActivity.this, String.format(getString(R.string.add_family_page_success_title), homeName), R.string.add_family_page_success_title1, R.string.add_family_page_success_title2, R.string.add_family_page_success_title3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The first button opens the new home, passing homeId as an int extra
                        // named "homeId".
                        Intent intent = new Intent(HomeAddActivity.this, HomeDetailsActivity.class);
                        intent.putExtra("homeId", homeId.intValue());
                        startActivity(intent);
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The second button posts DATA_LOAD_HOME so subscribers reload the home
                        // list, then closes.
                        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
                        finish();
                    }
                });
                addSuccessDialog.show();
            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                // Shows the SDK's error text directly.
                showToast(error);
            }
        });
    }


    /**
     * 获取当前位置
     */
    private void startGetLocation() {
        // Returns nothing; the result reaches onEventMainThread.
        LocationManager.getInstance().startLocation();
    }


    private void showLocationDialog() {
        final AlertEditDialog alertEditDialog = new AlertEditDialog(mContext, getString(R.string.activity_home_change_location), mSiHomeLocation.getItemHint());
        alertEditDialog.setClickOkCancel(false);
        alertEditDialog.setEditListener(new AlertEditDialog.onEditListener() {
            @Override
            public void onText(String text) {
                // Empty or over-30-character input keeps the dialog open, e.g. 31 characters shows
                // the range toast.
                if (TextUtils.isEmpty(text) || text.length() > 30) {
                    ToastUtil.showToast(HomeAddActivity.this, R.string.global_tip_text_range);
                    return;
                }
                alertEditDialog.dismiss();
                // The typed text replaces the hint so save uses it; a later location event
                // overwrites it again.
                mSiHomeLocation.setItemHint(text);
            }
        });
        alertEditDialog.setView(new EditText(mContext));
        alertEditDialog.show();
    }

    /**
     * Returns "" for a null location instead of throwing.
     */
    private String getAddress(final AMapLocation data) {
        if (data == null)
            return "";
        return data.getAddress();

    }
}
