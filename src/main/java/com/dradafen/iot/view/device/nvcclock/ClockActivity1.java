/*
 * Shows the timers of one device or group and lets the user switch them on or off, edit, delete or
 * add them, keeping the list in step through EventBus and the SDK's timing listener. Loading
 * starts when a TimingEvent with what 1 is handled on a background thread, which fetches the
 * device's timings. processTimingData turns each Timing into a TimingBean, replaces mTimingBeans
 * and posts what 2. The main-thread handler for what 2 gives that list to the adapter and shows or
 * hides the empty view. Pushed updates from onTimingChanged or a what-3 event take the same path,
 * but only when their id matches curDeviceId.
 */
package com.dradafen.iot.view.device.nvcclock;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.event.TimingEvent;
import com.dradafen.iot.ui.dialog.AlertMsgCenterDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.adpter.ClockAdapter1;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.timing.OnTimingChangedListener;
import com.dradafen.smart.bean.result.Timing;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClockActivity1 extends BaseActionActivity implements OnTimingChangedListener {
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.rv_time)
    RecyclerView rvTime;
    /**
     * Taken from the start type and passed on to ClockSetActivity1; the DATA_LOAD_HOME check looks
     * it up as a device or as a group.
     */
    int curDeviceId;//当前设备ID
    ClockAdapter1 mTimingAdapter;
    /**
     * Replaced with a new list by processTimingData, not edited in place; editClock and the add
     * limit read it, while deletes and toggles go through the adapter's data.
     */
    List<TimingBean> mTimingBeans = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_nvc_time);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title), R.mipmap.ic_time_add);
        // Removed again in onDestroy; pushed changes arrive in onTimingChanged.
        SYSdk.getTimingManagerInstance().registerTimingChangeListener(this);//注册定时监听器
        initBlackStatusBar();//黑色的状态栏
    }

    @Override
    protected void initVariables() {
        // Must come before the post below, since EventBus only delivers to subscribers already
        // registered and this activity's own handler performs the first load.
        registerEventBus();
        curDeviceId = getStartType();
        mTimingAdapter = new ClockAdapter1(mTimingBeans);
        rvTime.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        ((SimpleItemAnimator) rvTime.getItemAnimator()).setSupportsChangeAnimations(false);
        rvTime.setAdapter(mTimingAdapter);
        postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_CLOCK));
        // Starts the first load; what 1 is handled by onEventBackThread.
        EventBus.getDefault().post(new TimingEvent(1));
    }

    @Override
    protected void initListener() {
        mTimingAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_parent) {
                    new AlertMsgDialog(mContext, R.string.global_tip_delete_clock_tip_msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteItem(position);
                        }
                    }).show();
                }

                // Returning true consumes the long click whichever child was pressed.
                return true;
            }
        });

        mTimingAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.time_onOff) {
                    TimingBean timingBean = mTimingAdapter.getData().get(position);
                    int timingStatus = timingBean.getDtStatus();
                    // Switches between 1 and 9: status 1 becomes 9, and any other status, such as
                    // 9 or 0, becomes 1.
                    int targetStatus = 1;
                    if (timingStatus == 1) {
                        targetStatus = 9;
                    }
                    // A copy is needed because targetStatus is reassigned, so the anonymous
                    // callback cannot capture it.
                    int state = targetStatus;
                    SYSdk.getTimingManagerInstance().updateTimingStatus(timingBean.getDtId(), targetStatus, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            // Only this one row changes, and only after the SDK reports success.
                            mTimingAdapter.setTimingOnOff(position, state);
                        }

                        @Override
                        public void onError(String errorCode, String message) {
                            ToastUtil.showToast(mContext, message);
                        }
                    });
                } else if (view.getId() == R.id.btn_delete) {
                    new AlertMsgDialog(mContext, R.string.global_tip_delete_clock_tip_msg, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteItem(position);
                        }
                    }).show();
                } else if (view.getId() == R.id.item_parent) {
                    editClock(position);
                }
            }
        });
    }

    private void editClock(int position) {
        // Ignores positions past the end of mTimingBeans, e.g. position 3 when only 3 entries
        // exist.
        if (mTimingBeans.size() > position) {
            TimingBean timingBean = mTimingBeans.get(position);
            Intent intent = new Intent(mContext, ClockSetActivity1.class);
            intent.putExtra("data_clock_update",timingBean);
            // The same id is passed when adding a timer, through startActivity in onViewClicked.
            intent.putExtra("intentCode",curDeviceId);
            startActivity(intent);
        }
    }

    private void deleteItem(int position) {
        showProgress(R.string.global_tip_delete_ing);
        // Read from the adapter's data, the list that the row position indexes.
        TimingBean timingBean = mTimingAdapter.getData().get(position);
        SYSdk.getTimingManagerInstance().deleteTiming(timingBean.getDtId(), new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                dismissProgress();
                // The row is removed only after the SDK call succeeds; the empty view then appears
                // if no rows remain.
                mTimingAdapter.remove(position);
                llEmpty.setVisibility(mTimingAdapter.getData().size() == 0 ? View.VISIBLE : View.GONE);
                showToast(R.string.global_tip_delete_success);
            }

            @Override
            public void onError(String errorCode, String message) {
                dismissProgress();
                // A null message or exactly this literal is dropped silently; any other message is
                // shown as a toast.
                if (message != null && !message.equals("main参数值错误")) {
                    ToastUtil.showToast(mContext, message);
                }
            }
        });
    }

    /**
     * Acts only on what 1; the result goes through processTimingData, which hands the UI update to
     * the main thread by posting what 2.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackThread(TimingEvent event) {
        Log.i("TAG", "onEventBackThread");
        if (event.getWhat() == 1) {
            SYSdk.getTimingManagerInstance().getDeviceTimingList(curDeviceId, new ResultCallBack<ArrayList<Timing>>() {
                @Override
                public void onSuccess(ArrayList<Timing> data) {
                    processTimingData(data);
                }

                @Override
                public void onError(String errorCode, String message) {
                    ToastUtil.showToast(mContext, message);
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimingEvent event) {
        Log.i("TAG", "onEventMainThread");
        switch (event.getWhat()) {
            case 2:
                // Both branches give the adapter the same list; they differ only in whether the
                // empty view shows.
                if (mTimingBeans.size() > 0) {
                    mTimingAdapter.setNewData(mTimingBeans);
                    llEmpty.setVisibility(View.GONE);
                } else {
                    mTimingAdapter.setNewData(mTimingBeans);
                    llEmpty.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                // What 3 carries a device id as its object and a timing list in event.list; the
                // list is applied only for curDeviceId.
                int deviceId;
                try {
                    deviceId = (int) event.getObject();
                    if (deviceId == curDeviceId) {
                        processTimingData(event.list);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.v(TAG, "onEventMainThread() called with: event = [" + event + "]");
        if (event == null) return;

        switch (event.what) {
            case EventMsgObject.DATA_LOAD_HOME:
                //判断设备是否存在
                if (SYSdk.getCacheInstance().getDeviceForId(curDeviceId) == null && SYSdk.getCacheInstance().getGroupForId(curDeviceId) == null) {
                    Log.i(TAG, "ClockActivity1 当前不存在");
                    ToastUtil.showToast(App.getApp(), "当前不存在");
                    finish();
                }
                break;
        }
    }

    @OnClick(R.id.tb_share)
    public void onViewClicked() {

        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_share)) return;
        // Adding is refused once 10 or more timers exist; with 9 the new-timer screen still opens.
        if (mTimingBeans.size() > 9) {
            AlertMsgCenterDialog alertMsgCenterDialog = new AlertMsgCenterDialog(this, R.string.add_device_timer_list_max, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            alertMsgCenterDialog.show();
            // Hidden only after show, leaving just the confirm button, whose listener is empty.
            alertMsgCenterDialog.getCancelTextView().setVisibility(View.GONE);
            return;
        }
        startActivity(ClockSetActivity1.class, getStartType());
    }

    /**
     * Builds a fresh list and swaps the reference; it does not touch the adapter because it can
     * run on a background thread, so the what-2 event applies the list on the main thread.
     */
    private void processTimingData(List<Timing> data) {
        List<TimingBean> timeList = new ArrayList<>();
        for (Timing timing : data) {
            timeList.add(new TimingBean(timing));
        }
        mTimingBeans = timeList;
        EventBus.getDefault().post(new TimingEvent(2));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes both registrations, so no EventBus or SDK callback reaches this activity after it
        // is destroyed.
        EventBus.getDefault().unregister(this);
        SYSdk.getTimingManagerInstance().unRegisterTimingChangeListener(this);
    }

    @Override
    public void onTimingChanged(int deviceID, List<Timing> timingsList) {
        System.out.println("onTimingChanged");
        // Pushed updates for other devices are ignored.
        if(deviceID == curDeviceId){
            processTimingData(timingsList);
        }
    }
}
