/*
 * Looks up the add-device screen's pager, tab strip and scan icon in the activity's view tree,
 * stores them in the activity's fields, and sends debounced scan clicks to onViewClicked(). The
 * binding must be built after the activity's content view is set, because each required lookup
 * throws when its id is absent. unbind() undoes the setup once: it nulls the fields and detaches
 * the click listener.
 */
package com.dradafen.iot.view.addDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.tabLayout.TabLayout;

public class AddDeviceNewActivity_ViewBinding implements Unbinder {
  private AddDeviceNewActivity target;

  /**
   * Kept only so unbind() can detach the listener. The anonymous listener captures the activity,
   * so leaving it attached would keep the activity reachable from the view.
   */
  private View tbScanClickView;

  @UiThread
  public AddDeviceNewActivity_ViewBinding(AddDeviceNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDeviceNewActivity_ViewBinding(final AddDeviceNewActivity target, View source) {
    this.target = target;

    View view;
    target.vpView = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vpView'", ViewPager.class);
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.tb_scan, "field 'mTbScan' and method 'onViewClicked'");
    target.mTbScan = Utils.castView(view, R.id.tb_scan, "field 'mTbScan'", ImageView.class);
    tbScanClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddDeviceNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpView = null;
    target.tabTitle = null;
    target.mTbScan = null;

    tbScanClickView.setOnClickListener(null);
    tbScanClickView = null;
  }
}
