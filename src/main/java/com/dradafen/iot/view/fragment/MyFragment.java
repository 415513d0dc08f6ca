/*
 * Shows the user's profile tab: name and avatar, the device count, an unread-message tip, and rows
 * that each open another screen. initVariables subscribes to the event bus, writes the app version
 * hint, adjusts the about row and posts MESSAGE_NEED_UPDATE, which is posted again each time the
 * fragment becomes visible. DATA_CHANGE_MESSAGE events carry the unread count shown on the message
 * row. Name and avatar are read from the SDK cache on first visibility and reloaded on user-info,
 * MQTT-connect, OSS-init and network-up events. The device count is refreshed on every resume, and
 * taps pass a per-id double-click check before a switch picks the activity to open.
 */
package com.dradafen.iot.view.fragment;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import app.util.NetStatusUtil;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.ui.item.SettingItem;
import com.dradafen.iot.view.base.BaseActionFragment;
import com.dradafen.iot.view.home.HomeManagerActivity;
import com.dradafen.iot.view.message.UserMessageActivity;
import com.dradafen.iot.view.my.AboutActivity;
import com.dradafen.iot.view.my.HelpCenterActivity;
import com.dradafen.iot.view.my.MySettingActivity;
import com.dradafen.iot.view.my.SafeActivity;
import com.dradafen.iot.view.my.SharedDeviceListActivity;
import com.dradafen.iot.view.my.ThirdServiceActivity;
import com.dradafen.iot.view.my.UpdateActivity;
import com.dradafen.iot.view.my.UserInfoActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.bean.result.MessageInfoResult;
import com.dradafen.smart.manager.model.UserModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseActionFragment {

  Unbinder unbinder;
  Unbinder unbinder1;
  @BindView(R.id.si_feedback)
  SettingItem siFeedback;
  @BindView(R.id.si_update)
  SettingItem siUpdate;
  @BindView(R.id.si_about)
  SettingItem siAbout;
  @BindView(R.id.tv_device_count)
  TextView tvDeviceCount;
  @BindView(R.id.si_message)
  SettingItem siMessage;
  @BindView(R.id.si_safe)
  SettingItem siSafe;
  @BindView(R.id.iv_user_icon)
  ImageView ivUserIcon;
  @BindView(R.id.tv_user_name)
  TextView tvUserName;
  @BindView(R.id.si_share)
  SettingItem siShare;
  @BindView(R.id.si_third_service)
  SettingItem mSiThirdService;
  /**
   * Latest user read from the SDK cache by initUserName; when the cache has no user, name and
   * avatar are left as they were.
   */
  private UserModel curUser;
  /**
   * Passed along to UserMessageActivity when the message row is tapped.
   */
  private int messageIgnoreStatus = 0;

  @Override
  protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
    root = inflater.inflate(R.layout.fragment_my, container, false);
    unbinder = ButterKnife.bind(this, root);
    LogUtil.i(TAG, "当前线程名称=" + Thread.currentThread().getName());
    return root;
  }

  @Override
  protected void initVariables() {
    registerEventBus();
    // Strips the "_rc" suffix so the hint shows the plain version; replace removes every
    // occurrence, not just a trailing one.
    String appVersion = "2.3.4_200114_rc".replace("_rc", "");
    siUpdate.setItemHint(appVersion);
    if ("NVC".equals("NVC")) {
      // Hides the third-party service row and turns the about row into a settings row; the click
      // handler opens MySettingActivity for that row under the same condition.
      mSiThirdService.setVisibility(View.GONE);
      siAbout.setImageres(R.mipmap.icon_settings);
      siAbout.setItemTitle(getString(R.string.common_title_setting));
    }
    // Requests a message refresh; the result is handled in onEventMainThread when a
    // DATA_CHANGE_MESSAGE event delivers a MessageInfoResult.
    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.MESSAGE_NEED_UPDATE).appendSourceFrom("MESSAGE_NEED_UPDATE MyFragment # initVariables"));
  }

  @Override
  protected void initListener() {

  }

  @Override
  public void onFragmentFirstVisible() {
    super.onFragmentFirstVisible();
    LogUtil.d(TAG, "onFragmentFirstVisible");
    initUserName();
  }

  @Override
  public void onFragmentResume() {
    LogUtil.d(TAG, "onFragmentResume ");
    super.onFragmentResume();
    SYSdk.getCacheInstance().getUserId();
    // Counts every device in the cached list; recomputed on each resume so changes made on other
    // screens show when the tab returns.
    int count = SYSdk.getCacheInstance().getDeviceList().size();
    String suffix = getString(R.string.my_page_suffix_devcie_num);
    // Pluralizes by rewriting the word inside the resource: a count of 1 keeps "device", while 0
    // or 3 become "devices", so this only has an effect if the string contains the English word
    // device.
    suffix = suffix.replace("device", count == 1 ? "device" : "devices");
    // For example, a count of 3 gives "3", then the blank-space string, then the pluralized
    // suffix.
    tvDeviceCount.setText(count + getString(R.string.blank_space) + suffix);
  }

  private void initUserName() {
    curUser = SYSdk.getCacheInstance().getUser();
    if (curUser != null) {
      String userName = curUser.getUserName();
      tvUserName.setText(userName);
      try {
        // Glide.with on a fragment fails when it is not attached, so loading is skipped without a
        // context and any exception is caught, keeping event handling from crashing.
        if (getContext()!=null) {
          LogUtil.e(TAG, "curUser.getUrl():"+curUser.getUrl()+curUser);
          Glide.with(this).load(curUser.getUrl()).into(ivUserIcon);
        }else{
          LogUtil.e(TAG, "initUserName getContext()=null");
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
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
    LogUtil.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
    switch (event.what) {
      case EventMsgObject.DATA_CHANGE_USER_INFO:
      case EventMsgObject.STATE_MQTT_CONNECT:
      case EventMsgObject.STATE_OSS_INIT_SUCCESS:
        initUserName();

        break;
      case EventMsgObject.DATA_CHANGE_MESSAGE:
        try {
          // The cast throws if the event carries another type, and the catch then leaves the tip
          // unchanged; siMessage is checked because unbind nulls bound views.
          MessageInfoResult messageInfo = (MessageInfoResult) event.object;
          if (siMessage != null && messageInfo!=null) {
            siMessage.setMessageTip(messageInfo.getUnReadMessageNum());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case EventMsgObject.STATE_NET_STATE_CHANGE:
        // Reloads the user only when the network is up; a disconnect leaves the screen unchanged.
        boolean connected = NetStatusUtil.isConnected(App.getApp());
        LogUtil.e(TAG,"当前网络发生变化 connected=["+connected+"]");
        if (connected) {
          initUserName();
        }
        break;
      default:
        break;
    }
  }

  private void initSharedItemVisible() {
    if (AppHelper.isCurrentHomeAdmin()) {
      siShare.setVisibility(View.VISIBLE);
      siMessage.setBackgroundResouce(R.mipmap.bg_item_center);
      siMessage.setMarginTop(0);
    } else {
      siShare.setVisibility(View.GONE);
      siMessage.setBackgroundResouce(R.mipmap.bg_item_top);
      siMessage.setMarginTop(10);
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @OnClick({R.id.si_about, R.id.si_update, R.id.si_message, R.id.si_feedback, R.id.si_home,
      R.id.si_safe, R.id.view_top, R.id.iv_user_icon, R.id.si_share})
  public void onViewClicked(View view) {
    // Drops a repeat tap on the same view before the switch runs.
    if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
      return;
    }
    switch (view.getId()) {
      // Tapping the header area or the avatar both open the user info screen.
      case R.id.view_top:
      case R.id.iv_user_icon:
        startActivity(UserInfoActivity.class);
        break;
      case R.id.si_about:
        if ("NVC".equals("NVC")) {
          startActivity(MySettingActivity.class);
        } else {
          startActivity(AboutActivity.class);
        }
        break;
      case R.id.si_update:
        startActivity(UpdateActivity.class);
        break;
      case R.id.si_share:
        startActivity(SharedDeviceListActivity.class);
        break;
      case R.id.si_message:
        startActivity(UserMessageActivity.class, messageIgnoreStatus);
        break;
      case R.id.si_feedback:
        startActivity(HelpCenterActivity.class);
        break;
      case R.id.si_home:
        startActivity(HomeManagerActivity.class);
        break;
      case R.id.si_safe:
        startActivity(SafeActivity.class);
        break;
      default:
        break;
    }
  }

  /***
   * 显示Fragment 首次调用会在显示后执行
   * @param isVisibleToUser
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    LogUtil.d(TAG, "setUserVisibleHint() called with: isVisibleToUser = [" + isVisibleToUser + "]");
    // Posts on every change to visible, not only the first, so the message tip is requested again
    // whenever the tab is shown.
    if (isVisibleToUser) {
      EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.MESSAGE_NEED_UPDATE).appendSourceFrom("MESSAGE_NEED_UPDATE MyFragment # initVariables"));
    }
  }

  @OnClick(R.id.si_third_service)
  public void onViewClicked() {
    startActivity(ThirdServiceActivity.class);
  }
}
