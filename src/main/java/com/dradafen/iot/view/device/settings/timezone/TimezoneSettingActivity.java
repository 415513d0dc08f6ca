/*
 * Loads a device's time zone and daylight-saving settings into one DayLight object, lets an admin
 * edit them, and writes them back to the device. initVariables builds two three-row lists, one for
 * week rules and one for date rules, then fetches the device's DayLight; on success that object
 * replaces mDayLight and updateViews pushes its values into the widgets. Edits take two routes:
 * the enable toggle, the mode tabs and the time zone event change mDayLight directly, while dialog
 * picks only change the row beans' text. Saving copies the active mode's row text back into
 * mDayLight before sending it, so rows 0, 1 and 2 must mean start, end and offset in both lists.
 * For non-admin users the toggle, tab and row handlers return early and the title is set without
 * the save label.
 */
package com.dradafen.iot.view.device.settings.timezone;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.NumberPickerUtils;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.ui.dialog.AlertDateTimePickDialog;
import com.dradafen.iot.ui.dialog.AlertDateWeekPickDialog;
import com.dradafen.iot.ui.dialog.AlertOffsetPickDialog;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.ui.item.SettingItem;
import com.dradafen.iot.view.adpter.CustomLinearLayoutManager;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.cmd.req.DateTime;
import com.dradafen.smart.manager.cmd.req.DayLight;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 时区设置
 */
public class TimezoneSettingActivity extends BaseActionActivity {

