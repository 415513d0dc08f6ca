/*
 * Screen that sets a one-shot countdown which flips one channel of a device with three switch
 * channels. The user picks a channel in the radio group and a duration from six grid items (five
 * presets plus a custom time). The button then sends either a set-timer or a stop-timer request
 * through SendManager. On success the timer is recorded in TimerManager and the database, and an
 * event is posted. initTimer then rereads the stored TimerModel and redraws through updateView,
 * which also locks the inputs while a timer is pending; curMin, checkIndex, isOpen and the three
 * switch flags carry state between these steps.
 */
package com.dradafen.iot.view.device.switch3;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.dradafen.iot.data.device.SwitchBle3;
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

public class Switch3TimerActivity extends BaseActionActivity {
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
    @BindView(R.id.rl_timer)
    RelativeLayout rlTimer;
    @BindView(R.id.rb_left)
    RadioButton rbLeft;
    @BindView(R.id.rb_middle)
    RadioButton rbMiddle;
    @BindView(R.id.rb_right)
    RadioButton rbRight;
    @BindView(R.id.rg_device)
    RadioGroup rgDevice;
    /**
     * Id of the device this screen controls, taken from getStartType() in initVariables; every
     * request, database lookup and event filter uses it.
     */
    private int curDeviceId;
    private DeviceModel curDevice;
    /**
     * Last known state of each channel, true when its status is 1; initDeviceOnOff loads them from
     * the device, and initTimer overwrites one with the target of a pending timer.
     */
    private boolean curSwitch1OnOff;
    private boolean curSwitch2OnOff;
    private boolean curSwitch3OnOff;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_timer_switch3);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.common_timer_title));
    }

    /**
     * True while a stored timer has not reached its target time; decides whether the button opens
     * or cancels a timer and whether inputs are locked.
     */
    private boolean isOpen;
    TimerAdapter timerAdapter;

    @Override
    protected void initVariables() {
        registerEventBus();
        curDeviceId = getStartType();
        initDeviceOnOff();
        // The adapter must exist before initTimer runs, because updateView calls setEnable on it.
        timerAdapter = new TimerAdapter(getItemBeans());
        rvTimer.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvTimer.setAdapter(timerAdapter);
        rvTimer.addItemDecoration(new SpacesItemDecoration(3, 96, false));
        // Draws from the locally stored timer first, then asks the device for fresh status and
        // timer data.
        initTimer();
        getDeviceStatus();
        getTimer();
    }

    private void getTimer() {
        // The reply is ignored in this callback.
        SendManager.getInstance().getTimer(curDeviceId, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {

            }
        });
    }

    private void initDeviceOnOff() {
        curDevice = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
        // State is read only when the device exists, has a state object and is the three-channel
        // product type, so the cast below holds; otherwise the flags keep their previous values
        // (false on first load).
        if (curDevice != null && curDevice.getDeviceState() != null && curDevice.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE_3.getIndex()) {
            SwitchBle3 switchBle = (SwitchBle3) curDevice.getDeviceState();
            if (switchBle != null) {
                curSwitch1OnOff = (switchBle.getStatus1() == 1) ? true : false;
                curSwitch2OnOff = (switchBle.getStatus2() == 1) ? true : false;
                curSwitch3OnOff = (switchBle.getStatus3() == 1) ? true : false;
            }
        }
    }

    private void getDeviceStatus() {
        // No callback is passed, so the reply is not handled here.
        SendManager.getInstance().getStatus(curDeviceId, null);
    }

    @Override
    protected void initListener() {
        timerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isEnable is false while a timer runs (set in openView), so grid clicks are
                // ignored then.
                if (isEnable) {
                    // Splits curMin into the dialog's initial hour and minute, e.g. 75 becomes {1,
                    // 15}.
                    int hour = curMin / 60;
                    int min = curMin % 60;
                    int[] target = new int[]{hour, min};
                    // Index 5 is the custom item appended after the five presets in getItemBeans.
                    if (position == 5) {
                        new TimeDialog(mContext, target, getString(R.string.common_timer_page_custom_time), new TimeDialog.TimeDialogListener() {
                            @Override
                            public void getTime(String hour, String minute) {
                                // The custom cell shows the chosen time and curMin becomes total
                                // minutes, e.g. "2" and "05" give 125.
                                timerAdapter.getData().get(5).itemTitle = hour + ":" + minute;
                                timerAdapter.notifyDataSetChanged();
                                curMin = Integer.valueOf(hour) * 60 + Integer.valueOf(minute);
                                timerAdapter.setClickPosition(5);
                            }
                        }).show();
                        // Returns so the highlight moves to the custom cell only after a time is
                        // picked in the dialog.
                        return;
                    } else if (position < times.length) {
                        // Positions 0 to 4 map to preset minutes, e.g. position 3 gives 15.
                        curMin = times[position];
                    }
                    timerAdapter.setClickPosition(position);
                }
            }
        });
        rgDevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the selected radio button to channel 1, 2 or 3; updateView checks the same
                // button when restoring state, which leaves checkIndex unchanged.
                switch (checkedId) {
                    case R.id.rb_left:
                        checkIndex = 1;
                        break;
                    case R.id.rb_middle:
                        checkIndex = 2;
                        break;
                    case R.id.rb_right:
                        checkIndex = 3;
                        break;
                }
            }
        });
    }

    /**
     * Channel the timer targets, 1 to 3; defaults to the left channel.
     */
    int checkIndex = 1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        switch (event) {
            // Refreshes for any device, while DATA_CHANGE_TIMER refreshes only when its payload is
            // this device's id.
            case VIEW_REFRESH_TIMER:
                initTimer();
                break;
            case DATA_CHANGE_TIMER:
                if ((int) event.object == curDeviceId) {
                    initTimer();
                }
                break;
        }
    }

    /**
     * Rebuilds the view from the stored TimerModel: no model, or a target time already past, shows
     * the idle view; otherwise the remaining minutes and the channel named in the target JSON are
     * shown.
     */
    private void initTimer() {
        TimerModel timerModel = DB.getInstance().getTimer(curDeviceId);
        if (timerModel != null) {
            long nowTime = new Date().getTime();
            long targetTime = timerModel.getTargetTime();
            if (nowTime < targetTime) {
                isOpen = true;
                // Whole minutes left plus one, e.g. 150000 ms left gives 2 + 1 = 3.
                int min = (int) (((targetTime - nowTime) / 1000 / 60) + 1);
                String target = timerModel.getTarget();
                try {
                    JSONObject jsonObject = new JSONObject(target);
                    // Only the first matching key is used; its value is the state the timer will
                    // set, which then drives the open or close wording in openView.
                    if (jsonObject.has("onoff1")) {
                        curSwitch1OnOff = !jsonObject.getString("onoff1").equals(0 + "");
                        checkIndex = 1;
                    } else if (jsonObject.has("onoff2")) {
                        curSwitch2OnOff = jsonObject.getString("onoff2").equals("1") ? true : false;
                        checkIndex = 2;
                    } else if (jsonObject.has("onoff3")) {
                        curSwitch3OnOff = jsonObject.getString("onoff3").equals("1") ? true : false;
                        checkIndex = 3;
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
     * Preset durations in minutes, in grid order; getItemBeans and onItemClick both index into it.
     */
    private int[] times = new int[]{1, 3, 5, 15, 30};

    @OnClick({R.id.bt_timer})
    public void onViewClicked() {
        // Ignores rapid repeat taps on the button.
        if (ButtonFastUtil.isFastDoubleClick(R.id.bt_timer)) {
            return;
        }
        // The progress indicator is dismissed in the request callbacks.
        showProgress(R.string.global_tip_sending);
        if (!isOpen) {
            openTimer();
        } else {
            closeTimer();
        }
    }

    private void closeTimer() {
        SendManager.getInstance().stopTimer(curDeviceId, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {
                dismissProgress();
                // A result code of -1 is handled as success: the local timer is stopped, the
                // stored record removed, and the refresh event leads initTimer to find no record
                // and show the idle view. 10000 shows a failure toast; other codes only dismiss
                // the progress.
                if (resultCode == -1) {
                    TimerManager.getInstance().stopTimer(curDeviceId);
                    DB.getInstance().removeTimer(curDeviceId);
                    dismissProgress();
                    isOpen = false;
                    postEvent(EventMsg.VIEW_REFRESH_TIMER.append(curDeviceId));
                } else if (resultCode == 10000) {
                    showToast(getString(R.string.global_tip_execute_failure));
                }
            }
        });
    }

    private void openTimer() {
        // Duration as hours:minutes without zero padding, e.g. 75 gives "1:15" and 65 gives "1:5".
        String times = curMin / 60 + ":" + (curMin % 60);
        // Reloads channel states so the toggle below uses the latest known state.
        initDeviceOnOff();
        // the timer toggles the selected switch to the opposite of its current state
        final Map<String, String> map = new HashMap<>();
        // Only one channel key is sent per timer.
        if (checkIndex == 1) {
            map.put("onoff1", curSwitch1OnOff ? "0" : "1");
        } else if (checkIndex == 2) {
            map.put("onoff2", curSwitch2OnOff ? "0" : "1");
        } else if (checkIndex == 3) {
            map.put("onoff3", curSwitch3OnOff ? "0" : "1");
        }
        SendManager.getInstance().setTimer(curDeviceId, times, map, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {
                dismissProgress();
                // On success the timer is registered locally and saved with its target JSON and
                // expiry, so initTimer can restore it later.
                if (resultCode == -1) {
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
                    // Absolute expiry in milliseconds, e.g. 15 minutes adds 900000; initTimer
                    // compares it with the current time.
                    timerModel.setTargetTime(System.currentTimeMillis() + curMin * 60 * 1000);
                    timerModel.save();
                    isOpen = true;
                    // The event triggers initTimer, which reads this saved record and switches to
                    // the running view.
                    postEvent(EventMsg.VIEW_REFRESH_TIMER.append(curDeviceId));
                } else if (resultCode == 10000) {
                    showToast(getString(R.string.global_tip_execute_failure));
                }
            }
        });
    }

    /**
     * Selected duration in minutes; starts at 1, matching the first preset.
     */
    private int curMin = 1;
    /**
     * Grid click gate, toggled by openView and closeView.
     */
    private boolean isEnable = true;

    /**
     * Locks the grid and radio buttons while a timer runs and unlocks them otherwise, then checks
     * the radio button for checkIndex; any value other than 1 or 2 selects the right channel.
     */
    private void updateView(String timer) {
        if (isOpen) {
            openView(timer);
            timerAdapter.setEnable(false);
            rbLeft.setEnabled(false);
            rbMiddle.setEnabled(false);
            rbRight.setEnabled(false);
        } else {
            closeView();
            timerAdapter.setEnable(true);
            rbLeft.setEnabled(true);
            rbMiddle.setEnabled(true);
            rbRight.setEnabled(true);
        }
        if (checkIndex == 1) {
            rgDevice.check(R.id.rb_left);
        } else if (checkIndex == 2) {
            rgDevice.check(R.id.rb_middle);
        } else {
            rgDevice.check(R.id.rb_right);
        }
    }

    private void closeView() {
        ivTimerIcon.setImageResource(R.mipmap.ic_timer_close);
        ivTimerBg.setImageResource(R.mipmap.bg_timer_cicle_close);
        rlTimer.setBackgroundResource(R.drawable.bg_timer_close_half);
        tvState.setTextColor(Color.parseColor("#a0a8ad"));
        tvState.setText(getString(R.string.common_timer_page_timer_disable));
        btTimer.setTextColor(Color.WHITE);
        btTimer.setBackgroundResource(R.mipmap.bg_timer_start);
        btTimer.setText(getString(R.string.common_timer_page_start_timer));
        isEnable = true;
    }

    /**
     * timer is the remaining-time text from initTimer; the second line names the channel and
     * whether it will be opened or closed, based on that channel's flag.
     */
    private void openView(String timer) {
        ivTimerIcon.setImageResource(R.mipmap.ic_timer_open);
        ivTimerBg.setImageResource(R.mipmap.bg_timer_cicle_open);
        rlTimer.setBackgroundResource(R.drawable.bg_timer_open_half);
        btTimer.setTextColor(Color.parseColor("#555555"));
        btTimer.setBackgroundResource(R.mipmap.bg_timer_cancel);
        btTimer.setText(getString(R.string.common_timer_page_cancel_timer));
        tvState.setTextColor(Color.parseColor("#55b7fd"));
        StringBuilder builder = new StringBuilder();
        builder.append(getString(R.string.common_timer_page_timer)).append(timer).append(getString(R.string.common_timer_page_after)).append("\n");
        if (checkIndex == 1) {
            builder.append(curSwitch1OnOff ? getString(R.string.common_timer_page_open) : getString(R.string.common_timer_page_close)).append(getString(R.string.switch_page_left_switch)).append("\n");
        } else if (checkIndex == 2) {
            builder.append(curSwitch2OnOff ? getString(R.string.common_timer_page_open) : getString(R.string.common_timer_page_close)).append(getString(R.string.switch_page_middle_switch)).append("\n");
        } else {
            builder.append(curSwitch3OnOff ? getString(R.string.common_timer_page_open) : getString(R.string.common_timer_page_close)).append(getString(R.string.switch_page_right_switch)).append("\n");
        }
        tvState.setText(builder.toString());
        isEnable = false;
    }

    /**
     * Builds six grid items: one per preset in times, then the custom entry at index 5.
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
