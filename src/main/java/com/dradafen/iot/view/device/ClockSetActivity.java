/*
 * Edits one timer, new or existing, in three fixed rows: repeat, open time and close time. Tapping
 * a row posts an EventMsg; the main-thread subscriber opens the matching dialog, which writes its
 * result back as that row's hint. The repeat choice is also kept in curRepeatType. The confirm
 * button reads the three hints back and checks them, builds a description, and converts each time
 * with getTimesIntString. It then sends an add or update request depending on isUpdate. On success
 * it posts DATA_LOAD_CLOCK so the list screen reloads, and closes.
 */
package com.dradafen.iot.view.device;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.TimeUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.model.ClockModel;
import com.dradafen.iot.manager.RepeatManager;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.dialog.ListDialog;
import com.dradafen.iot.ui.dialog.RepeatDialog;
import com.dradafen.iot.ui.dialog.TimeDialog;
import com.dradafen.iot.ui.dialog.WeekDialog;
import com.dradafen.iot.view.adpter.ItemAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

/**
 * <p>Description:定时设置<p>
 */
public class ClockSetActivity extends BaseActionActivity {

    @BindView(R.id.rv_setting)
    RecyclerView rvSetting;
    /**
     * Row order is fixed, with 0 for repeat, 1 for open time and 2 for close time. The click
     * handler, getItemHint and setItemHint all depend on these positions.
     */
    private List<ItemBean> itemList = new ArrayList<>();
    private ItemAdapter itemAdapter;
    /**
     * Indexed by RepeatManager.getRepeatIndex(value) when a preset repeat is picked.
     */
    private String[] repeatNames;
    /**
     * Starts at 0 and is changed only by the repeat dialogs. It is sent as the repeat type and
     * decides whether getTimesIntString adds a date.
     */
    private int curRepeatType = 0;

