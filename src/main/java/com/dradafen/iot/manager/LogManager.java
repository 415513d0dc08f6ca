/*
 * Fetches a device's log pages over Retrofit and turns them into a flat list of display rows
 * grouped by day, newest day first. loadData blocks overlapping requests with an atomic flag, and
 * it either moves the page counter forward for load-more or resets it for refresh. On success it
 * hands the response to loadDataLog. loadDataLog appends the page to the accumulated entries,
 * getLogMap rebuilds the day buckets from all of them, and getLogContent turns each status JSON
 * into text according to the device's product type. Paging state, the bucket map and the day list
 * are fields of the single instance, so each load clears and reuses them.
 */
package com.dradafen.iot.manager;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.data.bean.ItemBean;
import com.dradafen.iot.data.bean.LogBean;
import com.dradafen.iot.data.device.Lock;
import com.dradafen.iot.data.device.SensorBody;
import com.dradafen.iot.data.device.SensorDoor;
import com.dradafen.smart.bean.result.LogInfo;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.pid.ProductChildType;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

public class LogManager {

    private static final String TAG = "LogManager";
    /**
     * Load types passed through loadData to loadDataLog: refresh restarts at page 0 and drops
     * accumulated entries, while load-more asks for the next page and appends it.
     */
    public static final int LOAD_TYPE_REFRESH = 1;
    public static final int LOAD_TYPE_LOADMORE = 2;

    /**
     * Distinct "yyyy-MM-dd" day keys in the order first seen; getLogMap fills them and loadDataLog
     * sorts them newest first.
     */
    private List<String> dayList = new ArrayList<>();
    private List<ItemBean> beanList = new ArrayList<>();
    /**
     * Maps each day key to that day's entries, rebuilt from allLogBeans on every load, so it
     * covers all pages loaded so far and not just the latest one.
     */
    private Map<String, List<LogBean>> dayLogMap = new HashMap<>();

    /**
     * Raw entries of every page loaded since the last refresh.
     */
    private List<LogInfo.DeviceLogListBean> allLogBeans = new ArrayList<>();
    /**
     * totalPageNum comes from the server response, and pageNum is the zero-based page last
     * requested.
     */
    private int totalPageNum = 1;
    private int pageNum = 0;
    /**
     * Set while a request is in flight so that loadData turns away a second call.
     */
    private AtomicBoolean isRequesting = new AtomicBoolean(false);

    /**
     * The 19-character pattern puts the day at chars 0-10 and HH:mm at chars 11-16, which
     * getLogMap relies on.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    private volatile static LogManager instance = null;

    private LogManager() {
    }

    public static LogManager getInstance() {
        if (instance == null) {
            synchronized (LogManager.class) {
                if (instance == null) {
                    instance = new LogManager();
                }
            }
        }
        return instance;
    }

    /**
     * Resets paging and the day buckets; allLogBeans and beanList keep their contents.
     */
    public void init() {
        totalPageNum = 1;
        pageNum = 0;
        dayList.clear();
        dayLogMap.clear();
    }

    /**
     * Cancels an in-flight request and drops the singleton, so the next getInstance builds a fresh
     * instance with empty state.
     */
    public void deInit() {
        if (currentCall != null) {
            currentCall.cancel();
        }
        instance = null;
    }

