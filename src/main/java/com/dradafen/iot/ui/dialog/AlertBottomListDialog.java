/*
 * Builds a bottom sheet in code: an optional title, a scrolling list of the commands that
 * AutoCmdManager returns for the product id and type, and a bar with only a cancel button. Each
 * row shows the command's hint string resource when cmdHint is non-zero, otherwise its name. A tap
 * closes the sheet and then passes the row position and command id to the listener, if one was
 * given.
 */
package com.dradafen.iot.ui.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;
import com.dradafen.iot.manager.auto.AutoCmdManager;
import com.dradafen.iot.manager.auto.BaseCmdModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of a product's automation commands (type 0 conditions, 1 actions, from its
 * manifest); a tap reports the position and the command id and closes the list.
 */
public class AlertBottomListDialog extends BaseDialog {

    private final Activity mActivity;
    private final String mTitle;
    private final String mProductId;
    private final int mType;
    private final ListDialogListener mListener;

    public AlertBottomListDialog(Activity activity, String title, String productId, int type, ListDialogListener listener) {
        super(activity);
        mActivity = activity;
        mTitle = title;
        mProductId = productId;
        mType = type;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bottom-style panel, so only the top corners are rounded.
        LinearLayout panel = DialogViews.panel(mActivity, true);
        if (!TextUtils.isEmpty(mTitle)) {
            panel.addView(DialogViews.title(mActivity, mTitle));
            panel.addView(DialogViews.divider(mActivity));
        }
        LinearLayout rows = new LinearLayout(mActivity);
        rows.setOrientation(LinearLayout.VERTICAL);
        final List<BaseCmdModel> commands = getCommands();
        for (int i = 0; i < commands.size(); i++) {
            // Copied into finals so each row's click listener keeps its own position and command.
            final int position = i;
            final BaseCmdModel command = commands.get(i);
            TextView row = DialogViews.row(mActivity, command.cmdHint != 0 ? mActivity.getString(command.cmdHint) : command.getCmdName(), false);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dismiss is issued before the listener runs, so the callback sees the
                    // sheet already closing.
                    dismiss();
                    if (mListener != null) {
                        mListener.onItemClick(AlertBottomListDialog.this, position, command.getCmdId());
                    }
                }
            });
            // Dividers go only between rows: n commands get n-1 dividers, e.g. 3 rows get 2 lines.
            if (i > 0) {
                rows.addView(DialogViews.divider(mActivity));
            }
            rows.addView(row);
        }
        // The rows sit inside a ScrollView, so a long command list scrolls within the sheet.
        ScrollView scroll = new ScrollView(mActivity);
        scroll.addView(rows);
        panel.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        panel.addView(DialogViews.divider(mActivity));
        // With no OK text, the bar holds only the cancel button.
        panel.addView(DialogViews.buttons(mActivity, mActivity.getString(R.string.common_btn_cancel), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, null, null));
        setContentView(panel);
        if (getWindow() != null) {
            getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        }
    }

    @SuppressWarnings("unchecked")
    private List<BaseCmdModel> getCommands() {
        // The result is held as Object and type-checked: null or anything that is not a List gives
        // an empty list, so the sheet shows no rows. Elements are not checked and are taken to be
        // BaseCmdModel.
        Object list = AutoCmdManager.getInstance().getCmdList(mProductId, mType);
        if (list instanceof List) {
            return (List<BaseCmdModel>) list;
        }
        return new ArrayList<>();
    }

    /**
     * Receives this dialog, the tapped row's index in the command list and that command's id.
     */
    public interface ListDialogListener {
        void onItemClick(AlertBottomListDialog dialog, int position, String cmdId);
    }
}
