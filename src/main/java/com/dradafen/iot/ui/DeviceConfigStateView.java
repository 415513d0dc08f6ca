/*
 * A status line of one icon and one text that shows the stage of a device configuration. init
 * reads the icons, texts and starting state from XML attributes, falling back to default icons
 * when none are given. setConfigState stores a state, and updateView redraws the icon, text,
 * colour and rotation for it. Only the two- and three-argument constructors run init.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;

public class DeviceConfigStateView extends RelativeLayout {

    // 配置状态
    // 最终状态定义为：成功，异常
    // 过程状态定义为：等待结果，配置中，配网成功(蓝牙)
    public static final int CONFIG_STATE_WAITING = 0;
    public static final int CONFIG_STATE_EXECUTING = 1;
    public static final int CONFIG_STATE_ERROR = 2;
    public static final int CONFIG_STATE_SUCCESS = 3;
    public static final int CONFIG_STATE_BLE_SUCCESS = 4;

    private int stateExecutingIcon;
    private String stateExecutingText;
    private int stateWaitIcon;
    private String stateWaitText;
    private int stateErrorIcon;
    private String mStateErrorText;
    private int stateSuccessIcon;
    private String mStateSuccessText;
    /**
     * Text colours are opaque ARGB ints; success reuses waitTextColor, so only executing and error
     * get their own colour.
     */
    private int waitTextColor = 0xFF333333;
    private int executingTextColor = 0xFF6ac5ff;
    private int errorTextColor = 0xFFff0101;
    private int mCurrentState;


    private ImageView mImageView;
    private TextView mTextView;


    public DeviceConfigStateView(Context context) {
        super(context);
    }

    public DeviceConfigStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    public DeviceConfigStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        View inflate = View.inflate(context, R.layout.view_config_state, this);
        mImageView = inflate.findViewById(R.id.ic_progress);
        mTextView = inflate.findViewById(R.id.tv_progress);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeviceConfigStateView);
        stateWaitIcon = a.getResourceId(R.styleable.DeviceConfigStateView_state_wait_icon, R.mipmap.icon_trasfer);
        stateExecutingIcon = a.getResourceId(R.styleable.DeviceConfigStateView_state_executing_icon, R.mipmap.ic_config_loading);
        stateErrorIcon = a.getResourceId(R.styleable.DeviceConfigStateView_state_error_icon, R.mipmap.ic_info_close);
        stateSuccessIcon = a.getResourceId(R.styleable.DeviceConfigStateView_state_success_icon, R.mipmap.ic_right);
        // Texts have no default: an attribute left out gives null, and the TextView then shows
        // empty text.
        stateWaitText = a.getString(R.styleable.DeviceConfigStateView_state_wait_text);
        stateExecutingText = a.getString(R.styleable.DeviceConfigStateView_state_executing_text);
        mStateErrorText = a.getString(R.styleable.DeviceConfigStateView_state_error_text);
        mStateSuccessText = a.getString(R.styleable.DeviceConfigStateView_state_success_text);
        mCurrentState = a.getInt(R.styleable.DeviceConfigStateView_current_state, CONFIG_STATE_WAITING);
        // The starting state is applied before recycle, once every icon and text has been read.
        setConfigState(mCurrentState);


        // The TypedArray goes back to a shared pool and must not be read after this.
        a.recycle();
    }


    public void setConfigState(int state) {
        this.mCurrentState = state;
        updateView();
    }

    private void updateView() {
        // A value outside the five constants matches no case and leaves the view as it was.
        switch (mCurrentState) {
            case CONFIG_STATE_WAITING:
                mImageView.clearAnimation();
                mImageView.setImageResource(stateWaitIcon);
                mTextView.setText(stateWaitText);
                mTextView.setTextColor( waitTextColor);
                break;
            case CONFIG_STATE_EXECUTING:
                mImageView.setImageResource(stateExecutingIcon);
                mTextView.setText(stateExecutingText);
                // setAnimation only attaches the rotation, which starts when the view is next
                // drawn; the other cases call clearAnimation to stop it.
                mImageView.setAnimation(AnimationUtils.getRotateAnimation());
                mTextView.setTextColor( executingTextColor);
                break;
            case CONFIG_STATE_ERROR:
                mImageView.clearAnimation();
                mImageView.setImageResource(stateErrorIcon);
                mTextView.setText(mStateErrorText);
                mTextView.setTextColor( errorTextColor);
                break;
            case CONFIG_STATE_SUCCESS:
                mImageView.clearAnimation();
                mImageView.setImageResource(stateSuccessIcon);
                mTextView.setText(mStateSuccessText);
                mTextView.setTextColor( waitTextColor);
                break;
            case CONFIG_STATE_BLE_SUCCESS:
                mImageView.clearAnimation();
                // This case hides both icon and text instead of showing a result; none of the
                // other cases set visibility back.
                mImageView.setVisibility(INVISIBLE);
                mTextView.setVisibility(INVISIBLE);
                mTextView.setVisibility(INVISIBLE);
                break;

        }

    }
}
