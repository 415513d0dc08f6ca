/*
 * Shows one feedback entry passed in as JSON under the "feed" extra: its content, its creation
 * time, and the reply, or a no-reply placeholder when the reply is empty.
 */
package com.dradafen.iot.view.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradafen.iot.R;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.smart.bean.result.FeedbackBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FeedbackDetailsActivity extends BaseActionActivity {
    int id;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.tv_feedback_custom_content)
    TextView mTvFeedbackCustomContent;
    FeedbackBean mFeedInfo;

    SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback_details);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.feed_details));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // If deserialization yields null, the views keep their layout defaults.
        mFeedInfo = (FeedbackBean) GsonUtils.deSerializeModel(FeedbackBean.class,getIntent().getStringExtra("feed"));
        if (mFeedInfo != null) {
            mTvContent.setText(mFeedInfo.getFeedbackContent());
            // createTime is passed to Date as milliseconds since the epoch and printed in the
            // device's default time zone.
            mTvTime.setText(mSimpleDateFormat.format(new Date(mFeedInfo.getCreateTime())));
            // TextUtils.isEmpty treats both null and empty text as empty, so either one shows the
            // placeholder.
            if (TextUtils.isEmpty(mFeedInfo.getSystemReply())) {
                mTvFeedbackCustomContent.setText(R.string.feed_no_response);
            } else {
                mTvFeedbackCustomContent.setText(mFeedInfo.getSystemReply());
            }

        }

    }

    @Override
    protected void initListener() {


    }


}
