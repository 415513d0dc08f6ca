/*
 * Binds AddActivity's view fields to the views in its layout and routes clicks to it. The
 * constructor looks up each id under the source view and assigns it to the activity. It also wires
 * the three clickable views to the activity's onViewClicked. unbind undoes both steps: it clears
 * the fields and detaches the listeners. It may run only once per binding.
 */
package com.dradafen.iot.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class AddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and that null marks the binding as cleared.
   */
  private AddActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners even after the
   * activity's fields are nulled.
   */
  private View rlAddCameraView;
  private View rlAddWifiView;
  private View tvAddHelpView;

  @UiThread
  public AddActivity_ViewBinding(AddActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddActivity_ViewBinding(final AddActivity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view is not of the given type; the quoted text names the
    // field in that error.
    target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.tbMenu = Utils.findRequiredViewAsType(source, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    target.tbShare = Utils.findRequiredViewAsType(source, R.id.tb_share, "field 'tbShare'", ImageView.class);
    target.ivCamera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'ivCamera'", ImageView.class);
    // Looked up and cast in two steps because the same view is both stored in a field and given a
    // click listener.
    View view = Utils.findRequiredView(source, R.id.rl_add_camera, "field 'rlAddCamera' and method 'onViewClicked'");
    target.rlAddCamera = Utils.castView(view, R.id.rl_add_camera, "field 'rlAddCamera'", RelativeLayout.class);
    rlAddCameraView = view;
    // Debouncing drops a click that follows another one too quickly, so fast repeated taps reach
    // the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call this same method and pass the clicked view, so the
        // activity tells them apart by that view.
        target.onViewClicked(p0);
      }
    });
    target.ivWifi = Utils.findRequiredViewAsType(source, R.id.iv_wifi, "field 'ivWifi'", ImageView.class);
    // The local view variable is reused for each clickable view; its listener and saved reference
    // were set just before.
    view = Utils.findRequiredView(source, R.id.rl_add_wifi, "field 'rlAddWifi' and method 'onViewClicked'");
    target.rlAddWifi = Utils.castView(view, R.id.rl_add_wifi, "field 'rlAddWifi'", RelativeLayout.class);
    rlAddWifiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivBluetooth = Utils.findRequiredViewAsType(source, R.id.iv_bluetooth, "field 'ivBluetooth'", ImageView.class);
    target.tvAddState = Utils.findRequiredViewAsType(source, R.id.tv_add_state, "field 'tvAddState'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_add_help, "field 'tvAddHelp' and method 'onViewClicked'");
    target.tvAddHelp = Utils.castView(view, R.id.tv_add_help, "field 'tvAddHelp'", TextView.class);
    tvAddHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.rbTypeGateway = Utils.findRequiredViewAsType(source, R.id.rb_type_gateway, "field 'rbTypeGateway'", RadioButton.class);
    target.rbTypePhone = Utils.findRequiredViewAsType(source, R.id.rb_type_phone, "field 'rbTypePhone'", RadioButton.class);
    target.rgType = Utils.findRequiredViewAsType(source, R.id.rg_type, "field 'rgType'", RadioGroup.class);
    target.btSearch = Utils.findRequiredViewAsType(source, R.id.bt_search, "field 'btSearch'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddActivity target = this.target;
    // A second call finds null here and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the binding is marked as used even if a later step
    // fails.
    this.target = null;

    target.tbBack = null;
    target.tbTitle = null;
    target.tbMenu = null;
    target.tbShare = null;
    target.ivCamera = null;
    target.rlAddCamera = null;
    target.ivWifi = null;
    target.rlAddWifi = null;
    target.ivBluetooth = null;
    target.tvAddState = null;
    target.tvAddHelp = null;
    target.rvDevice = null;
    target.ivBg = null;
    target.rbTypeGateway = null;
    target.rbTypePhone = null;
    target.rgType = null;
    target.btSearch = null;

    // Detaching the listeners matters because each anonymous listener holds the activity; left in
    // place, the views would keep it reachable.
    rlAddCameraView.setOnClickListener(null);
    rlAddCameraView = null;
    rlAddWifiView.setOnClickListener(null);
    rlAddWifiView = null;
    tvAddHelpView.setOnClickListener(null);
    tvAddHelpView = null;
  }
}
