package com.dradafen.iot.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;

/**
 * SuperEditText for a password that starts masked whatever edit type the layout gives it; the
 * visibility toggle of SuperEditText still works.
 */
public class SuperPasswordEditText extends SuperEditText {

    public SuperPasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        getEdContent().setTypeface(Typeface.DEFAULT);
        getEdContent().setTransformationMethod(PasswordTransformationMethod.getInstance());
        setLook(false);
    }
}
