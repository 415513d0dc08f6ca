/*
 * Holds a process-wide map from tokenId to an Entry with a value and a timestamp. store either
 * updates an existing Entry in place or adds a new one.
 */
package app.parse;

import java.util.HashMap;
import java.util.Map;

/**
 * 回调缓存类
 */

public class CallbackCache {

    public static volatile CallbackCache instance;
    public int maxRetries = 2;

    public Map<Integer, Entry> callbacks = new HashMap<>();

    public static CallbackCache getInstance() {
        if (instance == null) {
            synchronized (CallbackCache.class) {
                if (instance == null) {
                    instance = new CallbackCache();
                }
            }
        }
        return instance;
    }

    /**
     * Reusing an existing Entry keeps its count field, while value and timestamp are overwritten;
     * new entries start with count 0.
     */
    public void store(int tokenId, int count, long time) {
        Entry entry;
        if (callbacks.containsKey(tokenId)) {
            entry = callbacks.get(tokenId);
            entry.value = count;
            entry.timestamp = time;
        } else {
            entry = new Entry(count, time);
        }
        callbacks.put(tokenId, entry);
    }

    class Entry {
        public int value;
        public long timestamp;
        public int count;

        public Entry(int value, long timestamp) {
            this.value = value;
            this.timestamp = timestamp;
        }
    }
}
