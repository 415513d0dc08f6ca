/*
 * Older screen for a time-of-day automation condition with a repeat setting. It pre-fills a
 * 24-hour TimePicker and the repeat label from intent extras. The user picks a repeat preset
 * through RepeatDialog, or custom weekdays through WeekDialog, which also updates curRepeat and
 * the label. On confirm, a "data_condition_dest" of 0 stores a type-3 ConditionBean wrapping a
 * ConditionTimer in shared preferences and opens ExecuteActivity. Any other value passes repeat
 * value, label and time as extras to NewAutoEditActivity. The extra keys are the same ones read at
 * startup.
 */
package com.dradafen.iot.view.auto.condition;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.manridy.applib.utils.BitUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.TimeUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionTimer;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.ui.dialog.ListDialog;
import com.dradafen.iot.ui.dialog.RepeatDialog;
import com.dradafen.iot.ui.dialog.WeekDialog;
import com.dradafen.iot.view.auto.NewAutoEditActivity;
import com.dradafen.iot.view.auto.execute.ExecuteActivity;
import com.dradafen.iot.view.base.BaseActionActivity;

@Deprecated
public class ConditionTimeActivity extends BaseActionActivity  {
    @BindView(R.id.item_content)
    TextView itemContent;
    @BindView(R.id.tp_time)
    TimePicker tpTime;
    /**
     * Repeat value as chosen in the dialogs. It is either a preset value or a weekday bit mask
     * from WeekDialog.
     */
    private int curRepeat;
    private String[] repeatNames;
    private String[] weekNames;
    /**
     * A value of 0, which is also the default, selects the ExecuteActivity path on confirm.
     */
    private int source;

    @Override
    protected void initListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_condition_time);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.common_clock_page_title),getString(R.string.common_btn_sure));
        initBlackStatusBar();
    }
    /**
     * API level M is required because TimePicker.setHour, setMinute, getHour and getMinute were
     * added in API 23.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void initVariables() {

        repeatNames = StringManager.getInstance().getRepeatStrings();
        weekNames = StringManager.getInstance().getWeekStrings();
        tpTime.setIs24HourView(true);
        Intent intent = getIntent();
        source = intent.getIntExtra("data_condition_dest", 0);
        curRepeat = intent.getIntExtra("data_timer_repeat_value", 0);
        String repeatName = intent.getStringExtra("data_timer_repeat_hint");
        String curTime = intent.getStringExtra("data_timer_time");
        if (repeatName != null && !repeatName.isEmpty()) {
            itemContent.setText(repeatName);
        }
        if (curTime != null && !curTime.isEmpty()) {
            // The time extra must have hour and minute separated by a colon. A string without a
            // colon or with non-numeric parts throws here.
            String[] timeStrings = curTime.split(":");
            tpTime.setHour(Integer.parseInt(timeStrings[0]));
            tpTime.setMinute(Integer.parseInt(timeStrings[1]));
        }

    }

    private void showWeekDialog() {
        new WeekDialog(mContext, curRepeat, new WeekDialog.ListDialogListener() {
            @Override
            public void onItemCheck(int value) {
                curRepeat = value;
                String repeatName;
                int curRepeatPosition = getRepeatIndex(value);
                // A value equal to a preset gets the preset's name. Any other value is treated as
                // a weekday bit mask.
                if (curRepeatPosition != -1) {
                    repeatName = repeatNames[curRepeatPosition];
                } else {
                    byte[] bytes = BitUtil.getBitArray((byte) value);
                    StringBuffer weekString = new StringBuffer();
                    // Index 0 of the bit array is never read, and each set entry i becomes
                    // weekNames[length - i]. For an 8-entry array and 7 names, i = 7 maps to the
                    // first name and i = 1 to the last. Every name added is followed by a space.
                    for (int i = bytes.length - 1; i > 0; i--) {
                        if (bytes[i] == (byte) 0x01) {
                            weekString.append(weekNames[weekNames.length - i]);
                            weekString.append(" ");
                        }
                    }
                    repeatName = weekString.toString();
                }
                itemContent.setText(repeatName);
            }
        }).show();
    }

    private int getRepeatIndex(int value) {
        // Linear search of the preset values. It returns the matching index, which is also the
        // index into repeatNames, or -1 when none matches.
        for (int i = 0; i < RepeatDialog.repeats.length; i++) {
            if (value == RepeatDialog.repeats[i]) {
                return i;
            }
        }
        return -1;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @OnClick({R.id.tb_menu, R.id.rl_item})
    public void onViewClicked(View view) {
        // Drops a repeated tap on the same view id, so a dialog or screen isn't opened twice.
        if(ButtonFastUtil.isFastDoubleClick(view.getId()))return;
        switch (view.getId()) {
            case R.id.rl_item:
                new RepeatDialog(mContext, curRepeat, new ListDialog.ListDialogListener() {
                    @Override
                    public void onItemClick(ListDialog dialog, int position, String value) {
                        // The REPEAT_DIV entry opens the custom weekday dialog. All other entries
                        // set a preset directly.
                        if (position == RepeatDialog.REPEAT_DIV) {
                            showWeekDialog();
                        } else {
                            curRepeat = position;
                            int curRepeatPosition = getRepeatIndex(curRepeat);
                            itemContent.setText(repeatNames[curRepeatPosition]);
                        }
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.tb_menu:
                // Builds the time as hour, a colon and minute, each passed through TimeUtil.zero.
                // This is the same form initVariables splits on the colon.
                String curTime = TimeUtil.zero(tpTime.getHour())
                        + ":" + TimeUtil.zero(tpTime.getMinute());
                if (source == 0) {
                    ConditionTimer timer = new ConditionTimer(curRepeat,itemContent.getText().toString(),curTime);
                    ConditionBean bean = new ConditionBean(3, timer);
                    SPUtil.put(mContext, "data_condition_data", new Gson().toJson(bean));
                    startActivity(ExecuteActivity.class);
                } else {
                    Intent intent = new Intent(mContext, NewAutoEditActivity.class);
                    intent.putExtra("data_timer_repeat_value", curRepeat);
                    // These keys match the ones initVariables reads, so NewAutoEditActivity can
                    // pass them back to reopen this screen with the same time and repeat.
                    intent.putExtra("data_timer_repeat_hint", itemContent.getText());
                    intent.putExtra("data_timer_time", curTime);
                    startActivity(intent);
                }
                break;
        }
    }

}
