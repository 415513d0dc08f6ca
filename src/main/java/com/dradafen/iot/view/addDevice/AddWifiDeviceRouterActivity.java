/*
 * Collects the router SSID and password before device configuration. The SSID comes from the
 * current Wi-Fi connection and is refreshed on Wi-Fi change events, and a password saved for that
 * same SSID is prefilled. On confirm, the input is validated and the pair is saved or cleared in
 * preferences depending on the checkbox. The AP or the standard recovery screen then opens, with
 * the values passed as extras.
 */
package com.dradafen.iot.view.addDevice;

import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.task.ESPTouchConfigTask;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.view.addDevice.ap.AddApDeviceRecoveryActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddWifiDeviceRouterActivity extends BaseAddDeviceActivity {



    @BindView(R.id.set_wifi)
    SuperEditText setWifi;
    @BindView(R.id.set_pwd)
    SuperEditText setPwd;
    @BindView(R.id.cb_rememb)
    CheckBox cbRememb;
    @BindView(R.id.bt_ok)
    Button btOk;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifi);
        ButterKnife.bind(this);
    }

    @Override
    protected void initVariables() {
        setTitleBar("配置网络");
        // Registers for events so that onEventMainThread receives Wi-Fi changes.
        registerEventBus();
        Log.d(TAG, "initVariables() called" + WiFiUtil.getInstance(getApplicationContext()).getWifiInfo() );
        String curSSID = WiFiUtil.getInstance(getApplicationContext()).getSSID();
        initSSID(curSSID);


    }


    /**
     * 检测 Wifi 密码是否有记录
     */
    private String checkSavePwd(String ssid) {
        // Returns an empty string unless the saved SSID equals the given one. Example: with a
        // saved SSID of HomeNet, asking for HomeNet returns the saved password, while asking for
        // Cafe returns an empty string.
        String saveSSID = (String) SPUtil.get(mContext,"data_save_wifi_ssid", "");
        String pwd  = "";
        if (ssid != null && saveSSID != null
                && saveSSID.equals(ssid)) {
            pwd = (String) SPUtil.get(mContext,"data_save_wifi_pwd", "");
        }

        return pwd;
    }

    private void initSSIDView(String ssid) {
        // A known SSID is shown and locked so the user cannot edit it; a null or empty value
        // leaves the field as it was.
        if (ssid!=null && !ssid.isEmpty()) {
            setWifi.setEditText(ssid);
            setWifi.setEnable(false);
        }
    }

    private void initPwdView(String savePwd) {
        // The checkbox is ticked only when a saved password exists, so an empty result unticks it.
        if (savePwd!=null) {
            setPwd.setEditText(savePwd);
            setPwd.setSelection();
            cbRememb.setChecked(!savePwd.isEmpty());
        }
    }

    @Override
    protected void initListener() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        switch (event) {
            case STATE_WIFI_CHANGE://wifi状态改变
                // The cast and the getSSID call are wrapped so that a missing or wrong payload
                // only logs a stack trace.
                try{
                    WifiInfo wifiInfo = (WifiInfo) event.object;
                    String ssid = wifiInfo.getSSID();
                    initSSID(ssid);
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.add_wifi_device2_wifi_change));
                }catch (Exception  e){
                    e.printStackTrace();
                }
                break;
        }
    }

    //重新设置 NetworkSSID
    private void initSSID(String ssid) {
        // With Wi-Fi off, the field is cleared and a hint asks the user to connect. Otherwise the
        // SSID is passed through checkSSIDValid before the password lookup and display.
        if(!WiFiUtil.getInstance(getApplicationContext()).checkWifiOpen()){
            setWifi.setEditTextHint("请先连接需要配置的路由器");
            setWifi.setEditText("");
        }else {
            if (ssid != null) {
                String curSSID = checkSSIDValid(ssid);
                String curPwd = checkSavePwd(curSSID);
                initSSIDView(curSSID);
                initPwdView(curPwd);
            }
        }
    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {

        final String wifi = setWifi.getEditText();
        final String pwd = setPwd.getEditText();
        final boolean isSave = cbRememb.isChecked();
        // Checks run in order: Wi-Fi must be on, a non-empty password needs at least 8 characters,
        // and an empty password needs confirmation in a dialog. Example: abc is rejected, an empty
        // password asks first, and abcdefgh proceeds.
        if(!WiFiUtil.getInstance(getApplicationContext()).checkWifiOpen()){
            this.showToast(getString(R.string.add_wifi_device2_wifi_disable));
        }else if(!pwd.isEmpty()&&pwd.length()<8){
            ToastUtil.showToast(getApplicationContext(),getString(R.string.add_wifi_device2_pwd_less_8));
        }else if(pwd.isEmpty()){
            AlertMsgDialog msgDialog = new AlertMsgDialog(this, getString(R.string.add_wifi_device2_router_no_pwd), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startWifiConfig(wifi, pwd, isSave);
                }
            });
            msgDialog.show();
        }else{
            startWifiConfig(wifi, pwd, isSave);
        }

    }

    private void startWifiConfig(String wifi, String pwd, boolean isSave) {
        // Saving happens before navigation, so the choice persists even if the next screen is
        // left.
        saveWifiConfig(wifi, pwd, isSave);
        Intent intent;
        // Manual AP mode goes to the AP recovery screen; every other type uses the Wi-Fi recovery
        // screen.
        if(addWifiDeviceType==ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_MENUAL_AP){
            intent = getConfigIntent(mContext,AddApDeviceRecoveryActivity.class);
        }else{
            intent = getConfigIntent(mContext,AddWifiDeviceRecoveryActivity.class);
        }
        intent.putExtra("WIFI_NAME",wifi);
        intent.putExtra("WIFI_PWD",pwd);
        intent.putExtra("WIFI_SAVE",isSave);
        startActivity(intent);
    }

    //保存 Wifi
    private void saveWifiConfig(String wifi,String pwd,boolean isSave) {
        // Unticking clears both keys, so the next visit prefills nothing.
        if (isSave) {
            SPUtil.put(getApplicationContext(),"data_save_wifi_ssid", wifi);
            SPUtil.put(getApplicationContext(),"data_save_wifi_pwd", pwd);
        } else {
            SPUtil.remove(getApplicationContext(), "data_save_wifi_ssid");
            SPUtil.remove(getApplicationContext(), "data_save_wifi_pwd");
        }
    }





}
