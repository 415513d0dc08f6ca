/*
 * Drives the home screen: the current home's name, a tabbed pager of device-list pages, a status
 * banner, and up to three home-page automations in a three-column grid. Data comes from the SDK
 * cache and SDK callbacks. Most updates arrive as EventBus messages: a background subscriber
 * throttles home-list requests, and a main-thread subscriber refreshes the pager, the automation
 * grid and the banner. The automation list is stored as JSON in MMKV, so the grid can be drawn
 * from cache before the server answers. One shared Handler runs every delayed job, and
 * onDestroyView cancels them all together.
 */
package com.dradafen.iot.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MMKVUtils;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.GsonUtils;
import app.util.NetStatusUtil;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.data.bean.HomeBean;
import com.dradafen.iot.data.bean.RoomBean;
import com.dradafen.iot.data.type.RoomType;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.BleHelper;
import com.dradafen.iot.helper.MeshDeviceHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.view.OnDeviceViewAction;
import com.dradafen.iot.ui.AppBarStateChangeListener;
import com.dradafen.iot.ui.ScrollViewpager;
import com.dradafen.iot.ui.dialog.AlertAutoCenterDialog;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.dialog.AlertMsgTopDialog;
import com.dradafen.iot.ui.tabLayout.TabLayout;
import com.dradafen.iot.view.addDevice.AddDeviceNewActivity;
import com.dradafen.iot.view.adpter.AutoHomeAdapter;
import com.dradafen.iot.view.adpter.SupperFragmentPagerAdapter;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.iot.view.home.HomeManagerActivity;
import com.dradafen.iot.view.room.RoomManagerActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.wisdom.QueryWisdomParameter;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.model.RoomModel;
import com.dradafen.smart.manager.model.UserModel;
import com.dradafen.smart.manager.sigmesh.telink.MeshStorage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the pull-to-refresh listener and receives menu-mode callbacks from the device
 * pages. Menu actions such as delete, move and select-all are passed on to whichever page is
 * current.
 */
public class HomeFragment extends BaseActionFragment implements OnRefreshListener, OnDeviceViewAction {

