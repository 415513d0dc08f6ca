package com.dradafen.iot.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.base.BaseActivity;
import com.manridy.applib.common.AppManager;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ScreenUtils;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.view.OnDeviceViewAction;
import com.dradafen.iot.ui.ScrollViewpager;
import com.dradafen.iot.view.fragment.AutoFragment;
import com.dradafen.iot.view.fragment.HomeFragment;
import com.dradafen.iot.view.fragment.MyFragment;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.bean.result.MessageInfoResult;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements OnDeviceViewAction {

    @BindView(R.id.rg_tab)
    RadioGroup rgTab;
    @BindView(R.id.vp_main)
    ScrollViewpager vpMain;
    private List<Fragment> views = new ArrayList<>();

    @BindView(R.id.rl_menu_bottom)
    RelativeLayout rlMenuBottom;
    @BindView(R.id.rl_menu_top)
    RelativeLayout rlMenuTop;
    @BindView(R.id.ll_msg_placeholder)
    LinearLayout mLlMsgPlaceholder;

    private HomeFragment mHomeFragment;

    public static final int tab_home = 0;
    public static final int tab_auto = 1;
    public static final int tab_my = 2;
    public static final int tab_mall = 3;

    private long mExitTime;
    @BindView(R.id.menu_select_hint)
    TextView menuHint;
    @BindView(R.id.menu_all)
    TextView menuAll;
    @BindView(R.id.menu_delete)
    TextView menuDelete;
    @BindView(R.id.menu_move)
    TextView menuMove;
    @BindView(R.id.rl_main)
    RelativeLayout mRlMain;
    private boolean isAllCheck = false;
    private int currentMenuType;




    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These channel literals differ, so the Bugly upgrade check runs. It would be skipped only
        // when the string is "googleplay".
        if (!"normal".equalsIgnoreCase("googleplay")) {
            Beta.checkUpgrade(false,true);//检测升级
        }
        SYSdk.getResourceManager().initOssToken();
    }






    @Override
    protected void onResume() {
        super.onResume();
        AppHelper.getUserMessage(null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        setStatusBar();
        SYSdk.getResourceManager().getProductList(new ResultCallBack<List<ProductItemBean>>() {
            @Override
            public void onSuccess(List<ProductItemBean> list) {

            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
        initViewList();
    }

    /**
     * Page order must match tab_home, tab_auto and tab_my (0–2). There is no page for tab_mall
     * (3). mHomeFragment is kept because the edit-menu clicks call into it directly.
     */
    private void initViewList() {
        mHomeFragment = new HomeFragment();
        views.add(mHomeFragment);
        views.add(new AutoFragment());
        views.add(new MyFragment());
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return views.get(position);
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }
        };
        vpMain.setAdapter(adapter);
        // A limit of 4 is more than the three pages, so none of them is destroyed while swiping.
        vpMain.setOffscreenPageLimit(4);
        mRlMain.setBackgroundColor(0xfff6f6f6);

    }

    @Override
    protected void initListener() {
        vpMain.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case tab_home:
                        rgTab.check(R.id.rb_home);
                        break;
                    case tab_auto:
                        rgTab.check(R.id.rb_auto);
                        break;
                    case tab_my:
                        rgTab.check(R.id.rb_my);
                        break;
                    case tab_mall:
                        rgTab.check(R.id.rb_mall);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        rgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_home:
                        vpMain.setCurrentItem(tab_home, false);
                        changeStatusBarTextColor(false);
                        break;
                    case R.id.rb_auto:
                        vpMain.setCurrentItem(tab_auto, false);
                        changeStatusBarTextColor(false);
                        break;
                    case R.id.rb_my:
                        vpMain.setCurrentItem(tab_my, false);
                        changeStatusBarTextColor(false);
                        break;
                    case R.id.rb_mall:
                        vpMain.setCurrentItem(tab_mall, false);
                        changeStatusBarTextColor(true);
                        break;
                }
            }
        });
    }

    /**
     * Event 22032 carries a MessageInfoResult. A wrong or null payload throws inside the try, and
     * the badge update stops at that point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msg) {
        switch (msg.what) {
            case EventMsgObject.DATA_CHANGE_MESSAGE:
                MessageInfoResult messageInfoResult = null;
                try {
                    messageInfoResult = (MessageInfoResult) msg.object;
                    int unread = messageInfoResult.getUnReadMessageNum();
                    LogUtil.d(TAG, "onEventMainThread() called with: msg = [" + unread + "]");
                    mLlMsgPlaceholder.setVisibility(unread > 0?View.VISIBLE:View.GONE);
                    TextView tvMsg = mLlMsgPlaceholder.findViewById(R.id.tv_msg);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tvMsg.getLayoutParams();
                    // The badge is 18dp wide for 0–9 and 27dp from 10 up. For example, 5 gives a
                    // circle showing "5", 42 gives a rect showing "42", and 150 gives the "more"
                    // rect with no text.
                    params.width = ScreenUtils.dp2px(this,unread >9?27:18);

                    if (unread > 99) {
                        tvMsg.setBackgroundResource(R.mipmap.ic_msg_rect_more);
                    } else {
                        tvMsg.setBackgroundResource(unread >9?R.mipmap.ic_msg_rect:R.mipmap.ic_msg_circle);
                    }
                    tvMsg.setText(unread>99?"":""+unread);
                    tvMsg.setLayoutParams(params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @OnClick({2131296803, 2131296802, R.id.menu_cancel, R.id.menu_all, R.id.menu_delete, R.id.menu_move})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.menu_cancel:
                hideMenu();
                mHomeFragment.hideMenu();
                break;
            case R.id.menu_all:
                // isAllCheck is set in selectDevice. When it is true (not all selected), this
                // selects all. When it is false, this unselects all.
                mHomeFragment.checkAll(isAllCheck, currentMenuType);
                break;
            case R.id.menu_delete:
                mHomeFragment.deleteDevice();
                break;
            case R.id.menu_move:
                if (mHomeFragment != null){
                    Log.d(TAG, "onViewClicked() called with: menu_move ");
                    mHomeFragment.moveDevices();
                }
                break;
        }
    }


    /**
     * First back press shows the hint and records the time. A second press within 2000 ms exits
     * the app. For example, presses at 0 and 1500 ms exit, but 0 and 2500 ms only show the hint
     * again. On the home tab, the first press also closes the edit menu.
     */
    private void exit() {
        if ((System.currentTimeMillis() - mExitTime) > 2000) {//2次
            if (rgTab.getCheckedRadioButtonId() == R.id.rb_home && mHomeFragment != null) {
                mHomeFragment.hideMenu();
                hideMenu();
            }
            ToastUtil.showToast(mContext, getString(R.string.main_page_once_more_exit_app));
            mExitTime = System.currentTimeMillis();
        } else {
            AppManager.getInstance().appExit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //双击退出
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initVariables.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void selectDevice(int selectCount, int allCount) {
        // Pluralises by replacing every "item" in the formatted text, so only strings containing
        // that word change. For example, allCount 3 gives "items" and allCount 1 keeps "item".
        String string = String.format(getString(R.string.home_menu_check_num), allCount + "");
        if (allCount !=1) string = string.replace("item","items");
        menuHint.setText(string);
        menuAll.setText(selectCount == allCount ? R.string.main_page_unselect_all : R.string.main_page_select_all);
        // When selectCount equals allCount, the button reads "unselect all" and the next click
        // passes false.
        isAllCheck = !(selectCount == allCount);
    }

    @Override
    public void showMenu(int type) {
        rlMenuTop.setVisibility(View.VISIBLE);
        rlMenuBottom.setVisibility(View.VISIBLE);
        rlMenuTop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.top_in));
        rlMenuBottom.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_in));
        // Only menu type 1 offers moving devices.
        if (type == 1){
            menuMove.setVisibility(View.VISIBLE);
        }else {
            menuMove.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideMenu() {
        rlMenuTop.setVisibility(View.GONE);
        rlMenuBottom.setVisibility(View.GONE);
        rlMenuTop.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_out));
        rlMenuBottom.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.top_out));
    }

    /**
     * chooseAll[0] is the selected count and chooseAll[1] the total, so the array needs at least
     * two entries.
     */
    public void updateMenu(int[] chooseAll) {
        selectDevice(chooseAll[0],chooseAll[1]);
    }
}
