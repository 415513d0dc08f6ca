/*
 * A menu item with three looks, normal, selected and disabled, each pairing an icon resource with
 * a hint colour read from XML. setState swaps the icon, the colour and the enabled state together.
 * The three-argument form then also overrides the hint text and, optionally, the icon. Clicks go
 * to one OnItemClickListener and can be followed by a press animation on the icon.
 */
package com.dradafen.iot.ui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradafen.iot.R;

public class ImpStateItem extends ImpItem {
    public static final int STATE_DISABLE = -1;
    public static final int STATE_NORMAL = 0;
    public static final int STATE_SELECTED = 1;
    TextView itemHint;
    ImageView itemIcon;

    int hintColor;
    int hintColorDisable;
    int hintColorSelect;
    int resSelect;
    int resDisable;
    int res;
    /**
     * Holds 0, which is STATE_NORMAL, until setState is called.
     */
    int state;
    boolean animation;
    View parent;

    public ImpStateItem(Context context, AttributeSet attrs) {
        super(context, attrs, false);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        parent = View.inflate(context, R.layout.item_imp_menu, this);
        itemIcon = (ImageView) parent.findViewById(R.id.item_icon);
        itemHint = (TextView) parent.findViewById(R.id.item_hint);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImpStateItem);
        // Missing icon attributes default to -1, not 0.
        res = a.getResourceId(5, -1);
        String hint = a.getString(1);
        resSelect = a.getResourceId(7, -1);
        resDisable = a.getResourceId(6, -1);
        hintColor = a.getColor(2, 0xff404040);
        hintColorSelect = a.getColor(4,0xff3acafe);
        hintColorDisable = a.getColor(3, 0xffdddddd);
        animation = a.getBoolean(0, false);

        itemIcon.setImageResource(res);
        itemHint.setText(hint);
        itemHint.setTextColor(hintColor);
        a.recycle();
    }
    /**
     * Only the hint's visibility changes; the icon is left as it is.
     */
    public void setVisiable(int visibility){
        itemHint.setVisibility(visibility);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        if (state == STATE_NORMAL) {
            itemIcon.setImageResource(res);
            itemHint.setTextColor(hintColor);
            setEnabled(true);
            setClickable(true);
        } else if (state == STATE_SELECTED) {
            itemIcon.setImageResource(resSelect);
            itemHint.setTextColor(hintColorSelect);
            setEnabled(true);
            setClickable(true);
        } else {
            itemIcon.setImageResource(resDisable);
            itemHint.setTextColor(hintColorDisable);
            setEnabled(false);
            setClickable(false);
        }
    }

    public void setState(int state,int stateRes,int stringRes){
        setState(state);

        // A zero string id falls back to the cmd_mode text rather than keeping the current hint.
        if (stringRes!=0) itemHint.setText(stringRes);
        else {
            itemHint.setText(R.string.cmd_mode);
        }

        // A non-zero stateRes replaces the icon that setState just chose.
        if (stateRes != 0) {
            itemIcon.setImageResource(stateRes);
        }

    }
   OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
        // Each call replaces the view's click listener. The stored listener is checked again when
        // a click happens.
        setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClicked(ImpStateItem.this);
                    // The animation runs after the callback, and only when a listener is set.
                    if (animation) {
                        itemIcon.startAnimation(
                                AnimationUtils.loadAnimation(getContext(), R.anim.img_press));
                    }
                }
            }
        });
    }

    public ImageView getItemIcon() {
        return itemIcon;
    }

    public interface OnItemClickListener {
        void onClicked(View item);
    }
}
