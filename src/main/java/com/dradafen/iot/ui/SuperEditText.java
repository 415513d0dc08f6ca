/*
 * An input row, inflated from a layout, that the super_edit_type attribute puts once into one of
 * five modes: plain with a clear button, password with a show/hide toggle, verification code with
 * a code button and its own clear icon, digits of at most six characters, or plain with a left
 * title. The view is its own TextWatcher and click listener. afterTextChanged shows or hides the
 * clear icon of the current mode, and clicks on the icons clear the text or switch password
 * masking. Text events and password visibility changes are passed on to an optional
 * OnTextEditListener. The isLook flag holds the password state and is shared by onClick,
 * setPasswordVisible and setLook.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.manridy.applib.utils.ScreenUtils;
import com.dradafen.iot.R;

/**
 * 功能描述 添加编辑框
 */
public class SuperEditText extends RelativeLayout implements TextWatcher, View.OnClickListener {
    private static final String TAG ="SuperEditText";
    View view;
    private EditText edContent;

    private ImageView ivIcon;
    private ImageView ivHelp;
    private ImageView ivHelp2;
    private String editHint;
    private boolean isLook;//当前编辑框展示内容状态（明文密文）
    private RelativeLayout rlCode;
    private int editType;           //编辑类型

    /**
     * editType read from super_edit_type is compared with these values; any other value skips all
     * type-specific setup in init.
     */
    private final int EDIT_TYPE_NORMAL =0;
    private final int EDIT_TYPE_PASSWORD =1;
    private final int EDIT_TYPE_CODE =2;
    private final int EDIT_TYPE_NUMBER =3;
    private final int EDIT_TYPE_NORMAL_LEFT_TITLE =4;
    private TextView tvCode;
    private int editIcon;
    private View.OnClickListener onCodeClickListener;
    private TextView tvLine;
    private int editBackground;

    private TextView tvLeftTitle;
    private String leftTitle;
    private OnTextEditListener mOnTextEditListener;

