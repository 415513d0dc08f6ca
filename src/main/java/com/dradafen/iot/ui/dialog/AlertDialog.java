/*
 * Builds a panel with all four corners rounded. The offline hint string is its padded message, and
 * a single OK button only dismisses the dialog.
 */
package com.dradafen.iot.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog1;
import com.dradafen.iot.R;

/**
 * Notice shown by the control screens while their device is offline; the screen closes it when
 * the device comes back, or the user dismisses it.
 */
public class AlertDialog extends BaseDialog1 {

    private final Activity mActivity;

    public AlertDialog(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = DialogViews.panel(mActivity, false);
        TextView message = DialogViews.title(mActivity, mActivity.getString(R.string.device_off_line_hint));
        // 24dp replaces the 16dp padding that title() set, giving the lone message more room.
        int padding = DialogViews.dp(mActivity, 24);
        message.setPadding(padding, padding, padding, padding);
        panel.addView(message);
        panel.addView(DialogViews.divider(mActivity));
        // With no cancel text, the bar holds only the OK button, which then takes the full width.
        panel.addView(DialogViews.buttons(mActivity, null, null, mActivity.getString(R.string.common_btn_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }));
        setContentView(panel);
    }
}
