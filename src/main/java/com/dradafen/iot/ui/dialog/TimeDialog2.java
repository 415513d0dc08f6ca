package com.dradafen.iot.ui.dialog;

import android.content.Context;

/**
 * Time picker of the clock screen; same as TimeDialog, with its own listener type.
 */
public class TimeDialog2 extends TimeDialog {

    public TimeDialog2(Context context, int[] time, String title, TimeDialogListener listener) {
        super(context, time, title, listener);
    }

    public interface TimeDialogListener extends TimeDialog.TimeDialogListener {
    }
}
