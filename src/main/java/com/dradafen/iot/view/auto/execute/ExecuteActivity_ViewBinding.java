/*
 * Binds ExecuteActivity's hint text, room tabs, device pager, select icon and menu text as fields.
 * It routes tb_menu taps to onViewClicked() and tv_next taps to onNextViewClicked(), neither of
 * which receives the view. The one-argument constructor searches the window's decor view, so the
 * content view must already be set. Unbind nulls every field, detaches both listeners and throws
 * on a second call.
 */
package com.dradafen.iot.view.auto.execute;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.ScrollViewpager;
import com.dradafen.iot.ui.tabLayout.TabLayout;

/**
 * Binds ExecuteActivity's views by id and wires its click handlers; unbind clears them.
 */
public class ExecuteActivity_ViewBinding implements Unbinder {
  private ExecuteActivity target;

  private View tbMenuView;
  private View tvNextView;

  @UiThread
  public ExecuteActivity_ViewBinding(ExecuteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExecuteActivity_ViewBinding(final ExecuteActivity target, View source) {
    this.target = target;

    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tabRoom = Utils.findRequiredViewAsType(source, R.id.tab_room, "field 'tabRoom'", TabLayout.class);
    target.vpDevice = Utils.findRequiredViewAsType(source, R.id.vp_device, "field 'vpDevice'", ScrollViewpager.class);
    target.mItemSelect = Utils.findRequiredViewAsType(source, R.id.item_select, "field 'mItemSelect'", ImageView.class);
    View view;
    // tb_menu is looked up once and used twice: cast to TextView for the tbMenu field and given
    // the click listener. The description names both uses, so a missing id reports each.
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'tbMenu' and method 'onViewClicked'");
    // The cast throws if the view at tb_menu is not a TextView.
    target.tbMenu = Utils.castView(view, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    tbMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onNextViewClicked'");
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExecuteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else is what makes a repeated unbind throw.
    this.target = null;

    target.tvHint = null;
    target.tabRoom = null;
    target.vpDevice = null;
    target.mItemSelect = null;
    target.tbMenu = null;

    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
  }
}
