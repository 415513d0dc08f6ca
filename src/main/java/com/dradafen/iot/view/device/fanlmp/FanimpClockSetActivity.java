/*
 * Edits one timed command for a device with a fan and a light, then sends it to the server, either
 * as a new timer or as an update to the clock passed in the intent extra "data_clock_update".
 * State is split between the text of the four setting rows and a few fields: curFanOnOff and
 * curFanSpeed for the fan, curRepeatType for repetition, and isUpdate with curDtid for the edit
 * case. initClockData fills the rows at start, and each row click opens a dialog that rewrites its
 * row and fields. The menu button runs saveClock, which reads the rows back, builds a name, a
 * command map and a start time, and enqueues the request.
 */
package com.dradafen.iot.view.device.fanlmp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.TimeUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.model.ClockModel;
import com.dradafen.iot.manager.RepeatManager;
import com.dradafen.iot.manager.protocol.JsonDataParse;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.dialog.ListDialog;
import com.dradafen.iot.ui.dialog.RepeatDialog;
import com.dradafen.iot.ui.dialog.SpeedDialog;
import com.dradafen.iot.ui.dialog.TimeDialog;
import com.dradafen.iot.ui.dialog.WeekDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class FanimpClockSetActivity extends BaseActionActivity {

    @BindView(R.id.tb_back)
    ImageView tbBack;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.tb_share)
    ImageView tbShare;
    @BindView(R.id.si_light)
    DeviceSettingItem siLight;
    @BindView(R.id.si_fan)
    DeviceSettingItem siFan;
    @BindView(R.id.si_repeat)
    DeviceSettingItem siRepeat;
    @BindView(R.id.si_time)
    DeviceSettingItem siTime;

    private List<ItemBean> itemList = new ArrayList<>();
    /**
     * Repeat code shared by RepeatManager, both repeat dialogs and the request body; it starts at
     * 0 until a stored clock or a dialog replaces it.
     */
    private int curRepeatType = 0;
    private String[] repeatNames;
    //风扇属性
    private boolean curFanOnOff;

    /**
     * True only when a stored clock was passed in; saveClock then calls updateTiming with curDtid
     * instead of addTiming.
     */
    private boolean isUpdate;
    /**
     * Timer id of the clock being edited, read only on the update path.
     */
    private int curDtid;
    private int curDeviceId;
    /**
     * Last chosen gear, kept even while the fan is set to close; it starts at 1 so the speed
     * dialog always has a gear to preselect.
     */
    private int curFanSpeed = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_set_fanimp);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title),getString(R.string.common_btn_sure));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // The value from getStartType is used as the device id in both add and update requests.
        curDeviceId = getStartType();
        repeatNames = StringManager.getInstance().getRepeatStrings();
        initClockData();
    }

    @Override
    protected void initListener() {

    }

    /**
     * With no stored clock, light, fan and time rows show the unset label and repeat shows
     * execute-once, so saveClock will refuse until the user picks values.
     */
    private void initClockData() {
        ClockModel clockModel = (ClockModel) getIntent().getSerializableExtra("data_clock_update");

        String curLight = getString(R.string.common_clock_page_un_set);
        String curFan = getString(R.string.common_clock_page_un_set);
        String curRepeatHint = getString(R.string.common_clock_page_execute_once);
        String curTimeStart = getString(R.string.common_clock_page_un_set);


        if (clockModel != null) {
            isUpdate = true;
            curRepeatType = clockModel.getRepeatType();
            curDtid = clockModel.getDtId();
            curRepeatHint = RepeatManager.getInstance().getRepeatString((byte) curRepeatType);
            // A null or empty stored time keeps the unset label, which blocks saving until a time
            // is chosen.
            if(clockModel.getTimeStart()!= null && !clockModel.getTimeStart().isEmpty()) {
                curTimeStart = clockModel.getTimeStart();
            }
            String target = clockModel.getStartTarget();
            // The start target is JSON text holding command keys; only wind_speed and light_ctrl
            // are read, and a missing key leaves that row unset.
            JSONObject jsonObject = JsonDataParse.getObject(target);
            Map<String,String> map = JsonDataParse.parseMaps(jsonObject);
            if (map.containsKey("wind_speed")) {
                String speed =  map.get("wind_speed");
                // Example: "2" sets curFanOnOff and shows open,2 plus the gear text; "0" shows
                // close and leaves curFanOnOff false. Non-numeric text throws
                // NumberFormatException, which this method does not catch.
                curFanSpeed = Integer.parseInt(speed);
                if (curFanSpeed == 0) {
                    curFan = getString(R.string.common_clock_page_close);
                } else {
                    curFanOnOff = true;
                    curFan = getString(R.string.common_clock_page_open)+","+curFanSpeed+getString(R.string.common_text_gear);
                }
            }
            if (map.containsKey("light_ctrl")){
                String light =  map.get("light_ctrl");
               // Any nonzero light_ctrl value is shown as open.
               if (Integer.valueOf(light) == 0) {
                   curLight = getString(R.string.common_clock_page_close);
               } else {
                   curLight = getString(R.string.common_clock_page_open);
               }
            }
        }

        siLight.setItemContent(curLight);
        siFan.setItemContent(curFan);
        siRepeat.setItemContent(curRepeatHint);
        siTime.setItemContent(curTimeStart);

    }


    private void timeFanClick() {
        String name = siFan.getContent();
        new ListDialog(mContext, name, StringManager.getInstance().getCmdSelectList(), new ListDialog.ListDialogListener() {

            @Override
            public void onItemClick(ListDialog listDialog, int position, String item) {
                // Choosing open does not update the label or the fan state here. Both change only
                // once the speed dialog reports a gear.
                if (item.equals(getString(R.string.common_clock_page_open))) {
                    timeSpeedClick();
                } else if (item.equals(getString(R.string.common_clock_page_close))) {
                    curFanOnOff = false;
                    siFan.setItemContent(item);
                } else {
                    curFanOnOff = false;
                    siFan.setItemContent(getString(R.string.common_clock_page_un_set));
                }
                listDialog.dismiss();
            }

        }).show();
    }

    /**
     * The light has no field of its own; the chosen label is its state, and saveClock compares it
     * with the open string to send 1 or 0.
     */
    private void timeLightClick() {
        String name = siLight.getContent();
        new ListDialog(mContext, name, StringManager.getInstance().getCmdSelectList(), new ListDialog.ListDialogListener() {

            @Override
            public void onItemClick(ListDialog listDialog, int position, String item) {
                // Cancel becomes the unset label so saveClock treats the light as not set.
                if (item.equals(getString(R.string.common_btn_cancel))) {
                    item = getString(R.string.common_clock_page_un_set);
                }
                siLight.setItemContent(item);
                listDialog.dismiss();
            }

        }).show();
    }


    /**
     * Opens with curFanSpeed preselected; only a call to getSpeed turns the fan on and rewrites
     * the row, otherwise the earlier label and state stay.
     */
    private void timeSpeedClick() {
        new SpeedDialog(mContext, curFanSpeed, getString(R.string.clock_page_gear_set), new SpeedDialog.SpeedDialogListener() {
            @Override
            public void getSpeed(int speed) {
                curFanOnOff = true;
                curFanSpeed = speed;
                String string = getString(R.string.common_clock_page_open)+","+curFanSpeed+getString(R.string.common_text_gear);
                siFan.setItemContent(string);
            }
        }).show();
    }

    /**
     * Set-ness is decided by comparing each row's text with the unset label, so row labels must
     * stay in step with the fields the dialogs change.
     */
    private void saveClock() {
        String light = siLight.getContent();
        String fan = siFan.getContent();
        String time = siTime.getContent();
        boolean isSetLight = !light.equals(getString(R.string.common_clock_page_un_set));
        boolean isSetFan = !fan.equals(getString(R.string.common_clock_page_un_set));
        boolean isSetTime = !time.equals(getString(R.string.common_clock_page_un_set));

        // Fan or light must be set; this is checked before the time, so with both missing the
        // no-device message is the one shown.
        if (!isSetLight && !isSetFan) {
            showToast(getString(R.string.global_tip_no_device));
            return;
        }

        if (!isSetTime) {
            showToast(getString(R.string.global_tip_set_no_time));
            return;
        }

        String name = getTimeHint(light, curFanOnOff, curFanSpeed, isSetLight, isSetFan);

        Map<String, String> map = new HashMap<>();
        if (isSetFan) {
            // A closed fan is sent as 0 while curFanSpeed keeps its gear; example: open at gear 3
            // gives wind_speed "3", close gives "0".
            map.put("wind_speed", curFanOnOff ? curFanSpeed + "" : "0");
        }
        if (isSetLight) {
            // Only the exact open label gives "1"; a close label gives "0".
            map.put("light_ctrl", (light.equals(getString(R.string.common_clock_page_open)) ? "1" : "0"));
        }
        // Returns null if the time text cannot be parsed.
        String startTime = getTimesIntString(time, curRepeatType);

        // Token comes from shared preferences, defaulting to an empty string.
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        showProgress(R.string.global_tip_saving);
        // Both branches handle the reply the same way: close the progress, then on success post
        // DATA_LOAD_CLOCK and finish, or on failure show errorMsg and stay on the screen for
        // another try.
        if (isUpdate) {
            Call<String> call = RetrofitHelper.getInstance().getService().updateTiming(RequestBodyManager.updateTiming(token, curDeviceId, curDtid, curRepeatType, name, startTime, map));
            call.enqueue(new RequestCallbcak() {
                @Override
                public void callback(Throwable t, String response, String errorMsg) {
                    dismissProgress();
                    if (t == null) {
                        postEvent(EventMsg.DATA_LOAD_CLOCK);
                        finish();
                    } else {
                        showToast(errorMsg);
                    }
                }
            });
        } else {
            Call<String> call = RetrofitHelper.getInstance().getService().addTiming(RequestBodyManager.addTiming(token, curDeviceId, curRepeatType, name, startTime, map));
            call.enqueue(new RequestCallbcak() {
                @Override
                public void callback(Throwable t, String response, String errorMsg) {
                    dismissProgress();
                    if (t == null) {
                        postEvent(EventMsg.DATA_LOAD_CLOCK);
                        finish();
                    } else {
                        showToast(errorMsg);
                    }
                }
            });
        }

    }

    @NonNull
    private String getTimeHint(String light, boolean curFanOnOff, int speed, boolean isSetLight, boolean isSetFan) {
        StringBuilder builder = new StringBuilder();
        if (isSetFan) {
            builder.append(curFanOnOff ? getString(R.string.common_clock_page_open) : getString(R.string.common_clock_page_close));
            builder.append(getString(R.string.fanimp_clock_set_page_fan));
            builder.append(curFanOnOff ? speed + getString(R.string.common_text_gear) : "");
        }
        if (isSetFan && isSetLight) {
            builder.append(",");
        }
        if (isSetLight) {
            builder.append(light);
            builder.append(getString(R.string.fanimp_clock_set_page_toplight));
        }
        return builder.toString();
    }


    /**
     * Preselects the current hour and minute unless the row already holds a chosen time, which
     * TimeUtil.getTimeInts then parses.
     */
    public void timeStartClick() {
        int[] timeStart = TimeUtil.getNowHMtoInt();
        String start = siTime.getContent();
        if (!start.equals(getString(R.string.common_clock_page_un_set))) {
            timeStart = TimeUtil.getTimeInts(start);
        }
        TimeDialog startDialog = new TimeDialog(mContext, timeStart, getString(R.string.fanimp_clock_set_page_time), new TimeDialog.TimeDialogListener() {

            @Override
            public void getTime(String hour, String minute) {
                // Hour and minute are joined with a colon exactly as the dialog supplies them, the
                // same form getTimesIntString later splits.
                String time = hour + ":" + minute;
                siTime.setItemContent(time);
            }
        });
        startDialog.show();
    }

    /**
     * The custom entry defers to the week dialog and does not change curRepeatType here; other
     * entries replace it and show the matching name from repeatNames.
     */
    public void timeRepeatClick() {
        new RepeatDialog(mContext, curRepeatType, new ListDialog.ListDialogListener() {

            @Override
            public void onItemClick(ListDialog listDialog, int repeat, String item) {
                if (repeat == RepeatDialog.REPEAT_DIV) {
                    timeRepeatDivClick();
                } else {
                    curRepeatType = repeat;
                    int repeatIndex = RepeatManager.getInstance().getRepeatIndex(curRepeatType);
                    siRepeat.setItemContent(repeatNames[repeatIndex]);
                }
                listDialog.dismiss();
            }

        }).show();
    }

    /**
     * The checked value replaces curRepeatType as a whole, and the row shows RepeatManager's text
     * for that code.
     */
    public void timeRepeatDivClick() {
        new WeekDialog(mContext, curRepeatType, new WeekDialog.ListDialogListener() {
            @Override
            public void onItemCheck(int value) {
                curRepeatType = value;
                String hint = RepeatManager.getInstance().getRepeatString((byte) curRepeatType);
                siRepeat.setItemContent(hint);
            }
        }).show();
    }


    /**
     * One-off timers get a full date plus hour and minute; repeating timers get only hour and
     * minute, and TimeUtil.getTimeStrings formats either array.
     */
    private String getTimesIntString(String time, int repeatType){
        try {
            if (time == null || time.equals(getString(R.string.common_clock_page_un_set))) {
                return null;
            }
            String[] strs = time.split(":");
            int[] times;
            if (repeatType == RepeatDialog.REPEAT_ONCE) {
                Calendar calendar = Calendar.getInstance();
                if (TimeUtil.isTimeLess(time)) {
                    // When TimeUtil.isTimeLess reports the time as less, the date moves to the
                    // next day, so a one-off timer is not scheduled for the current day.
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                // Calendar.MONTH counts from 0, hence the +1; example for "07:30": {year, month +
                // 1, day, 7, 30}, while a repeating timer gets {7, 30}.
                times = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                        Integer.parseInt(strs[0]), Integer.parseInt(strs[1])};
            } else {
                times = new int[]{Integer.parseInt(strs[0]), Integer.parseInt(strs[1])};
            }
            return TimeUtil.getTimeStrings(times);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @OnClick({R.id.tb_menu, R.id.si_light, R.id.si_fan, R.id.si_repeat, R.id.si_time})
    public void onViewClicked(View view) {
        // Rapid repeat clicks on the same view id are dropped, so a save is not enqueued twice.
        if(ButtonFastUtil.isFastDoubleClick(view.getId())){
            return;
        }
        switch (view.getId()) {
            case R.id.tb_menu: saveClock();break;
            case R.id.si_light: timeLightClick();break;
            case R.id.si_fan: timeFanClick();break;
            case R.id.si_repeat: timeRepeatClick();break;
            case R.id.si_time: timeStartClick();break;
        }
    }

}
