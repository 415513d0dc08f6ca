/*
 * Activity for creating or editing a timed schedule that turns a device or group on or off, with
 * optional extra actions taken from the product's manifest. initVariables finds the device and its
 * manifest and builds the action lists. It then restores any timing passed in the intent and fills
 * the time and repeat rows, before the adapters are made from that shared state. The user picks a
 * time in a dialog and a repeat value that comes back through a TimingEvent. The save button turns
 * the on/off side, the chosen actions, the time and the repeat mask into a name and a command map,
 * then calls addTiming or updateTiming.
 */
package com.dradafen.iot.view.device.nvcclock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.BitUtil;
import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ScreenUtils;
import com.manridy.applib.utils.TimeUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.event.TimingEvent;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.manager.RepeatManager;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.ui.dialog.RepeatDialog;
import com.dradafen.iot.ui.dialog.TimeDialog2;
import com.dradafen.iot.view.adpter.ItemNoSelectAdapter;
import com.dradafen.iot.view.adpter.TimingActionAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.decoration.SpaceItemDecoration;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.smart.manager.device.manifest.BaseTimingActionBean;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*
 * 仅仅为控制设备定时
 * */
public class ClockSetActivity1 extends BaseActionActivity {
    private static final String TAG = "ClockSetActivity1";
    @BindView(R.id.rv_setting)
    RecyclerView rvSetting;

    @BindView(R.id.rb_open)
    RadioButton mRbOpen;
    @BindView(R.id.rb_close)
    RadioButton mRbClose;
    @BindView(R.id.ll_open_close)
    RadioGroup mLlOpenClose;
    @BindView(R.id.rv_action_open)
    RecyclerView mRvActionOpen;
    @BindView(R.id.rv_action_close)
    RecyclerView mRvActionClose;
    @BindView(R.id.tv_action)
    TextView mTvAction;


    private List<ItemBean> itemList = new ArrayList<>();
    private ItemNoSelectAdapter itemAdapter;

    /**
     * Repeat selection kept as a bit mask; it is cast to byte both for the repeat text and for the
     * mask string sent on save. 0 is the starting value when no timing is being edited.
     */
    private int curRepeatType = 0x00;
    private String curRepeatHint;
    private String curTimeStart;
    private String[] repeatNames;
    /**
     * Id taken from getStartType(); it may belong to a device or, when no device has it, to a
     * group.
     */
    private int curDeviceId;
    /**
     * Id of the timing being edited, set only when an existing timing arrives in the intent;
     * updateTiming needs it.
     */
    private int curDtid;
    private Handler mHandler;

    private List<ItemBean> actionOpenItemList = new ArrayList<>();
    private List<ItemBean> actionCloseItemList = new ArrayList<>();
    private DeviceModel deviceModel;
    private BaseDeviceManifest baseDeviceManifest;
    private boolean onHaveAction;
    private boolean offHaveAction;

    /**
     * Manifest timing action type. 1 means every timing carries a unified "onoff" command and the
     * actions are shown as modes; any other value means freely configured actions.
     */
    private int actionType;

