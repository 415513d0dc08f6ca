/*
 * Lets the user start or cancel a countdown that switches one device on or off after a chosen
 * number of minutes. A grid offers five preset durations plus a custom entry that opens a time
 * dialog, and the chosen minutes are kept in curMin. The latest countdown is cached as JSON in
 * SharedPreferences under a per-device key. loadData draws that cached value first and then asks
 * the SDK for the current countdown. Starting or stopping goes through the SDK timer manager,
 * updates the cache and posts VIEW_REFRESH_TIMER, which this page also receives and uses to redraw
 * from the cache.
 */
package com.dradafen.iot.view.device;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.common.SpacesItemDecoration;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.timer.TimerManager;
import com.dradafen.iot.ui.dialog.TimeDialog;
import com.dradafen.iot.view.adpter.TimerAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.CountDownModel;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimerActivity extends BaseActionActivity {
    @BindView(R.id.iv_timer_bg)
    ImageView ivTimerBg;
    @BindView(R.id.iv_timer_icon)
    ImageView ivTimerIcon;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.rv_timer)
    RecyclerView rvTimer;
    @BindView(R.id.bt_timer)
    Button btTimer;
    @BindView(R.id.ll_timer)
    View llTimer;
    @BindView(R.id.rl_top_bg)
    RelativeLayout mRlTopBg;

    /**
     * Id from the launch start type; it keys both the SDK calls and the cached countdown.
     */
    private int curDeviceId;
    /**
     * Looked up once in initVariables; later online checks use this same instance.
     */
    private DeviceModel curDevice;
    private boolean curDeviceOnOff;
    /**
     * Cleared while a countdown runs so that grid taps are ignored; openView and closeView set it.
     */
    private boolean isEnable = true;
    /**
     * Minutes for the next countdown, 1 by default. It is set from a preset or from the custom
     * dialog.
     */
    private int curMin = 1;
    TimerAdapter timerAdapter;
    /**
     * True while a countdown is running; onViewClicked uses it to choose between start and cancel.
     */
    boolean isOpen;
    /**
     * Preset minutes: grid position i maps to times[i], and the custom entry comes right after, at
     * position 5.
     */
    int times[] = {1, 3, 5, 15, 30};


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timer);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.common_timer_title));
    }

    @Override
    protected void initVariables() {
        registerEventBus();
        curDeviceId = getStartType();
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        curDeviceOnOff = DeviceHelper.isOnOff(curDevice);
        timerAdapter = new TimerAdapter(getItemBeans());
        // Three columns, so the six items form two rows.
        rvTimer.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvTimer.setAdapter(timerAdapter);
        rvTimer.addItemDecoration(new SpacesItemDecoration(3, 96, false));
    }

    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> itemBeanList = new ArrayList();
        for (int i = 0; i < times.length; i++) {
            itemBeanList.add(new ItemBean(times[i] + getString(R.string.timer_minute)));
        }
        // The custom entry is added last, so its position equals times.length, which is 5.
        itemBeanList.add(new ItemBean(getString(R.string.common_timer_page_custom)));
        return itemBeanList;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // The cached countdown is drawn first so the page shows a state while the server request
        // runs.
        initTimer(getCountDown());
        getTimer();
    }

    private void getTimer() {
        SYSdk.getTimerManager().getCountDownByDeviceId(curDeviceId, new ResultCallBack<CountDownModel>() {
            @Override
            public void onSuccess(CountDownModel bean) {
                // initTimer changes views, so the result is applied through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        initTimer(bean);
                    }
                });
            }

            // Errors are ignored, and whatever was drawn from the cache stays on screen.
            @Override
            public void onError(String code, String error) {

            }
        });
    }

    @Override
    protected void initListener() {
        timerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isEnable)
                    return;
                // For example, curMin 90 gives {1, 30}, which the dialog uses as its starting
                // time.
                int[] timeHM = {curMin / 60, curMin % 60};
                if (position == 5) {
                    new TimeDialog(mContext, timeHM, getString(R.string.common_timer_page_custom_time), new TimeDialog.TimeDialogListener() {
                        @Override
                        public void getTime(String hour, String minute) {
                            // The custom item is relabelled as hour:minute. For example, "1" and
                            // "30" give curMin = 1*60 + 30 = 90. The selection is set here, after
                            // a time is picked, and the return below skips the general
                            // setClickPosition.
                            timerAdapter.getData().get(5).itemTitle = hour + ":" + minute;
                            timerAdapter.notifyDataSetChanged();
                            curMin = Integer.valueOf(hour) * 60 + Integer.valueOf(minute);
                            timerAdapter.setClickPosition(5);
                        }
                    }).show();
                    return;
                } else if (position < times.length) {
                    curMin = times[position];
                }
                timerAdapter.setClickPosition(position);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        if (event==null)return;
        Object object = event.object;
        switch (event.what) {
            case EventMsgObject.STATE_DEVICE_INFORM:
                // Checks the device captured at start and closes the page if it is offline.
                if (!AppHelper.isDeviceOnLine(curDevice))
                    finish();
                break;
            case EventMsgObject.DATA_LOAD_HOME:
                // If the device has been removed from the SDK cache, the page closes.
                if (SYSdk.getCacheInstance().getDeviceForId(curDeviceId)==null){
                    Log.i(TAG,"TimerActivity \u5f53\u524d\u4e0d\u5b58\u5728");
                    ToastUtil.showToast(App.getApp(),"\u5f53\u524d\u4e0d\u5b58\u5728");
                    finish();
                }
                break;
            case EventMsgObject.DATA_CHANGE_TIMER:
                // The event object is unboxed as an int device id; only a match redraws from the
                // cache.
                if ((int) object == curDeviceId) {
                    initTimer(getCountDown());
                }
                break;
            case EventMsgObject.VIEW_REFRESH_TIMER:
                // Posted by this page after a start or stop; it redraws from the cache without
                // checking the device.
                initTimer(getCountDown());
                break;
        }
    }

    /**
     * Remaining minutes are (target - now) in whole minutes, truncated, plus 1. For example, 90 s
     * left gives 1 + 1 = 2 and 30 s left gives 0 + 1 = 1. A missing countdown or a target already
     * passed shows the closed state.
     */
    private void initTimer(CountDownModel coutDownModel) {
        if (coutDownModel == null) {
            isOpen = false;
            updateView(0, false);
        } else {
            long curTime = new Date().getTime();
            long targetTime = coutDownModel.getTargetTime();
            if (curTime < targetTime) {
                isOpen = true;
                // The countdown's target decides whether the text says the device will be switched
                // on or off.
                updateView((int) ((targetTime - curTime) / 1000 / 60) + 1, AppHelper.getTargetOnoff(coutDownModel.getTarget()));
            } else {
                isOpen = false;
                updateView(0, false);
            }
        }
    }

    @OnClick(R.id.bt_timer)
    public void onViewClicked() {
        // Repeated taps in quick succession are dropped.
        if (ButtonFastUtil.isFastDoubleClick(R.id.bt_timer))
            return;
        if (!isOpen) {
            showProgress(R.string.add_timing);
            // Re-read just before starting so the target is the opposite of the current state: "0"
            // if the device is on, "1" if it is off.
            curDeviceOnOff = DeviceHelper.isOnOff(curDevice);
            LinkedHashMap<String, String> targetMap = new LinkedHashMap<>();
            targetMap.put("onoff", curDeviceOnOff ? "0" : "1");
            SYSdk.getTimerManager().setCountDown(curDeviceId, curMin, targetMap, new ResultCallBack<CountDownModel>() {
                @Override
                public void onSuccess(CountDownModel data) {
                    // Saving before posting the event matters, because the VIEW_REFRESH_TIMER
                    // handler redraws from this cache.
                    saveCountDown(data);
                    dismissProgress();
                    isOpen = true;
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.VIEW_REFRESH_TIMER).append(curDevice));
                }
                @Override
                public void onError(String code, String error) {
                    dismissProgress();
                    showToast(error);
                    // After a failure the server is queried again so the view matches the real
                    // countdown.
                    getTimer();
                }
            });
        } else {
            showProgress(R.string.stop_timing);
            SYSdk.getTimerManager().stopCountDown(curDeviceId, new ResultCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // Clearing the local timer and the cached entry makes getCountDown return
                    // null, so the refresh handler draws the closed state.
                    TimerManager.getInstance().stopTimer(curDeviceId);
                    SPUtil.remove(mContext, CacheKeys.getCountDownKey(curDeviceId));
                    dismissProgress();
                    isOpen = false;
                    postEvent(EventMsgObjFactory.createEventMsgObj(EventMsgObject.VIEW_REFRESH_TIMER).append(Integer.valueOf(curDeviceId)));
                }

                @Override
                public void onError(String code, String error) {
                    dismissProgress();
                    showToast(getString(R.string.global_tip_execute_failure));
                    getTimer();
                }
            });
        }
    }

    private void updateView(int min, boolean targetOnoff) {
        // The grid is disabled while a countdown runs and enabled again when it is closed.
        if (isOpen) {
            openView(min, targetOnoff);
            timerAdapter.setEnable(false);
        } else {
            closeView();
            timerAdapter.setEnable(true);
        }
    }

    private void closeView() {
        LogUtil.d(TAG, "closeView() called");
        ivTimerIcon.setImageResource(R.mipmap.ic_timer_close);
        ivTimerBg.setImageResource(R.mipmap.bg_timer_cicle_close);
        mRlTopBg.setBackgroundResource(R.mipmap.bg_timer_close_1);
        tvState.setTextColor(Color.parseColor("#a0a8ad"));
        tvState.setText(R.string.common_timer_page_timer_disable);
        btTimer.setTextColor(Color.WHITE);
        btTimer.setBackgroundResource(R.mipmap.bg_timer_start);
        btTimer.setText(R.string.common_timer_page_start_timer);
        isEnable = true;
    }

    private void openView(int min, boolean targetOnoff) {
        ivTimerIcon.setImageResource(R.mipmap.ic_timer_open);
        ivTimerBg.setImageResource(R.mipmap.bg_timer_cicle_open);
        mRlTopBg.setBackgroundResource(R.mipmap.bg_timer_open_1);
        btTimer.setTextColor(Color.parseColor("#555555"));
        btTimer.setBackgroundResource(R.mipmap.bg_timer_cancel);
        btTimer.setText(R.string.common_timer_page_cancel_timer);
        tvState.setTextColor(Color.parseColor("#55b7fd"));
        String timeText = "";
        if (targetOnoff) {
            timeText = String.format(getString(R.string.timer_open_device), min + "");
        } else {
            timeText = String.format(getString(R.string.timer_close_device), min + "");
        }
        // Appends "s" to the end of the whole formatted text when more than one minute remains and
        // the text contains "minute".
        if (min > 1 && timeText.contains("minute")) {
            timeText += "s";
        }
        tvState.setText(timeText);
        isEnable = false;
    }

    //保存倒计时mode
    public void saveCountDown(CountDownModel coutDownModel) {
        SPUtil.put(this, CacheKeys.getCountDownKey(curDeviceId), GsonUtils.getGson().toJson(coutDownModel));
    }

    //获取倒计时mode
    public CountDownModel getCountDown() {
        // The empty default means nothing is cached; null is returned and initTimer shows the
        // closed state.
        String countDownModel = (String) SPUtil.get(this, CacheKeys.getCountDownKey(curDeviceId), "");
        if (!TextUtils.isEmpty(countDownModel))
            return GsonUtils.getGson().fromJson(countDownModel, CountDownModel.class);
        else
            return null;
    }
}
