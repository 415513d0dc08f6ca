/*
 * Builds its layout in code in onCreate: a padded message, a divider and a Cancel/OK button row,
 * all made through DialogViews and set as the content view. Cancel only dismisses. OK dismisses
 * and then launches the system Wi-Fi settings screen through the stored context.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog1;
import com.dradafen.iot.R;

/**
 * Asks the user to switch Wi-Fi on before adding a Wi-Fi device; OK opens the Wi-Fi settings.
 * The add-device screens close it when Wi-Fi comes on.
 */
public class WifiDisableDialog extends BaseDialog1 {

    private final Context mContext;

    public WifiDisableDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout panel = DialogViews.panel(mContext, false);
        TextView message = DialogViews.title(mContext, mContext.getString(R.string.nearby_device_page_wifi_disable));
        int padding = DialogViews.dp(mContext, 24);
        message.setPadding(padding, padding, padding, padding);
        panel.addView(message);
        panel.addView(DialogViews.divider(mContext));
        panel.addView(DialogViews.buttons(mContext, mContext.getString(R.string.common_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, mContext.getString(R.string.common_btn_sure), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                try {
                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                    // Starting an activity from a context that is not an Activity, such as the
                    // application context, needs FLAG_ACTIVITY_NEW_TASK or Android refuses the
                    // launch.
                    if (!(mContext instanceof android.app.Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        setContentView(panel);
    }
}
