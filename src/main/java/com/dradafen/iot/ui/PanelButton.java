package com.dradafen.iot.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.dradafen.iot.R;

/**
 * Key of the scene panel that shows whether a scene is bound to it.
 */
public class PanelButton extends AppCompatTextView {


    public PanelButton(Context context) {
        super(context);
    }

    public PanelButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCheck(boolean check) {
        setSelected(check);
        setTextColor(ContextCompat.getColor(getContext(), check ? R.color.text_select : R.color.text_hint));
    }
}
