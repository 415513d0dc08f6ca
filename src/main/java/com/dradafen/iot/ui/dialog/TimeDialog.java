/*
 * Shows an hour picker and a minute picker side by side, starting from an optional {hour, minute}
 * pair. On confirm it hands the listener the labels at the picked positions rather than numbers.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;

import com.dradafen.iot.ui.NumberPickerView;

/**
 * Picks hours (00-23) and minutes (00-59); the listener gets both as two-digit texts.
 */
public class TimeDialog extends BasePickDialog {

    private final int[] mTime;
    private final TimeDialogListener mListener;
    private final String[] mHours = numbers(0, 24);
    private final String[] mMinutes = numbers(0, 60);
    private NumberPickerView mHourPicker;
    private NumberPickerView mMinutePicker;

    /**
     * @param time {hour, minute} to start from; null starts at 00:00
     */
    public TimeDialog(Context context, int[] time, String title, TimeDialogListener listener) {
        super(context, title);
        mTime = time;
        mListener = listener;
    }

    @Override
    protected void addPickers() {
        // Each part falls back to 0 on its own, so a one-element array {7} starts at hour 7,
        // minute 0.
        int hour = mTime != null && mTime.length > 0 ? mTime[0] : 0;
        int minute = mTime != null && mTime.length > 1 ? mTime[1] : 0;
        mHourPicker = addPicker(mHours, hour);
        addLabel(":");
        mMinutePicker = addPicker(mMinutes, minute);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            // getValue() is used as an index into the same label arrays that fed the pickers, so
            // hour position 9 yields mHours[9].
            mListener.getTime(mHours[mHourPicker.getValue()], mMinutes[mMinutePicker.getValue()]);
        }
    }

    public interface TimeDialogListener {
        void getTime(String hour, String minute);
    }
}
