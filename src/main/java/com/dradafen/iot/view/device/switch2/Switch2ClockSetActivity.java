/*
 * Edits one device timer: either a new one, or an existing one passed in the data_clock_update
 * extra. initClockData fills the repeat, start and close rows and the two channel toggles, reading
 * onoff1 and onoff2 from the stored start and end targets. Row taps open repeat, week or time
 * dialogs, which only update fields and row text. The menu button calls saveClock, which checks
 * the input, builds a name, converts each time with TimeUtil, and maps each selected channel to 1
 * at the start time and 0 at the end time. It sends an update when editing and an add otherwise;
 * on success it posts DATA_LOAD_CLOCK so the list reloads, then closes the screen.
 */
package com.dradafen.iot.view.device.switch2;

import android.os.Bundle;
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
import com.dradafen.iot.data.model.ClockModel;
import com.dradafen.iot.manager.RepeatManager;
import com.dradafen.iot.manager.protocol.JsonDataParse;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.dialog.ListDialog;
import com.dradafen.iot.ui.dialog.RepeatDialog;
import com.dradafen.iot.ui.dialog.TimeDialog;
import com.dradafen.iot.ui.dialog.WeekDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import retrofit2.Call;

public class Switch2ClockSetActivity extends BaseActionActivity {

    @BindView(R.id.tb_back)
    ImageView tbBack;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.tb_share)
    ImageView tbShare;


    /**
     * Repeat names, looked up through RepeatManager.getRepeatIndex when a preset repeat is picked.
     */
    private String[] repeatNames;
    /**
     * True only when a clock extra was passed in. It decides between update and add in saveClock,
     * and curDtid is only filled in that case.
     */
    private boolean isUpdate;

    @BindView(R.id.si_repeat)
    DeviceSettingItem siRepeat;
    @BindView(R.id.si_start_time)
    DeviceSettingItem siStartTime;
    @BindView(R.id.si_close_time)
    DeviceSettingItem siCloseTime;
    @BindView(R.id.si_left)
    DeviceSettingItem siLeft;
    @BindView(R.id.si_right)
    DeviceSettingItem siRight;

    private String curRepeatHint;
    private String curTimeStart;
    private String curTimeEnd;
    /**
     * Repeat value sent to the server and passed to both repeat dialogs. It stays 0 unless loaded
     * from the model or picked by the user.
     */
    private int curRepeatType = 0;
    /**
     * firstSelected and secondSelected track the left and right channels. They decide the name
     * text and which of onoff1 and onoff2 go into the target maps.
     */
    private boolean firstSelected = false;
    private boolean secondSelected = false;
    private int curDeviceId;
    /**
     * Id of the timer being edited; it is sent only with an update.
     */
    private int curDtid;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_set_switch2);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title), getString(R.string.common_btn_sure));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        repeatNames = StringManager.getInstance().getRepeatStrings();
        initClockData();
    }


    private void initClockData() {
        ClockModel clockModel = (ClockModel) getIntent().getSerializableExtra("data_clock_update");

        // Add-mode defaults are execute once and both times unset. The unset text is later
        // compared against the row content to tell whether a time was chosen.
        curRepeatHint = getString(R.string.common_clock_page_execute_once);
        curTimeStart = getString(R.string.common_clock_page_un_set);
        curTimeEnd = getString(R.string.common_clock_page_un_set);
        if (clockModel != null) {
            isUpdate = true;
            curRepeatType = clockModel.getRepeatType();
            curDtid = clockModel.getDtId();
            // The repeat text here comes from RepeatManager's string for the stored type, not from
            // repeatNames.
            curRepeatHint =RepeatManager.getInstance().getRepeatString((byte)curRepeatType) ;
            // A missing or empty stored time keeps the unset text.
            if (clockModel.getTimeStart() != null && !clockModel.getTimeStart().isEmpty()) {
                curTimeStart = clockModel.getTimeStart();
            }
            if (clockModel.getTimeEnd() != null && !clockModel.getTimeEnd().isEmpty()) {
                curTimeEnd = clockModel.getTimeEnd();
            }

                String startTarget = clockModel.getStartTarget();
                JSONObject jsonObject = JsonDataParse.getObject(startTarget);
                Map<String, String> startMap = JsonDataParse.parseMaps(jsonObject);

                String endTarget = clockModel.getEndTarget();
                JSONObject endJsonObject = JsonDataParse.getObject(endTarget);
                Map<String, String> endMap = JsonDataParse.parseMaps(endJsonObject);
                // Because && binds tighter than ||, a channel counts as selected if either target
                // holds its key. For example, a start target with only onoff1 and an end target
                // with only onoff2 selects both channels.
                if (!startMap.isEmpty() && startMap.containsKey("onoff1") || !endMap.isEmpty() && endMap.containsKey("onoff1")) {
                    firstSelected = true;
                }
                if (!startMap.isEmpty() && startMap.containsKey("onoff2") || !endMap.isEmpty() && endMap.containsKey("onoff2")) {
                    secondSelected = true;
                }


        }
        // Rows are filled once here; later changes come only from the dialogs and toggles.
        siRepeat.setItemContent(curRepeatHint);
        siStartTime.setItemContent(curTimeStart);
        siCloseTime.setItemContent(curTimeEnd);
        siLeft.setItemSelect(firstSelected);
        siRight.setItemSelect(secondSelected);
    }

    @Override
    protected void initListener() { }


    private void saveClock() {
        StringBuffer name = new StringBuffer();
        // A time counts as set when its row no longer shows the unset text.
        boolean isSetStart = !siStartTime.getContent().equals(getString(R.string.common_clock_page_un_set));
        boolean isSetEnd = !siCloseTime.getContent().equals(getString(R.string.common_clock_page_un_set));

        // At least one time and at least one channel are required. Otherwise a toast is shown and
        // nothing is sent.
        if (!isSetStart && !isSetEnd) {
            showToast(R.string.global_tip_set_no_time);
            return;
        }
        if(!firstSelected && !secondSelected){
            showToast(R.string.global_tip_set_no_btn);
            return;
        }
        // The name lists the chosen channels by their button labels, separated by a comma when
        // both are on.
        if(firstSelected){
            name.append(getString(R.string.switch_page_left_btn));
        }
        if(firstSelected && secondSelected){
            name.append(",");
        }
        if(secondSelected){
            name.append(getString(R.string.switch_page_right_btn));
        }

        Map<String,String> startMap = new HashMap<>();
        Map<String,String> endMap = new HashMap<>();
        // A null time leaves its map empty. A timer with only a start time therefore sends a null
        // end time and an empty end map.
        String startTime  = getTimesIntString(siStartTime.getContent(),curRepeatType);
        if(startTime != null){
            if (firstSelected) {
                // Start actions set the chosen channels to 1; the end actions below set them to 0.
                startMap.put("onoff1", "1");
            }
            if (secondSelected) {
                startMap.put("onoff2", "1");
            }
        }
        String endTime  = getTimesIntString(siCloseTime.getContent(),curRepeatType);
        if(endTime != null){
            if (firstSelected) {
                endMap.put("onoff1", "0");
            }
            if (secondSelected) {
                endMap.put("onoff2", "0");
            }
        }

        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        showProgress(R.string.global_tip_saving);
        // Both branches close the screen only on success, after posting a reload for the list. A
        // failure keeps the form open and shows the server's message.
        if (isUpdate) {
            Call<String> call = RetrofitHelper.getInstance().getService().updateTiming(RequestBodyManager.updateTiming(token, curDeviceId,curDtid,curRepeatType,name.toString(), startTime,startMap, endTime,endMap));
            call.enqueue(new RequestCallbcak() {
                @Override
                public void callback(Throwable t, String response, String msg) {
                    dismissProgress();
                    if (t == null) {
                        postEvent(EventMsg.DATA_LOAD_CLOCK);
                        finish();
                    } else {
                        showToast(msg);
                    }
                }


            });
        } else {
            Call<String> call = RetrofitHelper.getInstance().getService().addTiming(RequestBodyManager.addTiming(token, curDeviceId, curRepeatType, name.toString(),startTime,startMap,endTime,endMap));
            call.enqueue(new RequestCallbcak() {
                @Override
                public void callback(Throwable t, String response, String msg) {
                    dismissProgress();
                    if (t == null) {
                        postEvent(EventMsg.DATA_LOAD_CLOCK);
                        finish();
                    } else {
                        showToast(msg);
                    }

                }


            });
        }

    }


    public void timeRepeatClick() {
        new RepeatDialog(mContext, curRepeatType, new ListDialog.ListDialogListener() {
            @Override
            public void onItemClick(ListDialog listDialog, int repeat, String item) {
                // REPEAT_DIV opens the week picker instead of storing a value. Any other choice is
                // stored and shown by its name from repeatNames.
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


    public void timeRepeatDivClick() {
        new WeekDialog(mContext, curRepeatType, new WeekDialog.ListDialogListener() {
            @Override
            public void onItemCheck(int value) {
                // The week picker's value becomes the repeat type directly, and the row text is
                // built from that same value.
                curRepeatType = value;
                String hint =RepeatManager.getInstance().getRepeatString((byte)value) ;
                siRepeat.setItemContent(hint);
            }
        }).show();
    }

    /**
     * Returns TimeUtil's string for an hour:minute row text, or null for unset, null or unparsable
     * input. For REPEAT_ONCE the hour and minute are prefixed with a date: today's, or the next
     * day's when TimeUtil.isTimeLess reports true for the time. For any other repeat, 08:30 simply
     * becomes the array {8, 30}.
     */
    private  String getTimesIntString(String time,int repeatType) {
        try {
            if (time != null && !time.equals(getString(R.string.common_clock_page_un_set))) {
                String[] strs = time.split(":");
                int[] times;
                if(repeatType == RepeatDialog.REPEAT_ONCE){
                    Calendar calendar = Calendar.getInstance();
                    if(TimeUtil.isTimeLess(time)){
                        calendar.add(Calendar.DATE,1);
                    }
                    // Calendar.MONTH counts from 0, so +1 gives the month number. The date is read
                    // after the optional one-day move, so the month and year roll over with it.
                    times = new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.DATE),
                            Integer.parseInt(strs[0]), Integer.parseInt(strs[1])};
                }else {
                    times = new int[]{Integer.parseInt(strs[0]), Integer.parseInt(strs[1])};
                }
                return TimeUtil.getTimeStrings(times);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @OnClick({R.id.si_close_time, R.id.tb_menu, R.id.si_repeat, R.id.si_start_time,R.id.si_right,R.id.si_left})
    public void onViewClicked(View view) {
        // Taps repeated too quickly on the same view id are dropped.
        if (!ButtonFastUtil.isFastDoubleClick(view.getId())) {
            switch (view.getId()) {
                case R.id.si_left:
                    // Toggling a channel changes only the field and the row's check; nothing is
                    // sent until save.
                    firstSelected = !firstSelected;
                    siLeft.setItemSelect(firstSelected);
                    break;
                case R.id.si_right:
                    secondSelected = !secondSelected;
                    siRight.setItemSelect(secondSelected);
                    break;
                case R.id.si_close_time:
                    timeEndClick();
                    break;
                case R.id.si_repeat:
                    timeRepeatClick();
                    break;
                case R.id.si_start_time:
                    timeStartClick();
                    break;
                case R.id.tb_menu:
                    saveClock();
                    break;
            }
        }
    }

    public void timeEndClick() {
        // The picker opens at the current hour and minute, unless a close time is already shown,
        // in which case it opens at that time.
        int[] timeEnd = TimeUtil.getNowHMtoInt();
        String end = siCloseTime.getContent();
        if (!end.equals(getString(R.string.common_clock_page_un_set))) {
            timeEnd = TimeUtil.getTimeInts(end);
        }
        new TimeDialog(mContext, timeEnd, getString(R.string.common_clock_page_close_time), new TimeDialog.TimeDialogListener() {
            @Override
            public void getTime(String hour, String minute) {
                // The row text is hour:minute exactly as the dialog gives them; getTimesIntString
                // later splits it on the colon.
                String time = hour + ":" + minute;
                siCloseTime.setItemContent(time);
            }
        }).show();
    }

    public void timeStartClick() {
        // Uses the same seeding as timeEndClick, but for the open time.
        int[] timeStart = TimeUtil.getNowHMtoInt();
        String start = siStartTime.getContent();
        if (!start.equals(getString(R.string.common_clock_page_un_set))) {
            timeStart = TimeUtil.getTimeInts(start);
        }

        new TimeDialog(mContext, timeStart, getString(R.string.common_clock_page_open_time), new TimeDialog.TimeDialogListener() {
            @Override
            public void getTime(String hour, String minute) {
                String time = hour + ":" + minute;
                siStartTime.setItemContent(time);
            }
        }).show();
    }

}
