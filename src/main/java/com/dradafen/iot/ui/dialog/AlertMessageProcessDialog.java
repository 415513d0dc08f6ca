/*
 * Shows a message with an optional title and OK and cancel buttons. Each button runs its
 * caller-supplied listener, if any, and then cancels the dialog. The message comes as text or as a
 * string resource resolved when the dialog is built. Only the five-argument constructor sets a
 * title or a cancel listener; the others pass a null title to the view.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog1;
import com.dradafen.iot.R;

public class AlertMessageProcessDialog extends BaseDialog1 {
    private Context context;
    private String msg;
    private TextView contentTextView;
    private TextView titleTextView;
    private TextView dividerTextView;
    private TextView okTextView;
    private TextView cancelTextView;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mCancelClickListener;
    private String title;

    public AlertMessageProcessDialog(Context context, String msg, View.OnClickListener listener) {
        super(context);
        this.context = context;
        mOnClickListener = listener;
        this.msg = msg;
    }

    public AlertMessageProcessDialog(Context context, String title, String msg, View.OnClickListener listener, View.OnClickListener cancelListener) {
        super(context);
        this.context = context;
        mOnClickListener = listener;
        mCancelClickListener = cancelListener;
        this.msg = msg;
        this.title = title;
    }

    public AlertMessageProcessDialog(Context context, int msgId, View.OnClickListener listener) {
        super(context);
        this.context = context;
        mOnClickListener = listener;
        // The resource is read in the constructor, so the text follows the context's configuration
        // at that moment.
        msg = context.getString(msgId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_message);
        contentTextView = (TextView) findViewById(R.id.alert_content);
        titleTextView = (TextView) findViewById(R.id.alert_title);
        if (contentTextView != null) {
            contentTextView.setText(msg);
        }
        if (titleTextView != null) {
            titleTextView.setText(title);
        }
        cancelTextView = (TextView) findViewById(R.id.alert_cancel);
        okTextView = (TextView) findViewById(R.id.alert_ok);
        // If the OK listener throws, the exception is printed and cancel is skipped, so the dialog
        // stays open.
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                    // Uses cancel rather than dismiss, so any OnCancelListener set on the dialog
                    // also runs.
                    cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Unlike the OK handler, this one has no try block, so an exception from the cancel
        // listener propagates to the caller of the click.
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
