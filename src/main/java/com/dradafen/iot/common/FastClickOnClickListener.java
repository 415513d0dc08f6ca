package com.dradafen.iot.common;

import android.view.View;

/**
 * Click listener that drops repeated taps on the same view within the debounce interval and passes
 * the others to OnClick.
 */
public abstract class FastClickOnClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        int key = v == null ? 0 : v.getId();
        if (ButtonFastUtil.isFastDoubleClick(key)) {
            return;
        }
        OnClick(v);
    }

    public abstract void OnClick(View v);
}
