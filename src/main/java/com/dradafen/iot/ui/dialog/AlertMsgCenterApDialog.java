/*
 * Shows a message in the dialog_alert_msg_center_ap layout with OK and cancel buttons. Each button
 * runs its listener, if one was given, and then cancels the dialog. Callers can reach the message
 * view through getContentTextView to change it after creation.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog1;
import com.dradafen.iot.R;

public class AlertMsgCenterApDialog extends BaseDialog1 {
    private Context mContext;
    private String msg;
    private TextView contentTextView;

    /**
     * Returns null until onCreate has run, since the view is looked up there.
     */
    public TextView getContentTextView() {
        return contentTextView;
    }

    private TextView dividerTextView;
    private TextView okTextView;
    private TextView cancelTextView;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mCancelClickListener;

    public AlertMsgCenterApDialog(Context context, String msg, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        this.msg = msg;
    }

    public AlertMsgCenterApDialog(Context context, String msg, View.OnClickListener listener, View.OnClickListener cancelListener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        mCancelClickListener = cancelListener;
        this.msg = msg;
    }

    /**
     * Resolves the message resource at construction; this form sets no cancel listener.
     */
    public AlertMsgCenterApDialog(Context context, int msgId, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        msg = context.getString(msgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_msg_center_ap);
        contentTextView = (TextView) findViewById(R.id.alert_content);
        if (contentTextView != null) {
            contentTextView.setText(msg);
        }
        cancelTextView = (TextView) findViewById(R.id.alert_cancel);
        okTextView = (TextView) findViewById(R.id.alert_ok);
        // An exception from the OK listener is caught and printed, and the dialog then stays open
        // because cancel is not reached.
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                    // cancel also triggers any OnCancelListener registered on the dialog.
                    cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The cancel button has no exception guard, so errors from its listener propagate.
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCancelClickListener != null) {
                    mCancelClickListener.onClick(view);
                }
                cancel();
            }
        });
    }
}
