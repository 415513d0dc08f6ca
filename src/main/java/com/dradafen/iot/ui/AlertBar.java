/*
 * A dismissible message strip: showAlertMsg fills the text, makes the bar visible and slides it in
 * with the top_in animation, while tapping its button plays bottom_out and hides the bar with
 * GONE. Both child views are looked up once in init, so view_alert_bar must contain alert_content
 * and alert_button.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradafen.iot.R;

public class AlertBar extends RelativeLayout {
    TextView itemContent;
    ImageView itemButton;
    Context mContext;
    public AlertBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Inflating with this as root attaches the layout's children directly to the bar.
        View v = View.inflate(context, R.layout.view_alert_bar, this);
        itemContent = (TextView) v.findViewById(R.id.alert_content);
        itemButton = (ImageView) v.findViewById(R.id.alert_button);
        itemButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertBar.this.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.bottom_out));
                AlertBar.this.setVisibility(GONE);
            }
        });
    }

    public void showAlertMsg(String msg){
        itemContent.setText(msg);
        setVisibility(VISIBLE);
        startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.top_in));
    }

}
