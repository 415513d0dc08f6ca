/*
 * Shows one device's timers in a list and lets the user open, toggle or delete them. initVariables
 * registers for events, binds the adapter to an empty list and posts DATA_LOAD_CLOCK.
 * onEventBackThread then requests the timer list on a background thread, converts each ClockInfo
 * into a ClockModel and stores the result in curClockList. It then posts VIEW_REFRESH_CLOCK, so
 * onEventMainThread hands the list to the adapter and shows or hides the empty view. Toggle and
 * delete each send a request with the stored user token, and change the adapter row only after the
 * reply succeeds. Tapping a row or the add button opens Switch2ClockSetActivity.
 */
package com.dradafen.iot.view.device.switch2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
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
import com.dradafen.iot.view.adpter.ClockSwitch2Adapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class Switch2ClockActivity extends BaseActionActivity {

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_time)
    RecyclerView rvTime;
    ClockSwitch2Adapter clockAdapter;
    /**
     * Starts empty and is replaced, not filled, by each successful load. The row-click handler
     * indexes into it by adapter position, so it relies on holding the same rows the adapter
     * shows.
     */
    List<ClockModel> curClockList = new ArrayList<>();

    /**
     * Device whose timers are listed. It is sent both with the list request and with the row-edit
     * intent.
     */
    int curDeviceId;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title), R.mipmap.ic_time_add);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // Registering before DATA_LOAD_CLOCK is posted lets this activity's own subscriber receive
        // that event.
        registerEventBus();

        curDeviceId =  getStartType();
        clockAdapter = new ClockSwitch2Adapter(curClockList);
        rvTime.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvTime.setAdapter(clockAdapter);

        // Triggers the first load; the network call itself is made from onEventBackThread.
        postEvent(EventMsg.DATA_LOAD_CLOCK);
    }

    @Override
    protected void initListener() {

        clockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Guards against a position past the list, for example position 3 when
                // curClockList holds 3 timers.
                if(curClockList.size() > position){
                    ClockModel clockModel = curClockList.get(position);
                    Intent intent = new Intent(mContext, Switch2ClockSetActivity.class);
                    // The set screen treats a present data_clock_update extra as edit mode and
                    // pre-fills its fields from this model.
                    intent.putExtra("data_clock_update",clockModel);
                    intent.putExtra("intentCode",curDeviceId);
                    startActivity(intent);
                }
            }
        });

        clockAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.time_onOff){
                    String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                    ClockModel clockModel = clockAdapter.getData().get(position);
                    // A dtStatus of 1 counts as on, and the request asks for the opposite state. A
                    // timer at 1 is sent false; any other status is sent true.
                    boolean wasOn = clockModel.getDtStatus() == 1;
                    showProgress(R.string.global_tip_modify_ing);
                    Call<String> call = RetrofitHelper.getInstance().getService().setTimingOnOff(RequestBodyManager.setTimingOnOff(token, clockModel.getDtId(), !wasOn));
                    call.enqueue(new RequestCallbcak() {
                        @Override
                        public void callback(Throwable t, String response, String msg) {
                            dismissProgress();
                            if (t == null) {
                                // The row is found again by object after the reply, because a
                                // reload while waiting can replace or move it. An index of -1
                                // skips the row update but still shows the success toast.
                                int index = clockAdapter.getData().indexOf(clockModel);
                                if (index >= 0) {
                                    clockAdapter.setClockOnOff(index,!wasOn);
                                }
                                showToast(R.string.global_tip_modify_success);
                            } else {
                                showToast(msg);
                            }
                        }

                    });
                }
            }
        });

        clockAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                ClockModel clockModel = clockAdapter.getData().get(position);
                new AlertMsgDialog(mContext, R.string.global_tip_delete_clock_tip_msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The timer is the one captured at the long press. Its current position
                        // is looked up again after the reply.
                        showProgress(R.string.global_tip_delete_ing);
                        String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                        Call<String> call = RetrofitHelper.getInstance().getService().deleteTiming(RequestBodyManager.deleteTiming(token, clockModel.getDtId()));
                        call.enqueue(new RequestCallbcak() {
                            @Override
                            public void callback(Throwable t, String response, String msg) {
                                dismissProgress();
                                if (t == null) {
                                    int index = clockAdapter.getData().indexOf(clockModel);
                                    if (index >= 0) {
                                        clockAdapter.remove(index);
                                    }
                                    showToast(R.string.global_tip_delete_success);
                                    // Shows the empty view once the last timer has been removed.
                                    llEmpty.setVisibility(clockAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                                } else {
                                    // A failure that carries no message shows no toast.
                                    if (msg != null) {
                                        showToast(msg);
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
     * Runs on a background thread. Only DATA_LOAD_CLOCK is acted on, whether posted by
     * initVariables or by the set screen after a save.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackThread(EventMsg eventMsg){
        switch (eventMsg){

            case DATA_LOAD_CLOCK:
                String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                Call<String> call = RetrofitHelper.getInstance().getService().getTimingList(RequestBodyManager.getTimingList(token, curDeviceId));
                call.enqueue(new RequestCallbcak() {
                    @Override
                    public void callback(Throwable t, String response, String msg) {
                        if (t == null) {
                            Type type = new TypeToken<List<ClockInfo>>() {
                            }.getType();
                            // The response is read as a JSON array of ClockInfo, and each entry is
                            // turned into a ClockModel with toModel.
                            List<ClockInfo> infoList = new Gson().fromJson(response, type);

                            List<ClockModel> clockList = new ArrayList<>();
                            for (ClockInfo Info : infoList) {
                                clockList.add(Info.toModel());
                            }
                            // The list is swapped here, off the main thread, and reaches the
                            // adapter only when VIEW_REFRESH_CLOCK arrives at onEventMainThread. A
                            // failed request keeps the old list and posts nothing.
                            curClockList = clockList;

                            postEvent(EventMsg.VIEW_REFRESH_CLOCK);
                        }
                    }

                });
                break;
            default:
                break;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg eventMsg){
        switch (eventMsg){
            case VIEW_REFRESH_CLOCK: /*刷新*/
                // Runs on the main thread, so the adapter and the empty view can be changed here.
                clockAdapter.setNewData(curClockList);
                if (curClockList.size() > 0) {
                    llEmpty.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.VISIBLE);
                }
                break;
            default:

                break;
        }
    }

    @OnClick(R.id.tb_share)
    public void onViewClicked() {
        // Taps repeated within ButtonFastUtil's window are ignored. The set screen is opened
        // without a clock extra, so it starts in add mode.
        if (!ButtonFastUtil.isFastDoubleClick(R.id.tb_share))
            startActivity(Switch2ClockSetActivity.class,getStartType());
    }
}
