/*
 * Looks up the activity's tab group, pager, menu bars and menu items by id and assigns them to its
 * fields. Four menu views get a debouncing click listener that forwards the clicked view to
 * onViewClicked. Those four views are also kept here, so unbind can detach their listeners after
 * nulling the activity's fields. menu_cancel gets a listener but no field. unbind may run once per
 * binding.
 */
package com.dradafen.iot.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.ScrollViewpager;

/**
 * ButterKnife binding for MainActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Hold the views that carry listeners, including menu_cancel, which has no field on the
   * activity, so unbind can still reach them.
   */
  private View viewMenuAll;
  private View viewMenuDelete;
  private View viewMenuMove;
  private View viewMenuCancel;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.rgTab = Utils.findRequiredViewAsType(source, R.id.rg_tab, "field 'rgTab'", RadioGroup.class);
    target.vpMain = Utils.findRequiredViewAsType(source, R.id.vp_main, "field 'vpMain'", ScrollViewpager.class);
    target.rlMenuBottom = Utils.findRequiredViewAsType(source, R.id.rl_menu_bottom, "field 'rlMenuBottom'", RelativeLayout.class);
    target.rlMenuTop = Utils.findRequiredViewAsType(source, R.id.rl_menu_top, "field 'rlMenuTop'", RelativeLayout.class);
    target.mLlMsgPlaceholder = Utils.findRequiredViewAsType(source, R.id.ll_msg_placeholder, "field 'mLlMsgPlaceholder'", LinearLayout.class);
    target.menuHint = Utils.findRequiredViewAsType(source, R.id.menu_select_hint, "field 'menuHint'", TextView.class);
    // One lookup serves both the field and the listener: findRequiredView fetches the view, and
    // castView checks its type before the assignment.
    view = Utils.findRequiredView(source, R.id.menu_all, "field 'menuAll' and method 'onViewClicked'");
    target.menuAll = Utils.castView(view, R.id.menu_all, "field 'menuAll'", TextView.class);
    viewMenuAll = view;
    // DebouncingOnClickListener is ButterKnife's click filter; it drops further clicks that arrive
    // in quick succession before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same onViewClicked and pass the clicked view, so that method
        // has to tell them apart itself.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_delete, "field 'menuDelete' and method 'onViewClicked'");
    target.menuDelete = Utils.castView(view, R.id.menu_delete, "field 'menuDelete'", TextView.class);
    viewMenuDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.menu_move, "field 'menuMove' and method 'onViewClicked'");
    target.menuMove = Utils.castView(view, R.id.menu_move, "field 'menuMove'", TextView.class);
    viewMenuMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'mRlMain'", RelativeLayout.class);
    // The description string omits a field because only the handler is bound for this id.
    view = Utils.findRequiredView(source, R.id.menu_cancel, "method 'onViewClicked'");
    viewMenuCancel = view;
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
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTab = null;
    target.vpMain = null;
    target.rlMenuBottom = null;
    target.rlMenuTop = null;
    target.mLlMsgPlaceholder = null;
    target.menuHint = null;
    target.menuAll = null;
    target.menuDelete = null;
    target.menuMove = null;
    target.mRlMain = null;

    // The anonymous listeners capture the activity as target, so removing them drops the last link
    // from these views back to it.
    viewMenuAll.setOnClickListener(null);
    viewMenuAll = null;
    viewMenuDelete.setOnClickListener(null);
    viewMenuDelete = null;
    viewMenuMove.setOnClickListener(null);
    viewMenuMove = null;
    viewMenuCancel.setOnClickListener(null);
    viewMenuCancel = null;
  }
}
