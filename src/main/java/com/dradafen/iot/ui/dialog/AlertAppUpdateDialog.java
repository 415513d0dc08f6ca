/*
 * A two-button message dialog. The constructors store the message text and the listeners, and
 * onCreate inflates the layout and wires the buttons. OK passes the click to its listener and
 * leaves the dialog open. Cancel calls its optional listener and then cancels the dialog.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog1;
import com.dradafen.iot.R;

public class AlertAppUpdateDialog extends BaseDialog1 {

	private String msg;
	private TextView contentTextView;

	private TextView cancelTextView,dividerTextView,okTextView;
	private Context mContext;
	private View.OnClickListener mOnClickListener;
	private View.OnClickListener mCancelClickListener;

	public AlertAppUpdateDialog(Context aContext,String msg,View.OnClickListener listener) {
		super(aContext);
		this.mContext	= aContext;
		this.mOnClickListener	= listener;
		this.msg = msg;
	}

	public AlertAppUpdateDialog(Context aContext,String msg) {
		super(aContext);
		this.mContext	= aContext;
		this.msg = msg;
	}

	public AlertAppUpdateDialog(Context aContext, String msg, View.OnClickListener listener, View.OnClickListener cancelListener) {
		super(aContext);
		this.mContext	= aContext;
		this.mOnClickListener	= listener;
		this.mCancelClickListener = cancelListener;
		this.msg = msg;
	}

	/**
	 * The resource id is resolved to text here, in the constructor, not when the dialog is
	 * created.
	 */
	public AlertAppUpdateDialog(Context aContext,int contentResId,View.OnClickListener listener) {
		super(aContext);
		this.mContext	= aContext;
		this.mOnClickListener	= listener;
		this.msg = mContext.getString(contentResId);
	}
	/**
	 * The views are looked up only here, so the getters return null until the dialog has been
	 * created. The content view is null-checked, but the OK and cancel views are used directly.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dialog_alert_app_update);
		contentTextView	= (TextView) findViewById(R.id.alert_content);
		if(contentTextView != null){
			contentTextView.setText(msg);
		}
		cancelTextView = (TextView) findViewById(R.id.alert_cancel);
		dividerTextView	= (TextView) findViewById(R.id.alert_divider);
		okTextView = (TextView) findViewById(R.id.alert_ok);
		okTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception thrown by the OK listener is caught and printed, and the dialog
				// stays open either way.
				try {
					if (mOnClickListener != null) {
						mOnClickListener.onClick(v);
					}
				}catch (Exception e ){
					e.printStackTrace();
				}
			}
		});
		cancelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cancel listener runs before cancel(), while the dialog is still showing.
				if (mCancelClickListener !=null){
					mCancelClickListener.onClick(v);
					}
				cancel();
			}
		});

	}

	public TextView getCancelTextView() {
		return cancelTextView;
	}

	/**
	 * This replaces only the field; the click handlers stay on the views that onCreate found.
	 */
	public void setCancelTextView(TextView cancelTextView) {
		this.cancelTextView = cancelTextView;
	}

	public TextView getOkTextView() {
		return okTextView;
	}

	public void setOkTextView(TextView okTextView) {
		this.okTextView = okTextView;
	}

	public TextView getDividerTextView() {
		return dividerTextView;
	}

	public void setDividerTextView(TextView dividerTextView) {
		this.dividerTextView = dividerTextView;
	}

	/**
	 * The OK handler reads mOnClickListener at click time, so a listener set after show still
	 * takes effect.
	 */
	public void setOnClickListener(View.OnClickListener listener) {
		mOnClickListener = listener;
	}


}
