/*
 * Wires the recovery screen's views to fields of its activity and routes clicks on two views to
 * the activity's onViewClicked overloads, then undoes all of it in unbind. The constructor must
 * run on the UI thread after the layout is set, because each lookup is required and ButterKnife
 * throws when an id is missing. unbind works only once; a second call throws
 * IllegalStateException.
 */
package com.dradafen.iot.view.addDevice.config;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class AddWifiDeviceRecoveryActivity_ViewBinding implements Unbinder {
  private AddWifiDeviceRecoveryActivity target;

  private View tbMenuView;

  private View btOkView;

  @UiThread
  public AddWifiDeviceRecoveryActivity_ViewBinding(AddWifiDeviceRecoveryActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifiDeviceRecoveryActivity_ViewBinding(final AddWifiDeviceRecoveryActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'mTvGuide'", TextView.class);
    target.mTvShowHelp = Utils.findRequiredViewAsType(source, R.id.tv_show_help, "field 'mTvShowHelp'", TextView.class);
    target.mItem1 = Utils.findRequiredViewAsType(source, R.id.item_1, "field 'mItem1'", ImageView.class);
    // bt_ok both fills mBtOk and gets a click listener, so it is looked up once as a plain View
    // and cast afterwards.
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'mBtOk' and method 'onViewClicked'");
    target.mBtOk = Utils.castView(view, R.id.bt_ok, "field 'mBtOk'", Button.class);
    btOkView = view;
    // The debouncing listener ignores a repeat tap that arrives right after the first, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // tb_menu calls the overload that takes the clicked View, while bt_ok calls the
        // no-argument one.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWifiDeviceRecoveryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing anything makes a repeated unbind fail at the check above
    // instead of touching released views.
    this.target = null;

    target.mTvGuide = null;
    target.mTvShowHelp = null;
    target.mItem1 = null;
    target.mBtOk = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which hold
    // the activity.
    btOkView.setOnClickListener(null);
    btOkView = null;
    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
  }
}
