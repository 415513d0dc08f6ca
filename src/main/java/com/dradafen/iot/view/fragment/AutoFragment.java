/*
 * Hosts two automation pages in a tabbed pager and shows an add button only when AppHelper reports
 * the user as admin of the current home. Views are bound in initView, then initVariables
 * subscribes to the event bus and sets the add button's visibility. The pager and tabs are built
 * on first visibility and open on the second page. Bus events re-check admin status when home data
 * loads or the current home changes, and return the pager to the second page on DATA_AUTO_SUCCESS.
 * Tapping the add button clears AutoManager data before opening the condition selection screen.
 */
package com.dradafen.iot.view.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.ui.tabLayout.TabLayout;
import com.dradafen.iot.view.auto.condition.ConditionPreSelectedActivity;
import com.dradafen.iot.view.auto.my.AutoMyFragment;
import com.dradafen.iot.view.auto.recommend.AutoRecommendFragment;
import com.dradafen.iot.view.base.BaseActionFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AutoFragment extends BaseActionFragment {

  Unbinder unbinder;
  @BindView(R.id.tb_add)
  ImageView tbAdd;
  @BindView(R.id.vp_view)
  ViewPager vpView;
  @BindView(R.id.tab_title)
  TabLayout tabTitle;
  /**
   * Filled only in onFragmentFirstVisible; index 0 is the recommend page and index 1 the user's
   * page, matching the titles from getPageTitle.
   */
  private List<Fragment> views = new ArrayList<>();

  public AutoFragment() {
    // Required empty public constructor
  }

  @Override
  protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
    root = inflater.inflate(R.layout.fragment_auto, container, false);
    // The returned Unbinder is kept for onDestroyView, which releases these bindings.
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  protected void initVariables() {
    registerEventBus();
    boolean visible = AppHelper.isCurrentHomeAdmin() ;
    // GONE rather than INVISIBLE, so a non-admin's toolbar keeps no empty slot for the button.
    tbAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  @Override
  protected void initListener() {

  }

  @Override
  public void onFragmentFirstVisible() {
    super.onFragmentFirstVisible();
    // Pages are created here rather than in initView, so the pager has no adapter until the
    // fragment is first shown.
    views.add(new AutoRecommendFragment());
    views.add(new AutoMyFragment());
    // Uses the child fragment manager so the pages belong to this fragment rather than to the
    // activity.
    FragmentPagerAdapter adapter = new FragmentPagerAdapter(getChildFragmentManager()) {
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

      @Nullable
      @Override
      public CharSequence getPageTitle(int position) {
        String title = "";
        // Any position other than 0 gets the second title; with two pages that is position 1.
        if (position == 0) {
          title = getString(R.string.auto_page_recommend);
        } else {
          title = getString(R.string.auto_page_my);
        }
        return title;
      }
    };
    vpView.setAdapter(adapter);
    tabTitle.setupWithViewPager(vpView);
    vpView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {

      }

      @Override
      public void onPageScrollStateChanged(int state) {

      }
    });
    // Opens on index 1, the user's own page, rather than the recommend page.
    vpView.setCurrentItem(1);
  }


  @OnClick(R.id.tb_add)
  public void onViewClicked(View view) {
    // Returns early on a repeat tap of the same id or with no network, before any automation data
    // is cleared.
    if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
      return;
    }
    if (!checkNetConnect(getContext())) {
      return;
    }
    if (view.getId() == R.id.tb_add) {
      // clearData runs before the activity starts, so the new condition flow does not begin with
      // data left in AutoManager.
      AutoManager.getInstance().clearData();
      startActivity(new Intent(mContext, ConditionPreSelectedActivity.class));
    }
  }

  /**
   * subscribe:订阅
   * threadMode:线程模式,MAIN主线程
   * MsgObject:通常的订阅方法
   *
   * @param event
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(EventMsgObject event) {
    switch (event.what) {
      case EventMsgObject.DATA_LOAD_HOME:
      // Both events fall through to the same admin check used in initVariables.
      case EventMsgObject.DATA_CHANGE_CURRENT_HOME:
        boolean visible = AppHelper.isCurrentHomeAdmin();
        tbAdd.setVisibility(visible ? View.VISIBLE : View.GONE);
        break;
      case EventMsgObject.DATA_AUTO_SUCCESS:
        // Switches back to the user's page, index 1.
        vpView.setCurrentItem(1);
        break;
      default:
        break;
    }
  }


  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Releases the ButterKnife bindings after the base class cleanup.
    unbinder.unbind();
  }
}
