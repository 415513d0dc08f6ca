package com.dradafen.iot.view.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.annotation.StringRes;

import com.dradafen.iot.R;
import com.manridy.applib.base.BaseFragment;
import com.manridy.applib.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import app.util.NetStatusUtil;

/**
 * Base of the app's fragments: EventBus registration (undone in onDestroy), network check and
 * events, on top of the manridy base (visibility hooks, progress, toasts).
 */
public abstract class BaseActionFragment extends BaseFragment {

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** Registers this fragment's @Subscribe methods (once). */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Posts an event (an EventMsg or EventMsgObject) on the default EventBus. */
    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    private ProgressDialog mCancelableProgress;

    /** Progress dialog that the back key may close when cancelable is true. */
    protected void showProgress(@StringRes int resId, boolean cancelable) {
        if (!cancelable) {
            showProgress(getString(resId));
            return;
        }
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (mCancelableProgress == null) {
            mCancelableProgress = new ProgressDialog(activity);
            mCancelableProgress.setCancelable(true);
            mCancelableProgress.setCanceledOnTouchOutside(false);
        }
        mCancelableProgress.setMessage(getString(resId));
        if (!mCancelableProgress.isShowing()) {
            mCancelableProgress.show();
        }
    }

    @Override
    protected void dismissProgress() {
        super.dismissProgress();
        if (mCancelableProgress != null && mCancelableProgress.isShowing()) {
            mCancelableProgress.dismiss();
        }
    }

    /** False (with a toast) when there is no network. */
    protected boolean checkNetConnect(Context context) {
        Context ctx = context != null ? context : mContext;
        if (!NetStatusUtil.isNetworkConnected(ctx)) {
            ToastUtil.showToast(ctx, R.string.global_tip_network_error);
            return false;
        }
        return true;
    }
}
