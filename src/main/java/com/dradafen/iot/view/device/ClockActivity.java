/*
 * Shows one device's timers as a list and lets the user switch one on or off, delete one, edit one
 * or add a new one. Loading runs through EventBus: initVariables posts DATA_LOAD_CLOCK, which
 * ClockSetActivity also posts after a save; the background subscriber fetches and parses the list
 * into curClockList, then posts VIEW_REFRESH_CLOCK. The main-thread subscriber then hands that
 * list to the adapter and shows or hides the empty view. Toggle and delete capture the ClockModel
 * when tapped, send a request, and on success look that model up again before changing the adapter
 * row.
 */
package com.dradafen.iot.view.device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.dradafen.iot.view.adpter.ClockAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * <p>Description:定时列表<p>
 */
public class ClockActivity extends BaseActionActivity {

    @BindView(R.id.rv_time)
    RecyclerView rvTime;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Built over curClockList in initVariables; toggle and delete read rows from its getData().
     */
    ClockAdapter clockAdapter;
    //定时模块
    List<ClockInfo> infoList;
    /**
     * Starts empty and is replaced, not filled, by each successful load. Item clicks read rows
     * from this list, while the other handlers read from the adapter.
     */
    List<ClockModel> curClockList = new ArrayList<>();
    /**
     * Taken from getStartType(). It is sent with the list request and passed to ClockSetActivity
     * as "intentCode".
     */
    int curDeviceId;


    /**
     * Binding here is what gives rvTime and llEmpty their values, so it has to happen before
     * initVariables touches them. The title bar menu shows the add icon.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title),R.mipmap.ic_time_add);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // Registration must come before the DATA_LOAD_CLOCK post below, or neither subscriber here
        // would receive it.
        registerEventBus();//注册事件
        curDeviceId = getStartType();
        // The list is still empty at this point, so the list shows no rows until
        // VIEW_REFRESH_CLOCK arrives.
        clockAdapter = new ClockAdapter(curClockList);
        rvTime.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rvTime.getItemAnimator()).setSupportsChangeAnimations(false);//已解决刷新条目会闪屏的问题。
        rvTime.setAdapter(clockAdapter);
        //加载定时数据
        postEvent(EventMsg.DATA_LOAD_CLOCK);
    }

    @Override
    protected void initListener() {
        // A plain tap opens ClockSetActivity in update mode. That screen switches to updating when
        // the "data_clock_update" extra holds a ClockModel.
        clockAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Skips positions that are past the end of curClockList, so get() below cannot go
                // out of range.
                if (curClockList.size() <= position) return;
                ClockModel clockModel = curClockList.get(position);
                Intent intent = new Intent(mContext, ClockSetActivity.class);
                intent.putExtra("data_clock_update", clockModel);
                intent.putExtra("intentCode", curDeviceId);
                startActivity(intent);
            }
        });
        clockAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
                // Only the on/off switch inside a row triggers a request; other child views are
                // ignored.
                if (view.getId() == R.id.time_onOff) {
                    final String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                    final ClockModel clockModel = clockAdapter.getData().get(position);
                    // A status of 1 counts as on, and the request asks for the opposite state. For
                    // example, status 1 sends false.
                    final boolean isOnOff = clockModel.getDtStatus() == 1;
                    showProgress(R.string.global_tip_modify_ing);
                    Call<String> call = RetrofitHelper.getInstance().getService()
                            .setTimingOnOff(RequestBodyManager.setTimingOnOff(token
                                    , clockModel.getDtId(), !isOnOff ));
                    call.enqueue(new RequestCallbcak() {
                        @Override
                        public void callback(Throwable t, String response, String errorMsg) {
                            dismissProgress();
                            if (t == null) {
                                // The model is looked up again because the list may have changed
                                // while the request was out. At -1 the row is left alone, but the
                                // success toast still shows.
                                int index = clockAdapter.getData().indexOf(clockModel);
                                if (index >= 0) {
                                    clockAdapter.setClockOnOff(index, !isOnOff);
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


        // A long press asks for confirmation first; only the dialog's confirm click sends the
        // delete request.
        clockAdapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter adapter, View view, final int position) {
                final ClockModel clockModel = clockAdapter.getData().get(position);
                new AlertMsgDialog(mContext, R.string.global_tip_delete_clock_tip_msg, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the timer captured at long press. Its current position is looked up
                        // again after the reply.
                        showProgress(R.string.global_tip_delete_ing);
                        String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                        Call<String> call = RetrofitHelper.getInstance().getService()
                                .deleteTiming(RequestBodyManager.deleteTiming(token
                                        , clockModel.getDtId()));
                        call.enqueue(new RequestCallbcak() {
                            @Override
                            public void callback(Throwable t, String response, String errorMsg) {
                                dismissProgress();
                                if (t == null) {
                                    int index = clockAdapter.getData().indexOf(clockModel);
                                    if (index >= 0) {
                                        // Removes only the row that still matches the captured
                                        // model, so a list reloaded in the meantime is not hit at
                                        // a stale position.
                                        clockAdapter.remove(index);
                                    }
                                    showToast(R.string.global_tip_delete_success);
                                    // The empty view is re-evaluated after removal, so deleting
                                    // the last timer shows it.
                                    llEmpty.setVisibility(clockAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                                } else {
                                    // A failure with no message closes the progress dialog
                                    // silently.
                                    if (errorMsg != null) {
                                        showToast(errorMsg);
                                    }
                                }
                            }
                        });
                    }
                }).show();
                // Returning true consumes the long press, so the normal item click is not also
                // fired.
                return true;
            }
        });
    }

    /**
     * Opens ClockSetActivity without a "data_clock_update" extra, so that screen starts in add
     * mode for the same device id.
     */
    @OnClick(R.id.tb_share)
    public void onViewClicked() {//右侧点击事件
        // Ignores a second tap on this button that comes too soon after the first.
        if (ButtonFastUtil.isFastDoubleClick(R.id. tb_share)) return;//连点屏蔽
        startActivity(ClockSetActivity.class,getStartType());
    }


    /**
     * Runs on a background thread. It only starts the request; the callback does the parsing.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackThread(EventMsg eventMsg) {
        switch (eventMsg) {
            case DATA_LOAD_CLOCK:
                String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
                Call<String> call = RetrofitHelper.getInstance().getService()
                        .getTimingList(RequestBodyManager.getTimingList(token,curDeviceId ));
                call.enqueue(new RequestCallbcak() {
                    @Override
                    public void callback(Throwable t, String response, String errorMsg) {
                        // On failure nothing changes and no message is shown, so the previous list
                        // stays on screen.
                        if (t == null) {
                            Type type = new TypeToken<List<ClockInfo>>() {
                            }.getType();
                            // Parses the response as a JSON array of ClockInfo, and toModel()
                            // converts each item for the adapter.
                            infoList = new Gson().fromJson(response, type);
                            List<ClockModel> clockList = new ArrayList<>();
                            for (ClockInfo Info : infoList) {
                                clockList.add(Info.toModel());
                            }
                            // Assigns a fresh list before posting, so the main-thread handler
                            // reads the finished result.
                            curClockList = clockList;
                            postEvent(EventMsg.VIEW_REFRESH_CLOCK);
                        }
                    }
                });
                break;
        }
    }



    /**
     * Runs on the main thread because it touches the adapter and the empty view.
     */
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
        }
    }





}
