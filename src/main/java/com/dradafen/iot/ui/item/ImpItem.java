package com.dradafen.iot.ui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradafen.iot.R;

/**
 * Menu button with an icon and a hint that is either selected or not. It reads the same attributes
 * as ImpStateItem (hint, icons, colours), which extends it with a disabled state.
 */
public class ImpItem extends RelativeLayout {

    private TextView mItemHint;
    private ImageView mItemIcon;
    private int mRes;
    private int mResSelect;
    private int mHintColor;
    private int mHintColorSelect;

    public ImpItem(Context context, AttributeSet attrs) {
        this(context, attrs, true);
    }

    /**
     * @param inflate false for subclasses that inflate and read the attributes themselves
     */
    protected ImpItem(Context context, AttributeSet attrs, boolean inflate) {
        super(context, attrs);
        if (inflate) {
            init(context, attrs);
        }
    }

    private void init(Context context, AttributeSet attrs) {
        View parent = View.inflate(context, R.layout.item_imp_menu, this);
        mItemIcon = (ImageView) parent.findViewById(R.id.item_icon);
        mItemHint = (TextView) parent.findViewById(R.id.item_hint);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImpStateItem);
        String hint = a.getString(1);
        mHintColor = a.getColor(2, 0xff404040);
        mHintColorSelect = a.getColor(4, 0xff3acafe);
        mRes = a.getResourceId(5, -1);
        mResSelect = a.getResourceId(7, -1);
        a.recycle();

        if (mRes != -1) {
            mItemIcon.setImageResource(mRes);
        }
        mItemHint.setText(hint);
        mItemHint.setTextColor(mHintColor);
    }

    /**
     * Shows the selected (true) or normal icon and hint colour.
     */
    public void setSelect(boolean select) {
        setSelected(select);
        if (mItemIcon != null) {
            int res = select ? mResSelect : mRes;
            if (res != -1) {
                mItemIcon.setImageResource(res);
            }
        }
        if (mItemHint != null) {
            mItemHint.setTextColor(select ? mHintColorSelect : mHintColor);
        }
    }
}