    /**
     * Which side the screen is on: true for open, false for close. Save reads it to pick the
     * actions and the on/off command.
     */
    private boolean onoff = true;
    /**
     * Indices into the manifest's open and close action lists restored from an existing timing.
     * The same list objects are handed to the TimingActionAdapters, so they must be filled before
     * the adapters are built.
     */
    private List<Integer> openSelectPosition = new ArrayList<>();
    private List<Integer> closeSelectPosition = new ArrayList<>();
    /**
     * True when the intent carried a timing under "data_clock_update"; save then updates it
     * instead of adding one.
     */
    private boolean isUpdate;

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_time_set_1);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title), getString(R.string.common_btn_save));
        initBlackStatusBar();
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        mHandler = new Handler();
        // The order below matters. The action lists and the selected positions are filled by
        // initActionData and initClockData before the adapters take them, and itemList gets its
        // rows before initTimeSelectView wraps it.
        curDeviceId = getStartType();
        repeatNames = StringManager.getInstance().getRepeatStrings();
        deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        // a group's clock passes the group id: the actions then come from the group's product
        baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(deviceModel != null ? deviceModel.getProductId()
                : GroupHelper.getPid(SYSdk.getCacheInstance().getGroupForId(curDeviceId)));
        // With no manifest, both action flags stay false, actionType stays 0 and no action grid is
        // shown.
        if (baseDeviceManifest != null) {
            onHaveAction = baseDeviceManifest.getOpenActions() != null && !baseDeviceManifest.getOpenActions().isEmpty();
            offHaveAction = baseDeviceManifest.getCloseActions() != null && !baseDeviceManifest.getCloseActions().isEmpty();
            actionType = baseDeviceManifest.getDeviceConfig().getDeviceTimingActionType();
            LogUtil.d(TAG, "initVariables() called onHaveAction=" + onHaveAction + " offHaveAction=" + offHaveAction + " actionType=" + actionType);
            initActionData(baseDeviceManifest);
        }
        initClockData();
        initTimeSelectView();
        initOpenActionRecycleView();
        initCloseActionRecycleView();

    }

    private void initTimeSelectView() {
        itemAdapter = new ItemNoSelectAdapter(itemList);
        rvSetting.setAdapter(itemAdapter);
        rvSetting.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        // For actionType 1 the section header reads as a mode choice rather than an action choice,
        // matching the hint in getActionNoCheckedHint.
        if (actionType == 1) {
            mTvAction.setText(R.string.cmd_mode);
        } else {
            mTvAction.setText(R.string.timing_exe_action);
        }
    }

    private void initCloseActionRecycleView() {
        // Two-column grid. Tapping an item only toggles the adapter's checked state; the result is
        // read back with getCheckedPositions when saving.
        mRvActionClose.setLayoutManager(new GridLayoutManager(this, 2));
        mRvActionClose.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(this, 8.5f)));
        mCloseActionAdapter = new TimingActionAdapter(mHandler, actionCloseItemList, closeSelectPosition, actionType);
        mRvActionClose.setAdapter(mCloseActionAdapter);
        mCloseActionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mCloseActionAdapter.onCheckChangedPosition(position);
            }
        });
    }

    private void initOpenActionRecycleView() {
        mRvActionOpen.setLayoutManager(new GridLayoutManager(this, 2));
        mRvActionOpen.addItemDecoration(new SpaceItemDecoration(ScreenUtils.dp2px(this, 8.5f)));
        mOpenActionAdapter = new TimingActionAdapter(mHandler, actionOpenItemList, openSelectPosition, actionType);
        mRvActionOpen.setAdapter(mOpenActionAdapter);
        mOpenActionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mOpenActionAdapter.onCheckChangedPosition(position);
            }
        });
    }

    /**
     * 切换开/关界面
     */
    private void setOnOffView(boolean onoff) {
        // Returns early when the side is unchanged, so checking the radio button that is already
        // set does not redraw.
        if (this.onoff == onoff) {
            return;
        }
        this.onoff = onoff;
        refreshOpenCloseReceiverView();
    }

    /**
     * Items are added in the manifest's order, so an adapter position is also the index into
     * getOpenActions() or getCloseActions(). Both initClockData and onViewClicked rely on this.
     */
    private void initActionData(BaseDeviceManifest baseDeviceManifest) {
        if (baseDeviceManifest.getOpenActions() == null) {
            return;
        }
        for (int i = 0; i < baseDeviceManifest.getOpenActions().size(); i++) {
            BaseTimingActionBean action = baseDeviceManifest.getOpenActions().get(i);
            actionOpenItemList.add(new ItemBean(action.getActionName(), false));
        }
        if (baseDeviceManifest.getCloseActions() == null) {
            return;
        }
        for (int i = 0; i < baseDeviceManifest.getCloseActions().size(); i++) {
            BaseTimingActionBean action = baseDeviceManifest.getCloseActions().get(i);
            actionCloseItemList.add(new ItemBean(action.getActionName(), false));
        }
    }

    private void refreshOpenCloseReceiverView() {
        // Only one grid is visible at a time, chosen by onoff. The header and grid stay hidden
        // when the current side has no configurable actions.
        if (onoff) { // 开灯时设置
            if (onHaveAction) {//可配置此功能时才显示
                mTvAction.setVisibility(View.VISIBLE);
                mRvActionOpen.setVisibility(View.VISIBLE);
                mRvActionClose.setVisibility(View.GONE);
            } else {// 无此功能即不显示
                mTvAction.setVisibility(View.GONE);
                mRvActionOpen.setVisibility(View.GONE);
                mRvActionClose.setVisibility(View.GONE);
            }
        } else {//关灯
            if (offHaveAction) {//可配置此功能时才显示
                mTvAction.setVisibility(View.VISIBLE);
                mRvActionOpen.setVisibility(View.GONE);
                mRvActionClose.setVisibility(View.VISIBLE);
            } else {// 无此功能即不显示
                mTvAction.setVisibility(View.GONE);
                mRvActionOpen.setVisibility(View.GONE);
                mRvActionClose.setVisibility(View.GONE);
            }
        }
    }

    private void initClockData() {
        // Null means a new timing. Otherwise the stored timing supplies the time, repeat, timing
        // id and start-target commands to restore.
        TimingBean clockModel = (TimingBean) getIntent().getSerializableExtra("data_clock_update");
        curRepeatHint = getString(R.string.common_clock_page_execute_once);
        curTimeStart = getString(R.string.common_clock_page_un_set);
        if (clockModel != null) {
            isUpdate = true;
            curRepeatType = clockModel.getRepeatType();
            curRepeatHint = RepeatManager.getInstance().getRepeatString((byte) curRepeatType);
            // An empty stored time keeps the "unset" text, so save will later refuse with the
            // no-time toast until a time is picked.
            if (clockModel.getTimeStart() != null && !clockModel.getTimeStart().isEmpty()) {
                curTimeStart = clockModel.getTimeStart();
            }
            curDtid = clockModel.getDtId();
            LogUtil.i(TAG, "StartTarget =" + clockModel.getStartTarget());
            Map<String, String> map = clockModel.getStartTargetMap();
            LogUtil.i(TAG, "StartTarget =" + map.get("onoff"));
            // The "onoff" value must be exactly "1" or "0" after trimming, or nothing is restored.
            // Every map entry, including "onoff" itself, is then matched against the chosen side's
            // actions by both command and value. For example, {onoff:"1", mode:"2"} sets onoff to
            // true and selects the open action whose command is "mode" and whose value is "2".
            if (actionType == 1) {//类型1：统一的onoff指令
                if (map.containsKey("onoff")) {
                    String value = map.get("onoff");
                    if (TextUtils.isEmpty(value) || !("1".equals(value.trim()) || "0".equals(value.trim()))) {//onoff数据不合法
                        LogUtil.e(TAG, "-------initClockData-------map.get(ONOFF) onoff指令数据，存在问题-----------value=" + value);
                    } else {
                        onoff = "1".equals(value.trim());
                        Set<Map.Entry<String, String>> set = map.entrySet();
                        for (Map.Entry<String, String> entry : set) {
                            String action = entry.getKey();
                            String actionValue = entry.getValue();
                            if (onoff) {
                                for (int i = 0; i < baseDeviceManifest.getOpenActions().size(); i++) {
                                    if (action.equals(baseDeviceManifest.getOpenActions().get(i).getActionCmd()) && baseDeviceManifest.getOpenActions().get(i).getActionCmdValue().equals(actionValue)) {
                                        openSelectPosition.add(i);
                                    }
                                }
                            } else {
                                for (int i = 0; i < baseDeviceManifest.getCloseActions().size(); i++) {
                                    if (action.equals(baseDeviceManifest.getCloseActions().get(i).getActionCmd()) && baseDeviceManifest.getCloseActions().get(i).getActionCmdValue().equals(actionValue)) {
                                        closeSelectPosition.add(i);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    LogUtil.e(TAG, "-------initClockData------- clockModel.getStartTarget() 不包含onoff指令数据，存在问题-----------");
                }

            } else {//自由配置action
                Set<Map.Entry<String, String>> set = map.entrySet();
                for (Map.Entry<String, String> entry : set) {
                    onoff = entry.getValue().trim().equalsIgnoreCase("1");
                    LogUtil.d(TAG, "initClockData() called onoff=" + onoff);
                    if (onoff && onHaveAction) {
                        for (int i = 0; i < baseDeviceManifest.getOpenActions().size(); i++) {
                            if (baseDeviceManifest.getOpenActions().get(i).getActionCmd().equals(entry.getKey())) {
                                openSelectPosition.add(i);
                            }
                        }
                    } else if (!onoff && offHaveAction) {
                        for (int i = 0; i < baseDeviceManifest.getCloseActions().size(); i++) {
                            if (baseDeviceManifest.getCloseActions().get(i).getActionCmd().equals(entry.getKey())) {
                                closeSelectPosition.add(i);
                            }
                        }
                    }
                }
            }
            // Onoff has already been assigned, so if the checked-change listener fires for this
            // call, setOnOffView returns without redrawing.
            mLlOpenClose.check(onoff ? R.id.rb_open : R.id.rb_close);
        } else {
            // A new timing starts at the current hour and minute joined with ":", the form
            // timeStartClick and getTimesIntString later split.
            int[] hmInts = TimeUtil.getNowHMtoInt();
            curTimeStart = TimeUtil.zero(hmInts[0]) + ":" + TimeUtil.zero(hmInts[1]);
        }
        // A first action with an empty command serves as a default choice. It is preselected only
        // when nothing was restored, and on save it is dropped from the command list because its
        // command is empty.
        if (onHaveAction && TextUtils.isEmpty(baseDeviceManifest.getOpenActions().get(0).getActionCmd()) && openSelectPosition.isEmpty()) {
            //第一个action的指令为空且没有选中任何项时，默认选中第一个
            openSelectPosition.add(0);
        }
        if (offHaveAction && TextUtils.isEmpty(baseDeviceManifest.getCloseActions().get(0).getActionCmd()) && closeSelectPosition.isEmpty()) {
            //第一个action的指令为空且没有选中任何项时，默认选中第一个
            closeSelectPosition.add(0);
        }
        // Row 0 is the time and row 1 the repeat. initListener, timeStartClick,
        // refreshTimingRepeat and onViewClicked all address the rows by these positions.
        itemList.add(new ItemBean(getString(R.string.common_clock_page_time), curTimeStart));
        itemList.add(new ItemBean(getString(R.string.common_clock_page_repeat), curRepeatHint));

        refreshOpenCloseReceiverView();
    }

    @Override
    protected void initListener() {
        itemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Positions follow the row order built in initClockData.
                if (position == 1) {//重复
                    timeRepeatClick();
                } else if (position == 0) {
                    timeStartClick();
                }
            }
        });
        mLlOpenClose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int idInt) {
                switch (idInt) {
                    case R.id.rb_open:
                        setOnOffView(true);
                        break;
                    case R.id.rb_close:
                        setOnOffView(false);
                        break;
                }
            }
        });

    }


    /**
     * Save button in the title bar. It stops early on a fast repeated tap, on no network
     * connection, when the current side offers actions but none is checked, or when no time has
     * been set.
     */
    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_menu)) return;
        if (!checkNetConnect(this)) {
            return;
        }
        List<Integer> openPositions = mOpenActionAdapter.getCheckedPositions();
        List<Integer> closePositions = mCloseActionAdapter.getCheckedPositions();
        if (onoff && onHaveAction && openPositions.isEmpty()) {//ON时，可配置了action，但没有选择
            ToastUtil.showToast(this, getActionNoCheckedHint());
            return;
        }
        if (!onoff && offHaveAction && closePositions.isEmpty()) {//OFF时，可配置了action，但没有选择
            ToastUtil.showToast(this, getActionNoCheckedHint());
            return;
        }
        List<BaseTimingActionBean> list = new ArrayList<>();
        // Only the visible side's checked positions are used, and any selection left on the hidden
        // side is ignored. Positions map straight into the manifest lists because of the order
        // used in initActionData.
        if (!onoff) {//当前所处关闭状态界面
            for (int i = 0; i < closePositions.size(); i++) {
                BaseTimingActionBean action = baseDeviceManifest.getCloseActions().get(closePositions.get(i));
                if (!TextUtils.isEmpty(action.getActionCmd())) {
                    list.add(action);
                }
            }
        } else {
            for (int i = 0; i < openPositions.size(); i++) {
                BaseTimingActionBean action = baseDeviceManifest.getOpenActions().get(openPositions.get(i));
                if (!TextUtils.isEmpty(action.getActionCmd())) {
                    list.add(action);
                }
            }

        }
        LogUtil.i(TAG, list);
        String timeString = itemAdapter.getItemHint(0);
        // The time row still showing the "unset" text means no time was ever chosen. This check
        // runs after the action list is built, but before anything is sent.
        boolean isTimeSet = !timeString.equals(getString(R.string.common_clock_page_un_set));//当前时间是否已经设置
        StringBuffer nameBuffer = new StringBuffer();
        if (!isTimeSet) {
            showToast(R.string.global_tip_set_no_time);
            return;
        }
        String openName = getString(R.string.common_clock_page_open);
        String closeName = getString(R.string.common_clock_page_close);
        // LinkedHashMap keeps insertion order, so for actionType 1 the "onoff" command comes first
        // and is followed by the action commands. An action whose command repeats an earlier key
        // replaces that value in place.
        LinkedHashMap<String, String> commands = new LinkedHashMap<>();
        if (!onoff) {//当前所处关闭状态界面
            if (actionType == 1) {
                commands.put("onoff", "0");//0表示off
            }
            // The timing name starts with the side's label, and a "-" is added only when actions
            // follow. For example, open with actions A and B gives "<open>-A,B", and open with
            // none gives just "<open>".
            nameBuffer.append(closeName);
            if (!list.isEmpty()) {
                nameBuffer.append("-");
            }

        } else {
            if (actionType == 1) {
                commands.put("onoff", "1");//1表示on
            }
            nameBuffer.append(openName);
            if (!list.isEmpty()) {
                nameBuffer.append("-");
            }
        }

        for (int i = 0; i < list.size(); i++) {
            commands.put(list.get(i).getActionCmd(), list.get(i).getActionCmdValue());
            nameBuffer.append(list.get(i).getActionName());
            // For actionType 1 under the setting checked by LanguageUtils.isLunarSetting, each
            // action name gets the "模式" suffix unless it already contains it.
            if (LanguageUtils.isLunarSetting(this) && !list.get(i).getActionName().contains("模式") && actionType == 1) {
                nameBuffer.append("模式");
            }
            if (i < list.size() - 1) {
                nameBuffer.append(",");
            }
        }


        // Gives a full date and time for one-off timings and only hour and minute for repeating
        // ones. The repeat mask is sent as BitUtil's bit string with its first character removed.
        String strTiming = getTimesIntString(timeString, curRepeatType);
        if (isUpdate) {
            showProgress(R.string.clock_page_update_timing_tip);
            SYSdk.getTimingManagerInstance().updateTiming(curDeviceId, curDtid, nameBuffer.toString(), BitUtil.bitToString((byte) curRepeatType).substring(1), strTiming, commands, new ResultCallBack() {
                @Override
                public void onSuccess(Object o) {
                    dismissProgress();
                    finish();
                    // A what-1 TimingEvent tells subscribers that the timing list changed.
                    // Failures only show the server message and keep the screen open for another
                    // try.
                    EventBus.getDefault().post(new TimingEvent(1));
                }

                @Override
                public void onError(String code, String msg) {
                    dismissProgress();
                    showToast(msg);
                }
            });
        } else {
            showProgress(R.string.clock_page_add_timing_tip);
            SYSdk.getTimingManagerInstance().addTiming(curDeviceId, nameBuffer.toString(), BitUtil.bitToString((byte) curRepeatType).substring(1), strTiming, commands, new ResultCallBack() {
                @Override
                public void onSuccess(Object o) {
                    dismissProgress();
                    EventBus.getDefault().post(new TimingEvent(1));
                    finish();
                }

                @Override
                public void onError(String code, String msg) {
                    dismissProgress();
                    showToast(msg);
                }
            });
        }

    }

    /**
     * The hint wording follows the same mode/action split as the section header.
     */
    private int getActionNoCheckedHint() {
        if (actionType == 1) {
            return R.string.timing_select_mode;
        } else {
            return R.string.timing_select_action;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TimingEvent timeEvent) {
        // What 10 carries the newly chosen repeat value as an Integer. A cast failure is caught
        // and printed, leaving the current repeat unchanged.
        if (timeEvent.getWhat() == 10) { // 更新重复类型
            try {
                refreshTimingRepeat((int) timeEvent.getObject());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.v(TAG, "onEventMainThread() called with: event = [" + event + "]");
        if (event == null) {
            return;
        }
        // What 10006 makes the screen recheck the cache. If the id now matches neither a device
        // nor a group, a toast is shown and the screen closes.
        if (event.what == 10006) {
            DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
            if (deviceModel == null && SYSdk.getCacheInstance().getGroupForId(curDeviceId) == null) {
                Log.i(TAG, "ClockSettingActivity1 当前不存在");
                ToastUtil.showToast(App.getApp(), "当前不存在");
                finish();
            }
        }
    }

    /**
     * 刷新重复
     */
    private void refreshTimingRepeat(int timeRepeat) {
        // Save reads curRepeatType, so updating both it and row 1 keeps what is sent in line with
        // what is displayed.
        curRepeatType = timeRepeat;
        String repeatHint = RepeatManager.getInstance().getRepeatString((byte) timeRepeat);
        itemAdapter.setItemHint(1, repeatHint);
    }

    // 开始时间点击
    public void timeStartClick() {
        int[] nowtime = TimeUtil.getNowHMtoInt();
        String itemTimeString = itemAdapter.getItemHint(0);
        // The dialog opens at the chosen time, or at the current time while the row still shows
        // "unset". The picked hour and minute are written back into row 0 as "h:m", where save
        // reads them.
        int[] startTime = itemTimeString.equals(getString(R.string.common_clock_page_un_set)) ? nowtime : TimeUtil.getTimeInts(itemTimeString);
        TimeDialog2 timeDialog = new TimeDialog2(mContext, startTime, getString(R.string.common_clock_page_time), new TimeDialog2.TimeDialogListener() {
            @Override
            public void getTime(String hourStr, String minStr) {
                String time = hourStr + ":" + minStr;
                itemAdapter.setItemHint(0, time);
            }
        });
        timeDialog.show();
    }

    /**
     * 重复点击
     */
    public void timeRepeatClick() {
        // The current mask goes out as the "repeat" extra. No activity result is read here; the
        // new value is taken in through the what-10 TimingEvent handler.
        Intent intent = new Intent(this, RepeatSelectActivity.class);
        intent.putExtra("repeat", curRepeatType);
        startActivity(intent);
    }

    /**
     * Returns null for a missing or unset time and for any parse failure. The result is passed as
     * the timing string to add or update.
     */
    private String getTimesIntString(String itemString, int repeatType) {
        try {
            if (itemString == null || itemString.equals(getString(R.string.common_clock_page_un_set))) {
                return null;
            }
            int[] ymdThm = null;
            String[] HM = itemString.split(":");
            // A one-off timing needs a date. It is moved to tomorrow when TimeUtil.isTimeLess
            // reports the time as already passed. Calendar.MONTH counts from zero, so March gives
            // 2 + 1 = 3.
            if (repeatType == RepeatDialog.REPEAT_ONCE) {
                Calendar calendar = Calendar.getInstance();
                if (TimeUtil.isTimeLess(itemString)) {
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                }
                ymdThm = new int[]{calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                        calendar.get(Calendar.DATE), Integer.parseInt(HM[0]),
                        Integer.parseInt(HM[1])};
            } else {
                // Repeating timings send only [hour, minute]. For example, "07:30" becomes [7,
                // 30].
                ymdThm = new int[]{Integer.parseInt(HM[0]), Integer.parseInt(HM[1])};
            }
            return TimeUtil.getTimeStrings(ymdThm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Created in the init*RecycleView methods. Their checked positions are what save turns into
     * commands.
     */
    private TimingActionAdapter mCloseActionAdapter;
    private TimingActionAdapter mOpenActionAdapter;
}
