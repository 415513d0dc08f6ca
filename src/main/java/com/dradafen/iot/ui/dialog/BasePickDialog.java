/*
 * Assembles a bottom panel in onCreate: an optional title, a horizontal row that subclasses fill
 * through addPickers, and a cancel / OK bar. addPicker and addLabel append to that row, so they
 * work only once onCreate has created it. Subclasses keep the returned pickers and read them in
 * onConfirm. The static helpers build padded number texts, look up a text's index and parse
 * integers with a fallback.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;
import com.dradafen.iot.ui.NumberPickerView;

/**
 * Bottom dialog with a title, a row of wheel pickers and cancel / OK; OK hands the picked values to
 * onConfirm and closes the dialog.
 */
abstract class BasePickDialog extends BaseDialog {

    protected final Context mContext;
    private final String mTitle;
    /**
     * Null until onCreate creates it; addPickers is called only after that point.
     */
    private LinearLayout mPickerRow;

    BasePickDialog(Context context, String title) {
        super(context);
        mContext = context;
        mTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = DialogViews.panel(mContext, true);
        if (!TextUtils.isEmpty(mTitle)) {
            panel.addView(DialogViews.title(mContext, mTitle));
            panel.addView(DialogViews.divider(mContext));
        }
        mPickerRow = new LinearLayout(mContext);
        mPickerRow.setOrientation(LinearLayout.HORIZONTAL);
        int padding = DialogViews.dp(mContext, 12);
        mPickerRow.setPadding(padding, padding, padding, padding);
        panel.addView(mPickerRow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // Called after the row is in the panel and before the button bar, so the pickers sit
        // between the title and the buttons.
        addPickers();
        panel.addView(DialogViews.divider(mContext));
        panel.addView(DialogViews.buttons(mContext, mContext.getString(R.string.common_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, mContext.getString(R.string.common_btn_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onConfirm runs before dismiss, so it reads the wheels while the dialog is still
                // up.
                onConfirm();
                dismiss();
            }
        }));
        setContentView(panel);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    /**
     * Adds the pickers with addPicker / addLabel, left to right.
     */
    protected abstract void addPickers();

    /**
     * Called only from OK; it should read the indexes of the pickers that addPickers saved.
     */
    protected abstract void onConfirm();

    /**
     * A picker over the given texts, starting at index (clamped into range).
     */
    protected NumberPickerView addPicker(String[] values, int index) {
        NumberPickerView picker = new NumberPickerView(mContext);
        // The texts are cleared, the range is set, then the texts are set again, so the range
        // always becomes 0..length-1 for the new array.
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        // Never below 0, so an empty array still gives a 0..0 range.
        picker.setMaxValue(Math.max(0, values.length - 1));
        picker.setDisplayedValues(values);
        // Clamping: -1 becomes 0, and 12 in a 12-entry array becomes 11. An empty array gives 0.
        picker.setValue(Math.max(0, Math.min(values.length - 1, index)));
        // Zero width with weight 1 shares the row's width equally among the pickers; labels take
        // only their own width.
        mPickerRow.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    protected void addLabel(String text) {
        TextView label = new TextView(mContext);
        label.setText(text);
        // Labels fill the row height, and their text is centered within it.
        label.setGravity(android.view.Gravity.CENTER);
        label.setTextColor(DialogViews.color(mContext, R.color.text_black));
        mPickerRow.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * "00".."count-1" (two digits) from start.
     */
    static String[] numbers(int start, int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            // %02d pads to at least two digits: numbers(1, 12) gives 01..12 and numbers(0, 60)
            // gives 00..59.
            values[i] = String.format(java.util.Locale.ENGLISH, "%02d", start + i);
        }
        return values;
    }

    static int indexOf(String[] values, String value) {
        // Null, or a trimmed value matching no entry exactly, gives 0, the first entry. The
        // entries themselves are not trimmed.
        if (value == null) {
            return 0;
        }
        for (int i = 0; i < values.length; i++) {
            if (value.trim().equals(values[i])) {
                return i;
            }
        }
        return 0;
    }

    static int parseInt(String text, int fallback) {
        try {
            // Any failure, such as null text or non-digits, returns the fallback; " 07 " gives 7,
            // while "x7" gives the fallback.
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return fallback;
        }
    }
}
