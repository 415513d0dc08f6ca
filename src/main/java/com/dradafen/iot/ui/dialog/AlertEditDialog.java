/*
 * Shows a full-width text-entry dialog whose field is pre-filled with a given string and limited
 * to 30 characters by an input filter. The constructors set up the window at once. onCreate
 * inflates the layout, installs the filter, wires the two buttons and opens the soft keyboard once
 * the dialog is shown. Pressing OK hands the current text to the onEditListener and cancels the
 * dialog unless clickOkCancel was turned off. A title can be given before or after creation.
 */
package com.dradafen.iot.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;

import java.nio.charset.StandardCharsets;

public class AlertEditDialog extends AlertDialog {
    private Context mContext;
    private String title = null;
    EditText mEditText;
    private String mText;
    private TextView mTitleView;
    private boolean clickOkCancel = true;
    private onEditListener mEditListener;

    /**
     * Time of the last over-length toast in milliseconds; it starts at 0, so the first overflow
     * shows a toast and later ones wait 4 seconds.
     */
    private long lastToastTime;
    private int maxByteLength = 30;
    /**
     * Trims each insertion so the result stays within the limit. It rebuilds the text the field
     * would hold (dest with dstart..dend replaced by the new source), and while that is too long
     * it drops one trailing character from the source and tries again. Example: with 28 characters
     * present and "abcde" pasted, the candidates are 33, 32, 31 and then 30 characters long, so
     * only "ab" is inserted. The returned source is what the view inserts in place of the typed
     * text.
     */
    private InputFilter inputFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                   int dstart, int dend) {
            //删除等空输入直接放行
            if (source.length() == 0) {
                return source;
            }
            try {
                boolean exceeded;
                //超出长度时逐个去掉末尾字符，直到满足限制
                do {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder(dest);
                    stringBuilder.replace(dstart, dend, source.subSequence(start, end));
                    if ("NVC".equals("NVC")) { //限制输入30位
                        // String.length() counts UTF-16 units, so a character outside the Basic
                        // Multilingual Plane takes two of the 30.
                        exceeded = stringBuilder.toString().length() > 30;
                    } else {//按字节长度，截取输入
                        exceeded = stringBuilder.toString().getBytes(StandardCharsets.UTF_8).length > maxByteLength;
                        LogUtil.d("InputFilter", "filter() called with: source = [" + source + "], start = [" + start + "], end = [" + end + "], dest = [" + dest + "], dstart = [" + dstart + "], dend = [" + dend + "]");
                    }
                    if (exceeded) {
                        end--;
                        source = source.subSequence(start, end);
                        // Throttles the warning to one toast every 4 seconds, so repeated typing
                        // or pasting past the limit does not stack messages.
                        if (System.currentTimeMillis()-lastToastTime>4000){
                            ToastUtil.showToast(App.getApp(),R.string.global_exceed_max_len_tips);
                            lastToastTime=System.currentTimeMillis();
                        }
                    }
                } while (exceeded);
            } catch (Exception e) {
                // On any error, the source as trimmed so far is accepted.
                e.printStackTrace();
                return source;
            }
            return source;
        }
    };

    public AlertEditDialog(Context context, int themeResId) {
        super(context, themeResId);
        initBaseDialogTheme();
    }

    public AlertEditDialog(Context context, String text) {
        super(context);
        initBaseDialogTheme();
        mContext = context;
        mText = text;
    }

    public AlertEditDialog(Context context, String text, onEditListener listener) {
        super(context);
        initBaseDialogTheme();
        mContext = context;
        mText = text;
        mEditListener = listener;
    }

    public AlertEditDialog(Context context, String title, String text) {
        super(context);
        initBaseDialogTheme();
        mContext = context;
        mText = text;
        this.title = title;
    }

    protected AlertEditDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initBaseDialogTheme();
    }

    /**
     * The text is set before the filter is installed, so the initial mText is not trimmed and only
     * later edits are checked. setFilters replaces any filters declared in the layout. Any
     * exception while finding or wiring views is printed, and the dialog is left partly set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_edit);
        try {
            mEditText = (EditText) findViewById(R.id.et_name);
            mEditText.setText(mText);
            mEditText.setFilters(new InputFilter[]{inputFilter});
            mTitleView = (TextView) findViewById(R.id.alert_title);
            if (title != null) {
                mTitleView.setText(title);
            }
            findViewById(R.id.alert_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancel();
                }
            });
            findViewById(R.id.alert_ok).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mEditListener.onText(mEditText.getText().toString());
                    // With clickOkCancel false the dialog stays open after the listener runs, and
                    // the caller has to close it.
                    if (clickOkCancel) cancel();
                }
            });
            // The keyboard is requested when the dialog shows, once its window is displayed and
            // the field can take focus.
            this.setOnShowListener(new OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    AlertEditDialog.this.showKeyboard();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();

    }

    /**
     * Makes the window background transparent and removes its padding, so the layout draws its own
     * frame. It stretches the window to full width and wraps its height. It clears
     * FLAG_ALT_FOCUSABLE_IM so the window can work with the input method, and asks for the soft
     * keyboard to be visible. Every constructor calls it, relying on Dialog having created the
     * window already.
     */
    protected void initBaseDialogTheme() {
        Window mWindow = getWindow();
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams p = mWindow.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mWindow.setAttributes(p);
        mWindow.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Before onCreate this only stores the title, which onCreate applies; after that, the view is
     * updated at once.
     */
    public void setTitle(String title) {
        this.title = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public boolean isClickOkCancel() {
        return clickOkCancel;
    }

    public void setClickOkCancel(boolean clickOkCancel) {
        this.clickOkCancel = clickOkCancel;
    }

    public onEditListener getEditListener() {
        return mEditListener;
    }

    public void setEditListener(onEditListener mEditListener) {
        this.mEditListener = mEditListener;
    }

    public interface onEditListener {
        void onText(String text);
    }

    /**
     * Does nothing until onCreate has found the edit text. It puts the cursor after the existing
     * text, then asks the input method service to show the keyboard.
     */
    public void showKeyboard() {
        if (mEditText != null) {
            mEditText.setFocusable(true);
            mEditText.setFocusableInTouchMode(true);
            mEditText.requestFocus();
            mEditText.setSelection(mEditText.getText().length());
            InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(mEditText, 0);
            }
        }
    }
}
