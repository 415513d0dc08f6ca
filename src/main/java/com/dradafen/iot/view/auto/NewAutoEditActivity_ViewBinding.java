/*
 * Binds the automation edit screen. The RecyclerView and the delete text view are stored in the
 * activity; a debounced click on the delete view calls onDeleteViewClicked(), and a click on the
 * toolbar menu calls onViewClicked(). Because the two handlers differ, each view gets its own
 * listener. unbind() nulls both fields, detaches both listeners and refuses a second call.
 */
package com.dradafen.iot.view.auto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class NewAutoEditActivity_ViewBinding implements Unbinder {
  private NewAutoEditActivity target;

  private View btnDeleteClickView;

  private View tbMenuClickView;

  @UiThread
  public NewAutoEditActivity_ViewBinding(NewAutoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewAutoEditActivity_ViewBinding(final NewAutoEditActivity target, View source) {
    this.target = target;

    View view;
    target.rvAuto = Utils.findRequiredViewAsType(source, R.id.rv_auto, "field 'rvAuto'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onDeleteViewClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", TextView.class);
    btnDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDeleteViewClicked();
      }
    });
    // The view variable is reassigned here, which is why the delete view was copied into
    // btnDeleteClickView first; without that copy unbind() could not reach it.
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuClickView = view;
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
    NewAutoEditActivity target = this.target;
    // The check runs before any clearing, so a repeated unbind() fails at once because the target
    // is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAuto = null;
    target.mBtnDelete = null;

    btnDeleteClickView.setOnClickListener(null);
    btnDeleteClickView = null;
    tbMenuClickView.setOnClickListener(null);
    tbMenuClickView = null;
  }
}
