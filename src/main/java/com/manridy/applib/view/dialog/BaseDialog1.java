package com.manridy.applib.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog without a title centred on the screen, 80% of the screen width, on a transparent window
 * background (the layout draws its own). Subclasses call super.onCreate and then setContentView.
 */
public class BaseDialog1 extends Dialog {

    private static final float WIDTH_RATIO = 0.8f;

    public BaseDialog1(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Size and place the window here: setContentView resets a floating window to wrap_content. */
    @Override
    protected void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.CENTER);
            int width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * WIDTH_RATIO);
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }
}
