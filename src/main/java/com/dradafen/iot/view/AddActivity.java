/*
 * Lets the user add Bluetooth mesh, Wi-Fi and camera devices from one screen. Wi-Fi setup goes to
 * AddWifiDeviceRouterActivity, and cameras go through a camera-permission check and the EZOpenSDK
 * login or add page. A Bluetooth search runs either from the phone through MeshManager or through
 * a chosen gateway through AddGatewayDeviceManager. Telink events arrive in performed() and
 * gateway progress arrives over EventBus in onEventMainThread. The phone flow shares addrList and
 * curAddr: getAllBle fills the free mesh addresses, a scan hit configures the device with the head
 * address, and a completed mesh update drops that address and registers the device with the server
 * and the gateway. isSearchingBle blocks the Wi-Fi and camera entries while a Bluetooth search
 * runs.
 */
package com.dradafen.iot.view;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.common.LinearItemDecoration;
import com.dradafen.iot.common.MeshAddressManager;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.data.bean.DeviceBean;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.data.request.DeviceAdd;
import com.dradafen.smart.bean.BleInfo;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.data.type.ClassType;
import com.dradafen.iot.manager.DeviceCameraManager;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.gateway.AddGatewayDeviceManager;
import com.dradafen.iot.manager.mesh.MeshManager;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.protocol.JsonDataParse;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.manager.scan.GTScanResult;
import com.dradafen.iot.manager.scan.ScanResultCallback;
import com.dradafen.iot.manager.scan.ScanWifiDeviceTask;
import com.dradafen.iot.manifest.BaseDeviceManifest;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.dialog.GatewayDialog;
import com.dradafen.iot.view.addDevice.AddWifiDeviceRouterActivity;
import com.dradafen.iot.view.adpter.DeviceAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.telink.bluetooth.LeBluetooth;
import com.telink.bluetooth.event.DeviceEvent;
import com.telink.bluetooth.event.LeScanEvent;
import com.telink.bluetooth.light.DeviceInfo;
import com.telink.util.Event;
import com.telink.util.EventListener;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.scan.main.AddCameraActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AddActivity extends BaseActionActivity implements EventListener<String> {
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.iv_camera)
    ImageView ivCamera;
    @BindView(R.id.bt_search)
    Button btSearch;
    @BindView(R.id.rl_add_wifi)
    RelativeLayout rlAddWifi;
    @BindView(R.id.rl_add_camera)
    RelativeLayout rlAddCamera;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.tv_add_state)
    TextView tvAddState;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_add_help)
    TextView tvAddHelp;
    @BindView(R.id.rb_type_gateway)
    RadioButton rbTypeGateway;
    @BindView(R.id.rb_type_phone)
    RadioButton rbTypePhone;
    @BindView(R.id.rg_type)
    RadioGroup rgType;
    @BindView(R.id.tb_back)
    ImageView tbBack;
    @BindView(R.id.tb_menu)
    TextView tbMenu;
    @BindView(R.id.tb_share)
    ImageView tbShare;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    /**
     * Shows the added devices in a horizontal list and is built over curDeviceList.
     */
    DeviceAdapter bleAdapter;
    List<DeviceBean> curDeviceList = new ArrayList<>();
    /**
     * Chooses between clickGatewaySearch and clickPhoneSearch; it becomes true only when the
     * gateway radio is checked and a gateway exists.
     */
    boolean isGateway = false;
    /**
     * Set when a search starts and cleared when it is stopped or when GATEWAY_CONFIG_END arrives;
     * checkSearchingBle reads it to block the Wi-Fi and camera entries.
     */
    AtomicBoolean isSearchingBle = new AtomicBoolean(false);
    /**
     * Device id of the selected gateway, passed to the scans, getAllBle, addBle and the
     * registration DTO; reset to 0 whenever a search is stopped.
     */
    int curMainDid = 0;
    /**
     * Free four-character mesh addresses; putAddrList refills it and the phone flow consumes it
     * from the head.
     */
    List<String> addrList = new ArrayList<>();
    /**
     * Address handed to startConfig for the device being configured, then reused by addBle when
     * that device is registered.
     */
    String curAddr;


    @Override
    protected void initView(Bundle savedInstanceState) {
        // Binding happens here, so the views must not be touched before this method has run;
        // initGateway and initListView depend on it.
        setContentView(R.layout.activity_add);
        ButterKnife.bind(this);
        setTitleBar("添加设备");
        initBlackStatusBar();
    }

    /**
     * Asks ScanWifiDeviceTask to start a scan and reacts to its result code; both callbacks only
     * log each result. Code 0 logs success, -1 (Wi-Fi off) turns Wi-Fi on, -2 asks for fine
     * location permission, and -3 opens the location settings page. Other codes are ignored.
     */
    public void startScanWifiDevice() {
        ScanWifiDeviceTask wifiDeviceTask = new ScanWifiDeviceTask();
        ScanResultCallback scanResultCallback = new ScanResultCallback() {
            @Override
            public void onSuccess(List<GTScanResult> scanResults) {
                for (int i = 0; i < scanResults.size(); i++) {//wifi 列表
                    LogUtil.i(TAG, "扫描到wifi[" + String.valueOf(scanResults.get(i)) + "]");
                }
            }

            @Override
            public void end(List<GTScanResult> scanResults) {
                for (int i = 0; i < scanResults.size(); i++) {//wifi 列表
                    LogUtil.i(TAG, "WIFI扫描结束 扫描到wifi[" + String.valueOf(scanResults.get(i)) + "]");
                }

            }
        };
        // Any exception from startScan is printed and swallowed, so the caller gets no signal that
        // the scan failed.
        try {
            int resultCode = wifiDeviceTask.startScan(this, scanResultCallback);
            if (resultCode == 0) {
                LogUtil.i(TAG, "启动扫描成功");
            } else if (resultCode == -1) {
                LogUtil.i(TAG, "启动扫描失败--失败原因WIFI未开启");
                WiFiUtil.getInstance(this).openWifi();
            } else if (resultCode == -2) {
                // Every callback method is empty, so granting the permission does not restart the
                // scan; the user has to trigger it again.
                requestLocationPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onDeny(String permission, int position) {

                    }

                    @Override
                    public void onGuarantee(String permission, int position) {

                    }
                });
            } else if (resultCode == -3) {
                ScanWifiDeviceTask.startLocationSettingPage(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Shows a HiPermission prompt for fine location, with the app's explanation string and icon,
     * and hands the outcome to the caller's callback.
     */
    private void requestLocationPermission(PermissionCallback permissionCallback) {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.welcome_page_auth_position), R.drawable.permission_ic_location));
        HiPermission.create(mContext)
                .permissions(permissionItems)
                .style(R.style.PermissionDefaultGreenStyle)
                .checkMutiPermission(permissionCallback);
    }


    @Override
    protected void initVariables() {
        // Order matters: the gateway check sets the radio group before listeners exist, the
        // adapter must exist before any event can add data, and the Telink listeners are
        // registered last.
        registerEventBus();
        initGateway();
        initListView();
        initEventListener();
    }

    private void initGateway() {
        // Reads the gateway's existence once at start-up; onGateWayChecked checks it again when
        // the user picks gateway mode later.
        isGateway = DeviceDataManager.getInstance().gatewayIsExist();
        if (!isGateway) {
            // With no gateway, phone mode is forced so a search cannot target a gateway that does
            // not exist.
            rbTypePhone.setChecked(true);
        }
    }

    private void initListView() {
        // The adapter is given curDeviceList, and its data is later changed through addData and
        // cleanData.
        bleAdapter = new DeviceAdapter(R.layout.item_ble_add, curDeviceList);
        rvDevice.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvDevice.addItemDecoration(new LinearItemDecoration(18));
        rvDevice.setAdapter(bleAdapter);
    }

    private void initEventListener() {
        // All five Telink event types are routed to performed(); onDestroy removes this listener
        // again.
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_UPDATE_COMPLETED", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_ERROR", this);
    }

    @Override
    protected void initListener() {

        // Picking the gateway option goes through onGateWayChecked, which may reject it; picking
        // phone simply clears isGateway.
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_type_gateway:
                        onGateWayChecked();
                        break;
                    case R.id.rb_type_phone:
                        isGateway = false;
                        break;
                }
            }
        });
        // The search button only shows a toast saying this version does not support it yet.
        btSearch.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                showToast("该版本暂不支持");
            }
        });
    }

    /**
     * When no gateway is stored, the choice is undone by re-checking the phone radio, which fires
     * the listener and sets isGateway to false. An alert with only its confirm button tells the
     * user to set up a gateway first.
     */
    private void onGateWayChecked() {
        if (DeviceDataManager.getInstance().gatewayIsExist()) {
            isGateway = true;
        } else {
            AlertMsgDialog msgDialog = new AlertMsgDialog(this, "当前没有网关设备，请先配置网关设备", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            rbTypePhone.setChecked(true);
            msgDialog.show();
            msgDialog.setCancelTextViewVisiable(View.GONE);
        }
    }

    /**
     * Rebuilds addrList from the gateway's slot list: each entry whose address is "0000" is free,
     * and its 1-based position becomes the address. For example, entries [0000, 0002, 0000] give
     * ["0001", "0003"].
     */
    private void putAddrList(BleInfo bleInfo) {
        addrList.clear();
        for (int i = 0; i < bleInfo.getBle().size(); i++) {
            BleInfo.BleBean bleBean = bleInfo.getBle().get(i);
            if (bleBean.getAddr().equals("0000")) {
                addrList.add(addAddrZero(i + 1));
            }
        }
    }

    /**
     * Left-pads a slot number with zeros, so 7 gives "0007" and 12 gives "0012"; the result is
     * four characters only for 0 to 99, since 100 gives "00100".
     */
    public static String addAddrZero(int i) {
        String string = "";
        if (i < 10) {
            string = "000" + i;
        } else {
            string = "00" + i;
        }
        return string;
    }

    /**
     * Toggles the phone-side mesh search based on the current button label. A Bluetooth problem
     * aborts before any state changes.
     */
    private void clickPhoneSearch() {
        if (checkBle()) {//检查蓝牙
            return;
        }
        if (btSearch.getText().equals("搜索")) {
            // The scan starts before the free addresses are fetched, so a device found early is
            // skipped until addrList is filled, because performed() needs a non-empty list.
            MeshManager.getInstance().startScan();//开启扫描
            getAllBle();
            isSearchingBle.set(true);
        } else {
            MeshManager.getInstance().stopScan();//停止扫描
            isSearchingBle.set(false);
            curMainDid = 0;
        }
        // The label is still the old one here, so searchView flips it to match the branch just
        // taken; changing the label earlier would invert both decisions.
        searchView();
    }

    private void getAllBle() {
        // A resultCode of -1 is treated as success here and in addBle. The reply body is parsed
        // with Gson into BleInfo and turned into free addresses.
        SendManager.getInstance().getAllBle(curMainDid, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {
                if (resultCode == -1) {
                    JSONObject data = JsonDataParse.getObject(msgContent);
                    JSONObject jsonBody = JsonDataParse.parseBody(data);
                    BleInfo bleInfo = new Gson().fromJson(jsonBody.toString(), BleInfo.class);
                    putAddrList(bleInfo);
                }
            }
        });
    }

    /**
     * Same toggle as the phone search, but the gateway runs the scan, so no Bluetooth check or
     * address fetch happens on the phone.
     */
    private void clickGatewaySearch() {
        if (btSearch.getText().equals("搜索")) {
            AddGatewayDeviceManager.getInstance().startGatewayScan(curMainDid);
            isSearchingBle.set(true);
        } else {
            AddGatewayDeviceManager.getInstance().stopGatewayScan();//停止扫描
            isSearchingBle.set(false);
            curMainDid = 0;
        }
        searchView();
    }

    /**
     * The dialog's names and getGatewayDevices() are indexed alike, so a checked position maps
     * straight to a gateway. A position of -1 means nothing was chosen, and the user is prompted.
     */
    private void showSelectGatewayDialog() {
        String[] strings = DeviceDataManager.getInstance().getGatewayDeviceNames();
        new GatewayDialog(mContext, strings, new GatewayDialog.ListDialogListener() {
            @Override
            public void onItemCheck(int position) {
                if (position != -1) {
                    DeviceModel deviceModel = DeviceDataManager.getInstance().getGatewayDevices().get(position);
                    // curMainDid must be set before clickSearch so the scan and later
                    // registrations target this gateway.
                    curMainDid = deviceModel.getDeviceId();
                    clickSearch();
                } else {
                    showToast("请选择网关设备");
                }
            }
        }).show();
    }


    /**
     * Routes to the gateway or phone search based on isGateway.
     */
    private void clickSearch() {
        if (isGateway) {
            clickGatewaySearch();
        } else {
            clickPhoneSearch();
        }
    }


    /**
     * If the label reads "搜索" (Search), a new search is starting: the list is cleared, the button
     * becomes "停止搜索" (Stop search) and the status turns red. Otherwise both revert to the idle
     * text in grey.
     */
    private void searchView() {
        if (btSearch.getText().equals("搜索")) {
            bleAdapter.cleanData();
            btSearch.setText("停止搜索");
            tvAddState.setText("正在搜索蓝牙设备中...");
            tvAddState.setTextColor(Color.parseColor("#fe0000"));
        } else {
            btSearch.setText("搜索");
            tvAddState.setText("已停止搜索");
            tvAddState.setTextColor(Color.parseColor("#999999"));
        }
    }

    /**
     * Handles the Wi-Fi and camera entries and one more view bound by raw id; that view has no
     * case in the switch, so it does nothing here.
     */
    @OnClick({R.id.rl_add_camera, R.id.rl_add_wifi, 2131297407})
    public void onViewClicked(View view) {
        // Taps are dropped when ButtonFastUtil reports a fast double click for the R.id.bt_timer
        // key, which all views in this handler share.
        if (ButtonFastUtil.isFastDoubleClick(R.id.bt_timer)) {
            return;
        }
        switch (view.getId()) {
            case R.id.rl_add_wifi:
                //wifi 搜索
                if (!WiFiUtil.getInstance(getApplicationContext()).checkWifiOpen()) {
                    showToast("当前wifi不可用");
                    return;
                } else if (checkSearchingBle()) {//有在搜索的蓝牙设备
                    return;
                }
                startActivity(new Intent(mContext, AddWifiDeviceRouterActivity.class));
                break;
            case R.id.rl_add_camera:
                //摄像头 搜索
                if (checkSearchingBle()) {//有在搜索的蓝牙设备
                    return;
                }
                startScanCamera();
                break;
        }
    }

    /**
     * Returns true and shows a confirm-only alert when a Bluetooth search is running, so callers
     * can bail out early.
     */
    private boolean checkSearchingBle() {
        boolean check = false;
        if (isSearchingBle.get()) {
            check = true;
            AlertMsgDialog dialog = new AlertMsgDialog(this, "当前正在搜索蓝牙设备，请先停止搜索", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            dialog.show();
            dialog.setCancelTextViewVisiable(View.GONE);
        }
        return check;
    }

    /**
     * Requests the camera permission; only onFinish acts. A logged-in EZOpenSDK session opens the
     * add-camera screen. Otherwise the camera type is set to 1 before the SDK login page opens,
     * and onDestroy resets it to 0.
     */
    private void startScanCamera() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "摄像头", R.drawable.permission_ic_camera));
        HiPermission.create(this)
                .permissions(permissionItems)
                .style(R.style.PermissionDefaultGreenStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                    }

                    @Override
                    public void onFinish() {
                        if (EZOpenSDK.getInstance().isLogin()) {
                            startActivity(new Intent(AddActivity.this, AddCameraActivity.class));
                        } else {
                            DeviceCameraManager.getInstance().setCurrentCameraBSType(1);
                            EZOpenSDK.getInstance().openLoginPage();
                        }
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                    }
                });
    }

    /**
     * Dispatches Telink events by type string; types without a case are only logged.
     */
    @Override
    public void performed(Event<String> event) {
        LogUtil.i(TAG, "performed() called with: event = [" + event.getType() + "]");
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_LE_SCAN":
                DeviceInfo deviceInfo = ((LeScanEvent) event).getArgs();
                LogUtil.d(TAG, "performed() called with: LE_SCAN = [" + deviceInfo.toString() + "]");
                // The head address is only peeked here; it is removed when the mesh update
                // completes. Integer.valueOf turns "0003" into 3 for startConfig. With no free
                // address the found device is ignored.
                if (addrList.size() > 0) {
                    curAddr = addrList.get(0);
                    MeshManager.getInstance().startConfig(deviceInfo, curMainDid, Integer.valueOf(curAddr));
                }
                break;
            case "com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT":
                // Restores the idle button label so the next tap starts a new search.
                btSearch.setText("搜索");
                tvAddState.setText("扫描结束,未搜索到设备");
                break;
            case "com.telink.bluetooth.light.EVENT_STATUS_CHANGED":
                onDeviceStatusChanged((DeviceEvent) event);
                break;
            case "com.telink.bluetooth.light.EVENT_ERROR":
                // Uses the application context for the toast.
                ToastUtil.showToast(App.getApp(), "蓝牙异常，请重启蓝牙后尝试");
                break;
        }
    }

    /**
     * Registers a configured device with the server, then with the gateway, and only after both
     * succeed shows it in the list.
     */
    private void registerDevice(DeviceBean deviceBean) {
        if (deviceBean == null) {
            return;
        }
        DeviceAdd.AddDeviceDTOListBean bean = getAddDeviceDTOListBean(deviceBean);
        int addType = ClassType.BLUETOOTH.getIndex();
        // Missing values fall back to -1 for the home and room ids and to an empty token; the
        // request is sent anyway.
        int hid = (int) SPUtil.get(getApplicationContext(), "data_user_hid", -1);
        int rid = (int) SPUtil.get(getApplicationContext(), "data_user_rid", -1);
        String token = (String) SPUtil.get(getApplicationContext(), "data_user_token", "");
        String ssid = "";
        RequestBody requestBody = RequestBodyManager.addDevice(addType, hid, rid, ssid, token, bean);
        Call<String> call = RetrofitHelper.getInstance().getService().addDeviceList(requestBody);
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                if (t == null && response != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        String mac = bean.getDeviceAddress();
                        LogUtil.i(TAG, "callback() called with: mac = [" + mac + "]");
                        // The response maps each device address (MAC without colons) to its new
                        // device id; if this device's address is absent, nothing further happens.
                        if (jsonObject.has(mac)) {
                            int deviceId = jsonObject.getInt(mac);
                            DeviceModel deviceModel = new DeviceModel().toDeviceModel(bean, addType, rid, deviceId);
                            String pid = deviceModel.getProductId();
                            // curAddr is read when this callback runs, not when the device was
                            // found, so it holds whatever address was set last.
                            SendManager.getInstance().addBle(curMainDid,mac,pid,deviceId, curAddr, new ParseManager.onMsgCallBack() {
                                @Override
                                public void callback(String msgContent, int resultCode) {
                                    if (resultCode == -1) {
                                        // The list and label are updated on the UI thread; the
                                        // local data store and the device-load event follow.
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bleAdapter.addData(deviceBean);
                                                tvAddState.setText("正在搜索中,已添加" + bleAdapter.getData().size() + "个设备...");
                                            }
                                        });
                                        DeviceDataManager.getInstance().addDeviceAndOnline(deviceModel);
                                        postEvent(EventMsg.DATA_LOAD_DEVICE_NORMAL);
                                    }
                                }
                            });

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @NonNull
    private DeviceAdd.AddDeviceDTOListBean getAddDeviceDTOListBean(DeviceBean deviceBean) {
        DeviceAdd.AddDeviceDTOListBean bean = new DeviceAdd.AddDeviceDTOListBean();
        bean.setDeviceAddress(deviceBean.deviceInfo.macAddress.replace(":", ""));
        // substring(10, 12) assumes at least 12 characters after the colons are removed; a shorter
        // address throws here, outside the try below.
        String devMacSub = bean.getDeviceAddress().substring(10, 12);
        BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(deviceBean.devicePid);
        String deviceTypeName = getString(deviceManifest.getDeviceConfig().getDeviceProductName());
        try {
            bean.setName(deviceTypeName + devMacSub);
        } catch (Exception e) {
            bean.setName(deviceTypeName);
            e.printStackTrace();
        }
        bean.setDeviceVersion(deviceBean.deviceInfo.firmwareRevision);
        bean.setLocaDid(deviceBean.deviceInfo.meshAddress);
        bean.setPid(deviceBean.devicePid);
        bean.setMainDeviceId(curMainDid);
        return bean;
    }

    /**
     * Only two statuses are handled and any other status is ignored. Code 10 consumes the head
     * address, registers the device and scans for the next one. Code 12 returns the device's mesh
     * address to MeshAddressManager and rescans.
     */
    private void onDeviceStatusChanged(DeviceEvent event) {
        DeviceInfo deviceInfo = event.getArgs();
        switch (deviceInfo.status) {
            case 10: // mesh update completed
                if (addrList.size() > 0) {
                    // Removing the head here moves the next free address into place for the next
                    // scan hit.
                    addrList.remove(0);
                }
                ivBg.setVisibility(View.GONE);
                LogUtil.i(TAG, "onDeviceStatusChanged() called STATUS_UPDATE_MESH_COMPLETED");
                // The numeric product UUID becomes a string pid for DeviceBean.
                String productId = deviceInfo.productUUID + "";
                DeviceBean deviceBean = new DeviceBean(productId, deviceInfo);
                registerDevice(deviceBean);
                // Scanning restarts after each device so several devices can be added in one
                // search; the stored flag records that a Bluetooth device was found.
                MeshManager.getInstance().startScan();//开启扫描
                SPUtil.put(mContext, "data_ble_scan_device", true);
                break;
            case 12: // mesh update failed
                MeshAddressManager.getInstance().removeMeshAddress(deviceInfo.meshAddress);
                MeshManager.getInstance().startScan();//开启扫描
                LogUtil.i(TAG, "onDeviceStatusChanged() called STATUS_UPDATE_MESH_FAILURE");
                break;
        }
    }

    /**
     * Reports progress of the gateway-driven search; it runs on the main thread, so views are
     * updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        switch (event) {
            case GATEWAY_ADD_DEVICE:
                ivBg.setVisibility(View.GONE);
                // For GATEWAY_ADD_DEVICE the payload is a DeviceScanInfo, and its product is shown
                // at once; the gateway flow does its own registration.
                DeviceScanInfo deviceScanInfo = (DeviceScanInfo) event.object;
                DeviceBean deviceBean = new DeviceBean(deviceScanInfo.getDeviceProduct());
                bleAdapter.addData(deviceBean);
                tvAddState.setText("正在搜索中,已添加" + bleAdapter.getData().size() + "个设备...");
                break;
            case GATEWAY_CONFIG_END:
                // The end of the gateway search clears the search flag and button state and shows
                // how many devices were added.
                isSearchingBle.set(false);
                ivBg.setVisibility(View.GONE);
                if (bleAdapter.getData().size() > 0) {
                    tvAddState.setText("搜索结束，已添加" + bleAdapter.getData().size() + "个设备到默认房间");
                } else {
                    tvAddState.setText("搜索结束,未搜索到设备");
                }
                btSearch.setText("搜索");
                break;
            case STATE_GATEWAY_CONFIG_ID:
                tvAddState.setText("正在注册蓝牙设备中...");
                break;
            case STATE_GATEWAY_CONFIG_MSG:
                // Shows the gateway's own status text unchanged.
                tvAddState.setText(event.msg);
                break;
        }
    }


    /**
     * Returns true and writes the reason to the status label when Bluetooth is unsupported or off.
     * Both checks run, so "未开启" (not enabled) replaces "不支持" (not supported) when both fail.
     */
    private boolean checkBle() {
        boolean isError = false;
        String string = "";
        if (!LeBluetooth.getInstance().isSupport(getApplicationContext())) {
            isError = true;
            string = "当前蓝牙不支持";
        }
        if (!LeBluetooth.getInstance().isEnabled()) {
            isError = true;
            string = "当前蓝牙未开启";
        }
        if (isError) {
            tvAddState.setText(string);
        }
        return isError;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the Telink listeners added in initEventListener and resets the camera type set
        // before the login page.
        App.getApp().removeEventListener(this);
        DeviceCameraManager.getInstance().setCurrentCameraBSType(0);
    }


}
