/*
 * Shows gears 1 to MAX_SPEED in one picker that starts at the current gear, and reports the chosen
 * gear to the listener on confirm.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.NumberPickerView;

/**
 * Picks a fan speed (gear 1-6).
 */
public class SpeedDialog extends BasePickDialog {

    private static final int MAX_SPEED = 6;

    private final int mSpeed;
    private final SpeedDialogListener mListener;
    private final String[] mSpeeds = new String[MAX_SPEED];
    private NumberPickerView mPicker;

    public SpeedDialog(Context context, int speed, String title, SpeedDialogListener listener) {
        super(context, title);
        mSpeed = speed;
        mListener = listener;
        for (int i = 0; i < MAX_SPEED; i++) {
            mSpeeds[i] = (i + 1) + context.getString(R.string.common_text_gear);
        }
    }

    @Override
    protected void addPickers() {
        // Gear numbers are 1-based and picker positions are 0-based, so gear 3 starts the picker
        // at position 2.
        mPicker = addPicker(mSpeeds, mSpeed - 1);
    }

    @Override
    protected void onConfirm() {
        if (mListener != null) {
            // Adds the 1 back, so position 2 reports gear 3.
            mListener.getSpeed(mPicker.getValue() + 1);
        }
    }

    public interface SpeedDialogListener {
        void getSpeed(int speed);
    }
}
