/*
 * Shows a two-column hour and minute picker dialog and reports the chosen pair as strings. The
 * constructor builds the hour and minute string tables and turns the requested values into
 * starting indexes. onCreate then inflates the layout, binds each picker to its table through
 * initPickerView, and wires the buttons. Confirming passes the selected entries to the
 * TimeDialogListener and closes the dialog; the cancel button only closes it.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.NumberPickerUtils;
import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;
import com.dradafen.iot.ui.NumberPickerView;

import java.util.Arrays;

/**
 * 默认时间提示框
 */
public class AlertTimePickDialog extends BaseDialog {

    private static final String TAG = "AlertTimePickDialog";
    String             title;
    TimeDialogListener mDateTimeDialogListener;
    private String[] stringsHour, stringsMinute;
    /**
     * Starting picker index for each column, hour then minute. An entry stays 0 when no table
     * entry matches the requested value.
     */
    private int[] nums = new int[2];

    NumberPickerView numberPickerHour;
    NumberPickerView numberPickerMinute;
    NumberPickerView[] numberPickers;
    private String[][] values;
    String hint;
    Vibrator vibrator;

    /**
     * values is read as {hour, minute}, in the same order as the tables and nums.
     */
    public AlertTimePickDialog(Context context, int[] values, String title, TimeDialogListener dateTimeDialogListener) {
        super(context);
        LogUtil.d(TAG, "AlertDateTimePickDialog() called with: context = [" + context + "], target = [" + Arrays.toString(values) + "], title = [" + title + "]");
        try {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            this.title = title;
            mDateTimeDialogListener = dateTimeDialogListener;
            stringsHour = NumberPickerUtils.getString(24);
            stringsMinute = NumberPickerUtils.getString(60);
            this.values = new String[][]{stringsHour, stringsMinute};
            // For each requested value, the first table entry that parses to the same integer sets
            // that column's starting index. Any exception, such as an entry that is not a number,
            // is caught and printed, and the remaining indexes stay at 0.
            for (int i = 0; i < values.length; i++) {
                for (int j = 0; j < this.values[i].length; j++) {
                    if (Integer.parseInt(this.values[i][j]) == values[i]) {
                        nums[i] = j;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        setContentView(R.layout.dialog_clock_time);
        TextView ok = (TextView) findViewById(R.id.dialog_ok);
        TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
        TextView mTvTitle = (TextView) findViewById(R.id.dialog_title);
        mTvTitle.setText(title);
        numberPickerHour = (NumberPickerView) findViewById(R.id.picker_hour);
        numberPickerMinute = (NumberPickerView) findViewById(R.id.picker);
        // Indexed like values and nums, so initPickerView(0) configures hours and
        // initPickerView(1) configures minutes.
        numberPickers = new NumberPickerView[]{numberPickerHour, numberPickerMinute};
        initPickerView(0);
        initPickerView(1);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDateTimeDialogListener != null) {
                    // Picker values are indexes into the tables, so the listener receives the
                    // displayed text, not an integer.
                    mDateTimeDialogListener.getTime(values[0][numberPickerHour.getValue()], values[1][numberPickerMinute.getValue()]);
                }
                AlertTimePickDialog.this.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertTimePickDialog.this.cancel();
            }
        });
    }

    /**
     * The range 0 to length - 1 makes each picker value a direct index into values[index].
     * numberPickers must already be built, as init does before calling this.
     */
    private void initPickerView(int index) {
        numberPickers[index].setDisplayedValues(values[index]);
        numberPickers[index].setMaxValue(values[index].length - 1);
        numberPickers[index].setMinValue(0);
        numberPickers[index].setValue(nums[index]);
    }

    public interface TimeDialogListener {
        void getTime(String hour, String minute);
    }

}
