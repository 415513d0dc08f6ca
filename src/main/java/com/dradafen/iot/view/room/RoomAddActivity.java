/*
 * Lets the user pick an icon for a new room from a four-column grid, then opens RoomEditActivity
 * and closes itself. initVariables builds the grid from parallel icon and name arrays, and it must
 * run before initListener, which attaches a click handler to the adapter created there. The chosen
 * index goes to shared preferences while the home id travels as an intent extra. An event
 * subscription closes the screen if a reload no longer holds that home.
 */
package com.dradafen.iot.view.room;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.LinearItemDecoration;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.view.adpter.RoomAddAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomAddActivity extends BaseActionActivity {

    private int homeId;
    @BindView(R.id.rv_room)
    RecyclerView rvIcon;
    RoomAddAdapter roomAddAdapter;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_room_add);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.room_add_page_title));
        initBlackStatusBar();
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        // Falls back to the cached current home when the caller passes no homeId.
        homeId = getIntent().getIntExtra("homeId", SYSdk.getCacheInstance().getCurrentHomeId());
        // room 图标
        List<ItemBean> data = new ArrayList<>();
        for (int i = 0; i < IconManager.room_add_icons.length; i++) {
            int res = IconManager.room_add_icons[i];
            // The name array is read with the icon index, so it needs at least as many entries as
            // room_add_icons.
            String roomName = StringManager.getInstance().getRoomAddStrings()[i];
            ItemBean item = new ItemBean(res, roomName);
            data.add(item);
        }
        roomAddAdapter = new RoomAddAdapter(data);
        rvIcon.setLayoutManager(new GridLayoutManager(mContext, 4));
        rvIcon.addItemDecoration(new LinearItemDecoration(0,0,24,24));
        rvIcon.setAdapter(roomAddAdapter);
    }

    @Override
    protected void initListener() {
        roomAddAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //最后一个点击图标是默认图标
                int index = position;
                // With ten items, tapping position 9 stores -1 while tapping position 3 stores 3.
                if (position == roomAddAdapter.getData().size() - 1){
                    index = -1;
                }
                SPUtil.put(mContext,"data_room_edit_icon_index",index);
                Intent intent = new Intent(RoomAddActivity.this, RoomEditActivity.class);
                intent.putExtra("intentCode", 3);
                intent.putExtra("homeId", homeId);
                startActivity(intent);
                // Finishing here takes the picker off the back stack, so pressing back on the edit
                // screen does not return to it.
                finish();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject object) {
        if (object.what == EventMsgObject.DATA_LOAD_HOME) {
            // A home reload that no longer contains homeId closes the picker.
            if (null == SYSdk.getCacheInstance().getHomeForId(homeId)) {
                finish();
            }
        }
    }
}
