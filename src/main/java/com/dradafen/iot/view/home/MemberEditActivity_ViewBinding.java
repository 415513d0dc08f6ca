/*
 * Binds MemberEditActivity's six view fields to views found by id in its layout, and clears them
 * in unbind. It attaches no click listeners, because the activity sets those itself in
 * initViewWithAuth according to the viewer's permissions.
 */
package com.dradafen.iot.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

public class MemberEditActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a repeated unbind is detected.
   */
  private MemberEditActivity target;

  @UiThread
  public MemberEditActivity_ViewBinding(MemberEditActivity target) {
    // The decor view is the search root, so the ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberEditActivity_ViewBinding(MemberEditActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view is of a different class, so the layout
    // must provide all six.
    target.mTbMenu = Utils.findRequiredViewAsType(source, R.id.tb_menu, "field 'mTbMenu'", TextView.class);
    target.mIvAdmin = Utils.findRequiredViewAsType(source, R.id.iv_admin, "field 'mIvAdmin'", ImageView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    target.mRlAdmin = Utils.findRequiredViewAsType(source, R.id.rl_admin, "field 'mRlAdmin'", RelativeLayout.class);
    target.mSsiName = Utils.findRequiredViewAsType(source, R.id.ssi_name, "field 'mSsiName'", DeviceSettingItem.class);
    target.mSsiAccount = Utils.findRequiredViewAsType(source, R.id.ssi_account, "field 'mSsiAccount'", DeviceSettingItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberEditActivity target = this.target;
    // A second call throws here, and listeners the activity attached are left as they are by this
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTbMenu = null;
    target.mIvAdmin = null;
    target.mBtnDelete = null;
    target.mRlAdmin = null;
    target.mSsiName = null;
    target.mSsiAccount = null;
  }
}
