/*
 * initListener requests the home list from the SDK. On success it posts DATA_LOAD_HOME and
 * SY_DEVICE_UPDATE; this activity's own handler receives the first and rebuilds the adapter from
 * AppHelper. onError does nothing, so the list keeps whatever AppHelper returned when the screen
 * opened. Tapping a row of type 1 opens HomeDetailsActivity for that home, and the menu opens
 * HomeAddActivity.
 */
package com.dradafen.iot.view.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.HomeBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.view.adpter.CustomLinearLayoutManager;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.home.adapter.FamilyMgrAdapter;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.HomeModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists the user's homes from AppHelper.getHomeBeanListGroupedByOwner and rebuilds that list whenever one of
 * the handled events arrives.
 */
public class HomeManagerActivity extends BaseActionActivity {

    /**
     * Created in initVariables; initListener and the event handler both dereference it, so
     * initVariables must run before them.
     */
    FamilyMgrAdapter mFamilyMgrAdapter;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.tb_menu)
    TextView mTbMenu;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_manager);
        ButterKnife.bind(this);

        String menu = getString(R.string.home_manage_add);
        setTitleAndMenu(getString(R.string.home_manage_page_title), menu);
        initBlackStatusBar();
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        // The initial rows come from AppHelper's grouping at creation time; the SDK request in
        // initListener refreshes them later through the event bus.
        mFamilyMgrAdapter = new FamilyMgrAdapter(AppHelper.getHomeBeanListGroupedByOwner());
        rv.setLayoutManager(new CustomLinearLayoutManager(this));
        rv.setAdapter(mFamilyMgrAdapter);
    }

    @Override
    protected void initListener() {
        SYSdk.getHomeInstance().getHomeList(new ResultCallBack<List<HomeModel>>() {
            @Override
            public void onSuccess(List<HomeModel> response) {

                // The new list is not passed here; receivers, this activity included, rebuild from
                // their own sources.
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICE_UPDATE));
            }

            @Override
            public void onError(String code, String error) {

            }
        });
        mFamilyMgrAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HomeBean item = (HomeBean) adapter.getItem(position);
                if (item == null)
                    return;
                // Only rows of type 1 carry a home to open; taps on rows of any other type do
                // nothing.
                if (item.getType() == 1) {
                    Intent intent = new Intent(HomeManagerActivity.this, HomeDetailsActivity.class);
                    // HomeDetailsActivity closes itself if this id is 0 or not in the cache.
                    intent.putExtra("homeId", item.getHomeModel().getHomeId());
                    startActivity(intent);
                }
            }
        });

    }

    private void addHome() {
        startActivity(HomeAddActivity.class);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msgObj) {
        switch (msgObj.what) {
            case EventMsgObject.DATA_LOAD_ROOM:
            case EventMsgObject.DATA_LOAD_HOME:
            case EventMsgObject.DATA_CHANGE_HOME_NAME:
            case EventMsgObject.SY_HOME_DELETE:
            case EventMsgObject.SY_ROOM_DELETE:
            case EventMsgObject.SY_ROOM_UPDATE:
                // Each handled event replaces the adapter data with a freshly grouped list instead
                // of patching single rows.
                mFamilyMgrAdapter.setNewData(AppHelper.getHomeBeanListGroupedByOwner());
                break;
            default:
                break;
        }
    }

    /**
     * One handler serves both title-bar views and dispatches on the clicked view's id.
     */
    @OnClick({R.id.tb_back, R.id.tb_menu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_menu:
                addHome();
                break;
            case R.id.tb_back:
                finish();
                break;
        }
    }
}
