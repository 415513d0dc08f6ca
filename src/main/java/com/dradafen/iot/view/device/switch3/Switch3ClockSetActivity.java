/*
 * Edits one timing for a three-button switch: its start and close times, its repeat type, and
 * which buttons it acts on. initClockData reads an optional ClockModel from the intent. When the
 * model is present the screen is in update mode, and a button is marked selected if its key
 * "onoff1", "onoff2" or "onoff3" appears in either the start or the end target. Clicks open time,
 * repeat or week dialogs that write back into the items and curRepeatType, or they toggle the
 * three selection flags. saveClock checks the input, builds a name and start/end maps, converts
 * the times with getTimesIntString, and sends an add or update request. On success it posts
 * DATA_LOAD_CLOCK so the list screen reloads, then finishes.
 */
package com.dradafen.iot.view.device.switch3;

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

/**
 * des:三路开关定时设置。
 */
public class Switch3ClockSetActivity extends BaseActionActivity {

    @BindView(R.id.tb_back)
    ImageView tbBack;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.tb_share)
    ImageView tbShare;
    @BindView(R.id.si_repeat)
    DeviceSettingItem siRepeat;
    @BindView(R.id.si_start_time)
    DeviceSettingItem siStartTime;
    @BindView(R.id.si_close_time)
    DeviceSettingItem siCloseTime;
    @BindView(R.id.si_left)
    DeviceSettingItem siLeft;
    @BindView(R.id.si_middle)
    DeviceSettingItem siMiddle;
    @BindView(R.id.si_right)
    DeviceSettingItem siRight;

    private List<ItemBean> itemList = new ArrayList<>();
    private String[] repeatNames;
    /**
     * Starts at 0 and holds whatever value RepeatDialog or WeekDialog last chose. It is sent to
     * the server and decides whether getTimesIntString adds a date.
     */
    private int curRepeatType = 0;


    /**
     * The unset string shown in a time item also serves as the marker for "no time chosen", so
     * several methods compare item text against it.
     */
    private String curRepeatHint;
    private String curTimeStart;
    private String curTimeEnd;
    /**
     * Set only when the intent carries a model; it makes saveClock call updateTiming instead of
     * addTiming.
     */
    private boolean isUpdate;
    private int curDeviceId;
    /**
     * Server id of the timing being edited, used only by the update request.
     */
    private int curDtid;
    /**
     * These flags mirror the selected state of the three items: onViewClicked toggles them and
     * saveClock reads them.
     */
    private boolean firstSelected = false,secondSelected = false,thirdSelected = false;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_set_switch3);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title), getString(R.string.common_btn_sure));
        //设置顶部主题色
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        repeatNames = StringManager.getInstance().getRepeatStrings();
        initClockData();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 初始化时间数据
     */
    private void initClockData() {
        ClockModel clockModel = (ClockModel) getIntent().getSerializableExtra("data_clock_update");
        // Defaults for add mode: the execute-once hint and the unset marker for both times.
        curRepeatHint = getString(R.string.common_clock_page_execute_once);
        curTimeStart = getString(R.string.common_clock_page_un_set);
        curTimeEnd = getString(R.string.common_clock_page_un_set);
        if (clockModel != null) {
            isUpdate = true;
            curRepeatType = clockModel.getRepeatType();
            curDtid = clockModel.getDtId();
            // The repeat type is narrowed to a byte for RepeatManager. The stored hint is rebuilt
            // from this value rather than taken from repeatNames.
            curRepeatHint = RepeatManager.getInstance().getRepeatString((byte) curRepeatType);
            // A null or empty stored time keeps the unset marker, so the item shows as not set and
            // saving treats it as absent.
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


            //第一按钮
            if ((!startMap.isEmpty() && startMap.containsKey("onoff1"))
                    || (!endMap.isEmpty() && endMap.containsKey("onoff1"))) {
                firstSelected = true;
            }
            //第二按钮
            if ((!startMap.isEmpty() && startMap.containsKey("onoff2"))
                    || (!endMap.isEmpty() && endMap.containsKey("onoff2"))) {
                secondSelected = true;
            }
            //第三按钮
            if ((!startMap.isEmpty() && startMap.containsKey("onoff3"))
                    || (!endMap.isEmpty() && endMap.containsKey("onoff3"))) {
                thirdSelected = true;
            }
        }
        // The items are filled in both modes; in add mode all three buttons start unselected.
        siRepeat.setItemContent(curRepeatHint);
        siStartTime.setItemContent(curTimeStart);
        siCloseTime.setItemContent(curTimeEnd);
        siLeft.setItemSelect(firstSelected);
        siMiddle.setItemSelect(secondSelected);
        siRight.setItemSelect(thirdSelected);

    }

    /**
     * 保存时间
     */
    private void saveClock() {
        StringBuffer name = new StringBuffer("");
        // Whether a time is set is judged only by comparing the item text with the unset string.
        boolean isSetStart = !siStartTime.getContent().equals(getString(R.string.common_clock_page_un_set));
        boolean isSetEnd = !siCloseTime.getContent().equals(getString(R.string.common_clock_page_un_set));
        // At least one of the two times must be set before anything is sent.
        if (isSetStart == false && isSetEnd == false) {
            showToast(R.string.global_tip_set_no_time);
            return;
        }
        if (!firstSelected && !secondSelected && !thirdSelected) {
            showToast(getString(R.string.global_tip_set_no_btn));
            return;
        } else {
            List<String> temp = new ArrayList<>();
            if(firstSelected){
                temp.add(getString(R.string.switch_page_left_btn));
            }
            if(secondSelected){
                temp.add(getString(R.string.switch_page_middle_btn));
            }
            if(thirdSelected){
                temp.add(getString(R.string.switch_page_right_btn));
            }

            // Joins the selected button labels with commas and no trailing comma; for example,
            // left and right selected gives "left,right" using the localized labels.
            for (int i = 0; i < temp.size(); i++) {
                name.append(temp.get(i));
                if (i != temp.size() - 1) {
                    name.append(",");
                }
            }

        }
        Map<String, String> startMap = new HashMap<>();
        Map<String, String> endMap = new HashMap<>();
        // Null when the start time is unset or fails to parse; the start map then stays empty, so
        // the server gets no action for the start.
        String startTime = getTimesIntString(siStartTime.getContent(), curRepeatType);
        if (startTime != null) {
            if(firstSelected){
                // Start actions switch the selected buttons on with "1", and the end actions below
                // switch them off with "0". For example, only the middle button selected gives the
                // start map {onoff2=1} and the end map {onoff2=0}.
                startMap.put("onoff1", "1");
            }
            if(secondSelected){
                startMap.put("onoff2", "1");
            }
            if(thirdSelected){
                startMap.put("onoff3", "1");
            }
        }

        String endTime = getTimesIntString(siCloseTime.getContent(), curRepeatType);
        if (endTime != null) {
            if(firstSelected){
                endMap.put("onoff1", "0");
            }
            if(secondSelected){
                endMap.put("onoff2", "0");
            }
            if(thirdSelected){
                endMap.put("onoff3", "0");
            }
        }

        // Read at save time from SPUtil, with "" if no token is stored.
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        showProgress(R.string.global_tip_saving);
        if (isUpdate) {

            Call<String> call = RetrofitHelper.getInstance().getService()
                    .updateTiming(RequestBodyManager
                            .updateTiming(token, curDeviceId, curDtid, curRepeatType,
                                    name.toString(), startTime, startMap, endTime, endMap));
            call.enqueue(new RequestCallbcak() {
                @Override
                public void callback(Throwable t, String response, String errorMsg) {
                    dismissProgress();
                    if (t == null) {
                        // The reload event is posted before finish so Switch3ClockActivity fetches
                        // the saved change.
                        postEvent(EventMsg.DATA_LOAD_CLOCK);
                        finish();
                    } else {
                        showToast(errorMsg);
                    }
                }
            });
        } else {
            Call<String> call = RetrofitHelper.getInstance().getService()
                    .addTiming(RequestBodyManager
                            .addTiming(token, curDeviceId, curRepeatType, name.toString(), startTime,
                                    startMap, endTime, endMap));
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

    public void timeRepeatClick() {
        new RepeatDialog(mContext, curRepeatType, new ListDialog.ListDialogListener() {
            @Override
            public void onItemClick(ListDialog listDialog, int repeat, String item) {
                // The custom choice opens the week picker instead of storing a value; the repeat
                // dialog is dismissed in both cases.
                if (repeat == RepeatDialog.REPEAT_DIV) {
                    timeRepeatDivClick();
                } else {
                    curRepeatType = repeat;
                    // Maps the repeat value to its position in the repeatNames labels that
                    // StringManager loaded in initVariables.
                    int repeatIndex = RepeatManager.getInstance().getRepeatIndex(curRepeatType);
                    siRepeat.setItemContent(repeatNames[repeatIndex]);
                }
                listDialog.dismiss();
            }
        }).show();

    }

    /**
     * 自定义重复日期
     */
    public void timeRepeatDivClick() {
        new WeekDialog(mContext, curRepeatType, new WeekDialog.ListDialogListener() {
            @Override
            public void onItemCheck(int value) {
                // The week dialog value becomes the repeat type directly, and its label comes from
                // RepeatManager rather than from repeatNames.
                curRepeatType = value;
                String hint = RepeatManager.getInstance().getRepeatString((byte)value);
                siRepeat.setItemContent(hint);
            }
        }).show();

    }

    /**
     * Turns an "HH:mm" item text into an int array and formats it with TimeUtil.getTimeStrings.
     * For a one-time timing it prefixes today's date, moved forward one day when
     * TimeUtil.isTimeLess is true. Calendar.add rolls the month over, so Jan 31 becomes Feb 1, and
     * MONTH is zero-based, hence +1. Other repeat types send only {hour, minute}, for example
     * "07:05" becomes {7, 5}. It returns null for the unset marker, a null text, or any exception
     * such as a bad number.
     */
    private String getTimesIntString(String time, int repeatType) {
        try {
            if (time != null && !time.equals(getString(R.string.common_clock_page_un_set))) {
                String[] strs = time.split(":");
                int[] times;
                if (repeatType == RepeatDialog.REPEAT_ONCE) {//一次
                    Calendar calendar = Calendar.getInstance();
                    if (TimeUtil.isTimeLess(time)) {//如果小于当前时间加一天;
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                    }
                    times = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                            calendar.get(Calendar.DAY_OF_MONTH), Integer.parseInt(strs[0]), Integer.parseInt(strs[1])};
                } else {
                    times = new int[]{Integer.parseInt(strs[0]), Integer.parseInt(strs[1])};
                }
                return TimeUtil.getTimeStrings(times);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @OnClick({R.id.tb_menu, R.id.si_start_time, R.id.si_repeat,
              R.id.si_close_time,R.id.si_left, R.id.si_middle,
              R.id.si_right})
    public void onViewClicked(View view) {
        // The double-click guard is keyed by the clicked view's id.
        if (!ButtonFastUtil.isFastDoubleClick(view.getId())) {
            switch (view.getId()) {
                case R.id.tb_menu:
                    saveClock();
                    break;
                case R.id.si_repeat:
                    timeRepeatClick();
                    break;
                case R.id.si_close_time:
                    timeEndClick();
                    break;
                case R.id.si_start_time:
                    timeStartClick();
                    break;
                case R.id.si_left:
                    // The flag and the item's displayed state are flipped together so saveClock
                    // reads what the user sees.
                    firstSelected = !firstSelected;
                    siLeft.setItemSelect(firstSelected);
                    break;
                case R.id.si_middle:
                    secondSelected = !secondSelected;
                    siMiddle.setItemSelect(secondSelected);
                    break;
                case R.id.si_right:
                    thirdSelected = !thirdSelected;
                    siRight.setItemSelect(thirdSelected);
                    break;
                default:
                    break;
            }
        }

    }

    public void timeEndClick() {
        // The picker opens at the current hour and minute, or at the close time already chosen.
        int[] timeEnd = TimeUtil.getNowHMtoInt();
        String end = siCloseTime.getContent();
        if (!end.equals(getString(R.string.common_clock_page_un_set))) {
            timeEnd = TimeUtil.getTimeInts(end);
        }
        new TimeDialog(mContext, timeEnd, getString(R.string.common_clock_page_close_time), new TimeDialog.TimeDialogListener() {
            @Override
            public void getTime(String hour, String minute) {
                // Written as hour + ":" + minute, the form that getTimesIntString later splits on
                // ":".
                String time = hour + ":" + minute;
                siCloseTime.setItemContent(time);
            }
        }).show();

    }


    public void timeStartClick() {
        // Same as the close time: the picker opens at the current time unless a start time is
        // already shown.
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
