/*
 * Lets the user name an automation and pick one of six icons, then creates a new automation or
 * updates an existing one on the server. The activity's start type is the automation id: 0 means
 * create, any other value loads the stored name and icon from AutoManager. The menu button hides
 * the keyboard and checks that the name is 1 to 30 characters long. It then sends the request with
 * the saved user token. On success it opens the screen class stored under
 * "data_auto_dest_device_class", or MainActivity if none is stored.
 */
package com.dradafen.iot.view.auto;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.request.AutoAdd;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.iot.manager.auto.AutoManager;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.adpter.AutoIconAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

public class AutoInfoActivity extends BaseActionActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rv_icon)
    RecyclerView rvIcon;

    /**
     * Built in initListView; anything that touches it needs that method to have run first.
     */
    AutoIconAdapter iconAdapter;
    @BindView(R.id.tb_title)
    TextView tbTitle;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_new_auto_info);
        ButterKnife.bind(this);
        setTitleAndMenu(getString(R.string.auto_page_new_auto), getString(R.string.common_btn_sure));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        initListView();
        // Must follow initListView, because both branches below call iconAdapter.setClickPosition.
        curWid = getStartType();
        if (curWid != 0) {
            WisdomModel info = AutoManager.getInstance().getAuto(curWid);
            if (info != null) {
                String wName = info.getWisdom().getWisdomName(); //名称
                String wIcon = info.getWisdom().getWisdomIcon(); //图标
                String[] iconStrings = StringManager.getInstance().getAutoIconStrings();
                // The index into the icon string array is used directly as an adapter position.
                // The six tiles in initListView must therefore be in the same order as that array.
                int index = StringManager.getInstance().getStringIndex(iconStrings, wIcon);
                etName.setText(wName);
                // Places the cursor after the loaded name so typing appends to it.
                etName.setSelection(wName.length());
                iconAdapter.setClickPosition(index);
                tbTitle.setText(wName);
            }
        } else {
            // New automations start with the hint name for the current auto type and the first
            // icon selected.
            int autoType = AutoManager.getInstance().getAutoType();
            String autoName = AutoManager.getInstance().getAutoHint(autoType);
            etName.setText(autoName);
            etName.setSelection(autoName.length());
            iconAdapter.setClickPosition(0);
        }
    }

    private void initListView() {
        List<ItemBean> beanList = new ArrayList<>();
        beanList.add(new ItemBean(R.mipmap.ic_auto_mode_nromal, getString(R.string.auto_recommend_page_mode_normal)));
        beanList.add(new ItemBean(R.mipmap.ic_auto_mode_high, getString(R.string.auto_recommend_page_mode_high)));
        beanList.add(new ItemBean(R.mipmap.ic_auto_mode_up, getString(R.string.auto_recommend_page_mode_up)));
        beanList.add(new ItemBean(R.mipmap.ic_auto_mode_sleep, getString(R.string.auto_recommend_page_mode_sleep)));
        beanList.add(new ItemBean(R.mipmap.ic_auto_mode_go, getString(R.string.auto_recommend_page_mode_go_home)));
        beanList.add(new ItemBean(R.mipmap.ic_auto_mode_back, getString(R.string.auto_recommend_page_mode_leave_home)));
        iconAdapter = new AutoIconAdapter(beanList);
        // Two columns, so the six icons form three rows.
        rvIcon.setLayoutManager(new GridLayoutManager(mContext, 2));
        rvIcon.setAdapter(iconAdapter);
        ((SimpleItemAnimator) rvIcon.getItemAnimator()).setSupportsChangeAnimations(false);
    }

    @Override
    protected void initListener() {
        iconAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                iconAdapter.setClickPosition(position);
            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @OnClick(R.id.tb_menu)
    public void onViewClicked() {
        // Repeat taps within the guard's interval are dropped, so a single press sends one
        // request.
        if (ButtonFastUtil.isFastDoubleClick(R.id.tb_menu)) return;
        hideWindow();
        String autoName = etName.getText().toString();
        // Length counts UTF-16 chars. An empty name (0) and a 31-char name are both rejected
        // before any network call.
        if (autoName.length() < 1 || autoName.length() > 30) {
            showToast(R.string.global_tip_text_range);
            return;
        }
        if (curWid == 0) {
            addAuto();
        } else {
            updateAuto();
        }
    }

    /**
     * Set from the start type in initVariables; 0 selects addAuto, other values select updateAuto.
     */
    int curWid;

    private void updateAuto() {
        showProgress(getString(R.string.global_tip_modify_auto_ing));
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        String autoName = etName.getText().toString();
        // The type comes from the stored automation with this id, not the type currently set in
        // AutoManager.
        int autoType = AutoManager.getInstance().getAutoType(curWid);
        AutoAdd autoAdd = AutoManager.getInstance().getAutoAdd(autoName, autoType);
        // The id is what marks this request as an edit of an existing automation.
        autoAdd.setWisdomId(curWid);
        Call<String> call = RetrofitHelper.getInstance().getService().updateAuto(RequestBodyManager.updateAuto(token, autoAdd));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                // The progress dialog is dismissed first so it never stays up on either outcome.
                dismissProgress();
                if (t == null) {
                    showToast(R.string.global_tip_modify_success);
                    finish();
                    String className = (String) SPUtil.get(App.getApp(), "data_auto_dest_device_class", "");
                    // In this branch the destination class is opened without a device id, unlike
                    // addAuto.
                    if (className != null && !className.isEmpty()) {
                        Class<?> clazz = null;
                        try {
                            // If the stored name does not resolve, the error is only printed.
                            // Since finish was already called, no new screen is opened.
                            clazz = Class.forName(className);
                            startActivity(clazz);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    } else {
                        startActivity(MainActivity.class);
                    }
                } else if (errorMsg != null) {
                     // Response code "10003" gets a fixed message in place of the server's
                     // errorMsg.
                     if (response.equals("10003")){
                        showToast("不支持输入特殊符号");
                    } else {
                        showToast(errorMsg);
                    }

                }
            }
        });
    }

    private void addAuto() {
        showProgress(getString(R.string.global_tip_create_auto_ing));
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        String autoName = etName.getText().toString();
        int autoType = AutoManager.getInstance().getAutoType();
        AutoAdd autoAdd = AutoManager.getInstance().getAutoAdd(autoName, autoType);
        Call<String> call = RetrofitHelper.getInstance().getService().addAuto(RequestBodyManager.addAuto(token, autoAdd));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                dismissProgress();
                // On failure the screen stays open with the entered name, so the user can retry;
                // with no errorMsg nothing is shown.
                if (t != null) {
                    if (errorMsg!=null){
                        showToast(errorMsg);
                    }
                    return;
                }
                showToast(getString(R.string.global_tip_create_success));
                String deviceClass = (String) SPUtil.get(App.getApp(), "data_auto_dest_device_class", "");
                // With no stored destination, the app returns to MainActivity and posts
                // DATA_AUTO_SUCCESS. Otherwise the destination activity is started with the
                // destination device id from AutoManager.
                if (deviceClass.isEmpty()) {
                    startActivity(MainActivity.class);
                    postEvent(EventMsg.DATA_AUTO_SUCCESS);
                } else {
                    Class<?> clazz = null;
                    try {
                        clazz = Class.forName(deviceClass);
                        int conditionDid = AutoManager.getInstance().getDestDeviceId();
                        startActivity(clazz, conditionDid);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // Runs on every success path, including when the class lookup fails.
                finish();
            }
        });
    }

    private void hideWindow() {
        //隐藏键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes whichever view holds focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
