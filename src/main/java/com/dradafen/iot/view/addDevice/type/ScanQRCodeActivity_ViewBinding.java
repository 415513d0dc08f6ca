/*
 * Looks up the scan screen's views under a root view, stores them in the activity's fields, and
 * sends taps on the light switch label and on the menu view to the activity's onViewClicked
 * through debouncing listeners. The one-argument constructor uses the window's decor view as that
 * root, so the activity's layout must already be set. unbind undoes all of it once, and a later
 * call throws.
 */
package com.dradafen.iot.view.addDevice.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

/**
 * Binds ScanQRCodeActivity's views by id and wires its click handlers; unbind clears them.
 */
public class ScanQRCodeActivity_ViewBinding implements Unbinder {
  private ScanQRCodeActivity target;

  private View tvLightSwitchView;
  private View tbMenuView;

  @UiThread
  public ScanQRCodeActivity_ViewBinding(ScanQRCodeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScanQRCodeActivity_ViewBinding(final ScanQRCodeActivity target, View source) {
    this.target = target;

    target.mZxingview = Utils.findRequiredViewAsType(source, R.id.zxingview, "field 'mZxingview'", ZXingView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_light_switch, "field 'mTvLightSwitch' and method 'onViewClicked'");
    target.mTvLightSwitch = Utils.castView(view, R.id.tv_light_switch, "field 'mTvLightSwitch'", TextView.class);
    // Kept only so unbind can remove the listener; the menu view has no activity field of its own.
    tvLightSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both views report to the same handler, which gets the tapped view to tell them apart.
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuView = view;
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
    ScanQRCodeActivity target = this.target;
    // Nulling target marks the binding as cleared, which is how a second unbind ends up throwing
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mZxingview = null;
    target.mTvLightSwitch = null;

    tvLightSwitchView.setOnClickListener(null);
    tvLightSwitchView = null;
    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
  }
}
