/*
 * Shows a loading dialog whose icon spins without stopping from the moment the dialog is created.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.manridy.applib.view.dialog.BaseDialog1;
import com.dradafen.iot.R;

public class AlertLoadingDialog extends BaseDialog1 {
    private Context mContext;

    public AlertLoadingDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_loading);
        ImageView imageView = (ImageView) findViewById(R.id.alert_icon);
        TextView textView = (TextView) findViewById(R.id.alert_content);
        RotateAnimation rotateAnimation = getRotateAnimation();
        // The animation starts only if the layout contains the icon view.
        if (imageView != null) {
            imageView.startAnimation(rotateAnimation);
        }
    }

    /**
     * Builds one full turn about the view's centre (0.5 of its own width and height). The linear
     * interpolator keeps the speed constant, each turn takes 1.5 seconds and it repeats without
     * end. fillAfter keeps the final transformation once the animation ends.
     */
    @NonNull
    private RotateAnimation getRotateAnimation() {
        RotateAnimation rotate = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        rotate.setInterpolator(lir);
        rotate.setDuration(1500);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        return rotate;
    }
}
