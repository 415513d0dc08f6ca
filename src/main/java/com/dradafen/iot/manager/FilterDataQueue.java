package com.dradafen.iot.manager;

import java.util.LinkedList;

/**
 * Remembers the values a control screen has just sent, so that the status reports still in flight
 * for earlier values do not make the controls jump back. A reported value is invalid while sent
 * values are pending and it is not the latest of them; the latest value, or any value after the
 * pending ones have expired, is valid.
 */
public class FilterDataQueue {

    /**
     * How long a sent value is waited for, in milliseconds.
     */
    private static final long DEFAULT_EXPIRE_TIME = 3000;

    private final LinkedList<Entry> mQueue = new LinkedList<>();
    private final long mExpireTime;

    public FilterDataQueue() {
        this(DEFAULT_EXPIRE_TIME);
    }

    public FilterDataQueue(long expireTime) {
        this.mExpireTime = expireTime;
    }

    public synchronized void addQueue(Object value) {
        mQueue.addLast(new Entry(value, System.currentTimeMillis()));
    }

    /**
     * @return true when the reported value should be ignored
     */
    public synchronized boolean isInvalidData(Object value) {
        removeExpired();
        if (mQueue.isEmpty()) {
            return false;
        }
        Entry last = mQueue.getLast();
        if (equalsValue(last.value, value)) {
            // the device caught up with the last value sent
            mQueue.clear();
            return false;
        }
        // an echo of an older value drops the entries up to it, which the device has passed; a
        // value that is not ours (e.g. the state before the commands) keeps them
        int index = -1;
        for (int i = 0; i < mQueue.size(); i++) {
            if (equalsValue(mQueue.get(i).value, value)) {
                index = i;
                break;
            }
        }
        for (int i = 0; i <= index; i++) {
            mQueue.removeFirst();
        }
        return true;
    }

    private void removeExpired() {
        long now = System.currentTimeMillis();
        while (!mQueue.isEmpty() && now - mQueue.getFirst().time > mExpireTime) {
            mQueue.removeFirst();
        }
    }

    private static boolean equalsValue(Object a, Object b) {
        if (a == null || b == null) {
            return a == b;
        }
        // a screen may queue an on/off it sent as a boolean while the device reports it as 1/0
        if (a instanceof Boolean) {
            a = (Boolean) a ? 1 : 0;
        }
        if (b instanceof Boolean) {
            b = (Boolean) b ? 1 : 0;
        }
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        if (a instanceof String && b instanceof String) {
            return ((String) a).equalsIgnoreCase((String) b);
        }
        return a.equals(b);
    }

    private static class Entry {
        final Object value;
        final long time;

        Entry(Object value, long time) {
            this.value = value;
            this.time = time;
        }
    }
}
