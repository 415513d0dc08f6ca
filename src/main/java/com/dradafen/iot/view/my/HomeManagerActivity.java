/*
 * Lets the user choose a home screen background from a horizontal list and remember the choice. On
 * setup, the saved index under the key "data_home_bg_index" is read from shared preferences and
 * passed to the adapter as the highlighted item. Each tap moves the highlight, saves the tapped
 * position under the same key and posts DATA_CHANGE_HOME_BG so other screens can update.
 * initVariables needs rvBg already bound by initView, and initListener needs homeBgAdapter created
 * by initVariables.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.adpter.HomeBgAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeManagerActivity extends BaseActionActivity {
    @BindView(R.id.si_home_name)
    DeviceSettingItem siHomeName;
    @BindView(R.id.si_home_location)
    DeviceSettingItem siHomeLocation;
    @BindView(R.id.rv_bg)
    RecyclerView rvBg;
    HomeBgAdapter homeBgAdapter;
    private int bgIndex;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_home_manager);
        // Binding has to come after setContentView, because the annotated views are looked up in
        // the inflated layout.
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.home_manage_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // Falls back to 0, the first background, when nothing has been saved yet.
        bgIndex = (int) SPUtil.get(App.getApp(), "data_home_bg_index", 0);
        List<ItemBean> beanList = new ArrayList<>();
        // Builds one item per entry of home_bgs in the same order, so a list position is also an
        // index into that array.
        for (int bg : IconManager.home_bgs) {
            beanList.add(new ItemBean(bg));
        }
        homeBgAdapter = new HomeBgAdapter(beanList, bgIndex);
        rvBg.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        ((SimpleItemAnimator) rvBg.getItemAnimator()).setSupportsChangeAnimations(false);
        rvBg.setAdapter(homeBgAdapter);
    }

    @Override
    protected void initListener() {
        homeBgAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The saved value is the list position, so tapping the third background stores 2.
                homeBgAdapter.setClickPosition(position);
                SPUtil.put(mContext, "data_home_bg_index", position);
                postEvent(EventMsg.DATA_CHANGE_HOME_BG);
            }
        });
    }
}
