/*
 * Shows a lamp's usage statistics and lets the user pull to refresh them. initVariables reads the
 * device id from the start type and makes the first request. Each pull on the refresh layout
 * repeats that request through onRefresh. The SDK callback stops the refresh indicator, then
 * either fills the four text views or shows the error message as a toast.
 */
package com.dradafen.iot.view.device.lamp;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.dradafen.iot.R;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.LampUseModel;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EyeProtectedActivity extends BaseActionActivity implements OnRefreshListener {
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.tv_total_time)
    TextView mTvTotalTime;
    @BindView(R.id.tv_study_num)
    TextView mTvStudyNum;
    @BindView(R.id.tv_study_avarge)
    TextView mTvStudyAvarge;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Device id taken from the start type in initVariables; every data request uses it.
     */
    private int curDeviceId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lamp_protect_eye);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.study_lamp_setting_eye_product));
        //设置状态栏为黑色背景
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        initDeviceInfo();
        requestLampSwitchData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDeviceInfo();
    }

    @Override
    protected void initListener() {
        mRefreshLayout.setOnRefreshListener(this);
    }


    @Override
    protected void loadData() {
        super.loadData();
    }
    private void requestLampSwitchData() {
        // The time label is captured when the request is sent, not when the answer arrives,
        // formatted as 24-hour hours and minutes.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        String time = getString(R.string.study_lamp_setting_end_time)+ dateFormat.format(new Date());
        SYSdk.getDeviceInstance().getDeviceSwitchData(curDeviceId, new ResultCallBack<LampUseModel>() {
            @Override
            public void onSuccess(LampUseModel result) {
                // The refresh indicator is stopped on both success and error, so a null result
                // still ends the pull animation.
                mRefreshLayout.finishRefresh();
                if (result != null) {
                    updateUI(result, time);
                }
            }

            @Override
            public void onError(String code, String msg) {
                mRefreshLayout.finishRefresh();
                dismissProgress();
                showToast(msg);
            }
        });
    }

    private void updateUI(LampUseModel result, String time) {
        if (result == null) {
            return;
        }
        mTvTime.setText(time);

        // Integer division by 60 drops the remainder; for example, a use time of 150 gives 2.
        mTvTotalTime.setText(result.getUseTime() / 60 + getString(R.string.common_timer_page_minute));
        mTvStudyNum.setText(result.getUseNum() + getString(R.string.study_lamp_setting_times));
        // A use count of zero would divide by zero, so an average of 0 is shown instead.
        if (result.getUseNum() != 0) {
            // Both divisions are integer; for example, use time 600 and count 3 give 600 / 60 =
            // 10, then 10 / 3 = 3.
            mTvStudyAvarge.setText(result.getUseTime() / 60 / result.getUseNum() + getString(R.string.study_lamp_setting_minutes));
        } else {
            mTvStudyAvarge.setText(0 + getString(R.string.study_lamp_setting_minutes));
        }
    }



    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        requestLampSwitchData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    private void initDeviceInfo() {
    }
}
