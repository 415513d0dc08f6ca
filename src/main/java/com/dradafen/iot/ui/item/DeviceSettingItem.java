/*
 * A settings row view that inflates its own layout, reads its title, content, icon, toggle and
 * background style from XML attributes, and lets callers change each part at runtime. The content
 * text and the icon share one slot: setItemContent and setItemIcon each show one and hide the
 * other. The toggle's on image is fixed at inflation, so setToggleIcon switches between that image
 * and the fixed off image.
 */
package com.dradafen.iot.ui.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manridy.applib.utils.ScreenUtils;
import com.dradafen.iot.R;

public class DeviceSettingItem extends RelativeLayout {


    /**
     * Background types read into ItemBgType. The default, -1, matches none of them and keeps the
     * backgrounds as inflated.
     */
    public static final int ITEM_BG_TOP = 0;
    public static final int ITEM_BG_CENTER = 1;
    public static final int ITEM_BG_BOTTOM = 2;
    public static final int ITEM_BG_SINGLE = 3;
    public static final int ITEM_BG_ITEM = -1;
    TextView itemTitle;
    TextView itemContent;
    TextView itemLine;
    ImageView itemNext;
    ImageView itemIcon;
    ImageView itemSelect;
    ImageView itemToggle;
    private int resToggleSelectedIcon;

    public DeviceSettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Inflating with this as the root returns the item itself, so mView's background is this
        // view's background.
        View mView = View.inflate(context, R.layout.item_device_setting, this);
        itemTitle = (TextView)mView.findViewById(R.id.item_title);
        itemContent = (TextView) mView.findViewById(R.id.item_content);
        itemLine = (TextView) mView.findViewById(R.id.item_line);
        itemIcon = (ImageView) mView.findViewById(R.id.item_icon);
        itemNext = (ImageView) mView.findViewById(R.id.item_next);
        itemSelect = (ImageView) mView.findViewById(R.id.item_select);
        itemToggle = (ImageView) mView.findViewById(R.id.item_toggle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeviceSettingItem);
        String title = a.getString(7);
        String content = a.getString(1);
        // For every visibility flag, true shows the view and false removes it. The next arrow,
        // line and content are shown by default; the select mark and toggle are hidden by default.
        boolean itemNextGone=a.getBoolean(5,true);
        boolean itemSelectGone=a.getBoolean(6,false);
        boolean itemLineGone=a.getBoolean(4,true);
        boolean itemContentGone=a.getBoolean(2,true);
        boolean itemToggleGone=a.getBoolean(9,false);
        int IconRes=a.getResourceId(3,0);
        // Stored so setToggleIcon can reuse the on image chosen for this item.
        resToggleSelectedIcon = a.getResourceId(8, R.mipmap.aroma_switch_on);
        int ItemBgType=a.getInteger(0,ITEM_BG_ITEM);
        if (ItemBgType==ITEM_BG_TOP) {
            mView.setBackgroundResource(R.mipmap.bg_item_top);
            // The inner row background is cleared so only the background set just above shows.
            mView.findViewById(R.id.rl_item).setBackground(null);
        } else if (ItemBgType==ITEM_BG_CENTER) {
            mView.setBackgroundResource(R.mipmap.bg_item_center);
            mView.findViewById(R.id.rl_item).setBackground(null);
        } else if (ItemBgType==ITEM_BG_BOTTOM) {
            mView.setBackgroundResource(R.mipmap.bg_item_bottom);
            mView.findViewById(R.id.rl_item).setBackground(null);
        } else if (ItemBgType==ITEM_BG_SINGLE){
            mView.setBackgroundResource(R.mipmap.bg_item_single);
            mView.findViewById(R.id.rl_item).setBackground(null);
            // Only the single style moves the toggle, to 18dp from the right. The cast requires
            // the toggle to sit directly in a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) itemToggle.getLayoutParams();
            layoutParams.rightMargin = ScreenUtils.dp2px(getContext(),18);
            itemToggle.setLayoutParams(layoutParams);
        }

        itemTitle.setText(title);
        itemContent.setText(content);
        itemLine.setVisibility(itemLineGone?VISIBLE:GONE);
        itemNext.setVisibility(itemNextGone ?VISIBLE:GONE);
        itemSelect.setVisibility(itemSelectGone?VISIBLE:GONE);
        itemContent.setVisibility(itemContentGone?VISIBLE:GONE);
        itemToggle.setVisibility(itemToggleGone?VISIBLE:GONE);

        RelativeLayout.LayoutParams layoutParams = (LayoutParams) itemContent.getLayoutParams();
        // Content sits 13dp from the right when the arrow is shown and 17dp when it is removed.
        layoutParams.rightMargin = ScreenUtils.dp2px(getContext(),itemNextGone ?13:17);
        itemContent.setLayoutParams(layoutParams);

        // A non-zero icon hides the content that was set just above, even when the content flag
        // asked for it to be shown.
        if (IconRes!=0)setItemIcon(IconRes);

        // Recycled last, after every attribute has been read.
        a.recycle();
    }

    public void setItemContent(String content){
        // Showing content hides the icon, the reverse of setItemIcon.
        itemIcon.setVisibility(GONE);
        itemContent.setVisibility(VISIBLE);
        itemContent.setText(content);
    }

    public void setItemIcon(int IconRes){
        itemContent.setVisibility(GONE);
        itemIcon.setVisibility(VISIBLE);
        itemIcon.setImageResource(IconRes);
    }

    public void setToggleIcon(boolean isOpen){
        // The off state always uses the fixed off image, whatever on image was set in XML.
        itemToggle.setImageResource(isOpen ?resToggleSelectedIcon : R.mipmap.aroma_switch_off);
    }

    public void setToggleIconDisable(boolean isInit){
        // Uses a separate disabled image when isInit is true, and the normal off image otherwise.
        itemToggle.setImageResource(isInit ?R.mipmap.ic_open_disable : R.mipmap.aroma_switch_off);
    }

    public void setToggleIconGone() {
        // Clears the image only; the toggle keeps its visibility and its click listener.
        itemToggle.setImageResource(0);
    }

    public void setToggleClickedListener(OnClickListener listener){
        itemToggle.setOnClickListener(listener);
    }

    public void setItemTitle(@StringRes int title) {
        itemTitle.setText(title);
    }

    public void setItemTitle(String title) {
        itemTitle.setText(title);
    }

    public TextView getItemLine() {
        return itemLine;
    }

    public TextView getContentTextView(){
        return itemContent;
    }

    public void setItemSelect(boolean show){
        itemSelect.setVisibility(show?VISIBLE:GONE);
    }

    public String getContent(){
        return itemContent.getText().toString();
    }


    public void setItemNextVisible(boolean isVisable){
        // INVISIBLE keeps the arrow's space, unlike setItemNextGone, which removes it. In both
        // methods, true shows the arrow.
        itemNext.setVisibility(isVisable?VISIBLE:INVISIBLE);
    }
    public void setItemNextGone(boolean isGone){
        itemNext.setVisibility(isGone?VISIBLE:GONE);
    }

    public void setItemIconRightMargin(int margin){
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) itemIcon.getLayoutParams();
        // margin is given in dp and converted to pixels.
        layoutParams.rightMargin = ScreenUtils.dp2px(getContext(),margin);
        itemIcon.setLayoutParams(layoutParams);
    }


}