    @BindView(R.id.tv_device_time)
    TextView mTvDeviceTime;
    @BindView(R.id.ds_timezone)
    SettingItem mDsTimezone;
    @BindView(R.id.ds_dst)
    DeviceSettingItem mDsDst;
    @BindView(R.id.tv_date_method)
    TextView mTvDateMethod;
    @BindView(R.id.tv_date_week)
    TextView mTvDateWeek;
    @BindView(R.id.rv_date)
    RecyclerView mRvDate;
    @BindView(R.id.rv_week)
    RecyclerView mRvWeek;
    @BindView(R.id.ll_dst)
    LinearLayout mLlDst;
    /**
     * Adapter for the week-rule rows; it shares mOnItemClickListener with the date adapter, and
     * that listener tells the rows apart by the bean's mode, not by the adapter.
     */
    DateTimeAdapter mDateTimeAdapterWeek;
    DateTimeAdapter mDateTimeAdapterDate;
    /**
     * Both lists hold exactly three beans from initData, and updateViews and the save handler
     * index them directly as 0 start, 1 end, 2 offset.
     */
    List<DateTimeBean> mWeekBeans = new ArrayList<>();
    List<DateTimeBean> mDateBeans = new ArrayList<>();
    private DeviceModel mDeviceModel;
    /**
     * Working copy that is sent on save. It starts as a blank DayLight and is replaced outright
     * when getDaylight succeeds, so anything set on it before then, such as the mode from
     * toggleIcon(0, false), is discarded.
     */
    private DayLight mDayLight = new DayLight();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_setting_timezone);
        ButterKnife.bind(this);
        initBlackStatusBar();
        registerEventBus();
    }

    /**
     * Device id taken from getStartType(); it drives the cache lookup, the fetch and the save.
     */
    int curDeviceId;

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        // mDeviceModel is dereferenced without a null check below, so the cache must already hold
        // a device with this id.
        mDeviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);

        // Placeholder state until the fetch returns: empty time zone hint, device time formatted
        // with empty text, DST toggle off, week mode shown.
        mDsTimezone.setItemHint("");
        mTvDeviceTime.setText(String.format(Locale.getDefault(), App.getApp().getString(R.string.timezone_device_time), ""));
        mDsDst.setToggleIcon(false);
        toggleIcon(0, false);

        // initData must run before the adapters are built, because each adapter is handed one of
        // the lists it fills.
        initData();
        mDateTimeAdapterWeek = new DateTimeAdapter(R.layout.item_datetime, mWeekBeans,mDeviceModel.isAdmin());
        mDateTimeAdapterDate = new DateTimeAdapter(R.layout.item_datetime, mDateBeans,mDeviceModel.isAdmin());
        mRvWeek.setLayoutManager(new CustomLinearLayoutManager(this));
        mRvWeek.setAdapter(mDateTimeAdapterWeek);
        mRvDate.setLayoutManager(new CustomLinearLayoutManager(this));
        mRvDate.setAdapter(mDateTimeAdapterDate);

        // Asynchronous; the widgets are only filled later, through updateViews in the success
        // callback.
        getDatLightFromDevice();
        if (mDeviceModel.isAdmin()){
            setTitleAndMenu(getString(R.string.device_setting_time_zone),getString(R.string.common_btn_save));
        }else {
            mDsTimezone.setItemNextGone(false);
            mDsTimezone.setItemHintMargin(17);
            setTitleBar(getString(R.string.device_setting_time_zone));
            mDsDst.setToggleIconGone();
            mTvDateMethod.setBackgroundResource(R.drawable.select_timezone_bg_left_disable);
            mTvDateWeek.setBackgroundResource(R.drawable.select_timezone_bg_right_disable);
        }
    }

    /**
     * Row contents start empty, and the save handler treats an empty row as one not picked yet.
     */
    private void initData() {
        // 位置：0 开始，1 结束，2 偏移；模式：0 星期，1 日期
        DateTimeBean startDateWeek = new DateTimeBean(getString(R.string.time_zone_start_date), "", 0, 0);
        DateTimeBean endDateWeek = new DateTimeBean(getString(R.string.time_zone_end_date), "", 1, 0);
        DateTimeBean offsetWeek = new DateTimeBean(getString(R.string.time_zone_offset), "", 2, 0);
        mWeekBeans.add(startDateWeek);
        mWeekBeans.add(endDateWeek);
        mWeekBeans.add(offsetWeek);


        DateTimeBean startDate = new DateTimeBean(getString(R.string.time_zone_start_date), "", 0, 1);
        DateTimeBean endDate = new DateTimeBean(getString(R.string.time_zone_end_date), "", 1, 1);
        DateTimeBean offset = new DateTimeBean(getString(R.string.time_zone_offset), "", 2, 1);
        mDateBeans.add(startDate);
        mDateBeans.add(endDate);
        mDateBeans.add(offset);
    }

    @Override
    protected void initListener() {
        // Flips enable between 0 and 1 and shows or hides the rule panel to match; for example
        // enable 0 becomes 1, mLlDst becomes visible and the icon turns on.
        mDsDst.setToggleClickedListener(v -> {
            if (!mDeviceModel.isAdmin()){
                return;
            }
            mDayLight.setEnable(mDayLight.getEnableBoolean() ? 0 : 1);
            mLlDst.setVisibility(mDayLight.getEnableBoolean() ? View.VISIBLE : View.GONE);
            mDsDst.setToggleIcon(mDayLight.getEnableBoolean());
        });

        mDateTimeAdapterWeek.setOnItemClickListener(mOnItemClickListener);
        mDateTimeAdapterDate.setOnItemClickListener(mOnItemClickListener);
    }


    /**
     * Runs on the UI thread after a successful fetch. Only the list for the device's current mode
     * is filled; the other list keeps its earlier text, which is empty on first load.
     */
    private void updateViews() {
       if (mDeviceModel.isAdmin()){
           mDsDst.setToggleIcon(mDayLight.getEnable() == 1);
       }else {
           mDsDst.setItemContent(getString(mDayLight.getEnable() == 1? R.string.cmd_open:R.string.cmd_close));
           mDsDst.setToggleIconGone();
           // Non-admins cannot switch tabs, so the active mode is shown as white text against grey
           // for the inactive one.
           mTvDateMethod.setTextColor(mDayLight.getMode() == 1 ? Color.WHITE : 0xFF999999);
           mTvDateWeek.setTextColor(mDayLight.getMode() == 0 ? Color.WHITE : 0xFF999999);
       }
        mLlDst.setVisibility(mDayLight.getEnable() == 1 ? View.VISIBLE : View.GONE);
        mRvWeek.setVisibility(mDayLight.getMode() == 0 ? View.VISIBLE : View.GONE);
        mRvDate.setVisibility(mDayLight.getMode() == 1 ? View.VISIBLE : View.GONE);
        // isClicked is false, so the mode is applied even when it matches the current one, which
        // refreshes the tab selection.
        toggleIcon(mDayLight.getMode(), false);


        mDsTimezone.setItemHint(mDayLight.getTimezoneGMTString());
        mTvDeviceTime.setText(String.format(Locale.getDefault(), App.getApp().getString(R.string.timezone_device_time), mDayLight.getRtcDevice().trim()));
        if (mDayLight.getMode() == 0) {
            mWeekBeans.get(0).setContent(mDayLight.getStartDialogWeekString());
            mWeekBeans.get(1).setContent(mDayLight.getEndDialogWeekString());
            // The offset is shown as plain number text; the save handler parses it back with
            // Integer.parseInt.
            mWeekBeans.get(2).setContent("" + mDayLight.getOffsetTime());
        } else {
            mDateBeans.get(0).setContent(mDayLight.getStartDialogDateString());
            mDateBeans.get(1).setContent(mDayLight.getEndDialogDateString());
            mDateBeans.get(2).setContent("" + mDayLight.getOffsetTime());
        }
        mDateTimeAdapterWeek.notifyDataSetChanged();
        mDateTimeAdapterDate.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        switch (event.what) {
            case EventMsgObject.DATA_CHANGE_SELECT_TIMEZONE:// 选择了时区
                TimeZoneBean timeZoneBean = (TimeZoneBean) event.object;
                mDsTimezone.setItemHint(timeZoneBean.getGMTTimeZone());
                mDayLight.setTimezoneByGMTString(timeZoneBean.getGMTTimeZone());
                break;
        }
    }


    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        try {
            if (!AppHelper.isDeviceOnLine(mDeviceModel)) {
                showToast(R.string.device_page_offline);
                return;
            }
            // 时区没设置
            if (mDsTimezone.getItemHint().equalsIgnoreCase(getString(R.string.common_clock_page_un_set)) || TextUtils.isEmpty(mDsTimezone.getItemHint())) {
                showToast(R.string.time_zone_not_set_msg);
                return;
            }

            // 时间没有设置
            if (mDayLight.getEnable() == 1) {
                // Only the list for the active mode is checked and read; the rows of the other
                // mode are ignored.
                if (mDayLight.getMode() == 0) {
                    if (TextUtils.isEmpty(mWeekBeans.get(0).getContent())
                            || TextUtils.isEmpty(mWeekBeans.get(1).getContent())
                            || TextUtils.isEmpty(mWeekBeans.get(2).getContent())) {
                        showToast(R.string.bel_wireless_select_time);
                        return;
                    }
                    // 开始时间不能等于结束时间
                    String startDate = mWeekBeans.get(0).getContent();
                    String endDate = mWeekBeans.get(1).getContent();
                    // Week rules may wrap past the year end, so a start after the end is allowed.
                    // Only an equal start and end is rejected.
                    if (startDate.equals(endDate)) {
                        showToast(R.string.time_zone_start_late_than_end);
                        return;
                    }
                    mDayLight.setStartDate(mWeekBeans.get(0).getDateTimeByWeek());
                    mDayLight.setEndDate(mWeekBeans.get(1).getDateTimeByWeek());
                    // A non-numeric offset throws NumberFormatException here, which the outer
                    // catch takes, so nothing is sent and no progress is shown.
                    mDayLight.setOffsetTime(Integer.parseInt(mWeekBeans.get(2).getContent()));

                    Log.d(TAG, "onViewClicked()  MODE_WEEK_METHOD called " + "start=[" + startDate + "] end=[" + endDate + "] mDayLight=" + mDayLight);

                } else {
                    if (TextUtils.isEmpty(mDateBeans.get(0).getContent())
                            || TextUtils.isEmpty(mDateBeans.get(1).getContent())
                            || TextUtils.isEmpty(mDateBeans.get(2).getContent())) {
                        showToast(R.string.bel_wireless_select_time);
                        return;
                    }
                    // 开始时间不能等于结束时间
                    String startDate = mDateBeans.get(0).getContent();
                    String endDate = mDateBeans.get(1).getContent();
                    // As in week mode, only identical text is rejected; a start later than the end
                    // passes this check.
                    if (startDate.equals(endDate)) {
                        showToast(R.string.time_zone_start_late_than_end);
                        return;
                    }
                    // getDateTimeByDate turns each row's text into the DateTime that the device
                    // request carries.
                    mDayLight.setStartDate(mDateBeans.get(0).getDateTimeByDate());
                    mDayLight.setEndDate(mDateBeans.get(1).getDateTimeByDate());
                    mDayLight.setOffsetTime(Integer.parseInt(mDateBeans.get(2).getContent()));
                    Log.d(TAG, "onViewClicked() called " + "start=[" + startDate + "] end=[" + endDate + "] mDayLight=" + mDayLight);

                }
            }

            showProgress(R.string.global_tip_saving);
            // View work in both callbacks goes through runOnUiThread.
            SYSdk.getDeviceInstance().setDaylight(curDeviceId, mDayLight, new ResultCallBack<DayLight>() {
                @Override
                public void onSuccess(DayLight data) {
                    dismissProgress();

                    // Only the device clock is copied from the reply; every other field of
                    // mDayLight stays as it was sent.
                    mDayLight.setRtcDevice(data.getRtcDevice());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTvDeviceTime.setText(String.format(Locale.getDefault(), App.getApp().getString(R.string.timezone_device_time),
                                    mDayLight.getRtcDevice().trim()));
                            showToast(R.string.device_page_set_daylight_success);
                        }
                    });
                }

                @Override
                public void onError(String code, String error) {
                    dismissProgress();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showToast(R.string.device_page_set_daylight_failure);
                        }
                    });
                }
            });

        } catch (Exception e) {
            // Any exception in this handler, including the parse above, is only printed.
            e.printStackTrace();
        }
    }

    @OnClick({R.id.tv_date_method, R.id.tv_date_week, R.id.ds_timezone, R.id.ds_dst})
    public void onViewClicked(View view) {
        // Handles the tabs and the time zone row. ds_dst is bound here too but has no case in the
        // switch; its toggle is handled by the listener set in initListener.
        if (!mDeviceModel.isAdmin()){
            return;
        }
        switch (view.getId()) {
            case R.id.ds_timezone:
                startActivity(TimezoneSelectedActivity.class);
                break;
            case R.id.tv_date_method:
                // tv_date_method selects date mode (1) and tv_date_week selects week mode (0).
                toggleIcon(1, true);
                break;
            case R.id.tv_date_week:
                toggleIcon(0, true);
                break;
        }
    }

    /**
     * 刷新模式
     *
     * @param mode 0：星期模式，1：日期模式
     */
    private void toggleIcon(int mode, boolean isClicked) {
        // On a tab tap, choosing the mode already active does nothing; for example, with mode 0,
        // tapping the week tab returns here.
        if (isClicked && mDayLight.getMode() == mode) {
            return;
        }
        // Stored in mDayLight, so the save handler validates and sends the rows of this mode.
        mDayLight.setMode(mode);
        mTvDateMethod.setSelected(mDayLight.getMode() == 1);
        mTvDateWeek.setSelected(mDayLight.getMode() == 0);
        mRvWeek.setVisibility(mDayLight.getMode() == 0 ? View.VISIBLE : View.GONE);
        mRvDate.setVisibility(mDayLight.getMode() == 1 ? View.VISIBLE : View.GONE);
    }


    /**
     * The row position picks start, end or offset, and the bean's own mode picks the week or the
     * date dialog.
     */
    BaseQuickAdapter.OnItemClickListener mOnItemClickListener = new BaseQuickAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            if (!mDeviceModel.isAdmin()){
                return;
            }
            DateTimeBean bean = (DateTimeBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            switch (position) {
                case 0: {
                    if (bean.getMode() == 0) {
                        showWeekDialog(R.string.time_zone_start_date, bean);
                    } else {
                        showTimePickDialog(R.string.time_zone_start_date, bean);
                    }
                }
                break;
                case 1:
                    if (bean.getMode() == 0) {
                        showWeekDialog(R.string.time_zone_end_date, bean);
                    } else {
                        showTimePickDialog(R.string.time_zone_end_date, bean);
                    }
                    break;
                case 2:
                    showOffsetDialog(bean);
                    break;
            }
        }
    };

    /**
     * 弹出偏移量选择弹窗
     */
    private void showOffsetDialog(final DateTimeBean dateTimeBean) {

        try {
            // An empty offset opens the picker at 60; the picked text is stored as it is and
            // parsed as an integer on save.
            String content = TextUtils.isEmpty(dateTimeBean.getContent()) ? "60" : dateTimeBean.getContent() + "";
            // The options come from NumberPickerUtils.getStringStepTen(12), and the unit label is
            // the minute string.
            AlertOffsetPickDialog alertOffsetPickDialog = new AlertOffsetPickDialog(this, NumberPickerUtils.getStringStepTen(12), content, getString(R.string.time_zone_offset),
                    getString(R.string.fan_setting_page_minute), new AlertOffsetPickDialog.NumDialogListener() {
                @Override
                public void getNum(String num) {
                    LogUtil.d(TAG, "getNum() called with: num = [" + num + "]");
                    // Both adapters are refreshed because this callback does not know which list
                    // the bean belongs to.
                    dateTimeBean.setContent(num);
                    mDateTimeAdapterDate.notifyDataSetChanged();
                    mDateTimeAdapterWeek.notifyDataSetChanged();
                }
            });
            alertOffsetPickDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 绝对时间选择弹窗
     *
     * @param titleStringRes
     */
    private void showTimePickDialog(int titleStringRes, final DateTimeBean dateTimeBean) {
        // An empty row opens the picker at DayLight's default date string; otherwise it opens at
        // the row's current text.
        String contentDate = TextUtils.isEmpty(dateTimeBean.getContent()) ? DayLight.getDefaultDialogDateString() : dateTimeBean.getContent();
        try {
            AlertDateTimePickDialog alertDateTimePickDialog = new AlertDateTimePickDialog(this, contentDate, getString(titleStringRes), new AlertDateTimePickDialog.DateTimeDialogListener() {
                @Override
                public void getDatetime(String datetime) {
                    Log.d(TAG, "getDatetime() called with: datetime = [" + datetime + "]");
                    dateTimeBean.setContent(datetime);
                    mDateTimeAdapterDate.notifyDataSetChanged();
                    mDateTimeAdapterWeek.notifyDataSetChanged();
                }
            });

            alertDateTimePickDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 获取星期弹出弹窗
     *
     * @param titleStringRes
     */
    private void showWeekDialog(int titleStringRes, final DateTimeBean dateTimeBean) {
        // Same pattern as the date picker, but the default is DayLight's default week string.
        String contentDate = TextUtils.isEmpty(dateTimeBean.getContent()) ? DayLight.getDefaultDialogWeekString() : dateTimeBean.getContent();

        try {
            AlertDateWeekPickDialog alertDateTimePickDialog = new AlertDateWeekPickDialog(this, contentDate, getString(titleStringRes), new AlertDateWeekPickDialog.DateTimeDialogListener() {
                @Override
                public void getDatetime(String datetime, int[] data) {
                    Log.d(TAG, "getDatetime() called with: datetime = [" + datetime + "], data = [" + Arrays.toString(data) + "]");
                    // Builds a DateTime from the first four values in data, and stores that
                    // DateTime's week string as the row text instead of the dialog's datetime
                    // string.
                    DateTime mDateTime = new DateTime(data[0], data[1], data[2], data[3]);
                    Log.d(TAG, "getDatetime() called with: getDialogWeekString=" + mDateTime.getDialogWeekString() + "]");
                    dateTimeBean.setContent(mDateTime.getDialogWeekString());
                    mDateTimeAdapterDate.notifyDataSetChanged();
                    mDateTimeAdapterWeek.notifyDataSetChanged();
                }
            });

            alertDateTimePickDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 获取夏令时
     */
    private void getDatLightFromDevice() {

        // The progress is dismissed in both callbacks.
        showProgress(R.string.global_tip_get_data_ing);
        SYSdk.getDeviceInstance().getDaylight(curDeviceId, new ResultCallBack<DayLight>() {
            @Override
            public void onSuccess(DayLight daylight) {
                dismissProgress();
                // A null result leaves the blank DayLight and the placeholder views in place.
                if (daylight != null) {
                    // Replaces the object, so fields set on the old one, including the mode, are
                    // lost.
                    mDayLight = daylight;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateViews();
                        }
                    });
                }
            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                showToast(App.getApp().getString(R.string.device_page_get_daylight_failure));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // On failure the device time line shows the failure message in place
                            // of a clock value.
                            mTvDeviceTime.setText(String.format(Locale.getDefault(), App.getApp().getString(R.string.timezone_device_time), App.getApp().getString(R.string.device_page_get_daylight_failure)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            }
        });
    }

}