    /**
     * Minimum gap of 15000 ms between home-list requests started by events that carry an object. A
     * request that comes sooner is postponed until the gap is over, not dropped.
     */
    public static final int MQTT_REQUEST_HOME_INTERVAL = 15 * 1000;
    /**
     * Delay of 4000 ms used before rechecking the banner after a resume, a network change or an
     * MQTT disconnect.
     */
    public static final int TIME_DELAY = 4000;
    @BindView(R.id.tab_room)
    TabLayout tabRoom;
    @BindView(R.id.vp_device)
    ScrollViewpager vpDevice;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.tv_home_name)
    TextView tvHomeName;
    @BindView(R.id.iv_menu)
    ImageView ivMenu;
    @BindView(R.id.iv_add)
    ImageView ivAdd;
    @BindView(R.id.abl_bar)
    AppBarLayout mAblBar;
    @BindView(R.id.tvHumidity)
    TextView mTvHumidity;
    @BindView(R.id.rl_auto)
    RelativeLayout mRlAuto;
    @BindView(R.id.rl_auto_edit)
    RelativeLayout mRlAutoEdit;
    @BindView(R.id.rv_auto)
    RecyclerView mRvAuto;
    Unbinder unbinder;
    SupperFragmentPagerAdapter mAdapter;
    DeviceListFragment mCurrentFragment;
    AutoHomeAdapter autoAdapter;
    /**
     * Last app-bar state, null until the first callback. The banner shows the network error only
     * while this is not COLLAPSED.
     */
    private AppBarStateChangeListener.State barStatus;
    /**
     * Room id of the page on screen, refreshed on page selection.
     */
    private int curRid;
    /**
     * It starts at 0, so the first request always finds a gap far above the interval and is never
     * postponed.
     */
    private long lastRequestHomeListTime;//最后一次请求设备列表时间
    private boolean isOpenFirstScan = true;
    /**
     * Filled by getRoomList in initViewPager, with the default entry first.
     */
    private List<RoomBean> curRoomList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the fragment. The banner checks, the mesh
     * setup and the postponed home-list request are all posted here, so one
     * removeCallbacksAndMessages call can cancel them.
     */
    private Handler mHandler = new Handler();

    // 当前网络状态是否无网络
    private boolean isShowNoNetwork = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Computed now and computed again inside the delayed banner job, so the banner shows the
        // connectivity seen after the delay.
        isShowNoNetwork = !NetStatusUtil.isConnected(App.getApp());
        initNetStateView(TIME_DELAY, "#onResume");
        // Starts mesh auto-connect 1 s after resume. Any exception is caught and printed so resume
        // still completes.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    SYSdk.getSigMeshInstance().autoConnect(false);
                    Log.d(TAG, "autoConnect() called with onResume");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        },1000);
    }

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_home4, container, false);
        unbinder = ButterKnife.bind(this, root);
        SYSdk.getCacheInstance().getUserId();
        UserModel userModel = SYSdk.getCacheInstance().getUser();
        LogUtil.d(TAG, "initView() called with:, userModel = [" + userModel + "]");
        return root;
    }

    @Override
    protected void initVariables() {
        registerEventBus();
        List<HomeModel> homeModels = SYSdk.getCacheInstance().getHomeList();
        LogUtil.i(TAG, "initVariables homeModel=" + SYSdk.getCacheInstance().getCurrentHomeId());
        for (int i = 0; i < homeModels.size(); i++) {
            LogUtil.i(TAG, "initVariables homeModel=" + homeModels.get(i));
        }
        initViewPager();
        autoAdapter = new AutoHomeAdapter(R.layout.item_home_auto, R.mipmap.ic_home_auto_bg, R.mipmap.icon_auto_grey1, new ArrayList<>());
        mRvAuto.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRvAuto.setAdapter(autoAdapter);

        try {
            // Takes the first page as current. A failed cast or a missing adapter is caught, which
            // leaves mCurrentFragment null until a page is selected.
            mCurrentFragment = (DeviceListFragment) mAdapter.getItem(0);
            curRid = mCurrentFragment.getCurRid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvHomeName.setText(AppHelper.getHomeName());
        // The background subscriber handles this message and calls AppHelper.getUserMessage off
        // the main thread.
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.MESSAGE_NEED_UPDATE).appendSourceFrom("MESSAGE_NEED_UPDATE HomeFragment # initVariables"));
        loadAutoList();
        // Either callback of initHomeDataList dismisses this, and so does onPause.
        showProgress(App.getApp().getString(R.string.loading));
        initHomeDataList();
        // Mesh storage is fetched 3 s after setup instead of at once.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                initMeshConfig();
            }
        }, 3000L);
    }

    /**
     * Fetches the home list. On success it posts DATA_LOAD_HOME, which makes the main-thread
     * subscriber update the pager and the home name, and SY_DEVICE_UPDATE. On both success and
     * failure, if the current home has BLE devices and Bluetooth is off, it asks to turn Bluetooth
     * on.
     */
    private void initHomeDataList(){
        SYSdk.getHomeInstance().getHomeList(new ResultCallBack<List<HomeModel>>() {
            @Override
            public void onSuccess(List<HomeModel> homeModels) {
                dismissProgress();
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICE_UPDATE));
                if (AppHelper.currentHomeHasBleDevice() &&
                        !BleHelper.getInstance().isEnable()) {
                    BleHelper.getInstance().enable(mContext);
                    // The Bluetooth banner is checked with no delay right after asking for
                    // Bluetooth.
                    if ("NVC".equals("NVC")) initBluetoothStateView(0,"");
                }
            }

            @Override
            public void onError(String s, String s1) {
                dismissProgress();
                // Shows the second error string, the message text, as a toast.
                ToastUtil.showToast(App.getApp(), s1);
                if (AppHelper.currentHomeHasBleDevice() &&
                        !BleHelper.getInstance().isEnable()) {
                    BleHelper.getInstance().enable(mContext);
                }
            }
        });
    }

    /**
     * Gets the mesh storage from the SDK and switches the SDK to it. Errors are only logged. Runs
     * 3 s after initVariables and again on every home change.
     */
    private void initMeshConfig() {
        SYSdk.getSigMeshInstance().getMesh(new ResultCallBack<MeshStorage>() {
            @Override
            public void onSuccess(MeshStorage meshStorage) {
                LogUtil.d(TAG, "onSuccess() called with: meshStorage = [" + meshStorage + "]");
                SYSdk.getSigMeshInstance().switchMesh(meshStorage);
                Log.d(TAG, "autoConnect() called with switchMesh");
            }

            @Override
            public void onError(String s, String s1) {
                LogUtil.e(TAG, "onError() called with: s = [" + s + "], s1 = [" + s1 + "]");
            }
        });
    }

    @Override
    protected void initListener() {
        initAppBarOffsetChangedListener();
        mRefreshLayout.setOnRefreshListener(this);
        initOnPageChangeListener();
        initAutoClickListener();
        initAutoLongClickListener();
        SPUtil.put(App.getApp(), "home_current_rid", 0);
        Object cachedAutoJson = MMKVUtils.getValue("auto_mmkv_key", CacheKeys.getHomeAutoCacheKey(), "");
        if (!TextUtils.isEmpty((String) cachedAutoJson)) {
            refreshAutoUi((String) cachedAutoJson);
        }
    }

    private void initAppBarOffsetChangedListener() {
        // Tracks app-bar collapse so that the banner does not pop up over a collapsed bar.
        mAblBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, AppBarStateChangeListener.State state) {
                LogUtil.d("STATE", state.name());
                // The first EXPANDED callback only records the state, with no banner check. Each
                // later expansion rechecks the banner with no delay. Any other state hides the
                // banner, whatever the previous state was.
                if (state == AppBarStateChangeListener.State.EXPANDED) {
                    if (barStatus == null) {
                        barStatus = state;
                        return;
                    }
                    initNetStateView(0,"#State.EXPANDED");
                } else if (barStatus == AppBarStateChangeListener.State.COLLAPSED) {
                    mTvHumidity.setVisibility(View.GONE);
                } else {
                    mTvHumidity.setVisibility(View.GONE);
                }
                barStatus = state;
            }
        });
    }


    private void initOnPageChangeListener() {
        vpDevice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int rid = mAdapter.getItemRid(position);
                SPUtil.put(App.getApp(), "home_current_rid", rid);
                try {
                    mCurrentFragment =  getCurrentFragment();
                    if (mCurrentFragment != null) {
                        curRid = mCurrentFragment.getCurRid();
                    }
                    LogUtil.d(TAG, "onPageSelected() called with: position = [" + position + "]  mCurrentFragment=[" + mCurrentFragment + "]");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private void initAutoClickListener() {
        // A tap on an automation runs these checks in order: fast double-tap filter, item present,
        // network, status 9 or 10, status 3, an empty action list, and connectivity or Wi-Fi. Any
        // failing check stops with a toast or a log entry. Only after all of them pass does the
        // spinner start and the automation run.
        autoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_parent) {
                    if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
                        LogUtil.d(TAG, "onItemChildClick() called with: 快速点击情景过滤");
                        return;
                    }
                    WisdomModel autoInfo = autoAdapter.getItem(position);
                    if (autoInfo != null) {
                        if (!checkNetConnect(getContext()))
                            return;
                        // The status codes are compared as raw numbers. Statuses 9 and 10 share
                        // one message and status 3 has its own.
                        if (autoInfo.getWisdom().getWisdomStatus() == 9 || autoInfo.getWisdom().getWisdomStatus() == 10) {
                            showToast(R.string.home_page_auto_invalid);
                            return;
                        } else if (autoInfo.getWisdom().getWisdomStatus() == 3) {
                            showToast(R.string.home_page_auto_unvalid);
                            return;
                        }

                        if (autoInfo.getWisdomImplements() == null || autoInfo.getWisdomImplements().size() == 0) {
                            LogUtil.e(TAG, "onItemChildClick() called 空的一键执行，不支持执行");
                            ToastUtil.showToast(getActivity(), R.string.toast_empty_widom);
                            return;
                        }
                        // Passes when either check succeeds. For example, offline with Wi-Fi
                        // switched on still runs the automation.
                        if (!NetStatusUtil.isConnected(App.getApp()) && !WiFiUtil.getInstance(App.getApp()).checkWifiOpen()) {
                            ToastUtil.showToast(getActivity(), R.string.http_response_error1);
                            return;
                        }
                        ImageView loadingView = view.findViewById(R.id.icon_left);
                        View itemParent = view.findViewById(R.id.item_parent);
                        if (loadingView != null) {
                            loadingView.setImageResource(R.mipmap.ic_auto_loading);
                            loadingView.setVisibility(View.VISIBLE);
                            // The 1000 ms rotation is only visual. executeWisdom below is called
                            // at once and does not wait for it.
                            Animation rotationAnimation = AnimationUtils.getRotateAnimation(1000);
                            rotationAnimation.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    LogUtil.d(TAG, "onAnimationStart() called with: animation = [" + animation + "]" + loadingView + "");
                                    // Disables the tile while it spins so repeat taps cannot start
                                    // it again before the animation ends.
                                    itemParent.setEnabled(false);
                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    itemParent.setEnabled(true);
                                    // If the fragment was detached during the animation,
                                    // getActivity() is null and the icon is left unchanged.
                                    Activity activity = getActivity();
                                    if (activity != null) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                loadingView.clearAnimation();
                                                LogUtil.d(TAG, "onAnimationEnd() called with: animation = [" + animation + "]" + loadingView + "");
                                                if (autoInfo.getWisdomImplementsHasErrorItem()) {
                                                    if (!"NVC".equals("NVC")) {
                                                        loadingView.setImageResource(R.mipmap.ic_auto_alert);
                                                    } else {
                                                        loadingView.setImageResource(R.mipmap.icon_auto_click);
                                                    }
                                                } else {
                                                    loadingView.setImageResource(R.mipmap.icon_auto_click);
                                                }
                                            }
                                        });
                                    }

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {
                                    LogUtil.d(TAG, "onAnimationRepeat() called with: animation = [" + animation + "]" + loadingView + "");
                                }
                            });
                            loadingView.startAnimation(rotationAnimation);
                        }
                        // Runs the automation through the SDK with no result callback, so this
                        // screen never sees whether it succeeded.
                        SYSdk.getWisdomInstance().executeWisdom(autoInfo);//执行
                    }
                }
            }
        });
    }

    private void initAutoLongClickListener() {
        // A long press asks for confirmation, then removes the automation from the home page
        // through updateAuto. Returning true consumes every long press on the item, even off
        // item_parent, so a normal click does not fire as well.
        autoAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.item_parent) {
                    LogUtil.d(TAG, "onItemLongClick() called with: adapter = [" + adapter + "], view = [" + view + "], position = [" + position + "]");
                    AlertMsgDialog dialog = new AlertMsgDialog(getActivity(), getString(R.string.dialog_msg_cancel_quick)
                            , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The item is looked up again at confirm time by position. Errors
                                // are caught if the list changed in the meantime.
                                WisdomModel wisdomModel = (WisdomModel) adapter.getItem(position);
                                if (wisdomModel != null) {
                                    updateAuto(wisdomModel.getWisdom().getWisdomName(), wisdomModel.getWisdom().getWid());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    dialog.show();
                }
                return true;
            }
        });
    }

    /**
     * Runs on an EventBus background thread. All three request types share one throttle, based on
     * lastRequestHomeListTime.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventBackThread(EventMsgObject event) {
        switch (event.what) {
            case EventMsgObject.REQUEST_HOME_LIST:
            case EventMsgObject.REQUEST_ROOM_LIST:
            case EventMsgObject.REQUEST_DEVICE_LIST:
                long interval = (System.currentTimeMillis() - lastRequestHomeListTime);
                LogUtil.d(TAG, this + "REQUEST_HOME_LIST " + "onEventBackThread() called with: event = [" + event + "]" + " interval=[" + interval + "]");

                // 距上次请求不足间隔时间则推迟到间隔结束后再请求
                if (
                        event.object != null &&
                                (System.currentTimeMillis() - lastRequestHomeListTime < MQTT_REQUEST_HOME_INTERVAL)
                ) {
                    LogUtil.w(TAG, "onEventBackThread REQUEST_HOME_LIST " + "当前请求时间与上次请求时间短于15秒，放弃请求设备列表数据");
                    mHandler.removeCallbacks(queryHomeListRunnable);
                    mHandler.postDelayed(queryHomeListRunnable, MQTT_REQUEST_HOME_INTERVAL - interval);
                } else {
                    // The timestamp is set before the request starts, so events arriving while it
                    // is running are already postponed.
                    lastRequestHomeListTime = System.currentTimeMillis();
                    SYSdk.getHomeInstance().getHomeList(new ResultCallBack<List<HomeModel>>() {
                        @Override
                        public void onSuccess(List<HomeModel> homeModels) {
                            Log.i(TAG, "deviceList:" + SYSdk.getCacheInstance().getDeviceList().size() + "homeModels:" + homeModels);
                            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
                            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICE_UPDATE));
                        }

                        @Override
                        public void onError(String s, String s1) {

                        }
                    });


                }
                break;

            case EventMsgObject.MESSAGE_NEED_UPDATE:
                AppHelper.getUserMessage(null);
                break;
        }
    }

    /**
     * The postponed home-list request. It resets the timestamp and, on success, posts only
     * DATA_LOAD_HOME. The immediate path also posts SY_DEVICE_UPDATE.
     */
    Runnable queryHomeListRunnable = new Runnable() {
        @Override
        public void run() {
            LogUtil.d(TAG, "queryHomeListRunnable run() called");
            lastRequestHomeListTime = System.currentTimeMillis();
            SYSdk.getHomeInstance().getHomeList(new ResultCallBack<List<HomeModel>>() {
                @Override
                public void onSuccess(List<HomeModel> homeModels) {
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
                }

                @Override
                public void onError(String s, String s1) {

                }
            });
        }
    };


    /**
     * Delivered on the main thread, so every view update below is safe to run directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        switch (event.what) {
            case EventMsgObject.STATE_NET_STATE_CHANGE:
                isShowNoNetwork = !NetStatusUtil.isConnected(App.getApp());
                initNetStateView(TIME_DELAY, "#STATE_NET_STATE_CHANGE isShowNoNetwork=" + isShowNoNetwork);
                break;
            case EventMsgObject.DATA_LOAD_HOME:
            case EventMsgObject.SY_ROOM_ADD:
            case EventMsgObject.SY_ROOM_DELETE:
            case EventMsgObject.SY_ROOM_UPDATE:
                // Reads the current home's name from the cache, which must hold the current home
                // id or this throws.
                tvHomeName.setText(SYSdk.getCacheInstance().getHomeForId(SYSdk.getCacheInstance().getCurrentHomeId()).getHomeName());
                // One page per cached room plus one more, keeping at least 3 pages alive. Example:
                // 1 room gives 2 pages and a limit of 3; 5 rooms give a limit of 6.
                int pageCount = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId()).size() + 1;
                vpDevice.setOffscreenPageLimit(pageCount < 3 ? 3 : pageCount);

                mAdapter.dataUpdate();
                LogUtil.d(TAG, "onEventMainThread() called with: vpDevice.getCurrentItem() = [" + vpDevice.getCurrentItem() + "] mAdapter.getCount()=" + mAdapter.getCount());
                // After rooms are deleted, the old index can be past the end. Example: on index 4
                // with 3 pages left, it moves to index 2.
                if (vpDevice.getCurrentItem() >= mAdapter.getCount()) {
                    vpDevice.setCurrentItem(mAdapter.getCount() - 1);
                }
                LogUtil.e(TAG, "onEventMainThread() called with: DATA_LOAD_HOME  curRid= [" + curRid + "] deviceFragment=" + mCurrentFragment);
                break;
            // A new MQTT connection reloads the automation list, and a failure there cannot break
            // event delivery.
            case EventMsgObject.STATE_MQTT_CONNECT:
                try {
                    loadAutoList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EventMsgObject.STATE_MQTT_DISCONNECT:
                // A disconnect only schedules a delayed banner check; the MQTT state itself is not
                // shown.
                initNetStateView(TIME_DELAY, "#STATE_MQTT_CONNECT STATE_MQTT_DISCONNECT");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, TIME_DELAY);

                break;
            case EventMsgObject.DATA_AUTO_SUCCESS:
            case EventMsgObject.DATA_CHANGE_AUTO_STATE:
            case EventMsgObject.DATA_AUTO_UPDATE_NAME_SUCCESS:
            case EventMsgObject.DATA_AUTO_UPDATE_SUCCESS:
            case EventMsgObject.SY_DEVICE_DELETE:
                loadAutoList();
                break;
            case EventMsgObject.DATA_AUTO_DELETE_SUCCESS:
                try {
                    // The object is the wid posted by updateAuto, and the tile is removed without
                    // a reload. A missing or wrong-typed object is caught.
                    Long id = (Long) event.object;
                    autoAdapter.removeWisdom(id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EventMsgObject.DATA_CHANGE_HOME_NAME:
                tvHomeName.setText(SYSdk.getCacheInstance().getHomeForId(SYSdk.getCacheInstance().getCurrentHomeId()).getHomeName());
                break;
            case EventMsgObject.DATA_AUTO_SORT_CHANGED:
                updateAutoSort();
                break;
            case EventMsgObject.SY_HOME_NEED_SWITCH:
                try {
                    // The object must be a HomeModel. The UI switches to that home without calling
                    // switchHome on the SDK.
                    onHomeChanged((HomeModel) event.object, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Redraws the grid from the MMKV JSON, which refreshAutoUi sorts again, with no network call.
     */
    private void updateAutoSort() {
        Object cachedAutoJson = MMKVUtils.getValue("auto_mmkv_key", CacheKeys.getHomeAutoCacheKey(), "");
        if (!TextUtils.isEmpty((String) cachedAutoJson)) {
            refreshAutoUi((String) cachedAutoJson);
        }
    }

    @OnClick({R.id.tv_home_name, R.id.iv_menu, R.id.iv_add, R.id.iv_room_menu})
    public void onViewClicked(View view) {
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_room_menu:
                Log.i(TAG, "iv_room_menu onClick");
                if (!checkNetConnect(getContext())) {
                    return;
                }
                // Room management will not open while the current page is in menu mode; a toast
                // asks the user to leave that mode first.
                if (mCurrentFragment != null && mCurrentFragment.isMenuMode()) {
                    ToastUtil.showToast(getContext(), R.string.home_page_exit_edit_mode);
                } else {
                    startActivity(RoomManagerActivity.class);
                }
                break;
            case R.id.tv_home_name:
            case R.id.iv_menu:
                showHomeDialog();
                break;
            case R.id.iv_add:
                startAddActivity();
                break;
        }
    }


    /**
     * Shows the home picker. Picking a home calls switchHome even if it is already current. On
     * success it updates this screen and posts REQUEST_HOME_LIST. The manage entry opens
     * HomeManagerActivity.
     */
    private void showHomeDialog() {
        AlertMsgTopDialog dialog = new AlertMsgTopDialog(mContext, AppHelper.getHomeBeanList());
        BaseQuickAdapter.OnItemClickListener listener = new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                dialog.dismiss();
                HomeBean item = (HomeBean) adapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Recorded before the switch, so it tells whether the picked home was already the
                // current one.
                boolean currentHomeId = item.getHomeModel().getHomeId() == SYSdk.getCacheInstance().getCurrentHomeId();
                showProgress(R.string.home_switch_home_ing);
                SYSdk.getHomeInstance().switchHome(item.getHomeModel().getHomeId(), new ResultCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissProgress();
                        onHomeChanged(item.getHomeModel(), currentHomeId);
                        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("REQUEST_HOME_LIST showHomeDialog # switchHome"));
                    }

                    @Override
                    public void onError(String s, String s1) {
                        dismissProgress();
                        showToast(s1);
                    }
                });

            }
        };
        View.OnClickListener manageClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                startActivity(HomeManagerActivity.class);
            }
        };
        dialog.setOnItemClickListener(listener);
        dialog.setOnClickListener(manageClick);
        dialog.show();
    }

    /**
     * Updates the name, draws the automation grid from cache, then reloads it from the server.
     * Then it posts the home-change, data and device events, starts a UDP scan with the arguments
     * appended here, and fetches the mesh storage again.
     */
    private void onHomeChanged(HomeModel homeModel, boolean currentHomeId) {
        tvHomeName.setText(homeModel.getHomeName());
        LogUtil.i(TAG, "切换家庭后设置默认家庭：" + SYSdk.getCacheInstance().getCurrentHomeId());
        Object cachedAutoJson = MMKVUtils.getValue("auto_mmkv_key", CacheKeys.getHomeAutoCacheKey(), "");
        if (!TextUtils.isEmpty((String) cachedAutoJson)) {
            refreshAutoUi((String) cachedAutoJson);
        }

        loadAutoList();
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_CHANGE_CURRENT_HOME));
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_LOAD_HOME));
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.SY_DEVICE_UPDATE));
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.UDP_SCAN_DEVICE_INFO).append(5000).append(true).append(""));
        initMeshConfig();
    }

    /**
     * The adapter uses the activity's fragment manager, so getCurrentFragment must search that
     * same manager. The initial off-screen limit of 4 is later replaced by the room-count rule in
     * the main-thread subscriber.
     */
    private void initViewPager() {
        curRoomList = getRoomList();
        try {
            mAdapter = new SupperFragmentPagerAdapter(getActivity().getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
        vpDevice.setAdapter(mAdapter);
        vpDevice.setCanScroll(true);
        vpDevice.setOffscreenPageLimit(4);
        tabRoom.setupWithViewPager(vpDevice, true);
        tabRoom.clearFocus();
    }

    private void startAddActivity() {
        startActivity(AddDeviceNewActivity.class);
    }


    /**
     * After the given delay, connectivity is read again and the banner is chosen. If offline and
     * the bar is not collapsed, the network error text shows. Otherwise, if Bluetooth is on, the
     * banner hides. Otherwise the banner hides only if its text is not the Bluetooth error. This
     * keeps a Bluetooth warning from being cleared by a network check.
     */
    private void initNetStateView(int time, String from) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                isShowNoNetwork = !NetStatusUtil.isConnected(App.getApp());
                if (isShowNoNetwork && barStatus != AppBarStateChangeListener.State.COLLAPSED) {
                    mTvHumidity.setVisibility(View.VISIBLE);
                    if (!NetStatusUtil.isConnected(App.getApp())) {
                        mTvHumidity.setText(R.string.global_tip_network_error);
                    } else
                        mTvHumidity.setText(R.string.global_tip_connect_error);
                } else if ("NVC".equals("NVC") && NetStatusUtil.checkBlueOpen()) {
                    mTvHumidity.setVisibility(View.GONE);
                } else if (!"NVC".equals("NVC")) {
                    mTvHumidity.setVisibility(View.GONE);
                } else if (!isShowNoNetwork && !TextUtils.equals(mTvHumidity.getText(), App.getApp().getString(R.string.global_tip_blue_error))) {
                    mTvHumidity.setVisibility(View.GONE);
                }
                long endTime = System.currentTimeMillis();
                LogUtil.d(TAG, "initNetStateView run() called time=" + (endTime - startTime) + "毫秒 timeDelay=" + time+" from="+from);
            }
        }, time);

    }

    /**
     * After the delay, shows the Bluetooth error text when Bluetooth is off and hides the banner
     * when it is on. It shares isShowNoNetwork with the network check.
     */
    private void initBluetoothStateView(int time, String from) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                isShowNoNetwork = !NetStatusUtil.checkBlueOpen();
                if (isShowNoNetwork) {
                    mTvHumidity.setVisibility(View.VISIBLE);
                    if (!NetStatusUtil.checkBlueOpen()) {
                        mTvHumidity.setText(R.string.global_tip_blue_error);
                    }
                } else {
                    mTvHumidity.setVisibility(View.GONE);
                }
                long endTime = System.currentTimeMillis();
                LogUtil.d(TAG, "initBluetoothStateView run() called time=" + (endTime - startTime) + "毫秒 timeDelay=" + time+" from="+from);
            }
        }, time);

    }

    /**
     * Always starts with a default-named entry. Cached rooms with roomType 1 are skipped. A null
     * or empty cache returns just the default entry.
     */
    public List<RoomBean> getRoomList() {
        List<RoomModel> roomModels = SYSdk.getCacheInstance().getRoomList(SYSdk.getCacheInstance().getCurrentHomeId());
        List<RoomBean> roomBeans = new ArrayList<>();
        RoomBean homeRoom = new RoomBean(RoomType.NORMAL, getString(R.string.room_name_default));
        roomBeans.add(homeRoom);
        if (roomModels != null && roomModels.size() > 0) {
            for (RoomModel model : roomModels) {
                if (model.getRoomType() == 1)
                    continue;
                roomBeans.add(AppHelper.toRoomBean(model));
            }
        }
        return roomBeans;
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        LogUtil.d(TAG, "onRefresh() called with: refreshLayout = [" + refreshLayout + "]");
        if (mCurrentFragment != null)
            mCurrentFragment.onMenuHide();
        SYSdk.getSigMeshInstance().autoConnect(false);

        Log.d(TAG, "autoConnect() called with onRefresh");
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_INIT_DEVICE_STATE));
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("REQUEST_HOME_LIST HomeFragment # onRefresh"));
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.MESSAGE_NEED_UPDATE).appendSourceFrom("MESSAGE_NEED_UPDATE HomeFragment # onRefresh"));

        loadAutoList();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishRefresh();
            }
        }, 2000);
        // Queries on/off state with 0 as the argument. Both outcomes are only logged.
        MeshDeviceHelper.getInstance().getOnOff(0, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                LogUtil.d(TAG, "onSuccess() called with: o = [" + o + "]");
            }

            @Override
            public void onError(String s, String s1) {
                LogUtil.d(TAG, "onError() called with: s = [" + s + "], s1 = [" + s1 + "]");
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mHandler.removeCallbacks(queryHomeListRunnable);
        mHandler.removeCallbacksAndMessages(null);
        unbinder.unbind();
        LogUtil.d(TAG, "onDestroyView() called");
    }


    @Override
    public void onPause() {
        super.onPause();
        // Removes any loading dialog left open so it does not outlive the visible screen.
        dismissProgress();
    }

    @Override
    public void showMenu(int show) {
        try {
            vpDevice.setCanScroll(false);
            tabRoom.setBan(true);
            mRefreshLayout.setEnableRefresh(false);
            mToolbar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void hideMenu() {
        try {
            mRefreshLayout.setEnableRefresh(true);
            mToolbar.setVisibility(View.VISIBLE);
            tabRoom.setBan(false);
            if (vpDevice != null)
                vpDevice.setCanScroll(true);
            if (mCurrentFragment != null)
                mCurrentFragment.onMenuHide();
            else LogUtil.e(TAG, "hideMenu时mCurrentFragment==null");
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Passes the delete action to the current page and does nothing when there is none.
     */
    public void deleteDevice() {
        if (mCurrentFragment != null)
            mCurrentFragment.onMenuDelete();
    }

    /**
     * Passes the move action to the current page and does nothing when there is none.
     */
    public void moveDevices() {
        if (mCurrentFragment != null)
            mCurrentFragment.onMenuMove();
    }

    /**
     * Asks the SDK for automations marked for the home page. On success, the list is stored as
     * JSON in MMKV and the same JSON is drawn, so the cache and the grid always match.
     */
    private void loadAutoList() {
        LogUtil.d(TAG, "loadAutoList() called");
        QueryWisdomParameter parameter = new QueryWisdomParameter();
        parameter.setSupportHomePage(true);
        SYSdk.getWisdomInstance().getWisdomList(parameter, new ResultCallBack<List<WisdomModel>>() {
            @Override
            public void onSuccess(List<WisdomModel> peripheralModelList) {
                String json = GsonUtils.getGson().toJson(peripheralModelList);
                MMKVUtils.putWithKeyValue("auto_mmkv_key", CacheKeys.getHomeAutoCacheKey(), json);
                refreshAutoUi(json);
            }

            @Override
            public void onError(String s, String s1) {
                showToast(s1);
            }
        });
    }

    /**
     * Parses the JSON, sorts it with AutoManager and keeps the first three. Example: 5 items show
     * 3 tiles with the edit row; 3 items show 3 tiles without it; 0 items hide the section. Parse
     * errors are caught and leave the grid as it was.
     */
    private void refreshAutoUi(String json) {
        try {
            Type listType = new TypeToken<List<WisdomModel>>() {
            }.getType();
            List<WisdomModel> list = new Gson().fromJson(json, listType);
            AutoManager.getInstance().sortHomePageAuto(list);
            List<WisdomModel> data = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (i < 3) {
                    data.add(list.get(i));
                }
            }
            autoAdapter.setNewData(data);
            if (data.size() == 0) {
                mRlAuto.setVisibility(View.GONE);
            } else {
                // The edit row appears only when the list holds more than the three tiles shown.
                mRlAutoEdit.setVisibility(list.size() >= 4 ? View.VISIBLE : View.GONE);
                mRlAuto.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the automation's home-page flag to 0. On success it posts DATA_AUTO_DELETE_SUCCESS with
     * the wid, and the main-thread subscriber then removes the tile.
     */
    private void updateAuto(String name, long wid) {
        SYSdk.getWisdomInstance().updateWisdomSupportHomePage(wid, name, 0, new ResultCallBack() {
            @Override
            public void onSuccess(Object o) {
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.DATA_AUTO_DELETE_SUCCESS).append(wid));
            }

            @Override
            public void onError(String s, String s1) {
                showToast(s1);
            }
        });
    }

    private void startExecuteAuto() {
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    if (autoAdapter == null || autoAdapter.getItemCount() <= 0) {
                        return;
                    }
                    WisdomModel autoInfo = autoAdapter.getItem(0);
                    if (autoInfo != null) {
                        SYSdk.getWisdomInstance().executeWisdom(autoInfo);//执行
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, 0, 500);
    }

    /**
     * Passes select-all or deselect-all to the current page.
     */
    public void checkAll(boolean selectAll, int size) {
        if (mCurrentFragment != null)
            mCurrentFragment.onMenuSelectAll(selectAll);
    }


    /**
     * Looks the page up by the tag built from the pager's view id and the current page's rid. It
     * returns null when no fragment has that tag, and also on any exception, such as a detached
     * activity.
     */
    public DeviceListFragment getCurrentFragment() {
        try {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            int rid = mAdapter.getItemRid(vpDevice.getCurrentItem());
            String name = makeFragmentName(vpDevice.getId(), rid);
            return (DeviceListFragment) fm.findFragmentByTag(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Uses the tag form FragmentPagerAdapter gives its pages. Example: view id 7 and id 12 give
     * "android:switcher:7:12".
     */
    public String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }


    @Override
    public void selectDevice(int currentChecked, int totalDeviceSize) {

    }

    @OnClick(R.id.rl_auto_edit)
    public void onViewClicked() {
        if (!checkNetConnect(getContext()))
            return;
        new AlertAutoCenterDialog(getContext(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show();

    }
}
