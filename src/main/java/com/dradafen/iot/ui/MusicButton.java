/*
 * Image view that starts an endless rotation when it becomes selected and clears it when
 * deselected.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.dradafen.iot.common.AnimationUtils;

/**
 * Image that keeps turning while it is selected (the running fan).
 */
public class MusicButton extends AppCompatImageView {

    public MusicButton(Context context) {
        super(context);
    }

    public MusicButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        // Read before super.setSelected, which would make isSelected equal selected. Setting the
        // same state again leaves the animation untouched.
        boolean changed = selected != isSelected();
        super.setSelected(selected);
        if (!changed) {
            return;
        }
        if (selected) {
            startAnimation(AnimationUtils.getRotateAnimationInfinite(2000));
        } else {
            clearAnimation();
        }
    }
}
