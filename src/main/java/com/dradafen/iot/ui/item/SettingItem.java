/*
 * A settings row with a title, hint text, icon, next arrow and a red count badge, set up from XML
 * attributes and adjusted through setters. The background type picks one of four images, and
 * setMessageTip sizes and fills the badge from a count. The margin and size setters take dp values
 * and convert them to pixels.
 */
package com.dradafen.iot.ui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manridy.applib.utils.ScreenUtils;
import com.dradafen.iot.R;

/**
*            自定义说明item
*/

public class SettingItem extends RelativeLayout {

    public static final int ITEM_BG_TOP = 0;
    public static final int ITEM_BG_CENTER = 1;
    public static final int ITEM_BG_BOTTOM = 2;
    public static final int ITEM_BG_SINGLE = 3;
    /**
     * The inflated root, which is this item itself, because inflating with a non-null root returns
     * that root.
     */
    View view;
    TextView itemTitle;
    TextView itemHint;
    ImageView itemIcon;
    ImageView itemNext;
    /**
     * Icon resource id, kept so getImageres returns what was last set. It is 0 when the attribute
     * is absent.
     */
    int Imageres;
    TextView itemTip;

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        view = View.inflate(context, R.layout.item_setting, this);
        itemTitle = (TextView)view.findViewById(R.id.item_title);
        itemHint = (TextView) view.findViewById(R.id.item_hint);
        itemIcon = (ImageView) view.findViewById(R.id.item_icon);
        itemNext = (ImageView) view.findViewById(R.id.item_next);
        itemTip = (TextView) view.findViewById(R.id.item_red_tip);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        String title = a.getString(3);
        String hint = a.getString(1);
        Imageres = a.getResourceId(2,0);
        // Here the default is the center background. A type outside 0 to 3 leaves the background
        // as inflated.
        int ItemBgType=a.getInteger(0, ITEM_BG_CENTER);
        if (ItemBgType==ITEM_BG_TOP) {
            view.setBackgroundResource(R.mipmap.bg_item_top);
        } else if (ItemBgType==ITEM_BG_CENTER) {
            view.setBackgroundResource(R.mipmap.bg_item_center);
        } else if (ItemBgType==ITEM_BG_BOTTOM) {
            view.setBackgroundResource(R.mipmap.bg_item_bottom);
        } else if (ItemBgType==ITEM_BG_SINGLE){
            view.setBackgroundResource(R.mipmap.bg_item_single);
        }

        itemTitle.setText(title);
        itemHint.setText(hint);
        itemIcon.setImageResource(Imageres);
        a.recycle();
    }

    public void setBackgroundResouce(int resouce) {
        if (view != null) {
            view.setBackgroundResource(resouce);
        }
    }

    public void setItemHint(String itemdata){
        itemHint.setText(itemdata);
    }
    public String getItemHint(){
        return itemHint.getText().toString();
    }

    public void setItemTitle(Spanned html) {
        itemTitle.setText(html);
    }
    public void setItemTitle(String title) {
        itemTitle.setText(title);
    }

    public void setItemNextVisible(boolean visible){
        if (itemNext !=null) itemNext.setVisibility(visible ? VISIBLE:INVISIBLE);
    }
    public void setItemNextGone(boolean Gone){
        // True shows the arrow and false removes it.
        if (itemNext !=null) itemNext.setVisibility(Gone ? VISIBLE:GONE);
    }

    public int getImageres() {
        return Imageres;
    }

    public void setImageres(int imageres) {
        Imageres = imageres;
        itemIcon.setImageResource(Imageres);
    }

    public void setImageVisiblity(boolean b) {
             itemIcon.setVisibility(b ? VISIBLE:GONE);
    }

    public void setItemHintMargin(int i) {
    RelativeLayout.LayoutParams layoutParams = (LayoutParams) itemHint.getLayoutParams();
        layoutParams.rightMargin = ScreenUtils.dp2px(getContext(),i);
        itemHint.setLayoutParams(layoutParams);
    }

    public void setMarginTop(int i) {
        try {
            // This only works when the parent is a LinearLayout. Any other parent, or having no
            // layout params yet, throws an exception, which is caught and logged, and the margin
            // stays unchanged.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getLayoutParams();
            layoutParams.topMargin = ScreenUtils.dp2px(getContext(),i);
            setLayoutParams(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setItemNextIcon(int defualtImg) {
        if (itemNext != null) itemNext.setImageResource(defualtImg);
    }

    public void setTipVisiable(boolean isVisiable) {
        if (itemTip != null) itemTip.setVisibility(isVisiable ? VISIBLE:GONE);
    }

    public void setMessageTip(int i) {
        // A count of zero or less hides the badge, but the size and image below are still reset.
        itemTip.setVisibility(i>0 ? VISIBLE:GONE);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) itemTip.getLayoutParams();
       // Worked cases: 5 gives an 18dp circle showing "5"; 42 gives a 27dp rectangle showing "42";
       // 150 gives a 27dp overflow image with no text.
       layoutParams.width= ScreenUtils.dp2px(getContext(),i>9 ? 27:18);
        if (i> 99){
            itemTip.setBackgroundResource(R.mipmap.ic_msg_rect_more);
        }else {
            itemTip.setBackgroundResource(i>9 ? R.mipmap.ic_msg_rect : R.mipmap.ic_msg_circle);
        }
        itemTip.setText(i>99 ? "":i+"");
        itemTip.setLayoutParams(layoutParams);
    }

    public void setIconWidth(int width) {
        if (itemIcon != null) {
            LayoutParams layoutParams = (LayoutParams) itemIcon.getLayoutParams();
            // Width and height get the same value, so the icon is always square.
            layoutParams.width = ScreenUtils.dp2px(getContext(), width);
            layoutParams.height = ScreenUtils.dp2px(getContext(), width);
            itemIcon.setLayoutParams(layoutParams);
        }
    }
}
