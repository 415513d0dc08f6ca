/*
 * Parses a "MM-dd HH:mm" string into four wheel positions and, on OK, formats the picked wheels
 * back into the same shape. A null string, or one with fewer than four parts, starts the wheels at
 * 01-01 00:00.
 */
package com.dradafen.iot.ui.dialog;

import android.app.Activity;

import com.dradafen.iot.ui.NumberPickerView;

import java.util.Locale;

/**
 * Picks month, day, hour and minute of a date rule; text in and out is "MM-dd HH:mm".
 */
public class AlertDateTimePickDialog extends BasePickDialog {

    private final String mDatetime;
    private final DateTimeDialogListener mListener;
    /**
     * The values are two-digit texts: months 01-12, days 01-31, hours 00-23 and minutes 00-59.
     * Every month offers 31 days.
     */
    private final String[] mMonths = numbers(1, 12);
    private final String[] mDays = numbers(1, 31);
    private final String[] mHours = numbers(0, 24);
    private final String[] mMinutes = numbers(0, 60);
    private NumberPickerView mMonthPicker;
    private NumberPickerView mDayPicker;
    private NumberPickerView mHourPicker;
    private NumberPickerView mMinutePicker;

    public AlertDateTimePickDialog(Activity activity, String datetime, String title, DateTimeDialogListener listener) {
        super(activity, title);
        mDatetime = datetime;
        mListener = listener;
    }

    @Override
    protected void addPickers() {
        // "MM-dd HH:mm"
        int month = 1;
        int day = 1;
        int hour = 0;
        int minute = 0;
        if (mDatetime != null) {
            // Splits on '-', space or ':', so "03-15 08:30" gives [03, 15, 08, 30]. A part that
            // does not parse falls back to its default on its own.
            String[] parts = mDatetime.trim().split("[- :]");
            if (parts.length >= 4) {
                month = parseInt(parts[0], 1);
                day = parseInt(parts[1], 1);
                hour = parseInt(parts[2], 0);
                minute = parseInt(parts[3], 0);
            }
        }
        // Month and day are 1-based, so they are shifted to indexes. addPicker clamps out-of-range
        // values: month 13 lands on 12 and day 0 on 01.
        mMonthPicker = addPicker(mMonths, month - 1);
        addLabel("-");
        mDayPicker = addPicker(mDays, day - 1);
        mHourPicker = addPicker(mHours, hour);
        addLabel(":");
        mMinutePicker = addPicker(mMinutes, minute);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            // The output uses the texts at the wheel indexes, so it is always zero-padded; e.g.
            // indexes 2, 14, 8, 30 give "03-15 08:30".
            mListener.getDatetime(String.format(Locale.US, "%s-%s %s:%s", mMonths[mMonthPicker.getValue()],
                    mDays[mDayPicker.getValue()], mHours[mHourPicker.getValue()], mMinutes[mMinutePicker.getValue()]));
        }
    }

    public interface DateTimeDialogListener {
        void getDatetime(String datetime);
    }
}
