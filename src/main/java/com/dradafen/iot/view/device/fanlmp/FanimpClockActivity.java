/*
 * Shows the timers of one device in a list and lets the user open, toggle, delete or add them,
 * each change going through a server call. initVariables registers on the event bus, reads the
 * device id, installs the adapter and posts a load event. The background handler then fetches the
 * list, converts each ClockInfo to a ClockModel and stores the result in curClockList before
 * posting a refresh event. The main-thread handler feeds that list to the adapter and switches the
 * empty view. Toggling and deleting send their request first and change the adapter only after a
 * successful reply.
 */
package com.dradafen.iot.view.device.fanlmp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.model.ClockModel;
import com.dradafen.iot.data.result.ClockInfo;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.adpter.ClockFanimpAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class FanimpClockActivity extends BaseActionActivity {

    @BindView(R.id.rv_time)
    RecyclerView rvTime;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Replaced as a whole by each load rather than changed in place; at start the adapter gets
     * this empty list.
     */
    List<ClockModel> curClockList = new ArrayList<>();
    ClockFanimpAdapter clockAdapter ;

    /**
     * Device id read from the start intent, sent with the list request and passed on to the set-up
     * screen.
     */
    int curDeviceId ;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title), R.mipmap.ic_time_add);//页面名称，和添加设置按钮
        initBlackStatusBar();//设置黑色状态栏
    }

    @Override
    protected void initVariables() {
        // Registration comes before the load event is posted below so this activity's handlers can
        // receive it.
        registerEventBus();
        curDeviceId = getStartType();
        clockAdapter = new ClockFanimpAdapter(curClockList);
        rvTime.setLayoutManager(new LinearLayoutManager(mContext,OrientationHelper.VERTICAL,false));
        rvTime.setAdapter(clockAdapter);
        // Starts the load through the background subscriber; the list stays empty until the
        // refresh event arrives.
        postEvent(EventMsg.DATA_LOAD_CLOCK);
    }

    @Override
    protected void initListener() {
        clockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Looks the row up in curClockList, which the adapter shares after a refresh; a
                // position past its end is ignored.
                if (curClockList.size() > position) {
                    ClockModel clockModel = curClockList.get(position);
                    Intent intent = new Intent(mContext, FanimpClockSetActivity.class);
                    // The set-up screen gets the tapped timer under this key, plus the device id.
                    intent.putExtra("data_clock_update", clockModel);
                    intent.putExtra("intentCode", curDeviceId);
                    startActivity(intent);

                }
            }
        });
        clockAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                //获取定时开关状态
                if (view.getId() == R.id.time_onOff) {
                    // The stored token, or an empty string when none is saved, is sent with the
                    // request.
                    final String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                    final ClockModel clockModel = clockAdapter.getData().get(position);
                    // A status of 1 counts as on and any other value as off; the request asks for
                    // the opposite of this state.
                    final boolean isOnOff = (clockModel.getDtStatus() == 1);//获取到开关状态
                    showProgress(getString(R.string.global_tip_modify_ing));
                    Call<String> call = RetrofitHelper.getInstance().getService()
                            .setTimingOnOff(RequestBodyManager.setTimingOnOff(token, clockModel.getDtId(), isOnOff ? false :true));//取反
                    call.enqueue(new RequestCallbcak() {
                        @Override
                        public void callback(Throwable t, String response, String errorMsg) {
                            dismissProgress();
                            if (t == null) {
                                // The row is found again by object, since the list may have been
                                // reloaded or changed while the request ran; if the timer is gone,
                                // only the toast is shown.
                                int index = clockAdapter.getData().indexOf(clockModel);
                                if (index >= 0) {
                                    // Sets the row to the requested state, the inverse of the one
                                    // read before the call.
                                    clockAdapter.setClockOnOff(index, !isOnOff);
                                }
                                showToast(getString(R.string.global_tip_modify_success));
                            } else {
                                showToast(errorMsg);

                            }
                        }
                    });
                }
            }
        });

        clockAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final ClockModel clockModel = clockAdapter.getData().get(position);
                // Nothing is sent until the user confirms in the dialog.
                new AlertMsgDialog(mContext, getString(R.string.global_tip_delete_clock_tip_msg), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The timer is the one captured at long-press time. Its current position
                        // is looked up again after the reply.
                        showProgress(getString(R.string.global_tip_delete_ing));

                        String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                        Call<String> call = RetrofitHelper.getInstance().getService()
                                .deleteTiming(RequestBodyManager.deleteTiming(token, clockModel.getDtId()));
                        call.enqueue(new RequestCallbcak() {
                            @Override
                            public void callback(Throwable t, String response, String errorMsg) {
                                dismissProgress();
                                if (t == null) {
                                    // Same re-lookup as the toggle: removal uses the timer's
                                    // current index, so a reload or an earlier removal cannot
                                    // shift it onto the wrong row.
                                    int index = clockAdapter.getData().indexOf(clockModel);
                                    if (index >= 0) {
                                        clockAdapter.remove(index);
                                    }
                                    showToast(getString(R.string.global_tip_delete_success));
                                    // Shows the empty view once the last timer is deleted.
                                    llEmpty.setVisibility(clockAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                                } else {
                                    if (errorMsg != null) {
                                        showToast(errorMsg);
                                    }
                                }
                            }
                        });
                    }
                }).show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    /**
     * Runs off the main thread, so it only starts the request; the list is stored in the callback
     * and drawn by the main-thread handler.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackThread(EventMsg event) {
        switch (event) {
            case DATA_LOAD_CLOCK:
                String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                Call<String> call = RetrofitHelper.getInstance().getService()
                        .getTimingList(RequestBodyManager.getTimingList(token, curDeviceId));
                call.enqueue(new RequestCallbcak() {
                    @Override
                    public void callback(Throwable t, String response, String errorMsg) {
                        // On failure nothing is posted, so the list and empty view keep their
                        // current state.
                        if (t == null) {
                            Type type = new TypeToken<List<ClockInfo>>() {
                            }.getType();
                            // Parses the reply body as a JSON array of ClockInfo.
                            List<ClockInfo> infoList = new Gson().fromJson(response, type);
                            List<ClockModel> clockList = new ArrayList<>();
                            for (ClockInfo Info : infoList) {//ClockInfo转换成ClockModel并增加到Clock列表里面
                                clockList.add(Info.toModel());
                            }

                            // The new list is stored before the refresh event is posted so the
                            // main-thread handler reads it.
                            curClockList = clockList;
                            postEvent(EventMsg.VIEW_REFRESH_CLOCK);
                        }
                    }
                });
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        switch (event) {
            case VIEW_REFRESH_CLOCK:
                // The adapter takes every result; an empty one also shows the empty view.
                clockAdapter.setNewData(curClockList);
                if (curClockList.size() > 0){
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @OnClick(R.id.tb_share)
    public void onViewClicked() {
        // Ignores a tap that follows too closely after the last one on the same button.
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_share)) return;
        // Opens the set-up screen with the device id as start type and no timer extra, unlike a
        // row click.
        startActivity(FanimpClockSetActivity.class,getStartType());
    }
}
