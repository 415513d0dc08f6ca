/*
 * Binds the guide text, help link, image and OK button to the recovery activity's fields. OK
 * clicks go to the no-argument onViewClicked and the title-bar menu to the View overload, both
 * through debouncing listeners. unbind clears those four fields and both listeners and may run
 * only once.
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

public class AddMusicDeviceRecoveryActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private AddMusicDeviceRecoveryActivity target;

  /**
   * Held so unbind can remove the OK and menu click listeners.
   */
  private View btOkView;
  private View menuView;

  @UiThread
  public AddMusicDeviceRecoveryActivity_ViewBinding(AddMusicDeviceRecoveryActivity target) {
    // Uses the window decor view as the lookup root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMusicDeviceRecoveryActivity_ViewBinding(final AddMusicDeviceRecoveryActivity target,
      View source) {
    this.target = target;

    View view;
    // These three views get fields but no click handling.
    target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'mTvGuide'", TextView.class);
    target.mTvShowHelp = Utils.findRequiredViewAsType(source, R.id.tv_show_help, "field 'mTvShowHelp'", TextView.class);
    target.mItem1 = Utils.findRequiredViewAsType(source, R.id.item_1, "field 'mItem1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'mBtOk' and method 'onViewClicked'");
    target.mBtOk = Utils.castView(view, R.id.bt_ok, "field 'mBtOk'", Button.class);
    btOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Routed to the no-argument overload, which enforces the 5-second wait.
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    menuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Routed to the View overload, which ignores the click.
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMusicDeviceRecoveryActivity target = this.target;
    // Unbinding twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGuide = null;
    target.mTvShowHelp = null;
    target.mItem1 = null;
    target.mBtOk = null;

    // Removing the listeners stops clicks from reaching the activity after unbind.
    btOkView.setOnClickListener(null);
    btOkView = null;
    menuView.setOnClickListener(null);
    menuView = null;
  }
}
