package com.dradafen.iot.manager;

import android.util.SparseArray;

import com.manridy.applib.utils.LogUtil;

/**
 * Drops stale device reports of the older stack: it remembers the last message sequence number and
 * time per device, and a report with a lower number passes only when the number is below 10 (the
 * device restarted its counter), after two rejected ones in a row, or more than 10 s later.
 */
public class FilterDataManager {

    private static final String TAG = "FilterDataManager";
    private static final int MAX_RETRIES = 1;
    private static volatile FilterDataManager instance;

    private final SparseArray<Entry> mEntries = new SparseArray<>();

    private FilterDataManager() {
    }

    public static FilterDataManager getInstance() {
        if (instance == null) {
            synchronized (FilterDataManager.class) {
                if (instance == null) {
                    instance = new FilterDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Records an accepted report.
     */
    public synchronized void add(int did, int msgSeqId, long time) {
        Entry entry = mEntries.get(did);
        if (entry == null) {
            entry = new Entry();
            mEntries.put(did, entry);
        }
        entry.msgSeqId = msgSeqId;
        entry.time = time;
    }

    /**
     * @return true when the report should be handled, false when it is stale
     */
    public synchronized boolean isCompareToLastLittle(int did, int msgSeqId, long time) {
        Entry entry = mEntries.get(did);
        if (entry == null || msgSeqId > entry.msgSeqId) {
            if (entry != null) {
                entry.count = 0;
            }
            return true;
        }
        if (msgSeqId < 10) {
            LogUtil.i(TAG, "消息序号小于10 通过过滤");
            entry.count = 0;
            return true;
        }
        if (entry.count++ > MAX_RETRIES) {
            LogUtil.i(TAG, "消息序号连续两次小 通过过滤");
            entry.count = 0;
            return true;
        }
        if (time > entry.time + 10 * 1000) {
            LogUtil.i(TAG, "消息序号异常大于10秒 通过过滤");
            entry.count = 0;
            return true;
        }
        return false;
    }

    private static class Entry {
        int msgSeqId;
        long time;
        int count;
    }
}
