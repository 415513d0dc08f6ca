/*
 * Collects a feedback text and a contact, validates them, and submits them through the SDK,
 * closing the screen on success. A live counter shows the feedback length out of 300. A tap on the
 * background hides the keyboard, and the back control closes the screen.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.utils.InputUtils;
import com.dradafen.iot.R;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;

public class FeedbackActivity extends BaseActionActivity {
    @BindView(R.id.et_feedback)
    EditText etFeedback;
    @BindView(R.id.et_contact)
    EditText etContact;
    @BindView(R.id.tv_max)
    TextView tvMax;
    @BindView(R.id.bt_ok)
    Button btOk;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.feedback_page_title));
        initBlackStatusBar();
        setRightMenuGone();
    }

    @Override
    protected void initVariables() {
        // Runs the network check when the screen opens; nothing else follows it.
        if (!checkNetConnect(this)) {
            return;
        }
    }

    @Override
    protected void initListener() {
        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 300; for example, 42 characters gives "42/300".
                tvMax.setText(s.length() + "/300");
            }
        });
        btOk.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View view) {
                // Only the contact is trimmed, so feedback made only of spaces still counts as
                // content.
                String feedback = etFeedback.getText().toString();
                String contact = etContact.getText().toString().trim();
                // Checks run in order and stop at the first failure: network, empty feedback,
                // empty contact, then format. A true result from checkAccountFormat rejects the
                // contact.
                if (!checkNetConnect(FeedbackActivity.this)) {
                    return;
                }
                if (feedback.isEmpty()) {
                    showToast(getString(R.string.feedback_page_tip_input_content));
                    return;
                }
                if (contact.isEmpty()) {
                    showToast(getString(R.string.feedback_page_tip_input_contact));
                    return;
                }
                if (checkAccountFormat(contact)) {
                    showToast(getString(R.string.feedback_page_tip_contact_wrong_format));
                    return;
                }
                // The progress dialog is closed in both the success and the error callbacks.
                showProgress(getString(R.string.global_tip_submit_ing));
                SYSdk.getCommonInstance().addFeedback(feedback, contact, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissProgress();
                        showToast(getString(R.string.global_tip_submit_success));
                        finish();
                    }

                    @Override
                    public void onError(String code, String error) {
                        // On error the screen stays open with the typed text kept, and the SDK's
                        // message is shown.
                        dismissProgress();
                        showToast(error);
                    }
                });
            }
        });
        findViewById(R.id.cl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputUtils.hideInput(FeedbackActivity.this);
            }
        });
        findViewById(R.id.tb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