    public SuperEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context,attrs);
    }

    /**
     * View.inflate with this as root attaches the layout's children to this RelativeLayout and
     * returns this. init calls it before every findViewById, so an override must inflate a layout
     * containing all the super_* ids.
     */
    protected void initView(Context context){
        view = View.inflate(context, R.layout.view_super_edit_text, this);

    }

    /**
     * The order is fixed: inflate, find child views, read attributes, configure by type, then do
     * the setup common to every type. An absent type gives 0 (normal), an absent icon gives 0, and
     * an absent background gives -1, which below means "keep the underline".
     */
    private void init(Context context, AttributeSet attrs) {
        initView(context);
        edContent = (EditText)view.findViewById(R.id.super_content);
        ivIcon = (ImageView)view.findViewById(R.id.super_icon);
        ivHelp = (ImageView)view.findViewById(R.id.super_help);
        ivHelp2 = (ImageView)view.findViewById(R.id.super_help2);
        rlCode = (RelativeLayout)view.findViewById(R.id.super_code_view);
        tvCode = (TextView)view.findViewById(R.id.super_code_text);
        tvLine = (TextView)view.findViewById(R.id.super_line);
        tvLine = (TextView) view.findViewById(R.id.super_line);

        tvLeftTitle = (TextView)view.findViewById(R.id.super_left_title);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SuperEditText);
        editType = typedArray.getInt(R.styleable.SuperEditText_super_edit_type, 0);
        editIcon = typedArray.getResourceId(R.styleable.SuperEditText_super_edit_icon, 0);
        editBackground = typedArray.getResourceId(R.styleable.SuperEditText_super_edit_background, -1);
        editHint = typedArray.getString(R.styleable.SuperEditText_super_edit_hint);
        leftTitle = typedArray.getString(R.styleable.SuperEditText_super_left_title);

        // Normal mode: the delete icon starts as set in the layout, and afterTextChanged shows it
        // only while there is text.
        if (editType==EDIT_TYPE_NORMAL){
            ivHelp.setImageResource(R.mipmap.ic_delete);
            edContent.addTextChangedListener(this);
            ivHelp.setOnClickListener(this);
        }else if (editType==EDIT_TYPE_PASSWORD){
            ivHelp.setVisibility(VISIBLE);
            ivHelp.setImageResource(R.mipmap.ic_pwd_hide);
            edContent.addTextChangedListener(this);
            ivHelp.setOnClickListener(this);

            edContent.setInputType(InputType.TYPE_CLASS_TEXT);
            edContent.setTypeface(Typeface.DEFAULT);
            edContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }else if (editType==EDIT_TYPE_CODE){
            ivHelp.setVisibility(GONE);
            rlCode.setVisibility(VISIBLE);
            edContent.addTextChangedListener(this);
            ivHelp2.setOnClickListener(this);
        }else if (editType==EDIT_TYPE_NUMBER){
            ivHelp.setImageResource(R.mipmap.ic_delete);
            edContent.setInputType(InputType.TYPE_CLASS_NUMBER);
            // setFilters replaces any existing filters, so digits mode takes at most 6 characters,
            // e.g. a seventh typed digit is dropped.
            edContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            edContent.addTextChangedListener(this);
            ivHelp.setOnClickListener(this);
        }else if (editType==EDIT_TYPE_NORMAL_LEFT_TITLE){
            tvLeftTitle.setVisibility(VISIBLE);
            ivHelp.setImageResource(R.mipmap.ic_delete);
            edContent.addTextChangedListener(this);
            ivHelp.setOnClickListener(this);
            // 70 dp of left margin moves the edit field past the left title shown here.
            setEditTextMarginStart(70);
            tvLeftTitle.setText(leftTitle);
        }
        // A custom background replaces the separator line, so the line is hidden only when the
        // attribute was given.
        if (editBackground != -1){
            tvLine.setVisibility(GONE);
            setBackgroundResource(editBackground);
        }
        // This is registered for every type; the handler only forwards to onCodeClickListener when
        // one is set.
        rlCode.setOnClickListener(this);
        ivIcon.setImageResource(editIcon);
        edContent.setHint(editHint);
        // The TypedArray is recycled only after every attribute has been read.
        typedArray.recycle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.super_code_view:  //点击验证码
                if(onCodeClickListener!= null){
                    onCodeClickListener.onClick(view);
                }
                break;
            // Code-mode clear: empties the field and hides its own icon. afterTextChanged also
            // hides both icons once the text is empty.
            case R.id.super_help2:      //清空编辑框，验证码界面

                edContent.setText("");
                ivHelp2.setVisibility(GONE);
                break;
            // For normal, digits and left-title modes this clears the field. For password it flips
            // masking. Trace from masked (isLook false): the listener gets false, the icon becomes
            // ic_pwd_visible, the text turns plain, and isLook becomes true.
            case R.id.super_help:       //清空编辑框，一般数字，普通编辑

                if (editType==EDIT_TYPE_NORMAL||editType==EDIT_TYPE_NUMBER||editType==EDIT_TYPE_NORMAL_LEFT_TITLE) {
                    edContent.setText("");
                    ivHelp.setVisibility(GONE);
                }
                else if (editType==EDIT_TYPE_PASSWORD){
                    // The listener receives isLook before it is flipped, i.e. the previous state,
                    // not the new one.
                    if (mOnTextEditListener!=null){
                        mOnTextEditListener.onTextVisibleChanged(isLook);
                    }

                    ivHelp.setImageResource(isLook ? R.mipmap.ic_pwd_hide : R.mipmap.ic_pwd_visible);
                    edContent.setTransformationMethod(isLook ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
                    // The cursor is put back at the end of the text after the transformation is
                    // swapped.
                    edContent.setSelection(edContent.getText().length());
                    isLook = !isLook;
                }

                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (mOnTextEditListener!=null){
            mOnTextEditListener.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (mOnTextEditListener!=null){
            mOnTextEditListener.onTextChanged(s, start, before, count);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mOnTextEditListener!=null){
            mOnTextEditListener.afterTextChanged(s);
        }
        if (editType == EDIT_TYPE_PASSWORD)return;
        if (s.length()==0){
            ivHelp.setVisibility(GONE);
            ivHelp2.setVisibility(GONE);
        }else {
            // With text present, each mode shows only its own clear icon: ivHelp for normal,
            // digits and left title, and ivHelp2 for code.
            if (editType==EDIT_TYPE_NORMAL||editType==EDIT_TYPE_NUMBER||editType==EDIT_TYPE_NORMAL_LEFT_TITLE){
                ivHelp.setVisibility(VISIBLE);
            }else if (editType==EDIT_TYPE_CODE){
                ivHelp2.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Callbacks forwarded from the inner EditText's TextWatcher, plus onTextVisibleChanged, which
     * reports isLook as it was before a toggle by click.
     */
    public interface OnTextEditListener{
        void beforeTextChanged(CharSequence s, int start, int count, int after);
        void onTextChanged(CharSequence s, int start, int before, int count);
        void afterTextChanged(Editable s);
        void onTextVisibleChanged(boolean isVisible);
    }

    public void setOnCodeClickListener(View.OnClickListener onCodeClickListener) {
        this.onCodeClickListener = onCodeClickListener;
    }

    /**
     * ivHelp visibility follows only the enable flag here, not the text; the next afterTextChanged
     * in a non-password mode sets it from the text length again.
     */
    public void setEnable(boolean enable){
        edContent.setEnabled(enable);
        ivHelp2.setEnabled(enable);
        ivHelp.setEnabled(enable);
        ivHelp.setVisibility(enable?VISIBLE:GONE);
    }

    /**
     * Focuses the field and puts the cursor after the last character.
     */
    public void setSelection(){
        edContent.requestFocus();
        edContent.setSelection(edContent.getText().length());
    }

    public int getEditIcon() {
        return editIcon;
    }

    /**
     * Keeps the stored id and the shown image in step; getEditIcon returns whatever was last set
     * here or read from XML.
     */
    public void setEditIcon(int editIcon) {
        this.editIcon = editIcon;
        ivIcon.setImageResource(editIcon);
    }

    /**
     * A disabled code button does not fire clicks, so onCodeClickListener is not reached until
     * isEnable is true again.
     */
    public void setTvCode(String code,boolean isEnable){
        tvCode.setText(code);
        rlCode.setEnabled(isEnable);
    }
    public String getEditText(){
        return edContent.getText().toString();
    }

    public EditText getEdContent() {
        return edContent;
    }

    public void setEditTextHint(String text){
        edContent.setHint(text);
    }

    public void setEditTextHint(int strResId){
        edContent.setHint(strResId);
    }

    public void setEditText(String text){
        edContent.setText(text);
    }

    public void setInputType(int type){
        edContent.setInputType(type);
    }
    /**
     * Replaces every filter on the field, including the 6-character limit set for digits mode.
     */
    public void setInputFilter(int length){
        edContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }



    /**
     * LayoutParams here resolves to RelativeLayout.LayoutParams, matching the field's parent. The
     * argument is in dp and is converted with ScreenUtils.dp2px. It sets leftMargin, not the start
     * margin.
     */
    public void setEditTextMarginStart(int marginStart){
        LayoutParams params = (LayoutParams) edContent.getLayoutParams();
        params.leftMargin = ScreenUtils.dp2px(getContext(),marginStart);
        edContent.setLayoutParams(params);

    }

    /**
     * Does the same flip as a click on the password toggle, but without notifying
     * mOnTextEditListener.
     */
    public void setPasswordVisible(){
        ivHelp.setImageResource(isLook ? R.mipmap.ic_pwd_hide : R.mipmap.ic_pwd_visible);
        edContent.setTransformationMethod(isLook ? PasswordTransformationMethod.getInstance() : HideReturnsTransformationMethod.getInstance());
        edContent.setSelection(edContent.getText().length());
        isLook = !isLook;
    }

    public boolean isLook() {
        return isLook;
    }

    /**
     * Changes only the flag; the icon and masking stay as they are until the next toggle, which
     * derives its new state from this value.
     */
    public void setLook(boolean look) {
        isLook = look;
    }

    public OnTextEditListener getOnTextEditListener() {
        return mOnTextEditListener;
    }

    public void setOnTextEditListener(OnTextEditListener onTextEditListener) {
        mOnTextEditListener = onTextEditListener;
    }
}
