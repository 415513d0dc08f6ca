/*
 * Connects a Switch2WifiActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's fields and sends clicks on five views to the activity's
 * onViewClicked(View); unbind reverses both steps. The one-argument form searches the window's
 * decor view, so the activity's content must be in place before it runs. Each clickable view is
 * also kept in a private field so unbind can detach its listener later, and unbind may run only
 * once per binding.
 */
package com.dradafen.iot.view.device.switch2;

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

public class Switch2WifiActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value marks this binding as already cleared.
     */
    private Switch2WifiActivity target;

    /**
     * Views that got a click listener, kept only so unbind can remove those listeners; tb_setting
     * is stored here even though the activity has no field for it.
     */
    private View btnOnoff1ClickView;
    private View btnOnoff2ClickView;
    private View impClockClickView;
    private View impTimerClickView;
    private View tbSettingClickView;

    @UiThread
    public Switch2WifiActivity_ViewBinding(Switch2WifiActivity target) {
        // Uses the decor view as the search root, so every id below must be inside the window's
        // view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Switch2WifiActivity_ViewBinding(final Switch2WifiActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, with this description in its message,
        // when R.id.btn_onoff_1 is absent, so a layout without the button fails at bind time.
        view = Utils.findRequiredView(source, R.id.btn_onoff_1, "field 'btnOnoff1' and method 'onViewClicked'");
        // castView checks the class, so a view of another type under this id also raises
        // IllegalStateException.
        target.btnOnoff1 = Utils.castView(view, R.id.btn_onoff_1, "field 'btnOnoff1'", ImageButton.class);
        btnOnoff1ClickView = view;
        // DebouncingOnClickListener drops clicks that arrive before the previous click has been
        // released on the main thread, so a double tap reaches the activity once. Every button
        // shares onViewClicked, and the activity tells them apart by the clicked view.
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
        // The imp_clock id fills the impTime field; the id and the field name differ.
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
        target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
        // tb_setting is looked up only to attach the click handler, and no activity field receives
        // it.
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
        Switch2WifiActivity target = this.target;
        // A second unbind call fails here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drops the activity's references to the bound views.
        target.btnOnoff1 = null;
        target.btnOnoff2 = null;
        target.impTime = null;
        target.impTimer = null;
        target.llBg = null;
        target.tbTitle = null;

        // Each listener's anonymous class holds the activity, so the listener is removed before
        // the stored view is cleared.
        btnOnoff1ClickView.setOnClickListener(null);
        btnOnoff1ClickView = null;
        btnOnoff2ClickView.setOnClickListener(null);
        btnOnoff2ClickView = null;
        impClockClickView.setOnClickListener(null);
        impClockClickView = null;
        impTimerClickView.setOnClickListener(null);
        impTimerClickView = null;
        tbSettingClickView.setOnClickListener(null);
        tbSettingClickView = null;
    }
}