    private String curRepeatHint;
    private String curTimeStart;
    private String curTimeEnd;
    /**
     * Set only in update mode; the update request uses it to identify which timer to change.
     */
    private int curDtid;
    private int curDeviceId;
    /**
     * Becomes true only when the intent carried a ClockModel. Otherwise confirming sends an add
     * request.
     */
    private boolean isUpdate;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_time_set);
        ButterKnife.bind(this);//绑定View
        setTitleAndMenu(getString(R.string.common_clock_page_title),getString(R.string.common_btn_sure));
        initBlackStatusBar();
    }

    /**
     * initClockData fills itemList before the adapter is created over it.
     */
    @Override
    protected void initVariables() {
        registerEventBus();//注册事件
        curDeviceId = getStartType();
        repeatNames= StringManager.getInstance().getRepeatStrings();//重复名称数组
        initClockData();
        itemAdapter = new ItemAdapter(itemList);
        rvSetting.setAdapter(itemAdapter);
        rvSetting.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Without the "data_clock_update" extra, the rows keep their defaults: execute once, and both
     * times unset.
     */
    private void initClockData() {
        ClockModel clockModel= (ClockModel) getIntent().getSerializableExtra("data_clock_update");
        curRepeatHint = getString(R.string.common_clock_page_execute_once);
        curTimeStart = getString(R.string.common_clock_page_un_set);
        curTimeEnd = getString(R.string.common_clock_page_un_set);
        // In update mode, blank or null times from the model keep the unset text, which later
        // makes getTimesIntString return null for them.
        if (clockModel != null){//更新模式
            isUpdate = true;
            curRepeatType = clockModel.getRepeatType();
            // The stored type is cast to byte before RepeatManager turns it into display text.
            curRepeatHint  = RepeatManager.getInstance().getRepeatString((byte) curRepeatType);
            if (clockModel.getTimeStart() != null && !clockModel.getTimeStart().isEmpty()){
                curTimeStart = clockModel.getTimeStart();
            }
            if (clockModel.getTimeEnd() != null && !clockModel.getTimeEnd().isEmpty()){
                curTimeEnd = clockModel.getTimeEnd();
            }
            curDtid = clockModel.getDtId();
        }
        itemList.add(new ItemBean(getString(R.string.common_clock_page_repeat),curRepeatHint));
        itemList.add(new ItemBean(getString(R.string.common_clock_page_open_time),curTimeStart));
        itemList.add(new ItemBean(getString(R.string.common_clock_page_close_time),curTimeEnd));
    }

    @Override
    protected void initListener() {
        // Records which row was tapped, then posts an event. The actual dialog opens in
        // onEventMainThread.
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                itemAdapter.setClickPosition(position);
                if (position == 0){//重复次数
                    postEvent(EventMsg.VIEW_TIME_REPEAT);
                }else if (position == 1){//开启时间
                    postEvent(EventMsg.VIEW_TIME_START);
                }else if (position == 2){//关闭时间
                    postEvent(EventMsg.VIEW_TIME_END);
                }
            }
        });
    }


    @OnClick(R.id.tb_menu)
    public void onViewClicked() {//右侧点击事件
        if (ButtonFastUtil.isFastDoubleClick(R.id. tb_menu)) return;//连点屏蔽
        // Values are read from the row hints rather than from fields, so they reflect the latest
        // dialog choices.
        String repeat = itemAdapter.getItemHint(0);
        String timeOn = itemAdapter.getItemHint(1);
        String timeOff = itemAdapter.getItemHint(2);
        // set is true when the open time has been chosen, and open is true when the close time has
        // been chosen. Both are judged against the unset text.
        boolean set = !timeOn.equals(getString(R.string.common_clock_page_un_set));
        boolean open = !timeOff.equals(getString(R.string.common_clock_page_un_set));
        String hint = "";
        // Neither time chosen: only a message is shown and nothing is sent.
        if (!set && !open){
            showToast(R.string.global_tip_set_no_time);
        }else if (timeOn.equals(timeOff)){
            showToast("开启时间和关闭时间不能相同");
        }else{
            // Builds the description from the chosen times. For example, open "08:30" and close
            // "18:00" give "08:30 <open> - 18:00 <close>".
            if (set && !open){
                hint = timeOn +" "+ getString(R.string.common_clock_page_open);
            }else if (!set && open){
                hint= timeOff +" "+ getString(R.string.common_clock_page_close);
            }else if (set && open){
                hint = timeOn +" "+ getString(R.string.common_clock_page_open) + " - " + timeOff +" "+ getString(R.string.common_clock_page_close);
            }
            // An unset time becomes null here, so only the chosen times carry a value.
            String start = getTimesIntString(timeOn,curRepeatType);
            String end = getTimesIntString(timeOff,curRepeatType);
            String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
            Call<String> call;
            // An update sends curDtid as well, while an add lets the request create a new entry.
            if (isUpdate){//更新定时
                call = RetrofitHelper.getInstance().getService()
                        .updateTiming(RequestBodyManager.updateTiming(token
                                , curDeviceId,curDtid,curRepeatType,hint,start,end));
            }else{//添加定时
                call = RetrofitHelper.getInstance().getService()
                        .addTiming(RequestBodyManager.addTiming(token
                                , curDeviceId,curRepeatType,hint,start,end));
            }
            call.enqueue(requestCallbcak);
        }
    }

    /**
     * Shared by add and update. On success it posts DATA_LOAD_CLOCK for the list screen and closes
     * this one; on failure it shows the error and keeps the edits on screen.
     */
    RequestCallbcak requestCallbcak =  new RequestCallbcak() {
        @Override
        public void callback(Throwable t, String response, String errorMsg) {
            if (t == null){
                postEvent(EventMsg.DATA_LOAD_CLOCK);
                finish();
            }else{
                showToast(errorMsg);
            }
        }
    };



    /**
     * Dispatches row events on the main thread, since each case opens a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg eventMsg) {
        switch (eventMsg) {
            case VIEW_TIME_REPEAT://重复设置
                timeRepeatClick();
                break;
            case VIEW_TIME_REPEAT_DIV://自定义重复设置
                timeRepeatDivClick();
                break;
            case VIEW_TIME_START://开始设置
                timeStartClick();
                break;
            case VIEW_TIME_END://结束设置
                timeEndClick();
                break;
        }
    }

    /**
     * The picker opens at the current time, or at the chosen close time once one exists.
     */
    public void timeEndClick(){//关闭时间
        int[] times = TimeUtil.getNowHMtoInt();
        String end = itemAdapter.getItemHint(2);
        if (!end.equals(getString(R.string.common_clock_page_un_set))){
            times = TimeUtil.getTimeInts(end);
        }
        new TimeDialog(mContext, times, getString(R.string.common_clock_page_close_time), new TimeDialog.TimeDialogListener() {
            @Override
            public void getTime(String hour, String minute) {
                // Stored as "hour:minute", e.g. "08:30". TimeUtil.getTimeInts and getTimesIntString
                // split this on ":".
                String time = hour + ":" + minute;
                itemAdapter.setItemHint(2,time);
            }
        }).show();
    }

    /**
     * Same flow as timeEndClick, but for row 1, the open time.
     */
    public void timeStartClick(){//开始时间
        int[] times = TimeUtil.getNowHMtoInt();
        String start = itemAdapter.getItemHint(1);
        if (!start.equals(getString(R.string.common_clock_page_un_set))){
            times = TimeUtil.getTimeInts(start);
        }
        new TimeDialog(mContext, times, getString(R.string.common_clock_page_open_time), new TimeDialog.TimeDialogListener() {
            @Override
            public void getTime(String hour, String minute) {
                String time = hour + ":" + minute;
                itemAdapter.setItemHint(1,time);
            }
        }).show();
    }
    /**
     * The weekday dialog's value becomes curRepeatType directly, and its text comes from
     * RepeatManager after a byte cast.
     */
    public void timeRepeatDivClick(){//自定义重复
        new WeekDialog(mContext, curRepeatType, new WeekDialog.ListDialogListener(){
            @Override
            public void onItemCheck(int value) {
                curRepeatType = value;
                String hint = RepeatManager.getInstance().getRepeatString((byte) value);
                itemAdapter.setItemHint(0,hint);
            }
        }).show();
    }
    /**
     * Preset choices are shown from repeatNames, while the custom choice goes on to the weekday
     * dialog. The list dialog is dismissed in both cases.
     */
    public void timeRepeatClick(){//重复设置
        new RepeatDialog(mContext, curRepeatType, new ListDialog.ListDialogListener() {

            @Override
            public void onItemClick(ListDialog listDialog, int value, String name) {
                if (value == RepeatDialog.REPEAT_DIV){//自定义设置
                    timeRepeatDivClick();
                }else{
                    curRepeatType = value;
                    int index = RepeatManager.getInstance().getRepeatIndex(value);
                    itemAdapter.setItemHint(0,repeatNames[index]);
                }
                listDialog.dismiss();
            }
        }).show();
    }



    /**
     * 将"时:分"转换为提交用的时间字符串，单次定时带上年月日，未设置时返回null
     */
    private String getTimesIntString(String time, int repeatType ) {
        try {
            // An unset row returns null instead of a time string.
            if (time == null || time.equals(getString(R.string.common_clock_page_un_set))) return null;
            String[] split = time.split(":");
            int[] timeInts;
            // Only a one-time timer gets a date. When TimeUtil.isTimeLess(time) is true, the date
            // moves to the next day.
            if (repeatType == RepeatDialog.REPEAT_ONCE) {
                Calendar calendar = Calendar.getInstance();
                if (TimeUtil.isTimeLess( time )) {
                    calendar.add( Calendar.DATE, 1 );
                }
                // Calendar.MONTH counts from 0, so 1 is added to give months 1 to 12.
                timeInts = new int[]{calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DAY_OF_MONTH)
                        , Integer.parseInt(split[0]), Integer.parseInt(split[1])};
            }else{
                // Repeating timers send only the hour and minute, so "08:30" becomes {8, 30}.
                timeInts = new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1])};
            }
            return TimeUtil.getTimeStrings( timeInts );
        } catch (Exception e) {
            // Any parsing error, such as a hint without ":", is printed, and the method then
            // returns null.
            e.printStackTrace();
        }
        return null;
    }


}
