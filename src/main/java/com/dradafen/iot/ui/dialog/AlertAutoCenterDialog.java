/*
 * A dialog that shows home-page scenes (WisdomModel) in a three-column grid. It first fills the
 * grid from JSON cached in MMKV, then asks the SDK for a fresh list, caches it and shows it. A
 * long press starts drag reordering. OK saves the adapter's current order through AutoManager,
 * posts a sort-changed event and closes the dialog. Tapping a scene runs a chain of checks, spins
 * a loading icon and asks the SDK to execute it. Tapping outside the content closes the dialog
 * without saving.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.Platform;
import com.manridy.applib.utils.ToastUtil;
import com.manridy.applib.view.dialog.BaseDialog1;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.ui.recycleview.OnRecyclerItemClickListener;
import com.dradafen.iot.ui.recycleview.RecyItemTouchHelperCallback;
import com.dradafen.iot.view.adpter.AutoHomeAdapter;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.wisdom.QueryWisdomParameter;
import com.dradafen.smart.bean.result.WisdomModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AlertAutoCenterDialog extends BaseDialog1 {
    private static final String TAG = "AlertAutoCenterDialog";
    AutoHomeAdapter autoAdapter;

    @BindView(R.id.item_title)
    TextView mItemTitle;
    @BindView(R.id.rv_auto)
    RecyclerView mRvAuto;
    @BindView(R.id.line)
    View mLine;
    @BindView(R.id.alert_ok)
    TextView mAlertOk;
    @BindView(R.id.rl_content)
    RelativeLayout mRlContent;
    @BindView(R.id.rl_parent)
    RelativeLayout mRlParent;
    private Context mContext;

    /**
     * Only the context is kept, for toasts; the listener argument is not stored.
     */
    public AlertAutoCenterDialog(Context aContext, View.OnClickListener listener) {
        super(aContext);
        this.mContext = aContext;
    }

    /**
     * ButterKnife.bind must run before any bound view is used. The adapter starts empty and is
     * attached before the cached data is loaded, so setNewData can refresh the grid.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_alert_auto_center);
        ButterKnife.bind(this);
        autoAdapter = new AutoHomeAdapter(R.layout.item_dialog_auto, R.mipmap.ic_auto_dialog_item_bg, R.mipmap.icon_auto_dialog_grey1, new ArrayList<WisdomModel>());
        mRvAuto.setLayoutManager(new GridLayoutManager(getContext(), 3));
        RecyItemTouchHelperCallback callback = new RecyItemTouchHelperCallback(autoAdapter, false, false);
        // Dragging is enabled, but a drag is started only from the long press below.
        callback.setCanDrag(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(mRvAuto);
        mRvAuto.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvAuto) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {

            }

            @Override
            public void onLongClick(RecyclerView.ViewHolder vh) {
                itemTouchHelper.startDrag(vh);
                mAlertOk.setText(R.string.common_btn_sure);
            }
        });
        mRvAuto.setAdapter(autoAdapter);
        // The cache lives in the "auto_mmkv_key" store under the home-scene key; an empty default
        // skips the cached display.
        String cache = (String) MMKVUtils.getValue("auto_mmkv_key", CacheKeys.getHomeAutoCacheKey(), "");
        if (!TextUtils.isEmpty(cache)) {
            refreshAutoUi(cache);
        }
        initListener();
        // The request is asynchronous; its result later replaces whatever the cache put in the
        // grid.
        loadAutoList();
    }

    private void initListener() {
        // A tap on the dim outer area closes the dialog and drops any unsaved reordering.
        mRlParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // An empty but clickable handler takes taps on the content panel, so they do not fall
        // through to the outer area and close the dialog.
        mRlContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        autoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    // The checks run in order and stop at the first failure: fast double tap,
                    // missing item, no network, scene unknown to AutoManager, status 9 or 10,
                    // status 3, and finally an empty list of implements. Each failure except the
                    // double tap and missing item gives its own toast.
                    case R.id.item_parent:
                        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
                            LogUtil.d(TAG, "onItemChildClick() called with: 快速点击情景过滤");
                            return;
                        }
                        WisdomModel autoInfo = autoAdapter.getItem(position);
                        if (autoInfo == null) {
                            return;
                        }
                        if (!checkNetConnect(getContext())) {
                            return;
                        }
                        if (AutoManager.getInstance().getAuto(autoInfo.getWisdom().getWid()) == null) {
                            ToastUtil.showToast(getContext(), R.string.global_tip_execute_failure);
                            return;
                        }
                        if (autoInfo.getWisdom().getWisdomStatus() == 9 || autoInfo.getWisdom().getWisdomStatus() == 10) {
                            ToastUtil.showToast(getContext(), R.string.home_page_auto_invalid);
                            return;
                        }
                        if (autoInfo.getWisdom().getWisdomStatus() == 3) {
                            ToastUtil.showToast(getContext(), R.string.home_page_auto_unvalid);
                            return;
                        }
                        if (autoInfo.getWisdomImplements() == null || autoInfo.getWisdomImplements().size() == 0) {
                            LogUtil.e(TAG, "onItemChildClick() called 空的一键执行，不支持执行");
                            ToastUtil.showToast(getContext(), R.string.toast_empty_widom);
                            return;
                        }
                        // The click is on item_parent itself, so
                        // view.findViewById(R.id.item_parent) returns that same view.
                        ImageView loadingView = (ImageView) view.findViewById(R.id.icon_left);
                        View itemParent = view.findViewById(R.id.item_parent);
                        if (loadingView != null) {
                            loadingView.setImageResource(R.mipmap.ic_auto_loading);
                            loadingView.setVisibility(View.VISIBLE);
                            // The spinner lasts 1000 ms regardless of how long the execution
                            // takes.
                            Animation rotateAnimation = AnimationUtils.getRotateAnimation(1000);
                            /*动画执行中，无法接受点击事件*/
                            rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(final Animation animation) {
                                    LogUtil.d(TAG, "onAnimationStart() called with: animation = [" + animation + "]" + loadingView);
                                    // The item is disabled while the spinner runs, so repeated
                                    // taps cannot start another execution.
                                    itemParent.setEnabled(false);
                                }

                                @Override
                                public void onAnimationEnd(final Animation animation) {
                                    itemParent.setEnabled(true);
                                    // The icon change is handed to Platform.get().execute, not
                                    // done directly in the animation callback.
                                    Platform.get().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            loadingView.clearAnimation();
                                            LogUtil.d(TAG, "onAnimationEnd() called with: animation = [" + animation + "]" + loadingView);
                                            // The final icon reflects the error flag on the model
                                            // when the animation ends, not when the tap happened.
                                            if (autoInfo.getWisdomImplementsHasErrorItem()) {
                                                loadingView.setImageResource(R.mipmap.ic_auto_alert);
                                            } else {
                                                loadingView.setImageResource(R.mipmap.icon_auto_click);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                    LogUtil.d(TAG, "onAnimationRepeat() called with: animation = [" + animation + "]" + loadingView);
                                }
                            });
                            loadingView.startAnimation(rotateAnimation);
                        }
                        // Execution is requested at once, together with the animation, and also
                        // when no loading icon is found.
                        SYSdk.getWisdomInstance().executeWisdom(autoInfo);
                        break;
                }
            }
        });
    }


    /**
     * 检查当前网络
     */
    public boolean checkNetConnect(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        ToastUtil.showToast(mContext, R.string.global_tip_network_error);
        return false;
    }

    @OnClick(R.id.alert_ok)
    public void onViewClicked() {
        List<WisdomModel> list = autoAdapter.getData();
        AutoManager.getInstance().saveSortOfHomeAuto(list);
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_AUTO_SORT_CHANGED));
        dismiss();
    }

    // 刷新首页情景
    private void refreshAutoUi(String json) {
        try {
            Type type = new TypeToken<List<WisdomModel>>() {
            }.getType();
            List<WisdomModel> wisdomModelList = new Gson().fromJson(json, type);
            AutoManager.getInstance().sortHomePageAuto(wisdomModelList);
            autoAdapter.setNewData(wisdomModelList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 查询情景列表
     */
    private void loadAutoList() {
        QueryWisdomParameter queryWisdomParameter = new QueryWisdomParameter();
        queryWisdomParameter.setSupportHomePage(true);
        SYSdk.getWisdomInstance().getWisdomList(queryWisdomParameter, new ResultCallBack<List<WisdomModel>>() {
            @Override
            public void onSuccess(List<WisdomModel> wisdomModelList) {
                String json = GsonUtils.getGson().toJson(wisdomModelList);
                MMKVUtils.putWithKeyValue("auto_mmkv_key", CacheKeys.getHomeAutoCacheKey(), json);
                refreshAutoUi(json);
            }

            @Override
            public void onError(String code, String error) {
                ToastUtil.showToast(App.getApp(), error);
            }
        });
    }
}
