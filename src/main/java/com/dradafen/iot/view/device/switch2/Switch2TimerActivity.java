/*
 * Lets the user start or cancel a countdown that, after a chosen number of minutes, switches one
 * channel (left or right) of a two-channel wall switch to the opposite of its state. initVariables
 * loads the device, builds the six-item duration grid and draws the screen from the timer stored
 * in DB. openTimer and closeTimer send the request, update TimerManager and DB on success, and
 * post VIEW_REFRESH_TIMER, which the EventBus handler turns back into initTimer. isOpen,
 * isCheckRight, curMin and the two on/off flags are shared by these paths, and updateView locks
 * the grid and channel buttons while a timer runs.
 */
package com.dradafen.iot.view.device.switch2;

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
import com.dradafen.iot.data.device.SwitchBle2;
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

public class Switch2TimerActivity extends BaseActionActivity {
  /**
   * Id read from getStartType and used for every request, DB lookup and event filter.
   */
  private int curDeviceId;
  private DeviceModel curDevice;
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
  @BindView(R.id.rb_right)
  RadioButton rbRight;
  @BindView(R.id.rg_device)
  RadioGroup rgDevice;
  /**
   * True while a stored timer has not yet reached its target time; it decides whether the button
   * opens or closes a timer.
   */
  private boolean isOpen;
  TimerAdapter timerAdapter;
  /**
   * Selected channel: false is the left switch (onoff1), true the right one (onoff2); initTimer
   * also restores it from the stored timer's key.
   */
  boolean isCheckRight = false;
  /**
   * false关闭状态 true开启状态
   **/
  private boolean curSwitch1OnOff;
  /**
   * Same as above for the right channel. While a timer runs, initTimer overwrites both flags with
   * the timer's target state, so openTimer reloads the real state before computing the toggle.
   */
  private boolean curSwitch2OnOff;
  /**
   * Cleared by openView and set by closeView; grid clicks are ignored while it is false.
   */
  private boolean isEnable = true;
  /**
   * Chosen duration in minutes; it starts at 1, so the button works before any choice is made.
   */
  private int    curMin    = 1;
  /**
   * Preset durations for grid positions 0 to 4; position 5 is the custom entry added after them.
   */
  private int[] times = {1, 3, 5, 15, 30};
  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_timer_switch2);
    ButterKnife.bind(this);
    setTitleBar(getString(R.string.common_timer_title));
  }

  @Override
  protected void initVariables() {
    // Order matters here: curDeviceId must be set before initDeviceOnOff, and timerAdapter must
    // exist before initTimer, because updateView calls timerAdapter.setEnable.
    registerEventBus();
    this.curDeviceId = getStartType();
    initDeviceOnOff();
    timerAdapter = new TimerAdapter(getItemBeans());
    rvTimer.setLayoutManager(new GridLayoutManager(mContext, 3));
    rvTimer.setAdapter(timerAdapter);
    rvTimer.addItemDecoration(new SpacesItemDecoration(3, 32 * 3, false));
    initTimer();
    //设备获取设备状态
    getDeviceStatus();
    //获取定时器状态
    getTimer();
  }

  private void getTimer() {
    // The reply is ignored here; what the screen shows comes from the timer that initTimer reads
    // from DB.
    SendManager.getInstance().getTimer(curDeviceId, new ParseManager.onMsgCallBack() {
      @Override
      public void callback(String msgContent, int code) {
      }
    });
  }

  /**
   * 获取设备状态
   */
  private void initDeviceOnOff() {
    curDevice = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
    // The state is read only for the SWITCH_WALL_BLE_2 child type, since it is cast to SwitchBle2;
    // otherwise both flags keep their previous values.
    if (curDevice != null && curDevice.getDeviceState() != null && curDevice.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE_2.getIndex()) {
      SwitchBle2 deviceState = (SwitchBle2) curDevice.getDeviceState();
      if (deviceState != null) {
        // A status of 1 means on; any other value reads as off.
        this.curSwitch1OnOff = deviceState.getStatus1() == 1;
        this.curSwitch2OnOff = deviceState.getStatus2() == 1;
      }
    }
  }

  private void getDeviceStatus() {
    // No callback is passed, so the reply is not handled on this screen.
    SendManager.getInstance().getStatus(curDeviceId, null);
  }

  @Override
  protected void initListener() {
    timerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (!isEnable)
          return;
        // The dialog is seeded with curMin split into hours and minutes; for example, 90 gives {1,
        // 30}.
        int hour = curMin / 60;
        int min = curMin % 60;
        int[] minutes = new int[]{hour, min};

        if (position == 5) {
          //自定义
          TimeDialog dialog = new TimeDialog(mContext, minutes, getString(R.string.common_timer_page_custom_time), new TimeDialog.TimeDialogListener() {
            @Override
            public void getTime(String hour, String min) {
              // Item 5's title becomes "h:m" as returned by the dialog, and curMin is computed
              // from the same strings; for example, "1" and "30" give 90. Integer.valueOf throws
              // if either string is not a number.
              timerAdapter.getData().get(5).itemTitle = hour + ":" + min;
              timerAdapter.notifyDataSetChanged();
              curMin = (Integer.valueOf(hour) * 60 + (Integer.valueOf(min)));
              timerAdapter.setClickPosition(5);
            }
          });
          dialog.show();
          // Returns early so that the custom item is marked as selected only once the dialog
          // reports a time, not when it merely opens.
          return;
        } else {
          // Positions 0 to 4 take the preset; for example, position 3 sets curMin to 15.
          if (position < times.length) {
            curMin = times[position];
          }
        }
        timerAdapter.setClickPosition(position);
      }
    });
    rgDevice.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Keeps isCheckRight in step with the radio group; the rgDevice.check call in updateView
        // also lands here.
        switch (checkedId) {
          case R.id.rb_left:
            isCheckRight = false;
            break;
          case R.id.rb_right:
            isCheckRight = true;
            break;
        }
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventMsg msg) {
    switch (msg) {
      // VIEW_REFRESH_TIMER redraws for any device; DATA_CHANGE_TIMER carries a device id in
      // msg.object and redraws only when that id matches this screen.
      case VIEW_REFRESH_TIMER:
        initTimer();
        break;
      case DATA_CHANGE_TIMER:
        int deviceId = (Integer) msg.object;
        if (deviceId == curDeviceId) {
          initTimer();
        }
        break;
    }
  }

  private void initTimer() {
    TimerModel timer = DB.getInstance().getTimer(curDeviceId);
    if (timer != null) {
      long nowTime = new Date().getTime();
      long targetTime = timer.getTargetTime();
      // A timer whose target time has passed is treated the same as no timer.
      if (nowTime < targetTime) {
        isOpen = true;
        // Remaining minutes are rounded up by adding 1 to the truncated count; for example, 90 s
        // left gives 1 + 1 = 2, and exactly 120 s gives 3.
        int timerMin = (int) ((targetTime - nowTime) / 1000 / 60) + 1;
        String target = timer.getTarget();
        try {
          JSONObject jsonObject = new JSONObject(target);
          // Only one key is read, and onoff1 wins if present. For onoff1, anything but "0" means
          // the timer turns the switch on; for onoff2, only "1" does. The chosen key also resets
          // the channel selection.
          if (jsonObject.has("onoff1")) {
            curSwitch1OnOff = !jsonObject.getString("onoff1").equals("0");
            isCheckRight = false;
          } else if (jsonObject.has("onoff2")) {
            curSwitch2OnOff = jsonObject.getString("onoff2").equals("1");
            isCheckRight = true;
          }
        } catch (JSONException e) {
          // On a malformed target, the flags and channel stay as they were and the countdown is
          // still shown.
          e.printStackTrace();
        }
        updateView(timerMin + getString(R.string.common_timer_page_minute));
      } else {
        isOpen = false;
        updateView(null);
      }
    } else {
      isOpen = false;
      updateView(null);
    }
  }

  @OnClick(R.id.bt_timer)
  public void onViewClicked() {
    // ButtonFastUtil drops a repeat tap on the same id; the progress dialog is shown before the
    // request and dismissed in the callback.
    if (ButtonFastUtil.isFastDoubleClick(R.id.bt_timer))
      return;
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
      public void callback(String msgContent, int code) {
        dismissProgress();
        // -1 is handled as success and 10000 as failure; any other code only dismisses the
        // progress dialog.
        if (code == -1) {
          //移除定时器
          TimerManager.getInstance().stopTimer(curDeviceId);
          DB.getInstance().removeTimer(curDeviceId);
          dismissProgress();
          isOpen = false;
          postEvent(EventMsg.VIEW_REFRESH_TIMER.append(did));
        } else if (code == 10000) {
          showToast(getString(R.string.global_tip_execute_failure));
        }
      }
    });
  }

  private void openTimer() {
    // The duration is sent as hours:minutes without padding; for example, curMin 5 gives "0:5" and
    // 90 gives "1:30".
    String times = curMin / 60 + ":" + curMin % 60;
    // Reloads the actual switch states, which initTimer may have replaced with a timer's target
    // state.
    initDeviceOnOff();
    final Map<String, String> map = new HashMap<>();
    if (isCheckRight) {
      // The target is the opposite of the current state: a channel that is on is sent "0", and one
      // that is off is sent "1".
      map.put("onoff2", !curSwitch2OnOff ? "1" : "0");
    } else {
      map.put("onoff1", !curSwitch1OnOff ? "1" : "0");
    }
    SendManager.getInstance().setTimer(curDeviceId, times, map, new ParseManager.onMsgCallBack() {
      @Override
      public void callback(String msgContent, int code) {
        dismissProgress();
        if (code == -1) {
          TimerManager.getInstance().addTimer(curDeviceId, curMin);
          TimerModel timer = new TimerModel();
          timer.setOnoff(true);
          timer.setDeviceId(curDeviceId);
          JSONObject jsonObject = new JSONObject();
          // The map holds a single key, so the stored target is a one-field JSON object like the
          // one initTimer parses.
          for (String key : map.keySet()) {
            try {
              jsonObject.put(key, map.get(key));
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
          timer.setTarget(jsonObject.toString());
          // The target time is now plus curMin in milliseconds; for example, 15 minutes adds
          // 900000.
          timer.setTargetTime(System.currentTimeMillis() + curMin * 60 * 1000);
          timer.save();
          isOpen = true;
          // The screen is not updated directly; the posted event makes initTimer redraw from the
          // saved record.
          postEvent(EventMsg.VIEW_REFRESH_TIMER.append(did));
        } else if (code == 10000) {
          showToast(getString(R.string.global_tip_execute_failure));
        }
      }
    });
  }


  private void updateView(String timer) {
    // While a timer runs, the grid and both channel buttons are disabled, so the selection can't
    // change under it.
    if (isOpen) {
      openView(timer);
      timerAdapter.setEnable(false);
      rbRight.setEnabled(false);
      rbLeft.setEnabled(false);
    } else {
      closeView();
      timerAdapter.setEnable(true);
      rbRight.setEnabled(true);
      rbLeft.setEnabled(true);
    }
    // Re-checks the radio button that matches isCheckRight, which also fires the group's listener.
    rgDevice.check(isCheckRight ? R.id.rb_right : R.id.rb_left);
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

  private void openView(String timer) {
    ivTimerIcon.setImageResource(R.mipmap.ic_timer_open);
    ivTimerBg.setImageResource(R.mipmap.bg_timer_cicle_open);
    rlTimer.setBackgroundResource(R.drawable.bg_timer_open_half);
    btTimer.setTextColor(Color.parseColor("#555555"));
    btTimer.setBackgroundResource(R.mipmap.bg_timer_cancel);
    btTimer.setText(getString(R.string.common_timer_page_cancel_timer));
    tvState.setTextColor(Color.parseColor("#55b7fd"));
    StringBuilder timerState = new StringBuilder();
    // The text reads as the timer prefix, the remaining time passed in (such as "2" plus the
    // minute label from initTimer), the suffix, then the action and channel on the next line.
    timerState.append(getString(R.string.common_timer_page_timer)).append(timer).append(getString(R.string.common_timer_page_after)).append("\n");
    if (isCheckRight) {
      // Chooses the open or close label from the flag, which at this point holds the timer's
      // target state set by initTimer.
      timerState.append(curSwitch2OnOff ? getString(R.string.common_timer_page_open) : getString(R.string.common_timer_page_close)).append(getString(R.string.switch_page_right_switch)).append("\n");
    } else {
      timerState.append(curSwitch1OnOff ? getString(R.string.common_timer_page_open) : getString(R.string.common_timer_page_close)).append(getString(R.string.switch_page_left_switch)).append("\n");
    }
    tvState.setText(timerState.toString());
    isEnable = false;
  }

  @NonNull
  private List<ItemBean> getItemBeans() {
    List<ItemBean> itemBeanList = new ArrayList<>();
    // Builds one item per preset, then the custom item, giving six items that match positions 0 to
    // 5 in the click handler.
    for (int i = 0; i < times.length; i++) {
      itemBeanList.add(new ItemBean(times[i] + getString(R.string.common_timer_page_minute)));
    }
    itemBeanList.add(new ItemBean(getString(R.string.common_timer_page_custom)));
    return itemBeanList;
  }

}
