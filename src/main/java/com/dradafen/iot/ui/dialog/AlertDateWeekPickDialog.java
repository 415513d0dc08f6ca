/*
 * Parses a "MM-W-D HH:00" week rule into wheel positions for month, week of month, weekday and
 * hour. Weekday names come from string resources. On OK it rebuilds the text and also hands the
 * one-based numbers to the listener; with a null listener, OK only closes the dialog. Unparsed
 * input starts the wheels at month 1, week 1, weekday 1 and hour 0.
 */
package com.dradafen.iot.ui.dialog;

import android.app.Activity;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.NumberPickerView;

import java.util.Locale;

/**
 * Picks a week rule: month, which week of it (1-5), weekday (1 = Monday .. 7 = Sunday) and hour.
 * Text in and out is "MM-W-D HH:00"; the listener also gets {month, week, weekday, hour}.
 */
public class AlertDateWeekPickDialog extends BasePickDialog {

    /**
     * Seven names in weekday order, so index i is weekday number i+1.
     */
    private static final int[] WEEKDAY_NAMES = {R.string.device_timer_page_date_1, R.string.device_timer_page_date_2,
            R.string.device_timer_page_date_3, R.string.device_timer_page_date_4, R.string.device_timer_page_date_5,
            R.string.device_timer_page_date_6, R.string.device_timer_page_date_7};

    private final String mDatetime;
    private final DateTimeDialogListener mListener;
    private final String[] mMonths = numbers(1, 12);
    private final String[] mWeeks = {"1", "2", "3", "4", "5"};
    private final String[] mWeekdays = new String[7];
    private final String[] mHours = numbers(0, 24);
    private NumberPickerView mMonthPicker;
    private NumberPickerView mWeekPicker;
    private NumberPickerView mWeekdayPicker;
    private NumberPickerView mHourPicker;

    public AlertDateWeekPickDialog(Activity activity, String datetime, String title, DateTimeDialogListener listener) {
        super(activity, title);
        mDatetime = datetime;
        mListener = listener;
        // Names are resolved once, in the constructor, using the resources of the activity as it
        // is then.
        for (int i = 0; i < WEEKDAY_NAMES.length; i++) {
            mWeekdays[i] = activity.getString(WEEKDAY_NAMES[i]);
        }
    }

    @Override
    protected void addPickers() {
        // "MM-W-D HH:00"
        int month = 1;
        int week = 1;
        int weekday = 1;
        int hour = 0;
        if (mDatetime != null) {
            // Same splitting as the date picker: "05-2-7 09:00" gives [05, 2, 7, 09, 00], and the
            // trailing minute part is ignored.
            String[] parts = mDatetime.trim().split("[- :]");
            if (parts.length >= 4) {
                month = parseInt(parts[0], 1);
                week = parseInt(parts[1], 1);
                weekday = parseInt(parts[2], 1);
                hour = parseInt(parts[3], 0);
            }
        }
        // One-based values become indexes, and addPicker clamps them, so week 6 shows as week 5.
        mMonthPicker = addPicker(mMonths, month - 1);
        mWeekPicker = addPicker(mWeeks, week - 1);
        mWeekdayPicker = addPicker(mWeekdays, weekday - 1);
        mHourPicker = addPicker(mHours, hour);
        // Minutes are fixed, so only a label follows the hour wheel.
        addLabel(":00");
    }

    @Override
    protected void onConfirm() {
        if (mListener == null) {
            return;
        }
        // Adding one to the index restores month, week and weekday. The hour wheel starts at 00,
        // so its index already is the hour.
        int[] data = new int[]{mMonthPicker.getValue() + 1, mWeekPicker.getValue() + 1,
                mWeekdayPicker.getValue() + 1, mHourPicker.getValue()};
        // Example: indexes 4, 1, 6, 9 give data {5, 2, 7, 9} and the text "05-2-7 09:00".
        String text = String.format(Locale.US, "%02d-%d-%d %02d:00", data[0], data[1], data[2], data[3]);
        mListener.getDatetime(text, data);
    }

    public interface DateTimeDialogListener {
        void getDatetime(String datetime, int[] data);
    }
}
