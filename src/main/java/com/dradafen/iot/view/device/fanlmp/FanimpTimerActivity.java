/*
 * Lets the user start a one-shot countdown that switches either the fan or the top light of a
 * fan-lamp device to the opposite of its current state, and lets them cancel it. Current on/off
 * states come from DeviceDataManager, the minute count is picked from a preset/custom grid, and
 * the bottom button sends setTimer or stopTimer through SendManager. On success the timer is
 * stored in DB and registered with TimerManager, and a posted VIEW_REFRESH_TIMER event makes
 * initTimer reload the stored record and redraw. The fields isOpen, isEnable, isCheckFan and
 * curMin are shared by the listeners, the callbacks and the view code.
 */
package com.dradafen.iot.view.device.fanlmp;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.iot.DB;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.common.SpacesItemDecoration;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.device.Fanlamp;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.data.model.TimerModel;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.pid.ProductChildType;
import com.dradafen.iot.manager.timer.TimerManager;
import com.dradafen.iot.ui.dialog.TimeDialog;
import com.dradafen.iot.view.adpter.TimerAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class FanimpTimerActivity extends BaseActionActivity {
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
    LinearLayout llTimer;
    TimerAdapter timerAdapter;
    @BindView(R.id.rb_light)
    RadioButton rbLight;
    @BindView(R.id.rb_fan)
    RadioButton rbFan;
    @BindView(R.id.rg_device)
    RadioGroup rgDevice;

    /**
     * True when the timer targets the fan and false for the light. It is set by the radio group
     * and also by initTimer from a stored timer's target.
     */
    boolean isCheckFan = false;

    /**
     * Cleared by openView and set by closeView. Grid clicks are ignored while it is false, so the
     * minute count cannot change while a timer runs.
     */
    private boolean isEnable = true;
    private int curDeviceId;
    /**
     * Countdown length in minutes. It starts at 1 to match the first preset, and a custom entry
     * stores hours*60+minutes.
     */
    private int curMin = 1;
    /**
     * Preset minute values. The grid has times.length+1 cells, and the last cell, at index
     * times.length, is the custom one.
     */
    private int[] times = {1, 3, 5, 15, 30};
    private boolean isOpen;//定时开启状态
    private boolean curLightOnOff;
    private boolean curFanOnOff;
    private DeviceModel curDevice;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timer_fanimp);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.common_timer_title));
    }

    @Override
    protected void initVariables() {
        registerEventBus();
        curDeviceId = getStartType();
        // Runs before initTimer, so a running timer's stored target can overwrite these on/off
        // flags.
        initDeviceOnOff();
        timerAdapter = new TimerAdapter(getItemBeans());
        rvTimer.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvTimer.setAdapter(timerAdapter);
        rvTimer.addItemDecoration(new SpacesItemDecoration(3, 96, false));
        initTimer();
    }

    /**
     * The flags are read only when the device exists, has state and is the FAN_IMP child type,
     * because the state is cast to Fanlamp. Otherwise the flags keep their previous values. The
     * light counts as on only when status1 is 1, and the fan as on for any nonzero speed.
     */
    private void initDeviceOnOff() {
        curDevice = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
        if (curDevice != null && curDevice.getDeviceState() != null && curDevice.getProductChildIndex() == ProductChildType.FAN_IMP.getIndex()) {
            Fanlamp fanlamp = (Fanlamp) curDevice.getDeviceState();
            if (fanlamp != null) {
                curLightOnOff = fanlamp.getStatus1() == 1;
                curFanOnOff = !(fanlamp.getSpeed() == 0);
            }
        }
    }


    @Override
    protected void initListener() {
        timerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (!isEnable) return;
                // Splits curMin to preset the custom dialog; for example, 75 gives {1, 15}.
                int hour = curMin / 60;
                int min = curMin % 60;
                int[] target = {hour, min};
                // The custom cell opens a dialog, and the early return means the highlight moves
                // only once a time is confirmed. A result of "1" and "30" retitles the cell "1:30"
                // and sets curMin to 90.
                if (position == times.length) {
                    new TimeDialog(mContext, target, getString(R.string.common_timer_page_custom_time), new TimeDialog.TimeDialogListener() {
                        @Override
                        public void getTime(String hour, String minute) {
                            timerAdapter.getData().get(times.length).itemTitle = hour + ":" + minute;
                            timerAdapter.notifyDataSetChanged();
                            curMin = Integer.valueOf(hour) * 60 + Integer.valueOf(minute);
                            timerAdapter.setClickPosition(times.length);
                        }
                    }).show();
                    return;
                } else if (position < times.length) {
                    curMin = times[position];
                }
                timerAdapter.setClickPosition(position);
            }
        });
        rgDevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any other id leaves isCheckFan unchanged.
                switch (checkedId) {
                    case R.id.rb_fan:
                        isCheckFan = true;
                        break;
                    case R.id.rb_light:
                        isCheckFan = false;
                        break;
                }
            }
        });
    }

    /**
     * VIEW_REFRESH_TIMER reloads the timer for any device, while DATA_CHANGE_TIMER reloads it only
     * when its payload equals curDeviceId.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        switch (event) {
            case VIEW_REFRESH_TIMER:
                initTimer();
                break;
            case DATA_CHANGE_TIMER:
                int did = (int) event.object;
                if (did == curDeviceId) initTimer();
                break;

        }
    }

    /**
     * A stored timer counts as running only while its target time is in the future. Remaining
     * minutes are the truncated count plus 1: 90 s left gives 1+1=2, and exactly 120 s left gives
     * 2+1=3.
     */
    private void initTimer() {
        TimerModel timerModel = DB.getInstance().getTimer(curDeviceId);
        if (timerModel != null) {
            long nowTime = new Date().getTime();
            long targetTime = timerModel.getTargetTime();
            if (nowTime < targetTime) {
                isOpen = true;
                int min = (int) ((targetTime - nowTime) / 1000 / 60) + 1;
                String target = timerModel.getTarget();
                try {
                    JSONObject jsonObject = new JSONObject(target);
                    // wind_speed is checked before light_ctrl, and a JSON with neither key leaves
                    // isCheckFan as it was. The stored value is the state the timer will set, so
                    // after this the fan and light flags describe the timer's action rather than
                    // the device's present state.
                    if (jsonObject.has("wind_speed")) {
                        curFanOnOff = !jsonObject.getString("wind_speed").equals("0");
                        isCheckFan = true;
                    } else if (jsonObject.has("light_ctrl")) {
                        curLightOnOff = jsonObject.getString("light_ctrl").equals("1");
                        isCheckFan = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                updateView(min + getString(R.string.common_timer_page_minute));
            } else {
                isOpen = false;
                updateView(null);
            }
        } else {
            isOpen = false;
            updateView(null);
        }
    }


    /**
     * Fast repeat clicks are dropped. The progress indicator shown here is dismissed in the send
     * callback.
     */
    @OnClick(R.id.bt_timer)
    public void onViewClicked() {
        if (ButtonFastUtil.isFastDoubleClick(R.id.bt_timer)) return;
        showProgress(R.string.global_tip_sending);
        if (!isOpen) {
            openTimer();
        } else {
            closeTimer();
        }
    }

    /**
     * Result -1 counts as success: the local timer is stopped and the DB record removed, so the
     * next initTimer draws the closed view. Result 10000 shows a failure toast, and any other code
     * only dismisses the progress indicator.
     */
    private void closeTimer() {
        SendManager.getInstance().stopTimer(curDeviceId, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {
                dismissProgress();
                if (resultCode == -1) {
                    TimerManager.getInstance().stopTimer(curDeviceId);
                    DB.getInstance().removeTimer(curDeviceId);
                    dismissProgress();
                    isOpen = false;
                    // The redraw happens through this event rather than a direct updateView call.
                    postEvent(EventMsg.VIEW_REFRESH_TIMER.append(curDeviceId));
                } else if (resultCode == 10000) {
                    showToast(getString(R.string.common_timer_page_exec_fail));
                }
            }
        });
    }

    /**
     * Device states are re-read first, so the sent action inverts the present state. A fan that is
     * off gets wind_speed "1" and one that is on gets "0"; the light is handled the same way with
     * light_ctrl.
     */
    private void openTimer() {

        // This local shadows the field. The time is sent as hours:minutes without zero padding, so
        // 65 becomes "1:5".
        String times = curMin / 60 + ":" + curMin % 60;
        initDeviceOnOff();
        final Map<String, String> map = new HashMap<>();
        if (isCheckFan) {
            map.put("wind_speed", !curFanOnOff ? "1" : "0");
        } else {
            map.put("light_ctrl", !curLightOnOff ? "1" : "0");
        }
        SendManager.getInstance().setTimer(curDeviceId, times, map, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {
                dismissProgress();
                if (resultCode == -1) {
                    // The stored record reuses the sent map as its target JSON. Its target time is
                    // now plus curMin minutes, so 15 gives now+900000 ms, and initTimer later
                    // compares this against the clock.
                    TimerManager.getInstance().addTimer(curDeviceId, curMin);
                    TimerModel timerModel = new TimerModel();
                    timerModel.setOnoff(true);
                    timerModel.setDeviceId(curDeviceId);
                    JSONObject jsonObject = new JSONObject();
                    for (String s : map.keySet()) {
                        try {
                            jsonObject.put(s, map.get(s));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    timerModel.setTarget(jsonObject.toString());
                    timerModel.setTargetTime(System.currentTimeMillis() + curMin * 60 * 1000);
                    timerModel.save();
                    isOpen = true;
                    postEvent(EventMsg.VIEW_REFRESH_TIMER.append(curDeviceId));
                } else if (resultCode == 10000) {
                    showToast(getString(R.string.common_timer_page_exec_fail));
                }
            }
        });
    }

    /**
     * A running timer disables the grid and both radio buttons. The radio check is always synced
     * to isCheckFan, which also re-fires the group listener with a matching value.
     */
    private void updateView(String timer) {
        if (isOpen) {
            openView(timer);
            timerAdapter.setEnable(false);
            rbFan.setEnabled(false);
            rbLight.setEnabled(false);
        } else {
            closeView();
            timerAdapter.setEnable(true);
            rbFan.setEnabled(true);
            rbLight.setEnabled(true);
        }
        rgDevice.check(isCheckFan ? R.id.rb_fan : R.id.rb_light);
    }


    private void closeView() {
        ivTimerIcon.setImageResource(R.mipmap.ic_timer_close);
        ivTimerBg.setImageResource(R.mipmap.bg_timer_cicle_close);
        llTimer.setBackgroundResource(R.mipmap.bg_timer_close);
        tvState.setTextColor(Color.parseColor("#a0a8ad"));
        tvState.setText(R.string.common_timer_page_timer_disable);
        btTimer.setTextColor(Color.WHITE);
        btTimer.setBackgroundResource(R.mipmap.bg_timer_start);
        btTimer.setText(R.string.common_timer_page_start_timer);
        isEnable = true;
    }

    /**
     * Builds the status as the timer prefix, the remaining-minutes text and the "after" word, then
     * on a new line open or close plus fan or top light, chosen from the flags that initTimer set.
     */
    private void openView(String timer) {
        ivTimerIcon.setImageResource(R.mipmap.ic_timer_open);
        ivTimerBg.setImageResource(R.mipmap.bg_timer_cicle_open);
        llTimer.setBackgroundResource(R.mipmap.bg_timer_open);
        btTimer.setTextColor(Color.parseColor("#555555"));
        btTimer.setBackgroundResource(R.mipmap.bg_timer_cancel);
        btTimer.setText(R.string.common_timer_page_cancel_timer);
        tvState.setTextColor(Color.parseColor("#55b7fd"));
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.common_timer_page_timer)).append(timer).append(getString(R.string.common_timer_page_after)).append("\n");
        if (isCheckFan) {
            builder
                    .append(curFanOnOff ? getString(R.string.common_timer_page_open) : getString(R.string.common_timer_page_close))
                    .append(getString(R.string.fanimp_clock_set_page_fan))
                    .append("\n");
        } else {
            builder.append(curLightOnOff ? getString(R.string.common_timer_page_open) : getString(R.string.common_timer_page_close))
                    .append(getString(R.string.fanimp_clock_set_page_toplight));
        }
        tvState.setText(builder.toString());
        isEnable = false;
    }

    /**
     * One item per preset, followed by the custom item, so the custom item's index equals
     * times.length, which the click listener tests for.
     */
    @NonNull
    private List<ItemBean> getItemBeans() {
        List<ItemBean> itemList = new ArrayList<>();
        for (int i = 0; i < times.length; i++) {
            itemList.add(new ItemBean(times[i] + getString(R.string.common_timer_page_minute)));
        }
        itemList.add(new ItemBean(getString(R.string.common_timer_page_custom)));
        return itemList;
    }


}
