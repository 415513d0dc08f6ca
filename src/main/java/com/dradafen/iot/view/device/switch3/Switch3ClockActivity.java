/*
 * Lists the scheduled timings of one device in a RecyclerView and lets the user open, switch on or
 * off, or delete each one. initVariables attaches the adapter and posts DATA_LOAD_CLOCK. The
 * background subscriber then fetches the list over Retrofit, replaces curClockList and posts
 * VIEW_REFRESH_CLOCK. The main-thread subscriber hands that list to the adapter and sets the empty
 * view. Toggle and delete requests change the adapter only after the server reports success, and
 * they find the item again with indexOf because the list may have changed while the request ran.
 * Saving on Switch3ClockSetActivity posts DATA_LOAD_CLOCK again, which reloads this list.
 */
package com.dradafen.iot.view.device.switch3;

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

public class Switch3ClockActivity extends BaseActionActivity {

    @BindView(R.id.rv_time)
    RecyclerView rvTime;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Each successful load replaces this reference with a new list rather than changing it in
     * place, and the adapter receives that same list on VIEW_REFRESH_CLOCK.
     */
    List<ClockModel> curClockList = new ArrayList<>();
    ClockSwitch2Adapter clockAdapter;
    /**
     * Device id taken from getStartType; it is sent with the list request and passed to the
     * setting screen.
     */
    int curDeviceId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title), R.mipmap.ic_time_add);
        //设置顶部主题色
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        registerEventBus();
        curDeviceId = getStartType();
        clockAdapter = new ClockSwitch2Adapter(curClockList);
        rvTime.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        rvTime.setAdapter(clockAdapter);
        // Starts the first load; onEventBackThread below handles this event and sends the request.
        postEvent(EventMsg.DATA_LOAD_CLOCK);
    }

    @Override
    protected void initListener() {
        clockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Bounds check against curClockList, which a finished reload may have swapped for
                // a shorter list.
                if (curClockList.size() > position) {
                    ClockModel clockModel = curClockList.get(position);
                    Intent intent =new Intent(mContext,Switch3ClockSetActivity.class);
                    // Sending the model under "data_clock_update" makes the setting screen open in
                    // update mode instead of add mode.
                    intent.putExtra("data_clock_update", clockModel);
                    intent.putExtra("intentCode", curDeviceId);
                    startActivity(intent);
                }
            }
        });
        clockAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.time_onOff) {
                    String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                    ClockModel clockModel = clockAdapter.getData().get(position);
                    // A dtStatus of 1 counts as on, and the request asks the server for the
                    // opposite state.
                    boolean clockOnOff = clockModel.getDtStatus() == 1;
                    showProgress(R.string.global_tip_modify_ing);
                    Call<String> call = RetrofitHelper.getInstance().getService().setTimingOnOff(RequestBodyManager.setTimingOnOff(token, clockModel.getDtId(), clockOnOff ? false : true));
                    call.enqueue(new RequestCallbcak() {
                        @Override
                        public void callback(Throwable t, String response, String errorMsg) {
                            dismissProgress();
                            if (t == null) {
                                // The position is found again after the reply because the data may
                                // have been reloaded meanwhile. An index of -1 skips the UI
                                // change, but the success toast is still shown.
                                int index = clockAdapter.getData().indexOf(clockModel);
                                if (index >= 0) {
                                    // The switch shows the flipped state only after a successful
                                    // reply; on failure it keeps its old state.
                                    clockAdapter.setClockOnOff(index, !clockOnOff);
                                }
                                showToast(R.string.global_tip_modify_success);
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
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // The model is captured now, so the confirm callback deletes this timing even if
                // positions shift before the user confirms.
                ClockModel clockModel = clockAdapter.getData().get(position);
                new AlertMsgDialog(mContext, R.string.global_tip_delete_clock_tip_msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showProgress(R.string.global_tip_delete_ing);
                        String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                        Call<String> call = RetrofitHelper.getInstance().getService().deleteTiming(RequestBodyManager.deleteTiming(token, clockModel.getDtId()));
                        call.enqueue(new RequestCallbcak() {
                            @Override
                            public void callback(Throwable t, String response, String errorMsg) {
                                dismissProgress();
                                if (t == null) {
                                    int index = clockAdapter.getData().indexOf(clockModel);
                                    if (index >= 0) {
                                        clockAdapter.remove(index);
                                    }
                                    showToast(R.string.global_tip_delete_success);
                                    // Removing the last item brings back the empty view without a
                                    // reload.
                                    llEmpty.setVisibility(clockAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                                } else {
                                    // A failed delete with a null errorMsg shows no toast.
                                    if (errorMsg != null) showToast(errorMsg);
                                }
                            }
                        });
                    }
                }).show();
                return true;
            }
        });
    }

    /**
     * Runs off the main thread. The reply is parsed by Gson into ClockInfo objects, and each one
     * is converted with toModel. A failed request is ignored, so the current list stays on screen.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackThread(EventMsg eventMsg) {
        switch (eventMsg) {
            case DATA_LOAD_CLOCK:
                String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                Call<String> call = RetrofitHelper.getInstance().getService().getTimingList(RequestBodyManager.getTimingList(token, curDeviceId));
                call.enqueue(new RequestCallbcak() {
                    @Override
                    public void callback(Throwable t, String response, String errorMsg) {
                        if (t == null) {
                            Type type = new TypeToken<List<ClockInfo>>() {}.getType();
                            List<ClockInfo> infoList = new Gson().fromJson(response, type);
                            List<ClockModel> clockList = new ArrayList<>();
                            for (ClockInfo clockInfo : infoList) {
                                clockList.add(clockInfo.toModel());
                            }
                            curClockList = clockList;
                            // The adapter and views must be changed on the main thread, so the
                            // parsed list is passed on by event and not applied here.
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
    public void onEventMainThread(EventMsg eventMsg) {
        switch (eventMsg) {
            case VIEW_REFRESH_CLOCK:
                // The adapter takes every result; an empty one also shows the empty view.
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
        // Opens the setting screen with only the device id and no model, which puts it in add
        // mode.
        if (!ButtonFastUtil.isFastDoubleClick(R.id.tb_share)) {
            //添加定时
            startActivity(Switch3ClockSetActivity.class, getStartType());
        }
    }
}
