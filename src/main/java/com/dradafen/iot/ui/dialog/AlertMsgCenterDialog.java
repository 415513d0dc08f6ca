/*
 * Shows a message in the dialog_alert_msg_center layout with OK and cancel buttons. Each click
 * runs the matching listener, when one was supplied, and then cancels the dialog.
 * getCancelTextView exposes the cancel button, so callers can change it once the dialog has been
 * created.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog1;
import com.dradafen.iot.R;

public class AlertMsgCenterDialog extends BaseDialog1 {
    private Context mContext;
    private String msg;
    private TextView contentTextView;
    private TextView dividerTextView;
    private TextView okTextView;
    private TextView cancelTextView;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mCancelClickListener;

    public AlertMsgCenterDialog(Context context, String msg, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        this.msg = msg;
    }

    public AlertMsgCenterDialog(Context context, String msg, View.OnClickListener listener, View.OnClickListener cancelListener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        mCancelClickListener = cancelListener;
        this.msg = msg;
    }

    /**
     * The string resource is resolved here, once; only the four-argument constructor supplies a
     * cancel listener.
     */
    public AlertMsgCenterDialog(Context context, int msgId, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        msg = context.getString(msgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_msg_center);
        contentTextView = (TextView) findViewById(R.id.alert_content);
        if (contentTextView != null) {
            contentTextView.setText(msg);
        }
        cancelTextView = (TextView) findViewById(R.id.alert_cancel);
        okTextView = (TextView) findViewById(R.id.alert_ok);
        // If the OK listener throws, the exception is printed and cancel is skipped, so the dialog
        // remains visible.
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                    cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // There is no try block here: an exception from the cancel listener is not caught, and
        // cancel is then not called.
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

    /**
     * Null until onCreate has looked up the view.
     */
    public TextView getCancelTextView() {

        return cancelTextView;
    }
}
