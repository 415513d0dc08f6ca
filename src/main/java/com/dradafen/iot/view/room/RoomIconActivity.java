/*
 * Shows a four-column grid of room icons and lets the user pick one. The preselected icon and the
 * user's choice are both passed through the preference key "data_room_edit_icon_index", which
 * RoomEditActivity writes before starting this screen and reads back in onActivityResult.
 */
package com.dradafen.iot.view.room;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.LinearItemDecoration;
import com.dradafen.iot.view.adpter.RoomIconAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

public class RoomIconActivity extends BaseActionActivity {


    RoomIconAdapter roomIconAdapter;

    @BindView(R.id.rv_icon)
    RecyclerView rvIcon;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_icon);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.room_icon_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // The default -1 is used when nothing is stored and is passed to the adapter as the
        // initially checked position.
        int iconIndex = (int) SPUtil.get(App.getApp(), "data_room_edit_icon_index", -1);
        roomIconAdapter = new RoomIconAdapter(iconIndex);
        rvIcon.setLayoutManager(new GridLayoutManager(mContext,4));
        rvIcon.addItemDecoration(new LinearItemDecoration(0,0,24,24));
        rvIcon.setAdapter(roomIconAdapter);
        roomIconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                roomIconAdapter.setCheckPosition(position);
                // The stored position indexes the caller's room icon arrays; the screen closes at
                // once without setting a result intent.
                SPUtil.put(mContext, "data_room_edit_icon_index",position);
                finish();
            }
        });
    }

    /**
     * Left empty because the click handler is set in initVariables.
     */
    @Override
    protected void initListener() {
    }
}
