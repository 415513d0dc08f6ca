/*
 * Binds RecommendEditActivity's title, hint, scene image, auto list and add button as fields, and
 * routes add-button taps to onViewClicked(), which takes no view. The one-argument constructor
 * searches the window's decor view and so needs the content view set first. Unbind clears the five
 * fields and the listener, and throws if the bindings are already gone.
 */
package com.dradafen.iot.view.auto.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds RecommendEditActivity's views by id and wires its click handlers; unbind clears them.
 */
public class RecommendEditActivity_ViewBinding implements Unbinder {
  private RecommendEditActivity target;

  private View btAddView;

  @UiThread
  public RecommendEditActivity_ViewBinding(RecommendEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendEditActivity_ViewBinding(final RecommendEditActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.ivScene = Utils.findRequiredViewAsType(source, R.id.iv_scene, "field 'ivScene'", ImageView.class);
    target.rvAuto = Utils.findRequiredViewAsType(source, R.id.rv_auto, "field 'rvAuto'", RecyclerView.class);
    View view;
    // bt_add is found once and serves both as the btAdd field and as the click source; the cast to
    // the field throws unless the view is a Button.
    view = Utils.findRequiredView(source, R.id.bt_add, "field 'btAdd' and method 'onViewClicked'");
    target.btAdd = Utils.castView(view, R.id.bt_add, "field 'btAdd'", Button.class);
    btAddView = view;
    // Debounced, so a quick second tap on add is dropped until a posted reset has run, rather than
    // adding twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendEditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvHint = null;
    target.ivScene = null;
    target.rvAuto = null;
    target.btAdd = null;

    btAddView.setOnClickListener(null);
    btAddView = null;
  }
}
