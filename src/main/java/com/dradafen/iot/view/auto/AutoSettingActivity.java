/*
 * Settings screen for an existing automation whose id arrives as the start type. Edit opens
 * AutoInfoActivity with the same id, which puts that screen into update mode. Delete first asks
 * for confirmation, then sends the saved token and the id to the server. On success it finishes
 * and opens the activity class stored under "data_auto_dest_device_class" with the destination
 * device id, or MainActivity when no class is stored.
 */
package com.dradafen.iot.view.auto;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.base.BaseActionActivity;

import retrofit2.Call;

public class AutoSettingActivity extends BaseActionActivity {


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_auto_setting);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.common_title_setting));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        curWid = getStartType();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    /**
     * Read in initVariables; both click actions pass it on unchanged.
     */
    int curWid;
    @OnClick({R.id.ssi_auto_update, R.id.ssi_auto_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ssi_auto_update:
                // Passing a non-zero id is what makes AutoInfoActivity update rather than create.
                startActivity(AutoInfoActivity.class, curWid);
                break;
            case R.id.ssi_auto_delete:
                removeAutoAlert(curWid);
                break;
        }
    }

    /**
     * 删除提示
     *
     * @param wid 自动化ID
     */
    private void removeAutoAlert(long wid) {
        // The request is sent only from the dialog's confirm listener, so closing the dialog any
        // other way deletes nothing.
        new AlertMsgDialog(mContext, R.string.global_tip_delete_auto, new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                showProgress(R.string.global_tip_delete_ing);
                String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
                // The int id is widened to long here and sent with the token.
                Call<String> call = RetrofitHelper.getInstance().getService().deleteAuto(RequestBodyManager.deleteAuto(token, wid));
                call.enqueue(new RequestCallbcak() {
                    @Override
                    public void callback(Throwable t, String response, String errorMsg) {
                        dismissProgress();
                        if (t == null) {
                            showToast(R.string.global_tip_delete_success);
                            // Finishing before starting the next screen removes this settings page
                            // from the back stack.
                            finish();
                            String className = (String) SPUtil.get(App.getApp(), "data_auto_dest_device_class", "");
                            if (className != null && !className.isEmpty()) {
                                Class<?> clazz = null;
                                try {
                                    // If the stored class name does not resolve, the error is only
                                    // printed and no further screen is opened.
                                    clazz = Class.forName(className);
                                    int conditionDid = AutoManager.getInstance().getDestDeviceId();
                                    startActivity(clazz, conditionDid);
                                } catch (ClassNotFoundException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                startActivity(MainActivity.class);
                            }
                        } else if(errorMsg!=null){
                            showToast(errorMsg);
                        }
                    }
                });
            }
        }).show();
    }
}