    public List<ItemBean> loadDataLog(String response, int curDeviceId , int type) {
        if(type == LOAD_TYPE_REFRESH){
            allLogBeans.clear();
        }
        // All three collections are rebuilt from the whole of allLogBeans, which keeps rows from
        // earlier pages from being added twice.
        dayList.clear();
        beanList.clear();
        dayLogMap.clear();
        LogInfo logInfo;
        // If the response can't be parsed, an empty LogInfo stands in for it and the accumulated
        // entries are still regrouped.
        try{
            logInfo = new Gson().fromJson(response, LogInfo.class);
        }catch (Exception e){
            e.printStackTrace();
            logInfo = new LogInfo();//兼容
        }
        allLogBeans.addAll(logInfo.getDeviceLogList());
        totalPageNum = logInfo.getTotalPageNum();
        // Today's date in the same form as the day keys, used to label today's group.
        final String nowDay = simpleDateFormat.format(new Date()).substring(0, 10);
        Map<String, List<LogBean>> logMap = getLogMap(allLogBeans, curDeviceId);
        // Reverse string order; because the keys are zero-padded year-month-day, this puts the
        // newest day first, for example "...-12" before "...-09" of the same month since "12" >
        // "09".
        Collections.sort(dayList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o2.compareTo(o1);
            }
        });
        for (String day : dayList) {
            List<LogBean> dayLog = logMap.get(day);
            for (int i = 0; i < dayLog.size(); i++) {
                ItemBean itemBean = new ItemBean();
                LogBean logBean = dayLog.get(i);
                // Only the first row of each day carries a title, which serves as the group
                // header, and today's group gets the "today" label instead of its date.
                if (i == 0){
                    itemBean.itemTitle = day.equals(nowDay) ? "今天" : day;
                }
                // Rows within a day keep the order in which entries sit in allLogBeans; they are
                // not sorted by time.
                itemBean.itemHint = logBean.getTime();//时间
                itemBean.itemHint2 = logBean.getContent();//内容
                beanList.add(itemBean);
            }
        }
        return beanList;
    }

    /**
     * Example: with totalPageNum 3 and pageNum 1 (the second page), 3 - 2 = 1 > 0, so another page
     * remains; at pageNum 2 the difference is 0 and the result is false.
     */
    public boolean hasNextPage(){
        return (totalPageNum - (pageNum + 1)) > 0;
    }

    /**
     * Writes into dayLogMap and dayList, which the caller has just cleared; the product id is
     * looked up once for all entries.
     */
    private Map<String, List<LogBean>> getLogMap(List<LogInfo.DeviceLogListBean> deviceLogListBeans , int curDeviceId) {
        String pid = DeviceDataManager.getInstance().getDeviceProductForId(curDeviceId);
        for (LogInfo.DeviceLogListBean deviceLogListBean : deviceLogListBeans) {
            // createTime is parsed as epoch milliseconds; a non-numeric value throws
            // NumberFormatException out of this method.
            long timestamp = Long.parseLong(deviceLogListBean.getCreateTime());
            String  format = simpleDateFormat.format(new Date(timestamp));
            // Skips entries whose formatted text isn't 19 characters long, so the fixed substring
            // offsets below stay in range.
            if (format.length() != 19) {
                continue;
            }
            String day = format.substring(0, 10);
            String time = format.substring(11, 16);
            String content = getLogContent(pid, deviceLogListBean.getStatusInfo());
            LogBean logBean = new LogBean(timestamp,time, day, content);
            if (dayLogMap.containsKey(day)) {
                dayLogMap.get(day).add(logBean);
            } else {
                List<LogBean> times = new ArrayList<>();
                times.add(logBean);
                dayLogMap.put(day, times);
                dayList.add(day);
            }
        }
        return dayLogMap;

    }

    /**
     * Returns "" for an empty status, or for any product type other than BLE lock, door sensor or
     * body sensor.
     */
    @NonNull
    private String getLogContent(String pid , String status) {
        String content = "";
        // The type lookup runs before the empty-status check, so PidManager is queried even when
        // the method returns "".
        int productChildId = PidManager.getInstance().getProductChildType(pid).getIndex();
        if (status == null || status.isEmpty()) {
            return content;
        }
        if (productChildId == ProductChildType.LOCK_BLE.getIndex()) {
            Lock lock = new Gson().fromJson(status, Lock.class);
            content = getLockContent(content, lock);
            
        } else if (productChildId == ProductChildType.SENSOR_DOOR.getIndex()) {
            SensorDoor door = new Gson().fromJson(status, SensorDoor.class);
            // For door and body sensors, status 1 gives the open or movement text, and any other
            // value gives the closed or no-movement text.
            if (door.getStatus() == 1) {
                content = "打开";
            } else {
                content = "关闭";
            }
        } else if (productChildId == ProductChildType.SENSOR_BODY.getIndex()) {
            SensorBody body = new Gson().fromJson(status, SensorBody.class);
            if (body.getStatus() == 1) {
                content = "有人移动";
            } else {
                content = "无人移动";
            }
        }
        return content;
    }

    /**
     * Modes "0" to "4" map to key, password, fingerprint, phone and card unlocking; any other mode
     * returns the content passed in unchanged, and a null lock or empty mode gives the
     * unknown-type text.
     */
    private String getLockContent(String content, Lock lock) {
        if (lock != null && !TextUtils.isEmpty(lock.getMode())) {
            switch (lock.getMode()) {
                case "0":
                    content = "钥匙打开";
                    break;
                case "1":
                    content = "密码打开";
                    break;
                case "2":
                    content = "指纹打开";
                    break;
                case "3":
                    content = "手机打开";
                    break;
                case "4":
                    content = "卡打开";
                    break;
                default:
                    break;
            }
        } else {
            content = "未知类型";
        }
        return content;
    }

    private Call currentCall;
    /**
     * A call made while another request is still outstanding gets an immediate callback carrying a
     * Throwable and no rows, and nothing is sent.
     */
    public synchronized void loadData(final Context context ,  int deviceId , final int type, final  LogRequestCallback callback) {
        if (!isRequesting.compareAndSet(false, true)) {
            if (callback != null) {
                callback.callback(new Throwable(), null, null);
            }
            return;
        }
        // Refresh resets to page 0, while load-more increments the counter first so the request
        // below asks for the next page.
        if (type ==  LOAD_TYPE_REFRESH) {
            totalPageNum = 1;
            pageNum = 0;
        } else {
            pageNum++;
        }
        // The user token is read from shared preferences on every call, with "" sent if none is
        // stored.
        String token = (String) SPUtil.get(context, "data_user_token", "");
        currentCall = RetrofitHelper.getInstance().getService().getDeviceLog(RequestBodyManager.getDeviceLog(token, pageNum, deviceId));
        currentCall.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String msg) {
                // The flag is cleared before anything else, so the caller's callback can start the
                // next load.
                isRequesting.set(false);
                if (t != null) {
                    //加载更多请求 失败
                    if(type == LOAD_TYPE_LOADMORE){
                        // Undoes the increment made for this load-more, so a retry requests the
                        // same page again.
                        pageNum--;
                    }
                    if (callback != null) {
                        callback.callback(t, null, msg);
                    }
                    return;
                }
                // On success the rows returned cover every page loaded since the last refresh, not
                // only this response.
                List<ItemBean> beanList = LogManager.getInstance().loadDataLog(response, deviceId,type);
                if (callback != null) {
                    callback.callback(t, beanList, msg);
                }
            }
        });

    }

    /**
     * Receives either a non-null Throwable with null rows, or a null Throwable with the full row
     * list.
     */
    public interface LogRequestCallback {
        void callback(Throwable t, List<ItemBean> beanList, String msg);
    }
}
