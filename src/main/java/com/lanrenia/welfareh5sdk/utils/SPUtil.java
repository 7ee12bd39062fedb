/*
 * Adds a boolean save to the inherited preference helpers. apply writes asynchronously, so the
 * call returns before the write reaches disk.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;

/**
 * The SDK's preferences, in the analytics agent's preference file.
 */
public class SPUtil extends com.lanrenia.sdk.analy.util.SPUtil {
    public static void save(Context ctx, String key, boolean value) {
        prefs(ctx).edit().putBoolean(key, value).apply();
    }
}
