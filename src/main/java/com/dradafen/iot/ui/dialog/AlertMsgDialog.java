/*
 * Shows a confirmation dialog with a message, an optional header title and OK and cancel buttons
 * whose labels can be replaced. The constructors resolve string resources at once and store the
 * texts and listeners. onCreate then builds the views, applies a window animation, shows the
 * header only when a title exists and overrides a button label only when a custom one was given.
 * Each button runs its listener, if set, and then dismisses the dialog. The setters change views
 * directly and do nothing before onCreate has found them.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog;
import com.dradafen.iot.R;

public class AlertMsgDialog extends BaseDialog {
    private Context mContext;
    private String msg;
    private TextView messageTextView;
    private TextView alertTop;
    private TextView dividerTextView;
    private TextView okTextView;
    private TextView cancelTextView;
    private View.OnClickListener mOnClickListener;
    private View.OnClickListener mNegativeClickListener;
    private String title;
    private String negativeText;
    /**
     * Button labels; when null or empty, the layout's own labels are kept.
     */
    private String postiveText;

    public AlertMsgDialog(Context context, String msg, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        this.msg = msg;
    }

    public AlertMsgDialog(Context context, int msgId, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        msg = mContext.getString(msgId);
    }

    public AlertMsgDialog(Context context, int title, int msgId, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        msg = mContext.getString(msgId);
        this.title = mContext.getString(title);
    }

    public AlertMsgDialog(Context context, String title, int msgId, View.OnClickListener listener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        msg = mContext.getString(msgId);
        this.title = title;

    }

    /**
     * Takes the title as text, and the message and both button labels as string resources; the
     * cancel button uses the negative listener.
     */
    public AlertMsgDialog(Context context, String title, int msgId, int negativeId, int postiveId , View.OnClickListener listener, View.OnClickListener negativeListener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        mNegativeClickListener = negativeListener;
        msg = mContext.getString(msgId);
        this.title = title;
        negativeText = mContext.getString(negativeId);
        postiveText = mContext.getString(postiveId);
    }

    public AlertMsgDialog(Context context, String title, String msg, int negativeId, int postiveId , View.OnClickListener listener, View.OnClickListener negativeListener) {
        super(context);
        mContext = context;
        mOnClickListener = listener;
        mNegativeClickListener = negativeListener;
        this.msg = msg;
        this.title = title;
        negativeText = mContext.getString(negativeId);
        postiveText = mContext.getString(postiveId);
    }

    /**
     * This constructor and the next set no message, so the message view receives null.
     */
    public AlertMsgDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected AlertMsgDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        // In this layout the message goes into the view with id alert_title, while the header
        // title uses alert_top.
        messageTextView = (TextView) findViewById(R.id.alert_title);
        messageTextView.setText(msg);
        cancelTextView = (TextView) findViewById(R.id.alert_cancel);
        alertTop = (TextView) findViewById(R.id.alert_top) ;
        okTextView = (TextView) findViewById(R.id.alert_ok);
        dividerTextView=(TextView)findViewById(R.id.alert_divider);
        okTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(view);
                    }
                    // Uses dismiss, not cancel, so an OnCancelListener set on the dialog does not
                    // run when either button is pressed.
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mNegativeClickListener != null) {
                    mNegativeClickListener.onClick(view);
                }
                dismiss();
            }
        });
        getWindow().setWindowAnimations(R.style.dialogWindowAnim); // 添加窗口动画
        // A null or empty title sets the header to GONE, so it takes no space in the layout.
        if (!TextUtils.isEmpty(title)) {
            alertTop.setVisibility(View.VISIBLE);
            alertTop.setText(title);
        } else {
            alertTop.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            cancelTextView.setText(negativeText);
        }
        if (!TextUtils.isEmpty(postiveText)) {
            okTextView.setText(postiveText);
        }
    }

    /**
     * Shows or hides the cancel button and its divider together and takes a View visibility
     * constant. The call is ignored before onCreate, because both views are still null then.
     */
    public void setCancelTextViewVisiable(int visiable) {
        if (cancelTextView != null && dividerTextView != null) {
            cancelTextView.setVisibility(visiable);
            dividerTextView.setVisibility(visiable);
        }
    }

    /**
     * Takes effect only after onCreate and is dropped before that, whereas a label passed to a
     * constructor is applied in onCreate.
     */
    public void setPositiveButtonText(String text) {
        if (okTextView == null) {
            return;
        }
        okTextView.setText(text);
    }

    public void setNegativeButtonText(String text) {
        if (cancelTextView == null) {
            return;
        }
        cancelTextView.setText(text);
    }

    /**
     * 设置标题
     * @param title
     */
    public void setTitle(String title) {
        // Changes only the header text, not its visibility, so the header stays hidden if onCreate
        // found no title. Before onCreate the call is ignored.
        if (alertTop == null) {
            return;
        }
        alertTop.setText(title);
    }

    /**
     * Null until onCreate; this is the view holding the message, not the header.
     */
    public TextView getMessageTextView(){
        return messageTextView;
    }
}
