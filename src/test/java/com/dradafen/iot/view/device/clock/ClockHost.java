package com.dradafen.iot.view.device.clock;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.ui.NumberPickerView;
import com.dradafen.iot.view.device.DeviceTestBase;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Schedules and countdowns start on the control screen of a plain Wi-Fi socket. */
public abstract class ClockHost extends DeviceTestBase {

    static final String SOCKET = "00010101000101";

    static String string(int id) {
        return App.getApp().getString(id);
    }

    /** A tap on a button the app guards against double taps (a user's second tap, not a double tap). */
    static void press(Activity screen, int id) {
        idleFor(350);
        ButtonFastUtil.isFastDoubleClick(View.NO_ID);
        screen.findViewById(id).performClick();
    }

    /** Turns the wheels of the time dialog shown last to hour and minute, then taps OK. */
    static void pickTime(int hour, int minute) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPickerView> wheels = new ArrayList<>();
        TextView ok = null;
        for (View v : views) {
            if (v instanceof NumberPickerView) {
                wheels.add((NumberPickerView) v);
            } else if (v instanceof TextView && string(R.string.common_btn_sure).contentEquals(((TextView) v).getText())) {
                ok = (TextView) v;
            }
        }
        wheels.get(0).setValue(hour);
        wheels.get(1).setValue(minute);
        ok.performClick();
    }

    /** The view of row position of the list, laid out. */
    static View row(RecyclerView list, int position) {
        idleFor(350);
        layOut(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
