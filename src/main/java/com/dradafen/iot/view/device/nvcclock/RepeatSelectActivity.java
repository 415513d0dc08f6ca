/*
 * Shows the seven weekdays as a checkable list, with initial states decoded from the "repeat"
 * intent extra, and sends the edited choice back over EventBus when the screen is destroyed.
 * initView binds mList before initVariables sets its adapter and layout manager. checkList must be
 * filled before getItemList reads it.
 */
package com.dradafen.iot.view.device.nvcclock;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.utils.BitUtil;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.event.TimingEvent;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.view.adpter.WeekAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RepeatSelectActivity extends BaseActionActivity {


    @BindView(R.id.list)
    RecyclerView mList;

    private WeekAdapter itemAdapter;
    /**
     * Per-bit flags from the repeat byte, where 1 means checked. getItemList reads entries by
     * fixed positions.
     */
    private byte[] checkList;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_select_repeat);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.common_clock_page_repeat));
        initBlackStatusBar();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initVariables() {
        // The int extra is narrowed to a byte, so only its low eight bits count; the default 0
        // leaves every day unchecked.
        checkList = BitUtil.getBitArray((byte) getIntent().getIntExtra("repeat", 0));
        itemAdapter = new WeekAdapter(getItemList(StringManager.getInstance().getWeekStringsEvery()), false);
        mList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mList.setAdapter(itemAdapter);
    }

    @NonNull
    private List<ItemBean> getItemList(String[] days) {
        List<ItemBean> list = new ArrayList<>();
        boolean mon = checkList[1] == 1;
        list.add(new ItemBean(days[0], mon));
        for (int i = checkList.length - 1; i > 1; i--) {
            boolean check = checkList[i] == 1;
            list.add(new ItemBean(days[checkList.length - i], check));
        }
        return list;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy() called");
        // Posting in onDestroy means the caller gets the selection however the screen is left,
        // with no save button needed.
        EventBus.getDefault().post(new TimingEvent(TimingEvent.REFRESH_REPEAT).append(itemAdapter.getCheckDataNew()));
    }
}
