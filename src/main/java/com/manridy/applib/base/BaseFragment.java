package com.manridy.applib.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.manridy.applib.utils.ToastUtil;

/**
 * Base fragment. onCreateView calls {@link #initView(LayoutInflater, ViewGroup)},
 * {@link #initVariables()} and {@link #initListener()} in that order.
 * <p>
 * Visibility hooks (for pages of a ViewPager and for show/hide): {@link #onFragmentFirstVisible()}
 * once when first seen, {@link #onFragmentResume()} each time it becomes visible and
 * {@link #onFragmentPause()} each time it stops being visible.
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected View root;
    /** Whether the fragment is currently visible to the user. */
    protected boolean currentVisibleState = false;

    private boolean isViewCreated = false;
    private boolean isFirstVisible = true;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = initView(inflater, container);
        initVariables();
        initListener();
        isViewCreated = true;
        if (!isHidden() && getUserVisibleHint()) {
            dispatchVisibleState(true);
        }
        return root;
    }

    protected abstract View initView(LayoutInflater inflater, ViewGroup container);

    protected abstract void initVariables();

    protected abstract void initListener();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!isViewCreated) {
            return;
        }
        if (isVisibleToUser && !currentVisibleState) {
            dispatchVisibleState(true);
        } else if (!isVisibleToUser && currentVisibleState) {
            dispatchVisibleState(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isViewCreated) {
            dispatchVisibleState(!hidden && getUserVisibleHint());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstVisible && !isHidden() && !currentVisibleState && getUserVisibleHint()) {
            dispatchVisibleState(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (currentVisibleState && getUserVisibleHint()) {
            dispatchVisibleState(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissProgress();
        isViewCreated = false;
        isFirstVisible = true;
        currentVisibleState = false;
    }

    private void dispatchVisibleState(boolean visible) {
        if (currentVisibleState == visible) {
            return;
        }
        currentVisibleState = visible;
        if (visible) {
            if (isFirstVisible) {
                isFirstVisible = false;
                onFragmentFirstVisible();
            }
            onFragmentResume();
        } else {
            onFragmentPause();
        }
    }

    /** Called once, the first time the fragment becomes visible (before onFragmentResume). */
    public void onFragmentFirstVisible() {
    }

    /** Called each time the fragment becomes visible. */
    public void onFragmentResume() {
    }

    /** Called each time the fragment stops being visible. */
    public void onFragmentPause() {
    }

    protected void showProgress(@StringRes int resId) {
        showProgress(getString(resId));
    }

    /** Shows a modal progress dialog with msg (replacing the text of one already showing). */
    protected void showProgress(String msg) {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    protected void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showToast(@StringRes int resId) {
        ToastUtil.showToast(mContext, resId);
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(mContext, msg);
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    /** Starts cls with startType, which the target reads with BaseActivity.getStartType(). */
    protected void startActivity(Class<?> cls, int startType) {
        Intent intent = new Intent(mContext, cls);
        intent.putExtra(BaseActivity.START_TYPE, startType);
        startActivity(intent);
    }
}
