package com.dradafen.iot.ui.dialog;

import android.app.Activity;

import com.dradafen.iot.ui.NumberPickerView;

/**
 * Picks one of the given numbers, shown with a unit (e.g. the daylight saving offset in minutes);
 * the listener gets the number without the unit.
 */
public class AlertOffsetPickDialog extends BasePickDialog {

    private final String[] mValues;
    private final String mCurrent;
    private final String mUnit;
    private final NumDialogListener mListener;
    private NumberPickerView mPicker;

    public AlertOffsetPickDialog(Activity activity, String[] values, String current, String title, String unit, NumDialogListener listener) {
        super(activity, title);
        mValues = values == null ? new String[]{""} : values;
        mCurrent = current;
        mUnit = unit == null ? "" : unit;
        mListener = listener;
    }

    @Override
    protected void addPickers() {
        String[] shown = new String[mValues.length];
        for (int i = 0; i < mValues.length; i++) {
            shown[i] = mValues[i] + mUnit;
        }
        mPicker = addPicker(shown, indexOf(mValues, mCurrent));
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            mListener.getNum(mValues[mPicker.getValue()]);
        }
    }

    public interface NumDialogListener {
        void getNum(String num);
    }
}
