/*
 * Runs an Android background service that finds devices on the local network over UDP, opens TCP
 * links to the known ones, and records mesh light status. On creation it registers itself with
 * EventBus, a Wi‑Fi broadcast receiver and the UDP manager, then starts a pool task that checks
 * all TCP connections every minute. A UDP_SCAN_DEVICE_INFO event resets the per-scan state and
 * starts a UDP info broadcast. Replies to that broadcast and messages from the UDP manager
 * observer both go through jsonDeviceInfoParse. onDestroy undoes the registrations and ends the
 * check loop.
 */
package com.dradafen.iot;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.RequiresApi;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.ColorLight;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.pid.ProductChildType;
import com.dradafen.iot.manager.socket.TcpManager;
import com.dradafen.iot.manager.socket.UDPManager;
import com.dradafen.iot.manager.socket.UdpClient;
import com.dradafen.iot.manager.socket.UdpInfo;
import com.dradafen.iot.manager.syconfig.SYConfigCmd;
import com.dradafen.iot.manager.syconfig.SYConfigDataParse;
import com.dradafen.iot.receiver.WifiReceiver;
import com.telink.bluetooth.TelinkLog;
import com.telink.bluetooth.event.ErrorReportEvent;
import com.telink.bluetooth.event.NotificationEvent;
import com.telink.bluetooth.light.ConnectionStatus;
import com.telink.bluetooth.light.ErrorReportInfo;
import com.telink.bluetooth.light.OnlineStatusNotificationParser;
import com.telink.util.Event;
import com.telink.util.EventListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppService extends Service implements EventListener<String>,UDPManager.UDPReceiverObserver<DeviceScanInfo> {

    private static final String TAG = "AppService";
    /**
     * Set in onCreate and returned by getInstance; it is null until the service has been created.
     */
    private static AppService instance;
    /**
     * Maps a device MAC to the address it was first seen at during the current scan, so each
     * device is handled once per scan. It is cleared when a scan starts, and it is only touched
     * while holding this service's monitor.
     */
    private Map<String,String> repeatDeviceMap = new HashMap<>();
    protected IBinder mBinder;
    private WifiReceiver wifiReceiver;
    /**
     * Copied from event.is when a scan starts; decides whether replies in that scan may also open
     * TCP connections.
     */
    private boolean tcpConnect;

    static public AppService getInstance() {
        return instance;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // From API 28 up, every start command creates the channel and puts the service in the
        // foreground before the default start result is returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            createNotificationChannel();
        }


        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The static field is assigned before registering, so EventBus registration here and
        // unregistration in onDestroy both use this object.
        instance = this;
        EventBus.getDefault().register(instance);

        registerWifiBroadcastReceiver();
        // The loop sleeps before it checks, so the first TCP check runs a full minute after
        // creation.
        App.getApp().getThreadPool().execute(checkTcpRunnable);
        UDPManager.getInstance().addObserver(this);

    }

    /**
     * ASYNC mode runs this on an EventBus background thread, so the optional 3-second sleep blocks
     * neither the poster nor the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsyncThread(EventMsg event) {
        switch (event) {
            case UDP_SCAN_DEVICE_INFO:
                if (WiFiUtil.getInstance(getApplicationContext()).checkWifiOpen()) {
                    // Resetting under the same lock as jsonDeviceInfoParse means a reply in
                    // progress never sees a half-reset scan.
                    synchronized (this) {
                        repeatDeviceMap.clear();
                        tcpConnect = event.is;
                    }
                    // event.object must be a boxed Integer holding the scan duration; any other
                    // type fails the cast, and null fails unboxing.
                    int time = (int) event.object;
                    // Only a msg of exactly "3000" delays the broadcast by 3 seconds; if the sleep
                    // is interrupted, it logs the trace and broadcasts at once.
                    if(event.msg!=null && event.msg.equals("3000")){
                        try {
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Replies to the all-device-info command are delivered to
                    // onUDPSocketReceiveListener, which feeds jsonDeviceInfoParse.
                    UdpInfo.getInstance().startInfo(time, SYConfigCmd.getAllDeviceInfo(),onUDPSocketReceiveListener);
                }
                break;
            case DATA_INIT_DEVICE_STATE:
                // Both branches query every device; the first call also clears isFirstInitDevice,
                // so later reads of the flag see initialisation as done.
                if(App.getApp().isFirstInitDevice){
                    queryAllDeviceState();
                    App.getApp().isFirstInitDevice=false;
                }else{
                    queryAllDeviceState();
                }
                break;
        }
    }

    /**
     * Sends the init command to every known device.
     */
    private void initAllDeviceState() {
        for (DeviceModel deviceModel : DeviceDataManager.getInstance().getDeviceList()) {
            LogUtil.d(TAG, "initAllDeviceState() called with: event = [" +deviceModel.getDeviceId()+ "]");
            // The callback is empty, so this method does nothing with the replies.
            SendManager.getInstance().initDevice(deviceModel.getDeviceId(), new ParseManager.onMsgCallBack() {
                @Override
                public void callback(String msgContent, int resultCode) {

                }
            });
        }
    }

    /**
     * Requests the current status of every known device.
     */
    private void queryAllDeviceState() {

        for (DeviceModel deviceModel : DeviceDataManager.getInstance().getDeviceList()) {
            LogUtil.d(TAG, "queryAllDeviceState() called with: event = [" +deviceModel.getDeviceId()+ "]");
            // The callback is empty; this method starts the status requests and does not wait for
            // or read their replies.
            SendManager.getInstance().getStatus(deviceModel.getDeviceId(), new ParseManager.onMsgCallBack() {
                @Override
                public void callback(String msgContent, int resultCode) {

                }
            });
        }
    }


    /**
     * Each pass sleeps, then checks, then tests the flag. Once runCheckTcp turns false,
     * checkAllTcp still runs one more time when the current sleep ends, up to a minute later,
     * before the loop exits.
     */
    private Runnable checkTcpRunnable = new Runnable() {
        @Override
        public void run() {
            while (runCheckTcp) {
                LogUtil.d(TAG, Thread.currentThread().getName() + "\u6b63\u5728\u6267\u884c\u3002\u3002\u3002");
                try {
                    // check the TCP connections once a minute
                    Thread.sleep(1000 * 60);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                TcpManager.getInstance().checkAllTcp();

            }
        }
    };
    /**
     * volatile so the pool thread sees the false written by onDestroy on another thread.
     */
    private volatile boolean runCheckTcp = true;



    /**
     * Registers this service for ten Telink event types; performed acts only on online status and
     * error reports and just logs the rest.
     */
    private void initMeshListener() {
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_STATUS_CHANGED", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_ONLINE_STATUS", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.USER_ALL_NOTIFY", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.GET_DEVICE_STATE", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_SERVICE_CONNECTED", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_OFFLINE", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_COMPLETED", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.EVENT_LE_SCAN_TIMEOUT", this);
        App.getApp().addEventListener("com.telink.bluetooth.light.ERROR_REPORT", this);
    }

    private void registerWifiBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        wifiReceiver = new WifiReceiver();
        registerReceiver(wifiReceiver, filter);
    }

    private void unregisterWifiBroadcastReceiver() {
        // The null check keeps onDestroy from unregistering a receiver that was never created.
        if (wifiReceiver != null) {
            unregisterReceiver(wifiReceiver);
        }
    }

    /**
     * Messages the UDP manager passes to this observer arrive already parsed and take the same
     * dedup and connect path as broadcast replies.
     */
    @Override
    public void receiver(DeviceScanInfo object, String ip) {
        jsonDeviceInfoParse(ip, object);
    }

    /**
     * A new list is built on every call, naming command types 4097 and 4098 for this observer.
     */
    @Override
    public List<Integer> filterCmdType() {
        List<Integer> cmds =new ArrayList<>();
        cmds.add(4097);
        cmds.add(4098);
        return cmds;
    }

    @Override
    public int filterUDPType() {
        return 1;
    }

    @Override
    public String getName() {
        return "AppService#startInfo";
    }

    /**
     * Passed to startInfo; each reply's payload is extracted, parsed together with the sender
     * address, then deduplicated. onEnd is empty, so the end of a scan triggers nothing.
     */
    UdpClient.OnUDPSocketReceiveListener onUDPSocketReceiveListener =new UdpClient.OnUDPSocketReceiveListener() {
        @Override
        public void onReceive(byte[] data, String text,String address) {
            String content= SYConfigDataParse.parseDataGetContent(data);
            DeviceScanInfo deviceScanInfo = SYConfigDataParse.parseDeviceInfo(content, address);
            jsonDeviceInfoParse(address, deviceScanInfo);
        }
        @Override
        public void onEnd() {
        }
    };

    /**
     * synchronized so that the observer path, the broadcast-reply path and the scan reset never
     * interleave on repeatDeviceMap and tcpConnect. Example: two replies with the same MAC in one
     * scan, even from different IPs, leave only the first handled; after the next scan clears the
     * map, that MAC is accepted again.
     */
    private synchronized void jsonDeviceInfoParse(String address, DeviceScanInfo deviceScanInfo) {

        if (deviceScanInfo == null) return;

        if (deviceScanInfo != null && !repeatDeviceMap.containsKey(deviceScanInfo.getDeviceMac())) {
            LogUtil.d( TAG,"jsonDeviceInfoParse() called with: address = [" +address+ "], jsonStr = [" +deviceScanInfo+ "]");
            repeatDeviceMap.put(deviceScanInfo.getDeviceMac(), address);

            deviceScanInfo.setDeviceIp(address);

            // A reply with no device id is still recorded under its MAC, so repeats are skipped,
            // but it is neither connected nor posted.
            if (deviceScanInfo.getDeviceId() != null) {
                // A non-numeric id throws NumberFormatException out of this method after the MAC
                // has already been recorded.
                int did = Integer.parseInt(deviceScanInfo.getDeviceId());

                // only known devices that are bound to a user get a TCP connection
                if (DeviceDataManager.getInstance().deviceIsExist(did) && tcpConnect) {
                    // A userId of "0" counts as unbound, so no TCP connection is made.
                    if(!deviceScanInfo.getUserId().equals("0")){
                        LogUtil.i( TAG,"jsonDeviceInfoParse() called connectTcp did=["+did+"]address=["+address+"]");
                        TcpManager.getInstance().connectTcp(did, address);
                    }
                }
                // Posted for every first-seen device that has an id, whether or not a connection
                // was attempted.
                EventBus.getDefault().post(EventMsg.STATE_SCAN_DEVICE_INFO.append(deviceScanInfo));
            }

        }
    }

    @Override
    public void performed(Event<String> event) {
        LogUtil.d(TAG, "performed() called with: event = [" + event.getType() + "]");
        switch (event.getType()) {
            case "com.telink.bluetooth.light.EVENT_ONLINE_STATUS":
                onOnlineStatusNotify((NotificationEvent) event);
                break;
            case "com.telink.bluetooth.light.ERROR_REPORT":
                ErrorReportInfo info = ((ErrorReportEvent) event).getArgs();
                TelinkLog.d("MainActivity#performed#ERROR_REPORT: " +
                        " stateCode-" + info.stateCode +
                        " errorCode-" + info.errorCode +
                        " deviceId-" + info.deviceId);
                // idleMode(false) is called only when stateCode is not 2 and errorCode is not 1.
                // For example, stateCode 1 with errorCode 3 calls it, while stateCode 2 with
                // errorCode 5 skips it.
                if (info.stateCode != 2 && info.errorCode != 1) {
                    SuperLightService.Instance().idleMode(false);
                }
                break;
        }
    }

    private void onOnlineStatusNotify(NotificationEvent event) {
        List<OnlineStatusNotificationParser.DeviceNotificationInfo> notificationInfoList = (List<OnlineStatusNotificationParser.DeviceNotificationInfo>) event.parse();
        // A null or empty list returns early, so no room refresh event is posted.
        if (notificationInfoList == null || notificationInfoList.size() <= 0) return;
        for (OnlineStatusNotificationParser.DeviceNotificationInfo deviceNotificationInfo : notificationInfoList) {
            int meshAddress = deviceNotificationInfo.meshAddress;
            int brightness = deviceNotificationInfo.brightness;
            int status = deviceNotificationInfo.status;
            int reserve=deviceNotificationInfo.reserve;

            // 1 = online, 9 = offline
            int state =deviceNotificationInfo.connectionStatus != ConnectionStatus.OFFLINE ? 1 : 9;
            // true only when the status is ON; every other status, OFFLINE included, gives false.
            boolean onoff = deviceNotificationInfo.connectionStatus != ConnectionStatus.OFFLINE && deviceNotificationInfo.connectionStatus == ConnectionStatus.ON;

            // -1 means the mesh address maps to no device; such entries are skipped, but the
            // refresh event after the loop is still posted.
            int did=  DeviceDataManager.getInstance().getDeviceIdForMeshId(meshAddress);
            if(did != -1){
                LogUtil.d(TAG, "onOnlineStatusNotify2() called with: deviceNotificationInfo = [" + deviceNotificationInfo.toString() + "]");
                BaseDeviceState deviceState=null;
                String pid=  DeviceDataManager.getInstance().getDeviceProductForId(did);
                int pcid=  PidManager.getInstance().getProductChildType(pid).getIndex();
                // Color lights store brightness in the W channel of a new ColorLight. Curtains
                // reuse the brightness field as on/off, where 1 means on. All other types pass a
                // null state and keep onoff from the connection status.
                if(pcid==   ProductChildType.LIGHT_COLOR.getIndex()){
                    ColorLight colorLight = new ColorLight();
                    colorLight.setW(brightness);
                    deviceState = colorLight;
                }else if(pcid==ProductChildType.CURTAIN.getIndex()){
                    onoff = brightness ==1;
                }
                DeviceDataManager.getInstance().updateDeviceState(did,onoff,state,deviceState);
            }

        }

        // Posted once per notification batch, after every entry has been applied.
        EventBus.getDefault().post(EventMsg.DATA_UPDATE_ROOM_DEVICE);
    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        String id = "my_channel_01";
        CharSequence name = getString(R.string.app_name);// The user-visible name of the channel.
        String description = "\u9ed8\u8ba4";// The user-visible description of the channel.
        int importance = NotificationManager.IMPORTANCE_LOW;// The priority of the notification
        NotificationChannel mChannel = new NotificationChannel(id, name, importance);
        // Configure the notification channel.
        mChannel.setDescription(description);

        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED); // Sets the notification light color for notifications posted to this
        // channel, if the device supports this feature.

        mChannel.enableVibration(false); // Sets whether notifications posted to this channel should vibrate.

        mNotificationManager.createNotificationChannel(mChannel);

        String CHANNEL_ID = "my_channel_01";// must match the id of the channel created above
        Notification notification = new Notification.Builder(this)
                .setContentTitle(getString(R.string.app_name) + "\u6b63\u5728\u8fd0\u884c")
                .setContentText("\u70b9\u51fb\u4e86\u89e3\u8be6\u60c5\u6216\u505c\u6b62\u5e94\u7528\u3002")
                .setSmallIcon(R.mipmap.ic_icon)
                .setChannelId(CHANNEL_ID)
                .build();

        // Foreground notification id 1 sits on the low-importance channel created above.
        startForeground(1, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The binder is created on the first bind and reused afterwards; LocalBinder hands
        // in-process clients this service object directly.
        if (mBinder == null) {
            mBinder = new LocalBinder();
        }
        return mBinder;
    }

    public class LocalBinder extends Binder {
        public AppService getService() {
            return AppService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Reverses onCreate's registrations; clearing runCheckTcp lets the pool loop exit as
        // described at checkTcpRunnable.
        EventBus.getDefault().unregister(instance);
        unregisterWifiBroadcastReceiver();
        UDPManager.getInstance().removeObserver(this);
        runCheckTcp=false;
    }


}
