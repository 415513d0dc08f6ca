/*
 * Connects a Switch3WifiActivity to its layout. It resolves three on/off image buttons, the clock
 * and timer items, a background layout and a title, and stores each in the activity's fields.
 * Clicks on six views, including tb_setting, go to the activity's onViewClicked(View). The private
 * view fields keep each clickable view for unbind, which clears the activity's fields, detaches
 * every listener and may run only once.
 */
package com.dradafen.iot.view.device.switch3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpItem;

public class Switch3WifiActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; null means the bindings are already gone.
     */
    private Switch3WifiActivity target;

    /**
     * Only views with click listeners are kept here, so unbind can reach even tb_setting, which
     * has no activity field.
     */
    private View btnOnoff1ClickView;
    private View btnOnoff2ClickView;
    private View btnOnoff3ClickView;
    private View impClockClickView;
    private View impTimerClickView;
    private View tbSettingClickView;

    @UiThread
    public Switch3WifiActivity_ViewBinding(Switch3WifiActivity target) {
        // Passes the decor view as the search root, so it only works after the activity's content
        // view exists.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Switch3WifiActivity_ViewBinding(final Switch3WifiActivity target, View source) {
        this.target = target;

        View view;
        // If btn_onoff_1 is missing from source, findRequiredView throws IllegalStateException
        // naming the field and method in this description.
        view = Utils.findRequiredView(source, R.id.btn_onoff_1, "field 'btnOnoff1' and method 'onViewClicked'");
        // castView raises IllegalStateException if the view under this id is not an ImageButton.
        target.btnOnoff1 = Utils.castView(view, R.id.btn_onoff_1, "field 'btnOnoff1'", ImageButton.class);
        btnOnoff1ClickView = view;
        // The debouncing listener ignores a click that comes before the previous one has been
        // released on the main thread. All three on/off buttons share onViewClicked and are told
        // apart by the view passed in.
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_onoff_2, "field 'btnOnoff2' and method 'onViewClicked'");
        target.btnOnoff2 = Utils.castView(view, R.id.btn_onoff_2, "field 'btnOnoff2'", ImageButton.class);
        btnOnoff2ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_onoff_3, "field 'btnOnoff3' and method 'onViewClicked'");
        target.btnOnoff3 = Utils.castView(view, R.id.btn_onoff_3, "field 'btnOnoff3'", ImageButton.class);
        btnOnoff3ClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The imp_clock id is stored in the impTime field, not in a field named after the clock.
        view = Utils.findRequiredView(source, R.id.imp_clock, "field 'impTime' and method 'onViewClicked'");
        target.impTime = Utils.castView(view, R.id.imp_clock, "field 'impTime'", ImpItem.class);
        impClockClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.imp_timer, "field 'impTimer' and method 'onViewClicked'");
        target.impTimer = Utils.castView(view, R.id.imp_timer, "field 'impTimer'", ImpItem.class);
        impTimerClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // These two views are only stored and get no click listener, so unbind has no listener to
        // remove for them.
        target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
        // Looked up only for its click handler; no activity field receives tb_setting.
        view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
        tbSettingClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {  
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        Switch3WifiActivity target = this.target;
        // Calling unbind twice throws here, because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears every activity field the constructor set, seven in all.
        target.btnOnoff1 = null;
        target.btnOnoff2 = null;
        target.btnOnoff3 = null;
        target.impTime = null;
        target.impTimer = null;
        target.llBg = null;
        target.tbTitle = null;

        // Each listener's anonymous class holds the activity, so it is removed before the stored
        // view reference is dropped.
        btnOnoff1ClickView.setOnClickListener(null);
        btnOnoff1ClickView = null;
        btnOnoff2ClickView.setOnClickListener(null);
        btnOnoff2ClickView = null;
        btnOnoff3ClickView.setOnClickListener(null);
        btnOnoff3ClickView = null;
        impClockClickView.setOnClickListener(null);
        impClockClickView = null;
        impTimerClickView.setOnClickListener(null);
        impTimerClickView = null;
        tbSettingClickView.setOnClickListener(null);
        tbSettingClickView = null;
    }
}
