/*
 * Wires MyFragment to the views under a given root view. The constructor looks up each id and
 * stores the typed view in the fragment's field. For each clickable id it also installs a
 * debouncing listener that forwards the click to the fragment's onViewClicked, and keeps that view
 * in a private field here so unbind can later remove the listener. unbind must follow the
 * constructor and may run only once; a second call throws.
 */
package com.dradafen.iot.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.SettingItem;

/**
 * ButterKnife binding for MyFragment: fills its @BindView fields and routes its @OnClick views.
 */
public class MyFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a repeated unbind is detected.
   */
  private MyFragment target;

  /**
   * One field per view that got a click listener, so unbind can remove it. The last two views,
   * si_home and view_top, have no field on the fragment, so these are the only references to them.
   */
  private View viewSiFeedback;
  private View viewSiUpdate;
  private View viewSiAbout;
  private View viewSiMessage;
  private View viewSiSafe;
  private View viewIvUserIcon;
  private View viewSiShare;
  private View viewSiThirdService;
  private View viewSiHome;
  private View viewViewTop;

  /**
   * source is the view tree searched for every id. There is no constructor taking a window's decor
   * view here, so the caller must pass the root that holds all ids.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this description, when the id is
    // absent. castView does the same when the view is not a SettingItem.
    view = Utils.findRequiredView(source, R.id.si_feedback, "field 'siFeedback' and method 'onViewClicked'");
    target.siFeedback = Utils.castView(view, R.id.si_feedback, "field 'siFeedback'", SettingItem.class);
    viewSiFeedback = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind clears it. The debouncing flag is shared by every DebouncingOnClickListener, so a
    // second tap on any bound view is dropped until the main thread runs the posted re-enable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view so one handler can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_update, "field 'siUpdate' and method 'onViewClicked'");
    target.siUpdate = Utils.castView(view, R.id.si_update, "field 'siUpdate'", SettingItem.class);
    viewSiUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_about, "field 'siAbout' and method 'onViewClicked'");
    target.siAbout = Utils.castView(view, R.id.si_about, "field 'siAbout'", SettingItem.class);
    viewSiAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only field: it is looked up and type-checked in one step, with no listener and no
    // stored view.
    target.tvDeviceCount = Utils.findRequiredViewAsType(source, R.id.tv_device_count, "field 'tvDeviceCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.si_message, "field 'siMessage' and method 'onViewClicked'");
    target.siMessage = Utils.castView(view, R.id.si_message, "field 'siMessage'", SettingItem.class);
    viewSiMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_safe, "field 'siSafe' and method 'onViewClicked'");
    target.siSafe = Utils.castView(view, R.id.si_safe, "field 'siSafe'", SettingItem.class);
    viewSiSafe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'ivUserIcon' and method 'onViewClicked'");
    target.ivUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    viewIvUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.si_share, "field 'siShare' and method 'onViewClicked'");
    target.siShare = Utils.castView(view, R.id.si_share, "field 'siShare'", SettingItem.class);
    viewSiShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_third_service, "field 'mSiThirdService' and method 'onViewClicked'");
    target.mSiThirdService = Utils.castView(view, R.id.si_third_service, "field 'mSiThirdService'", SettingItem.class);
    viewSiThirdService = view;
    // Unlike the other listeners, this one calls the no-argument onViewClicked overload, so the
    // clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Click-only id: the fragment has no field for it, so nothing is cast or stored on the target.
    view = Utils.findRequiredView(source, R.id.si_home, "method 'onViewClicked'");
    viewSiHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Handled like si_home: view_top only forwards clicks and is kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.view_top, "method 'onViewClicked'");
    viewViewTop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // target is cleared before anything else, so a second call fails here rather than touching
    // already nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields lets the views be collected while the fragment object itself
    // lives on.
    target.siFeedback = null;
    target.siUpdate = null;
    target.siAbout = null;
    target.tvDeviceCount = null;
    target.siMessage = null;
    target.siSafe = null;
    target.ivUserIcon = null;
    target.tvUserName = null;
    target.siShare = null;
    target.mSiThirdService = null;

    // Removing each listener drops the reference from the view to the fragment that the anonymous
    // listener holds; each view field is then nulled too.
    viewSiFeedback.setOnClickListener(null);
    viewSiFeedback = null;
    viewSiUpdate.setOnClickListener(null);
    viewSiUpdate = null;
    viewSiAbout.setOnClickListener(null);
    viewSiAbout = null;
    viewSiMessage.setOnClickListener(null);
    viewSiMessage = null;
    viewSiSafe.setOnClickListener(null);
    viewSiSafe = null;
    viewIvUserIcon.setOnClickListener(null);
    viewIvUserIcon = null;
    viewSiShare.setOnClickListener(null);
    viewSiShare = null;
    viewSiThirdService.setOnClickListener(null);
    viewSiThirdService = null;
    viewSiHome.setOnClickListener(null);
    viewSiHome = null;
    viewViewTop.setOnClickListener(null);
    viewViewTop = null;
  }
}
