/*
 * Process-wide key/value store in a static map. Every access locks the class, so threads see each
 * other's writes.
 */
package com.lanrenia.sdk.analy.db;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory values of this process; empty after a start and after clear().
 */
public class CacheUtil {
    private static final Map<String, Object> sCache = new HashMap<>();

    public static synchronized void put(String key, Object value) {
        sCache.put(key, value);
    }

    public static synchronized Object get(String key) {
        // Returns null both for a missing key and for a key stored with a null value.
        return sCache.get(key);
    }

    public static synchronized void clear() {
        sCache.clear();
    }
}
