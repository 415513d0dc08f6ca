package com.dradafen.iot.ui.dialog;

import android.app.Activity;

import com.dradafen.iot.ui.NumberPickerView;

/**
 * Picks one of the given texts; the listener gets the picked text.
 */
public class AlertNumPickDialog extends BasePickDialog {

    private final String[] mValues;
    private final String mCurrent;
    private final NumDialogListener mListener;
    private NumberPickerView mPicker;

    /**
     * @param current the text to start at; the first entry when it is not in values
     */
    public AlertNumPickDialog(Activity activity, String[] values, String current, String title, NumDialogListener listener) {
        super(activity, title);
        mValues = values == null ? new String[]{""} : values;
        mCurrent = current;
        mListener = listener;
    }

    @Override
    protected void addPickers() {
        mPicker = addPicker(mValues, indexOf(mValues, mCurrent));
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
