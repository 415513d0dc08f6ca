/*
 * Lets the user choose how an automation condition starts: a manual trigger or a device condition.
 * For a manual trigger, AutoManager records the click. The screen then either opens
 * ExecuteActivity or returns RESULT_OK to its caller, depending on the "data_condition_dest"
 * extra. For a device condition, a type-2 ConditionBean is stored as JSON in shared preferences
 * before NewAutoEditActivity opens. The screen closes itself when a condition-selected or
 * execute-confirm event arrives. AutoManager data is cleared every time the screen resumes.
 */
package com.dradafen.iot.view.auto.condition;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.view.auto.NewAutoEditActivity;
import com.dradafen.iot.view.auto.execute.ExecuteActivity;
import com.dradafen.iot.view.base.BaseActionActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConditionPreSelectedActivity extends BaseActionActivity {

    @Override
    protected void initListener() {

    }
    /**
     * Defaults to 0 when the extra is absent, which selects the path that opens ExecuteActivity.
     */
    private int destination;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_condition_pre_select);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.scene_type_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        Intent intent = getIntent();
        destination = intent.getIntExtra("data_condition_dest", 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        // Either event means the flow started here has finished, so this chooser is dismissed.
        if (event == null) return;
        if (event.what == EventMsgObject.SY_DEVICES_CONDITION_SELECTED) {
            finish();
        } else if (event.what == EventMsgObject.SY_DEVICES_EXECUTE_CONFIRM) {
            finish();
        }
    }

    private void checkConditionClick(){
        AutoManager.getInstance().putConditionClick();
        // A nonzero destination means a caller is waiting for a result. An empty OK intent is
        // enough because the choice is already recorded in AutoManager.
        if (destination == 0) {
            startActivity(ExecuteActivity.class);
        } else {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @OnClick({R.id.cl_manual, R.id.cl_device})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_device:
                checkDeviceClick();
                break;
            case R.id.cl_manual:
                checkConditionClick();
                break;
        }
    }

    private void checkDeviceClick() {
        // The bean holds no data, so the stored JSON only conveys the condition type to the edit
        // screen through the "data_condition_data" key.
        ConditionBean bean = new ConditionBean(2, null);
        SPUtil.put(mContext, "data_condition_data", new Gson().toJson(bean));
        startActivity(NewAutoEditActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returning from a screen this one opened, so each new
        // choice starts from cleared AutoManager state.
        AutoManager.getInstance().clearData();

    }
}
