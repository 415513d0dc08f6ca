/*
 * Binds the empty view, list, add button and title of SharedPersonActivity and routes add-button
 * clicks to onViewClicked. Each lookup fails if the layout lacks the id or holds another view
 * type. unbind nulls the four fields, detaches the click listener through the kept button
 * reference, and refuses to run twice.
 */
package com.dradafen.iot.view.device.settings.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class SharedPersonActivity_ViewBinding implements Unbinder {
  private SharedPersonActivity target;

  private View btnAddView;

  @UiThread
  public SharedPersonActivity_ViewBinding(SharedPersonActivity target) {
    // When no root is given, the window's decor view is used.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SharedPersonActivity_ViewBinding(final SharedPersonActivity target, View source) {
    this.target = target;

    View view;
    target.mLlEmpty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'mLlEmpty'", LinearLayout.class);
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    // Looked up as a plain View first, so one reference serves the field cast, the listener and
    // unbind.
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'mBtnAdd' and method 'onViewClicked'");
    target.mBtnAdd = Utils.castView(view, R.id.btn_add, "field 'mBtnAdd'", Button.class);
    btnAddView = view;
    // Debounced clicks help keep a quick double tap from opening the add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mRvTitle = Utils.findRequiredViewAsType(source, R.id.rv_title, "field 'mRvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharedPersonActivity target = this.target;
    // A second unbind throws; target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlEmpty = null;
    target.mRv = null;
    target.mBtnAdd = null;
    target.mRvTitle = null;

    // The listener is cleared so the button no longer references the released activity.
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
